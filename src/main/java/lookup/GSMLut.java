package lookup;

import DataStructure.GPScoordinate;
import DataStructure.GSMMap;
import DataStructure.SingleBTS;

import helper.ListGPS;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class GSMLut 
{
	private GSMMap map;
	private SingleBTS[] content;

	/**
	 * One lookup per unique BTS of the map, in the order getUniqueBTSlist returns them.
	 */
	private ArrayList<ILut> lookups = new ArrayList<ILut>();

	//linked list as return value for better removal capabilities

	public GSMLut(GSMMap map) 
	{
		this.map = map;
		content = map.getUniqueBTSlist();
		for (SingleBTS current : content)
		{
			// Every lookup is built from the same map with the same two parameters, 20 and 20.
			lookups.add(new BTSLut(current.ARFCN, map, 20, 20));
		}
	}

	/**
	 * finds and returns a list of GPScoordinates which match a List of
	 * measurement report
	 * 
	 * @param MR
	 * @return
	 */
	public LinkedList<GPScoordinate> find(List<SingleBTS> MR) 
	{
		LinkedList<GPScoordinate> set = new LinkedList<GPScoordinate>();
		for (ILut lut:lookups)
		{
			// Results from all lookups are concatenated without removing duplicates. A coordinate
			// appears once for each lookup that returns it.
			set.addAll(lut.get(MR));
		}
		return set;
	}

	/**
	 * creates score elements for the unique GPS-coordinates found in the
	 * result set of the lookup for a measurement report
	 * 
	 * @param MR
	 * @return one score element per unique coordinate, with how often the lookup found it; empty
	 *         when the lookup found none
	 */
	public LinkedList<ScoreElement> findWithScore(List<SingleBTS> MR) 
	{
		LinkedList<GPScoordinate> resultset = this.find(MR);
		GPScoordinate[] unique = ListGPS.content(resultset);
		if (unique == null)
			return new LinkedList<ScoreElement>();
		ArrayList<ScoreElement> scores = new ArrayList<ScoreElement>(
				unique.length);
		for (GPScoordinate coord : unique)
		{
			scores.add(new ScoreElement(coord));
		}
		for (int i = 0; i < scores.size(); i++)
		{
			ListIterator<GPScoordinate> itr = resultset.listIterator();
			while (itr.hasNext())
			{
				scores.get(i).inc_occurence(itr.next());
			}
		}
		return new LinkedList<ScoreElement>(scores);
	}
}
