package strata.common.bo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Iterator;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.pswitch.SwitchType;
import strata.util.GCHelper;
import strata.util.IndentedStringBuffer;
import strata.util.Property;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

/**
 * Specifies the action of provisioning, deactivating, or modifying of a feature.
 *
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class FeatureAction extends ConfigurationActionBO
    implements BusinessState, Cloneable, MessageContainer, PropertyChangeListener, GCHelper
{
    /**
     * Action type codes used below: 0 activate, 1 modify, 2 deactivate, 3 is also handled, 4
     * config group.
     */
    static final long serialVersionUID = -728683333565627287L;

    StationAction stationAction;
    /**
     * ID of the station action that created this object.
     */
    public Integer stationActionSID;

    /**
     * ID of the feature member that this action applies to.
     */
    public int featureMemberSID;

    /**
     * Transient reference to feature member.
     */
    public FeatureMember p_featureMember;

    /**
     * Transient reference to feature member that would be the source, if the action is provisioning/modification. If
     * deactivation, it would be the same as the targetFeatureMember.
     */
    private FeatureMember sourceFeatureMember;

    /** Messages attached to this action */
    public BOCollection featureActionMessages = new BOCollection();

    /**
     * Constructor.
     */
    public FeatureAction() {
        setBOKey(new FeatureActionBOKey());
    }

    /**
     * Constructor to create with parent, action type code, and target feature member
     *
     * @param stationAction
     * @param featureMember
     * @param actionTypeCode
     */
    public FeatureAction(StationAction stationAction, FeatureMember featureMember, int actionTypeCode) {
        // Runs the default constructor first so the action has its own key before anything else
        // touches it.
        this();
        this.setStationAction(stationAction);
        // Assigned before the keep check and before binding the target member, so both run with
        // the caller's type code.
        this.actionTypeCode = actionTypeCode;
        this.setTargetFeatureMember(featureMember);
        // A keep action starts in processing state 0.
        if (this.isKeep()) {
            this.setProcessingState(0);
        }
    }

    /**
     * @return int
     */
    public int getFeatureMemberSID() {
        return featureMemberSID;
    }

    /**
     * @param sid
     */
    public void setFeatureMemberSID(int sid) {
        featureMemberSID = sid;
    }

    /** destroy()
     * Remove connection to stationAction, and GC.
     * Specific to the FeatureAction Object.
     */
    @Override
    public void destroy() {
        // Also stops the parent station action from listening, so a destroyed action no longer
        // forwards events to it.
        super.destroy();
        this.p_featureMember = null;
        if (stationAction != null) {
            this.removePropertyChangeListener(stationAction);
            stationAction = null;
        }
    }

    /**
     * @param fm
     */
    public void setTargetFeatureMember(FeatureMember fm) {
        p_featureMember = fm;
        // A null member resets the SID to 0.
        if (fm == null) {
            featureMemberSID = 0;
        } else {
            // The SID is copied only from a persistent member. For a new member, the previous
            // featureMemberSID stays as it was.
            if (fm.isPersistent()) {
                featureMemberSID = fm.getKey().featureMemberSID;
            }
            // Links the member back to this action even when it is not persistent.
            fm.setAction(this);
        }
    }

    /**
     * Has errors which will prevent the switch action from being executed.
     *
     * @return boolean
     */
    public boolean hasProcessingErrors() {
        return this.switchMessagesExist();
    }

    /**
     * Switch message errors may exist that would prevent successful order processing.
     *
     * @return true if valid messages exist.
     */
    public boolean switchMessagesExist() {
        // Only messages of type SWTCMERR count; validation errors and warnings do not block
        // processing here.
        return this.countProcessingErrors() > 0;
    }

    /**
     * Validations errors exist.
     *
     * @return boolean
     */
    public boolean validationErrorsExist() {
        Iterator i = featureActionMessages.iterator();
        // Stops at the first VLDERR message.
        while (i.hasNext()) {
            FeatureActionMsg ftm = (FeatureActionMsg) i.next();
            if (ftm.getMessageType().equals("VLDERR")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Count the switch command error messages.
     *
     * @return int
     */
    public synchronized int countProcessingErrors() {
        int count = 0;
        Iterator i = featureActionMessages.iterator();
        while (i.hasNext()) {
            FeatureActionMsg ftm = (FeatureActionMsg) i.next();
            if (ftm.getMessageType().equals("SWTCMERR")) {
                count++;
            }
        }
        return count;
    }

    /**
     * Count the warning messages.
     *
     * @return int
     */
    public synchronized int countWarnings() {
        int count = 0;
        Iterator i = featureActionMessages.iterator();
        while (i.hasNext()) {
            FeatureActionMsg ftm = (FeatureActionMsg) i.next();
            if (ftm.getMessageType().equals("WARNING")) {
                count++;
            }
        }
        return count;
    }

    /**
     * Set the parent station action. Needed for searching step.
     *
     * @param sa
     */
    public void setStationAction(StationAction sa) {
        // The new parent is registered before the old one is dropped. The old one is removed only
        // when it differs, so setting the same parent again keeps its registration.
        if (sa != null) {
            this.addPropertyChangeListener(sa);
        }
        if (stationAction != null && stationAction != sa) {
            this.removePropertyChangeListener(stationAction);
        }
        stationAction = sa;
        // An action under a template station action is put back to processing state 0.
        if (sa != null && sa.isTemplate()) {
            this.setProcessingState(0);
        }
    }

// --------- Base Overrides ----------------

    /**
     * @return FeatureActionBOKey
     */
    public FeatureActionBOKey getKey() {
        return (FeatureActionBOKey) this.getBOKey();
    }

    /** getSID()
     * Returns the feature action SID from the key.
     */
    public int getSID() {
        return this.getKey().featureActionSID;
    }

    /**
     * Add a feature action message to the collection.
     *
     * @param featureActionMsg
     */
    public void add(FeatureActionMsg featureActionMsg) {
        featureActionMessages.addOrRestore(featureActionMsg);
        // Stamps this action's current SID on the message key. An action not yet saved passes on
        // whatever SID its key holds.
        featureActionMsg.getKey().featureActionSID = this.getKey().featureActionSID;
    }

    /**
     * Adds the specified message to this container.
     *
     * @param message the message to be added.
     *
     * @return the message added, which may not be the same as the message passed in.
     */
    @Override
    public SystemMessage addMessage(SystemMessage message) {
        // The caller's message is not stored. A FeatureActionMsg copy with a fresh key is stored
        // and returned instead.
        FeatureActionMsg messageCopy = new FeatureActionMsg(message);
        this.add(messageCopy);

        return messageCopy;
    }

    /**
     * Remove the feature action message.
     *
     * @param featureActionMsg
     */
    public void remove(FeatureActionMsg featureActionMsg) {
        featureActionMessages.remove(featureActionMsg);
    }

    /**
     * Remove all of the feature action messages of a given messageType.
     *
     * @param messageType
     */
    @Override
    public int removeMessages(String messageType) {
        int msgCount = 0;
        // Iterates over a copy so removing from the live collection cannot disturb the iteration.
        // Returns how many messages were removed, 0 if none matched.
        BOCollection clone = (BOCollection) featureActionMessages.clone();
        Iterator messages = clone.iterator();
        while (messages.hasNext()) {
            FeatureActionMsg msg = (FeatureActionMsg) messages.next();
            String msgType = msg.getMessageType();
            if (msgType.equals(messageType)) {
                featureActionMessages.remove(msg);
                msgCount++;
            }
        }
        clone = null;
        return msgCount;
    }

    /**
     * @return BOCollection
     */
    public BOCollection getFeatureActionMessages() {
        return featureActionMessages;
    }

    /**
     * Search for both active and previous feature members. (e.g.: for provisioning prerequisite and conflicts, deactivation
     * dependencies)
     *
     * @param featureCode
     * @return FeatureAction
     */
    public FeatureAction findFeatureAction(String featureCode) {
        FeatureMember fm = this.getFeatureMember();

        // Current members are searched before previous ones, so a current match wins. The result
        // is the found member's action, which may itself be null.
        FeatureMember ret = fm.findFeatureMember(featureCode);
        if (ret == null) {
            ret = fm.findPreviousFeatureMember(featureCode);
        }

        if (ret == null) {
            return null;
        }
        return ret.getAction();
    }

    /**
     * @param station
     * @return FeatureMember
     */
    private FeatureMember findFeatureMember(Station station) {
        // Scans every key of the station, in order, for the first member whose SID equals
        // featureMemberSID. A match is bound to this action as a side effect.
        if (station == null) {
            return null;
        }
        // go through each key keeping track of it
        Iterator keys = station.getStationKeys().iterator();
        while (keys.hasNext()) {
            // go through each feature on this key
            Iterator features = ((Key) keys.next()).getFeatureMembers().iterator();
            while (features.hasNext()) {
                FeatureMember fm = (FeatureMember) features.next();
                if (fm.getSID() == this.featureMemberSID) {
                    fm.setAction(this);
                    return fm;
                }
            }
        }
        return null;
    }

    /**
     * Attempt to find the proper feature member by using the featureMemberSID.
     *
     * @return FeatureMember
     */
    public FeatureMember getFeatureMember() {
        if (p_featureMember != null) {
            return p_featureMember;
        } else {
            // worst case scenario, try to search till we find it
            p_featureMember = this.findFeatureMember(this.getStationAction().getAvailableStation());
            // For a deactivation, the source lookup replaces p_featureMember with the member from
            // the scheduled active station.
            if (this.isDeactivate()) {
                return this.getSourceFeatureMember();
            }
            return p_featureMember;
        }
    }

    /**
     * Use for clarity.
     *
     * @return FeatureMember
     */
    public FeatureMember getTargetFeatureMember() {
        return this.getFeatureMember();
    }

    /**
     * @return FeatureMember
     */
    public FeatureMember getSourceFeatureMember() {
        // && binds tighter than ||, so a keep action has no source only when its station action is
        // an activation.
        if (this.isActivate() || this.isConfigGroup() || this.isKeep() && stationAction.isActivate()) {
            return null;
        }

        if (sourceFeatureMember != null) {
            return sourceFeatureMember;
        }
        if (this.isDeactivate()) {
            // For a deactivation, source and target are the same member from the scheduled active
            // station, and both fields are set.
            p_featureMember = sourceFeatureMember = this.findFeatureMember(stationAction.getScheduledActiveStation());
            return sourceFeatureMember;
        } else {
            // A modification resolves the target member first. The source is the member with the
            // same feature code on the key of the same number in the scheduled active station.
            int key = this.getFeatureMember().getKeyNumber();
            Collection keyFeatureMembers =
                this.getStationAction().getScheduledActiveStation().findStationKey(key).getFeatureMembers();

            // Check existence of the feature member for the key
            Iterator i = keyFeatureMembers.iterator();
            while (i.hasNext()) {
                FeatureMember fm = (FeatureMember) i.next();
                // Both codes are interned, so this identity test matches when the strings are
                // equal.
                if (fm.getFeatureCode().intern() == p_featureMember.getFeatureCode().intern()) {
                    sourceFeatureMember = fm;
                    return fm;
                }
            }
            // No source on that key: an error is logged and null is returned, and nothing is
            // cached, so the next call searches again.
            Log.error("C3CE00290-Add or modify feature action without a source fm");
        }
        return null;
    }

    /**
     * @return StationAction
     */
    public StationAction getStationAction() {
        if (stationAction != null) {
            return stationAction;
        } else {
            return null;
        }
    }

    /**
     * @return Order
     */
    public Order getOrder() {
        return this.getStationAction().getOrder();
    }

    /**
     * businessStateEquals()
     * Are business states for the two encapsulating objects the same? If so, the accounting information that does not
     * impact end system processing has not changed.
     */
    @Override
    public boolean businessStateEquals(BusinessState bo) throws ClassCastException {
        // Throws ClassCastException for anything other than a FeatureAction. Only the action type
        // and the target member are compared.
        FeatureAction ft = (FeatureAction) bo;
        return (!BusinessState.Util.changed(new Integer(actionTypeCode), new Integer(ft.actionTypeCode))
            && !BusinessState.Util.changed(p_featureMember, ft.p_featureMember));
    }

// ---------- Parent Delegators --------------

    /**
     * @return int
     */
    public int getParentKey() {
        return this.getTargetFeatureMember().getParentKey().getNumber();
    }

    /**
     * @return String
     */
    public String getSwitchTypeCode() {
        return this.getFeature().getSwitchTypeCode();
    }

    /**
     * @return String
     */
    public String getFeatureCode() {
        return this.getFeatureMember().getFeatureCode();
    }

    /**
     * @return Feature
     */
    public strata.pswitch.Feature getFeature() {
        return this.getTargetFeatureMember().getFeature();
    }

// ---------- Misc --------------

    /**
     * @return String
     */
    public String getSynopsis() {
        try {
            // A null anywhere along this chain gives the bare text "Station" instead.
            return this.getStationAction().getAvailableStation().getStationID() + ", Key "
                + this.getTargetFeatureMember().getParentKey().getNumber() + ", Feature " + this.getFeatureCode();
        } catch (NullPointerException npe) {
            return "Station";
        }
    }

// ---- Pojo Processing support -----

    /**
     * Set all processing states at once
     *
     * @param newState
     * @param originalState
     */
    public void setAllProcessingStates(int newState, int originalState) {
        // Changes the state only when it currently equals originalState. For example, (0, 2) moves
        // a state of 2 to 0 and leaves any other state alone.
        if (this.getProcessingState() == originalState) {
            this.setProcessingState(newState);
        }
    }

    /**
     * Remove the feature member from its parent key unless the processing state is 3 or the action is a
     * deactivation.
     *
     */
    public void finalizeIt() {
        // Actions in processing state 3 and deactivations (type 2) leave the member on its key.
        if (this.getProcessingState() != 3 && this.getActionTypeCode() != 2) {
            this.getFeatureMember().getParentKey().remove(this.getFeatureMember());
        }
    }

// --- Delegated Methods

    /**
     * Retrieve the list of properties from the feature.
     *
     * @return Collection
     */
    public Collection getRequiredProperties() {
        return this.getTargetFeatureMember().getProperties();
    }

    /**
     * @return true if this action is a configuration group, false otherwise
     */
    @Override
    public boolean isConfigGroup() {
        return this.actionTypeCode == 4;
    }

    /**
     * Validate the feature member.
     */
    @Override
    public void validate() {
        try {
            // State 3 marks an action that is already processed, so it is not validated again and
            // its messages stay as they are.
            if (this.getProcessingState() == 3) {
                return; // state already processed
            }

            // Earlier validation and info messages are cleared first so that validating again does
            // not pile up duplicates.
            removeMessages("VLDERR");
            removeMessages("INFO");

            FeatureMember fm = this.getTargetFeatureMember();
            // The billable notice is only raised for actions that change something, not for keep
            // actions.
            if (!this.isKeep()) {
                Integer pkCustomer = this.getStationAction().getPkCustomer();
                boolean billable = AdminManager.getAdminManager().isFeatureBillable(pkCustomer, fm.getFeatureCode(), fm.getPkSwitch());

                if (billable) {
                    FeatureActionMsg msg = new FeatureActionMsg(new SystemMessage("BILLABLE_FEATURE", new String[]{ fm.getFeatureCode() }));
                    this.add(msg);
                }
            }

            // A member that is not a line feature and not an _MBS_STATUS code is flagged only if
            // the customer has feature packages enabled, a voice package is set, and the package
            // lacks this feature code.
            if (!fm.isLineFeature() && !fm.getFeatureCode().endsWith("_MBS_STATUS") &&
                AdminManager.getAdminManager().getCustomerSummary(this.getStationAction().getPkCustomer()).isFeaturePackagesEnabled() &&
                (this.getStationAction().getVoiceFeaturePackage() != null &&
                !this.getStationAction().getVoiceFeaturePackage().isFeatureInPackage(fm.getFeatureCode()))) {

                FeatureActionMsg msg = new FeatureActionMsg(new SystemMessage("FEAT_NOT_IN_PKG", new String[]{ fm.getFeatureCode() }));
                this.add(msg);
            }

            // config group actions have no feature member of their own to validate
            if (actionTypeCode != 4) {
                this.getTargetFeatureMember().validate();
            }
            // Reached only when no rule was violated; a violation sets state 2 instead.
            this.setProcessingState(0);
        } catch (RuleViolationException e) {
            // Messages added before the violation stay in place. The violation's own message is
            // expected to be a FeatureActionMsg, and it is added only when present.
            FeatureActionMsg msg = (FeatureActionMsg) e.getSystemMessage();
            if (msg != null) {
                add(msg);
            }
            this.setProcessingState(2);
        }
    }

    /**
     * Apply the operation represented by this feature action to the Key.
     *
     * @param key the Key to which the action is being applied.
     */
    public void apply(Key key) {
        FeatureMember tfm = this.getTargetFeatureMember();
        // The key gets a deep copy, so later changes to the action's member do not reach the key,
        // and the reverse. The copy is made even when key is null.
        FeatureMember fm = tfm.deepCopy();
        fm.setParentKey(tfm.getParentKey());

        if (key == null) {
            Log.debug("C3CD00067-FeatureAction.apply: trying to apply to null key");
        } else {
            switch (this.getActionTypeCode()) {
            case 0: // activate
            case 1: // modify
                // Removing by code before adding keeps at most one member per feature code on the
                // key. Type codes other than 0, 1 and 2 leave the key unchanged.
                key.remove(fm.getFeatureCode());
                key.add(fm);
                break;
            case 2: // deactivate
                key.remove(fm.getFeatureCode());
                break;
            }
        }
    }

    /**
     * @param event
     */
    @Override
    public void propertyChange(PropertyChangeEvent event) {
        Object source = event.getSource();
        // The name is interned so the == test below matches equal strings.
        String eventName = event.getPropertyName().intern();

        // Only value changes from a feature property member are wrapped and sent to the switch
        // type. Every event is then passed on to this action's own listeners, the parent station
        // action among them.
        if (source instanceof FeaturePropertyMember && eventName == "feature.property.value") {
            FeatureActionPropertyChange fapc = new FeatureActionPropertyChange(this, event);
            this.getSwitchType().propertyChange(fapc);
        }

        this.firePropertyChange(event);
    }

    /**
     * @return SwitchType
     */
    public SwitchType getSwitchType() {
        return SwitchTypeManager.getSwitchType(this.getSwitchTypeCode());
    }

    /**
     * getOriginalFeatureMember()
     *
     * Retrieve the originating feature member for this action...the feature imply targeted (replace) or deleted
     *
     * @return FeatureMember
     */
    public FeatureMember getOriginalFeatureMember() {
        // Activation has no original member, so it returns null, as do codes other than 1 and 2.
        switch (this.getActionTypeCode()) {
        case 0:
            break;
        case 1:
            // Get the prev action on this key and they FM code from this station
            StationAction sa = getStationAction();
            Station st = sa.getScheduledActiveStation();
            // For a modification, the original is the member with the same key number and feature
            // code in the scheduled active station.
            return st.findFeatureMember(getTargetFeatureMember().getKeyNumber(), getTargetFeatureMember().getFeatureCode());
        case 2:
            return this.getTargetFeatureMember();
        }
        return null;
    }

    /**
     * @return String[]
     */
    public String[] getFeaturePropertyValues() {
        // One "name=value" entry per property, in collection order; a property A with value 1
        // gives "A=1".
        Collection c = this.getTargetFeatureMember().getProperties();
        String[] values = new String[c.size()];
        Iterator i = c.iterator();
        int count = 0;

        while (i.hasNext()) {
            FeaturePropertyMember fpm = (FeaturePropertyMember) i.next();
            values[count++] = fpm.getName() + "=" + fpm.getValue();
        }

        return values;
    }

    /*
     * Determine if the feature is part of the current BFG
     */
    public boolean belongsToBFG() {
        // Get current BFG
        BRCSFeatureGroup bfg = stationAction.getBRCSFeatureGroup();
        if (bfg == null) {
            return false;
        }

        // Check if Feature belongs to current BFG
        if (bfg.contains(this.getFeatureCode())) {
            return true;
        }

        return false;
    }

    /*
     * Determine if the feature is part of the current Cluster
     */
    public boolean belongsToCluster() {
        // Get current Cluster
        ClusterFeatureGroup cfg = stationAction.getClusterFeatureGroup();
        if (cfg == null) {
            return false;
        }

        // Check if Feature belongs to current Cluster
        if (cfg.contains(this.getFeatureCode())) {
            return true;
        }

        return false;
    }

    /*
     * Determine if the feature is part of the previous BFG
     */
    public boolean belongsToPreviousBFG() {
        // Check that we have an active station
        if (stationAction.getScheduledActiveStation() == null) {
            return false;
        }

        // Get Previous BFG, if present
        Integer bfgSIDOld = stationAction.getScheduledActiveStation().getBRCSFeatureGroupSID();
        if (bfgSIDOld == null) {
            return false;
        }
        // The previous group is read by its SID from the scheduled active station and looked up on
        // the station action's switch.
        BRCSFeatureGroup myBFGOld =
            SwitchManager.getSwitchManager().getBRCSFeatureGroup(stationAction.getPkSwitch(), bfgSIDOld);

        // Check if Feature belongs to previous BFG
        if (myBFGOld.contains(this.getFeatureCode())) {
            return true;
        }

        return false;
    }

    /*
     * Determine if the feature is part of the previous Cluster
     */
    public boolean belongsToPreviousCluster() {
        // Check that we have an active station
        if (stationAction.getScheduledActiveStation() == null) {
            return false;
        }

        // Get Previous Cluster, if present
        Integer cfgSIDOld = stationAction.getScheduledActiveStation().getClusterFeatureGroupSID();
        if (cfgSIDOld == null) {
            return false;
        }
        ClusterFeatureGroup myClusterOld =
            SwitchManager.getSwitchManager().getClusterFeatureGroup(stationAction.getPkSwitch(), cfgSIDOld);

        // Check if Feature belongs to previous Cluster
        if (myClusterOld.contains(this.getFeatureCode())) {
            return true;
        }

        return false;
    }

    /**
     * Retrieve the property.
     *
     * @param name the name of the property.
     *
     * @return the property or null if it's not found.
     */
    public Property getProperty(String name) {
        return getFeatureMember().getProperty(name);
    }

    /**
     * Establish any dependencies that this action may have on other actions.
     */
    @Override
    public void establishDependencies() {
        getFeature().establishActionDependencies(this.getFeatureMember());
    }

// ------------ UNDO Support ---------------------

    /**
     * cancel/undo the non-template station action
     */
    public void cancel() {

        // Each case applies the inverse step on the station action: an activation is deactivated,
        // a modification unmodified, and a deactivation reactivated. Other codes do nothing.
        switch (this.getActionTypeCode()) {
        case 0: // Cancel BPStation Line Feature Activate
            getStationAction().deactivate(this.getParentKey(), this.getFeatureCode(), false);
            break;
        case 1: // Cancel BPStation Line Feature Modify
            getStationAction().unmodify(this.getParentKey(), this.getFeatureCode());
            break;
        case 2: // Cancel BPStation Line Feature Deactivate
            getStationAction().reactivate(this.getParentKey(), this.getFeatureCode());
            break;
        }
    }

    /**
     * assertCanUndo()
     * <p>
     * Determine if an action can be undone, by delegating to the feature.
     * </p>
     *
     * @throws RuleViolationException when the action cannot be undone.
     */
    public void assertCanUndo() throws RuleViolationException {
        strata.pswitch.Feature feature = this.getFeature();
        feature.assertCanUndo(this);
    }

// ---------------- Append Structure Support ---------------------

    /**
     * Append structural information to the passed-in string buffer.
     * All subclasses should provide an implementation of this method.
     *
     * @param buffer the string buffer.
     */
    @Override
    public void appendStructure(IndentedStringBuffer buffer) {
        // getParentKey and getFeatureCode may search for and cache the feature member, so dumping
        // the structure can set p_featureMember.
        buffer
            .append("Feature Action [OID=")
            .append(getOID())
            .append(", SID=")
            .append(getSID())
            .append(", type=")
            .append(getTypeName())
            .append(", state=")
            .append(getStateName())
            .append(", featureMemberSID=")
            .append(featureMemberSID)
            .append(", key=")
            .append(getParentKey())
            .append(", featureCode=")
            .append(getFeatureCode())
            .append("]")
            .newLine();

        buffer.indent();

        appendCrossReference("sourceFeatureMember", sourceFeatureMember, buffer);
        appendCrossReference("p_featureMember", p_featureMember, buffer);

        appendCollection("Messages", featureActionMessages, buffer);

        buffer.outdent();
    }

    /**
     * Return a description of the object within the object graph of the current node.
     * Subclasses will call super.toString and append additional capability to the method.
     *
     * @return the description of the object
     */
    @Override
    public String toString() {
        return getClass().getName() + ": [OID=" + getOID() + ", featureCode=" + getFeatureCode() + ", state=" + getStateName() + ", type=" +
            getTypeName() + "]";
    }

    /**
     * @see strata.util.Printable#dumpStructure()
     */
    @Override
    public String dumpStructure() {
        IndentedStringBuffer buf = new IndentedStringBuffer(1000);
        this.appendStructure(buf);

        return buf.toString();
    }

    public void setSourceFeatureMember(FeatureMember sourceFeatureMember) {
        this.sourceFeatureMember = sourceFeatureMember;
    }

    /**
     * Check whether an action is changing the property value or not
     *
     * @param propertyName
     *
     * @return boolean existence of a change
     */
    public boolean isChangingProperty(String propertyName) {
        String sourcePropertyVal;
        String targetPropertyVal;
        Property sourceProperty;
        Property targetProperty;

        targetPropertyVal = null;
        sourcePropertyVal = null;
        sourceProperty = null;
        targetProperty = null;

        // Activation counts as a change only when the target has the property with a non-empty
        // value. Modification compares source and target. Deactivation and code 3 never count, and
        // any other code, config group (4) included, throws.
        switch (this.getActionTypeCode()) {
        case 0: {
            // Let get the value and compare
            targetProperty = this.getTargetFeatureMember().getProperty(propertyName);
            if (targetProperty == null) {
                return false;
            } else {
                targetPropertyVal = StringUtil.safeString(targetProperty.getValue());

                if (targetPropertyVal.equals("")) {
                    return false;
                } else {
                    return true;
                }
            }
        }

        case 1: {
            // Let get the value and compare
            sourceProperty = this.getSourceFeatureMember().getProperty(propertyName);
            targetProperty = this.getTargetFeatureMember().getProperty(propertyName);

            // The property being present on only one side counts as a change.
            if (sourceProperty == null && targetProperty != null) {
                return true;
            }

            if (sourceProperty != null && targetProperty == null) {
                return true;
            }
            if (sourceProperty == null && targetProperty == null) {
                return false;
            }
            // if Diff is null then there is no change
            sourcePropertyVal = StringUtil.safeString(sourceProperty.getValue());
            targetPropertyVal = StringUtil.safeString(targetProperty.getValue());

            if (sourcePropertyVal.equals(targetPropertyVal)) {
                return false;
            }
            return true;
        }
        case 3: {
            return false;
        }
        case 2: {
            return false;
        }
        default: {
            throw new IllegalStateException("Unrecognized action");
        }
        }
    }

    public SystemMessage getActionMessage(int index) {
        // An index at or past the end returns null.
        if (this.featureActionMessages.size() > index) {
            return (SystemMessage) this.featureActionMessages.get(index);
        }
        return null;
    }

    /**
     * Determine whether this FeatureAction is executable or not.
     *
     * @return whether this FeatureAction is executable or not.
     */
    @Override
    public boolean isExecutable() {

        if (this.isKeep() || this.isConfigGroup()) {
            //We do not consider or need to process Keep or Config Group actions explicitly.
            return false;
        }

        // Keep, config group and delegated actions never run. Dependant actions, and any action
        // when the order does not run partially valid, use the base class rule. Anything else is
        // executable.
        if (this.isDelegated()) {
            return false;
        }

        if (this.isDependant() || !this.getStationAction().getOrder().getRunPartiallyValid()) {
            return super.isExecutable();
        }

        return true;
    }

    public boolean isPartOfSwitchSynchOrder() {
        // A missing station action or order means the action is not part of a switch sync order.
        if (getStationAction() != null && getStationAction().getOrder() != null)
            return getStationAction().getOrder().isSwitchSynchOrder();
        return false;
    }

    /**
     *
     * @return true if the feature is billable, false otherwise.
     */
    public boolean isBillable() {
        FeatureMember fm = this.getTargetFeatureMember();
        // Unlike validate, the customer comes from the feature member rather than the station
        // action.
        return AdminManager.getAdminManager().isFeatureBillable(fm.getPkCustomer(), fm.getFeatureCode(), fm.getPkSwitch());
    }
}
