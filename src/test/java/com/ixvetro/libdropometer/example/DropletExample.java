/*
 * Runs a single detection in the order the interface needs, initialize before getBorders,
 * hasCapillary and getRealTimeProfile, and only prints, asserting nothing.
 */
package com.ixvetro.libdropometer.example;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;

import com.ixvetro.libdropometer.edgeDetection.EDSpecialized;
import com.ixvetro.libdropometer.edgeDetection.iEdgeDetection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The library's caller: loads the image given by -Dimage, finds the droplet's profile between the contact points
 * -Dleft and -Dright on the baseline row -Dline, and prints what comes back. Run under Robolectric as
 * mvn -q test -Dtest=DropletExample -Dimage=drop.png -Dleft=126 -Dright=274 -Dline=220
 */
@RunWith(RobolectricTestRunner.class)
public class DropletExample {

    @Test
    public void run() {
        // Integer.parseInt throws NumberFormatException when a property is absent or not a number,
        // so left, right and line must all be given.
        int left = Integer.parseInt(System.getProperty("left"));
        int right = Integer.parseInt(System.getProperty("right"));
        int line = Integer.parseInt(System.getProperty("line"));
        // decodeFile gives null when the file cannot be decoded.
        Bitmap bitmap = BitmapFactory.decodeFile(System.getProperty("image"));

        iEdgeDetection detection = new EDSpecialized();
        // The one line value is reused for the left and right baseline rows.
        detection.initialize(left, right, line, line, line, bitmap, false, true);
        List<List<Point>> borders = detection.getBorders();
        if (borders == null) {
            System.out.println("profiles: null");
        } else {
            System.out.println("profiles: " + borders.size());
            for (List<Point> profile : borders) {
                // Keeps the point with the smallest y; with the strict comparison the first of
                // several points on the same row wins.
                Point top = profile.get(0);
                for (Point p : profile) {
                    if (p.y < top.y) {
                        top = p;
                    }
                }
                System.out.println("profile: " + profile.size() + " points, first " + profile.get(0)
                        + ", last " + profile.get(profile.size() - 1) + ", topmost " + top);
            }
        }
        System.out.println("capillary: " + detection.hasCapillary());

        // The real-time trace starts from the left contact, in the same blue as the base class's
        // BLUE.
        List<Point> realTime = detection.getRealTimeProfile(new Point(left, line), Color.parseColor("#0083FF"));
        System.out.println(realTime == null ? "real-time profile: null" : "real-time profile: " + realTime.size()
                + " points, first " + realTime.get(0) + ", last " + realTime.get(realTime.size() - 1));
    }
}
