package strata.common.property;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import strata.common.bo.BOCollection;
import strata.common.bo.SystemMessage;
import strata.common.service.log.Log;
import strata.util.ParameterNotFoundException;
import strata.util.PropertyTypeException;
import strata.util.PropertyTypeUtil;

/**
 * The property type validates the sip trunk 10 digit type whether it matches the pattern defined for that purpose or not
 */

public class SipTrunk10DigitType extends RegularExpression {

    static final long serialVersionUID = -6256576000480519676L;

    /**
     * Transient fields are not serialized. The pattern is rebuilt on the first check after
     * deserialization.
     */
    private transient Matcher matcher;
    private transient Pattern compiler;
    private transient Pattern[] patterns;
    
    /**
     * Validates sip trunk 10 digit type whether it matches the pattern defined for that purpose or not
     *
     * @param value - the string to validate
     * @param context - the current context (unused)
     *
     * @throws PropertyTypeException if the String is invalid
     */
    public void validateValue(String value, Object context)
        throws PropertyTypeException 
    {
        checkExpression(value);
    }
    
    /**
     * This method checks the serialized expression against the current object to see if it
     * matches (using regular expressions).
     *
     * @param str the object to test as a serialized object
     * @throws PropertyTypeException if the String is invalid
     */
    private void checkExpression(String str) throws PropertyTypeException {
        // A missing length parameter leaves the limit at 0, which disables that check.
        int maxLength = 0;
        int minLength = 0;
        String vldMessage = PropertyTypeUtil.getStringParameter(this, "validationMsg");
        
        try {
            maxLength = PropertyTypeUtil.getIntParameter(this, "maxLength");
        } catch (ParameterNotFoundException e) {
            // If there is no maxLength just ignore it, continue 
        }
        try {
            minLength = PropertyTypeUtil.getIntParameter(this, "minLength");
        } catch (ParameterNotFoundException e) {
            // If there is no minLength just ignore it, continue 
        }
        
        if ((maxLength > 0) && (str.length() > maxLength) ) {
            // Every rejection uses the message key from the validationMsg parameter.
            throw new PropertyTypeException("Validation", str, new SystemMessage(vldMessage,new BOCollection()),true);
        }

        int wildcardStarNdx = str.indexOf("*");
        int wildcardMarkNdx = str.indexOf("?");

        // The minimum length is waived when the value holds a * or ? wildcard. For example, with
        // minLength 10, "555*" passes this step but must still match the expression.
        if ((minLength > 0) && (str.length() < minLength) && (wildcardStarNdx == -1) && (wildcardMarkNdx == -1)) {
            throw new PropertyTypeException("Validation", str, new SystemMessage(vldMessage,new BOCollection()),true);
        }
        // The expression is compiled from the regExpression parameter when no compiled pattern is
        // held yet. A bad expression is logged, not thrown.
        if (compiler == null)
        {
            String regExp = PropertyTypeUtil.getStringParameter(this, "regExpression");
            patterns = new Pattern[1];
            try {
                patterns[0] = Pattern.compile(regExp);
            } catch (Exception mfe) {
                Log.error(mfe,"C3CE00489-Bad pattern defined in PropertyType.");
            }
        }
        // now do the match test.
        this.compiler = Pattern.compile(patterns[0].pattern());

        matcher = compiler.matcher(str);
        // matches() requires the whole value to match, not just a substring.
        if (!matcher.matches()) 
        {
            throw new PropertyTypeException("Validation",str, new SystemMessage(vldMessage,new BOCollection()),true);
        }
    }
}
