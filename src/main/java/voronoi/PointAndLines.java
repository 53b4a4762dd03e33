/*
 * Holds a point with its list of line segments and tests whether a segment with the same endpoints
 * is already listed.
 */
package voronoi;

import java.awt.geom.Line2D;
import java.util.ArrayList;

class PointAndLines{
    Point coord;
    ArrayList<Line2D> corrLines = new ArrayList<>();

    public void removeDuplicates(){
        ArrayList<Line2D> linesNoDuplicates = new ArrayList<>(10);
        outerloop:
        for(int i = 0; i<corrLines.size(); i++){

        }
    }
    public boolean contains(Line2D line){
        for(int i = 0; i<corrLines.size(); i++){
            Line2D current = corrLines.get(i);
            // Endpoints must match in order, so segment A-B won't match B-A.
            if(current.getX1() == line.getX1() && current.getX2() == line.getX2() && current.getY1() == line.getY1() && current.getY2() == line.getY2()){
                return true;
            }
        }
        return false;
    }
}
