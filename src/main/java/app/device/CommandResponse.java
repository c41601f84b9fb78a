/*
 * Enumerates command failure outcomes, each with a display text that getMessage and toString both
 * return. As a result, concatenation and logging show that text rather than the constant name.
 */
package app.device;

public enum CommandResponse {
    FAIL("FAIL"),
    INVALID_PASSWORD("INVALID PASSWORD"),
    INVALID_LEVEL("INVALID LEVEL"),
    AUTHORIZATION_FAIL("AUTHORIZATION FAIL"),
    INVALID_COMMAND("INVALID COMMAND"),
    INVALID_COMMAND_SQN_NUM("INVALID COMMAND SQN NUM"),
    /**
     * These three keep underscores in their text, unlike the space-separated messages above.
     */
    INVALID_EVENT_INDEX("INVALID_EVENT_INDEX"),
    INVALID_SUB_COMMAND("INVALID_SUB_COMMAND"),
    INVALID_VALUE("INVALID_VALUE"),
    CONNECTION_FAILED("Connection Failed");

    private final String message;

    CommandResponse(String message) {
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }

    @Override
    public String toString() {
        return this.message;
    }
}
