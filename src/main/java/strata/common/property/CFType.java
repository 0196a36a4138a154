/*
 * Checks and upper-cases values against the inherited code map, and limits which codes a caller is
 * offered. validateValue accepts any value when the map is empty and otherwise needs the
 * upper-cased value to be a key. formatValue runs that check and returns the upper-cased text.
 * getValues decides the offered codes from the station reached through a FeatureMember or
 * FeaturePropertyMember context.
 */
package strata.common.property;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.PropertyTypeEnum;
import strata.util.PropertyTypeException;
import strata.util.SimplePropertyType;

public class CFType extends SimplePropertyType {
	
	static final long serialVersionUID = -8872797053377022286L;

public void validateValue(String value, Object context) throws PropertyTypeException
  {
	// With an empty map there is nothing to check against, so every value passes.
	if (valueMap.size() <= 0)
	{
		return;
	}
    // Keys are matched upper-cased, so "k" is checked as "K".
    if (!valueMap.containsKey(value.toUpperCase()))
      throw new PropertyTypeException("Invalid Value", value);
  }

  public String formatValue(String value, Object context) throws PropertyTypeException
  {
    validateValue(value, context);

    return value.toUpperCase();
  }

  /** Does this PropertyType have a (limited) set of values? */

  public boolean isEnumerated()
  {
    return true;
  }

  /**
   * Get the map of valid values and descriptions.
   * Multi-button stations get every value; all others get every value except "K".
   */

  @SuppressWarnings({ "rawtypes", "unchecked" })
public Map getValues(Object context)
  {
	  // Only a context that has a station can reach the full map; any other context, including
	  // null, falls through to the limited copy.
	  if ((context instanceof FeatureMember) && ((FeatureMember)context).getStation() != null)
	  {
		  FeatureMember fm = (FeatureMember) context;
		  if (fm.getStation() != null && fm.getStation().isMultiButton())
			  return valueMap;
		  
	  }
	  else if ((context instanceof FeaturePropertyMember) && ((FeaturePropertyMember)context).getStation() != null)
	  {
		  FeaturePropertyMember fpm = (FeaturePropertyMember) context;
		  if (fpm.getStation() != null && fpm.getStation().isMultiButton())
			  return valueMap;
	  }

      // The copy is a TreeMap keyed by each entry's code, so it is sorted by code and is separate
      // from valueMap.
      TreeMap limited = new TreeMap();
      Map m = valueMap; 
      Iterator iter = m.values().iterator();
      if(iter != null){
	      PropertyTypeEnum pte;
	      while (iter.hasNext()) {
	    	pte = (PropertyTypeEnum) iter.next();
	    	// For codes A, K and M the copy holds A and M.
	    	if (pte.getCode().equals("K"))
	    		continue;
	    	limited.put(pte.getCode(), pte);
	      }
      }
      return limited;
  }
}
