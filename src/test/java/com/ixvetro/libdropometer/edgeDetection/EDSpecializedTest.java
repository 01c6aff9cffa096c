/*
 * Robolectric tests that give EDSpecialized synthetic droplet images through iEdgeDetection and
 * check how many profiles come back, where each starts and ends, the highest row it reaches and
 * whether a capillary is reported. drop draws the image, borders initializes and detects, and the
 * two other helpers measure a profile.
 */
package com.ixvetro.libdropometer.edgeDetection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EDSpecializedTest {
    private static final int BLUE = Color.parseColor("#0083FF");
    /**
     * A radius-80 circle centred 30 rows below or above LINE crosses it where √(6400 − 900) ≈
     * 74.2, so at columns 200 ∓ 74, that is 126 and 274.
     */
    private static final int LEFT = 126;
    private static final int RIGHT = 274;
    private static final int LINE = 220;

    /**
     * A white 400x300 image with a 1-pixel circle of radius 80 centred at (200, centreY), drawn above the baseline
     * and mirrored below it as the reflection; with a capillary, two vertical lines from row 0 down to the circle.
     */
    private static Bitmap drop(int centreY, int color, boolean capillary) {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        // Midpoint circle: d is the decision value, each step plots the eight symmetric points,
        // and x shrinks only when d is not negative.
        int x = 80, y = 0, d = 1 - 80;
        while (x >= y) {
            int[][] offsets = {{x, y}, {y, x}, {-x, y}, {-y, x}, {x, -y}, {y, -x}, {-x, -y}, {-y, -x}};
            for (int[] o : offsets) {
                int py = centreY + o[1];
                if (py <= LINE) {
                    bitmap.setPixel(200 + o[0], py, color);
                    // Only rows at or above LINE are drawn, each mirrored to row 2·LINE − py; py =
                    // 170 maps to 270, and a py of 140 or less would pass the last row, so its
                    // mirror is skipped.
                    if (2 * LINE - py < 300) {
                        bitmap.setPixel(200 + o[0], 2 * LINE - py, color);
                    }
                }
            }
            y++;
            if (d < 0) {
                d += 2 * y + 1;
            } else {
                x--;
                d += 2 * (y - x) + 1;
            }
        }
        for (int cx = 185; capillary && cx <= 215; cx += 30) {
            // Each capillary line runs from row 0 down to the first pixel already of the colour,
            // where it meets the circle; at column 185 with centreY 190 that is near row 190 −
            // √(6400 − 225) ≈ 111.
            for (int row = 0; bitmap.getPixel(cx, row) != color; row++) {
                bitmap.setPixel(cx, row, color);
            }
        }
        return bitmap;
    }

    /**
     * One row serves as the main, left and right baseline; bigger90 is false and autoContactPoint
     * is true.
     */
    private static List<List<Point>> borders(iEdgeDetection detection, int left, int line, Bitmap bitmap) {
        detection.initialize(left, RIGHT, line, line, line, bitmap, false, true);
        return detection.getBorders();
    }

    private static int top(List<Point> profile) {
        int top = Integer.MAX_VALUE;
        for (Point p : profile) {
            top = Math.min(top, p.y);
        }
        return top;
    }

    /**
     * Each end must lie within 3 pixels of its contact point on LINE, the first at the left one
     * and the last at the right one.
     */
    private static void assertRunsBetweenContacts(List<Point> profile) {
        Point first = profile.get(0);
        Point last = profile.get(profile.size() - 1);
        assertTrue(first.toString(), Math.abs(first.x - LEFT) <= 3 && Math.abs(first.y - LINE) <= 3);
        assertTrue(last.toString(), Math.abs(last.x - RIGHT) <= 3 && Math.abs(last.y - LINE) <= 3);
    }

    @Test
    public void profileRunsFromLeftContactOverTheTopToRightContact() {
        iEdgeDetection detection = new EDSpecialized();
        List<List<Point>> res = borders(detection, LEFT, LINE, drop(250, BLUE, false));

        assertEquals(1, res.size());
        assertRunsBetweenContacts(res.get(0));
        // centreY 250 minus radius 80 gives the circle's top row.
        assertEquals(170, top(res.get(0)));
        assertFalse(detection.hasCapillary());
        // The touched border comes back as the same list object.
        assertSame(res, detection.getTouchedBorder(200, 170, res));

        // A V notch in the top: the trace turns from down-right to up-right at its bottom and goes on.
        Bitmap notched = drop(250, BLUE, false);
        // Row 170 is cleared from column 193 to 207 and replaced by two diagonals that meet at
        // (200, 178) when i = 8.
        for (int i = 1; i <= 8; i++) {
            notched.setPixel(192 + i, 170, Color.WHITE);
            notched.setPixel(208 - i, 170, Color.WHITE);
            notched.setPixel(192 + i, 170 + i, BLUE);
            notched.setPixel(208 - i, 170 + i, BLUE);
        }
        res = borders(detection, LEFT, LINE, notched);
        assertEquals(1, res.size());
        assertRunsBetweenContacts(res.get(0));
    }

    @Test
    public void capillaryJoinsBothHalves() {
        iEdgeDetection detection = new EDSpecialized();
        List<List<Point>> res = borders(detection, LEFT, LINE, drop(190, BLUE, true));

        assertEquals(1, res.size());
        assertRunsBetweenContacts(res.get(0));
        assertTrue(top(res.get(0)) < 150);
        assertTrue(detection.hasCapillary());

        // Lines of the colour at the image's first and last columns, the last one down to the bottom row
        Bitmap edges = drop(250, BLUE, false);
        // Colour touching the first and last columns must neither add a profile nor count as a
        // capillary.
        edges.setPixel(0, 3, BLUE);
        for (int row = 0; row < 300; row++) {
            edges.setPixel(399, row, BLUE);
        }
        detection = new EDSpecialized();
        res = borders(detection, LEFT, LINE, edges);
        assertEquals(1, res.size());
        assertRunsBetweenContacts(res.get(0));
        assertFalse(detection.hasCapillary());
    }

    @Test
    public void nearColourIsFollowedAndFarColourIsNot() {
        // This colour's channels (10, 126, 245) lie within 10 of BLUE's (0, 131, 255), while red's
        // are far off in every channel.
        List<List<Point>> near = borders(new EDSpecialized(), LEFT, LINE, drop(250, Color.parseColor("#0A7EF5"), false));
        assertEquals(1, near.size());
        assertRunsBetweenContacts(near.get(0));

        // A colour that is not followed gives an empty list, not null.
        assertTrue(borders(new EDSpecialized(), LEFT, LINE, drop(250, Color.RED, false)).isEmpty());
    }

    @Test
    public void missingInputGivesNull() {
        Bitmap bitmap = drop(250, BLUE, false);
        // A -1 contact column or baseline counts as missing input, as does an instance on which
        // initialize was never called.
        assertNull(borders(new EDSpecialized(), -1, LINE, bitmap));
        assertNull(borders(new EDSpecialized(), LEFT, -1, bitmap));
        assertNull(new EDSpecialized().getBorders());
    }

    @Test
    public void realTimeProfileStartsAboveThePoint() {
        iEdgeDetection detection = new EDSpecialized();
        detection.initialize(LEFT, RIGHT, LINE, LINE, LINE, drop(250, BLUE, false), false, true);

        // The trace starts from the left contact on the baseline and its first point must lie
        // above that row; a null start point gives null.
        List<Point> trace = detection.getRealTimeProfile(new Point(LEFT, LINE), BLUE);
        assertNotNull(trace);
        assertTrue(trace.get(0).y < LINE);
        assertNull(detection.getRealTimeProfile(null, BLUE));
    }
}
