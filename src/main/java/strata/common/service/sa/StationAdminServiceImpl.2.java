package strata.common.service.sa;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import strata.common.bo.AbbrDescription;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.ConfigurationGroup;
import strata.common.bo.FeatureAction;
import strata.common.bo.Group;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.OE;
import strata.common.bo.Order;
import strata.common.bo.OrderBOKey;
import strata.common.bo.PersisterException;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.StationBOKey;
import strata.common.bo.SystemMessage;
import strata.common.bo.User;
import strata.common.db.DBUtil;
import strata.common.service.StatusListener;
import strata.common.service.StrataClient;
import strata.common.service.StrataSessionBean;
import strata.common.service.job.JobService;
import strata.common.service.log.Log;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.pswitch.ResourceAllocationException;
import strata.sipdevice.bo.SIPDeviceAction;
import strata.sipdevice.bo.SIPDeviceRelation;
import strata.util.InflaterDeflater;
import strata.util.JobID;

public class StationAdminServiceImpl extends StrataSessionBean implements StationAdminService {
	
	/**
	 * One manager per bean instance. Scheduling and unscheduling are both delegated to it.
	 */
	StationOrderManager stationOrderManager = new StationOrderManager();
	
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
 	 	BOCollection newSIPDeviceRegistrations = null;
		Iterator iter = order.getStationActions().iterator();
		while( iter.hasNext()){
			StationAction sa = (StationAction)iter.next();
			//collect the unsaved registrations and detach them before storing
			BOCollection sipDeviceActions = sa.getSIPDeviceActions();
			Iterator i = sipDeviceActions.iterator();
			while( i.hasNext()){
				SIPDeviceAction sipDeviceAction = (SIPDeviceAction) i.next();
				// Each SIP device action gets its own collection, so its registrations are never
				// mixed with those of another action.
				newSIPDeviceRegistrations = new BOCollection();
	 			Iterator iterator = sipDeviceAction.getSipDeviceRegistrations().iterator();
				while( iterator.hasNext() ){
					SIPDeviceRelation relation = (SIPDeviceRelation)iterator.next();
					if( !relation.isPersistent() ){
						newSIPDeviceRegistrations.add(relation);
						// Unsaved registrations are detached here so that order.store() below does
						// not persist them. They still lack an order SID, which only exists once
						// the order has been stored.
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
			while( itr.hasNext() ){
				Map.Entry<SIPDeviceAction, BOCollection> me = (Map.Entry<SIPDeviceAction, BOCollection> )itr.next();
				BOCollection sipLineRegistrations = me.getValue();
				Iterator iterator = sipLineRegistrations.iterator();
				while( iterator.hasNext() ){
					SIPDeviceRelation relation = (SIPDeviceRelation)iterator.next();
					// The order SID is only known after the store above, so each detached
					// registration is stamped with it here.
					relation.setOrderSID(order.getOrderSID());
				}
				// The registrations go back onto the available SIP device, not the action they
				// came from. The collection holds only the relations that were unsaved. An action
				// with none still puts an empty collection here.
				me.getKey().getAvailableSIPDevice().setSipDeviceRegistrations(me.getValue());
			}
		}
 	}

	/**
	 * Inflates a deflated order and executes it.
	 */
	@Override
	public JobID executeOrderDeflated(byte[] order, int priority, StatusListener listener) {
		// The inflated object must be an Order, or the cast throws ClassCastException before
		// anything is executed.
		return executeOrder( (Order)new InflaterDeflater().inflate(order), priority, listener);
	}
	
	/**
	 * This method will accept a Station or Feature Order and schedule it to be Processed. Upon processing success, station
	 * will reflect the changes.
	 */
	@Override
	public void scheduleOrder(Order order) throws BOException {
		stationOrderManager.scheduleOrder(order);
	}

	/**
	 *  Unschedules an Order.
	 */
	@Override
	public void unscheduleOrder(int orderSID) throws BOException {
		Order order = null;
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
		return stationOrderManager.unscheduleOrder(order);
	}

	@Override
	public boolean isValidOrder(String orderSID)
    throws IOException
	{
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
		// If the wait is interrupted, the count is taken from whatever rows are available at that
		// point.
		return (data.getAvailableRowCount() > 0);
	}

   	/**
	 * Retrieves the station version with the latest active date, optionally limited to the
	 * given date and excluding one station version.
	 */
	@Override
	public Station getScheduledActiveStation( int stationSID, Integer excludeStationVersion, Date activeDate ) {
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
            // The subquery on active_date_time is left open on purpose. Each of the three variants
            // below closes it with its own extra conditions.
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
            // A null activeDate takes the latest version overall and ignores
            // excludeStationVersion. The exclusion only applies together with a date.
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
				// MAX over no matching rows yields SQL NULL, which getInt reads as 0, so 0 means
				// no station version qualified. Among versions sharing the latest
				// active_date_time, the highest version number wins.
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
            	// This overload allocates with no terminal ID and isSynch set to false.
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
		return StationAdminDb.getInstance().allocateOE( stationSID, pkSwitch, pkCustomer,
            endPointCode,availableDate,terminalID, isSynch);
	}
	@Override
	public String getDMSTempLen( Integer pkSwitch, String stSetCategory, Date availableDate )
		throws NoSuchBOException 
	{
		return StationAdminDb.getInstance().getDMSTempLen(pkSwitch,stSetCategory,availableDate);
	}
	@Override
	public void finalizeOrder( User _user, int orderSID ) {
		try {
			Log.info("SaService.finalizeOrder() - Order: " + orderSID);
			Order order = (Order)BO.read(new OrderBOKey(orderSID));
			// Finalizing and storing share one catch, so a failure in either is only logged and
			// the caller is not told.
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
		// Only orders whose CREATE log entry is earlier than the given order's processing time are
		// selected. They must also be processed at or after it, share at least one station with
		// it, and not be the order itself.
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
				// SIDs are kept as strings and cast back to String when each order is read below.
				orderList.add(rset.getInt(1) + "");
			}
		} catch (Exception e) {
			Log.error(e, "Error Checking future orders of order "+ orderSID);
		} finally {
			DBUtil.close(conn, rset, stmt);
		}
		
		for( Iterator i = orderList.iterator(); i.hasNext(); ) {
			Order order = null;
			try {
				order = (Order)BO.read(Order.class, "ORDER_SID = " + (String)i.next());
				// The original order is read lazily and only once, and only if at least one later
				// order was found.
				if( originalOrder == null )
					originalOrder = (Order)BO.read(Order.class, "ORDER_SID = " + orderSID);
			} catch(Exception e) {
				Log.error(e, "Reading in future order");
			}
			compareOrdersForFutureDependencies(order, originalOrder);
		}
	}
	
	private void compareOrdersForFutureDependencies(Order futureOrder, Order nowOrder) {
		for( Iterator i = nowOrder.getStationActions().iterator(); i.hasNext(); ) {
			StationAction saNow = (StationAction)i.next();
			StationAction saFuture = futureOrder.getStationAction(saNow.getStationSID());
			// When the current order deactivates a station that the later order also touches, no
			// feature changes are replayed for that station.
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
						// Each feature action of the current order is replayed onto the later
						// order's action for the same station. The match uses the feature member's
						// key number and the feature code.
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
		try {
			// The later order is stored even when nothing was replayed. A store failure is only
			// logged, so the caller continues with the next order.
			futureOrder.store();
		} catch(Exception e) {
			Log.error(e, "Error storing Order after adjustments for Order imposing");
		}
	}
	
	@Override
	public boolean oeIsMultiLine(Integer pkSwitch,String oeCode, Date date) {
		boolean retValue=false;
		Connection conn = null;
	    Statement stmt = null;
	    ResultSet rset = null;
		try {
			conn = getJDBCConnection();
			stmt = conn.createStatement();
			// The outer joins with NVL make a station with no matching station-type row count as
			// one key, so it is treated as single-line.
			String qry = "SELECT NVL(ST.NUMBER_OF_KEYS, 1) " +
				"FROM IN_BASE_STATION B, IN_STATION S, IN_ST_TYPE ST,    IN_OE OE " +
				"WHERE S.STATION_TYPE_CODE = ST.STATION_TYPE_CODE(+) AND S.SWITCHTYPE = ST.SWITCHTYPE(+) " +
				"AND S.OE_SID = OE.OE_SID AND OE.CODE = "+DBUtil.q(oeCode) + " "+
				"AND S.STATION_SID = B.STATION_SID AND S.STATUS_CODE != " + 2 + " " +
				"AND s.pk_switch = " + pkSwitch;
			
			rset = DBUtil.executeQuery(stmt, qry, "Is OE Multiline?");
			if(rset.next()) {
				// Only the first returned row decides. More than one key means multi-line, and no
				// row or an error gives false.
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
				// The column index restarts at 1 for every row. A repeated status code overwrites
				// the earlier entry in the map.
				int i = 1;
				abbrDescription = new AbbrDescription();
				statusCode = DBUtil.getInteger(rset, i++);
				abbrDescription.abbreviation = rset.getString(i++);
				abbrDescription.description = rset.getString(i++);
				abbrDescMap.put(statusCode, abbrDescription);
				}

		  }catch(Exception e){
		} finally {
			try {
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
			
		return StationAdminDb.getInstance().getGroupStationCount( groupSID, lookupDate, pkCustomer);
	}
	
	public Collection getConfigurationGroups(Integer pkSwitch) {
		Collection configurationGroups = null;
		try {
			configurationGroups = BO.readCollection(ConfigurationGroup.class,"IN_SID= " + pkSwitch);
		} catch(BOException boe) {
		} // NOCHECK
		// A BOException yields null, not an empty collection.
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
		// Null when the status message, job construction or service lookup failed.
		return jobID;
	}
	/**
	 * Cancels the synchronization of stations.
	 *
	 * @param jobID of the job that is running
	 */
	@Override
	public void cancelStationSynchronization(JobID jobID, StatusListener statusListener) {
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
		// With no station there is no profile, so the lookup runs with a null profile key.
		if (station == null) {
			return getFreeCustomerDNS( pkCustomer, pkSwitch, null, partialDN, stationActiveDateTime, usedDNs, numOfDNs );
		}
		
		// Find the customer resource profile from Station Action (available station)
		Integer pkCrp = null;
		// The customer resource profile of the station action's available station takes
		// precedence. The station's own profile is only used when that is null.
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
		if (pkCrp == null) {
			return getFreeCustomerDNS(pkCustomer, pkSwitch, null, partialDN, stationActiveDateTime, usedDNs, numOfDNs);
		}
		
		return getFreeCustomerDNS( pkCustomer, pkSwitch, pkCrp, partialDN, stationActiveDateTime, usedDNs, numOfDNs );
	}

}
