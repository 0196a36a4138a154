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

public class StationAdminServiceImpl extends strata.common.service.StrataSessionBean
	implements strata.common.service.sa.StationAdminService
{
	private static final String WS_ORDER_CREATION_ERROR = "WS_ORDER_CREATION_ERROR";
    
	private static final String WS_ORDER_VALIDATION_ERROR =
		"WS_ORDER_VALIDATION_ERROR";
	private static final String WS_ORDER_FAILED_ERROR = "WS_ORDER_FAILED_ERROR";



	StationOrderManager stationOrderManager = new StationOrderManager();

	private static final String selectStatement = "SELECT SAO.order_sid, NVL(SAO.customer_order_id,' ') cust_order_id, SAO.short_description,       ADC.customer, SAOSD.abbreviation status, DECODE(SAO.schedule_item_sid,null,DECODE(SAOSD.status_code,3,'N','Y'),'N') on_hold, SAO.due_date_time due_date, SAO.completion_date_time completion_date ";

	/* --Order Status HELPERS-- */
	public strata.common.service.vtable.rowdata.RowDataStore getOrderStatusData()
	{
		strata.common.service.vtable.rowdata.RowDataSource dataSource = null;

		try
		{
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

	private static String fromStatement =
		"    FROM Sa_Ord_Stat_D      SAOSD," +
		"          {0}                SAO," +
		"          Ad_Cust            ADC ";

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
		String query =
			new OrderQuery().getOrderQuery(ofc, getSessionContext());

		return getOrders(query);
	}

	public strata.common.service.vtable.rowdata.RowDataStore getMatchingOrderData(
		strata.common.service.sa.OrderFindCriteria ofc)
	{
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
		return stationOrderManager.queryTemplates(servProvFilter, pkCustomer,
			purchaseOrderID, pkSwitch, switchType, setCategory, localeStr,
			isTemplateCustomer);

	}

	public String getOrderSIDForStation(int stationSID, int stationVersion)
	{
		java.sql.Connection conn = null;
		java.sql.Statement stmt = null;
		java.sql.ResultSet rset = null;

		try
		{
			conn = getJDBCConnection();
			stmt = conn.createStatement();

			String qry = " SELECT ord.order_sid FROM sa_order ord, sa_strn st" +
							" WHERE ord.order_sid = st.order_sid" +
							" AND st.station_sid = " + stationSID +
							" AND st.station_version = " + stationVersion +
							" AND st.status_code < 3";

			rset = strata.common.db.DBUtil.executeQuery(stmt, qry,
				"Order of station version");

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
				strata.common.db.DBUtil.close(conn, rset, stmt);
			}
			catch (Exception e)
			{}
			;
		}

		return null;
	}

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
		return queryStations(sfc, new Date());
	}

	public strata.common.service.vtable.rowdata.RowDataStore queryStations(
		strata.common.service.sa.StationFindCriteria sfc, Date lookupDate)
	{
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

		return new strata.common.service.vtable.rowdata.RowDataStore(dataSource);
	}

	public strata.common.service.vtable.rowdata.RowDataStore queryStationBySID(
		Integer stationSID, java.util.Date lookupDate)
		throws java.rmi.RemoteException
	{
		return stationOrderManager.queryStationBySID(stationSID,
			lookupDate);
	}

	public byte[] openOrderDeflated(int orderSID)
		throws strata.common.bo.NoSuchBOException,
			strata.common.bo.BOException,
			strata.common.service.sa.OrderAccessException,
			strata.common.service.sa.OrderException
	{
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
		return stationOrderManager.openOrder(orderSID);
	}

	public void closeOrder(int orderSID)
	{
		stationOrderManager.closeOrder(orderSID);
	}

	public void closeOrder(Order order)
	{
		try
		{
			if(order.getWasScheduled()){
				scheduleOrder(order);
			}
			closeOrder(order.getSID());
			Log.info("C3CI00197-SaService.closeOrder() - Order: "+order.getSID() + " Closed");
			ParamSet ps = new ParamSet();
			ps.setParam("pk_customer", order.getPkCustomer().toString());
			Collection c =
				StationUtil.gatherStationSummaryViewInfo(order);
			ps.setObjectParam("INFO", c);
			EventRegistry.getEventRegistry().fireEvent("sa.order.change", ps);
		}
		catch (Exception e)
		{
			Log.error(e, "C3CE00862-Error Closing Order");
		}
	}

	// Same as closeOrder(Order) but fires no order change event.
        public void closeOrderNoEvent(Order order)
        {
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
		stationOrderManager.storeAndCloseOrder(order);
	}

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
		stationOrderManager.discardOrder(orderSIDs);
	}

	public strata.util.JobID executeOrder(Order order, int priority, StatusListener listener)
	{
		return executeOrder(order, priority, listener, null);
	}

	public strata.util.JobID executeOrder(Order order, int priority, StatusListener listener, AbstractJob parentJob)
	{

		strata.util.JobID ret = null;
		ServiceOrderHelper helper = null;
		Log.profile("PROF-00044 Initiating execution of Order" + (order.getOrderSID() != 0 ? " " + order.getOrderSID() : "") + ".");

		try
		{
			// store the order

			Log.profile("PROF-00045 Storing Order" + (order.getOrderSID() != 0 ? " " + order.getOrderSID() : "") + ".");
			long startSaveMillis = System.currentTimeMillis();
			validateSIPDeviceRelation(order);

			// need to split order
			boolean useSplitOrder = false;
			boolean firstTimeThru = true;
			Order splitOrder = new Order();
			splitOrder.setSwitchSynchOrder(order.isSwitchSynchOrder());
			splitOrder.setRunPartiallyValid(order.getRunPartiallyValid());
			splitOrder.setDescription("Split Order for ReActivation for order: " + order.getOrderSID());
			splitOrder.setAutomaticallyFinalize(order.getAutomaticallyFinalize());
			splitOrder.setPkCustomer(order.getPkCustomer());
			splitOrder.setUpdateSwitch(order.getUpdateSwitch());

			long orderTime = order.getProcessingDate().getTime() < System.currentTimeMillis() ?
			System.currentTimeMillis() : order.getProcessingDate().getTime();
			orderTime += (1000 * 60); // add 1 min
			splitOrder.setProcessingDate(new Date(orderTime));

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
					if (sa.isLineFeatureChanging(keyNum))
					{
						useSplitOrder = true;

						// remove the station action

						Station currentStation = sa.getScheduledActiveStation();
						Station futureStation = sa.getTargetStation().deepCopy(true);

						if ("C15".equals(sa.getSwitchTypeCode())){
							futureStation =C15.stripFeaturesFromNewMADN(futureStation);
						}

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

						order.remove(sa, true, false);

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
                                			if((gact.getGroupType() != null) &&
                                    				("DNH".equals(gact.getGroupType().getGroupTypeCode()))){
                                    					dnh.putInContextMap("GRP_NAME",gact.getTargetGroup().getName());
                                    					dnh.putInContextMap("GRP_DESC",gact.getTargetGroup().getDescription());
                                			}
                            				}       
                                
                            
								iter3.remove();
							}

							order.validate();
							order.store();
						}

						StationAction deactSA =
							StationAction.newDeactivateStationAction(order,
								currentStation, true);

						deactSA.transientAction = true;

						order.validate();
						order.store();

						// Activate the future station in the split order.
						StationAction actSA =
							StationAction.newActivateStationAction(splitOrder,
								futureStation, true);

						OrderComponents comps = new OrderComponents();
						comps.add(actSA);

						splitOrder.addComponents(comps);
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

						
						actSA.generateMissingValues();
					}
					else
					{
						// check features past the set of potential large changes.

						if (!sa.isDeactivate() &&
								sa.isLineFeatureBeingRemoved(keyNum))
						{
							Station currentStation =
								sa.getScheduledActiveStation();
							order.remove(sa, true, false);

							StationAction.newDeactivateStationAction(order,
								currentStation, true);
						}
					}
				}
			}

			order.validate();
			order.store();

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
				splitOrder.setRunPartiallyValid(true);
				splitOrder.validate();
				splitOrder.store();
				order.setProperty("dependentOrderSID", splitOrder.getOrderSID() +"");
				order.store();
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
			
			OrderProcessingService ops = (OrderProcessingService)StrataClient.getService("OrderProcessing");
			ret = ops.executeOrder(order,priority,helper,parentJob);

		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.error(e, "C3CE00863-Error executing order");

			try
			{
				helper.setComplete(false, new OrderResult(order));
			}
			catch(Exception ex)
			{

			}
		}
		return ret;
	}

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
}
