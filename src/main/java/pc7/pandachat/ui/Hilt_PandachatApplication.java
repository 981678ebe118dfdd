/*
 * Base class for PandachatApplication that owns the app's singleton Dagger component. The
 * component manager builds the component through a supplier that passes the application as its
 * context module. onCreate then injects the application before the platform's onCreate runs.
 */
package pc7.pandachat.ui;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * What Hilt's Gradle plugin generates for @HiltAndroidApp: builds the singleton component and
 * injects the application.
 */
public abstract class Hilt_PandachatApplication extends Application implements GeneratedComponentManagerHolder {
  /**
   * The supplier only describes how to build the component; ApplicationComponentManager calls it
   * when a component is first needed.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerPandachatApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_PandachatApplication.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    ((PandachatApplication_GeneratedInjector) generatedComponent()).injectPandachatApplication(UnsafeCasts.<PandachatApplication>unsafeCast(this));
    // Injection comes first, so fields are filled before any code that follows a subclass's
    // super.onCreate call uses them.
    super.onCreate();
  }
}
