package serialnumber;

/**
 * Serial-number helpers. The prefix index is the chosen server's index, kept for later parsing.
 */
public final class SerialNumberParser {
    private static int prefixIndex;

    private SerialNumberParser() {}

    public static void setPrefixIndex(int index) {
        prefixIndex = index;
    }
}
