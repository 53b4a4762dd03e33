package lookup;

import DataStructure.GPScoordinate;
import DataStructure.SingleBTS;

import java.util.LinkedList;
import java.util.List;

/**
 * A lookup table: the coordinates that match a measurement report.
 */
public interface ILut
{
	public LinkedList<GPScoordinate> get(List<SingleBTS> MR);
}
