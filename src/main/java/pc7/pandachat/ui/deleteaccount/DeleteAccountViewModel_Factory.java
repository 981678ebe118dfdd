/*
 * Creates DeleteAccountViewModel objects for Dagger from a held UserRepository provider; get()
 * resolves the repository and hands it to newInstance, which calls the constructor.
 */
package pc7.pandachat.ui.deleteaccount;

import dagger.internal.Factory;

import javax.inject.Provider;

import pc7.pandachat.data.repository.UserRepository;

public final class DeleteAccountViewModel_Factory implements Factory<DeleteAccountViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  public DeleteAccountViewModel_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public DeleteAccountViewModel get() {
    // The provider is queried on each call, so every get() yields a fresh view model; whether the
    // repository instance is shared depends on that provider's scope.
    return newInstance(userRepositoryProvider.get());
  }

  public static DeleteAccountViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider) {
    return new DeleteAccountViewModel_Factory(userRepositoryProvider);
  }

  public static DeleteAccountViewModel newInstance(UserRepository userRepository) {
    return new DeleteAccountViewModel(userRepository);
  }
}
