package strata.common.property;

import java.util.Collection;

import strata.common.bo.BOCollection;
import strata.common.bo.SystemMessage;
import strata.util.PropertyTypeException;
import strata.util.PropertyTypeUtil;
import strata.util.SimplePropertyType;

/**
 * This property type is used to define upper-cased text strings of bounded length.
 */
public class UpcaseBoundedString extends SimplePropertyType {
    
    static final long serialVersionUID = -4745027072317586333L;
    
    /**
     * Determines if the length of the string is acceptable.
     * @param value is the string to validate the length of.
     * @throws PropertyTypeException if the length of the string is invalid.
     */
    public void validateValue(String value, Object context) throws PropertyTypeException {
        try {
        	checkBounds(value);
        } catch (PropertyTypeException e) {
            throw e;
        }
    }

    /**
     * Validates the value and returns it upper-cased.
     */
    public String formatValue(String value, Object context) throws PropertyTypeException {
        // Bounds are checked on the upper-cased value that is returned.
        String upper = value.toUpperCase();
        validateValue(upper, context);
        return upper;
    }

	/**
	 * Both bounds are inclusive. With lowbound 2 and highbound 5, lengths 2 through 5 pass.
	 */
	public void checkBounds(String str) throws PropertyTypeException
	{
		int lowBound = PropertyTypeUtil.getIntParameter(this, "lowbound");
		int highBound = PropertyTypeUtil.getIntParameter(this, "highbound");
		if (str.length() >= lowBound && str.length() <= highBound)
	    {
            return;
	    }
	    else
	    {
	    	// Message arguments are in this order: value, low bound, high bound.
	    	Collection args = new BOCollection();
	    	args.add(str);
	    	args.add((new Integer(lowBound)).toString());
	    	args.add((new Integer(highBound)).toString());
	    	// Equal bounds mean an exact length is required, so VLD_LENGTH is reported instead of
	    	// OUT_BOUNDS.
	    	if (lowBound == highBound)
	    	    throw new PropertyTypeException( "Value out of bounds[" + lowBound+ ", " + highBound + "]", str, new SystemMessage("VLD_LENGTH",args), true);
			else
	        	throw new PropertyTypeException( "Value out of bounds[" + lowBound+ ", " + highBound + "]", str, new SystemMessage("OUT_BOUNDS",args), true);
	    }
	    
	}

}
