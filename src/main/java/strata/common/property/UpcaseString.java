package strata.common.property;

import strata.util.PropertyTypeException;
import strata.util.SimplePropertyType;

/**
 * This property type is used to define basic text strings.
 * The changes made in this class will make all the strings entered upcased.
 */
public class UpcaseString extends SimplePropertyType
{

	static final long serialVersionUID = -3054193781257919311L;


	/**
	 * Validates the value and returns it upper-cased.
	 * @param value to be formatted.
	 * @returns String containing the formatted value of the String
	 * passed in.
	 */
	public String formatValue(String value, Object context) throws PropertyTypeException
	{
		// Validation is inherited from SimplePropertyType. Whatever it accepts is returned
		// upper-cased using the JVM default locale.
		validateValue(value, context);
		return value.toUpperCase();
	}

}
