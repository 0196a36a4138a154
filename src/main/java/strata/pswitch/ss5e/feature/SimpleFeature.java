package strata.pswitch.ss5e.feature;

import java.util.Collection;
import java.util.Iterator;

import strata.common.bo.BRCSFeatureGroup;
import strata.common.bo.ClusterFeatureGroup;
import strata.common.bo.Feature;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Order;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.sa.DNStatus;
import strata.common.service.sa.DNUsage;
import strata.pswitch.ss5e.Form1v11;
import strata.pswitch.ss5e.Form1v8;
import strata.pswitch.ss5e.Form23v8;
import strata.pswitch.ss5e.SS5EBaseForm;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

public class SimpleFeature extends Feature {
    /**
     * Fixed so serialized instances stay compatible when the class changes.
     */
    static final long serialVersionUID = -5389773641449431107L;
    static final Integer ss5ePackageId = new Integer(5);
    public static String FAIL_MESSAGE = "Fail the command: ";

    /*
     * Get the form related to activate function of the feature.
     */
    protected SS5EBaseForm getActivateMessage(FeatureMember instance,
            int actionType) {

        return getForm(instance);
    }

    /*
     * Get the form related to modify function of the feature.
     */
    protected SS5EBaseForm getModifyMessage(FeatureMember instance,
            int actionType) {
        return getForm(instance);
    }

    /*
     * Get the form related to delete function of the feature.
     */
    protected SS5EBaseForm getDeleteMessage(FeatureMember instance,
            int actionType) {

        return getForm(instance);
    }

    /*
     * Determines which form type to return based on the station type:
     * virtual, multi-button or other.
     */
    protected SS5EBaseForm getForm(FeatureMember featureMember) {

        SS5EBaseForm form;

        // Virtual is tested before multi-button, so a virtual multi-button station gets Form1v11.
        if (featureMember.getStation().isVirtual()) {
            form = (SS5EBaseForm) new Form1v11(featureMember);
        } else if (featureMember.getStation().isMultiButton()) {
            form = (SS5EBaseForm) new Form23v8(featureMember);
        } else {
            form = (SS5EBaseForm) new Form1v8(featureMember);
        }

        return form;
    }

    /*
     * Get the 5ESS message that will be sent for instance according to the
     * type. We use the parameter actionType to find out which type of message
     * should be sent.
     */
    public SS5EBaseForm getCompletedForm(FeatureMember instance, int actionType) {

        switch (actionType) {
        case 0:
            return getActivateMessage(instance, actionType);
        case 1:
            return getModifyMessage(instance, actionType);
        case 2:
            /*
             * If the feature is not DN and the primary DN has been deleted,
             * no inactivate message is needed.
             */
            if (!instance.getFeatureCode().equals("DN")
                    && StationValidationUtil.wasPrimaryDNDeleted(instance)) {
                return null;
            }
            // a DN: primary DNs always get a delete message, others only
            // if no primary DN was deleted here or on another station
            else if (instance.getFeatureCode().equals("DN")) {
                // A primary DN is checked before the deleted-primary test, so it always gets a
                // delete message.
                if (instance.getPropertyValue("PRIMARY")
                        .equals("Y")) {
                    return getDeleteMessage(instance, actionType);
                }
                // A secondary DN gets no delete message when a primary DN was deleted, whether on
                // its own station or on another station in the order.
                if (StationValidationUtil.wasPrimaryDNDeleted(instance)
                        || isPrimaryDNDeletedOnOtherStn(instance)) {
                    return null;
                } else {
                    return getDeleteMessage(instance, actionType);
                }
            }

            /*
             * Get the inactivate message.
             */
            return getDeleteMessage(instance, actionType);
        }
        // for bad actionType
        return new Form1v8(null);
    }

    private boolean isPrimaryDNDeletedOnOtherStn(FeatureMember dnInstance) {
        String tn = dnInstance.getPropertyValue("TN");

        for (Iterator i = dnInstance.getOrder().getStationActions().iterator(); i
                .hasNext();) {
            StationAction stnAction = (StationAction) i.next();
            // Own station action is excluded by identity, so only deactivating stations of the
            // same order count, and a match is by directory number equal to this TN.
            if (stnAction != dnInstance.getAction().getStationAction()
                    && stnAction.isDeactivate()) {
                if (stnAction.getDirectoryNumber().equals(tn))
                    return true;
            }
        }
        return false;
    }

    /*
     * Appends the string values of all FeaturePropertyMembers of the given
     * FeatureMember to the given StringBuffer.
     */
    protected void appendFeaturePropertyMembers(StringBuffer sb,
            FeatureMember fm) {
        for (Iterator i = fm.getProperties().iterator(); i.hasNext();) {
            FeaturePropertyMember p = (FeaturePropertyMember) i.next();
            // Each value gets a leading space, so values "A" and "B" append " A B"; no properties
            // append nothing.
            sb.append(" ").append(p.getValue());
        }
    }

    public boolean propertyIsRequired(PropertyDef propertyDef,
            FeatureMember instance) {
        boolean toReturn = true;

        // Each group check can only turn a property from required to not required; none makes one
        // required.
        if (instance.belongsToBFG()) {
            if (!propertyIsRequiredBFG(propertyDef, instance))
                return false;
        }

        if (instance.belongsToCluster()) {
            if (!propertyIsRequiredCluster(propertyDef, instance))
                return false;
        }

        // On key 0 a BUTTON-category feature has no required properties; all others stay required
        // unless a group check said otherwise.
        if (instance.getKeyNumber() == 0) {
            String featCat = instance.getFeature().getFeatureCategory();
            if (featCat.equals("BUTTON")) {
                toReturn = false;
            }
        }

        return toReturn;
    }

    // A constructed property is required only when it has no default value
    protected boolean isConstructedPropRequired(PropertyDef propDef,
            FeatureMember featureMember) {
        // An empty default counts as no default, so the property is required.
        if ((propDef.getDefaultValue() == null)
                || (propDef.getDefaultValue().equals(""))) {
            return true;
        }
        return false;
    }

    public void checkRequiredProperties(FeatureMember instance)
            throws RuleViolationException {
        int actionType;

        try {
            // With no action, getAction() fails and the code is treated as 3, so the required
            // check is skipped like codes 2 and 4.
            actionType = instance.getAction().getActionTypeCode();
        } catch (NullPointerException npe) {
            actionType = 3;
        }

        switch (actionType) {
        case 2:
        case 3:
        case 4:
            return;

        }
        for (Iterator i = instance.getProperties().iterator(); i.hasNext();) {
            Property p = (Property) i.next();
            // Only codes 0, 1 and other codes outside 2 to 4 reach this; the first empty property
            // stops the check with VLD_REQPRP.
            if (p.valueEquals("")) {
                FeatureActionMsg msg = null;
                msg = new FeatureActionMsg("VLD_REQPRP",
                        new String[] { p.getName(), instance.getFeatureCode() });
                throw new RuleViolationException(msg);
            }
        }
    }

    public String getTelephoneNumber(FeatureMember instance) {
        Property tnProperty = instance
                .getProperty("TN");
        // Null when the member has no TN property; getDirectoryNumber reads the same TN.
        if (tnProperty != null)
            return tnProperty.getValue();
        else
            return null;
    }

    public String getDirectoryNumber(FeatureMember instance) {
        Property tnProperty = instance
                .getProperty("TN");
        if (tnProperty != null)
            return tnProperty.getValue();
        else
            return null;
    }

    /*
     * Checks the belong-to BRCSFeatureGroup for applicability.
     */
    protected boolean propertyIsRequiredBFG(PropertyDef propertyDef,
            FeatureMember instance) {
        Integer bfgSID = null;
        // With no station or no group SID the property stays required.
        if (instance.getStation() != null)
            bfgSID = instance.getStation().getBRCSFeatureGroupSID();

        if (bfgSID != null) {
            BRCSFeatureGroup bfg = SwitchManager.getSwitchManager()
                    .getBRCSFeatureGroup(instance.getPkSwitch(), bfgSID);

            // If the group contains this feature, ACTIVE, AUTH CODE and REMOTE ACC. are not
            // required, since the group supplies them.
            if (bfg.contains(instance.getFeatureCode())) {
                String name = propertyDef.getName();

                if (name.equals("ACTIVE") || name.equals("AUTH CODE")
                        || name.equals("REMOTE ACC."))
                    return false;
            }
        }

        return true;
    }

    /*
     * Checks the belong-to ClusterFeatureGroup for applicability.
     */
    protected boolean propertyIsRequiredCluster(PropertyDef propertyDef,
            FeatureMember instance) {
        Integer clusterSID = null;
        if (instance.getStation() != null)
            clusterSID = instance.getStation().getClusterFeatureGroupSID();
        if (clusterSID != null) {
            ClusterFeatureGroup cluster = SwitchManager.getSwitchManager()
                    .getClusterFeatureGroup(instance.getPkSwitch(), clusterSID);

            // A missing cluster group leaves the property required.
            if (cluster != null) {
                if (cluster.contains(instance.getFeatureCode())) {
                    String name = propertyDef.getName();
                    if (name.equals("ACTIVE")
                            || name.equals("AUTH CODE")
                            || name.equals("REMOTE ACC."))
                        return false;
                }
            }
        }

        return true;
    }

    public void executeCommonRules(FeatureMember instance)
            throws RuleViolationException {

        if (isSupported()) {
            // The feature limit rule runs only when this feature reports itself supported, and is
            // looked up under the 5ESS package id, 5.
            PropertyTypeManager.getRule(ss5ePackageId, "FEATURE_LIMIT_RULE")
                    .execute(instance);
        }

    }

    /*
     * Validates the DN property of this FeatureMember (if present and
     * applicable). - Is inventoried. - Owned by same customer. - Is shared
     * only in allowed ways with other stations and keys.
     */
    protected void validateDN(FeatureMember instance)
            throws RuleViolationException {

        Order order = instance.getOrder();

        // With no order there is nothing to validate; an empty TN, or a member being deactivated,
        // also skips every check below.
        if (order == null) {
            return; // update order, nothing to validate.
        }

        String dnString = instance.getPropertyValue("TN");

        if (dnString.length() == 0) {
            return; // no DN
        }

        if (instance.isBeingDeactivated()) {
            return;
        }

        DNStatus status = order.getDNStatus(dnString, instance.getPkSwitch());

        // Is inventoried

        if (!status.isInInventory()) {
            Log.error("Uninventoried DN provisioned on a feature member.");
            throwRuleViolation("VLD_DN_NOT_FOUND", new String[] { dnString });
        }

        // Owned by same customer
        assertTrue(status.getPKCustomer().equals(instance.getPkCustomer()),
                "VLD_NO_OWN", new String[] { dnString });

        // convert to internal constant.
        String featureCode = instance.getFeatureCode().intern();

        if (instance.getStation().isAnalog()) {
            // A single usage is this instance itself, so an analog DN with fewer than 2 usages is
            // not shared.
            if (status.getUsages().size() < 2) {
                // DN is not used anywhere else, nothing to check.
                return;
            }
            for (Iterator i = status.getUsages().iterator(); i.hasNext();) {
                DNUsage usage = (DNUsage) i.next();
                Integer stationUID = instance.getStation().getUID();
                // Make sure I don't compare with myself
                if (stationUID.equals(usage.getStationUID()))
                    continue;
                // Each usage on another station must have a PRIMARY value and it must be "N", so
                // an analog DN can only be shared with secondary usages.
                assertFalse(usage.getPropertyValue(
                        "PRIMARY").equals(""),
                        "VLD_DNUSED", new String[] { dnString });
                assertTrue(usage.getPropertyValue(
                        "PRIMARY").equals("N"),
                        "VLD_DNUSED", new String[] { dnString });
            }
            return;
        }

        /*
         * If instance.PRIMARY = YES, it can be shared with SOCs. If
         * instance.PRIMARY = NO, then
         * instance.getStation().getStationTypeCode() should be the same as
         * anyone else whether shared within or shared with 5EDN.
         */

        if (instance.getPropertyValue("PRIMARY").equals("N")) {
            for (Iterator i = status.getUsages().iterator(); i.hasNext();) {
                DNUsage usage = (DNUsage) i.next();
                Integer stationUID = instance.getStation().getUID();
                // Make sure I don't compare with myself
                if (stationUID.equals(usage.getStationUID()))
                    continue;
                // Other secondary usages and usages on analog or virtual stations are skipped;
                // every other usage must match this station type code, reported as
                // VLD_5EDN_STN_TYPE.
                if (usage.getPropertyValue("PRIMARY").equals("N")
                // this means it's 5EDN sharing a DN
                        || usage.getStationTypeCode().equals("ANALOG")
                        || usage.getStationTypeCode().equals("VIRTUAL"))
                // this means it's shared within 5ESS or shared with SOC
                    continue;
                assertTrue((usage.getStationTypeCode()).equals(instance
                        .getStationTypeCode()), "VLD_5EDN_STN_TYPE");
            }
        }

        // Terminal types: TYPEA Data-Only feature A requires a separate
        // line...keynum=1 for TYPEA
        String instanceTermType = instance.getPropertyValue("TERM TYPE");
        if (instanceTermType != null) {
            if (instanceTermType.equals("TYPEA")) {
                // A TYPEA terminal must sit on key 1.
                assertTrue(instance.getKeyNumber() == 1, "VLD_KEY_1_TA",
                        new String[] { featureCode });
            }
        }

        /*
         * iterate thru all the DN's on the station and treat shared DN's as
         * primary and compare with each of those DN's.
         */
        Collection dnsOnStation = instance.getStation()
                .getFeatureMembersOnStation("DN");
        // The inner usage loop below depends only on this instance and status, not on dn, so every
        // DN that is not a separate non-secondary DN repeats the same key check.
        for (Iterator i = dnsOnStation.iterator(); i.hasNext();) {
            FeatureMember dn = (FeatureMember) i.next();
            Integer stationUID = instance.getStation().getUID();
            int keyNumber = instance.getKeyNumber();
            /*
             * If some other DN on the station is not secondary, it can be
             * shared with SOCs. If its TERM TYPE = TYPEA and the DN is
             * shared, we have a problem. We cannot put data feature in SOCs.
             */
            if (dn != instance
                    && dn.getPropertyValue("PRIMARY") != null
                    && !dn.getPropertyValue("PRIMARY")
                            .equals("N")) {
                String termType = dn.getPropertyValue("TERM TYPE");
                if (termType.equals("TYPEA")) {
                    /* if shared within 5ESS on a SOC or shared with 5EDN */
                    if (status.getUsages().size() > 1) {
                        // A non-secondary TYPEA DN elsewhere on the station may not share this DN:
                        // more than one usage means the DN is in use somewhere else.
                        throwRuleViolation("VLD_5E_TYPEA_SHRD_DN",
                                new String[] { dnString });
                    }
                }
                continue;
            }
            // The DN must not be used on another key of this station.
            for (Iterator sIter = status.getUsages().iterator(); sIter
                    .hasNext();) {
                DNUsage usage = (DNUsage) sIter.next();
                // Any usage on this station with a different key means the DN is already on
                // another key.
                if (stationUID.equals(usage.getStationUID())
                        && keyNumber != usage.getKeyNumber()) {
                    throwRuleViolation("VLD_DN_CONFLICT", new String[] {
                            String.valueOf(usage.getStationUID()),
                            String.valueOf(usage.getKeyNumber()),
                            "DN" });
                }
            }
        }
        /*
         * Guards against a secondary usage of the DN on a station that
         * already has a primary usage of it on another key, and checks the
         * term type of every usage.
         */
        Integer stationUID = instance.getStation().getUID();
        int keyNumber = instance.getKeyNumber();
        boolean instanceIsPrimary = instance.getPropertyValue(
                "PRIMARY").equals("Y");
        for (Iterator i = status.getUsages().iterator(); i.hasNext();) {
            DNUsage usage = (DNUsage) i.next();
            if (stationUID.equals(usage.getStationUID())) {
                // The same station and key is this instance, so its own term type is not checked
                // either.
                if (keyNumber == usage.getKeyNumber()) {
                    continue; // skip comparing a usage with itself.
                }
                if (usage.getPropertyValue("PRIMARY") != null
                        && usage.getPropertyValue(
                                "PRIMARY").equals("Y")) {
                    // an existing primary usage on another key of this
                    // station may not be joined by a non-primary usage.
                    if (!instanceIsPrimary) {
                        throwRuleViolation("VLD_DN_PRI_SEC",
                                new String[] { dnString });
                    }
                }
            }
            String usageTermType = usage.getPropertyValue("TERM TYPE");
            // Usages without a term type are accepted; any other term type must be TYPEC or TYPED.
            if (usageTermType == null || usageTermType.equals("")) {
                continue;
            }
            assertFalse(!usageTermType.equals("TYPEC")
                    && !usageTermType.equals("TYPED"), "VLD_5ESS_DN_TERM_VLD",
                    new String[] { dnString });
        }
    }

    /*
     * Check the action of the feature.
     */
    public void checkAction(int actionTypeCode, FeatureMember instance)
            throws RuleViolationException {
        // Base class checks run first, so this group check only adds to them.
        super.checkAction(actionTypeCode, instance);

        if (actionTypeCode == 3
                && instance.getAction().isDeactivate()) {
            StationAction stnAction = instance.getStation().getStationAction();
            FeatureAction featAct = instance.getAction();

            // The group is read from the scheduled active station, i.e. the station's BRCS group
            // before this order changes it; with no group SID nothing is checked.
            Integer bfgSIDOld = (Integer) stnAction.getScheduledActiveStation()
                    .getBRCSFeatureGroupSID();

            BRCSFeatureGroup bfg = null;

            if (bfgSIDOld != null)
                bfg = SwitchManager.getSwitchManager().getBRCSFeatureGroup(
                        stnAction.getPkSwitch(), bfgSIDOld);

            // Only top-level features (parent key 0) and DNs are checked; sub-features and
            // properties of a group feature pass.
            if (featAct.getParentKey() == 0
                    || instance.getFeatureCode().equals("DN")) {
                // check this is a feature, not a property or sub feature

                if (bfg != null && bfg.contains(featAct.getFeatureCode())) {
                    // bfg contains this feature.

                    throwRuleViolation("VLD_REACTIVATE_BFG_FEAT");
                }
            }
        }
    }

    /*
     * For the given FeatureMember, returns the BRCSFeatureGroup of which it's
     * station is a member. Returns null if no such association exists.
     */
    protected BRCSFeatureGroup getStationBFG(FeatureMember fm) {
        BRCSFeatureGroup bfg = null;

        Station myStation = fm.getStation();

        if (myStation == null)
            return null; // station may have been deleted so just return null

        Integer bfgSID = myStation.getBRCSFeatureGroupSID();
        if (bfgSID != null) {
            bfg = SwitchManager.getSwitchManager().getBRCSFeatureGroup(
                    myStation.getPkSwitch(), bfgSID);
        }

        return bfg;
    }

    public boolean isPropertyEditable(FeaturePropertyMember fpm) {
        if (!super.isPropertyEditable(fpm))
            return false;
        FeatureMember fm = fpm.getFeatureMember();
        // With no action the property stays editable; a deactivating feature's properties are
        // read-only.
        if (fm.getAction() != null) { // don't allow property changes for
            // deactivating features.
            if (fm.getAction().isDeactivate())
                return false;
        }
        return true;
    }

    public boolean isConstructedFeature(FeatureMember featureMember) {
        // DN-type features, "/" features and non-5ESS switches are not
        // constructed features
        if (featureMember.getFeatureCode().equals("DN")
                || featureMember.getFeatureCode().equals("DNA")
                || featureMember.getFeatureCode().equals("MLHG")
                || featureMember.getFeatureCode().equals("MDNL")
                || featureMember.getFeatureCode().startsWith("/")
                || (!featureMember.getSwitchTypeCode().equals("5ESS"))) {
            return false;
        }
        return true;
    }

    protected boolean isConsFeatPropertyEditable(FeaturePropertyMember fpm) {
        // All properties of a constructed feature are editable here; subclasses narrow this.
        return true;
    }

}
