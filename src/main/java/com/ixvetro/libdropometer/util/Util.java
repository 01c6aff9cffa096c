package com.ixvetro.libdropometer.util;

public class Util {

    /**
     * Calculates the angle of the line from (x1, y1) to (x2, y2)
     * @param x1 x of the first point
     * @param x2 x of the second point
     * @param y1 y of the first point
     * @param y2 y of the second point
     * @return The angle in degrees
     */
    public static double getAngle(int x1, int x2, int y1, int y2){
        return Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }
}
