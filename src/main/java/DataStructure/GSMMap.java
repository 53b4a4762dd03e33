/*
 * Bins GPS-tagged GSM measurement records into a grid of cells spaced by accuracy, and paints that
 * grid on a JXMapViewer. The constructor takes the parallel gpsarray and btsarray from a
 * sqlreader, derives the coordinate bounds and the cell-centre axes, and files each record into
 * the cell nearest its position. average() rebuilds every non-empty cell from ListBTS.content and
 * then sets distances; find refuses to run until it has. extrapolate fills gaps from neighbouring
 * cells within a window of matrixsize, and the gnuPlot methods write per-cell values to .dat files
 * named after IMSI.
 */
package DataStructure;

import Parse.sqlreader;

import helper.Distance;
import helper.Extrapolate;
import helper.ListBTS;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.jdesktop.swingx.JXMapViewer;
import org.jdesktop.swingx.mapviewer.GeoPosition;
import org.jdesktop.swingx.painter.Painter;

public class GSMMap implements Painter<JXMapViewer>, Serializable{
	private static final long serialVersionUID = 7231890635513775719L;

	/**
	 * Bounds of all GPS fixes as returned by MapHelper: X comes from coord2 (east) and Y from
	 * coord1 (north).
	 */
	public double minX, maxX, minY, maxY;
	/**
	 * Cell-centre coordinates per axis, so Xcoords[x] and Ycoords[y] are the centre of map[x][y].
	 */
	public double[] Xcoords, Ycoords;
	public double accuracy;
	
	
	/**
	 * Per-cell records: raw measurements until average() runs, then the rebuilt lists;
	 * extrapolation may append estimated records.
	 */
	public ArrayList<SingleBTS>[][] map;
	
	
	
	/**
	 * Towers from the SQL source, with their coordinates; corrBTS and isForeign treat an ARFCN as
	 * local only if it appears here.
	 */
	public SingleBTS[] btsnames;
	/**
	 * Parallel to gpsarray: gpsarray[i] is where btsarray[i] was measured, so both must have at
	 * least gpsarray.length entries.
	 */
	private SingleBTS[] btsarray;
	private GPScoordinate[] gpsarray;
	
	public long IMSI;
	
	/**
	 * Window size kept from the last extrapolate call and handed to getSurrounding.
	 */
	private int matrixsize;
	private boolean isAveraged = false;
	
	/**
	 * Lazily filled cache for content(); nothing in this class clears it.
	 */
	private SingleBTS[] mapcontent;
	
	public int numberOfCoordinates;
	
	
	
	/*
	 * For the Painter
	 */
	public PaintEnum whatToPaint = PaintEnum.DL;
	/**
	 * Index into content() that selects which ARFCN paint draws.
	 */
	public int indexToPaint;
	public enum PaintEnum{
		variance,
		UL,
		DL,
		DLexpected,
		BERSubUL,
		BERSubDL,
		OverallCoverageDL,
		OverallCoverageBER
	}
	
	
	
	
	public GSMMap(final sqlreader SQL, final double accuracy){
		this.accuracy = accuracy;
		numberOfCoordinates = SQL.gpsarray.length;
		this.gpsarray = SQL.gpsarray;
		this.btsarray = SQL.btsarray;
		this.btsnames = SQL.BtsNames;
		this.IMSI = SQL.IMSI;
		
		this.minX = MapHelper.getMinX(this.gpsarray,0);
		this.maxX = MapHelper.getMaxX(this.gpsarray,0);
		
		this.minY = MapHelper.getMinY(this.gpsarray,0);
		this.maxY = MapHelper.getMaxY(this.gpsarray,0);
		
		this.Xcoords = MapHelper.createArray(this.minX, this.maxX, accuracy);
		this.Ycoords = MapHelper.createArray(this.minY, this.maxY, accuracy);
		
		
		// Java cannot create generic arrays, so a raw array is built and assigned to the typed
		// field.
		ArrayList[][] map = new ArrayList[this.Xcoords.length][this.Ycoords.length];
		this.map = map;
		
		// Every cell gets an empty list up front, so later loops call size() and iterate without
		// null checks.
		for (int x = 0; x < Xcoords.length; x++) {
			for (int y = 0; y < Ycoords.length; y++) {
				map[x][y] = new ArrayList<SingleBTS>();		
			}
		}
		
		for (int i = 0; i < gpsarray.length; i++) {
			this.add(gpsarray[i], btsarray[i]);
		}
		
	}

	
	
	
	
	
	/**
	 * Cell index comes from rounding, and no clamping is done, so the position must lie inside the
	 * map's bounds.
	 */
	public void add(GPScoordinate gps, SingleBTS bts){
		int x = searchBestX(gps.coord2);
		int y = searchBestY(gps.coord1);
		
		map[x][y].add(bts);
	}

	
	/**
	 * The same record objects are appended, not copies, so both lists then share them.
	 */
	public void add(GPScoordinate gps, ArrayList<SingleBTS> list){
		
		if(list==null){
			return;
		}
		
		int x = searchBestX(gps.coord2);
		int y = searchBestY(gps.coord1);
		
		map[x][y].addAll(list);
	}

	
	
	public void average(){
		for (int x = 0; x < Xcoords.length; x++) {
			for (int y = 0; y < Ycoords.length; y++) {

				// A null result leaves the cell as it was, which is what happens for cells that
				// had no measurement.
				SingleBTS[] content = ListBTS.content(map[x][y]);
				if(content!=null){
					map[x][y] = generateAveragedList(map[x][y], content);
				}
			}
		}
		
		// Distances are set after rebuilding because the rebuilt records are new objects with no
		// distance yet.
		calc_distances();
		this.isAveraged=true;

	
	}
	
	
	/*
	 * Distance of a particular fix to the base station tower.
	 */
	public void calc_distances(){
		for (int x = 0; x < Xcoords.length; x++) {
			for (int y = 0; y < Ycoords.length; y++) {
				for (int z = 0; z < map[x][y].size(); z++) {
					// Records whose ARFCN has no entry in btsnames get distance 0; the others get
					// the distance from the tower to the cell centre.
					SingleBTS corr = corrBTS(map[x][y].get(z));
					if(corr==null){
						map[x][y].get(z).distance=0;
					}else{
						GPScoordinate coord1 = corr.coordinate;
						GPScoordinate coord2 = getCoord(x,y);
						
						map[x][y].get(z).distance = Distance.calc(coord1, coord2);						
					}
				}

			}
		}
	}
	
	/**
	 * Linear search returning the first btsnames entry with the same ARFCN, or null if none
	 * matches.
	 */
	private SingleBTS corrBTS(SingleBTS mr){
		for (int i = 0; i < this.btsnames.length; i++) {
			if(mr.ARFCN==btsnames[i].ARFCN)return btsnames[i];
		}
		return null;	
	}
	
	/**
	 * Wraps the number in a temporary record with a placeholder name so the record-based lookup
	 * can be reused.
	 */
	private SingleBTS corrBTS(int arfcn){
		SingleBTS element = new SingleBTS(arfcn, "whatever");
		return corrBTS(element);
	}
	
	
	/**
	 * Builds the cell centre as a position, with the Y value as the 'N' part and the X value as
	 * the 'E' part.
	 */
	public GPScoordinate getCoord(int x, int y){
		return new GPScoordinate(null, Ycoords[y],'N',Xcoords[x],'E',true);
	}
	
	
	/**
	 * Copies every raw record into a list and returns whatever ListBTS.content makes of it.
	 */
	public SingleBTS[] getUniqueBTSlist(){
		ArrayList<SingleBTS> BTSlist = new ArrayList<SingleBTS>();
		for (int x = 0; x< this.btsarray.length; x++){
			BTSlist.add(this.btsarray[x]);
		}
		return ListBTS.content(BTSlist);
	}
	
	
	/**
	 * For each entry of content, a new record is created with that ARFCN and name, and every
	 * measurement in the cell is passed to its addBTSMeasure.
	 */
	private ArrayList<SingleBTS> generateAveragedList(ArrayList<SingleBTS> List, SingleBTS content[]){
		ArrayList<SingleBTS> output= new ArrayList<SingleBTS>();
		
		for (SingleBTS singleBTS : content) {
			SingleBTS current = new SingleBTS(singleBTS.ARFCN, singleBTS.name);
			for (SingleBTS measure : List) {
				current.addBTSMeasure(measure);
			} 
			output.add(current);
		}
		return output;		
	}
	
	/**
	 * Index is round((coord-minX)/accuracy); for example, minX 7.800, accuracy 0.001 and coord
	 * 7.8346 give 34.6, which rounds to 35.
	 */
	public int searchBestX(double coord){
		int found = (int)Math.round((coord-minX)/accuracy);
		
		if(found>Xcoords.length){
			System.out.println("gesucht nach: "+coord);
		}
		
		
		
		return found;
	}
	/**
	 * Same rounding on the north axis; values outside the bounds give indices outside map and are
	 * not caught here.
	 */
	public int searchBestY(double coord){
		return (int)Math.round((coord-minY)/accuracy);
	}

	
	/**
	 * Returns the live cell list, so changes to it change the map.
	 */
	public ArrayList<SingleBTS> getBTSList(GPScoordinate gps){
		int x = searchBestX(gps.coord2);
		int y = searchBestY(gps.coord1);
		return map[x][y];
	}
	
	
	public ArrayList<SingleBTS> getBTSList(double coordX, double coordY){
		int x = searchBestX(coordX);
		int y = searchBestY(coordY);
		return map[x][y];
	}
	
	/**
	 * Needs at least one raw record; an empty btsarray throws.
	 */
	public SingleBTS getFirstBTS(){
		return this.btsarray[0];
	}
	
	
    public SingleBTS[] content() {
        
    	// The cache is rebuilt whenever it is null or empty.
    	if(mapcontent==null||mapcontent.length==0){
    		this.mapcontent = ListBTS.content(Arrays.asList(btsarray));
    	}
    	return mapcontent;
    }

	public SingleBTS[] contentForeignBTS(){
		// Called for its side effect of filling mapcontent, which the loop below reads directly.
		this.content();
		LinkedList<SingleBTS> result = new LinkedList<SingleBTS>();
		for (int i = 0; i < mapcontent.length; i++) {
			if(!ListBTS.contains(Arrays.asList(btsnames),mapcontent[i])){
				result.add(mapcontent[i]);
			}
		}
		
		// An empty result is reported as null, not as an empty array; extrapolate checks for that.
		if(result == null || result.isEmpty()) return null;
		else return result.toArray(new SingleBTS[1]);
	}

	public SingleBTS getFirstBTSmatch(SingleBTS bts){
		for (SingleBTS element: this.btsarray){
			if(element.ARFCN == bts.ARFCN){
				return element;
			}
		}
		return null;
	}
	
	
	public boolean contains(SingleBTS bts){
		for (SingleBTS element: this.btsarray){
			if(element.ARFCN == bts.ARFCN){
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Writes IMSI.dat with one line for each matching record whose fullBTS flag is set.
	 */
	public void gnuPlotSignalStrength(int ARFCN, int phonecount) throws IOException{
    	int placecount=0;
		searchBestX( 7.834994);
		searchBestY( 48.012708);

		File output = new File(IMSI+".dat");
		FileWriter fw = new FileWriter(output); 
		fw.append("#Uplink, Mobile Phone: "+IMSI);
		fw.append("\r\n");
		fw.append("#x y min max variance");
		fw.append("\r\n");
		
		for (int x = 0; x < Xcoords.length; x++) {
			for (int y = 0; y < Ycoords.length; y++) {

				for (SingleBTS bts : map[x][y]){
					if(bts.ARFCN==ARFCN && bts.fullBTS){
						placecount += 1; 
						
						// Distance from a fixed reference point to the cell centre, which is the
						// first column.
						double distance = Distance.calc(48.012708, 7.834994, Ycoords[y], Xcoords[x]);
						
						// US locale forces '.' as the decimal separator; up to 15 fraction digits
						// are kept.
						NumberFormat nf = DecimalFormat.getInstance(Locale.US);
						nf.setMaximumFractionDigits(15);
						
						
						// Columns: distance, mean, minimum and maximum UL in mW, then the variance
						// in mW.
						fw.append(distance+" "+ nf.format(bts.getULmW()) +" "+ nf.format(bts.minULmW()) +" "+ nf.format(bts.maxULmW())+" "+bts.getVarianceULmW());
						fw.append("\r\n");
					}
				}
				
				
			}
		}
		

		
		
		fw.close();
    }
	
	public void gnuPlotDLAll(int[] arfcn, int distanceArfcn) throws IOException{
		// Uses the same file name as gnuPlotDeltaBTS, and FileWriter overwrites, so the later call
		// replaces the earlier file.
		File output = new File("delta"+IMSI+".dat");
		FileWriter fw = new FileWriter(output); 
		fw.append("#DL all BTS\r\n");
		

		String BTSs = "";
			
		for (int i : arfcn) {
			BTSs += "arfcn:"+Integer.toString(i)+" ";
		}
		
		
		fw.append("#Place "+BTSs+" 877UL 880UL "+"\r\n");
		
		for (int x = 0; x < Xcoords.length; x++) {
			for (int y = 0; y < Ycoords.length; y++) {
				if(map[x][y]!=null){
					if(!map[x][y].isEmpty()){
						
						// distanceArfcn must match an entry of btsnames, because its coordinate is
						// read without a null check.
						SingleBTS reference = corrBTS(distanceArfcn);
						
						
						fw.append(Double.toString(Distance.calc(reference.coordinate, getCoord(x, y)))+" "); 
						
						// Cell label x*Ycoords.length+y. For example, x=2 and y=5 with 40 rows
						// gives 85.
						fw.append(Integer.toString(x*Ycoords.length+y)+" ");
						

						
						// Each requested ARFCN yields a DL dB column, or NaN, so every row has the
						// same number of columns.
						for (int i : arfcn) {
							SingleBTS current = ListBTS.getARFCN(map[x][y], i);
							if(current != null){
								fw.append(Double.toString(current.getDldB())+" ");
							}
							else{
								fw.append("NaN ");
							}
						}
						
						// The UL columns are fixed to ARFCN 877 and 880; a UL value of 0 counts as
						// missing and is written as NaN.
						SingleBTS uplink = ListBTS.getARFCN(map[x][y], 877);
						
						if(uplink != null && uplink.getUldB()!= 0){
							fw.append(uplink.getUldB()+" ");
						}else{
							fw.append("NaN ");
						}
						
						uplink = ListBTS.getARFCN(map[x][y], 880);
						
						if(uplink != null && uplink.getUldB()!= 0){
							fw.append(uplink.getUldB()+" ");
						}else{
							fw.append("NaN ");
						}
						
						 
						

						
						fw.append("\r\n");
					}
				}
			}
		}
		fw.close();
		
	}
	
	/*
	 * This method should create a gnuplot datfile which contains the relative signalstrength of
	 * two different BTS towers accross the whole measured area. How much mW, dBm, ratio is between BTS 1 and BTS 2. 
	 * 
	 */
	
	public void gnuPlotDeltaBTS(int ARFCN1, int ARFCN2) throws IOException{

		
		File output = new File("delta"+IMSI+".dat");
		FileWriter fw = new FileWriter(output); 
		fw.append("# Delta between BTS "+ARFCN1+" and "+ ARFCN2 +" in dBm and mW"+"\r\n");
		fw.append("# Delta(dBm) Delta(mW) Ratio(dBm) Ratio(mW) DL:"+ARFCN1+" DL:"+ARFCN2+" Delta(strict_dBm) Ratio(strict_dBm) Carrier_Ratio(to 101 dB) "+"\r\n");
		
		SingleBTS bts1 = null, bts2 = null;
		
		
		for (int x = 0; x < Xcoords.length; x++) {
			for (int y = 0; y < Ycoords.length; y++) {
				
				// Reset for each cell so that a record found in an earlier cell cannot be paired
				// with this one.
				bts1 = null;
				bts2 = null;
				// If a cell holds several records for the same ARFCN, the last one wins.
				for (SingleBTS bts : map[x][y]) {
					if(bts.ARFCN == ARFCN1){
						bts1 = bts;
					}
					if(bts.ARFCN == ARFCN2){
						bts2 = bts;
					}
				}
				
				// Only cells with both towers produce a row.
				if(bts1!=null && bts2!=null){
					// The last column is 10*log10(mW2/mW1). For example, 0.002 mW against 0.001 mW
					// gives about 3.01.
					fw.append(bts1.getDldB()-bts2.getDldB()+" "+(bts1.getDLmW()-bts2.getDLmW())+" "+bts1.getDldB()/bts2.getDldB()+" "+bts1.getDLmW()/bts2.getDLmW()+" "+bts1.getDldB()+" "+bts2.getDldB()+" "+(bts1.getStrictDLdBAverage()-bts2.getStrictDLdBAverage())+" "+(bts1.getStrictDLdBAverage()/bts2.getStrictDLdBAverage())+" "+10*Math.log10(bts2.getDLmW()/bts1.getDLmW())+"\r\n");
				}
				
				
				
			}
		}
		
		fw.close();
		
	}
	
	
	
	/**
	 * Outlier filtering is left to each record; this only visits every record in every cell.
	 */
	public void removeOutlier(){
		
		/*
		 * durchgehen und filtern
		 */
		for (int x = 0; x < Xcoords.length; x++) {
			for (int y = 0; y < Ycoords.length; y++) {

				for (int z = 0; z < map[x][y].size(); z++) {
					map[x][y].get(z).removeOutlier();
				}
				
			}
		}

	}
	
	/**
	 * Distance between cells (x1,y1) and (x2,y2). The parameters come in the order x1, x2, y1, y2.
	 */
	public double getDistance(int x1, int x2, int y1, int y2){
		return Distance.calc(Ycoords[y1], Xcoords[x1], Ycoords[y2], Xcoords[x2]);
		
	}
	
	/**
	 * Runs in two passes over interior cells at least size cells from each edge. It returns false
	 * in every case.
	 */
	public boolean extrapolate(int size){
		
		this.matrixsize=size;
		
		for (SingleBTS extrapolateThis : btsnames){	
			// For the second pass, size must be at least 2: extrapolateForeignDL reads x+2 and
			// y-2, and with size 2 and 10 columns x runs 2..7, so x+2 stays within 9.
			for (int x = size; x < Xcoords.length - size; x++) {	
				for (int y = size; y < Ycoords.length - size; y++) {
					checkAndDoExtrapolation(x, y, extrapolateThis);
				}
			}			
		}
		
		// Appends false to the interpolated history of every record between the local-tower pass
		// and the foreign-tower pass.
		unsetInterpolated();
		SingleBTS[] foreignBTS = contentForeignBTS();
		if(foreignBTS != null){
			for (SingleBTS extrapolateThis : foreignBTS){	
				for (int x = size; x < Xcoords.length - size; x++) {	
					for (int y = size; y < Ycoords.length - size; y++) {
						extrapolateForeignDL (x, y, extrapolateThis);
					}
				}			
			}
		}
				
		return false;		
	}
	
	private enum directions{
		UP,
		DOWN,
		LEFT,
		RIGHT,
		UPLEFT,
		UPRIGHT,
		DOWNRIGHT,
		DOWNLEFT,
		LEFTRIGHT,
		UPDOWN
	}
	
	/**
	 * For each direction, the two nearest cells along that line supply the values that are
	 * averaged into this cell. Directions without a case supply nothing.
	 */
	private void extrapolateForeignDL(int x, int y, SingleBTS extrapolateThis) {
		
		SingleBTS bts1 = null, bts2 = null;
		
		for (int i = 0; i < directions.values().length; i++) {
			// Each handled direction calls insertForeignBTS in turn, so one cell may be updated by
			// several directions.
			directions direction = directions.values()[i];
			
			switch (direction) {
			case UP:
				// UP steps along +x, DOWN along -x, LEFT along -y and RIGHT along +y.
				bts1 = ListBTS.getARFCN(this.map[x + 1][y], extrapolateThis);
				bts2 = ListBTS.getARFCN(this.map[x + 2][y], extrapolateThis);
				break;
			case DOWN:
				bts1 = ListBTS.getARFCN(this.map[x - 1][y], extrapolateThis);
				bts2 = ListBTS.getARFCN(this.map[x - 2][y], extrapolateThis);
				break;
				
			case LEFT:
				bts1 = ListBTS.getARFCN(this.map[x][y - 1], extrapolateThis);
				bts2 = ListBTS.getARFCN(this.map[x][y - 2], extrapolateThis);
				break;
		
			case RIGHT:
				bts1 = ListBTS.getARFCN(this.map[x][y + 1], extrapolateThis);
				bts2 = ListBTS.getARFCN(this.map[x][y + 2], extrapolateThis);
				break;
				
			case UPLEFT:
				
				bts1 = ListBTS.getARFCN(this.map[x + 1][y - 1], extrapolateThis);
				bts2 = ListBTS.getARFCN(this.map[x + 2][y - 2], extrapolateThis);
				break;

			default:
				continue;
			}
			
			insertForeignBTS(x, y, bts1, bts2, extrapolateThis);
			
		}
		
		
		
		
		
	}




	/**
	 * Adds or updates the record for extrapolateThis in cell (x,y), using the average DL of two
	 * neighbouring records.
	 */
	private void insertForeignBTS(int x, int y, SingleBTS bts1, SingleBTS bts2,
			SingleBTS extrapolateThis) {
		
		// Both neighbours must have a record for this ARFCN, or the cell is left unchanged.
		if(bts1==null || bts2==null) return;
		SingleBTS update = null;
		
		// A record that is not interpolated is never overwritten. An interpolated one is taken out
		// and updated, so later directions add more DL values to the same record.
		if(ListBTS.contains(map[x][y], extrapolateThis)){
			if(!ListBTS.getARFCN(map[x][y], extrapolateThis).isInterpolated()) return;
			
			update = ListBTS.removeARFCN(map[x][y], extrapolateThis);
		}
		else{
			update = new SingleBTS(extrapolateThis.ARFCN, extrapolateThis.name);
		}

		
		
		
		update.interpolated.add(true);
		
		//average
		double DL = bts1.getDldB()+bts2.getDldB();
		DL = DL/2;
		
		
		//todo: check for errors
		update.addDl(DL);
		

		// The record is re-added at the end of the cell list.
		map[x][y].add(update);
	}
	
	
	private void unsetInterpolated(){
		
		for (int x = 0; x < map.length; x++) {
			// Uses the first column's length for every row, which holds because the constructor
			// builds a full rectangle.
			for (int y = 0; y < map[0].length; y++) {
				for (int z = 0; z < map[x][y].size(); z++) {
					map[x][y].get(z).interpolated.add(false);
				}
			}
		}
		
	}

	
	/**
	 * Interpolated records count as measurements too, once extrapolation has added them.
	 */
	public boolean hasAMeasurement(int x, int y){
		return (map[x][y]!=null) && !map[x][y].isEmpty();
	}
	
	
	public boolean[][] getAllocation(){

		boolean[][] result = new boolean[this.Xcoords.length][this.Ycoords.length];
		for (int x = 0; x < Xcoords.length; x++) {
			for (int y = 0; y < Ycoords.length; y++) {
				result[x][y] = hasAMeasurement(x,y);
			}
		}
		
		return result;
	}
	
	
	/**
	 * Counts the cells for which hasAMeasurement is true.
	 */
	public long countTilesWMeasures(){
		boolean[][] allocation = getAllocation();
		long count = 0;
		
		for (int x = 0; x < Xcoords.length; x++) {
			for (int y = 0; y < Ycoords.length; y++) {
				if(allocation[x][y]) count++;
			}
		}
		
		return count;
	}
	
	/**
	 * A cell with a record for this tower gets only a UL estimate, and only when it has no UL yet.
	 * A cell without one gets a whole new DL-based record.
	 */
	private void checkAndDoExtrapolation(int x, int y, SingleBTS extrapolateThis){
		
		if(ListBTS.contains(map[x][y], extrapolateThis)){
			
			if(ListBTS.containsUL(map[x][y],extrapolateThis)) return;
			//only extrapolate if necessary, no UL measure present
			tryExtrapolateUL(x, y, extrapolateThis);	
		}
		else{
			tryExtrapolateDL(x, y, extrapolateThis);				
		}
		
		
		
	}
	



	private boolean tryExtrapolateUL(int x, int y, SingleBTS extrapolateThis) {
		

		// Foreign towers are skipped because the distance below needs the tower's coordinate.
		if(isForeign(extrapolateThis)) return false;
		
		// Distance from the tower to this cell's centre, which is the x value for the log fit.
		double xval = Distance.calc(extrapolateThis.coordinate, this.getCoord(x, y));

		 ArrayList<SingleBTS> surrounding = getSurrounding(x, y, matrixsize, extrapolateThis);
		 
		 
		 
		 
		
		// No usable neighbours means no estimate, and the cell stays as it is.
		if(surrounding == null || surrounding.isEmpty()) return false;
		
		SingleBTS extrapolated = Extrapolate.extrapolateLogUL(surrounding,xval ,extrapolateThis, 49);
		
		if(extrapolated==null) return false;
		
		// The existing record is taken out, given the estimated UL, marked interpolated and its
		// distance, and put back at the end.
		SingleBTS element = ListBTS.removeARFCN(map[x][y], extrapolateThis);
		
		
		
		element.addUl(extrapolated.getUldB());
		element.interpolated.add(true);
		element.distance = xval;
		map[x][y].add(element);
		
		
		return true;
	}




	private boolean tryExtrapolateDL(int x, int y, SingleBTS extrapolateThis) {
		
		
		// Unlike the UL path, the neighbour list goes to extrapolateLogDL without an empty check.
		// A null result means nothing is added.
		double xval = Distance.calc(extrapolateThis.coordinate, this.getCoord(x, y));
		
		ArrayList<SingleBTS> surrounding = getSurrounding(x, y, matrixsize, extrapolateThis);
		
		SingleBTS extrapolated = Extrapolate.extrapolateLogDL(surrounding,xval,extrapolateThis, 44);
		
		if(extrapolated!=null){
			extrapolated.distance = xval;
			extrapolated.interpolated.add(true);
			map[x][y].add(extrapolated);
		}else{
			return false;
		}
		
		
		return true;
	}
	


	
	/**
	 * Window of (size-1)/2 cells in each direction. For example, size 5 gives offsets -2..2, which
	 * is 25 cells, cut only at the array's edges. Entries that
	 * are newly interpolated are left out, so estimates from the current pass do not feed further
	 * estimates.
	 */
	private ArrayList<SingleBTS> getSurrounding(int x, int y, int size, SingleBTS extrapolateThis) {
		int max = (size-1)/2;
		ArrayList<SingleBTS> list = new ArrayList<SingleBTS>();
		
		
		int max_x = map.length;
		int max_y = map[0].length;
		
		for (int i = -max; i <= max; i++) {
			for (int j = -max; j <= max; j++) {
				if(x+i>=0 && x+i< max_x && y+j>=0 && y+j< max_y){
					
					for(SingleBTS element : map[x+i][y+j]){
						
						if(element.ARFCN==extrapolateThis.ARFCN){
							if(!element.newlyInterpolated())
							list.add(element);
						}
					}
					
				}
			}
		}
		
		// Nulls are stripped before returning the list.
		return ListBTS.removeNullElements(list);
	}
	
	
	/**
	 * True when no btsnames entry matches, according to ListBTS.contains.
	 */
	public boolean isForeign(SingleBTS arfcn){
		return !ListBTS.contains(Arrays.asList(this.btsnames), arfcn);
	}
	
	
	
	
	
	//Find everything _roughly_ is correct!
	public ArrayList<GPScoordinate> find(List<SingleBTS> MRlist, double thresholddBm){
		
		// Returns null, not an empty list, when the map has not been averaged.
		if(!isAveraged){
			System.out.println("Needs Average first!");
			return null;
		}
		
		LinkedList<GPScoordinate> result = new LinkedList<GPScoordinate>();
		Iterator<SingleBTS> itr = MRlist.iterator();
		
		
		while(itr.hasNext()){

			SingleBTS MR = itr.next();
			result.addAll(find(MR,thresholddBm));
		}
		
		
		return new ArrayList<GPScoordinate>(result);
		
		
		
	}
	
	/**
	 * For each cell that has a record for MR's ARFCN, its centre is added when MR's DL lies
	 * strictly within the threshold of that record's DL, and added again when UL does.
	 */
	public ArrayList<GPScoordinate> find(SingleBTS MR, double thresholddBm){
	
		LinkedList<GPScoordinate> result = new LinkedList<GPScoordinate>();
		
		for (int x = 0; x < Xcoords.length; x++) {
			for (int y = 0; y < Ycoords.length; y++) {
				
				
				if(ListBTS.contains(map[x][y], MR)){

					SingleBTS reference = ListBTS.getARFCN(map[x][y], MR);
				
					
					
					
					//Check Downlink
					if(reference.getDldB()+thresholddBm > MR.getDldB() && MR.getDldB() > reference.getDldB()-thresholddBm){
						result.add(getCoord(x,y));
					}
					
					//Check Uplink
					reference = ListBTS.getARFCN(map[x][y], MR);
					if(reference.getUldB()+thresholddBm > MR.getUldB() && MR.getUldB() > reference.getUldB()-thresholddBm){
						result.add(getCoord(x,y));
					}
				}
			}
		}
		
		
		return new ArrayList<GPScoordinate>(result);
	}

	
	
	/**
	 * Each cell of map2 is placed by its centre onto this grid, so map2's centres must lie within
	 * this map's bounds; average() runs after each cell.
	 */
	public void merge(final GSMMap map2){
		for (int x = 0; x < map2.Xcoords.length; x++) {
			for (int y = 0; y < map2.Ycoords.length; y++) {
				this.add(map2.getCoord(x, y), map2.map[x][y]);
				this.average();
			}
		}
	

		
	}
	
	
	
	
















	/**
	 * Draws one translucent square per cell for the chosen ARFCN and mode, with the mode name at
	 * the top left.
	 */
	@Override
	public void paint(Graphics2D g, JXMapViewer OSmap, int w, int h) {
		
		
		
		// Works on a copy of the Graphics object so the translate and colours do not leak to other
		// painters; the copy is disposed at the end.
		g = (Graphics2D) g.create();
		g.setColor(Color.BLACK);
		g.drawString(whatToPaint.toString(), 50, 30);
		
		Rectangle rect = OSmap.getViewportBounds();
		
	    
		// geoToPixel returns world pixel positions, so shifting by the viewport origin puts them
		// in view coordinates.
		g.translate(-rect.x, -rect.y);
		
		for (int x = 0; x < Xcoords.length; x++) {
			for (int y = 0; y < Ycoords.length; y++) {
				
				// indexToPaint must be below content().length, or this lookup throws.
				SingleBTS current = ListBTS.getARFCN(map[x][y], content()[this.indexToPaint]);
				
				
				
				// Cells without the selected record are skipped, except in the two overall modes,
				// which look up ARFCN 880 and 877 themselves.
				if(current==null && !(this.whatToPaint == PaintEnum.OverallCoverageDL || this.whatToPaint == PaintEnum.OverallCoverageBER)){
					continue;
				}
				
				
				double coordX = Xcoords[x];
				double coordY = Ycoords[y];
				
				Polygon OSMPoly = new Polygon();
				
				//Polygon
				GeoPosition pos1 = new GeoPosition(coordY-accuracy/2, coordX+accuracy/2);
				GeoPosition pos2 = new GeoPosition(coordY+accuracy/2, coordX+accuracy/2);
				GeoPosition pos3 = new GeoPosition(coordY+accuracy/2, coordX-accuracy/2);
				GeoPosition pos4 = new GeoPosition(coordY-accuracy/2, coordX-accuracy/2);
				
				
				Point2D pt1 = OSmap.getTileFactory().geoToPixel(pos1, OSmap.getZoom());
				Point2D pt2 = OSmap.getTileFactory().geoToPixel(pos2, OSmap.getZoom());
				Point2D pt3 = OSmap.getTileFactory().geoToPixel(pos3, OSmap.getZoom());
				Point2D pt4 = OSmap.getTileFactory().geoToPixel(pos4, OSmap.getZoom());
				
				
				
				
				OSMPoly.addPoint((int)pt1.getX(), (int)pt1.getY());
				OSMPoly.addPoint((int)pt2.getX(), (int)pt2.getY());
				OSMPoly.addPoint((int)pt3.getX(), (int)pt3.getY());
				OSMPoly.addPoint((int)pt4.getX(), (int)pt4.getY());
				
				
				
				
				Color color = null;
				
					if(whatToPaint == PaintEnum.DL){
						color = getColordB((int)current.getDldB());	
					}else if(whatToPaint == PaintEnum.UL){
						// A UL value of 0 is treated as no UL measurement, and the cell is left
						// unpainted.
						if(current.getUldB()==0) continue;
						color = getColordB((int)current.getUldB());
					}else if(whatToPaint == PaintEnum.DLexpected){
						color = getColordB((int)current.getStrictDLdBAverage());
					}else if(whatToPaint == PaintEnum.variance){
						color = getColorStd(current.getTrueVarianceDLdB());
					}else if (whatToPaint == PaintEnum.BERSubUL){
						// Cells with no sub-quality values, or a negative average, are not
						// painted.
						if(current.ulQsub.isEmpty() || current.getULQsub()<0) continue;
						color = getColorBER(current.getULQsub());
					}else if (whatToPaint == PaintEnum.BERSubDL){
						if(current.dlQsub.isEmpty() || current.getDLQsub()<0) continue;
						color = getColorBER(current.getDLQsub());
					}else if (whatToPaint == PaintEnum.OverallCoverageDL){
						if(!this.hasAMeasurement(x, y)) continue;
						
						SingleBTS bts1 = ListBTS.getARFCN(map[x][y], 880);
						SingleBTS bts2 = ListBTS.getARFCN(map[x][y], 877);
						
						if(bts1 != null && bts2 != null){
							// The stronger of the two strict DL averages decides the colour; if
							// only one tower is present, its value is used.
							color = getColordB((int) Math.max(bts1.getStrictDLdBAverage(), bts2.getStrictDLdBAverage()));
						}else if(bts2 != null){
							color = getColordB((int) bts2.getStrictDLdBAverage());
						}else if(bts1!=null){
							color = getColordB((int) bts1.getStrictDLdBAverage());
						}
					}
					else if (whatToPaint == PaintEnum.OverallCoverageBER){
						if(!this.hasAMeasurement(x, y)) continue;
						
						SingleBTS bts1 = ListBTS.getARFCN(map[x][y], 880);
						SingleBTS bts2 = ListBTS.getARFCN(map[x][y], 877);
						if(bts1 != null && bts2 != null){
							// The quality is cut to an int before colouring, so 3.9 is coloured as
							// 3.
							color = getColorBER((int) Math.max(bts1.getULQsub(), bts2.getULQsub()));
						}else if(bts2 != null){
							color = getColorBER((int) bts2.getULQsub());
						}else if(bts1!=null){
							color = getColorBER((int) bts1.getULQsub());
						}
					}					

					
					// color stays null when neither 880 nor 877 is present in an overall mode, and
					// such cells are not filled.
					if(color!=null){
						g.setColor(color);
					}
				
					if(color!=null){
					g.fill(OSMPoly);
					}
				
				try{
					if(current.isInterpolated()){
	
					}
					
				}
				catch(NullPointerException e){
					
				}
					
			}
		}
		
		g.dispose();
	}
    
	
	
	
	/**
	 * Scale from green at 0 through yellow at 3.5 to red at 7 and above. For example, 1.75 gives
	 * red 127, and 5.25 gives green 128.
	 */
	private Color getColorBER(double quality){
		int green = 0;
		int red = 0;
		if(quality<3.5){
			green = 255;
			red = (int)(255 * (quality/3.5));
		}else {
			red = 255;
			green = 255 - (int)(255 * ((quality-3.5)/3.5));
			if(green<0) green=0;
		}
		
		// A negative quality makes red negative, and then no colour is returned.
		if(green < 0 || red < 0) return null;
		
		if(green> 255) green=255;
		if(red> 255) red=255;
		
		
		if(quality>20){
			System.out.println("Brakepoiint");
		}
		
		// Alpha 185 keeps the map visible under the squares.
		return new Color(red,green,0,185);
	}
	
	
	
	/**
	 * Above -75 the colour fades from yellow towards green. For example, -60 gives red 121, and
	 * from about -47 it is full green. At -75
	 * and below it fades towards red. For example, -90 gives green 140, and -110 and below give
	 * green 0.
	 */
	Color getColordB(int strength){
		int green = 0;
		int red = 0;
		
		if(strength>-75){
			green = 255;
			red = 256-Math.abs(9*(-75-strength));
		}
		else {
			red = 255;
			green = Math.max(0, 7*(110+strength)); 
		}
		
		if(green>255||red>255){
			System.out.println("Zu groß bei strength= "+strength+",Rot: "+red+"Grün: "+green);
		}
		
		
		if(green> 255) green=255;
		if(red> 255) red=255;
		if(red< 0) red=0;
		
		return new Color(red,green,0,185);
	}
	/**
	 * Takes the square root first, then uses the same 3.5 midpoint scale as getColorBER. For
	 * example, variance 4 gives std 2 and red 145.
	 */
	private Color getColorStd(double var){
		
		double std= Math.sqrt(var);
		
		int green = 0;
		int red = 0;
		
			if(std<3.5){
				
				green = 255;
				red = (int)(255 * (std/3.5));
			}else {
				red = 255;
				green = 255 - (int)(255 * ((std-3.5)/3.5));
				if(green<0) green=0;
			}
			
			if(green> 255) green=255;
			if(red> 255) red=255;
			
			
			if(var>20){
				System.out.println("Brakepoiint");
			}
			
			return new Color(red,green,0,185);
	}
	
	
	
	/**
	 * Same green-to-red scale applied to the variance itself, with the midpoint at 25. For
	 * example, 12.5 gives red 127.
	 */
	private Color getColorVar(double var){
		double middle = 25;
		
		
		int green = 0;
		int red = 0;
		if(var<middle){
			green = 255;
			red = (int)(255 * (var/middle));
		}else {
			red = 255;
			green = 255 - (int)(255 * ((var-middle)/middle));
			if(green<0) green=0;
		}
		
		
		if(green> 255) green=255;
		if(red> 255) red=255;
		
		return new Color(red,green,0,185);
	}
	
	
	
	
}
