/*
 * Builds a KML document in memory and writes it to the path in file, which also names the
 * document. For each BTS from map.content() it opens a folder and scans every grid cell by x and y
 * index. Each cell where ListBTS.getARFCN finds an entry gets a placemark: a square of side
 * map.accuracy centred on the cell's Xcoords and Ycoords values, coloured through map.getColordB,
 * with the cell's levels in its description.
 */
package DataStructure;

import helper.ListBTS;

import java.awt.Color;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;

/**
 * Writes a GSMMap as a KML document: a folder per BTS of the map, and in it a placemark per cell
 * that holds the BTS, the cell's square coloured by its DL level.
 */
public class GoogleOut {
	private GSMMap map;
	private String file;

	public GoogleOut(GSMMap map, String file){
		this.map = map;
		this.file = file;
	}

	public void write() throws IOException{
		StringBuilder kml = new StringBuilder();
		kml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<kml xmlns=\"http://www.opengis.net/kml/2.2\">\n<Document><name>")
			.append(file).append("</name>\n");
		for (SingleBTS bts : map.content()) {
			kml.append("<Folder><name>").append(bts.ARFCN).append(' ').append(bts.name).append("</name>\n");
			for (int x = 0; x < map.Xcoords.length; x++) {
				for (int y = 0; y < map.Ycoords.length; y++) {
					SingleBTS cell = ListBTS.getARFCN(map.map[x][y], bts);
					if(cell != null) placemark(kml, x, y, cell);
				}
			}
			kml.append("</Folder>\n");
		}
		kml.append("</Document>\n</kml>\n");
		// The file is opened only after the whole document is built, so an exception while
		// building leaves an existing file as it was.
		FileWriter fw = new FileWriter(file);
		fw.write(kml.toString());
		fw.close();
	}

	private void placemark(StringBuilder kml, int x, int y, SingleBTS cell){
		// getDldB is the mW-averaged DL in dBm, cut toward zero before the colour lookup: -70.6
		// becomes -70.
		Color color = map.getColordB((int) cell.getDldB());
		// x indexes longitude and y latitude, so KML's lon,lat order follows directly.
		double half = map.accuracy / 2, lon = map.Xcoords[x], lat = map.Ycoords[y];
		// Locale.US forces a dot as the decimal separator, which KML needs whatever the default
		// locale.
		kml.append(String.format(Locale.US, "<Placemark><name>%d,%d</name><description>DL %.1f dBm, strict DL %.1f dBm, "
				+ "DL variance %.2f, UL %.1f dBm, distance %.3f km, interpolated %b</description>\n",
				x, y, cell.getDldB(), cell.getStrictDLdBAverage(), cell.getTrueVarianceDLdB(), cell.getUldB(), cell.distance, cell.isInterpolated()));
		// KML colours are aabbggrr.
		kml.append(String.format("<Style><PolyStyle><color>%02x%02x%02x%02x</color></PolyStyle></Style>\n",
				color.getAlpha(), color.getBlue(), color.getGreen(), color.getRed()));
		kml.append("<Polygon><outerBoundaryIs><LinearRing><coordinates>");
		// Five corners, the last equal to the first, because a KML LinearRing must be closed.
		double[][] corners = {{-half, -half}, {half, -half}, {half, half}, {-half, half}, {-half, -half}};
		for (double[] corner : corners) {
			kml.append(String.format(Locale.US, "%.7f,%.7f,0 ", lon + corner[0], lat + corner[1]));
		}
		kml.append("</coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark>\n");
	}
}
