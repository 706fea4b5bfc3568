package com.cynelia.util;

/**
 * A located position: coordinates, the address found for them and when they were taken.
 */
public class LocationInfo {

    public double latitude;
    public double longitude;
    public String address;

    /**
     * Time of the fix in milliseconds since the epoch.
     */
    public long locationTime;

    /**
     * A latitude or longitude is valid within -180 to 180 degrees; the -999 that marks a missing
     * value is not.
     */
    public static boolean isValidCoordinate(double value) {
        return value >= -180.0d && value <= 180.0d;
    }
}
