/*
 * Validates and normalises a dotted subnet mask of up to four numeric parts. validateValue and
 * formatValue both run formatSubnetMask. That method splits the value on dots, checks each part
 * with validateSubnetMaskPart and fills missing trailing parts with "000". Each failure is thrown
 * as a PropertyTypeException carrying a SystemMessage code.
 */
package strata.common.property;

import java.util.StringTokenizer;

import strata.common.bo.BOCollection;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.util.PropertyTypeException;
import strata.util.SimplePropertyType;

/**
 * Validates subnet masks.
 * Expects a maximum 4 parts to the mask. If there are less than 4, default
 * parts of zeros are added. 
 */
public class SubnetMaskType
	extends SimplePropertyType
{
    static final long serialVersionUID = 1251580780042434370L;

	@Override
    public void validateValue(final String value, final Object context)
		throws PropertyTypeException
	{
			// Only a thrown exception matters here; the formatted result is discarded.
			try
			{
				formatSubnetMask(value);
			}
			catch (final PropertyTypeException e)
			{
				throw e;
			}
    }
    
	@Override
    public String formatValue(final String value, final Object context)
		throws PropertyTypeException
	{
		return formatSubnetMask(value);
    }
    
	private String formatSubnetMask(final String value)
		throws PropertyTypeException
	{

		final StringTokenizer tokens = new StringTokenizer(value, ".");
		
		//I don't want to validate for empty values - leave that to the caller
		if (tokens.countTokens() == 0)
		{
			return "";
		}
        
		String num1 = "000";
        String num2 = "000";
        String num3 = "000";
        String num4 = "000";

        if (tokens.countTokens() > 4)
        {
            throw new PropertyTypeException(
                "Number of Subnet Mask Parts must not exceed 4.",
                value,
                buildSystemMessage(null, null, "VLD_SUBNETMASK_CNT"));
        }

		if (tokens.hasMoreTokens())
		{
			num1 = validateSubnetMaskPart(tokens.nextToken());
		}

		if (tokens.hasMoreTokens())
		{
            num2 = validateSubnetMaskPart(tokens.nextToken());
		}

		if (tokens.hasMoreTokens())
		{
            num3 = validateSubnetMaskPart(tokens.nextToken());
		}

		if (tokens.hasMoreTokens())
		{
            num4 = validateSubnetMaskPart(tokens.nextToken());
		}

		return(num1 + "." + num2 + "." + num3 + "." + num4);
	}
    
    private String validateSubnetMaskPart(final String subnetMaskPart)
		throws PropertyTypeException
	{
        
        final int maxValue = 255;

        // Length is checked before parsing, so "0255" is rejected even though its value is in
        // range, while "-1" passes here and is stopped by the range check.
        if (subnetMaskPart.length() > 3)
        {
            //" part max length 3"
            throw new PropertyTypeException(
                "Subnet mask parts may consist of at most 3 digits",
                subnetMaskPart,
                buildSystemMessage(null,null,"VLD_SUBNETMASK_MAX"));
        }

        try
        {
            // This parse only proves the part is an integer; the value is parsed again below for
            // the range check.
            Integer.parseInt(subnetMaskPart);
        }
        catch (final NumberFormatException n)
        {
            //some non-numeric data has ben entered
            throw new PropertyTypeException(
                "Subnet mask parts must be numerical",
                subnetMaskPart,
                buildSystemMessage(null, null, "VLD_SUBNETMASK_NUM"));
        }

        //subnet masks may range from 255 to 0
        if (Integer.parseInt(subnetMaskPart)
				> maxValue
            || Integer.parseInt(subnetMaskPart)
				< 0)
        {
            //" Number exceeds maximum"
            throw new PropertyTypeException(
                "Subnet mask part exceeds maximum value",
                subnetMaskPart + " is larger than " + maxValue,
                buildSystemMessage(
                    subnetMaskPart,
                    new Integer(maxValue).toString(),
                    "VLD_SUBNETMASK_MAX"));
        }
        return(subnetMaskPart);
	}
    
	/**
	 * Both entries are always added, with null where a value was not given, so the collection
	 * holds two entries: index 0 for value and index 1 for value2.
	 */
	private SystemMessage buildSystemMessage(final String value,
		final String value2, final String code)
	{
		SystemMessageParameter smp = null;
		SystemMessageParameter smp2 = null;
		if (value != null)
		{
			smp = new SystemMessageParameter("0", value);
		}
		if (value2 != null)
		{
			smp2 = new SystemMessageParameter("1", value2);
		}
		final BOCollection boc = new BOCollection();
		boc.add(smp);
		boc.add(smp2);
		return new SystemMessage(null, code, boc);
	}
}
