package strata.pswitch.ss5e;

import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.SystemMessage;
import strata.common.service.log.Log;
import strata.common.service.sa.DNStatus;
import strata.common.service.sa.DNUsage;

/**
 * This is the Shared Secondary's command to SS5E
 * <FORM NAME>
 * 		<action> chg new out
 */
public class Form23v21 extends Form23v8 {

    /**
     * Sent as the form name in every command header this class builds.
     */
    private final String FORM = "23v21";
    String sharedTN;
    final String SHAREDTN = "TN";
    //The old TN
    String oldSharedTN;
    String sharedTNPart;

    String adrpat;
    String callExclusion;

    /**
     * In processing state 3 the constructor returns before form, sharedTN, sharedTNPart, ca,
     * caQty, adrpat and callExclusion are set, so they keep their inherited or default values.
     */
    public Form23v21(FeatureMember fm) {
        super(fm);
        //Nothing to set up in processing state 3
        if (fm.getAction().getProcessingState() == 3) {
            return;
        }
        form = FORM;

        sharedTN = ((FeatureMember) fm).getPropertyValue(SHAREDTN);
        // oldSharedTN is read only for a change action and stays null otherwise; getDNCommand
        // treats a null oldSharedTN as "shared TN not changed".
        if (actionCode == 1)       //chg!
        {

            oldSharedTN = fm.getAction().getSourceFeatureMember().
                getPropertyValue(SHAREDTN);
        }

        //If we are processing a new TN, alter the form to use that TN
        if ((currentTN != null) && (!currentTN.equals("")) && (!tn.equals(
            currentTN))) {
            //Only support one TN for now
            tn = currentTN;
        }

        // Left without a closing quote on purpose, so callers append either a closing quote or a
        // quote plus a field suffix. With TN 5551234, appending "\"," gives
        // "sharedlist.tn"&"5551234",
        sharedTNPart = "\"sharedlist.tn\"&\"" +
            ((FeatureMember) fm).getPropertyValue(SHAREDTN);

        // The key number is sent as the shared list call appearance.
        ca = ((FeatureMember) fm).getKeyNumber();

        caQty = ((FeatureMember) fm).getPropertyValue("CA QTY");
        callExclusion = ((FeatureMember) fm).getPropertyValue("CALL EXCLUSION");
        adrpat = ((FeatureMember) fm).getPropertyValue("ADRPAT");
    }

    /**
     * Produces, for example, form="23v21"&"new",ptn="5551234", and switches tn to currentTN first,
     * so the header always names the TN now being processed.
     */
    protected String getFirstPart(String action) {
        StringBuffer sb = new StringBuffer();
        //If we are processing a new TN, alter the form to use that TN
        if ((currentTN != null) && (!currentTN.equals("")) && (!tn.equals(
            currentTN))) {
            //Only support one TN for now
            tn = currentTN;
        }
        // sharedTN holds the shared secondary
        sharedTN = ((FeatureMember) fm).getPropertyValue(SHAREDTN);
        sb.append("form=\"");
        sb.append(form);
        sb.append("\"&\"");
        sb.append(action);
        sb.append("\",");

        sb.append("ptn=\"");
        sb.append(tn);
        sb.append("\",");

        return sb.toString();
    }

    /**
     * Unlike getFirstPart, the header uses tn= with the shared TN, not ptn= with the station TN.
     */
    private String getSecondaryOnlyFirstPart(String action, String dn) {

        StringBuffer sb = new StringBuffer(40);
        sharedTN = ((FeatureMember) fm).getPropertyValue(SHAREDTN);
        sb.append("form=\"");
        sb.append(form);
        sb.append("\"&\"");
        sb.append(action);
        sb.append("\",");
        sb.append("tn=\"");
        sb.append(sharedTN);
        sb.append("\",");
        return sb.toString();

    }

    /**
     * Builds the shared list command for the shared secondary
     */
    protected String getDNCommand(String action) {

        boolean insert = false; // used for adds to the secondary
        //This is used for a Shared Secondary of type analog
        boolean isSharedTNAnalog = false;

        StringBuffer sb = new StringBuffer();
        boolean callAppearanceDNChanged = false;

        //Notify when an ADRTIME validation error was raised
        if (adrtimeRuleViolated(fm)) {
            String secondaryTN = ((FeatureMember) fm).getPropertyValue(SHAREDTN);
            String sm = new SystemMessage("23V21_5E_NOTIFICATION",
                                          new String[] {secondaryTN}).
                getMessage();
            Log.info(sm);
        }

        // PRIMARY must be set. Any value other than "N" takes the primary path, which sends only
        // the ADRPAT and call exclusion changes.
        String primary = ((FeatureMember) fm).getPropertyValue("PRIMARY");
        if (primary.equals("N")) {
            //If the shared secondary TN has been changed, move the call appearance to the new DN
            if (action.equalsIgnoreCase("chg")) {
                //if the old TN is not null, we know the TN has been changed,
                //so change it in SS5E also by changing the secondary DN and
                //associating it with the proper CA

                if ((oldSharedTN != null) &&
                    (oldSharedTN.equalsIgnoreCase(sharedTN) != true)) {
                    callAppearanceDNChanged = true;
                    // The move command replaces the whole normal command, so
                    // changeCallAppearanceDN must itself resend CA, CA QTY, ADRPAT and call
                    // exclusion.
                    return (changeCallAppearanceDN(oldSharedTN, sharedTN));
                }

            }

            String fmTN = ((FeatureMember) fm).getPropertyValue(SHAREDTN);

            DNStatus status = fm.getStation().getOrder().getDNStatus(fmTN,
                fm.getPkSwitch());

            //Check whether any station using the shared TN is analog
            isSharedTNAnalog = isStationAnalog(status);
            //A new shared secondary is only added when this is its sole usage
            if ((fm.getAction().isActivate()) || (callAppearanceDNChanged)) {
                // A usage count of 1 means only this member uses the TN. The header then says
                // "new" and insert makes the command end with "new!" to match.
                if (status.getUsageCount() == 1) {
                    // if there is only 1 usage for this shared Secondary, then this must be a new shared Secondary added
                    sb.append(getFirstPart("new"));
                    insert = true;
                } else {
                    sb.append(getFirstPart("chg"));
                }
            } else {

                // if it is not, then this is old shared Secondary

                sb.append(getFirstPart("chg"));
            }
            // On a change, the entry is renamed to its own key, e.g.
            // lchg="sharedlist.tn"&"5551234"-"sharedlist.tn"&"5551234", so the lchg lines below
            // address an existing entry.
            if ((actionCode == 0) || (callAppearanceDNChanged)) {

                sb.append("lnew=");
                sb.append(sharedTNPart);
                sb.append("\",");
            } else {
                // take output form of using lchg action
                sb.append("lchg=");
                sb.append(sharedTNPart);
                sb.append("\"-");
                sb.append(sharedTNPart);

                sb.append("\"");
                sb.append(",");
            }
            // CA and CA QTY are sent only for a secondary.
            sb.append("lchg=");

            sb.append(sharedTNPart);
            sb.append("\"-\"sharedlist.ca\"&\"");
            sb.append(ca);
            sb.append("\",");
            sb.append("lchg=");
            sb.append(sharedTNPart);
            sb.append("\"-\"sharedlist.caqty\"&\"");
            sb.append(caQty);
            sb.append("\",");
        } else {
            sb.append(getFirstPart("chg"));
        }

        sb.append("lchg=");
        sb.append(sharedTNPart);
        sb.append("\"-\"sharedlist.adrpat\"&\"");
        sb.append(adrpat);
        sb.append("\",");

        sb.append("lchg=").
            append(sharedTNPart).
            append("\"-\"sharedlist.callexcl\"&\"").append(callExclusion).
            append("\",");

        // isSharedTNAnalog can only become true on the secondary path, so a primary never gets
        // this extra call exclusion line.
        if (isSharedTNAnalog) {
            sb.append("lchg=").
                append("\"sharedlist.tn\"&\"" + sharedTN).
                append("\"-\"sharedlist.callexcl\"&\"").append(callExclusion).
                append("\",");
        }

        // The terminator must match the header action: "new!" only when the header said "new".
        if (insert) {
            sb.append("new!");
        } else {
            sb.append("chg!");
        }
        return sb.toString();
    }

    /*
     * Outs the form when the shared TN is no longer used and this is the primary,
     * otherwise removes the shared list entry.
     */
    protected String getOutDNCommand() {
        StringBuffer sb = new StringBuffer(112);
        // for shared Secondary out
        // Primary check here is just to be safe
        String tn = ((FeatureMember) fm).getPropertyValue(SHAREDTN);
        boolean primary = ("Y".equals(((FeatureMember) fm).getPropertyValue("PRIMARY"))) ? true : false;
        // The form is taken out only when no usage of the shared TN is left and PRIMARY is exactly
        // "Y"; a null PRIMARY counts as not primary. Otherwise only this TN's shared list entry is
        // removed with lout.
        if ((fm.getOrder().getDNStatus(tn, fm.getPkSwitch()).getUsageCount() == 0) &&
            (primary)) {
            sb.append(getFirstPart("out"));
            sb.append("out!");
        } else {
            // the shared TN is still in use, so send a chg action
            sb.append(getFirstPart("chg"));
            sb.append("lout=");
            sb.append(sharedTNPart);
            sb.append("\",");
            sb.append("chg!");
        }

        return sb.toString();
    }

    /**
     * tempDN decides between out and chg by its usage count, but the header names the shared TN.
     */
    private String getOutDNCommand(String tempDN) {
        StringBuffer sb = new StringBuffer();
        // for shared Secondary out
        // if the shared TN is still in use, send a chg action
        if (fm.getOrder().getDNStatus(tempDN, fm.getPkSwitch()).getUsageCount() ==
            0) {
            sb.append(getSecondaryOnlyFirstPart("out", tempDN));
            sb.append("out!");
        } else {
            sb.append(getSecondaryOnlyFirstPart("chg", tempDN));
            sb.append("lout=");
            sb.append(sharedTNPart);
            sb.append("\",");
            sb.append("chg!");
        }

        return sb.toString();
    }

    protected String changeCallAppearanceDN(String oldDN, String newDN) {
        //Moves the shared list entry from the old DN to the new DN
        StringBuffer sb = new StringBuffer();
        String oldSharedPart = "\"sharedlist.tn\"&\"" + oldDN;
        String newSharedPart = "\"sharedlist.tn\"&\"" + newDN;

        //First replace the old call appearance
        sb.append(getFirstPart("chg"));

        // The first lchg renames the entry key from old to new, so every later lchg must use
        // newSharedPart. Reordering these lines would address a key that no longer exists.
        sb.append("lchg=");
        sb.append(oldSharedPart);
        sb.append("\"-\"sharedlist.tn\"&\"");
        sb.append(newDN);
        sb.append("\",");

        sb.append("lchg=");
        sb.append(newSharedPart);
        sb.append("\"-\"sharedlist.ca\"&\"");
        sb.append(ca);
        sb.append("\",");
        sb.append("lchg=");
        sb.append(newSharedPart);
        sb.append("\"-\"sharedlist.caqty\"&\"");
        sb.append(caQty);
        sb.append("\",");
        sb.append("lchg=");
        sb.append(newSharedPart);
        sb.append("\"-\"sharedlist.adrpat\"&\"");
        sb.append(adrpat);
        sb.append("\",");
        sb.append("lchg=");
        sb.append(newSharedPart);
        sb.append("\"-\"sharedlist.callexcl\"&\"");
        sb.append(callExclusion);
        sb.append("\",");

        sb.append("chg!");

        return sb.toString();

    }

    /**
     * True as soon as any usage has station type ANALOG, in any case; no usages gives false.
     */
    private boolean isStationAnalog(DNStatus status) {

        for (Iterator i = status.getUsages().iterator(); i.hasNext(); ) {
            DNUsage dnuse = (DNUsage) i.next();
            String stationType = dnuse.getStationTypeCode();
            if (stationType.equalsIgnoreCase("ANALOG")) {
                return true;
            }
        }
        return false;
    }

    /*
     Checks whether one of the ADRTIME validation errors exists for the action.
     */
    private boolean adrtimeRuleViolated(FeatureMember fm) {

        // A null message collection counts as no violation. Either of the two ADRTIME codes is
        // enough.
        BOCollection fams = fm.getAction().getFeatureActionMessages();
        if (fams != null) {

            for (Iterator iter = fams.iterator(); iter.hasNext(); ) {
                FeatureActionMsg actionObj = (FeatureActionMsg) iter.next();
                String code = actionObj.getCode();
                if (code.equals("VLD_ADRTIME_PRIMARY_NOT_ZERO") ||
                    code.equals("VLD_ADRTIME_PRIMRY_MUSTBE_ZERO")) {
                    return true;
                }
            }

        }
        return false;
    }
}
