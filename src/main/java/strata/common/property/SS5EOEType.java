/*
 * Checks and normalises a 5ESS originating end point: one type letter followed by a digit string
 * whose required length depends on the letter and, for D and N, on the switch generic. formatValue
 * hands the value to validateOE. That method first returns early for blank input, for wildcard
 * patterns it cannot check, and for macros. It then finds the type letter in validOETypes and gets
 * the length from the matching row of validOELengths through getThisOETypeLength. For D and N that
 * row is resolved by asking SwitchManager for the switch's generic. Every rejection throws a
 * PropertyTypeException whose SystemMessage comes from buildSystemMessage.
 */
package strata.common.property;

import java.util.StringTokenizer;

import strata.common.bo.BOCollection;
import strata.common.bo.Station;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.sa.macro.MacroParser;
import strata.util.ParameterNotFoundException;
import strata.util.PropertyTypeException;

/**
 * 5ESS Originating E point propertyType. Validates format of given String as being a valid Originating E Point for
 * 5ESS switches.
 */
public class SS5EOEType extends BaseOE implements OE {

    static final long serialVersionUID = -7353414307149491186L;

    private static String supportedTypes  = "[ A, C, D, E, G, I, K, L, N, and S ]"; //Used for @error message

    /**
     * Entries are matched by index with the rows of validOELengths, so adding, removing or
     * reordering a type here must be mirrored there.
     */
    private static String[] validOETypes     = {"A", "C", "D", "E", "G", "I", "K", "L", "N", "S"}; //used to validate
    //per OE type: [0] is the required length; where present, [1] is a switch generic threshold
    //and [2] the required length for switches with a generic above that threshold
    private static int[][] validOELengths = {
        /*A*/
        {10},
        /*C*/
        {8},
        /*D*/
        {8, 14, 10},
        /*E*/
        {10},
        /*G*/
        {11},
        /*I*/
        {8},
        /*K*/
        {10},
        /*L*/
        {10},
        /*N*/
        {10, 12, 11},
        /*S*/
        {10}

    }; //used to validate


    /**
     * Returns the accepted value, upper-cased and trimmed, or an empty string for blank input; any
     * failed check throws instead.
     */
    public String formatValue(String value, Object context) throws PropertyTypeException {
        return validateOE(value, context);
    }

    private String validateOE(String value, Object context) throws PropertyTypeException {
        // Tokens are counted on the untrimmed value, so a value with inner whitespace such as "D
        // 123" gives two tokens and skips to the final type error.
        StringTokenizer tokens = new StringTokenizer(value);
        int tokenCount = tokens.countTokens();

        int validLengthForThisOEType = 0;

        String fullOE = value.trim();

        if (fullOE.equals("")) {
            return fullOE;
        }

        // The type letter is upper-cased but the rest keeps its case; for "d12345678" oeType is
        // "D" and oe is "12345678".
        String oeType = fullOE.toUpperCase().substring(0, 1);
        String oe = fullOE.substring(1, fullOE.length());
        // With wildcards enabled, a value containing '*' or starting with '?' is returned
        // upper-cased without any type or length check.
        if (isWildcardsAllowed() && !canValidateOE(fullOE)) {
            return fullOE.toUpperCase();
        }
        // Only a single token is validated; every other count falls through to the "Invalid End
        // Point Type" exception at the end.
        switch (tokenCount) {
            case 1:

                MacroParser mp = new MacroParser();
                Integer pkSwitch = null;
                if (context instanceof Station) {
                    // On a template station, a value that is neither kind of macro is rejected
                    // outright. A plain macro is returned as is, on any station.
                    if (((Station)context).isTemplate()
                            && (!mp.isMacro(value) && !mp.isTemplateMacro(value))) {
                        Log.debug("S55EOEType: Got a default format [" +
                                     value + "], token Count [" + tokenCount + "]");
                        throw new PropertyTypeException("Not a valid 5ESS End Point.",
                                                         value,
                                                         buildSystemMessage(supportedTypes, null,
                                "VLD_5EOE_TYPE"));
                    } else if (mp.isMacro(value) ||
                                 (((Station)context).isTemplate() && mp.isMacro(value))) {
                        return value.toUpperCase().trim();
                    }
                    // The station's switch key is kept for the generic lookup that D and N lengths
                    // need.
                    pkSwitch = ((Station)context).pkSwitch;
                }

                // Template macros that get past the station checks, and macros from non-station
                // contexts, are returned unchanged at the else branch below.
                if (!mp.isMacro(value) && !mp.isTemplateMacro(value)) {
                    for (int i = 0; i < validOETypes.length; i++) {
                        if (oeType.equals(validOETypes[i])) {
                            // An Integer context is taken as the switch key itself; with any other
                            // context pkSwitch stays null, which only matters for the D and N
                            // rows.
                            if (context instanceof Integer) {
                                pkSwitch = (Integer)context;
                            }
                            validLengthForThisOEType = getThisOETypeLength(pkSwitch, i);

                            // S type accepts any length from 8 to 10
                            if (oeType.equalsIgnoreCase("S") && oe.length() >= 8 &&
                                  oe.length() <= 10) {
                                // Setting the required length to the actual length makes the
                                // equality test below pass for S values of 8, 9 or 10 digits.
                                validLengthForThisOEType = oe.length();
                            }

                            if (oe.length() == validLengthForThisOEType) {
                                // A '?' in the digits is accepted only when wildcards are on, and
                                // then the numeric check below is skipped.
                                if (isWildcardsAllowed() && oe.indexOf('?') >= 0) {
                                    if (isValidWildcardOE(oe)) {
                                        return value.toUpperCase().trim();
                                    } else {
                                        throw new PropertyTypeException("Invalid End Point Address",
                                                value,
                                                buildSystemMessage(oeType,
                                                    "" + validLengthForThisOEType,
                                                    "VLD_5EOE_NUM"));
                                    }
                                }
                                if (isOEAddressNumeric(oe)) {
                                    return value.toUpperCase().trim();
                                } else {
                                    throw new PropertyTypeException("Invalid End Point Address",
                                            value,
                                            buildSystemMessage(oeType,
                                                "" + validLengthForThisOEType,
                                                "VLD_5EOE_NUM"));
                                }
                            } else {

                                // For S the error reports the 8-10 range rather than the single
                                // table value.
                                if (oeType.equalsIgnoreCase("S")) {
                                    throw new PropertyTypeException("Invalid End Point Address",
                                            value,
                                            buildSystemMessage(oeType,
                                                "8-10",
                                                "VLD_5EOE_LENGTH"));
                                } else {

                                throw new PropertyTypeException("Invalid End Point Length",
                                                                  value,
                                                                  buildSystemMessage(oeType,
                                    "" + validLengthForThisOEType,
                                    "VLD_5EOE_LENGTH"));
                                }
                            }
                        }
                    }
                } else {
                    return value.toUpperCase().trim();
                }
                // Reached only when the type letter matched none of validOETypes, so control falls
                // to the type error.
                break;

            default:
                break;

        }

        throw new PropertyTypeException("Invalid End Point Type supplied",
                                         value,
                                         buildSystemMessage(supportedTypes, null, "VLD_5EOE_TYPE"));
    }

    /**
     * The parameter is read on every call; a missing parameter or any value other than "true", in
     * any case, means wildcards are off.
     */
    private boolean isWildcardsAllowed() {
        String allowWildcards = null;
        try {
            allowWildcards = getParameterValue("allowWildcards");
        } catch (ParameterNotFoundException pnfe) {
            allowWildcards = null;
        }
        if (allowWildcards != null && allowWildcards.equalsIgnoreCase("True")) {
            return true;
        }
        return false;
    }

    /**
     * Each character must be '?' or a single decimal digit; "12??5678" passes, "12?A5678" fails.
     */
    private boolean isValidWildcardOE(String oe) {
        for (int i = 0; i < oe.length(); i++) {
            if (!oe.substring(i, i + 1).equals("?")) {
                try {
                    new Integer(oe.substring(i, i + 1));
                } catch (NumberFormatException nfe) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns false when the code contains '*' anywhere or has '?' in the type position; "D12*"
     * cannot be validated, "D12?" can.
     */
    private boolean canValidateOE(String oeCode) {
        if ((oeCode.indexOf('*') < 0) && (oeCode.indexOf('?') != 0)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * For a given oetype the required length is determined by the generic version. Search for the
     * required length and returns that number.
     *
     * @return    length
     */
    private int getThisOETypeLength(Integer pkSwitch, int position) {
        // Rows with one entry never consult the switch. For N, a generic ending in 13 is above 12
        // and selects index 2, giving length 11. A generic ending in 12 keeps index 0, giving
        // length 10.
        int genericPosition = 0;
        if (validOELengths[position].length > 1) {
            if (getSwitchGenericVersion(pkSwitch) > validOELengths[position][1]) {
                genericPosition = 2;
            }
        }
        return validOELengths[position][genericPosition];
    }

    private boolean isOEAddressNumeric(String oeAddress) {
        // Long parsing would accept a leading sign, so signs are rejected first to keep the
        // address digits only.
        if (oeAddress.startsWith("+") || oeAddress.startsWith("-")) {
            return false;
        }
        try {
            new Long(oeAddress);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * Determine the switch generic version from the last two characters of the switch generic.
     */
    private int getSwitchGenericVersion(Integer pkSwitch) {
        SwitchSummary s = null;

        s = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
        String generic = s.getSwitchGeneric();
        // Only the last two characters count; a generic ending in "14" gives 14, and a non-numeric
        // ending is logged and yields 0, which selects the base length.
        String genericNum = generic.substring(generic.length() - 2, generic.length());
        try {
            return new Integer(genericNum).intValue();
        } catch (NumberFormatException nfe) {
            Log.error(nfe, "Could not determine switch generic.");
        }
        return 0;
    }

    /**
     * Parameters are positional, "0" then "1". A null argument is left out, so the type-error
     * messages carry only parameter "0".
     */
    private SystemMessage buildSystemMessage(String value, String value2, String code) {

        SystemMessageParameter smp = null;
        SystemMessageParameter smp2 = null;
        BOCollection boc = new BOCollection();

        if (value != null) {
            smp = new SystemMessageParameter("0", value);
            boc.add(smp);
        }
        if (value2 != null) {
            smp2 = new SystemMessageParameter("1", value2);
            boc.add(smp2);
        }

        return new SystemMessage(null, code, boc);
    }

}
