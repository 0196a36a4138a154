/*
 * Uses the same check-then-upper-case handling as the other enumerated types. getValues builds a
 * fresh TreeMap of every entry, keyed by its code, only when the context is a FeatureMember. Every
 * other context gets the shared valueMap itself.
 */
package strata.common.property;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import strata.common.bo.FeatureMember;
import strata.common.bo.PropertyTypeEnum;
import strata.util.PropertyTypeException;
import strata.util.SimplePropertyType;

public class CHGPTYType extends SimplePropertyType {
	
	static final long serialVersionUID = 3500184399959734686L;

public void validateValue(String value, Object context) throws PropertyTypeException
  {
	if (valueMap.size() <= 0)
	{
		return;
	}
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

  /** Get the map of valid values and descriptions. */

  public Map getValues(Object context)
  {
	  if (context instanceof FeatureMember)
	  {
		  FeatureMember fm = (FeatureMember) context;
		  if (fm == null)
		  {
			  return valueMap;
		  }

		   // Each entry is re-keyed by getCode(), so the copy is ordered by code. Adding or
		   // removing entries in it leaves valueMap unchanged.
		   TreeMap limited = new TreeMap();
	      Map m = valueMap; 
	      Iterator iter = m.values().iterator();
	      if(iter != null){
		      PropertyTypeEnum pte;
		      while (iter.hasNext()) {
		    	pte = (PropertyTypeEnum) iter.next();
		    	limited.put(pte.getCode(), pte);
		      }
	      }
	      return limited;
	  }
	  else
	  {
		  // Non-FeatureMember contexts, null included, receive the inherited map itself, not a
		  // copy.
		  return valueMap;
	  }
	 
  }
}
