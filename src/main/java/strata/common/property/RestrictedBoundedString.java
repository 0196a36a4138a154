package strata.common.property;

import java.util.Collection;

import strata.common.bo.BOCollection;
import strata.common.bo.SystemMessage;
import strata.util.PropertyTypeException;
import strata.util.PropertyTypeUtil;

/**
 * Like BoundedString, but also checks the characters against the
 * restrictedto parameter.
 * 
 */
public class RestrictedBoundedString extends BoundedString {
	static final long serialVersionUID = 1;

	/**
	 * Bounds are checked before characters, so a value that breaks both reports the bounds error.
	 */
	public void validateValue(String value, Object context)
			throws PropertyTypeException {
		try {
			super.checkBounds(value); // throws exception
			checkCharRestriction(value); // throws exception
		} catch (PropertyTypeException ex) {
			throw ex;
		}
	}

	/**
	 * Returns the value unchanged once it has passed validation.
	 */
	public String formatValue(String value, Object context)
			throws PropertyTypeException {
		validateValue(value, context);
		return value;
	}

	/**
	 * Make sure that all the characters in this string belong to the set of
	 * Allowed characters
	 * 
	 * @param value
	 *            value to test
	 * @throws PropertyTypeException
	 */
	public void checkCharRestriction(String value)
			throws PropertyTypeException {
		String restrict = PropertyTypeUtil.getStringParameter(this,
				"restrictedto");
		// A character passes if it or its uppercase form is in restrictedto, so listing "ABC" also
		// admits "abc".
		for (int i = 0; i < value.length(); i++) {
			if ((restrict.indexOf(value.charAt(i)) == -1)
					&& (restrict.indexOf(value.toUpperCase().charAt(i)) == -1)) {
				// The message lists the allowed characters separated by commas, e.g. "AB1" becomes
				// "A,B,1".
				StringBuffer chars = new StringBuffer();
				Collection args = new BOCollection();
				chars.append(restrict.charAt(0));
				for (int j = 1; j < restrict.length(); j++) {
					chars.append("," + restrict.charAt(j));
				}
				args.add(value);
				args.add(chars.toString());
				throw new PropertyTypeException(new SystemMessage(
						"VLD_CHARACTER", args), "Value has an invalid character "
						+ value);
			}
		}
	}
}
