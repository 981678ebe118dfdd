/*
 * Registers SettingsViewModel for Hilt injection: a map entry from its class name to the instance,
 * plus that name in the key set.
 */
package pc7.pandachat.ui.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SettingsViewModel_HiltModules {
  private SettingsViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("pc7.pandachat.ui.settings.SettingsViewModel")
    public abstract ViewModel binds(SettingsViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Static, so Dagger calls it without a KeyModule instance.
     */
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Renaming or moving SettingsViewModel means updating this string and the @StringKey
      // together.
      return "pc7.pandachat.ui.settings.SettingsViewModel";
    }
  }
}
