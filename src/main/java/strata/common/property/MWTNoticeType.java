/*
 * Enumerated property type backed by the inherited valueMap, checked and returned in upper case.
 * For a feature member on a station, the offered notice types are narrowed by whether the station
 * is analog, multi-button or model ISDNKSET.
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
 * For feature members the values are limited by the station type.
 * 
 */
public class MWTNoticeType extends SimplePropertyType {

	static final long serialVersionUID = -8746070711234343290L;

	public void validateValue(String value, Object context)	throws PropertyTypeException {
		if(valueMap.size() <= 0)
			return;
		
		// Checks the full valueMap, so the station filter in getValues does not change what
		// validation accepts.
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
			
			// A member with no station, or on a multi-button station of any model other than
			// ISDNKSET, gets the full list.
			if(fm.getStation() == null)
				return valueMap;
			
			if(fm.getStation().isMultiButton() && !fm.getStation().modelCode.equals("ISDNKSET"))
				return valueMap;
			
			// Analog stations drop MWL_STD and ISDNKSET stations drop CMWI and PRN; a station that
			// is neither analog nor ISDNKSET passes neither test and gets an empty map.
			TreeMap limited = new TreeMap();
			Map entries = valueMap;
			PropertyTypeEnum pte;
			Iterator iter = entries.values().iterator();
			if (iter != null){
				while(iter.hasNext())				
				{
					pte = (PropertyTypeEnum)iter.next();
					if( ( fm.getStation().isAnalog() && !pte.getCode().equals("MWL_STD") )
							|| ( fm.getStation().modelCode.equals("ISDNKSET") && !pte.getCode().equals("CMWI") && !pte.getCode().equals("PRN") ) ) {
						limited.put(pte.getCode(), pte);
					}
				}
			}			
			return limited;
		}
		return valueMap;
	}
}
