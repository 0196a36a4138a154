/*
 * Validates and normalizes C15 location values, where a valid location is two whitespace-separated
 * tokens joined by one space. validateValue and formatValue both go through formatOE. formatOE
 * reads the allowWildcards parameter, returns wildcard values trimmed only when they are allowed,
 * returns templates and macros unchanged, and rejects every other shape. Failures raise
 * PropertyTypeException with a SystemMessage built by the private buildSystemMessage overloads.
 * formatTN separately checks numeric parts against per-position maximum parameters and pads them
 * to those maxima's widths.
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
import strata.util.PropertyTypeUtil;

public class C15OEType extends BaseOE implements OE {

    static final long serialVersionUID = 2055066883506815272L;

    /**
     * Overwritten from the allowWildcards parameter at the start of every formatOE call.
     */
    private boolean wildCardsAllowed = false;

    /**
     * Validates the value against parameters set on the property. Throws a
     * PropertyTypeException if the value does not pass validation.
     *
     */
    public void validateValue(String value, Object context)
                    throws PropertyTypeException {

        try {
            formatOE(value, context);
        } catch (PropertyTypeException e) {
            throw e;
        }
    }

    /**
     * Formats the provided C15 location value.
     *
     * @param value
     *            The string value to format.
     *
     * @return The formatted value.
     */
    public String formatValue(String value, Object context)
                    throws PropertyTypeException {

        // Unlike validateValue, this returns the normalized form, so "12   34" comes back as "12
        // 34".
        return formatOE(value, context);
    } // End formatValue

    protected String formatOE(String value, Object context)
                    throws PropertyTypeException {

        String allowWildcards = null;
        try {
            allowWildcards = getParameterValue("allowWildcards");
        } catch (ParameterNotFoundException pnfe) {
            allowWildcards = null;
        }

        // If allowWildcards parameter = True, then don't filter out wildcards.
        // Anything other than true, don't allow wildcards.
        if (allowWildcards != null && allowWildcards.equalsIgnoreCase("True")) {
            // Only "true" in any letter case enables wildcards; any other text or a missing
            // parameter disables them.
            wildCardsAllowed = true;
        } else {
            wildCardsAllowed = false;
        }

        // Throw exception here if wildcards were used and not allowed
        if (value.indexOf('*') < 0 && value.indexOf('?') < 0) {

            // Tokens are split on whitespace, so an all-blank value has zero tokens and formats to
            // "".
            StringTokenizer tokens = new StringTokenizer(value);
            int tokenCount = tokens.countTokens();
            switch (tokenCount) {
                case 0:
                    return "";

                case 1:

                    // Templates do not need to follow the location format
                    MacroParser mp = new MacroParser();

                    // A single token passes only if the context is a template Station or
                    // MacroParser recognizes it as a macro; every other single token fails with
                    // VLD_C15_LOC.
                    if (context instanceof Station) {
                        if (((Station) context).isTemplate()
                                        || mp.isMacro(value))
                            return value;
                        else {
                            Log
                                            .debug("C15OEType: Got a default format ["
                                                            + value
                                                            + "], token Count ["
                                                            + tokenCount + "]");
                            throw new PropertyTypeException(
                                            "Not a valid C15 Location.",
                                            value,
                                            buildSystemMessage(null, null,
                                                            "VLD_C15_LOC"));
                        }
                    } else if (mp.isMacro(value))
                        return value;
                    else {
                        Log
                                        .debug("C15OEType: Got a default format ["
                                                        + value
                                                        + "], token Count ["
                                                        + tokenCount + "]");
                        throw new PropertyTypeException(
                                        "Not a valid C15 Location.",
                                        value,
                                        buildSystemMessage(null, null,
                                                        "VLD_C15_LOC"));
                    }

                case 2:
                    // Leading, trailing and repeated whitespace collapse to one space between the
                    // two tokens.
                    return tokens.nextToken() + " " + tokens.nextToken();

                // Three or more tokens are rejected.
                default:

                    Log.debug("C15OEType: Got a default format [" + value
                                    + "], token Count [" + tokenCount + "]");

                    throw new PropertyTypeException("Not a valid C15 Location.",
                                    value, buildSystemMessage(null, null,
                                                    "VLD_C15_LOC"));
            }
        } else {
            // A '*' or '?' anywhere skips the token checks, so an allowed wildcard value is
            // returned trimmed without any shape check.
            if (wildCardsAllowed)
                return value.trim();
            else
                throw new PropertyTypeException(
                                "Wildcard characters are not allowed.", value
                                                .trim(), buildSystemMessage(
                                                null, null, "VLD_NO_WILD"));
        }
    } // End formatOE

    /**
     * Picks each part's maximum by position and part count. Part 0 uses tnPartTrpl, part 1 uses
     * tnPartDbl when there are exactly two parts and tnPartSng otherwise, and all later parts use
     * tnPartDbl.
     */
    private String formatTN(StringTokenizer tokens)
                    throws PropertyTypeException {
        StringBuffer sb = new StringBuffer();
        int tokenCount = tokens.countTokens();

        // loop over the parts of the TN
        for (int i = 0; i < tokenCount; i++) {

            String tnPartType = "";

            // What part of the TN is this ...
            switch (i) {
                // first part
                case 0:
                    tnPartType = "tnPartTrpl";
                    break;

                // second part depends on how many parts there are
                case 1:
                    if (tokenCount == 2)
                        tnPartType = "tnPartDbl";
                    else
                        tnPartType = "tnPartSng";

                    break;

                // remaining parts
                default:
                    tnPartType = "tnPartDbl";

            }

            int maxValue = PropertyTypeUtil.getIntParameter(this, tnPartType);

            String tnPart = tokens.nextToken();

            // A non-numeric part raises a NumberFormatException
            try {
                // A part above its maximum throws VLD_TNMAX, and a negative part throws
                // OUT_BOUNDS_INT with 0 and the maximum. Neither is a NumberFormatException, so
                // both pass the catch below unchanged.
                if (Integer.parseInt(tnPart) > maxValue) {
                    throw new PropertyTypeException("TN Part exceeds maximum value", tnPart + " is larger than " + maxValue, buildSystemMessage(tnPart,
                                    new Integer(maxValue).toString(), "VLD_TNMAX"));
                } else if (Integer.parseInt(tnPart) < 0) {
                    throw new PropertyTypeException(
                                    "TN Part must be 0 or greater than 0.",
                                    tnPart, buildSystemMessage(tnPart, "0",
                                                    new Integer(maxValue)
                                                                    .toString(),
                                                    "OUT_BOUNDS_INT"));
                }
            } catch (NumberFormatException e) {
                // Non-numeric text, including numbers too large for an int, ends here as VLD_NUMB.
                throw new PropertyTypeException(
                                "TN Parts must be numeric",
                                tnPart,
                                buildSystemMessage(null, null, "VLD_NUMB"));
            }

            // strip extra leading zeros, then pad to the width of the max value
            String maxValString = "" + maxValue;
            // Only parts longer than the maximum's digit width go through NumberUtil.getInt, so
            // "007" checked against a maximum of 99 is renormalized first.
            if (tnPart.length() > maxValString.length())
                tnPart = "" + NumberUtil.getInt(tnPart);

            // Left-pads with zeros to the width of the maximum, so "7" checked against 99 becomes
            // "07".
            while (tnPart.length() < maxValString.length()) {
                tnPart = "0" + tnPart;
            }

            // add a blank to any sub-part that is not the first part
            if (sb.toString().length() != 0)
                sb.append(" ");

            sb.append(tnPart);

        }

        // Fills in the middle parts for a two-part number. With maxima 999 and 99, "12 34" becomes
        // "012 34" and then "012 0 00 34" after the insertion at index 4.
        if (tokenCount == 2)
            sb.insert(4, "0 00 ");

        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    private SystemMessage buildSystemMessage(String value, String value2,
                    String code) {
        return buildSystemMessage(value, value2, null, code);
    }

    /**
     * All three parameter slots are passed to add in order, a null one included, so each value
     * keeps its position in the collection.
     */
    @SuppressWarnings("unchecked")
    private SystemMessage buildSystemMessage(String value, String value2,
                    String value3, String code) {
        SystemMessageParameter smp = null;
        SystemMessageParameter smp2 = null;
        SystemMessageParameter smp3 = null;

        if (value != null) {
            smp = new SystemMessageParameter("0", value);
        }
        if (value2 != null) {
            smp2 = new SystemMessageParameter("1", value2);
        }
        if (value3 != null) {
            smp3 = new SystemMessageParameter("2", value3);
        }

        BOCollection boc = new BOCollection();

        boc.add(smp);
        boc.add(smp2);
        boc.add(smp3);

        return new SystemMessage(null, code, boc);
    }
}
