/*
 * Validates and normalises a 1AESS end point value. formatOE does the work, and validateValue and
 * formatValue both delegate to it. A value containing '*' or '?' passes trimmed only when the
 * allowWildcards parameter is "TRUE". Otherwise the value must be exactly one whitespace-separated
 * token of eight characters that also passes a numeric check. For a Station context, templates and
 * macros pass unchanged.
 */
package strata.common.property;

import java.util.StringTokenizer;

import strata.common.bo.BOCollection;
import strata.common.bo.Station;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.common.service.log.Log;
import strata.sa.macro.MacroParser;
import strata.util.NumberUtil;
import strata.util.ParameterNotFoundException;
import strata.util.PropertyTypeException;

/**
 * An End Point (OE) property for 1A switches.
 *
 * Parameters (as configured): allowWildcards
 */
public class SS1AOEType extends BaseOE implements OE {
    static final long serialVersionUID = 2055066883506815272L;
    /**
     * Reset from the allowWildcards parameter at the start of every formatOE call, so it only
     * reflects the latest call on this instance.
     */
    private boolean wildCardsAllowed = false;

    /**
     * {@inheritDoc}
     */
    @Override
    public void validateValue(String value, Object context) throws PropertyTypeException {
        // Validation runs the full formatting and discards the result, so any value that
        // formatValue rejects is also rejected here.
        try {
              formatOE(value, context);							
          }
          catch (PropertyTypeException e) {
            throw e;
          }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public String formatValue(String value, Object context) throws PropertyTypeException {
        return formatOE(value, context);
    }

    protected String formatOE(String value, Object context) throws PropertyTypeException {
        String allowWildcards;
        try {
            // A missing allowWildcards parameter is treated as null, which disables wildcards.
            allowWildcards = getParameterValue("allowWildcards");
        }
        catch (ParameterNotFoundException pnfe) {
            allowWildcards = null;
        }

        if ("TRUE".equalsIgnoreCase(allowWildcards)) {
            wildCardsAllowed = true;
        }
        else {
            wildCardsAllowed = false;
        }

        // Wildcard values skip the token, length and digit checks entirely.
        if ((value.indexOf('*') >= 0) || (value.indexOf('?') >= 0)) {
            if (wildCardsAllowed)
                return value.trim();
            else
                throw new PropertyTypeException("Wildcard characters are not allowed.", value.trim(), new SystemMessage("VLD_NO_WILD"));
        }
        else {
            // StringTokenizer splits on whitespace: a blank value gives 0 tokens and returns "",
            // and "1234 5678" gives 2 tokens and is rejected as VLD_1AESS_OE.
            StringTokenizer tokens = new StringTokenizer(value);
            int tokenCount = tokens.countTokens();

            switch (tokenCount) {
                case 0 :
                    return "";

                case 1 :
                    MacroParser mp = new MacroParser();

                    // Template stations and macro values are returned untrimmed, without the
                    // length or digit checks.
                    if (context instanceof Station) {
                        Station station = (Station) context;
                        if (station.isTemplate()) {
                            return value;
                        } else if (mp.isMacro(value)) {
                            return value;
                        } else {
                            if (checkLength(value) && checkDigits(value)) {
                                return value.trim();
                            } else {
                                Log.debug("CS1000OEType: Got a default format [" + value + "], token Count [" + tokenCount + "]");
                                throw new PropertyTypeException("Not a valid CS1000 TN.", value, buildSystemMessage(null,null,"VLD_CS1000_TN"));
                            }
                        }
                    }
                    // The same checks apply for non-Station contexts.
                    if (checkLength(value) && checkDigits(value)) {
                        return value.trim();
                    } else {
                        return "";
                    }

                default :
                    throw new PropertyTypeException("Not a valid 1AESS End Point.", value, new SystemMessage("VLD_1AESS_OE"));
            }
        }
    }

    /**
     * Counts the raw value, including any surrounding whitespace, so exactly eight characters are
     * required; "12345678" passes and "1234567" throws.
     */
    private boolean checkLength(String value) throws PropertyTypeException {
        if (value != null && value.length() == 8) {                           
            return true;
        } else {
            throw new PropertyTypeException("Not a valid 1AESS End Point.", value, new SystemMessage("VLD_1AESS_OE"));
        }
    }

    /**
     * Passes the value to NumberUtil.getLong and returns true unless that call throws.
     */
    private boolean checkDigits(String value) throws PropertyTypeException {
        if (value != null) {
            NumberUtil.getLong(value);                           
            return true;
        } else {
            throw new PropertyTypeException("Not a valid 1AESS End Point.", value, new SystemMessage("VLD_1AESS_OE"));
        }
    }

    /**
     * Parameters "0" and "1" are added only when non-null; the call above passes both as null, so
     * its message carries just the code.
     */
    private SystemMessage buildSystemMessage(String value, String value2, String code) {
        SystemMessageParameter smp = null;
        SystemMessageParameter smp2 = null;
        BOCollection boc = new BOCollection();
        if(value != null) {
            smp = new SystemMessageParameter("0", value);
            boc.add(smp);
        }
        if(value2 != null) {
            smp2 = new SystemMessageParameter("1", value2);
            boc.add(smp2);
        }
        return new SystemMessage(null, code, boc);
    }

}
