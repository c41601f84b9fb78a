package crash;

import B4.g_2;

import K4.K_2;
import K4.r0_2;

public abstract class HandlerElement extends r0_2 implements K_2 {
    /**
     * The marker argument is ignored. It only selects this public constructor.
     */
    public HandlerElement(g_2 marker) {
        this();
    }

    private HandlerElement() {}
}
