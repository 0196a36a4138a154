/*
 * Builds station orders from queues of action requests, and runs them for the StationAdmin service
 * and its web-service calls. A static synchronized set records which order SIDs are open in an
 * editor: openOrder adds an SID, and closeOrder, storeAndCloseOrder and a successful discard
 * remove it. Scheduling stores the order, then adds a Scheduler entry whose ORDER_SID parameter
 * lets ExecuteScheduledOrder read the order back and execute it. For new or disconnected stations,
 * the web-service methods first create and validate an order, then executeAndWait blocks until the
 * order ends, so those calls return only after execution.
 */
package strata.common.service.sa;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import strata.common.bo.Action;
import strata.common.bo.BO;
import strata.common.bo.BOException;
import strata.common.bo.FeatureMember;
import strata.common.bo.GroupAction;
import strata.common.bo.GroupMember;
import strata.common.bo.GroupMemberAction;
import strata.common.bo.Key;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.Order;
import strata.common.bo.OrderBOKey;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.StationBOKey;
import strata.common.bo.SwitchSummary;
import strata.common.db.DBUtil;
import strata.common.service.NullStatusListener;
import strata.common.service.SimpleChainedWaitListener;
import strata.common.service.StrataClient;
import strata.common.service.addressbook.SubscriberAddress;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.sqlsource.CustomSQLQuery;
import strata.common.service.sqlsource.SQLDataSource;
import strata.common.service.time.ActionEntry;
import strata.common.service.time.Scheduler;
import strata.common.service.time.TimeManager;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.sa.StationUtil;
import strata.sa.TemplateInstantiationDescriptor;
import strata.util.InflaterDeflater;
import strata.util.StringUtil;
import strata.util.ParamSet;
import strata.ws.c3cAdmin.VoiceServiceInfo;
import strata.ws.common.StrataWSException;

/**
 * Creates, opens, schedules and discards the station orders of the StationAdmin service.
 * Order components are built from action requests; a scheduled order is executed at its
 * processing date by an entry of the Scheduler.
 */
public class StationOrderManager {

    /** SIDs of the orders that are open in an editor. */
    private static Set openOrders = Collections.synchronizedSet(new HashSet());

    /** Parameter of a scheduled order's Scheduler entry. */
    static final String ORDER_SID = "ORDER_SID";

    public StationOrderManager() {
    }

    /**
     * Performs each queued action request; a request may queue further requests.
     */
    public OrderComponents getOrderComponents(OrderComponentRequest request) throws OrderException {
        // Components accumulate over every request in queue order. performRequest gets the queue
        // itself, so requests it appends are performed in this same pass. An empty request yields
        // empty components.
        OrderComponents components = new OrderComponents();
        while (!request.queueEmpty()) {
            ActionRequest actionRequest = request.removeFirst();
            actionRequest.performRequest(request, components);
        }
        return components;
    }

    public Order createOrder(OrderComponentRequest request) throws OrderException {
        // Validation runs once all components are built, so checks spanning several actions see
        // every action the queue produced.
        Order order = new Order(getOrderComponents(request));
        order.validate();
        return order;
    }

    public byte[] createOrderDeflated(OrderComponentRequest request) throws OrderException {
        // Returns the validated order as compressed bytes, via InflaterDeflater.
        return new InflaterDeflater().deflate(createOrder(request));
    }

    public Order openOrder(int orderSID) throws NoSuchBOException, BOException, OrderException, OrderAccessException {
        // The read comes first, so an SID with no order throws before it is marked open. The set
        // ignores duplicates: opening an order twice leaves one entry, and a single close removes
        // it.
        Order order = (Order) BO.read(new OrderBOKey(orderSID));
        openOrders.add(Integer.valueOf(orderSID));
        return order;
    }

    public void closeOrder(int orderSID) {
        // Removing an SID that is not open does nothing.
        openOrders.remove(Integer.valueOf(orderSID));
    }

    public void storeAndCloseOrder(Order order) throws BOException {
        // The store runs before the close, so if store throws, the order stays marked open.
        order.store();
        closeOrder(order.getSID());
    }

    /**
     * Deletes orders that have not been processed, with their unprocessed actions.
     */
    public void discardOrder(int[] orderSIDs) throws OrderAccessException {
        // The SIDs are handled in array order. The first failure ends the loop, so earlier orders
        // stay discarded and later ones stay untouched.
        for (int i = 0; i < orderSIDs.length; i++) {
            try {
                Order order = (Order) BO.read(new OrderBOKey(orderSIDs[i]));
                // An order already processed is refused with the ORD_DISC system message, which
                // reaches the caller through the first catch below.
                if (order.getProcessingState() == Action.PROCESSED) {
                    throw new OrderAccessException(new strata.common.bo.SystemMessage("ORD_DISC"));
                }
                if (order.isScheduled()) {
                    // The Scheduler entry is removed first, so the Scheduler cannot run an order
                    // that is being deleted.
                    cancelSchedule(order.getScheduleSID());
                }
                // the group version an undone group action leaves in force takes the feature member of each
                // member's station version the order put in force (its discard keeps that version)
                for (Iterator g = order.getGroupActions().iterator(); g.hasNext();) {
                    GroupAction groupAction = (GroupAction) g.next();
                    if (groupAction.getProcessingState() == Action.PROCESSED) {
                        // Processed group actions keep their members as they are; only unprocessed
                        // ones are repointed.
                        continue;
                    }
                    for (Iterator m = groupAction.getMemberActions().iterator(); m.hasNext();) {
                        GroupMemberAction memberAction = (GroupMemberAction) m.next();
                        GroupMember source = memberAction.getSourceGroupMember();
                        FeatureMember target = memberAction.getTargetGroupMember() == null ? null
                            : memberAction.getTargetGroupMember().getFeatureMember();
                        // A member is repointed only when it has a source, has a target feature
                        // member, and the target's station has status code 1. For example, a
                        // member action with no target group member leaves its source member as
                        // stored.
                        if (source != null && target != null && target.getStation().getStatusCode() == 1) {
                            // Both the object reference and the SID are set, so the in-memory
                            // member and the stored row agree. setIsModified makes the following
                            // store write the change.
                            source.p_featureMember = target;
                            source.featureMemberSID = target.getSID();
                            source.setIsModified(true);
                            source.store();
                        }
                    }
                }
                // finalizeIt and delete run before the single store, so the stored state reflects
                // both.
                order.finalizeIt();
                order.delete();
                order.store();
                // The order is closed only after it is stored; a failure before this point leaves
                // it marked open.
                closeOrder(orderSIDs[i]);
            } catch (OrderAccessException e) {
                throw e;
            } catch (Exception e) {
                Log.error(e, "Error discarding order " + orderSIDs[i]);
                throw new OrderAccessException("ORD_DISC");
            }
        }
    }

    /**
     * Stores the order with an entry of the Scheduler that executes it at its processing date.
     */
    public void scheduleOrder(Order order) throws BOException {
        if (order.isScheduled()) {
            // Cancelling an existing entry first leaves at most one Scheduler entry per order.
            cancelSchedule(order.getScheduleSID());
        }
        order.setWasScheduled(true);
        // The order is stored before its SID is written into the entry's parameter.
        order.store();
        ParamSet params = new ParamSet();
        params.setParam(ORDER_SID, String.valueOf(order.getSID()));
        Date when = order.getProcessingDate();
        // A null processing date becomes the current time, so the entry is due at once. The
        // entry's description reads, for example, "Order 42".
        Integer scheduleSID = Scheduler.getSchedule().addActionEntry(ExecuteScheduledOrder.class, params,
            when == null ? new Date() : when, 0L, "Order " + order.getSID(), null);
        order.setScheduleSID(scheduleSID);
        // The second store saves the entry's SID, so a later unschedule, reschedule or discard can
        // remove that entry.
        order.store();
    }

    /**
     * Cancels any entry, clears both the schedule SID and the was-scheduled flag, stores the
     * order, and returns the same object.
     */
    public Order unscheduleOrder(Order order) throws BOException {
        if (order.isScheduled()) {
            cancelSchedule(order.getScheduleSID());
        }
        order.setScheduleSID(null);
        order.setWasScheduled(false);
        order.store();
        return order;
    }

    private static void cancelSchedule(Integer scheduleSID) throws BOException {
        // Every cancellation in this class goes through this call with the same flag.
        Scheduler.getSchedule().removeEntry(scheduleSID, false);
    }

    /**
     * Run by the Scheduler at a scheduled order's processing date: executes the stored order.
     */
    public static class ExecuteScheduledOrder implements ActionEntry.Action {
        public void execute(ParamSet params) throws Exception {
            // The parameter holds the SID as text, as scheduleOrder wrote it; for example "42"
            // reads order 42. Integer.parseInt throws NumberFormatException if the parameter is
            // missing or not a number.
            int orderSID = Integer.parseInt(params.getParam(ORDER_SID));
            Order order = (Order) BO.read(new OrderBOKey(orderSID));
            // The schedule SID is cleared because this entry is now running, so the order no
            // longer refers to it.
            order.setScheduleSID(null);
            // Execution goes through StationAdminManager with NULL_LISTENER, so nothing here
            // observes the progress or the outcome.
            StationAdminManager.instance().executeOrder(order, NullStatusListener.NULL_LISTENER);
        }
    }

    /**
     * Gets the StringSQLDataSource service on each call and sets the query on it. Any failure
     * there is logged and raised as IllegalStateException with the C3CE00861 message; otherwise
     * the rows are read through a RowDataStore.
     */
    private static RowDataStore rows(String qry) {
        SQLDataSource dataSource = null;
        try {
            dataSource = (SQLDataSource) StrataClient.getService("StringSQLDataSource");
            dataSource.setQuery(new CustomSQLQuery(qry));
        } catch (Exception e) {
            Log.error(e, "C3CE00861-Error searching for stations");
            throw new IllegalStateException("C3CE00861-Error searching for stations", e);
        }
        return new RowDataStore(dataSource);
    }

    /**
     * The row of one station as of the date: status, version, DN, end point, customer, switch
     * and unfinished order.
     */
    public RowDataStore queryStationBySID(Integer stationSID, Date lookupDate) {
        // A null date means the current time.
        return rows(StationQuery.getQueryStationBySID(stationSID, lookupDate == null ? new Date() : lookupDate));
    }

    /**
     * Station templates: SID, version, name in the locale (else the description) and description,
     * as the new-station dialog and the template look-ups by name read them.
     */
    public RowDataStore queryTemplates(Integer servProvFilter, Integer pkCustomer, String purchaseOrderID,
                                       Integer pkSwitch, String switchType, String setCategory,
                                       String localeStr, boolean isTemplateCustomer) {
        // Every column is cast to CHAR, so each row holds strings; createStationOrderFromTemplate
        // casts row[0] and row[2] to String. The name column takes the largest template name in
        // the locale, and NVL falls back to the description when there is none.
        StringBuffer qry = new StringBuffer("SELECT CAST(s.station_sid AS CHAR), CAST(s.station_version AS CHAR), ");
        qry.append(" NVL((SELECT MAX(d.name) FROM in_template_d d WHERE d.station_sid = s.station_sid ")
           .append(" AND d.pk_locale_code = ").append(DBUtil.q(localeStr)).append("), s.station_description), ")
           .append(" s.station_description FROM in_station s WHERE 1 = 1 ");
        // "WHERE 1 = 1" lets every filter, fixed or optional, start with AND.
        qry.append(" AND s.is_template = 'Y' AND s.status_code < 2 ");
        // Each non-null argument adds one filter, with its value quoted through DBUtil.q; a null
        // argument leaves that filter off.
        if (pkCustomer != null) {
            qry.append(" AND s.pk_customer = ").append(DBUtil.q(pkCustomer));
        }
        if (pkSwitch != null) {
            qry.append(" AND s.pk_switch = ").append(DBUtil.q(pkSwitch));
        }
        if (switchType != null) {
            qry.append(" AND s.switchtype = ").append(DBUtil.q(switchType));
        }
        if (setCategory != null) {
            qry.append(" AND EXISTS (SELECT 1 FROM in_st_type t WHERE t.station_type_code = s.station_type_code ")
               .append(" AND t.set_category = ").append(DBUtil.q(setCategory)).append(")");
        }
        if (servProvFilter != null) {
            qry.append(" AND s.pk_customer IN (SELECT c.pk_customer FROM ad_cust c WHERE c.service_provider_id = ")
               .append(DBUtil.q(servProvFilter)).append(")");
        }
        // Keeps only the highest version of each station SID, so each template appears once.
        qry.append(" AND s.station_version = (SELECT MAX(s2.station_version) FROM in_station s2 WHERE s2.station_sid = s.station_sid)");
        qry.append(" ORDER BY s.station_description");
        return rows(qry.toString());
    }

    /**
     * Executes an order and waits for its end; a failed order is reported as a web service error.
     */
    private void executeAndWait(Order order) throws StrataWSException {
        // An order that is not ready fails with its action and relayed messages, before any
        // execution starts.
        if (!order.isReady()) {
            throw new StrataWSException("WS_ORDER_VALIDATION_ERROR", order.getActionAndRelayedMessages());
        }
        SimpleChainedWaitListener listener = new SimpleChainedWaitListener();
        try {
            // The asynchronous execution is followed by a blocking wait, which makes this method
            // synchronous.
            order.getServiceOrderProcessor().executeAsynchronously(order, 0, listener);
            listener.waitForCompletion();
        } catch (Exception e) {
            Log.error(e, "Failed to execute order " + order.getSID());
            throw new StrataWSException("WS_ORDER_FAILED_ERROR", new String[] {String.valueOf(order.getSID())});
        }
        // Execution can end without an exception and still fail; the listener's result reports
        // that case as the same error.
        if (!listener.actionSucceeded()) {
            throw new StrataWSException("WS_ORDER_FAILED_ERROR", new String[] {String.valueOf(order.getSID())});
        }
    }

    /**
     * Deactivates the station that is in force now.
     */
    public void disconnectStation(Integer stationSID) throws StrataWSException {
        // The order targets the exact station version that is active now.
        int version = StationAdminDb.getInstance().getActiveStationVersion(stationSID);
        OrderComponentRequest request = new OrderComponentRequest();
        request.add(new StationActionRequest(2, new StationBOKey(stationSID.intValue(), version)));
        try {
            executeAndWait(createOrder(request));
        } catch (OrderException e) {
            Log.error(e, "disconnectStation: error creating order");
            throw new StrataWSException("WS_ORDER_CREATION_ERROR");
        }
    }

    public int createNewStation(VoiceServiceInfo vsi, String stationTemplate) throws StrataWSException {
        // Customer and folder come from the VoiceServiceInfo; no address is set.
        Order order = createStationOrderFromTemplate(vsi, stationTemplate, Integer.valueOf(vsi.getCustomerSID()),
            Integer.valueOf(vsi.getFolderSID()), null);
        executeAndWait(order);
        // The first station action's target station supplies the new SID. The template path has
        // already rejected an order without station actions.
        StationAction action = (StationAction) order.getStationActions().iterator().next();
        return action.getTargetStation().getStationSID();
    }

    /**
     * An order for the customer, dated now, as the new-station dialog starts one.
     */
    private static Order newStationOrder(Integer pkCust) {
        // The order is dated with the server's time, not the local clock.
        Order order = new Order();
        order.setPkCustomer(pkCust);
        order.setDescription("Voice service order");
        order.setProcessingDate(TimeManager.getServerTime());
        return order;
    }

    /**
     * An order activating one blank station of the VoiceServiceInfo's station type on the switch,
     * built as the new-station dialog builds it when no template is chosen.
     */
    public Order createNewStationOrder(VoiceServiceInfo vsi, Integer pkCust, Integer pkSwitch, Integer folderSID,
                                       SubscriberAddress address) throws StrataWSException {
        // All station fields are set before the station is duplicated into actions, so the
        // action's station carries them.
        Station station = new Station();
        station.setFromStEditor(true);
        station.setPkCustomer(pkCust);
        station.setPkSwitch(pkSwitch);
        // The station model is applied only when non-empty, and a subscriber SID of 0 means no
        // subscriber is set.
        if (!StringUtil.isEmpty(vsi.getStationModel())) {
            station.setStationTypeCode(vsi.getStationModel());
        }
        if (vsi.getSubscriberSID() != 0) {
            station.setSubscriberSID(Integer.valueOf(vsi.getSubscriberSID()));
        }
        station.setAddress(address);
        Order order = newStationOrder(pkCust);
        order.addStationActions(StationUtil.batchDuplicate(station, 1, 0));
        // The action at index 0 is the one built from the station above.
        StationAction action = (StationAction) order.getStationActions().get(0);
        // The folder is applied only when one is given; a null keeps the action's default.
        if (folderSID != null) {
            action.setUserFolderSID(folderSID);
        }
        // The VoiceServiceInfo values are applied without per-action validation, because the whole
        // order is validated next.
        applyVoiceServiceInfo(action, vsi);
        order.validate();
        return order;
    }

    public Order createNewStationOrder(VoiceServiceInfo vsi, Integer pkCust, Integer pkSwitch, Integer folderSID)
        throws StrataWSException {
        // Same as the five-argument form, with no address.
        return createNewStationOrder(vsi, pkCust, pkSwitch, folderSID, null);
    }

    /**
     * An order activating one station instantiated from the customer's station template of the
     * given name, on the VoiceServiceInfo's switch, as the new-station dialog instantiates it.
     */
    public Order createStationOrderFromTemplate(VoiceServiceInfo vsi, String template, Integer pkCust,
                                                Integer userFolderSID, SubscriberAddress address)
        throws StrataWSException {
        Integer templateSID = null;
        // Looks in the customer's templates, in the session locale, for a name equal to the
        // argument ignoring case; the first match in description order wins. For example, "basic"
        // matches a row named "Basic". Rows are numbered from 1, and a null name matches nothing.
        RowDataStore store = queryTemplates(null, pkCust, null, null, null, null,
            StrataClient.getSession().getLocale().toString(), false);
        try {
            for (int i = 1; i <= store.countRows() && templateSID == null; i++) {
                Object[] row = (Object[]) store.getRow(i);
                if (template != null && template.equalsIgnoreCase((String) row[2])) {
                    templateSID = Integer.valueOf((String) row[0]);
                }
            }
        } catch (java.io.IOException e) {
            Log.error(e, "createStationOrderFromTemplate: error reading the templates");
        }
        if (templateSID == null) {
            Log.error("createStationOrderFromTemplate: template " + template + " not found");
            throw new StrataWSException("WS_STATION_TEMPLATE_NOTFOUND");
        }
        return createStationOrderFromTemplate(vsi, templateSID.intValue(), pkCust, userFolderSID, address);
    }

    private Order createStationOrderFromTemplate(VoiceServiceInfo vsi, int templateSID, Integer pkCust,
                                                 Integer userFolderSID, SubscriberAddress address)
        throws StrataWSException {
        // The switch is looked up by the VoiceServiceInfo's switch ID; an unknown ID is reported
        // with that ID.
        SwitchSummary switchSummary = SwitchManager.getSwitchManager().getSwitchSummary(vsi.getSwitchID());
        if (switchSummary == null) {
            throw new StrataWSException("WS_SWITCH_NOT_FOUND", new String[] {vsi.getSwitchID()});
        }
        TemplateInstantiationDescriptor td = new TemplateInstantiationDescriptor(pkCust,
            switchSummary.getPkSwitch(), Integer.valueOf(templateSID), 1);
        td.setUserFolderSID(userFolderSID);
        // The VoiceServiceInfo's DN is passed to the descriptor as its PDN.
        td.setPdn(vsi.getDn());
        Order order = newStationOrder(pkCust);
        StationUtil.instantiateTemplatesInOrder(order, td);
        // Guards the get(0) below: an instantiation that produced no station action is reported as
        // a creation error.
        if (order.getStationActionCount() == 0) {
            throw new StrataWSException("WS_ORDER_CREATION_ERROR");
        }
        StationAction action = (StationAction) order.getStationActions().get(0);
        // The address is applied only when given, and the subscriber only when its SID is
        // non-zero.
        if (address != null) {
            action.setAddress(address);
        }
        if (vsi.getSubscriberSID() != 0) {
            action.getTargetStation().setSubscriberSID(Integer.valueOf(vsi.getSubscriberSID()));
        }
        applyVoiceServiceInfo(action, vsi);
        order.validate();
        return order;
    }

    public Order createStationOrderFromTemplate(VoiceServiceInfo vsi, String templateName, int templateSID,
                                                Integer pkCust, Integer userFolderSID) throws StrataWSException {
        // Delegates with no address; the instantiation uses only the template SID.
        return createStationOrderFromTemplate(vsi, templateSID, pkCust, userFolderSID, null);
    }

    /**
     * Puts the VoiceServiceInfo's DN, end point (LEN), description and location on the station
     * of the action; values the VoiceServiceInfo leaves empty are kept.
     */
    public void updateStationAction(StationAction stationAction, VoiceServiceInfo vsi) throws StrataWSException {
        applyVoiceServiceInfo(stationAction, vsi);
        // Only this action is validated, not the order that holds it.
        stationAction.validate();
    }

    /**
     * updateStationAction without the validation, for a new order that validates all its actions.
     */
    private void applyVoiceServiceInfo(StationAction stationAction, VoiceServiceInfo vsi) {
        Station station = stationAction.getTargetStation();
        // When a DN is given, it is written to the station, to the key that findStationKey(1)
        // returns, and to each DN feature member of that key, so all of them agree. A station
        // without that key gets only the station-level DN.
        if (!StringUtil.isEmpty(vsi.getDn())) {
            station.setDirectoryNumber(vsi.getDn());
            Key key = station.findStationKey(1);
            if (key != null) {
                key.setDirectoryNumber(vsi.getDn());
                for (Iterator i = key.getFeatureMembers().iterator(); i.hasNext();) {
                    FeatureMember member = (FeatureMember) i.next();
                    if ("DN".equals(member.getFeatureCode())) {
                        member.setDirectoryNumber(vsi.getDn());
                    }
                }
            }
        }
        if (!StringUtil.isEmpty(vsi.getEndpoint())) {
            // The end point is set as the action's OE, and only when non-empty.
            stationAction.setOE(vsi.getEndpoint());
        }
        // Description and location are checked for null, not for emptiness, so an empty string is
        // applied, unlike the DN and the end point.
        if (vsi.getDescription() != null) {
            station.setDescription(vsi.getDescription());
        }
        if (vsi.getLocation() != null) {
            stationAction.setStationLocation(vsi.getLocation());
        }
    }

    /**
     * Logs the messages of a failed service order.
     */
    public void handleServiceOrderFailure(OrderResult orderResult) throws StrataWSException {
        try {
            // The order is read again so its errors can be dumped. Any failure while reading is
            // only logged, so reporting a failure does not raise an error of its own.
            Order order = (Order) BO.read(new OrderBOKey(orderResult.getSID()));
            Log.error("Service order " + orderResult.getSID() + " failed: " + order.dumpErrors());
        } catch (Exception e) {
            Log.error(e, "Error reading failed order " + orderResult.getSID());
        }
    }
}
