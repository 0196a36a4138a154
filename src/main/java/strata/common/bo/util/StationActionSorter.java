package strata.common.bo.util;

import java.util.Comparator;

import strata.common.bo.Station;
import strata.common.bo.StationAction;

/**
 * This is a Comparator object the sorts StationAction based on the following
 * <ul>
 *			<li>Directory Number</li>
 *			<li>OE code</li>
 * </ul>
 *
 * @see strata.common.bo.StationAction
 *
 * @see strata.common.bo.Station
 */
public class StationActionSorter implements Comparator
{
   /**
	* Compares the target station, or the available station when there is
	* no target, first by directory number and then by OE code
	*/
   public int compare(Object ob1,Object ob2)
   {
    StationAction  st1= (StationAction) ob1;
    StationAction  st2= (StationAction) ob2;

    Station       s1= null;
    Station       s2= null;
    
    // This falls back to the available station when no target is set. If both are null, the next
    // line throws NullPointerException.
    s1 = st1.getTargetStation() != null ? st1.getTargetStation() : st1.getAvailableStation();
    s2 = st2.getTargetStation() != null ? st2.getTargetStation() : st2.getAvailableStation();
    
    
    // Directory number and OE code must be non-null on both stations.
    int comp = s1.getDirectoryNumber().compareTo(s2.getDirectoryNumber());
    if( comp != 0) return(comp);
        
    comp = s1.getOECode().compareTo(s2.getOECode());
    
    return(comp);
   }
}
