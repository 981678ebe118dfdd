/*
 * Builds a ChatsRepository for Dagger: get() asks the stored provider for an ApiService and passes
 * it to newInstance, which calls the constructor, so each get() call returns a new repository.
 */
package pc7.pandachat.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import pc7.pandachat.data.remote.ApiService;

public final class ChatsRepository_Factory implements Factory<ChatsRepository> {
  private final Provider<ApiService> apiServiceProvider;

  public ChatsRepository_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public ChatsRepository get() {
    // The ApiService is fetched here at get() time, not when the factory is constructed.
    return newInstance(apiServiceProvider.get());
  }

  public static ChatsRepository_Factory create(Provider<ApiService> apiServiceProvider) {
    return new ChatsRepository_Factory(apiServiceProvider);
  }

  public static ChatsRepository newInstance(ApiService apiService) {
    return new ChatsRepository(apiService);
  }
}
