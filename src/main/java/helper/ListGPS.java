package helper;

import DataStructure.GPScoordinate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Static helpers over GPScoordinate lists. Equality goes through GPScoordinate.equals; similarity
 * goes through Distance.calc.
 */
public class ListGPS
{
	
	/**intersects two lists and returns a list of coordinates which are present in both input list
	 * param list1
	 * param list2
	 * param threshold is the maximum distance (in meters) for the similarity-check of two
	 * coordinates; 0 checks for equality
	 * @return GPS coordinate list which consists of all 
	 * similar elements in list1 and list2 and all elements exactly once
	 */
	public static LinkedList<GPScoordinate> intersect(
			LinkedList<GPScoordinate> list1, 
			LinkedList<GPScoordinate> list2, int threshold)
	{
		LinkedList<GPScoordinate> result = new LinkedList<GPScoordinate>();
		// A null input gives an empty list, not null.
		if(list1==null||list2==null)
			return result;
		// Threshold 0 cannot use getSimilarValues, because its strict "<" against 0 would accept
		// no non-negative distance. Exact equality is used instead, and the result keeps each
		// coordinate once.
		if(threshold==0)
		{
			//TODO optimize complexity
			for(GPScoordinate element1: list1)
				if(contains(list2, element1)&&!contains(result, element1))
					result.add(element1);
			return result;
		}
		for(GPScoordinate element1: list1)
			result.addAll(getSimilarValues(list2, element1, threshold));
		// When nothing is similar, removeNullElements and then content both yield null, so this
		// branch returns null rather than an empty list.
		result = removeNullElements(result);
		GPScoordinate[] resultarray = content(result);
		result = new LinkedList<GPScoordinate>();
		if(resultarray==null)
			return null;
		for(int i=0;i<resultarray.length;i++)
			result.add(resultarray[i]);
		return result;
	}
	
	/**searches in list for similar elements to in point with a maximum distance(in meters) of threshold
	 * @param list
	 * @param point
	 * @param threshold
	 * @return GPS coordinate list which consists only of similar values
	 */
	public static LinkedList<GPScoordinate> getSimilarValues(
			LinkedList<GPScoordinate> list, GPScoordinate point, int threshold)
	{
		if(list==null||list.isEmpty() || point==null)
			return new LinkedList<GPScoordinate>();
		else
		{
			LinkedList<GPScoordinate> result = new LinkedList<GPScoordinate>();
			for(GPScoordinate element: list)
				if(Distance.calc(point, element)*1000<threshold)
					if(!contains(result, element))
						result.add(element);
			return result;
		}
	}
	
	/**if a linked list contains only one BTS, the BTS itself will be returned. If there are two
	 * or more BTSs in List the method will return an array which contains all GPScoordinates which 
	 * are present in all list elements, else it returns null
	 * @param nestedlist
	 * @return if only one BTS was given back, it itself will be returned. Else an array of
	 * GPScoordinates and their intersection of lists (if any matches were found) and
	 * null if no matches exactly matched
	 */
	public static LinkedList<GPScoordinate> intersect(
			LinkedList<LinkedList<GPScoordinate>> nestedlist)
	{
		LinkedList<GPScoordinate> result = new LinkedList<GPScoordinate>();
		if(nestedlist.isEmpty())
			return null;
		else if(nestedlist.size()==1)
			return nestedlist.getFirst();
		// Nulls are stripped from the first and last child before the first pairwise intersection.
		// A child that was only nulls becomes null, which the pairwise intersect turns into an
		// empty list.
		nestedlist.add(removeNullElements(nestedlist.removeLast()));
		nestedlist.addFirst(removeNullElements(nestedlist.removeFirst()));
		// The caller's nested list is consumed. Every child is removed as it is intersected, so
		// nestedlist ends up empty.
		result.addAll(intersect(nestedlist.removeFirst(), nestedlist.removeLast(),0));
		while(!nestedlist.isEmpty())
		{
			nestedlist.addFirst(removeNullElements(nestedlist.removeFirst()));
			result = intersect(result, nestedlist.removeFirst(),0);
		}
		return result;
	}
	
	/**gives back a list of all different elements in the given list.
	 * If list is null, null will be returned. If there are no different elements or list is empty, it will return null
	 * @param list
	 * @return null if the input list was empty or null
	 */
	public static GPScoordinate[] content(List<GPScoordinate> list)
	{
		if(list==null||list.isEmpty())
			return null;
		ArrayList<GPScoordinate> list2 = new ArrayList<GPScoordinate>(list);
		LinkedList<GPScoordinate> output = new LinkedList<GPScoordinate>();
		while(!list2.isEmpty())
		{	GPScoordinate gps = list2.get(0);
			list2.remove(0);
			output.add(gps);
			// After a removal, i is decremented so the element shifted into slot i is still
			// checked. Only the first occurrence of each coordinate survives, in input order.
			for(int i=0; i<list2.size();i++)
				if(list2.get(i).equals(gps))
				{list2.remove(i);i--;}
		}
		// output is non-empty here, so the array length equals the number of unique coordinates.
		return output.toArray(new GPScoordinate[1]);
	}

	/**searches in the given list for a GPS coordinate which equals element
	 * @param list GPS file
	 * @param element
	 * @return true, if element is in list, else false (if one of list or element was found to be null,
	 * the method will return false)
	 */
	public static boolean contains(LinkedList<GPScoordinate> list, GPScoordinate element)
	{
		if(element==null||list==null||list.isEmpty())
			return false;
		for(GPScoordinate current : list)
		{
			if(current.equals(element))
			{
				return true;
			}
		}//(complexity n)
		return false;
	}
	
	  	/**
	  	 * This method removes all null elements in list
	  	 * @param list List with GPS values
	  	 * @return the non-null GPS coordinates of list
		 * returns null if the list has only null elements or is totally empty
	  	 */
	public static LinkedList<GPScoordinate> removeNullElements(LinkedList<GPScoordinate> list)
  	{
  		if(list==null)
  			return null;
  		LinkedList<GPScoordinate> list2 = new LinkedList<GPScoordinate>();
  	boolean element_present = false;
  		for(GPScoordinate element: list)
  		{	if(element!=null)
  			{	element_present = true;
  				list2.add(element);
  			}
  		}
  		if(element_present)
  			return list2;
  		return null;
  	}
	
	/**removes the null entries in the nested list and all instances which
	 * have empty children. Do NOT use equality-removing methods for the list.
	 * @param nestedlist
	 * @return the new list, which is empty if no non-empty children remain or the list itself was null;
	 */
	public static LinkedList<LinkedList<GPScoordinate>> removeAllNullElements(LinkedList<LinkedList<GPScoordinate>> nestedlist)
	{
		LinkedList<LinkedList<GPScoordinate>> result = new LinkedList<LinkedList<GPScoordinate>>();
		if(nestedlist==null)
			return result;
		LinkedList<GPScoordinate> intermediate;
		for (Iterator<LinkedList<GPScoordinate>> itr = nestedlist
				.iterator(); itr.hasNext();)
		{
			intermediate = itr.next();
			// A child that holds only nulls becomes null and is dropped along with empty children.
			// The result is always a fresh list.
			intermediate = removeNullElements(intermediate);
			if(intermediate!=null && !intermediate.isEmpty())
				result.add(intermediate);
		}
		return result;
	}
}
