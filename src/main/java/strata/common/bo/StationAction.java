/*
 * Models one station's share of an order (an activate, a modify or a deactivate) as a pair of
 * stations: the scheduled active station as it stands before the order and the target station as
 * it should be after. Callers edit the target's keys through activate, modify, deactivate and
 * reactivate, which usually end in validate(). validate() recomputes the feature delta
 * (updateDelta, then getFeatureDelta, then a merge into featureActions), rebuilds the key actions,
 * adds StationActionMsg messages for broken rules and recomputes the processing state. Changes of
 * OE, configuration group, BRCS feature group, cluster group and station type are tracked by
 * lazily created sub-actions whose states live in this object's status fields. The owning order
 * listens to this action's property and model change events, and createUpdatedStation and
 * getServiceAction turn a processed action into its results.
 */
package strata.common.bo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import strata.common.bo.util.BOListComparisonListener;
import strata.common.bo.util.BOListComparisonUtil;
import strata.common.bo.util.Command;
import strata.common.bo.util.FeatureActionComparator;
import strata.common.bo.util.FeatureActionSorter;
import strata.common.bo.util.FeatureMemberComparator;
import strata.common.bo.util.KeyOrderingComparator;
import strata.common.db.DBUtil;
import strata.common.service.APIException;
import strata.common.service.StrataClient;
import strata.common.service.addressbook.SubscriberAddress;
import strata.common.service.admin.AdminManager;
import strata.common.service.callforwarding.state.HuntingFeature;
import strata.common.service.log.Log;
import strata.common.service.password.PasswordException;
import strata.common.service.password.PasswordUtil;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.pswitch.UnknownSwitch;
import strata.common.service.sa.OEInUseException;
import strata.common.service.sa.StationAdminManager;
import strata.common.service.sa.StationAdminService;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.nortel.service.opi.OPIManager;
import strata.pswitch.ResourceAllocationException;
import strata.pswitch.SwitchType;
import strata.pswitch.dms100.DMSSwitchType;
import strata.pswitch.ss5e.SS5ESwitchType;
import strata.sa.featurePackage.VoiceFeaturePackage;
import strata.sa.featurePackage.VoiceFeaturePackageMember;
import strata.sa.macro.MacroParser;
import strata.sipdevice.bo.SIPDeviceAction;
import strata.sipdevice.bo.SIPDeviceInstance;
import strata.sipdevice.bo.SIPDeviceRelation;
import strata.subscriber.ServiceAction;
import strata.subscriber.ServiceOrderProcessor;
import strata.util.CollectionUtil;
import strata.util.Filter;
import strata.util.GCHelper;
import strata.util.IndentedStringBuffer;
import strata.util.Property;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;
import strata.util.StringUtil;

@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class StationAction extends ConfigurationActionBO implements StationState, MessageContainer, Cloneable,
        PropertyChangeListener, GCHelper {
    static final long serialVersionUID = 3942065581650639025L;

    public static int oldFtCount;

    /**
     * Only read by toString; nothing in this class assigns it.
     */
    public Integer orderSID;

    /**
     * The owning order; setOrder keeps the order registered as property and model change listener
     * of this action, and destroy unregisters it.
     */
    private Order order;

    /**
     * Set by the deactivate factory and by setTargetStation for a new, non-persistent station;
     * getScheduledActiveStation, readActiveStation and getServiceDefinitionLink read it, and a
     * null is sent to the StationAdmin lookup as 0.
     */
    @XmlElement(nillable = true)
    public Integer stationSID;

    @XmlElement(nillable = true)
    public Integer stationVersion;

    /**
     * Station as it stands before the order; always null for an activate, because
     * setScheduledActiveStation rejects it there, and loaded lazily by getScheduledActiveStation
     * when not set.
     */
    @XmlElement(nillable = true)
    public Station p_scheduledActiveStation;

    /**
     * Station as it should be after the order; setTargetStation refuses any non-null station on a
     * deactivate, so deactivates work on the scheduled active station through getAvailableStation.
     */
    @XmlElement(nillable = true)
    public Station p_targetStation;

    /**
     * Messages owned by this action; sub-actions put their copies here as well, and validate
     * clears the VLDERR and INFO types before it runs its checks again.
     */
    public BOCollection actionMessages = new BOCollection(0);

    /**
     * Feature-level delta between the two stations, kept in step by
     * mergeWithExistingFeatureActionList; getFeatureActionsSorted sorts this same collection in
     * place, so callers always see the live list.
     */
    public BOCollection featureActions = new BOCollection(10);

    // built from the feature actions when first asked for; KeyActions are no BOs of the order's graph
    private transient BOCollection keyActions;

    /**
     * Set by stateChanged each time a state change leaves the action processed.
     */
    @XmlElement(nillable = true)
    public Date completionDateTime;

    /**
     * Raw flag; updateSwitch() and getUpdateSwitch() also report false for any template whatever
     * this holds.
     */
    @XmlElement(nillable = true)
    public boolean updateSwitch = true;

    /**
     * setDeletionInterceptHandling turns a null or empty value back into this default.
     */
    public String deletionInterceptHandling = "BLDN";

    /**
     * Processing state of the OE sub-action; null until an OEAction is created, since the
     * SubAction constructor sets state 0 through the subclass setter. createUpdatedStation applies
     * the OE change only when this is 3.
     */
    public Integer oeActionStatus;

    /**
     * Processing state of the configuration group sub-action, written by
     * ConfigGroupAction.setProcessingState; createUpdatedStation applies the group change only
     * when this is 3.
     */
    public Integer cfgGrpActionStatus;

    /**
     * Processing state of the BRCS feature group sub-action; setting it to 3 through
     * BRCSFeatureGroupAction also marks the related feature actions processed.
     */
    public Integer bfgActionStatus;

    /**
     * Processing state of the cluster feature group sub-action; setting it to 3 through
     * ClusterFeatureGroupAction also marks the related feature actions processed.
     */
    public Integer clusterActionStatus;

    /**
     * Processing state of the station type sub-action; createUpdatedStation copies the target
     * model code only when this is 3.
     */
    public Integer stationTypeActionStatus;

    /**
     * Cached by getOEAction once an OE change is found; getReadyCount, getExecutableCount and
     * setAllProcessingStates use it when present and compare the two stations when it is null.
     */
    private OEAction oeAction;

    /**
     * Cached by getConfigGroupAction on the first call that finds a group change; after that it is
     * returned without comparing the stations again.
     */
    private ConfigGroupAction cfgGrpAction;

    /**
     * Cached by getBRCSFeatureGroupAction on the first call that finds a BFG change.
     */
    private BRCSFeatureGroupAction bfgAction;

    /**
     * Cached by getClusterFeatureGroupAction on the first call that finds a cluster change.
     */
    private ClusterFeatureGroupAction clusterAction;

    /**
     * Cached by getStationTypeAction on the first modify that finds a station type change.
     */
    private StationTypeAction stationTypeAction;

    /**
     * True while validate runs, so a nested validate call only marks dirtyValidation and returns
     * instead of running the checks twice at once.
     */
    private boolean suspendValidation = false;

    /**
     * Set when validate is called while suspended; the running validate repeats itself once at the
     * end so the later request is honoured.
     */
    private boolean dirtyValidation = false;

    /** The Constant ORIGINAL. */
    public static final int ORIGINAL = 0;

    public static final int NEW = 1;

    /**
     * Stored and returned only through getLEN and setLEN.
     */
    private String LEN = null;

    public boolean transientAction;

    /**
     * Plain flag with a getter and setter; nothing else here reads it.
     */
    public boolean loadTui = true;

    /**
     * Guards updateDelta against re-entry, because merging feature actions notifies the switch
     * type, which can lead back into validation.
     */
    private boolean inUpdateDelta;

    /**
     * OE accepted by the last allocation attempt in validateOE; validateOE only calls the
     * allocator again when the code, the switch or the processing date has changed, and
     * computeProcessingState needs it non-null to reach state 0 on an activate or modify.
     */
    private OE validatedOE;

    /**
     * Processing date of the last OE allocation attempt, compared with getProcessingDateTime in
     * validateOE to decide on a recheck.
     */
    private Date validatedDate;

    /**
     * Message from the last OE allocation, kept so that validateOE can add it again on calls that
     * skip the allocation; null when the allocation succeeded.
     */
    private StationActionMsg currentOEMessage;

    /**
     * Installs the StationActionBOKey that getKey and getStationActionSID cast to.
     */
    public StationAction() {
        super();
        setBOKey(new StationActionBOKey());

    }

    /**
     * The action type is stored first because setScheduledActiveStation and setTargetStation check
     * it, and the order is attached before the stations so that the events they cause reach it.
     */
    public StationAction(Order order, Station scheduledActiveStation, Station targetStation, int orderActionType,
            boolean validate) {
        this();
        this.actionTypeCode = orderActionType;
        setOrder(order);

        setScheduledActiveStation(scheduledActiveStation);

        // Skipped for a deactivate, where setTargetStation would reject any non-null station.
        if (!isDeactivate()) { // for non-deactivate
            setTargetStation(targetStation);
        }

        if (scheduledActiveStation != null && targetStation != null) {
            // The target takes over the active station's subscriber address SID and address
            // object, so a modify keeps the subscriber address unless it is changed on purpose.
            targetStation.subscriberAddressSID = scheduledActiveStation.subscriberAddressSID;
            targetStation.p_address = scheduledActiveStation.p_address;
        }

        // get PkCustomer from the order
        if (order != null && order.getPkCustomer() != null) {
            // An order's customer wins over the station's; setPkCustomer also gives the order a
            // customer when it has none.
            setPkCustomer(order.getPkCustomer());
        }

        if (scheduledActiveStation != null && scheduledActiveStation.getIsTemplate()) {

            setUpdateSwitch(false); // don't send this to switch.
        }

        // The action joins the order before validation, so checks that look at other stations of
        // the order, such as the shared OE check in validateOE, can see it.
        if (order != null) {
            order.add(this);
        }

        // Runs before any feature action exists; with an empty list the state cannot be 3, and it
        // becomes 0 for templates, deactivates and virtual stations.
        computeProcessingState();

        // Flag Source Feature Members
        if (p_scheduledActiveStation != null) {
            // Marks the members of the before-station as source, so they can be told apart from
            // members of the target station.
            markSourceFeatureMembersAsSource();
        }

        // an action built outside an order is validated once it is added to one
        if (validate && order != null) {
            validate();
        }

    }

    /**
     * Gets the station action sid.
     *
     * @return the station action sid
     */
    public int getStationActionSID() {
        // Reads the SID held by the StationActionBOKey installed in the constructor.
        return getKey().stationActionSID;
    }

    /**
     * Factory for activate StationAction
     */

    public static StationAction newActivateStationAction(Order order, Station station) {
        // Activates are validated by default.
        return newActivateStationAction(order, station, true);
    }

    /**
     * Factory for activate StationAction
     */

    public static StationAction newActivateStationAction(Order order, Station station, boolean validate) {
        // Type 0 is an activate: there is no scheduled active station and the given station
        // becomes the target.
        return new StationAction(order, null, station, 0, validate);
    }

    /**
     * Factory for deactivate StationAction
     */

    public static StationAction newDeactivateStationAction(Order order, Station station) {
        // Deactivates are not validated by default, unlike activates and modifies.
        return newDeactivateStationAction(order, station, false);
    }

    /**
     * Flag all Source Feature Members as source.
     */
    public void markSourceFeatureMembersAsSource() {
        // Sets the source flag on each feature member of each key of the before-station; it is
        // called from the constructor and again after getScheduledActiveStation loads the station
        // lazily.
        if (p_scheduledActiveStation == null) {

            return;
        }

        Iterator i = p_scheduledActiveStation.stationKeys.iterator();

        while (i.hasNext()) {
            Key key = (Key) i.next();
            Iterator j = key.featureMembers.iterator();
            while (j.hasNext()) {
                FeatureMember fm = (FeatureMember) j.next();

                fm.setSource(true);
            }

        }

    }

    /**
     * Factory for deactivate StationAction
     */

    public static StationAction newDeactivateStationAction(Order order, Station station, boolean validate) {
        // Type 2 is a deactivate: the given station becomes the scheduled active station and there
        // is no target.
        StationAction st = new StationAction(order, station, null, 2, validate);

        // Copied so that later lookups by SID, such as readActiveStation, work without a target
        // station.
        st.stationSID = new Integer(station.getStationSID());

        // A template deactivate is kept away from the switch, like the template check in the
        // constructor.
        if (station.getIsTemplate()) {
            st.setUpdateSwitch(false);
        }

        return st;
    }

    /**
     * Factory for modify StationAction
     */

    public static StationAction newModifyStationAction(Order order, Station activeStation, Station targetStation) {
        return newModifyStationAction(order, activeStation, targetStation, true);
    }

    /**
     * Factory for modify StationAction
     */

    public static StationAction newModifyStationAction(Order order, Station activeStation, Station targetStation,
            boolean validate) {
        // Type 1 is a modify, holding both a before and an after station.
        return new StationAction(order, activeStation, targetStation, 1, validate);
    }

    public StationActionBOKey getKey() {
        return (StationActionBOKey) getBOKey();
    }

    /**
     * Sets the order.
     *
     * @param order the order to set
     */
    public void setOrder(Order order) {
        // Rewires only on a real change; the old order stops receiving property and model events
        // before the new one is registered, so one action never reports to two orders.
        if (this.order != order) {
            if (this.order != null) {
                removePropertyChangeListener(this.order);
                removeModelChangeListener(this.order);
            }
            this.order = order;
            if (this.order != null) {
                addPropertyChangeListener(this.order);
                addModelChangeListener(this.order);
            }
        }
    }

    /**
     * Gets the order.
     *
     * @return the order
     */
    public Order getOrder() {
        return order;
    }

    /**
     * Add a StationActionMsg to this StationAction.
     */
    public void add(StationActionMsg stationActionMsg) {
        // The message is stamped with this action's SID, so it can be tied back to this action.
        actionMessages.addOrRestore(stationActionMsg);
        stationActionMsg.stationActionSID = getKey().stationActionSID;
    }

    @Override
    public SystemMessage addMessage(SystemMessage message) {
        // A copy is stored so each container owns its own message; SubAction.addMessage keeps the
        // returned copy in order to remove it later.
        StationActionMsg messageCopy = new StationActionMsg(message);
        add(messageCopy);
        return messageCopy; // this is the copy owned by THIS station
    }

    /**
     * Remove a message from this StationAction.
     */
    public void remove(StationActionMsg stationActionMsg) {
        actionMessages.remove(stationActionMsg);
    }

    /**
     * Convenience method to remove any messages with the given code.
     */

    public void removeMessagesByCode(String messageCode) {
        // Removes through the iterator, so the collection is not changed behind the loop's back.
        Iterator i = actionMessages.iterator();
        while (i.hasNext()) {
            StationActionMsg msg = (StationActionMsg) i.next();
            if (msg.getCode().equals(messageCode)) {
                i.remove();
            }
        }
    }

    /**
     * Convenience method to remove any messages of the desired type. Some message types are: ERROR, RSPERR, RSPERR2, INFO, WARNING.
     */
    @Override
    public int removeMessages(String messageType) {
        // Returns how many messages were removed; removeAllMessages uses the count to decide
        // whether to mark this action modified.
        int msgCount = 0;

        Iterator messages = actionMessages.iterator();

        while (messages.hasNext()) {
            StationActionMsg msg = (StationActionMsg) messages.next();
            String msgType = msg.getMessageType();
            if (msgType.equals(messageType)) {
                messages.remove();
                msgCount++;
            }
        }

        return msgCount;
    }

    /**
     * Loops through all the FeatureActions of this StationAction and removes messages of the type indicated. Also removes messages from
     * the StationAction itself.
     */
    public int removeAllMessages(String messageType) {
        // The total counts station-level messages plus those removed from every feature action,
        // for example 2 + 1 + 0 = 3.
        int messageCount = removeMessages(messageType);

        if (messageCount > 0) {
            setIsModified(true);
        }

        // Each feature action is marked modified only when it actually lost at least one message.
        Iterator fit = getFeatureActions().iterator();

        while (fit.hasNext()) {
            int featureMsgCount = 0;
            FeatureAction featureAction = (FeatureAction) fit.next();
            featureMsgCount = featureAction.removeMessages(messageType);
            messageCount += featureMsgCount;
            if (featureMsgCount > 0) {
                featureAction.setIsModified(true);
            }

        }

        return messageCount;

    }

    /**
     * Iterate over the list of all messages encountered in this station.
     */
    public BOCollection getStationActionMessages() {
        return actionMessages;

    }

    /**
     * Set the date/time when the station action was completed.
     * 
     * @param date
     */
    public void setCompletionDateTime(Date date) {
        completionDateTime = date;

    }

    /**
     * Get the date/time the station action was completed.
     * 
     * @return Date
     */
    public Date getCompletionDateTime() {
        return completionDateTime;

    }

    /**
     * Method getSwitchSummary.
     * 
     * @return SwitchSummary
     */
    public SwitchSummary getSwitchSummary() throws UnknownSwitch {
        // The switch SID comes from getAvailableStation, so a deactivate uses the before-station's
        // switch.
        return SwitchManager.getSwitchManager().getSwitchSummary(getSwitchSID());
    }

    /**
     * Method getSwitchID.
     * 
     * @return String
     */
    public String getSwitchID() {
        // Same lookup as getSwitchSummary, returning only the switch ID.
        return SwitchManager.getSwitchManager().getSwitchSummary(getSwitchSID()).getSwitchId();
    }

    /**
     * Method getSwitchName.
     * 
     * @return String
     */
    public String getSwitchName() {
        return SwitchManager.getSwitchManager().getSwitchSummary(getSwitchSID()).getSwitchName();
    }

    /**
     * Method getCommands.
     * 
     * @return Command[]
     */
    public Command[] getCommands() throws UnknownSwitch {
        // The switch for this action's station builds the command list for this action.
        return SwitchManager.getSwitchManager().getSwitch(getSwitchSID()).getCommands(this);
    }

    /**
     * Method setOE.
     * 
     * @param oeCode The Operating Entity to initialize this station with.
     */
    public void setOE(String oeCode) {
        // The OE is written on the target; validation and the station.oe event happen only when
        // the code really changed, while the processing state is recomputed either way. A
        // deactivate has no target, so only the recompute runs.
        Station st = getTargetStation();
        if (st != null) {
            String oldOEcode = st.getOECode();
            st.setOE(oeCode);
            if (didItChange(oldOEcode, oeCode)) {
                validate();
                firePropertyChange("station.oe", oldOEcode, oeCode);
            }
        }
        computeProcessingState();
    }

    /**
     * Method setOEForSwap.
     *
     * @param oeCode String
     */
    public void setOEForSwap(String oeCode) {
        // Same as setOE but runs only the OE check rather than a full validate, and skips even
        // that for templates.
        Station st = getTargetStation();
        if (st != null) {
            String oldOEcode = st.getOECode();
            st.setOE(oeCode);
            if (didItChange(oldOEcode, oeCode)) {
                if (!st.getIsTemplate()) {
                    validateOE();
                }
                firePropertyChange("station.oe", oldOEcode, oeCode);
            }
        }
        computeProcessingState();

    }

    /**
     * Method getOE.
     * 
     * @return OE
     */
    public OE getOE() {
        // Returns null when no station is available.
        Station st = getAvailableStation();
        if (st != null) {
            return st.getOE();
        }
        return null;
    }

    /**
     * Gets the OE code.
     * 
     * @return the OE code
     */
    public String getOECode() {
        return getAvailableStation().getOECode();
    }

    /**
     * Is OE editable.
     * 
     * @return boolean
     */
    public boolean isOEEditable() {
        // Checks run in this order: an activate is always editable, a deactivate never, a station
        // in a swap never, and on a C15 switch a station with a MADN feature is not editable.
        if (isActivate()) {
            return true;
        }
        if (isDeactivate()) {
            return false;
        }
        if (isParticipatingInSwap()) {
            return false;
        }
        if ("C15".equals(getSwitchTypeCode())) {
            FeatureMember madn = findFeatureMember("MADN");
            if (madn != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks if is participating in swap.
     * 
     * @return true, if is participating in swap
     */
    public boolean isParticipatingInSwap() {
        // Scans every link of every swap action of the order and matches this exact object, not an
        // equal one.
        if (getOrder() == null) {
            return false;
        }
        if (getOrder().getSwapActions().size() == 0) {
            return false;
        }
        Iterator i = getOrder().getSwapActions().iterator();
        while (i.hasNext()) {
            SwapAction swapAction = (SwapAction) i.next();
            Iterator i2 = swapAction.getSwapList().iterator();
            while (i2.hasNext()) {
                SwapActionLink sal = (SwapActionLink) i2.next();
                StationAction sa = sal.getStationAction();
                if (sa == this) {
                    return true;
                }
            }
        }
        // not participating in swap
        return false;
    }

    /**
     * Gets the swap action.
     * 
     * @return the swap action
     */
    public SwapAction getSwapAction() {

        // Same scan as isParticipatingInSwap, returning the owning swap action; unlike that method
        // it expects an order to be present.
        Iterator i = getOrder().getSwapActions().iterator();
        while (i.hasNext()) {
            SwapAction swapAction = (SwapAction) i.next();
            Iterator i2 = swapAction.getSwapList().iterator();
            while (i2.hasNext()) {
                SwapActionLink sal = (SwapActionLink) i2.next();
                StationAction sa = sal.getStationAction();
                if (sa == this) {
                    return swapAction;
                }
            }
        }
        // not participating in swap
        return null;
    }

    /**
     * Gets the swap action link.
     * 
     * @return the swap action link
     */
    public SwapActionLink getSwapActionLink() {
        // Same scan, returning the link that points to this action, or null.
        Iterator i = getOrder().getSwapActions().iterator();
        while (i.hasNext()) {
            SwapAction swapAction = (SwapAction) i.next();
            Iterator i2 = swapAction.getSwapList().iterator();
            while (i2.hasNext()) {
                SwapActionLink sal = (SwapActionLink) i2.next();
                StationAction sa = sal.getStationAction();
                if (sa == this) {
                    return sal;
                }
            }
        }
        // not participating in swap
        return null;
    }

    /**
     * Method activate.
     * 
     * @param keyNumber
     * @param featureCode
     * @return FeatureMember
     */
    public FeatureMember activate(int keyNumber, String featureCode) {

        return activate(keyNumber, featureCode, null);
    }

    /**
     * Method activate.
     * 
     * @param keyNumber
     * @param featureCode
     * @param props
     * @return FeatureMember
     */
    public FeatureMember activate(int keyNumber, String featureCode, String[] props) {
        // Unlike the silent activate, this variant throws on a deactivate instead of returning
        // quietly.
        if (getActionTypeCode() == 2) {
            throw new IllegalStateException("Can't activate a feature in a station deactivate.");
        }

        Key key = getTargetStation().findStationKey(keyNumber);

        if (key == null) {
            return null; // can't find key
        }

        // if this feature is already on the key, modify it.
        if (getSwitchTypeCode().equals("A2") || key.findFeatureMember(featureCode) == null) {
            FeatureMember fm = FeatureMember.createFeatureMember(key, getPkSwitch(), featureCode, props);
            // Runs a full validate, which rebuilds the feature actions, before the key's directory
            // number is brought into line with the new member.
            validate();
            key.synchronizeDirectoryNumber();

            fireModelChange("station.feature.add");
            return fm;
        } else {
            modify(keyNumber, featureCode, props);
            return key.findFeatureMember(featureCode);
        }
    }

    /**
     * Loading the registrations with preloading makes sure the order holds a SIP device action for
     * each registration, so the loop below can reach every device being set up; property errors
     * are only logged.
     */
    private void enableE911Feature() {
        try {
            getSipDeviceRegistrations(true);
            //for multiple SIP devices being activated at once
            for (Object sda : getOrder().getSIPDeviceActions()) {
                SIPDeviceAction sipDeviceAction = (SIPDeviceAction) sda;
                // Only devices that have registrations and a target instance get E911 enabled.
                if (sipDeviceAction.getSipDeviceRegistrations().size() > 0) {
                    SIPDeviceInstance targetSIPDeviceInstance = sipDeviceAction.getTargetSIPDevice();
                    if (targetSIPDeviceInstance != null) {
                        targetSIPDeviceInstance.getDeviceDef().enableE911Feature(targetSIPDeviceInstance);
                    }
                }
            }
        } catch (PropertyTypeException ex) {
            Log.error(ex, "Error enabling E911 feature.");
        }
    }

    /**
     * Activates the given features on the given keys.
     * 
     * @param keyNums
     * @param featureCodes
     */
    public void activate(int[] keyNums, String[] featureCodes) {
        // keyNums and featureCodes are parallel arrays, so featureCodes must be at least as long
        // as keyNums. Each creation is followed by validate and a station.feature.add event, and
        // by enableE911Feature if any code in the whole array is E911. Example: keyNums {0, 1}
        // with codes {"DN", "E911"} runs enableE911Feature once after each of the two creations.
        boolean anyChanged = false;
        String[] props = null;

        for (int i = 0; i < keyNums.length; i++) {

            int keyNum = keyNums[i];
            String featureCode = featureCodes[i];

            Key key = getTargetStation().findStationKey(keyNum);

            // skip keys that can't be found; a feature already on the key is only added again on A2
            if (key != null && (getSwitchTypeCode().equals("A2") || key.findFeatureMember(featureCode) == null)) {
                // Reset for each key so that package values of an earlier feature are not carried
                // over.
                props = null;
                // When a voice feature package is set, the package's values for this feature
                // become the initial properties.
                VoiceFeaturePackage vfp = getVoiceFeaturePackage();

                if (vfp != null) {
                    VoiceFeaturePackageMember vfpm = vfp.getFeatureInPackage(featureCode);
                    if (vfpm != null) {
                        props = vfpm.getPropertyValues();
                    }
                }
                FeatureMember.createFeatureMember(key, getPkSwitch(), featureCode, props);

                key.synchronizeDirectoryNumber();
                anyChanged = true;
                if (anyChanged) {
                    validate();
                    fireModelChange("station.feature.add");
                    for (String fc : featureCodes) {
                        if (fc.equalsIgnoreCase("E911")) {
                            enableE911Feature();
                        }
                    }
                }
            }
        }

    }

    /**
     * Method activate.
     * 
     * @param keyNums
     * @param featureCode
     * @param props
     */
    public void activate(Collection keyNums, String featureCode, String[] props) {
        // Elements must be Integer key numbers. Each key is handled silently, then one validate
        // and one event follow, and only when the collection is not empty.
        Iterator i = keyNums.iterator();
        while (i.hasNext()) {
            Integer num = (Integer) i.next();
            activate(num.intValue(), featureCode, props, true); // activate feature but don't fire model changes
        }
        if (keyNums.size() > 0) {
            validate();
            fireModelChange("station.feature.add");
        }
    }

    /**
     * Version of activate that can skip validation and model changes.
     */
    public void activate(int keyNum, String featureCode, String[] props, boolean silent) {
        // A deactivate, a missing key or any failure simply returns here; unlike the non-silent
        // variant, an existing member is modified even on A2.
        if (getActionTypeCode() == 2) {
            return;
        }

        Key key = getTargetStation().findStationKey(keyNum);

        if (key == null) {
            return; // can't find key
        }

        if (key.findFeatureMember(featureCode) != null) {
            // just modify it
            modify(keyNum, featureCode, props, silent);
            return;
        }

        FeatureMember.createFeatureMember(key, getPkSwitch(), featureCode, props);

        // With silent set, validation and the event are left to the caller, as the collection
        // variant does once at the end.
        if (!silent) {
            validate();
        }
        key.synchronizeDirectoryNumber();
        if (!silent) {
            fireModelChange("station.feature.add");
        }
    }

    /**
     * Cancel this StationAction.
     * 
     * @throws RuleViolationException The cancel cannot be performed because of a rule violation.
     */
    public void cancel() throws RuleViolationException {

        // A deactivate has nothing to cancel. Every feature action is first checked with
        // assertCanUndo, so a RuleViolationException leaves the station untouched.
        if (isDeactivate()) {
            return;
        }
        Iterator i = getFeatureActions().iterator();
        while (i.hasNext()) {
            FeatureAction ftAction = (FeatureAction) i.next();
            ftAction.assertCanUndo();
        }

        // Use this intermediate list to remove the features
        // and avoid concurrent modification exception.
        List list = new ArrayList();
        list.addAll(getFeatureActions());

        Iterator i1 = list.iterator();
        while (i1.hasNext()) {
            FeatureAction ftAction = (FeatureAction) i1.next();
            undo(ftAction);
        }

        // Clean up any feature member in group.
        Iterator i2 = getFeatureActions().iterator();
        while (i2.hasNext()) {
            FeatureAction ftAction = (FeatureAction) i2.next();
            FeatureMember affectedMember = null;
            FeatureMember sourceFeatureMember = null;
            if (ftAction.isDeactivate()) {
                affectedMember = ftAction.getSourceFeatureMember();
            }
            else {
                sourceFeatureMember = ftAction.getSourceFeatureMember();
                affectedMember = ftAction.getTargetFeatureMember();
            }
            if (affectedMember.isInGroup()) {
                GroupMember gpMember = affectedMember.getGroupMember();
                gpMember.p_featureMember = null;
            }
            if (sourceFeatureMember != null && sourceFeatureMember.isInGroup()) {
                GroupMember gpMember = sourceFeatureMember.getGroupMember();
                gpMember.p_featureMember = null;
            }
        }

        // The order's patchable map is rebuilt after the feature changes above.
        getOrder().initializePatchableMap();
    }

    /**
     * Method undo.
     * 
     * @param featureAction FeatureAction
     */
    public void undo(FeatureAction featureAction) {
        // Each action is undone by its opposite: activate (0) by deactivate, modify (1) by
        // unmodify, deactivate (2) by reactivate; any other type is left alone.
        switch (featureAction.getActionTypeCode()) {
        case 0:
            deactivate(featureAction.getParentKey(), featureAction.getFeatureCode());
            break;
        case 1:
            unmodify(featureAction.getParentKey(), featureAction.getFeatureCode());
            break;
        case 2:
            reactivate(featureAction.getParentKey(), featureAction.getFeatureCode());
            break;
        default:
            break;
        }
    }

    /**
     * Method unmodify.
     * 
     * @param keyNum
     * @param featureCode
     */
    public void unmodify(int keyNum, String featureCode) {

        // Restores the target member's properties from the matching member on the same key of the
        // before-station and fires station.feature.change without validating. Example: before X=5,
        // target X=7 sets X back to 5. A missing key or member on either side returns quietly.
        if (getActionTypeCode() == 2) {
            throw new IllegalStateException();
        }
        Key key = getTargetStation().findStationKey(keyNum);
        if (key == null) {
            return; // can't find target key
        }
        FeatureMember ftMember = key.findFeatureMember(featureCode);
        if (ftMember == null) {
            return;
        }
        Key key2 = getScheduledActiveStation().findStationKey(keyNum);
        if (key2 == null) {
            return; // can't find active key
        }
        FeatureMember origFtMember = key2.findFeatureMember(featureCode);
        if (origFtMember == null) {
            return;
        }
        try {

            Iterator i = origFtMember.getProperties().iterator();
            while (i.hasNext()) {
                Property prop = (Property) i.next();

                // Only properties whose values differ are written, so unchanged properties raise
                // no change events.
                if (!ftMember.getPropertyValue(prop.getName()).equals(prop.getValue())) {
                    ftMember.setPropertyValue(prop.getName(), prop.getValue());
                }
            }

        }
        catch (PropertyTypeException e) {
            Log.error(e);
            // A property type failure is logged and turned into an IllegalArgumentException for
            // the caller.
            throw new IllegalArgumentException();
        }

        fireModelChange("station.feature.change");

    }

    /**
     * Modify all the keynums' features of the specified type.
     * 
     * @param keyNums
     * @param featureCode
     * @param props
     */
    public void modify(Collection keyNums, String featureCode, String[] props) {
        // Elements must be Integer key numbers; each modify is silent, followed by one validate
        // and event when the collection is not empty.
        Iterator i = keyNums.iterator();
        while (i.hasNext()) {
            Integer num = (Integer) i.next();
            modify(num.intValue(), featureCode, props, true); // modify feature but don't fire model changes
        }
        if (keyNums.size() > 0) {
            validate();
            fireModelChange("station.feature.change");
        }
    }

    /**
     * Method modify.
     * 
     * @param keyNum
     * @param featureCode
     * @param props
     */
    public void modify(int keyNum, String featureCode, String[] props) {
        modify(keyNum, featureCode, props, false);
    }

    /**
     * Method modify.
     * 
     * @param keyNum
     * @param ftMember
     * @param props
     */
    public void modify(int keyNum, FeatureMember ftMember, String[] props) {
        modify(keyNum, ftMember, props, false);
    }

    /**
     * Method modify.
     * 
     * @param keyNum
     * @param featureCode
     * @param props
     * @param silent
     */
    public void modify(int keyNum, String featureCode, String[] props, boolean silent) {
        // Returns quietly for a deactivate, a missing key or a missing member; a property type
        // failure is logged and validation still runs.
        if (getActionTypeCode() == 2) {
            return;
        }

        Key key = getTargetStation().findStationKey(keyNum);
        if (key == null) {
            return; // can't find key
        }

        FeatureMember ftMember = key.findFeatureMember(featureCode);
        if (ftMember == null) {
            return;
        }

        try {
            ftMember.setPropertyValues(props);
        }
        catch (PropertyTypeException e) {
            Log.error(e);
        }

        if (!silent) {
            validate();
            fireModelChange("station.feature.change");
        }
    }

    /**
     * Method modify.
     * 
     * @param keyNum
     * @param ftMember
     * @param props
     * @param silent
     */
    public void modify(int keyNum, FeatureMember ftMember, String[] props, boolean silent) {
        // Only checks that the key exists on the target; the given member is changed directly,
        // whichever key it sits on.
        if (getActionTypeCode() == 2) {
            return;
        }

        Key key = getTargetStation().findStationKey(keyNum);
        if (key == null) {
            return; // can't find key
        }

        try {
            ftMember.setPropertyValues(props);
        }
        catch (PropertyTypeException e) {
            Log.error(e);
        }

        if (!silent) {
            validate();
            fireModelChange("station.feature.change");
        }

    }

    /**
     * Method deactivate.
     * 
     * @param keyNum
     * @param featureCode
     */
    public void deactivate(int keyNum, String featureCode) {
        deactivate(keyNum, featureCode, false);
    }

    /**
     * Convenience method.
     */
    public void deactivate(FeatureMember fm) {
        // Uses the member's own key number.
        deactivate(fm.getKeyNumber(), fm);
    }

    /**
     * Convenience method.
     * 
     * @param keyNum
     * @param fm
     */
    public void deactivate(int keyNum, FeatureMember fm) {
        deactivate(keyNum, fm, false);
    }

    /**
     * Method deactivate.
     * 
     * @param keyNum
     * @param featureCode
     * @param silent
     */
    public boolean deactivate(int keyNum, String featureCode, boolean silent) {
        // Returns true only when a member of that code was found on the key and removed.
        if (getActionTypeCode() == 2) {
            return false;
        }

        Key key = getTargetStation().findStationKey(keyNum);
        if (key == null) {
            return false;
        }

        FeatureMember fm = key.findFeatureMember(featureCode);

        if (fm == null) {
            return false;
        }

        deactivate(key, fm, silent);
        return true;
    }

    /**
     * Same as the three-argument variant, but picks the member with the given index among several
     * of the same code.
     */
    public boolean deactivate(int keyNum, String featureCode, boolean silent, Integer index) {
        if (getActionTypeCode() == 2) {
            return false;
        }

        Key key = getTargetStation().findStationKey(keyNum);
        if (key == null) {
            return false;
        }

        FeatureMember fm = key.findFeatureMember(featureCode, index);

        if (fm == null) {
            return false;
        }

        deactivate(key, fm, silent);
        return true;
    }

    /**
     * Unconditionally deactivates the given feature member. (Sometimes the deactivate(int, String) isn't good enough because there may be
     * multiple OCCs for instance.)
     * 
     * @param keyNum
     * @param fm
     * @param silent
     */
    private void deactivate(int keyNum, FeatureMember fm, boolean silent) {
        // Resolves the key on the target station; a missing key reaches the shared deactivate as
        // null and is ignored there.
        if (getActionTypeCode() == 2) {
            return;
        }
        Key key = getTargetStation().findStationKey(keyNum);

        deactivate(key, fm, silent);
    }

    /**
     * Every deactivate variant ends here. The member is removed from the key, and the key's
     * directory number is synchronised even when silent, while validation and the event are
     * skipped.
     */
    public void deactivate(Key key, FeatureMember fm, boolean silent) {
        if (getActionTypeCode() == 2) {
            return;
        }

        if (key == null) {

            return; // can't find key
        }

        Log.debug("C3CD00069-Removing " + fm.featureCode + " from Key #" + key.getNumber());
        key.remove(fm);

        if (!silent) {
            validate();
        }
        key.synchronizeDirectoryNumber();
        if (!silent) {
            fireModelChange("station.feature.remove");
        }
    }

    /**
     * Removes each DN member from each target key without validating and fires one
     * station.feature.remove event at the end; each key's member list is copied because key.remove
     * changes it.
     */
    private void deactivateAllDNFeatures() {

        Iterator keyIter = getTargetStation().getKeysUnsorted().iterator();

        while (keyIter.hasNext()) {
            Key key = (Key) keyIter.next();
            Iterator featOnKey = new ArrayList(key.getFeatureMembers()).iterator();

            while (featOnKey.hasNext()) {
                FeatureMember fm = (FeatureMember) featOnKey.next();
                if (fm.featureCode.equals("DN")) {
                    key.remove(fm);
                }

            }
        }
        fireModelChange("station.feature.remove");

    }

    /**
     * Method reactivate.
     * 
     * @param keyNum
     * @param featureCode
     */
    public void reactivate(int keyNum, String featureCode) {
        // Copies the first member with the code from the same-numbered key of the before-station
        // onto the target key, then validates and fires station.feature.add; the copy is a deep
        // copy given the original member's parent key.
        if (getActionTypeCode() == 2) {
            return;
        }

        Key key = getScheduledActiveStation().findStationKey(keyNum);
        Key targetKey = getTargetStation().findStationKey(keyNum);
        if ((key == null) || (targetKey == null)) {

            return; // can't find key
        }

        Iterator i = key.getFeatureMembers().iterator();

        while (i.hasNext()) {
            FeatureMember fm = (FeatureMember) i.next();
            if (featureCode.equals(fm.featureCode)) {

                Key parentKey = fm.getParentKey();
                fm = fm.deepCopy();
                fm.setParentKey(parentKey);

                Log.debug("C3CD00070-ReAdding " + fm.featureCode + " to Key #" + key.getNumber());

                // The copy must not point at the original's feature action; the merge in validate
                // links it to the right action.
                fm.setAction(null); // break any existing link to this action

                targetKey.add(fm);
                validate();
                targetKey.synchronizeDirectoryNumber();
                fireModelChange("station.feature.add");
                return;
            }
        }

    }

    /**
     * Reactivates the given feature. Silent equivalent of reactivate(int, String)
     */
    public void reactivate(int keyNum, String featureCode, boolean silent) {
        if (getActionTypeCode() == 2) {
            return;
        }

        Key key = getScheduledActiveStation().findStationKey(keyNum);
        Key targetKey = getTargetStation().findStationKey(keyNum);
        if ((key == null) || (targetKey == null)) {

            return; // can't find key
        }

        Iterator i = key.getFeatureMembers().iterator();

        while (i.hasNext()) {
            FeatureMember tfm = (FeatureMember) i.next();

            FeatureMember fm = tfm.deepCopy();
            fm.setParentKey(tfm.getParentKey());

            if (featureCode.equals(fm.featureCode)) {

                Log.debug("C3CD00070-ReAdding " + fm.featureCode + " to Key #" + key.getNumber());

                fm.setAction(null); // break any existing link to this action

                targetKey.add(fm);
                if (!silent) {
                    validate();
                }
                targetKey.synchronizeDirectoryNumber();
                if (!silent) {
                    fireModelChange("station.feature.add");
                }
                return;
            }
        }

    }

    /**
     * Always returns the sorted live collection, not a copy.
     */
    public BOCollection getFeatureActions() {
        return getFeatureActionsSorted();

    }

    /**
     * Sorts the feature actions and returns them.
     */

    public synchronized BOCollection getFeatureActionsSorted() {

        // Sorting in place under the lock keeps featureActions ordered by FeatureActionSorter for
        // every later reader.
        CollectionUtil.sort(featureActions, FeatureActionSorter.getInstance());
        return featureActions;
    }

    /**
     * get a keyAction by keyNumber.
     */

    public KeyAction getKeyAction(int keyNumber) {

        // Linear search by the target key's number; builds the key actions first when needed.
        BOCollection keyActions = getKeyActions();
        Iterator iterator = keyActions.iterator();
        while (iterator.hasNext()) {
            KeyAction keyAction = (KeyAction) iterator.next();
            if (keyAction.getTargetKey().getNumber() == keyNumber) {
                return keyAction;
            }
        }
        return null;
    }

    /**
     * Provides access to the KeyActions of this StationAction, building them if needed.
     * 
     * @return
     */

    public BOCollection getKeyActions() {
        // Built on first use; updateDelta rebuilds the collection after each merge.
        if (keyActions == null) {
            keyActions = makeKeyActions();
        }
        return keyActions;
    }

    /**
     * No-op.
     */
    public void setKeyActions(BOCollection boc) {

    }

    /**
     * Reads the field directly, so getKeyActions() or updateDelta must have built it first.
     */
    public KeyAction getKeyActions(int index) {
        return (KeyAction) keyActions.get(index);
    }

    /**
     * Counts feature actions that are ready and not keep, not config-group and not a deactivation
     * of an MBS_STATUS feature. A modify adds one for each sub-change: a cached sub-action counts
     * while in state 0, otherwise a difference between the stations counts. Example: OE changed
     * with no OEAction and config group 5 to null gives +2.
     */
    public int getReadyCount() {
        int count = 0;
        Iterator i = featureActions.iterator();
        while (i.hasNext()) {
            FeatureAction fa = (FeatureAction) i.next();
            if (fa.isReady() && !fa.isKeep() && !fa.isConfigGroup() && !(fa.getFeatureCode().endsWith("MBS_STATUS") && fa.isDeactivate())) {
                count++;
            }
        }
        if (isModify()) {
            if (oeAction != null) {
                if (oeAction.getProcessingState() == 0) {
                    count += 1;
                }
            }
            else if (!isTemplate()) // ignore the oe if it's a template
            {
                Station before = this.getScheduledActiveStation();
                Station after = this.getTargetStation();

                if (!before.getOECode().equals(after.getOECode())) {
                    count += 1;
                }
            }
            if (cfgGrpAction != null) {
                if (cfgGrpAction.getProcessingState() == 0) {
                    count += 1;
                }
            }
            else {
                Integer oldCFG = null;
                Station before = this.getScheduledActiveStation();
                if (before != null) {
                    oldCFG = before.getConfigGroupSID();
                }
                Station after = this.getTargetStation();
                Integer newCFG = after.getConfigGroupSID();
                // Null-aware inequality: the group counts as changed when exactly one side is null
                // or both are set and differ.
                if ((oldCFG == null && newCFG != null)
                        || (oldCFG != null && newCFG == null)
                        || (oldCFG != null && newCFG != null && !oldCFG
                                .equals(newCFG))) {
                    count += 1;

                }
            }

            if (bfgAction != null) {
                if (bfgAction.getProcessingState() == 0) {
                    count += 1;
                }
            }
            else {
                Integer oldBFG = null;
                Station before = this.getScheduledActiveStation();
                if (before != null) {
                    oldBFG = before.getBRCSFeatureGroupSID();
                }
                Station after = this.getTargetStation();
                Integer newBFG = after.getBRCSFeatureGroupSID();
                if ((oldBFG == null && newBFG != null)
                        || (oldBFG != null && newBFG == null)
                        || (oldBFG != null && newBFG != null && !oldBFG
                                .equals(newBFG))) {
                    count += 1;

                }
            }
            if (clusterAction != null) {
                if (clusterAction.getProcessingState() == 0) {
                    count += 1;
                }
            }
            else {
                Integer oldCluster = null;
                Station before = this.getScheduledActiveStation();
                if (before != null) {
                    oldCluster = before.getClusterFeatureGroupSID();
                }
                Station after = this.getTargetStation();
                Integer newCluster = after.getClusterFeatureGroupSID();
                if ((oldCluster == null && newCluster != null)
                        || (oldCluster != null && newCluster == null)
                        || (oldCluster != null && newCluster != null && !oldCluster
                                .equals(newCluster))) {
                    count += 1;

                }
            }
            if (stationTypeAction != null) {
                if (stationTypeAction.getProcessingState() == 0) {
                    count += 1;
                }
            }
            else {
                Station before = this.getScheduledActiveStation();
                Station after = this.getTargetStation();
                // A station type change counts only when the before-station has a type code.
                if (before.getStationTypeCode() != null && !(before.getStationTypeCode().equals(after.getStationTypeCode()))) {
                    count += 1;

                }
            }
        }
        return count;
    }

    /**
     * Same structure as getReadyCount but based on isExecutable, counting every executable feature
     * action, and the OE comparison here is not skipped for templates.
     */
    public int getExecutableCount() {
        int count = 0;
        Iterator i = featureActions.iterator();
        while (i.hasNext()) {
            FeatureAction fa = (FeatureAction) i.next();
            if (fa.isExecutable()) {
                count++;
            }
        }
        if (isModify()) {
            if (oeAction != null) {
                if (oeAction.isExecutable()) {
                    count += 1;
                }
            }
            else {
                Station before = this.getScheduledActiveStation();
                Station after = this.getTargetStation();

                if (!before.getOECode().equals(after.getOECode())) {
                    count += 1;
                }
            }
            if (cfgGrpAction != null) {
                if (cfgGrpAction.isExecutable()) {
                    count += 1;
                }
            }
            else {
                Integer oldCFG = null;
                Station before = this.getScheduledActiveStation();
                if (before != null) {
                    oldCFG = before.getConfigGroupSID();
                }
                Station after = this.getTargetStation();
                Integer newCFG = after.getConfigGroupSID();
                if ((oldCFG == null && newCFG != null)
                        || (oldCFG != null && newCFG == null)
                        || (oldCFG != null && newCFG != null && !oldCFG
                                .equals(newCFG))) {
                    count += 1;

                }
            }
            if (bfgAction != null) {
                if (bfgAction.isExecutable()) {
                    count += 1;
                }
            }
            else {
                Integer oldBFG = null;
                Station before = this.getScheduledActiveStation();
                if (before != null) {
                    oldBFG = before.getBRCSFeatureGroupSID();
                }
                Station after = this.getTargetStation();
                Integer newBFG = after.getBRCSFeatureGroupSID();
                if ((oldBFG == null && newBFG != null)
                        || (oldBFG != null && newBFG == null)
                        || (oldBFG != null && newBFG != null && !oldBFG
                                .equals(newBFG))) {
                    count += 1;

                }
            }
            if (clusterAction != null) {
                if (clusterAction.isExecutable()) {
                    count += 1;
                }
            }
            else {
                Integer oldCluster = null;
                Station before = this.getScheduledActiveStation();
                if (before != null) {
                    oldCluster = before.getClusterFeatureGroupSID();
                }
                Station after = this.getTargetStation();
                Integer newCluster = after.getClusterFeatureGroupSID();
                if ((oldCluster == null && newCluster != null)
                        || (oldCluster != null && newCluster == null)
                        || (oldCluster != null && newCluster != null && !oldCluster
                                .equals(newCluster))) {
                    count += 1;

                }
            }
            if (stationTypeAction != null) {
                if (stationTypeAction.isExecutable()) {
                    count += 1;
                }
            }
            else {
                Station before = this.getScheduledActiveStation();
                Station after = this.getTargetStation();
                if (before.getStationTypeCode() != null && !(before.getStationTypeCode().equals(after.getStationTypeCode()))) {
                    count += 1;

                }
            }
        }
        return count;
    }

    /**
     * Method statistics.
     * 
     * @return OrderStatistics
     */
    public synchronized OrderStatistics getStatistics() {
        // The error count starts with this action's SWTCMERR and ERROR messages, and each feature
        // action then adds its processing errors.
        OrderStatistics stats = new OrderStatistics();

        stats.setProcessingErrorCount(countErrors());

        stats.setReadyCount(getReadyCount());
        Iterator i = featureActions.iterator();
        while (i.hasNext()) {
            FeatureAction fa = (FeatureAction) i.next();
            switch (fa.getProcessingState()) {
            // State 2 counts as unready; state 3 counts as processed, split by whether this action
            // updates the switch.
            case 2: {
                stats.incrementUnready();
                break;
            }
            case 3: {
                if (updateSwitch()) {
                    stats.incrementUpdateSwitchProcessed();
                }
                else {
                    stats.incrementDatabaseOnlyProcessed();
                }
                break;
            }
            default:
                break;
            }

            stats.setProcessingErrorCount(stats.getProcessingErrorCount() + fa.countProcessingErrors());

            stats.setWarningCount(stats.getWarningCount() + fa.countWarnings());

            // Recomputed after each feature action, so with no feature actions the total keeps its
            // initial value.
            stats.setTotalCount(stats.getReadyCount() + stats.getUnreadyCount());

        }
        return stats;
    }

    public boolean updateSwitch() {
        // templates never update the switch
        return updateSwitch && !isTemplate();
    }

    public String getStationID() {

        return getAvailableStation().getStationID();
    }

    @Override
    protected void stateChanged(int fromState, int toState) {

        if (fromState != toState) {

            firePropertyChange("station.state", fromState, toState);

        }

        if (isProcessed()) {
            setCompletionDateTime(new Date());
        }
    }

    /**
     * Set processing state of this stationAction and all of its contained actions
     */
    public void setAllProcessingStates(int processingState) {
        // Cascades one state to this action, every feature action and each cached sub-action; the
        // sub-action setters write the status fields, and an OE sub-action moving to 3 also logs
        // the change on the order.
        setProcessingState(processingState);
        Iterator fit = featureActions.iterator();
        while (fit.hasNext()) {
            FeatureAction featureAction = (FeatureAction) fit.next();
            featureAction.setProcessingState(processingState);
        }

        if (stationTypeAction != null) {
            stationTypeAction.setProcessingState(processingState);
        }

        if (oeAction != null) {
            oeAction.setProcessingState(processingState);
        }

        if (cfgGrpAction != null) {
            cfgGrpAction.setProcessingState(processingState);
        }

        if (bfgAction != null) {
            bfgAction.setProcessingState(processingState);
        }

        if (clusterAction != null) {
            clusterAction.setProcessingState(processingState);
        }
    }

    /**
     * Set processing state of this stationAction and all of its feature actions that are in the original state
     */
    public void setAllProcessingStates(int newState, int originalState) {
        // Moves this action, and each feature action through its own cascade, only from
        // originalState to newState; sub-actions keep their states.
        if (getProcessingState() == originalState) {
            setProcessingState(newState);
        }
        Iterator fit = featureActions.iterator();
        while (fit.hasNext()) {
            FeatureAction featureAction = (FeatureAction) fit.next();
            featureAction.setAllProcessingStates(newState, originalState);
        }
    }

    /**
     * Permanently deletes any FeatureActions that were not processed, along with the target station.
     */
    public void finalizeIt() {
        // Only an action that is not processed is trimmed: each feature action is finalized, those
        // still not processed are deleted and dropped from the list, and the target station is
        // deleted. A processed action is left as it is.
        if (getProcessingState() != 3) {
            Iterator i = featureActions.iterator();
            while (i.hasNext()) {
                FeatureAction ft = (FeatureAction) i.next();
                ft.finalizeIt();

                if (ft.getProcessingState() != 3) {
                    ft.delete();
                    i.remove();

                }
            }
            Station target = getTargetStation();
            if (target != null) {
                target.delete();
            }
        }
    }

    /**
     * Recomputes the feature actions and rebuilds the key actions.
     */

    public synchronized void updateDelta() {

        // The merge notifies the switch type, which can lead back here through validate; the flag
        // makes the nested call return at once.
        if (inUpdateDelta) {
            return;
        }

        try {
            inUpdateDelta = true;

            // A processed action keeps its feature actions, while the key actions below are
            // rebuilt either way.
            if (!isProcessed()) {
                BOCollection updatedFeatureActions = getFeatureDelta();
                mergeWithExistingFeatureActionList(updatedFeatureActions);
            }
            else {
                Log.debug("C3CD00072-Attempt to update delta on a  processed order");
            }

            keyActions = makeKeyActions();

        }
        catch (Exception e) {
            // Any failure is logged at debug level only, and the key actions keep their previous
            // value.
            Log.debug(e);

            return;
        }
        finally {
            inUpdateDelta = false;
        }
    }

    /**
     * Returns all feature actions required to transform the scheduledActiveStation into the targetStation.
     * 
     * @return
     */
    protected BOCollection getFeatureDelta() {
        // An activate turns every target member into an activation, a deactivate every
        // before-member into a deactivation, and a modify compares the two stations; the AFCA and
        // config-group passes then each return a new list.
        BOCollection actionList = new BOCollection();

        switch (actionTypeCode) {

        case 0:
            actionList.addAll(getDeltaActivateOrDeactivate(getTargetStation(), 0));
            break;
        case 2:
            actionList.addAll(getDeltaActivateOrDeactivate(getScheduledActiveStation(), 2));
            break;
        case 1:
            Station activeStation = getScheduledActiveStation();

            Station targetStation = getTargetStation();
            actionList.addAll(getDeltaModify(activeStation, targetStation));
            break;
        default:
            break;
        }
        actionList = addAFCAActions(actionList);
        actionList = getConfigGrpActionList(actionList);

        return actionList;

    }

    /**
     * Only non-deactivate actions on DMS100 ISDN stations with a model are extended. The pass
     * walks the target keys in order next to the action list, so the list must be sorted by key:
     * only actions met while walking are copied into the result.
     */
    protected BOCollection addAFCAActions(BOCollection actionList) {

        if (actionTypeCode == 2) {
            return actionList;
        }

        if (getSwitchTypeCode() == null || !getSwitchTypeCode().equals("DMS100")) {
            return actionList;
        }

        if (getTargetStation().getStationModelCode() == null || !getTargetStation().getSetCategory().equals("ISDN")) {
            return actionList;
        }

        if (actionList.isEmpty()) {
            return actionList;
        }

        BOCollection newActionList = new BOCollection();

        BOCollection stationKeys = (BOCollection) getTargetStation().getStationKeys();

        HashMap dnMap = new HashMap();
        String afcaDN = null;

        Iterator ai = actionList.iterator();

        // The list is known not to be empty here, so the first action can be read before the loop.
        FeatureAction fa = (FeatureAction) ai.next();

        Iterator ki = stationKeys.iterator();

        while (ki.hasNext()) {
            Key k = (Key) ki.next();

            // A key earlier marked by an AFC feature gets an AFCA action and the label "AFCA "
            // plus that DN; a key that is not marked loses any AFCA label left from an earlier
            // pass.
            if ((afcaDN = (String) dnMap.get(new Integer(k.getNumber()))) != null) {
                Key key = new Key(k.getNumber(), "AFCA");
                FeatureMember member = new FeatureMember(key, getPkSwitch(), "AFCA");

                k.keyLabel = "AFCA " + afcaDN;

                // Action type 3 is the same code getDeltaModify uses for unchanged members.
                FeatureAction action = new FeatureAction(this, member, 3);

                newActionList.add(action);

            }
            else {
                if (k.keyLabel != null && k.keyLabel.startsWith("AFCA")) {
                    k.keyLabel = null;
                }
            }

            while (fa != null && fa.getParentKey() == k.getNumber()) {
                newActionList.add(fa);
                // An activated AFC with a non-empty DN marks the next NUMCALLS keys. Example: AFC
                // on key 3 with NUMCALLS 2 marks keys 4 and 5 with key 3's DN; a non-numeric
                // NUMCALLS marks none.
                if (!fa.isDeactivate() && fa.getFeatureCode().equals("AFC") && k.getDirectoryNumber() != null && !k.getDirectoryNumber().equals("")) {
                    int numcalls = 0;

                    try {
                        numcalls = Integer.parseInt(fa.getFeatureMember().getPropertyValue("NUMCALLS"));
                        for (int j = 1; j <= numcalls; j++) {
                            dnMap.put(new Integer(k.getNumber() + j), k.getDirectoryNumber());
                        }
                    }
                    catch (NumberFormatException e) {

                    }
                }

                if (ai.hasNext()) {
                    fa = (FeatureAction) ai.next();
                }
                else {
                    fa = null;
                }
            }
        }
        return newActionList;
    }

    /**
     * This method given an action list returns an updated action list if there are any CONFIGREQUIRED features to be added or removed
     * 
     * @param actionList
     * @return
     */
    protected BOCollection getConfigGrpActionList(BOCollection actionList) {

        // Only 5ESS and EWSD stations are handled: those with a model must be ISDN or CUSTOM_ISDN,
        // and those without a model must have a configuration group. The actions are moved key by
        // key into a new list, and call-appearance and config-group actions are added on the way.
        if (actionTypeCode == 2) {
            return actionList;
        }
        BOCollection totalFeatCollection = new BOCollection();
        BOCollection stationKeys = (BOCollection) getTargetStation().getStationKeys();
        // Sized one past the key count so that an index equals a key number up to the count.
        boolean[] caPresent = new boolean[stationKeys.size() + 1];
        boolean[] caicomPresent = new boolean[stationKeys.size() + 1];
        HashMap dnMap = new HashMap();
        HashMap caicomMap = new HashMap();

        if (getSwitchTypeCode() == null || !(getSwitchTypeCode().equals("5ESS") || getSwitchTypeCode().equals("EWSD"))) {
            return actionList;
        }

        if (getTargetStation().getStationModelCode() != null) {
            if (!getSetCategory().equals("ISDN") && !getSetCategory().equals("CUSTOM_ISDN")) {
                return actionList;
            }
        }
        else if (getConfigGroupSID() == null) {
            return actionList;
        }

        if (getConfigGroupSID() == null) {

            // Without a configuration group, keys 0 up to the key count minus one are visited.
            for (int i = 0; i < stationKeys.size(); i++) // go thru all the keys
            {
                boolean hasMoreActionsOnKey = true;
                Iterator iter = actionList.iterator();
                while (iter.hasNext() && hasMoreActionsOnKey) {
                    FeatureAction featAction = (FeatureAction) iter.next();
                    // check to see if any action type of CA or CAICOM is there to add the new feature
                    FeatureMember featMember = featAction.getTargetFeatureMember();
                    // Because handled actions are removed, the first remaining action belongs to
                    // the lowest key not yet visited; the inner loop stops at the first action of
                    // another key.
                    if (featAction.getParentKey() == i) {
                        if (featMember.featureCode.equals("DN")) {
                            try {
                                String caQtyStr = featMember.getPropertyValue("CA QTY");
                                Integer caqty = new Integer(caQtyStr);
                                // A DN with CA QTY q on key k marks keys k+1 to k+q-1 as call
                                // appearances. Example: DN on key 1 with CA QTY 3 marks keys 2 and
                                // 3 with its TN; marks past the array end, or a non-numeric
                                // quantity, are ignored.
                                for (int j = featMember.getParentKey().keyNumber + 1; j < (featMember.getParentKey().keyNumber + caqty
                                        .intValue()); j++) {
                                    if (j < caPresent.length) {
                                        caPresent[j] = true;
                                        String dn = featMember.getPropertyValue("TN");
                                        dnMap.put(new Integer(j), dn);
                                    }
                                }
                            }
                            catch (NumberFormatException e) {

                            }

                        }
                        else if (featMember.featureCode.equals("CAICOM")) {
                            try {
                                String caQtyStr = featMember.getPropertyValue("CA QTY");
                                Integer caqty = new Integer(caQtyStr);
                                // CAICOM marks keys the same way as DN, remembering the ICMGRP
                                // value instead of the TN.
                                for (int j = featMember.getParentKey().keyNumber + 1; j < (featMember.getParentKey().keyNumber + caqty
                                        .intValue()); j++) {
                                    if (j < caicomPresent.length) {
                                        caicomPresent[j] = true;
                                        String icmGroup = featMember.getPropertyValue("ICMGRP");
                                        caicomMap.put(new Integer(j), icmGroup);
                                    }
                                }
                            }
                            catch (NumberFormatException e) {

                            }

                        }
                        totalFeatCollection.add(featAction);
                        iter.remove();
                    }
                    else {
                        hasMoreActionsOnKey = false;
                    }
                }
                // A marked key gets label "DNA " plus the DN, that DN as its directory number and
                // a type 4 DNA action; the member is removed from the key again so it exists only
                // in the action.
                if (caPresent[i]) {
                    Key key = getAvailableStation().findStationKey(i);
                    String dn = (String) dnMap.get(new Integer(i));
                    key.keyLabel = "DNA " + dn;
                    FeatureMember member = new FeatureMember(key, getPkSwitch(), "DNA");
                    key.directoryNumber = dn;
                    FeatureAction action = new FeatureAction(this, member, 4);
                    key.remove(member);
                    totalFeatCollection.add(action);
                }
                else if (caicomPresent[i]) {
                    Key key = getAvailableStation().findStationKey(i);
                    String icmGroup = (String) caicomMap.get(new Integer(i));
                    key.keyLabel = "CAICOMA " + icmGroup;
                    FeatureMember member = new FeatureMember(key, getPkSwitch(), "CAICOMA");
                    FeatureAction action = new FeatureAction(this, member, 4);
                    key.remove(member);
                    totalFeatCollection.add(action);
                }
                else {
                    Key key = getAvailableStation().findStationKey(i);

                    if (key.getFeatureMembers().size() == 0) {
                        key.keyLabel = "";
                    }
                }
            }
            return totalFeatCollection;

        }
        // if configGroupSID is not null ...
        HashMap keyFeatureMap = getConfigurationGroup(getConfigGroupSID()).getKeyFeatureMap();
        for (int i = 0; i <= stationKeys.size(); i++) // go thru all the keys
        {
            Iterator iter = actionList.iterator();
            boolean hasMoreActionsOnKey = true;
            while (iter.hasNext() && hasMoreActionsOnKey) {
                FeatureAction featAction = (FeatureAction) iter.next();
                // check to see if any action type of CA or CAICOM is there to add the new feature
                FeatureMember featMember = featAction.getTargetFeatureMember();
                if (featAction.getParentKey() == i) { // featAction key is same as the current key
                    if (featMember.featureCode.equals("DN")) {
                        String caQtyStr = featMember.getPropertyValue("CA QTY");
                        try {
                            Integer caqty = new Integer(caQtyStr);
                            for (int j = featMember.getParentKey().keyNumber + 1; j < (featMember.getParentKey().keyNumber + caqty
                                    .intValue()); j++) {
                                if (j < caPresent.length) {
                                    caPresent[j] = true;
                                    String dn = featMember.getPropertyValue("TN");
                                    dnMap.put(new Integer(j), dn);
                                }
                            }
                        }
                        catch (NumberFormatException e) {

                        }
                    }
                    else if (featMember.featureCode.equals("CAICOM")) {
                        String caQtyStr = featMember.getPropertyValue("CA QTY");
                        try {
                            Integer caqty = new Integer(caQtyStr);
                            for (int j = featMember.getParentKey().keyNumber + 1; j < (featMember.getParentKey().keyNumber + caqty
                                    .intValue()); j++) {
                                if (j < caicomPresent.length) {
                                    caicomPresent[j] = true;
                                    String icmGroup = featMember.getPropertyValue("ICMGRP");
                                    caicomMap.put(new Integer(j), icmGroup);
                                }
                            }
                        }
                        catch (NumberFormatException e) {

                        }
                    }
                    totalFeatCollection.add(featAction);
                    iter.remove();
                }
                else {
                    hasMoreActionsOnKey = false;
                }
            }
            if (caPresent[i]) {
                Key key = getAvailableStation().findStationKey(i);
                String dn = (String) dnMap.get(new Integer(i));
                FeatureMember member = new FeatureMember(key, getPkSwitch(), "DNA");
                key.keyLabel = "DNA " + dn;
                key.directoryNumber = dn;
                FeatureAction action = new FeatureAction(this, member, 4);
                key.remove(member);
                totalFeatCollection.add(action);
            }
            else if (caicomPresent[i]) {
                Key key = getAvailableStation().findStationKey(i);
                String icmGroup = (String) caicomMap.get(new Integer(i));
                key.keyLabel = "CAICOMA " + icmGroup;
                FeatureMember member = new FeatureMember(key, getPkSwitch(), "CAICOMA");
                FeatureAction action = new FeatureAction(this, member, 4);
                key.remove(member);
                totalFeatCollection.add(action);
            }
            else {
                Key key = getAvailableStation().findStationKey(i);
                if (key != null && key.getFeatureMembers().size() == 0) {
                    key.keyLabel = "";
                }
            }

            // A key that the group configures gets a type 4 action for that feature unless an
            // action on that key already provides it; DNA is never added this way.
            if (keyFeatureMap.containsKey(new Integer(i))) {
                String featureCode = (String) keyFeatureMap.get(new Integer(i));
                boolean present = false;
                Iterator feats = totalFeatCollection.iterator();
                while (feats.hasNext()) {
                    FeatureAction fa = (FeatureAction) feats.next();
                    if (fa.getParentKey() != i) {
                        continue;
                    }

                    // A code containing "*" is expanded through the 5ESS star feature
                    // translations, and any translated code present on the key counts as present.
                    if (featureCode.indexOf("*") != -1) {
                        SwitchTypeBO swType = SwitchTypeManager.getSwitchType("5ESS");
                        if (!(swType instanceof SS5ESwitchType)) {

                            continue;
                        }
                        ArrayList list = SS5ESwitchType.getStarFeatureTranslations(featureCode, getLCCCompatAccessibleFeatFilter(), getPkSwitch());

                        if (list == null) {
                            continue;
                        }

                        if (list.contains(fa.getFeatureCode())) {
                            present = true;
                            break;
                        }

                    }
                    else {
                        if (fa.getFeatureCode().equals(featureCode)) {
                            present = true;
                            break;
                        }

                    }
                }
                if (!present && !featureCode.equals("DNA")) {
                    // A fresh key object only carries the new member for the action; the station
                    // key itself is not changed.
                    Key key = new Key(i, featureCode);
                    key.keyLabel = featureCode;
                    FeatureMember member = new FeatureMember(key, getPkSwitch(), featureCode);
                    FeatureAction action = new FeatureAction(this, member, 4);

                    totalFeatCollection.add(action);
                }
            }
        }

        return totalFeatCollection;
    }

    /**
     * Returns Activate or deactivate delta.
     * 
     * @param station The station to be used as basis. Features from this station will be added to the returned action list.
     * @param actionTypeCode The type of action performed.
     * @return
     */
    protected BOCollection getDeltaActivateOrDeactivate(Station station, int actionTypeCode) {
        // One action of the given type per member per key, each bound to this station action.
        BOCollection actionList = new BOCollection();

        Iterator keyit = station.getStationKeys().iterator();
        while (keyit.hasNext()) {

            Key key = (Key) keyit.next();

            Iterator fmit = key.getFeatureMembers().iterator();
            while (fmit.hasNext()) {
                FeatureMember ftMember = (FeatureMember) fmit.next();

                FeatureAction ft = new FeatureAction(this, ftMember, actionTypeCode);
                ft.setStationAction(this);
                actionList.add(ft);
            }
        }

        return actionList;
    }

    /**
     * Compares the keys and features of the two stations and returns the feature actions required.
     * 
     * @param currentStation
     * @param targetStation
     * @return
     */
    protected BOCollection getDeltaModify(Station currentStation, Station targetStation) {

        // Keys are compared by KeyOrderingComparator: an added key reports all its members as
        // activations (0), a removed key as deactivations (2), an unchanged key as keeps (3), and
        // a changed key is compared member by member, giving activations, modifies (1), keeps and
        // deactivations.
        final BOCollection featureActionList = new BOCollection();

        // This listener gathers the feature results into the feature action list.
        final BOListComparisonListener featureDeltaResults = new BOListComparisonListener() {

            @Override
            public void activatedBO(BO bo) {
                featureActionList.add(new FeatureAction(StationAction.this, (FeatureMember) bo, 0));
            }

            @Override
            public void modifiedBO(BO v1, BO v2) {

                // A modify carries the target member, with the before-member attached as its
                // source.
                FeatureAction fa = new FeatureAction(StationAction.this, (FeatureMember) v2, 1);

                fa.setSourceFeatureMember((FeatureMember) v1);

                featureActionList.add(fa);
            }

            @Override
            public void unModifiedBO(BO v1, BO v2) {
                featureActionList.add(new FeatureAction(StationAction.this, (FeatureMember) v2, 3));

            }

            @Override
            public void deletedBO(BO bo) {
                featureActionList.add(new FeatureAction(StationAction.this, (FeatureMember) bo, 2));
            }
        };

        final BOListComparisonListener keyDeltaListener = new BOListComparisonListener() {

            @Override
            public void activatedBO(BO bo) {
                activateKey((Key) bo, featureDeltaResults);
            }

            @Override
            public void modifiedBO(BO v1, BO v2) {
                modifyKey((Key) v1, (Key) v2, featureDeltaResults);
            }

            @Override
            public void unModifiedBO(BO v1, BO v2) {
                keepKey((Key) v2, featureDeltaResults);

            }

            @Override
            public void deletedBO(BO bo) {
                deactivateKey((Key) bo, featureDeltaResults);
            }
        };

        // Running the comparison fills featureActionList through the listeners above.
        BOListComparisonUtil keyDelta = new BOListComparisonUtil((BOCollection) currentStation.getStationKeys(), (BOCollection) targetStation
                .getStationKeys(), KeyOrderingComparator.INSTANCE, keyDeltaListener);

        keyDelta.run();

        return featureActionList;
    }

    /** Goes thru the feature members on a given key and provides the results to the featureDelta listener */
    protected void modifyKey(Key v1, Key v2, final BOListComparisonListener featureDeltaResults) {

        // Members of both keys are compared with FeatureMemberComparator and the results go to the
        // feature listener.
        BOCollection featureMembers1 = v1.featureMembers;
        BOCollection featureMembers2 = v2.featureMembers;

        BOListComparisonUtil featureDelta = new BOListComparisonUtil(featureMembers1, featureMembers2, new FeatureMemberComparator(),
                featureDeltaResults);
        featureDelta.run();

    }

    /** Provides the features on an unmodified key to the feature delta listener as unmodified events. */
    protected void keepKey(Key key, final BOListComparisonListener featureDeltaResults) {

        // An unchanged key reports each member as unmodified, passing null as the before-member.
        Iterator it = key.getFeatureMembers().iterator();

        while (it.hasNext()) {
            featureDeltaResults.unModifiedBO(null, (BO) it.next());
        }

    }

    /** Goes thru the features on a key and provides the results to the feature delta listener as activate events. */
    void activateKey(Key key, final BOListComparisonListener featureDeltaResults) {

        Iterator it = key.getFeatureMembers().iterator();

        while (it.hasNext()) {
            featureDeltaResults.activatedBO((BO) it.next());

        }
    }

    /** Goes thru the features on a key and provides the results to the feature delta listener as deactivate events. */
    protected void deactivateKey(Key key, final BOListComparisonListener featureDeltaResults) {
        Iterator it = key.getFeatureMembers().iterator();

        while (it.hasNext()) {
            featureDeltaResults.deletedBO((BO) it.next());
        }

    }

    /**
     * Builds the key actions from the station keys and the current feature action list.
     * 
     * @return
     */

    synchronized BOCollection makeKeyActions() {

        // A modify uses whichever station has more keys, the target on a tie, so added and removed
        // keys both get a KeyAction. Example: 10 keys before and 6 after uses the before-station.
        // Each KeyAction gets the same-numbered before-key as its source.
        HashMap keyt = new HashMap();
        Station station;
        if (getActionTypeCode() == 1) {
            Station active = getScheduledActiveStation();
            Station target = getTargetStation();

            if (active == null && target != null) {
                station = target;
            }
            else if (active != null && target == null) {
                station = active;
            }
            else {
                station = ((active.getNumberOfKeys() > target.getNumberOfKeys()) ? active : target);
            }
        }
        else {
            station = getAvailableStation();
        }
        Collection stationKeys = station.getStationKeys();

        Iterator iter = stationKeys.iterator();
        while (iter.hasNext()) {
            Key k = (Key) iter.next();
            KeyAction newKeyAction;
            newKeyAction = new KeyAction(k);
            newKeyAction.setStationAction(this);
            Station activeStation = getScheduledActiveStation();
            if (activeStation != null) {
                newKeyAction.setSourceKey(activeStation.getStationKey(k.getNumber()));
            }
            keyt.put(new Integer(k.getNumber()), newKeyAction);

        }

        Iterator it = featureActions.iterator();
        while (it.hasNext()) {
            FeatureAction featureAction = (FeatureAction) it.next();
            FeatureMember ft = featureAction.getFeatureMember();
            // Feature actions without a member are left out.
            if (ft == null) {
                continue;
            }
            Key k = ft.getParentKey();

            int keyNum = k.getNumber();

            KeyAction keyAction = (KeyAction) keyt.get(new Integer(keyNum));

            // A feature action whose key number is not on the chosen station gets a KeyAction
            // built on its own member's key.
            if (keyAction == null) {
                // no matching key number, insert a new key for info purposes.

                Key activeKey = featureAction.getFeatureMember().getParentKey();

                keyAction = new KeyAction(activeKey);
                keyAction.setStationAction(this);
                keyAction.setSourceKey(activeKey);
                keyt.put(new Integer(keyNum), keyAction);
            }

            // an unlabelled key gets replaced by the key of the config feature, keeping the existing actions
            if (featureAction.actionTypeCode == 4 && keyAction != null
                    && keyAction.getTargetKey().getKeyLabel().equals("")) {
                Key key = featureAction.getFeatureMember().getParentKey();
                BOCollection featureActions = keyAction.getFeatureActions();

                Iterator oldActions = featureActions.iterator();

                keyAction = new KeyAction(key);
                keyAction.setStationAction(this);

                while (oldActions.hasNext()) {
                    FeatureAction ftAction = (FeatureAction) oldActions.next();
                    keyAction.add(ftAction);

                }
                keyt.put(new Integer(keyNum), keyAction);

            }
            keyAction.add(featureAction);

        }

        BOCollection boc = new BOCollection();
        boc.addAll(keyt.values());
        // The result is sorted in KeyAction's natural order.
        Collections.sort(boc);

        return boc;
    }

    /** Handles the update of the featureActions with information from the results of the BoListComparisonUtil. */
    private final class FeatureActionChangeListener implements BOListComparisonListener {
        @Override
        public void activatedBO(BO featureAction) {
            FeatureAction fa = (FeatureAction) featureAction;
            featureActions.add(featureAction);
            // The member the action came from is linked to the new action.
            FeatureMember src = fa.getSourceFeatureMember();
            if (src != null) {
                src.setAction(fa);

            }
            FeatureActionChange fac = FeatureActionChange.getAdded(this, fa);
            getSwitchType().modelChange(fac);

        }

        @Override
        public void modifiedBO(BO v1, BO v2) {
            // Only 5ESS accepts a changed match, handled like an unchanged one; on other switches
            // it throws IllegalStateException.
            if (getSwitchTypeCode().equals("5ESS")) {
                unModifiedBO(v1, v2);
            }
            else {
                throw new IllegalStateException();
            }
        }

        @Override
        public void unModifiedBO(BO v1, BO v2) {
            // The existing action object is kept so that its state and messages survive; both its
            // target and source members are linked back to it.
            FeatureAction ft = (FeatureAction) v1;
            FeatureMember fm = ft.getTargetFeatureMember();
            FeatureMember sourceFM = ft.getSourceFeatureMember();
            if (fm != null) {
                fm.setAction(ft);
            }
            if (sourceFM != null) {
                sourceFM.setAction(ft);
            }
        }

        @Override
        public void deletedBO(BO featureAction) {
            FeatureAction fa = (FeatureAction) featureAction;
            featureActions.remove(featureAction);
            // A failure to build or send the removal notice is only logged, so the removal itself
            // stands.
            try {
                FeatureActionChange fac = FeatureActionChange.getRemoved(this, fa);
                getSwitchType().modelChange(fac);
            }
            catch (Throwable t) {
                Log.warning("Exception creating change notification: " + t.getMessage());
            }

        }

    }

    /** Given an action list, merge it into the this station action list */
    synchronized void mergeWithExistingFeatureActionList(BOCollection updatedFeatureAction) {

        // The comparison runs against a clone because the listener adds to and removes from
        // featureActions while the comparison walks it.
        BOListComparisonListener featureActionDeltaResults = new FeatureActionChangeListener();

        // compare against a clone, since the listener modifies the feature action list
        BOCollection referenceFeatureAction = (BOCollection) getFeatureActionsSorted().clone();

        BOListComparisonUtil featureActionDelta = new BOListComparisonUtil(referenceFeatureAction, updatedFeatureAction,
                FeatureActionComparator.getInstance(), featureActionDeltaResults, FeatureActionComparator.getInstance());

        featureActionDelta.run();

    }

    /**
     * Method setTargetStation.
     */
    public void setTargetStation(Station station) {
        // A deactivate may not have a target. The station learns its owning action, this action
        // listens to its property changes, and a new, non-persistent station hands its SID and
        // version to this action.
        if (station != null && isDeactivate()) {
            String msg = "DEACTIVATE StationAction cannot have a target.";
            throw new IllegalStateException(msg);
        }
        this.p_targetStation = station;
        if (this.p_targetStation != null) {
            this.p_targetStation.setStationAction(this);
        }

        // for new stations, take the SID and version from the station key
        if (station != null && !station.isPersistent()) {
            stationSID = new Integer(station.getKey().stationSID);
            stationVersion = new Integer(station.getKey().stationVersion);
        }

        if (station != null) {
            station.addPropertyChangeListener(this);

            if (p_scheduledActiveStation != null) {
                // The target takes the before-station's construction time;
                // setScheduledActiveStation copies the other way, so the station set second always
                // takes the value of the one set first.
                station.constructionTime = p_scheduledActiveStation.constructionTime;
            }

        }
    }

    /**
     * Method getTargetStation.
     */
    public Station getTargetStation() {
        return this.p_targetStation;
    }

    /**
     * Read a copy of the Active station. This comes from the targetStation if it is active, otherwise from the database.
     * 
     * @return
     * @throws BOException
     */
    public Station readActiveStation() throws BOException {

        // A target whose status code is 1 is returned itself; otherwise the station is read from
        // the database by stationSID, which must be set.
        if (p_targetStation != null && p_targetStation.getStatusCode() == 1) {

            return p_targetStation;
        }
        else {
            Log.debug("StationAction.readActiveStation: returning station from DB");
            return Station.readActiveStation(stationSID.intValue());
        }
    }

    /**
     * Processing datetime will return the order processing datetime. If the order isn't defined, it will return the active datetime.
     * 
     * @return
     */
    public Date getProcessingDateTime() {
        // Without an order, the available station's active date stands in.
        if (getOrder() != null) {
            return getOrder().getProcessingDateTime();
        }
        else {
            return getActiveDateTime();
        }

    }

    @Override
    public String getProcessingStateCode() {
        // The processing state is used as an index into Action.stateCodes.
        return Action.stateCodes[getProcessingState()];
    }

    /**
     * Gets the scheduled active station, reading it from the StationAdmin service if not yet loaded.
     */
    public Station getScheduledActiveStation() {
        // An activate has no before-station. When not yet loaded, the station is fetched from the
        // StationAdmin service: activates and modifies ask for the target's active date and
        // version, deactivates pass nulls. A failed lookup is logged and leaves the field null, so
        // the next call tries again.
        if (isActivate()) {
            return null;
        }
        if (p_scheduledActiveStation != null) {
            return p_scheduledActiveStation;
        }

        int actionType = getActionTypeCode();
        Date processingDateTime;
        Integer stationVersion;

        switch (actionType) {
        case 0:
        case 1:
            processingDateTime = getTargetStation().getActiveDateTime();
            stationVersion = new Integer(getTargetStation().getStationVersion());
            break;
        case 2:
            processingDateTime = null;
            stationVersion = null;

            break;
        default:
            throw new IllegalStateException("Not ACTIVATE/MODIFY/DEACTIVATE");
        }

        Station station = null;
        try {
            StationAdminService sas = (StationAdminService) StrataClient.getService("StationAdmin");
            // A missing stationSID is sent as 0.
            station = sas.getScheduledActiveStation(stationSID != null ? stationSID.intValue() : 0, stationVersion, processingDateTime);
        }
        catch (Exception e) {
            Log.error("C3CE00294-Cannot get StationAdminService.");
        }

        this.setScheduledActiveStation(station);

        // Flag Source Feature Members

        this.markSourceFeatureMembersAsSource();

        return station;
    }

    /**
     * Method setScheduledActiveStation.
     */
    public void setScheduledActiveStation(Station schedActive) {
        // An activate may not have a before-station. The before-station learns its owning action
        // and takes the target's construction time when a target is already set.
        if (schedActive != null && getActionTypeCode() == 0) {
            String msg = "ACTIVATE StationAction cannot have an active station";
            throw new IllegalStateException(msg);
        }
        this.p_scheduledActiveStation = schedActive;
        if (this.p_scheduledActiveStation != null) {
            this.p_scheduledActiveStation.setStationAction(this);
            if (p_targetStation != null) {
                p_scheduledActiveStation.constructionTime = p_targetStation.constructionTime;
            }
        }
    }

    /**
     * Method toString.
     * 
     * @return String
     */
    @Override
    public String toString() {
        // Debug text of the identifying fields, one tab-indented line each.
        StringBuffer sb = new StringBuffer(3000);

        sb.append("\t stationActionSID -> " + getKey().stationActionSID + "\n");
        sb.append("\t orderSID -> " + orderSID + "\n");
        sb.append("\t stationSID -> " + stationSID + "\n");
        sb.append("\t stationVersion -> " + stationVersion + "\n");
        sb.append("\t actionTypeCode -> " + actionTypeCode + "\n");
        sb.append("\t statusCode -> " + getStateName() + "\n");

        sb.append("\t completionDateTime -> " + completionDateTime + "\n");

        return sb.toString();
    }

    /**
     * Gets the switch SID from the station.
     * 
     * @return the switch SID
     */
    public Integer getSwitchSID() {
        // Throws when no station is available, so callers such as getSwitchSummary fail clearly.
        Station station = getAvailableStation();
        if (station == null) {
            throw new IllegalStateException("The StationAction does not have a station associated with it.");
        }
        return station.getPkSwitch();

    }

    /**
     * Sets the terminal ID.
     * 
     * @param id the new terminal ID
     */
    public void setTerminalID(String id) {
        Station station = getAvailableStation();
        if (station == null) {
            throw new IllegalStateException("The StationAction does not have a station associated with it.");
        }
        station.setTerminalID(id);
    }

    /**
     * Gets the terminal ID.
     * 
     * @return the terminal ID
     */
    public String getTerminalID() {
        Station station = getAvailableStation();

        if (station == null) {
            throw new IllegalStateException("The StationAction does not have a station associated with it.");
        }

        return station.getTerminalID();
    }

    /**
     * Falls back to the OE code when the terminal ID is null or empty.
     */
    public String getCurrentTerminalID() {
        String termID = getTerminalID();
        if (termID == null || termID.equals("")) {
            return getOECode();
        }

        return termID;
    }

    /**
     * Gets the terminal.
     * 
     * @return the terminal
     */
    public String getTerminal() {
        Station station = getAvailableStation();

        if (station == null) {
            throw new IllegalStateException("StationAction does not havea Station associated with it.");
        }

        return station.getTerminal();

    }

    /**
     * Method getConfigGroupSID.
     * 
     * @return Integer
     */
    public Integer getConfigGroupSID() {
        Station station = getAvailableStation();
        if (station == null) {
            throw new IllegalStateException("The StationAction does not have a station associated with it.");
        }
        return station.getConfigGroupSID();
    }

    /**
     * Gets config group SID.
     * 
     * @param which - 0=old, 1=new
     * @return the config group SID
     */
    public Integer getConfigGroupSID(int which) {
        // A which of 0 asks for the before value, null for an activate; any other value asks for
        // the target's value, null for a deactivate.
        if (which == 0) {
            if (isActivate()) {
                return null;
            }
            return getScheduledActiveStation().getConfigGroupSID();
        }
        else {
            if (isDeactivate()) {
                return null;
            }
            return getTargetStation().getConfigGroupSID();
        }
    }

    /**
     * Gets the config group name.
     * 
     * @param which - 0=old, 1=new
     * @return the config group name
     */
    public String getConfigGroupName(int which) {
        // Returns an empty string when the requested side is missing or has no group.
        if (which == 0) {
            if (isActivate() || getScheduledActiveStation().getConfigGroupSID() == null) {
                return "";
            }
            return this.getConfigurationGroup(getScheduledActiveStation().getConfigGroupSID()).getName();
        }
        else {
            if (isDeactivate() || getTargetStation().getConfigGroupSID() == null) {
                return "";
            }
            if (getTargetStation() == null) {
                throw new IllegalStateException("The StationAction does not have a station associated with it.");
            }
            return this.getConfigurationGroup(getTargetStation().getConfigGroupSID()).getName();
        }
    }

    /**
     * Gets the configuration group.
     * 
     * @param configGrpSID the config grp SID
     * @return the configuration group
     */
    public ConfigurationGroup getConfigurationGroup(Integer configGrpSID) {
        // A null SID, or any lookup failure after it is logged, gives null.
        ConfigurationGroup configGrp = null;

        if (configGrpSID != null) {
            try {
                configGrp = SwitchManager.getSwitchManager().getConfigurationGroup(getPkSwitch(), configGrpSID);
            }
            catch (Exception e) {
                Log.error(e, "Error reading configuration group.");
            }

        }
        return configGrp;
    }

    /**
     * Removes the current configuration group and sets the new one trying to preserve as much data as possible.
     * 
     * @param configGrpSID
     */
    public void setConfigurationGroup(Integer configGrpSID) {

        // Without a station type only the SID is stored. An unchanged SID returns at once. The old
        // group's features that are active on the target are collected into a map from key number
        // to member.
        HashMap activateFeatureMap = new HashMap();
        ConfigurationGroup currentGroup = null;

        if (isDeactivate()) {
            return;
        }

        // without a station type, only the group SID is stored
        if (getStationTypeCode() == null) {
            getTargetStation().setConfigGroupSID(configGrpSID);
        }

        Integer targetGroupSID = configGrpSID;

        if (!(didItChange(getTargetStation().getConfigGroupSID(), targetGroupSID)) || getStationTypeCode() == null) {
            return;
        }

        ConfigurationGroup oldGroup = null;
        if (getTargetStation().getConfigGroupSID() != null) {
            oldGroup = this.getConfigurationGroup(getTargetStation().getConfigGroupSID());
        }

        getTargetStation().setConfigGroupSID(configGrpSID);
        currentGroup = getConfigurationGroup(getTargetStation().getConfigGroupSID());

        // On an activate, each old-group feature is deactivated silently and the method returns
        // after one validate and event; the new group's features then come in through the
        // config-group pass of the next delta.
        if (oldGroup != null) {
            activateFeatureMap = StationValidationUtil.getMapOfActiveCfgFeatures(getTargetStation(), oldGroup);
            if (isActivate()) {
                for (Iterator i = activateFeatureMap.keySet().iterator(); i.hasNext();) {
                    Integer configKeyNum = (Integer) i.next();
                    int keyNumber = configKeyNum.intValue();
                    FeatureMember featureMember = (FeatureMember) activateFeatureMap.get(configKeyNum);
                    deactivate(keyNumber, featureMember.getFeatureCode(), true);
                }
                validate();
                fireModelChange("station.feature.change");
                return;
            }
        }

        // Old-group features: with no new group, BUTTON features are dropped and BUTTON-CODE
        // features move to key 0. When the new group also has the feature, button features are
        // reactivated on the same key or moved to the new key, and others stay. When it does not,
        // BUTTON-CODE moves to key 0 and others are dropped.
        for (Iterator i = activateFeatureMap.keySet().iterator(); i.hasNext();) {
            Integer configKeyNum = (Integer) i.next();
            int keyNumber = configKeyNum.intValue();
            FeatureMember featureMember = (FeatureMember) activateFeatureMap.get(configKeyNum);
            String featCat = featureMember.getFeature().getFeatureCategory();
            if (currentGroup == null) {
                // Current group is null -deactivate button type features and move button type codes to default key 0
                if (featCat.equals("BUTTON")) {
                    deactivate(keyNumber, featureMember.featureCode, true);
                }
                else if (featCat.equals("BUTTON-CODE")) {
                    moveFeatureMember(0, keyNumber, featureMember, true, true);
                }
                continue;
            }

            if (currentGroup.containsFeature(featureMember.featureCode)) {
                if (!featCat.equals("BUTTON") && !featCat.equals("BUTTON-CODE")) {
                    continue;
                }
                int keyForFeature = currentGroup.getKeyForFeature(featureMember.featureCode);

                if (keyForFeature == keyNumber) {
                    // re-activate the deactivated feature
                    activateCfgFeature(currentGroup.getKeyForFeature(featureMember.featureCode), featureMember.featureCode, null);
                }
                else {
                    // move the feature member, copying its properties
                    moveFeatureMember(currentGroup.getKeyForFeature(featureMember.featureCode), keyNumber, featureMember, true, true);
                }

            }
            else {
                // old group feature button is not present in current group
                if (featCat.equals("BUTTON-CODE")) {
                    moveFeatureMember(0, keyNumber, featureMember, true, true);
                    continue;
                }
                deactivate(keyNumber, featureMember.featureCode, true);
            }
        }

        // With a new group, features on key 0 are sorted out and deactivated features that the new
        // group puts on the same key are brought back.
        if (currentGroup != null) {
            deactivateFeatOnKeyZero(currentGroup);
            reactivateExistingFeatures(currentGroup);
        }

        // Always true here, because a null station type returned earlier.
        if (getStationTypeCode() != null) {
            validate();
            fireModelChange("station.feature.change");
        }

    }

    /**
     * Looks at the first key action, which getKeyActions builds if needed. A feature the new group
     * configures is dropped from key 0 when its action is neither keep nor activate, otherwise it
     * moves to the group's key; any other feature being deactivated on key 0 is brought back.
     */
    private void deactivateFeatOnKeyZero(ConfigurationGroup currentGroup) {
        KeyAction keyAction = (KeyAction) getKeyActions().get(0);
        Iterator iter = keyAction.getFeatureActions().iterator();
        while (iter.hasNext()) {
            FeatureAction currAction = (FeatureAction) iter.next();
            FeatureMember currMember = currAction.getTargetFeatureMember();
            if (currMember.featureCode != null && currentGroup.containsFeature(currMember.featureCode)) {
                if (!currAction.isKeep() && !currAction.isActivate()) {
                    deactivate(0, currMember.featureCode, true);
                }
                else {
                    moveFeatureMember(currentGroup.getKeyForFeature(currMember.featureCode), 0, currMember, true, true);
                }
            }
            else {
                if (currAction.isDeactivate()) {
                    reactivate(0, currMember.featureCode, true);
                }
            }
        }

    }

    /**
     * Method setBRCSFeatureGroup.
     * 
     * @param bfgSID Integer
     */
    public void setBRCSFeatureGroup(Integer bfgSID) {

        // Ignored for deactivates, stations without a model and unchanged SIDs. The old group's
        // features are deactivated on the first key carrying them, but on a modify that clears the
        // group, features the before-station already had without any group are kept.
        if (isDeactivate()) {
            return;
        }

        //if model is not yet selected just return
        if (getStationModelCode() == null) {
            return;
        }

        if (!this.didItChange(getBRCSFeatureGroupSID(), bfgSID)) {
            return;

        }

        // delete the features from the previous BFG
        if (getBRCSFeatureGroupSID() != null) {
            BRCSFeatureGroup bfgOld = SwitchManager.getSwitchManager().getBRCSFeatureGroup(getPkSwitch(),
                    getBRCSFeatureGroupSID());
            if (bfgOld != null) {
                BOCollection bfgFtMembers = bfgOld.getBFGFeatureMembers();
                for (Iterator ftMemIter = bfgFtMembers.iterator(); ftMemIter.hasNext();) {
                    BFGFeatureMember ftMember = (BFGFeatureMember) ftMemIter.next();
                    List keys = findKeys(ftMember.getFeatureCode());

                    if (keys.size() == 0) {
                        continue; // not yet present.
                    }

                    // Don't deactivate if there is no BFG prior
                    if (isModify() && (getScheduledActiveStation().findFeatureMember(ftMember.getFeatureCode()) != null)
                            && (getScheduledActiveStation().getBRCSFeatureGroupSID() == null) && bfgSID == null) {
                        continue;
                    }

                    deactivate((((Key) keys.get(0)).getNumber()), ftMember.getFeatureCode());
                }
            }
        }

        // The new SID is stored before its features are applied; clearing the group ends here.
        getTargetStation().setBRCSFeatureGroup(bfgSID);

        if (bfgSID == null) {
            return;
        }

        // activate or modify the features of the new BFG
        BRCSFeatureGroup bfgNew = SwitchManager.getSwitchManager().getBRCSFeatureGroup(getPkSwitch(), bfgSID);
        BOCollection bfgFtMembers = bfgNew.getBFGFeatureMembers();
        for (Iterator ftMemIter = bfgFtMembers.iterator(); ftMemIter.hasNext();) {
            BFGFeatureMember ftMember = (BFGFeatureMember) ftMemIter.next();

            FeatureMember oldFtMem = findFeatureMember(ftMember.getFeatureCode());

            if (oldFtMem == null) {

                activate(0, ftMember.getFeatureCode(), ftMember.getPropertyValues());
                continue;
            }

            // leave features being deactivated alone
            if ((oldFtMem.getAction() != null) && (oldFtMem.getAction().getActionTypeCode() == 2)) {
                continue;
            }

            modify(0, ftMember.getFeatureCode(), ftMember.getPropertyValues());

        }
    }

    /**
     * Sets the cluster feature group.
     * 
     * @param clusterSID the new cluster feature group
     */
    public void setClusterFeatureGroup(Integer clusterSID) {

        // Same steps as setBRCSFeatureGroup, applied to the cluster feature group.
        if (isDeactivate()) {
            return;
        }

        //if model is not yet selected just return
        if (getStationModelCode() == null) {
            return;
        }

        if (!this.didItChange(getClusterFeatureGroupSID(), clusterSID)) {
            return;
        }

        // delete the features from the previous cluster
        if (getClusterFeatureGroupSID() != null) {
            ClusterFeatureGroup clusterOld = SwitchManager.getSwitchManager().getClusterFeatureGroup(getPkSwitch(),
                    getClusterFeatureGroupSID());
            if (clusterOld != null) {
                BOCollection clusterFtMembers = clusterOld.getClusterFeatureMembers();
                for (Iterator ftMemIter = clusterFtMembers.iterator(); ftMemIter.hasNext();) {
                    ClusterFeatureMember ftMember = (ClusterFeatureMember) ftMemIter.next();
                    List keys = findKeys(ftMember.getFeatureCode());

                    if (keys.size() == 0) {
                        continue; // not yet present.
                    }

                    if (isModify() && (getScheduledActiveStation().findFeatureMember(ftMember.getFeatureCode()) != null)
                            && (getScheduledActiveStation().getClusterFeatureGroupSID() == null) && clusterSID == null) {
                        continue;
                    }

                    deactivate((((Key) keys.get(0)).getNumber()), ftMember.getFeatureCode());
                }
            }
        }

        getTargetStation().setClusterFeatureGroup(clusterSID);

        if (clusterSID == null) {
            return;
        }

        // activate or modify the features of the new cluster
        ClusterFeatureGroup clusterNew = SwitchManager.getSwitchManager().getClusterFeatureGroup(getPkSwitch(),
                clusterSID);
        BOCollection clusterFtMembers = clusterNew.getClusterFeatureMembers();
        for (Iterator ftMemIter = clusterFtMembers.iterator(); ftMemIter.hasNext();) {
            ClusterFeatureMember ftMember = (ClusterFeatureMember) ftMemIter.next();

            FeatureMember oldFtMem = findFeatureMember(ftMember.getFeatureCode());

            if (oldFtMem == null) {

                activate(0, ftMember.getFeatureCode(), ftMember.getPropertyValues());
                continue;
            }

            // leave features being deactivated alone
            if ((oldFtMem.getAction() != null) && (oldFtMem.getAction().getActionTypeCode() == 2)) {
                continue;
            }

            modify(0, ftMember.getFeatureCode(), ftMember.getPropertyValues());

        }
    }

    /**
     * Gets brcs feature group sid.
     * 
     * @param which int
     * @return Integer
     */
    public Integer getBRCSFeatureGroupSID(int which) {
        // A which of 0 asks for the before value, null for an activate; any other value asks for
        // the target's value, null for a deactivate.
        if (which == 0) {
            if (isActivate()) {
                return null;
            }
            return getScheduledActiveStation().getBRCSFeatureGroupSID();
        }
        else {
            if (isDeactivate()) {
                return null;
            }
            return getTargetStation().getBRCSFeatureGroupSID();
        }
    }

    /**
     * Gets cluster feature group SID.
     * 
     * @param which
     * @return Integer
     */
    public Integer getClusterFeatureGroupSID(int which) {
        if (which == 0) {
            if (isActivate()) {
                return null;
            }
            return getScheduledActiveStation().getClusterFeatureGroupSID();
        }
        else {
            if (isDeactivate()) {
                return null;
            }
            return getTargetStation().getClusterFeatureGroupSID();
        }
    }

    /**
     * Gets the brcs feature group name.
     * 
     * @param which the which
     * @return the brcs feature group name
     */
    public String getBRCSFeatureGroupName(int which) {
        // Returns an empty string when the requested side is missing or has no group.
        if (which == 0) {
            if (isActivate() || getScheduledActiveStation().getBRCSFeatureGroupSID() == null) {
                return "";
            }
            return this.getBRCSFeatureGroup(getScheduledActiveStation().getBRCSFeatureGroupSID()).getName();
        }
        else {
            if (isDeactivate() || getTargetStation().getBRCSFeatureGroupSID() == null) {
                return "";
            }
            if (getTargetStation() == null) {
                throw new IllegalStateException("The StationAction does not have a station associated with it.");
            }
            return this.getBRCSFeatureGroup(getTargetStation().getBRCSFeatureGroupSID()).getName();
        }

    }

    /**
     * Gets the cluster feature group name.
     * 
     * @param which the which
     * @return the cluster feature group name
     */
    public String getClusterFeatureGroupName(int which) {
        if (which == 0) {
            if (isActivate() || getScheduledActiveStation().getClusterFeatureGroupSID() == null) {
                return "";
            }
            return this.getClusterFeatureGroup(getScheduledActiveStation().getClusterFeatureGroupSID()).getName();
        }
        else {
            if (isDeactivate() || getTargetStation().getClusterFeatureGroupSID() == null) {
                return "";
            }
            if (getTargetStation() == null) {
                throw new IllegalStateException("The StationAction does not have a station associated with it.");
            }
            return this.getClusterFeatureGroup(getTargetStation().getClusterFeatureGroupSID()).getName();
        }

    }

    /**
     * Gets the brcs feature group SID.
     * 
     * @return the brcs feature group SID
     */
    public Integer getBRCSFeatureGroupSID() {
        // Reads the available station, so a deactivate reports the before-station's group.
        return getAvailableStation().getBRCSFeatureGroupSID();
    }

    /**
     * Gets the cluster feature group SID.
     * 
     * @return the cluster feature group SID
     */
    public Integer getClusterFeatureGroupSID() {
        return getAvailableStation().getClusterFeatureGroupSID();
    }

    /**
     * Method setDirectoryInfo.
     * 
     * @param dirInfo DirectoryInfo
     */
    public void setDirectoryInfo(DirectoryInfo dirInfo) {
        getTargetStation().setDirectoryInfo(dirInfo);
    }

    /**
     * Method getDirectoryInfo.
     * 
     * @return DirectoryInfo
     */
    public DirectoryInfo getDirectoryInfo() {
        return getAvailableStation().getDirectoryInfo();
    }

    /**
     * Gets the BRCS feature group.
     * 
     * @return the BRCS feature group
     */
    public BRCSFeatureGroup getBRCSFeatureGroup() {
        // Null when the station has no group.
        Integer bfgSID = getBRCSFeatureGroupSID();
        BRCSFeatureGroup bfg = null;
        if (bfgSID != null) {
            bfg = SwitchManager.getSwitchManager().getBRCSFeatureGroup(getPkSwitch(), bfgSID);
        }
        return bfg;
    }

    /**
     * Gets the cluster feature group.
     * 
     * @return the cluster feature group
     */
    public ClusterFeatureGroup getClusterFeatureGroup() {
        Integer cfgSID = getClusterFeatureGroupSID();
        ClusterFeatureGroup cfg = null;
        if (cfgSID != null) {
            cfg = SwitchManager.getSwitchManager().getClusterFeatureGroup(getPkSwitch(), cfgSID);
        }
        return cfg;
    }

    /**
     * Gets the BRCS feature group.
     * 
     * @param sid the sid
     * @return the BRCS feature group
     */
    public BRCSFeatureGroup getBRCSFeatureGroup(Integer sid) {
        if (sid != null) {
            return SwitchManager.getSwitchManager().getBRCSFeatureGroup(getPkSwitch(), sid);
        }
        else {
            return null;
        }
    }

    /**
     * Gets the cluster feature group.
     * 
     * @param sid the sid
     * @return the cluster feature group
     */
    public ClusterFeatureGroup getClusterFeatureGroup(Integer sid) {
        if (sid != null) {
            return SwitchManager.getSwitchManager().getClusterFeatureGroup(getPkSwitch(), sid);
        }
        else {
            return null;
        }
    }

    /**
     * Moves the feature member from one key to another.
     * 
     * @param activateKeyNum key to activate the feature on
     * @param deactivateKeyNum key to deactivate the feature on
     * @param fm feature member to move
     * @param deepCopy true if the property values will be copied
     * @param silent true to skip validation and model changes where possible
     */
    public void moveFeatureMember(int activateKeyNum, int deactivateKeyNum, FeatureMember fm, boolean deepCopy, boolean silent) {

        // With deepCopy, the properties are turned into name=value pairs, keeping only non-empty
        // values. Example: A="1" and B="" give ["A=1"]. When silent, the member is dropped from
        // the old key and then placed through activateCfgFeature; otherwise both steps validate.
        if (deepCopy) {
            ArrayList nvPairList = new ArrayList();
            Iterator ftPropIter = fm.getProperties().iterator();
            while (ftPropIter.hasNext()) {
                FeaturePropertyMember fpm = (FeaturePropertyMember) ftPropIter.next();

                String nvString = fpm.getName() + "=" + fpm.getValue();
                if (fpm.getValue() != null && !fpm.getValue().equals("")) {
                    nvPairList.add(nvString);
                }

            }

            String[] nvPairs = new String[nvPairList.size()];
            for (int i = 0; i < nvPairList.size(); i++) {
                nvPairs[i] = (String) nvPairList.get(i);
            }
            if (silent) {
                deactivate(deactivateKeyNum, fm.featureCode, true);
                activateCfgFeature(activateKeyNum, fm.featureCode, nvPairs);
            }
            else {
                deactivate(deactivateKeyNum, fm.featureCode);
                activate(activateKeyNum, fm.featureCode, nvPairs);
            }
        }
        else {
            // Without a copy the feature is created on the new key first and then dropped from the
            // old key, with default properties.
            if (silent) {
                activate(activateKeyNum, fm.featureCode, null, true);
                deactivate(deactivateKeyNum, fm.featureCode, true);
            }
            else {
                activate(activateKeyNum, fm.featureCode, null);
                deactivate(deactivateKeyNum, fm.featureCode);
            }
        }

    }

    /**
     * Reactivates the feature if it is being deactivated on the key, otherwise activates it silently.
     * 
     * @param key
     * @param featureCode
     */
    protected void activateCfgFeature(int key, String featureCode, String[] props) {
        // When an action already deactivates this feature on this key, the original member is
        // brought back instead of creating a new one, so its properties survive; otherwise it is
        // activated silently with the given properties.
        BOCollection ftActions = this.featureActions;
        for (Iterator i = ftActions.iterator(); i.hasNext();) {
            FeatureAction ftAction = (FeatureAction) i.next();

            if (ftAction.getTargetFeatureMember().featureCode.equals(featureCode)
                    && ftAction.getParentKey() == key && ftAction.actionTypeCode == 2) {
                reactivate(key, featureCode, true);
                return;
            }
        }
        activate(key, featureCode, props, true);
    }

    /**
     * Brings back, silently, each deactivated feature that the new group puts on the same key it
     * was removed from.
     */
    private void reactivateExistingFeatures(ConfigurationGroup currentGroup) {
        BOCollection ftActions = this.featureActions;
        for (Iterator i = ftActions.iterator(); i.hasNext();) {
            FeatureAction ftAction = (FeatureAction) i.next();
            int key = ftAction.getParentKey();
            String featureCode = ftAction.getTargetFeatureMember().featureCode;

            if (ftAction.actionTypeCode == 2) {
                if (currentGroup.containsFeature(featureCode)) {
                    int configFeatureKey = currentGroup.getKeyForFeature(ftAction.getTargetFeatureMember().featureCode);
                    if (configFeatureKey == key) {
                        reactivate(key, featureCode, true);
                    }
                }
            }
        }
    }

    /**
     * Method reloadConfigurationGroup.
     */
    public void reloadConfigurationGroup() {

        if (getActionTypeCode() == 2) {
            return;
        }

    }

    /**
     * Gets the station from the active or targetStation as appropriate.
     * 
     * @return
     */
    public Station getAvailableStation() {
        // A deactivate works on the before-station, everything else on the target; most getters
        // and setters here go through this method.
        if (getActionTypeCode() == 2) {

            Station station = getScheduledActiveStation();
            return station;
        }
        else {
            return getTargetStation();
        }
    }

    /**
     * Method getStationTypeCode.
     * 
     * @return String
     */
    @Override
    public String getStationTypeCode() {
        return getAvailableStation().stationTypeCode;
    }

    /**
     * Method setStationTypeCode.
     * 
     * @param type
     */
    @Override
    public void setStationTypeCode(String type) {
        // Setters of this kind ignore deactivates, which have no target to change.
        if (getActionTypeCode() == 2) {
            return;
        }
        getTargetStation().setStationTypeCode(type);
    }

    /**
     * Method getStationModelCode.
     * 
     * @return String
     */
    @Override
    public String getStationModelCode() {
        return getAvailableStation().getStationModelCode();
    }

    /**
     * Gets station model code.
     * 
     * @param which
     * @return String
     */
    public String getStationModelCode(int which) {
        // A which of 0 is the before value, 1 the target value; anything else, or a missing side,
        // gives an empty string.
        if (which == 0) {
            if (isActivate()) {
                return "";
            }
            else {
                return getScheduledActiveStation().getStationModelCode();
            }
        }
        if (which == 1) {
            if (isDeactivate()) {
                return "";
            }
            else {
                return getTargetStation().getStationModelCode();
            }
        }
        return "";
    }

    /**
     * Method setStationModelCode.
     * 
     * @param modelCode
     */
    @Override
    public void setStationModelCode(String modelCode) {
        if (getActionTypeCode() == 2) {
            return;
        }

        String currentModelCode = getTargetStation().getStationModelCode();
        if (didItChange(getTargetStation().getStationModelCode(), modelCode)) {

            if ((getSwitchTypeCode() != null) && (currentModelCode != null) && getSwitchTypeCode().equals("5ESS") && !isModify()
                    && currentModelCode.charAt(0) != modelCode.charAt(0)) {
                setBRCSFeatureGroup(null);
                setClusterFeatureGroup(null);
                if (isActivate()) {
                    if (modelCode.startsWith("I") || modelCode.startsWith("C") || modelCode.equals("VIRTUAL")) {
                        try
                        {
                            // A ConcurrentModificationException while removing DN features is
                            // ignored.
                            deactivateAllDNFeatures();
                        }
                        catch (ConcurrentModificationException e) {
                        }
                    }
                    if (currentModelCode.startsWith("I") && (modelCode.startsWith("A") || modelCode.startsWith("MODEM") || modelCode.startsWith("FAX"))) // for isdn
                    {
                        activate(0, "DN", null);
                    }
                    if (currentModelCode.startsWith("C") && (modelCode.startsWith("A") || modelCode.startsWith("MODEM") || modelCode.startsWith("FAX"))) // for centrex
                    {
                        activate(0, "DN", null);
                    }
                    Key key = getTargetStation().findStationKey(0);
                    if ((key != null) && key.findFeatureMember("/IDP") == null) {
                        activate(0, "/IDP", null);
                    }
                }
            }

            // Stored only after the 5ESS handling, so the calls above still see the old model.
            getTargetStation().setStationModelCode(modelCode);

            // On an EWSD model change the DN feature key has to be handled
            if (getSwitchTypeCode() != null && currentModelCode != null
                    && getSwitchTypeCode().equals("EWSD") && isActivate()) {
                // An EWSD activate whose model changes from an existing one gets its DN feature
                // placed again for the new model.
                handleEwsdDNFeatures(modelCode);
            }
            validate();
            fireModelChange("station.model");
            if (currentModelCode == null) {
                // make sure voiceFeaturePackageSid is set correctly
                Integer vpSid = this.getVoiceFeaturePackageSid();
                setVoiceFeaturePackageSid(vpSid);
            }

        }

    }

    /**
     * Method getStationDescription.
     * 
     * @return String
     */
    @Override
    public String getStationDescription() {
        Station station = getAvailableStation();
        return station.getDescription();
    }

    /**
     * Gets station description.
     * 
     * @param which
     * @return String
     */
    public String getStationDescription(int which) {
        if (which == 0) {
            if (isActivate()) {
                return "";
            }
            else {
                return getScheduledActiveStation().getDescription();
            }
        }
        else {
            if (isDeactivate()) {
                return "";
            }
            else {
                return getTargetStation().getDescription();
            }
        }
    }

    /**
     * Method setStationDescription.
     * 
     * @param desc
     */
    @Override
    public void setStationDescription(String desc) {
        if (getActionTypeCode() == 2) {
            return;
        }
        getTargetStation().setDescription(desc);
    }

    /**
     * Method setAddress.
     * 
     * @param address
     */
    public void setAddress(SubscriberAddress address) {
        if (getActionTypeCode() == 2) {
            return;
        }

        // For a non-template target the address macros are checked against the target before the
        // address is stored.
        if (address != null && !p_targetStation.isTemplate) {
            address.checkAddressMacros(p_targetStation);
        }

        getTargetStation().setAddress(address);
    }

    /**
     * Method getAddress.
     * 
     * @return SubscriberAddress
     */
    public SubscriberAddress getAddress() {
        if (getActionTypeCode() == 2) {
            return null;
        }
        return getTargetStation().getAddress();
    }

    public void evaluateMacros() {
        getTargetStation().evaluateMacros();
    }

    /**
     * Fills empty feature property values from the voice feature package.
     * 
     * @throws PropertyTypeException
     */
    public void setDefaultValues() throws PropertyTypeException {
        // Fills each property whose value is the empty string with the voice feature package's
        // value for that feature; features outside the package are skipped, and a clone of the
        // list is iterated.
        VoiceFeaturePackage vfp = getVoiceFeaturePackage();
        if (vfp == null) {
            return;
        }
        BOCollection boc = (BOCollection) this.getFeatureActions().clone();
        Iterator i = boc.iterator();
        while (i.hasNext()) {
            FeatureAction fa = (FeatureAction) i.next();

            VoiceFeaturePackageMember vfpFeature = null;

            vfpFeature = vfp.getFeatureInPackage(fa.getFeatureCode());
            if (vfpFeature == null) {
                continue;
            }
            for (Iterator j = fa.getFeatureMember().getProperties().iterator(); j.hasNext();) {
                Property featureProperty = (Property) j.next();

                if (featureProperty.getValue().equals("")) {
                    String vfpFeaturePropertyValue = vfpFeature.getPropertyValue(featureProperty.getName());
                    featureProperty.setValue(vfpFeaturePropertyValue);
                }
            }
        }

    }

    // ******************************************************************************
    // Methods to delegate for the Station object
    // ******************************************************************************

    /**
     * Method getStationLocation.
     * 
     * @return String
     */
    @Override
    public String getStationLocation() {
        return getAvailableStation().getStationLocation();
    }

    /**
     * Gets station location.
     * 
     * @param which
     * @return String
     */
    public String getStationLocation(int which) {
        if (which == 0) {
            if (isActivate()) {
                return "";
            }

            if (getScheduledActiveStation().getStationLocation() == null) {
                return "";
            }
            else {
                return getScheduledActiveStation().getStationLocation();
            }
        }
        else {
            if (isDeactivate()) {
                return "";
            }

            if (getTargetStation().getStationLocation() == null) {
                return "";
            }
            else {
                return getTargetStation().getStationLocation();
            }
        }
    }

    /**
     * Method setStationLocation.
     * 
     * @param location
     */
    @Override
    public void setStationLocation(String location) {
        if (getActionTypeCode() == 2) {
            return;
        }
        getTargetStation().setStationLocation(location);
    }

    /**
     * Method getBillingTelephoneNumber.
     * 
     * @return String
     */
    public String getBillingTelephoneNumber() {
        return getAvailableStation().getBillingTelephoneNumber();
    }

    /**
     * Gets station billing telephone number.
     * 
     * @param which
     * @return String
     */
    public String getBillingTelephoneNumber(int which) {

        if (which == 0) {
            if (isActivate()) {
                return "";
            }

            if (getScheduledActiveStation().getBillingTelephoneNumber() == null) {
                return "";
            }
            else {
                return getScheduledActiveStation().getBillingTelephoneNumber();
            }
        }
        else {
            if (isDeactivate()) {
                return "";
            }

            if (getTargetStation().getBillingTelephoneNumber() == null) {
                return "";
            }
            else {
                return getTargetStation().getBillingTelephoneNumber();
            }
        }
    }

    /**
     * Method setBillingTelephoneNumber.
     * 
     * @param btn
     */
    public void setBillingTelephoneNumber(String btn) {
        if (getActionTypeCode() == 2) {
            return;
        }
        getTargetStation().setBillingTelephoneNumber(btn);

    }

    /**
     * Method getLineCardType.
     * 
     * @return String
     */
    public String getLineCardType() {
        return getAvailableStation().getLineCardType();
    }

    /**
     * Method setLineCardType.
     * 
     * @param type
     */
    public void setLineCardType(String type) {
        if (getActionTypeCode() == 2) {
            return;
        }
        getTargetStation().setLineCardType(type);

    }

    /**
     * Method getPkSwitch.
     * 
     * @return Integer
     */
    @Override
    public Integer getPkSwitch() {
        return getAvailableStation().getPkSwitch();
    }

    /**
     * Method setPkSwitch.
     * 
     * @param pkSwitch
     */
    @Override
    public void setPkSwitch(Integer pkSwitch) {
        // Moving to another switch clears the BFG and cluster first; they run before the new
        // switch is stored, so the old groups are looked up on the switch they belong to.
        if (getActionTypeCode() == 2) {
            return;
        }
        if (getTargetStation().getPkSwitch() != null && !getTargetStation().getPkSwitch().equals(pkSwitch)) {
            setBRCSFeatureGroup(null);
            setClusterFeatureGroup(null);
        }
        getTargetStation().setPkSwitch(pkSwitch);

    }

    /**
     * Method getSwitchTypeCode.
     * 
     * @return String
     */
    @Override
    public String getSwitchTypeCode() {
        return getAvailableStation().getSwitchTypeCode();
    }

    /**
     * Method getStationType.
     * 
     * @return StationType
     */
    public StationType getStationType() {
        return getAvailableStation().getStationType();
    }

    public boolean isAnalog() {
        return getAvailableStation().isAnalog();
    }

    public boolean isMultiButton() {
        return getAvailableStation().isMultiButton();
    }

    public String getSetCategory() {
        return getAvailableStation().getSetCategory();
    }

    /**
     * Method getSwitchType.
     * 
     * @return SwitchType
     */
    public SwitchType getSwitchType() {
        return getAvailableStation().getSwitchType();
    }

    /**
     * Method setSwitchTypeCode.
     * 
     * @param switchTypeCode String
     */
    @Override
    public void setSwitchTypeCode(String switchTypeCode) {
        if (getActionTypeCode() == 2) {
            return;
        }

        getTargetStation().setSwitchTypeCode(switchTypeCode);

    }

    /**
     * Method isTemplate.
     * 
     * @return boolean
     */
    @Override
    public boolean isTemplate() {
        return getAvailableStation().getIsTemplate();
    }

    /**
     * Method setIsTemplate.
     * 
     * @param state
     */
    @Override
    public void setIsTemplate(boolean state) {
        if (getActionTypeCode() == 2) {
            return;
        }

        // Templates are kept away from the switch.
        setUpdateSwitch(!state);

        getAvailableStation().setIsTemplate(state);

    }

    /**
     * Gets the deletion intercept handling.
     * 
     * @return the deletion intercept handling
     */
    public String getDeletionInterceptHandling() {
        return deletionInterceptHandling;
    }

    /**
     * Sets the deletion intercept handling.
     * 
     * @param str the new deletion intercept handling
     */
    public void setDeletionInterceptHandling(String str) {
        // A null or empty value falls back to BLDN.
        if (str == null || str.equals("")) {
            str = "BLDN";
        }
        deletionInterceptHandling = str;
    }

    /**
     * Method getUserFolderSID.
     * 
     * @return Integer
     */
    @Override
    public Integer getUserFolderSID() {
        return getAvailableStation().getUserFolderSID();
    }

    /**
     * Gets station user folder SID.
     * 
     * @param which
     * @return Integer
     */
    public Integer getUserFolderSID(int which) {
        if (which == 0) {
            if (isActivate()) {
                return null;
            }
            return getScheduledActiveStation().getUserFolderSID();
        }
        else {
            if (isDeactivate()) {
                return null;
            }
            return getTargetStation().getUserFolderSID();
        }
    }

    /**
     * Method setUserFolderSID.
     * 
     * @param groupSID Integer
     */
    @Override
    public void setUserFolderSID(Integer groupSID) {
        if (getActionTypeCode() == 2) {
            return;
        }
        getAvailableStation().setUserFolderSID(groupSID);
    }

    /**
     * Gets station user folder name.
     * 
     * @param which
     * @return String
     */
    public String getUserFolderName(int which) {
        if (which == 0) {
            if (isActivate()) {
                return "";
            }
            return getScheduledActiveStation().getUserFolderName();
        }
        else {
            if (isDeactivate()) {
                return "";
            }
            return getTargetStation().getUserFolderName();
        }
    }

    /**
     * Method getPkCustomer.
     * 
     * @return Integer
     */
    @Override
    public Integer getPkCustomer() {
        return getAvailableStation().getPkCustomer();
    }

    /**
     * Method setPkCustomer.
     * 
     * @param pkCustomer
     */
    @Override
    public void setPkCustomer(Integer pkCustomer) {
        // Ignored for deactivates; an order without a customer takes this one as well.
        if (getActionTypeCode() == 2) {
            return;
        }

        // set the customer on the order first if it has none
        if (getOrder() != null && getOrder().getPkCustomer() == null)
        {
            getOrder().setPkCustomer(pkCustomer);
        }

        getAvailableStation().setPkCustomer(pkCustomer);

    }

    /**
     * Method getStationSID.
     * 
     * @return int
     */
    @Override
    public int getStationSID() {
        return getAvailableStation().getStationSID();
    }

    /**
     * Method setStationSID.
     * 
     * @param stationSID int
     */
    @Override
    public void setStationSID(int stationSID) {
        getAvailableStation().setStationSID(stationSID);
    }

    /**
     * Method getStationVersion.
     * 
     * @return int
     */
    @Override
    public int getStationVersion() {
        return getAvailableStation().getStationVersion();
    }

    /**
     * Method setStationVersion.
     * 
     * @param stationVersion int
     */
    @Override
    public void setStationVersion(int stationVersion) {
        getAvailableStation().setStationVersion(stationVersion);
    }

    /**
     * Method getActiveDateTime.
     * 
     * @return Date
     */
    @Override
    public Date getActiveDateTime() {
        return getAvailableStation().getActiveDateTime();
    }

    /**
     * Method setActiveDateTime.
     * 
     * @param activeDateTime Date
     */
    @Override
    public void setActiveDateTime(Date activeDateTime) {
        getAvailableStation().setActiveDateTime(activeDateTime);
    }

    /**
     * Method getStatusCode.
     * 
     * @return int
     */
    @Override
    public int getStatusCode() {
        return getAvailableStation().getStatusCode();
    }

    /**
     * Method setStatusCode.
     * 
     * @param statusCode int
     */
    @Override
    public void setStatusCode(int statusCode) {

        getAvailableStation().setStatusCode(statusCode);

    }

    /**
     * Method setUpdateSwitch.
     * 
     * @param state boolean
     */
    public void setUpdateSwitch(boolean state) {
        // Marks this action modified on any change; the order.updateDB event fires only when
        // switching on.
        if (updateSwitch != state) {
            setIsModified(true);

            boolean oldState = updateSwitch;
            updateSwitch = state;
            if (state) {
                firePropertyChange("order.updateDB", oldState, state);

            }
        }
    }

    /**
     * Method getUpdateSwitch.
     * 
     * @return boolean
     */
    public boolean getUpdateSwitch() {
        // templates never update the switch
        return updateSwitch && !isTemplate();
    }

    /**
     * Gets the directory number.
     * 
     * @return the directory number
     */
    @Override
    public String getDirectoryNumber() {
        return getAvailableStation().getDirectoryNumber();
    }

    /**
     * Gets the original directory number.
     * 
     * @return the original directory number
     */
    public String getOriginalDirectoryNumber() {
        // Read from the before-station, which an activate does not have.
        return getScheduledActiveStation().getDirectoryNumber();
    }

    /**
     * Gets the extension modules.
     * 
     * @return the extension modules
     */
    public Collection getExtensionModules() {
        return getAvailableStation().getExtensionModules();
    }

    /**
     * Synchronize extension modules.
     */
    public void synchronizeExtensionModules() {
        // Only activates and modifies have a target whose modules can change.
        if (actionTypeCode != 2) {
            getTargetStation().synchronizeExtensionModules();
        }
    }

    // ******************************************************************************
    // Methods for validation and application management
    // ******************************************************************************

    public boolean validationMessagesExist() {
        // Only messages of type VLDERR count as validation failures.
        Iterator i = getStationActionMessages().iterator();
        while (i.hasNext()) {
            StationActionMsg sm = (StationActionMsg) i.next();
            if (sm.getMessageType().equals("VLDERR")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Method isValid.
     * 
     * @return boolean
     */
    public boolean isValid() {
        return !validationMessagesExist();
    }

    /**
     * Method countErrors.
     * 
     * @return int
     */

    public int countErrors() {
        // Counts this action's own SWTCMERR and ERROR messages, not those of its feature actions.
        int count = 0;
        Iterator i = getStationActionMessages().iterator();
        while (i.hasNext()) {
            StationActionMsg sm = (StationActionMsg) i.next();
            if (sm.getMessageType().equals("SWTCMERR") || sm.getMessageType().equals("ERROR")) {
                count++;
            }
        }
        return count;
    }

    /**
     * Also true when any feature action reports switch messages.
     */
    public synchronized boolean switchOrErrorMessagesExist() {
        Iterator i = getStationActionMessages().iterator();
        while (i.hasNext()) {
            StationActionMsg sm = (StationActionMsg) i.next();
            if (sm.getMessageType().equals("SWTCMERR") || sm.getMessageType().equals("ERROR")) {
                return true;
            }
        }

        Iterator i1 = featureActions.iterator();
        while (i1.hasNext()) {
            FeatureAction ft = (FeatureAction) i1.next();
            if (ft.switchMessagesExist()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Validates the OE of this station and allocates it, adding validation messages as needed.
     */

    public void validateOE() {

        // Skipped for deactivates and actions without an order. Switch synch orders accept the
        // current OE as validated, and SAFARI switches accept it without further checks.
        MacroParser mp = new MacroParser();

        if (isDeactivate() || getOrder() == null) {
            return;
        }

        if (order.isSwitchSynchOrder()) {
            validatedOE = getOE();
            currentOEMessage = null;

        }

        // The codes carry the switch type's suffix. Example: a suffix "_X" makes VLD_REQOE become
        // "VLD_REQOE_X".
        String sysCodeSuffix = getSwitchType().getSystemMessageCodeSuffix();

        // System message codes for this switch type
        String VLD_REQOE = "VLD_REQOE" + sysCodeSuffix;
        String VLD_OEINOR = "VLD_OEINOR" + sysCodeSuffix;
        String VLD_OEUSED = "VLD_OEUSED" + sysCodeSuffix;
        String VLD_TIDUSED = "VLD_TIDUSED" + sysCodeSuffix;
        String VLD_TIDINOR = "VLD_TIDINOR" + sysCodeSuffix;
        String VLD_OENOTAVAIL = "VLD_OENOTAVAIL" + sysCodeSuffix;
        String VLD_TIDNOTAVAIL = "VLD_TIDNOTAVAIL" + sysCodeSuffix;

        // Old messages with these three codes are cleared before the checks add them again.
        removeMessagesByCode(VLD_REQOE);
        removeMessagesByCode(VLD_OEINOR);
        removeMessagesByCode(VLD_OEUSED);

        if ("SAFARI".equals(getSwitchTypeCode())) {
            validatedOE = getOE();
            return;
        }

        if ((getOE() != null) && !getOE().getCode().trim().equals("")) {

            // A template's OE must be a macro; a template with a macro OE needs no further check.
            if (isTemplate() && !mp.isMacro(getOE().getCode())) {

                this.add(new StationActionMsg("VLD_TEMPLATE_NOT_MACRO"));
                return;
            }
            if (this.isTemplate()) {

                return;
            }

            // the endpoint must be assigned to the customer resource profile, if there is one
            if ((getOE() != null) && !("A2".equals(this.getSwitchTypeCode()))) {
                String endPoint;
                OE oe = getOE();
                endPoint = oe.getCode();
                if ((this.getPkCustomerResourceProfile()) != null) {
                    CustomerResourceProfile crp = null;
                    try {
                        crp = AdminManager.getAdminManager().getCustomerResourceProfile(this.getPkCustomer(), this
                                .getPkCustomerResourceProfile());
                    }
                    catch (APIException e) {
                        Log.error("Error retrieving CRP : ", this.getPkCustomerResourceProfile());
                    }

                    if (crp != null) {
                        if ((crp.getEndpointsMap() != null)
                                && !crp.getEndpointsMap().containsKey(endPoint)) {
                            Log.error("Station Endpoint is not assigned to Customer Resource Profile '" + crp
                                    .getResourceProfileName() + "'.");
                            this.add(new StationActionMsg("VLD_FEAT_NOT_IN_PROFILE", new String[]
                            {"Station Endpoint", endPoint, crp.getResourceProfileName()}));
                            return;

                        }
                    }

                }
            }

            //  If this order has other stations with the same OE, then change the OE to match. If one of the stations has a persistent OE then use it.
            Collection sameOEStations = null;

            if (order != null) {

                sameOEStations = order.getStationsWithOE(getOE());
            }

            // When several actions of the order share this OE, all non-deactivates are set to the
            // same OE, taking the last persistent one found, or this action's OE when none is
            // persistent.
            if (sameOEStations != null && sameOEStations.size() > 1) {

                OE oeToUse = getOE();

                Iterator i = sameOEStations.iterator();

                while (i.hasNext()) {

                    StationAction st = (StationAction) i.next();
                    if (st.getOE().isPersistent()) {
                        oeToUse = st.getOE();
                    }

                }

                Iterator i1 = sameOEStations.iterator();
                while (i1.hasNext()) {
                    StationAction st = (StationAction) i1.next();
                    if (!st.isDeactivate()) {
                        st.getTargetStation().setOE(oeToUse);
                    }
                }

                // without a terminal ID the OE is simply in use by another station on the order
                if (this.getTargetStation().getTerminalID() == null || this.getTargetStation().getTerminalID().equals("")) {

                    this.add(new StationActionMsg(VLD_OEINOR));
                }
                else {
                    // With a terminal ID, another station on the order with the same terminal ID
                    // gives VLD_TIDINOR, and one without a terminal ID on a SAFARI switch gives
                    // VLD_OEINOR and ends the check.
                    Iterator i2 = sameOEStations.iterator();
                    while (i2.hasNext()) {
                        StationAction st = (StationAction) i2.next();
                        // exclude current station from this loop
                        if (st == this) {
                            continue;
                        }
                        if (st.getTargetStation() == null) {
                            continue;
                        }

                        if (st.getTargetStation().getTerminalID() != null && !st.getTargetStation().getTerminalID().equals("")) {
                            if (st.getTargetStation().getTerminalID().equals(this.getTargetStation().getTerminalID())) {
                                this.add(new StationActionMsg(VLD_TIDINOR));
                            }
                        }
                        else if ("SAFARI".equals(st.getSwitchTypeCode())) {
                            this.add(new StationActionMsg(VLD_OEINOR));
                            return;
                        }
                    }
                }
            }

            // recheck the OE whenever it or the processing date has changed since the last check
            boolean recheckOE = (validatedOE == null)
                    || !validatedOE.getCode().equals(getOE().getCode()) || (validatedOE.pkSwitch != getOE().pkSwitch)
                    || (validatedDate == null) || !validatedDate.equals(getProcessingDateTime());

            if (recheckOE) {

                Station target = getAvailableStation();

                // Switch synch and verify orders are passed to the allocator as synch requests.
                boolean isSynch = order.isSwitchSynchOrder() || order.isVerifyOrder();
                try {
                    // On success the allocated OE replaces the target's OE and no message is kept.
                    target.setOE(StationAdminManager.instance().allocateOE(
                            target.getKey().stationSID, target.pkSwitch, target.pkCustomer, getOE().getCode(), getProcessingDateTime(), target
                                    .getTerminalID(), isSynch));
                    validatedOE = getOE();
                    validatedDate = getProcessingDateTime();
                    currentOEMessage = null;
                }
                catch (OEInUseException e) {
                    // The OE reported by the exception is assigned. A swap pool member gives
                    // VLD_OE_SWAPPOOL_MBR; outside a swap, station SID 0 gives a not-available
                    // message and any other SID an in-use message, each in its terminal ID form
                    // when one is set.
                    target.setOE(e.getOE());

                    if (e.isUsedInSwapPool()) {
                        currentOEMessage = new StationActionMsg("VLD_OE_SWAPPOOL_MBR", new String[]
                        {getSwitchID()});
                    }
                    else if (!isParticipatingInSwap()) // swap involves OE moving from one station to another
                    {
                        if (e.getStationSID() == 0) // OE is not used by a station
                        {
                            if ((target.getTerminalID() != null) && !target.getTerminalID().equals("")) {

                                currentOEMessage = new StationActionMsg(VLD_TIDNOTAVAIL, new String[]
                                        {getOE().getCode() + " " + target.getTerminalID()});
                            }
                            else {
                                currentOEMessage = new StationActionMsg(VLD_OENOTAVAIL, new String[]
                                {getOE().getCode()});
                            }
                        }
                        else {

                            if ((target.getTerminalID() != null) && !target.getTerminalID().equals("")) {
                                currentOEMessage = new StationActionMsg(VLD_TIDUSED, new String[]
                                        {getOE().getCode() + " " + target.getTerminalID()});
                            }
                            else {
                                currentOEMessage = new StationActionMsg(VLD_OEUSED, new String[]
                                {getOE().getCode()});
                            }
                        }
                    }

                }

                catch (NoSuchBOException e) {
                    // A NoSuchBOException leaves no message.
                    currentOEMessage = null;

                }

                catch (ResourceAllocationException rae) {
                    // An allocation failure gives not-available, except on A2.
                    if (!("A2".equals(this.getSwitchTypeCode()))) {
                        currentOEMessage = new StationActionMsg(VLD_OENOTAVAIL, new String[]
                        {getOE().getCode()});
                    }
                }

                // The OE and date are remembered whatever the outcome, so the same values are not
                // allocated again on the next call.
                validatedOE = getOE();
                validatedDate = getProcessingDateTime();

            }

            // The kept message is added again on each call, also when the allocation was skipped.
            if (currentOEMessage != null) {
                this.add(currentOEMessage);
            }
        }
        else if (!isVirtual() && !isTemplate() && !("A2".equals(this.getSwitchTypeCode()))) {
            this.add(new StationActionMsg(VLD_REQOE));
        }

    }

    /**
     * Method getOrderSID.
     * 
     * @return int
     */
    public int getOrderSID() {
        return getOrder().getOrderSID();
    }

    /**
     * Returns true if any of the keys contain any features using this directory number.
     * 
     * @param dn
     * @return
     */
    public boolean isDNOnStation(String dn) {
        // Only the first DN member of each target key is checked, against its DN and its TN
        // property.
        for (Iterator keyIter = getTargetStation().getStationKeys().iterator(); keyIter.hasNext();) {
            Key key = (Key) keyIter.next();

            FeatureMember fm = key.findFeatureMember("DN");
            if (fm == null) {
                continue;
            }
            if (fm.getPropertyValue("DN").equals(dn)) {
                return true;
            }
            if (fm.getPropertyValue("TN").equals(dn)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compute hasProcessingErrors.
     * 
     * @return true if and only if there are switch or error messages.
     */
    public boolean hasProcessingErrors() {
        return switchOrErrorMessagesExist();
    }

    /**
     * Compute processing state based on the content of this StationAction. PROCESSED: all FeatureActions
     * PROCESSED. UNREADY: one or more FeatureActions UNREADY or validation messages exist. NEW: otherwise, if the OE is resolved.
     */
    public void computeProcessingState() {
        // A processed action stays processed and a template is always 0. All feature actions
        // processed, with at least one present, gives 3; any unready feature action or validation
        // message gives 2; otherwise 0 only for a deactivate, a validated OE or a virtual station,
        // else the state is unchanged.
        int unreadyFeatureCount = 0;
        boolean allProcessed = true;

        if (getProcessingState() == 3) {

            return;
        }

        if (getAvailableStation().getIsTemplate()) // oe can be just about anything.
        {
            setProcessingState(0);
            return;
        }

        for (Iterator i = featureActions.iterator(); i.hasNext();) {
            FeatureAction ft = (FeatureAction) i.next();
            allProcessed = allProcessed & ft.isProcessed();
            if (ft.getProcessingState() == 2) {
                unreadyFeatureCount++;
            }
        }
        // An empty list never counts as all processed. Example: two processed feature actions give
        // 3, no feature actions do not.
        allProcessed = allProcessed & !featureActions.isEmpty();
        if (allProcessed) {
            setProcessingState(3);
        }
        else if (unreadyFeatureCount > 0 || validationMessagesExist()) {
            setProcessingState(2);
        }
        else if (isDeactivate() || (validatedOE != null) || isVirtual()) // deactivates don't have a target OE
        {
            setProcessingState(0);
        }
    }

    @Override
    public void store() throws BOException {

        super.store();
    }

    @Override
    public void validate() {
        // A nested call only marks the request and returns. Otherwise the delta is rebuilt, VLDERR
        // and INFO messages are cleared and the checks add them again: customer, switch type,
        // package, resource profile, feature limit, station type and model, DN presence, OE, each
        // feature action, swap, address and finally the processing state.
        if (this.suspendValidation) {
            this.dirtyValidation = true;

            return;
        }

        try {
            this.suspendValidation = true;
            this.dirtyValidation = false;

            // Returning inside the try still runs the finally block, which clears the flag.
            if (getProcessingState() == 3) {
                // this is a processed order.
                return;
            }

            // The delta is rebuilt only once a station type is set.
            if (getStationType() != null) {

                this.synchronizeExtensionModules(); // verify extension modules are present
                this.updateDelta();
            }

            removeMessages("VLDERR");
            removeMessages("INFO");

            if (getPkCustomer() == null) // customer not set
            {
                add(new StationActionMsg("VLD_CUST"));

            }

            // Without a switch type the remaining checks cannot run, so validation stops after
            // this message.
            if (getSwitchType() == null) // switch type not set
            {
                add(new StationActionMsg("VLD_SWITCH"));

                this.suspendValidation = false;
                return;
            }

            CustomerSummary customerSummary = AdminManager.getAdminManager().getCustomerSummary(getPkCustomer());

            // deactivates, templates, switch synch and verify orders skip these checks
            if (!isDeactivate() && !isTemplate() && getOrder() != null && !getOrder().isSwitchSynchOrder()
                    && !getOrder().isVerifyOrder()) {
                validateFeaturePackage(customerSummary);
                validateCustomerResourceProfile(customerSummary);
                validateMaximumFeature();
            }
            if (getStationType() == null || getStationModelCode() == null) {
                add(new StationActionMsg("RQD_STTYPE"));
            } else {
                validateServiceProviderSupportStationType(customerSummary.getServiceProviderID());
            }

            StationActionMsg primaryDNMsg = getSwitchType().validateDNPresent(this);
            if (primaryDNMsg != null) {
                add(primaryDNMsg);
            }

            validateOE();

            Iterator i = getFeatureActionsSorted().iterator();
            while (i.hasNext()) {
                FeatureAction ft = (FeatureAction) i.next();
                ft.validate();
            }

            if (isParticipatingInSwap()) {
                getSwapAction().validate();
            }

            validateAddress();
            computeProcessingState();
        }
        finally {
            this.suspendValidation = false;
            // A validate requested while this one ran is carried out now, once.
            if (this.dirtyValidation) {
                this.validate();
            }
        }
    }

    /**
     * Builds the station that results from the processed parts only: an activate starts from a
     * shallow copy of the target, other types from a deep copy of the before-station that shares
     * its OE object. Example: a modify with the OE processed but the group not yields the new OE
     * and the old group.
     */
    public Station createUpdatedStation() {
        Station station;

        if (isActivate()) {
            Station targetStation = getTargetStation();
            station = targetStation.shallowCopy(true);
        }
        else {
            Station active = getScheduledActiveStation();

            station = active.deepCopy(true);
            station.p_oe = active.p_oe;
        }
        // apply the changes of the processed sub-actions
        if ((oeActionStatus != null) && (oeActionStatus.intValue() == 3)) {
            station.setOE(getTargetStation().p_oe);
        }

        if ((cfgGrpActionStatus != null) && (cfgGrpActionStatus.intValue() == 3)) {
            station.setConfigGroupSID(getTargetStation().configGroupSID);
        }

        if ((bfgActionStatus != null) && (bfgActionStatus.intValue() == 3)) {
            station.setBRCSFeatureGroup(getTargetStation().brcsFtGroupSID);
        }

        if ((clusterActionStatus != null) && (clusterActionStatus.intValue() == 3)) {
            station.setClusterFeatureGroup(getTargetStation().clusterFtGroupSID);
        }

        if ((stationTypeActionStatus != null) && (stationTypeActionStatus.intValue() == 3)) {
            station.setStationModelCode(getTargetStation().getStationModelCode());
        }

        // apply the processed feature actions
        for (Iterator k = getKeyActions().iterator(); k.hasNext();) {
            KeyAction keyAction = (KeyAction) k.next();
            Iterator f = keyAction.getFeatureActions().iterator();
            while (f.hasNext()) {
                FeatureAction featureAction = (FeatureAction) f.next();

                if (featureAction.isKeep() || !featureAction.isProcessed()) {
                    continue;
                }

                Key targetKey = station.findStationKey(keyAction.getTargetKey().getNumber());
                featureAction.apply(targetKey);
            }
        }
        // The copy's module count is brought in line with its keys.
        station.synchronizeExtensionModules(); // keep the # of modules up to date.
        return station;
    }

    public Collection getAvailableFeatures(final Filter extFilter, User user) {

        // Without a customer or a switch the list is empty.
        if (getPkCustomer() == null || getPkSwitch() == null) {
            return new ArrayList();
        }

        final Filter featureFilter = getActivatableFeatureFilter();
        final Filter featPkgFilter = getFeaturePackageFilter();
        // With no user given, the client identity decides whether the caller is a system
        // administrator; administrators are not limited to the voice feature package.
        final boolean isAdminUser = user == null ? ((User) StrataClient.getIdentity()).isSystemAdministrator() : user.isSystemAdministrator();

        Filter cumulativeFilter = new Filter() {
            @Override
            public boolean meetsCriteria(Object o) {
                if (!isAdminUser) {
                    return featureFilter.meetsCriteria(o) && featPkgFilter.meetsCriteria(o) && extFilter.meetsCriteria(o);
                }
                else {
                    return featureFilter.meetsCriteria(o) && extFilter.meetsCriteria(o);
                }
            }
        };

        return AdminManager.getAdminManager().getCustomerSummary(getPkCustomer()).getCustomerSwitch(getPkSwitch())
                .getAllowedCustomerFeatures(cumulativeFilter, user);
    }

    public Set<String> getSelectedDomainServices() {
        Set<String> selectedServicesSet = new HashSet<String>();

        // The first property of the USER feature names the customer domain; that domain's
        // DomainServices child configs give the service names, upper-cased. Without the feature,
        // the domain or the config, the set is empty.
        FeatureMember fm = findFeatureMember("USER");
        if (fm != null) {
            BOCollection boc = fm.featurePropertyMembers;
            FeaturePropertyMember member = (FeaturePropertyMember) boc.get(0);

            Customer cust = AdminManager.getAdminManager().getCustomer(getPkCustomer());
            A2Domain selectedDomain = cust.getDomain(member.value);
            if (selectedDomain != null) {
                Config conf = selectedDomain.getConfig();

                if (conf != null && conf.getChildConfig("DomainServices") != null) {
                    Config domainServices = conf.getChildConfig("DomainServices");
                    List<Config> domainServicesList = domainServices.getChildConfigs();

                    for (Config service : domainServicesList) {
                        selectedServicesSet.add(service.getPropertyValue("name").toUpperCase());
                    }
                }
            }
        }
        return selectedServicesSet;
    }

    /**
     * Gets a filter accepting only the features in the voice feature package, or all features if there is none.
     * 
     * @return the feature package filter
     */
    public Filter getFeaturePackageFilter() {

        // Without a package every feature is accepted; with one, only Feature objects in the
        // package are accepted.
        VoiceFeaturePackage vfp = getVoiceFeaturePackage();

        if (vfp == null) {

            return Filter.INCLUDE_ALL;
        }

        return new Filter() {
            @Override
            public boolean meetsCriteria(Object o) {
                if (!(o instanceof strata.pswitch.Feature)) {

                    return false;
                }

                strata.pswitch.Feature f = (strata.pswitch.Feature) o;
                if (vfp.isFeatureInPackage(f.getFeatureCode())) {

                    return true;
                }
                else {

                    return false;
                }
            }

        };

    }

    /**
     * Method getActivatableFeatureFilter.
     * 
     * @return Filter
     */
    public Filter getActivatableFeatureFilter() {
        return getSwitchType().getActivatableFeatureFilter(this);
    }

    public Filter getLCCCompatAccessibleFeatFilter() {
        return getSwitchType().getLCCCompatAccessibleFeatFilter(this);
    }

    /**
     * Returns an OE action if the OE changes in a modify, otherwise null.
     */

    public OEAction getOEAction() {
        // Only a modify of a non-virtual station can change the OE. The OEAction is built on the
        // first call that finds an OE change and is kept in oeAction, which getReadyCount reads.
        if (getActionTypeCode() == 1 && !isVirtual()) {
            if (getScheduledActiveStation() == null) {
                return null;
            }
            OE old = getScheduledActiveStation().getOE();
            OE newo = getTargetStation().getOE();
            if (old == null && newo == null) {
                return null;
            }
            else {
                if (old == null) {
                    return null;
                }
            }

            if (old.equals(newo)) {
                return null;
            }

            Log.debug("C3CD00074-StationAction.getOEAction: oldOE = " + old.getCode());
            Log.debug("C3CD00075-StationAction.getOEAction: newOE = " + newo.getCode());

            if (oeAction == null) {
                oeAction = new OEAction(this);
            }
            return oeAction;
        }
        else {
            return null;
        }

    }

    /**
     * Method getConfigGroupAction.
     * 
     * @return ConfigGroupAction
     */
    public ConfigGroupAction getConfigGroupAction() {
        // Deactivates throw. Once created, the cached action is returned even if the groups later
        // become equal; before that, a null-aware comparison decides whether one is created.
        if (getActionTypeCode() == 2) {
            throw new IllegalStateException("Action only applies to activate/modify");
        }

        if (cfgGrpAction != null) {
            return cfgGrpAction;
        }

        Integer oldConfigGrp = null;
        Station old = getScheduledActiveStation();
        if (old != null) {
            oldConfigGrp = old.getConfigGroupSID();
        }
        Integer newConfigGrp = getTargetStation().getConfigGroupSID();

        Log.debug("C3CD00074-StationAction.getConfigGroupAction:oldConfigGrp = " + oldConfigGrp);
        Log.debug("C3CD00075-StationAction.getConfigGroupAction:newConfigGrp = " + newConfigGrp);

        if (((oldConfigGrp == null) && (newConfigGrp == null)) || (oldConfigGrp != null && newConfigGrp != null && oldConfigGrp
                .equals(newConfigGrp))) {
            return null;
        }

        cfgGrpAction = new ConfigGroupAction(this);

        return cfgGrpAction;

    }

    /**
     * Method getBRCSFeatureGroupAction.
     * 
     * @return BRCSFeatureGroupAction
     */
    public BRCSFeatureGroupAction getBRCSFeatureGroupAction() {
        // Deactivates throw; a null-aware comparison of the BFG SIDs decides, and the first action
        // found is cached.
        if (getActionTypeCode() == 2) {
            throw new IllegalStateException("Action only applies to Activate/modify");
        }

        if (bfgAction != null) // if the action is already cached
        {

            return bfgAction;
        }
        Integer oldBFGSid = null;
        Station old = getScheduledActiveStation();
        if (old != null) {
            oldBFGSid = old.getBRCSFeatureGroupSID();
        }
        Integer newBFGSid = getTargetStation().getBRCSFeatureGroupSID();
        Log.debug("C3CD00076-StationAction.getBRCSFeatureGroupAction:oldBRCSFtGrp = " + oldBFGSid);
        Log.debug("C3CD00077-StationAction.getBRCSFeatureGroupAction:newBRCSFtGrp = " + newBFGSid);

        if (((oldBFGSid == null) && (newBFGSid == null)) || (oldBFGSid != null && newBFGSid != null && oldBFGSid.equals(newBFGSid))) {
            return null;
        }

        bfgAction = new BRCSFeatureGroupAction(this);

        return bfgAction;
    }

    /**
     * Gets the cluster feature group action.
     * 
     * @return the cluster feature group action
     */
    public ClusterFeatureGroupAction getClusterFeatureGroupAction() {
        // Deactivates throw; a null-aware comparison of the cluster SIDs decides, and the first
        // action found is cached.
        if (getActionTypeCode() == 2) {
            throw new IllegalStateException("Action only applies to Activate/modify");
        }

        if (clusterAction != null) // if the action is already cached
        {

            return clusterAction;
        }
        Integer oldClusterSid = null;
        Station old = getScheduledActiveStation();
        if (old != null) {
            oldClusterSid = old.getClusterFeatureGroupSID();
        }
        Integer newClusterSid = getTargetStation().getClusterFeatureGroupSID();
        Log.debug("C3CD00076-StationAction.getClusterFeatureGroupAction:oldClusterFtGrp = " + oldClusterSid);
        Log.debug("C3CD00077-StationAction.getClusterFeatureGroupAction:newClusterFtGrp = " + newClusterSid);

        if (((oldClusterSid == null) && (newClusterSid == null)) || (oldClusterSid != null && newClusterSid != null && oldClusterSid.equals(newClusterSid))) {
            return null;
        }

        clusterAction = new ClusterFeatureGroupAction(this);

        return clusterAction;
    }

    /**
     * Method getStationTypeAction.
     * 
     * @return StationTypeAction
     */
    public StationTypeAction getStationTypeAction() {
        // Only a modify can change the station type; the first action found is cached.
        if (getActionTypeCode() != 1) {
            return null;
        }

        if (stationTypeAction != null) // if the action is already cached
        {

            return stationTypeAction;
        }
        String old = getScheduledActiveStation().getStationTypeCode();
        String newo = getTargetStation().getStationTypeCode();
        if (old.equals(newo)) {
            return null;
        }

        stationTypeAction = new StationTypeAction(this);

        return stationTypeAction;
    }

    /**
     * Revalidates on relevant property changes and forwards the event.
     * 
     * @param event PropertyChangeEvent: Arguments of the event.
     */
    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // Template, feature property, switch type, customer, SIP device setting and MBS_STATUS
        // property value events trigger revalidation; every event is passed on to this action's
        // own listeners, including the order.
        if (event.getPropertyName().startsWith("station.template") || event.getPropertyName().startsWith("feature.property")
                || event.getPropertyName().startsWith("station.switch.type") || event.getPropertyName().startsWith("station.customer")
                || event.getPropertyName().startsWith("sipdevice.setting.value")
                || (event.getPropertyName().endsWith("feature.property.value") && event.getSource() instanceof FeaturePropertyMember && ((FeaturePropertyMember) event
                        .getSource()).getFeatureCode().endsWith("_MBS_STATUS"))) {
            validate();
        }
        firePropertyChange(event);
    }

    /**
     * Applies the settings of the given template station to this station action.
     * 
     * @param template The template station
     */
    public void applyTemplate(Station template) {
        // Non-templates are ignored. The model is applied before the BFG and cluster because
        // setBRCSFeatureGroup and setClusterFeatureGroup do nothing while the model is unset.
        if (!template.getIsTemplate()) {

            return;
        }

        String templLoc = template.getStationLocation();
        if (templLoc != null && !templLoc.equals("")) {
            setStationLocation(templLoc);
        }

        Integer templCustID = template.getPkCustomer();
        // The user folder is taken only when the template belongs to the same customer.
        if ((templCustID != null) && (getPkCustomer() != null) && templCustID.equals(getPkCustomer())) {
            Integer templGrpSID = template.getUserFolderSID();
            if (templGrpSID != null) {
                setUserFolderSID(templGrpSID);

            }
        }

        // The configuration group is taken only on 5ESS and only from a template of the same
        // switch.
        if (getSwitchTypeCode().equals("5ESS")) {
            Integer templCfgGrpID = template.getConfigGroupSID();

            if (templCfgGrpID != null) {
                Integer pkSwitchTm = template.getPkSwitch();
                if (pkSwitchTm.equals(getPkSwitch())) {
                    setConfigurationGroup(templCfgGrpID);

                }
            }
        }

        String templMdlCode = template.getStationModelCode();
        if (templMdlCode != null) {
            // The model is taken when no set category is known yet or the categories match.
            if (getSetCategory() == null) {
                setStationModelCode(templMdlCode);
            }
            else if (getSetCategory().equals(template.getSetCategory())) {
                setStationModelCode(templMdlCode);
            }
        }

        Integer bfgSID = template.getBRCSFeatureGroupSID();
        if (bfgSID != null) {
            setBRCSFeatureGroup(bfgSID);

        }

        Integer clusterSID = template.getClusterFeatureGroupSID();
        if (clusterSID != null) {
            setClusterFeatureGroup(clusterSID);

        }

        // The station-level part of the template is applied last.
        getTargetStation().applyTemplate(template);

    }

    /**
     * Method findFeatureMember.
     * 
     * @param featureCode
     * @return FeatureMember
     */
    public FeatureMember findFeatureMember(String featureCode) {
        return getAvailableStation().findFeatureMember(featureCode);
    }

    /**
     * @param prmFeatureCode
     * @return FeatureMember[]
     */
    public FeatureMember[] findFeatureMembers(String prmFeatureCode) {
        return getAvailableStation().findFeatureMembers(prmFeatureCode);
    }

    /**
     * Method findFeatureMember.
     * 
     * @param keyNumber
     * @param featureCode
     * @param index
     * @return FeatureMember
     */
    public FeatureMember findFeatureMember(int keyNumber, String featureCode, Integer index) {
        return getAvailableStation().findFeatureMember(keyNumber, featureCode, index);
    }

    /**
     * Method findFeatureMember.
     * 
     * @param featureCode
     * @param propertyCriteria
     * @return FeatureMember
     */
    public FeatureMember findFeatureMember(String featureCode, Map propertyCriteria) {
        return getAvailableStation().findFeatureMember(featureCode, propertyCriteria);
    }

    /**
     * Method findFeatureMember.
     * 
     * @param keyNumber
     * @param featureCode
     * @return FeatureMember
     */
    public FeatureMember findFeatureMember(int keyNumber, String featureCode) {
        return getAvailableStation().findFeatureMember(keyNumber, featureCode);
    }

    /**
     * Method findFeatureMember.
     * 
     * @param keyNumber
     * @param featureCode
     * @param featureSID
     * @return FeatureMember
     */
    public FeatureMember findFeatureMember(int keyNumber, String featureCode, int featureSID) {
        return getAvailableStation().findFeatureMember(keyNumber, featureCode, featureSID);
    }

    /**
     * Method findOtherLineFeatureMember.
     * 
     * @param keyNumber
     * @param featureCode
     * @return FeatureMember
     */
    public FeatureMember findOtherLineFeatureMember(int keyNumber, String featureCode) {
        return getAvailableStation().findOtherLineFeatureMember(keyNumber, featureCode);
    }

    /** Checks to see if a line feature is being both activated and deactivated on the key.
     * @param keyNum*/
    public boolean isLineFeatureChanging(int keyNum) {
        // True when the key's actions both activate and deactivate a line feature. DMS100 modifies
        // that activate or deactivate DNH where a SIP_DATA action is found, and C15 modifies that
        // activate or deactivate MADN, count as both.
        KeyAction ka = this.getKeyAction(keyNum);
        if (ka == null) {
            return false;
        }
        boolean activate = false;
        boolean deactivate = false;
        Iterator i = ka.getFeatureActions().iterator();
        while (i.hasNext()) {
            FeatureAction fa = (FeatureAction) i.next();
            if (fa.isActivate() && fa.getFeature().isLineFeature()) {
                activate = true;
            }
            else if (fa.isDeactivate() && fa.getFeature().isLineFeature()) {
                deactivate = true;
            }
            else if ("DMS100".equals(fa.getSwitchTypeCode())
                    && fa.getStationAction().isModify()
                    && (fa.isActivate() || fa.isDeactivate()) && "DNH".equals(fa.getFeatureCode())
                    && fa.findFeatureAction("SIP_DATA") != null) {
                activate = true;
                deactivate = true;
            }
            else if ("C15".equals(fa.getSwitchTypeCode())
                    && fa.getStationAction().isModify()
                    && (fa.isActivate() || fa.isDeactivate()) && "MADN".equals(fa.getFeatureCode())) {

                activate = true;
                deactivate = true;
            }
        }

        if (activate && deactivate) {
            return true;
        }
        return false;

    }

    /** Checks to see if a line feature is only being deactivated on the key.
     * @param keyNum*/
    public boolean isLineFeatureBeingRemoved(int keyNum) {
        // True only when a line feature is deactivated and nothing counts as activated. Example:
        // DN deactivated alone is true, DN swapped for another line feature is false. The DNH case
        // here applies to any non-activate, without the DMS100 check.
        KeyAction ka = this.getKeyAction(keyNum);
        if (ka == null) {
            return false;
        }
        boolean activate = false;
        boolean deactivate = false;
        Iterator i = ka.getFeatureActions().iterator();
        while (i.hasNext()) {
            FeatureAction fa = (FeatureAction) i.next();
            if (fa.isActivate() && fa.getFeature().isLineFeature()) {
                activate = true;
            }
            else if (fa.isDeactivate() && fa.getFeature().isLineFeature()) {
                deactivate = true;
            }
            else if (!fa.getStationAction().isActivate() && (fa.isActivate() || fa.isDeactivate()) && "DNH".equals(fa
                            .getFeatureCode())
                    && fa.findFeatureAction("SIP_DATA") != null) {
                activate = true;
                deactivate = true;
            }
            else if ("C15".equals(fa.getSwitchTypeCode())
                    && fa.getStationAction().isModify()
                    && (fa.isActivate() || fa.isDeactivate()) && "MADN".equals(fa.getFeatureCode())) {

                activate = true;
                deactivate = true;
            }
        }

        if (activate && deactivate) {
            return false;
        }
        return deactivate;

    }

    /**
     * Method findKeys.
     * 
     * @param featureCode
     * @return List
     */
    public List findKeys(String featureCode) {
        return getAvailableStation().findKeys(featureCode);
    }

    /**
     * Method synchronizeDirectoryInfo.
     */
    public void synchronizeDirectoryInfo() {
        getAvailableStation().synchronizeDirectoryInfo();
    }

    /**
     * Delete the station action and a new target station that would otherwise become an orphan.
     */
    @Override
    public void delete() {
        // A target still in status 0 is deleted with the action.
        super.delete();
        if ((getTargetStation() != null) && (getTargetStation().getStatusCode() == 0)) {
            getTargetStation().delete();
        }
    }

    /**
     * Method destroy.
     */
    @Override
    public void destroy() {
        // Listeners are detached, references dropped and key actions destroyed.
        super.destroy();
        for (Iterator i = featureActions.iterator(); i.hasNext();) {
            FeatureAction fa = (FeatureAction) i.next();
            fa.removePropertyChangeListener(this);
        }

        if (p_targetStation != null) {
            p_targetStation.removePropertyChangeListener(this);
            p_targetStation = null;
        }

        p_scheduledActiveStation = null;

        if (order != null) {
            removePropertyChangeListener(order);
            removeModelChangeListener(order);
            order = null;
        }

        if (keyActions != null) {
            for (Iterator i = keyActions.iterator(); i.hasNext();) {
                ((KeyAction) i.next()).destroy();
            }

        }
    }

    /**
     * Method getEditorClassName.
     * 
     * @return String
     */
    @Override
    public String getEditorClassName() {
        return SwitchTypeManager.getStationEditor(getSwitchTypeCode());
    }

    public Vector getEndUserKeyDns() {
        return p_targetStation.getEndUserKeyDns();
    }

    // ******************************************************************************
    // Inner Classes
    // ******************************************************************************

    public abstract static class SubAction extends ActionBO implements MessageContainer {
        private StationAction stationAction;

        private BOCollection messageList = new BOCollection();

        /**
         * Constructor.
         * 
         * @param stationAction is the parent station action
         */
        public SubAction(StationAction stationAction) {
            this.stationAction = stationAction;
            // Dispatches to the subclass setter, which writes the station action's status field,
            // so a new sub-action starts that field at 0.
            setProcessingState(0);
        }

        /**
         * Method getStationAction.
         * 
         * @return StationAction
         */
        public StationAction getStationAction() {
            return stationAction;
        }

        /**
         * Method addMessage.
         * 
         * @param message SystemMessage
         * @return SystemMessage
         */
        @Override
        public SystemMessage addMessage(SystemMessage message) {
            // The copy the station action keeps is the one tracked.
            SystemMessage copy = stationAction.addMessage(message);
            messageList.add(copy);
            return copy;
        }

        /**
         * Method removeMessages.
         * 
         * @param messageType String
         * @return int
         */
        @Override
        public int removeMessages(String messageType) {
            // Each removed message leaves both this list and the station action.
            int msgCount = 0;

            Iterator messages = messageList.iterator();

            while (messages.hasNext()) {
                StationActionMsg msg = (StationActionMsg) messages.next();
                String msgType = msg.getMessageType();
                if (msgType.equals(messageType)) {
                    stationAction.remove(msg);
                    messages.remove();
                    msgCount++;
                }
            }

            return msgCount;
        }

        /**
         * Method getOrderActionType.
         * 
         * @return int
         */
        public int getOrderActionType() {
            return 1;
        }

        /**
         * Method store.
         */
        @Override
        public void store() throws BOException {
            // Sub-actions have no storage of their own and store the owning station action.
            stationAction.store();
        }

    }

    /**
     * Method getOriginalOECode.
     * 
     * @return String
     */
    public String getOriginalOECode() {
        // When an OE action exists the before-station's code is returned, otherwise the current
        // one.
        if (getOEAction() != null) {
            return this.getOEAction().getOldOECode();
        }
        return getOECode();

    }

    /**
     * Method getOriginalTerminalID.
     * 
     * @return String
     */
    public String getOriginalTerminalID() {
        // Falls back to the original OE code when no terminal ID is set.
        String termID = getTerminalID();
        if (termID == null || termID.equals("")) {
            return getOriginalOECode();
        }

        return termID;
    }

    /** encapsulates an Order action regarding the change of a station's OE. */
    public static class OEAction extends SubAction {
        /**
         * Constructor.
         * 
         * @param stationAction StationAction
         */
        public OEAction(StationAction stationAction) {
            super(stationAction);

        }

        /**
         * Method getProcessingStateCode.
         * 
         * @return String
         */
        @Override
        public String getProcessingStateCode() {
            return Action.stateCodes[getProcessingState()];
        }

        /**
         * Method getOldOECode.
         * 
         * @return String
         */
        public String getOldOECode() {
            Station station = getStationAction().getScheduledActiveStation();
            return station.getOE().getCode();

        }

        /**
         * Method getNewOECode.
         * 
         * @return String
         */
        public String getNewOECode() {
            return getStationAction().getTargetStation().getOE().getCode();

        }

        /**
         * Method getProcessingState.
         * 
         * @return int
         */
        @Override
        public int getProcessingState() {
            return getStationAction().oeActionStatus.intValue();
        }

        /**
         * Method setProcessingState.
         * 
         * @param processingState int
         */
        @Override
        public void setProcessingState(int processingState) {
            // Moving to 3 logs the old and new OE codes on the order.
            if (processingState == 3) {
                getStationAction().getOrder()
                        .add(new OrderLog("INFO", "ORDER_CHANGE_LEN", new String[]
                        {getOldOECode(), getNewOECode()}));
            }
            getStationAction().oeActionStatus = new Integer(processingState);
            getStationAction().setIsModified(true);
        }

        /**
         * Method validate.
         */
        @Override
        public void validate() {

        }

    }

    /** encapsulates an Order action regarding the change of a station's configuration group. */
    public static class ConfigGroupAction extends SubAction {

        /**
         * Constructor.
         * 
         * @param stationAction StationAction
         */
        public ConfigGroupAction(StationAction stationAction) {
            super(stationAction);
        }

        /**
         * @return Integer
         */
        public Integer getOldConfigGroupSID() {
            Station station = getStationAction().getScheduledActiveStation();
            return station.getConfigGroupSID();

        }

        /**
         * Method getProcessingStateCode.
         * 
         * @return String
         */
        @Override
        public String getProcessingStateCode() {
            return Action.stateCodes[getProcessingState()];
        }

        /**
         * @return Integer
         */
        public Integer getNewConfigGroupSID() {
            return getStationAction().getTargetStation().getConfigGroupSID();

        }

        /**
         * Method getProcessingState.
         * 
         * @return int
         */
        @Override
        public int getProcessingState() {
            return getStationAction().cfgGrpActionStatus.intValue();
        }

        /**
         * Method setProcessingState.
         * 
         * @param processingState int
         */
        @Override
        public void setProcessingState(int processingState) {

            getStationAction().cfgGrpActionStatus = new Integer(processingState);
            getStationAction().setIsModified(true);
        }

        /**
         * Method validate.
         */
        @Override
        public void validate() {

        }

    }

    /** encapsulates an Order action regarding the change of a station's BFG group. */
    public static class BRCSFeatureGroupAction extends SubAction {

        /**
         * Constructor.
         * 
         * @param stationAction StationAction
         */
        public BRCSFeatureGroupAction(StationAction stationAction) {
            super(stationAction);
        }

        /**
         * Gets the old BFG SID.
         * 
         * @return Integer
         */
        public Integer getOldBFGSID() {
            Station station = getStationAction().getScheduledActiveStation();
            return station.getBRCSFeatureGroupSID();

        }

        /**
         * Method getProcessingStateCode.
         * 
         * @return String
         */
        @Override
        public String getProcessingStateCode() {
            return Action.stateCodes[getProcessingState()];
        }

        /**
         * Gets the new BFG SID.
         * 
         * @return Integer
         */
        public Integer getNewBFGSID() {
            return getStationAction().getTargetStation().getBRCSFeatureGroupSID();

        }

        /**
         * Method getProcessingState.
         * 
         * @return int
         */
        @Override
        public int getProcessingState() {
            return getStationAction().bfgActionStatus.intValue();
        }

        /**
         * Method setProcessingState.
         * 
         * @param processingState int
         */
        @Override
        public void setProcessingState(int processingState) {

            // Moving to 3 also marks processed each feature action of the new BFG and each
            // deactivation of the previous BFG.
            getStationAction().bfgActionStatus = new Integer(processingState);
            getStationAction().setIsModified(true);
            if (processingState == 3) {
                Iterator iterator = getStationAction().featureActions.iterator();
                while (iterator.hasNext()) {
                    FeatureAction ftAction = (FeatureAction) iterator.next();
                    if (ftAction.belongsToBFG()) {
                        // set the bfg features as processed
                        ftAction.setProcessingState(3);
                    }
                    else if (ftAction.getActionTypeCode() == 2 && ftAction.belongsToPreviousBFG()) {
                        // set the old bfg features to processed
                        ftAction.setProcessingState(3);
                    }
                }
            }
        }

        /**
         * Method validate.
         */
        @Override
        public void validate() {

        }

    }

    /** encapsulates an Order action regarding the change of a station's cluster group. */
    public static class ClusterFeatureGroupAction extends SubAction {

        /**
         * Constructor.
         * 
         * @param stationAction StationAction
         */
        public ClusterFeatureGroupAction(StationAction stationAction) {
            super(stationAction);
        }

        /**
         * Gets the old cluster SID.
         * 
         * @return the old cluster SID
         */
        public Integer getOldClusterSID() {
            Station station = getStationAction().getScheduledActiveStation();
            return station.getClusterFeatureGroupSID();

        }

        /**
         * Method getProcessingStateCode.
         * 
         * @return String
         */
        @Override
        public String getProcessingStateCode() {
            return Action.stateCodes[getProcessingState()];
        }

        /**
         * Gets the new cluster SID.
         * 
         * @return the new cluster SID
         */
        public Integer getNewClusterSID() {
            return getStationAction().getTargetStation().getClusterFeatureGroupSID();

        }

        /**
         * Method getProcessingState.
         * 
         * @return int
         */
        @Override
        public int getProcessingState() {
            return getStationAction().clusterActionStatus.intValue();
        }

        /**
         * Method setProcessingState.
         * 
         * @param processingState int
         */
        @Override
        public void setProcessingState(int processingState) {

            // Moving to 3 also marks processed each feature action of the new cluster and each
            // deactivation of the previous one.
            getStationAction().clusterActionStatus = new Integer(processingState);
            getStationAction().setIsModified(true);
            if (processingState == 3) {
                Iterator iterator = getStationAction().featureActions.iterator();
                while (iterator.hasNext()) {
                    FeatureAction ftAction = (FeatureAction) iterator.next();
                    if (ftAction.belongsToCluster()) {
                        // set the cluster features as processed
                        ftAction.setProcessingState(3);
                    }
                    else if (ftAction.getActionTypeCode() == 2 && ftAction.belongsToPreviousCluster()) {
                        // set the old cluster features to processed
                        ftAction.setProcessingState(3);
                    }
                }
            }
        }

        /**
         * Method validate.
         */
        @Override
        public void validate() {

        }

    }

    /** encapsulates an Order action regarding the change of a station's type. */
    public static class StationTypeAction extends SubAction {

        /**
         * Constructor.
         * 
         * @param stationAction StationAction
         */
        public StationTypeAction(StationAction stationAction) {
            super(stationAction);
        }

        /**
         * Method getProcessingStateCode.
         * 
         * @return String
         */
        @Override
        public String getProcessingStateCode() {
            return Action.stateCodes[getProcessingState()];
        }

        /**
         * @return String
         */
        public String getNewStationTypeCode() {
            return getStationAction().getTargetStation().getStationTypeCode();
        }

        /**
         * @return String
         */
        public String getOldStationTypeCode() {
            return getStationAction().getScheduledActiveStation().getStationTypeCode();
        }

        /**
         * @return int
         */
        public int getOldNumberOfKeys() {
            return getStationAction().getScheduledActiveStation().getNumberOfKeys();

        }

        /**
         * @return int
         */
        public int getNewNumberOfKeys() {
            return getStationAction().getTargetStation().getNumberOfKeys();

        }

        /**
         * Method getProcessingState.
         * 
         * @return int
         */
        @Override
        public int getProcessingState() {
            return getStationAction().stationTypeActionStatus.intValue();
        }

        /**
         * Method setProcessingState.
         * 
         * @param processingState int
         */
        @Override
        public void setProcessingState(int processingState) {

            getStationAction().stationTypeActionStatus = new Integer(processingState);
            getStationAction().setIsModified(true);
        }

        /**
         * Method validate.
         */
        @Override
        public void validate() {

        }

    }

    /**
     * Method getSID.
     * 
     * @return int
     */
    public int getSID() {
        return getKey().getSID();

    }

    /**
     * Method appendStructure.
     * 
     * @param buffer IndentedStringBuffer
     */
    @Override
    public void appendStructure(IndentedStringBuffer buffer) {
        // One summary line, then the key, feature and message collections, the order reference and
        // both stations, each indented.
        buffer.append("StationAction [OID=").append(getOID()).append(", termID=").append(this.getAvailableStation().getTerminal()).append(", type=").append(this.getTypeName())
                .append(", state=").append(getStateName()).append(", SID=").append(this.getSID()).append("]").newLine();
        buffer.indent();
        appendCollection("keyActions", keyActions, buffer);
        appendCollection("featureActions", featureActions, buffer);
        appendCollection("actionMessages", actionMessages, buffer);

        appendCrossReference("order", order, buffer);
        buffer.append("Scheduled Active Station").newLine();
        buffer.indent();
        if (p_scheduledActiveStation == null) {
            buffer.append("[null]").newLine();
        }
        else {
            p_scheduledActiveStation.appendStructure(buffer);
        }
        buffer.outdent();
        buffer.append("Target Station").newLine();
        buffer.indent();
        if (p_targetStation == null) {
            buffer.append("[null]").newLine();
        }
        else {
            p_targetStation.appendStructure(buffer);
        }
        buffer.outdent();
        buffer.outdent();
    }

    /**
     * Method dumpStructure.
     * 
     * @return String
     */
    @Override
    public String dumpStructure() {
        // Sized for large dumps.
        IndentedStringBuffer buf = new IndentedStringBuffer(50000);
        appendStructure(buf);
        return buf.toString();
    }

    /** Checks if the station's OE code is reported as in use. */
    public boolean isStationsOEInUse() {

        // A prefix match also finds the suffixed codes that validateOE adds.
        Iterator i = this.getStationActionMessages().iterator();
        while (i.hasNext()) {
            StationActionMsg stnActionMsg = (StationActionMsg) i.next();
            String sysMsgCode = stnActionMsg.getCode();
            if (sysMsgCode.startsWith("VLD_OEUSED")) {
                return true;
            }
        }

        return false;

    }

    /**
     * @return boolean*/
    public boolean isSuspendValidation() {
        return suspendValidation;
    }

    /**
     * @param b*/
    public void setSuspendValidation(boolean b) {
        // Setting true makes later validate calls only mark themselves dirty.
        suspendValidation = b;
    }

    /** Returns the feature actions that meet the filter.
     * @param filter
     * @return Collection*/
    public synchronized Collection getFeatureActions(Filter filter) {
        // The filter sees the sorted feature actions.
        Collection ftActions = new ArrayList();
        Iterator i = this.getFeatureActions().iterator();

        while (i.hasNext()) {
            FeatureAction action = (FeatureAction) i.next();

            if (filter.meetsCriteria(action)) {
                ftActions.add(action);
            }
        }
        return ftActions;
    }

    private String getServiceSummary() {
        return "DN=" + getDirectoryNumber() + " Switch=" + getSwitchID();
    }

    private String getServiceDefinitionLink() {
        return String.valueOf(this.stationSID);
    }

    // Provide access to the service action of a processed, non-keep station action
    public ServiceAction getServiceAction() {
        // Keep and unprocessed actions give null. The name hint is the station description, or the
        // SIP_URI when set. Deactivates carry only the definition link; other types also carry
        // customer and summary.
        if (isKeep() || !isProcessed()) {
            return null;
        }

        String nameHint = this.getStationDescription();
        {
            // use SIP_URI as name hint if present
            FeatureMember fm = findFeatureMember("SIP_DATA");
            if (fm != null) {
                String name = fm.getPropertyValue("SIP_URI");
                if (!StringUtil.isEmpty(name)) {
                    nameHint = name;
                }
            }
        }

        ServiceAction serviceAction = null;

        switch (this.getActionTypeCode()) {
        case 0:
            serviceAction = ServiceAction.createActivate(getPkCustomer(), new Integer(3), "VOICE", this.getServiceDefinitionLink(), this
                    .getServiceSummary(), nameHint);
            break;
        case 1:
            serviceAction = ServiceAction.createModify(getPkCustomer(), new Integer(3), "VOICE", this.getServiceDefinitionLink(), this.getServiceDefinitionLink(), this
                    .getServiceSummary(), nameHint);
            break;
        case 2:
            serviceAction = ServiceAction.createDeactivate(new Integer(3), "VOICE", this.getServiceDefinitionLink());
            break;
        case 3:
            serviceAction = ServiceAction.createKeep(getPkCustomer(), new Integer(3), "VOICE", this.getServiceDefinitionLink(), this
                    .getServiceSummary());
            break;
        default:
            throw new IllegalStateException();
        }

        // extract property changes from activated or modified feature actions into the service action
        Iterator i = getFeatureActions().iterator();
        while (i.hasNext()) {
            FeatureAction fa = (FeatureAction) i.next();
            // Only activated or modified, non-keep feature actions add properties.
            if (fa.isKeep() || !(fa.isActivate() || fa.isModify())) {
                continue;
            }
            // On C15, a DN or MADN with a SIP user ID adds SIP_DATA when the password is not empty
            // and not the literal "******".
            if (getSwitchTypeCode().equals("C15") && ("DN".equals(fa.getFeatureCode()) || "MADN".equals(fa.getFeatureCode()))) {
                String userid = fa.getFeatureMember().getPropertyValue("SIP_USERID");
                if (userid != null) {
                    String pw = fa.getFeatureMember().getPropertyValue("SIP_PASSWORD");
                    HashMap map = new HashMap();
                    map.put("USERID", userid);
                    map.put("PASSWORD", pw);
                    if (!StringUtil.isEmpty(pw) && !pw.equals("******")) {
                        serviceAction.addProperty("SIP_DATA", map);
                    }
                }
            }
            // SIP_DATA adds its URI and password under the same rule, and an SIP_PMC entry when a
            // PMC password is set.
            if ("SIP_DATA".equals(fa.getFeatureCode())) {
                HashMap map = new HashMap();
                map.put("USERID", fa.getFeatureMember().getPropertyValue("SIP_URI"));
                String pw = fa.getFeatureMember().getPropertyValue("SIP_PASSWD");
                map.put("PASSWORD", pw);
                if (!StringUtil.isEmpty(pw) && !pw.equals("******")) {
                    serviceAction.addProperty("SIP_DATA", map);
                }

                if (!StringUtil.isEmpty(fa.getFeatureMember().getPropertyValue("SIP_PMC_PASSWD"))) {
                    map = new HashMap();
                    map.put("USERID", fa.getFeatureMember().getPropertyValue("SIP_URI"));
                    pw = fa.getFeatureMember().getPropertyValue("SIP_PMC_PASSWD");
                    map.put("SIP_PMC_PASSWD", pw);
                    if (!StringUtil.isEmpty(pw) && !pw.equals("******")) {
                        serviceAction.addProperty("SIP_PMC", map);
                    }

                }

            }
            else if ("VOICEMAIL".equals(fa.getFeatureCode())) {
                HashMap map = new HashMap();
                map.put("USERID", fa.getFeatureMember().getPropertyValue("WebLogin"));
                map.put("PASSWORD", fa.getFeatureMember().getPropertyValue("WebPassword"));
                map.put("PIN", fa.getFeatureMember().getPropertyValue("SecretCode"));
                serviceAction.addProperty("VOICEMAIL", map);
            }
            else if ("USERID".equals(fa.getFeatureCode())) {
                // USERID and PASSWD share one USERID map, whichever comes first creates it.
                HashMap map = (HashMap) serviceAction.getProperty("USERID");
                if (map == null) {
                    map = new HashMap();
                    serviceAction.addProperty("USERID", map);
                }
                map.put("USERID", fa.getFeatureMember().getPropertyValue("USERNAME"));
            }
            else if ("PASSWD".equals(fa.getFeatureCode())) {
                HashMap map = (HashMap) serviceAction.getProperty("USERID");
                if (map == null) {
                    map = new HashMap();
                    serviceAction.addProperty("USERID", map);
                }
                map.put("PASSWORD", fa.getFeatureMember().getPropertyValue("PASSWORD"));
            }
        }

        serviceAction.addProperty("SUBSCRIBER_SID", getSubscriberSID());

        return serviceAction;
    }

    public void setServiceOrderProcessor(ServiceOrderProcessor sop) {
        getOrder().setServiceOrderProcessor(sop);
    }

    public ServiceOrderProcessor getServiceOrderProcessor() {
        return getOrder().getServiceOrderProcessor();
    }

    /**
     * Returns true if the station is virtual.
     * 
     * @return
     */
    public boolean isVirtual() {
        return getAvailableStation().isVirtual();
    }

    /**
     * @return Returns the isCopy.
     */
    public boolean isCopy() {
        return getAvailableStation().isCopy;
    }

    /**
     * @param copy Sets the isCopy flag
     */
    public boolean setCopy(boolean copy) {
        return (getAvailableStation().isCopy = copy);
    }

    /**
     * Indicates if this station was started from a template.
     */
    public boolean isFromTemplate() {
        return getAvailableStation().isFromTemplate;
    }

    /**
     * @param fromTemplate Sets the isFromTemplate.
     */
    public boolean setIsFromTemplate(boolean fromTemplate) {
        return (getAvailableStation().isFromTemplate = fromTemplate);
    }

    /**
     * @param pkgSid VoiceFeaturePackage sid to be used for setting the voiceFeaturePackage for this Station
     * @return boolean - if true, then this sid is applied, otherwise, the sid applied was over the package QTY alloted.
     */
    public boolean setVoiceFeaturePackageSid(Integer pkgSid) {
        // On a change the station stores the SID and reports whether it stays under the package
        // quantity; validation and the event follow. Returns false only for a change over the
        // limit.
        Integer oldPkgSid = getAvailableStation().getVoiceFeaturePackageSid();
        if (didItChange(oldPkgSid, pkgSid)) {
            boolean underLimit = getAvailableStation().setVoiceFeaturePackageSid(pkgSid);
            validate();
            firePropertyChange("station.featurePackage", oldPkgSid, pkgSid);
            // we changed the SID, but it was over the pkg QTY
            if (!underLimit) {
                return false;
            }
        }
        return true;
    }

    /**
     * Return true if the voice feature pkg changed in this station action.
     * 
     * @return
     */
    public boolean didVFPChange() {
        // For an activate the old SID is null, so any package counts as a change.
        if (this.isActivate() || this.isModify()) {
            Station origStation = this.getScheduledActiveStation();
            Station newStation = this.getAvailableStation();

            Integer oldPkgSid = null;
            if (origStation != null) {
                oldPkgSid = origStation.getVoiceFeaturePackageSid();
            }
            Integer newPkgSid = newStation.getVoiceFeaturePackageSid();
            if (didItChange(oldPkgSid, newPkgSid)) {
                Log.debug("Detected VoiceFeaturePackage change for Station sid: " + getStationSID());
                return true;
            }
        }

        return false;
    }

    /**
     * Method getVoiceFeaturePackageSid.
     * 
     * @return Integer
     */
    public Integer getVoiceFeaturePackageSid() {
        return getAvailableStation().getVoiceFeaturePackageSid();
    }

    /**
     * Gets the original voice feature package SID.
     * 
     * @return the original voice feature package SID
     */
    public Integer getOriginalVoiceFeaturePackageSid() {
        if (getScheduledActiveStation() != null) {
            Integer pkgSid = getScheduledActiveStation().getVoiceFeaturePackageSid();
            return pkgSid;
        }

        return null;
    }

    /**
     * Method getVoiceFeaturePackage.
     * 
     * @return VoiceFeaturePackage
     */
    public VoiceFeaturePackage getVoiceFeaturePackage() {
        return getAvailableStation().getVoiceFeaturePackage();
    }

    public void clearVoiceFeaturePackage() {

        getAvailableStation().clearVoiceFeaturePackage();

    }

    /**
     * Gets the pk customer resource profile.
     * 
     * @return the pk customer resource profile
     */
    public Integer getPkCustomerResourceProfile() {
        return getAvailableStation().getPkCustomerResourceProfile();
    }

    /**
     * Sets the pk customer resource profile, validates and applies it to the order's group actions without one.
     * 
     * @param pkCustomerResourceProfile the new pk customer resource profile
     */
    public boolean setPkCustomerResourceProfile(Integer pkCustomerResourceProfile) {

        // The profile is stored when it differs from the before-station's or the target's, or when
        // it is null; the event uses "" as the old value when none existed.
        Station origStation = this.getScheduledActiveStation();

        Integer oldPkCustResourceProfile = null;
        if (origStation != null) {

            oldPkCustResourceProfile = origStation.getPkCustomerResourceProfile();
        }

        if (didItChange(oldPkCustResourceProfile, pkCustomerResourceProfile) || pkCustomerResourceProfile == null
                || (this.getTargetStation().getPkCustomerResourceProfile() == null && pkCustomerResourceProfile != null)
                || (this.getTargetStation().getPkCustomerResourceProfile() != null && this.getTargetStation()
                        .getPkCustomerResourceProfile().intValue() != pkCustomerResourceProfile.intValue())) {

            this.getAvailableStation().setPkCustomerResourceProfile(pkCustomerResourceProfile);
            if (oldPkCustResourceProfile == null) {
                firePropertyChange("station.customerResourceProfile", "", pkCustomerResourceProfile);
            }
            else {
                firePropertyChange("station.customerResourceProfile", oldPkCustResourceProfile, pkCustomerResourceProfile);
            }
        }

        // Validation always runs, and the order's group actions whose source group has no profile
        // take this one. Always returns true.
        validate();

        Order order = this.getAvailableStation().getOrder();
        if (order != null) {
            BOCollection gas = order.getGroupActions();

            if (gas != null) {
                for (int i = 0; i < gas.size(); i++) {
                    GroupAction ga = (GroupAction) gas.get(i);
                    if (ga.getSourceGroup() != null && ga.getSourceGroup().getPkCustomerResourceProfile() == null) {
                        ga.setPkCustomerResourceProfile(pkCustomerResourceProfile);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Handle EWSD specific DN features
     * 
     * @param modelCode
     */
    private void handleEwsdDNFeatures(String modelCode) {

        // All DN features are removed first, then one DN is added: on key 0 for ANALOG, in any
        // case, and on key 1 otherwise.
        int keyNumber = 0;

        try {
            deactivateAllDNFeatures();

        }
        catch (ConcurrentModificationException e) {
        }

        if (modelCode.equalsIgnoreCase("ANALOG")) {
            keyNumber = 0;
        }
        else {
            keyNumber = 1;
        }
        activate(keyNumber, "DN", null);
    }

    public String getLEN() {
        return LEN;
    }

    public void setLEN(String len) {
        LEN = len;
    }

    /**
     * The first key carrying the feature, otherwise key 0 for SAFARI and key 1 for every other
     * switch.
     */
    public int fetchKey(String featureCode) {
        int keys;
        List kList = findKeys(featureCode);
        if (kList == null || kList.size() <= 0) {
            if (getSwitchTypeCode().equals("DMS100")) {
                keys = 1;
            }
            else if (getSwitchTypeCode().equals("SAFARI")) {
                keys = 0;
            }
            else {
                keys = 1;
            }
        }
        else {
            keys = ((Key) kList.toArray()[0]).keyNumber;
        }
        return keys;
    }

    public int isRes() {
        return getAvailableStation().isRes();
    }

    public void generateMissingValues() throws PropertyTypeException {

        // SIP_DATA's client type and package take the customer defaults when empty, or when the
        // client type is "Default"; an invalid package is only logged.
        Customer cust = AdminManager.getAdminManager().getCustomer(getPkCustomer());
        FeatureMember fm = findFeatureMember("SIP_DATA");

        if (fm != null && (StringUtil.isEmpty(fm.getPropertyValue("SIP_CLIENT_TYPE")) || "Default".equalsIgnoreCase(fm
                .getPropertyValue("SIP_CLIENT_TYPE")))) {
            // default value defined at customer level use it here
            String sct = cust.getPropertyValue("DEFAULT_SIP_CLIENT_TYPE");

            if (!StringUtil.isEmpty(sct)) {
                fm.setPropertyValue("SIP_CLIENT_TYPE", sct);
            }
        }

        if (fm != null && fm.hasProperty("SIP_PACKAGE") && StringUtil.isEmpty(fm.getPropertyValue("SIP_PACKAGE"))) {
            // default value defined at customer level use it here
            String sp = cust.getPropertyValue("DEFAULT_SIP_PACKAGE");
            try {
                fm.setPropertyValue("SIP_PACKAGE", sp);
            }
            catch (PropertyTypeException pte) {
                Log.error(pte, "Invalid value for SIP_PACKAGE: " + sp);
            }
        }
        if (fm != null && (StringUtil.isEmpty(fm.getPropertyValue("SIP_PASSWD")) || "******".equals(fm
                .getPropertyValue("SIP_PASSWD")))) {
            // An empty or masked SIP password is generated, unless the context marks the request
            // as coming from the web UI.
            String isCreateReqFromWUI = (String) getFromContextMap("CREATE_REQ_FROM_WUI");
            if (isCreateReqFromWUI == null || !isCreateReqFromWUI.equals("true")) {
                // generate a random value for the password
                String pw = "";
                try {
                    pw = OPIManager.getService().generateRandomA2UserPassword(fm.getPkSwitch(), strata.util.StringUtil
                            .getDomain(fm.getPropertyValue("SIP_URI")));
                    fm.setPropertyValue("SIP_PASSWD", pw);
                }
                catch (PasswordException e) {
                    Log.error(e, "Error retrieving random A2 User Password");
                }

            }
        }
        // generate a password when the PASSWD feature has none, or add PASSWD when only USERID is present
        boolean foundUSERID = false;
        fm = findFeatureMember("USERID");
        if (fm != null) {
            foundUSERID = true;
        }

        // A PASSWD feature missing either value gets one random 8-character password for both; a
        // station with USERID but no PASSWD gets PASSWD activated on key 1 with such a password.
        fm = findFeatureMember("PASSWD");
        if (fm != null && (StringUtil.isEmpty(fm.getPropertyValue("PASSWORD")) || StringUtil.isEmpty(fm
                .getPropertyValue("CONFIRM_PASSWORD")))) {

            String pw = strata.common.service.password.PasswordUtil.getRandomPassword(8, true, false);
            fm.setPropertyValue("PASSWORD", pw);
            fm.setPropertyValue("CONFIRM_PASSWORD", pw);
        }
        else if (fm == null && foundUSERID) {
            String pw = strata.common.service.password.PasswordUtil.getRandomPassword(8, true, false);
            this.activate(1, "PASSWD", new String[]
            {"PASSWORD=" + pw, "CONFIRM_PASSWORD=" + pw});
        }
    }

    public String getTemplateDescription() {
        return getAvailableStation().getTemplateDescription();
    }

    public String getTemplateDescriptionStrict(String localeStr) {
        return getAvailableStation().getTemplateDescriptionStrict(localeStr);
    }

    public String getTemplateName() {
        return getAvailableStation().getTemplateName();
    }

    public String getTemplateNameStrict(String localeStr) {
        return getAvailableStation().getTemplateNameStrict(localeStr);
    }

    public void setTemplateName(String localeString, String name) {
        getAvailableStation().setTemplateName(localeString, name);
    }

    public void setTemplateDescription(String localeString, String desc) {
        getAvailableStation().setTemplateDescription(localeString, desc);
    }

    /**
     * @return Returns the loadTui.
     */
    public boolean isLoadTui() {
        return loadTui;
    }

    /**
     * @param loadTui The loadTui to set.
     */
    public void setLoadTui(boolean loadTui) {
        this.loadTui = loadTui;
    }

    public boolean isSIPFeaturesEnabled() {
        // Only DMS100 stations with DPL on key 1 qualify, on a generic not before CVM14
        // (international or domestic) and with ENABLE_SIP_SERVICES set.
        if ("DMS100".equals(getSwitchTypeCode()) && findFeatureMember(1, "DPL") != null) {
            SwitchSummary swsum = SwitchManager.getSwitchManager().getSwitchSummary(getPkSwitch());
            String swGeneric = swsum.getSwitchGeneric();
            DMSSwitchType swType = (DMSSwitchType) swsum.getSwitchType();
            boolean isI18n = DMSSwitchType.isInternationalGeneric(swGeneric);
            if (((!isI18n && !DMSSwitchType.isPreCVM14(swGeneric)) || (isI18n && !DMSSwitchType.isPreICVM14(swGeneric)))
                    && DBUtil.getBoolean(swsum.getProperty("ENABLE_SIP_SERVICES"))) {

                return true;
            }
        }
        return false;
    }

    public boolean needsUpdate() {
        return getAvailableStation().needsUpdate();
    }

    public HuntingFeature getHuntingFeature(int keyNumber)

    {
        // Only DMS100 stations report hunting.
        if (this.getSwitchTypeCode().equals("DMS100")) {
            return getDMS100HuntingFeature(keyNumber);
        }
        else {
            return null;
        }
    }

    /**
     * The first of DLH, DNH, MDN, MLH found on the key decides; PILOT (PRIMARY for MDN) equal to Y
     * gives PILOT, anything else MEMBER.
     */
    private HuntingFeature getDMS100HuntingFeature(int keyNumber) {
        FeatureMember fm = this.findFeatureMember(keyNumber, "DLH");
        if (fm == null) {
            fm = this.findFeatureMember(keyNumber, "DNH");
            if (fm == null) {
                fm = this.findFeatureMember(keyNumber, "MDN");
                if (fm == null) {
                    fm = this.findFeatureMember(keyNumber, "MLH");
                    if (fm == null) {
                        return null;
                    }

                }

            }
        }

        String huntFeatureCode = fm.getFeatureCode();

        if (huntFeatureCode.equals("DLH") || huntFeatureCode.equals("DNH") || huntFeatureCode
                .equals("MLH")) {
            if (fm.getPropertyValue("PILOT").equals("Y")) {
                return new HuntingFeature(HuntingFeature.HuntFeatureCode.valueOf(huntFeatureCode), HuntingFeature.HuntType.valueOf("PILOT"));
            }
            else {
                return new HuntingFeature(HuntingFeature.HuntFeatureCode.valueOf(huntFeatureCode), HuntingFeature.HuntType.valueOf("MEMBER"));
            }
        }
        else if (huntFeatureCode.equals("MDN")) {
            if (fm.getPropertyValue("PRIMARY").equals("Y")) {
                return new HuntingFeature(HuntingFeature.HuntFeatureCode.valueOf(huntFeatureCode), HuntingFeature.HuntType.valueOf("PILOT"));
            }
            else {
                return new HuntingFeature(HuntingFeature.HuntFeatureCode.valueOf(huntFeatureCode), HuntingFeature.HuntType.valueOf("MEMBER"));
            }
        }
        else {
            return null;
        }
    }

    public BOCollection getSIPDeviceActions() {
        return getOrder().getSIPDeviceActions(this.getAvailableStation().subscriberSID, this);
    }

    /**
     * The order is made to hold a device action for the relation; the relation is linked to both
     * the device and the station, E911 is enabled for the device and the device action is
     * validated.
     */
    public void addSIPDeviceRegistration(SIPDeviceRelation relation) {
        Station availableStation = getAvailableStation();
        SIPDeviceAction sipDeviceAction = getOrder().ensureLoaded(relation);
        SIPDeviceInstance sipDeviceInstance = sipDeviceAction.getTargetSIPDevice();

        relation.setSubscriberName(availableStation.getAddress().getSubscriberName());
        sipDeviceInstance.add(relation);
        availableStation.addSIPDeviceRegistration(relation);

        availableStation.enableE911FeatureForDevice(sipDeviceInstance);

        sipDeviceAction.validate();

    }

    public void removeSIPDeviceRegistration(SIPDeviceRelation relation) {
        // Unlinks the relation from the station and the device, then revalidates the device
        // action.
        SIPDeviceAction action = getOrder().ensureLoaded(relation);
        getAvailableStation().removeSIPDeviceRegistration(relation);
        action.getTargetSIPDevice().remove(relation);
        action.validate();

    }

    /**
     * With preloading, each registration's device action is loaded into the order.
     */
    public BOCollection getSipDeviceRegistrations(boolean preloadAction) {
        BOCollection c = getAvailableStation().getSipDeviceRegistrations();

        // optionally load the sip device actions of the registrations
        for (Iterator iterator = c.iterator(); iterator.hasNext();) {
            SIPDeviceRelation relation = (SIPDeviceRelation) iterator.next();
            if (preloadAction) {
                getOrder().ensureLoaded(relation);
            }
        }
        return c;
    }

    public Integer getSubscriberSID() {
        return getAvailableStation().getSubscriberSID();
    }

    /**
     * A2 non-template, non-deactivate actions outside switch synch need an address with both
     * names; any address must have both names or neither. Example: only a first name gives the
     * message on any switch.
     */
    private void validateAddress() {
        // A2 stations need both names (except templates, switch synch orders and deactivates); otherwise the names must be both set or both empty
        if ((!this.isTemplate()) && (this.order == null || !this.order.isSwitchSynchOrder()) && !isDeactivate() && ("A2"
                .equals(this.getSwitchTypeCode()))
                && (getAddress() == null || !this.bothFirstNameAndLastNameNotEmpty())
                || (getAddress() != null && !this.bothFirstNameAndLastNameNotEmpty() && !this.bothFirstNameAndLastNameEmpty())) {
            this.add(new StationActionMsg("RQD_ADDRESS_NAME"));
        }
        // A modify of a persistent address needs names unless the station type is RES.
        if ((getAddress() != null && getAddress().isPersistent()) && isModify()) {
            if (!"RES".equals(getStationTypeCode()) && this.bothFirstNameAndLastNameEmpty()) {
                this.add(new StationActionMsg("VLD_SUB_ADDRESS_INCOMP"));
            }
        }

    }

    private boolean bothFirstNameAndLastNameNotEmpty() {
        return StringUtil.isNotEmpty(this.getAddress().getFirstName()) && StringUtil.isNotEmpty(this.getAddress().getLastName());
    }

    private boolean bothFirstNameAndLastNameEmpty() {
        return (StringUtil.isEmpty(this.getAddress().getFirstName())) && (StringUtil.isEmpty(this.getAddress().getLastName()));
    }

    /**
     * The switch type, station type and model must match one of the service provider's models.
     */
    private void validateServiceProviderSupportStationType(Integer serviceProviderID) {

        Collection spStModels = AdminManager.getAdminManager().getServiceProviderStationModels(serviceProviderID);
        boolean found = false;
        Iterator i = spStModels.iterator();
        while (i.hasNext()) {
            ServiceProviderStationModel spst = (ServiceProviderStationModel) i.next();
            if (this.getSwitchTypeCode().equals(spst.getSwitchType())
                    && this.getStationTypeCode().equals(spst.getStationTypeCode())
                    && this.getStationModelCode().equals(spst.getModelCode())) {
                found = true;
                break;
            }
        }
        if (!found) {
            this.add(new StationActionMsg("ST_MODEL_NOT_VALID_FOR_SP"));
        }
    }

    /**
     * When the customer has feature packages enabled, a package is required.
     */
    private void validateFeaturePackage(CustomerSummary customerSummary) {
        if (customerSummary.getCentrexCustomerParameters().isFeaturePackagesEnabled() && this.getVoiceFeaturePackageSid() == null) {
            this.add(new StationActionMsg("VLD_FT_PKG"));
        }
    }

    /**
     * When resource profiles are enabled, a profile is required and the message is announced as a
     * model change.
     */
    private void validateCustomerResourceProfile(CustomerSummary customerSummary) {
        if (customerSummary.isCustomerResourceProfilesEnabled()) {
            if (this.getPkCustomerResourceProfile() == null) {
                this.add(new StationActionMsg("VLD_CRP", new String[]
                {" Type: Station"}));
                fireModelChange("stationAction.messageAdded");
            }
        }
    }

    /**
     * On DMS100 each key's features are counted without SIP-category, DN and SIP_DATA members.
     * Example: a maximum of 6 with 9 members, DN and SIP_DATA among them, counts 7 and adds
     * STATION_KEY_SIZE.
     */
    private void validateMaximumFeature() {
        if (this.getSwitchTypeCode().equals("DMS100")) {
            // for DMS: the number of features on a station key must not exceed the switch maximum
            int maxOption = getMaxFeateure();
            Collection<Key> stationKeys = this.getTargetStation().getStationKeys();
            for (Key k : stationKeys) {
                if (k.getFeatureMembers().size() <= maxOption) {
                    continue;
                }
                // SIP category, DN and SIP_DATA features are not counted
                int numOfUnconsideredFeatures = (int) k.getFeatureMembers().stream().filter(fm -> (((FeatureMember) fm).getFeatureCategory() != null
                        && ((FeatureMember) fm).getFeatureCategory().equals("SIP"))
                        || ((FeatureMember) fm).getFeatureCode().equals("DN")
                        || ((FeatureMember) fm).getFeatureCode().equals("SIP_DATA")).count();
                if (k.getFeatureMembers().size() - numOfUnconsideredFeatures > maxOption) {
                    int keyNum = k.keyNumber;
                    this.add(new StationActionMsg("STATION_KEY_SIZE", new String[]
                    {Integer.toString(keyNum), Integer.toString(maxOption)}));
                    fireModelChange("stationAction.messageAdded");
                }
            }

        }
    }

    /**
     * A failed lookup is logged and yields 0.
     */
    private int getMaxFeateure() {
        int maxFeature = 0;
        try {
            maxFeature = this.getSwitchSummary().getSwitchMaxOption();
        }
        catch (Exception e) {
            Log.error(e);
        }
        return maxFeature;
    }
}
