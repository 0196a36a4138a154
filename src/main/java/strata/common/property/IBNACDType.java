package strata.common.property;

import java.util.Map;

import strata.common.bo.FeatureMember;
import strata.util.PropertyTypeException;
import strata.util.SimplePropertyType;

/**
 * This class validates the values allowed for the ibnacd property.
 *
 */

public class IBNACDType extends SimplePropertyType 
{
    static final long serialVersionUID = 4689473819853886199L;

    public IBNACDType() {
        super();
    }

    /**
     * Verifies if the value specified is one of the values defined for this property type.
     *  
     * @param value the value to be validated.
     * @param context any specific context such as a station.
     * @exception PropertyTypeException
     * @see strata.util.PropertyType#validateValue(String, Object)
     */
    @Override
    public void validateValue(String value, Object context) throws PropertyTypeException {
		// With an empty valueMap every value is accepted.
		if (valueMap.size() <= 0){
			return;
		}
		// The value is upper-cased for the lookup, so matching ignores case and map keys must be
		// stored in upper case.
		if(value != null && !valueMap.containsKey(value.toUpperCase())) {
            // An empty value passes even when it is not in the map.
            if (value != null && !value.equals("")) {
                throw new PropertyTypeException("Invalid Value", value);
            }
		}
	}
    
    /**
     * Since IBNACD value is always in upper case the value is changed to uppercase.
     * 
     * @param value the value to be validated
     * @param context any specific context
     * @return String in upper case.
     * @throws PropertyTypeException
     * 
     */
    @Override
    public String formatValue(String value, Object context) throws PropertyTypeException {
		// Validation runs first, so an invalid value throws before it is upper-cased.
		validateValue(value, context); 
		return value.toUpperCase();
	}
    
    /**
     * An IBNACD Property Type is always an Enumerated Property Type.
     * 
     * @return always returns true.
     */

    @Override
    public boolean isEnumerated() {
        return true;
    }



    /**
     * Returns the map containing the list of values defined for this <code>IBNACDType</code>.
     * @return A Map of strings containing all the values defined for the IBNACD Property Type.
     * @param context may be a feature member.  
     * @see strata.util.PropertyType#getValues(Object)
     */
    @Override
    public Map getValues(Object context) {
        if(context instanceof FeatureMember) {
            FeatureMember fm = (FeatureMember)context;                        
    
            if(!fm.getStation().isMultiButton()){
                return this.valueMap;
            }
    	}
        // The same valueMap is returned for every context.
        return this.valueMap;
    }
}
