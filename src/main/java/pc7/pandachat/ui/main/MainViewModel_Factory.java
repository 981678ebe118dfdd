/*
 * Creates MainViewModel objects for Dagger from an Application provider and a UserRepository
 * provider. get() resolves both on every call and hands them to newInstance, which calls the
 * constructor with the application first and the repository second.
 */
package pc7.pandachat.ui.main;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import pc7.pandachat.data.repository.UserRepository;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public MainViewModel_Factory(Provider<Application> applicationProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public MainViewModel get() {
    return newInstance(applicationProvider.get(), userRepositoryProvider.get());
  }

  /**
   * Static entry point that builds the factory from the two providers without resolving either;
   * resolution waits until get().
   */
  public static MainViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new MainViewModel_Factory(applicationProvider, userRepositoryProvider);
  }

  public static MainViewModel newInstance(Application application,
      UserRepository userRepository) {
    return new MainViewModel(application, userRepository);
  }
}
