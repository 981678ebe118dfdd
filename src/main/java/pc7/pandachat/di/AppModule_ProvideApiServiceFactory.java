/*
 * Dagger factory for AppModule's ApiService binding. It holds the module and the providers for the
 * base URL and the HTTP client, and each get pulls both values and hands them to
 * AppModule.provideApiService.
 */
package pc7.pandachat.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import pc7.pandachat.data.remote.ApiService;

public final class AppModule_ProvideApiServiceFactory implements Factory<ApiService> {
  private final AppModule module;

  private final Provider<String> baseUrlProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public AppModule_ProvideApiServiceFactory(AppModule module, Provider<String> baseUrlProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.baseUrlProvider = baseUrlProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public ApiService get() {
    // Nothing is cached here: every get calls the module again, so a single instance depends on
    // whatever wraps this factory.
    return provideApiService(module, baseUrlProvider.get(), okHttpClientProvider.get());
  }

  public static AppModule_ProvideApiServiceFactory create(AppModule module,
      Provider<String> baseUrlProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new AppModule_ProvideApiServiceFactory(module, baseUrlProvider, okHttpClientProvider);
  }

  public static ApiService provideApiService(AppModule instance, String baseUrl,
      OkHttpClient okHttpClient) {
    // Throws if the module method returns null, since the binding is declared non-null.
    return Preconditions.checkNotNullFromProvides(instance.provideApiService(baseUrl, okHttpClient));
  }
}
