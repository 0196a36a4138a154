/*
 * Comparator that decides the order of switch commands through a cascade of tie-breakers. It looks
 * first at the concrete command type, then the process location, then whether both commands carry
 * a feature action. For feature actions it goes on to the action type code, extension-module and
 * line-feature status, named feature-code pairs and finally the number of the key the feature
 * belongs to. Each helper either decides the pair or hands it to the next one. No state is kept
 * between calls, and any object that reaches the casts in compare must be a DMS100SwitchCommand.
 */
package strata.pswitch.dms100;

import java.util.Comparator;

import strata.common.bo.FeatureAction;
import strata.pswitch.atd.ATDCommand;
import strata.pswitch.voicemail.VoicemailCommand;
import strata.sipdevice.service.SIPDeviceCommand;

public class MapCommandSort implements Comparator {
    
    /**
     * Results follow the Comparator convention: a negative value puts the first argument earlier,
     * a positive value puts it later, and zero leaves the pair unordered.
     */
    static final int BEFORE = -1;
    static final int DONTCARE = 0;
    static final int AFTER = 1;

    /**
     * SIP device, voicemail, ATD and SIP data commands are tested in that priority, and the
     * argument matching the first tested type is placed later. For example, a VoicemailCommand
     * against an ATDCommand gives AFTER because the voicemail test runs first. Only pairs matching
     * none of these types reach the switch-command comparison.
     */
    public int compare(Object ob1, Object ob2) {

        if (ob1 instanceof SIPDeviceCommand)
            return AFTER;
        else if (ob2 instanceof SIPDeviceCommand)
            return BEFORE;
        else if (ob1 instanceof VoicemailCommand)
            return AFTER;
        else if (ob2 instanceof VoicemailCommand) 
            return BEFORE;
        else if (ob1 instanceof ATDCommand)
            return AFTER;
        else if (ob2 instanceof ATDCommand)
            return BEFORE;
        else if (ob1 instanceof DMS100SipDataCommand) 
            return AFTER;
        else if (ob2 instanceof DMS100SipDataCommand)
            return BEFORE;

        // Any other object must be a DMS100SwitchCommand, or the cast throws ClassCastException.
        DMS100SwitchCommand com1 = (DMS100SwitchCommand) ob1;
        DMS100SwitchCommand com2 = (DMS100SwitchCommand) ob2;
        return compareProcessLocationVsProcessLocation(com1, com2);
    }

    /**
     * A shared process location defers to the station/feature comparison. Differing locations put
     * the command at location 1 first: locations 1 and 2 give BEFORE, while 2 and 1, or 2 and 3,
     * give AFTER.
     */
    int compareProcessLocationVsProcessLocation(DMS100SwitchCommand com1, DMS100SwitchCommand com2) {
        if (com1.getProcessLocation() == com2.getProcessLocation()) {
            return compareStationVsFeatureCommand(com1, com2);
        } else {
            FeatureAction ft1 = null;
            FeatureAction ft2 = null;
            
            if (com1 instanceof DMS100SIPCommand)
                ft1 = ((DMS100SIPCommand)com1).featureAction;
            else if (com1 instanceof DMS100FeatureMapCommand) 
                ft1 = ((DMS100FeatureMapCommand)com1).featureAction;

            if (com2 instanceof DMS100SIPCommand)
                ft2 = ((DMS100SIPCommand)com2).featureAction;
            else if (com2 instanceof DMS100FeatureMapCommand) 
                ft2 = ((DMS100FeatureMapCommand)com2).featureAction;

            if (com1.getProcessLocation() == 1)
                return BEFORE;
            else
                return AFTER;
        }
    }
        
    /**
     * Only a pair of DMS100FeatureMapCommand goes through the feature-action rules; every other
     * pair is settled by command type in compareNonFeatureRelatedCommand.
     */
    public int compareStationVsFeatureCommand(DMS100SwitchCommand ob1, DMS100SwitchCommand ob2) {
        
        if (ob1 instanceof DMS100FeatureMapCommand && ob2 instanceof DMS100FeatureMapCommand) {
            FeatureAction ft1 = ((DMS100FeatureMapCommand)ob1).featureAction;
            FeatureAction ft2 = ((DMS100FeatureMapCommand)ob2).featureAction;
            return compareFeatures(ft1, ft2);
        } else
            return compareNonFeatureRelatedCommand(ob1, ob2);
    }
        
   
    /**
     * Extension-module actions are split off first, then line features, and whatever remains is
     * decided by feature code.
     */
    int compareFeatures(FeatureAction ft1, FeatureAction ft2) {
        return compareExtModVsFeature(ft1, ft2);
    }

    /**
     * Orders two extension-module actions by type code alone: code 2 goes before 1, and 1 goes
     * before 0, so codes 0 and 2 give AFTER. Equal codes, and any code outside 0 to 2, give
     * DONTCARE.
     */
    int compareExtModToExtMod(FeatureAction e1, FeatureAction e2) {
        switch (e1.getActionTypeCode()) {
            case 0:
                switch (e2.getActionTypeCode()) {
                    case 0:
                        return DONTCARE;

                    case 1:
                        return AFTER;
                        
                    case 2:
                        return AFTER;
                }
                break;
                
            case 1:
                switch (e2.getActionTypeCode()) {
                    case 0:
                        return BEFORE;
                        
                    case 1:
                        return DONTCARE;

                    case 2:
                        return AFTER;
                }
                break;
                
            case 2:
                switch (e2.getActionTypeCode()) {
                    case 0:
                        return BEFORE;
                            
                    case 1:
                        return BEFORE;
                        
                    case 2:
                        return DONTCARE;
                }
                break;
        }
        return DONTCARE;
    }
        
    int compareExtModVsFeature(FeatureAction ft1, FeatureAction ft2) {
        if (isExtMod(ft1)) {
            if (isExtMod(ft2))
                return compareExtModToExtMod(ft1, ft2);
            else
                return compareExtModToFeature(ft1, ft2);
        } else {
            // When only the second action is an extension module, the helper is called with the
            // arguments swapped and its result negated, so it only has to handle the module in
            // first position.
            if (isExtMod(ft2)) {
                // opposite order
                return -compareExtModToFeature(ft2, ft1);
            } else {
                return compareDNvsFeature(ft1, ft2);
            }
        }
    }

    /**
     * A module with code 0 or 1 goes after a code-0 line feature on key 1 and after any code-2
     * feature, and before everything else. For example, module code 1 against a code-0 line
     * feature on key 3 gives BEFORE. A code-2 module goes after any feature, and other codes
     * throw.
     */
    int compareExtModToFeature(FeatureAction em, FeatureAction ft) {
        switch (em.getActionTypeCode()) {
            case 0:
            case 1:
                if (isActivateDNonKey1(ft))
                    return AFTER;
                    
                if (ft.getActionTypeCode() == 2)
                    return AFTER;
                
                return BEFORE;

            case 2:
                return AFTER;
                
            default:
                throw new  RuntimeException("logic error, shouldn't be here");
        }
    }
        
    /**
     * Same swap-and-negate pattern as for extension modules, applied to line features; pairs with
     * no line feature go to the feature-code rules.
     */
    int compareDNvsFeature(FeatureAction ft1, FeatureAction ft2) {
        if (isaDN(ft1)) {
            if (isaDN(ft2))
                return compareDNtoDN(ft1, ft2);
            else
                return compareDNtoFeature(ft1, ft2);
        } else {
            if (isaDN(ft2))
                return  -compareDNtoFeature(ft2, ft1);
            else 
                // hard case...
                return compareFeatureToFeature(ft1, ft2);
        }
    }

    /**
     * Against a non-line feature, a line feature with code 0 goes first, code 1 is unordered and
     * code 2 goes last; any other code throws IllegalStateException.
     */
    int compareDNtoFeature(FeatureAction dn, FeatureAction ft) {
        switch(dn.getActionTypeCode()) {
            case 0:  
                return BEFORE;
            case 1:  
                return DONTCARE;
            case 2:  
                return AFTER;
            default:
                throw new IllegalStateException("Illegal action type code " + dn.getActionTypeCode());
        }
    }
        
    /**
     * Two code-0 line features are ordered by ascending key number, and a code-0 line feature goes
     * after any other code. Otherwise the first goes before unless the second has code 2, in which
     * case key order is reversed. For example, codes 2 and 2 on keys 1 and 3 give keyOrder -1,
     * negated to AFTER, so the higher key comes first.
     */
    int compareDNtoDN(FeatureAction dn1, FeatureAction dn2) {
        int t1 = dn1.getActionTypeCode();
        int t2 = dn2.getActionTypeCode();
        if (t1 == 0) {
            if ( t2 == 0)
                return keyOrder(dn1, dn2);
            else
                return AFTER;
        } else {
            if (t2 == 2)
                return -keyOrder(dn1, dn2);
            else
                return BEFORE;
        }
    }
        
    // neither action is a DN
    int compareFeatureToFeature(FeatureAction ft1, FeatureAction ft2) {
        int t1 = ft1.getActionTypeCode();
        int t2 = ft2.getActionTypeCode();
        // With both codes 0, the named pair rules below run in order and the first match decides;
        // unmatched pairs fall back to ascending key number. A code-0 action against any other
        // code goes after.
        if (t1 == 0) {
            if (t2 == 0) {
                // BNN goes after any CFU-dependent code, and the mirrored test puts a
                // CFU-dependent code before BNN. These run ahead of the JOIN rules, so such pairs
                // are never decided by JOIN.
                if (ft1.getFeatureCode().equals("BNN")) {
                    if (isCFUDependent(ft2.getFeatureCode()))
                        return AFTER;
                } else if (isCFUDependent(ft1.getFeatureCode())) {
                    if (ft2.getFeatureCode().equals("BNN"))
                        return BEFORE;
                }
                // if CWT comes first, then before CWR
                if (ft1.getFeatureCode().equals("JOIN"))
                    return AFTER;
                // Together with the test above, JOIN goes after any other code-0 feature not
                // already decided by the BNN rules.
                if (ft2.getFeatureCode().equals("JOIN"))
                    return BEFORE;
                
                // CWT goes before CWR, CCW and CWI; the next test gives the mirrored answer when
                // the arguments are swapped.
                if (ft1.getFeatureCode().equals("CWT") &&
                    (ft2.getFeatureCode().equals("CWR") || ft2.getFeatureCode().equals("CCW") || ft2.getFeatureCode().equals("CWI")))
                    return BEFORE;
                
                if ((ft1.getFeatureCode().equals("CWR")  ||
                     ft1.getFeatureCode().equals("CCW") ||
                     ft1.getFeatureCode().equals("CWI"))
                    && ft2.getFeatureCode().equals("CWT"))
                    return AFTER;

                // same deal with CFRA and and CFX codes
                if (ft1.getFeatureCode().equals("CFRA") && 
                    (ft2.getFeatureCode().equals("CFI") || 
                     ft2.getFeatureCode().equals("CFF") || 
                     ft2.getFeatureCode().equals("CFU") ||
                     ft2.getFeatureCode().equals("CFW")))
                    return AFTER;

                if ((ft1.getFeatureCode().equals("CFI")   || 
                     ft1.getFeatureCode().equals("CFF")  || 
                     ft1.getFeatureCode().equals("CFU") ||
                     ft1.getFeatureCode().equals("CFW"))
                    && ft2.getFeatureCode().equals("CFRA"))
                    return BEFORE;
                
                // Any pair whose first code is CDU or CBU is decided here, so the later BNN, CEPT
                // and SCWID rules never see it. For example, CBU against CWT gives BEFORE.
                if (ft1.getFeatureCode().equals("CDU") || ft1.getFeatureCode().equals("CBU") )
                    return sortCbuCdu(ft1.getFeatureCode(), ft2.getFeatureCode());

                // BNN goes after each code in this list, and the following test mirrors it for
                // swapped arguments.
                if (ft1.getFeatureCode().equals("BNN") &&
                    (ft2.getFeatureCode().equals("ACB")  ||
                     ft2.getFeatureCode().equals("AR") ||
                     ft2.getFeatureCode().equals("CFD") ||
                     ft2.getFeatureCode().equals("CFDVT") ||
                     ft2.getFeatureCode().equals("CFI") ||
                     ft2.getFeatureCode().equals("CFK") ||
                     ft2.getFeatureCode().equals("CND") ||
                     ft2.getFeatureCode().equals("SCA") ||
                     ft2.getFeatureCode().equals("SCL") ||
                     ft2.getFeatureCode().equals("SCS") ||
                     ft2.getFeatureCode().equals("SCU")))
                                       
                    return AFTER;
                if ((ft1.getFeatureCode().equals("ACB")  ||
                     ft1.getFeatureCode().equals("AR") ||
                     ft1.getFeatureCode().equals("CFD") ||
                     ft1.getFeatureCode().equals("CFDVT") ||
                     ft1.getFeatureCode().equals("CFI") ||
                     ft1.getFeatureCode().equals("CFK") ||
                     ft1.getFeatureCode().equals("CND") ||
                     ft1.getFeatureCode().equals("SCA") ||
                     ft1.getFeatureCode().equals("SCL") ||
                     ft1.getFeatureCode().equals("SCS") ||
                     ft1.getFeatureCode().equals("SCU"))
                    && ft2.getFeatureCode().equals("BNN"))  
                    
                    return BEFORE;
                if(ft1.getFeatureCode().equals("CCW") && ft2.getFeatureCode().equals("CWT"))
                    return BEFORE;     
                if (ft1.getFeatureCode().equals("CWT") && ft2.getFeatureCode().equals("CCW"))
                    return AFTER;
                if (ft1.getFeatureCode().equals("CEPT") && ft2.getFeatureCode().equals("ICWT"))
                    return BEFORE;
                if (ft1.getFeatureCode().equals("ICWT") && ft2.getFeatureCode().equals("CEPT"))
                    return AFTER;
                // CEPT goes before any other code-0 feature that no earlier rule has decided, and
                // after it when it is the second argument.
                if (ft1.getFeatureCode().equals("CEPT"))
                    return BEFORE;
                if (ft2.getFeatureCode().equals("CEPT"))
                    return AFTER;
                // SCWID goes before CWT in either argument order.
                if (ft1.getFeatureCode().equals("SCWID") && ft2.getFeatureCode().equals("CWT"))
                    return BEFORE;
                if (ft1.getFeatureCode().equals("CWT") && ft2.getFeatureCode().equals("SCWID"))
                    return AFTER;
                // Fallback to ascending parent key number: keys 2 and 5 put the first action
                // before the second.
                return keyOrder(ft1, ft2);
            } else {
                return AFTER;
            }
        } else {
            // remove -- neither is enter
            if (t2 == 2) {
                // Here the first action has a code other than 0 and the second has code 2. DNH
                // goes after LOD or LOR, and several rules run opposite to the code-0 branch: JOIN
                // now goes first and CFRA before the CF codes. A non-zero first code against any
                // second code other than 2 gives BEFORE.
                if (ft1.getFeatureCode().equals("DNH") && 
                    (ft2.getFeatureCode().equals("LOD") ||
                     ft2.getFeatureCode().equals("LOR")))
                    
                    return AFTER;
                else if (ft2.getFeatureCode().equals("DNH") &&
                         (ft1.getFeatureCode().equals("LOD") ||
                          ft1.getFeatureCode().equals("LOR")))
                    return BEFORE;
                
                // JOIN goes before any other feature here, so only pairs without JOIN reach the CW
                // and CF rules below.
                if (ft1.getFeatureCode().equals("JOIN"))
                    return BEFORE;
                if (ft2.getFeatureCode().equals("JOIN"))
                    return AFTER;
                
                // CWR or CCW goes before CWT, and CWT against CWR goes after.
                if ((ft1.getFeatureCode().equals("CWR") ||
                     ft1.getFeatureCode().equals("CCW")) &&
                    ft2.getFeatureCode().equals("CWT"))
                    return BEFORE;
                if (ft1.getFeatureCode().equals("CWT") &&
                    ft2.getFeatureCode().equals("CWR"))
                    return AFTER;


                // CFRA is removed before CFI, CFU, CFF, CFW
                if (ft1.getFeatureCode().equals("CFRA") && 
                    (ft2.getFeatureCode().equals("CFI") || 
                     ft2.getFeatureCode().equals("CFF") ||
                     ft2.getFeatureCode().equals("CFU") ||
                     ft2.getFeatureCode().equals("CFW")))
                    return BEFORE;

                if ((ft1.getFeatureCode().equals("CFI")   || 
                     ft1.getFeatureCode().equals("CFF")  || 
                     ft1.getFeatureCode().equals("CFU") ||
                     ft1.getFeatureCode().equals("CFW"))
                    && ft2.getFeatureCode().equals("CFRA"))
                    return AFTER;


                // CFDVT before CFD...
                if (ft1.getFeatureCode().equals("CFD") &&
                    ft2.getFeatureCode().equals("CFDVT"))
                    return AFTER;
                if (ft1.getFeatureCode().equals("CFDVT") &&
                    ft2.getFeatureCode().equals("CFD"))
                    return BEFORE;
                
                // SCWID goes after CWI in this branch, the reverse of its place before CWT in the
                // code-0 branch.
                if(ft1.getFeatureCode().equals("SCWID") && ft2.getFeatureCode().equals("CWI"))
                    return AFTER;
                if (ft1.getFeatureCode().equals("CWI") && ft2.getFeatureCode().equals("SCWID"))
                    return BEFORE;
                
                // need to order them in 'decreasing' order since it is a remove...
                return -keyOrder(ft1, ft2);
            } else
                return BEFORE;
        }
    }

    /**
     * Only the second code is examined: CFB or CFD gives AFTER and any other code gives BEFORE, so
     * CDU against CWT gives BEFORE.
     */
    private int sortCbuCdu(String featureCode1, String featureCode2) {
        if (featureCode2.equals("CFB") || featureCode2.equals("CFD"))
            return AFTER;
        else
            return BEFORE;
    }

    /**
     * Two station commands are unordered. QLEN goes after station and DN-feature commands but
     * before change-CFX commands. A feature command with code 0 or 1 goes after the other command
     * and one with code 2 goes before, mirrored when the feature command is second. Any other
     * pair, or a code outside 0 to 2, gives DONTCARE.
     */
    int compareNonFeatureRelatedCommand(DMS100SwitchCommand com1, DMS100SwitchCommand com2) {
        if (com1 instanceof DMS100StationMapCommand && com2 instanceof DMS100StationMapCommand)
            return DONTCARE;
        else if (com1 instanceof DMS100QLENMapCommand &&
                 (com2 instanceof DMS100StationMapCommand || com2 instanceof DMS100DNFeatureMapCommand))
            // DN features, change of stations before QLEN
            return AFTER;
        else if ((com1 instanceof DMS100StationMapCommand || com1 instanceof DMS100DNFeatureMapCommand) && com2 instanceof DMS100QLENMapCommand)
            return BEFORE;
        else if (com1 instanceof DMS100QLENMapCommand && com2 instanceof DMS100ChangeCFXMapCommand)
            return BEFORE;
        else if (com1 instanceof DMS100ChangeCFXMapCommand && com2 instanceof DMS100QLENMapCommand)
            return AFTER;
        else if (com1 instanceof DMS100FeatureMapCommand) {
            FeatureAction ft1 = ((DMS100FeatureMapCommand)com1).featureAction;
            switch (ft1.getActionTypeCode()) {
                case 0:
                case 1:
                    return AFTER;
                case 2:
                    return BEFORE;
                    
            }
        } else if (com2 instanceof DMS100FeatureMapCommand) {
            FeatureAction ft2 = ((DMS100FeatureMapCommand)com2).featureAction;
            switch (ft2.getActionTypeCode()) {
                case 0:
                case 1:
                    return BEFORE;
                case 2:
                    return AFTER;
            }
        }

        return DONTCARE;
    }

    
     
    /**
     * Compares the numbers of the keys that own each action's target feature member and returns a
     * negative, zero or positive value; keys 4 and 2 give a positive result.
     */
    int keyOrder(FeatureAction ft1, FeatureAction ft2) {
        int k1 = ft1.getTargetFeatureMember().getParentKey().getNumber();
        int k2 = ft2.getTargetFeatureMember().getParentKey().getNumber();
        return (new Integer(k1)).compareTo(new Integer(k2));
    }
        
    // assumes not extmod
    boolean isaDN(FeatureAction ft) {
        // Decides by the target member's line-feature flag alone.
        return ft.getTargetFeatureMember().isLineFeature();
    }
        
    /**
     * Tests the target member's feature code, not the action's own, and matches exactly three
     * codes.
     */
    boolean isExtMod(FeatureAction ft) {
        String fc = ft.getTargetFeatureMember().getFeatureCode();

        return (fc.equals("M518") ||
                fc.equals("M536") ||
                fc.equals("M522"));
    }

    /**
     * True only for a code-0 action on a line feature whose parent key number is 1; extension
     * modules with code 0 or 1 are placed after such an action.
     */
    boolean isActivateDNonKey1(FeatureAction ft) {
        return isaDN(ft)  && 
            ft.getActionTypeCode() == 0 &&
            ft.getTargetFeatureMember().getParentKey().getNumber() == 1;
    }

    /**
     * Eight codes count here; only the code-0 BNN rules consult this list.
     */
    private boolean isCFUDependent(String fcode) {
        if (fcode.equals("CFI") || fcode.equals("CFU") ||
            fcode.equals("CFK") || fcode.equals("CFB") ||
            fcode.equals("CFD") || fcode.equals("SCU") ||
            fcode.equals("SCS") || fcode.equals("SCL"))
            return true;
        else
            return false;
    }

}
