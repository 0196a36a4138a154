package strata.common.property;

import strata.common.bo.BOCollection;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.util.PropertyTypeException;
import strata.util.PropertyTypeUtil;
import strata.util.SimplePropertyType;

/**
 * This class attempts to provide validation routines based on the value of EM Group IDS and their properties.
 */
public class EMKACDGroup extends SimplePropertyType
{
    static final long serialVersionUID = 7500610034522647296L;
    public EMKACDGroup()
    {

    }


    /** Determines whether a value is valid.
    * @param value the value being validated
    * @param context the context used to validate the value
    * @exception PropertyTypeException validation failure
    */

    @Override
    public void validateValue(String value, Object context) throws PropertyTypeException
    {
        // Null and empty values pass without the length bounds being consulted.
        if(value == null || value.length() == 0)
            return;

        // Length is checked before characters, so an over-long value reports the length error.
        checkLength(value);
        if (!validCharacters(value))
        {
            throw new PropertyTypeException("Invalid ACD Group", value,
                    buildSystemMessage(value, "VLD_EMKACD"));
        }
    }


    /** Formats a value.
    * @param value the value being formatted
    * @param context the context used to format the value.
    * @return the formatted string
    * @exception PropertyTypeException formatting failure
    */
    @Override
    public String formatValue(String value,Object context) throws PropertyTypeException
    {
        this.validateValue(value,context);
        // Valid values are returned unchanged.
        return value;

    }



    // check if all characters are legal
    public boolean validCharacters(String value)
    {
        char[] c = value.toCharArray();
        // Character.isLetterOrDigit also accepts non-ASCII letters and digits. Spaces, hyphens and
        // underscores fail.
        for (int letter = 0; letter < value.length(); letter++)
        {
            char thisChar = c[letter];

            Character ch = new Character(thisChar);
            // check if this is a letter
            // or digit
            if (!Character.isLetterOrDigit(ch.charValue()))
                return false;
        }
        return true;
    }

    /** Checks that the value length lies within the configured bounds. */
    public void checkLength(String value) throws PropertyTypeException
    {
        int lowest = PropertyTypeUtil.getIntParameter(this, "lowestValue");
        int highest = PropertyTypeUtil.getIntParameter(this, "highestValue");
        // Both bounds are inclusive: with lowestValue 1 and highestValue 8, "ABCD1234" passes and
        // nine characters fail. The message code comes from the errorMsg parameter.
        if ((value.length() < lowest) || (value.length() > highest))
        {
          throw new PropertyTypeException("Invalid Length", value,
              buildSystemMessage(value, PropertyTypeUtil.getStringParameter(this, "errorMsg")));
        }
    }
    private SystemMessage buildSystemMessage(String value, String code)
    {
        SystemMessageParameter smp = new SystemMessageParameter("0", value);
        BOCollection boc = new BOCollection();
        boc.add(smp);

        return new SystemMessage(null, code, boc);

    }

}
