/*
 * Builds a UserRepository from an ApiService, a Preferences DataStore and a TokenInterceptor, each
 * held as a provider. create() and the constructor only store the providers, and get() resolves
 * all three and passes them to newInstance, which calls the constructor directly.
 */
package pc7.pandachat.data.repository;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

import pc7.pandachat.data.remote.ApiService;
import pc7.pandachat.data.remote.TokenInterceptor;

public final class UserRepository_Factory implements Factory<UserRepository> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<DataStore<Preferences>> dataStoreProvider;

  private final Provider<TokenInterceptor> tokenInterceptorProvider;

  public UserRepository_Factory(Provider<ApiService> apiServiceProvider,
      Provider<DataStore<Preferences>> dataStoreProvider,
      Provider<TokenInterceptor> tokenInterceptorProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.tokenInterceptorProvider = tokenInterceptorProvider;
  }

  @Override
  public UserRepository get() {
    // Java evaluates the arguments left to right, so the providers are asked in the order
    // ApiService, DataStore, TokenInterceptor, and none of them is touched before get() runs.
    return newInstance(apiServiceProvider.get(), dataStoreProvider.get(), tokenInterceptorProvider.get());
  }

  public static UserRepository_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<DataStore<Preferences>> dataStoreProvider,
      Provider<TokenInterceptor> tokenInterceptorProvider) {
    return new UserRepository_Factory(apiServiceProvider, dataStoreProvider, tokenInterceptorProvider);
  }

  /**
   * Lets a caller that already holds all three objects build the repository without providers; the
   * argument order matches the constructor.
   */
  public static UserRepository newInstance(ApiService apiService, DataStore<Preferences> dataStore,
      TokenInterceptor tokenInterceptor) {
    return new UserRepository(apiService, dataStore, tokenInterceptor);
  }
}
