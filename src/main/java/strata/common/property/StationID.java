package strata.common.property;

import java.util.StringTokenizer;

import strata.util.PropertyTypeException;
import strata.util.SimplePropertyType;

/**
 * StationID is the ind device's specification which enforces the
 *  format used in identifying both a sid and version number of the
 *  individual station
 */
public class StationID
    extends SimplePropertyType {

    static final long serialVersionUID = 4599254328246625696L;

    /**
     * method to validate the format of stationID
     * <p/>
     * @param value
     * @param context not used
     */
    @Override
    public void validateValue(String value, Object context) throws
            PropertyTypeException {
        try {
            // Null and empty values are accepted without checks.
            if (value != null && !value.equals(""))
                checkFormat(value);
        }
        catch (PropertyTypeException e) {
            // re-throw at this point
            throw e;
        }
    }

    @Override
    public String formatValue(String value, Object context)
            throws PropertyTypeException {
        // The value is returned unchanged once it validates.
        validateValue(value, context);
        return value;
    }

    /**
     * checks the format of the string (value) as a stationID.  must meet the
     * format as (sid - version)
     *
     * @param value stationID
     * @throws PropertyTypeException invalid stationID format
     */
    private void checkFormat(String value) throws PropertyTypeException {
        // first token is sid and second is version seperated by a '-'
        if (value.indexOf('-') == 0 || value.endsWith("-") || value.indexOf("--") != -1) {
            // StringTokenizer drops empty tokens, so without this check "-12-3" would pass as two
            // tokens.
            throw new PropertyTypeException(
                    "Invalid StationID Format: Format is (sid - version)",
                    value);
        }
        StringTokenizer st = new StringTokenizer(value, "-");
        // "1-2-3" has three tokens and is rejected.
        if (st.countTokens() != 2) {
            throw new PropertyTypeException(
                    "Invalid StationID Format: Format is (sid - version)",
                    value);
        }
        else {
            // verify numerical data for sid and version of stationID
            String s = "";
            while (st.hasMoreTokens()) {
                try {
                    s = st.nextToken();
                    verifyNumerical(s);
                }
                catch (PropertyTypeException e) {
                    // re-throw
                    throw e;
                }
            }
        }
    }

    /**
     * method to ensure sid and version have been entered as valid numbers
     * <p/>
     * @param value the value returned from the PropertyType
     * form used to ensure that the string (value) is a numerical value
     * @throws PropertyTypeException invalid configuration of sid or version
     */
    private void verifyNumerical(String value) throws PropertyTypeException {
        char[] charArray = value.toCharArray();

        // Spaces around the dash are rejected, because a space is not a digit. Character.isDigit
        // also accepts non-ASCII digits.
        for (int x = 0; x < value.length(); x++) {
            Character c = new Character(charArray[x]);
            if (!Character.isDigit(c.charValue()))
                throw new PropertyTypeException(
                        "Only numerical values are allowed for sid/version",
                        value);
        }
    }
}
