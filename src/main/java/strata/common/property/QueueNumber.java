/*
 * Validates a queue number string against integer bounds, one excluded value and an optional digit
 * count, all read from this property type's parameters through PropertyTypeUtil. validateValue
 * runs checkBounds, then checkForExcludedValue, then verifyDigitCount, and stops at the first
 * PropertyTypeException; formatValue only validates and returns the input unchanged. Each failure
 * carries a SystemMessage built by the buildSystemMessage overloads, whose numbered parameters
 * fill the message text.
 */
package strata.common.property;

import strata.common.bo.BOCollection;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.util.ParameterNotFoundException;
import strata.util.PropertyTypeException;
import strata.util.PropertyTypeUtil;
import strata.util.SimplePropertyType;

public class QueueNumber extends SimplePropertyType {

	static final long serialVersionUID = -2430698733412820970L; 
	private int reqNumDigits = 0;

	/**
     * Validate the value: it must be numeric, within bounds, not the excluded
     * value and, if required, have the required number of digits.
     * 
     */
	public void validateValue(String value, Object context) throws PropertyTypeException {
		try {
			// Any non-integer text, including an empty string, makes Integer.parseInt throw
			// NumberFormatException, which is caught below and reported with code NON_NUMBER.
			checkBounds(Integer.parseInt(value));
			checkForExcludedValue(Integer.parseInt(value));

			try {
				// A missing reqNumDigits parameter leaves the count at 0, which turns the digit
				// check off.
				reqNumDigits = PropertyTypeUtil.getIntParameter(this, "reqNumDigits");
			} catch (ParameterNotFoundException e) {
				reqNumDigits = 0;
			}

			if(reqNumDigits != 0)
				verifyDigitCount(value, reqNumDigits);
		} catch (NumberFormatException e) {
			throw new PropertyTypeException("Bad Format ",value,
					buildSystemMessage(value, "NON_NUMBER")); //$NON-NLS-1$
		}
		
	} //validateValue
	
	public String formatValue(String value, Object context) throws PropertyTypeException {

		validateValue(value, context); 
		return value;
	}

	/**
	 * Compares string length, not numeric value, so with req 3 the text "007" passes while "7"
	 * fails; a sign character counts toward the length.
	 */
	private void verifyDigitCount(String value, int req) throws PropertyTypeException{		
		if(value.length() != req){
			throw new PropertyTypeException("Value does not contain " + req + " digits as required",value, //$NON-NLS-1$ //$NON-NLS-2$
					buildSystemMessage(value, Integer.toString(req), "CNT_DIGITS"));   			 //$NON-NLS-1$
		}
	}

	/**
	 * Check the bounds on the entry.
	 * 
	 * @param value
	 */
	public void checkBounds(int value) throws PropertyTypeException {

		int highBound;
		int lowBound;
		String lowBoundS = null;
		highBound = PropertyTypeUtil.getIntParameter(this, "highbound");
		try{
		    // When present, the optional lowbounds text replaces the numeric low bound in the
		    // out-of-range message.
		    lowBoundS = PropertyTypeUtil.getStringParameter(this, "lowbounds");
		}catch (ParameterNotFoundException pnfe){
		    lowBoundS = null;
		}
		lowBound = PropertyTypeUtil.getIntParameter(this, "lowbound");

		// Check bounds
		if (value < lowBound || value > highBound) {
		    if (lowBoundS != null && !lowBoundS.equals("")){
			// A quoted text loses its first and last characters, so a value written as "0100" with
			// its quotes becomes 0100.
			if (lowBoundS.indexOf('"')>=0){
			    int len = lowBoundS.length();
			    String s = lowBoundS.substring(1,len-1);
			    lowBoundS = s;
			}
		        throw new PropertyTypeException("Value out of bounds[" + lowBoundS + //$NON-NLS-1$
				", " + highBound + "]", Integer.toString(value), //$NON-NLS-1$ //$NON-NLS-2$
				buildSystemMessage(Integer.toString(value), " "+lowBoundS, Integer.toString(highBound), //$NON-NLS-1$
					PropertyTypeUtil.getStringParameter(this, "excludedValue"),"EXCLUDED_MBR"));  //$NON-NLS-1$
		    } 
		    // Example: with lowbound 100, highbound 999 and value 50, the message parameters are
		    // 50, " 100", 999 and the excludedValue text, under code EXCLUDED_MBR.
		    throw new PropertyTypeException("Value out of bounds[" + lowBound + //$NON-NLS-1$
				", " + highBound + "]", Integer.toString(value), //$NON-NLS-1$ //$NON-NLS-2$
				buildSystemMessage(Integer.toString(value), " "+Integer.toString(lowBound), Integer.toString(highBound),   //$NON-NLS-1$
					PropertyTypeUtil.getStringParameter(this, "excludedValue"),"EXCLUDED_MBR"));  //$NON-NLS-1$
		}
	}

	/**
	 * Check the entry against the excluded value.
	 * 
	 * @param value
	 */
	private void checkForExcludedValue(int value) throws PropertyTypeException {
		
		int excludedValue = 0;
		
		excludedValue = PropertyTypeUtil.getIntParameter(this, "excludedValue");
		
		// Reported with the same EXCLUDED_MBR code as an out-of-range value; the low and high
		// bounds are passed as text and the excluded value with a trailing space.
		if (value==excludedValue){
			throw new PropertyTypeException("Value out of bounds["+value+ //$NON-NLS-1$
					", "+excludedValue+"]",value+"", //$NON-NLS-1$ //$NON-NLS-2$
					buildSystemMessage(value+"", PropertyTypeUtil.getStringParameter(this, "lowbound"),PropertyTypeUtil.getStringParameter(this, "highbound"),excludedValue+" ","EXCLUDED_MBR"));	//$NON-NLS-1$ //$NON-NLS-2$	//$NON-NLS-3$
		}
	}

	private SystemMessage buildSystemMessage(String value, String code) {
		return buildSystemMessage(value, null, code);
	}

	private SystemMessage buildSystemMessage(String value, String limit, String code) {
		return buildSystemMessage(value, limit, null, null, code);
	}

	/**
	 * Parameters are numbered by position, 0 to 3, and null arguments are skipped without
	 * renumbering, so a message can hold parameter 2 without parameter 1.
	 */
	private SystemMessage buildSystemMessage(String value, String lowOrLimit, String highValue, String excludedValue, String code) {

		BOCollection boc = new BOCollection();

		SystemMessageParameter smp = new SystemMessageParameter("0", value); //$NON-NLS-1$
		boc.add(smp);

		if (lowOrLimit != null) {
			SystemMessageParameter smp2 = new SystemMessageParameter("1",	lowOrLimit); //$NON-NLS-1$
			boc.add(smp2);
		}
		if (highValue != null) {
		    SystemMessageParameter smp3 = new SystemMessageParameter("2",highValue);
			boc.add(smp3);
		}
		if (excludedValue != null){
		    SystemMessageParameter smp4 = new SystemMessageParameter("3",excludedValue);
			boc.add(smp4);
		}

		return new SystemMessage(null, code, boc);
	}
	
}
