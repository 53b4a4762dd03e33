import DataStructure.GSMMap;

import Parse.NMEAParse;
import Parse.sqlreader;

import helper.ListBTS;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;

import voronoi.voronoi_2;

public class voronoiTest extends Frame {
/*
 * Visualisiert die Voronoi.Klasse
 * 
 */
	
static voronoi_2 vTest = new voronoi_2(); 
static GSMMap map;
static int arfcn;
static int zoom;
/**
 * Initial selection point, used by paint until the first left click replaces it.
 */
private int x = 272;
private int y = 136;
private int xmouse = 0;
private int ymouse = 0;
private static final long serialVersionUID = 1L;

	public static void main(String[] args) throws ClassNotFoundException, SQLException, IOException {

		sqlreader sql = new sqlreader(new NMEAParse("nachGPN.log"), 262026003662195L, 3000);
		
		map = new GSMMap(sql, 0.00004 );
		 map.average();
		 map.removeOutlier();
		 
		 vTest = new voronoi_2();
			arfcn = 877;
			zoom = 10;
			
		// vTest is built once here and is used for snapping clicks and drawing the base diagram.
		// paint builds a second diagram on every repaint.
		vTest.sortNode(map,arfcn,zoom, 20,20);
		vTest.generateVoronoi(0,1500,0,1500);
		voronoiTest zeichnedass = new voronoiTest();
		 zeichnedass.setVisible(true);

	}
	
	public voronoiTest(){
    setSize (750 , 750);
    addWindowListener(new closeFrame());
    addMouseListener(new mouse());
	}
	
    public void paint(Graphics gr) {
        Graphics2D g = (Graphics2D) gr;
        vTest.DrawVor(g);
        g.setColor(Color.black);

		g.setColor(Color.magenta);
		Path2D poly = vTest.getPoly(x, y);
		// getPoly can return null for the selected point. In that case only a message is printed
		// and the polygon output is skipped.
		if (poly!=null){
			 g.fill(poly);
			System.out.println("Polygon: ");
			
			PathIterator itr = poly.getPathIterator(null);
			System.out.println("");
	        while (!itr.isDone()) {
	            // currentSegment fills up to six values, but only the first coordinate pair of
	            // each segment is printed.
	            double[] result = new double[6];
	            itr.currentSegment(result);
	            System.out.print(result[0]+","+result[1]+" ");
	            
	            itr.next();
	        }
	        System.out.println("");
	        
	    ArrayList<Point2D> neigh = vTest.getDirectNeighbors(x, y);
	        for (int i=0; i<neigh.size(); i++){
	        	        	 		g.setColor(Color.green);
	        	        		g.fillRect((int)neigh.get(i).getX(),(int)neigh.get(i).getY(),2,2);
	        }
	       g.fillRect(160,160,5,5);
	         System.out.println("");
	         System.out.println("Mouse in polygon: "+poly.contains(x,y));
	         System.out.println("Fl\u00e4che: "+vTest.area(poly));
		}
		else System.out.println("Null-Polygon;");
		
		g.setColor(Color.black);
		// These loop variables x and y shadow the selection fields inside this loop. Cell (x,y) is
		// drawn at pixel x*zoom-1, so cell 5 with zoom 10 is drawn at 49.
		for (int x=0; x<map.Xcoords.length; x++)
			for (int y=0; y<map.Ycoords.length; y++){
				if (ListBTS.contains(map.map[x][y], arfcn))
					g.drawRect(x*zoom-1, y*zoom-1, 3, 3);
			}
		
		// Voronoi
		voronoi_2 Vor = new voronoi_2();

		// The raw click position is divided by zoom with integer division. For example, a click at
		// 257,134 with zoom 10 gives 25,13.
		Vor.sortNode(map,arfcn,zoom,xmouse/zoom,ymouse/zoom);
		Vor.generateVoronoi(0, 2000, 0, 2000);

		g.setColor(Color.gray);		
		
		Point2D mouse = Vor.getNearestPoint(xmouse, ymouse);
		Path2D mousePoly = Vor.getPoly((int)mouse.getX(), (int) mouse.getY());
		g.draw(mousePoly);
		
		ArrayList<Point2D> neigh = Vor.getDirectNeighbors(mouse.getX(), mouse.getY());
		 
	     	g.drawOval((int)mouse.getX(), (int)mouse.getY(),3,3);
	        for (Point2D currneigh : neigh){
	        	g.fillRect((int)currneigh.getX()-2, (int)currneigh.getY()-2,5,5);
	        }
	}
	public Dimension getPreferredSize() {
        return new Dimension(300, 500);
    }
    /**
     * A left click snaps x and y to the nearest vTest point, while xmouse and ymouse keep the raw
     * position. repaint then redraws using both.
     */
    public void processMouseEvent(MouseEvent e) {
        if ((e.getID() == MouseEvent.MOUSE_CLICKED)) 
        {
            if (e.getButton() == MouseEvent.BUTTON1) 
            {
            	System.out.println("Maus bei:"+e.getX()+","+e.getY());
            	Point2D mouse = vTest.getNearestPoint(e.getX(),e.getY());
            	this.x = (int) mouse.getX();
            	this.y = (int) mouse.getY();
            	xmouse = e.getX();
            	ymouse = e.getY();
            	System.out.println("Maustreffer bei: "+x+","+y);
            	repaint();
            }
        }
    }
}
