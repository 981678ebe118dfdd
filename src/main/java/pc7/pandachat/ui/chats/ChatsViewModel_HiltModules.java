/*
 * Registers ChatsViewModel with Hilt's ViewModel lookup, using the same string for both the map
 * key and the key-set entry.
 */
package pc7.pandachat.ui.chats;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ChatsViewModel_HiltModules {
  private ChatsViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("pc7.pandachat.ui.chats.ChatsViewModel")
    public abstract ViewModel binds(ChatsViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Supplies the matching key for the set in ActivityRetainedC. If the two strings differ, the
     * map and the set no longer describe the same ViewModel.
     */
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "pc7.pandachat.ui.chats.ChatsViewModel";
    }
  }
}
