package strata.common.property;

import java.util.StringTokenizer;

import strata.common.bo.SystemMessage;
import strata.util.PropertyTypeException;
import strata.util.SimplePropertyType;

public class DomainName extends SimplePropertyType
{
    static final long serialVersionUID = -3054193781257919311L;


    public DomainName()
    {
    }

    @Override
    public void validateValue(String value, Object context) throws PropertyTypeException
    {
        // Must have more than one token, token seperator is .
        // Must not contain blanks
        // Note: Tokens are seperated by .  A token by definition
        // does not contain . and thus cannot be blank.

        StringTokenizer st = new StringTokenizer(value, ".");

        // StringTokenizer skips empty tokens, so at least two non-empty labels are needed.
        // "host.domain" and "a..b" pass, while "host." and ".domain" fail.
        if (st.countTokens() < 2)
        throw new PropertyTypeException( new SystemMessage("VLD_DNSLBL"), value);

        // Now ensure no blanks
        while (st.hasMoreTokens())
        {
                String token = st.nextToken();
                if (token.indexOf(' ') >= 0)
                    throw new PropertyTypeException( new SystemMessage("VLD_DNSLBL"), value);
        }

    }

    /* (non-Javadoc)
     * @see strata.util.IPropertyType#formatValue(java.lang.String, java.lang.Object)
     */
    @Override
    public String formatValue(String value, Object context) throws PropertyTypeException
    {
        validateValue(value, context );
        // Only validated names are returned, and they are lowercased.
        return value.toLowerCase();
    }

}
