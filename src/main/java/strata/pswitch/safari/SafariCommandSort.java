/*
 * Orders Safari switch commands: every SafariDNFeatureCommand sorts ahead of any other command,
 * and the rest are ordered by their feature actions. A line feature (isaDN) is placed against an
 * ordinary feature by the line's action type code alone. Two lines, or two ordinary features, are
 * ordered by action type code and then by parent key number.
 */
package strata.pswitch.safari;

import java.util.Comparator;

import strata.common.bo.FeatureAction;

public class SafariCommandSort 
    implements Comparator
{
    static final int BEFORE = -1;
    static final int DONTCARE = 0;
    
    static final int AFTER = 1;
    
    /**
     * @param ob1
     * @param ob2
     * @return
     */
    public int compare(final Object ob1, final Object ob2)
    {
        final SafariSwitchCommand com1 = (SafariSwitchCommand)ob1;
        final SafariSwitchCommand com2 = (SafariSwitchCommand)ob2;
            return compareStationVsFeatureCommand(com1, com2); 
    }
    
    /**
     * Two SafariDNFeatureCommands compare equal, so the sort decides their relative order. Only
     * other commands reach the cast of getAction to FeatureAction, which throws ClassCastException
     * for any other action type.
     */
    public int compareStationVsFeatureCommand(final SafariSwitchCommand ob1, final SafariSwitchCommand ob2) {
        if ( ob1 instanceof SafariDNFeatureCommand ) {
            if ( ob2 instanceof SafariDNFeatureCommand ) {
                return 0;
            }
            return -1;
        }
        if ( ob2 instanceof SafariDNFeatureCommand ) {
            return 1;
        }
        final FeatureAction ft1 = (FeatureAction)ob1.getAction();
        final FeatureAction ft2 = (FeatureAction)ob2.getAction(); 
        return compareDNvsFeature( ft1, ft2 );  
    }
    
    int compareDNvsFeature(final FeatureAction ft1, final  FeatureAction ft2) {
        if ( isaDN( ft1 ) ) {
            if ( isaDN( ft2 ) ) {
                return compareDNtoDN( ft1, ft2 );
            }
            return compareDNtoFeature( ft1, ft2 );
        }
        if ( isaDN( ft2 ) ) {
            // When only the second action is a line, the result is computed from the line's side
            // and negated. For example, a line with code 0 gives BEFORE (-1), negated to 1, so the
            // feature sorts after the line.
            return -compareDNtoFeature( ft2, ft1 );
        }
        return compareFeatureToFeature( ft1, ft2 );
    }
   
    /**
     * Only the line's action type code matters: 0 puts the line first, 1 leaves the pair
     * unordered, 2 puts it last, and any other code throws IllegalStateException.
     */
    int compareDNtoFeature(final FeatureAction dn, final FeatureAction ft){
        switch ( dn.getActionTypeCode() ) {
        case 0:
            return BEFORE;
        case 1:
            return DONTCARE;
        case 2:
            return AFTER;
        }
        throw new IllegalStateException("Illegal action type code " + dn.getActionTypeCode());
    }
    
    int compareDNtoDN(final FeatureAction dn1, final  FeatureAction dn2){
        // both are dn's and I know how to order them...
        int t1 = dn1.getActionTypeCode();
        int t2 = dn2.getActionTypeCode();
        // A DN with code 0 goes first. Two code-0 DNs go in ascending key order. Two DNs with
        // other codes go in descending key order.
        if ( t1 == 0 ) {
            if ( t2 == 0 ) {
                return keyOrder( dn1, dn2 );
            }
            return BEFORE;
        }
        if ( t2 != 0 ) {
            return -keyOrder( dn1, dn2 );
        }
        return AFTER;
    }
    
    /**
     * This is the reverse of compareDNtoDN: a feature with a non-zero code sorts before one with
     * code 0. For example, two code-2 features on keys 3 and 5 give keyOrder -1, negated to 1, so
     * the key 5 feature goes first.
     */
    int compareFeatureToFeature(final FeatureAction ft1, final FeatureAction ft2){
        // both are features and I know how to order them...
        int t1 = ft1.getActionTypeCode();
        int t2 = ft2.getActionTypeCode();
        if ( t1 == 0 ) {
            if ( t2 == 0 ) {
                return keyOrder( ft1, ft2 );
            }
            return AFTER;
        }
        if ( t2 != 0 ) {
            return -keyOrder( ft1, ft2 );
        }
        return BEFORE;
    }
    
    int keyOrder(final FeatureAction ft1, final FeatureAction ft2){
        int k1 = ft1.getTargetFeatureMember().getParentKey().getNumber();
        int k2 = ft2.getTargetFeatureMember().getParentKey().getNumber();
        return new Integer(k1).compareTo(new Integer(k2));
    }
    
    boolean isaDN(final FeatureAction ft) {
        return ft.getTargetFeatureMember().isLineFeature();
    }
}
