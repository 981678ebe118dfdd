/*
 * Declares one method, injectMainActivity, through which a component supplies dependencies to a
 * MainActivity.
 */
package pc7.pandachat.ui.main;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
