/*
 * Validates text values as whole numbers of type long against the property's lowbound and
 * highbound parameters, and optionally against an exact character count taken from reqNumDigits.
 * validateValue parses the value, passes it to checkBounds, then reads reqNumDigits and calls
 * verifyDigitCount. A value that fails to parse is reported through displayBoundsMessage as out of
 * bounds. Each failure raises a PropertyTypeException carrying a SystemMessage whose numbered
 * parameters come from the buildSystemMessage overloads, and formatValue only validates and
 * returns the input as given.
 */
package strata.common.property;

import strata.common.bo.BOCollection;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.util.ParameterNotFoundException;
import strata.util.PropertyTypeException;
import strata.util.PropertyTypeUtil;
import strata.util.SimplePropertyType;

public class BoundedLong extends SimplePropertyType {

    static final long serialVersionUID = 3044965824513925385L;

    /**
     * Set from the reqNumDigits parameter on every non-empty validateValue call, so it holds the
     * value read by the latest call rather than a fixed setting.
     */
    private int reqNumDigits = 0;

    /**
     * Validates the value against parameters set on the property.
     *
     */
    public void validateValue(String value, Object context) throws PropertyTypeException {


        // Stays null for any other context type, and checkBounds then applies the bounds without
        // the switch synch order exemption.
        FeaturePropertyMember fpm=null;

        if ( context instanceof FeaturePropertyMember ){
            fpm = (FeaturePropertyMember)context;
        }

        // Null and empty values pass without any check.
        if ((value != null) && (!value.equals(""))) {
            try {

                // Parsing comes before the digit count, so a non-numeric value is reported as out
                // of bounds rather than with the digit-count message.
                checkBounds(Long.parseLong(value), fpm);

                // reqNumDigits defaults to 0; the number of digits is only
                // checked when it is specified as non-zero

                try{
                    reqNumDigits = PropertyTypeUtil.getIntParameter(this, "reqNumDigits");;
                }catch(ParameterNotFoundException e){
                    reqNumDigits = 0;
                }

                // Zero, whether configured or the fallback for a missing parameter, turns the
                // length check off.
                if (reqNumDigits != 0) {
                    verifyDigitCount(value, reqNumDigits);
                 }



            } catch (NumberFormatException e) {

                // Covers any text Long.parseLong rejects, including numbers past the long range
                // such as "9223372036854775808"; this call always throws.
                displayBoundsMessage(value);
            }
        }
    }

    /**
     * Validates the provided value and returns it unchanged.
     *
     * @param value  The string value to format.
     *
     * @return  The validated value.
     */
    public String formatValue(String value, Object context) throws PropertyTypeException {

        validateValue(value, context);

        return value;
    } // End formatValue

    private void verifyDigitCount(String value, int req) throws PropertyTypeException{
        // Compares the raw string length, so signs and leading zeros count: with req 3, "-12" and
        // "012" pass while "12" fails.
        if ( value.length() != req)
            throw new PropertyTypeException("Value does not contain "+req+" digits as required", value, buildSystemMessage(value,Integer.toString(req),"CNT_DIGITS"));
    }

    /**
     * Checks the bounds of the provided value. Switch synch orders are not checked.
     *
     * @param value  Value to validate.
     * @param fpm  The feature property member, may be null.
     *
     * @exception PropertyTypeException
     */
    public void checkBounds(long value, FeaturePropertyMember fpm) throws PropertyTypeException {

        // Values on a feature member whose order is a switch synch order skip the bounds check
        // entirely.
        if ( fpm != null
            && fpm.getFeatureMember().getOrder()!=null
            && fpm.getFeatureMember().getOrder().isSwitchSynchOrder()) {
            return;
        }

        long highBound = PropertyTypeUtil.getLongParameter(this,"highbound");
        String lowBoundS = null;
        try {
            // Optional text form of the low bound, used only in the error message; the comparison
            // below always uses the numeric lowbound.
            lowBoundS = PropertyTypeUtil.getStringParameter(this,"lowbounds");
        } catch ( ParameterNotFoundException pnfe ){
            lowBoundS= null;
        }
        long lowBound = PropertyTypeUtil.getLongParameter(this,"lowbound");


        // Both bounds are inclusive: with lowbound 1 and highbound 10, the values 1 and 10 pass,
        // while 0 and 11 throw.
        if ((value < lowBound) || (value > highBound)) {

            if ( lowBoundS!=null && !lowBoundS.equals("")){

                // Any double quote makes the first and last characters drop, whatever they are, so
                // a quoted -5 is shown as -5.
                if (lowBoundS.indexOf('"') >= 0) {
                    int len = lowBoundS.length();
                    String unquoted = lowBoundS.substring(1, len - 1);
                    lowBoundS = unquoted;
                }

                throw new PropertyTypeException("Value out of bounds[" + lowBoundS + ", " + highBound + "]",
                                Long.toString(value), buildSystemMessage(Long.toString(value), lowBoundS, Long.toString(highBound), "OUT_BOUNDS_INT"));

            }else{

                throw new PropertyTypeException("Value out of bounds[" + lowBound + ", " + highBound + "]",
                                Long.toString(value), buildSystemMessage(Long.toString(value), Long.toString(lowBound), Long.toString(highBound), "OUT_BOUNDS_INT"));
            }


        }
    } // End checkBounds


    /**
     * Rereads the numeric bounds so the message for unparseable input shows the configured range
     * next to the raw text.
     */
    protected void displayBoundsMessage(String value) throws PropertyTypeException {
        long hiBound = PropertyTypeUtil.getLongParameter(this, "highbound");
        long loBound = PropertyTypeUtil.getLongParameter(this, "lowbound");
        throw new PropertyTypeException("Value out of bounds[" + loBound + ", " + hiBound + "]",
                        value, buildSystemMessage(value, Long.toString(loBound), Long.toString(hiBound), "OUT_BOUNDS_INT"));
    }

    protected SystemMessage buildSystemMessage(String value, String code) {
        return buildSystemMessage(value, null, code);
    }

    protected SystemMessage buildSystemMessage(String value, String limit, String code) {
        return buildSystemMessage(value, limit, null, code);
    }

    /**
     * Parameter "0" is always the value, and "1" and "2" are added only when non-null. The
     * two-argument form therefore yields just the value, and the three-argument form used by
     * verifyDigitCount adds the limit as "1".
     */
    protected SystemMessage buildSystemMessage(String value, String lowOrLimit, String highValue, String code) {

        // Create values for parameters
        BOCollection boc = new BOCollection();

        SystemMessageParameter smp = new SystemMessageParameter("0", value);

        boc.add(smp);

        if ( lowOrLimit != null ) {
            SystemMessageParameter smp2 = new SystemMessageParameter("1", lowOrLimit);
            boc.add(smp2);
        }

        if ( highValue != null ) {
            SystemMessageParameter smp3 = new SystemMessageParameter("2", highValue);
            boc.add(smp3);
        }

        // Return new system message
        return new SystemMessage(null, code, boc);
    }
}
