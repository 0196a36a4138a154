/*
 * Provides a client-side facade over the remote "StationAdmin" service, looked up again through
 * StrataClient on every call, for orders, station and group actions, directory numbers, endpoint
 * allocation and order components. When StrataClient reports an internal connection, objects come
 * straight from the service; otherwise the deflated variant is called and the returned bytes are
 * rebuilt through one shared InflaterDeflater. One eager singleton registers a local handler for
 * the DN activity event, and that handler feeds changed numbers into dnChanged, which clears them
 * from any watched orders. Most failures are logged and turned into null, a default value, or an
 * unchecked exception.
 */
package strata.common.service.sa;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.WeakHashMap;

import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.FeatureMember;
import strata.common.bo.Group;
import strata.common.bo.GroupAction;
import strata.common.bo.GroupBOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.OE;
import strata.common.bo.Order;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.service.PrivilegeException;
import strata.common.service.RemoteStatusListener;
import strata.common.service.ServiceException;
import strata.common.service.StatusListener;
import strata.common.service.StrataClient;
import strata.common.service.event.ActionDef;
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.common.task.ObservableTask;
import strata.common.task.TaskManager;
import strata.pswitch.ResourceAllocationException;
import strata.subscriber.ServiceOrder;
import strata.subscriber.ServiceOrderProcessor;
import strata.subscriber.ServiceOrderResult;
import strata.subscriber.VoiceVerifyOrder;
import strata.util.InflaterDeflater;
import strata.util.JobID;
import strata.util.ParamSet;

public final class StationAdminManager implements ServiceOrderProcessor {
    /**
     * Holds the same text as the literal passed to registerLocalAction in registerDNEvent, so both
     * must change together.
     */
    public static final String DN_ACTIVITY_EVENT = "DNS_ACTIVITY_EVENT";
    /**
     * Built when the class loads, so the DN event handler is registered once before any caller
     * reaches instance().
     */
    private static StationAdminManager instance = new StationAdminManager();
    /**
     * Shared by every inflate and deflate call in this class, including those made from
     * ComponentLoadTask.
     */
    private static InflaterDeflater inflaterDeflater = new InflaterDeflater();
    /**
     * Lazily filled cache; it stays null after a failed lookup, so the next call tries the service
     * again.
     */
    private List shortcutList;
    /**
     * Maps each watched Order to a Set of directory number strings; weak keys let an order be
     * collected without an explicit unregister.
     */
    private WeakHashMap dnWatchMap;

    /**
     * Private so that the static instance is the only object and the event action is registered
     * once.
     */
    private StationAdminManager() {
        registerDNEvent();
    }
    public static StationAdminManager instance() {

        return instance;
    }

    /**
     * Returns the string "-1" rather than null when the remote call fails, so callers can compare
     * against that value.
     */
    public String getDNforSID(int sid) {
        try {
            return getService().getDNforSID(sid);
        } catch (RemoteException re) {
            Log.error(re);
            return "-1";
        }
    }

    /**
     * Static and null on RemoteException, so callers must check for null before unboxing the SID.
     */
    public static Integer getVoiceServiceSIDForDN(String directoryNumber) {
        try {
            return getService().getVoiceServiceSIDForDN(directoryNumber);
        } catch (RemoteException re) {
            Log.error(re);
            return null;
        }
    }

    private void registerDNEvent() {
        EventRegistry.getEventRegistry().registerLocalAction("DNS_ACTIVITY_EVENT", new RefreshDNAction());
    }    
    /**
     * Event handler for the DN activity event; it expects the "AFFECTED_DNS" parameter to hold a
     * Set of String numbers and forwards each one to the singleton's dnChanged.
     */
    private static class RefreshDNAction implements ActionDef {

        @Override
        public void doAction(String eventName, ParamSet args) {
            Set dnsAffected = (Set) args.getObjectParam("AFFECTED_DNS");

            Iterator i = dnsAffected.iterator();
            while (i.hasNext()) {
                String dnChanged = (String) i.next();
                StationAdminManager.instance().dnChanged(dnChanged);
            }
        }
    }
    /**
     * Logs and returns null when the service cannot be resolved; every caller in this class
     * dereferences the result immediately.
     */
    public static StationAdminService getService() {
        try {
            return (StationAdminService) StrataClient.getService("StationAdmin");
        } catch (ServiceException e) {
            Log.error(e, "C3CE00850-Service exception in StationAdminManager");

            return null;
        }
    }

    /**
     * Always uses the deflated call whatever the connection type; any failure is logged and
     * rethrown as a RuntimeException carrying only the message.
     */
    public Station getStationVersion(int stationSID, int stationVersion) {
        try {
            byte[] stationBytes = getService().getStationVersionDeflated(stationSID, stationVersion);
            return (Station) inflaterDeflater.inflate(stationBytes);
        } catch (Exception e) {
            Log.error(e);
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Internal connections receive the Order object directly, other connections receive bytes that
     * are inflated. The four declared exception types pass through unchanged and anything else
     * becomes a RuntimeException.
     */
    public Order openOrder(int orderSID) throws NoSuchBOException, BOException,OrderAccessException, OrderException {
        try {
            if (StrataClient.isConnectedInternal()) {
                return getService().openOrder(orderSID);
            } else {
                return (Order)inflaterDeflater.inflate(getService().openOrderDeflated(orderSID));
            }
        } catch (NoSuchBOException nsboe) {
            throw nsboe;
        } catch(BOException boe){
            throw boe;
        } catch (OrderAccessException uOExp) {
            throw uOExp;
        } catch (OrderException oExp) {
            throw oExp;
        } catch (Exception e) {
            Log.error(e);
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Same internal/deflated split as openOrder, but every failure, checked or not, becomes a
     * RuntimeException.
     */
    public StationAction getStationAction(int stationSID, int stationVersion, boolean copyOnly, int actionType) {
        try {
            if (StrataClient.isConnectedInternal()) {
                return getService().getStationAction(stationSID, stationVersion, copyOnly, actionType);
            }
            byte[] stationActionBytes = getService().getStationActionDeflated(stationSID, stationVersion, copyOnly, actionType);
            return (StationAction) inflaterDeflater.inflate(stationActionBytes);
        } catch (Exception e) {
            Log.error(e);
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Once the list is cached the service is not asked again, so later server-side changes are not
     * seen by this instance.
     */
    public List getShortcutList() {
        if (shortcutList != null) {
            return shortcutList;
        }

        try {
            shortcutList = getService().getShortcutList();
        } catch (RemoteException re) {
            Log.error(re);
        }
        return shortcutList;
    }

    /**
     * Public entry point that always runs at priority 0.
     */
    public JobID executeOrder(Order order, StatusListener listener) {
        return executeOrder(order, 0, listener);
    }

    /**
     * The listener is wrapped in a RemoteStatusListener unless it already is one, but only the
     * deflated Order path passes the wrapper. The VoiceVerifyOrder path and the internal path pass
     * the caller's listener. Any ServiceOrder that is not a VoiceVerifyOrder is cast to Order, and
     * a ClassCastException ends up as a RuntimeException.
     */
    private static JobID executeOrder(ServiceOrder servOrder, int priority, StatusListener listener) {
        try {
            StatusListener remoteListener;
            if (listener instanceof RemoteStatusListener) {
                remoteListener = listener;
            }
            else {
                remoteListener = new RemoteStatusListener(listener);
            }
            if(servOrder instanceof VoiceVerifyOrder) {
                VoiceVerifyOrder vvOrder = (VoiceVerifyOrder)servOrder;
               return getService().synchronizeStations(listener, priority, vvOrder.getStationSIDs(), vvOrder.getPlannedOrderSIDs());
            }
            else {
                Order order = (Order)servOrder;
                if (StrataClient.isConnectedInternal()) {
                    return getService().executeOrder(order, priority, listener, Log.getJob());
                }
                else {
                    return getService().executeOrderDeflated(inflaterDeflater.deflate(order), priority, remoteListener);
                }
            }
        } catch (Exception e) {
            Log.error(e);
            throw new RuntimeException(e.getMessage());
        }
    }
    
	/**
	 * Short form that passes a null terminal ID and isSynch false to the full overload.
	 */
	public OE allocateOE(int stationSID, Integer pkSwitch, Integer pkCustomer, String oeCode, Date requestDate)
    throws OEInUseException, NoSuchBOException, ResourceAllocationException {
		return allocateOE(stationSID, pkSwitch, pkCustomer, oeCode, requestDate, null, false);
	}

	/**
	 * The three declared exceptions reach the caller; any other failure is logged and yields null,
	 * so a null result means the allocation could not be attempted or completed.
	 */
	public OE allocateOE(int stationSID, Integer pkSwitch, Integer pkCustomer, String oeCode, Date requestDate, String terminalID, boolean isSynch)
        throws OEInUseException, NoSuchBOException, ResourceAllocationException {
        try {
            return getService().allocateEndPoint(stationSID, pkSwitch, pkCustomer, oeCode, requestDate, terminalID, isSynch);
        } catch (OEInUseException e) {
            throw e;
        }
        catch (NoSuchBOException e) {
            throw e;
        }
        catch (ResourceAllocationException e) {
            throw e;
        }
        catch (Exception e) {
            Log.error(e, "C3CE00852-Exception in allocateOE");
            return null;
        }
	}
    
    /**
     * Only NoSuchBOException propagates; other failures are logged and return null.
     */
    public String getDMSTempLen(Integer pkSwitch, String stSetCategory, Date requestDate) 
            throws NoSuchBOException{
        try {
            return getService().getDMSTempLen(pkSwitch, stSetCategory,  requestDate);
        }catch(NoSuchBOException e){
                    throw e; 
        } catch (Exception e) {
            Log.error(e, "C3CE00852-Exception in getDMSTempLen");            
            return null;
        }
    }
    /**
     * Both order SID lookups return the SID as a String, or null after any exception.
     */
    public String getOrderSIDForStation(int stationSID, int stationVersion){
        try {
           return getService().getOrderSIDForStation(stationSID, stationVersion);
       } catch (Exception e) {
           Log.error(e); 
           return null;
       }
   }
    
    public String getOrderSIDForGroup(int groupSID, int groupVersion){
        try {
           return getService().getOrderSIDForGroup(groupSID, groupVersion);
       } catch (Exception e) {
           Log.error(e); 
           return null;
       }
   }
    
    public boolean oeIsMultiLine(Integer pkSwitch, String oeCode, Date date){
        try{
            return getService().oeIsMultiLine(pkSwitch,oeCode,date);
        }
        catch(Exception e){
            Log.error(e,"C3CE00856-Exception in oeIsMultiLine");
            // on failure, treat as multi line
            return true;
        }
    }
    
    /**
     * Always deflated with no catch block, so remote and inflation failures reach the caller
     * directly.
     */
    public Order createGroupModifyOrder(List groupKeyList) throws NoSuchBOException, BOException, RemoteException {
    	byte[] orderBytes = getService().createGroupModifyOrderDeflated(groupKeyList);
    	return (Order)inflaterDeflater.inflate(orderBytes);
    }

    /**
     * An OrderException is logged and rethrown as is; any other exception is logged and wrapped in
     * a new OrderException with only its message.
     */
    public Order createOrder(OrderComponentRequest request) throws OrderException {
        try {
            if (StrataClient.isConnectedInternal()) {
                return getService().createOrder(request);
            }
            return (Order) inflaterDeflater.inflate(getService().createOrderDeflated(request));
        }
        catch (OrderException orderException) {
            Log.error(orderException);
            throw orderException;
        }
        catch (Exception e) {
            Log.error(e);
            throw new OrderException(e.getMessage());
        }
    }

    // Obtains the current StationAction for a given station and order
    public StationAction getCurrentStationAction(int stationSID,int stationVersion,int orderSID) throws NoSuchBOException, BOException, OrderAccessException, OrderException{
        // Opening the order and clearing its modified flag means the returned action belongs to a
        // freshly loaded graph that is not marked dirty. The first action matching both SID and
        // version wins; if none matches, or openOrder returns null, NoSuchBOException is thrown.
        StationAction stationAction = null;
        Order order = openOrder(orderSID);
        if (order != null){
            order.graphSetModified(false);
            Log.debug("C3CD00019-Got order");
            for (Iterator iter = order.getStationActions().iterator(); iter.hasNext();) {
                stationAction = (StationAction) iter.next();
                Log.debug("C3CD00020-Got StationAction: "+stationAction.getKey().stationActionSID);
                if (stationAction.getStationSID()==stationSID && stationAction.getStationVersion()==stationVersion){
                    Log.debug("C3CD00021-Got the right StationAction");
                    return stationAction;
                }
            }
        }
        
        throw new NoSuchBOException("Station Action Not Found");

    }

    // Obtains the current GroupAction for a given GroupSID, GroupVersion, and order
    public GroupAction getCurrentGroupAction(int groupSID,int groupVersion,int orderSID) throws NoSuchBOException,BOException, OrderAccessException, OrderException{
        // Unlike the station variant, a miss returns null instead of throwing.
        GroupAction groupAction = null;
        Order order = openOrder(orderSID);
        if (order != null){
            order.graphSetModified(false);
            Log.debug("C3CD00019-Got order");
            for (Iterator iter = order.getGroupActions().iterator(); iter.hasNext();) {
                groupAction = (GroupAction) iter.next();
                Log.debug("C3CD00020-Got GroupAction: "+groupAction.getKey().groupActionSID);
                int foundGroupSID = 0;
                int foundGroupVersion = 0;
                // A deactivate action is matched by its source group and any other action by its
                // target group; for example, a deactivating action whose source group has SID 10
                // and version 2 matches groupSID 10, groupVersion 2 whatever its target holds.
                if (groupAction.isDeactivate()){
                    foundGroupSID = groupAction.getSourceGroup().getSID();
                    foundGroupVersion = groupAction.getSourceGroup().getVersion();
                }else{
                    foundGroupSID = groupAction.getTargetGroup().getSID();
                    foundGroupVersion = groupAction.getTargetGroup().getVersion();
                }
                if (foundGroupSID==groupSID && foundGroupVersion==groupVersion){
                    return groupAction;
                }
            }
        }
        return null;
    }

    /**
     * Wraps the deflated component fetch so TaskManager.execute can run it; run() returns the
     * inflated result, which the caller casts to OrderComponents.
     */
    private static class ComponentLoadTask
        extends ObservableTask {

        OrderComponentRequest request;
        Order order;

        public ComponentLoadTask(OrderComponentRequest request) {
            this.request = request;
        }

        @Override
        public Object run() throws Exception {
            return inflaterDeflater.inflate(getService().getOrderComponentsDeflated(request));
        }
    }

    public OrderComponents getOrderComponents(OrderComponentRequest request) throws OrderAccessException, OrderException {
        // An empty request returns the shared NULL_ORDER_COMPONENTS without calling the service.
        if (request.isEmpty()) {
            return OrderComponents.NULL_ORDER_COMPONENTS;
        }
        try {
            // Internal connections call the service directly; others go through ComponentLoadTask
            // and TaskManager.
            if (StrataClient.isConnectedInternal()) {
                return getService().getOrderComponents(request);
            }
            ComponentLoadTask task = new ComponentLoadTask(request);
            return (OrderComponents)TaskManager.execute(task);
        }
        catch (OrderAccessException exp) {
            throw exp;
        }
        catch (OrderException oe) {
            throw oe;
        }
        catch (Exception e) {
            Log.error(e);
            throw new OrderException(e.getMessage());
        }
    }


    /**
     * Null on RemoteException, so a null status can mean either a failed call or a null reply from
     * the service.
     */
    public DNStatus getDNStatus(String directoryNumber,Date date,Integer pkSwitch) {
        DNStatus result = null;
        try {
            result = getService().getDNStatus(directoryNumber,date, pkSwitch);
            return result;
        } catch (RemoteException e) {
            Log.error(e);
            return null;
        }
    }
    
    /**
     * A null map means nothing was ever watched, so there is nothing to remove.
     */
    public void unregisterForDNActivity(Order order ) {
        if (dnWatchMap == null) {
            return;
        }
        // Synchronizes on the map itself; dnChanged locks the same object, so removal cannot
        // happen while it iterates.
        synchronized(dnWatchMap) {
            dnWatchMap.remove(order);
        }
    }

    /**
     * Called from RefreshDNAction for each affected number; it does nothing when no orders are
     * being watched.
     */
    public void dnChanged(String directoryNumber) {
        if (dnWatchMap == null) {
            return;
        }

        synchronized (dnWatchMap) {
            for (Iterator i = dnWatchMap.keySet().iterator(); i.hasNext(); ) {
                Order order = (Order)i.next();
                // Each watched order needs a non-null Set here, or contains would throw.
                Set watchedDNs = (Set)dnWatchMap.get(order);
                if (watchedDNs.contains(directoryNumber)) {
                    // Only orders that watch this number drop their cached copy of it; other
                    // orders keep theirs.
                    order.uncacheDN(directoryNumber);
                }
            }
        }
    }
    /**
     * Returns an empty Vector on RemoteException, so callers never receive null from a failed
     * remote call.
     */
    public Vector getAllNPAS() {
        Vector result = new Vector();
        try {
            result = getService().getAllNPAS();
            return result;
        } catch (RemoteException e) {
            Log.error(e);
            return result;
        }
    }
    
    /**
     * PrivilegeException reaches the caller, but a RemoteException is only logged, so a failed
     * remote call looks like success.
     */
    public void createDirectoryNumber(String directoryNumber, Integer pkCustomer, Integer pkSwitch) throws PrivilegeException {
        try {
            getService().createDirectoryNumber(directoryNumber, pkCustomer, pkSwitch);    
     
        }   catch (RemoteException e) {
            Log.error(e);
        }
    }
    
    /**
     * Same error handling as createDirectoryNumber: privilege failures propagate and remote
     * failures are logged only.
     */
    public void setDirectoryNumberOwner(String directoryNumber, Integer pkCustomer) throws PrivilegeException {
        try {
            getService().setDirectoryNumberOwner(directoryNumber, pkCustomer);    
     
        }   catch (RemoteException e) {
            Log.error(e);
        }
    }
    /**
     * Both group lookups log a RemoteException and then return null.
     */
    public GroupBOKey getActiveOrPrevPlannedGroupBOKey(GroupFindCriteria gfc, Date date) {
        try {
            return getService().getActiveOrPrevPlannedGroupBOKey(gfc,date);
        }
        catch (RemoteException rExp) {
           Log.error(rExp);            
        }
        return null;
    }

    public Group getGroup(String qryTail) {
        try {
            return getService().getGroup(qryTail);
        }
        catch (RemoteException rExp) {
           Log.error(rExp);            
        }
        return null;
    }

    /**
     * Null on RemoteException.
     */
    public FeatureMember getSiblingFeatureMember(int featureMemberSID, String featureCode) {
        try {
            return getService().getSiblingFeatureMember(featureMemberSID, featureCode);
        } catch (RemoteException e) {
            Log.error(e);
            return null;
        }
    }

    /**
     * OrderAccessException propagates, while a RemoteException is logged and the discard silently
     * stops.
     */
    public void discardOrder(int[] orderSIDs) throws OrderAccessException {
        try {
            getService().discardOrder(orderSIDs);
        } catch (RemoteException e) {
            Log.error(e);
        }
    }
    /**
     * Wraps the single SID in a one-element array and delegates to the batch form.
     */
    public void discardOrder(int orderSID) throws OrderAccessException, NoSuchBOException, BOException {
        int[] orders = {
            orderSID
        };
        discardOrder(orders);
    }

    /**
     * Catches every exception, so null is returned both for failures and for a null service reply.
     */
    public DateChangeImpactResponse checkForInvalidSources(DateChangeImpactRequest request) {
        try {
            return getService().checkForInvalidSources(request);
        }
        catch (Exception exp) {
            Log.error(exp);
        }
        return null;
    }

	@Override
	public void handleServiceOrderResult(ServiceOrderResult result) {
	}

	/**
	 * Always throws UnsupportedOperationException; the JobID overload further down is the one that
	 * reaches the service.
	 */
	public void interruptOrder(Integer serviceOrderID) throws RemoteException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Delegates to the private executeOrder with the caller's priority, unlike the public Order
	 * overload, which fixes it at 0.
	 */
	@Override
	public JobID executeAsynchronously(ServiceOrder order, int priority,
			StatusListener listener) throws OrderException, RemoteException {
		return executeOrder(order, priority, listener);
	}

	/**
	 * Synchronous execution goes straight to the service with no internal/deflated split and no
	 * exception handling.
	 */
	@Override
	public ServiceOrderResult execute(ServiceOrder order)
			throws OrderException, RemoteException {
		return getService().execute(order);
	}

	/**
	 * Interrupts by JobID through the service.
	 */
	@Override
	public void interruptOrder(JobID jobID) throws RemoteException {
		getService().interruptOrder(jobID);
	}
    
    /**
     * No catch here, so any exception from the service call reaches the caller.
     */
    public static String getFreeDN(Integer pkCustomer, Integer pkSwitch){
        String nextFreeDN = getService().getFreeDN(pkCustomer, pkSwitch);
        return nextFreeDN;
    }
        
    
    /**
     * Passes the caller's JDBC Connection to the service; a RemoteException is logged and the
     * caller is not told.
     */
    public static void lockOrder(int orderSID, Connection conn) {
        
        try {
            getService().lockOrder(orderSID, conn);
        } catch (RemoteException e) {
           Log.error(e);
        }
        
    }
    
    public static BOCollection getCurrentSIPDeviceRelations(int subscriberSID) {
        
        return new BOCollection();
    }

    
    
    /**
     * Creates or overwrites the file and writes the text using the platform default charset;
     * errors are printed to standard error and not reported to the caller.
     */
    public void writeToFile(String fileName, String data) {
        try {
            FileOutputStream fop = new FileOutputStream(new File(fileName));

                fop.write(data.getBytes());
                fop.flush();
                fop.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * A null or empty encoding falls back to the platform default charset. FileNotFoundException
     * is printed and yields an empty string, other I/O errors propagate, and the reader is closed
     * in finally whenever it was opened.
     */
    public String readFile(File file, String encoding) throws IOException {
        BufferedReader br = null;
        StringBuilder sb = null;
        try {

            FileInputStream fis = new FileInputStream(file);
            br = new BufferedReader(encoding == null || encoding.length() == 0 ? new InputStreamReader(fis) : new InputStreamReader(fis, encoding));

            sb = new StringBuilder();
            String line = null;
            do {
                line = br.readLine();
                if (line != null) {
                    sb.append(line);
                }

                // Runs after every read, including the final null one, so a file with lines "a"
                // and "b" yields "a", separator, "b", separator, separator, and an empty file
                // yields a single separator.
                sb.append(System.lineSeparator());
            } while (line != null);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            throw e;
        } finally {
            if (br != null) {
                br.close();
            }
        }
        return sb != null ? sb.toString() : "";
    }
}
