/*
 * Accepts NONE or DFLT in any case, or a whole number from 1 to 15; formatValue validates first
 * and then uppercases.
 */
package strata.common.property;

import strata.common.bo.SystemMessage;
import strata.util.PropertyTypeException;
import strata.util.SimplePropertyType;

public class DMP extends SimplePropertyType {

	/* (non-Javadoc)
	 * @see strata.util.SimplePropertyType#validateValue(java.lang.String, java.lang.Object)
	 */
	@Override
	public void validateValue(String value, Object context) throws PropertyTypeException 
	{
		boolean validValue = false;
		if (value.equalsIgnoreCase("NONE") || value.equalsIgnoreCase("DFLT")) {
			validValue = true;
		} else {
			try {
				int digitMap = Integer.parseInt(value);
				// Both bounds are exclusive, so 0 and 16 fail while "07" parses to 7 and passes. A
				// parse failure leaves validValue false.
				if (digitMap > 0 && digitMap < 16)
					validValue = true;
			} catch (Exception e) {
			}
		}
		if (validValue == false) {
			throw new PropertyTypeException("Unrecognized DMP value entered",
					value, new SystemMessage("VLD_DMP"), true);
		}
		
	}
	
	/* (non-Javadoc)
	 * @see strata.util.SimplePropertyType#formatValue(java.lang.String, java.lang.Object)
	 */
	@Override
	public String formatValue(String value, Object context) throws PropertyTypeException {
		// The value is uppercased only after it passes validation, so "dflt" becomes "DFLT".
		validateValue(value, context);
		return value.toUpperCase();
	}

}
