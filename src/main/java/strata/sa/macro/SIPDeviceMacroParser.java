package strata.sa.macro;

import org.apache.commons.lang.StringUtils;

import strata.common.bo.FeatureMember;
import strata.common.bo.StationAction;
import strata.util.ParserException;
import strata.util.ParserNotReadyException;

/**
 * SIPDeviceMacroParser is used to parse and interpolate macro references in SIP station names
 * and computer names
 */
public class SIPDeviceMacroParser {
    /**
     * Returned when no token yields a value; a compound token that evaluates to "" also returns
     * "".
     */
    public static final String UNEVALUATED_MACRO_VALUE = "";
    private static MacroParser macroParser = new MacroParser();

    /**
     * Determines if a given SIP device name or computer name contains macros
     * @param macro the name to check
     * @return true if the name contains macros
     */
    public static boolean isSIPDeviceMacro(String macro) {
        return macroParser.isSIPDeviceMacro(macro);
    }

    /**
     * Determines if a given SIP device name or computer name contains "aligned" macros
     * @param candidate the name to check
     * @return true if the macro braces are aligned
     */
    public static boolean isValidSIPDeviceMacro(String candidate) {

        // Opens and closes must pair up, e.g. "{#a#}{#b" has 2 opens and 1 close and fails.
        int openBraces = StringUtils.countMatches(candidate, "{#");
        int closedBraces = StringUtils.countMatches(candidate, "#}");
        if (openBraces != closedBraces) {
            return false;
        }
        // Only the first open and first close are compared. "#}x{#" has equal counts but the close
        // comes first, so it fails. A name with no macros gives -1 for both and also fails.
        int candidateOpenNdx = candidate.indexOf("{#");
        int candidateCloseNdx = candidate.indexOf("#}");
        // simple validator. as we parse macros, all we have to ensure is that
        // a close follows an open
        if (candidateOpenNdx < candidateCloseNdx) {
            return true;
        }
        return false;
    }

    /**
     * Evaluates a String containing macros for a given StationAction
     * @param macro the string containing macros
     * @param sa the station action supplying the feature values
     * @return the evaluated value, or an empty string if nothing could be evaluated
     * @throws ParserNotReadyException
     * @throws ParserException
     */
    public static String evaluateSIPDeviceMacro(String macro, StationAction sa)
            throws ParserNotReadyException, ParserException {
        Macro sipMacro = new Macro(2, macro);
        ParsedSIPDeviceMacro[] parsedTokens = (ParsedSIPDeviceMacro[]) macroParser.parse(sipMacro);
        // Tokens are tried in order and the first one that produces something wins.
        for (ParsedSIPDeviceMacro token : parsedTokens) {
            // return as soon as a macro can be evaluated
            if (token.isCompoundMacro()) {
                StringBuffer buffer = new StringBuffer();
                for (ParsedSIPDeviceMacro ctoken : token.getCompoundMacro()) {
                    if (ctoken.isLiteral()) {
                        buffer.append(ctoken.getLiteralText());
                    } else {
                        // A missing member or property adds "" rather than "null".
                        String val = getFeatureMemberValue(sa, ctoken.getFeatureCode(), ctoken.getFeaturePrompt());
                        buffer.append(val);
                    }

                }
                return buffer.toString();
            }

            String value = getFeatureMemberValue(sa, token.getFeatureCode(), token.getFeaturePrompt());
            // A simple token that is empty falls through to the next token.
            if (value != null && !value.equals("")) {
                return value;
            }
        }
        return UNEVALUATED_MACRO_VALUE;
    }

    /**
     * Never returns null: "" when the feature member is absent or the prompt has no value.
     */
    private static String getFeatureMemberValue(StationAction sa, String featureCode, String featurePrompt) {
        FeatureMember fm = sa.findFeatureMember(featureCode);
        if (fm == null) {
            return "";
        }
        String value = fm.getPropertyValue(featurePrompt);
        if (value == null) {
            return "";
        }
        return value;
    }

}
