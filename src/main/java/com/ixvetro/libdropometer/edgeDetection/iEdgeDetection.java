package com.ixvetro.libdropometer.edgeDetection;

import android.graphics.Bitmap;
import android.graphics.Point;

import java.util.List;

/**
 * Edge detection of a droplet in an image: the contact points on the baseline and the profile between them.
 */
public interface iEdgeDetection {

    /**
     * Sets the image and the initial points for the next detection
     * @param leftInitialPoint x of the left contact point, roughly
     * @param rightInitialPoint x of the right contact point, roughly
     * @param line Row of the baseline
     * @param lineL Row of the baseline on the left side
     * @param lineR Row of the baseline on the right side
     * @param image Image with the droplet
     * @param bigger90 True if the contact angle is bigger than 90 degrees
     * @param autoContactPoint True if the contact points are refined automatically
     */
    void initialize(int leftInitialPoint, int rightInitialPoint, int line, int lineL, int lineR, Bitmap image, boolean bigger90, boolean autoContactPoint);

    /**
     * Calculates the borders of the droplet
     * @return Array of profiles, or null if any initial value is missing
     */
    List<List<Point>> getBorders();

    /**
     * Gets the border touched by the user
     * @param x x of the touched point
     * @param y y of the touched point
     * @param profile Array of profiles
     * @return Array of profiles
     */
    List<List<Point>> getTouchedBorder(int x, int y, List<List<Point>> profile);

    /**
     * @return True if the last detection reached a capillary
     */
    boolean hasCapillary();

    /**
     * Follows the line of the color given from above a point
     * @param initial Point where the line is followed
     * @param color Color of the line
     * @return The line of pixels, or null
     */
    List<Point> getRealTimeProfile(Point initial, int color);
}
