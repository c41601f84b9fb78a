package crash;

import K4.z_2;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import r4.i_2;

/* Forwards uncaught exceptions to the thread's uncaught-exception pre-handler below API 28. */
public final class LegacyUncaughtHandler extends r4.a_2 implements z_2 {

  /**
   * After the first lookup this holds the Method, or null when none is usable. Failures are cached
   * too, so the lookup runs only once.
   */
  private volatile Object _preHandler = this; // this = not initialised;

  public LegacyUncaughtHandler() {
    super(z_2.i);
  }

  /**
   * Two threads racing here may both look the method up. They store the same result.
   */
  private Method findUncaughtPreHandler() {
    Object result = this._preHandler;
    if (result != this) return (Method) result;
    try {
      Method method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler"); // NOSONAR
      // invoke(null) below needs a static method. A non-public one is not used at all.
      if (!Modifier.isPublic(method.getModifiers()) || !Modifier.isStatic(method.getModifiers()))
        method = null;
      result = method;
    } catch (Throwable ignored) {
      result = null;
    }
    this._preHandler = result;
    return (Method) result;
  }

  @Override
  public void V(i_2 context, Throwable exception)
      throws IllegalAccessException, InvocationTargetException {
    // From API 28 on, this handler forwards nothing.
    if (Build.VERSION.SDK_INT < 28) {
      final Method method = findUncaughtPreHandler();
      final var preHandlerObj = method != null ? method.invoke(null) : null;
      final var preHandler =
          preHandlerObj instanceof Thread.UncaughtExceptionHandler ueh ? ueh : null;
      if (preHandler != null)
        preHandler.uncaughtException(Thread.currentThread(), exception);
    }
  }
}
