package strata.common.property;

import strata.common.bo.SystemMessage;
import strata.util.PropertyTypeException;
import strata.util.SimplePropertyType;

/**
 * Validates a integer value
 * with valid values of 1 through 2147483647.
 */
public class PositiveInteger extends SimplePropertyType {

    /** Class version number. */
    static final long serialVersionUID =3139867174491769122L;
    
	public PositiveInteger() {
	}

	/**
	 * Checks to make sure it is a positive integer w/ no decimal points.
	 * @param value the value
	 * @throws PropertyTypeException
	 */
	public void validateValue(String value, Object context)  throws PropertyTypeException {

		if(value == null || value.equals("")) {
			// Empty values are accepted.
			return;
		}

    // Text that does not parse stays at 0 and is rejected below. That covers decimals such as
    // "1.5", values beyond int such as "2147483648", and text with spaces.
    int number = 0;
   	try {
      number = Integer.parseInt(value);
    }
    catch (NumberFormatException e) {}

    // Allows for > 0
    if(number < 1) {
			throw new PropertyTypeException(
			  "Value must be a positive integer.",
			  value
			  ,new SystemMessage("VLD_POSITIVE_INTEGER")
			);
		}
	}

	/**
	 * A valid value is returned unchanged, so "007" stays "007".
	 */
	public String formatValue(String value, Object context) throws PropertyTypeException {
		validateValue(value, context);
		return value;
	}
}
