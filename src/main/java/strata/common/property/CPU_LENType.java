/*
 * Formats values through the inherited formatOE and returns its result unchanged.
 */
package strata.common.property;

import strata.util.PropertyTypeException;

public class CPU_LENType extends DMS100OEType
{	
		static final long serialVersionUID = 2311423335587593390L;

		public String formatValue(String value, Object context) throws PropertyTypeException 
		{
			String newLEN = formatOE(value, context);
			return newLEN;
		}
}
