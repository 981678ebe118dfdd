/*
 * Builds HomeViewModel objects for Dagger from two providers, one for UserRepository and one for
 * FileRepository. get() resolves both on each call and passes them to newInstance, which forwards
 * them to the constructor in the same order.
 */
package pc7.pandachat.ui.home;

import dagger.internal.Factory;

import javax.inject.Provider;

import pc7.pandachat.data.repository.FileRepository;
import pc7.pandachat.data.repository.UserRepository;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<FileRepository> fileRepositoryProvider;

  public HomeViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<FileRepository> fileRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
  }

  @Override
  public HomeViewModel get() {
    // Argument order matters: the user repository goes first and the file repository second,
    // matching the HomeViewModel constructor.
    return newInstance(userRepositoryProvider.get(), fileRepositoryProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<UserRepository> userRepositoryProvider,
      Provider<FileRepository> fileRepositoryProvider) {
    return new HomeViewModel_Factory(userRepositoryProvider, fileRepositoryProvider);
  }

  public static HomeViewModel newInstance(UserRepository userRepository,
      FileRepository fileRepository) {
    return new HomeViewModel(userRepository, fileRepository);
  }
}
