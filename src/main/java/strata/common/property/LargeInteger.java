/*
 * Validates an integer held as text, bounded by a digit count read from the "maxdigits" parameter,
 * without ever converting it to a number. Empty values pass. Other values must fit the length
 * bound and contain only digits, after an optional leading minus. formatValue runs the same checks
 * and returns the input unchanged.
 */
package strata.common.property;

import strata.common.bo.BOCollection;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.util.PropertyTypeException;
import strata.util.PropertyTypeUtil;
import strata.util.SimplePropertyType;
import strata.util.StringUtil;

public class LargeInteger extends SimplePropertyType {

	static final long serialVersionUID = -5922032385302609391L;

	public void validateValue(String value,Object context)
					 throws PropertyTypeException {

		// Any value that StringUtil.isEmpty reports as empty is accepted, so the length check
		// never sees a value shorter than one character.
		if (StringUtil.isEmpty(value))
			return;

		try {
			checkLength(value);
            checkForAllNumerics(value);
		}
		catch (PropertyTypeException e) {
			throw e;
		}
	}

	public String formatValue(String value, Object context)
					 throws PropertyTypeException {

		validateValue(value,context);
		return value;
	}

    private void checkLength(String value) throws PropertyTypeException {
        // The limit is read on each call.
        int maxDigits = PropertyTypeUtil.getIntParameter(this,"maxdigits");

        // The length counts a leading minus. For example, with maxdigits 5, "-1234" passes and
        // "-12345" fails.
        if ((value.length() > maxDigits)
            || value.length() < 1) {
			// The limit becomes the message's only parameter.
			throw new PropertyTypeException("Value is of incorrect size [1 - "+maxDigits+"] digits",value,buildSystemMessage(new Integer(maxDigits).toString(), "VLD_NUM_LENGTH"));
		}
	}

    private void checkForAllNumerics(String value) throws PropertyTypeException{
		char charArray[] = value.toCharArray();
		int startIndex = 0;

		// allow a leading '-'
		if (charArray[0] == '-' && charArray.length > 1) {
			startIndex = 1;
		}

		for (int x=startIndex; x<value.length(); x++) {
			Character c = new Character(charArray[x]);
			// Character.isDigit accepts Unicode decimal digits, not only ASCII 0 to 9.
			if (!Character.isDigit(c.charValue())) {
				throw new PropertyTypeException("Values must all be digits",value,buildSystemMessage(null,"VLD_ALL_DIGITS"));
			}
		}
    }

	private SystemMessage buildSystemMessage(String value, String code) {

		//Build parameter list
		BOCollection boc = null;

		// A null value builds a message with no parameter collection, as the all-digits error
		// does.
		if (value != null) {
			SystemMessageParameter smp = new SystemMessageParameter("0",value);
			boc = new BOCollection();
			boc.add(smp);
		}

		//Build System Message
		return new SystemMessage(null,code,boc);
	}
}
