package DataStructure;

import Parse.sqlreader;

import helper.ListBTS;

import java.awt.geom.Point2D;
import java.util.ArrayList;

import voronoi.voronoi_2;

/**
 * A GSMMap that fills the gaps of each BTS from the natural (Voronoi) neighbours of the gap. The
 * diagram is built anew for each gap and kept in no field, so the map stays Serializable.
 */
public class Interpolator extends GSMMap{
	private static final long serialVersionUID = 1L;

	public Interpolator(sqlreader SQL, double accuracy){
		super(SQL, accuracy);
	}

	/**
	 * Every cell without a BTS gets an interpolated entry for it. The entries of one BTS are added
	 * only after its pass, so they do not feed each other.
	 */
	public void interpolateVR(){
		for (SingleBTS bts : content()) {
			SingleBTS[][] estimates = new SingleBTS[Xcoords.length][Ycoords.length];
			for (int x = 0; x < Xcoords.length; x++) {
				for (int y = 0; y < Ycoords.length; y++) {
					if(!ListBTS.contains(map[x][y], bts)) estimates[x][y] = interpolate(x, y, bts);
				}
			}
			for (int x = 0; x < Xcoords.length; x++) {
				for (int y = 0; y < Ycoords.length; y++) {
					if(estimates[x][y] != null) map[x][y].add(estimates[x][y]);
				}
			}
		}
	}

	/**
	 * Inverse distance weighted means (weight 1/distance in cells) of the neighbours' DL, and of
	 * UL and the sub qualities where neighbours carry them. Null when the cell has no neighbour.
	 */
	private SingleBTS interpolate(int x, int y, SingleBTS bts){
		voronoi_2 vor = new voronoi_2();
		vor.sortNode(this, bts.ARFCN, 1, x, y);
		vor.generateVoronoi(-0.5, Xcoords.length - 0.5, -0.5, Ycoords.length - 0.5);
		ArrayList<Point2D> neighbors = vor.getDirectNeighbors(x, y);
		if(neighbors.isEmpty()) return null;
		
		// sums of weight and weighted value for DL, UL, DL and UL sub quality
		double[] w = new double[4], v = new double[4];
		for (Point2D neighbor : neighbors) {
			SingleBTS other = ListBTS.getARFCN(map[(int) neighbor.getX()][(int) neighbor.getY()], bts);
			double weight = 1 / neighbor.distance(x, y);
			w[0] += weight;
			v[0] += weight * other.getStrictDLdBAverage();
			if(other.getUldB() != 0){
				w[1] += weight;
				v[1] += weight * other.getUldB();
			}
			if(!other.dlQsub.isEmpty()){
				w[2] += weight;
				v[2] += weight * other.getDLQsub();
			}
			if(!other.ulQsub.isEmpty()){
				w[3] += weight;
				v[3] += weight * other.getULQsub();
			}
		}
		
		SingleBTS result = new SingleBTS(bts.ARFCN, bts.name);
		result.interpolated.add(true);
		result.addDl(v[0] / w[0]);
		if(w[1] > 0) result.addUl(v[1] / w[1]);
		if(w[2] > 0) result.dlQsub.add(v[2] / w[2]);
		if(w[3] > 0) result.ulQsub.add(v[3] / w[3]);
		return result;
	}
}
