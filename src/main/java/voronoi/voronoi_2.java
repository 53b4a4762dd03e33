package voronoi;

import DataStructure.GSMMap;

import helper.ListBTS;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.triangulate.VoronoiDiagramBuilder;

/**
 * Voronoi diagram of the cells of a GSMMap that hold one ARFCN, plus one more site, built with
 * JTS. Each site keeps the edges of its cell, clipped to a box, in ring order.
 */
public class voronoi_2 {

	private ArrayList<Coordinate> sites = new ArrayList<Coordinate>();
	private ArrayList<PointAndLines> cells = new ArrayList<PointAndLines>();

	/**
	 * The sites are the cells (i, j) holding arfcn, at (i*zoom, j*zoom), and the point (x, y), at
	 * (x*zoom, y*zoom).
	 */
	public void sortNode(GSMMap map, int arfcn, int zoom, int x, int y){
		sites.clear();
		for (int i = 0; i < map.map.length; i++) {
			for (int j = 0; j < map.map[i].length; j++) {
				if(ListBTS.contains(map.map[i][j], arfcn)) sites.add(new Coordinate(i*zoom, j*zoom));
			}
		}
		sites.add(new Coordinate(x*zoom, y*zoom));
	}

	/**
	 * Cells that the box cuts are clipped by a JTS overlay. It computes the crossing of an edge
	 * with the box from the line through the edge, which is the same in both directions, so two
	 * cells sharing an edge get the very same end points.
	 */
	public void generateVoronoi(double minX, double maxX, double minY, double maxY){
		cells.clear();
		VoronoiDiagramBuilder builder = new VoronoiDiagramBuilder();
		builder.setSites(sites);
		builder.setClipEnvelope(new Envelope(minX, maxX, minY, maxY));
		Geometry diagram = builder.getDiagram(new GeometryFactory());
		
		for (int i = 0; i < diagram.getNumGeometries(); i++) {
			Geometry poly = diagram.getGeometryN(i);
			if(!(poly instanceof Polygon) || poly.isEmpty()) continue;
			
			PointAndLines cell = new PointAndLines();
			Coordinate site = (Coordinate) poly.getUserData();
			cell.coord = new Point(site.x, site.y);
			Coordinate[] ring = ((Polygon) poly).getExteriorRing().getCoordinates();
			for (int j = 0; j < ring.length - 1; j++) {
				if(!ring[j].equals2D(ring[j + 1])) cell.corrLines.add(new Line2D.Double(ring[j].x, ring[j].y, ring[j + 1].x, ring[j + 1].y));
			}
			cells.add(cell);
		}
	}

	private PointAndLines getCell(double x, double y){
		for (PointAndLines cell : cells) {
			if(cell.coord.getX() == x && cell.coord.getY() == y) return cell;
		}
		return null;
	}

	/**
	 * The cell of the site at exactly (x, y), or null when there is no such site.
	 */
	public Path2D getPoly(int x, int y){
		PointAndLines cell = getCell(x, y);
		if(cell == null) return null;
		
		Path2D poly = new Path2D.Double();
		poly.moveTo(cell.corrLines.get(0).getX1(), cell.corrLines.get(0).getY1());
		for (Line2D line : cell.corrLines) {
			poly.lineTo(line.getX2(), line.getY2());
		}
		poly.closePath();
		return poly;
	}

	/**
	 * The site nearest to (x, y), null when the diagram has no cell.
	 */
	public Point getNearestPoint(double x, double y){
		Point nearest = null;
		for (PointAndLines cell : cells) {
			if(nearest == null || cell.coord.distance(x, y) < nearest.distance(x, y)) nearest = cell.coord;
		}
		return nearest;
	}

	/**
	 * The sites whose cells share an edge with the cell of the site at (x, y). Neighbouring cells
	 * run round the shared edge in opposite directions, so both directions are looked for.
	 */
	public ArrayList<Point2D> getDirectNeighbors(double x, double y){
		ArrayList<Point2D> result = new ArrayList<Point2D>();
		PointAndLines cell = getCell(x, y);
		if(cell == null) return result;
		
		for (PointAndLines other : cells) {
			if(other == cell) continue;
			for (Line2D line : cell.corrLines) {
				if(other.contains(line) || other.contains(new Line2D.Double(line.getP2(), line.getP1()))){
					result.add(other.coord);
					break;
				}
			}
		}
		return result;
	}

	public void DrawVor(Graphics2D g){
		for (PointAndLines cell : cells) {
			for (Line2D line : cell.corrLines) {
				g.draw(line);
			}
			g.fillRect((int) cell.coord.getX(), (int) cell.coord.getY(), 2, 2);
		}
	}

	/**
	 * The area of a polygon without holes (shoelace formula).
	 */
	public double area(Path2D poly){
		double sum = 0, startX = 0, startY = 0, lastX = 0, lastY = 0;
		double[] c = new double[6];
		for (PathIterator itr = poly.getPathIterator(null); !itr.isDone(); itr.next()) {
			int type = itr.currentSegment(c);
			if(type == PathIterator.SEG_MOVETO){
				startX = c[0];
				startY = c[1];
			}else{
				if(type == PathIterator.SEG_CLOSE){
					c[0] = startX;
					c[1] = startY;
				}
				sum += lastX * c[1] - c[0] * lastY;
			}
			lastX = c[0];
			lastY = c[1];
		}
		return Math.abs(sum) / 2;
	}
}
