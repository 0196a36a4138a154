/*
 * Enumerated property type backed by the inherited valueMap, checked and returned in upper case.
 * For a feature member, the offered list depends on its DSLCLS property.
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
 * For feature members the values are limited by the DSLCLS property.
 * 
 */
public class MTERMType extends SimplePropertyType {

	static final long serialVersionUID = 95626755619295669L;

	public void validateValue(String value, Object context)	throws PropertyTypeException {
		// An empty valueMap means no list is loaded, so any value is accepted.
		if(valueMap.size() <= 0)
			return;
		
		// Checks the full valueMap rather than getValues, so the DSLCLS filter limits the choices
		// offered but not what validation accepts.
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
		
		if(context instanceof FeatureMember){
			FeatureMember fm = (FeatureMember)context;
			
			if(fm == null)
				return valueMap;
			
			// A null or empty DSLCLS, or any value other than "MP" or "PP", gives the full list.
			String dslcls = fm.getPropertyValue("DSLCLS");
			if(dslcls == null || dslcls.equals("")){
				return valueMap;
			}
			else if(dslcls.equals("MP")){
				// For "MP", only entries whose numeric code is 2 or more are kept, so codes "1",
				// "2" and "3" leave "2" and "3".
				TreeMap limited = new TreeMap();
				Map entries = valueMap;
				PropertyTypeEnum pte;
				Iterator iter = entries.values().iterator();
				if (iter != null){
					while(iter.hasNext())				
					{
						pte = (PropertyTypeEnum)iter.next();
						Integer code = new Integer(pte.getCode());
						if(code.intValue() >= 2)
							limited.put(pte.getCode(), pte);
					}
				}				
				return limited;
			}
			else if(dslcls.equals("PP")){
				// For "PP", only code 1 is kept, so from "1", "2" and "3" only "1" remains.
				TreeMap limited = new TreeMap();
				Map entries = valueMap;
				PropertyTypeEnum pte;
				Iterator iter = entries.values().iterator();
				if (iter != null){
					while(iter.hasNext())				
					{
						pte = (PropertyTypeEnum)iter.next();
						Integer code = new Integer(pte.getCode());
						if(code.intValue() == 1)
						limited.put(pte.getCode(), pte);
					}
				}				
				return limited;
			}
			else{
				return valueMap;
			}			
		}
		return valueMap;
	}
}
