package strata.pswitch.ss1a;

import java.util.Comparator;

import strata.common.bo.FeatureAction;

/** * Compare two SS1A records to determine which one needs to be sent first. */
public class SS1ACommandSort
        implements Comparator {
    /**
    * returned if the first argument is less than the second argument.
    */
    static final int BEFORE = -1;
    /**
    * returned if the first argument is not less than and not greater than second
    * argument.
    */
    static final int DONTCARE = 0;
    /**
    * returned if the first argument is greater than the second argument.
    */
    static final int AFTER = 1;

    /**  *
     * @param ob1 the first object to be compared.  *
     * @param ob2 the second object to be compared.  *
     * @return int positive integer, zero, or negative integer as the first argument is greater than, equal to, or       * less than the second.  */
    @Override
    public int compare(Object ob1, Object ob2) {

        SS1ACommand com1 = (SS1ACommand) ob1;
        SS1ACommand com2 = (SS1ACommand) ob2;
        return compareStationVsFeatureCommand(com1, com2);
    }
    /**  * Compare Station commands with feature commands  * @param ob1 Object  *
     * @param ob2 Object  * @return int  */
    public int compareStationVsFeatureCommand(SS1ACommand ob1, SS1ACommand ob2) {
        // Only pairs of feature commands are ordered. Any pair involving another command type
        // compares as equal.
        if( ob1 instanceof SS1AFeatureCommand
                && ob2 instanceof SS1AFeatureCommand ) {

            FeatureAction ft1 = ( (SS1AFeatureCommand) ob1).featureAction;
            FeatureAction ft2 = ( (SS1AFeatureCommand) ob2).featureAction;

            return compareFeatureToFeature(ft1, ft2);
        }
        else {
            return DONTCARE;
        }
    }

    /**  * two features are given; determines if one should be sent after
     * the other because of potential conflicts.
     * @param ft1 FeatureAction object  * @param ft2 FeatureAction object
     * @return int AFTER if the first must be sent after the second, BEFORE if the second must
     * be sent after the first, otherwise DONTCARE (the
     * sort is stable: they stay in the station action's order, its line feature first)  */
    int compareFeatureToFeature(FeatureAction ft1, FeatureAction ft2) {

        int t1 = ft1.getActionTypeCode();
        int t2 = ft2.getActionTypeCode();
        // action type 0: add
        if(t1 == 0) {
            // Among adds, only BLUS-after-CFBL1 and CSL-after-SCG are forced. Every other add
            // keeps its place.
            if(t2 == 0) {
                //Send BLUS after CFBL1 and CSL after SCG
                if(ft1.getFeatureCode().equals("BLUS") &&
                        ft2.getFeatureCode().equals("CFBL1")) {
                    return AFTER;
                }
                if(ft1.getFeatureCode().equals("CSL") &&
                        ft2.getFeatureCode().equals("SCG")) {
                    return AFTER;
                }
                if(ft1.getFeatureCode().equals("CFBL1") &&
                        ft2.getFeatureCode().equals("BLUS")) {
                    return BEFORE;
                }
                if(ft1.getFeatureCode().equals("SCG") &&
                        ft2.getFeatureCode().equals("CSL")) {
                    return BEFORE;
                }

            }
            return DONTCARE;
        }
        // action type 2: deactivate
        else if(t1 == 2 && t2 == 2) {

            if(ft1.getFeatureCode().equals("CFDA1") &&
                    ft2.getFeatureCode().equals("DAUS")) {
                return AFTER;
            }
            if(ft1.getFeatureCode().equals("CPG") &&
                    ft2.getFeatureCode().equals("DMA")) {
                return AFTER;
            }
            else if(ft1.getFeatureCode().equals("E2H") &&
                    (ft2.getFeatureCode().equals("EAN")||
                            ft2.getFeatureCode().equals("EAB"))) {
                return AFTER;
            }
        }
        // All pairs not listed above keep the first feature ahead of the second.
        return DONTCARE;
    }

}
