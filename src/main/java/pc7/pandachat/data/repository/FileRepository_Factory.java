/*
 * Builds a FileRepository: get() takes an ApiService from the held provider and hands it to
 * newInstance, which calls the constructor, giving a new repository on every call.
 */
package pc7.pandachat.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import pc7.pandachat.data.remote.ApiService;

public final class FileRepository_Factory implements Factory<FileRepository> {
  private final Provider<ApiService> apiServiceProvider;

  public FileRepository_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public FileRepository get() {
    // The provider is only read inside get(), never in the constructor or create().
    return newInstance(apiServiceProvider.get());
  }

  public static FileRepository_Factory create(Provider<ApiService> apiServiceProvider) {
    return new FileRepository_Factory(apiServiceProvider);
  }

  public static FileRepository newInstance(ApiService apiService) {
    return new FileRepository(apiService);
  }
}
