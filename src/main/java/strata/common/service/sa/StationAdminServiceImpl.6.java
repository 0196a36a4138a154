package strata.common.service.sa;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.BOKey;
import strata.common.bo.CustomerGroup;
import strata.common.bo.FeatureMember;
import strata.common.bo.GroupBOKey;
import strata.common.bo.Order;
import strata.common.bo.PersisterException;
import strata.common.bo.StationAction;
import strata.common.bo.StationBOKey;
import strata.common.db.DBUtil;
import strata.common.service.StatusListener;
import strata.common.service.StrataSessionBean;
import strata.common.service.job.JobManager;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.vtable.rowdata.RowDataHandler;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.common.service.vtable.rowdata.SQLRowDataHandler;
import strata.sa.StationUtil;
import strata.sa.featurePackage.VoiceFeaturePackage;
import strata.subscriber.ServiceOrder;
import strata.subscriber.ServiceOrderResult;
import strata.subscriber.service.SubscriberManager;
import strata.util.JobID;
import strata.util.NumberUtil;
import strata.util.StringUtil;

/**
 * Session bean for station administration: default schedule times, source validity checks,
 * customer group usage and DN to customer assignment. Direct order execution is not supported
 * here.
 */
public class StationAdminServiceImpl extends StrataSessionBean implements
StationAdminService {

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

	    Connection conn = null;
    	Statement stmt = null;
    	ResultSet rset = null;
    	String swType = null;
        try {		
	        conn = getJDBCConnection();
	        stmt = conn.createStatement();	        
	        // A null switch summary or type code raises here, is logged below and gives null.
	        swType = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch.
	                intValue()).getSwitchTypeCode();
	        String qry = "";

	        // 5ESS keeps the default time as an IDP property; every other switch type keeps it as
	        // a customer group property.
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

			// Only the first matching row is used.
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
        // The map holds "orderID" and "stationID" only when a matching order is found; otherwise
        // the method returns null rather than an empty map.
        HashMap hm = new HashMap();                		
    	Connection conn = null;
    	Statement stmt = null;
    	ResultSet rset = null;
        String custGrpValue = "", dfltTime = "";
        
        // With no switch type, custGrpValue stays "" and the method falls through to return null.
        if(sa.getSwitchTypeCode() != null) {
	        if (sa.getSwitchTypeCode().equals("5ESS")) {
	            BOCollection boc = sa.getFeatureActions();
	            Iterator iter = boc.iterator();
	            while(iter.hasNext()) {
	                FeatureMember fm = (FeatureMember)iter.next();
	                if(fm.getFeature().getParentFeatureCode().
	                        equals("\\IDP")) {
	                    custGrpValue = fm.getPropertyValue("IDPNAME");
	                }
	            }
	        } else if (sa.getSwitchTypeCode().equals("DMS100")) {
	            // For DMS100 the customer group is read from the first DN feature, then MLH, then
	            // DLH; with none of them there is no group to check.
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
	                
	        // An unlisted switch type also leaves custGrpValue empty and returns null here.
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
        	GregorianCalendar gc = new GregorianCalendar();
        	gc.setTime(now);
        	
        	// dfltTime is read as "hours:minutes"; s[0] is the hour of day and s[1] the minute.
        	String[] s = dfltTime.split(":");
        	
        	// Seconds and milliseconds are still those of now, so a default equal to the current
        	// hour and minute is not before now and keeps today. With now at 14:30:20, "14:30"
        	// stays today, while "09:15" is before now and moves to tomorrow.
        	gc.set(Calendar.HOUR_OF_DAY, NumberUtil.getInt(s[0]));
        	gc.set(Calendar.MINUTE, NumberUtil.getInt(s[1]));
        	
        	if(gc.getTime().before(now))
        		gc.add(Calendar.DATE, 1);
        			        				        				        				
        	String month = ""  + (gc.get(Calendar.MONTH)+1);
        	String date = "" + gc.get(Calendar.DATE);
        	String hour = "" + gc.get(Calendar.HOUR_OF_DAY);
        	String minute = "" + gc.get(Calendar.MINUTE);        	
        	
			// Each part is zero-padded so the string matches the to_char format 'YYYY/MM/DD
			// HH24:MI' in the query below; month 7 becomes "07" and minute 5 becomes "05".
			String schdDateTime = "" + gc.get(Calendar.YEAR) + "/"
					+ (month.length() < 2 ? "0" : "") + month + "/"
					+ (date.length() < 2 ? "0" : "") + date + " "
					+ (hour.length() < 2 ? "0" : "") + hour + ":"
					+ (minute.length() < 2 ? "0" : "") + minute;
			
        	try {		        		        		
                conn = getJDBCConnection();
        		stmt = conn.createStatement();
				// Matches only orders with status_code 0 whose due time falls in the same minute
				// as the computed default time and that include this station.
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
        	
        	// A found row has already returned above, so reaching here always gives null.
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

        DateChangeImpactResponse response = new DateChangeImpactResponse();

        // Both criteria objects are reused for every key; each pass sets the fields it relies on
        // before querying.
        StationFindCriteria sfc = new StationFindCriteria();
        GroupFindCriteria gfc = new GroupFindCriteria();

        Iterator iter = request.getSourceKeys().iterator();
        while (iter.hasNext()) {
            BOKey key = (BOKey) iter.next();
            if (key instanceof StationBOKey) {
                StationBOKey stnBOKey = (StationBOKey) key;
                sfc.setStationID("" + stnBOKey.getSID());
                // Stations are looked up as of the request date, so a station missing on that date
                // counts as deactivated.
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
                    // Station rows carry the status code in column 0, "sid-version" in column 1
                    // and the order SID in column 9.
                    String statusCode = 
                    	(String) handler.getValueAt(row, 0);
                    String sidVersion = 
                    	(String) handler.getValueAt(row, 1);
                    String qryOrderSID = 
                    	(String) handler.getValueAt(row, 9);
                    StationUtil.getStationSID(sidVersion);
                    int stationVersion = StationUtil.getStationVersion(sidVersion);
                    // Both branches report the station as OUTDATED with the current sid-version as
                    // the correction; they differ only in the VLD_IN_P_STATE flag left on the key.
                    if (stnBOKey.getVersion() != stationVersion) {
                    	// store VALIDATION flag in-part-scheduled state
                    	if (statusCode.equals("P") 
                    			&& request.isPersistent() 
                    			&& qryOrderSID.equals(""+request.getOrderSID())) {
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
                  
                  // A failure on one key is logged and the remaining keys are still checked.
                  Log.error(exp);
                  
                }
              
            } else if (key instanceof GroupBOKey) {

                GroupBOKey grpBOKey = (GroupBOKey) key;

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
                    // Group rows carry the order SID in column 6, not in column 9 as station rows
                    // do.
                    String statusCode = (String) handler.getValueAt(row, 0);
                    String sidVersion = (String) handler.getValueAt(row, 1);
                    String[] sidVerStr = StringUtil.split(sidVersion, "-");
                    String qryOrderSID = (String) handler.getValueAt(row, 6);
                    // sidVersion is "sid-version", so "1234-3" gives group version 3.
                    int groupVersion = Integer.parseInt(sidVerStr[1]);

                    if (grpBOKey.groupVersion != groupVersion) {
                    	// A group in state "P" on this same persistent order is not reported, even
                    	// with a version mismatch.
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
        // Always throws; orders are not run through this interface.
        throw new UnsupportedOperationException();
    }


    @Override
    public void handleServiceOrderResult(ServiceOrderResult result) {
        // Results are handed to the subscriber manager.
        SubscriberManager.getInstance().handleServiceOrderResult(result);
    }


    @Override
    public JobID executeAsynchronously(ServiceOrder order, int priority,
            StatusListener listener) throws OrderException, RemoteException {
        throw new UnsupportedOperationException();
    }

	@Override
	public ServiceOrderResult execute(ServiceOrder order) 
			throws OrderException, RemoteException {
		throw new UnsupportedOperationException();
	}



	@Override
	public void interruptOrder(JobID jobID) throws RemoteException {
		// Interruption is passed on to the job manager by job id.
		JobManager.interrupt(jobID);

	}


    @Override
    public List getSS5EUnusedCPUGroupNames(Integer pkCustomer,Integer pkSwitch,String groupTypeCode) throws RemoteException
    {
        return StationAdminDb.getInstance().getSS5EUnusedCPUGroupNames(pkCustomer,pkSwitch,groupTypeCode);
    }


    @Override
    public List getSS5EUnusedSCGroupNames(Integer pkCustomer,Integer pkSwitch,String groupTypeCode) throws RemoteException
    {
        return StationAdminDb.getInstance().getSS5EUnusedSCGroupNames(pkCustomer,pkSwitch,groupTypeCode);
    }


	@Override
	public StationAction getStationAction(String dn) throws RemoteException, OrderException
	{
	    // sidVer[0] is the station SID and sidVer[1] its version.
	    Integer[] sidVer = StationAdminDb.getInstance().getStationSIDVersion(dn);
		final StationBOKey key = new StationBOKey(sidVer[0].intValue(), sidVer[1].intValue());
		OrderComponentRequest request = new OrderComponentRequest();
		// Builds a one-station order and returns the action for that station.
		request.add(new StationActionRequest(1,key));
		Order order =  StationAdminManager.instance().createOrder(request);
		
		return order.getStationAction(sidVer[0].intValue());
	}
	
	@Override
	public int checkCustGroupUsage(CustomerGroup custGroup) 
			throws RemoteException 
	{
    	Statement stmt = null;
    	ResultSet rset = null;
        Connection conn = null;
        int cgCount = 0;
    	try {
			// Counts stations with status_code 0 or 1 whose CUSTGRP property names this customer
			// group on the same switch; each matching row adds one.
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
        	// On a query error the count reached so far is returned.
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
     * The union looks up the customer number both as a customer group property and as an IDP
     * property, so both placeholders take the same value.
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
            // Only the first row is used; with no match or on error the map is returned empty.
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
       

    static private String assignDNToCustomerQry = 
        "INSERT INTO in_dno " +
        "(directory_number, pk_customer, pk_switch)" +        
        "values (?, ?, ?)";
   
    static private String updateDNCustomerEntryQry = 
        "UPDATE in_dno "+
        "SET pk_customer = ?, pk_switch = ? "+
        "WHERE directory_number = ? ";
       
    @Override
    public void assignDnToCustomer(String dn, Integer pkCustomer, Integer pkSwitch) throws
    RemoteException {
        PreparedStatement stmt = null;
        Connection conn = null;
        
        // A DN already held by this customer is left as it is, keeping its existing switch.
        if(isDNAssignedToThisCustomer(dn, pkCustomer)) {
            return;
        }
        try {
            conn = getJDBCConnection();
            stmt = conn.prepareStatement(assignDNToCustomerQry);
            stmt.setString(1, dn);
            stmt.setInt(2, pkCustomer.intValue());
            stmt.setInt(3, pkSwitch.intValue());
            // The insert is tried first; an existing entry for the DN makes it fail, and that
            // entry is then moved to this customer and switch.
            DBUtil.executeCommand(stmt, assignDNToCustomerQry, "assignDNToCustomerQry", false);
        }catch(PersisterException pe) {
            // unique constraint violation: the DN already has an entry, so update it
            if(pe.getSQLException().getErrorCode() == 1) {
                // The insert statement is closed before the variable is reused, so the finally
                // block closes the update statement.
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

    static private String isDNAssignedToThisCustomerQry =           
        "SELECT pk_customer " +
        "FROM in_dno "+
        "WHERE pk_customer = ? "+
        "AND directory_number = ? ";       
    
    static private final String stationVersionBySIDQuery =
		"SELECT s.station_version from in_station s WHERE s.station_sid =? and status_code=1";
  static private final String stationBySIDQuery =
		"SELECT s.station_sid, s.station_version from in_station s WHERE s.station_sid =? and"
			+ " status_code=1 ORDER BY ACTIVE_DATE_TIME DESC";
  static private final String DNBySIDQuery =
		"SELECT s.directory_number from in_station s WHERE s.station_sid =? and status_code=1";

      
    @Override
    public boolean isDNAssignedToThisCustomer(String dn, Integer pkCustomer) throws
    RemoteException {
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
    	// A null provider gives an empty collection instead of reading every package.
    	if (pkServProv == null) {
    		return (new BOCollection());
    	}
    	BOCollection bocVFPs = null;
        try {
        	bocVFPs = BO.readCollection(VoiceFeaturePackage.class, 
        			" SERVICE_PROVIDER_ID = " + pkServProv);
        } catch (BOException e) {
            // A read error also gives an empty collection, so callers never receive null.
            Log.error(e, "Error while reading VoiceFeaturePackages");
            bocVFPs = new BOCollection();
        }
    	return bocVFPs;
    }
}
