package lookup;

import DataStructure.GPScoordinate;
import DataStructure.GSMMap;
import DataStructure.SingleBTS;

import helper.ListBTS;

import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

/**
 * One dimensional lookup table of one BTS: the cell centres of the map by their whole dBm level,
 * one table for the DL and one for the UL.
 */
public class BTSLut implements ILut
{
	private int arfcn;
	private int dlTolerance, ulTolerance;
	private TreeMap<Integer, LinkedList<GPScoordinate>> dlTable = new TreeMap<Integer, LinkedList<GPScoordinate>>();
	private TreeMap<Integer, LinkedList<GPScoordinate>> ulTable = new TreeMap<Integer, LinkedList<GPScoordinate>>();

	public BTSLut(int arfcn, GSMMap map, int dlTolerance, int ulTolerance)
	{
		this.arfcn = arfcn;
		this.dlTolerance = dlTolerance;
		this.ulTolerance = ulTolerance;
		for (int x = 0; x < map.Xcoords.length; x++)
		{
			for (int y = 0; y < map.Ycoords.length; y++)
			{
				SingleBTS cell = ListBTS.getARFCN(map.map[x][y], arfcn);
				if (cell == null)
					continue;
				put(dlTable, cell.getDldB(), map.getCoord(x, y));
				// a UL of 0 is no measurement
				if (cell.getUldB() != 0)
					put(ulTable, cell.getUldB(), map.getCoord(x, y));
			}
		}
	}

	private static void put(TreeMap<Integer, LinkedList<GPScoordinate>> table, double level, GPScoordinate coord)
	{
		if (Double.isInfinite(level) || Double.isNaN(level))
			return;
		int index = (int) Math.round(level);
		if (!table.containsKey(index))
			table.put(index, new LinkedList<GPScoordinate>());
		table.get(index).add(coord);
	}

	/**
	 * for each entry of MR with this ARFCN, the coordinates whose DL lies within the DL tolerance
	 * of the entry's DL, and those whose UL lies within the UL tolerance of its UL (if it has one)
	 */
	public LinkedList<GPScoordinate> get(List<SingleBTS> MR)
	{
		LinkedList<GPScoordinate> result = new LinkedList<GPScoordinate>();
		for (SingleBTS entry : MR)
		{
			if (entry.ARFCN != arfcn)
				continue;
			addWithin(result, dlTable, entry.getDldB(), dlTolerance);
			if (entry.getUldB() != 0)
				addWithin(result, ulTable, entry.getUldB(), ulTolerance);
		}
		return result;
	}

	private static void addWithin(LinkedList<GPScoordinate> result, TreeMap<Integer, LinkedList<GPScoordinate>> table, double level, int tolerance)
	{
		int from = (int) Math.ceil(level - tolerance);
		int to = (int) Math.floor(level + tolerance);
		if (from > to)
			return;
		for (LinkedList<GPScoordinate> coords : table.subMap(from, true, to, true).values())
			result.addAll(coords);
	}
}
