package com.ixvetro.libdropometer.edgeDetection;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of the edge detection algorithms: the initial values, the colors of the line and the steps of the trace.
 */
public abstract class EdgeDetection {
    protected static final int BLUE=Color.parseColor("#0083FF");
    private static final int COLOR_DISTANCE=64;
    private static final int BASELINE_RANGE=150;
    /**
     * Offsets of the positions around a pixel, in column order: 0=(x-1,y-1), 1=(x-1,y), 2=(x-1,y+1), 3=(x,y-1),
     * 4=(x,y+1), 5=(x+1,y-1), 6=(x+1,y), 7=(x+1,y+1)
     */
    private static final int[] DX={-1, -1, -1, 0, 0, 1, 1, 1};
    private static final int[] DY={-1, 0, 1, -1, 1, -1, 0, 1};

    protected int leftInitialPoint=-1;
    protected int rightInitialPoint=-1;
    protected int line=-1;
    protected int lineL=-1;
    protected int lineR=-1;
    protected Bitmap image;
    protected boolean bigger90;
    protected boolean autoContactPoint;
    protected Point capillaryL;
    protected Point capillaryR;
    protected List<Integer> colorsCandidates=new ArrayList<>();
    protected double platformAngle;

    /**
     * Sets the image and the initial points, and empties the candidate colors of the previous image
     */
    public void initialize(int leftInitialPoint, int rightInitialPoint, int line, int lineL, int lineR, Bitmap image, boolean bigger90, boolean autoContactPoint) {
        this.leftInitialPoint=leftInitialPoint;
        this.rightInitialPoint=rightInitialPoint;
        this.line=line;
        this.lineL=lineL;
        this.lineR=lineR;
        this.image=image;
        this.bigger90=bigger90;
        this.autoContactPoint=autoContactPoint;
        colorsCandidates.clear();
    }

    protected abstract List<List<Point>> getProfile2();

    protected abstract Pair<int[],int[]> getMask(int direction);

    protected abstract Pair<Point, Point> findCapillary();

    protected abstract List<Point> getProfile(int color);

    protected abstract List<Point> cleanProfile(List<Point> profile);

    /**
     * Looks for the pixel of the color given on a row, nearest to a column
     * @param x Column where the search begins
     * @param y Row of the search
     * @param color Color of the pixel
     * @param range Maximum distance in columns to either side
     * @return The nearest pixel with the color, or null
     */
    protected Point getInitialPoints3(int x, int y, int color, int range){
        if(y < 0 || y >= image.getHeight()){
            return null;
        }
        for(int d=0; d<=range; d++){
            if(x-d >= 0 && x-d < image.getWidth() && image.getPixel(x-d, y) == color){
                return new Point(x-d, y);
            }
            if(x+d >= 0 && x+d < image.getWidth() && image.getPixel(x+d, y) == color){
                return new Point(x+d, y);
            }
        }
        return null;
    }

    /**
     * Looks for the pixel of the color given on the baseline, nearest to a column
     * @param x Column where the search begins
     * @param color Color of the pixel
     * @return The nearest pixel with the color, or null
     */
    protected Point getInitialPoints3(int x, int color){
        return getInitialPoints3(x, line, color, BASELINE_RANGE);
    }

    /**
     * Adds to the candidates the colors near the blue one found on the baseline around a column
     * @param x Column of the contact point
     */
    protected void setColors(int x){
        for(int i=Math.max(0, x-BASELINE_RANGE); i<=x+BASELINE_RANGE && i<image.getWidth(); i++){
            int pixel=image.getPixel(i, line);
            if(Math.abs(Color.red(pixel)-Color.red(BLUE)) < COLOR_DISTANCE
                    && Math.abs(Color.green(pixel)-Color.green(BLUE)) < COLOR_DISTANCE
                    && Math.abs(Color.blue(pixel)-Color.blue(BLUE)) < COLOR_DISTANCE
                    && !colorsCandidates.contains(pixel)){
                colorsCandidates.add(pixel);
            }
        }
    }

    /**
     * Calculates the next step of the line
     * @param current Current pixel
     * @param direction Direction of the last step
     * @param color Color of the line
     * @param buf Last pixels of the line, which are not visited again
     * @return Pair with the next pixel and its direction, or with a null pixel if the line ends
     */
    protected Pair<Point, Integer> getPoints3(Point current, int direction, int color, CircularBuffer buf){
        Pair<int[],int[]> mask=getMask(direction);
        if(mask.first != null && mask.second != null){
            for(int i=0; i<mask.first.length; i++){
                int x=current.x+DX[mask.first[i]];
                int y=current.y+DY[mask.first[i]];
                if(x >= 0 && y >= 0 && x < image.getWidth() && y < image.getHeight()
                        && image.getPixel(x, y) == color && !buf.contains(x, y)){
                    return new Pair<>(new Point(x, y), mask.second[i]);
                }
            }
        }
        return new Pair<>(null, direction);
    }

    /**
     * Ring with the last pixels added; the oldest drops out
     */
    public static class CircularBuffer {
        private static final int SIZE=20;
        private final Point[] points=new Point[SIZE];
        private int next=0;

        /**
         * Adds a pixel, replacing the oldest one if the buffer is full
         * @param p Pixel to add
         */
        public void add(Point p){
            points[next]=p;
            next=(next+1)%SIZE;
        }

        /**
         * Removes all the pixels
         */
        public void clear(){
            Arrays.fill(points, null);
            next=0;
        }

        /**
         * @return True if the pixel is among the last ones added
         */
        boolean contains(int x, int y){
            for(Point p:points){
                if(p != null && p.x == x && p.y == y){
                    return true;
                }
            }
            return false;
        }
    }
}
