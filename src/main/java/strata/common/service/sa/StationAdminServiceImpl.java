package strata.common.service.sa;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.Group;
import strata.common.bo.GroupAction;
import strata.common.bo.Key;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.Order;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.service.StatusListener;
import strata.common.service.StrataClient;
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.common.service.orderprocessing.OrderProcessingService;
import strata.pswitch.c15.C15;
import strata.sa.StationUtil;
import strata.sipdevice.bo.SIPDeviceAction;
import strata.sipdevice.bo.SIPDeviceRelation;
import strata.subscriber.ChainedServiceOrderHelper;
import strata.subscriber.ServiceOrderHelper;
import strata.util.AbstractJob;
import strata.util.InflaterDeflater;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.StringUtil;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import strata.common.bo.AbbrDescription;
import strata.common.bo.BO;
import strata.common.bo.ConfigurationGroup;
import strata.common.bo.OE;
import strata.common.bo.OrderBOKey;
import strata.common.bo.PersisterException;
import strata.common.bo.StationBOKey;
import strata.common.bo.SystemMessage;
import strata.common.bo.User;
import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.job.JobService;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.pswitch.ResourceAllocationException;
import strata.util.JobID;
import java.sql.PreparedStatement;
import java.util.HashSet;
import java.util.Vector;
import org.apache.commons.lang.StringUtils;
import strata.admin.finder.endPoint.EndPointFindCriteria;
import strata.common.bo.CallListEntry;
import strata.common.bo.Customer;
import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.PropertyType;
import strata.common.bo.ServiceProvider;
import strata.common.service.admin.AdminManager;
import strata.common.service.admin.OEQuery;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.pswitch.CallListUtils;
import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.List;
import strata.common.bo.GroupBOKey;
import strata.common.db.DBGroup;
import strata.common.service.WaitingStatusListener;
import strata.common.service.sqlsource.CustomSQLQuery;
import strata.common.service.sqlsource.SQLDataSource;
import strata.common.service.vtable.rowdata.RowDataSource;
import strata.sa.shortcut.Shortcut;
import java.sql.SQLException;
import strata.common.bo.DirectoryNumber;
import strata.common.service.PrivilegeException;
import strata.common.service.time.TimeManager;
import strata.common.service.vtable.rowdata.RowDataHandler;
import strata.common.service.vtable.rowdata.SQLRowDataHandler;
import java.util.Calendar;
import java.util.GregorianCalendar;
import strata.common.bo.BOKey;
import strata.common.bo.CustomerGroup;
import strata.common.service.job.JobManager;
import strata.common.service.pswitch.SwitchManager;
import strata.sa.featurePackage.VoiceFeaturePackage;
import strata.subscriber.ServiceOrder;
import strata.subscriber.ServiceOrderResult;
import strata.subscriber.service.SubscriberManager;
import java.io.InterruptedIOException;
import java.util.Hashtable;
import java.util.Properties;
import strata.common.bo.AuthCode;
import strata.common.bo.ServiceProviderBOKey;
import strata.common.service.WSUtilities;
import strata.common.service.pswitch.LimitedTrySwitchTask;
import strata.common.service.vtable.rowdata.SimpleObjectRowDataSource;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.connection.SwitchUnavailable;
import strata.sa.authcode.AuthcodeFindCriteria;
import strata.util.Timeout;
import strata.util.shell.CommandResult;
import strata.util.shell.ShellCommand;
import strata.ws.common.StrataWSException;
import java.util.Map.Entry;
import strata.common.service.APIException;
import strata.common.service.C3CAdminSecurityValidator;
import strata.common.service.SimpleChainedWaitListener;
import strata.common.service.addressbook.SubscriberAddress;
import strata.subscriber.ServiceOrderProcessor;
import strata.ws.c3cAdmin.VoiceServiceInfo;
import strata.common.bo.BRCSFeatureGroup;
import strata.common.bo.BRCSFeatureGroupBOKey;
import strata.common.bo.ClusterFeatureGroup;
import strata.common.bo.ClusterFeatureGroupBOKey;
import strata.common.bo.ConfigurationGroupBOKey;
import strata.common.bo.CustomerSummary;
import strata.util.ExpiringCacheMap;
import strata.util.Property;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.ws.c3cAdmin.AddressServiceInfo;
import strata.ws.c3cAdmin.NameValuePair;
import strata.common.Config;
import strata.common.service.session.Session;
import strata.pswitch.dms100.DMS100QdnVolatileDataParser;
import strata.ws.common.ActiveGroupDescriptor;
import strata.ws.common.group.GroupMemberCriteria;
import strata.common.service.resource.ResourceManager;
import strata.util.Util;
import strata.ws.c3cAdmin.admin.VoiceServiceSummaryInfo;
import strata.common.bo.A2Domain;
import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.lang.reflect.Field;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;
import strata.admin.A2DomainTemplateFindCriteria;
import strata.common.bo.BOVisitor;
import strata.common.bo.BOVisitorException;
import strata.common.bo.CustomerMessage;
import strata.common.bo.CustomerMessageBOKey;
import strata.common.bo.CustomerSwitch;
import strata.common.bo.PublishedMessage;
import strata.common.service.messageboard.MessageBoardClientManager;
import strata.nortel.service.opi.OPIManager;
import strata.sipdevice.bo.SIPDeviceTemplate;

/**
 * Session bean behind the station admin service interface. Each instance holds its own order
 * manager and a where clause fixed at construction. The end point reservation map is static, so
 * every instance shares it and reads or writes it under the class lock.
 */
public class StationAdminServiceImpl extends strata.common.service.StrataSessionBean
	implements strata.common.service.sa.StationAdminService
{
	/**
	 * Message keys for the three kinds of web-service order failure: the order could not be
	 * created, it failed validation, or it failed while running.
	 */
	private static final String WS_ORDER_CREATION_ERROR = "WS_ORDER_CREATION_ERROR";
    
	private static final String WS_ORDER_VALIDATION_ERROR =
		"WS_ORDER_VALIDATION_ERROR";
	private static final String WS_ORDER_FAILED_ERROR = "WS_ORDER_FAILED_ERROR";



	/**
	 * One manager per bean instance. Open, close, discard, schedule, template, creation and
	 * failure handling calls are forwarded to it, so any state it keeps is shared by all of those
	 * calls on this instance.
	 */
	StationOrderManager stationOrderManager = new StationOrderManager();

	/**
	 * Column list for order summaries. A missing customer_order_id reads as a single space.
	 * on_hold is 'Y' only when the order has no schedule item and its status code is not 3, and
	 * 'N' in every other case.
	 */
	private static final String selectStatement = "SELECT SAO.order_sid, NVL(SAO.customer_order_id,' ') cust_order_id, SAO.short_description,       ADC.customer, SAOSD.abbreviation status, DECODE(SAO.schedule_item_sid,null,DECODE(SAOSD.status_code,3,'N','Y'),'N') on_hold, SAO.due_date_time due_date, SAO.completion_date_time completion_date ";

	/* --Order Status HELPERS-- */
	public strata.common.service.vtable.rowdata.RowDataStore getOrderStatusData()
	{
		// Builds a row store over the order status code and short description table. The store is
		// returned even when setup fails, in which case it wraps a null or unqueried source and
		// the error is only logged.
		strata.common.service.vtable.rowdata.RowDataSource dataSource = null;

		try
		{
			// The service lookup and setQuery share one try block. If setQuery throws, dataSource
			// still holds the looked-up source, which has no query set.
			dataSource = (strata.common.service.sqlsource.SQLDataSource) strata.common.service.StrataClient.getService("SQLDataSource");
			((strata.common.service.sqlsource.SQLDataSource) dataSource).setQuery(new strata.common.service.sqlsource.CustomSQLQuery("select status_code,short_description from sa_ord_stat_d"));
		}
		catch (Exception e)
		{
			Log.error(e, "C3CE00857-Cannot get order data.");
		}

		return new strata.common.service.vtable.rowdata.RowDataStore(dataSource);

	}
		
	/**
	* Execute a query and return a rowdatastore.
	*/
	public strata.common.service.vtable.rowdata.RowDataStore executeQuery(String query)
	{
		// Runs the caller's SQL text unchanged through the SQLDataSource service. Unlike
		// getOrderStatusData, a setup failure here returns null rather than a store over a null
		// source, so callers must check for null.
		strata.common.service.vtable.rowdata.RowDataSource dataSource = null;

		try
		{
			dataSource = (strata.common.service.sqlsource.SQLDataSource) strata.common.service.StrataClient.getService("SQLDataSource");
			((strata.common.service.sqlsource.SQLDataSource) dataSource).setQuery(new strata.common.service.sqlsource.CustomSQLQuery(query));
		}
		catch (Exception e)
		{
			Log.error(e, "C3CE00857-Cannot get order data.");
			return null;
		}

		return new strata.common.service.vtable.rowdata.RowDataStore(dataSource);

	}

	/** get the sql data source with the orders passed in
	* @param query the order query string
	* @return strata.common.service.vtable.rowdata.RowDataStore
	**/
	protected strata.common.service.vtable.rowdata.RowDataStore getOrders(String query)
	{
		// The buffer only copies the text, which runs as given. As in executeQuery, null is
		// returned when the data source cannot be set up, and the query itself is not run until
		// the store is read.
		StringBuffer sb = new StringBuffer(query);
		strata.common.service.vtable.rowdata.RowDataSource dataSource = null;

		try
		{
			dataSource = (strata.common.service.sqlsource.SQLDataSource) strata.common.service.StrataClient.getService("SQLDataSource");
			((strata.common.service.sqlsource.SQLDataSource) dataSource).setQuery(new strata.common.service.sqlsource.CustomSQLQuery(sb.toString()));
		}
		catch (Exception e)
		{
			Log.error(e, "C3CE00857-Cannot get order data.");
			return null;
		}

		return new strata.common.service.vtable.rowdata.RowDataStore(dataSource);
	}

	/**
	 * FROM clause fragment joining order statuses, the order table and customers. The {0} slot
	 * stands where the table aliased SAO goes, so the text must be formatted before it is valid
	 * SQL.
	 */
	private static String fromStatement =
		"    FROM Sa_Ord_Stat_D      SAOSD," +
		"          {0}                SAO," +
		"          Ad_Cust            ADC ";

	/**
	 * Built once per bean instance during field initialization. The locale code therefore comes
	 * from the session context that is current when the bean is constructed. The clause joins each
	 * order to its customer and to its status description row in that locale.
	 */
	private String whereStatement =
		"    WHERE SAOSD.pk_locale_code = '"+
		strata.common.db.DBUtil.getSupportedLocale(getSessionContext().getLocale()) +
		"'" +
		"       AND ADC.pk_customer      = SAO.pk_customer" +
		"       AND SAOSD.status_code    = SAO.status_code ";


	/** Get orders matching the criteria in the order find criteria object
	* @param ofc OrderFindCriteria
	* @return strata.common.service.vtable.rowdata.RowDataStore
	**/
	public strata.common.service.vtable.rowdata.RowDataStore getMatchingOrders(
		strata.common.service.sa.OrderFindCriteria ofc)
	{
		// OrderQuery turns the criteria and the session context into SQL text. The text then runs
		// through getOrders, so a data source failure gives null instead of a store.
		String query =
			new OrderQuery().getOrderQuery(ofc, getSessionContext());

		return getOrders(query);
	}

	public strata.common.service.vtable.rowdata.RowDataStore getMatchingOrderData(
		strata.common.service.sa.OrderFindCriteria ofc)
	{
		// Returns exactly what getMatchingOrders returns for the same criteria.
		return getMatchingOrders(ofc);
	}

	public strata.common.service.vtable.rowdata.RowDataStore queryTemplates(
		Integer servProvFilter,
		Integer pkCustomer,
		String purchaseOrderID,
		Integer pkSwitch,
		String switchType,
		String setCategory,
		String localeStr,
		boolean isTemplateCustomer)
	{
		// The template search is delegated whole, with the arguments passed in the same order,
		// including the locale string and the template-customer flag.
		return stationOrderManager.queryTemplates(servProvFilter, pkCustomer,
			purchaseOrderID, pkSwitch, switchType, setCategory, localeStr,
			isTemplateCustomer);

	}

	public String getOrderSIDForStation(int stationSID, int stationVersion)
	{
		// Finds the order that produced the given station version. Only station transaction rows
		// with status code below 3 count. The first matching order SID is returned as text, or
		// null when nothing matches or the query fails.
		java.sql.Connection conn = null;
		java.sql.Statement stmt = null;
		java.sql.ResultSet rset = null;

		try
		{
			conn = getJDBCConnection();
			stmt = conn.createStatement();

			// The SID and version are ints, so they are placed straight into the SQL text as
			// numbers. The station transaction row links the station version to its order through
			// order_sid.
			String qry = " SELECT ord.order_sid FROM sa_order ord, sa_strn st" +
							" WHERE ord.order_sid = st.order_sid" +
							" AND st.station_sid = " + stationSID +
							" AND st.station_version = " + stationVersion +
							" AND st.status_code < 3";

			rset = strata.common.db.DBUtil.executeQuery(stmt, qry,
				"Order of station version");

			// The query is not ordered, so with several matching rows which one comes first is up
			// to the database.
			if (rset.next()) //We got it
				return rset.getString(1);
		}
		catch (Exception e)
		{
			Log.error(e, "C3CE00860-Exception trying to read scheduled active station");
		}
		finally
		{
			try
			{
				// Close errors are swallowed so they cannot replace the value already being
				// returned from the try block.
				strata.common.db.DBUtil.close(conn, rset, stmt);
			}
			catch (Exception e)
			{}
			;
		}

		return null;
	}

	/**
	 * Same lookup as getOrderSIDForStation, but through the group transaction table and with no
	 * status filter. Any order that touched that group version can match, and null means none was
	 * found or the query failed.
	 */
	public String getOrderSIDForGroup(int groupSID, int groupVersion)
	{
		java.sql.Connection conn = null;
		java.sql.Statement stmt = null;
		java.sql.ResultSet rset = null;

		try
		{
			conn = getJDBCConnection();
			stmt = conn.createStatement();

			String qry = " SELECT ord.order_sid FROM sa_order ord, sa_gtrn gt" +
							" WHERE ord.order_sid = gt.order_sid" +
							" AND gt.group_sid = " + groupSID +
							" AND gt.group_version = " + groupVersion;

			rset = strata.common.db.DBUtil.executeQuery(stmt, qry,
				"Order of group version");

			if (rset.next()) //We got it
				return rset.getString(1);
		}
		catch (Exception e)
		{
			Log.error(e);
		}
		finally
		{
			strata.common.db.DBUtil.close(conn, rset, stmt);
		}

		return null;
	}

	public strata.common.service.vtable.rowdata.RowDataStore queryStations(
		strata.common.service.sa.StationFindCriteria sfc)
	{
		// Searches as of the current time.
		return queryStations(sfc, new Date());
	}

	public strata.common.service.vtable.rowdata.RowDataStore queryStations(
		strata.common.service.sa.StationFindCriteria sfc, Date lookupDate)
	{
		// A null lookup date means now. Unlike the order queries, this uses the
		// StringSQLDataSource service, and the SQL comes from StationQuery built from the
		// criteria, the date and the session context.
		strata.common.service.vtable.rowdata.RowDataSource dataSource = null;
		if (lookupDate == null)
			lookupDate = new Date();

		try
		{
			dataSource = (strata.common.service.sqlsource.SQLDataSource) strata.common.service.StrataClient.getService("StringSQLDataSource");

			String qry = StationQuery.getQueryStations(sfc, lookupDate,
					getSessionContext());

			((strata.common.service.sqlsource.SQLDataSource) dataSource).setQuery(new strata.common.service.sqlsource.CustomSQLQuery(qry));
		}
		catch (Exception e)
		{
			Log.error(e, "C3CE00861-Error searching for stations");
		}

		// On failure the error is logged and a store is still returned. It may wrap a null source,
		// or a source whose query was never set if StationQuery threw.
		return new strata.common.service.vtable.rowdata.RowDataStore(dataSource);
	}

	public strata.common.service.vtable.rowdata.RowDataStore queryStationBySID(
		Integer stationSID, java.util.Date lookupDate)
		throws java.rmi.RemoteException
	{
		// The single-station lookup is delegated to the order manager with the same SID and date.
		return stationOrderManager.queryStationBySID(stationSID,
			lookupDate);
	}

	public byte[] openOrderDeflated(int orderSID)
		throws strata.common.bo.NoSuchBOException,
			strata.common.bo.BOException,
			strata.common.service.sa.OrderAccessException,
			strata.common.service.sa.OrderException
	{
		// Opens the order through the manager, then compresses the whole order object for
		// transfer. Access, lookup and order exceptions from opening propagate to the caller
		// unchanged.
		Order order = openOrder(orderSID);

		return new InflaterDeflater().deflate(order);
	}

	/**
	 * Wrapper that delegates to the station order manager.
	 */
	public Order openOrder(int orderSID)
		throws NoSuchBOException,
			BOException,
			OrderException,
			OrderAccessException
	{
		// Opening is handled entirely by the order manager, which raises the declared access,
		// lookup and order exceptions.
		return stationOrderManager.openOrder(orderSID);
	}

	public void closeOrder(int orderSID)
	{
		// Closes by SID through the manager. Unlike closeOrder(Order), this overload fires no
		// event and never reschedules.
		stationOrderManager.closeOrder(orderSID);
	}

	public void closeOrder(Order order)
	{
		try
		{
			// An order that was scheduled before it was opened is scheduled again before it is
			// closed, so closing after an edit keeps the order on the schedule.
			if(order.getWasScheduled()){
				scheduleOrder(order);
			}
			closeOrder(order.getSID());
			Log.info("C3CI00197-SaService.closeOrder() - Order: "+order.getSID() + " Closed");
			ParamSet ps = new ParamSet();
			ps.setParam("pk_customer", order.getPkCustomer().toString());
			// After closing, summary view information gathered from the in-memory order is
			// attached under INFO. It is published with the customer key on the sa.order.change
			// event so listeners can refresh station summaries.
			Collection c =
				StationUtil.gatherStationSummaryViewInfo(order);
			ps.setObjectParam("INFO", c);
			EventRegistry.getEventRegistry().fireEvent("sa.order.change", ps);
		}
		catch (Exception e)
		{
			// Any failure, whether from scheduling, closing or firing the event, is logged only,
			// and the caller is not told.
			Log.error(e, "C3CE00862-Error Closing Order");
		}
	}

	// Same as closeOrder(Order) but fires no order change event.
        public void closeOrderNoEvent(Order order)
        {
                // Does the reschedule-then-close steps of closeOrder(Order). Errors from
                // scheduling or closing are logged and swallowed.
                try
                {
                        if(order.getWasScheduled()){
                                scheduleOrder(order);
                        }
                        closeOrder(order.getSID());
                        Log.info("C3CI00197-SaService.closeOrder() - Order: "+order.getSID() + " Closed");
                        ParamSet ps = new ParamSet();
                        ps.setParam("pk_customer", order.getPkCustomer().toString());
		}
                catch (Exception e)
                {
                        Log.error(e, "C3CE00862-Error Closing Order");
                }
        }


	public void storeAndCloseOrder(Order order)
		throws BOException
	{
		// The manager stores the order and then closes it. A BOException from storing propagates
		// to the caller.
		stationOrderManager.storeAndCloseOrder(order);
	}

	/**
	 * Publishes sa.order.change with the customer key, order SID and change type as text
	 * parameters. An order SID of 0 suppresses the event, so no change is reported for an order
	 * without a SID.
	 */
	private void notifyOfOrderChange(int orderSID, int pkCustomer,
		String type)
	{
		ParamSet ps = new ParamSet();
		ps.setParam("pk_customer", pkCustomer + "");
		ps.setParam("order_sid", orderSID + "");
		ps.setParam("type", type);

		if (orderSID != 0)
		{
			EventRegistry.getEventRegistry().fireEvent("sa.order.change", ps);
		}
	}

	public void discardOrder(int[] orderSIDs)
		throws strata.common.service.sa.OrderAccessException
	{
		// Discards every listed order through the manager. An access failure on any of them
		// propagates as OrderAccessException.
		stationOrderManager.discardOrder(orderSIDs);
	}

	public strata.util.JobID executeOrder(Order order, int priority, StatusListener listener)
	{
		// Runs the order with no parent job. The result is the job ID, or null on failure.
		return executeOrder(order, priority, listener, null);
	}

	/**
	 * Stores the order and runs it through the order processing service, returning the job ID or
	 * null. On C15 and DMS100 switches, a station whose line feature changes is deactivated here
	 * and reactivated with its target state in a second order. That second order runs at least one
	 * minute later, and it is chained after this one through ChainedServiceOrderHelper.
	 */
	public strata.util.JobID executeOrder(Order order, int priority, StatusListener listener, AbstractJob parentJob)
	{

		strata.util.JobID ret = null;
		ServiceOrderHelper helper = null;
		Log.profile("PROF-00044 Initiating execution of Order" + (order.getOrderSID() != 0 ? " " + order.getOrderSID() : "") + ".");

		try
		{
			// store the order

			Log.profile("PROF-00045 Storing Order" + (order.getOrderSID() != 0 ? " " + order.getOrderSID() : "") + ".");
			// This first step stores the order once, so that new SIP registrations can be stamped
			// with its order SID before any action is moved into the split order.
			long startSaveMillis = System.currentTimeMillis();
			validateSIPDeviceRelation(order);

			// need to split order
			boolean useSplitOrder = false;
			boolean firstTimeThru = true;
			// The split order copies the original's synch, partial-validity, finalize, customer
			// and switch-update settings, so the reactivation is processed under the same rules as
			// the original order.
			Order splitOrder = new Order();
			splitOrder.setSwitchSynchOrder(order.isSwitchSynchOrder());
			splitOrder.setRunPartiallyValid(order.getRunPartiallyValid());
			splitOrder.setDescription("Split Order for ReActivation for order: " + order.getOrderSID());
			splitOrder.setAutomaticallyFinalize(order.getAutomaticallyFinalize());
			splitOrder.setPkCustomer(order.getPkCustomer());
			splitOrder.setUpdateSwitch(order.getUpdateSwitch());

			// The split order runs one minute after the later of now and the original's processing
			// time. For example, a processing time an hour in the past gives now plus 60000 ms,
			// and one two hours ahead gives that time plus 60000 ms.
			long orderTime = order.getProcessingDate().getTime() < System.currentTimeMillis() ?
			System.currentTimeMillis() : order.getProcessingDate().getTime();
			orderTime += (1000 * 60); // add 1 min
			splitOrder.setProcessingDate(new Date(orderTime));

			// The SIDs are copied first because order.remove and the new deactivation actions
			// change the order's action collection. An iterator held over that collection while it
			// changes would fail.
			ArrayList stActionSIDs = new ArrayList();

			Iterator iter = order.getStationActions().iterator();

			while (iter.hasNext())
			{
				StationAction sa = (StationAction) iter.next();
				stActionSIDs.add(NumberUtil.getInteger(sa.getStationActionSID()));
			}

			iter = stActionSIDs.iterator();

			while (iter.hasNext())
			{
				int saSIDtoOperateOn = ((Integer) iter.next()).intValue();
				StationAction sa = null;
				// Each SID is looked up again in the current collection, because earlier passes
				// have removed actions and added deactivations.
				Iterator iter2 = order.getStationActions().iterator();

				while (iter2.hasNext())
				{
					StationAction _sa = (StationAction) iter2.next();
					if (_sa.getStationActionSID() == saSIDtoOperateOn)
					{
						sa = _sa;
						break;
					}
				}

				// C15 switches use key 0 for the line feature, other switches key 1.
				int keyNum = 1;
                                if("C15".equals(sa.getSwitchTypeCode()))
                                {
                                        keyNum= 0;
				}

				// check large feature change or removal.

				if ("C15".equals(sa.getSwitchTypeCode()) || "DMS100".equals(sa.getSwitchTypeCode()))
				{
					// A changing line feature on key keyNum takes the split path. The current
					// scheduled station is deactivated in this order, and the target station
					// becomes an activation in splitOrder. useSplitOrder records that at least one
					// station was split.
					if (sa.isLineFeatureChanging(keyNum))
					{
						useSplitOrder = true;

						// remove the station action

						Station currentStation = sa.getScheduledActiveStation();
						// The future station is taken from the target before the original action
						// is removed from the order, because removing it detaches the action this
						// station is read from.
						Station futureStation = sa.getTargetStation().deepCopy(true);

						if ("C15".equals(sa.getSwitchTypeCode())){
							// On C15 the station returned by C15.stripFeaturesFromNewMADN is the
							// one used for the reactivation.
							futureStation =C15.stripFeaturesFromNewMADN(futureStation);
						}

                   			   // The MLH, DLH and DNH members decide what extra handling the
                   			   // future station needs. A non-pilot line-hunt member loses its NAME
                   			   // feature, and a DNH member gets its group's name and description
                   			   // recorded below.
                   			   FeatureMember mlh = futureStation.findFeatureMember("MLH");
                           		
				   FeatureMember dlh = futureStation.findFeatureMember("DLH");      
		                   FeatureMember dnh = futureStation.findFeatureMember("DNH");
                    
                        		/*
                         		* A non-pilot MLH or DLH member has its NAME feature removed.
                         		*/
                        		
                        		if((mlh!=null) && (mlh.getPropertyValue("PILOT").equals("N"))){
                          	
                                	futureStation = removeIncompatibleFeatures(futureStation); 
                        		}

                        		if((dlh != null) && (dlh.getPropertyValue("PILOT").equals("N"))){
                                
                                	futureStation =removeIncompatibleFeatures(futureStation); 
                        		}

						// The original modify action leaves the order before the deactivation that
						// replaces it is added. This way the order never holds two actions for the
						// same station.
						order.remove(sa, true, false);

						// Group actions are dropped from this order only once, when the first
						// station is split. The order is then validated and stored right away, so
						// the removal is saved before any deactivation is added.
						if (firstTimeThru)
						{
							firstTimeThru = false;
							Iterator iter3 = order.getGroupActions().iterator();

							while (iter3.hasNext())
							{
								GroupAction gact = (GroupAction) iter3.next();

						/*
                             		* To bring back the context Map fields with name and description.
                             		*/
                            				if(dnh != null){
                                			// For a DNH member, the DNH group action's target
                                			// group name and description are written into the
                                			// member's context map before the group action is
                                			// discarded. This keeps them available on the member
                                			// that goes into the reactivation.
                                			if((gact.getGroupType() != null) &&
                                    				("DNH".equals(gact.getGroupType().getGroupTypeCode()))){
                                    					dnh.putInContextMap("GRP_NAME",gact.getTargetGroup().getName());
                                    					dnh.putInContextMap("GRP_DESC",gact.getTargetGroup().getDescription());
                                			}
                            				}       
                                
                            
								// Every group action is removed, not only the DNH ones, once any
								// station in the order is split.
								iter3.remove();
							}

							order.validate();
							order.store();
						}

						// The deactivation is created in this order for the station as it was
						// scheduled before the change.
						StationAction deactSA =
							StationAction.newDeactivateStationAction(order,
								currentStation, true);

						deactSA.transientAction = true;

						// The order is stored after each split, so the new deactivation is saved
						// before the next station is examined.
						order.validate();
						order.store();

						// Activate the future station in the split order.
						StationAction actSA =
							StationAction.newActivateStationAction(splitOrder,
								futureStation, true);

						// The activation is wrapped in OrderComponents because splitOrder takes
						// whole components here, not single actions.
						OrderComponents comps = new OrderComponents();
						comps.add(actSA);

						splitOrder.addComponents(comps);
						// For each SIP registration on the new activation, the matching device
						// action in the split order gets credentials. These are built from the
						// registration number and the station's SIP feature, and only when the
						// switch type reports one for the station.
						BOCollection actions = actSA.getSipDeviceRegistrations(true);
						Iterator iterator = actions.iterator();

						while (iterator.hasNext())
						{
							SIPDeviceRelation relation = (SIPDeviceRelation) iterator.next();
							SIPDeviceAction sda = splitOrder.getSIPDeviceAction(relation.getSipDeviceSID());

							Station st = actSA.getTargetStation();
							FeatureMember sipFM = st.getSwitchType().getSIPFeature(st);

							if (sipFM != null){
								sda.getAvailableSIPDevice().getDeviceDef().setSIPCredentials(relation.getRegistrationNumber(), sipFM, sda.getAvailableSIPDevice());
							}
						}
						splitOrder.validate();

						// Before we do the next statement, see about the Group Names from Context Map
                        Iterator i = actSA.getFeatureActions().iterator();
                        // Group feature members carrying GROUP_NAME in their context map push that
                        // name back onto their group. GROUP_DESC is also pushed when present.
                        // Members without GROUP_NAME keep their group unchanged.
                        while (i.hasNext()) {
                                FeatureAction fa = (FeatureAction) i.next();
                                FeatureMember fm = fa.getFeatureMember();
                                if (fm.isGroupFeatureMember() && fm.getFromContextMap("GROUP_NAME") != null) {
                                        Group g = fm.getGroup();
                                        //Grab it from Start Context Map
                                        g.setName((String)fm.getFromContextMap("GROUP_NAME"));
                                        if (fm.getFromContextMap("GROUP_DESC") != null) {
                                                g.setDescription((String)fm.getFromContextMap("GROUP_DESC"));
                                        }
                                }
                        }

						
						// Missing values on the new activation are generated last, after group
						// names and SIP credentials are already in place.
						actSA.generateMissingValues();
					}
					else
					{
						// check features past the set of potential large changes.

						if (!sa.isDeactivate() &&
								sa.isLineFeatureBeingRemoved(keyNum))
						{
							// When no line feature changes, a line feature removed by an action
							// that is not itself a deactivation still turns the action into a
							// plain deactivation. In this case no reactivation order is created.
							Station currentStation =
								sa.getScheduledActiveStation();
							order.remove(sa, true, false);

							StationAction.newDeactivateStationAction(order,
								currentStation, true);
						}
					}
				}
			}

			// The original order is validated and stored once more after every station has been
			// examined.
			order.validate();
			order.store();

			// dependentOrderSID is written below whenever a split order is stored. So when this
			// order is run again without a fresh split, the earlier split order is reopened and
			// chained again. A missing, zero or negative value leaves the order unchained.
			if(!useSplitOrder){
				String depOrdSIDStr = order.getProperty("dependentOrderSID");
				if(!StringUtil.isEmpty(depOrdSIDStr)){
					int dependentOrderSID = NumberUtil.getInt(depOrdSIDStr);
					if(dependentOrderSID > 0){
						Order dependentOrder = openOrder(dependentOrderSID);
						if(dependentOrder != null){
							splitOrder = dependentOrder;
							useSplitOrder = true;
						}
					}
				}			
			}
			if (useSplitOrder)
			{
				// The split order always runs partially valid, whatever the original's setting.
				// Its SID is saved on the original, and the original is stored again so the link
				// persists.
				splitOrder.setRunPartiallyValid(true);
				splitOrder.validate();
				splitOrder.store();
				order.setProperty("dependentOrderSID", splitOrder.getOrderSID() +"");
				order.store();
				// ChainedServiceOrderHelper is handed the split order. Without a split, a plain
				// ServiceOrderHelper is used and splitOrder is dropped.
				helper = new ChainedServiceOrderHelper(this, listener, splitOrder);
			}
			else
			{
				splitOrder = null;
				helper = new ServiceOrderHelper(this, listener);
			}

			Log.profile("PROF-00046 Successfully stored Order " + order.getOrderSID() + ".");
			Log.profile("PROF-00047 Order " + order.getOrderSID() + " stored in " +
				(System.currentTimeMillis() - startSaveMillis) + " ms");

                        // Each station action's type and DN is listed only when profiling is
                        // turned on.
                        if (Log.isProfiling())
			{
			    Log.profile("PROF-00048 Order " + order.getOrderSID() + " contains " + order.getStationActions().size() + " StationActions.");

				BOCollection actions = order.getStationActions();
				if(actions != null){
					Iterator it = actions.iterator();
					while(it.hasNext()){
						StationAction sa = (StationAction) it.next();
						Log.profile("PROF-00049 Order=" + order.getOrderSID() + ", Action=" + sa.getActionTypeCode() + ", DN=" + sa.getDirectoryNumber() + ".");
					}
				}
			}
			
			// The order, priority, helper and parent job go to the OrderProcessing service, and
			// its job ID is the return value.
			OrderProcessingService ops = (OrderProcessingService)StrataClient.getService("OrderProcessing");
			ret = ops.executeOrder(order,priority,helper,parentJob);

		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.error(e, "C3CE00863-Error executing order");

			// On failure the listener is still told the order completed unsuccessfully, with an
			// OrderResult over the order. A helper is created if none was built yet. Errors while
			// reporting are ignored, and null is returned.
			try
			{
				if (helper == null) helper = new ServiceOrderHelper(this, listener);
				helper.setComplete(false, new OrderResult(order));
			}
			catch(Exception ex)
			{

			}
		}
		return ret;
	}

	/**
	 * When the station has a NAME feature, each NAME member found on the station is removed from
	 * key 1. A null station, or one without NAME, is returned unchanged.
	 */
	private Station removeIncompatibleFeatures(Station _station){

		if(_station != null){
			FeatureMember name = _station.findFeatureMember("NAME");

			if(name != null){
				Iterator i = _station.getFeatureMembersOnStation().iterator();
				while(i.hasNext()){
					FeatureMember fm = (FeatureMember)i.next();
					if("NAME".equals(fm.getFeatureCode())){
						Key key = _station.findStationKey(1);
						key.remove(fm);
					}
				}
			}
		}
		return _station;
	}

	
 	/**
	 * Function to validate SIPPhoneRegistration relations Station Actions are updated with order sid
	 *  
	 * @param	order
	 * @exception 	BOException
	 */
	private void validateSIPDeviceRelation(Order order) 
		throws BOException
	{
		//get station actions from order
 	   	Map<SIPDeviceAction, BOCollection> map =new HashMap<SIPDeviceAction, BOCollection>();
 	 	// Unsaved registrations are detached from each device action and kept per action in the
 	 	// map, so the order can be stored without them. A new collection is made for each device
 	 	// action, even when it has no unsaved registrations.
 	 	BOCollection newSIPDeviceRegistrations = null;
		Iterator iter = order.getStationActions().iterator();
		while( iter.hasNext()){
			StationAction sa = (StationAction)iter.next();
			//collect the unsaved registrations and detach them before storing
			BOCollection sipDeviceActions = sa.getSIPDeviceActions();
			Iterator i = sipDeviceActions.iterator();
			while( i.hasNext()){
				SIPDeviceAction sipDeviceAction = (SIPDeviceAction) i.next();
				newSIPDeviceRegistrations = new BOCollection();
	 			Iterator iterator = sipDeviceAction.getSipDeviceRegistrations().iterator();
				while( iterator.hasNext() ){
					SIPDeviceRelation relation = (SIPDeviceRelation)iterator.next();
					// Only registrations that are not yet persistent are moved. Stored ones stay
					// on the device action.
					if( !relation.isPersistent() ){
						newSIPDeviceRegistrations.add(relation);
						iterator.remove();
					}
				}
				map.put(sipDeviceAction, newSIPDeviceRegistrations);
			}
		}
		//prereq store of order-- station actions have action sids assigned
		order.store();
		if( map.size() >= -1){
			Set set = map.entrySet();
			Iterator itr = set.iterator();
			// Each detached registration is stamped with the order SID, which the store has just
			// made known. The set is then placed on the device action's available SIP device, not
			// back on the action itself.
			while( itr.hasNext() ){
				Map.Entry<SIPDeviceAction, BOCollection> me = (Map.Entry<SIPDeviceAction, BOCollection> )itr.next();
				BOCollection sipLineRegistrations = me.getValue();
				Iterator iterator = sipLineRegistrations.iterator();
				while( iterator.hasNext() ){
					SIPDeviceRelation relation = (SIPDeviceRelation)iterator.next();
					relation.setOrderSID(order.getOrderSID());
				}
				me.getKey().getAvailableSIPDevice().setSipDeviceRegistrations(me.getValue());
			}
		}
 	}

	/**
	 * Inflates a deflated order and executes it.
	 */
	@Override
	public JobID executeOrderDeflated(byte[] order, int priority, StatusListener listener) {
		// Decompresses the bytes into an Order and runs it with no parent job. A byte array that
		// does not hold an Order fails the cast.
		return executeOrder( (Order)new InflaterDeflater().inflate(order), priority, listener);
	}
	
	/**
	 * This method will accept a Station or Feature Order and schedule it to be Processed. Upon processing success, station
	 * will reflect the changes.
	 */
	@Override
	public void scheduleOrder(Order order) throws BOException {
		// Scheduling is handled by the order manager. Its BOException propagates.
		stationOrderManager.scheduleOrder(order);
	}

	/**
	 *  Unschedules an Order.
	 */
	@Override
	public void unscheduleOrder(int orderSID) throws BOException {
		Order order = null;
		// The order is read by SID with a raw query tail and then unscheduled through the Order
		// overload. Persister errors are rethrown as a BOException with a fixed message.
		try {
			order = (Order) BO.read(Order.class, "ORDER_SID = " + orderSID); // NOCHECK
			unscheduleOrder(order);
		}
		catch(PersisterException e) {
			throw new BOException("Persister error opening order");
		}
	}
	
	/**
	 *  Unschedules an Order.
	 */
	@Override
	public Order unscheduleOrder(Order order) throws BOException {
		// Unscheduling is handled by the order manager, which returns the resulting order.
		return stationOrderManager.unscheduleOrder(order);
	}

	@Override
	public boolean isValidOrder(String orderSID)
    throws IOException
	{
		// Searches orders of every status for the given ID. The call blocks until the query
		// finishes. If the wait is interrupted, this is logged and the row count read so far is
		// used. True means at least one row matched.
		RowDataStore data;
		OrderFindCriteria ofc = new OrderFindCriteria();
		ofc.setAllOrders(true);
		ofc.setOrderID(orderSID);
		data = getMatchingOrders(ofc);

		try {
			data.waitForQueryCompletion();
		} catch (InterruptedException e) {
			Log.info(e);
		}
		return (data.getAvailableRowCount() > 0);
	}

   	/**
	 * Retrieves the station version with the latest active date, optionally limited to the
	 * given date and excluding one station version.
	 */
	@Override
	public Station getScheduledActiveStation( int stationSID, Integer excludeStationVersion, Date activeDate ) {
		// Returns the highest version among the versions that share the latest active time at or
		// before activeDate. A null date means no time limit. When both a date and a version to
		// exclude are given, that version is left out of the latest-time search. Null means no
		// station or an error.
		Station station = null;
		Connection conn = null;
        Statement stmt = null;
        ResultSet rset = null;

        try {
    		conn = getJDBCConnection();
            stmt = conn.createStatement();
            String qry =
                     " select MAX(s.STATION_VERSION) " +
                     " from in_base_station b, in_station s " + 
                     " where b.station_sid= "+ DBUtil.q( stationSID ) +  
                     " and s.station_sid=b.station_sid ";
            // The subquery picks the latest active time, and the outer MAX breaks ties among
            // versions sharing it. For example, version 1 active at t10 and versions 2 and 3 both
            // active at t20, with a limit of t30, give version 3.
            qry = qry + 
                     " and s.active_date_time=(select max(s2.active_date_time) " +
                     " from in_station s2 " +
                     " where s2.station_sid=s.station_sid ";
            String qryWithDate = qry +
                    " and s2.active_date_time <= " + DBUtil.q( activeDate ) + " ) ";
            String qryWithDateAndVersion = qry +
                   " and s2.active_date_time <= " + DBUtil.q( activeDate ) +
                   " and s2.station_version <> " + DBUtil.q(excludeStationVersion) +
                   " ) ";
            String qryWithoutDate = qry + " ) ";
            // The version to exclude is only applied together with a date. With a null date,
            // excludeStationVersion plays no part.
            if( activeDate==null ){
                rset = DBUtil.executeQuery(stmt, qryWithoutDate, "Station");
            }
            else if( excludeStationVersion == null ){
                rset = DBUtil.executeQuery(stmt, qryWithDate, "Station");
            }
            else{
                rset = DBUtil.executeQuery(stmt, qryWithDateAndVersion, "Station");
            }
           if (rset.next()) {
				int stationVersion = rset.getInt(1);
				// MAX over no matching rows yields a single NULL, which getInt reads as 0. A
				// version of 0 therefore means nothing was found.
				if (stationVersion > 0) {
					StationBOKey key = new StationBOKey(stationSID,
							stationVersion);
					station = (Station) BO.read(key);
				} else {
                	Log.debug("C3CD00182-NO ScheduledActive Station found");
				}
			}
			
        } catch( Exception e) {
            Log.error(e, "C3CE00867-Exception trying to read scheduled active station");
        } finally {
			DBUtil.close( conn, rset, stmt );
        }
		return station;
	}

	/**
	 * Allocates an end point (OE) to a station.  The returned OE is essentially an
	 * encumbrance notice.
	 */
	@Override
	public OE allocateEndPoint(int stationSID,
            Integer pkSwitch,
            Integer pkCustomer,
            String endPointCode, Date availableDate)
            throws OEInUseException, NoSuchBOException, ResourceAllocationException {
            	// Allocates with no terminal ID and outside a synchronization, through the full
            	// overload.
            	return allocateEndPoint(stationSID,pkSwitch,pkCustomer,endPointCode,availableDate,
            		null,false);
	}
	/**
	 * Allocates an end point (OE) to a station.  The returned OE is essentially an
	 * encumbrance notice.
	 */
	@Override
	public OE allocateEndPoint(
		int stationSID,
		Integer pkSwitch,
		Integer pkCustomer,
		String endPointCode,
		Date availableDate,
		String terminalID,
		boolean isSynch)
		throws OEInUseException, NoSuchBOException, ResourceAllocationException
	{
		// Allocation is done by the database helper singleton. Its in-use, not-found and
		// allocation exceptions propagate to the caller unchanged.
		return StationAdminDb.getInstance().allocateOE( stationSID, pkSwitch, pkCustomer,
            endPointCode,availableDate,terminalID, isSynch);
	}
	@Override
	public String getDMSTempLen( Integer pkSwitch, String stSetCategory, Date availableDate )
		throws NoSuchBOException 
	{
		// The DMS temporary LEN lookup is done by the database helper singleton for the switch,
		// set category and date.
		return StationAdminDb.getInstance().getDMSTempLen(pkSwitch,stSetCategory,availableDate);
	}
	@Override
	public void finalizeOrder( User _user, int orderSID ) {
		// Reads the order by key, marks it finalized and stores it. Any failure, including an
		// unknown order, is only logged.
		try {
			Log.info("SaService.finalizeOrder() - Order: " + orderSID);
			Order order = (Order)BO.read(new OrderBOKey(orderSID));
			order.finalizeIt();
			order.store();
		} catch( Exception e ) {
			Log.error(e, "Unknown Exception reading in Order");
		}
	}
	
	private void updateFutureOrders( int orderSID ){
		//select not finalized orders on the same stations, processed at or after the given order
		Connection conn = null;
	    Statement stmt = null;
	    ResultSet rset = null;
		
		// Finds other orders on the same stations that are not in status 3 and that process at or
		// after this order. It keeps only those whose CREATE log entry is older than this order's
		// processing time, then brings each one up to date against this order.
		ArrayList orderList = new ArrayList();
		Order originalOrder = null;
		
		StringBuffer qry = new StringBuffer();
		qry.append("SELECT ORDER_SID FROM SA_ORDER");
		qry.append(" WHERE ORDER_SID IN (");
		qry.append("    SELECT ORD1.ORDER_SID ");
		qry.append("    FROM SA_ORDER ORD1, ");
		qry.append("         SA_STRN ST1, ");
		qry.append("         SA_ORD_LOG SAOL ");
		qry.append("    WHERE ST1.STATION_SID IN (");
		qry.append("            SELECT ST2.STATION_SID ");
		qry.append("                   FROM SA_ORDER ORD2, SA_STRN ST2");
		qry.append("                   WHERE ORD2.ORDER_SID = ").append(orderSID );
		qry.append("                   AND ORD2.ORDER_SID = ST2.ORDER_SID");
		qry.append("           )");
		qry.append("    AND ORD1.ORDER_SID = ST1.ORDER_SID ");
		qry.append("    AND ORD1.ORDER_SID <> ").append( orderSID );
		qry.append("    AND ORD1.STATUS_CODE != 3 ");
		qry.append("    AND ORD1.PROCESSING_DATE_TIME >=");
		qry.append("       (SELECT PROCESSING_DATE_TIME ");
		qry.append("        FROM SA_ORDER");
		qry.append("        WHERE ORDER_SID = ").append( orderSID );
		qry.append("        )");
		qry.append("    AND ORD1.ORDER_SID = SAOL.ORDER_SID ");
		// The CREATE transaction in the order log gives each order's creation time, which is
		// compared with this order's processing time.
		qry.append("    AND SAOL.transaction_type = 'CREATE' ");
		qry.append("    AND SAOL.ENTRY_DATE_TIME < (SELECT PROCESSING_DATE_TIME ");
		qry.append("                                FROM SA_ORDER ");
		qry.append("                                WHERE ORDER_SID = " ).append( orderSID );
		qry.append("                                )");
		qry.append("  )");
		
		try {
			conn = getJDBCConnection();
			stmt = conn.createStatement();
			rset = DBUtil.executeQuery(stmt, qry.toString(),
					"Checking future orders of order " + orderSID);
			// Add all the values matching the query to orderList.
			while (rset.next()) {
				orderList.add(rset.getInt(1) + "");
			}
		} catch (Exception e) {
			Log.error(e, "Error Checking future orders of order "+ orderSID);
		} finally {
			DBUtil.close(conn, rset, stmt);
		}
		
		// The current order is read once, on the first future order, and reused for every
		// comparison after that.
		for( Iterator i = orderList.iterator(); i.hasNext(); ) {
			Order order = null;
			try {
				order = (Order)BO.read(Order.class, "ORDER_SID = " + (String)i.next());
				if( originalOrder == null )
					originalOrder = (Order)BO.read(Order.class, "ORDER_SID = " + orderSID);
			} catch(Exception e) {
				Log.error(e, "Reading in future order");
			}
			compareOrdersForFutureDependencies(order, originalOrder);
		}
	}
	
	/**
	 * For each station action in the current order, the matching action in the future order (same
	 * station SID) receives the same feature activations, deactivations and modifications. These
	 * are applied by key number and feature code, but only when the future order allows interposed
	 * changes. The future order is then stored.
	 */
	private void compareOrdersForFutureDependencies(Order futureOrder, Order nowOrder) {
		for( Iterator i = nowOrder.getStationActions().iterator(); i.hasNext(); ) {
			StationAction saNow = (StationAction)i.next();
			StationAction saFuture = futureOrder.getStationAction(saNow.getStationSID());
			// When the current order deactivates a station that the future order also touches,
			// that station's feature changes are not copied.
			if( saFuture != null && saNow.isDeactivate() ) {
				// The station is going away.  There's no sense in doing anymore!
				// If there are no other station actions, then stop here.
				if( futureOrder.getStationActions().size() > 0 )
					continue;
				else
					return;
			}
			else if(futureOrder.isInterposedChangesAllowed())
				if(saFuture != null) {
					// Compare any feature actions and bring the future order up to date
					for( Iterator featureIter = saNow.getFeatureActions().iterator(); featureIter.hasNext(); ) {
						FeatureAction faNow = (FeatureAction)featureIter.next();
						if( faNow.isActivate() )
							saFuture.activate(faNow.getFeatureMember().getKeyNumber(),
									faNow.getFeatureCode(), faNow.getFeaturePropertyValues());
						else if(faNow.isDeactivate())
							saFuture.deactivate(faNow.getFeatureMember().getKeyNumber(),
									faNow.getFeatureCode());
						else if(faNow.isModify() )
							saFuture.modify(faNow.getFeatureMember().getKeyNumber(),
									faNow.getFeatureCode(), faNow.getFeaturePropertyValues());
					}
				}
				else {
					// The Station is probably being created in the future.
				}
			else if(!futureOrder.isInterposedChangesAllowed())
				Log.info("No Interposed changes allowed to order: " +
						futureOrder.getSID() + " -- skipping it.");
		}
		// The future order is stored even when nothing was copied into it. Store errors are logged
		// only.
		try {
			futureOrder.store();
		} catch(Exception e) {
			Log.error(e, "Error storing Order after adjustments for Order imposing");
		}
	}
	
	/**
	 * Checks whether the end point code on the switch belongs to a multi-key station. The station
	 * type of a station not in status 2 is read, and a missing station type counts as one key
	 * through the outer join and NVL. Only the first row is used. True means more than one key,
	 * and errors give false.
	 */
	@Override
	public boolean oeIsMultiLine(Integer pkSwitch,String oeCode, Date date) {
		boolean retValue=false;
		Connection conn = null;
	    Statement stmt = null;
	    ResultSet rset = null;
		try {
			conn = getJDBCConnection();
			stmt = conn.createStatement();
			String qry = "SELECT NVL(ST.NUMBER_OF_KEYS, 1) " +
				"FROM IN_BASE_STATION B, IN_STATION S, IN_ST_TYPE ST,    IN_OE OE " +
				"WHERE S.STATION_TYPE_CODE = ST.STATION_TYPE_CODE(+) AND S.SWITCHTYPE = ST.SWITCHTYPE(+) " +
				"AND S.OE_SID = OE.OE_SID AND OE.CODE = "+DBUtil.q(oeCode) + " "+
				"AND S.STATION_SID = B.STATION_SID AND S.STATUS_CODE != " + 2 + " " +
				"AND s.pk_switch = " + pkSwitch;
			
			rset = DBUtil.executeQuery(stmt, qry, "Is OE Multiline?");
			if(rset.next()) {
				retValue = (rset.getInt(1)>1);
			}
		} catch (Exception e) {
			Log.error(e, "Exception trying to read scheduled active station");
		}finally{
			DBUtil.close(conn,rset,stmt);
		}
		return retValue;
	}
	
	@Override
	public HashMap getAbbrsAndDescriptions(){
		// Maps each order status code to an AbbrDescription holding its abbreviation and short
		// description in the session's supported locale.
		HashMap abbrDescMap = new HashMap();
		AbbrDescription abbrDescription = null;
		Integer statusCode = null;
		
		Connection conn = null;
        Statement stmt = null;
        ResultSet rset = null;
		try{
			conn = getJDBCConnection();
			stmt = conn.createStatement();
			String qry = "SELECT SAD.STATUS_CODE, SAD.ABBREVIATION, SAD.SHORT_DESCRIPTION " +
            "FROM SA_ORD_STAT SAS, SA_ORD_STAT_D SAD WHERE SAS.STATUS_CODE=SAD.STATUS_CODE AND SAD.PK_LOCALE_CODE='"+DBUtil.getSupportedLocale(getSessionContext().getLocale())+"'";
			rset = DBUtil.executeQuery(stmt, qry, "State Names and Abbrs");
			while(rset.next()) {
				int i = 1;
				abbrDescription = new AbbrDescription();
				// Columns are read in select order with a running index: status code,
				// abbreviation, then description. Errors are swallowed and leave the map as filled
				// so far.
				statusCode = DBUtil.getInteger(rset, i++);
				abbrDescription.abbreviation = rset.getString(i++);
				abbrDescription.description = rset.getString(i++);
				abbrDescMap.put(statusCode, abbrDescription);
				}

		  }catch(Exception e){
		} finally {
			try {
				if(rset != null)
					rset.close();
				if(stmt != null)
					stmt.close();
				conn.close();
			} catch(Exception e) {} // NOCHECK
		}
		return abbrDescMap;
	}

	@Override
	public boolean changeFolderForStations( int[] stationSIDs, Integer[] stationVersions, Integer destinationGroupSID ) {
		// The station versions are moved to the destination group by the database helper. Its
		// success flag is returned as is.
		boolean isSuccess = StationAdminDb.getInstance().changeGroupForStations( stationSIDs, stationVersions, destinationGroupSID );
		
		return isSuccess;
	}

	/**
	 * Returns a count of all stations in a folder for the given date.
	 * Non-administrators only count stations of their own customer.
	 */
	@Override
	public int getFolderStationCount( Integer groupSID,  Date lookupDate ) {
	 	Integer pkCustomer = null;
	 	if( !getSessionContext().isSystemAdministrator() )
			pkCustomer = getSessionContext().getIdentity().getPkCustomer();
			
		// Non-administrators pass their own customer key, which limits the count to their
		// stations. For administrators the key stays null.
		return StationAdminDb.getInstance().getGroupStationCount( groupSID, lookupDate, pkCustomer);
	}
	
	public Collection getConfigurationGroups(Integer pkSwitch) {
		// Reads the configuration groups whose IN_SID equals the switch key. When the read fails,
		// the result is null rather than an empty collection.
		Collection configurationGroups = null;
		try {
			configurationGroups = BO.readCollection(ConfigurationGroup.class,"IN_SID= " + pkSwitch);
		} catch(BOException boe) {
		} // NOCHECK
		return configurationGroups;
	}
	/**
	 * Sycnhronizes the list of stations.
	 *
	 * @param statusListener object used for checking the status of the Job
	 * @param priority priority of the job
	 * @param stationSIDs  Collection of Station Ids that needs to be synchronized
	 * @param plannedStnOrderSIDs planned orders on the stations that are discarded first
	 * @return Job ID of a job being executed
	 */
	@Override
	public JobID synchronizeStations(StatusListener statusListener, int priority, Collection stationSIDs, Collection plannedStnOrderSIDs) {
		// Planned orders are discarded one by one before the synchronization starts. Each failure,
		// including a SID that is not a number, is printed and skipped, so the remaining discards
		// still run.
		JobID jobID = null;
		// Auto discard all the planned orders got created on selected stations
		for (Iterator i = plannedStnOrderSIDs.iterator(); i.hasNext();) {
			String orderSID = (String) i.next();
			try {
				StationAdminManager.instance().discardOrder(Integer.parseInt(orderSID));
			} catch (OrderAccessException oae) {
				oae.printStackTrace();
			} catch (NoSuchBOException nse) {
				nse.printStackTrace();
			} catch (NumberFormatException nfe) {
				nfe.printStackTrace();
			} catch (BOException boe) {
				boe.printStackTrace();
			}
		}
		try
		{
			// SYNCH_START is sent to the listener before the job is built. The job ID is taken
			// before execute, so it is returned even if execute throws after being given the job.
			statusListener.sendStatusMessage( new SystemMessage("SYNCH_START"));
			StationSynchJob stnSynchJob = new StationSynchJob(stationSIDs, priority, statusListener);
			//Get the instance of Job Service
			JobService js = (JobService)StrataClient.getService("Job");
			//Obtain the associated job ID
			jobID = stnSynchJob.getID();
			//Execute the job
			js.execute( stnSynchJob );
		}catch(Exception exp)
		{
			exp.printStackTrace();
			Log.error(exp);
		}
		return jobID;
	}
	/**
	 * Cancels the synchronization of stations.
	 *
	 * @param jobID of the job that is running
	 */
	@Override
	public void cancelStationSynchronization(JobID jobID, StatusListener statusListener) {
	    // Asks the job service to stop the job gracefully. Failures are logged only.
	    try {
	        JobService js = (JobService)StrataClient.getService("Job");
            js.gracefulStop(jobID);
	    }catch(Exception e) {
	        Log.error(e);
	    }
	}
	
	/**
	 * Get free customer dn's, using the customer resource profile of the station.
	 */
	@Override
	public Collection<String> getFreeCustomerDNS( Integer pkCustomer, Integer pkSwitch, String partialDN,
									Station station, Date stationActiveDateTime, Collection<String> usedDNs, int numOfDNs ) {
		// Without a station there is no resource profile, so the DN search is not narrowed by one.
		if (station == null) {
			return getFreeCustomerDNS( pkCustomer, pkSwitch, null, partialDN, stationActiveDateTime, usedDNs, numOfDNs );
		}
		
		// Find the customer resource profile from Station Action (available station)
		Integer pkCrp = null;
		// The profile on the station action's available station comes first. The station's own
		// profile is used only when that one is absent.
		if ( station.getStationAction() != null ) {
			pkCrp = station.getStationAction().getAvailableStation().getPkCustomerResourceProfile();
		}
		
		// Find the customer resource profile from Station
		if ( pkCrp == null ) {
			pkCrp = station.getPkCustomerResourceProfile();
		}
		
		return  getFreeCustomerDNS( pkCustomer, pkSwitch, pkCrp, partialDN, stationActiveDateTime, usedDNs, numOfDNs );
	}

	/**
	 * Get free customer dn's, using the customer resource profile of the group.
	 */
	@Override
	public Collection<String> getFreeCustomerDNS( Integer pkCustomer, Integer pkSwitch, String partialDN,
									Group group, Date stationActiveDateTime, Collection<String> usedDNs, int numOfDNs ) {
		// Find the customer resource profile from group
		Integer pkCrp = group.getPkCustomerResourceProfile();
		// A group without a profile falls back to the unfiltered search. That is the same call as
		// the main branch, made with a null profile.
		if (pkCrp == null) {
			return getFreeCustomerDNS(pkCustomer, pkSwitch, null, partialDN, stationActiveDateTime, usedDNs, numOfDNs);
		}
		
		return getFreeCustomerDNS( pkCustomer, pkSwitch, pkCrp, partialDN, stationActiveDateTime, usedDNs, numOfDNs );
	}

	/**
	 * Looks for free end points in pools that widen in turn. The customer's own pool is searched
	 * first when customer pooling is on, then the service provider's pool when provider pooling is
	 * on, and finally the whole switch. The station, when given, supplies the resource profile and
	 * active time for each query.
	 */
	@Override
	public Vector getFreeEndPoints(Integer pkCustomer, Integer pkSwitch, String partialEndPoint, Station station, Collection ignoredEndpoints, String type, int numOfEndPoints){

		Vector endpoints=null;
		String endpointQuery=null;

		OEQuery oeQueryFactory= new OEQuery();
		Customer cust=AdminManager.getAdminManager().getCustomer(pkCustomer);
		ServiceProvider serviceProvider=cust.getServiceProvider();
		// Each pooling flag is on only when its property reads Y, in any letter case.
		boolean customerEPEnabled=cust.getPropertyValue("ENABLE_ENDPOINT_POOLING").equalsIgnoreCase("Y");
		boolean customerEPLimited=cust.getPropertyValue("ENDPOINT_CUSTOMER_POOL_ONLY").equalsIgnoreCase("Y");
		boolean servprovEPEnabled=serviceProvider.getPropertyValue("ENABLE_ENDPOINT_POOLING").equalsIgnoreCase("Y");

		EndPointFindCriteria criteria=new EndPointFindCriteria();
		criteria.setEndPoint(partialEndPoint);
		criteria.setPkSwitch(pkSwitch);
		criteria.setType(type);

		if(customerEPEnabled==true){
			//check for customer endpoints first
			criteria.setPkCustomer(pkCustomer);
			endpointQuery=oeQueryFactory.getFreeEndpointQuery(criteria, station != null ? station.getPkCustomerResourceProfile() : null, station != null ? station.getActiveDateTime() : null, ignoredEndpoints, numOfEndPoints);
			endpoints=getEndpoints(endpointQuery);

			//if customerEPLimited is on or we have found numbers
			if(endpoints.isEmpty()==false||(customerEPLimited==true)){
				// The customer result is final when it is not empty, or when the customer is
				// limited to its own pool, even if the result is empty.
				return endpoints;
			}
		}
		//check for servprov endpoints then
		if(servprovEPEnabled==true){
			criteria.setPkCustomer(null);
			criteria.setServProvID(serviceProvider.getServiceProviderID());
			endpointQuery=oeQueryFactory.getFreeEndpointQuery(criteria, station != null ? station.getPkCustomerResourceProfile() : null, station != null ? station.getActiveDateTime() : null,ignoredEndpoints, numOfEndPoints);
			endpoints=getEndpoints(endpointQuery);
		}
		//finally check for any free endpoint on the nodes
		if(endpoints==null||endpoints.isEmpty()){
			criteria.setPkCustomer(null);
			criteria.setServProvID(null);
			endpointQuery=oeQueryFactory.getFreeEndpointQuery(criteria, station != null ? station.getPkCustomerResourceProfile() : null, station != null ? station.getActiveDateTime() : null,ignoredEndpoints, numOfEndPoints);
			endpoints=getEndpoints(endpointQuery);
		}
		return endpoints;
	}

	/**
	 * Runs an end point query on a pooled connection and reads the OE column. Values that
	 * PropertyType reports as macros are dropped. On an error the end points collected so far are
	 * returned.
	 */
	private Vector getEndpoints(String endpointQuery){
		java.sql.Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;
		Vector endpoints = new Vector();

		try {
			conn = ConnectionPoolManager.getConnection();
			stmt= conn.createStatement();

			Log.debug("Running endpoint query -- " + endpointQuery);
			rset = DBUtil.executeQuery(stmt, endpointQuery, "GetFreeCustomerOEs");

			while (rset.next()) {
				String oe = rset.getString("OE");
				if (!PropertyType.isMacro(oe)) {
					endpoints.addElement(oe);
				}
			}

			return endpoints;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DBUtil.close(conn, rset, stmt);
		}
		return endpoints;
	}

	/**
	 * Builds SQL for end point codes on the switch that no non-template station version current at
	 * the date is using. The results are filtered by type, customer key and code prefix, and
	 * sorted by code length, then code. A negative count means no row limit.
	 */
	@SuppressWarnings("unused")
	private String buildEndPointQuery(
		Integer pkSwitch,
        Integer pkServiceProvider,
        Integer pkCustomer,
        java.util.Date date,
        Collection usedEndPoints,
        String partialEndPoint,
        String type,
        int numOfEndPoints) {

        StringBuffer qry = null;


        StringBuffer sb = null;
        boolean foundAnEndPoint = false;
        // Used values become a NOT IN list with embedded quotes doubled. Null and empty entries
        // are skipped, and no clause is written when none remain.
        if (usedEndPoints != null && usedEndPoints.size() > 0) {
            sb = new StringBuffer();
            Iterator i = usedEndPoints.iterator();
            while (i.hasNext()) {
                String nextEndPoint = (String) i.next();
                if (nextEndPoint != null && !nextEndPoint.equals("")) {
                    if (!foundAnEndPoint) {
						sb.append(" AND dn.directory_number NOT IN ( ");
                    } else {
                        sb.append(", ");
                    }
                    foundAnEndPoint = true;
                    sb.append("'" + StringUtils.replace(nextEndPoint, "'", "''") + "'");
                }
            }
            if (foundAnEndPoint) {
                sb.append(" ) ");
            }
        }

		qry = new StringBuffer(" SELECT oe.CODE OE FROM IN_OE oe WHERE CODE not in (Select distinct o.CODE ");
		qry.append("FROM IN_BASE_STATION b, IN_STATION s, IN_OE o");

		if (partialEndPoint!=null)
			qry.append(" WHERE o.code LIKE '" + StringUtils.replace(partialEndPoint, "'", "''") + "%' AND");
		else
			qry.append(" WHERE");
		qry.append(" s.is_template = 'N' ");


		qry.append(" AND o.OE_SID = s.OE_SID ");

		// A station version is current when its active time is the latest at or before the date.
		// With a null date, the latest of any dated version is used.
		qry.append(" AND s.ACTIVE_DATE_TIME = ");
		qry.append(" (SELECT MAX(s2.ACTIVE_DATE_TIME)");
		qry.append(" FROM IN_STATION s2 ");
		qry.append(" WHERE s2.STATION_SID=s.STATION_SID ");
		qry.append(" AND s2.ACTIVE_DATE_TIME ");
		if (date == null ){
			qry.append(" IS NOT NULL ");
		}else{
			qry.append(" <= " + DBUtil.q(date));
		}
		qry.append(")");
		qry.append(" AND b.STATION_SID = s.STATION_SID ");
		// The station's base record must be open at the date. With a null date, only base stations
		// that were never made inactive are kept.
		qry.append(" AND (b.INACTIVE_DATE_TIME ");
		if ( date == null ){
			qry.append(" IS NULL ");
		}else{
			qry.append(" >= " + DBUtil.q(date) + " OR b.INACTIVE_DATE_TIME IS NULL ");
		}
		qry.append(") ) ");

		if(type!=null)
			qry.append("AND TYPE = " + DBUtil.q(type) + " ");

		qry.append("AND PK_CUSTOMER = " +pkCustomer + " AND PK_SWITCH = " +pkSwitch + " AND CODE LIKE '" + StringUtils.replace(partialEndPoint, "'", "''") + "%' " );
        // rownum < n+1 keeps at most n rows. For example, 1 gives rownum < 2, which is a single
        // row.
        if (numOfEndPoints > -1){
            qry.append(" and rownum < " + (numOfEndPoints+1) + " ");
        }
        if (sb != null && foundAnEndPoint) {
            qry.append(sb.toString());
        }
		qry.append(" ORDER BY LENGTH(OE), OE ");
		return qry.toString();
    }

	@Override
	public StationAction getStationAction(int stationSID, int stationVersion, boolean copyOnly, int actionType){

		// Modify and deactivate act on the stored version, while copies and type 0 start from
		// Station.createCopy. Null is returned when the version or the copy cannot be had, and
		// also for any other action type. No order owns the action yet.
		Station origSta = null;
 		StationAction st =null;

 		// 1 = modify, 2 = deactivate; copies and type 0 are activated as new stations
 		if(!copyOnly && actionType != 0)
 		{
			origSta = StationUtil.getStationVersion(stationSID, stationVersion);

 			if (origSta == null) {
 				return null;
			}
 			if(actionType == 1)
 			{
				Station newSta = origSta.getNextStationVersion();

 				// The modify action pairs the stored version with its next version, which becomes
 				// the target.
 				st = StationAction.newModifyStationAction(null,origSta, newSta);
			}
 			else if(actionType == 2)
 			{
				st  = StationAction.newDeactivateStationAction(null, origSta);
			}
		}
 		else
 		{
 			try
 			{
				origSta = Station.createCopy(stationSID, stationVersion);
			}
 			catch (Exception exp)
 			{
 				Log.error(exp);
			}

 			if (origSta == null) {
 				return null;
			}

 			st = StationAction.newActivateStationAction(null, origSta);
 			// setCopy records whether the activation was asked for as a copy. For type 0 without
 			// copyOnly it is false.
 			st.setCopy(copyOnly);
		}

 		return st;
	}

	@Override
	public byte[] getStationActionDeflated(int stationSID, int stationVersion, boolean copyOnly, int actionType) {
		// Same lookup as getStationAction, compressed for transfer.
		return new InflaterDeflater().deflate(getStationAction(stationSID, stationVersion, copyOnly, actionType));
	}

	@Override
	public byte[] getStationVersionDeflated(int stationSID, int stationVersion) {
		// The server-side station version read, compressed for transfer.
		return new InflaterDeflater().deflate(StationUtil.getStationVersionServerSide(stationSID, stationVersion));
	}

	@Override
	public Collection<String> getFreeCustomerDNS(Integer pkCustomer, Integer pkSwitch, Integer pkCustomerResourceProfile, String partialDN, Date date, Collection<String> usedDNs, int numOfDNs) {
        // Lists the customer's inventory DNs on the switch that no current non-template station
        // holds as a feature member DN. The list can be narrowed by prefix and an exclusion list,
        // and then by resource profile. Finally, every DN named in the customer's A2 call lists is
        // dropped. A current station here has status below 2, the latest active version at the
        // date, and a base record open at that date.
        java.sql.Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
		ArrayList<String> DNs = new ArrayList<String>();

        StringBuffer sb = null;
        boolean foundADN = false;
        // Excluded DNs go into the text as a literal NOT IN clause with quotes doubled. The bound
        // parameters below only cover the fixed filters.
        if (usedDNs != null && usedDNs.size() > 0) {
            sb = new StringBuffer();
            Iterator i = usedDNs.iterator();
            while (i.hasNext()) {
                String nextDN = (String) i.next();
                if (nextDN != null && !nextDN.equals("")) {
                    if (!foundADN) {
						sb.append(" AND DN.directory_number NOT IN ( ");
                    } else {
                        sb.append(", ");
                    }
                    foundADN = true;
                    sb.append("'" + StringUtils.replace(nextDN, "'", "''") + "'");
                }
            }
            if (foundADN) {
                sb.append(" ) ");
            }
        }

        try {
			StringBuffer qry = new StringBuffer();

			// The outer select lets the MINUS result be ordered by length and value. Each branch
			// carries LENGTH so that the two column lists match.
			qry.append(" SELECT TN FROM ");
			qry.append(" (SELECT DN.directory_number TN,");
			qry.append(" LENGTH(DN.directory_number) ");
			qry.append(" FROM in_dno DN ");

			qry.append(" WHERE DN.pk_customer = ? ");
			qry.append(" AND DN.pk_switch = ? ");
			// The prefix filter is written into both branches, so it is bound twice with a
			// trailing %. For example, prefix 555 binds '555%' twice.
			if (partialDN != null && !partialDN.equals(""))
				qry.append(" AND DN.directory_number like ? ");

            if (sb != null && foundADN) {
                qry.append(sb.toString());
            }
			qry.append(" MINUS ");

			qry.append(" (SELECT DISTINCT F.directory_number, ");
			qry.append(" LENGTH(F.directory_number) ");
			qry.append(" FROM in_base_station B, ");
			qry.append(" in_station S, ");
			qry.append(" in_key K, ");
			qry.append(" in_ft_mbr F ");
			qry.append(" WHERE K.key_member_sid = F.key_member_sid ");
			if (partialDN != null && !partialDN.equals(""))
				  qry.append(" AND F.directory_number LIKE ? ");
			qry.append(" AND S.pk_customer = ? ");
			qry.append(" AND S.pk_switch = ? ");
			qry.append(" AND S.station_sid = K.station_sid ");
			qry.append(" AND S.station_version = K.station_version ");
			qry.append(" AND S.is_template = 'N' ");
			qry.append(" AND S.status_code < 2 ");
			qry.append(" AND S.ACTIVE_DATE_TIME = ");
			qry.append(" (SELECT MAX(S2.active_date_time) ");
			qry.append(" FROM in_station S2 ");
			qry.append(" WHERE S2.station_sid = S.station_sid ");
			qry.append(" AND S2.active_date_time ");
            // With a null date the time bounds are dropped. Any dated version can be the latest,
            // and only base stations never made inactive count.
            if (date == null) {
                qry.append(" IS NOT NULL ");
            } else {
                qry.append(" <= ? ");
            }
			qry.append(") AND B.station_sid = S.station_sid ");
			qry.append(" AND (B.inactive_date_time ");
            if (date == null) {
                qry.append(" IS NULL ");
            } else {
                qry.append(" >= ? ");
				qry.append(" OR B.inactive_date_time IS NULL ");
            }
			qry.append("))) ");
			qry.append(" ORDER BY LENGTH(TN), TN ");

			conn = ConnectionPoolManager.getConnection();
			stmt=conn.prepareStatement(qry.toString());

			// Parameters are bound in text order: customer and switch, the prefix for each branch
			// when given, customer and switch again, then the date twice when given.
			int i = 1;
			stmt.setInt(i++, pkCustomer.intValue());
			stmt.setInt(i++, pkSwitch.intValue());
			if (partialDN != null && !partialDN.equals("")) {
				stmt.setString(i++, partialDN + "%");
				stmt.setString(i++, partialDN + "%");
			}
			stmt.setInt(i++, pkCustomer.intValue());
			stmt.setInt(i++, pkSwitch.intValue());
			if (date != null) {
				stmt.setTimestamp(i++, new java.sql.Timestamp(date.getTime()));
				stmt.setTimestamp(i++, new java.sql.Timestamp(date.getTime()));
			}
            try {
                Log.debug("Running query -- " + qry.toString());
                rset = DBUtil.executeQuery(stmt, qry.toString(), "GetFreeCustomerDNS");
			} catch (Exception e) {
                Log.error(e);
                throw e;
            }
			CustomerResourceProfile crp = null;
			// With a profile, only DNs in the profile's DN map are kept. If the profile cannot be
			// found, the loop never runs and the list stays empty.
			if (pkCustomerResourceProfile!=null) {
				crp = AdminManager.getAdminManager().getCustomerResourceProfile(pkCustomer, pkCustomerResourceProfile);

				while (crp!=null && rset.next()){
					Log.debug("freeDN: " + rset.getString("TN"));
					if(crp.getDnMap().containsKey(rset.getString("TN")))
						DNs.add(rset.getString("TN"));
				}
			} else {
				while (rset.next()){
					DNs.add(rset.getString("TN"));
				}
			}
			// A HashSet drops the A2-used DNs in one pass. The returned list therefore loses the
			// length-then-value order the query produced.
			HashSet<String> returnNumbers = new HashSet<String>(DNs);
			returnNumbers.removeAll(getUsedCustomerDNSA2(pkCustomer, date));
			DNs = new ArrayList<String> (returnNumbers);
        } catch (Exception e) {
            Log.error(e);
        } finally {
            DBUtil.close(conn, rset, stmt);
        }

		return DNs;

	}

	/**
	 * Collects the DNs named in the call-list XML of USER DIRECTORY_NUMBERS and SIP_DATA
	 * EXTENDED_DNs properties on the customer's current non-template stations. It then hands the
	 * same list on so group DNs are appended to it.
	 */
	private Collection<String> getUsedCustomerDNSA2(Integer pkCustomer, Date date) {
		java.sql.Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
		Vector<String> xmlDatas = new Vector<String>();
		Collection<String> dnList = new java.util.ArrayList<String>();

		try {
			StringBuffer qry = new StringBuffer();

			qry.append(" SELECT DISTINCT P.value AS A2_DN_XML");
			qry.append(" FROM in_base_station B, ");
			qry.append(" in_station S, ");
			qry.append(" in_key K, ");
			qry.append(" in_ft_mbr F, ");
			qry.append(" in_fprop_mbr P ");
			qry.append(" WHERE S.pk_customer = ? ");
			qry.append(" AND S.status_code < 2 ");
			qry.append(" AND S.is_template = 'N' ");
			qry.append(" AND ( (P.feature_code = 'USER' ");
			qry.append(" AND P.feature_property_code = 'DIRECTORY_NUMBERS') ");
			qry.append(" OR ");
			qry.append(" (P.feature_code = 'SIP_DATA' ");
			qry.append(" AND P.feature_property_code = 'EXTENDED_DNs') )");
			qry.append(" AND K.key_member_sid = F.key_member_sid ");
			qry.append(" AND S.station_sid = K.station_sid ");
			qry.append(" AND S.station_version = K.station_version ");
			qry.append(" AND F.feature_member_sid = P.feature_member_sid ");
			qry.append(" AND S.ACTIVE_DATE_TIME = ");
			qry.append(" (SELECT MAX(S2.active_date_time) ");
			qry.append(" FROM in_station S2 ");
			qry.append(" WHERE S2.station_sid = S.station_sid ");
			qry.append(" AND S2.status_code < 2 ");
			qry.append(" AND S2.is_template = 'N' ");
			qry.append(" AND S2.pk_customer = ? ");
			qry.append(" AND S2.active_date_time ");

			if (date == null) {
				qry.append(" IS NOT NULL ");
			} else {
				qry.append(" <= ? ");
			}

			qry.append(") AND B.station_sid = S.station_sid ");
			qry.append(" AND (B.inactive_date_time ");

			if (date == null) {
				qry.append(" IS NULL) ");
			} else {
				qry.append(" >= ? OR B.inactive_date_time IS NULL) ");
			}

			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement(qry.toString());

			// The customer is bound twice, for the outer query and for the subquery. The date is
			// then bound twice when given, once for the active bound and once for the inactive
			// bound.
			int i = 1;
			stmt.setInt(i++, pkCustomer.intValue());
			stmt.setInt(i++, pkCustomer.intValue());
			if (date != null) {
				stmt.setTimestamp(i++, new java.sql.Timestamp(date.getTime()));
				stmt.setTimestamp(i++, new java.sql.Timestamp(date.getTime()));
			}
            try {
				Log.debug("Running query -- " + qry.toString());
                rset = DBUtil.executeQuery(stmt, qry.toString(), "GetFreeCustomerDNsA2");
			} catch (Exception e) {
				Log.error(e);
				throw e;
            }
			while (rset.next()) {
				xmlDatas.addElement(rset.getString("A2_DN_XML"));
			}

			Collection<CallListEntry> callList = null;
			for (String xmlData : xmlDatas) {
				// Each stored value is parsed as call-list XML. Entries with an empty dn add
				// nothing to the list.
				callList = CallListUtils.generateCallListFromXML(xmlData, 0);
				for (CallListEntry callListEntry : callList) {
					if (StringUtils.isNotEmpty(callListEntry.dn)) {
						dnList.add(callListEntry.dn);
					}
				}
			}
        } catch (Exception e) {
			Log.error(e, "Error checking for used A2 DNs");
        } finally {
            DBUtil.close(conn, rset, stmt);
		}

		// The list continues into the group lookup, which appends to it and returns it. The group
		// step runs even if the station query failed.
		return getUsedCustomerGroupDNSA2(dnList, pkCustomer, date);
	}

	/* NOTE: This method searches *all* of the customer's current groups and adds
	 * every DN listed in their GROUP_DNS property to dnList.
	 */
	private Collection<String> getUsedCustomerGroupDNSA2(Collection<String> dnList, Integer pkCustomer, Date date) {
		java.sql.Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		Vector<String> xmlDatas = new Vector<String>();

		try {
			StringBuffer qry = new StringBuffer();

			// Reads GROUP_DNS values from the customer's groups in status below 2, where the group
			// version is the latest active one at the date. The date is bound once, in the
			// subquery, and no base-group inactive check is made.
			qry.append(" SELECT DISTINCT P.value AS A2_DN_XML");
			qry.append(" FROM in_group G, ");
			qry.append(" in_grp_prop P ");
			qry.append(" WHERE G.group_sid = P.group_sid ");
			qry.append(" AND G.group_version = P.group_version ");
			qry.append(" AND G.pk_customer = ? ");
			qry.append(" AND G.status_code < 2 ");
			qry.append(" AND P.group_property_code = 'GROUP_DNS' ");
			qry.append(" AND G.ACTIVE_DATE_TIME = ");
			qry.append(" (SELECT MAX(G1.active_date_time) ");
			qry.append(" FROM in_group G1 ");
			qry.append(" WHERE G1.group_sid = G.group_sid ");
			qry.append(" AND G1.pk_customer = ? ");
			qry.append(" AND G1.status_code < 2 ");
			qry.append(" AND G1.active_date_time ");

			if (date == null) {
				qry.append(" IS NOT NULL ");
			} else {
				qry.append(" <= ? ");
			}

			qry.append(")");

			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement(qry.toString());

			int i = 1;
			stmt.setInt(i++, pkCustomer.intValue());
			stmt.setInt(i++, pkCustomer.intValue());
			if (date != null) {
				stmt.setTimestamp(i++, new java.sql.Timestamp(date.getTime()));
			}
			try {
				Log.debug("Running query -- " + qry.toString());
				rset = DBUtil.executeQuery(stmt, qry.toString(), "GetFreeCustomerGroupDNsA2");
			} catch (Exception e) {
				Log.error(e);
				throw e;
			}
			while (rset.next()) {
				xmlDatas.addElement(rset.getString("A2_DN_XML"));
			}

			Collection<CallListEntry> callList = null;
			for (String xmlData : xmlDatas) {
				callList = CallListUtils.generateCallListFromXML(xmlData, 0);
				for (CallListEntry callListEntry : callList) {
					if (StringUtils.isNotEmpty(callListEntry.dn)) {
						dnList.add(callListEntry.dn);
					}
				}
			}
		} catch (Exception e) {
			Log.error(e, "Error checking for used A2 Group DNs");
		} finally {
			DBUtil.close(conn, rset, stmt);
		}

		// The caller's collection is returned with the group DNs appended. The same DN can appear
		// more than once.
		return dnList;
	}


	//$session sigblockbin
	@Override
	public Vector getFreeEndPoints(Integer pkCustomer, Integer pkSwitch, String partialEndPoint,
								   Date date, Collection usedEndPoints, String type, int numOfEndPoints) {
	    // Date-based variant of the pooled search. It tries the customer pool first, returning
	    // that result when it is not empty or when the customer is limited to its pool. Next come
	    // the provider's end points, then any free end point on the switch when those are empty.
	    // Without provider pooling, the switch-wide search runs directly.
	    String endpointQuery = null;
	    Vector endpoints = null;
	    Customer cust = null;
	    ServiceProvider serviceProvider = null;
	    boolean customerEPEnabled = false;
	    boolean customerEPLimited = false;
	    boolean servprovEPEnabled = false;
	    cust = AdminManager.getAdminManager().getCustomer(pkCustomer);
	    serviceProvider = cust.getServiceProvider();
	    customerEPEnabled
	            = cust.getPropertyValue("ENABLE_ENDPOINT_POOLING").equalsIgnoreCase("Y");
	    customerEPLimited
	            = cust.getPropertyValue("ENDPOINT_CUSTOMER_POOL_ONLY").equalsIgnoreCase("Y");
	    servprovEPEnabled =
	            serviceProvider.getPropertyValue("ENABLE_ENDPOINT_POOLING").equalsIgnoreCase("Y");
	    if (customerEPEnabled) { //find the free EP within customer pool
	        endpointQuery = this.buildEndPointQuery(pkSwitch, null, pkCustomer,
	                date, usedEndPoints, partialEndPoint, type, numOfEndPoints);
	        endpoints = getEndpoints(endpointQuery);
	        //if free end points were found or the flag limits the search to the customer pool, return
	        if ((endpoints.size() > 0) || customerEPLimited) {
	            return endpoints;
	        }
	    }
	    if (servprovEPEnabled) { //find the free EP within ServiceProvider pool
	        Integer pkServProv = serviceProvider.getServiceProviderID();
	        endpointQuery = this.buildEndPointQuery(pkSwitch, pkServProv, null,
	                date, usedEndPoints, partialEndPoint, type, numOfEndPoints);
	        endpoints = getEndpoints(endpointQuery);
	        if (endpoints.size() == 0) { //no EPs within ServProv, include free EPs
	            endpointQuery = this.buildEndPointQuery(pkSwitch, null, null,
	                    date, usedEndPoints, partialEndPoint, type, numOfEndPoints);
	            endpoints = getEndpoints(endpointQuery);
	        }
	    } else {
	        endpointQuery = this.buildEndPointQuery(pkSwitch, null, null,
	                date, usedEndPoints, partialEndPoint, type, numOfEndPoints);
	        endpoints = getEndpoints(endpointQuery);
	    }
	    return endpoints;

	}

	//$session sigblockbin
	@Override
	public List getShortcutList() throws RemoteException {

	    // Creates one Shortcut per row from its class name by reflection, named and described in
	    // the session locale. A row whose class cannot be loaded, created or cast is logged and
	    // skipped, so the other rows still load.
	    List shortcutList = new ArrayList();
	    Connection conn = null;
	    Statement stmt = null;
	    ResultSet rset = null;
	    try {
	        conn = getJDBCConnection();
	        stmt = conn.createStatement();
	        String qry = "SELECT SC.NAME, SC.JAVA_CLASS, SCD.DESCRIPTION FROM SA_SHORTCUT SC, SA_SHORTCUT_D SCD WHERE SCD.NAME=SC.NAME AND SCD.PK_LOCALE_CODE='" + DBUtil.getSupportedLocale(this.getSessionContext().getLocale()) + "'";
	        rset = DBUtil.executeQuery(stmt, qry, "Shortcut Objects");
	        while (rset.next()) {
	            int i = 1;

	            try {
	                String name = rset.getString(i++);
	                String classStr = rset.getString(i++);
	                Shortcut shortcut = (Shortcut) Class.forName(classStr).newInstance();
	                String description = rset.getString(i++);
	                shortcut.setName(name);
	                shortcut.setDescription(description);
	                shortcutList.add(shortcut);
	            } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | ClassCastException cnfe) {
	                Log.error(cnfe);
	            }
	        }
	    } catch (Exception e) {
	        Log.error(e);
	    } finally {
	        try {
	            if (stmt != null) {
	                stmt.close();
	            }
	            conn.close();
	        } catch (Exception e) {
	            // ignore;
	        }
	    }
	    return shortcutList;
	}

	@Override
	public HashMap getLTClassFeatureIncompatibles() {

	    // Keys are 'feature|ltclass' with both parts trimmed, and the values are null, so callers
	    // test with containsKey. For example, feature CFU with class 3 gives the key 'CFU|3'.
	    HashMap ltClassFtMap = new HashMap();

	    Connection conn = null;
	    Statement stmt = null;
	    ResultSet rset = null;
	    try {
	        conn = getJDBCConnection();
	        stmt = conn.createStatement();
	        String qry = "select feature_code, ltclass from sa_ltclass_inc_ft";
	        rset = DBUtil.executeQuery(stmt, qry, "LTCLASS Feature incompatibles.");
	        while (rset.next()) {
	            ltClassFtMap.put(rset.getString(1).trim() + "|" + rset.getString(2).trim(), null);
	        }
	    } catch (Exception e) {
	        Log.error(e, "Unable to read SA_LTCLASS_INC_FT");
	    } finally {
	        DBUtil.close(conn, rset, stmt);
	    }

	    return ltClassFtMap;
	}

	/**
	 * This method gets the endpoint code for the given ltid.
	 */
	@Override
	public String getEndPointCodeForLTID(String switchName, String ltid) {
	    // Finds the end point code of the status 1 station whose terminal ID equals the LTID, on
	    // the switch with the given switch ID. Only the first row is used. Null means no match or
	    // an error.
	    Connection conn = null;
	    PreparedStatement stmt = null;
	    ResultSet rset = null;
	    String oeCode = null;

	    try {

	        conn = getJDBCConnection();
	        StringBuffer qryBuffer = new StringBuffer();
	        qryBuffer.append("SELECT oe.code ");
	        qryBuffer.append(" FROM in_oe oe, in_dss dss, in_station s ");
	        qryBuffer.append(" WHERE s.terminal_id=? ");
	        qryBuffer.append("   AND s.status_code=1 ");
	        qryBuffer.append("   AND dss.in_sid=s.pk_switch ");
	        qryBuffer.append("   AND dss.switch_id=? ");
	        qryBuffer.append("   AND oe.oe_sid=s.oe_sid");

	        stmt = conn.prepareStatement(qryBuffer.toString());
	        stmt.setString(1, ltid);
	        stmt.setString(2, switchName);
	        rset = DBUtil.executeQuery(stmt, qryBuffer.toString(), "DMS LEN by LTID.");
	        if (rset.next()) {
	            oeCode = rset.getString(1);
	        }

	    } catch (Exception exp) {
	        Log.error(exp);
	    } finally {
	        DBUtil.close(rset);
	        DBUtil.close(stmt);
	        DBUtil.close(conn);
	    }

	    return oeCode;
	}

	@Override
	public Group getGroup(String qryTail) {
	    // Reads groups using the caller's raw query tail and returns the first one. When none
	    // match or the read fails, the result is null.
	    BOCollection grp = null;
	    try {
	        grp = DBGroup.read(Group.class, qryTail);
	        if (grp != null && grp.size() > 0) {
	            return (Group) grp.get(0);
	        } else {
	            return null;
	        }
	    } catch (BOException e) {
	        e.printStackTrace();
	        return null;
	    }
	}


	//$session sigblockbin
	@Override
	public RowDataStore queryGroups(GroupFindCriteria gfc, Date lookupDate) {
	    // Same pattern as queryStations. The StringSQLDataSource runs GroupQuery's SQL built from
	    // the criteria, the date and the session. A null date means now, and on error the store
	    // may wrap a null source.
	    RowDataSource dataSource = null;
	    if (lookupDate == null)
	        lookupDate = new Date();
	    try {
	        dataSource = (SQLDataSource) StrataClient.getService("StringSQLDataSource");
	        GroupQuery groupQuery = new GroupQuery();
	        String query = groupQuery.getQuery(gfc, lookupDate, this.getSessionContext());
	        ((SQLDataSource) dataSource).setQuery(new CustomSQLQuery(query));
	    } catch (Exception e) {
	        Log.error(e, "C3CE00861-Error searching for groups");

	    }
	    return new RowDataStore(dataSource);
	}
	//$session sigblockbin
	@Override
	public byte[] createGroupModifyOrderDeflated(List groupKeyList) throws NoSuchBOException, BOException {
	    // Adds one group modify action per key to a new order that is never stored, then
	    // compresses it. A key that cannot be read stops the whole call with its exception.
	    Order order = new Order();
	    Iterator i = groupKeyList.iterator();
	    while (i.hasNext()) {
	        GroupBOKey key = (GroupBOKey) i.next();
	        GroupAction action = GroupAction.createGroupModifyAction(key);
	        order.add(action);
	    }
	    InflaterDeflater fd = new InflaterDeflater();
	    return fd.deflate(order);
	}

	     /**
	      * Gives the highest station version among those with the latest active time at or before
	      * the bound time. The parameters are the station SID, then the time.
	      */
	     private static String activeStationQuery
			= "SELECT MAX(s.STATION_VERSION) "
			+ " FROM in_base_station b, in_station s "
			+ " WHERE b.station_sid = ? "
			+ " AND s.station_sid = b.station_sid "
			+ " AND s.active_date_time = "
			+ "   (SELECT MAX(s2.active_date_time)"
			+ "     FROM in_station s2"
			+ "     WHERE s2.station_sid = s.station_sid"
			+ "     AND s2.active_date_time <= ?)";

	        /**
	         * Selects every version of every station with the given DN, in no set order.
	         */
	        private static final String STATION_ID_QUERY
	                = "SELECT station_sid, station_version "
	                + " FROM in_station WHERE directory_number=?";

	        /**
	         * Like STATION_ID_QUERY, but also returns the owning customer key of each row.
	         */
	        private static final String CUSTOMER_DN_QUERY
	                = "SELECT station_sid, station_version, "
	                + " pk_customer  FROM in_station WHERE "
	                + "directory_number=?";

	        /**
	         * Three-part union of DN uses. The first part covers DN-bearing features, with a Y/N
	         * flag that is Y when the same station version has a PORT feature. The second covers
	         * SAFARI VN phone-number properties, and the third covers A2 USER DIRECTORY_NUMBERS
	         * values. The last two parts compare against the database's current time instead of a
	         * bound date.
	         */
	        private static final String dnStatusQuery =

	                "SELECT s.station_sid, s.station_version, s.pk_customer, s.switchtype, s.pk_switch, in_dss.switch_id, k.key_member_sid, k.key_number keynum, fm.feature_code fcode, fm.feature_member_sid, s.station_type_code, NVL((select 'Y' " +
	                "from in_station s2, in_key k2, in_ft_mbr ft2 " +
	                "where s2.station_sid = s.station_sid " +
	                "and s2.station_version = s.station_version " +
	                "and s2.station_sid = k2.station_sid " +
	                "and s2.status_code < 2 " +
	                "and s2.station_version = k2.station_version " +
	                "and k2.key_member_sid = ft2.key_member_sid " +
	                "and ft2.feature_code = 'PORT'" +
	                "), 'N') " +
	                "FROM in_dss, in_station s, in_key k, in_ft_mbr fm " +
	                "WHERE fm.directory_number=? AND fm.pk_switch=? " +
	                         "AND fm.key_member_sid = k.KEY_MEMBER_SID AND " +
	                         "fm.feature_code in ('MDN', 'DLH', 'MLH', 'DNH', 'DN', 'MDNL', 'SDN', 'SDN2', 'SDN3', 'SDN4', 'SDN5', 'SDN6', 'MADN') " +
	                         "AND s.pk_switch=in_dss.in_sid " +
	                         "AND s.station_sid = k.station_sid AND " +
	                         "s.station_version = k.station_version AND " +
	                         "s.status_code <> 2 AND s.is_template <> 'Y' " +
	                         "AND s.active_date_time = " +
	                         "  (SELECT  MAX(s2.active_date_time)" +
	                         "    FROM in_base_station b, in_station s2" +
	                         "    WHERE s2.station_sid = s.station_sid" +
	                         "    AND s2.active_date_time <= ?" +
	                         "    AND b.station_sid = s.station_sid " +
	                         "    AND(b.inactive_date_time >= ? OR b.inactive_date_time IS NULL) " +
	                         ") " +
	                "UNION " +
	                "SELECT s.station_sid, s.station_version, s.pk_customer, s.switchtype, s.pk_switch, d.switch_id," +
	                        "k.key_member_sid, k.key_number keynum, fm.feature_code fcode, fm.feature_member_sid, s.station_type_code, 'N' " +
	                "FROM in_fprop_mbr fpm, in_ft_mbr fm, in_key k, in_station s, in_dss d " +
	                "WHERE s.switchtype = 'SAFARI' AND s.switchtype = d.switchtype AND s.pk_switch = d.in_sid AND s.status_code <> 2 " +
	                         "AND s.is_template <> 'Y' AND k.station_sid = s.station_sid AND k.station_version = s.station_version " +
	                         "AND fm.key_member_sid = k.key_member_sid AND fm.feature_code = 'VN' " +
	                         "AND fpm.feature_member_sid = fm.feature_member_sid AND (fpm.feature_property_code = 'PhoneNumber1' OR " +
	                         "fpm.feature_property_code = 'PhoneNumber2' OR fpm.feature_property_code = 'PhoneNumber3' OR " +
	                         "fpm.feature_property_code = 'PhoneNumber4' OR fpm.feature_property_code = 'PhoneNumber5') " +
	                         "AND fpm.pk_switch = d.in_sid AND fpm.feature_code = fm.feature_code AND fpm.VALUE = ? " +
	                         "AND fpm.pk_switch = ? " +
	                         "AND s.active_date_time = (SELECT max(s2.active_date_time) FROM in_base_station b, in_station " +
	                         "s2 " +
	                         "WHERE s2.switchtype = s.switchtype AND s.switchtype = 'SAFARI' AND s2.station_sid = s.station_sid " +
	                         "AND s2.active_date_time <= SYSDATE AND b.station_sid = s.station_sid AND (b.inactive_date_time >=" +
	                         " SYSDATE      OR " +
	                         "b.inactive_date_time IS NULL)) " +
	                         "UNION " +
	                         "SELECT s.station_sid, s.station_version, s.pk_customer, s.switchtype, s.pk_switch, d.switch_id," +
	                         "k.key_member_sid, k.key_number keynum, fm.feature_code fcode, fm.feature_member_sid, s.station_type_code, 'N' " +
	                         "FROM in_fprop_mbr fpm, in_ft_mbr fm, in_key k, in_station s, in_dss d " +
	                         "WHERE s.switchtype = 'A2' AND s.switchtype = d.switchtype AND s.pk_switch = d.in_sid AND s.status_code <> 2 " +
	                         "AND s.is_template <> 'Y' AND k.station_sid = s.station_sid AND k.station_version = s.station_version " +
	                         "AND fm.key_member_sid = k.key_member_sid AND fm.feature_code = 'USER' " +
	                         "AND fpm.feature_member_sid = fm.feature_member_sid AND " +
	                         "fpm.feature_property_code = 'DIRECTORY_NUMBERS' " +
	                         "AND fpm.pk_switch = d.in_sid AND fpm.feature_code = fm.feature_code AND fpm.VALUE LIKE ? " +
	                         "AND fpm.pk_switch = ? " +
	                         "AND s.active_date_time = (SELECT max(s2.active_date_time) FROM in_base_station b, in_station " +
	                         "s2 " +
	                         "WHERE s2.switchtype = s.switchtype AND s.switchtype = 'A2' AND s2.station_sid = s.station_sid " +
	                         "AND s2.active_date_time <= SYSDATE AND b.station_sid = s.station_sid AND (b.inactive_date_time >= " +
	                         "SYSDATE      OR " +
	                         "b.inactive_date_time IS NULL)) " +
	                " ORDER BY keynum, fcode";

	        /**
	         * Returns a row only when the feature member has PILOT set to Y.
	         */
	        private static final String pilotCheck = "SELECT * FROM in_fprop_mbr fpm WHERE feature_member_sid=? AND " +
	                "feature_property_code='PILOT' AND value='Y'" ;

	        /**
	         * Selects the MDNTYPE property value of a feature member.
	         */
	        private static final String mdnType = "SELECT value FROM in_fprop_mbr fpm WHERE feature_member_sid=? AND " +
	                "feature_property_code='MDNTYPE' " ;


	        /**
	         * Finds the owning customer and switch of a DN in the inventory table.
	         */
	        private static final String findDNQuery = "SELECT pk_customer, pk_switch FROM in_dno WHERE directory_number = ? AND pk_switch = ?";


     public Station getScheduledStationVersion(int stationSID, Date activeDateTime) throws NoSuchBOException {
        int stationVersion = 0;
        Station station = null;
         
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;

            try {
                conn = getJDBCConnection();
                // Reads the station version current at the given time and loads that station. Any
                // failure is logged and the result is null.
                stmt = conn.prepareStatement(activeStationQuery);
                stmt.setInt(1, stationSID);
                stmt.setTimestamp(2, new Timestamp(activeDateTime.getTime()));
                rset = DBUtil.executeQuery(stmt, activeStationQuery,
                        "getScheduledStationVersion");

                if (rset.next()) {
                    stationVersion = rset.getInt(1);
                    StationBOKey key = new StationBOKey(stationSID, stationVersion);
                    station = (Station)BO.read(key);
                } else {
                    throw new NoSuchBOException("Station " + stationSID + "-"
                            + stationVersion + " not found.");
                }
            } catch (Exception e) {
                Log.error(e, "Exception reading scheduled station version");

            } finally {
                DBUtil.close(conn, rset, stmt);
            }

         return station;
        }

/**
 * Resolves the DN to a station version, builds a deactivate order for it through createOrder, and
 * runs it at priority 1. The call blocks until the listener reports completion. A DN with no
 * station raises NoSuchBOException, and execution errors are logged only.
 */
@Override
public void deactivateStationByDN(String dn) throws NoSuchBOException, OrderException, RemoteException {

    Connection conn = null;
    PreparedStatement stmt = null;
    ResultSet rset = null;
    int stationSID = 0;
    int stationVersion = 0;
    try {
        conn = this.getJDBCConnection();
        stmt = conn.prepareStatement(STATION_ID_QUERY);
        stmt.setString(1, dn);
        rset = DBUtil.executeQuery(stmt, activeStationQuery, "getScheduledStationVersion");

        if (rset.next()) {
            stationSID = rset.getInt(1);
            stationVersion = rset.getInt(2);
        } else {
            throw new NoSuchBOException("Station with dn " + dn + " not found.");
        }

    } catch (NoSuchBOException e) {
        throw(e);
    } catch (Exception e) {
    } finally {
        DBUtil.close(conn, rset, stmt);
    }

    OrderComponentRequest ocr = new OrderComponentRequest();
    StationBOKey boKey = new StationBOKey(stationSID, stationVersion);
    StationActionRequest sar = StationActionRequest.createDeactivate(boKey);
    ocr.add(sar);

    Order order = createOrder(ocr);

    try {
        WaitingStatusListener listener = new WaitingStatusListener();
        this.executeOrder(order,1, listener);
        listener.waitForCompletion();
    } catch (Exception e) {
        Log.error(e);
    }
}

/**
 * Returns the customer key of the first station row found for the DN. No row raises
 * NoSuchBOException, and other errors are rethrown as they are.
 */
public Integer getCustomerUsingDN(String dn) throws NoSuchBOException, Exception {

    Connection conn = null;
    PreparedStatement stmt = null;
    ResultSet rset = null;
    int stationSID = 0;
    int stationVersion = 0;
    Integer customerSID = null;
    try {
        conn = this.getJDBCConnection();
        stmt = conn.prepareStatement(CUSTOMER_DN_QUERY);
        stmt.setString(1, dn);
        rset = DBUtil.executeQuery(stmt, activeStationQuery, "getScheduledStationVersion");

        if (rset.next()) {
            stationSID = rset.getInt(1);
            stationVersion = rset.getInt(2);
            customerSID = rset.getInt(3);
        } else {
           throw new NoSuchBOException("Station with dn " + dn + " not found.");
        }

    } catch (NoSuchBOException e) {
        throw(e);
    } catch (Exception e) {
        throw(e);
    } finally {
        DBUtil.close(conn, rset, stmt);
    }

    return customerSID;
}

/**
 * Selects every property code and value of one feature member.
 */
private static final String ss5eTermTypeQuery =
		   "SELECT fpm.feature_property_code, fpm.value FROM in_fprop_mbr fpm "
		   + " where fpm.feature_member_sid= ?";


    @Override
   public Order createOrder(OrderComponentRequest orderComponentRequest) throws OrderException {
        // Order creation is handled by the manager. Its OrderException propagates.
        return this.stationOrderManager.createOrder(orderComponentRequest);
	}
         
	
    @Override
	public byte[] createOrderDeflated(OrderComponentRequest orderComponentRequest) throws OrderException {
		// The manager creates the order and returns it already compressed.
		return stationOrderManager.createOrderDeflated(orderComponentRequest);
	}
    @Override
	public OrderComponents getOrderComponents(OrderComponentRequest orderComponentRequest) throws OrderException{
		// The manager builds the components for the request without wrapping them in an order.
		return this.stationOrderManager.getOrderComponents(orderComponentRequest);
	}
       
  
    @Override
	public byte[] getOrderComponentsDeflated(OrderComponentRequest orderComponentRequest) throws OrderException {
		// Same components as getOrderComponents, compressed for transfer.
		InflaterDeflater fd = new InflaterDeflater();
		return fd.deflate(getOrderComponents(orderComponentRequest));
	}

	/**
	 * Returns the inventory and usage status of a directory number on a switch
	 * at the given date (the server time when the date is null).
	 */
	@Override
	public DNStatus getDNStatus(String directoryNumber, Date date, Integer pkSwitch) {
		// Checks the DN inventory first and returns at once when the DN is not there. Otherwise
		// each use of the DN becomes a DNUsage, and MDN and DNH rows are folded into the DN row on
		// the same key. Follow-up queries on the same connection then fill in MDN types, line-hunt
		// pilots and 5ESS feature properties.
		DNStatus status = new DNStatus();

		if (date == null) {
			date = TimeManager.getServerTime();
		}

		// Create the DNStatus object and set the search date.
		status.setDate(date);
		status.setDN(directoryNumber);
		status.setPkSwitch(pkSwitch);

		Connection conn = null;
		ResultSet dnInInventoryRset = null;
		ResultSet dnStatusRset = null;
		ResultSet mdnTypeRset = null;
		ResultSet pilotCheckRset = null;
		ResultSet ss5eTermTypeRset = null;

		PreparedStatement dnInInventoryStmt = null;
		PreparedStatement dnStatusStmt = null;
		PreparedStatement pilotCheckStmt = null;
		PreparedStatement mdnTypeStmt = null;
		PreparedStatement ss5eTermTypeStmt = null;

		try {
			conn = getJDBCConnection();

			dnInInventoryStmt =
				conn.prepareStatement(
										  "SELECT pk_customer, pk_switch FROM in_dno WHERE directory_number = ? AND pk_switch = ?");
			dnInInventoryStmt.setString(1, directoryNumber);
			dnInInventoryStmt.setInt(2, pkSwitch.intValue());
			// execute the query directly, so we can close the PreparedStatement later.
			dnInInventoryRset =
				DBUtil.executeQuery(
									  dnInInventoryStmt,
									  "SELECT pk_customer, pk_switch FROM in_dno WHERE directory_number = ? AND pk_switch = ?",
									  "DN in inventory");

			int owningPKCustomer = 0;
			int owningPkSwitch = 0;

			// The owning customer and switch from the inventory row replace the requested switch
			// on the status. That owning switch drives every usage query below.
			if (dnInInventoryRset.next()) {
				owningPKCustomer = dnInInventoryRset.getInt(1);
				owningPkSwitch = dnInInventoryRset.getInt(2);
				status.setInInventory(true);
				status.setPKCustomer(new Integer(owningPKCustomer));
				status.setPkSwitch(new Integer(owningPkSwitch));
			}

			// Short-circuit the reply.
			if (!status.isInInventory())
				return status;

			dnStatusStmt =
				conn.prepareStatement(
										"SELECT s.station_sid, s.station_version, s.pk_customer, s.switchtype, s.pk_switch, in_dss.switch_id, k.key_member_sid, k.key_number keynum, fm.feature_code fcode, fm.feature_member_sid, s.station_type_code, "
											+ "NVL((select 'Y' from in_station s2, in_key k2, in_ft_mbr ft2 where s2.station_sid = s.station_sid and s2.station_version = s.station_version and s2.station_sid = k2.station_sid and s2.status_code < 2 and s2.station_version = k2.station_version and k2.key_member_sid = ft2.key_member_sid and ft2.feature_code = 'PORT'), 'N') "
											+ "FROM in_dss, in_station s, in_key k, in_ft_mbr fm "
											+ "WHERE fm.directory_number=? AND fm.pk_switch=? "
											+ "AND fm.key_member_sid = k.KEY_MEMBER_SID "
											+ "AND fm.feature_code in ('MDN', 'DLH', 'MLH', 'DNH', 'DN', 'MDNL', 'SDN', 'SDN2', 'SDN3', 'SDN4', 'SDN5', 'SDN6', 'MADN') "
											+ "AND s.pk_switch=in_dss.in_sid "
											+ "AND s.station_sid = k.station_sid "
											+ "AND s.station_version = k.station_version "
											+ "AND s.status_code <> 2 "
											+ "AND s.is_template <> 'Y' "
											+ "AND s.active_date_time = "
											+ "  (SELECT  MAX(s2.active_date_time) "
											+ "   FROM in_base_station b, in_station s2 "
											+ "   WHERE s2.station_sid = s.station_sid "
											+ "   AND s2.active_date_time <= ? "
											+ "   AND b.station_sid = s.station_sid "
											+ "    AND(b.inactive_date_time >= ? OR b.inactive_date_time IS NULL) "
											+ ") "
											+ "UNION "
											+ "SELECT s.station_sid, s.station_version, s.pk_customer, s.switchtype, s.pk_switch, d.switch_id,k.key_member_sid, k.key_number keynum, fm.feature_code fcode, fm.feature_member_sid, s.station_type_code, 'N' "
											+ "FROM in_fprop_mbr fpm, in_ft_mbr fm, in_key k, in_station s, in_dss d "
											+ "WHERE s.switchtype = 'SAFARI' "
											+ "AND s.switchtype = d.switchtype "
											+ "AND s.pk_switch = d.in_sid "
											+ "AND s.status_code <> 2 "
											+ "AND s.is_template <> 'Y' "
											+ "AND k.station_sid = s.station_sid "
											+ "AND k.station_version = s.station_version "
											+ "AND fm.key_member_sid = k.key_member_sid "
											+ "AND fm.feature_code = 'VN' "
											+ "AND fpm.feature_member_sid = fm.feature_member_sid "
											+ "AND (fpm.feature_property_code = 'PhoneNumber1' "
											+ "OR fpm.feature_property_code = 'PhoneNumber2' "
											+ "OR fpm.feature_property_code = 'PhoneNumber3' "
											+ "OR fpm.feature_property_code = 'PhoneNumber4' "
											+ "OR fpm.feature_property_code = 'PhoneNumber5') "
											+ "AND fpm.pk_switch = d.in_sid "
											+ "AND fpm.feature_code = fm.feature_code "
											+ "AND fpm.VALUE = ? "
											+ "AND fpm.pk_switch = ? "
											+ "AND s.active_date_time = "
											+ "(SELECT max(s2.active_date_time) "
											+ "FROM in_base_station b, in_station s2 "
											+ "WHERE s2.switchtype = s.switchtype "
											+ "AND s.switchtype = 'SAFARI' "
											+ "AND s2.station_sid = s.station_sid "
											+ "AND s2.active_date_time <= SYSDATE "
											+ "AND b.station_sid = s.station_sid "
											+ "AND (b.inactive_date_time >= SYSDATE "
											+ "     OR b.inactive_date_time IS NULL)) "
											+ "UNION "
											+ "SELECT s.station_sid, s.station_version, s.pk_customer, s.switchtype, s.pk_switch, d.switch_id,k.key_member_sid, k.key_number keynum, fm.feature_code fcode, fm.feature_member_sid, s.station_type_code, 'N' "
											+ "FROM in_fprop_mbr fpm, in_ft_mbr fm, in_key k, in_station s, in_dss d "
											+ "WHERE s.switchtype = 'A2' "
											+ "AND s.switchtype = d.switchtype "
											+ "AND s.pk_switch = d.in_sid "
											+ "AND s.status_code <> 2 "
											+ "AND s.is_template <> 'Y' "
											+ "AND k.station_sid = s.station_sid "
											+ "AND k.station_version = s.station_version "
											+ "AND fm.key_member_sid = k.key_member_sid "
											+ "AND fm.feature_code = 'USER' "
											+ "AND fpm.feature_member_sid = fm.feature_member_sid "
											+ "AND fpm.feature_property_code = 'DIRECTORY_NUMBERS' "
											+ "AND fpm.pk_switch = d.in_sid "
											+ "AND fpm.feature_code = fm.feature_code "
											+ "AND fpm.VALUE LIKE ? "
											+ "AND fpm.pk_switch = ? "
											+ "AND s.active_date_time = "
											+ "(SELECT max(s2.active_date_time) "
											+ "FROM in_base_station b, in_station s2 "
											+ "WHERE s2.switchtype = s.switchtype "
											+ "AND s.switchtype = 'A2' "
											+ "AND s2.station_sid = s.station_sid "
											+ "AND s2.active_date_time <= SYSDATE "
											+ "AND b.station_sid = s.station_sid "
											+ "AND (b.inactive_date_time >= SYSDATE "
											+ "     OR b.inactive_date_time IS NULL)) "
											+ " ORDER BY keynum, fcode");
			// get the usage by directory_number
			Timestamp timestamp = new Timestamp(date.getTime());

			// Eight parameters in text order: the DN, switch and date twice for the first branch,
			// then the DN and switch for the SAFARI branch, then the DN and switch for the A2
			// branch.
			int ndx = 1;

			dnStatusStmt.setString(ndx++, directoryNumber);
			dnStatusStmt.setInt(ndx++, status.getPkSwitch().intValue());
			dnStatusStmt.setTimestamp(ndx++, timestamp);
			dnStatusStmt.setTimestamp(ndx++, timestamp);

			dnStatusStmt.setString(ndx++, directoryNumber);
			dnStatusStmt.setInt(ndx++, status.getPkSwitch().intValue());

			dnStatusStmt.setString(ndx++, directoryNumber);
			dnStatusStmt.setInt(ndx++, status.getPkSwitch().intValue());
			
			dnStatusRset =
				DBUtil.executeQuery(
									  dnStatusStmt,
									  "SELECT s.station_sid, s.station_version, s.pk_customer, s.switchtype, s.pk_switch, in_dss.switch_id, k.key_member_sid, k.key_number keynum, fm.feature_code fcode, fm.feature_member_sid, s.station_type_code, "
										  + "NVL((select 'Y' from in_station s2, in_key k2, in_ft_mbr ft2 where s2.station_sid = s.station_sid and s2.station_version = s.station_version and s2.station_sid = k2.station_sid and s2.status_code < 2 and s2.station_version = k2.station_version and k2.key_member_sid = ft2.key_member_sid and ft2.feature_code = 'PORT'), 'N') "
										  + "FROM in_dss, in_station s, in_key k, in_ft_mbr fm "
										  + "WHERE fm.directory_number=? AND fm.pk_switch=?"
										  + "AND fm.key_member_sid = k.KEY_MEMBER_SID "
										  + "AND fm.feature_code in ('MDN', 'DLH', 'MLH', 'DNH', 'DN', 'MDNL', 'SDN', 'SDN2', 'SDN3', 'SDN4', 'SDN5', 'SDN6', 'MADN') "
										  + "AND s.pk_switch=in_dss.in_sid "
										  + "AND s.station_sid = k.station_sid "
										  + "AND s.station_version = k.station_version "
										  + "AND s.status_code <> 2 "
										  + "AND s.is_template <> 'Y' "
										  + "AND s.active_date_time = "
										  + "  (SELECT  MAX(s2.active_date_time) "
										  + "   FROM in_base_station b, in_station s2 "
										  + "   WHERE s2.station_sid = s.station_sid "
										  + "   AND s2.active_date_time <= ? "
										  + "   AND b.station_sid = s.station_sid "
										  + "    AND(b.inactive_date_time >= ? OR b.inactive_date_time IS NULL) "
										  + ") "
										  + "UNION "
										  + "SELECT s.station_sid, s.station_version, s.pk_customer, s.switchtype, s.pk_switch, d.switch_id,k.key_member_sid, k.key_number keynum, fm.feature_code fcode, fm.feature_member_sid, s.station_type_code, 'N' "
										  + "FROM in_fprop_mbr fpm, in_ft_mbr fm, in_key k, in_station s, in_dss d "
										  + "WHERE s.switchtype = 'SAFARI' "
										  + "AND s.switchtype = d.switchtype "
										  + "AND s.pk_switch = d.in_sid "
										  + "AND s.status_code <> 2 "
										  + "AND s.is_template <> 'Y' "
										  + "AND k.station_sid = s.station_sid "
										  + "AND k.station_version = s.station_version "
										  + "AND fm.key_member_sid = k.key_member_sid "
										  + "AND fm.feature_code = 'VN' "
										  + "AND fpm.feature_member_sid = fm.feature_member_sid "
										  + "AND (fpm.feature_property_code = 'PhoneNumber1' "
										  + "OR fpm.feature_property_code = 'PhoneNumber2' "
										  + "OR fpm.feature_property_code = 'PhoneNumber3' "
										  + "OR fpm.feature_property_code = 'PhoneNumber4' "
										  + "OR fpm.feature_property_code = 'PhoneNumber5') "
										  + "AND fpm.pk_switch = d.in_sid "
										  + "AND fpm.feature_code = fm.feature_code "
										  + "AND fpm.VALUE = ? "
										  + "AND fpm.pk_switch = ?"
										  + "AND s.active_date_time = "
										  + "(SELECT max(s2.active_date_time) "
										  + "FROM in_base_station b, in_station s2 "
										  + "WHERE s2.switchtype = s.switchtype "
										  + "AND s.switchtype = 'SAFARI' "
										  + "AND s2.station_sid = s.station_sid "
										  + "AND s2.active_date_time <= SYSDATE "
										  + "AND b.station_sid = s.station_sid "
										  + "AND (b.inactive_date_time >= SYSDATE "
										  + "     OR b.inactive_date_time IS NULL)) "
										  + "UNION "
										  + "SELECT s.station_sid, s.station_version, s.pk_customer, s.switchtype, s.pk_switch, d.switch_id,k.key_member_sid, k.key_number keynum, fm.feature_code fcode, fm.feature_member_sid, s.station_type_code, 'N' "
										  + "FROM in_fprop_mbr fpm, in_ft_mbr fm, in_key k, in_station s, in_dss d "
										  + "WHERE s.switchtype = 'A2' "
										  + "AND s.switchtype = d.switchtype "
										  + "AND s.pk_switch = d.in_sid "
										  + "AND s.status_code <> 2 "
										  + "AND s.is_template <> 'Y' "
										  + "AND k.station_sid = s.station_sid "
										  + "AND k.station_version = s.station_version "
										  + "AND fm.key_member_sid = k.key_member_sid "
										  + "AND fm.feature_code = 'USER' "
										  + "AND fpm.feature_member_sid = fm.feature_member_sid "
										  + "AND fpm.feature_property_code = 'DIRECTORY_NUMBERS' "
										  + "AND fpm.pk_switch = d.in_sid "
										  + "AND fpm.feature_code = fm.feature_code "
										  + "AND fpm.VALUE LIKE ? "
										  + "AND fpm.pk_switch = ? "
										  + "AND s.active_date_time = "
										  + "(SELECT max(s2.active_date_time) "
										  + "FROM in_base_station b, in_station s2 "
										  + "WHERE s2.switchtype = s.switchtype "
										  + "AND s.switchtype = 'A2' "
										  + "AND s2.station_sid = s.station_sid "
										  + "AND s2.active_date_time <= SYSDATE "
										  + "AND b.station_sid = s.station_sid "
										  + "AND (b.inactive_date_time >= SYSDATE "
										  + "     OR b.inactive_date_time IS NULL)) "
										  + " ORDER BY keynum, fcode", 
										  "StationAdminServiceImpl.getPrimaryDNStatus");

			// Prime the lists.
			ArrayList lineHunts = new ArrayList(0);
			// Rows arrive ordered by key number, then feature code. On one key the DN row sorts
			// before DNH and MDN, so it is already in the status when they arrive. For example, DN
			// precedes DNH because it is its prefix, and DNH precedes MDN.
			ArrayList mdnList = new ArrayList(0);

			// Build the list of DNUsage objects. Until we no longer have any result
			// records found.
			while (dnStatusRset.next()) {
				DNUsage usage = new DNUsage();

				int i = 1;

				Integer stationSID = DBUtil.getInteger(dnStatusRset, i++);
				Integer stationVersion = DBUtil.getInteger(dnStatusRset, i++);
				Integer pkCustomer = DBUtil.getInteger(dnStatusRset, i++);
				String switchTypeCode = dnStatusRset.getString(i++);
				Integer usagePkSwitch = DBUtil.getInteger(dnStatusRset, i++);
				String switchID = dnStatusRset.getString(i++);

				long keyMemberSID = dnStatusRset.getLong(i++);
				int keyNumber = dnStatusRset.getInt(i++);
				// The feature code is interned so it can be compared with == against string
				// literals below. Without intern, those identity tests would not match equal text
				// read from the database.
				String featureCode = dnStatusRset.getString(i++).intern();
				long featureMemberSID = dnStatusRset.getLong(i++);
				String stationTypeCode = dnStatusRset.getString(i++);

				usage.setStationUID(stationSID);
				usage.setStationSID(stationSID);
				usage.setStationVersion(stationVersion);
				usage.setPkCustomer(pkCustomer);
				usage.setSwitchTypeCode(switchTypeCode);
				usage.setPkSwitch(usagePkSwitch);
				usage.setSwitchID(switchID);
				usage.setKeyMemberSID(keyMemberSID);
				usage.setKeyNumber(keyNumber);
				usage.setFeatureCode(featureCode);
				usage.setFeatureMemberSID(featureMemberSID);
				usage.setStationTypeCode(stationTypeCode);
				usage.setPorted(DBUtil.getBoolean(dnStatusRset.getString(i++)));

				// MDN and DNH rows never become usages of their own. Instead they relabel the DN
				// usage that has the same key member. An MDN also keeps its own row as that
				// usage's detail for the type lookup.
				if (featureCode == ("MDN") || featureCode == ("DNH")){

					// Try to find a "DN" record for this station just found.
					Iterator iter = status.getUsages().iterator();
					while (iter.hasNext()) {
						DNUsage currentUsage = (DNUsage) iter.next();

						// If we find a "DN" with the same keyMemberSID
						if ((currentUsage.getKeyMemberSID() == usage.getKeyMemberSID())
							&& (currentUsage.getFeatureCode().equals("DN"))) {

							// then change that "DN" to the same feature as
							// the current record (MDN|DNH)
							currentUsage.setFeatureCode(featureCode);

							// If it's an MDN then we need to resolve the
							// MDNTYPE. We'll do this after the while loop.
							if (featureCode == "MDN") {
								// MDNs appear to the user as a single
								// record, when in fact they're 2.
								currentUsage.setDetail(usage);
								mdnList.add(currentUsage);
							}
						}
					}
				}
				else {
					status.addUsage(usage);

					// Set the status ported flag.
					status.setPorted(usage.isPorted());

					// Add all of the linehunts to the list.
					if (featureCode == "MLH" || featureCode == "DLH") {
						lineHunts.add(usage);
					}
				}
			} // end while loop;

			// If we have any MDNs in the list, get their type.
			if (!mdnList.isEmpty()) {

				// Let's do yet another SQL lookup.
				mdnTypeStmt = conn.prepareStatement(mdnType);
				// The MDN row's feature member gives its MDNTYPE value, which replaces the detail
				// row with that string. With no MDNTYPE, the detail stays the row.
				Iterator mdnIter = mdnList.iterator();

				while (mdnIter.hasNext()) {
					DNUsage usage = (DNUsage) mdnIter.next();
					DNUsage mdnUsage = (DNUsage) usage.getDetail();
					mdnTypeStmt.setLong(1, mdnUsage.getFeatureMemberSID());
					try {
						mdnTypeRset = mdnTypeStmt.executeQuery();
						if (mdnTypeRset.next()) {
							String mdnType = mdnTypeRset.getString(1);
							usage.setDetail(mdnType);
						}
					}
					finally {
						DBUtil.close(mdnTypeRset);
					}
				}
			}

			// Let's do yet another SQL lookup.
			if (!lineHunts.isEmpty()) {
				// The pilot statement is prepared only when there are line hunts. The loop below
				// does not run for an empty list, so the statement is never used while null.
				pilotCheckStmt =
					conn.prepareStatement(
											"SELECT * FROM in_fprop_mbr fpm "
												+ "WHERE feature_member_sid=? "
												+ "AND feature_property_code='PILOT' "
												+ "AND value='Y'");
			}

			// Process our lineHunts, looking for pilots.
			Iterator lineHuntIter = lineHunts.iterator();
			while (lineHuntIter.hasNext()) {
				DNUsage usage = (DNUsage) lineHuntIter.next();
				pilotCheckStmt.setLong(1, usage.getFeatureMemberSID());
				try {
					pilotCheckRset = pilotCheckStmt.executeQuery();
					// A line hunt is a pilot exactly when the PILOT = Y query returns any row for
					// its feature member.
					usage.setPilot(pilotCheckRset.next());
				}
				finally {
					DBUtil.close(pilotCheckRset);
				}
			}

			// Let's get some property information for all 5ESS term types.
			ss5eTermTypeStmt =
				conn.prepareStatement(
										"SELECT fpm.feature_property_code, fpm.value "
											+ "FROM in_fprop_mbr fpm "
											+ " where fpm.feature_member_sid= ?");

			// Only 5ESS usages get every property of their feature member copied in as name/value
			// pairs.
			Iterator usageIter = status.getUsages().iterator();
			while (usageIter.hasNext()) {
				DNUsage usage = (DNUsage) usageIter.next();

				if (!usage.getSwitchTypeCode().equals("5ESS")) {
					continue;
				}

				ss5eTermTypeStmt.setLong(1, usage.getFeatureMemberSID());
				try {
					ss5eTermTypeRset = ss5eTermTypeStmt.executeQuery();

					while (ss5eTermTypeRset.next()) {
						String propName = ss5eTermTypeRset.getString(1);
						String propVal = ss5eTermTypeRset.getString(2);
						usage.addProperty(propName, propVal);
					}
				}
				finally {
					DBUtil.close(ss5eTermTypeRset);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.error(e);
		}
		finally {
			// Close the result sets and statements.
			DBUtil.close(dnInInventoryRset, dnInInventoryStmt);
			DBUtil.close(dnStatusRset, dnStatusStmt);
			DBUtil.close(pilotCheckStmt);

			DBUtil.close(mdnTypeStmt);
			DBUtil.close(ss5eTermTypeStmt);

			// Close the database connection.
			DBUtil.close(conn);
		}

		// On any error, the status returned holds whatever was filled in before it.
		return status;
	}

	@Override
	public void createDirectoryNumber(String directoryNumber, Integer pkCustomer, Integer pkSwitch)
		throws PrivilegeException {
		// assertTelcoUser raises PrivilegeException before anything is built. A failed store is
		// then logged and not reported to the caller.
		assertTelcoUser();
		DirectoryNumber newNumber = new DirectoryNumber(directoryNumber, pkCustomer, pkSwitch);
		try {
			newNumber.store();
		} catch (BOException e) {
            Log.error(e);
		}
	}


	/**
	 * Return the key of the first group found by the criteria at the given
	 * date, or null when none is found.
	 */
	@Override
	public GroupBOKey getActiveOrPrevPlannedGroupBOKey(
		GroupFindCriteria gfc,
		Date date) {
		// Searches without planned groups first, and includes them only when nothing was found.
		// The key is built from column 1 of the first row, which holds the SID-version text. The
		// criteria object is left with planned groups included. Null means no group or an error.
		try {
			gfc.setExcludePlannedGroups(true);
			RowDataStore rowDataStore = queryGroups(gfc, date);
			gfc.setExcludePlannedGroups(false);
			if (rowDataStore.countRows() == 0)
				rowDataStore = queryGroups(gfc, date);
			RowDataHandler rowDataHandler =
				new SQLRowDataHandler(8);

			// No group found.
			if (rowDataStore.countRows() == 0)
				return null;

			Object groupSIDVer = rowDataHandler.getValueAt(rowDataStore.getRow(1), 1);
			return new GroupBOKey(groupSIDVer.toString());
		} catch (Exception exp) {
							Log.error(exp);
		}

		return null;
	}

	/**
	 * Assigns the directory number to the given customer.
	 *    
	 * @param directoryNumber
	 * @param pkCustomer
	 */
	@Override
	public void setDirectoryNumberOwner(String directoryNumber, Integer pkCustomer)
		throws PrivilegeException {
		// The same privilege check as createDirectoryNumber runs before the database helper
		// changes the owner.
		assertTelcoUser();
		StationAdminDb.getInstance().setDirectoryNumberOwner(directoryNumber, pkCustomer);
	}

	@Override
	public FeatureMember getSiblingFeatureMember(int featureMemberSID, String featureCode) {
		// Reads the member by SID, then the member on the same key with the given feature code.
		// Any failure, including no such sibling, gives null.
		try {
			FeatureMember fm =
				(FeatureMember) BO.read(
										  FeatureMember.class,
										  "feature_member_sid=" + featureMemberSID);
			FeatureMember siblingFM =
				(FeatureMember) BO.read(
										  FeatureMember.class,
										  "key_member_sid ="
											  + fm.keySID
											  + "AND feature_code="
											  + DBUtil.q(featureCode));

			return siblingFM;
		} catch (Exception e) {
			//eat it.
		}
		return null;
	}

	@Override
	public Vector getAllNPAS() {
		// Takes the first three characters of every ten-character DN in the inventory, once each.
		Vector npas = new Vector();
		String npaQuery = "select unique substr(directory_number, 0, 3) from in_dno where length(directory_number) = 10";

		Connection conn = null;
		ResultSet rset = null;
		Statement stmt = null;

		try {
			conn = this.getJDBCConnection();
			stmt = conn.createStatement();
			rset =
				DBUtil.executeQuery(
										   stmt,
										   npaQuery,
										   "StationAdminServiceImpl:getAllNPAS");
			while (rset.next()) {
				int i = 1;
				// Values pass through getInt, so they come back as text without leading zeros.
				int npa = rset.getInt(i);
				npas.addElement(new Integer(npa).toString());
			}
		} catch (SQLException sqe) {
			Log.error(sqe);
			sqe.printStackTrace();
			return npas;
		} catch (PersisterException pe) {
			Log.error(pe);
			pe.printStackTrace();
			return npas;
		} finally {
			DBUtil.close(conn, rset, stmt);
		}

		return npas;
	}

    /**
	 * Get the default time for a given IDP/CUSTGROUP.
	 * 
	 * @param pkCustomer
	 * @param pkSwitch
	 * @param id - IDPNAME/CUSTGRPID
	 *
	 * @return the default schedule time, or null if none is found
	 */
    @Override
    public String getDefaultTime(Integer pkCustomer, Integer pkSwitch,
      String id) {

	    // The switch type picks the source. 5ESS reads defaultScheduleTime from the IDP properties
	    // by IDP name, and other types read it from the customer group properties by group name.
	    // The first value is returned, and null means none or an error.
	    Connection conn = null;
    	Statement stmt = null;
    	ResultSet rset = null;
    	String swType = null;
        try {		
	        conn = getJDBCConnection();
	        stmt = conn.createStatement();	        
	        swType = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch.
	                intValue()).getSwitchTypeCode();
	        String qry = "";

	        if (swType.equals("5ESS")) {
	            qry = "SELECT INIP.value FROM IN_Idp_Prp INIP, IN_Idp INI WHERE "
	                + "INIP.pk_idp = INI.pk_idp AND INI.pk_customer = " + pkCustomer.intValue() +
	                " AND INI.pk_switch = "+ pkSwitch.intValue() + " AND INI.idp_name = " + 
	                DBUtil.q(id) + " AND INIP.name = 'defaultScheduleTime' ";
	            
	        } else {
	            qry = "select acp.value from ad_custgrp_prp acp, cc_custgrp cc " +
	                " where acp.pk_custgrp = cc.pk_custgrp  and cc.pk_customer=" + 
	                pkCustomer.intValue() + " and cc.pk_switch=" + 
	                pkSwitch.intValue() + " and cc.customer_group=" + DBUtil.q(id) +
	                " and acp.name='defaultScheduleTime' ";
	        }            	                
            rset = DBUtil.executeQuery(stmt, qry, "Default Schedule Time");	        

			if(rset.next()) {
			    return rset.getString(1);			    
			}
        	
        } catch(Exception e) {
        	Log.error(e, "C3CE00860-Exception trying to read default " +
        			"schedule time");                              
        	return null;
        } finally {
        	DBUtil.close(conn, rset, stmt);
        }        
        return null;
	}    
    
    /**
	 * Determine if a currently scheduled order exists for the requested stationAction
	 * at the default schedule time of its customer group.
	 * 
	 * @param sa
	 *
	 * @return the order and station ids, or null if there is no such order
	 */    
    @Override
    public HashMap getConcurrentScheduledOrderID(StationAction sa) throws
    RemoteException {
        // Finds the station's customer group: IDPNAME from a feature under \IDP on 5ESS, CUSTGRP
        // from the DN, MLH or DLH member on key 1 for DMS100, and CXGRP from the DN for EWSD. It
        // then reads the group's default time and looks for a status 0 order on the station due at
        // that time's next occurrence. The result holds orderID and stationID, or is null.
        HashMap hm = new HashMap();                		
    	Connection conn = null;
    	Statement stmt = null;
    	ResultSet rset = null;
        String custGrpValue = "", dfltTime = "";
        
        if(sa.getSwitchTypeCode() != null) {
	        if (sa.getSwitchTypeCode().equals("5ESS")) {
	            BOCollection boc = sa.getFeatureActions();
	            Iterator iter = boc.iterator();
	            while(iter.hasNext()) {
	                FeatureMember fm = ((FeatureAction)iter.next()).getFeatureMember();
	                if(fm.getFeature().getParentFeatureCode().
	                        equals("\\IDP")) {
	                    custGrpValue = fm.getPropertyValue("IDPNAME");
	                }
	            }
	        } else if (sa.getSwitchTypeCode().equals("DMS100")) {
	            FeatureMember fm = sa.findFeatureMember(1, "DN");
	            if (fm == null) {
	                fm = sa.findFeatureMember(1, "MLH");
	                if (fm == null) {
	                    fm = sa.findFeatureMember(1, "DLH");
	                    if (fm == null) {
	                        return null;
	                    }
	                }
	            }
	            custGrpValue = fm.getPropertyValue("CUSTGRP");
	        } else if (sa.getSwitchTypeCode().equals("EWSD")) {
	            FeatureMember fm = sa.findFeatureMember("DN");
	            if (fm == null) {
	                return null;
	            }
	            custGrpValue = fm.getPropertyValue("CXGRP");
	        }
	                
	        // A known switch type whose group cannot be found gives null. A null switch type skips
	        // the lookup and ends with null below.
	        if(custGrpValue == null || custGrpValue.equals("")) {
	        	return null;
	        }
        }

        if(custGrpValue != null && !custGrpValue.equals("")) {
        	dfltTime = getDefaultTime(sa.getPkCustomer(), sa.getPkSwitch(), 
        	        custGrpValue);        
        	
        	if(dfltTime == null || dfltTime.equals("")) {
            	return null;
            }
        	
        	//calculate next occurance of hh:mm, from now, in yyyy/mm/dd hh:mm format
        	Date now = new Date();
        	// The next occurrence is today at hh:mm, or tomorrow when that time has passed. For
        	// example, a default of 08:30 at 09:00 gives tomorrow at 08:30.
        	GregorianCalendar gc = new GregorianCalendar();
        	gc.setTime(now);
        	
        	String[] s = dfltTime.split(":");
        	
        	gc.set(Calendar.HOUR_OF_DAY, NumberUtil.getInt(s[0]));
        	gc.set(Calendar.MINUTE, NumberUtil.getInt(s[1]));
        	
        	if(gc.getTime().before(now))
        		gc.add(Calendar.DATE, 1);
        			        				        				        				
        	String month = ""  + (gc.get(Calendar.MONTH)+1);
        	String date = "" + gc.get(Calendar.DATE);
        	String hour = "" + gc.get(Calendar.HOUR_OF_DAY);
        	String minute = "" + gc.get(Calendar.MINUTE);        	
        	
			// Month, day, hour and minute are zero-padded to two digits. The result matches the
			// YYYY/MM/DD HH24:MI mask that the query applies to the due time.
			String schdDateTime = "" + gc.get(Calendar.YEAR) + "/"
					+ (month.length() < 2 ? "0" : "") + month + "/"
					+ (date.length() < 2 ? "0" : "") + date + " "
					+ (hour.length() < 2 ? "0" : "") + hour + ":"
					+ (minute.length() < 2 ? "0" : "") + minute;
			
        	try {		        		        		
                conn = getJDBCConnection();
        		stmt = conn.createStatement();
				String qry = "select sao.order_sid from sa_order sao, sa_strn sas where " +
				"sas.order_sid = sao.order_sid and sao.status_code = 0 and to_char(sao.due_date_time, " +
				"'YYYY/MM/DD HH24:MI') = " + DBUtil.q(schdDateTime) +
				" and sas.station_sid = " + sa.getStationSID();
        		rset = DBUtil.executeQuery(stmt, qry, "Default Schedule Time");
        		if(rset.next()) {		        			
        			hm.put("orderID", rset.getString(1));
        			hm.put("stationID", "" + sa.getStationSID());		        			
        			return hm;
        		}
        		
        	} catch(Exception e) {
        		Log.error(e, "C3CE00860-Exception trying to check for default " +
        				"scheduled orders");            	
        	} finally {
        		DBUtil.close(conn, rset, stmt);
        	}
        	
        	if (hm.isEmpty()) {
        		return null;
        	}
        		        	
    		return hm;
        }
		return null;
    }

    @Override
    public DateChangeImpactResponse checkForInvalidSources(
      DateChangeImpactRequest request) {

        // For each source key, the station or group search is rerun at the request time. A missing
        // row marks the source deactivated. A version different from the current one marks it
        // outdated, with the current key offered as the correction.
        DateChangeImpactResponse response = new DateChangeImpactResponse();

        StationFindCriteria sfc = new StationFindCriteria();
        GroupFindCriteria gfc = new GroupFindCriteria();

        Iterator iter = request.getSourceKeys().iterator();
        while (iter.hasNext()) {
            BOKey key = (BOKey) iter.next();
            if (key instanceof StationBOKey) {
                StationBOKey stnBOKey = (StationBOKey) key;
                sfc.setStationID("" + stnBOKey.getSID());
                RowDataStore stations = queryStations(sfc, request
                        .getRequestDate());

                try {
                    Object row = stations.getRow(1);
              
                    // Source missing indicates the source was deactivated
                    if (row == null) {
                        SourceInvalidity invalidity = new SourceInvalidity(
                                stnBOKey, SourceInvalidity.DEACTIVATED);

                        response.addSourceInvalidity(invalidity);

                        continue;
                    }
                  
                    // Version mismatch indicates source is out-of-date
                    RowDataHandler handler = new SQLRowDataHandler();
                    String statusCode = 
                    	(String) handler.getValueAt(row, 0);
                    String sidVersion = 
                    	(String) handler.getValueAt(row, 1);
                    String qryOrderSID = 
                    	(String) handler.getValueAt(row, 9);
                    StationUtil.getStationSID(sidVersion);
                    // In a station search row, column 1 is the SID-version text, and only its
                    // version part is compared here.
                    int stationVersion = StationUtil.getStationVersion(sidVersion);
                    if (stnBOKey.getVersion() != stationVersion) {
                    	// store VALIDATION flag in-part-scheduled state
                    	if (statusCode.equals("P") 
                    			&& request.isPersistent() 
                    			&& qryOrderSID.equals(""+request.getOrderSID())) {
                    		// A station in status P on the same persistent order gets
                    		// VLD_IN_P_STATE true in its key's context map, and any other gets
                    		// false. Either way it is still reported as outdated.
                    		stnBOKey.putInContextMap("VLD_IN_P_STATE", "true");
                    		// Show the source as out-of-date and offer a correction
                    		SourceInvalidity invalidity = new SourceInvalidity(
                    				stnBOKey, SourceInvalidity.OUTDATED);
                    		invalidity.setCorrectedSourceBOKey(new StationBOKey(sidVersion));
                    		response.addSourceInvalidity(invalidity);
                    	} else {
                    		stnBOKey.putInContextMap("VLD_IN_P_STATE", "false");
                    		// Show the source as out-of-date and offer a correction
                    		SourceInvalidity invalidity = new SourceInvalidity(
                    				stnBOKey, SourceInvalidity.OUTDATED);
                    		invalidity.setCorrectedSourceBOKey(new StationBOKey(sidVersion));
                    		response.addSourceInvalidity(invalidity);	
                    	}
                    }
                } catch (Exception exp) {
                  
                  Log.error(exp);
                  
                }
              
            } else if (key instanceof GroupBOKey) {

                GroupBOKey grpBOKey = (GroupBOKey) key;

                // The group search is narrowed by the customer, switch and group type stored in
                // the key's context map.
                gfc.setGroupID("" + grpBOKey.groupSID);
        
                // group finder is narrowed by customer, switch and group type
                gfc.setPkCustomer
                    ((Integer) grpBOKey.getFromContextMap("PK_CUSTOMER"));
                gfc.setPkSwitch
                    ((Integer) grpBOKey.getFromContextMap("PK_SWITCH"));
                gfc.setGroupTypeCode
                    ((String) grpBOKey.getFromContextMap("GROUP_TYPE_CODE"));            
          
                RowDataStore groups = queryGroups(gfc, request.getRequestDate());

                try {

                    Object row = groups.getRow(1);

                    // Source missing indicates the source was deactivated
                    if (row == null) {
                        SourceInvalidity invalidity = new SourceInvalidity(
                                grpBOKey, SourceInvalidity.DEACTIVATED);

                        response.addSourceInvalidity(invalidity);

                        continue;
                    }

                    // Version numbers do not match, therefore group is out-of-date
                    RowDataHandler handler = new SQLRowDataHandler();
                    String statusCode = (String) handler.getValueAt(row, 0);
                    String sidVersion = (String) handler.getValueAt(row, 1);
                    // The SID-version text is split on '-'. For example, '42-3' gives version 3.
                    String[] sidVerStr = StringUtil.split(sidVersion, "-");
                    String qryOrderSID = (String) handler.getValueAt(row, 6);
                    int groupVersion = Integer.parseInt(sidVerStr[1]);

                    if (grpBOKey.groupVersion != groupVersion) {
                    	// Unlike stations, a group in status P on the same persistent order is not
                    	// reported at all.
                    	if (statusCode.equals("P") 
                    			&& request.isPersistent() 
                    			&& qryOrderSID.equals(""+request.getOrderSID())) {
	                    	
	                        // In progress on this same order: nothing is reported
                    	} else {
	                    	
	                        // The source is out-of-date
	                        SourceInvalidity invalidity = new SourceInvalidity(grpBOKey,
	                                SourceInvalidity.OUTDATED);
	
	                        // Tell what the new source should be
	                        invalidity.setCorrectedSourceBOKey(new GroupBOKey(sidVersion));
	
	                        response.addSourceInvalidity(invalidity);
                    	}
                    }

                } catch (Exception exp) {
                  
                    Log.error(exp);
                  
                }

            }

        }

        return response;

    }    
    
    public void interruptOrder(Integer serviceOrderID) throws RemoteException {
        // This overload always throws. The JobID overload below is the one that interrupts.
        throw new UnsupportedOperationException();
    }


    @Override
    public void handleServiceOrderResult(ServiceOrderResult result) {
        // The result is handed to the subscriber manager singleton.
        SubscriberManager.getInstance().handleServiceOrderResult(result);
    }


    @Override
    public JobID executeAsynchronously(ServiceOrder order, int priority,
            StatusListener listener) throws OrderException, RemoteException {
        // Asynchronous execution of service orders is not available through this service and
        // always throws.
        throw new UnsupportedOperationException();
    }

	@Override
	public ServiceOrderResult execute(ServiceOrder order) 
			throws OrderException, RemoteException {
		// Synchronous execution of service orders is not available through this service and always
		// throws.
		throw new UnsupportedOperationException();
	}



	@Override
	public void interruptOrder(JobID jobID) throws RemoteException {
		// The job is interrupted through JobManager by its ID.
		JobManager.interrupt(jobID);

	}


    @Override
    public List getSS5EUnusedCPUGroupNames(Integer pkCustomer,Integer pkSwitch,String groupTypeCode) throws RemoteException
    {
        // The database helper lists the unused CPU group names for the customer, switch and group
        // type.
        return StationAdminDb.getInstance().getSS5EUnusedCPUGroupNames(pkCustomer,pkSwitch,groupTypeCode);
    }


    @Override
    public List getSS5EUnusedSCGroupNames(Integer pkCustomer,Integer pkSwitch,String groupTypeCode) throws RemoteException
    {
        // The database helper lists the unused SC group names for the customer, switch and group
        // type.
        return StationAdminDb.getInstance().getSS5EUnusedSCGroupNames(pkCustomer,pkSwitch,groupTypeCode);
    }


	@Override
	public StationAction getStationAction(String dn) throws RemoteException, OrderException
	{
	    // Resolves the DN to its SID and version through the database helper. It then opens a
	    // request of action type 1 (modify) in a new order through the manager and returns that
	    // order's action for the station.
	    Integer[] sidVer = StationAdminDb.getInstance().getStationSIDVersion(dn);
		final StationBOKey key = new StationBOKey(sidVer[0].intValue(), sidVer[1].intValue());
		OrderComponentRequest request = new OrderComponentRequest();
		request.add(new StationActionRequest(1,key));
		Order order =  StationAdminManager.instance().createOrder(request);
		
		return order.getStationAction(sidVer[0].intValue());
	}
	
	@Override
	public int checkCustGroupUsage(CustomerGroup custGroup) 
			throws RemoteException 
	{
    	// Counts the CUSTGRP feature properties, on planned or active stations, whose value names
    	// this customer group on the same switch. Each matching row counts once, so a station with
    	// several such members adds several.
    	Statement stmt = null;
    	ResultSet rset = null;
        Connection conn = null;
        int cgCount = 0;
    	try {
			StringBuffer qry = new StringBuffer();
            qry.append("select cc.customer_group ");
            qry.append("from in_station ins, in_key ink, ");
            qry.append("in_ft_mbr inftm, in_fprop_mbr infpm, ");
            qry.append("cc_custgrp cc ");
            qry.append("where ins.station_version = ink.station_version ");
            qry.append("and ins.station_sid = ink.station_sid "); 
            qry.append("and ( ins.status_code = 0 ");
            qry.append("or ins.status_code = 1 ) ");
            qry.append("and inftm.key_member_sid = ink.key_member_sid ");
            qry.append("and infpm.feature_member_sid = inftm.feature_member_sid ");
            qry.append("and infpm.feature_property_code = 'CUSTGRP' ");
            qry.append("and infpm.value = cc.customer_group ");
            qry.append("and cc.pk_switch = ins.pk_switch ");
            qry.append("and cc.pk_custgrp = ");
            qry.append(DBUtil.q(custGroup.getPkCustGroup()));

            conn = getJDBCConnection();
			stmt = conn.createStatement();
            rset = DBUtil.executeQuery(stmt, qry.toString(), "CustomerGroupCount");
			while(rset.next()) 
			{
				cgCount ++;
				rset.getString(1);
			}
        } catch(Exception e) {
        	Log.error(e, "C3CE00330-Error validating this customer group" +
        			" for deletion");
        }finally {
        	try {
        		DBUtil.close(conn, rset, stmt);
        	} catch(Exception e) {}
        }

        return cgCount;
    }


    /**
     * Looks the customer number up in both customer group properties and IDP properties. The same
     * value is bound to both halves of the union.
     */
    static private String getInfoFromCustNumberQry = 
        "SELECT ccc.pk_customer,  ind.in_sid,  ind.switchtype "+
        "FROM cc_custgrp ccc, ad_custgrp_prp adcp, in_dss ind "+
        "WHERE adcp.pk_custgrp = ccc.pk_custgrp " + 
        " AND adcp.name = 'customerNumber' " + 
        " AND adcp.value = ? " +
        " AND ind.in_sid = ccc.pk_switch "+
        "UNION "+
        "SELECT ini.pk_customer, ind.in_sid, ind.switchtype "+
        "FROM in_idp ini, in_idp_prp inip, in_dss ind "+
        "WHERE inip.pk_idp = ini.pk_idp "+  
        " AND inip.name = 'customerNumber' " +
        " AND inip.value = ? " +
        " AND ind.in_sid = ini.pk_switch";
    
    
    @Override
    public HashMap getInfoFromCustomerNumber(String customerNumber) throws
    RemoteException {
        // Returns PK_CUSTOMER, PK_SWITCH and SWITCHTYPE from the first match. When there is no
        // match or an error, the map is empty.
        HashMap hm = new HashMap();                       
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        
        try {
            conn = getJDBCConnection();
            stmt = conn.prepareStatement(getInfoFromCustNumberQry);
            stmt.setString(1, customerNumber);
            stmt.setString(2, customerNumber);
            rset = DBUtil.executeQuery(stmt, getInfoFromCustNumberQry, "getInfoFromCustNumberQry");
            if(rset.next()) {                
                hm.put("PK_CUSTOMER",  new Integer(rset.getInt("PK_CUSTOMER")));
                hm.put("PK_SWITCH",  new Integer(rset.getInt("IN_SID")));
                hm.put("SWITCHTYPE",  rset.getString("SWITCHTYPE"));                             
            }        
        } catch(Exception e) {
            Log.error(e, "C3CE00330-Error retrieving the customer key from the customer number");
        }finally {
            try {
                DBUtil.close(conn, rset, stmt);
            } catch(Exception e) {}
    	}
        
        return hm;
    }
       

    /**
     * Adds a DN inventory row with its customer and switch.
     */
    static private String assignDNToCustomerQry = 
        "INSERT INTO in_dno " +
        "(directory_number, pk_customer, pk_switch)" +        
        "values (?, ?, ?)";
   
    /**
     * Reassigns a DN's inventory row, matched on the DN alone, to a new customer and switch.
     */
    static private String updateDNCustomerEntryQry = 
        "UPDATE in_dno "+
        "SET pk_customer = ?, pk_switch = ? "+
        "WHERE directory_number = ? ";
       
    @Override
    public void assignDnToCustomer(String dn, Integer pkCustomer, Integer pkSwitch) throws
    RemoteException {
        PreparedStatement stmt = null;
        Connection conn = null;
        
        // Returns without a write when this customer already owns the DN. Otherwise an insert is
        // tried first.
        if(isDNAssignedToThisCustomer(dn, pkCustomer)) {
            return;
        }
        try {
            conn = getJDBCConnection();
            stmt = conn.prepareStatement(assignDNToCustomerQry);
            stmt.setString(1, dn);
            stmt.setInt(2, pkCustomer.intValue());
            stmt.setInt(3, pkSwitch.intValue());
            DBUtil.executeCommand(stmt, assignDNToCustomerQry, "assignDNToCustomerQry", false);
        }catch(PersisterException pe) {
            // unique constraint violation: the DN already has an entry, so update it
            if(pe.getSQLException().getErrorCode() == 1) {
                // The failed insert statement is closed before the variable is reused for the
                // update. The connection stays open for that update. Because the update matches on
                // the DN alone, a DN held by another customer moves to this one.
                DBUtil.close(null, null, stmt);
                try {
                    stmt = conn.prepareStatement(updateDNCustomerEntryQry);
                    stmt.setInt(1, pkCustomer.intValue());
                    stmt.setInt(2, pkSwitch.intValue());
                    stmt.setString(3, dn);
                    DBUtil.executeCommand(stmt, updateDNCustomerEntryQry, 
                            "updateDNCustomerEntryQry", false);
                }catch(Exception e) {
                    Log.error(e);
                }
            }
        } catch(Exception e) {
            Log.error(e, "C3C00330-Error assigning DN to customer.");
        }finally {
            DBUtil.close(conn, null, stmt);
        }
                
    }

    /**
     * Returns a row when the DN is in this customer's inventory.
     */
    static private String isDNAssignedToThisCustomerQry =           
        "SELECT pk_customer " +
        "FROM in_dno "+
        "WHERE pk_customer = ? "+
        "AND directory_number = ? ";       
    
    /**
     * Selects the version of the status 1 row of a station.
     */
    static private final String stationVersionBySIDQuery =
		"SELECT s.station_version from in_station s WHERE s.station_sid =? and status_code=1";
  /**
   * Selects status 1 rows of a station, newest active time first.
   */
  static private final String stationBySIDQuery =
		"SELECT s.station_sid, s.station_version from in_station s WHERE s.station_sid =? and"
			+ " status_code=1 ORDER BY ACTIVE_DATE_TIME DESC";
  /**
   * Selects the DN of the status 1 row of a station.
   */
  static private final String DNBySIDQuery =
		"SELECT s.directory_number from in_station s WHERE s.station_sid =? and status_code=1";

      
    @Override
    public boolean isDNAssignedToThisCustomer(String dn, Integer pkCustomer) throws
    RemoteException {
        // True only when an inventory row pairs this DN with this customer. Errors give false.
        PreparedStatement stmt = null;
        ResultSet rset = null;
        Connection conn = null;

        try {
            conn = getJDBCConnection();
            stmt = conn.prepareStatement(isDNAssignedToThisCustomerQry);
            stmt.setInt(1, pkCustomer.intValue());
            stmt.setString(2, dn);
            rset = DBUtil.executeQuery(stmt, isDNAssignedToThisCustomerQry, "isDNAssignedToThisCustomerQry");
            if(rset.next()) {
                return true;
            }
        } catch(Exception e) {
            Log.error(e, "C3CE00330-Error retrieving the customer key from the customer number");
        }finally {
            try {
                DBUtil.close(conn, rset, stmt);            
            } catch(Exception e) {}
        }
        return false;
    }
    
    @Override
    public BOCollection getVoiceFeaturePackages(Integer pkServProv) {
    	// A null provider gives an empty collection without running a query, and read errors also
    	// give an empty collection.
    	if (pkServProv == null) {
    		return (new BOCollection());
    	}
    	BOCollection bocVFPs = null;
        try {
        	bocVFPs = BO.readCollection(VoiceFeaturePackage.class, 
        			" SERVICE_PROVIDER_ID = " + pkServProv);
        } catch (BOException e) {
            Log.error(e, "Error while reading VoiceFeaturePackages");
            bocVFPs = new BOCollection();
        }
    	return bocVFPs;
    }

  /* (non-Javadoc)
   * @see strata.common.service.sa.StationAdminService#getAllPossibleVFPsForCustomer(java.lang.Integer, java.lang.String)
   */
  public BOCollection getAllPossibleVFPsForCustomer(Integer pkCust, String switchTypeList){
    // Reads the packages of the customer's service provider for the listed switch types. The list
    // is rebuilt as quoted SQL literals by toQuotedSqlList. A null customer or an empty list gives
    // an empty collection.
    if(pkCust != null && !StringUtil.isEmpty(switchTypeList)){
      Customer cust = AdminManager.getAdminManager().getCustomer(pkCust);
      try{
        return BO.readCollection(VoiceFeaturePackage.class, " SERVICE_PROVIDER_ID = " + cust.getServiceProviderID() + " AND SWITCHTYPE IN (" + toQuotedSqlList(switchTypeList) + ")");
      }catch(BOException e){
        Log.error(e, "Error while reading VoiceFeaturePackages for Customer");
        return new BOCollection();
      } 
    }else{
      return new BOCollection();
    }   
  }

  /**
   * Splits on commas and trims each item. One pair of surrounding quotes is stripped, with doubled
   * quotes inside undone, and the item is then re-quoted with inner quotes doubled. For example,
   * "'A2', DMS100" becomes 'A2','DMS100', and O'X becomes 'O''X'.
   */
  private static String toQuotedSqlList(String list) {
    StringBuilder sb = new StringBuilder();
    for (String item : list.split(",")) {
      String v = item.trim();
      if (v.length() >= 2 && v.startsWith("'") && v.endsWith("'")) {
        v = v.substring(1, v.length() - 1).replace("''", "'");
      }
      if (sb.length() > 0) {
        sb.append(',');
      }
      sb.append('\'').append(v.replace("'", "''")).append('\'');
    }
    return sb.toString();
  }
    
  public RowDataStore getAuthCodes(AuthcodeFindCriteria fc) {
    // Without a switch there is nothing to search, so an empty store is returned.
    if(fc.getSwitch()==null) { return new RowDataStore();}

    try {
      // single quotes are doubled so the values stay inside their SQL literals
      String tail = "pk_switch='"+String.valueOf(fc.getSwitch()).replace("'", "''")+"'";
      if(fc.getAuthGroup()!=null) { tail += " and auth_grp='"+String.valueOf(fc.getAuthGroup()).replace("'", "''")+"'";}
      if(fc.getAuthCode()!=null) { tail += " and auth_code='"+String.valueOf(fc.getAuthCode()).replace("'", "''")+"'";}

      // The description is upper-cased on both sides. With % or _ it becomes a LIKE wrapped in
      // extra %; otherwise it is an exact match ignoring case.
      if(fc.getDescription()!=null) {
        // If we've included any SQL wildcards then do a like comparisson, otherwise
        // just force a case insensitive comparrison
        if(fc.getDescription().indexOf("%") != -1 || fc.getDescription().indexOf("_") != -1) {
          // Has wildcard, force case insensitive comparisson
          tail += " and UPPER(description) like '%" + fc.getDescription().toUpperCase().replace("'", "''") + "%'";
        } else {
          tail += " and UPPER(description) = '" + fc.getDescription().toUpperCase().replace("'", "''") + "'";
        }
      }

      // Only auth codes in status 1 are listed. Each becomes a one-column row holding the AuthCode
      // object itself.
      tail += " and status_code='1'";
      BOCollection boc = BO.readCollection(AuthCode.class, tail);


      SimpleObjectRowDataSource ds = new SimpleObjectRowDataSource();
      Iterator iter = boc.iterator();
      while(iter.hasNext()) {
        AuthCode ac = (AuthCode)iter.next();
        ds.addRow(new Object[]{ac});
      }
      return new RowDataStore(ds);
    }
    catch(BOException e) {
      Log.error(e,"Error while reading auth codes");
      return new RowDataStore();
    }
  }

    
  /* (non-Javadoc)
   * @see strata.common.service.sa.StationAdminService#doesUserHaveAccessToOE(java.lang.String)
   */
  public boolean doesUserHaveAccessToOE(String oe) throws RemoteException{
    java.sql.PreparedStatement stmt = null;
    ResultSet rset = null;
    Connection conn = null;

    // System administrators always have access.
    if (this.getSessionContext().isSystemAdministrator()){
      return true;
    }

    if(getSessionContext().isServiceProvider()) {
      // Service-provider users have access when the end point belongs to any customer of their
      // provider. The code is compared upper-cased and trimmed.
      String qry = "SELECT code FROM in_oe oe, ad_cust ad WHERE UPPER(oe.code) = ? "
        + " AND oe.pk_customer = ad.pk_customer "
        + " AND ad.service_provider_id = ?";
      try {
	conn = (Connection)this.getJDBCConnection();
	stmt = conn.prepareStatement(qry);
	stmt.setString(1, oe.toUpperCase().trim());
	stmt.setInt(2, ((User)this.getSessionContext().getIdentity()).getServiceProviderID());

	rset = DBUtil.executeQuery(stmt, qry, "CheckAccessToOE");
	if(! rset.next()) { return false; }
	else { return true; }
      }
      catch(Exception e) {
	Log.error(e, "Error checking access to End Point: "+oe);
	return false;
      }
      finally {
	DBUtil.close(conn, rset, stmt);
      }
    } else {
      // Other users have access only when the end point belongs to their own customer, compared
      // case-insensitively. Errors deny access.
      String qry = "SELECT code FROM in_oe WHERE UPPER(code) = UPPER( ? ) "
        + " AND pk_customer = ?";

      try {
	conn = (Connection)this.getJDBCConnection();
	stmt = conn.prepareStatement(qry);
	stmt.setString(1, oe.trim());
	stmt.setLong(2, getSessionContext().getIdentity().getPkCustomer().intValue());

	rset = DBUtil.executeQuery(stmt, qry, "CheckAccessToEndPoint");
	if(! rset.next()) { return false; }
	else { return true; }
      }
      catch(Exception e) {
	Log.error(e, "Error checking access to End Point: "+oe);
	return false;
      }
      finally {
	DBUtil.close(conn, rset, stmt);
      }
    }
  }


  // returns true if user has access to a DN
  // returns false if not
  /* (non-Javadoc)
   * @see strata.common.service.sa.StationAdminService#doesUserHaveAccessToDN(java.lang.String)
   */
  public boolean doesUserHaveAccessToDN(String dn) throws RemoteException{
    java.sql.PreparedStatement stmt = null;
    ResultSet rset = null;
    Connection conn = null;

    // Administrators always pass. Provider users pass for DNs of any of their provider's
    // customers, and other users only for their own customer's DNs. The DN is compared exactly,
    // and errors deny access.
    if (this.getSessionContext().isSystemAdministrator()){
      return true;
    }

    if(getSessionContext().isServiceProvider()) {
      String qry = "SELECT directory_number FROM in_dno dn, ad_cust ad WHERE dn.directory_number = ? "
        + " AND dn.pk_customer = ad.pk_customer "
        + " AND ad.service_provider_id = ?";

      try {
	conn = (Connection)this.getJDBCConnection();
	stmt = conn.prepareStatement(qry);
	stmt.setString(1, dn);
	stmt.setInt(2, ((User)this.getSessionContext().getIdentity()).getServiceProviderID());

	rset = DBUtil.executeQuery(stmt, qry, "CheckAccessToDN");
	if(! rset.next()) { return false; }
	else { return true; }
      }
      catch(Exception e) {
	Log.error(e, "Error checking access to DN: "+dn);
	return false;
      }
      finally {
	DBUtil.close(conn, rset, stmt);
      }
    } else {
      String qry = "SELECT directory_number FROM in_dno WHERE directory_number = ? "
        + " AND pk_customer = ?";

      try {
	conn = (Connection)this.getJDBCConnection();
        stmt = conn.prepareStatement(qry);
	stmt.setString(1, dn);
        stmt.setInt(2, this.getSessionContext().getIdentity().getPkCustomer().intValue());

	rset = DBUtil.executeQuery(stmt, qry, "CheckAccessToDN");
	if(! rset.next()) { return false; }
	else { return true; }
      }
      catch(Exception e) {
	Log.error(e, "Error checking access to DN: "+dn);
	return false;
      }
      finally {
	DBUtil.close(conn, rset, stmt);
      }
    }

  }

  /**
   *
   * Execute a ShellCommand Object.
   * 
   * @param command the desired ShellCommand object
   * @return the CommandResult from the execution
   */
  /* (non-Javadoc)
   * @see strata.common.service.sa.StationAdminService#executeShellCommand(strata.util.shell.ShellCommand)
   */
  public CommandResult executeShellCommand(ShellCommand command) throws RemoteException {
    // The command's own check, as the shell runs it before sending: a system administrator,
    // or a user with access to the command's DN or end point.
    if (!command.validate()) {
      throw new RemoteException("Insufficient privileges to execute shell command");
    }
    // The command runs only after its own validate check has passed, and its result is returned
    // unchanged.
    return command.run();
  }

  
  /* (non-Javadoc)
   * @see strata.common.service.sa.StationAdminService#getDateTimeForActiveDN(java.lang.String)
   */
  public Date getDateTimeForActiveDN(String dn) throws RemoteException {
      // Returns the active time of the highest-version planned or active station with the DN. Null
      // means no such station or an error.
      PreparedStatement stmt_ = null;
      ResultSet rs_           = null;
      Connection conn_        = null;
      String getDateTimeForActiveDNQry = "SELECT active_date_time FROM in_station WHERE directory_number = ? AND (status_code = 0 OR status_code = 1) ORDER BY station_version DESC";
      try{
          conn_       = getJDBCConnection();
          stmt_       = conn_.prepareStatement(getDateTimeForActiveDNQry);
          stmt_.setString(1,dn);
          rs_         = DBUtil.executeQuery(stmt_, getDateTimeForActiveDNQry, "getDateTimeForActiveDNQry");
          if(rs_.next()) {
              return DBUtil.getDate(rs_.getTimestamp(1));
          } 
          return null;
      }catch(Exception e){
          Log.error(e, "Error retrieving station's active_date_time for station " + dn + ".");
          return null;
      }finally{
          try{ DBUtil.close(conn_, rs_, stmt_); }catch(Exception e){}
      }
  }

  /* (non-Javadoc)
   * @see strata.common.service.sa.StationAdminService#getDMS100VolatileData(strata.common.bo.Station)
   */
    public String getDMS100VolatileData(Station prmStation) throws RemoteException {    
        // Queries the switch only when the station has one of the features CFU, CFB, CFD or CFDA.
        // It returns that first query's output, or null when none is present. Errors are wrapped
        // in RemoteException.
        boolean fetchedQdnDataSw = false;
        String qdnResult = null;
        String dn = prmStation.directoryNumber;
        try{    
            Iterator iter = prmStation.getFeatureMembersOnStation().iterator();    
            while(iter.hasNext()){        
                FeatureMember fm = (FeatureMember) iter.next();        
                if((fm.featureCode.equals("CFU") || fm.featureCode.equals("CFB") || fm.featureCode.equals("CFD") || fm.featureCode.equals("CFDA")) && !fetchedQdnDataSw) {            
                    fetchedQdnDataSw = true;            
                    qdnResult = getQdnOutput(prmStation.pkSwitch, dn);            
                    return qdnResult;
                }    
            }    
            return qdnResult;
        }catch (Exception e){
            throw new RemoteException(e.getMessage(), e);
        }
  }

  /* (non-Javadoc)
   * @see strata.common.service.sa.StationAdminService#getQdnOutput(java.lang.Integer, java.lang.String)
 * @throws InterruptedException 
 * @throws InterruptedIOException 
 * @throws SwitchUnavailable 
   */
  public String getQdnOutput(Integer pkSwitch, final String dn) throws SwitchUnavailable, InterruptedIOException, InterruptedException{          
    // The number of connection attempts comes from a server property, defaulting to 99. A value
    // that is not a number throws NumberFormatException before any connection is tried.
    String numTriesStr = AdminManager.getAdminManager().getServerSideProperty("strata.pswitch.dms100.numberOfTriesToGetSwitchConn", "99");      
    int numTries = Integer.valueOf(numTriesStr);

    // The task sends 'qdn' followed by the DN and returns the text up to the next prompt. It asks
    // for a switch connection offering canServord=Y.
    LimitedTrySwitchTask qdnTask = new LimitedTrySwitchTask(pkSwitch, numTries, getQdnConnectionCapabilities()) {     
      public Object run(SessionSwitchConnection conn) throws IOException, InterruptedException, Timeout, SwitchUnavailable {
        String command = "qdn " + dn;
        conn.sendln(command);
        String result = conn.expectPrompt();
        return result;
      }
    };
    return (String)qdnTask.execute();
  }

  private Properties getQdnConnectionCapabilities() {    
    Properties switchJobCapabilities = new Properties();    
    // The only capability requested is canServord=Y.
    switchJobCapabilities.setProperty("canServord", "Y");   
    return switchJobCapabilities;  
  }

  /**
   * Look up a service provider's FeaturePackagePOs by the service
   * provider's id.
   * 
   * @param serviceProviderID
   * @return
   * @see strata.common.bo.ServiceProvider#getFeaturePackagePOs()
   */
  public BOCollection getFeaturePackagePOs(Integer serviceProviderID) {
    // Reads the service provider and returns its feature package POs. A missing or unreadable
    // provider gives an empty collection after logging.
    try {
      ServiceProvider sp = 
        (ServiceProvider)BO.read(new ServiceProviderBOKey(serviceProviderID));
      return sp.getFeaturePackagePOs();
    } catch(NoSuchBOException e) {
      Log.error(e);
    } catch(BOException e) {
      Log.error(e);
    } 
    return new BOCollection();
  }

  public String[] getAvailableDNs(Date date, Collection usedDNs, int numberOfDNs, Integer pkSwitch) throws StrataWSException {
    // Uses the session user's customer, treats a null date as now and a null used list as empty,
    // and applies no resource profile. Any failure becomes the WS_DN_RETRIEVAL_ERROR web-service
    // exception.
    Integer pkCustomer = getSessionContext().getIdentity().getPkCustomer();
            
    if (date == null) {
      date = new Date();
    }

    if(usedDNs == null) {
      usedDNs = new BOCollection();
    }
        
    try {
      Collection<String> freeCustomerDNs = getFreeCustomerDNS(pkCustomer, pkSwitch, null, "", date, usedDNs, numberOfDNs);
      String[] availableDNs = new String[freeCustomerDNs.size()];
      int index = 0;
      Iterator i = freeCustomerDNs.iterator();
            
      while (i.hasNext()) {
        String dn = (String)i.next();
        availableDNs[index++] = dn;
      }
      return availableDNs;
    } catch(Exception e) {
      throw WSUtilities.getStrataWSException("WS_DN_RETRIEVAL_ERROR");
    }
  }
    
  public String[] getAvailableDNs(Date date, Collection usedDNs) throws StrataWSException {    
    // Passes -1 as the switch key. The next overload then adds -1 as the count.
    return getAvailableDNs(date, usedDNs, Integer.valueOf(-1));
  }

  public String[] getAvailableDNs(Date date, Collection usedDNs, Integer pkSwitch) throws StrataWSException {
    return getAvailableDNs(date, usedDNs, -1, pkSwitch);
  }

  /**
   * Given A2 Switch id, UserName, domain name, and a list of aliases this will check
   * to see if any of those aliases are in conflict.
   * @param switchSID
   * @param userName
   * @param domainName
   * @param aliasValues
   * @return
   * @throws StrataWSException
   */
  public String validateAliases(Integer switchSID, String userName, String domainName, ArrayList<String> aliasValues)
    throws StrataWSException {

    // Wraps each alias as an active call-list entry and renders the entries as call-list XML. It
    // then looks for clashes in the domain tree on the switch. DN clashes other than the user's
    // own userName@domain, and every group clash, are appended to one message, which is empty when
    // there are none.
    String result = "";

    try{
      ArrayList<CallListEntry> callList = new ArrayList<CallListEntry>();
      for(int i=0; i<aliasValues.size(); i++){
        
        CallListEntry cle= new CallListEntry();
        cle.setActive(true);
        cle.setDirectoryNumber(aliasValues.get(i));
        callList.add(cle);
      }

      String xml = CallListUtils.generateXMLFromCallList(callList,10);
      Hashtable<String,String[]> valuesForDuplicateAliases  =	this.getA2NamingConflict(switchSID, domainName, xml);
      Iterator<Map.Entry<String,String[]>> it = valuesForDuplicateAliases.entrySet().iterator();
      while (it.hasNext()) {
        Map.Entry<String,String[]> entry = it.next();
        String key = entry.getKey();
        if("DN".equals(key)){
          String[] DNs = entry.getValue();	
          for(String dn : DNs){
            if(StringUtils.isNotBlank(dn)){
              // The user's own address is not a conflict. For example, user u in domain d gives
              // u@d, and a clash naming u@d is skipped.
              if(!dn.equals(userName+"@"+domainName)){
                result += "USER.Alias conflict with DN: " + dn + "  ";
              }
            }
          }

        }else{
          String[] groupNames = entry.getValue();	
          for(String groupName : groupNames){
            result += "USER.Alias conflict with " + key + " Group: " + groupName + "  ";
          }
        } 
      }	

    }catch (StrataWSException e) {
      // A web-service exception from the conflict lookup propagates. Any other error is logged and
      // the text built so far is returned.
      throw e;
    } catch(Exception e){
      Log.error(e, "C3CE00162 - A2.User.validateAlias ERROR");	
    }
    
    return result;
  }

  public HashMap<String, String> validateAliases2(Integer switchSID, String userName, String domainName, String[] aliasValues)
    throws StrataWSException {

    // Same check as validateAliases, but the first conflict is thrown, caught below and returned
    // as isValid=false with its message. No conflict gives isValid=true. Other errors are logged,
    // and the result still says valid.
    HashMap<String, String> rv = new HashMap<String, String>();
    
    try{
      ArrayList<CallListEntry> callList = new ArrayList<CallListEntry>();
      for(int i=0; i<aliasValues.length; i++){
        
        CallListEntry cle= new CallListEntry();
        cle.setActive(true);
        cle.setDirectoryNumber(aliasValues[i]);
        callList.add(cle);
      }

      String xml = CallListUtils.generateXMLFromCallList(callList,10);
      Hashtable<String,String[]> valuesForDuplicateAliases  =	this.getA2NamingConflict(switchSID, domainName, xml);
      Iterator<Map.Entry<String,String[]>> it = valuesForDuplicateAliases.entrySet().iterator();
      while (it.hasNext()) {
        Map.Entry<String,String[]> entry = it.next();
        String key = entry.getKey();
        if("DN".equals(key)){
          String[] DNs = entry.getValue();	
          for(String dn : DNs){
            if(StringUtils.isNotBlank(dn)){
              if(!dn.equals(userName+"@"+domainName)){
                // Throwing inside the try ends the scan early, and the catch below turns the
                // exception into the result map.
                throw new StrataWSException(new SystemMessage("VLD_A2_ALIAS_CONFLICT",
                                                              new String[] { dn }).getMessage());
              }
            }
          }

        }else{
          String[] groupNames = entry.getValue();	
          for(String groupName : groupNames){
            throw new StrataWSException(new SystemMessage("VLD_A2_ALIAS_CONFLICT",
                                                          new String[] { groupName }).getMessage());
          }
        } 
      }	

    }catch (StrataWSException e) {
      rv.put("isValid", "false");
      rv.put("message", e.getMessage());
      return rv;
    } catch(Exception e){
      Log.error(e, "C3CE00162 - A2.User.validateAlias ERROR");	
    }

    rv.put("isValid", "true");
    return rv;
    
  }

  /**
   * Given A2 Switch id, UserName, domain name, and a list of directory numbers this will check
   * to see if any of those directory numbers are in conflict.
   * @param switchSID
   * @param userName
   * @param domainName
   * @param dnValues
   * @return
   * @throws StrataWSException
   */
  public String validateDNs(Integer switchSID, String userName, String domainName, ArrayList<String> dnValues)
    throws StrataWSException {

    // Same flow as validateAliases, with the values checked as directory numbers and the messages
    // worded for DNs.
    String result = "";
    
    try{
      ArrayList<CallListEntry> callList = new ArrayList<CallListEntry>();
      for(int i=0; i<dnValues.size(); i++){
        
        CallListEntry cle= new CallListEntry();
        cle.setActive(true);
        cle.setDirectoryNumber(dnValues.get(i));
        callList.add(cle);
      }

      String xml = CallListUtils.generateXMLFromCallList(callList,10);
      Hashtable<String,String[]> valuesForDuplicateDns  =	this.getA2NamingConflict(switchSID, domainName, xml);
      Iterator<Map.Entry<String,String[]>> it = valuesForDuplicateDns.entrySet().iterator();
      while (it.hasNext()) {
        Map.Entry<String,String[]> entry = it.next();
        String key = entry.getKey();
        if("DN".equals(key)){
          String[] DNs = entry.getValue();	
          for(String dn : DNs){
            if(StringUtils.isNotBlank(dn)){
              if(!dn.equals(userName+"@"+domainName)){
                result += "USER.Directory numbers conflict with DN: " + dn + "  ";
              }
            }
          }
        }else{
          String[] groupNames = entry.getValue();	
          for(String groupName : groupNames){
            result += "USER.Directory numbers conflict with " + key + " Group: " + groupName + "  ";
          }
         
        } 
      }	

    }catch (StrataWSException e) {
      throw e;
    } catch(Exception e){
      Log.error(e, "C3CE00162 - A2.DN.validateAlias ERROR");	
    }
    
    return result;
  }

   public HashMap<String, String> validateDNs2(Integer switchSID, String userName, String domainName, String[] dnValues)
    throws StrataWSException {

    // Map-result form of validateDNs. The first conflict gives isValid=false and its message, and
    // anything else gives isValid=true.
    HashMap<String, String> result = new HashMap<String, String>();
    
    try{
      ArrayList<CallListEntry> callList = new ArrayList<CallListEntry>();
      for(int i=0; i<dnValues.length; i++){
        
        CallListEntry cle= new CallListEntry();
        cle.setActive(true);
        cle.setDirectoryNumber(dnValues[i]);
        callList.add(cle);
      }

      String xml = CallListUtils.generateXMLFromCallList(callList,10);
      Hashtable<String,String[]> valuesForDuplicateDns  =	this.getA2NamingConflict(switchSID, domainName, xml);
      Iterator<Map.Entry<String,String[]>> it = valuesForDuplicateDns.entrySet().iterator();
      while (it.hasNext()) {
        Map.Entry<String,String[]> entry = it.next();
        String key = entry.getKey();
        if("DN".equals(key)){
          String[] DNs = entry.getValue();	
          for(String dn : DNs){
            if(StringUtils.isNotBlank(dn)){
              if(!dn.equals(userName+"@"+domainName)){
                throw new StrataWSException(new SystemMessage("VLD_A2_DN_CONFLICT",
                                                              new String[] { dn}).getMessage());
              }
            }
          }
        } else {
          String[] groupNames = entry.getValue();	
          for(String groupName : groupNames){
            throw new StrataWSException(new SystemMessage("VLD_A2_DN_CONFLICT",
                                                          new String[] { groupName }).getMessage());
          }
         
        } 
      }	

    }catch (StrataWSException e) {
      result.put("isValid", "false");
      result.put("message", e.getMessage());
      return result;
    } catch(Exception e){
      Log.error(e, "C3CE00162 - A2.DN.validateAlias ERROR");	
    }
    
    result.put("isValid", "true");
    return result;
  }
	
	/**
	 * Checks the given aliases for naming conflicts on the switch.
	 * @param switchSID
	 * @param grpName
	 * @param domainName
	 * @param aliasValues
	 * @return "" or the conflict messages
	 * @throws StrataWSException
	 */
	@Override
	public String validateGroupAliases(Integer switchSID, String grpName, String domainName, ArrayList<String> aliasValues) throws StrataWSException
	{
		// Group variant: every DN clash is reported, including blank ones. Group clashes skip
		// blank names and the group's own name.
		String result = "";
		try
		{
			ArrayList<CallListEntry> callList = new ArrayList<CallListEntry>();
			CallListEntry cle = null;
			for (int i = 0; i < aliasValues.size(); i++)
			{
				cle = new CallListEntry();
				cle.setActive(true);
				cle.setDirectoryNumber(aliasValues.get(i));
				callList.add(cle);
			}
		
			String xml = CallListUtils.generateXMLFromCallList(callList, 10);
			
			Hashtable<String, String[]> valuesForDuplicateAliases = getA2NamingConflict(switchSID, domainName, xml);
			Set<Entry<String, String[]>> set = valuesForDuplicateAliases.entrySet();
			Iterator<Map.Entry<String, String[]>> it = set.iterator();
			while(it.hasNext())
			{
				Map.Entry<String, String[]> entry = (Map.Entry<String, String[]>) it.next();
				String key = entry.getKey();
				String[] groupNames;
				if("DN".equals(key)){		
					String[] DNs = entry.getValue();
					for(String dn : DNs){
						result += "Group Alias conflict with DN: " + dn + "  ";
					}
				}else{
					groupNames = entry.getValue();
					for(String groupName : groupNames)
						if(StringUtils.isNotBlank(groupName) && !groupName.equals(grpName)){
							result += "Group Alias conflict with " + key + " Group: " + groupName + "  ";
						}
				}
			}
		}
		catch (StrataWSException sws)
		{
			throw sws;
		}
		catch (Exception e)
		{
			Log.error(e, "C3CE00162 - A2.User.validateAlias ERROR");
		}
		
		return result;
	}
	
	/**
	 * Validates the aliases; stops at the first conflict and reports it in the returned map.
	 */	
	@Override
	public HashMap<String, String> validateGroupAliases2(Integer switchSID, String grpName, String domainName, String[] aliasValues) throws StrataWSException
	{
		// Map-result form of validateGroupAliases. The first DN clash, or the first group clash
		// with another group name, gives isValid=false.
		HashMap<String, String> result = new HashMap<String, String>();
		try
		{
			ArrayList<CallListEntry> callList = new ArrayList<CallListEntry>();
			CallListEntry cle = null;
			for (int i = 0; i < aliasValues.length; i++)
			{
				cle = new CallListEntry();
				cle.setActive(true);
				cle.setDirectoryNumber(aliasValues[i]);
				callList.add(cle);
			}
		
			String xml = CallListUtils.generateXMLFromCallList(callList, 10);
			
			Hashtable<String, String[]> valuesForDuplicateAliases = getA2NamingConflict(switchSID, domainName, xml);
			Set<Entry<String, String[]>> set = valuesForDuplicateAliases.entrySet();
			Iterator<Map.Entry<String, String[]>> it = set.iterator();
			while(it.hasNext())
			{
				Map.Entry<String, String[]> entry = (Map.Entry<String, String[]>) it.next();
				String key = entry.getKey();
				String[] groupNames;
				if("DN".equals(key)){		
					String[] DNs = entry.getValue();
					for(String dn : DNs){
						throw new StrataWSException(new SystemMessage("VLD_A2_GROUP_ALIAS_CONFLICT", new String[] { dn }).getMessage());
					}
				}else{
					groupNames = entry.getValue();
					for(String groupName : groupNames)
						if(StringUtils.isNotBlank(groupName) && !groupName.equals(grpName)){
							throw new StrataWSException(new SystemMessage("VLD_A2_GROUP_ALIAS_CONFLICT", new String[] { groupName }).getMessage());
						}
				}
			}
		}
		catch (StrataWSException sws)
		{
			result.put("isValid", "false");
			result.put("message", sws.getMessage());
			return result;
		}
		catch (Exception e)
		{
			Log.error(e, "C3CE00162 - A2.User.validateAlias ERROR");
		}
		
		result.put("isValid", "true");	
		return result;
	}
	
	@Override
	public String validateGroupDNs(Integer switchSID, String grpName, String domainName, ArrayList<String> dnValues) throws StrataWSException
	{
		// Same flow as validateGroupAliases, with the messages worded for group directory numbers.
		String result = "";
		try
		{
			ArrayList<CallListEntry> callList = new ArrayList<CallListEntry>();
			CallListEntry cle = null;
			for (int i = 0; i < dnValues.size(); i++)
			{
				cle = new CallListEntry();
				cle.setActive(true);
				cle.setDirectoryNumber(dnValues.get(i));
				callList.add(cle);
			}
			
			String xml = CallListUtils.generateXMLFromCallList(callList, 10);
			
			Hashtable<String, String[]> valuesForDuplicateDns = getA2NamingConflict(switchSID, domainName, xml);
			Set<Entry<String, String[]>> set = valuesForDuplicateDns.entrySet();
			Iterator<Map.Entry<String, String[]>> it = set.iterator();
			while(it.hasNext())
			{
				Map.Entry<String, String[]> entry = (Map.Entry<String, String[]>) it.next();
				String key = entry.getKey();	
				String[] groupNames;
				if("DN".equals(key)){
					String[] DNs = entry.getValue();
					for(String dn : DNs){
						result += "Group Directory number conflict with DN: " + dn + "  ";
					}
				}else{
					groupNames = entry.getValue();
					for(String groupName : groupNames)
						if(StringUtils.isNotBlank(groupName) && !groupName.equals(grpName)){
							result += "Group Directory number  conflict with " + key + " Group: " + groupName + "  ";
						}
				}
			}
		}
		catch (StrataWSException sws)
		{
			throw sws;
		}
		catch (Exception e)
		{
			Log.error(e, "C3CE00162 - A2.DN.validateAlias ERROR");
		}
		
		return result;
	}
	
	/**
	 * Validates the DNs; stops at the first conflict and reports it in the returned map.
	 */	
	@Override
	public HashMap<String, String> validateGroupDNs2(Integer switchSID, String grpName, String domainName, String[] dnValues) throws StrataWSException
	{
		// Map-result form of validateGroupDNs. The first clash gives isValid=false with the
		// VLD_A2_GROUP_DN_CONFLICT message.
		HashMap<String, String> result = new HashMap<String, String>();
		try
		{
			ArrayList<CallListEntry> callList = new ArrayList<CallListEntry>();
			CallListEntry cle = null;
			for (int i = 0; i < dnValues.length; i++)
			{
				cle = new CallListEntry();
				cle.setActive(true);
				cle.setDirectoryNumber(dnValues[i]);
				callList.add(cle);
			}
			
			String xml = CallListUtils.generateXMLFromCallList(callList, 10);
			
			Hashtable<String, String[]> valuesForDuplicateDns = getA2NamingConflict(switchSID, domainName, xml);
			Set<Entry<String, String[]>> set = valuesForDuplicateDns.entrySet();
			Iterator<Map.Entry<String, String[]>> it = set.iterator();
			while(it.hasNext())
			{
				Map.Entry<String, String[]> entry = (Map.Entry<String, String[]>) it.next();
				String key = entry.getKey();	
				String[] groupNames;
				if("DN".equals(key)){
					String[] DNs = entry.getValue();
					for(String dn : DNs){
						throw new StrataWSException(new SystemMessage("VLD_A2_GROUP_DN_CONFLICT", new String[] { dn }).getMessage());
					}
				}else{
					groupNames = entry.getValue();
					for(String groupName : groupNames)
						if(StringUtils.isNotBlank(groupName) && !groupName.equals(grpName)){
							throw new StrataWSException(new SystemMessage("VLD_A2_GROUP_DN_CONFLICT", new String[] { groupName }).getMessage());
						}
				}
			}
		}
		catch (StrataWSException sws)
		{
			result.put("isValid", "false");
			result.put("message", sws.getMessage());
			return result;
		}
		catch (Exception e)
		{
			Log.error(e, "C3CE00162 - A2.DN.validateAlias ERROR");
		}
		
		result.put("isValid", "true");	
		return result;
	}
	
	
	/**
     *<method name="autoAssignDN">
     *<description>
     *  Returns the first available DN, or an empty string if none is available.
     *</description>
     *<arguments>
     *     <argument name="date">Date for which the DN must be available</argument>
     *     <argument name="usedDNs">DNs that are already in use</argument>
     *<arguments>
     *<return>
     *	    String
     *</return>
     *</method>
     */
    @Override
    public String autoAssignDN(Date date, Collection usedDNs) throws StrataWSException
    {
        // Asks for one DN with switch key -1. An empty string, not null, means none was found.
        String[] availableDNs = getAvailableDNs(date, usedDNs, 1, Integer.valueOf(-1));
        
        if ( availableDNs.length > 0 )
            return availableDNs[0];
            
        return new String();
    }
    
    

    /**
     *<method name="autoAssignEndPoint">
     *<description>
     *  Gets the next available endpoint from the switch module.
     *  This function will be used from Web User Interface to auto assign the 
     *  endpoint.
     *</description>
     *<arguments>
     *      <argument name="pkCustomer">PK of the customer to whom the station belongs</argument>
     *      <argument name="pkSwitch">PK of the switch on which the station resides</argument>
     *      <argument name="partialEndPoint">Partial endpoint to match. Could be null</argument>
     *      <argument name="station">The station for which the endpoint is to be assigned</argument>
     *      <argument name="type">type of endpoint to get</argument>
     *  <arguments>
     *<return>
     *	    String, or null if no endpoint is available
     *</return>
     *</method>
     */
    @Override
    public String autoAssignEndPoint(Integer pkCustomer, Integer pkSwitch, String partialEndPoint, Station station, String type) throws StrataWSException
    {
        Collection locallyUsedEndPoints;
        if (station != null)
        {
            // filterCurrentOrderOEs(null) gives the OEs already used by the station's current
            // order, and these are passed on as exclusions.
            locallyUsedEndPoints = station.filterCurrentOrderOEs(null);
        }
        else
        {
            locallyUsedEndPoints = null;
        }
        
        Vector vec = null;       
        // Asks for a single end point through the pooled search.
        vec = getFreeEndPoints(pkCustomer, pkSwitch, partialEndPoint, station, locallyUsedEndPoints, type, 1);
        if (vec.size() > 0)
        {
			// Given the result vector, filterCurrentOrderOEs removes that order's OEs from it
			// before the first remaining entry is returned.
			if (station != null)
				station.filterCurrentOrderOEs(vec);
            return (String)vec.elementAt(0);
        }
        else
        {
            return null;
        }
    }
    
    
    
    @Override
    public VoiceServiceInfo getStation(Integer stationSID) throws StrataWSException{
		//check access to Station
		C3CAdminSecurityValidator.checkAccessToStation(stationSID);
		
    	// Access is checked before any read. A station that cannot be read becomes
    	// WS_STATION_NOT_FOUND, while a search with no row gives a null result.
    	VoiceServiceInfo vsi = null;
    	Station station = null;
    	String sidVersion = null;
    	
    	try{
			station = getStationBySID(stationSID);	
    	}catch(Exception e1){
    		Log.error("getStation: Station with SID " + stationSID + " was not found. "); 
    		throw WSUtilities.getStrataWSException("WS_STATION_NOT_FOUND", stationSID.toString());
    	}
    	
    	if (station != null) 
    		vsi = stationToVoiceServiceInfo(station);
    	
    	return vsi;
    }
    @Override
    public Station getStationForSID(Integer stationSID) 
    {
    	// Same lookup as getStation without the access check. Failures are logged and give null.
    	Station station = null;
    	try{
			station = getStationBySID(stationSID);	
    	}catch(Exception e1){
    		Log.error("getStation: Station with SID " + stationSID + " was not found. "); 
    	}
    	return station;
    }
    
  

    
    
    @Override
    public int createNewStation(VoiceServiceInfo vsi, String stationTemplate ) throws StrataWSException {
    	long startTime = System.currentTimeMillis();
    	
    	// Station creation from the service info and template is handled by the order manager.
    	return stationOrderManager.createNewStation(vsi, stationTemplate);

    }
   
    @Override
    public void disconnectStation(Integer stationSID) throws StrataWSException
    {
    	// Disconnection is handled by the order manager.
    	stationOrderManager.disconnectStation(stationSID);

    }
    
    
    

    /**
     * Modifies the station with the given SID using the information provided in the
     * VoiceServiceInfo object, after checking access to the station and to its
     * customer resource profile.
     */
    @Override
    public void modifyStation(Integer stationSID, VoiceServiceInfo vsi) throws StrataWSException {
    	
		//check access to Station
		C3CAdminSecurityValidator.checkAccessToStation(stationSID);
		
    	Station station = null;
    	
    	try{
			station = getStationBySID(stationSID);
    	}catch(Exception e){
    		Log.error("Error getting station");
    		throw WSUtilities.getStrataWSException("WS_STATION_NOT_FOUND", String.valueOf(stationSID));
    	}
    	
    	if(vsi == null){
    		Log.error("modifyStation: VoiceServiceInfo is null.");
    		throw WSUtilities.getStrataWSException("WS_VOICE_SERVICE_INFO_UNDEFIND");
    	}
    	
    	//check access to CRP of input VoiceServiceInfo object
    	if(vsi.getPkCustomerResourceProfile() > 0 || StringUtil.isNotEmpty(vsi.getCustResourceProfileExternalID())){
    		
    		// When an external ID is given, it must resolve to a profile and agree with any
    		// profile key also given, and it then supplies that key. Otherwise the profile is
    		// looked up by key for the service info's customer.
    		String queryTail = "";
    		
    		int pkCustomerResourceProfile = vsi.getPkCustomerResourceProfile();
    		CustomerResourceProfile crp = null;
    		
    		String custResourceProfileExternalID = vsi.getCustResourceProfileExternalID();
    		if(StringUtil.isNotEmpty(custResourceProfileExternalID)){
    			queryTail = "EXTERNALID = " + DBUtil.q(custResourceProfileExternalID);
    			try{
            		crp = (CustomerResourceProfile) BO.read(CustomerResourceProfile.class, queryTail);
            	}
            	catch (Exception e) {
    				Log.error("Error retrieving CRP from external Id " + custResourceProfileExternalID);
            	}
            	if(crp != null){
            		if(pkCustomerResourceProfile > 0)
            			if(!crp.getPkResourceProfile().equals(pkCustomerResourceProfile)){
            				Log.error("pkCustomerResourceProfile " + pkCustomerResourceProfile + " doesn't match with CRP from externalID " + custResourceProfileExternalID);
            				throw WSUtilities.getStrataWSException("WS_CRP_NOT_MATCH_EXTERNALID", String.valueOf(pkCustomerResourceProfile), custResourceProfileExternalID);
            			}
            		vsi.setPkCustomerResourceProfile(crp.getPkResourceProfile());
            	}
    		}
    		else{
    			try{
            		crp = AdminManager.getAdminManager().getCustomerResourceProfile(vsi.getCustomerSID(), pkCustomerResourceProfile);
            	}
            	catch (Exception e) {
    				Log.error("Error retrieving CRP from pkCustomerResourceProfile " + pkCustomerResourceProfile);
            	}
    		}  
    		
    		// Either path must end with a profile. A profile name given in the request must match
    		// it ignoring case, and the profile's customer must be the station's. The profile's
    		// name is then written back onto the service info.
    		if (crp == null)
        	{
    			Log.error("CRP not found " + pkCustomerResourceProfile);
    			throw WSUtilities.getStrataWSException("WS_RESOURCE_PROF_NOT_EXISTS");
        	}
    		
    		if(StringUtils.isNotEmpty(vsi.getCustomerResourceProfileName())){
        		if(!vsi.getCustomerResourceProfileName().equalsIgnoreCase(crp.getResourceProfileName())){
        			Log.error("Customer Resource Profile Name " + crp.getResourceProfileName() + " doesn't match with pkCustomerResourceProfile name " + vsi.getCustomerResourceProfileName());
        			throw WSUtilities.getStrataWSException("WS_CRP_NAME_NOT_MATCH", new String[]{ vsi.getCustomerResourceProfileName(),crp.getResourceProfileName(), custResourceProfileExternalID});
        		}
        	}
    		vsi.setCustomerResourceProfileName(crp.getResourceProfileName());
    		
    		if(crp.getPkCustomer().intValue() != station.getPkCustomer().intValue()){
    			Log.error("CRP Customer doesn't match Station customer");
    			throw WSUtilities.getStrataWSException("WS_CRP_CUSTOMER_NO_MATCH", String.valueOf(crp.getPkCustomer()), String.valueOf(station.getPkCustomer()));
    		}
    		
    		//check access to CRP
    		try{
          	  	C3CAdminSecurityValidator.checkAccessToStationCRPAdministration(crp.getPkCustomer());
            }catch(APIException ae){
            	Log.error("User has no access to CRP");
             	throw WSUtilities.getStrataWSException("WS_INSUFFICENT_PRIVILEGES");
            }
            
    		//check user is assigned to CRP
    		if(!crp.isUserAssignedToCRP()){
    			Log.error("User is not assigned to CRP");
        		throw WSUtilities.getStrataWSException("WS_USER_NOT_ASSIGNED", "CRP", String.valueOf(crp.getPkResourceProfile()));
        	}
    	}
		
		String[] violations = null;

		long modifyStation =System.currentTimeMillis();
		Log.profile("PROF-00120 Modify a station, stationSID="+stationSID);
		
		// createModifyStationOrder reuses the pending order when the station is planned, otherwise
		// it builds a new modify order. It then applies the service info and validates.
		Order modifyOrder = createModifyStationOrder(stationSID, vsi);
		
		if (modifyOrder == null)
		{
			Log.error("modifyStation: Error creating order");
			throw WSUtilities.getStrataWSException("WS_ORDER_CREATION_ERROR");
		}
		// isReady false means validation left rule violations, and their messages are joined into
		// the exception.
		if (!modifyOrder.isReady())
		{
			violations = modifyOrder.getActionAndRelayedMessages();
			Log.error("modifyStation:  Order has rule violations.");
			throw WSUtilities.getStrataWSException("WS_ORDER_VALIDATION_ERROR", StringUtil.list(violations));
		}
		ServiceOrderProcessor sop = modifyOrder.getServiceOrderProcessor();
		SimpleChainedWaitListener jobListener;
		long orderExecStart=System.currentTimeMillis();
		try {
			Log.profile("PROF-00121 Executing the order for stationSID="+stationSID);
			jobListener = new SimpleChainedWaitListener();
			// Runs the order and blocks until the listener reports. Only a failure to start or to
			// wait lands in the catch.
			sop.executeAsynchronously(modifyOrder,0,jobListener);
			jobListener.waitForCompletion();
			Log.profile("PROF-00122 Executing the Order for stationSID="+stationSID +" completed in "+(System.currentTimeMillis()-orderExecStart)+" ms");
		} catch (Exception e) {
			Log.error("modifyStation:  Failed to execute order "+modifyOrder.getSID());
			Log.profile("PROF-00123 Executing the Order  failed in "+(System.currentTimeMillis()-orderExecStart)+" ms, Order="+modifyOrder.getSID()+", stationSID="+stationSID);
			violations = modifyOrder.getActionAndRelayedMessages();
			throw WSUtilities.getStrataWSException("WS_ORDER_FAILED_ERROR", String.valueOf(modifyOrder.getSID()), StringUtil.list(violations));				
		}
		
		// A job that finished but failed is rolled back through handleServiceOrderFailure, and a
		// rollback error is logged. The method then always throws. A partial failure names both
		// the original and the split order SIDs, and any other failure gives the plain
		// order-failed code.
		if (!jobListener.actionSucceeded())
		{
			OrderResult closure = (OrderResult) jobListener.getClosure();
			boolean isSplitOrder = closure.isSplitOrder();
			violations = WSUtilities.getFailureMessages(closure, modifyOrder);
			try {
				handleServiceOrderFailure(closure);
			}
			catch (Exception e) {
				Log.error("Error during order rollback", e);
			}
			finally
			{
				if (isSplitOrder)
				{
					Log.profile("PROF-00124 Partial Failure: Modify Station completed for stationSID="+stationSID +" in "+(System.currentTimeMillis()-modifyStation)+" ms");
					throw WSUtilities.getStrataWSException("WS_PARTIAL_FAIL_MODIFY", 
							new String[]{String.valueOf(modifyOrder.getSID()), String.valueOf(closure.getSID()), StringUtil.list(violations) });
				}

				Log.profile("PROF-00125 Modify Station Order executed unsuccessfully for stationSID="+stationSID +" in "+(System.currentTimeMillis()-modifyStation)+" ms");
				throw WSUtilities.getStrataWSException("WS_ORDER_FAILED_ERROR", 
						String.valueOf(modifyOrder.getSID()), StringUtil.list(violations) );
			}
			
		}
		Log.profile("PROF-00126 Modify Voice Service completed for DN="+ vsi.getDn() +" in "+(System.currentTimeMillis()-modifyStation)+" ms");

    }
    
    
    @Override
    public Order createNewStationOrder(VoiceServiceInfo vsi, Integer pkCust, Integer pkSwitch, Integer folderSID, SubscriberAddress address) throws StrataWSException {
    	// Delegated to the order manager with the subscriber address.
    	return stationOrderManager.createNewStationOrder( vsi,  pkCust,pkSwitch,  folderSID,  address);
    }
    
    @Override
    public Order createNewStationOrder(VoiceServiceInfo vsi, Integer pkCust, Integer pkSwitch, Integer folderSID) throws StrataWSException {
        // Delegated to the order manager without a subscriber address.
        return stationOrderManager.createNewStationOrder(vsi, pkCust, pkSwitch, folderSID);
    }
    
    @Override
    public Order createStationOrderFromTemplate(VoiceServiceInfo vsi, String template, Integer pkCust, Integer userFolderSID) throws StrataWSException
    {
    	// Passes no subscriber address to the full overload.
    	return createStationOrderFromTemplate(vsi, template, pkCust, userFolderSID, null);
    }

    @Override
    public Order createStationOrderFromTemplate(VoiceServiceInfo vsi, String template, Integer pkCust, Integer userFolderSID, SubscriberAddress address) throws StrataWSException
    {
       // Building an order from the named template is delegated to the order manager.
       return stationOrderManager.createStationOrderFromTemplate(vsi, template, pkCust, userFolderSID, address);
        	
    }

  @Override
  public Order createStationOrderFromTemplate(VoiceServiceInfo vsi, String templateName, int templateSID, Integer pkCust, Integer userFolderSID) throws StrataWSException {
    // Delegated to the order manager with both the template name and the template SID.
    return stationOrderManager.createStationOrderFromTemplate(vsi, templateName, templateSID, pkCust, userFolderSID);
  }
  
  /**
   * createModifyStationOrder(Integer stationSID, VoiceServiceInfo vsi)
   * 
   * Create an order to modify the given Station.
   * 
   * @throws StrataWSException
   *      Station was not found or the order could not be created.
   * */
  @Override
  public Order createModifyStationOrder(Integer stationSID, VoiceServiceInfo vsi) throws StrataWSException {
    // The station search row gives the status in column 0, the version in column 1 and the pending
    // order SID in column 6. Status P reuses the station's action in its pending order. Any other
    // status builds a modify request (action 1) dated at the server time.
    StationAction stationAction  = null;
    Order modifyOrder = null;
    String statusCode = null, sidVersion = null, orderSID = null;
	int action = 1;
    
	try {
	  int rowNumber = 0;
	  RowDataStore store = queryStationBySID(stationSID, null);
	  Object row = store.getRow(rowNumber + 1);
	  if (row == null) {
		Log.error("createModifyStationOrder: Station with SID " + stationSID + " was not found. ");
		throw WSUtilities.getStrataWSException("WS_STATION_NOT_FOUND", stationSID.toString());
	  }

      RowDataHandler handler = new SQLRowDataHandler();
      statusCode = (String) handler.getValueAt(row, 0);
      sidVersion = (String) handler.getValueAt(row, 1);
      // Column 1 holds the bare version number here. It is parsed as an int and joined to the SID
      // as 'sid-version', so SID 42 with version 3 gives '42-3'.
      orderSID = (String) handler.getValueAt(row, 6);
	} catch (Exception e1) {
      Log.error("createModifyStationOrder: Station with SID " + stationSID + " was not found. ");
	    throw WSUtilities.getStrataWSException("WS_STATION_NOT_FOUND", stationSID.toString());
	}

    if (statusCode.equals("P")) { 
       // Station has a pending order.
	    try {
		  stationAction = StationAdminManager.instance().getCurrentStationAction(stationSID, Integer.parseInt(sidVersion), Integer.parseInt(orderSID));
		  if (stationAction != null) {
		    modifyOrder = stationAction.getOrder();
		  }
        } catch (Exception e) {
          Log.error("createModifyStationOrder: Station with SID " + stationSID + " was not found. ");
          throw WSUtilities.getStrataWSException("WS_STATION_NOT_FOUND",stationSID.toString());
		}
	  } else {
        OrderComponentRequest request = new OrderComponentRequest(TimeManager.getServerTime());
         
        boolean stationRequest = request.add(new StationActionRequest(action, 
    		    new StationBOKey(stationSID + "-" + sidVersion)));
    		                                
    	if (!stationRequest) {
          Log.error("createModifyStationOrder: Error adding modify request to order.");
          throw WSUtilities.getStrataWSException("WS_ORDER_CREATION_ERROR");
    	}
    	try {
    	  modifyOrder = StationAdminManager.instance().createOrder(request);
    	} catch (Exception e) {
          Log.error("createModifyStationOrder: Error creating order");
          throw WSUtilities.getStrataWSException("WS_ORDER_CREATION_ERROR");
    	}

        if (modifyOrder == null) {
          Log.error("createModifyStationOrder: Error creating modify order");
          throw WSUtilities.getStrataWSException("WS_ORDER_CREATION_ERROR");
    	}

    	stationAction = modifyOrder.getStationAction(stationSID.intValue());
	  }

      // The service info is applied to the action only when given. Defaults are set either way,
      // and a property type error becomes a web-service exception carrying its message.
      if (vsi != null) {
    	updateStationAction(stationAction, vsi);
      }
      
      try {
    		stationAction.setDefaultValues();
      } catch (PropertyTypeException e1) {
    		Log.error(e1);
    		throw WSUtilities.getStrataWSException(e1.getMessage(), stationSID.toString());
      }
            	
      // The order is set to not run partially valid and to finalize automatically, then validated.
      // Callers check isReady for violations.
      modifyOrder.setRunPartiallyValid(false);
      modifyOrder.automaticallyFinalize = true;
      
      modifyOrder.validate();

      return modifyOrder;
  }
  
  @Override
  public void updateStationAction(StationAction stationAction, VoiceServiceInfo vsi) throws StrataWSException {
    // Applying the service info to the action is handled by the order manager.
    stationOrderManager.updateStationAction(stationAction, vsi);
  }

  /** 
   * stationToVoiceServiceInfo(Station station)
   * 
   * Create a VoiceServiceInfo object for the given Station.
   * */
  private VoiceServiceInfo stationToVoiceServiceInfo(Station station) {
    // Validates the DN member, logging any violation, then copies the station's fields into a new
    // info object. These include the subscriber address, feature package, resource profile,
    // customer summary, 5ESS group properties, directory-info custom properties and keys.
    validateDNFeatureMember(station);
    VoiceServiceInfo vsi = new VoiceServiceInfo();
    // Status codes 0, 1 and 2 index these names. For example, status 1 shows as Active.
    String[] statusNames = {"Planned", "Active", "Archived"}; 
    vsi.setVoiceServiceSID(station.getStationSID());
    vsi.setVersion(station.getStationVersion());
    vsi.setDn(station.getDirectoryNumber());
    vsi.setEndpoint(station.getOECode());
    vsi.setDescription(station.getDescription());
    vsi.setLocation(station.getStationLocation());
    // Every 'A2' in the switch type code is replaced, so A2 is shown as AS.
    vsi.setSwitchType(station.getSwitchTypeCode().replace("A2", "AS"));
    vsi.setStationModel(station.getStationTypeCode());
    vsi.setStatus(statusNames[station.getStatusCode()]); 
    vsi.setPhoneSet(station.getStationModelCode());
    vsi.setSwitchID(station.getSwitchSummary().getSwitchId());
	vsi.setFolderSID(station.groupSID);
	
    Integer subscriberSID = station.getSubscriberSID();
    vsi.setSubscriberSID(subscriberSID == null ? 0 : subscriberSID.intValue());
	AddressServiceInfo asi = null;

	// The address service is looked up only for stations with a subscriber. A lookup error is
	// logged at info level and leaves the address null.
	if (station.getSubscriberSID() != null) {
		try {
			asi = SubscriberManager.getService().getSubscriberAddressService(station.getSubscriberSID());
		} catch (StrataWSException e) {
			Log.info("Error retrieving address service for subscriber " + station.getSubscriberSID()); 
		}   
	}
	vsi.setSubscriberAddressInfo(asi);	

    if (station.getVoiceFeaturePackage() != null) {
      vsi.setVoiceFeaturePackage(station.getVoiceFeaturePackage().getName());
    }

    // Profile details are added only when the station has a profile. Lookup errors are ignored and
    // leave only the key set.
    if(station.getPkCustomerResourceProfile() != null){
      vsi.setPkCustomerResourceProfile(station.getPkCustomerResourceProfile());
      try{
    	CustomerResourceProfile crp = AdminManager.getAdminManager().getCustomerResourceProfile(station.getPkCustomer(),station.getPkCustomerResourceProfile());
        if(crp !=null){
        	vsi.setCustResourceProfileExternalID(crp.getExternalID());
        	vsi.setCustomerResourceProfileName(crp.getResourceProfileName());
        }
      } catch(Exception e){}
    }
    
    /* Set customer info. */
    CustomerSummary custSummary = WSUtilities.getCustomerSummary(station.getPkCustomer());
    vsi.setCustomer(custSummary.getName());
    vsi.setCustomerSID(custSummary.getPkCustomer());
    vsi.setServiceProvider(custSummary.getServiceProviderName());
    vsi.setServiceProviderSID(custSummary.getServiceProviderID());
    
    /* Set properties. */
    vsi.setProperties(getProperties(station));
    
    if (station.getDirectoryInfo() != null) {
      vsi.setCustomProperties(dirInfoPropertiesToNVP(station.getDirectoryInfo().dirPropMembers));
    }
    
    vsi.setKeys(WSUtilities.convertToKeyInfo(station.getStationKeys()));
    
    return vsi;
  }

  /** 
   * validateDNFeatureMember(Station station)
   *  
   * Validate the DN feature member.
   * */
  private void validateDNFeatureMember(Station station) {
    // Only the first DN member is validated. A rule violation is logged and does not stop the
    // conversion.
    List l = station.getFeatureMembersOnStation("DN");
	if (l != null && l.size() > 0) {
      FeatureMember fm = (FeatureMember)l.get(0);
      if (fm != null) {
        try {
		  fm.validate();
	    } catch (RuleViolationException e) {
		  Log.error(e, "Error at validateDNFeatureMember.");
	    }
      }
    }
  }

  /** 
   * getProperties(Station station)
   * 
   * Get a list of VoiceServiceProperties for the given Station.
   * */
  private NameValuePair[] getProperties(Station station) {
	// Only 5ESS stations get entries: the BFG name and suffix, the configuration group name and
	// the cluster name. Each is skipped with a log line when its read fails. Other switch types
	// give an empty array.
	HashMap map = new HashMap();

	if (station.getSwitchTypeCode().equals("5ESS")) {
      if (station.getBRCSFeatureGroupSID() != null) {
        BRCSFeatureGroupBOKey key = new BRCSFeatureGroupBOKey(station.getBRCSFeatureGroupSID());
        try {
          BRCSFeatureGroup bfg = (BRCSFeatureGroup) BO.read(key);
          map.put("BFG", bfg.getName());
          if (bfg.getSuffix() != null) {
    		map.put("BFG_SUFFIX", bfg.getSuffix().toString());
          }
        } catch (Exception e) {
    	  Log.error("Couldn't find BFG " + station.getBRCSFeatureGroupSID());
	    }
      }
      
      if (station.getConfigGroupSID() != null) {
         ConfigurationGroupBOKey key = new ConfigurationGroupBOKey(station.getConfigGroupSID());
         try {
           ConfigurationGroup configGroup = (ConfigurationGroup)BO.read(key);
           map.put("CONFIG_GROUP", configGroup.getName());
         } catch (Exception e) {
    	    Log.error("Couldn't find ConfigGroup " + station.getConfigGroupSID());
         }
      }

      if (station.getClusterFeatureGroupSID() != null) {
    	 ClusterFeatureGroupBOKey key = new ClusterFeatureGroupBOKey(station.getClusterFeatureGroupSID());
		 try {
		   ClusterFeatureGroup cluster = (ClusterFeatureGroup)BO.read(key);
		   map.put("CLUSTER", cluster.getName());
	     } catch (Exception e) {
           Log.error("Couldn't find Cluster " + station.getClusterFeatureGroupSID());
	     }
      }
	}
	
    return WSUtilities.HashMapToNVP(map);
  }
  
  /** convert a collection of Property objects to a NameValuePair array */
  private NameValuePair[] dirInfoPropertiesToNVP(BOCollection customProperties) {
    // The array is sized from the collection up front and filled in iteration order.
    NameValuePair[] customNvps = new NameValuePair[customProperties.getSize()];
    int count=0;
    for(Iterator i=customProperties.iterator();i.hasNext();) {
      Property p = (Property)i.next();
      NameValuePair nvp = new NameValuePair();
      nvp.setName(p.getName());
      nvp.setValue(p.getValue());
      customNvps[count++] = nvp;
    }
    return customNvps;
  }
  
  @Override
  public Object getSingleStationOrder(Integer stationSID) throws OrderException {
    // Requires exactly one status 1 row for the SID. None or several raise OrderException, and
    // other errors are wrapped in one with their message. The action is then built by StationUtil
    // with code 'A'.
    Connection conn = null;
    PreparedStatement stmt = null;
    ResultSet rset = null;
  
    try {
  	  conn = ConnectionPoolManager.getConnection();
	  stmt = conn.prepareStatement("SELECT s.station_version from in_station s WHERE s.station_sid =? and status_code=1");  
	  stmt.setInt(1, stationSID.intValue()); 
	  rset = DBUtil.executeQuery(stmt, 
	                                                "SELECT s.station_version from in_station s WHERE s.station_sid =? and status_code=1", 
	                                                "Station for PDN");
	  if (!rset.next()) throw new OrderException("Active station for PDN [" + stationSID + "] not found.");
	  int stationVersion = rset.getInt(1);
		
	  if (rset.next()) {
	    throw new OrderException("Multiple active stations for PDN [" + stationSID + "]");
		} 
	
      return StationUtil.getStationAction(stationSID, stationVersion , "A", 0, false);
    } catch (Exception e) {
  	  Log.error(e);
  	  if (e instanceof OrderException) {
  		throw (OrderException)e;
  	  } else {
  		throw new OrderException(e.getMessage());
  	  }
    } finally {
  	  DBUtil.close(conn, rset, stmt);
    }
  }

  
  @Override
  public Object getSingleStationOrderBySID(String sid) throws OrderException {
    // String-SID variant. It takes the most recently active status 1 row, and only warns when
    // there are several.
    Connection conn = null;
    PreparedStatement stmt = null;
    ResultSet rset = null;
  
    try {
      conn = ConnectionPoolManager.getConnection();
      stmt = conn.prepareStatement("SELECT s.station_sid, s.station_version from in_station s WHERE " +
                                    "s.station_sid =? and status_code=1 ORDER BY ACTIVE_DATE_TIME DESC");  
      stmt.setString(1, sid); 
      rset = DBUtil.executeQuery(stmt, 
            "SELECT s.station_sid, s.station_version from in_station s WHERE " +
             "s.station_sid =? and status_code=1 ORDER BY ACTIVE_DATE_TIME DESC", 
             "Station by SID");
      if (!rset.next()) {
        throw new OrderException("Active station for Station SID [" + sid + "] not found.");
      }
      int stationSID = rset.getInt(1);
      int stationVersion = rset.getInt(2);
      if (rset.next()) {
          Log.warning("Multiple active stations found for Station SID [" + sid + "]");
      } 
      return StationUtil.getStationAction(stationSID, stationVersion , "A", 0, false);
    } catch (Exception e) {
      Log.error(e);
      if (e instanceof OrderException) {
        throw (OrderException)e;
      } else {
        throw new OrderException(e.getMessage());
      } 
    } finally {
      DBUtil.close(conn, rset, stmt);
    } 
  } 

  
  /**
   * Lists the keys on the status 1 version of a station that have no feature members. Each is
   * labelled with the constant UNASSIGNED in the DN column.
   */
  private String unassignedKeyQry = "SELECT ink.key_number, " +
  "'UNASSIGNED' directory_number " +
  "FROM in_station ins, in_key ink " +
  "WHERE ins.status_code = 1 " +
  "AND ins.station_sid = ? " +
  "AND ink.station_sid = ins.station_sid " +
  "AND ink.station_version = ins.station_version " +
  "AND NOT EXISTS (SELECT * " +
  "FROM in_ft_mbr " +
  "WHERE key_member_sid = ink.key_member_sid) " +
  "ORDER BY key_number ";

  private static final String queryVoiceServiceSIDForDN = "SELECT serv.sbs_service_sid FROM in_sbs_service serv, in_station s WHERE serv.definition_link = to_char(s.station_sid) AND s.directory_number='?'";
  private static final String querySelfCareUsername = "SELECT COUNT(*) count FROM in_selfcare WHERE username = ?";
  private static final String querySmbUsername = "SELECT COUNT(*) count FROM ad_user WHERE userid = ?";
  private static final String getActiveMDNQuery = "SELECT DISTINCT ingp.value FROM in_group ing, in_grp_prop ingp WHERE ing.group_type_code = 'MDN' AND ing.status_code = 1 AND ing.pk_customer = ? AND ingp.group_sid = ing.group_sid AND ingp.group_property_code = 'DN' ORDER BY VALUE ";
  private static final String getActiveGroupQuery = "SELECT  ing.group_sid, ing.group_version, ing.name, ing.description, ingp.value group_dn, ino.code link_len, ink.directory_number link_dn, ink.key_number link_key FROM in_group ing, in_grp_prop ingp, in_group_mbr ingm, in_ft_mbr inftm, in_key ink, in_station ins, in_oe ino WHERE ing.pk_customer = ? AND ing.group_type_code = ? AND ing.status_code = 1 AND ingp.group_sid = ing.group_sid AND ingp.group_version = ing.group_version AND ingp.group_property_code = ? AND ingm.group_sid = ing.group_sid AND ingm.group_version = ing.group_version AND ingm.SEQUENCE = (SELECT MAX(SEQUENCE) FROM in_group_mbr ingm2 WHERE ingm2.group_sid = ingm.group_sid AND ingm2.group_version = ingm.group_version ) AND inftm.feature_member_sid = ingm.feature_member_sid AND ink.key_member_sid = inftm.key_member_sid AND ins.station_sid = ink.station_sid AND ins.station_version = ink.station_version AND ino.oe_sid = ins.oe_sid ";
  /**
   * Shared by every instance. It is created lazily under the class lock and then maps reserved end
   * point codes to their switch key until each entry's timeout passes.
   */
  public static ExpiringCacheMap reservedOEMap;
    
  @Override
  public String[] getUnassignedKeys(String stationSID) {
	// Returns 'keyNumber:UNASSIGNED' strings in key order, for example '2:UNASSIGNED'. Errors give
	// whatever was read so far.
	String keyNo = "";
	String dn = "";
	ArrayList al = new ArrayList();
	
	Connection conn = null;
	PreparedStatement stmt = null;
	ResultSet rset = null;
	try {
	  conn = getJDBCConnection();
	  stmt = conn.prepareStatement(unassignedKeyQry);
	  stmt.setString(1, stationSID);
	  rset = DBUtil.executeQuery(stmt,unassignedKeyQry,"unassignedKeyQry");

	  while (rset.next()) {
		keyNo = rset.getString(1);
		dn = rset.getString(2);
        al.add(keyNo + ":" + dn);
	  }
	} catch (Exception e) {
      Log.error(e, "Exception reading scheduled station version");
	} finally {
	    DBUtil.close(conn, rset, stmt);
	}
	
	String[] unassignedKeys = new String[al.size()];
	int index = 0;
	for (Iterator it = al.iterator(); it.hasNext(); index++) {
      unassignedKeys[index] = (String)it.next();
	}
	return unassignedKeys;
  }

  @Override
  public String getFreeDN(Integer pkCustomer, Integer pkSwitch) {
	Integer pkCustomerResourceProfile = null;
    // The DN search returns every free DN regardless of the count of 1 passed, so a DN is returned
    // only when exactly one is free. Otherwise the result is null.
    Collection<String> freeDNs = getFreeCustomerDNS(pkCustomer, pkSwitch, pkCustomerResourceProfile, "", new Date(), null, 1);
    if (freeDNs.size() == 1) {
      return (String)freeDNs.iterator().next();
    } else {
      return null;
    }
  }
  

  /* Getting the free DN from a resource profile*/
  public String getFreeDN(Integer pkCustomer, Integer pkSwitch,
    Integer pkCustomerResourceProfile) {
 
    // Same as the two-argument getFreeDN, but the free DNs are first narrowed to the resource
    // profile.
    Collection<String> freeDNs = getFreeCustomerDNS(pkCustomer, pkSwitch, pkCustomerResourceProfile, "", new Date(), null, 1);
    if (freeDNs.size() == 1) {
      return (String)freeDNs.iterator().next();
    } else {
      return null;
    }
  }  

  /**
   * Reads the USER_TYPE of the USER feature on the station's live versions (status below 2). The
   * station SID is bound as text, and the result is an empty string when there is none.
   */
  private String getUserType(String defLink) {
    Connection conn = null;
    PreparedStatement stmt = null;
    ResultSet rset = null;
    String userType = "";
    try {
      conn = ConnectionPoolManager.getConnection();
      StringBuffer sb = new StringBuffer();
      sb.append(" select ft.feature_code, ftp.value AS USER_TYPE ");
      sb.append(" from in_station st, in_key key, in_ft_mbr ft,in_fprop_mbr ftp ");
      sb.append(" where st.station_sid = key.STATION_SID ");
      sb.append(" and st.station_version = key.STATION_VERSION ");
      sb.append(" and st.STATUS_CODE < 2 ");
      sb.append(" and st.station_sid = ?");
      sb.append(" and key.KEY_MEMBER_SID = ft.KEY_MEMBER_SID ");
      sb.append(" and ft.FEATURE_CODE = 'USER' ");
      sb.append(" AND FTP.FEATURE_PROPERTY_CODE = 'USER_TYPE'");
      sb.append(" and ft.FEATURE_MEMBER_SID = ftp.FEATURE_MEMBER_SID");
      stmt = conn.prepareStatement(sb.toString());
      stmt.setString(1,defLink);

      rset = DBUtil.executeQuery(stmt,sb.toString(),"User Type lookup");

      if (rset.next()) {
          userType = rset.getString("USER_TYPE");
      }
    } catch (Exception e) {
      Log.error(e, "Error reading in User Type during Lookup");
    } finally {
      DBUtil.close(conn, rset, stmt);
    }
    return userType;
  }

  @Override
  public HashMap getPotentialMembers(Integer pkCustomer, Integer pkSwitch, String switchTypeCode, String groupType, Integer keyType, String groupDN, boolean isPilot, String groupName, String domainName) {
    // Not for a new station.
    return getPotentialMembers(pkCustomer, pkSwitch, switchTypeCode, groupType, keyType, groupDN, isPilot, groupName, domainName, false);
  }

  /* Removes the entries whose station has a SIP PBX extension user. */
  private HashMap<String, HashMap<String, String>> filterPbx(HashMap<String, HashMap<String, String>> map) {
    // Map keys are station SIDs as text. Each key costs one user-type query, and stations whose
    // USER_TYPE is sasippbxext are removed in place.
    Iterator<Map.Entry<String, HashMap<String, String>>> iterator = map.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry<String, HashMap<String, String>> entry = iterator.next();
      String key = entry.getKey();
      if ("sasippbxext".equals(getUserType(key))) {
        iterator.remove();
      }
    }
    return map;
  }

  /**
   * Retrieves potential members for building CRP groups, based on the switch type and group type
   * of the given criteria.
   */
  @Override
  public HashMap getCRPPotentialMembers(String crpCandidateGroupDN, boolean isRequestedPilotQuery,
      GroupMemberCriteria gmc) {

    // Dispatches on the criteria's switch type and group type to a per-type database helper. A2
    // results go through filterPbx, and unknown combinations give an empty map. The pilot flag
    // picks primaries or principals for SLA, WMC and TEENSERVICE, and is passed through for DLH,
    // MLH and MDN.
    HashMap<String, HashMap<String, String>> pilots = new HashMap();
    // for DMS100 switch type
    if ("DMS100".equals(gmc.getGroupSummary().getSwitchType())) {
      if (gmc.getGroupSummary().getType().equals("DNH")) { // DNH

        return SMBDNHGroupAdminDb.getInstance().getDNHGroupPotentialMembersCRP(
            crpCandidateGroupDN, gmc);

      } else if (gmc.getGroupSummary().getType().equals("DLH")) { // DLH

        return SMBCRPDLHGroupAdminDb.getInstance().getLineHuntGroupPotentialMembers(
            crpCandidateGroupDN, isRequestedPilotQuery, gmc);

      } else if (gmc.getGroupSummary().getType().equals("MLH")) { // MLH

        return SMBCRPMLHGroupAdminDb.getInstance().getLineHuntGroupPotentialMembers(
            crpCandidateGroupDN, isRequestedPilotQuery, gmc);

      } else if (gmc.getGroupSummary().getType().equals("MDN")) { // MDN

        return SMBCRPMDNGroupAdminDb.getInstance().getMDNGroupPotentialMembers(
            isRequestedPilotQuery, gmc);

      } else if (gmc.getGroupSummary().getType().equals("CPU")) { // CPU

        return SMBCRPCPUGroupAdminDb.getInstance().getCPUGroupPotentialMembers(gmc);

      }
    }
    // for A2 switch type
    else if ("A2".equals(gmc.getGroupSummary().getSwitchType())) {
      if (gmc.getGroupSummary().getType().equals("CALLPICKUP")) { // CallPickup
        pilots = SMBCRPA2CallPickupGroupAdminDb.getInstance().getCallPickupGroupPotentialMembers(
            gmc);
        return filterPbx(pilots);
      } else if (gmc.getGroupSummary().getType().equals("HUNTING")) { // HUNTING
        pilots = SMBCRPA2HuntingGroupAdminDb.getInstance().getHuntingGroupPotentialMembers(gmc);
        return filterPbx(pilots);
      } else if (gmc.getGroupSummary().getType().equals("SLA")) { // SLA
        if (isRequestedPilotQuery) {
          pilots = SMBCRPA2SLAGroupAdminDb.getInstance().getPotentialSlaPrimaries(gmc);
          return filterPbx(pilots);
        } else {
          pilots = SMBCRPA2SLAGroupAdminDb.getInstance().getSlaGroupPotentialMembers(gmc);
          return filterPbx(pilots);
        }
      } else if (gmc.getGroupSummary().getType().equals("UCD")) { // UCD
        pilots = SMBCRPA2UCDAdminDb.getInstance()
            .getUniformCallDistributionPotentialMembers(gmc);
        return filterPbx(pilots);
      } else if (gmc.getGroupSummary().getType().equals("WMC")) { // WMC
        if (isRequestedPilotQuery) {
          pilots = SMBCRPA2WMCGroupAdminDb.getInstance().getPotentialWmcPrincipal(gmc);
          return filterPbx(pilots);
        } else {
          pilots = SMBCRPA2WMCGroupAdminDb.getInstance().getPossibleMembers(gmc);
          return filterPbx(pilots);
        }
      } else if (gmc.getGroupSummary().getType().equals("CUG")) { // CUG
        pilots = SMBCRPA2CUGGroupAdminDb.getInstance().getCugGroupPotentialMembers(gmc);
        return filterPbx(pilots);

      } else if (gmc.getGroupSummary().getType().equals("TEENSERVICE")) { // TEEN SERVICE
        if (isRequestedPilotQuery) {
          pilots = SMBCRPA2TEENGroupAdminDb.getInstance().getPotentialTeenPrimaries(gmc);
          return filterPbx(pilots);
        } else {
          pilots = SMBCRPA2TEENGroupAdminDb.getInstance().getTeenGroupPotentialMembers(gmc);
          return filterPbx(pilots);
        }

      }
    }
    // for C15 switch type
    else if ("C15".equals(gmc.getGroupSummary().getSwitchType())) {
      if (gmc.getGroupSummary().getType().equals("DNH")) { // DNH

        return C15SMBCRPDNHGroupAdminDb.getInstance().getDNHGroupPotentialMembers(
            crpCandidateGroupDN, gmc);

      } else if (gmc.getGroupSummary().getType().equals("MADN")) { // MADN

        return C15SMBCRPMADNGroupAdminDb.getInstance().getMADNGroupPotentialMembers(gmc);
      }

    }

    return new HashMap<String, HashMap<String, String>>();
  }

  /**
   * Retrieves possible group members based on switch type
   *
   * @param pkCustomer customer
   * @param pkSwitch switch
   * @param switchType switch type code (DMS100, C15 or A2)
   * @param groupType group type
   * @param pkGroup key type
   * @param groupDesc group DN
   * @param isRequestedPilotQuery true to look up pilot / primary candidates
   * @param forMoveTo group name
   * @param dnPrefix domain name
   * @param isNewStation end user flag
   * @return potential members (empty map for unknown switch types)
   */
  @Override
  public HashMap<String, HashMap<String, String>> getPotentialMembers(Integer pkCustomer,
      Integer pkSwitch, String switchType, String groupType, Integer pkGroup, String groupDesc,
      boolean isRequestedPilotQuery, String forMoveTo, String dnPrefix, boolean isNewStation) {

    // A null switch type makes the string switch throw NullPointerException. Unknown types give an
    // empty map.
    switch (switchType) {
      case "DMS100":
        return getPotentialMembersForDMS100Switch(groupType, pkCustomer, pkSwitch, groupDesc,
            pkGroup, isRequestedPilotQuery);
      case "C15":
        return getPotentialMembersForC15Switch(groupType, pkCustomer, pkSwitch, groupDesc, pkGroup);
      case "A2":
        return getPotentialMembersForASSwitch(groupType, pkCustomer, pkSwitch, dnPrefix, forMoveTo,
            isRequestedPilotQuery, isNewStation);
      default:
        return new HashMap<String, HashMap<String, String>>();
    }
  }

  /**
   * Retrieves potential members by group type for a DMS100 switch (DNH, DLH, MLH, MDN, CPU)
   */
  private HashMap<String, HashMap<String, String>> getPotentialMembersForDMS100Switch(
      String groupType, Integer pkCustomer, Integer pkSwitch, String groupDesc, Integer pkGroup,
      boolean isRequestedPilotQuery) {

    HashMap<String, HashMap<String, String>> pilots;
    // DLH and MLH share one line-hunt helper, which tells them apart by groupType.
    switch (groupType) {
      case "DNH":
        pilots = SMBDNHGroupAdminDb.getInstance().getDNHGroupPotentialMembers(pkCustomer,
            pkSwitch, groupType, pkGroup, groupDesc);
        return pilots;
      case "DLH":
      case "MLH":
        pilots = SMBLineHuntGroupAdminDb.getInstance().getLineHuntGroupPotentialMembers(pkCustomer,
            pkSwitch, groupType, pkGroup, groupDesc, isRequestedPilotQuery);
        return pilots;
      case "MDN":
        pilots = SMBMDNGroupAdminDb.getInstance().getMDNGroupPotentialMembers(pkCustomer, pkSwitch,
            groupType, pkGroup, isRequestedPilotQuery);
        return pilots;
      case "CPU":
        pilots = SMBCPUGroupAdminDb.getInstance().getCPUGroupPotentialMembers(pkCustomer, pkSwitch,
            groupType);
        return pilots;
      default:
        return new HashMap<String, HashMap<String, String>>();
    }
  }

  /**
   * Retrieves potential members by group type for a C15 switch (DNH, MADN)
   */
  private HashMap<String, HashMap<String, String>> getPotentialMembersForC15Switch(
      String groupType, Integer pkCustomer, Integer pkSwitch, String groupDesc, Integer pkGroup) {

    HashMap<String, HashMap<String, String>> pilots;
    switch (groupType) {
      case "DNH":
        pilots = C15SMBDNHGroupAdminDb.getInstance().getDNHGroupPotentialMembers(pkCustomer,
            pkSwitch, groupType, pkGroup, groupDesc);
        return pilots;
      case "MADN":
        pilots = C15SMBMADNGroupAdminDb.getInstance().getMADNGroupPotentialMembers(pkCustomer,
            pkSwitch, groupType);
        return pilots;
      default:
        return new HashMap<String, HashMap<String, String>>();
    }
  }

  /**
   * Retrieves potential members by group type for an A2 switch (CallPickup, Hunting, SLA, UCD,
   * CUG, Teen Service)
   */
  private HashMap<String, HashMap<String, String>> getPotentialMembersForASSwitch(
      String groupType, Integer pkCustomer, Integer pkSwitch, String dnPrefix, String forMoveTo,
      boolean isRequestedPilotQuery, boolean isNewStation) {

    HashMap<String, HashMap<String, String>> pilots;
    switch (groupType) {
      case "CALLPICKUP":

        pilots = SMBA2CallPickupGroupAdminDb.getInstance().getCallPickupGroupPotentialMembers(
            pkCustomer, pkSwitch, groupType, forMoveTo, isNewStation);
        return pilots;
      case "HUNTING":

        pilots = SMBA2HuntingGroupAdminDb.getInstance().getHuntingGroupPotentialMembers(pkCustomer,
            pkSwitch, groupType, forMoveTo, isNewStation);
        return pilots;
      case "SLA":

        // SLA and TEENSERVICE use the pilot flag to choose between primaries and members. Teen
        // primaries are searched by dnPrefix, and every other lookup here by forMoveTo.
        if (isRequestedPilotQuery) {
          pilots = SMBA2SLAGroupAdminDb.getInstance().getPotentialSlaPrimaries(pkCustomer, pkSwitch,
              groupType, forMoveTo);
          return pilots;
        } else {
          pilots = SMBA2SLAGroupAdminDb.getInstance().getSlaGroupPotentialMembers(pkCustomer,
              pkSwitch, groupType, forMoveTo);
          return pilots;
        }
      case "UCD":

        pilots = SMBA2UCDAdminDb.getInstance().getUniformCallDistributionPotentialMembers(
            pkCustomer, pkSwitch, groupType, forMoveTo, isNewStation);
        return pilots;
      case "CUG":

        pilots = SMBA2CUGGroupAdminDb.getInstance().getCugGroupPotentialMembers(pkCustomer,
            pkSwitch, groupType, forMoveTo);
        return pilots;
      case "TEENSERVICE":

        if (isRequestedPilotQuery) {
          pilots = SMBA2TEENGroupAdminDb.getInstance().getPotentialTeenPrimaries(pkCustomer,
              pkSwitch, groupType, dnPrefix);
          return pilots;
        } else {
          pilots = SMBA2TEENGroupAdminDb.getInstance().getTeenGroupPotentialMembers(pkCustomer,
              pkSwitch, groupType, forMoveTo);
          return pilots;
        }
      default:
        return new HashMap<String, HashMap<String, String>>();
    }
  }

  /**
   * Retrieves the active station version for given station SID
   *
   * @param stationSID station
   * @return active station version
   */
  @Override
  public int getActiveStationVersion(Integer stationSID) throws RemoteException {
    // The active version is read by the database helper.
    return StationAdminDb.getInstance().getActiveStationVersion(stationSID);
  }

  /**
   * Retrieves DN for given station SID
   *
   * @param inSid station sid
   * @return string DN (-1 if not found)
   */
  @Override
  public String getDNforSID(int inSid) {
    // Returns the DN of the status 1 row for the SID, or '-1' as text when there is none or the
    // query fails.
    Connection stationConn = null;
    PreparedStatement stationPs = null;
    ResultSet stationRs = null;

    try {
      stationConn = ConnectionPoolManager.getConnection();
      stationPs = stationConn.prepareStatement("SELECT s.directory_number from in_station s "
          + "WHERE s.station_sid =? and status_code=1");
      stationPs.setInt(1, inSid);
      final String STATION_BY_SID_QRY =
          "SELECT s.directory_number from in_station s WHERE s.station_sid =? and status_code=1";
      stationRs = DBUtil.executeQuery(stationPs, STATION_BY_SID_QRY, "Station by SID");
      if (!stationRs.next()) {
        // no results
        return "-1";
      }
      return stationRs.getString(1);

    } catch (Exception ex) {
      Log.error(ex);
    } finally {
      DBUtil.close(stationConn, stationRs, stationPs);
    }
    return "-1";
  }

  /**
   * Retrieves voice service SID for given voice service DN
   *
   * @param dn dn for which voice service sid is needed
   * @return Integer (null if not found)
   */
  @Override
  public Integer getVoiceServiceSIDForDN(String dn) {
    // Services are joined to stations through definition_link, which holds the station SID as
    // text. The first service SID for the DN is returned, or null.
    Connection voiceConn = null;
    PreparedStatement voicePs = null;
    ResultSet voiceRs = null;

    try {
      voiceConn = ConnectionPoolManager.getConnection();
      voicePs = voiceConn.prepareStatement("SELECT serv.sbs_service_sid "
          + "FROM in_sbs_service serv, in_station s "
          + "WHERE serv.definition_link = to_char(s.station_sid) " + "AND s.directory_number=?");
      voicePs.setString(1, dn);
      final String VOICE_SERVICE_BY_DN_QRY =
          "SELECT serv.sbs_service_sid "
              + "FROM in_sbs_service serv, in_station s "
              + "WHERE serv.definition_link = to_char(s.station_sid) "
              + "AND s.directory_number=?";
      voiceRs = DBUtil.executeQuery(voicePs, VOICE_SERVICE_BY_DN_QRY, "Service SID by DN");
      if (!voiceRs.next()) {
        // if dn is not assigned
        return null;
      }
      return DBUtil.getInteger(voiceRs, 1);

    } catch (Exception ex) {
      Log.error(ex);
    } finally {
      DBUtil.close(voiceConn, voiceRs, voicePs);
    }
    return null;
  }

  /**
   * Returns true if given self care username is not yet assigned
   *
   * @param (String) username - self care username to check
   * @return (boolean) true if username is unassigned, false otherwise
   * @throws StrataWSException
   */
  @Override
  public boolean isSelfcareUsernameUnassigned(String username) throws StrataWSException {

    // True only when the count is zero. A missing row or an error reports the name as taken.
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    final String SELFCARE_USERNAME_QRY ="SELECT COUNT(*) count FROM in_selfcare WHERE username = ?";
 
    try {
      conn = ConnectionPoolManager.getConnection();
      ps = conn.prepareStatement(SELFCARE_USERNAME_QRY);
      ps.setString(1, username);

      rs = DBUtil.executeQuery(ps, SELFCARE_USERNAME_QRY,
          "Query Selfcare Username Availability");

      if (!rs.next()) {
        // no results
        // return false
        return false;
      }

      // unassigned when count is 0
      return (rs.getInt("count") == 0);

    } catch (Exception ex) {
      Log.error(ex);
    } finally {
      DBUtil.close(conn, rs, ps);
    }

    return false;
  }

  /**
   * Returns true if given SMB username is not yet assigned
   *
   * @param (String) username - SMB username to check
   * @return (boolean) true if username is unassigned, false otherwise
   * @throws StrataWSException
   */
  @Override
  public boolean isSmbUsernameUnassigned(String username) throws StrataWSException {

    // Same rule as the self-care check, applied to SMB user IDs.
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    final String SMB_USERNAME_QRY ="SELECT COUNT(*) count FROM ad_user WHERE userid = ?";

    try {
      conn = ConnectionPoolManager.getConnection();
      ps = conn.prepareStatement(SMB_USERNAME_QRY);
      ps.setString(1, username);

      rs = DBUtil.executeQuery(ps, SMB_USERNAME_QRY, "Query SMB Username Availability");

      if (!rs.next()) {
        // no results
        // return false
        return false;
      }

      // unassigned when count is 0
      return (rs.getInt("count") == 0);

    } catch (Exception ex) {
      Log.error(ex);
    } finally {
      DBUtil.close(conn, rs, ps);
    }

    return false;
  }

  /**
   * Get all of the active MDNs for a customer
   */
  @Override
  public String[] getActiveMDNs() throws StrataWSException {
    // Returns the distinct, sorted DN values of the session customer's active MDN groups. Errors
    // give what was read so far.
    Connection c = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    ArrayList al = new ArrayList();
    Integer pkCustomer = Session.getCurrentSession().getSessionContext().getPkCustomer();

    try {
      c = ConnectionPoolManager.getConnection();
      ps = c.prepareStatement("SELECT DISTINCT ingp.value FROM in_group ing, in_grp_prop ingp WHERE ing.group_type_code = 'MDN' AND ing.status_code = 1 AND ing.pk_customer = ? AND ingp.group_sid = ing.group_sid AND ingp.group_property_code = 'DN' ORDER BY VALUE ");

      ps.setInt(1, pkCustomer.intValue());

      final String MDN_BY_CUSTOMER_QRY =
        "SELECT DISTINCT ingp.value FROM in_group ing, in_grp_prop ingp WHERE ing.group_type_code = 'MDN' AND ing.status_code = 1 AND ing.pk_customer = ? AND ingp.group_sid = ing.group_sid AND ingp.group_property_code = 'DN' ORDER BY VALUE ";

      rs = DBUtil.executeQuery(ps, MDN_BY_CUSTOMER_QRY, "Query Active MDNs For Customer");

      while (rs.next()) {
        al.add(rs.getString("value"));
      }

    } catch (Exception ex) {
      Log.error(ex);
    } finally {
      DBUtil.close(c, rs, ps);
    }

    String[] activeMDNs = new String[al.size()];
    for (int i=0; i<al.size(); i++) {
      activeMDNs[i] = (String) al.get(i);
    }

    return activeMDNs;
  }

  @Override
  public ActiveGroupDescriptor[] getActiveGroupDNs(String groupType) throws StrataWSException {
    // Describes each active group of the type, linked to the station, key and end point of its
    // member with the highest sequence.
    Connection c = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    ArrayList al = new ArrayList();

    String groupPropertyCode = "DN";               // Default property code
    Integer pkCustomer = Session.getCurrentSession().getSessionContext().getPkCustomer();

    try {
      c = ConnectionPoolManager.getConnection();
      ps = c.prepareStatement("SELECT  ing.group_sid, "
          + "ing.group_version, "
          + "ing.name, "
          + "ing.description, "
          + "ingp.value group_dn, "
          + "ino.code link_len, "
          + "ink.directory_number link_dn, "
          + "ink.key_number link_key "
          + "FROM in_group ing, "
          + "in_grp_prop ingp, "
          + "in_group_mbr ingm, "
          + "in_ft_mbr inftm, "
          + "in_key ink, "
          + "in_station ins, "
          + "in_oe ino "
          + "WHERE ing.pk_customer = ? "
          + "AND ing.group_type_code = ? "
          + "AND ing.status_code = 1 "
          + "AND ingp.group_sid = ing.group_sid "
          + "AND ingp.group_version = ing.group_version "
          + "AND ingp.group_property_code = ? "
          + "AND ingm.group_sid = ing.group_sid "
          + "AND ingm.group_version = ing.group_version "
          + "AND ingm.SEQUENCE = (SELECT MAX(SEQUENCE) "
          + "FROM in_group_mbr ingm2 "
          + "WHERE ingm2.group_sid = ingm.group_sid "
          + "AND ingm2.group_version = ingm.group_version "
          + ") "
          + "AND inftm.feature_member_sid = ingm.feature_member_sid "
          + "AND ink.key_member_sid = inftm.key_member_sid "
          + "AND ins.station_sid = ink.station_sid "
          + "AND ins.station_version = ink.station_version "
          + "AND ino.oe_sid = ins.oe_sid ");

      ps.setInt(1, pkCustomer.intValue());
      ps.setString(2, groupType);

      // The group property read is CPU_LEN for CPU, PILOT_DN for DNH, and DN otherwise.
      if (groupType.equals("CPU")) {
        groupPropertyCode = "CPU_LEN";
      } else if (groupType.equals("DNH")) {
        groupPropertyCode = "PILOT_DN";
      }

      ps.setString(3, groupPropertyCode);

      final String ACTIVE_GROUP_INFO_QRY =
        "SELECT  ing.group_sid, "
          + "ing.group_version, "
          + "ing.name, "
          + "ing.description, "
          + "ingp.value group_dn, "
          + "ino.code link_len, "
          + "ink.directory_number link_dn, "
          + "ink.key_number link_key "
          + "FROM in_group ing, "
          + "in_grp_prop ingp, "
          + "in_group_mbr ingm, "
          + "in_ft_mbr inftm, "
          + "in_key ink, "
          + "in_station ins, "
          + "in_oe ino "
          + "WHERE ing.pk_customer = ? "
          + "AND ing.group_type_code = ? "
          + "AND ing.status_code = 1 "
          + "AND ingp.group_sid = ing.group_sid "
          + "AND ingp.group_version = ing.group_version "
          + "AND ingp.group_property_code = ? "
          + "AND ingm.group_sid = ing.group_sid "
          + "AND ingm.group_version = ing.group_version "
          + "AND ingm.SEQUENCE = (SELECT MAX(SEQUENCE) "
          + "FROM in_group_mbr ingm2 "
          + "WHERE ingm2.group_sid = ingm.group_sid "
          + "AND ingm2.group_version = ingm.group_version "
          + ") "
          + "AND inftm.feature_member_sid = ingm.feature_member_sid "
          + "AND ink.key_member_sid = inftm.key_member_sid "
          + "AND ins.station_sid = ink.station_sid "
          + "AND ins.station_version = ink.station_version "
          + "AND ino.oe_sid = ins.oe_sid ";

      rs = DBUtil.executeQuery(ps, ACTIVE_GROUP_INFO_QRY,
          "Query Active Group Info For Customer");

      while (rs.next()) {
        ActiveGroupDescriptor agd = new ActiveGroupDescriptor();
        if (groupType.equals("CPU")) {
          agd.setKeyValue(rs.getString("link_len"));
        } else {
          agd.setKeyValue(rs.getString("group_dn"));
        }
        agd.setKeyValue(rs.getString("group_dn"));
        agd.setGroupName(rs.getString("name"));
        agd.setGroupDescription(rs.getString("description"));
        agd.setGroupDN(rs.getString("group_dn"));
        agd.setLinkLEN(rs.getString("link_len"));
        agd.setLinkDN(rs.getString("link_dn"));
        agd.setLinkKey(rs.getString("link_key"));
        agd.setType(groupType);

        al.add(agd);
      }
    } catch (Exception ex) {
      Log.error(ex);
    } finally {
      DBUtil.close(c, rs, ps);
    }

    ActiveGroupDescriptor[] activeGroups = new ActiveGroupDescriptor[al.size()];
    for (int i = 0; i < al.size(); i++) {
      activeGroups[i] = (ActiveGroupDescriptor) al.get(i);
    }

    return activeGroups;
  }


  /**
   * Uses volatile data retrieved from the managed switch to populate relevant info
   * in the target station of the given action.
   *
   * If volatile data is not passed in, will try to acquire volatile data from switch.
   *
   * @param currentStationAction The action line context which has the target station
   * @param qdnResult Volatile data collected from the switch
   * @param dn User entry DN
   * @param keyNum Key number to parse from volatile data
   * @return QDN data from the switch
   * @throws StrataWSException if the QDN data could not be retrieved or parsed
   */
  @Override
  public String processQDNForStation(StationAction currentStationAction, String qdnResult, String dn, int keyNum) throws StrataWSException {
    // A supplied QDN result is returned untouched and not parsed. Only when it is null is the
    // switch queried and its output parsed into the action for that key. Failures become
    // WS_QDN_SWITCH_UNAVAIL_ERR.
    Station currentStation = currentStationAction.p_targetStation;
    if (qdnResult == null) {
      try {
        qdnResult = getQdnOutput(currentStation.pkSwitch, dn);
        if (qdnResult != null) {
          // use key volatile data parser
          DMS100QdnVolatileDataParser parser = new DMS100QdnVolatileDataParser(currentStationAction, qdnResult);
          parser.parse(keyNum);
        }
      } catch (Exception ex) {
        Log.error(ex, "Error getting QDN for " + dn);
        throw new StrataWSException(new SystemMessage("WS_QDN_SWITCH_UNAVAIL_ERR").getMessage());
      }
    }
    return qdnResult;
  }

  /**
   * Property contains time out for OE reservation
   */
  public static String RESERVE_OE_TIMEOUT = "strata.sa.reserveOE.time" ;
  /**
   * Default OE reservation time
   */
  int RESERVE_OE_TIMEOUT_VALUE = 600000;
  /**
   * Builds the shared map with the configured timeout, which defaults to 600000 ms, ten minutes.
   * Callers hold the class lock.
   */
  private void createReservedOEMap(){
    long time =  Config.getLong(RESERVE_OE_TIMEOUT, RESERVE_OE_TIMEOUT_VALUE);
    reservedOEMap = new ExpiringCacheMap(time);
  }

  /** {@inheritDoc} */
  @Override
  public String getAutoGeneratedOE(Integer pkCustomer, Integer switchSID, String oeLength,
                                   Station station, Date targetWireCenterEffectiveDate,
                                   Collection currentOrderOEs, String oeType)
    throws RemoteException {

    // Lazily creates the shared map under the class lock and asks for up to 50 free end points at
    // the date. Those in the station's current order are dropped, and the first one not already
    // reserved for this switch is reserved for the configured timeout. Null when none can be
    // reserved.
    synchronized (StationAdminServiceImpl.class) {
      if (reservedOEMap==null) createReservedOEMap();
    }

    Vector vec = getFreeEndPoints(pkCustomer, switchSID, oeLength, targetWireCenterEffectiveDate,currentOrderOEs,oeType, 50);

    if (vec.size() > 0) {
      // A non-zero size vector was returned.  Let's first check with
      // the current order to see if we get a non-conflicting OE.
      if (station != null)
        station.filterCurrentOrderOEs(vec);

      Iterator i = vec.iterator();
      while(i.hasNext()) {
        String possibleOE = (String)i.next();
        // The check and the put happen under one lock, so two callers cannot reserve the same code
        // for one switch.
        synchronized (StationAdminServiceImpl.class) {
        // Attempt to reserve a possible OE.
        Integer _pkSwitch = (Integer)reservedOEMap.get(possibleOE);
        // A code reserved for another switch counts as free. For example, a code held for switch 7
        // can still be taken for switch 9.
        if (!reservedOEMap.keySet().contains(possibleOE) || !_pkSwitch.equals(switchSID)){
          long time =  Config.getLong(RESERVE_OE_TIMEOUT, RESERVE_OE_TIMEOUT_VALUE);
          reservedOEMap.put(possibleOE,switchSID,time);
          return possibleOE;
        }
        }
      }
    }
    // No OE could be reserved.
    return null;
  } // 10 minutes

    /**
     * Looks for a free endpoint starting with partialOE that is not already reserved
     * for this switch, and reserves it. Returns null if none found.
     */
    @Override
    public String getAutoGeneratedOE(Integer pkCustomer, Integer pkSwitch, String partialOE, Station station,
        Collection usedOEs, String oeType) throws RemoteException {

        // Make sure reservedOEMap has been created
        synchronized (StationAdminServiceImpl.class) {
            if(reservedOEMap == null)
                createReservedOEMap();
        }

        // if a station is available then get the list of local end points to ignore
        //  these are OE's used on the current station version AND currently available
        Collection locallyUsedOEs;
        if(station != null)
            locallyUsedOEs = station.filterCurrentOrderOEs(null);
        else
            locallyUsedOEs = null;

        // get a collection of between 0 and 50 free endpoints for the inputs (e.g. pkCustomer)
        Vector vec = getFreeEndPoints(pkCustomer, pkSwitch, partialOE, station, locallyUsedOEs, oeType, 50);

        // The vector may hold end points the station's current order already uses, so those are
        // filtered out before one is reserved.
        if (vec.size() > 0) {
            // get the locally used endpoint and remove them from this list
            if(station != null)
                station.filterCurrentOrderOEs(vec);

            // use the first endpoint that is not already reserved for this switch
            Iterator i = vec.iterator();
           while(i.hasNext()){
                String possibleOE = (String)i.next();
                synchronized (StationAdminServiceImpl.class) {
                Integer _pkSwitch = (Integer)reservedOEMap.get(possibleOE);

                // The same reservation rule as the date overload. A code is free when it is
                // unreserved or reserved for a different switch.
                if(!reservedOEMap.keySet().contains(possibleOE) || !_pkSwitch.equals(pkSwitch)){
                    // this is an available OE!
                    long time = Config.getLong(RESERVE_OE_TIMEOUT,RESERVE_OE_TIMEOUT_VALUE);
                    reservedOEMap.put(possibleOE, pkSwitch, time);
                    return possibleOE;
                }
                }
           }
        }

        return null;
    }



    //----------------------------------------------------------------------------
    // SIP Station Check
    //----------------------------------------------------------------------------
    private static String sipStationQry =
        "SELECT * FROM in_station ins WHERE ins.station_sid = ? AND " +
            "ins.station_version = ? AND (EXISTS(SELECT * FROM in_station ins2 " +
            "WHERE ins2.station_sid = ins.station_sid AND ins2.station_version = ins.station_version " +
            "AND ins2.model_code = 'SIP') OR EXISTS (SELECT * FROM in_key ink, in_ft_mbr inftm " +
            "WHERE ink.station_sid = ins.station_sid AND ink.station_version = ins.station_version " +
            "AND inftm.key_member_sid = ink.key_member_sid " +
            "AND inftm.feature_code = 'DPL')) OR " +
            "(EXISTS(SELECT * FROM in_station ins2 WHERE ins2.station_sid = ins.station_sid " +
            "AND ins2.station_version = ins.station_version AND ins2.model_code = 'SIP_Phone')) ";
    @Override
    public boolean isSipStation(String stationSID, String stationVersion) {
        // True when the query returns any row. Its conditions test for model code SIP, a DPL
        // feature on a key, or model code SIP_Phone. Errors give false.
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        boolean isDPLOnStation = false;
        try {
            conn = getJDBCConnection();

            stmt = conn.prepareStatement(sipStationQry);

            stmt.setString(1, stationSID);
            stmt.setString(2, stationVersion);
            rset = DBUtil.executeQuery(stmt,sipStationQry,"sipStationQry");

            if (rset.next()) {
                isDPLOnStation = true;
            }
        } catch (Exception e) {
            Log.error(e,"Exception reading SIP station query");
        } finally {
            DBUtil.close(conn, rset, stmt);
        }

        return isDPLOnStation;
    }

    @Override
    public boolean isSipStation(int stationSID, int stationVersion) {
        // The int arguments are passed on as text.
        return isSipStation(stationSID+"", stationVersion+"");
    }


    @Override
    public void lockOrder(int orderSID, Connection conn) throws RemoteException {
        // The order is locked by the database helper on the caller's connection.
        StationAdminDb.getInstance().lockOrder(orderSID, conn);
    }
    @Override
    public void handleServiceOrderFailure(OrderResult orderResult) throws StrataWSException {
        // Failure handling, including rollback, is done by the order manager.
        stationOrderManager.handleServiceOrderFailure(orderResult);
    }

    /**
     * Determine the station SID for the given template name based on the specified filter
     */
    @Override
    public Integer getTemplateSIDByName(String templateName, Integer servProvFilter, Integer pkCustomer,
            String purchaseOrderID,
            Integer pkSwitch, String switchType,
            String setCategory, String localeStr, boolean isTemplateCustomer) throws Exception {
        // Column 2 of each template row is its name, compared ignoring case, and column 0 is its
        // SID as text. The first match wins, and null means none.
        Integer stationSID = null;

        RowDataStore rds = queryTemplates(servProvFilter, pkCustomer, purchaseOrderID, pkSwitch, switchType,
                setCategory, localeStr, isTemplateCustomer);
        int size = rds.countRows();
        for (int i=1; i<=size; i++) {
            Object[] data = (Object[]) rds.getRow(i);
            if (((String)data[2]).equalsIgnoreCase(templateName) && (String)data[0] != null){
                stationSID = Integer.valueOf((String)data[0]);
                break;
            }
        }

        return stationSID;
    }


    @Override
    public boolean checkTemplateName(Station _template) throws Exception {
        // For each locale with a non-empty name, the provider's templates are searched in that
        // locale. If another template with a different SID has exactly that name,
        // TEMPLATE_NAME_DUP is thrown naming the locale. Otherwise the result is true.
        HashMap names = _template.templateNames;

        Customer customer = AdminManager.getAdminManager().getCustomer(_template.getPkCustomer());
        ServiceProvider sp = customer.getServiceProvider();
        Iterator iter = names.keySet().iterator();
        while(iter.hasNext())
        {
            String localeStr = (String) iter.next();
            String templateName = (String) names.get(localeStr);

            // skip this one
            if(StringUtil.isEmpty(templateName))
                continue;

            // for the given locale, find all other templates and make sure one does not have the same name.
            RowDataStore rds = queryTemplates(sp.getServiceProviderID(), _template.pkCustomer, null, _template.getPkSwitch(), _template.getSwitchTypeCode(),
                    null, localeStr, customer.isTemplate());
            int size = rds.countRows();
            for (int i=1; i<=size; i++) {
                Object[] data = (Object[]) rds.getRow(i);
                String sid = (String) data[0];
                String name = (String) data[2];
                if(name != null && name.equals(templateName))
                {
                    // we have found another template with the same name.
                    // don't include the current editing station.
                    if(sid.equals(""+_template.getStationSID())){
                        continue;
                    }
                    Log.debug("FOUND DUP TEMPLATE NAME: "+templateName+" WITH SID: "+sid+" FOR LOCALE: "+localeStr);
                    throw new BOException(new SystemMessage("TEMPLATE_NAME_DUP", new String[]{ResourceManager.getString("strata.sa.featurePackage.VoiceFeaturePackageMemberPropertySheet." + localeStr)}));
                }
            }
        }
        return true;
    }

    @Override
    public boolean checkVFPName(VoiceFeaturePackage vfp) throws Exception {
        // For each locale, the provider's packages are read again and compared by exact locale
        // name. A match on a different package raises TEMPLATE_NAME_DUP.
        HashMap names = vfp.names;

        Iterator iter = names.keySet().iterator();
        while(iter.hasNext())
        {
            String localeStr = (String) iter.next();
            String nameToCheck = (String) names.get(localeStr);

            // for the given sp, find all other vfp's and make sure one does not have the same name.
            BOCollection vfps = getVoiceFeaturePackages(vfp.getServiceProviderID());
            Iterator iter2 = vfps.iterator();
            while(iter2.hasNext())
            {
                VoiceFeaturePackage p = (VoiceFeaturePackage) iter2.next();
                String sid = p.getSID().toString();
                String name = p.getNameStrict(localeStr);
                if(name != null && name.equals(nameToCheck))
                {
                    // we have found another vfp with the same name.
                    // don't include the current editing vfp.
                    if(sid.equals(""+vfp.getSID())){
                        continue;
                    }
                    Log.debug("FOUND DUP VFP NAME: "+nameToCheck+" WITH SID: "+sid+" FOR LOCALE: "+localeStr);
                    throw new BOException(new SystemMessage("TEMPLATE_NAME_DUP", new String[]{ResourceManager.getString("strata.sa.featurePackage.VoiceFeaturePackageMemberPropertySheet." + localeStr)}));
                }
            }
        }
        return true;
    }

    /**
      * check for a unique mac addr, return list of subscriber
      * if dup is found
      */
    @Override
    public List<Integer> checkForUniqueMacAddress(int sipDeviceSID,String macAddress) throws Exception {

        // Finds subscribers linked to other live devices (status below 2) with this MAC. The
        // result is null rather than an empty list when there are none or on error.
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        List<Integer> matchingSubs = null;
        String qry = "SELECT sub.subscriber_sid FROM sip_device sd, sip_device_relation rel, in_subscriber sub "+
        "WHERE sd.sip_device_sid <> ? AND sd.sip_device_sid = rel.sip_device_sid AND rel.relation_value = sub.subscriber_sid " +
        "AND sd.mac_address = ? AND sd.status_code < 2 ";

        try {
           conn = getJDBCConnection();
           stmt = conn.prepareStatement(qry);
           stmt.setInt(1,sipDeviceSID);
           stmt.setString(2,macAddress);
           rset = DBUtil.executeQuery(stmt,qry,"CheckForUniqueMacAddress");
           if(rset.isBeforeFirst()){
               matchingSubs = new ArrayList();
               while(rset.next()){
                   matchingSubs.add(rset.getInt(1));
               }
           }
       } catch(Exception e){
            Log.error(e,"Exception Checking for Unique MAC Address");

       } finally{
            DBUtil.close(conn, rset, stmt);

       }

       return matchingSubs;

     }

    /**
     * Check for unique usernames when creating MEPS devices.
     * they need to be unique across all service providers.
     */
    @Override
    public boolean checkForUniqueMEPSUserName(int sipDeviceSID,String username) throws Exception {

        // Counts MobileClient userName settings with this value on other devices not in status 2.
        // True means the name is unused, and errors also give true.
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        String qry =
            "SELECT count(*) count FROM sip_device_setting sds, sip_device_template_setting sdts, " +
            "sip_device_group sdg, sip_device sd " +
            "WHERE sds.value = ? " +
            "AND sdts.setting_sid = sds.template_setting_sid " +
            "AND sdts.device_code = 'MobileClient' " +
            "AND sdts.def_setting_code = 'userName' " +
            "AND sdg.group_sid = sds.group_sid " +
            "AND sdg.sip_device_sid = sd.sip_device_sid " +
            "AND sd.status_code <> 2 " +
            "AND sd.sip_device_sid <> ? ";

        try {
           conn = getJDBCConnection();
           stmt = conn.prepareStatement(qry);
           stmt.setString(1,username);
           stmt.setInt(2,sipDeviceSID);
           rset = DBUtil.executeQuery(stmt,qry,"CheckForUniqueMEPSUserName");
           if(!rset.next()){
                return true;
           }
           return rset.getInt("COUNT") == 0;

       } catch(Exception e){
            Log.error(e,"Exception Checking for Unique MAC Address");
            return true; // just let it flow in the error case.

       } finally{
            DBUtil.close(conn, rset, stmt);
       }
     }

     /**
      * Runs a QDN for each end user key DN on a TUI station
      */
     @Override
     public void tuiStationVerify(Station station) throws StrataWSException {
         HashMap<String,String> qdnMap = new HashMap<String,String>();
         long trackTime = System.currentTimeMillis();
         // Only TUI stations are checked, and any other station returns at once.
         if(station.isTUIStation()) {
             String qdnResult = null;

             // Get the station action
             StationAction currentStationAction = station.getStationAction();
             StationAdminService stationManager = StationAdminManager.getService();

             try {
                 new HashMap();
                 int keyNum = 1;
                 String keyDn = null;
                 FeatureMember fm = null;
                 Vector <FeatureMember> dnKeys = station.getEndUserKeyDns();
                 for(int j=0;j<dnKeys.size();j++) {
                     fm = (FeatureMember)dnKeys.get(j);
                     keyNum = fm.getKeyNumber();
                     keyDn =  fm.getParentKey().getDirectoryNumber();
                     // Output is cached per DN. A DN on several keys queries the switch once, and
                     // later keys get the cached text back, which is not parsed again.
                     qdnResult = (String) qdnMap.get("QDN_"+keyDn);
                     String result = stationManager.processQDNForStation(currentStationAction, qdnResult, keyDn, keyNum);
                     qdnMap.put("QDN_"+keyDn, result);
                 }

             } catch (StrataWSException e) {
                 throw e;
             } catch (Exception e) {
                 Log.error(e, new SystemMessage("QDN FAILED FOR " + station.getStationSID()));
             } finally {
                 Log.profile("WS_C3CADMIN_STA_005 - "+"TUI Verify ran in " +
                     (System.currentTimeMillis() - trackTime) + " ms. ");
             }
         }
     }

    /**
      * Method to run a station verify against a specific user (i.e. a DN and endpoint) ONLY
      * @return the VoiceServiceInfo of the last verified station
      */
     @Override
     public VoiceServiceInfo tuiStationVerify(String directoryNumber, String endpoint) throws StrataWSException {
         // Verifies every voice service with the DN and end point. Changes are saved when
         // configured, and the info of the last one verified is returned. No services raise
         // WS_VOICE_SERVICE_NOT_FOUND.
         Station station = null;
         StationAction stationAction = null;
         String qdnOutput = null;
         long trackTime1 = 0, trackTime2 = 0, trackTime3 = 0, trackTime4 = 0;
         long trackTime5 = 0;
         trackTime1 = System.currentTimeMillis();

         // Go to the database and find the voice services for this DN and endpoint
         AdminManager adminManager = AdminManager.getAdminManager();
         VoiceServiceSummaryInfo[] voiceServices = adminManager.getVoiceServices(directoryNumber, endpoint);
         trackTime2 = System.currentTimeMillis();
         Log.profile("WS_C3CADMIN_STA_005 - "+"getVoiceServices ran in " +
             (trackTime2 - trackTime1) + " ms. ");
         if (voiceServices.length == 0) {
             Log.info("tuiStationVerify: Station not found - " + directoryNumber);
             throw WSUtilities.getStrataWSException("WS_VOICE_SERVICE_NOT_FOUND", directoryNumber);
         }

         // Now loop through all the voice services and do a TUI verify against all of them
         VoiceServiceSummaryInfo summary;
         for (int i=0; i < voiceServices.length; i++) {
           summary = voiceServices[i];
           int stationSID = summary.getVoiceServiceSID();
           int stationVersion = summary.getVersion();
           try {
              stationAction = StationUtil.getStationAction(stationSID, stationVersion, "A", 0, false);
              trackTime3 = System.currentTimeMillis();
              Log.profile("WS_C3CADMIN_STA_005 - "+"getStationAction ran in " +
                  (trackTime3 - trackTime2) + " ms. ");
           } catch (Exception e1) {
              Log.error("tuiStationVerify: Exception retrieving StationAction.");
              throw WSUtilities.getStrataWSException("WS_GENERAL_ERROR",
                 Util.getStackTrace(e1));
           }
           try {
              station = stationAction.p_targetStation;

              // Now does a TUI Verify on the station.
              tuiStationVerify(station);
              trackTime4 = System.currentTimeMillis();
              Log.profile("WS_C3CADMIN_STA_005 - "+"TUI Verify ran in " +
                  (trackTime4 - trackTime3) + " ms. ");
              persistTuiChanges(stationAction);
           } catch (RemoteException re) {
             throw WSUtilities.getStrataWSException("WS_GENERAL_ERROR",
                Util.getStackTrace(re));
           }
         }

         // Return voiceServiceInfo Object...
         return stationToVoiceServiceInfo(station);
     }

     /**
      * Finishes processing tui station verification...
      * executes the station action's order asynchronously.
      */
     private void persistTuiChanges(StationAction stationAction){
         // Does nothing unless persistTUIVerifyChanges is true. Otherwise it starts the action's
         // order and does not wait for it to complete.
         if (!Config.getBoolean("persistTUIVerifyChanges", false)) {
             return;
         }
         if(stationAction == null){
           Log.error("StationAdminService.persistTuiChanges: stationAction is NULL");
           return;
         }

         long trackTime1 = System.currentTimeMillis();
         Order modifyOrder = stationAction.getOrder();
         ServiceOrderProcessor sop = modifyOrder.getServiceOrderProcessor();

         long trackTime2 = System.currentTimeMillis();
         SimpleChainedWaitListener jobListener = new SimpleChainedWaitListener();
         try {
             sop.executeAsynchronously(modifyOrder, 0, jobListener);

         } catch (Exception e) {
             Log.error(e, "StationAdminService.persistTuiChange: Exception persisting TUI changes, order " +
                modifyOrder.getOrderSID());
             return;
         } finally {
             Log.profile("WS_C3CADMIN_STA_005 - "+"persist TUI changes ran in " +
                 (System.currentTimeMillis() - trackTime1) + " ms. ");
         }
     }
     /**
      * Method returns station given station SID.
      */
     @Override
     public Station getStationBySID(Integer stationSID) throws IOException, BOException, NoSuchBOException{
         // Column 1 of the station row is the version, joined to the SID as 'sid-version' for the
         // read. No row gives null.
         Station station = null;
         String sidVersion = null;
         int rowNumber = 0;
         RowDataStore store = queryStationBySID(stationSID, null);
         Object row = store.getRow(rowNumber+1); // rows are 1 based
         if(row != null) {
             RowDataHandler handler = new SQLRowDataHandler();
             sidVersion = (String)handler.getValueAt(row, 1);
             StationBOKey sbok = new StationBOKey(stationSID + "-" + sidVersion);
             station = (Station) BO.read(sbok);
         }
         return station;

     }
     
     /**
      * Deactivates the LDSA and LDSO long distance features on DMS100 stations.
      */
     private void handleLongDistanceFeatures(Station station){
         // Non-DMS100 stations are left alone. Each feature that is present is deactivated through
         // the station's current action, which must exist.
         if(!station.getSwitchTypeCode().equals("DMS100")){
             return;
         }
     	if(station.isFeatureMemberPresent("LDSA")){
     		FeatureMember fm = station.findFeatureMember("LDSA");
    		station.getStationAction().deactivate(fm);
    	}
     	if(station.isFeatureMemberPresent("LDSO")){
     		FeatureMember fm = station.findFeatureMember("LDSO");
    		station.getStationAction().deactivate(fm);
    	}     	
     }
     /**
      *  Get list of Users(oe) by domain
      */

     @Override
     public List<String> getUsersForDomain(String switchName,String domainName) throws Exception {

     	// Returns the distinct end point codes ending in @domain on the named switch that belong
     	// to some station. For domain d this matches codes like 'x@d'.
     	Connection conn = null;
         PreparedStatement stmt = null;
         ResultSet rset = null;
         List<String> userList = new ArrayList<String>();

         try {
            conn = getJDBCConnection();
            StringBuffer qryBuffer = new StringBuffer()
                .append("SELECT DISTINCT oe.code")
                .append(" FROM in_oe oe, in_dss dss, in_station s") // in_station needed to filter out OE's w/o assigned stations
                .append(" WHERE oe.code like ?")
                .append(" AND dss.in_sid=s.pk_switch ")
                .append(" AND dss.switch_id=?")
                .append(" AND oe.oe_sid=s.oe_sid");
            stmt = conn.prepareStatement(qryBuffer.toString());
            stmt.setString(1, "%@" + domainName);
            stmt.setString(2, switchName);

                rset = DBUtil.executeQuery(stmt,qryBuffer.toString(),"USERS by DOMAIN.");

                while (rset.next())
                  userList.add(rset.getString(1));
          }
          catch(Exception exp)
          {
              Log.error(exp);
          }
          finally
          {
              DBUtil.close(rset);
              DBUtil.close(stmt);
              DBUtil.close(conn);
          }
         return userList;
     }

    /**
    * Retrieves a BOCollection of Group BOs (in active status only) with the
    * specified switch, customer, group type, name and domain.
    * Active date defaults to the current date.
    * @param paramSet ParamSet
    * <UL>
    * <LI>	PK_CUSTOMER
    * <LI>	PK_SWITCH
    * <LI>	GROUP_TYPE
    * <LI>	GROUP_NAME
    * <LI>	DOMAIN_NAME
    * </UL>
    *
    * @return BOCollection group BOs are of type strata.common.bo.Group.
    */
   @Override
   public BOCollection getA2SyncGroups(ParamSet paramSet){
       // Builds a query over active groups current at now, with one bound string per filter given.
       // Each matching row is then read again as a Group BO by switch, customer, type, name and
       // version.
       BOCollection returnValue = new BOCollection();
       Connection connection = null;
       PreparedStatement preparedStatement = null;
       ResultSet resultSet = null;
       int position = 1;

       String pkSwitch  = paramSet.getParam("PK_SWITCH");
       String pkCustomer = paramSet.getParam("PK_CUSTOMER");
       String groupType = paramSet.getParam("GROUP_TYPE");
       String groupName = paramSet.getParam("GROUP_NAME");
       String domainName= paramSet.getParam("DOMAIN_NAME");

       StringBuffer qry = new StringBuffer(200);
         qry.append( "SELECT ing.pk_switch, " );
         qry.append("ing.pk_customer, " );
         qry.append("ing.group_type_code, " );
         qry.append("ing.name, " );
         qry.append("ing.group_version " );
       qry.append( "FROM in_group ing " );
       if(!StringUtil.isEmpty(domainName))
       {
           qry.append( ", in_grp_prop ingp " );
       }
       qry.append( "WHERE ing.status_code = 1 " );
       if(!StringUtil.isEmpty(domainName))
       {
           qry.append( "AND ingp.switchtype = ing.switchtype " );
           qry.append("AND ingp.group_sid = ing.group_sid " );
           qry.append("AND ingp.group_version = ing.group_version " );
       }

         ArrayList qryParams = new ArrayList();
         // concatenate where clauses...then add params...then put execute query...
         if (pkSwitch!=null) {
             qry.append(" AND ing.pk_switch = ? ");
             qryParams.add(pkSwitch);
         }
         if (pkCustomer!=null) {
             qry.append(" AND ing.pk_customer = ? ");
             qryParams.add(pkCustomer);

         }
         if (groupType!=null) {
             qry.append(" AND ing.group_type_code = ? ");
             qryParams.add(groupType);
         }
         if (groupName != null) {
             qry.append(" AND ing.name = ? ");
             qryParams.add(groupName);
         }
         // With a domain, SLA matches its PRIMARY_SLA property and WMC its PRINCIPAL_WMC property
         // ending in @domain. Other types match the DOMAIN property exactly, and the group type
         // must be set.
         if(domainName != null)
         {
             if(groupType.toString().equals("SLA")){
               qry.append(" AND ingp.group_property_code = 'PRIMARY_SLA' AND ingp.value like ? ");
               qryParams.add("%@" + domainName);
            } else if(groupType.toString().equals("WMC")){
               qry.append(" AND ingp.group_property_code = 'PRINCIPAL_WMC' AND ingp.value like ? ");
               qryParams.add("%@" + domainName);
            } else {
               qry.append(" AND ingp.group_property_code = 'DOMAIN' AND ingp.value = ? ");
               qryParams.add(domainName);
            }
         }

         String lookupDate = DBUtil.q(new Date());
         qry.append(" AND ing.active_date_time = ")
            .append(" (SELECT MAX(g2.active_date_time) ")
            .append(" FROM IN_GROUP g2 ")
            .append(" WHERE g2.group_sid = ing.group_sid ")
            .append(" and g2.active_date_time <=" + lookupDate + ")");

       try{
           connection = ConnectionPoolManager.getConnection();
           preparedStatement = connection.prepareStatement(qry.toString());
           position = 1;

           // Every parameter is bound as a string, in the order the clauses were appended.
           Iterator i = qryParams.iterator();
           while (i.hasNext()) {
               preparedStatement.setString(position++, (String)i.next());
           }
           resultSet = DBUtil.executeQuery(preparedStatement,qry.toString(),"A2 Group Data Lookup");
           while(resultSet.next()) {
                pkSwitch = resultSet.getString("PK_SWITCH");
                pkCustomer = resultSet.getString("PK_CUSTOMER");
                groupType = resultSet.getString("GROUP_TYPE_CODE");
                groupName = resultSet.getString("NAME");
                if (! StringUtil.isEmpty(groupName)) {
                   // a group exists with the specified search name...therefore retrieve corresponding BO...
                   String qryTail = " pk_switch = " + pkSwitch + " AND " +
                      "pk_customer = " + pkCustomer + " AND " +
                      "group_type_code = " + DBUtil.q(groupType) + " AND " +
                      "name = " + DBUtil.q(groupName) + " AND " +
                      "group_version = " + resultSet.getInt("GROUP_VERSION") + " AND " +
                      "status_code = 1";

                   Group activeGroup = (Group)BO.read(Group.class,qryTail);
                   returnValue.add(activeGroup);
                }
           }
       } catch(Exception excep) {
             Log.error(excep);
       } finally {
             DBUtil.close(connection, resultSet, preparedStatement);
     }

       return returnValue;
   }

   /**
    * Retrieves naming conflicts for Alias Calling, Groups / Group Members
    * and user DNs from A2.
    * @param pkSwitch, domainName, valueToCheck
    *
    * @return A HashTable containing the results of the search.
    */
   @Override
   public Hashtable<String, String[]> getA2NamingConflict(Integer pkSwitch, String domainName, String valueToCheck) throws RemoteException {

      // Returns a table keyed 'DN' for clashing station DNs, and by group type code for clashing
      // group names. An absent key means no clash. The value checked is either call-list XML,
      // split into DN entries and alias entries with blanks dropped, or one raw string.
      Hashtable<String, String[]> returnValue = new Hashtable<>();

      Collection callList = new ArrayList();
      Collection aliasCallList = new ArrayList();

      if ( valueToCheck.startsWith("<?xml")) {
         callList = CallListUtils.generateCallListFromXML(valueToCheck,0);

         Iterator iterator = callList.iterator();
         while (iterator.hasNext()) {
            CallListEntry callListEntry = (CallListEntry)iterator.next();
            if ( !StringUtil.isEmpty(callListEntry.alias)) {
               aliasCallList.add(callListEntry);
               iterator.remove();
            } else if (StringUtil.isEmpty(callListEntry.dn)) {
               iterator.remove();
            }
         }


         // An XML list with nothing usable returns an empty table before any query runs.
         if (callList.isEmpty() && aliasCallList.isEmpty()) {
            return returnValue;
         }
      }

      // domain handling
      ArrayList<String> domainList = StringUtil.getParentDomains(domainName);
      A2Domain strataDomain;
      try {
         strataDomain = (A2Domain) BO.read(A2Domain.class,"domain_name = " + DBUtil.q(domainName));
      } catch (Exception e) {
         throw new java.rmi.RemoteException("error finding child domains", e);
      }

      // add the child domains to the domains list
      BOCollection subDomains = strataDomain.getAllChildDomains();
      for (Iterator childDomainIterator = subDomains.iterator() ; childDomainIterator.hasNext();) {
         A2Domain childDomain = (A2Domain)childDomainIterator.next();
         domainList.add(childDomain.getName());
      }

      Connection connection = null;
      PreparedStatement preparedStatement = null;
      ResultSet resultSet = null;
      StringBuffer qry = null;
      // values bound to the "?" placeholders, in query order
      ArrayList qryParams = new ArrayList();
      // The current time is written into the text as a literal for every time bound in both
      // queries.
      String lookupDate = DBUtil.q(new Date());

      qry = new StringBuffer(6000);

      qry.append("SELECT ");
      qry.append("DISTINCT s.directory_number");
      qry.append("  FROM in_station    s,");
      qry.append("       in_st_grp_mbr sgm,");
      qry.append("       sa_strn       stran,");
      qry.append("       sa_order      ord,");
      qry.append("       in_oe         oe,");
      qry.append("       in_st_grp     sg,");
      qry.append("       ad_cust       adc");

      qry.append(" WHERE s.station_sid = sgm.station_sid");
      qry.append("   AND s.station_version = sgm.station_version");
      qry.append("   AND (s.status_code = 0 OR s.status_code = 1)");
      qry.append("   AND s.active_date_time =");
      qry.append("       (select max(s2.active_date_time)");
      qry.append("          from in_station s2");
      qry.append("         where s2.station_sid = s.station_sid");
      qry.append("           and s2.active_date_time <=" + lookupDate + ")");
      qry.append("   AND sgm.group_sid = sg.group_sid");
      qry.append("   AND (EXISTS");
      qry.append("        (select ftMbAQ.feature_member_sid");
      qry.append("           from IN_KEY       keyAQ,");
      qry.append("                IN_FPROP_MBR fPropAQ0,");
      qry.append("                IN_FPROP_MBR fPropAQ1,");
      qry.append("                IN_FT_MBR    ftMbAQ,");
      qry.append("                IN_CALL_LIST_ENTRY    cle");
      qry.append("          WHERE ftMbAQ.feature_code = 'USER'");
      qry.append("            AND ftMbAQ.key_member_sid = keyAQ.key_member_sid");
      qry.append("            AND s.station_sid = keyAQ.station_sid");
      qry.append("            AND s.station_version = keyAQ.station_version");

      qry.append("            AND ftMbAQ.feature_member_sid = fPropAQ1.feature_member_sid");
      qry.append("            AND cle.feature_member_sid = fPropAQ1.feature_member_sid");
      qry.append("            AND fPropAQ1.feature_property_code = 'DOMAIN'");
      qry.append("            AND (");
      // Each OR list marks its first term with enteredValueSw. When a list is empty, one term on
      // valueToCheck stands in, so the parentheses are never empty.
      boolean enteredValueSw = false;
      for(Iterator iterator = domainList.iterator(); iterator.hasNext() ; ) {

         String aDomain = (String)iterator.next();
         if (enteredValueSw) {
            qry.append(" OR fPropAQ1.value = ?");
         } else {
            enteredValueSw = true;
            qry.append("fPropAQ1.value = ?");
         }
         qryParams.add(aDomain);
      }
      qry.append("                 )");


      qry.append("            AND ftMbAQ.feature_member_sid = fPropAQ0.feature_member_sid");
      qry.append("            AND ((fPropAQ0.feature_property_code = 'USERNAME'");

      qry.append("                  AND (");
      enteredValueSw = false;
      for(Iterator iterator = callList.iterator(); iterator.hasNext() ; ) {

         CallListEntry callListEntry = (CallListEntry)iterator.next();
         if (enteredValueSw) {
               qry.append(" OR fPropAQ0.value = ?");
         } else {
            enteredValueSw = true;
            qry.append("fPropAQ0.value = ?");
         }
         qryParams.add(callListEntry.dn);
      }
      if (! enteredValueSw) {
         qry.append("fPropAQ0.value = ?");
         qryParams.add(valueToCheck);
      }

      qry.append("                  ))");
      qry.append("                 OR (fPropAQ0.feature_property_code = 'ALIASES'");

      qry.append("                     AND (");
      enteredValueSw = false;
      for(Iterator iterator = aliasCallList.iterator(); iterator.hasNext() ; ) {
         CallListEntry callListEntry = (CallListEntry)iterator.next();
         if (enteredValueSw) {
               qry.append( " OR cle.alias like ?");
         } else {
            enteredValueSw = true;
            qry.append("cle.alias like ?");
         }
         // Alias entries match as substrings of the call-list entry alias column.
         qryParams.add("%" + callListEntry.alias + "%");
      }
      if (! enteredValueSw){
         qry.append("fPropAQ0.value like ?");
         qryParams.add("%n=\"" + valueToCheck + "\"%");
      }

      qry.append("            ))");

      qry.append("                 OR (fPropAQ0.feature_property_code = 'DIRECTORY_NUMBERS'");
      qry.append("                     AND (");
      enteredValueSw = false;
      for(Iterator iterator = callList.iterator(); iterator.hasNext() ; ) {
         CallListEntry callListEntry = (CallListEntry)iterator.next();
         if (enteredValueSw) {
               qry.append(" OR fPropAQ0.value like ?");
         } else {
            enteredValueSw = true;
            qry.append("fPropAQ0.value like ?");
         }
         // DIRECTORY_NUMBERS holds call-list XML, so a DN is found by its n="dn" attribute text.
         // For example, DN 5551234 binds %n="5551234"%.
         qryParams.add("%n=\"" + callListEntry.dn + "\"%");
      }
      if (! enteredValueSw) {
         qry.append("fPropAQ0.value like ?");
         qryParams.add("%n=\"" + valueToCheck + "\"%");
      }
      qry.append("            )))))");

      qry.append("   AND s.pk_switch = " + pkSwitch);
      qry.append("   AND s.oe_sid = oe.oe_sid(+)");
      qry.append("   AND s.is_template = 'N'");

      // The outer joins keep stations with no order. A station with orders must be on its latest
      // order processed by now.
      qry.append("   AND s.station_sid = stran.station_sid(+)");
      qry.append("   AND s.station_version = stran.station_version(+)");
      qry.append("   AND stran.order_sid = ord.order_sid(+)");
      qry.append("   AND (ord.processing_date_time is null or");
      qry.append("       ord.processing_date_time =");
      qry.append("       (select max(ord2.processing_date_time)");
      qry.append("           from sa_order ord2, sa_strn st2, in_station s2");
      qry.append("          where ord2.order_sid = st2.order_sid");
      qry.append("            and st2.station_sid = s2.station_sid");
      qry.append("            and s2.station_sid = s.station_sid");
      qry.append("            and ord2.processing_date_time <=" + lookupDate + "))");
      qry.append(" ORDER BY NVL(s.directory_number, ' ')");
      try {
         connection = ConnectionPoolManager.getConnection();
         preparedStatement = connection.prepareStatement(qry.toString());
         int position = 1;
         for (Iterator paramIterator = qryParams.iterator(); paramIterator.hasNext(); ) {
            preparedStatement.setString(position++, (String)paramIterator.next());
         }
         resultSet = DBUtil.executeQuery(preparedStatement,qry.toString(),"A2 Name Conflict Station Check");
         Vector victor = new Vector();
         boolean rsetHasDataSw = false;
         while(resultSet.next()) {
            rsetHasDataSw = true;
            victor.add(resultSet.getString("DIRECTORY_NUMBER"));
         }
         if (rsetHasDataSw) {
            returnValue.put("DN", (String[])victor.toArray(new String[victor.size()]));
         }
      } catch (Exception excep) {
         Log.error(excep);
      } finally {
         DBUtil.close(connection, resultSet, preparedStatement);
      }

      // The second query finds live A2 groups of the five listed types in the checked domains and
      // current at now. A group matches when its GROUP_DNS, ALIASES or GROUP_NAME property does.
      qry = new StringBuffer(4000);
      qryParams = new ArrayList();

      qry.append("SELECT DISTINCT g.name, g.group_type_code");
      qry.append("  FROM in_group g, in_grp_prop gp");
      qry.append(" WHERE g.group_sid = gp.group_sid");
      qry.append("   AND g.group_version = gp.group_version");
      qry.append("   AND g.status_code < 2 ");
      qry.append("   AND g.group_type_code = gp.group_type_code");
      qry.append("   AND gp.switchtype = 'A2'");
      qry.append("   AND (gp.group_type_code = 'CALLPICKUP'");
      qry.append("        OR gp.group_type_code = 'CUG'");
      qry.append("        OR gp.group_type_code = 'HUNTING'");
      qry.append("        OR gp.group_type_code = 'TEENSERVICE'");
      qry.append("        OR gp.group_type_code = 'UCD')");
      qry.append("   AND gp.group_property_code = 'DOMAIN'");
      qry.append("            AND (");
      enteredValueSw = false;
      for(Iterator iterator = domainList.iterator(); iterator.hasNext() ; ) {
         String aDomain = (String)iterator.next();
         if (enteredValueSw) {
            qry.append(" OR gp.value = ?");
         } else {
            enteredValueSw = true;
            qry.append("gp.value = ?");
         }
         qryParams.add(aDomain);
      }
      qry.append("                 )");

      qry.append("   AND g.active_date_time =");
      qry.append("      (SELECT MAX(g2.active_date_time)");
      qry.append("         FROM in_base_group b, in_group g2");
      qry.append("        WHERE b.group_sid = g2.group_sid");
      qry.append("          AND b.group_sid = g.group_sid");
      qry.append("          AND g2.active_date_time <= " + lookupDate);
      qry.append("          AND (b.INACTIVE_DATE_TIME > " + lookupDate);
      qry.append("               OR b.INACTIVE_DATE_TIME is NULL");
      qry.append("              )");
      qry.append("      )");

      qry.append("   AND EXISTS");
      qry.append("       (SELECT gp.group_sid");
      qry.append("         FROM in_grp_prop gp");
      qry.append("        WHERE g.group_sid = gp.group_sid");
      qry.append("          AND g.group_version = gp.group_version");
      qry.append("          AND g.group_type_code = gp.group_type_code");
      qry.append("          AND (");

      qry.append("               (gp.group_property_code = 'GROUP_DNS' AND (");
      enteredValueSw = false;
      for(Iterator iterator = callList.iterator(); iterator.hasNext() ; ) {
         CallListEntry callListEntry = (CallListEntry)iterator.next();
         if (enteredValueSw) {
               qry.append(" OR gp.value like ?");
         } else {
            enteredValueSw = true;
            qry.append("gp.value like ?");
         }
         qryParams.add("%n=\"" + callListEntry.dn + "\"%");
      }
      if (! enteredValueSw) {
         qry.append("gp.value like ?");
         qryParams.add("%n=\"" + valueToCheck + "\"%");
      }
      qry.append("               ))");

      qry.append("               OR (gp.group_property_code = 'ALIASES' AND (");
      enteredValueSw = false;
      for(Iterator iterator = aliasCallList.iterator(); iterator.hasNext() ; ) {
         CallListEntry callListEntry = (CallListEntry)iterator.next();
         if (enteredValueSw) {
               qry.append(" OR gp.value like ?");
         } else {
            enteredValueSw = true;
            qry.append("gp.value like ?");
         }
         // Group aliases are matched by their al="alias" attribute text.
         qryParams.add("%al=\"" + callListEntry.alias + "\"%");
      }
      if (! enteredValueSw) {
         qry.append("gp.value like ?");
         qryParams.add("%n=\"" + valueToCheck + "\"%");
      }
      qry.append("               ))");

      qry.append("               OR (gp.group_property_code = 'GROUP_NAME' AND (");
      enteredValueSw = false;
      for(Iterator iterator = callList.iterator(); iterator.hasNext() ; ) {
         CallListEntry callListEntry = (CallListEntry)iterator.next();
         if (enteredValueSw) {
               qry.append(" OR gp.value = ?");
         } else {
            enteredValueSw = true;
            qry.append("gp.value = ?");
         }
         qryParams.add(callListEntry.dn);
      }
      if (! enteredValueSw){
         qry.append("gp.value = ?");
         qryParams.add(valueToCheck);
      }
      qry.append("               ))");

      qry.append("           )");
      qry.append("       )");

      qry.append("ORDER BY group_type_code, name");

      try {
         connection = ConnectionPoolManager.getConnection();
         preparedStatement = connection.prepareStatement(qry.toString());
         int position = 1;
         for (Iterator paramIterator = qryParams.iterator(); paramIterator.hasNext(); ) {
            preparedStatement.setString(position++, (String)paramIterator.next());
         }
         resultSet = DBUtil.executeQuery(preparedStatement,qry.toString(),"A2 Name Conflict Group Check");
         Vector victor = new Vector();
         String currentGroup = "";
         String lastGroup = "";
         boolean rsetHasDataSw = false;
         // Rows are sorted by type, so names collect into one array per type, which is stored when
         // the type changes. The last run is stored after the loop. For example, CUG a, CUG b, UCD
         // c give CUG→[a,b] and UCD→[c].
         while(resultSet.next()) {
            rsetHasDataSw = true;
            currentGroup = resultSet.getString("GROUP_TYPE_CODE");
            if ("".equals(lastGroup)) {
               lastGroup = currentGroup;
               victor.add(resultSet.getString("NAME"));
            } else if (lastGroup.equals(currentGroup)) {
               victor.add(resultSet.getString("NAME"));
            } else {
               returnValue.put(lastGroup, (String[])victor.toArray(new String[victor.size()]));
               lastGroup = currentGroup;
               victor.removeAllElements();
               victor.add(resultSet.getString("NAME"));
            }
         }
         if (rsetHasDataSw) {
            returnValue.put(lastGroup, (String[])victor.toArray(new String[victor.size()]));
         }
      } catch(Exception excep) {
            Log.error(excep);
      } finally {
            DBUtil.close(connection, resultSet, preparedStatement);
      }
      return returnValue;
   }

   /**
    * Retrieves the Domain Name associated with the given Customer/Group information.
    * @param pkSwitch, pkCustomer, groupType, groupName
    *
    * @return Domain Name
    */
    @Override
    public String getDomainOfGroup(Integer pkSwitch, Integer pkCustomer, String groupType, String groupName) {
        // Reads the DOMAIN property of the active group with this customer, switch, type and name.
        // The result is an empty string when there is none.
        String domain = "";
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;

        StringBuffer qry = new StringBuffer(200);
        qry.append("SELECT VALUE ");
        qry.append("FROM in_group ing, ");
        qry.append("in_grp_prop ingp ");
        qry.append("WHERE ing.pk_customer = ? ");
        qry.append("AND ing.pk_switch = ? ");
        qry.append("AND ing.group_type_code = ? ");
        qry.append("AND ing.name = ? ");
        qry.append("AND ing.status_code = 1 ");
        qry.append("AND ingp.group_sid = ing.group_sid ");
        qry.append("AND ingp.group_version = ing.group_version ");
        qry.append("AND ingp.group_property_code = 'DOMAIN' ");

        try {
            connection = ConnectionPoolManager.getConnection();
            preparedStatement = connection.prepareStatement(qry.toString());

            preparedStatement.setInt(1, pkCustomer);
            preparedStatement.setInt(2, pkSwitch);
            preparedStatement.setString(3, groupType);
            preparedStatement.setString(4, groupName);

            resultSet = DBUtil.executeQuery(preparedStatement,qry.toString(),"A2 Group Domain Lookup");
            if(resultSet.next()) {
                domain = resultSet.getString("VALUE");
            }
        } catch(Exception excep) {
            Log.error(excep);
        } finally {
            DBUtil.close(connection, resultSet, preparedStatement);
        }
        return domain;
    }

	
	public HashMap getDefinedDomains( Integer pkSwitch, Integer pkCustomer, boolean includeChildren, String domainName )
	{
		// Walks the non-template domain tree on the switch with CONNECT BY, optionally for one
		// customer, mapping each domain name to its customer key. With a name, the walk starts at
		// it, and includeChildren decides whether its descendants come too. Without a name, only
		// root domains are kept unless includeChildren is set.
		HashMap  domains  = new HashMap();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuffer qry = new StringBuffer(300);
		qry.append( "SELECT pk_customer, domain_name " );
		qry.append( "FROM in_a2_domain " );
		qry.append( "WHERE pk_switch = ? " );
		qry.append( "AND is_template = 'N' " );
		if( pkCustomer != null )
			qry.append( "AND pk_customer = ? " );
		if( !StringUtil.isEmpty( domainName ) ){
			if( !includeChildren )
				qry.append( "AND domain_name = ? " );
		}
		else{
			if( !includeChildren )
				qry.append( "AND parent_a2_domain_sid IS NULL " );
		}
		qry.append( "CONNECT BY PRIOR a2_domain_sid = parent_a2_domain_sid " );
		if( !StringUtil.isEmpty( domainName ) )
			qry.append( "START WITH domain_name = ? " );
		qry.append( "ORDER SIBLINGS BY domain_name " );
		try{
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement( qry.toString() );
			// Parameters are bound in text order: the switch, the customer when given, the name
			// for the equality filter when children are excluded, then the name again for START
			// WITH.
			int i = 1;
			stmt.setInt( i++, pkSwitch.intValue() );
			if( pkCustomer != null )
				stmt.setInt( i++, pkCustomer.intValue() );
			if( !StringUtil.isEmpty( domainName ) ){
				if( !includeChildren )
					stmt.setString( i++, domainName );
			}
			if( !StringUtil.isEmpty( domainName ) )
				stmt.setString( i++, domainName );
			rset = DBUtil.executeQuery( stmt, qry.toString(), "A2 Switch/Customer Domain Lookup" );
			while( rset.next() ){
				pkCustomer = new Integer( rset.getInt( "PK_CUSTOMER" ) );
				String domain = rset.getString( "DOMAIN_NAME" );
				domains.put( domain, pkCustomer );
			}
		}
		catch (Exception e) {
			Log.error( e );
		}
		finally {
			DBUtil.close( conn, rset, stmt );
		}
		return domains;
	}

	public Integer getSIDForDomain( Integer pkSwitch, String domainName )
	{
		// Returns the A2 domain SID for the name on the switch, or null.
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		Integer domainSID = null;
		StringBuffer qry = new StringBuffer(200);
		qry.append( "SELECT a2_domain_sid " );
		qry.append( "FROM in_a2_domain " );
		qry.append( "WHERE pk_switch = ? " );
		qry.append( "AND domain_name = ? " );
		try{
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement( qry.toString() );
			stmt.setInt( 1, pkSwitch.intValue() );
			stmt.setString( 2, domainName );
			rset = DBUtil.executeQuery( stmt, qry.toString(), "A2 Domain SID Lookup" );
			if( rset.next() ){
				domainSID = new Integer( rset.getInt( "A2_DOMAIN_SID" ) );
			}
		}
		catch (Exception e) {
			Log.error( e );
		}
		finally {
			DBUtil.close( conn, rset, stmt );
		}
		return domainSID;
	}
	
	public boolean validateGroupUserDomainCompatibility( Integer pkCustomer, Integer pkSwitch, String groupType, String groupDomain, String userDomain)
	{
		// Only CALLPICKUP, CUG, SLA, UCD, TEENSERVICE and WMC groups take domain users. For those
		// types, the user's domain must be the group's domain or one below it.
		if( !groupType.equals( "CALLPICKUP" ) && !groupType.equals( "CUG" ) && 
		    !groupType.equals( "SLA" ) && !groupType.equals( "UCD" ) && !groupType.equals( "TEENSERVICE" ) && !groupType.equals( "WMC" ) )
			return false;
		return isSubdomain( pkCustomer, pkSwitch, groupDomain, userDomain );
	}
//------------------ Helper for above method--------------------------	
private static String subdomainQry =
	"SELECT COUNT(*) FROM dual" +
	" WHERE ? IN (SELECT domain_name FROM in_a2_domain" +
	                " WHERE pk_customer = ? AND pk_switch = ? AND is_template = 'N'" +
	                " START WITH domain_name = ?" +
	                " CONNECT BY PRIOR a2_domain_sid = parent_a2_domain_sid) ";
	
private boolean isSubdomain ( Integer pkCustomer, Integer pkSwitch, String parentDomain, String childDomain )
	{
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		// Checks whether the child name is in the tree walked down from the parent, which includes
		// the parent itself. A child equal to the parent gives a count of 1 and true.
		int count = 0;

		try{
			conn = getJDBCConnection();

			stmt = conn.prepareStatement( subdomainQry );
			stmt.setString( 1, childDomain );
			stmt.setInt( 2, pkCustomer.intValue() );
			stmt.setInt( 3, pkSwitch.intValue() );
			stmt.setString( 4, parentDomain );
		
			rset = DBUtil.executeQuery( stmt, subdomainQry, "validateSubdomain" );
			if( rset.next() )
				count = rset.getInt(1);
		}
		catch (Exception e) {
			Log.error( e, "Exception reading scheduled station version" );
		} finally {
			DBUtil.close(conn, rset, stmt);
		}

		return count > 0;
	}
//-------------------------------------------------------------------

    private void updateAddressInfo(VoiceServiceInfo vsi, StationAction stationAction) {
    	// Copies the names, contact numbers and email from the service info onto the action's
    	// address, creating one if absent, and links it to the action's subscriber.
    	SubscriberAddress address  = stationAction.getAddress();
    	AddressServiceInfo addressInfo;
		 
		addressInfo = vsi.getSubscriberAddressInfo();

		if (address == null)
			address = new SubscriberAddress();
		
		// An address whose key already has an SID takes the SID from the service info and is
		// marked persistent.
		if(address.getKey().subscriberAddressSID != null) {
			address.getKey().subscriberAddressSID = addressInfo.getAddressServiceSID();
			address.setIsPersistent(true);
		}
		
		address.setSubscriberSID(stationAction.getSubscriberSID());
		address.setFirstName(addressInfo.getFirstName());
		address.setLastName(addressInfo.getLastName());
		address.setEmailAddress(addressInfo.getEmail());
		address.setFax(addressInfo.getFax());
		address.setMobilePhone(addressInfo.getMobilePhone());
		address.setHomePhone(addressInfo.getHomePhone());
		address.setBusinessPhone(addressInfo.getBusinessPhone());
		address.setPager(addressInfo.getPager());

		stationAction.setAddress(address);
    }

	//-------------------Helper to retrieve the root domain name ------------
	private static String rootDomainQuery = "SELECT domain_name " +
			                                   "FROM in_a2_domain " +
			                           	               "WHERE pk_switch = ? AND pk_customer = ? AND parent_a2_domain_sid IS NULL " +
			                                                        "START WITH DOMAIN_NAME = ? " +
			                           	               "CONNECT BY PRIOR parent_a2_domain_sid = a2_domain_sid ";
	
	private String getRootDomainName(Integer pkSwitch, Integer pkCustomer, String subdomainName)
	{
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		// Walks upward from the subdomain through parent links and keeps the row with no parent,
		// which is the root for that switch and customer. The result is an empty string when there
		// is none.
		String rootDomainName = "";
		try{
			conn = getJDBCConnection();
			stmt = conn.prepareStatement( rootDomainQuery );
			
			stmt.setInt( 1, pkSwitch.intValue() );
			stmt.setInt( 2, pkCustomer.intValue() );
			stmt.setString( 3, subdomainName );
			
			rset = DBUtil.executeQuery( stmt, rootDomainQuery, "rootDomainQuery" );
			if( rset.next() )
				rootDomainName = rset.getString( "DOMAIN_NAME" );
		}
		catch ( Exception e ) {
			Log.error( e, "Exception reading scheduled station version" );
		} 
		finally {
			DBUtil.close( conn, rset, stmt );
		}
		return rootDomainName;
	}	
	
	/**
	 * Modifies a station by applying the station template to it.
	 * 
	 * @param stationSID  SID that identifies an existing station.
	 * @param stationTemplate  Is the station template to apply to a station.
	 * @exception  StrataWSException  Thrown under any condition that prevents the station from being modified successfully.
	 * 
	 */
	public void applyStationTemplate( Integer stationSID, String stationTemplate) throws StrataWSException
	{
		//Check user's security to make sure they have access to modify this station.
		C3CAdminSecurityValidator.checkAccessToStation(stationSID);

		// The template name is required. A missing name is reported as template not found before
		// any order work starts.
		if (stationTemplate == null)
		{
			Log.error ("applyStationTemplate: stationTemplate value is null.");
			throw WSUtilities.getStrataWSException("WS_STATION_TEMPLATE_NOTFOUND");
		}
		
		//Performance logging code		
		long applyStationTemplate = System.currentTimeMillis();
		Log.profile ( "PROF-00120 Modify a station, stationSID=" + stationSID );

		//Create order.
		Order modifyOrder = createModifyStationOrder(stationSID, stationTemplate);

		//Check that the order was created.
		if (modifyOrder == null)
		{
			Log.error ("modifyStation: Error creating order");
			throw WSUtilities.getStrataWSException("WS_ORDER_CREATION_ERROR");
		}

		//Check the order status.  If the order is not ready, throw the error.
		if (!modifyOrder.isReady()) {
			String [] violations = modifyOrder.getActionAndRelayedMessages() ;	
			Log.error ("modifyStation:  Order has rule violations.");
			throw WSUtilities.getStrataWSException("WS_ORDER_VALIDATION_ERROR", StringUtil.list(violations));
		}

		//Get the service order processor from the order.
		ServiceOrderProcessor sop = modifyOrder.getServiceOrderProcessor();

		//Performance logging code
		long orderExecStart = System.currentTimeMillis();			

		//Here we have the passed in order in hand, to be executed.
		SimpleChainedWaitListener jobListener;
		
		try {
			Log.profile( "PROF-00121 Executing the order for stationSID=" + stationSID );
			jobListener = new SimpleChainedWaitListener ();
			sop.executeAsynchronously( modifyOrder, 0, jobListener );
			jobListener.waitForCompletion();	
			Log.profile( "PROF-00122 Executing the Order for stationSID=" + stationSID + " completed in " +
					(System.currentTimeMillis() - orderExecStart) + " ms" );
		} catch( Exception e ) {
			Log.error( "modifyStation:  Failed to execute order " + modifyOrder.getSID() );
			Log.profile ("PROF-00123 Executing the Order " + " failed in " + (System.currentTimeMillis() - orderExecStart) + " ms, Order=" + modifyOrder.getSID() + ", stationSID=" + stationSID  );
			String [] violations = modifyOrder.getActionAndRelayedMessages() ;	
			throw WSUtilities.getStrataWSException("WS_ORDER_FAILED_ERROR", String.valueOf(modifyOrder.getSID()), StringUtil.list(violations));
		}

		// Success only logs timing. A failure is rolled back, then thrown, naming the split order
		// SID as well on a partial failure.
		if (jobListener.actionSucceeded())
		{
			//Order ran successfully.
			Log.profile ("PROF-00126 Modify station template completed for =" + stationTemplate + " in " + (System.currentTimeMillis() - applyStationTemplate) + " ms");
		} else {	
			OrderResult closure = (OrderResult) jobListener.getClosure();
			boolean isSplitOrder = closure.isSplitOrder();
			String [] violations = WSUtilities.getFailureMessages( closure, modifyOrder ) ;	
	    	handleServiceOrderFailure( closure );
	    	if( isSplitOrder ){
	    		Log.profile ("PROF-00124 Partial Failure: Modify Station completed for stationSID=" + stationSID +" in " + (System.currentTimeMillis() - applyStationTemplate) + " ms");
	    		throw WSUtilities.getStrataWSException("WS_PARTIAL_FAIL_MODIFY", new String [] { String.valueOf(modifyOrder.getSID()),  String.valueOf(closure.getSID()), StringUtil.list(violations) });
	    	}
	    	else{
	    		Log.profile ("PROF-00125 Modify Station Order executed unsuccessfully for stationSID=" + stationSID +" in " + (System.currentTimeMillis() - applyStationTemplate) + " ms");
	    		throw WSUtilities.getStrataWSException("WS_ORDER_FAILED_ERROR", String.valueOf(modifyOrder.getSID()), StringUtil.list(violations));
	    	}
				    	
		}	
	}
	
	/**
	 * Same order setup as the service-info variant. The row's customer in column 4 is also read,
	 * so the named template can be found among that customer's templates and applied to the
	 * action.
	 */
	private Order createModifyStationOrder( Integer stationSID, String stationTemplate) throws StrataWSException
	{
		StationAction stationAction = null;
		final int action = 1;
		Order modifyOrder = null;
		String statusCode = null;
		String sidVersion = null;
		String orderSID = null;
		String customerSID = null;
		Integer customer = null;
		try{
			int rowNumber = 0;
			RowDataStore  stationRowDataStore = queryStationBySID(stationSID, null);
			Object stationRow = stationRowDataStore.getRow(rowNumber + 1);
			
			if (stationRow == null) {
				Log.error ("createModifyStationOrder: Station with SID " + stationSID + " was not found. ");
				throw WSUtilities.getStrataWSException("WS_STATION_NOT_FOUND", stationSID.toString());
			}
			
			//Get station status and start reading from the database.		
			RowDataHandler stationRowDataHandler = new SQLRowDataHandler();
			statusCode = (String) stationRowDataHandler.getValueAt(stationRow, 0);
			sidVersion = (String) stationRowDataHandler.getValueAt(stationRow, 1);
			customerSID =  (String) stationRowDataHandler.getValueAt(stationRow, 4);
			orderSID =  (String) stationRowDataHandler.getValueAt(stationRow, 6);
			if ( customerSID!= null)
				customer = new Integer( customerSID);
		} catch (Exception e1) {
			Log.error ("createModifyStationOrder: Station with SID " + stationSID + " was not found. ");
			throw WSUtilities.getStrataWSException("WS_STATION_NOT_FOUND", stationSID.toString());
		}	
		if( statusCode.equals("P")){
			//Get current station action
			try {
				stationAction = StationAdminManager.instance().getCurrentStationAction(stationSID, Integer.parseInt(sidVersion), Integer.parseInt(orderSID)); 
				//Get the current order for the station.
				modifyOrder = stationAction.getOrder();
			}
			catch (Exception e) {
				Log.error ("createModifyStationOrder: Station with SID " + stationSID + " was not found. ");
				throw WSUtilities.getStrataWSException("WS_STATION_NOT_FOUND", stationSID.toString());
			}
		} 
		else
		{
			//Create an order request for the order.
			OrderComponentRequest request = new OrderComponentRequest( TimeManager.getServerTime() );

			//Create an order line for the action.
			//Create the action StationBO key. The SID is concatenated with a hyphen to indicate the version.
			boolean success = request.add( new StationActionRequest( action, new StationBOKey (stationSID + "-" + sidVersion)) );
		
			//If the action was not successfully added to the request, log and throw exception.
			if (!success )
			{
				Log.error ("createModifyStationOrder: Error adding modify request to order.");
				throw WSUtilities.getStrataWSException("WS_ORDER_CREATION_ERROR");
			}

			//Finally, create the modify order.
			try {
				modifyOrder = StationAdminManager.instance().createOrder( request ) ;
			}
			catch (Exception e) {
				Log.error ("createModifyStationOrder: Error creating order");
				throw WSUtilities.getStrataWSException("WS_ORDER_CREATION_ERROR");   
			}
				
			//Check that the order was created.
			if (modifyOrder == null)
			{
				Log.error ("createModifyStationOrder: Error creating modify order");
				throw WSUtilities.getStrataWSException("WS_ORDER_CREATION_ERROR");
			}
			stationAction = modifyOrder.getStationAction (stationSID.intValue() );
		}
		//Get the station template
		Station template = obtainTemplate(customer, stationTemplate);
	
		//Apply the station template to the station in the order.
		stationAction.applyTemplate(template);
	
		//Set the modify order settings to attempt to apply the entire order at once.		
		modifyOrder.setRunPartiallyValid(false);
		modifyOrder.automaticallyFinalize = true;
		    
		//Validate the order contents.
		modifyOrder.validate();
		
		//Return the order.
		return modifyOrder;
	}
	
	private Station obtainTemplate(Integer customerSID, String stationTemplate) throws StrataWSException
	{
		Station template = null;	
		//Do the query.
		RowDataStore store = null;
		List<Object[]> list =new ArrayList<Object[]>();
		try{
			int rowCount = 0;
			Object[] values = null;
			RowDataHandler rdh = new SQLRowDataHandler();
			String localeStr = StrataClient.getSession().getLocale ().toString();
			// Searches all templates visible for the customer in the session locale.
			store = queryTemplates(null, customerSID, null, null, null, null, localeStr, false);
			if (store!= null)
			{
				rowCount = store.countRows();
				for (int i = 1; i <= rowCount; i++) {				
					values = (Object[]) store.getRow(i);
					String sid = (String) values[0];
					String version = (String) values[1];
					String name = (String) values[2];
					// Names match ignoring case, and when several match, the last one read wins.
					if (name != null && name.equalsIgnoreCase(stationTemplate))
					{
						StationBOKey sbok =  new StationBOKey (sid + "-" + version );
						template = (Station)BO.read(sbok	);
					}
				}	
			}
			if (template == null)
			{
				Log.error ("obtainTemplate: Template with name "+ stationTemplate + " was not found. ");
				throw WSUtilities.getStrataWSException("WS_STATION_TEMPLATE_NOTFOUND");   
			}
		}
		catch (Exception e) {
			// Failures are rethrown as WS_GENERAL_ERROR carrying the stack trace.
			Log.error ("obtainTemplate: Error retrieving template with name "+ stationTemplate + " was not found. ");
			throw WSUtilities.getStrataWSException("WS_GENERAL_ERROR", Util.getStackTrace(e)) ;
		}
		return template;
	}
	
	public String getVoiceFeaturePackageAsXML(int voiceFeaturePackageSID, boolean addServerVersion)
	{
		String result = null;
		try {
			// Reads the package and sets its provider ID to 0, then touches its members so they
			// are present when the package is written as formatted JAXB XML. Null on any failure.
			VoiceFeaturePackage voiceFeaturePackage = (VoiceFeaturePackage)BO.read(VoiceFeaturePackage.class, " FT_PKG_SID = " + voiceFeaturePackageSID );
			voiceFeaturePackage.setServiceProviderID(0);
			voiceFeaturePackage.getFeaturePackageMembers();
			Marshaller marshaller = null;
			StringWriter sw;
			try {
				sw = new StringWriter();
				marshaller = JAXBContext.newInstance(VoiceFeaturePackage.class).createMarshaller();
				marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
				marshaller.marshal(voiceFeaturePackage, sw);
	
				result = sw.toString();
				
				// With addServerVersion, a comment holding the VERSION environment variable is put
				// in front of the XML declaration.
				if (addServerVersion == true)
				{
					String versionComment = "<!-- GVPP_VERSION="+System.getenv("VERSION")+" --> \n";
					result = versionComment.concat(result);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				Log.error(e);
			}
		} catch (BOException e) {
			e.printStackTrace();
		} catch (NoSuchBOException e) {
			e.printStackTrace();
		}

		return result;
	}
	
	public VoiceFeaturePackage getVoiceFeaturePackageFromXML(String featurePackageXML)
	{
		try
		{
			// The text is encoded as UTF-8 before the stream reader sees it. Null is returned on
			// any failure.
			ByteArrayInputStream input = new ByteArrayInputStream(featurePackageXML.getBytes("UTF8"));
			Unmarshaller unmarshaller = JAXBContext.newInstance(VoiceFeaturePackage.class).createUnmarshaller();
			// Parse without DTDs or external entities
			XMLInputFactory inputFactory = XMLInputFactory.newInstance();
			inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
			inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			XMLStreamReader reader = inputFactory.createXMLStreamReader(input);
			VoiceFeaturePackage def = (VoiceFeaturePackage) unmarshaller.unmarshal(reader);
					
			return def;
		} catch (Exception e)
		{
			Log.error(e, "Error creating Voice Feature Package from XML");
		}

		return null;
	}
	
	public String getStationTemplateAsXML(int templateSID)
	{
		// No server version comment is added.
		return getStationTemplateAsXML(templateSID, false);
	}
	
	public String getStationTemplateAsXML(int stationSID, boolean addServerVersion)
	{
		// Reads the active (status 1) template station and blanks SID fields on it and on its
		// keys. The switch, customer and profile keys are zeroed before marshalling. A SID that is
		// not an active template gives null.
		String result = null;
		try {
			Station station = (Station)BO.read (Station.class, 
					" IN_STATION.STATION_SID =" + stationSID + " AND IN_STATION.STATUS_CODE = " + DBUtil.q(1) + " AND IN_STATION.IS_TEMPLATE = 'Y'");
			setSIDNull(station);
			setSIDNull(station, new String[] {"stationKeys"});
			station.setPkSwitch(0);
			station.setPkCustomer(0);
			station.setPkCustomerResourceProfile(0);
			Marshaller marshaller = null;
			StringWriter sw;
			try {
				sw = new StringWriter();
				marshaller = JAXBContext.newInstance(Station.class).createMarshaller();
				marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
				marshaller.marshal(station, sw);
	
				result = sw.toString();
				
				if (addServerVersion == true)
				{
					String versionComment = "<!-- GVPP_VERSION="+System.getenv("VERSION")+" --> \n";
					result = versionComment.concat(result);
				}
			}
			catch (Exception e) {
				Log.error(e);
			}
		} catch (BOException e) {
			e.printStackTrace();
		} catch (NoSuchBOException e) {
			e.printStackTrace();
		}

		return result;

	}
	
	

	/**
	 * Nulls every field declared by the object's own class whose name ends in 'sid', in any letter
	 * case. It recurses into a field named stationKeys. Inherited fields are not touched.
	 */
	public void setSIDNull(Object obj) {
		Field[] fields = obj.getClass().getDeclaredFields();
		
		for(Field field : fields) {
			try {
				field.setAccessible(true); // allows private fields to be modified
				if (field.getName().toLowerCase().endsWith("sid"))
					field.set(obj, null);
				if (field.getName().equals("stationKeys")) 
					setSIDNull(field.get(obj));
			} catch (IllegalAccessException ex) {
				Log.error(ex);
			}
		}
	}
  /**
   * Clears the SIDs of the station's keys and of their feature members.
   */
  public void setSIDNull(final Station sta,String[] sipDeviceToDelete)
  {
    Collection<Key> keys;
    FeatureMember fm;
    Key k;

    // Zeroes the station SID and the SID of every key, and the key SID of each feature member on
    // those keys.
    keys = sta.getStationKeys();
    Iterator<Key> iterKey = keys.iterator();
    while (iterKey.hasNext())
    {
      k = iterKey.next();
      k.stationSID = 0;
      k.setSID(0);
      BOCollection fms = k.featureMembers;
      Iterator<FeatureMember> j = fms.iterator();
      while (j.hasNext())
      {
        fm = j.next();
        fm.keySID = 0;
      }
    }

    try
    {
      sta.acceptVisitor(new BOVisitor()
      {
        public boolean visit(BO bo)
          throws BOVisitorException
        {
          return false;
        }

      });
    }
    catch (BOVisitorException e)
    {
      e.printStackTrace();
    }

  }

  /**
   * Creates a station template object from its XML form.
   * @param templateXML
   * @return the station template, or null if the XML could not be read
   */
  public Station getStationTemplateFromXML(String templateXML)
  {
    Unmarshaller unmarshaller;
    Station def;
    try
    {
      // Unmarshals a Station from the text's UTF-8 bytes through a stream reader with DTD support
      // turned off. Null on any failure.
      ByteArrayInputStream input = new ByteArrayInputStream(templateXML
          .getBytes("UTF8"));
      unmarshaller = JAXBContext.newInstance(Station.class)
          .createUnmarshaller();
      // parse without DTDs or external entities
      XMLInputFactory inputFactory = XMLInputFactory.newInstance();
      inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
      inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
      def = (Station) unmarshaller.unmarshal(inputFactory.createXMLStreamReader(input));
      return def;
    }
    catch (Exception e)
    {
      Log.error(e, "Error creating Station Template from XML");
      return null;
    }
  }


  public boolean createTemplateFromXML(String templateXML)
      throws Exception
  {
    Unmarshaller unmarshaller;
    Station def;

    // The bytes use the platform default charset, unlike the UTF-8 readers above. Parse and store
    // failures propagate, and true means the template was stored.
    ByteArrayInputStream input = new ByteArrayInputStream(templateXML.getBytes());

    unmarshaller = JAXBContext.newInstance(Station.class).createUnmarshaller();
    // parse without DTDs or external entities
    XMLInputFactory inputFactory = XMLInputFactory.newInstance();
    inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
    inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
    def = (Station) unmarshaller.unmarshal(inputFactory.createXMLStreamReader(input));

    // visits every node of the template without changing it
    def.acceptVisitor(new BOVisitor() {

      private SIPDeviceTemplate _template;

      public boolean visit(BO arg) throws BOVisitorException
      {
        return true;
      }
    });

    //store template in database
    def.store();
    return true;
  }

  @Override
  public int getSIPDeviceTemplateSIDbyName(String templateName, int pkCustomer)
  {
    // Returns the SID of the first device template with that name assigned to the customer. The
    // result is 0 when there is none or on error.
    Connection conn = null;
    Statement stmt = null;
    ResultSet rset = null;
    int sid = 0;

    try
    {
      conn = getJDBCConnection();
      stmt = conn.createStatement();
      String qry = "select sdt.template_sid from sip_device_template sdt,sip_device_template_assignment sdta, sip_device_template_d sdtd "
          + "where sdt.template_sid = sdta.TEMPLATE_SID "
          + "and sdtd.TEMPLATE_SID = sdta.TEMPLATE_SID "
          + "and sdtd.NAME = " + DBUtil.q(templateName) + " "
              + "and sdta.PK_CUSTOMER = " + pkCustomer;

      rset = DBUtil.executeQuery(stmt, qry, "getSIPDeviceTemplateSIDbyName");
      if (rset.next())
      {
        sid = rset.getInt(1);
      }
    }
    catch (Exception e)
    {
      Log.error(e, "C3CE00860-Exception trying to read scheduled active station");
    }
    finally
    {
      try
      {
        DBUtil.close(conn, rset, stmt);
      }
      catch (Exception ee)
      {
      }
    }
    return sid;
  }

  @Override
  public List<Integer> getAllStationSIDsOnCRP(Integer pkCRP)
  {
    // Returns the SIDs of planned or active (status 0 or 1) station rows on the profile. A station
    // with rows in both statuses appears twice.
    List<Integer> retVal = new ArrayList<Integer>();
    Connection conn = null;
    PreparedStatement stmt = null;
    ResultSet rset = null;

    try
    {
      conn = getJDBCConnection();
      String qry = "SELECT STATION_SID FROM IN_STATION WHERE STATUS_CODE IN (0, 1) AND PK_CUSTRESOURCEPROF = ?";
      stmt = conn.prepareStatement(qry);
      stmt.setInt(1, pkCRP);
      rset = DBUtil.executeQuery(stmt, qry, "StationAdminServiceImpl.getAllStationSIDsFromCRP");
      while (rset.next())
      {
        retVal.add(rset.getInt("STATION_SID"));
      }
    }
    catch (Exception e)
    {
      Log.error(e, "C3CE00860-Exception trying to read scheduled active station");
    }
    finally
    {
      DBUtil.close(conn, rset, stmt);
    }
    return retVal;
  }

  @Override
  public List<Integer> getAllStationSIDsOnVFP(Integer vfpSID)
  {
    // Returns the distinct SIDs of active stations using the package. A null SID gives an empty
    // list without a query.
    List<Integer> retVal = new ArrayList<Integer>();
    if (vfpSID != null)
    {
      Connection conn = null;
      PreparedStatement stmt = null;
      ResultSet rset = null;

      try
      {
        conn = getJDBCConnection();
        String qry = "SELECT DISTINCT STATION_SID FROM IN_STATION WHERE FT_PKG_SID = ? AND STATUS_CODE = 1";
        stmt = conn.prepareStatement(qry);
        stmt.setInt(1, vfpSID);
        rset = DBUtil.executeQuery(stmt, qry, "StationAdminServiceImpl.getAllStationSIDsOnVFP");
        while (rset.next())
        {
          retVal.add(rset.getInt("STATION_SID"));
        }
      }
      catch (Exception e)
      {
        Log.error(e);
      }
      finally
      {
        DBUtil.close(conn, rset, stmt);
      }
    }
    return retVal;
  }

  @Override
  public String[] getAvailableSubdomainNamesOfCRP(Integer pkCustomerResourceProfile)
  {
    // Returns the profile's assigned subdomain names, or an empty array when the profile cannot be
    // read.
    String[] subDomainNames = new String[0];
    try
    {
      String qryTail = " PK_CUSTRESOURCEPROF = " + pkCustomerResourceProfile;
      CustomerResourceProfile crp = ((CustomerResourceProfile) BO.read(CustomerResourceProfile.class, qryTail));
      subDomainNames = new String[crp.getAssignedSubDomainNames().size()];
      subDomainNames = crp.getAssignedSubDomainNames().toArray(subDomainNames);
    }
    catch (NoSuchBOException | BOException e)
    {
      Log.error(e);
    }
    return subDomainNames;
  }

  @Override
  public void discardOrderOfPlannedStations(Order order) throws BOException, NoSuchBOException, NumberFormatException, OrderAccessException, RemoteException
  {
    // For each station in the order, every planned (status 0) version that belongs to an order has
    // that order discarded. A message is then published to this order's customer, owned by the
    // current user.
    String orderSIDs = "";
    String orderSID;
    Iterator<StationAction> iterator = order.getStationActions().iterator();
    while (iterator.hasNext())
    {
      StationAction st = iterator.next();
      String qryTail = "in_station.station_sid = " + st.getStationSID() + " and in_station.status_code = 0";
      BOCollection plannedVersions = BO.readCollection(Station.class, qryTail);
      Iterator<Station> iterator2 = plannedVersions.iterator();
      while (iterator2.hasNext())
      {
        Station station = iterator2.next();
        orderSID = StationAdminManager.instance().getOrderSIDForStation(station.getStationSID(), station.getStationVersion());
        if (orderSID != null)
        {
          StationAdminManager.instance().discardOrder(Integer.valueOf(orderSID).intValue());
          Log.info("Order with id = " + orderSID + " is discarded due to the planned changes on station with id = " + station.getStationSID() + " and version = " + station.getStationVersion() + " while executing the sync job.");
          PublishedMessage message = new PublishedMessage();
          CustomerMessage cm = new CustomerMessage(new CustomerMessageBOKey(order.getPkCustomer()));
          message.addCustomerMessage(cm);
          message.setOwner(((User) StrataClient.getIdentity()).getPkUser());
          message.setSubject("Discarded Planned Changes");
          message.setDescription("Order with id = " + orderSID + " is discarded due to the planned changes on station with id = " + station.getStationSID() + " and version = " + station.getStationVersion() + " while executing the sync job.");
          message.setMessageType(0);
          MessageBoardClientManager.getInstance().publish(message);
        }
      }
    }
  }
  @Override
  public Integer getStationStatusFromDN(Integer pkSwitch, String dn)
  {
	  // Returns the status of the highest-numbered version of the station with this DN on the
	  // switch. Null means none was found or the read failed.
	  Integer status=null;
	  try
      {
      // quotes inside the number are doubled so it stays one SQL literal
      String safeDn = StringUtils.replace(dn, "'", "''");
      String qryTail = "in_station.pk_switch = " + pkSwitch + " and in_station.directory_number = '" + safeDn + "' and in_station.station_version = (select max(station_version) from (select station_version from in_station where pk_switch = " + pkSwitch + " and directory_number = '" + safeDn + "'))";
      Station station = (Station) BO.read(Station.class, qryTail);
      status=station.getStatusCode();
      }
      catch (NoSuchBOException e2)
      {   	  
      }
      catch (BOException e)
	  {
    	  Log.error(e);	  
	  }	  
	  return status;
  } 
 
  @Override
   public Integer getStationStatusFromLen(Integer pkSwitch, String len)
   {
 	  // Matches the code or the alternate LEN on stations whose base record is still open, keeping
 	  // the highest version. The first row's status is returned, or null.
 	  Integer status=null;
 	  Connection conn = null;
      PreparedStatement stmt = null;
      ResultSet rset = null;
      StringBuffer qry = new StringBuffer(200);
      qry.append("SELECT st.status_code AS STATUS FROM in_station st, in_oe oe WHERE st.pk_switch = ? AND st.oe_sid = oe.oe_sid AND (oe.code = ? OR oe.alternate_len = ?) AND st.station_version = (SELECT MAX(ins1.station_version) FROM in_station ins1, in_base_station inbs WHERE ins1.station_sid = st.station_sid AND inbs.station_sid = ins1.station_sid AND inbs.inactive_date_time IS NULL)");
      try
      {
    	  conn = ConnectionPoolManager.getConnection();
    	  stmt = conn.prepareStatement(qry.toString());
    	  stmt.setInt(1, pkSwitch);
          stmt.setString(2, len);
          stmt.setString(3, len);
    	  rset = DBUtil.executeQuery(stmt, qry.toString(), "Station Status Lookup");
          if (rset.next())
          {
        	  status = rset.getInt("STATUS");
          }
      }
      catch (NoSuchBOException e2)
      {
      }
      catch (Exception e)
      {
    	  Log.error(e);
      }
      finally
      {
    	  DBUtil.close(conn, rset, stmt);
      }
      return status;
   }
  
  @Override
    public Integer getGroupStatusFromName(String domain, String groupName)
    		throws BOException
    {
	  // When both the domain and the name are empty, the result is null at once. Otherwise it is
	  // the status of the highest version of an open group with that name and DOMAIN property.
	  Integer status = null;
	  if(StringUtil.isEmpty(domain) && StringUtil.isEmpty(groupName))
	  {
		  return status;
	  }	  
	  Connection conn = null;
      PreparedStatement stmt = null;
      ResultSet rset = null;
      StringBuffer qry = new StringBuffer(200);
      qry.append("SELECT ing.status_code AS STATUS FROM in_group ing, in_grp_prop ingp WHERE ing.group_sid = ingp.group_sid AND ing.group_version = ingp.group_version AND ingp.group_property_code = 'DOMAIN' AND ingp.value = ? AND ing.name = ? AND ing.group_sid = (SELECT MAX(ing1.group_sid) FROM in_group ing1, in_base_group inbg WHERE ing1.group_sid = ing.group_sid AND inbg.group_sid = ing1.group_sid AND inbg.inactive_date_time IS NULL) AND ing.group_version = (SELECT MAX(ing2.group_version) FROM in_group ing2, in_base_group inbg WHERE ing2.group_sid = ing.group_sid AND inbg.group_sid = ing2.group_sid AND inbg.inactive_date_time IS NULL)");
      try
      {
    	  conn = ConnectionPoolManager.getConnection();
          stmt = conn.prepareStatement(qry.toString());
          stmt.setString(1, domain);
          stmt.setString(2, groupName);
          rset = DBUtil.executeQuery(stmt, qry.toString(), "Group Status Lookup");
          if (rset.next())
          {
        	  status = rset.getInt("STATUS");
          }
      }
      catch (NoSuchBOException e2)
      {
      }
      catch (Exception e)
      {
    	  Log.error(e);
      }
      finally
      {
    	  DBUtil.close(conn, rset, stmt);
      }	  
      return status;
    }

  @Override
  public void discardOrderOfPlannedGroups(GroupAction ga)
  {
	try
	{
		// Discards the order that produced the source group version, then tells the group's
		// customer by a published message. Errors of the caught kinds are logged.
		String orderSID = StationAdminManager.instance().getOrderSIDForGroup(ga.getSourceGroup().getKey().groupSID, ga.getSourceGroup().getKey().groupVersion);
		StationAdminManager.instance().discardOrder(Integer.valueOf(orderSID).intValue());
		Log.info("Order with id = " + orderSID + " is discarded due to the planned changes on group with id = " + ga.getSourceGroup().getSID() + " and version = " + ga.getSourceGroup().getVersion() + " while executing the sync job.");
		PublishedMessage message = new PublishedMessage();
		CustomerMessage cm = new CustomerMessage(new CustomerMessageBOKey(Integer.valueOf(ga.getSourceGroup().getPKCustomer())));
		message.addCustomerMessage(cm);
		message.setOwner(((User) StrataClient.getIdentity()).getPkUser());
		message.setSubject("Discarded Planned Changes");
		message.setDescription("Order with id = " + orderSID + " is discarded due to the planned changes on group with id = " + ga.getSourceGroup().getSID() + " and version = " + ga.getSourceGroup().getVersion() + " while executing the sync job.");
		message.setMessageType(0);
		MessageBoardClientManager.getInstance().publish(message);
	}
	catch (NoSuchBOException | OrderAccessException | BOException e)
	{
		Log.error(e);
	}
  }
  @Override
  public String getDirectoryNumbersFromGroup(Group group)
  {	    String dirNumbers = "";
	    // Joins the DNs from the group's GROUP_DNS call list with spaces, leaving a trailing
	    // space. For example, DNs a and b give 'a b '. A null group or an empty list gives ''.
	    if(group != null)
	    {
	        String callListXML = group.getPropertyValue("GROUP_DNS");
	        if (!StringUtil.isEmpty(callListXML))
	        {
	          Collection<CallListEntry> callList = CallListUtils.generateCallListFromXML(callListXML, 0);
	          for (Iterator<CallListEntry> iterator = callList.iterator(); iterator.hasNext();) {
	            CallListEntry callListEntry = (CallListEntry) iterator.next();
	            if (StringUtils.isEmpty(callListEntry.dn))
	            {
	              iterator.remove();
	            }
	          }
	          
	          for (Iterator<CallListEntry> iterator = callList.iterator(); iterator.hasNext();) {
	              CallListEntry callListEntry = (CallListEntry) iterator.next();
	              dirNumbers = dirNumbers + callListEntry.dn + " ";
	            }
	        }
	     }
		 return dirNumbers;
  }
  @Override
  public RowDataStore getA2DomainTemplates(A2DomainTemplateFindCriteria fc)
  {
	  // Lists template domains, filtered by switch when one is given. Otherwise they are filtered
	  // by customer, using the customer's A2 switches plus the A2 switch paired with each DMS100
	  // switch. An upper-cased name prefix filter can be added either way.
	  StringBuffer query = new StringBuffer(200);    
	  query.append("select a2_domain_sid, domain_name, pk_switch ");
	  query.append("from in_a2_domain where is_template = " + DBUtil.q("Y") + " ");
	  if (fc.getSwitch() != null)
	  {
		  query.append("and pk_switch=" + fc.getSwitch() + " ");
	  }
	  else if (fc.getCustomer() != null)
	  {
		  String qry = "";
		  Customer cust = AdminManager.getAdminManager().getCustomer(fc.getCustomer());
		  for (Iterator<CustomerSwitch> iterator = cust.getCustomerSwitches().iterator(); iterator.hasNext();)
		  {
			  CustomerSwitch custSw = iterator.next();
			  if (custSw.getSwitchTypeCode().equals("A2"))
			  {
				  qry += (custSw.getPkSwitch() + ",");				  
			  }
			  else if(custSw.getSwitchTypeCode().equals("DMS100"))
			  {
				String pkSwitch = OPIManager.getService().getAssociatedA2PkSwitchForC20(custSw.getPkSwitch());
				qry += (pkSwitch + ",");
			  }			  
		  }		  
		  if(StringUtil.isNotEmpty(qry))
		  {
			  // The trailing comma is cut off the collected key list. For example, '5,9,' becomes
			  // '5,9'.
			  query.append("and pk_switch in (" + qry.substring(0, qry.length() - 1) + ") ");			 
		  }
	  }
	  if(fc.getTemplateName() != null)
	  {
		  query.append("and UPPER(domain_name) like " + DBUtil.q(fc.getTemplateName().toUpperCase() + "%") + " ");
	  }
	  
	  SQLDataSource dataSource = null;
	  try
	  {
		  // A data source failure gives an empty store instead of one over a null source.
		  dataSource = (SQLDataSource) StrataClient.getService("SQLDataSource");
		  dataSource.setQuery(new CustomSQLQuery(query.toString()));
	  }
	  catch (Exception e)
	  {
		  Log.error(e, "Error while reading domain templates");
		  return new RowDataStore();
	  }
    return new RowDataStore(dataSource);
  }
}
