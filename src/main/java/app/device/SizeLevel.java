/*
 * Three size levels mapped to codes 0, 1 and 2 in declaration order.
 */
package app.device;

public enum SizeLevel {
    SMALL(0),
    MEDIUM(1),
    LARGE(2);

    private int code;

    SizeLevel(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
