package strata.common.property;

import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SwitchSummary;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.util.ParameterNotFoundException;
import strata.util.PropertyTypeException;
import strata.util.PropertyTypeUtil;

/*
 * Dynamic property type class designed to check a property's value against
 * a defined range. The range is displayed as is. The upper end of the range is
 * determined by the switch generic: if the switch generic is less than or equal to
 * the parameter genericCutoff then the parameter highbound is used, else the
 * parameter highboundAlternate.
 *
 */

public class SS5EBoundedIntegerWithSwitchVersion extends BoundedIntegerNoPad{
    static final long serialVersionUID = -4584752425600599100L;
    /**
     * Holds a high bound that a subclass sets for the next check; 0 means checkBounds chooses
     * it from the switch generic. It is cleared after each check.
     */
    protected int highBound = 0; 
    /*
     * This method gets the switch generic version. If there is an error in trying to determine
     * the switch generic then a generic of 0 is returned.
     * @param Integer pkSwitch - switch primary key
     * @return switch generic
     */
    protected int getSwitchGenericVersion(Integer pkSwitch){
        SwitchSummary s   = null;
        s = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
        String generic = s.getSwitchGeneric();
        // Only the last two characters count, e.g. generic "SW17" gives 17; the generic needs at
        // least two characters, and only a non-numeric pair falls back to 0.
        String genericNum = generic.substring(generic.length()-2,generic.length());
        try {
            return (new Integer(genericNum)).intValue();
        } catch (java.lang.NumberFormatException nfe) {
            Log.error(nfe,"Could not determine switch generic.");
            return 0;
        }
    }
    
    /**
     * Always throws; the bounds are looked up fresh, not taken from the cached field.
     */
    protected void displayBoundsMessage(String value, FeaturePropertyMember fpm) throws PropertyTypeException {
        int generic = getSwitchGenericVersion(fpm.getFeatureMember().getPkSwitch());
        int hiBound = 0,  loBound = 0;
        // A generic at or below the cutoff uses highbound, above it highboundAlternate; a fallback
        // generic of 0 uses highbound unless the cutoff is negative.
        if( generic <= PropertyTypeUtil.getIntParameter(this,"genericCutoff")) {
            hiBound = PropertyTypeUtil.getIntParameter(this,"highbound");
        } else {
            hiBound = PropertyTypeUtil.getIntParameter(this,"highboundAlternate");
        }
        loBound = PropertyTypeUtil.getIntParameter(this,"lowbound");
        throw new PropertyTypeException("Value out of bounds["+
                                        loBound+", "+hiBound+"]",value,
                                        buildSystemMessage(value," "+Integer.toString(loBound),Integer.toString(hiBound)+" ","OUT_BOUNDS_INT"));
    }

    /**
     * Helper method to check the bounds of an integer.
     * 
     * @param value to check
     * @param fpm to look at for switch generic
     * @throws strata.util.PropertyTypeException
     */
    @Override
    public void checkBounds(int value, FeaturePropertyMember fpm) throws PropertyTypeException {
        // Without a feature property member there is no switch to read, so no bounds are checked.
        if(fpm == null) {
            return;
        }
        int generic = getSwitchGenericVersion(fpm.getFeatureMember().getPkSwitch());
        int loBound = 0;
        // the high bound is determined for this switch unless a subclass set it for this check
        if(highBound == 0) {
            if( generic <= PropertyTypeUtil.getIntParameter(this,"genericCutoff")) {
                highBound = PropertyTypeUtil.getIntParameter(this,"highbound");
            } else {
                highBound = PropertyTypeUtil.getIntParameter(this,"highboundAlternate");
            }
        }
        int hiBound = highBound;
        highBound = 0;
        
        // optional display form of the low bound
        String lowBoundS = null;
        try {
            lowBoundS = PropertyTypeUtil.getStringParameter(this,"lowbounds");
        }
        catch (ParameterNotFoundException pnfe) {
            lowBoundS = null;
        }
        loBound = PropertyTypeUtil.getIntParameter(this,"lowbound");
        // Both bounds are inclusive.
        if (value < loBound || value > hiBound) {
            if((lowBoundS != null) && !(lowBoundS.equals(""))) {
                // Drops the first and last characters, so a quoted "\"0\"" is shown as 0.
                if (lowBoundS.indexOf('"') >= 0) {  
                    // The parameter value had embedded quotes. 
                    // Remove them
                    int len = lowBoundS.length();
                    String s = lowBoundS.substring(1, len-1);
                    lowBoundS = s;
                }
                throw new PropertyTypeException("Value out of bounds["+
                                                lowBoundS+", "+hiBound+"]",Integer.toString(value),
                                                buildSystemMessage(Integer.toString(value)," "+lowBoundS,Integer.toString(hiBound)+" ","OUT_BOUNDS_INT"));
            } else {
                throw new PropertyTypeException("Value out of bounds["+
                                                loBound+", "+hiBound+"]",Integer.toString(value),
                                                buildSystemMessage(Integer.toString(value)," "+Integer.toString(loBound),Integer.toString(hiBound)+" ","OUT_BOUNDS_INT"));
            }
        }
    }
    
}
