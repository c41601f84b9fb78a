/*
 * Abstract base for a main coroutine dispatcher that supports delays. It can be built only through
 * the marker constructor.
 */
package crash;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlinx.coroutines.Delay;
import kotlinx.coroutines.MainCoroutineDispatcher;

public abstract class HandlerElement extends MainCoroutineDispatcher implements Delay {
    public HandlerElement(DefaultConstructorMarker marker) {
        this();
    }

    private HandlerElement() {}
}
