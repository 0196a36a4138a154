/*
 * Accepts any value that parses as a Java int, and, when the allowWildcards parameter permits,
 * strings of digits mixed with "*" or "?". Failures raise a PropertyTypeException whose message,
 * built by buildSystemMessage, carries the value as its only parameter.
 */
package strata.common.property;

import strata.common.bo.BOCollection;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.util.ParameterNotFoundException;
import strata.util.PropertyTypeException;
import strata.util.SimplePropertyType;

/**
 * Property type representing an integer, either numeric or, when allowed,
 * containing wild cards.
 *
 */
public class IntegerPT extends SimplePropertyType {

    static final long serialVersionUID = 7318114389473144882L;

    /*
     * @see strata.util.SimplePropertyType#validateValue(java.lang.String,
     * java.lang.Object)
     */
    @Override
    public void validateValue(String value, Object Context) throws PropertyTypeException {
        // Any value that Integer parses, such as "-42", is valid; the checks below run only on a
        // NumberFormatException, which a null value also raises.
        try {
            new Integer(value);
        } catch (NumberFormatException e) {

            String allowWildcards;
            try {
                allowWildcards = this.getParameterValue("allowWildcards");
            } catch (ParameterNotFoundException notFound) {
                allowWildcards = null;
            }

            // Wildcards are off only when the parameter is missing, empty or "False"; any other
            // text, such as "yes", turns them on.
            if (allowWildcards == null || allowWildcards.equals("") || allowWildcards.equalsIgnoreCase("False")) {
                throw new PropertyTypeException("Bad Integer Format", value, buildSystemMessage(value, "NON_NUMBER"));
            }

            // A non-numeric value without "*" or "?", such as "12a", is reported as NON_NUMBER.
            if (value == null || (value.indexOf("*") < 0 && value.indexOf("?") < 0)) {
                throw new PropertyTypeException("Bad Integer Format", value, buildSystemMessage(value, "NON_NUMBER"));
            }

            char[] array = value.toCharArray();

            Character asterisk = new Character('*');
            Character question = new Character('?');

            for (int x = 0; x < array.length; x++) {
                Character ch = new Character(array[x]);
                // Every character must be a digit, "*" or "?", so "12*4" passes and "-1*" fails
                // with BAD_NUMWLD.
                if (!Character.isDigit(ch.charValue()) && !ch.equals(asterisk) && !ch.equals(question)) {
                    throw new PropertyTypeException("Digits, * or ? are the only acceptable entries.", value,
                        buildSystemMessage(value, "BAD_NUMWLD"));
                }
            }
        }
    }

    private SystemMessage buildSystemMessage(String value, String code) {

        SystemMessageParameter smp = null;

        smp = new SystemMessageParameter("0", value);

        BOCollection boc = new BOCollection();
        boc.add(smp);

        return new SystemMessage(null, code, boc);
    }

}
