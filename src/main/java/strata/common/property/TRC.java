package strata.common.property;

import strata.common.bo.BOCollection;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.util.PropertyTypeException;
import strata.util.PropertyTypeUtil;
import strata.util.SimplePropertyType;

/**
 * TRC property type.
 * Accepts either a single "$" or a string of digits, each no greater than maxValueOfDigit.
 *
 */
public class TRC extends SimplePropertyType {

	static final long serialVersionUID = -2628773695447253241L;
	
	/**
	 * @param s - a String to be validated
	 */
	public void validateValue(String s, Object context) throws PropertyTypeException {
		// Null and empty values return before any parameter is read, so they never reach the
		// length or format checks.
		if (s == null || s.equals("") ) {
			return;	// null and empty-string values are allowed
		}

		try {
			// Length is checked before format, so an over-long value reports VLD_TRC_LEN even if
			// it also holds letters. The limit counts characters, including a lone "$".
			verifyDigitCount(s, PropertyTypeUtil.getIntParameter(this, "maxNumDigits"));
			verifyInputFormat(s);
		} catch (Exception e) {
			if (e instanceof PropertyTypeException) {
				throw (PropertyTypeException)e;
			} else {
				throw new PropertyTypeException("Exception", s);
			}
		}
	}

	/**
	 * method to convert input to a desired format
	 * @param value - a String - value to be formatted
	 * @returns - a String representing the formatted input value
	 * @throws - an exception of type PropertyTypeException
	 */
	public String formatValue (String value, Object context) throws PropertyTypeException {
		validateValue(value, context);
		return value;
	}

	/*
	 * method to check the number of digits in the input string against the maxNumDigits property
	 * @param s - a String - String to be checked
	 * @param max - an int - the max number of digits allowed
	 * @returns - void
	 * @throws - an exception of type PropertyTypeException
	 */
	private void verifyDigitCount(String s, int max) throws PropertyTypeException {
		if (s.length() > max) {
			throw new PropertyTypeException("", s, buildSystemMessage(new String[] {s, "" + max}, "VLD_TRC_LEN"));
		} 
	}

	/*
	 * validation used to determine if the input String contains only digits no greater than
	 * the maxValueOfDigit property, or a Dollar sign.
	 * @param s - a String - String representing the input value
	 * @throws - an exception of type PropertyTypeException
	 */
	private void verifyInputFormat(String s) throws PropertyTypeException {
		// validate that the input string contains only digits or a dollar sign
		Character c;

		// A "$" anywhere sends the value down the dollar path, so "1$" fails with
		// VLD_TRC_DOLLAR_SGN rather than VLD_TRC_NO_ALPHA.
		if (s.indexOf('$') >= 0) {
			processDollarSign(s);
		} else {
			char [] dom = s.toCharArray();
	
			// verify no alpha chars
			for (int x = 0; x < s.length(); x ++) {
				c = new Character(dom[x]);
				if (!Character.isDigit(c.charValue())) {
					throw new PropertyTypeException("", s, buildSystemMessage(new String[] {s}, "VLD_TRC_NO_ALPHA"));
				}
	
				// verify digit <= maxValueOfDigit threshold defined in property
				Integer i = new Integer(c.toString());
				if (i.intValue() > PropertyTypeUtil.getIntParameter(this, "maxValueOfDigit")) {
					throw new PropertyTypeException("", s, buildSystemMessage(new String[] {"" + PropertyTypeUtil.getIntParameter(this, "maxValueOfDigit")}, "VLD_TRC_MAX_DIGIT"));
				}
			}
		}
	}

	/*
	 * method to determine if the String passed in contains the right amount of "$" characters.
	 * The method currently assumes that the "$" character should appear as a single element.
	 * @param s - a String to be validated
	 * @returns - void
	 * @throws - an exception of type PropertyTypeException
	 */
	private void processDollarSign(String s) throws PropertyTypeException {
		// The only accepted value holding a "$" is exactly "$".
		if (s.length() != 1) {
			throw new PropertyTypeException("", s, buildSystemMessage(new String[] {}, "VLD_TRC_DOLLAR_SGN"));
		}
	}

	/*
	 * method to return a SystemMessage.
	 *@param value - a String[] - containing 0 or more substition values for the generated message
	 *@param code - a String - representing the system message code for the SystemMessage being built
	 *@returns - an object of type SystemMessage
	 */
	private SystemMessage buildSystemMessage (String [] value, String code) {
		BOCollection boc = new BOCollection();
		SystemMessageParameter smp = null;
		// Parameter names are the array positions "0", "1", and so on. For VLD_TRC_LEN, "0" is the
		// value and "1" the limit.
		for (int i = 0; i < value.length; i++) {
			smp = new SystemMessageParameter("" + i,	value[i]);
			boc.add(smp);
		}

		return new SystemMessage(null, code, boc);
	}
}
