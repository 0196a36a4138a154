package strata.common.property;

import strata.common.bo.BOCollection;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.util.PropertyTypeException;
import strata.util.PropertyTypeUtil;
import strata.util.SimplePropertyType;

/**
 * CFXDNField input type is a field that may only contain the digits 0-9.
 * Its allowed length is taken from the property type parameters.
 **/
public class CFXDNField extends SimplePropertyType
{
  static final long serialVersionUID = 1711283336366150809L;

  public void validateValue(String value, Object context) throws PropertyTypeException
  {
    // A null or empty value is accepted without the length check, even when lowestValue is above
    // zero.
    if (value == null || value.length() == 0)
    {
      return;
    }
    
    // Length is checked before the digits, so a value that is too long and contains letters
    // reports the length error.
    checkLength(value);

    if (!allDigits(value))
    {
      throw new PropertyTypeException("Invalid Number", value,buildSystemMessage(new String[] { value },"VLD_CFXNM"));
    }
  }

  public String formatValue(String value, Object context) throws PropertyTypeException
  {
    validateValue(value, context);
    return value;
  }

  public boolean allDigits(String value)
  {
    char[] c = value.toCharArray();
    for (int letter = 0; letter < value.length(); letter++)
    {
      char thisChar = c[letter];
      Character ch = new Character(thisChar);
      // Only the ASCII digits 0-9 are accepted, not other Unicode decimal digits.
      if (ch.charValue() < '0' || ch.charValue() > '9')
        return false;
    }
    return true;
  }
  /**
   * Checks the length of the given string to ensure that it is within the lowest and highest
   * values specified in the property type parameters. If the length is not within range, an
   * error is thrown.
   * @param value the value to check
   * @throws PropertyTypeException
   */
  public void checkLength(String value) throws PropertyTypeException
  { 
	int lowest =  PropertyTypeUtil.getIntParameter(this, "lowestValue");
	int highest = PropertyTypeUtil.getIntParameter(this, "highestValue");
	// Both bounds are inclusive. With lowestValue 4 and highestValue 10, lengths 4 through 10
	// pass.
	if (value.length() >= lowest && value.length() <= highest) return;
	

	// Message parameters in order are the value, lowest and highest, named "0", "1" and "2".
	String[] paramList = {value, Integer.toString(lowest), Integer.toString(highest)};
	throw new PropertyTypeException("Invalid Length", value,buildSystemMessage(paramList, PropertyTypeUtil.getStringParameter(this, "errorMsg")));
  }
  
	private SystemMessage buildSystemMessage(String[] paramList, String code)
	{
		BOCollection boc = new BOCollection();
		for (int i = 0; i < paramList.length; i++)
		{
		    SystemMessageParameter smp = new SystemMessageParameter(Integer.toString(i), paramList[i]);
		    boc.add(smp);
		}
		return new SystemMessage(null, code, boc);
	}

}
