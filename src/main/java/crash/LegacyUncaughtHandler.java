/*
 * Coroutine exception handler that, on Android releases below API 28, passes each exception to a
 * pre-handler. It finds a static method on Thread by reflection, calls it to get that pre-handler,
 * and forwards the exception on the current thread. The result of the first lookup, a Method or
 * null, is cached in a volatile field. On API 28 and above the handler does nothing.
 */
package crash;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlinx.coroutines.CoroutineExceptionHandler;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlin.coroutines.CoroutineContext;

/* Forwards uncaught exceptions to the thread's uncaught-exception pre-handler below API 28. */
public final class LegacyUncaughtHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

  /**
   * Holds this object as a sentinel until the first lookup, then the Method or null. A cached null
   * is returned without another lookup.
   */
  private volatile Object _preHandler = this; // this = not initialised;

  public LegacyUncaughtHandler() {
    super(CoroutineExceptionHandler.Key);
  }

  private Method findUncaughtPreHandler() {
    Object result = this._preHandler;
    if (result != this) return (Method) result;
    try {
      Method method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler"); // NOSONAR
      // The method is invoked with a null receiver, so one that is not both public and static is
      // treated as absent.
      if (!Modifier.isPublic(method.getModifiers()) || !Modifier.isStatic(method.getModifiers()))
        method = null;
      result = method;
    } catch (Throwable ignored) {
      // Any failure, including a missing method, is cached as null.
      result = null;
    }
    this._preHandler = result;
    return (Method) result;
  }

  @Override
  public void handleException(CoroutineContext context, Throwable exception) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) try {
      final Method method = findUncaughtPreHandler();
      // A null method, or a return value that is not an UncaughtExceptionHandler, leaves
      // preHandler null, and the exception goes nowhere.
      final var preHandlerObj = method != null ? method.invoke(null) : null;
      final var preHandler =
          preHandlerObj instanceof Thread.UncaughtExceptionHandler ueh ? ueh : null;
      if (preHandler != null)
        preHandler.uncaughtException(Thread.currentThread(), exception);
    } catch (IllegalAccessException | InvocationTargetException ignored) {
      // The pre-handler could not be called; nothing is forwarded.
    }
  }
}
