/*
 * Validates and normalises an IP address of up to four dot-separated numeric parts, with optional
 * wildcards. validateValue and formatValue both go through formatIPAddress, which splits the
 * value, checks each part with validateIPAddressPart and pads missing parts with "000". Failures
 * raise a PropertyTypeException carrying a VLD_IP_ADDRESS message built by buildSystemMessage.
 */
package strata.common.property;

import java.util.StringTokenizer;

import strata.common.bo.BOCollection;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.util.ParameterNotFoundException;
import strata.util.PropertyTypeException;
import strata.util.SimplePropertyType;

/**
 * Property type class to validate IP addresses with up to four dot-separated
 * parts.
 *
 */
public class IPAddressType extends SimplePropertyType {

    static final long serialVersionUID = -5029766272996809293L;

    /**
     * @see SimplePropertyType#validateValue(java.lang.String,
     * java.lang.Object)
     */
    @Override
    public void validateValue(String value, Object context) throws PropertyTypeException {
        try {
            // The formatted result is discarded here; only a thrown exception matters.
            formatIPAddress(value);
        } catch (PropertyTypeException pe) {
            throw pe;
        }
    }

    /**
     * @see SimplePropertyType#formatValue(java.lang.String, java.lang.Object)
     */
    @Override
    public String formatValue(String value, Object context) throws PropertyTypeException {
        return formatIPAddress(value);
    }

    private String formatIPAddress(String value) throws PropertyTypeException {

        // StringTokenizer skips empty tokens, so "10..5" counts as two parts, and "" or "..."
        // yields the empty result below.
        StringTokenizer tokens = new StringTokenizer(value, ".");
        if (tokens.countTokens() == 0) {
            return "";
        }

        String num1 = "000";
        String num2 = "000";
        String num3 = "000";
        String num4 = "000";

        String allowWildcards;
        try {
            allowWildcards = this.getParameterValue("allowWildcards");
        } catch (ParameterNotFoundException pnfe) {
            allowWildcards = null;
        }

        // When the allowWildcards parameter is "True" in any letter case, a value holding "*" or
        // "?" is returned upper-cased with no part checks; for example, "10.*" stays "10.*".
        if (allowWildcards != null && allowWildcards.equalsIgnoreCase("True")
                && (value.indexOf("*") >= 0 || value.indexOf("?") >= 0)) {
            return value.toUpperCase();
        }

        // We allow a 'missing' part of the IP address to be MISSING
        // this will be filled in with 000 in the end
        if (tokens.countTokens() > 4) {
            throw new PropertyTypeException("Number of IP Parts must not exceed 4.", value,
                    buildSystemMessage(null, null, "VLD_IP_ADDRESS"));
        }
        if (tokens.hasMoreTokens()) {
            num1 = validateIPAddressPart(tokens.nextToken());
        }
        if (tokens.hasMoreTokens()) {
            num2 = validateIPAddressPart(tokens.nextToken());
        }
        if (tokens.hasMoreTokens()) {
            num3 = validateIPAddressPart(tokens.nextToken());
        }
        if (tokens.hasMoreTokens()) {
            num4 = validateIPAddressPart(tokens.nextToken());
        }

        return num1 + "." + num2 + "." + num3 + "." + num4;
    }

    private String validateIPAddressPart(String IPAddressPart) throws PropertyTypeException {
        int maxValue = 255;

        // The length check runs first, so "0010" is rejected even though its number is 10.
        if (IPAddressPart.length() > 3) {
            throw new PropertyTypeException("IP Address Parts may consist of at most 3 digits", IPAddressPart,
                    buildSystemMessage(null, null, "VLD_IP_ADDRESS"));
        }

        try {
            // Non-numeric parts fail here, while a part such as "-1" parses and is then caught by
            // the range check below, which allows only 0 to 255.
            Integer.parseInt(IPAddressPart);
        } catch (NumberFormatException n) {
            throw new PropertyTypeException("IP Address Parts must be numerical", IPAddressPart,
                    buildSystemMessage(null, null, "VLD_IP_ADDRESS"));
        }

        if (Integer.parseInt(IPAddressPart) > maxValue || Integer.parseInt(IPAddressPart) < 0) {
            throw new PropertyTypeException("IP Address Part exceeds maximum value",
                    IPAddressPart + " is larger than " + maxValue, buildSystemMessage(IPAddressPart,
                            new Integer(maxValue).toString(), "VLD_IP_ADDRESS"));
        }

        return IPAddressPart;
    }

    /**
     * Builds a message with the given code and up to two numbered parameters, "0" for the value
     * and "1" for the limit.
     */
    private SystemMessage buildSystemMessage(String value, String value2, String code) {
        SystemMessageParameter smp = null;
        SystemMessageParameter smp2 = null;
        if (value != null) {
            smp = new SystemMessageParameter("0", value);
        }
        if (value2 != null) {
            smp2 = new SystemMessageParameter("1", value2);
        }

        BOCollection boc = new BOCollection();
        boc.add(smp);
        boc.add(smp2);

        return new SystemMessage(null, code, boc);
    }

}
