/*
 * Supplies the Preferences DataStore. get() obtains a Context from its provider and passes it,
 * with the stored AppModule, to providePreferencesDataStore, which forwards to the module method
 * and checks the result for null.
 */
package pc7.pandachat.di;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidePreferencesDataStoreFactory implements Factory<DataStore<Preferences>> {
  private final AppModule module;

  private final Provider<Context> appContextProvider;

  public AppModule_ProvidePreferencesDataStoreFactory(AppModule module,
      Provider<Context> appContextProvider) {
    this.module = module;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public DataStore<Preferences> get() {
    // This factory caches nothing, so each get() call reaches the module method again.
    return providePreferencesDataStore(module, appContextProvider.get());
  }

  public static AppModule_ProvidePreferencesDataStoreFactory create(AppModule module,
      Provider<Context> appContextProvider) {
    return new AppModule_ProvidePreferencesDataStoreFactory(module, appContextProvider);
  }

  public static DataStore<Preferences> providePreferencesDataStore(AppModule instance,
      Context appContext) {
    // A null store from the module throws here, not later inside a UserRepository built with it.
    return Preconditions.checkNotNullFromProvides(instance.providePreferencesDataStore(appContext));
  }
}
