/*
 * Holds a device's five password strings in private fields that have getters but no setters, so
 * callers can read them but not change them.
 */
package transaction;

/**
 * The five passwords of a device.
 */
public class PasswordModel {
    private String passwordOne;
    private String passwordTwo;
    private String passwordThree;
    private String passwordFour;
    private String passwordFive;

    public String getPasswordOne() {
        return passwordOne;
    }

    public String getPasswordTwo() {
        return passwordTwo;
    }

    public String getPasswordThree() {
        return passwordThree;
    }

    public String getPasswordFour() {
        return passwordFour;
    }

    public String getPasswordFive() {
        return passwordFive;
    }
}
