/*
 * Estimates distance from transmit power and received signal strength, then groups the distance
 * into named ranges.
 */
package rssi;

/**
 * Distance from signal strength, by the log-distance path-loss model.
 */
public final class RssiCalculator {
    public enum Range { IMMEDIATE, NEAR, FAR, UNKNOWN }

    private RssiCalculator() {}

    public static double calculateDistance(int txPower, int rssi) {
        // An rssi of 0 is treated as no reading. The -1 it returns maps to UNKNOWN in getRange.
        if (rssi == 0) return -1;
        // Example: txPower -59 and rssi -79 give 10^(20/20) = 10, which is FAR; equal values give
        // 1, which is NEAR.
        return Math.pow(10, (txPower - rssi) / 20.0);
    }

    public static Range getRange(double distance) {
        if (distance < 0) return Range.UNKNOWN;
        if (distance < 0.5) return Range.IMMEDIATE;
        return distance < 3 ? Range.NEAR : Range.FAR;
    }
}
