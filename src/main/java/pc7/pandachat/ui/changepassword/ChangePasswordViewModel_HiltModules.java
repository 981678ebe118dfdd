/*
 * Registers ChangePasswordViewModel with Hilt's ViewModel lookup: one module maps the ViewModel
 * under a string key, and the other adds the same string to the key set.
 */
package pc7.pandachat.ui.changepassword;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ChangePasswordViewModel_HiltModules {
  private ChangePasswordViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts ChangePasswordViewModel into the ViewModel map under this key, and ViewModelC installs
     * this module. The key has to equal the string that KeyModule returns.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("pc7.pandachat.ui.changepassword.ChangePasswordViewModel")
    public abstract ViewModel binds(ChangePasswordViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "pc7.pandachat.ui.changepassword.ChangePasswordViewModel";
    }
  }
}
