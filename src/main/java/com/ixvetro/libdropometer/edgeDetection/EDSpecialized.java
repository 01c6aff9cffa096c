package com.ixvetro.libdropometer.edgeDetection;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.Log;
import android.util.Pair;

import com.ixvetro.libdropometer.service.IxvetroLogger;
import com.ixvetro.libdropometer.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements an Edge detection algorithm for low defined contact points. First it tries to follow the blue line, and if
 * it does not succeed, it checks the nearest colors to the blue one and perform another search.
 */

public class EDSpecialized extends EdgeDetection implements iEdgeDetection{
    /**
     * Static and reassigned by initialize, so every instance uses the value set by the most recent
     * initialize call. The 60 only holds until the first initialize.
     */
    private static int CONTACT_POINT_DISTANCE=60;
    private static final int CALIBRATION=45;
    private static final int MAX_STEPS=10000;
    private static final int TOP_POINT=3;
    private boolean capillaryFound;
    private boolean topFound;

    @Override
    public void initialize(int leftInitialPoint, int rightInitialPoint, int line, int lineL, int lineR, Bitmap image, boolean bigger90, boolean autoContactPoint) {
        super.initialize(leftInitialPoint, rightInitialPoint, line, lineL, lineR, image, bigger90, autoContactPoint);
        capillaryFound=false;
        // Three percent of the bitmap height, rounded. For example, a height of 1000 gives 30,
        // which also bounds the upward searches to 90 rows (three times this value).
        CONTACT_POINT_DISTANCE=(int)(Math.round(image.getHeight()*0.03));
    }

    @Override
    public List<List<Point>> getBorders() {
        // -1 marks an unset point or line; any missing input returns null instead of a list.
        if (this.leftInitialPoint != -1 && this.rightInitialPoint != -1 && this.line != -1 && this.image != null){
            List<List<Point>> res = getProfile2();
            if(res.size()>1){
                postProcess(res);
            }
            return res;
        } else{
            IxvetroLogger.writeLine("border", "There is a -1");
            return null;
        }
    }

    /**
     * Reduces the array to a single profile: the previous widest profile if there is one, otherwise the widest
     * @param res Array of profiles
     */
    private void postProcess(List<List<Point>> res) {
        int tmp;
        int maxSize = 0;
        int maxIndex = -1;
        int maxIndex2 = -1;
        int index = 0;

        for(List<Point> a:res){
            tmp = 100000;
            int tmp2 = 0;
            for(Point p:a){
                if(p.x < tmp){
                    tmp = p.x;
                }
                if(p.x > tmp2){
                    tmp2 = p.x;
                }
            }
            tmp = Math.abs(tmp2-tmp);
            if(tmp > maxSize){
                maxSize = tmp;
                // maxIndex2 holds the record holder just before the latest new maximum, not the
                // second-widest profile. For widths 10, 30, 20 it ends as 0, so the width-10
                // profile is kept.
                maxIndex2 = maxIndex;
                maxIndex = index;
            }
            index++;
        }

        // With a single profile, or when only the first profile set a maximum, maxIndex2 stays -1
        // and the widest is kept. If every width is 0, res is left unchanged.
        if(maxIndex2 != -1){
            List<Point> tmpProfile = res.get(maxIndex2);
            res.clear();
            res.add(tmpProfile);
        } else if(maxIndex != -1){
            List<Point> tmpProfile = res.get(maxIndex);
            res.clear();
            res.add(tmpProfile);
        }
    }

    /**
     * It calls getProfile for the blue color, and if it fails, calls the method getProfile
     * for every near color to blue color
     * @return Array of profiles
     */
    @Override
    protected List<List<Point>> getProfile2() {
        List<List<Point>> res=new ArrayList<>();
        setColors(leftInitialPoint);
        setColors(rightInitialPoint);

        // capillaryL and capillaryR are not cleared here, so a failed search keeps the previous
        // capillary points.
        Pair<Point, Point> tmpCap = findCapillary();
        if(tmpCap!=null && tmpCap.first!=null){
            capillaryL=tmpCap.first;
            capillaryR=tmpCap.second;
        }

        // This blue is tried first, and the candidate colors are tried only when it yields no
        // profile.
        List<Point> tmp = getProfile(BLUE);
        if(tmp!=null) {
            res.add(tmp);
        } else {
            for (Integer i: colorsCandidates){
                tmp = getProfile(i);
                if(tmp!=null){
                    res.add(tmp);
                }
            }
            postProcess(res);
        }
        return res;
    }

    /**
     * Deprecated method in this class
     */
    @Override
    @Deprecated
    public synchronized List<List<Point>> getTouchedBorder(int x, int y, List<List<Point>> profile) {
        return profile;
    }

    @Override
    public boolean hasCapillary(){
        return capillaryFound;
    }

    /**
     * Checks if it reach the highest point of the droplet.
     * @param initial  Initial point
     * @param current  Actual point
     * @param objective  Final point
     * @param close  Flag indicating if contact points are close (if they are, it can not check by distance)
     * @return True if it reaches the highest point of the droplet
     */
    private boolean isFinished(Point initial, Point current, Point objective, boolean close) {
        boolean res=false;
        boolean capL=false;
        boolean capR=false;

        if(capillaryL!=null && (Math.abs(current.x-capillaryL.x)<CALIBRATION && Math.abs(current.y-capillaryL.y)<CALIBRATION )){
            capL=true;
        }
        if(capillaryR!=null && (Math.abs(current.x-capillaryR.x)<CALIBRATION && Math.abs(current.y-capillaryR.y)<CALIBRATION )){
            capR=true;
        }

        // Reaching row TOP_POINT, or coming within a 45-pixel box of either capillary end, counts
        // as the top. This has the side effect of setting capillaryFound and topFound, which
        // callers read afterwards.
        if(current.y==TOP_POINT || capL || capR){
            res=true;
            capillaryFound=true;
            topFound=true;
        }else{
            if(current.y>=objective.y){
                // Unless close is set, the walk must also be more than CONTACT_POINT_DISTANCE
                // pixels to the side of its start. This keeps a start on the objective's row from
                // ending the section at once.
                if(Math.abs(current.x-initial.x)>CONTACT_POINT_DISTANCE || close) {
                    res = true;
                }
            }
        }

        return res;
    }

    /**
     * Gets the mask for the orientations for the calculation of the droplet borders
     * @param direction Calculated orientation
     * @return Pair with: a list of the possible directions for next steps, and a list with the values for the mask
     * around the current point
     */
    @Override
    protected Pair<int[],int[]> getMask(int direction){
        //CANDIDATES
        int[] candidatesDirections = null;
        //RES_DIRECTIONS
        int[] resDir = null;

        // Directions outside 0 to 7 return a pair of nulls.
        switch (direction) {
            case 0:
                candidatesDirections = new int[]{7, 4, 6, 2, 5};
                resDir = new int[]{0, 3, 1, 5, 2};
                break;
            case 1:
                candidatesDirections = new int[]{7, 5, 6, 3, 4};
                resDir = new int[]{0, 2, 1, 4, 3};
                break;
            case 2:
                candidatesDirections = new int[]{5, 3, 6, 0, 7};
                resDir = new int[]{2, 4, 1, 7, 0};
                break;
            case 3:
                candidatesDirections = new int[]{2, 7, 4, 6, 1};
                resDir = new int[]{5, 0, 3, 1, 6};
                break;
            case 4:
                candidatesDirections = new int[]{5, 0, 3, 6, 1};
                resDir = new int[]{2, 7, 4, 1, 6};
                break;
            case 5:
                candidatesDirections = new int[]{1, 2, 4, 0, 7};
                resDir = new int[]{6, 5, 3, 7, 0};
                break;
            case 6:
                candidatesDirections = new int[]{2, 0, 1, 3, 4};
                resDir = new int[]{5, 7, 6, 4, 3};
                break;
            case 7:
                candidatesDirections = new int[]{1, 0, 3, 2, 5};
                resDir = new int[]{6, 7, 4, 5, 2};
                break;
        }
        return new Pair<>(candidatesDirections, resDir);
    }

    /**
     * Find the capillary in the first rows of pixels of the image
     * @return A pair with the two coord of the initial pixels
     */
    @Override
    protected Pair<Point, Point> findCapillary() {
        Point left = null;
        Point right = null;
        ArrayList<Pair<Point, Point>> tmpRes = new ArrayList<>();

        for (int i=0;i<colorsCandidates.size();i++) {
            boolean finishL = false;
            boolean finishR = false;

            for (int j = 0; j < image.getWidth() && !finishL; j++) {
                // For each candidate color, the leftmost and rightmost matches on row TOP_POINT
                // are used. A single matching pixel makes both sides follow the same line.
                if (image.getPixel(j, TOP_POINT) == colorsCandidates.get(i)) {
                    left = followTheLine(j, colorsCandidates.get(i));
                    finishL = true;
                }
            }
            for (int j = image.getWidth() - 1; j >= 0 && !finishR; j--) {
                if (image.getPixel(j, TOP_POINT) == colorsCandidates.get(i)) {
                    right = followTheLine(j, colorsCandidates.get(i));
                    finishR = true;
                }
            }

            // A pair is kept only when both sides matched for this color. Since followTheLine
            // never returns null, both points of a returned pair are non-null.
            if(finishL && finishR){
                tmpRes.add(new Pair<>(left, right));
            }
        }

        if (tmpRes.size()==0){
            return null;

        } else {
            if(tmpRes.size()==1){
                return tmpRes.get(0);
            } else {
                int index=0;
                int max=0;
                for(int i = 0; i < tmpRes.size(); i++){
                    // Among several colors, the pair whose two ends reach furthest down (largest y
                    // sum) wins.
                    if((tmpRes.get(i).first.y+tmpRes.get(i).second.y)>max){
                        max=(tmpRes.get(i).first.y+tmpRes.get(i).second.y);
                        index=i;
                    }
                }
                return tmpRes.get(index);
            }
        }
    }

    /**
     * Method for the detection of the capillary using a search of the line of color below the detection point in three steps:
     *  - Under the initial capillary point
     *  - One step to the right
     *  - One step to the left
     * @param x Initial point
     * @param color Color of the capillary point
     * @return Final point or the bottom of the capillary
     */
    private Point followTheLine(int x, int color){
        int initial=TOP_POINT;
        boolean finish=false;
        Point res;

        // The trace starts one row below TOP_POINT. Straight down is tried first, then right, then
        // left, so a drifting line is followed one column at a time, up to the bottom row.
        initial++;

        while(!finish && initial < image.getHeight()) {
            if (image.getPixel(x, initial) == color) {
                initial++;
            } else if (x + 1 < image.getWidth() && image.getPixel(x + 1, initial) == color) {
                initial++;
                x++;
            } else if (x > 0 && image.getPixel(x - 1, initial) == color) {
                initial++;
                x--;
            } else {
                finish=true;
            }
        }
        // The returned row is the first one with no match, one below the last matching pixel.
        res = new Point(x, initial);

        return res;
    }

    /**
     * Gets a line of pixels on a contact point, and follows the line of color given. If the top of the droplet is
     * reached or the first section fails, it also follows the line from the other contact point.
     * @param color Color of the points to follow
     * @return An array with the line of pixels corresponding to the droplet border
     */
    @Override
    protected List<Point> getProfile(int color){

        Pair<Point, Point> tmp = getContactPoints(color);
        Point left=null;
        Point right=null;

        if(tmp!=null){
            left=tmp.first;
            right=tmp.second;
        }

        if(right==null){
            right=getInitialPoints3(rightInitialPoint, color);
            if(right==null){
                return null;
            }
        }
        if(left==null){
            left=getInitialPoints3(leftInitialPoint, color);
            if(left==null){
                return null;
            }
        }

        Log.i("Otsu tracking", String.format("line found: %d, %d", left.x, right.x));

        // isFinished only ever sets topFound, so it must be reset before each traced section.
        topFound=false;

        List<Point> res = getProfileSection(new Pair<>(left, 4), right, color, false, false);

        // A trace that stops at the capillary cannot reach the other contact point, so the other
        // side is traced as well. Reversing it makes the joined list run left contact, top, right
        // contact. If the left trace exists but the right fails, the whole profile is null.
        if(topFound || res==null){
            topFound=false;
            List<Point> res2 = getProfileSection(new Pair<>(right, 4), left, color, false, false);

            if(res!=null) {
                if(res2!=null) {
                    Collections.reverse(res2);
                    res.addAll(res2);
                } else {
                    res=null;
                }
            } else if(res2!=null) {
                res=res2;
            }
        }

        return res;
    }

    /**Method for the cleaning of the line of the profile
     *
     * @param profile Calculated profile
     * @return Always null in this class
     */
    @Override
    protected List<Point> cleanProfile(List<Point> profile){
        return null;
    }

    /**
     * Calculates a section of the profile border. This method can be used for the left of the right side, and it can be
     * the entire boarder if the droplet is symmetrical.
     * @param initial Point that begins the section line
     * @param objective Point that marks the end of the line
     * @param color Color of the line
     * @param left True is it is in the left side
     * @param close True if the points are very close to each other
     * @return A list with the calculated profile
     */
    private List<Point> getProfileSection(Pair<Point, Integer> initial, Point objective, int color, boolean left, boolean close){

        ArrayList<Point> res = new ArrayList<>();

        Pair<Point, Integer> tmp = initial;
        EdgeDetection.CircularBuffer buf = new EdgeDetection.CircularBuffer();

        int counter=0;
        while((tmp=getPoints3(tmp.first, tmp.second, color, buf)).first!=null
                && !isFinished(initial.first, tmp.first, objective, close) && counter<MAX_STEPS){
            res.add(tmp.first);
            buf.add(tmp.first);
            counter++;
        }

        if(counter>=MAX_STEPS){
            IxvetroLogger.writeLine("Otsu tracking", "Max step reached");
        }

        if(tmp.first!=null){
            res.add(tmp.first);
        }

        if(res.size()!=0){
            // The end must lie on the objective's row and within CALIBRATION (45) pixels of it
            // horizontally. Otherwise the section is dropped, unless the top was reached or left
            // is true. getOneContactPoint and getRealTimeProfile pass true, so their sections
            // survive a miss.
            if(res.get(res.size()-1).y != objective.y || Math.abs(res.get(res.size()-1).x - objective.x) > CALIBRATION){
                if(!topFound && !left){
                    res.clear();
                    buf.clear();
                    res=null;
                }
            }
        } else {
            res.clear();
            res = null;
        }

        if(topFound){
            cleanCapillaryPoints(res, initial.first.y);
        }

        return res;
   }

    /**
     * Detects the contact points using a method very similar to smart point
     * @param color Color of the line
     * @return A pair with the coords of both contact points
     */
   private Pair<Point,Point> getContactPoints(int color){
      Point rightContact = getInitialPoints3(rightInitialPoint, color);
      Point leftContact = getInitialPoints3(leftInitialPoint, color);
      boolean leftMissing = false;
      final int RANGE=3;
      int i=RANGE;
      Point tmp;

      // Missing contacts are searched upward from the baseline in steps of RANGE. For
      // CONTACT_POINT_DISTANCE 30 that covers rows line-3 through line-87.
      while(( rightContact == null || leftContact == null )&& line - i > 0 && i < CONTACT_POINT_DISTANCE*3 ){
          if(rightContact == null){
              rightContact = getInitialPoints3(rightInitialPoint, line - i, color, 150);
          }
          if(leftContact == null){
              leftContact = getInitialPoints3(leftInitialPoint, line - i, color, 150);
          }
          i+=RANGE;
      }

      if(rightContact == null || leftContact == null){
          IxvetroLogger.writeLine("Otsu tracking", "No contact point");
          if(rightContact == null) {
              IxvetroLogger.writeLine("Otsu tracking", "Right null");
          }
          if(leftContact == null) {
              IxvetroLogger.writeLine("Otsu tracking", "left null");
          }
          return null;
      }

       tmp=getOneContactPoint(leftContact, color);

      if(tmp==null) {
          if(autoContactPoint){
              leftMissing = true;
          }
      } else {
          leftContact=tmp;
      }

       tmp=getOneContactPoint(rightContact, color);

      if(tmp==null){
          // Without a refined right contact, the right point is searched at the left contact's
          // height, but only if the left side was refined.
          if(!leftMissing && autoContactPoint) {
              rightContact = findPoint(new Point(rightContact.x, leftContact.y), color);
          }
      } else {
          rightContact=tmp;
          if(leftMissing) {
              // An unrefined left contact is moved to the refined right contact's height. If
              // neither side is refined, both raw points are kept.
              leftContact = findPoint(new Point(leftContact.x, rightContact.y), color);
          }
      }

      if(leftContact == null || rightContact == null){
          return null;
      }else {
          // platformAngle is updated only when both contact points exist.
          platformAngle = Util.getAngle(leftContact.x, rightContact.x, leftContact.y, rightContact.y);
          return new Pair<>(leftContact, rightContact);
      }
   }

    /**
     * Looks for the initial point of the line and calls the method for the continuation identification. This method only
     * has one contact point so it chooses the more easy option.
     * @param initial Contact point detected for this side
     * @param color Color of the line used
     * @return  A pixel corresponding to the contact point
     */
    private Point getOneContactPoint(Point initial, int color){
        if(initial == null){
            return null;
        }

        Point res = null;
        List<Point> tmp = null;
        int direction;

        // The trace starts CONTACT_POINT_DISTANCE above the contact. A start that would fall at or
        // above row 0 is clamped to row 5.
        int initialY = initial.y-CONTACT_POINT_DISTANCE > 0?initial.y-CONTACT_POINT_DISTANCE:5;
        Point initialPoint = getInitialPoints3(initial.x, initialY, color, 300);
        Point finalPoint;

        if(initialPoint == null){
            initialPoint = getInitialPoints3(initial.x, initialY, color, 300);
        }

        if(autoContactPoint){
            // The end lies the same distance below, clamped to five rows above the bottom, and is
            // then searched upward by findPoint.
            int finalY = initial.y + CONTACT_POINT_DISTANCE < image.getHeight()?initial.y + CONTACT_POINT_DISTANCE:image.getHeight()-5;
            finalPoint = findPoint(new Point(initial.x, finalY), color);
        }else{
            finalPoint = getInitialPoints3(initial.x, initial.y, color, 300);
        }

        direction=3;

        if(initialPoint!=null && finalPoint!=null) {
            // close=true lets isFinished stop on the objective's row without the
            // horizontal-distance rule.
            tmp = getProfileSection(new Pair<>(initialPoint, direction), finalPoint, color, true, true);
        }

        if(tmp!=null){
            res = findContactPoint(tmp);
        }

        return res;
    }

    /**
     * Finds the contact point into a line of pixels and identifies, in case of symmetrical line, by its symmetry
     * @param tmp Line of points calculated by previous methods
     * @return The contact point identified
     */
   private Point findContactPoint(List<Point> tmp){

        Point candidate=null;
        final int INCREMENT=10;
        int changeCandidate=-1;
        int lastVertical=-1;
        int counterChange=0;
        int counterVertical=0;
        boolean falsePositiveChange;

        int lineIndex=0;
        int verticalStart;
        int contactPointIndex = 0;

        final int MAX_VERTICAL_PIXEL=8;
        final int MIN_CHANGE=4;

        if(tmp.size()<2){
            return null;
        }
        //First section of symmetrical line: first point at the height of the baseline
        for(int j=0;j<tmp.size() && lineIndex==0;j++){
            if(tmp.get(j).y == line){
                lineIndex=j;
            }
        }
        verticalStart=lineIndex;
        for(int j=lineIndex-1;j>=0;j--){
            if(tmp.get(j).x!=tmp.get(lineIndex).x){
                // j+2 starts the vertical run one point after the last point found in the other
                // column.
                verticalStart=j+2;
                break;
            }
        }
        //Finally, calculates the amount of pixels in this section
        for(int j=verticalStart;j<tmp.size();j++){
            if(tmp.get(j).x==tmp.get(lineIndex).x){
                counterVertical++;
            } else{
                break;
            }
        }

        if(counterVertical > MAX_VERTICAL_PIXEL){
            // A vertical run longer than MAX_VERTICAL_PIXEL puts the contact one third of the way
            // down it. For example, a start of 10 with a run of 12 gives index 14.
            contactPointIndex=verticalStart + counterVertical/3;
            candidate = tmp.get(contactPointIndex);
        }

        counterVertical=0;
        // iPrev = i-INCREMENT and iAfter = i+INCREMENT
        for(int i=2;i<tmp.size() && candidate==null;i++){
            int iPrev, iAfter;
            boolean direction, found;

            iPrev = i-INCREMENT>=0?i-INCREMENT:0;
            iAfter = i+INCREMENT<tmp.size()-1?i+INCREMENT:tmp.size()-1;
            //        candidate is a point where previous points and after points are both in the same direction
            if(tmp.get(iPrev).x<tmp.get(i).x && tmp.get(iAfter).x<tmp.get(i).x || tmp.get(iPrev).x>tmp.get(i).x && tmp.get(iAfter).x>tmp.get(i).x ){
                found = false;
                falsePositiveChange=false;
                direction = tmp.get(iPrev).x<tmp.get(i).x;

                for(int j=1;!found && j+i<tmp.size();j++){
                    if(tmp.get(i+j-1).x == tmp.get(i+j).x){
                        if(changeCandidate ==-1) {
                            counterVertical++;
                            lastVertical=i+j;
                        }
                    }else{
                        if((tmp.get(i+j-1).x <tmp.get(i+j).x) != direction){
                            if(counterChange==0){
                                changeCandidate=i+j;
                            }
                            falsePositiveChange=false;
                            counterChange++;
                        }else{
                            if(counterChange>1 && falsePositiveChange==false){
                                falsePositiveChange=true;
                            }else{
                                counterChange=0;
                                counterVertical=0;
                                changeCandidate=-1;
                            }
                        }
                    }
                    // More than MIN_CHANGE steps against the incoming direction confirm a turn. If
                    // a vertical run ends just before the turn, the contact is moved back by half
                    // that run. changeCandidate, counterChange and lastVertical persist across
                    // values of i.
                    if(counterChange>MIN_CHANGE){
                        if(changeCandidate-lastVertical == 1){
                            contactPointIndex=changeCandidate-(counterVertical/2)-1;
                        }else{
                            contactPointIndex=changeCandidate;
                        }
                        found = true;
                    }
                }
                if(found){
                    candidate = tmp.get(contactPointIndex);
                }
            }else{
                //        candidate is a point with y value similar to the same value in the last point
                if(Math.abs(tmp.get(i).y-tmp.get(tmp.size()-1).y) < MIN_CHANGE){
                    // The last assignment uses j=0, so candidate ends as tmp.get(i).
                    for(int j=-6; j<1 ;j++){
                        if(i+j>=0){
                            candidate = tmp.get(i+j);
                        }
                    }
                }
            }
        }

        if(candidate==null){
            IxvetroLogger.writeLine("Otsu tracking", "Smart point couldn't detect contact points "+tmp.get(tmp.size()-1).y);
            // With no detected turn, the last traced point is used.
            candidate = tmp.get(tmp.size()-1);
        }

        return candidate;
    }

    /**
     * Looks for a pixel with a close rgb value moving up from an initial point, within three times the contact
     * point distance
     * @param initial Initial pixel
     * @param color Color of the line
     * @return Pixel with the right color
     */
   private Point findPoint(Point initial, int color){

       int i=0;
       Point p=null;
       final int range=3;

       // The loop is bounded by the baseline line and 3*CONTACT_POINT_DISTANCE, not by initial.y.
       while(p==null && line - i > 0 && i < CONTACT_POINT_DISTANCE*3 ){
           p= getInitialPoints3(initial.x, initial.y - i, color, 150);
           i+=range;
       }

       return p;
    }

    /**
     * Remove the pixels identified as capillary, and for its nature, disconnected with the rest of the profile
     * @param res Collection with the profile
     * @param initialY Initial point of the profile
     */
    private void cleanCapillaryPoints(ArrayList<Point> res, int initialY) {
        boolean finished = false;
        int counter = 0;

        if(res!=null){
            int tmp = res.get(res.size()-1).x;

            // Walks back from the end and drops points within 1 pixel in x of the last point whose
            // y is more than 3 from initialY. It stops after 7 consecutive points are kept.
            for (int i = res.size()-1; i >= 0 && !finished; i--) {
                if(Math.abs(res.get(i).x - tmp) < 2 && Math.abs(res.get(i).y - initialY) > 3){
                    res.remove(i);
                    counter=0;
                }else{
                    counter++;
                    if(counter>6){
                        finished=true;
                    }
                }
            }
        }
    }

    /*****************************************REAL TIME*************************************************/

    @Override
    public List<Point> getRealTimeProfile(Point initial, int color){
        if(initial == null){
            return null;
        }

        List<Point> tmp = null;
        int direction;

        // Same setup as getOneContactPoint, but the trace starts with direction 4 and the raw
        // section is returned without contact refinement.
        int initialY = initial.y-CONTACT_POINT_DISTANCE > 0?initial.y-CONTACT_POINT_DISTANCE:5;
        Point initialPoint = getInitialPoints3(initial.x, initialY, color, 150);
        Point finalPoint;

        if(initialPoint == null){
            initialPoint = getInitialPoints3(initial.x, initialY, color, 300);
        }

        if(autoContactPoint){
            int finalY = initial.y + CONTACT_POINT_DISTANCE < image.getHeight()?initial.y + CONTACT_POINT_DISTANCE:image.getHeight()-5;
            finalPoint = findPoint(new Point(initial.x, finalY), color);
        }else{
            finalPoint = getInitialPoints3(initial.x, initial.y, color, 300);
        }

        direction=4;

        if(initialPoint!=null && finalPoint!=null) {
            tmp = getProfileSection(new Pair<>(initialPoint, direction), finalPoint, color, true, true);
        }

        return tmp;
    }
}
