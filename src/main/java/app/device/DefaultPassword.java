/*
 * Lists fixed password values as enum constants. getValue and toString both return the stored
 * text, so a constant can be used wherever its string form is expected.
 */
package app.device;

public enum DefaultPassword {
    PWD_DEFAULT("<password-default>"),
    PD_DEFAULT("WrongPwdValue"),
    SOLLATEK_DEFAULT("<password-vendor-default>"),
    PD_DEFAULT_ZERO("<password-zero>"),
    PD_DEFAULT_ONE("<password-one>"),
    PD_DEFAULT_TWO("<password-two>"),
    PD_DEFAULT_THREE("<password-three>"),
    PD_DEFAULT_FOUR("<password-four>");

    private final String value;

    DefaultPassword(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        return this.value;
    }
}
