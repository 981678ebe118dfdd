/*
 * Registers LoginViewModel with Hilt's view-model map: BindsModule maps the injected instance to
 * the ViewModel type under its fully qualified class name, and KeyModule adds that name to the key
 * set read through HiltViewModelMap.KeySet.
 */
package pc7.pandachat.ui.login;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class LoginViewModel_HiltModules {
  private LoginViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * No body is needed: Binds lets Dagger use the LoginViewModel binding itself as the ViewModel
     * map value.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("pc7.pandachat.ui.login.LoginViewModel")
    public abstract ViewModel binds(LoginViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "pc7.pandachat.ui.login.LoginViewModel";
    }
  }
}
