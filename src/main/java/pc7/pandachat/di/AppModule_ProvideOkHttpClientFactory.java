/*
 * Supplies the OkHttpClient by passing a TokenInterceptor from its provider to the module's
 * provideOkHttpClient. The static helper lets a caller that already holds an interceptor skip the
 * provider.
 */
package pc7.pandachat.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import pc7.pandachat.data.remote.TokenInterceptor;

public final class AppModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final AppModule module;

  private final Provider<TokenInterceptor> tokenInterceptorProvider;

  public AppModule_ProvideOkHttpClientFactory(AppModule module,
      Provider<TokenInterceptor> tokenInterceptorProvider) {
    this.module = module;
    this.tokenInterceptorProvider = tokenInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // The interceptor is resolved only here, and the module method runs again on each get() call.
    return provideOkHttpClient(module, tokenInterceptorProvider.get());
  }

  public static AppModule_ProvideOkHttpClientFactory create(AppModule module,
      Provider<TokenInterceptor> tokenInterceptorProvider) {
    return new AppModule_ProvideOkHttpClientFactory(module, tokenInterceptorProvider);
  }

  public static OkHttpClient provideOkHttpClient(AppModule instance,
      TokenInterceptor tokenInterceptor) {
    // A null client from the module fails fast with a NullPointerException instead of reaching
    // code that sends requests.
    return Preconditions.checkNotNullFromProvides(instance.provideOkHttpClient(tokenInterceptor));
  }
}
