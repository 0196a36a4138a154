package strata.common.property;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import strata.common.bo.FeatureMember;
import strata.common.bo.PropertyTypeEnum;
import strata.util.PropertyTypeException;
import strata.util.SimplePropertyType;

/**
 * The TermTypeType property type is an upper-cased enumerated type
 * whose values may be limited by the feature's DSLCLS property.
 */
public class TermTypeType extends SimplePropertyType {
    
    static final long serialVersionUID = -9016408812012867972L;
    
    /**
     * Determines whether the passed-in value is consistant with any value 
     * in the valueMap for this property.
     * @param value to validate.
     * @throws PropertyTypeException if invalid.
     */
    public void validateValue(String value, Object context) throws strata.util.PropertyTypeException {
        // An empty valueMap accepts every value.
        if ( valueMap.size() <= 0 ) {
            //There are no values, so we'll assume that we've done things right
            //and exit gracefully
            return;
        }
        
        // The value is upper-cased before lookup, so "typea" matches only if the key is stored as
        // "TYPEA".
        if ( value == null || !valueMap.containsKey(value.toUpperCase()) ) {
            throw new PropertyTypeException("Invalid Value", value);
        }
    }

    /**
     * Validates the value and returns it upper-cased.
     * @param value to be formatted.
     * @returns String containing the formatted value of the String
     * passed in.
     */
    public String formatValue(String value, Object context) throws strata.util.PropertyTypeException {
        validateValue(value, context);
        // The stored form is always the upper-cased input.
        return value.toUpperCase();
    }
    
    /**
     * Is this an enumerated PropertyType?
     * 
     * @return true, since TermTypeType is enumerated.
     */
    public boolean isEnumerated() {
    	return true;
    }
    
    /**
     * Override the base getValues method to return a feature specific list.
     * 
     * Note that a null context should return the standard values.
     * 
     * @param context containing the feature to look up values for.
     * 
     * @return a list of values 
     */
    public Map getValues(Object context) {
    	// Only FeatureMember contexts are narrowed. Any other type, including null, gets the full
    	// valueMap.
    	if (context instanceof FeatureMember) {
    		FeatureMember fm = (FeatureMember)context;
    		
    		/*
    		 *  For a null feature, return all defaults.
    		 */
    				
    		if (fm == null) {
    			return valueMap;
    		}
    		
    		/*
    		 *  If the feature's DSLCLS property value is not set,
    		 *  return all defaults.  For STD, limit to TYPEA and TYPEC.
    		 */
    		
    		String dslcls = fm.getPropertyValue("DSLCLS");
    		
    		if (dslcls == null || dslcls.equals("")) {
    			return valueMap;
    		} else if (dslcls.equals("STD")) {
    			// The result is keyed by code and sorted. It holds at most TYPEA and TYPEC, and is
    			// empty if valueMap has neither.
    			TreeMap limited = new TreeMap();
    			
    			Map m = valueMap;
    			
    			Iterator iter = m.values().iterator();
    			
    			if (iter != null) {
    				while (iter.hasNext()) {
    					PropertyTypeEnum pte = (PropertyTypeEnum)iter.next();
    					
    					if (pte.getCode().equals("TYPEA") ||
    							pte.getCode().equals("TYPEC")) {
    						limited.put(pte.getCode(), pte);
    					}
    				}
    			}
    			return limited;
    		} else {
    			// Any DSLCLS other than STD gets the full set.
    			return valueMap;
    		}
    	}
    	
    	/*
    	 *  Null is allowed and returns the standard set.
    	 */
    	
    	return valueMap;
    }
}
