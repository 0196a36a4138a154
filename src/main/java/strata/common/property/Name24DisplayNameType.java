package strata.common.property;

import strata.common.bo.SystemMessage;
import strata.util.PropertyTypeException;
import strata.util.PropertyTypeUtil;
import strata.util.SimplePropertyType;

/**
 * Name 24 Display Name property type.  <br>
 * This is a Surrogate class for the Display Name & Name 24 Property types.
 * 
 */

public class Name24DisplayNameType extends SimplePropertyType
        
{
    static final long serialVersionUID = -1797775286632931838L;

    /**
     * Checks the bounds of the passed value.  Note that we need to
     * be aware of adding '' ( double single ticks ).  If the value
     * starts and ends with a single tick, those two ticks are
     * not counted against the high bound.
     * 
     * @param value value to validate
     * 
     * @exception PropertyTypeException if value is out of bounds
     */    
    public void checkBounds(String value)
    throws PropertyTypeException
    {
        
        int lowBound = PropertyTypeUtil.getIntParameter(this, "lowbound");  //$NON-NLS-1$
        int highBound = PropertyTypeUtil.getIntParameter(this, "highbound");  //$NON-NLS-1$
        
        int tickCount = 0;
        
        // Surrounding single ticks add 2 to the high bound. For example "'Joh''n'" (length 8) gets
        // 2 + 1 extra, so the limit is highBound + 3.
        if(value.charAt(0) == '\'' && value.charAt(value.length() -1 ) == '\'') {
            tickCount = 2;
        }
        
        // The last character is dropped before counting, so the closing tick cannot pair with a
        // tick before it.
        tickCount += internalTicks(value.substring(0, value.length() - 1));
        
        // The low bound is checked against the raw length, ticks included.
        if ((value.length() < lowBound) || (value.length() > (highBound + tickCount)))
        {
            throw new PropertyTypeException("OUT_BNDS_DSPLY_NAME_24", value, new SystemMessage("OUT_BNDS_DSPLY_NAME_24")); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    /**
     * Returns total number of internal ticks, i.e. the number of
     * positions where a tick is directly followed by another tick
     * ( e.g. Joh''n ).
     * 
     * @param text The passed String
     * 
     * @returns int The count of internal ticks 
     */
    private int internalTicks(String text) {
        
        int ticks = 0;
        
        for(int i = 0; i < text.length(); i++) {
            // Pairs overlap, so three ticks in a row count as 2.
            if(text.charAt(i) == '\'' && i +1 < text.length() && text.charAt(i + 1) == '\'') {
                ticks++;
            }
        }
        
        return ticks;
    }
    
    /**
     * Checks the bounds and validation ( validationstring )  of the passed value.
     * 
     * @param value value to validate
     * @param context context to execute in
     * 
     * @exception PropertyTypeException if value is out of bounds or doesn't match the pattern
     */
    public void validateValue(String value, Object context)
    throws PropertyTypeException
    {
        //first correct bounds
        super.validateValue(value, context);

        //ensure we conform
        String regex = PropertyTypeUtil.getStringParameter(this, "regExpression");  //$NON-NLS-1$
        // String.matches requires the whole value to match the pattern, not just part of it.
        if (!value.matches(regex)) {
            throw new PropertyTypeException(new SystemMessage("VLD_DISPLAY_NAME"), value); //$NON-NLS-1$
        }
    }
   
}
