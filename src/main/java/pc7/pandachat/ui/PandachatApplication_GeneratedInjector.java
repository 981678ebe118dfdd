/*
 * Member-injection hook for the application object: SingletonC extends this interface, so Dagger
 * implements the method to fill the injectable fields and methods of the given
 * PandachatApplication.
 */
package pc7.pandachat.ui;

public interface PandachatApplication_GeneratedInjector {
  void injectPandachatApplication(PandachatApplication pandachatApplication);
}
