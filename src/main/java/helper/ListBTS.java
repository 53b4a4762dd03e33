package helper;

import DataStructure.SingleBTS;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * Static helpers over SingleBTS lists. Entries are matched by their ARFCN field alone, and none of
 * these methods compares whole objects.
 */
public class ListBTS
   // static generic implementation which is able to calculate some classes related to the BTSlists,
	   		//e.g. quick search, detecting double entries and measure physical averages
{
	/**searches for a given list of SingleBTSs if it contains an element with the same
	 * ARFCN as the given SingleBTS
	 * @param list
	 * @param arfcn
	 * @return true if the ARFCN of arfcn is present in list
	 */
	public static boolean contains(List<SingleBTS> list, SingleBTS arfcn) 
	{
		// arfcn must be non-null, because its ARFCN is read before the search starts.
		return contains(list, arfcn.ARFCN);
	}
	
	/**searches for a given list of SingleBTSs if it contains an element with exactly 
	 * the given int as ARFCN
	 * @param list
	 * @param arfcn
	 * @return true if the specified ARFCN is present in list
	 */
	public static boolean contains(List<SingleBTS> list, int arfcn)
	{	if(list==null||list.isEmpty())
			return false;
		// get(i) on a LinkedList walks from one end, so an index loop would cost O(n²). The
		// iterator keeps the scan at O(n).
		if(list instanceof LinkedList)
		{
			for(ListIterator<SingleBTS> itr = list.listIterator();itr.hasNext();)
			{	SingleBTS element = itr.next();
				if(element.ARFCN==arfcn)
					return true;
			}
			
		}//O(n)
		else
			for(int i=list.size()-1;i>=0;i--)
				if(list.get(i).ARFCN==arfcn)
					return true;
		return false;
	}
	
	/**returns if there is any element with the same ARFCN and UL value in the list
	 * @param list
	 * @param arfcn
	 * @return true if a SingleBTS was found with the same ARFCN and UL value, else false
	 */
	public static boolean containsUL(List<SingleBTS> list, SingleBTS arfcn) 
	{
		Iterator<SingleBTS> itr = list.iterator();
		while(itr.hasNext())
		{
			SingleBTS current = itr.next();
			// A match needs both the same ARFCN and fullBTS set. An entry with the right ARFCN but
			// no fullBTS is passed over.
			if(current.ARFCN==arfcn.ARFCN)
			{
				if(current.fullBTS)
					return true;
			} 
		}
		return false;
	}
	
	/**counts the amount of elements with the same ARFCN in the list
	 * @param list
	 * @param arfcn
	 * @return a value higher than 0 if arfcn is present and 0 if it is not present
	 */
	public static int countDL(LinkedList<SingleBTS> list, SingleBTS arfcn) 
	{
		int count=0;
		// Null entries are skipped, but arfcn itself must be non-null.
		for(SingleBTS current: list)
		if(current!=null)
		if(current.ARFCN==arfcn.ARFCN)
			count++;
		return count;
	}
	
	/**counts the amount of elements with the same ARFCN and UL value in the list
	 * @param list
	 * @param arfcn
	 * @return a value higher than 0 if arfcn with UL is present and 0 if it is not present
	 */
	public static int countUL(LinkedList<SingleBTS> list, SingleBTS arfcn) 
	{
		int count=0;
		for(SingleBTS current: list)
		if(current!=null)
		if(current.fullBTS)
			if(current.ARFCN==arfcn.ARFCN)
				count++;
		return count;
	}
	
	/**remove the first element with the same ARFCN in the list
	 * @param list
	 * @param arfcn
	 * @return the element wich was removed (which has the same ARFCN as arfcn)<br> 
	 * null if no element was removed because the accordingly element was not found
	 */
	public static SingleBTS removeARFCN(List<SingleBTS> list, SingleBTS arfcn) 
	{
		return removeARFCN(list, arfcn.ARFCN);
	}
	
	/**removes the first element with the specified ARFCN from list and returns the removed element
	 * @param list
	 * @param arfcn
	 * @return the removed SingleBTS<br>
	 * null if no element was removed (element not found)
	 */
	public static SingleBTS removeARFCN(List<SingleBTS> list, int arfcn)
	{	
		ListIterator<SingleBTS> itr = list.listIterator();
		while(itr.hasNext())
		{	SingleBTS element = itr.next();
			// Only the first match is removed, through the iterator, so the list must support
			// removal. A null element throws here.
			if(element.ARFCN==arfcn)
			{	itr.remove();
				return element;
			}
		}
		return null;
	}
	
	  	/**
	  	 * This method searches ARFCN in list and returns first hit
	  	 * @param list List with BTS Scan data
		 * @param arfcn single BTS entry
	  	 * @return single BTS entry 
		 * null if nothing was found
	  	 */
	public static SingleBTS getARFCN(List<SingleBTS> list, SingleBTS arfcn) 
	{
		// This overload tolerates null arguments. The int overload below does not check for a null
		// list.
		if(list==null||arfcn==null)
			return null;
		for(int i=0;i<list.size();i++)
			if(list.get(i).ARFCN==arfcn.ARFCN)
				return list.get(i);
		return null;
	}
		
	/**searches in the given list for all SingleBTSs which have the specified ARFCN value.
	 * If there are such BTSs in the list, they will be returned. If not, null will be returned
	 * @param list
	 * @param arfcn
	 * @return list of matching SingleBTSs from list
	 */
	public static ArrayList<SingleBTS> getAllARFCN(ArrayList<SingleBTS> list, int arfcn) {
		if(list==null||list.isEmpty())
			return null;
		boolean aHitWasFound = false;
		ArrayList<SingleBTS> result = new ArrayList<SingleBTS>();
			for(int i=0;i<list.size();i++)
				if(list.get(i).ARFCN==arfcn)
				{
					result.add(list.get(i));
					aHitWasFound = true;
				}
		// No match gives null rather than an empty list, so callers must null-check.
		if(aHitWasFound)
			return result;
		return null;
	}
	
	/**searches for a SingleBTS with the same ARFCN like the int arfcn in list 
	 * and returns the first hit
	 * @param list
	 * @param arfcn
	 * @return null if no BTS was found
	 * null if no BTS with the same ARFCN was found
	 */
	public static SingleBTS getARFCN(List<SingleBTS> list, int arfcn) 
	{
		for(int i=0;i<list.size();i++)
			if(list.get(i).ARFCN==arfcn)
				return list.get(i);
		return null;
	}
	
	/**this method removes all null elements from a list and returns this list.
	 * If list is null or there are not any non-null elements, the method will return null.
	 * Else it will return a list of SingleBTS objects with non-null elements
	 */
  	public static ArrayList<SingleBTS> removeNullElements(List<SingleBTS> list)
  	{
  		if(list == null)
  			return null;
  		// The result is always a new list and never the input. An empty input, or one with only
  		// nulls, gives null.
  		ArrayList<SingleBTS> list2 = new ArrayList<SingleBTS>();
  	boolean element_present = false;
  		for(SingleBTS element: list)
  		{	if(element!=null)
  			{	element_present = true;
  				list2.add(element);
  			}
  		}
  		if(element_present)
  			return list2;
  		return null;
  	}

	/**generates a valid output list of all SingleBTS-objects which are different in the list.
	 * The method generates a new list which contains the whole content of the list 
	 * and stores all SingleBTSs with different ARFCNs exactly one time. If the input list was empty,
	 * the method returns null;
	 * @param list
	 */
	public static SingleBTS[] content(List<SingleBTS> list)
	{
		// Working on a copy leaves the caller's list untouched. Each ARFCN is kept once, at its
		// first occurrence, in the original order.
		LinkedList<SingleBTS> list2 = new LinkedList<SingleBTS>(list);
  		if(list2.isEmpty())
  			return null;
		LinkedList<SingleBTS> output = new LinkedList<SingleBTS>();
		while(!list2.isEmpty())
		{	SingleBTS bts = list2.getFirst();
			list2.removeFirst();
			output.add(bts);
			for(ListIterator<SingleBTS> itr = list2.listIterator();itr.hasNext();)
			{	SingleBTS testelement = itr.next();
				if(testelement.ARFCN == bts.ARFCN)
				{
					itr.remove();
					try{
						itr.previous();}
					catch(Exception e){}
				}
			}
		}
		// output holds at least one element here, so toArray never returns a trailing null slot.
		// For example, 3 unique entries give an array of length 3.
		return output.toArray(new SingleBTS[1]);
	}
	
	/**returns list2 if list1 is null or empty while list2 is not, and list1 if list2 is
	 * null or empty while list1 is not. In all other cases null is returned.
	 * @param list1
	 * @param list2
	 * @return
	 */
	private static LinkedList<SingleBTS> addMissing(LinkedList<SingleBTS> list1, LinkedList<SingleBTS> list2)
	{
		if(list1==null&&list2!=null) 
			return list2;
		else if(list1!=null&&list2==null) 
			return list1;
		if(list1.isEmpty()&&!list2.isEmpty()) 
			return list2;
		else if(!list1.isEmpty()&&list2.isEmpty()) 
			return list1;
		for(SingleBTS element1: list1)
			for(SingleBTS bts: list2)
			{
				
			}
	return null;
	}
	
	public static ArrayList<SingleBTS> generateAveragedList(ArrayList<SingleBTS> List, SingleBTS[] content)
	{
			ArrayList<SingleBTS> output = new ArrayList<SingleBTS>();
			// One fresh entry per element of content. Every measurement in List is offered to each
			// one, so the cost is content.length × List.size().
			for(SingleBTS singleBTS : content)
			{
				SingleBTS current = new SingleBTS(singleBTS.ARFCN, singleBTS.name);
				for(SingleBTS measure : List)
					current.addBTSMeasure(measure);
				output.add(current);
			}
		return output;
	}
	
	public static ArrayList<SingleBTS> generateAveragedList(ArrayList<SingleBTS> List)
	{
		// content holds one SingleBTS per distinct ARFCN of List, so the averaged list has one
		// entry per ARFCN. An empty List has no content and gives an empty list.
		SingleBTS[] content = content(List);
		if(content==null)
			return new ArrayList<SingleBTS>();
		return generateAveragedList(List, content);
	}
	  	
  	
}// class ListBTS
