package voronoi;

import java.awt.geom.Point2D;

/**
 * The coordinates of one Voronoi site.
 */
public class Point extends Point2D.Double {
	private static final long serialVersionUID = 1L;

	public Point(double x, double y){
		super(x, y);
	}
}
