/*
 * Wraps KeyModule.provide() as a Factory<String> that yields the EmailVerificationViewModel key;
 * both get() and the static provide() pass the value through a non-null check, and create() always
 * returns the same shared instance.
 */
package pc7.pandachat.ui.emailverification;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EmailVerificationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static EmailVerificationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the provides method returns null, rather than passing
    // null into the key set.
    return Preconditions.checkNotNullFromProvides(EmailVerificationViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final EmailVerificationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EmailVerificationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
