package lookup;

import DataStructure.GPScoordinate;

/**
 * A coordinate that a search found, with how well it matched.
 */
public class ScoreElement implements Comparable<ScoreElement>
{
	public GPScoordinate gps;
	public double occurrence = 0;

	public ScoreElement(GPScoordinate gps)
	{
		this.gps = gps;
	}

	/**
	 * counts one when place is the same position as gps
	 */
	public void inc_occurence(GPScoordinate place)
	{
		if (gps.equals(place))
			occurrence++;
	}

	public int compareTo(ScoreElement other)
	{
		return Double.compare(occurrence, other.occurrence);
	}

	public String toString()
	{
		return gps + " score: " + occurrence;
	}
}
