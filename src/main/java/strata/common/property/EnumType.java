package strata.common.property;

import java.util.Iterator;

import strata.common.bo.PropertyTypeEnum;
import strata.util.ParameterNotFoundException;
import strata.util.PropertyTypeException;
import strata.util.PropertyTypeUtil;
import strata.util.SimplePropertyType;

/*
 Upper-case enums are enabled by setting the "upperCase" parameter to Y.
 */

public class EnumType extends SimplePropertyType {

    static final long serialVersionUID = -2523289880028762498L;
    /**
     * Read lazily from the "upperCase" parameter. Null means it has not been read yet.
     */
    String upperCase = null;

    /**
     * A value passes if it is a key of valueMap or equals some entry's description. In upper-case
     * mode the value is upper-cased before both comparisons, but keys and descriptions are
     * compared as stored. For example, "abc" matches key "ABC" only in that mode.
     */
    public void validateValue(String value, Object context) throws PropertyTypeException {
        // An empty valueMap accepts every value.
        if (valueMap.size() <= 0) {//If value Map was not filled in then no validation will be done
            return;
        }

        if (value == null || value.equals("")) {
            return;
        } else if (isUpperCase()) {
            if (valueMap.containsKey(value.toUpperCase())) {
                return; //found the valid value.
            } else {
                Iterator iter = valueMap.keySet().iterator();
                while (iter.hasNext()) {
                    Object key = iter.next();
                    Object obj = valueMap.get(key);
                    // Every valueMap value must be a PropertyTypeEnum, or this cast throws
                    // ClassCastException.
                    PropertyTypeEnum pte = (PropertyTypeEnum) obj;

                    if (pte.getDescription().equals(value.toUpperCase())) {
                        return; //found the valid value. 
                    }
                } // end iterator 

                // if the value matched we already returned. If the code
                // gets here then the value didn't match anything so it is
                // invalid, throw the error
                throw new PropertyTypeException("Invalid Value", value);
            }
        } else if (valueMap.containsKey(value)) {
            return; //found the value (no case change necessary).
        } else {
            Iterator iter = valueMap.keySet().iterator();
            while (iter.hasNext()) {
                Object key = iter.next();
                Object obj = valueMap.get(key);
                PropertyTypeEnum pte = (PropertyTypeEnum) obj;

                if (pte.getDescription().equals(value)) {
                    return; //found the valid value. 
                }
            } // end iterator 

            // if the value matched we already returned. If the code
            // gets here then the value didn't match anything so it is
            // invalid, throw the error
            throw new PropertyTypeException("Invalid Value", value);
        }
    }

    public String formatValue(String value, Object context) throws PropertyTypeException {
        validateValue(value, context);
        if (isUpperCase()) {
            return value.toUpperCase();
        } else {
            return value;
        }
    }

    public boolean isEnumerated() {
        return true;
    }

    private boolean isUpperCase() {

        // A missing parameter is cached as "N", so the lookup happens once per instance.
        if (upperCase == null) {
            try {
                upperCase = PropertyTypeUtil.getStringParameter(this, "upperCase");
            } catch (ParameterNotFoundException pnfe) {
                upperCase = "N";
            }
        }//end upperCase == null

        // Only "Y" or "y" enables upper-case mode.
        if (upperCase.equals("Y") || upperCase.equals("y")) {
            return true;
        } else {
            return false;
        }
    }
}
