/*
 * Builds EmailVerificationViewModel objects for Dagger: the factory keeps a UserRepository
 * provider, and get() asks it for a repository and passes that to newInstance, which runs the view
 * model's constructor.
 */
package pc7.pandachat.ui.emailverification;

import dagger.internal.Factory;

import javax.inject.Provider;

import pc7.pandachat.data.repository.UserRepository;

public final class EmailVerificationViewModel_Factory implements Factory<EmailVerificationViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  public EmailVerificationViewModel_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public EmailVerificationViewModel get() {
    return newInstance(userRepositoryProvider.get());
  }

  public static EmailVerificationViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider) {
    return new EmailVerificationViewModel_Factory(userRepositoryProvider);
  }

  /**
   * Static so callers already holding a repository can create the view model directly, without
   * going through the provider.
   */
  public static EmailVerificationViewModel newInstance(UserRepository userRepository) {
    return new EmailVerificationViewModel(userRepository);
  }
}
