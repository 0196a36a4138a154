package strata.common.property;

import java.util.HashMap;
import java.util.Map;

import strata.common.bo.BOCollection;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.util.PropertyTypeException;
import strata.util.PropertyTypeUtil;
import strata.util.SimplePropertyType;

/**
 * Property type representing a base integer class. Takes a lowbound and a
 * highbound as parameters.
 *
 */
public class IntegerList extends SimplePropertyType {

    static final long serialVersionUID = -7413835260702627580L;

    /*
     * Validates using the checkBounds method
     *
     * @see strata.util.SimplePropertyType#validateValue(java.lang.String,
     * java.lang.Object)
     */
    @Override
    public void validateValue(String value, Object context) throws strata.util.PropertyTypeException {
        FeaturePropertyMember fpm = null;
        if (context instanceof FeaturePropertyMember) {
            fpm = (FeaturePropertyMember) context;
        }
        // A null or empty value is accepted without any bounds check.
        if (value == null || value.equals("")) {
            return;
        }
        try {
            this.checkBounds(Integer.parseInt(value), fpm);
        } catch (NumberFormatException e) {
            // Non-numeric text, including numbers beyond int range, gets the same out-of-bounds
            // message as a value outside the range.
            displayBoundsMessage(value);
        }
    }

    /**
     * Validates using the checkBounds method then returns the value unchanged.
     *
     * @see strata.util.SimplePropertyType#formatValue(java.lang.String,
     * java.lang.Object)
     */
    @Override
    public String formatValue(String value, Object context) throws PropertyTypeException {
        validateValue(value, context);
        return value;
    }

    /**
     * Overriding base class method to get the values dynamically from the
     * bounds. The context is not used.
     */
    @Override
    public Map getValues(Object context) {
        int high, low;

        high = PropertyTypeUtil.getIntParameter(this, "highbound");
        low = PropertyTypeUtil.getIntParameter(this, "lowbound");

        // Each call replaces the valueMap field. Keys are Integers and values are their text, e.g.
        // low 1 and high 3 give {1:"1", 2:"2", 3:"3"}. If low is above high the map is empty. A
        // HashMap keeps no order.
        valueMap = new HashMap();

        for (int i = low; i <= high; i++) {
            valueMap.put(new Integer(i), new Integer(i).toString());
        }

        return valueMap;
    }

    @Override
    public Map getValues(Object context, Integer pid) {
        // The pid argument is ignored.
        return getValues(context);
    }

    /**
     * Validates the correctness of a value by checking the bounds given in the
     * parameters, unless the feature member's order is a switch synch order.
     *
     * @param value
     *            the value to be tested
     * @param fpm
     *            the feature property member, may be null
     */
    public void checkBounds(int value, FeaturePropertyMember fpm) throws PropertyTypeException {
	//Switch synch orders skip bounds validation
		if(fpm != null && fpm.getFeatureMember().getOrder() != null && fpm.getFeatureMember().getOrder().isSwitchSynchOrder())	{
			return;
		}
        // Both bounds are inclusive. With lowbound 1 and highbound 10, 1 and 10 pass while 0 and
        // 11 fail.
        int highBound, lowBound;

        highBound = PropertyTypeUtil.getIntParameter(this, "highbound");
        lowBound = PropertyTypeUtil.getIntParameter(this, "lowbound");

        if (value < lowBound || value > highBound) {
            // The bounds are padded for the message text: low 1 becomes " 1" and high 10 becomes
            // "10 ".
            throw new PropertyTypeException("Value out of bounds[" + lowBound + ", " + highBound + "]",
                Integer.toString(value), buildSystemMessage(Integer.toString(value), " " + Integer
                            .toString(lowBound), Integer.toString(highBound) + " ", "OUT_BOUNDS_INT"));
        }
    }

    protected void displayBoundsMessage(String value) throws PropertyTypeException {
        int hiBound = PropertyTypeUtil.getIntParameter(this, "highbound");
        int loBound = PropertyTypeUtil.getIntParameter(this, "lowbound");

        throw new PropertyTypeException("Value out of bounds[" + loBound + ", " + hiBound + "]", value,
            buildSystemMessage(value, " " + Integer.toString(loBound), Integer.toString(hiBound) + " ",
                        "OUT_BOUNDS_INT"));
    }

    protected SystemMessage buildSystemMessage(String value, String code) {
        return buildSystemMessage(value, null, code);
    }

    /**
     * The limit becomes parameter "1", and no parameter "2" is added.
     */
    private SystemMessage buildSystemMessage(String value, String limit, String code) {
        return buildSystemMessage(value, limit, null, code);
    }

    /**
     * Parameters are numbered "0", "1" and "2". The value is always added, and the other two only
     * when non-null.
     */
    protected SystemMessage buildSystemMessage(String value, String lowOrLimit, String highValue, String code) {
        BOCollection boc = new BOCollection();

        SystemMessageParameter smp = new SystemMessageParameter("0", value);
        boc.add(smp);

        if (lowOrLimit != null) {
            SystemMessageParameter smp2 = new SystemMessageParameter("1", lowOrLimit);
            boc.add(smp2);
        }

        if (highValue != null) {
            SystemMessageParameter smp3 = new SystemMessageParameter("2", highValue);
            boc.add(smp3);
        }

        return new SystemMessage(null, code, boc);
    }

}
