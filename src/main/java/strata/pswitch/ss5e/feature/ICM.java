package strata.pswitch.ss5e.feature;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import strata.common.bo.ConfigurationGroup;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionChange;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Order;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.SwitchFeature;
import strata.common.bo.SwitchTypeBO;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.pswitch.ss5e.Form1v45;
import strata.pswitch.ss5e.Form23v8;
import strata.pswitch.ss5e.Form23v8And1v45;
import strata.pswitch.ss5e.SS5EBaseForm;
import strata.util.Filter;
import strata.util.ModelChangeEvent;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;

/**
 * Feature Code: ICM.
 * 
 * Handles actions that reference the ICM base feature and its constructed
 * features, keeping the constructed features on their configured keys in
 * step with the base feature.
 */
public class ICM extends SimpleFeature {

    static final long serialVersionUID = -4977181966239952477L;
    public static final int MAX_ICM_GRP_CNT = 4;
    /**
     * Separates a base code from its number: base "X" has numbered features "X___2" to "X___4"
     * (MAX_ICM_GRP_CNT is 4).
     */
    public static final String DUMMY_STRING = "___";
    public static final String MODEL_CHANGE_EVENT = "5ESS./ICM.FEATURE_ACTION_CHANGE";

    /**
     * Accepts only codes without the separator, that is, base or unnumbered codes. A non-String is
     * logged and rejected.
     */
    public static final Filter icmConstructedFeatureFilter = new Filter() {
        public boolean meetsCriteria(Object o) {
            if (!(o instanceof String)) {
                Log.error("Filter Error, expecting a String object");
                return false;
            }
            final String featCode = (String) o;
            final int index = featCode.indexOf(DUMMY_STRING);
            if (index == -1) {
                return true;
            } else {
                return false;
            }
        }
    };

    /**
     * Returns the code before the separator: "X___3" gives "X". A code without the separator is
     * returned unchanged.
     */
    public static String getICMConstructedFeatureBaseName(String featureCode) {
        int index = featureCode.indexOf(DUMMY_STRING);
        if (index == -1) {
            return featureCode;
        } else {
            return featureCode.substring(0, index);
        }
    }

    /**
     * True only if the switch defines the feature and its ICMGRP default is non-empty. A feature
     * unknown to the switch counts as false.
     */
    public static boolean constructedFeatureHasDefaultValues(
        Integer pkSwitch,
        String constructedFeatureCode) {
        String icmGrp = null;
        SwitchFeature feature =
            SwitchManager.getSwitchManager().getFeature(pkSwitch, constructedFeatureCode);
        if (feature == null) {
            return false;
        }
        icmGrp = feature.getPropertyDefaultValue(null, "ICMGRP");
        if (icmGrp == null || icmGrp.equalsIgnoreCase("")) {
            return false;
        } else {
            return true;
        }
    }

    public void establishReferences(Map boMap) {
        SwitchTypeBO st = this.getSwitchType();

        st.addModelChangeListener(MODEL_CHANGE_EVENT, this);
    }

    public void modelChange(ModelChangeEvent event) {

        FeatureActionChange fac = (FeatureActionChange) event;
        FeatureAction featureAction = fac.getFeatureAction();

        // Cluster actions and actions with no order are ignored here.
        if (featureAction.belongsToCluster()) {
            return;
        }
        if (featureAction.getOrder() == null) {
            return;
        }

        // Codes starting with "/" always take the pre-constructed path. Other codes take the
        // constructed path only when their ICMGRP default is set.
        if (!featureAction.getFeatureCode().startsWith("/")
            && constructedFeatureHasDefaultValues(
                featureAction.getStationAction().getPkSwitch(),
                featureAction.getFeatureCode())) {
            processConstructedFeature(fac);
        } else {
            processPreConstructedFeature(fac);
        }

    }

    /**
     * Return the SS5EBaseForm for form construction. This class will select the
     * applicable form (1v45 or 23v8And1v45) based on the given Feature instance.
     */
    public SS5EBaseForm getActivateMessage(FeatureMember instance, int actionType) {
        Station station = instance.getStation();
        SS5EBaseForm form;

        //
        // If other ICM actions are already kept or modified on this
        // station, only the 1v45 form is needed to group this new
        // /ICM instance.
        //
        if (station.getStationAction().getFeatureActions(keepModICMFilter).size() > 0) {
            return new Form1v45(instance);
        }

        //
        // If this activation of /ICM was not initiated by the user
        // then need to send the 1v45 form to allow the grouping.
        //
        if (instance.getAction().isDependant()) {
            return new Form1v45(instance);
        }

        // Build 23v8 and 1v45 forms
        form = new Form23v8And1v45(instance, true);

        return form;
    }

    /**
     * Return the SS5EBaseForm for form construction. This class will select the
     * applicable form (1v45) based on the given Feature instance.
     */
    public SS5EBaseForm getModifyMessage(FeatureMember instance, int actionType) {
        return new Form1v45(instance);
    }

    /**
     * Return the SS5EBaseForm for form construction. This class will select the
     * applicable form (1v45 or 23v8) based on the given Feature instance.
     */
    public SS5EBaseForm getDeleteMessage(FeatureMember instance, int actionType) {

        Station station = instance.getStation();
        SS5EBaseForm form;
        // 
        // A delegated deletion is sent by another action, so no form here.
        //
        if (instance.getAction().isDelegated()) {
            return null;
        }

        //
        // If other ICM actions are still kept or modified on this
        // station, just send out the 1v45 form.
        //
        if (station.getStationAction().getFeatureActions(keepModICMFilter).size() > 0) {
            return new Form1v45(instance);
        }

        //
        // Otherwise, send out the 23v8 form.
        //

        form = new Form23v8(instance);

        return form;

    }

    public boolean propertyIsRequired(
        PropertyDef propertyDef,
        FeatureMember instance) {

        // If it's a cluster, and cluster rules are enforced, then
        // call the method that contains the cluster rules.
        if (instance.belongsToCluster()
            && !propertyIsRequiredCluster(propertyDef, instance)) {
            return false;
        }

        // If the prompt is the "AUTO DIAL POS", but the source is not
        // "AUTO" ( DCU ), then the property is not required.
        if (propertyDef.getName().equals("AUTO DIAL POS")) {
            String source = instance.getPropertyValue("SOURCE");

            // AUTO DIAL POS is required only when SOURCE is exactly "AUTO".
            if (!source.equals("AUTO")) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns true if the property can be edited, false otherwise.
     */
    public boolean isPropertyEditable(FeaturePropertyMember property) {

        if (!super.isPropertyEditable(property)) {
            return (false);
        }

        // The property name is interned so the == comparisons below match the string literals.
        // Without intern() these tests could fail for equal names.
        final String propName = property.getName().intern();
        final Order order = property.getFeatureMember().getOrder();

        // Switch synch orders may edit every property, so this check must stay ahead of the locked
        // list.
        if (order != null && order.isSwitchSynchOrder()) {
            return true;
        }

        // ACTIVE, AUTH CODE, REMOTE ACC., and GROUP NUMBER once it holds a value, are editable
        // only on constructed features.
        if ((propName == "ACTIVE")
            || (propName == "AUTH CODE")
            || (propName == "REMOTE ACC.")
            || ((propName == "GROUP NUMBER")
                && !property.getValue().equals(""))) {
            if (isConstructedFeature(property.getFeatureMember())) {
                return true;
            }
            return false;
        }

        return true;

    }

    public void checkRequiredProperties(FeatureMember instance)
        throws RuleViolationException {

        int actionType;
        try {
            actionType = instance.getAction().getActionTypeCode();
        } catch (NullPointerException npe) {
            actionType = 3;
        }

        // action types 2 and 4 are deletions; nothing to check then
        if ((actionType != 2)
            && (actionType != 4)) {

            // When ICMGRP is non-empty, every other property must hold a value, and the first
            // empty one in iteration order is reported. When ICMGRP is empty, nothing is required
            // here.
            Iterator i = instance.getProperties().iterator();
            while (i.hasNext()) {
                Property p = (Property) i.next();
                String propName = p.getName();
                String value = instance.getPropertyValue(propName);
                if (propName.equalsIgnoreCase("ICMGRP")) {
                    continue;
                }
                String icmgroup = instance.getProperty("ICMGRP").getValue();
                if (icmgroup != null && !icmgroup.equals("")) {
                    if ((value == null) || (value.equals(""))) {
                        FeatureActionMsg msg =
                            new FeatureActionMsg(
                                "VLD_REQPRP",
                                new String[] {
                                    p.getName(),
                                    instance.getFeatureCode()});
                        throw new RuleViolationException(msg);
                    }
                }
            }
        }
    }

    /**
     * Process that determines the order in which ICM features are activated or
     * deactivated on a station.
     */
    public void establishActionDependencies(FeatureMember instance) {

        // Modifications don't take part in the ordering
        if (instance.getAction().isModify()) {
            return;
        }
        // Nothing to order when the whole station is being deactivated
        if (instance.getStation().getStationAction().isDeactivate()) {
            return;
        }

        StationAction stnAction = instance.getStation().getStationAction();

        // If other ICM actions are kept or modified, no need to determine
        // dependencies
        if (stnAction.getFeatureActions(keepModICMFilter).size() > 0) {
            return;
        }

        Filter filter = null;
        FeatureAction dependency;
        dependency = instance.getAction();
        String grpNumber = instance.getPropertyValue("GROUP NUMBER");

        // Compare against the other actions of the same kind
        if (instance.getAction().isActivate()) {
            filter = activateICMFilter;
        } else {
            filter = deactivateICMFilter;
        }
        final Collection ftActions = stnAction.getFeatureActions(filter);
        Iterator i = ftActions.iterator();

        // Find the action with the lowest group number
        while (i.hasNext()) {
            FeatureAction ftAction = (FeatureAction) i.next();
            if (ftAction == instance.getAction()) {
                continue;
            }
            FeatureMember ftMbr = null;
            // A deactivation has no target member, so its group number is read from the source
            // member.
            if (ftAction.isDeactivate()) {
                ftMbr = ftAction.getSourceFeatureMember();
            } else {
                ftMbr = ftAction.getTargetFeatureMember();
            }
            String instanceGrpNumber = ftMbr.getPropertyValue("GROUP NUMBER");
            // Group numbers are compared as strings, so "10" sorts before "2". The comparison is
            // strict, so on a tie the earlier candidate, starting with this action, is kept.
            if (grpNumber.compareTo(instanceGrpNumber) > 0) {
                dependency = ftAction;
                grpNumber = instanceGrpNumber;
            }
        }

        // Deactivations: the lowest-numbered one becomes the delegator of all the others, which
        // then build no form of their own (see getDeleteMessage). Activations: each one except the
        // lowest depends on the lowest, so the lowest goes first.
        if (instance.getAction().isDeactivate()) {
            // The deactivation with the lowest group number delegates the others
            if (dependency == instance.getAction()) {
                i = ftActions.iterator();
                while (i.hasNext()) {
                    FeatureAction ftAction = (FeatureAction) i.next();
                    if (instance.getAction() == ftAction) {
                        continue;
                    }
                    instance.getAction().addCommandDelegator(ftAction);
                }
            }
        } else {
            if (dependency != instance.getAction()) {
                instance.getAction().setDependsOn(dependency);
            }
        }
    }

    /**
     * Override the default so we can test that no other ICM feature has the
     * same group name. Call super.validate to ensure that all required
     * properties have values.
     */
    public void validate(FeatureMember instance) throws RuleViolationException {
        Station station = instance.getStation();
        // An ICM feature is rejected unless /TGRESTR is on the station.
        assertTrue(
            station.findFeatureMember("/TGRESTR") != null,
            "VLD_ICM_REQ_TGRESTR");
        Iterator i = station.getFeatureMembersOnStation().iterator();
        while (i.hasNext()) {
            FeatureMember icmInstance = null;  // ptr to existing ICM
            boolean isICMInstanceConstructedFeature = false;
            FeatureMember fm = (FeatureMember) i.next();
            // Only the base /ICM and features whose parent is /ICM are compared.
            if (!fm.getFeatureCode().equalsIgnoreCase("/ICM")
                && !fm.getFeature().getParentFeatureCode().equalsIgnoreCase(
                    "/ICM")) {
                continue;
            }
            icmInstance = fm;   // can be a base or constructed FT
            isICMInstanceConstructedFeature =
                isConstructedFeature(icmInstance);
            // skip numbered constructed features and the instance itself
            if ((isICMInstanceConstructedFeature
                     && icmInstance.getFeatureCode().indexOf(DUMMY_STRING) != -1)
                || instance == icmInstance) {
                continue;
            }
            // a constructed feature must match the ICM already on the station
            if (isConstructedFeature(instance)) {
                // An unnumbered constructed instance must carry the same code as every other
                // unnumbered ICM feature on the station.
                if (instance.getFeatureCode().indexOf(DUMMY_STRING) != -1)
                     continue;
                  assertTrue(
                    instance.getFeatureCode().equalsIgnoreCase(
                        icmInstance.getFeatureCode()),
                    "VLD_ICOM_CONSTRUCTED_FT_NUM",
                    new String[] {
                        instance.getFeatureCode(),
                        icmInstance.getFeatureCode()});
            }
            // With no ICMGRP, the group prompts are cleared so they do not fail the required
            // checks in super.validate. This only runs when another ICM feature is on the station.
            if (instance.getPropertyValue("ICMGRP").equals("")) {
                try {
                    instance.setPropertyValue("SOURCE", "");
                    instance.setPropertyValue("POSITION", "");
                    instance.setPropertyValue("AUTO DIAL POS", "");
                } catch (PropertyTypeException e) {
                    Log.error(
                        e,
                        "ICM validate, error clearing prompts.");
                }
            } else {
                // Two ICM features on one station may not share an ICMGRP.
                assertFalse(
                    instance.getPropertyValue("ICMGRP").equals(
                        icmInstance.getPropertyValue("ICMGRP")),
                    "VLD_ICOM_GROUP");
            }
        }
        super.validate(instance);
    }

    private void processConstructedFeature(FeatureActionChange fac) {
        // If it is a add or remove of an base constructed feature then we
        // must either add or remove all the constructed features of the base
        // feature from the station
        FeatureAction fa = fac.getFeatureAction();
        // If the Feature Action is part of a Switch Synch Order.
        if (fa.getOrder().isSwitchSynchOrder()) {
            return;
        }
        // Activating, or undoing a deactivation, adds the set to the keys. Deactivating, or
        // undoing an activation, removes it.
        if ((fa.isActivate() && fac.isAdded())
            || (fa.isDeactivate() && fac.isRemoved())) {
            if (fa.getFeatureCode().indexOf(DUMMY_STRING) != -1) {
                // Numbered constructed features are handled through their
                // base feature
                return;
            }
            addICMConstructedFeatureToKeys(fac);
        } else if (
            (fa.isDeactivate() && fac.isAdded())
                || (fa.isActivate() && fac.isRemoved())) {
            deleteICMConstructedFeatures(fac);
        } else {
            return;
        }
    }
    private void processPreConstructedFeature(FeatureActionChange fac) {
        FeatureAction fa = fac.getFeatureAction();
        // If the Feature Action is part of a Switch Synch Order.
        if (fa.getOrder().isSwitchSynchOrder()) {
            return;
        }
        if ((fa.isActivate() && fac.isAdded())
            || (fa.isDeactivate() && fac.isRemoved())) {

            addICMPreConstructedFeatureToKeys(fac);
        } else if (
            (fa.isDeactivate() && fac.isAdded())
                || (fa.isActivate() && fac.isRemoved())) {
            deleteICMPreConstructedFeatures(fac);
        } else {
            return;
        }
    }

    private void deleteICMConstructedFeatures(FeatureActionChange fac) {

        FeatureAction fa = fac.getFeatureAction();
        // The base name comes from the code, so a numbered code also clears the whole set: "X",
        // "X___2", "X___3" and "X___4".
        String baseFT = getICMConstructedFeatureBaseName(fa.getFeatureCode());
        StationAction stnAction = fa.getStationAction();
        FeatureMember fm = null;
        String constructedFT = null;

        for (int i = 1; i < MAX_ICM_GRP_CNT + 1; i++) {
            constructedFT = (i == 1) ? baseFT : (baseFT + DUMMY_STRING + i);
            fm = stnAction.findFeatureMember(constructedFT);
            if (fm == null) {
                continue;
            }
            stnAction.deactivate(fm);
        }
    }
    private void deleteICMPreConstructedFeatures(FeatureActionChange fac) {
        FeatureAction fa = fac.getFeatureAction();
        StationAction stnAction = fa.getStationAction();
        FeatureMember fm = null;
        for (int i = 1; i < MAX_ICM_GRP_CNT + 1; i++) {
            fm = stnAction.findFeatureMember(fa.getFeatureCode());
            if (fm == null) {
                continue;
            }
            stnAction.deactivate(fm);
        }
    }
    private void addICMConstructedFeatureToKeys(FeatureActionChange fac) {
        FeatureAction fa = fac.getFeatureAction();
        String baseFT = fa.getFeatureCode();
        String constructedFT = null;
        Integer pkSwitch = null;
        FeatureMember fm = null;
        ConfigurationGroup congrp = null;
        StationAction stnAction = null;
        if (baseFT == null || baseFT.equals("")) {
            Log.warning("Feature Code is empty or null");
            return;
        }
        stnAction = fa.getStationAction();
        pkSwitch = stnAction.getPkSwitch();
        congrp =
            SwitchManager.getSwitchManager().getConfigurationGroup(
                pkSwitch,
                stnAction.getConfigGroupSID());

        // constructed features are numbered 2 to MAX_ICM_GRP_CNT
        for (int i = 2; i < MAX_ICM_GRP_CNT + 1; i++) {
            // For i = 2 to 4 the key action names are "I2ICOM" to "I4ICOM". A key of -1 means no
            // config group or no key configured for that action.
            constructedFT = (baseFT + DUMMY_STRING + i);

            String action = "I" + i + "ICOM";
            int keyForFeature = -1;

            if (congrp != null) {
                keyForFeature = congrp.getActionKey(action);
            }

            // Skip if no key is configured for this action
            if (keyForFeature == -1) {
                continue;
            }

            SwitchFeature feat =
                SwitchManager.getSwitchManager().getFeature(pkSwitch, constructedFT);
            // Skipped when the switch does not define this numbered feature.
            if (feat == null) {
                continue;
            }

            if (fa.isActivate() && fac.isAdded()) {
                // The lookup covers the whole station, so a numbered feature already on any key is
                // left where it is.
                fm = stnAction.getTargetStation().findFeatureMember(constructedFT);

                // If the constructed feature already exists on the station,
                // then just leave it alone
                if (fm != null) {
                    continue;
                }

                // Activate the constructed feature on its key.
                stnAction.activate(keyForFeature, constructedFT);

            } else if (fa.isDeactivate() && fac.isRemoved()) {
                // Restore the constructed feature on its key.
                stnAction.reactivate(keyForFeature, constructedFT);
            }
        }
    }

    private void addICMPreConstructedFeatureToKeys(FeatureActionChange fac) {
        FeatureAction fa = fac.getFeatureAction();
        String constructedFT = fa.getFeatureCode();
        Integer pkSwitch = null;
        FeatureMember fm = null;
        ConfigurationGroup congrp = null;
        StationAction stnAction = null;
        stnAction = fa.getStationAction();
        pkSwitch = stnAction.getPkSwitch();
        congrp =
            SwitchManager.getSwitchManager().getConfigurationGroup(
                pkSwitch,
                stnAction.getConfigGroupSID());
        // The same code is placed on each key configured for "I1ICOM" to "I4ICOM", with GROUP
        // NUMBER equal to i. Existence is checked per key.
        for (int i = 1; i < MAX_ICM_GRP_CNT + 1; i++) {

            String action = "I" + i + "ICOM";
            int keyForFeature = -1;

            if (congrp != null) {
                keyForFeature = congrp.getActionKey(action);
            }

            // Skip if no key is configured for this action
            if (keyForFeature == -1) {
                continue;
            }

            if (fa.isActivate() && fac.isAdded()) {
                fm =
                    stnAction.getTargetStation().findFeatureMember(
                        keyForFeature,
                        constructedFT);
                // If the feature already exists on this key,
                // then just leave it alone
                if (fm != null) {
                    continue;
                }

                // Activate the feature on its key with the matching group number.
                String props[] = { "GROUP NUMBER=" + i };
                stnAction.activate(keyForFeature, constructedFT, props);

            } else if (fa.isDeactivate() && fac.isRemoved()) {
                // Restore the feature on its key.
                stnAction.reactivate(keyForFeature, constructedFT);
            }
        }
    }

    // //////////////////////////////////////////////////////////////////////////
    // Inner classes and Interface objects
    // //////////////////////////////////////////////////////////////////////////
    private static class ICMFeatActionFilter implements Filter {

        /**
         * Matches actions on /ICM or on its child features whose action type code is in the given
         * list.
         */
        private int[] actionTypes;

        public ICMFeatActionFilter(int[] actionTypes) {
            this.actionTypes = actionTypes;
        }

        public boolean meetsCriteria(Object obj) {
            FeatureAction ftAction = (FeatureAction) obj;
            if (!ftAction.getFeatureCode().equalsIgnoreCase("/ICM")
                && !ftAction
                    .getFeature()
                    .getParentFeatureCode()
                    .equalsIgnoreCase("/ICM")) {
                return false;
            }
            for (int i = 0; i < actionTypes.length; i++) {
                if (actionTypes[i] == ftAction.getActionTypeCode()) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Type code 0 selects activations, 2 deactivations, and 3 or 1 the actions this class treats
     * as kept or modified.
     */
    private static final Filter activateICMFilter =
        new ICMFeatActionFilter(new int[] { 0 });

    private static final Filter deactivateICMFilter =
        new ICMFeatActionFilter(new int[] { 2 });

    private static final Filter keepModICMFilter =
        new ICMFeatActionFilter(
            new int[] {
                3,
                1 });

}
