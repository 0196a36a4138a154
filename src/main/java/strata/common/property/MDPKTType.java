/*
 * Enumerated property type whose values are the inherited valueMap. Validation upper-cases the
 * input and looks it up, and formatting validates first and then returns the upper-cased value.
 */
package strata.common.property;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import strata.common.bo.FeatureMember;
import strata.common.bo.PropertyTypeEnum;
import strata.util.PropertyTypeException;
import strata.util.SimplePropertyType;

/**
 * 
 * Property type that validates a value against the values in the valueMap.
 * 
 */
public class MDPKTType extends SimplePropertyType {

	static final long serialVersionUID = 3160801102562448475L;

	public void validateValue(String value, Object context)	throws PropertyTypeException {
		// An empty valueMap means no list is loaded, so any value is accepted.
		if(valueMap.size() <= 0)
			return;
		
		if (!valueMap.containsKey(value.toUpperCase()))
			throw new PropertyTypeException("Invalid Value", value);
	}
	
	public String formatValue(String value, Object context) throws PropertyTypeException {
		validateValue(value, context);
		return value.toUpperCase();
	}
	
	public boolean isEnumerated() {
		return true;
	}
	
	public Map getValues(Object context) {
		
		// For a feature member, the same entries are returned in a new TreeMap keyed by each
		// PropertyTypeEnum's code, and so sorted by code; every value in valueMap must be a
		// PropertyTypeEnum for the cast to hold.
		if(context instanceof FeatureMember){
			FeatureMember fm = (FeatureMember)context;
			
			if(fm == null)
				return valueMap;
			
			TreeMap limited = new TreeMap();
			Map entries = valueMap;
			PropertyTypeEnum pte;
			Iterator iter = entries.values().iterator();
			if (iter != null){
				while(iter.hasNext())				
				{
					pte = (PropertyTypeEnum)iter.next();
					limited.put(pte.getCode(), pte);
				}
			}
			return limited;
		}
		
		return valueMap;
	}
}
