/*
 * Validates a non-negative integer property against an inclusive range and an optional exact digit
 * count, all read from this type's parameters. The range is highbound/lowbound, or
 * alternateHighbound/alternateLowbound when alternateRangeAvailable is Y and the feature's switch
 * generic is not international generic. Bound checks are skipped for switch synch orders. Failures
 * are PropertyTypeExceptions with OUT_BOUNDS_INT or CNT_DIGITS messages whose positional
 * parameters come from buildSystemMessage. formatValue returns the input unchanged once it
 * validates.
 */
package strata.common.property;

import strata.common.bo.BOCollection;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.pswitch.dms100.DMSSwitchType;
import strata.util.ParameterNotFoundException;
import strata.util.PropertyTypeException;
import strata.util.PropertyTypeUtil;
import strata.util.SimplePropertyType;

public class ConditionalBoundedInteger extends SimplePropertyType
{
	static final long serialVersionUID = 5019008542053122893L;
	
	/**
	 * Reloaded from the reqNumDigits parameter on each validation of a non-empty value; 0, or a
	 * missing parameter, means no digit-count rule.
	 */
	private int reqNumDigits = 0; 
	
	public ConditionalBoundedInteger(){
		super();
	}
    
	
    public void validateValue(String value,Object context)
        throws PropertyTypeException
    { 
        FeaturePropertyMember fpm = null;
        // Any other context, including null, leaves fpm null, which makes checkBounds use the main
        // range and never skip.
        if (context instanceof FeaturePropertyMember)
            fpm = (FeaturePropertyMember) context;
	    // Null and empty values are accepted without any check.
	    if(value != null && !value.equals(""))
        {
		    try 
		    {
                int intVal = Integer.parseInt(value);
                // A negative value is turned into the same failure as non-numeric text; both end
                // in displayBoundsMessage.
                if(intVal < 0)
                    throw new NumberFormatException();

                //if switch synch order, dont check bounds
                checkBounds(Integer.parseInt(value),fpm);
                
                try
                {
                	reqNumDigits =
                		PropertyTypeUtil.getIntParameter(this,"reqNumDigits");
                }
                catch(ParameterNotFoundException e)
                {
                    
                    reqNumDigits = 0;
                }
                // The count is taken on the raw text, so leading zeros count: with reqNumDigits 3,
                // "007" passes and "7" fails.
                if(reqNumDigits != 0)
				verifyDigitCount(value,reqNumDigits);
		    } 
		    catch (NumberFormatException e) 
		    {
                // Only NumberFormatException is caught here; bound and digit-count exceptions
                // propagate as thrown.
                displayBoundsMessage(value);
		    }
	    }
    }
    
	public String formatValue(String value,Object context) 
		throws PropertyTypeException
	{
        // Validate before accepting value.
        validateValue(value,context);
		return value;
	}
	
    private void verifyDigitCount(String value, int req)
        throws PropertyTypeException
    {
		if(!(value.length() == req))
        {
            throw new PropertyTypeException("Value does not contain "
                +req+" digits as required",value, buildSystemMessage(value,Integer.toString(req),"CNT_DIGITS"));
        }
    }

    public void checkBounds(int value, FeaturePropertyMember fpm)
            throws PropertyTypeException
    {
        // Initialize to 0
        int highBound=0;
        int lowBound=0;
        String lowBoundS=null;

        // Switch synch orders accept any value.
        if(fpm!=null && fpm.getFeatureMember().getOrder()!=null && 
                fpm.getFeatureMember().getOrder().isSwitchSynchOrder())
            return;
        if(fpm!=null && !DMSSwitchType.isInternationalGeneric(
                fpm.getFeatureMember().getSwitchSummary().getSwitchGeneric())&&
                    isAlternateRangeAvailable())	
        {
            highBound =  PropertyTypeUtil.getIntParameter(this,"alternateHighbound");
            lowBound =  PropertyTypeUtil.getIntParameter(this,"alternateLowbound");
        }
        else
        {
            highBound =  PropertyTypeUtil.getIntParameter(this,"highbound");
            // If lowBounds is not defined, we just use lowbound
            // There are properties that do not define lowBounds
            lowBoundS=null;
            try
            {
                lowBoundS = PropertyTypeUtil.getStringParameter(this,"lowbounds");
            }
            catch(ParameterNotFoundException pnfe)
            {
                // Do nothing, we just use lowbound.
                lowBoundS=null;
            }
            lowBound =  PropertyTypeUtil.getIntParameter(this,"lowbound");
	    }
        
        // Both bounds are inclusive; e.g. with lowbound 10 and highbound 20, both 10 and 20 pass,
        // while 21 fails with parameters "21", " 10" and "20 ".
        if( ( value >= lowBound ) &&
            ( value <= highBound ))
            return;
        else
        {
            // When lowbounds text is present, it replaces the numeric lower bound in the message
            // only; the check itself always uses the integer bound.
            if(lowBoundS!=null && !lowBoundS.equals(""))
            {
                // Any double quote in the text causes its first and last characters to be dropped,
                // e.g. the text "X" with its surrounding quotes becomes X.
                if(lowBoundS.indexOf('"')>=0)
                {    
                    int len = lowBoundS.length();
                    String trimmed = lowBoundS.substring(1,len-1);
                    lowBoundS=trimmed;
                }
                throw new PropertyTypeException("Value out of bounds[" + lowBoundS +
                    ", " + highBound + "]", Integer.toString(value),
                    buildSystemMessage(Integer.toString(value)," "+lowBoundS,
                      Integer.toString(highBound)+ " ", "OUT_BOUNDS_INT"));
            }
            else
            {
                throw new PropertyTypeException("Value out of bounds[" + lowBound +
                ", " + highBound + "]", Integer.toString(value),
                buildSystemMessage(Integer.toString(value)," "+Integer.toString(lowBound),
                      Integer.toString(highBound)+ " ", "OUT_BOUNDS_INT"));
            }
        }
    }

    private boolean isAlternateRangeAvailable()
    {
        String ara = null;
        try
        {
            ara = PropertyTypeUtil.getStringParameter(this,"alternateRangeAvailable");
        }
        catch(ParameterNotFoundException pnfe)
        {
            return false;
        }
        // The flag is matched case-insensitively, so y and Y both enable the alternate range; a
        // missing parameter disables it.
        if("Y".equals(ara.toUpperCase()))
        {
            return true;
        }
        return false;
    }
	
	/**
	 * Always throws, and always reports the main highbound/lowbound range, even when the alternate
	 * range would apply.
	 */
	protected void displayBoundsMessage(String value)
        throws PropertyTypeException
    {
		int hiBound = PropertyTypeUtil.getIntParameter(this, "highbound");
        int loBound = PropertyTypeUtil.getIntParameter(this, "lowbound");
		throw new PropertyTypeException("Value out of bounds[" + loBound + 
			", " + hiBound + "]", value, buildSystemMessage(value," "+Integer.toString(loBound),
                      Integer.toString(hiBound)+ " ", "OUT_BOUNDS_INT"));
	}
	
	protected SystemMessage buildSystemMessage(String value, String code)
 	{
 	   return buildSystemMessage(value,null,code);
 	}
    
    private SystemMessage buildSystemMessage(String value, String limit, String code)
    {
            return buildSystemMessage(value,limit,null,code);
    }
    
    /**
     * Parameter "0" is always added, even for a null value; "1" and "2" are added only when their
     * arguments are non-null, so the shorter overloads simply omit them.
     */
    protected SystemMessage buildSystemMessage(String value,
       String lowOrLimit, String highValue, String code)
    {
        BOCollection boc = new BOCollection();
        SystemMessageParameter firstParam = new SystemMessageParameter("0",value);
        boc.add(firstParam);
        if(lowOrLimit != null)
        {
            SystemMessageParameter secondParam = new SystemMessageParameter(
                "1",lowOrLimit);
            boc.add(secondParam);
        }
        if(highValue != null)
        {
            SystemMessageParameter thirdParam = new SystemMessageParameter(
                "2",highValue);
            boc.add(thirdParam);
        }
        return new SystemMessage(null,code,boc);
    }
}
