package strata.subscriber.service;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;
import strata.common.Config;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.User;
import strata.common.db.DBUtil;
import strata.common.service.StrataClient;
import strata.common.service.StrataSessionBean;
import strata.common.service.admin.AdminManager;
import strata.common.service.event.EventRegistry;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.license.ClientLicenseManager;
import strata.common.service.log.Log;
import strata.common.service.sa.OrderResult;
import strata.common.service.sqlsource.CustomSQLQuery;
import strata.common.service.sqlsource.SQLDataSource;
import strata.common.service.vtable.rowdata.RowDataSource;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.email.EmailNotification;
import strata.sipdevice.service.SIPDeviceManager;
import strata.sipdevice.util.DeviceUtil;
import strata.subscriber.ServiceAction;
import strata.subscriber.ServiceOrderResult;
import strata.subscriber.bo.Subscriber;
import strata.subscriber.gui.SubscriberFindCriteria;
import strata.subscriber.selfcare.SelfCareService;
import strata.util.StringUtil;

public class SubscriberAdminServiceImpl extends StrataSessionBean implements SubscriberAdminService {
    
	//This set is used to remember whether the order was executed here so that when the order
	//result returns, we can determine if we need to execute the service action or not.
	private static Set ordersExecuted = Collections.synchronizedSet(new HashSet());

	public static final String VALIDATION_SUBSCRIBERSID = "Performing validation on SIP Device for subscriberSID=";


	/**
	 * Retrieve the station group tree, filtered by customer or service provider.
	 *
	 * @param pkCustFilter customer primary key to filter on, or null
	 * @param servProvFilter service provider ID to filter on, or null
	 * @return one Vector per station group, or null on error
	 */
	public Vector getSubscriberExplorerTree(Integer pkCustFilter, Integer servProvFilter){

		Vector fullVec = new Vector();
		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;
		try{
 			conn = getJDBCConnection();
			stmt = conn.createStatement();

			Integer pkCustomer = null;
			Integer servProvID = null;
			StringBuffer qry = new StringBuffer();
			qry.append("select v1.STATION_GROUP_NAME, v1.lvl, ")
				.append("stGrpA.STATION_GROUP_NAME PARENT_GROUP_NAME, ")
				   .append("v1.PK_CUSTOMER, v1.GROUP_SID, v1.PARENT_GROUP_ID ")
					  .append("from IN_ST_GRP stGrpA, (select stGrpB.STATION_GROUP_NAME, ")
							   .append("stGrpB.PARENT_GROUP_ID, level lvl, stGrpB.PK_CUSTOMER, ")
							   .append("stGrpB.GROUP_SID from IN_ST_GRP stGrpB start with ")
							   .append("stGrpB.PARENT_GROUP_ID is null connect by ")
							   .append("stGrpB.PARENT_GROUP_ID = prior stGrpB.GROUP_SID)v1, ")
					  .append("AD_CUST adCust where stGrpA.GROUP_SID(+) = ")
					  .append("v1.PARENT_GROUP_ID and v1.PK_CUSTOMER = ")
					  .append("adCust.PK_CUSTOMER ");
			if ( pkCustFilter != null )
			     pkCustomer = pkCustFilter;
			else if (getSessionContext().isCustomer() )
			         pkCustomer = getSessionContext().getPkCustomer();
			        else if ( servProvFilter != null )
 			                 servProvID = servProvFilter;
 			             else if (getSessionContext().isServiceProvider())
 			             	    servProvID = getSessionContext().getServiceProviderID();
			if( pkCustomer != null )
				qry.append("and adCust.PK_CUSTOMER = " + pkCustomer);
			else if ( servProvID != null )
			            qry.append("and adCust.SERVICE_PROVIDER_ID = " + servProvID);

			rset = DBUtil.executeQuery( stmt, qry.toString(), "SA:GetStationTree");
			while (rset.next() != false)
			{
					Vector vec = new Vector();

					vec.addElement(rset.getString("STATION_GROUP_NAME"));
					vec.addElement(new Integer(rset.getInt("LVL")));
					vec.addElement(rset.getString("PARENT_GROUP_NAME"));
					vec.addElement(new Integer(rset.getInt("PK_CUSTOMER")));
					vec.addElement(new Integer(rset.getInt("GROUP_SID")));
					vec.addElement(new Integer(rset.getInt("PARENT_GROUP_ID")));
					fullVec.addElement (vec);
				}
				return(fullVec);
		 	}catch (Exception e) {
			Log.error(e, "C3CE00843-Error getting Telco Tree from Database");
			return(null);
		 	}finally
                {
                    try{
                        if (stmt != null)
                            stmt.close();
                        conn.close();
                    }                        catch(Exception e){}
                }
	}

	/**
	 * Build a subscriber search query from the given criteria.
	 *
	 * @param sfc SubscriberFindCriteria containing search criteria parameters
	 */
	public RowDataStore querySubscribers(SubscriberFindCriteria sfc)  {

		RowDataSource dataSource = null;
		StringBuffer qry = new StringBuffer();

		final User user = (User) getSessionContext().getIdentity();

		try {
			dataSource = (SQLDataSource) StrataClient.getService("StringSQLDataSource");
			qry = qry.append("SELECT DISTINCT a.subscriber_sid, a.pk_customer, ")
					 .append("a.user_folder_sid, a.name, c.customer ")
					 .append("from in_subscriber a, in_sbs_service b, ")
					 .append("ad_cust c "); 
							  if ((StringUtil.isNotEmpty(sfc.getDN()) || sfc.getPkCustomerResourceProfile() != null ) && !StringUtil.isNotEmpty(sfc.getSipURI()))
                              	qry.append(", in_station st ");
							  if(StringUtil.isNotEmpty(sfc.getSipURI()))
							  	qry.append(", in_station st, IN_KEY sub_key, ")
							  		 .append("IN_FPROP_MBR sub_fprop, IN_FT_MBR sub_ft_mbr ");
							  if(!StringUtil.isEmpty(sfc.getSelfcareUserID()))
								qry.append(", in_selfcare selfcare ");
							  if(StringUtil.isEmpty(sfc.getServProvName()) || (StringUtil.isNotEmpty(sfc.getServProvName()) && !sfc.getServProvName().equals("GROUPS_BY_SELF_CARE")))
                              	if(!user.isSystemAdministrator())
							 		qry.append(", ad_user_folder adu ");
							  qry.append("where a.SUBSCRIBER_SID = b.SUBSCRIBER_SID(+) ")
							  .append("and a.PK_CUSTOMER = c.PK_CUSTOMER ");

			  					if (StringUtil.isNotEmpty(sfc.getSipURI())){
			  						qry.append(" AND b.definition_link = to_char(st.station_sid)")
			  			               .append(" AND sub_ft_mbr.key_member_sid = sub_key.key_member_sid")
			  			               .append(" AND st.station_sid = sub_key.station_sid")
			  			               .append(" AND st.station_version = sub_key.station_version")
			  			               .append(" AND sub_ft_mbr.feature_member_sid = sub_fprop.feature_member_sid")
			  			               .append(" AND EXISTS(")
				  			           .append(" SELECT * FROM in_station where sub_ft_mbr.feature_code = 'SIP_DATA'")
				  			           .append(" AND sub_fprop.feature_property_code = 'SIP_URI'")
				  			           .append(" AND (sub_fprop.value like " + DBUtil.q("%" + sfc.getSipURI() + "%") + ") OR")
				  			           .append(" (sub_ft_mbr.feature_code = 'USER'")
				  			           .append(" AND sub_fprop.feature_property_code = 'DIRECTORY_NUMBERS'")
				  			           .append(" AND (sub_fprop.value like " + DBUtil.q("%" + sfc.getSipURI() + "%") + ")")
				  			           .append(" OR (st.directory_number  = " + DBUtil.q(sfc.getSipURI()) + ")) AND st.status_code < 2)");
			    }	
			  			         
			  	       	
							  if(StringUtil.isEmpty(sfc.getServProvName()) || (StringUtil.isNotEmpty(sfc.getServProvName()) && !sfc.getServProvName().equals("GROUPS_BY_SELF_CARE")))
                              if(!user.isSystemAdministrator())
							  	qry.append(" AND adu.group_sid = a.USER_FOLDER_SID AND adu.pk_user=" + DBUtil.q(user.getPkUser()) + " ");


							Integer pkCustomer = this.getCurrentUser().getPkCustomer();
                            if ( pkCustomer != null )
                 		            qry.append(" and a.PK_CUSTOMER = ").append(pkCustomer);
                            else
                                if (sfc.getPkCustomer() != null)
                                   qry.append(" and a.PK_CUSTOMER = ").append(sfc.getPkCustomer());
                            if ( sfc.getServProvID() != null )
                                   qry.append(" and c.SERVICE_PROVIDER_ID = ").append(sfc.getServProvID());

							if (sfc.getSubscriberSID() != null)
								qry.append(" and a.SUBSCRIBER_SID like ").append(DBUtil.q(sfc.getSubscriberSID() + "%"));
							if (sfc.getUserFolderSID() != null)
								qry.append("and a.USER_FOLDER_SID = ").append(sfc.getUserFolderSID());
							if (StringUtil.isNotEmpty(sfc.getDN())){
							  if(StringUtil.isEmpty(sfc.getSipURI()))
							    qry.append(" AND b.definition_link = to_char(st.station_sid)");
							    qry.append(" AND (EXISTS")
			                    .append("    (select sub_ft_mbr.feature_member_sid")
			                    .append("       from IN_KEY sub_key, IN_FPROP_MBR sub_fprop, IN_FT_MBR sub_ft_mbr")
			                    .append("      WHERE sub_ft_mbr.feature_code = 'USER'")
			                    .append("        AND sub_ft_mbr.key_member_sid = sub_key.key_member_sid")
			                    .append("        AND st.station_sid = sub_key.station_sid")
			                    .append("        AND st.station_version = sub_key.station_version")
			                    .append("        AND sub_ft_mbr.feature_member_sid = sub_fprop.feature_member_sid")
			                    .append("        AND sub_fprop.feature_property_code = 'DIRECTORY_NUMBERS'")
			                    .append("        AND (sub_fprop.value like " + DBUtil.q("%n=\"" + sfc.getDN() + "\"%") + ")) OR")
			                    .append("           (st.directory_number ")
			                    .append(sfc.getDN().contains("%")?" LIKE ":" = ").append(DBUtil.q(sfc.getDN()))
			                    .append("))");
							   qry.append(" AND st.status_code < 2");
							}
							if ( sfc.getPkCustomerResourceProfile() != null ){
							   qry.append(" AND (EXISTS")
							    .append("    (select * ")
							    .append("       from IN_SBS_SERVICE sbs ")
							    .append("      WHERE sbs.CODE = 'VOICE'")
							    .append("        AND to_char(st.STATION_SID) = sbs.DEFINITION_LINK")
								.append("        AND sbs.subscriber_sid = a.subscriber_sid ")
							    .append("        AND ST.PK_CUSTRESOURCEPROF = ").append(sfc.getPkCustomerResourceProfile())
							    .append("        AND st.status_code < 2 ))");
							}
							
							if(StringUtil.isNotEmpty(sfc.getMacAddress())){
							String formattedValue = sfc.getMacAddress().replaceAll("[\\.:-]", "").toUpperCase();
							qry.append(" AND ( ");	
							qry.append(" EXISTS");
							qry.append(" (SELECT * FROM SIP_DEVICE SD, SIP_DEVICE_RELATION SDR");
							qry.append(" WHERE a.subscriber_sid = sdr.relation_value ");
							qry.append(" AND sdr.relation_type = 'SUBSCRIBER' ");
							qry.append(" AND sdr.sip_device_sid = sd.sip_device_sid ");
							qry.append(" AND upper(sd.mac_address) like ");
							qry.append(" upper(" + DBUtil.q(formattedValue) +")");			
							qry.append(" AND sd.status_code < 2)");
 
							qry.append(" OR EXISTS");
							qry.append(" (select * from in_bac_hsd ibh");
							qry.append(" where b.definition_link = to_char(ibh.bac_hsd_sid)");
							qry.append(" AND upper(ibh.mac_address) like upper('ABCDEF123456'))");

							qry.append(")");
							}
							if(sfc.getOwnerId() != null){
								qry.append(" AND b.definition_link = to_char(ibh.bac_hsd_sid)");
								qry.append(" AND ibh.owner_id like ");
								qry.append(DBUtil.q(sfc.getOwnerId()));
							}
							if(!StringUtil.isEmpty(sfc.getSelfcareUserID())){
								if(StringUtil.isEmpty(sfc.getSipURI()))
								qry.append(" AND b.definition_link = selfcare.definition_link");
								qry.append(" AND selfcare.username like ");
								qry.append(DBUtil.q(sfc.getSelfcareUserID()));
							}
							if (sfc.getName() != null)
								qry.append(" and upper(a.NAME) like upper(").append(DBUtil.q("%" + sfc.getName() + "%")).append(")");
							((SQLDataSource) dataSource).setQuery(new CustomSQLQuery( qry.toString() ));
		}catch ( Exception e) {
			Log.error(e, "C3CE00861-Error searching for stations");
		}
		return(new RowDataStore(dataSource));

	}

	private Subscriber getSubscriber( Integer packageCode, String serviceCode, String link){
		Subscriber subscriber = null;

		//with in_sbs_service, we want to find exactly one subscriber
		//that has this link.  There may be more than one.
		String existsQueryTail = "sub.subscriber_sid IN (SELECT DISTINCT sub.subscriber_sid " +
			  "   FROM in_subscriber sub, in_sbs_service srv " +
			  "WHERE srv.definition_link = " + DBUtil.q(link) +
			  " AND srv.code = " + DBUtil.q(serviceCode) +
			  " AND sub.subscriber_sid = srv.subscriber_sid )";

		try{
			BOCollection subscribers = BO.readCollection(Subscriber.class, existsQueryTail);

			if (subscribers.size() == 0)
				return (Subscriber) null;
			if(subscribers.size() > 1)
				Log.warning("More than one subscriber for link "+link);
			return (Subscriber) subscribers.get(0);
		}catch(Exception e){
			Log.error(e);
		}
		return subscriber;
	}


	public void serviceActivated(Integer pkCustomer, String subscriberNameHint, Integer packageID, String serviceCode, String link, String summary)throws RemoteException{
		serviceActivated(null, pkCustomer, subscriberNameHint, packageID, serviceCode, link, summary, false);
	}

	public void serviceActivated(ServiceAction action, Integer pkCustomer,
			String subscriberNameHint, Integer packageID, String serviceCode,
			String link, String summary, Boolean isDatabaseOnly)throws RemoteException{

		Subscriber subscriber = null;

		if(action != null && action.getProperty("SUBSCRIBER_SID") != null){
			try{
				subscriber = (Subscriber) BO.read(
				    		  		   		Subscriber.class, " SUBSCRIBER_SID=" + action.getProperty("SUBSCRIBER_SID"));
			}catch(Exception e){e.printStackTrace();}

		}

		if(subscriber == null)
			subscriber = getSubscriber(packageID, serviceCode, link);

		if(subscriber == null){
			if(pkCustomer == null){
				Log.info( "Cannot activate a " + serviceCode + " Service for a Subscriber without a PkCustomer. summary: " + summary);
				return;
			}
			subscriber = new Subscriber();
			subscriber.setPkCustomer(pkCustomer);
			if(subscriberNameHint != null)
				subscriber.setName(subscriberNameHint);

			Integer userFolderSID = getFolder(pkCustomer, link);
			subscriber.setUserFolderSID(userFolderSID);
		}
		subscriber.serviceActivated(subscriberNameHint, packageID, serviceCode, link, summary, isDatabaseOnly);

		try{
			subscriber.store();
		}catch(BOException e){
			Log.error(e);
		}
	}

	String folderQry = "SELECT insgm.group_sid" +
			  " FROM in_st_grp_mbr insgm, in_station ins WHERE" +
			  " ins.pk_customer = ? AND ins.station_sid = ?" +
			  " AND ins.status_code = 1 AND insgm.station_sid = ins.station_sid" +
			  " AND insgm.station_version = ins.station_version ";
	private Integer getFolder(Integer pkCustomer, String dn){
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		Integer folderSID = pkCustomer;

		try{
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement(folderQry);
			stmt.setString(1,pkCustomer.toString());
			stmt.setString(2,dn);
			rset = DBUtil.executeQuery(stmt, folderQry, "Find Subscriber Folder");
			if (rset.next()){
				folderSID = DBUtil.getInteger(rset, 1);
			}
		}catch(Exception exp){
			Log.error(exp);
		}finally{
			DBUtil.close(conn,rset,stmt);
		}
		return folderSID;

	}


	public void serviceDeactivated(Integer packageID, String serviceCode, String link)throws RemoteException{
		Subscriber subscriber = getSubscriber(packageID, serviceCode, link);
		if(subscriber != null){
			subscriber.serviceDeactivated(packageID, serviceCode, link);
			try{
				if(subscriber.getServices().size()==0 &&
						subscriber.getSipDevices(subscriber.getSID()).size() == 0){

					// Removes the subscriber.
					subscriber.delete();

					// Now deletes sip device relations with sip device where subscriber SID.
					SIPDeviceManager.getService().cleanupSIPDeviceRelations(subscriber.getSID()+"");
				}
				subscriber.store();

				EventRegistry.fireEvent("subscriber.change");
			}catch(BOException e){
				Log.error(e);
			}
		}
	}
	public void serviceModified(ServiceAction action, boolean databaseOnly)throws RemoteException{
		Subscriber subscriber = null;
		if(action.getOldLink() != null && !action.getOldLink().equals(action.getLink()))
			subscriber = getSubscriber(action.getPackageID(), action.getServiceCode(), action.getOldLink());
		else
			subscriber = getSubscriber(action.getPackageID(), action.getServiceCode(), action.getLink());
		if(subscriber != null){
			subscriber.serviceModified(action, databaseOnly);
			//if it is VOICE, also do a lookup on the DN
			//to get the folderSID at that address
			if(action.getServiceCode().equals("VOICE"))
				subscriber.setUserFolderSID(getFolder(subscriber.getPkCustomer(),action.getLink()));
			try{
				subscriber.store();
			}catch(BOException e){
				Log.error(e);
			}
		}
	}


	
	private final DeviceUtil deviceUtil =new DeviceUtil();  //created in order to gain access to DeviceUtil methods   
   /**
	 * Process the results of a ServiceOrder when the SA has completed its work.
	 */
	public void handleServiceOrderResult(ServiceOrderResult result) throws RemoteException{
		boolean executedHere = ordersExecuted.remove(result.getServiceOrderExecutionID());
		boolean licensed = ClientLicenseManager.getInstance().licenseActive("Service", "Subscriber");
		if (!licensed) {
			return;
		}

		if(Config.getBoolean("strata.subscriber.service.logPasswords", false))  {//if enabled in the configuration,
                                                           //write password information to the log
            logPasswords(result);
        }

		result.logServiceActions();
		if(!executedHere){
			Iterator i = result.getServiceActions().iterator();
			while(i.hasNext()){
			    ServiceAction action = (ServiceAction)i.next();
			    switch (action.getActionType()) {
				    case 0 :
						serviceActivated(action, action.getPkCustomer(),action.getSubscriberNameHint(), action.getPackageID(),
								   action.getServiceCode(),action.getLink(), action.getSummary(), result.isDatabaseOnly());
						break;
					case 1 :						
						if(result instanceof OrderResult && ((OrderResult)result).isSplitOrder()){
						    serviceActivated(action.getPkCustomer(),action.getSubscriberNameHint(), action.getPackageID(),
												   action.getServiceCode(),action.getLink(), action.getSummary());
						}else{
							final String actionCode = action.getServiceCode();
							final boolean isSwitchSyncOrder = result.isSwitchSyncOrder() || result.isVerifyOrder();
							
						    if (!"VOICE".equals(actionCode) || !isSwitchSyncOrder)
								serviceModified(action, result.isDatabaseOnly()); // MAIN MODIFICATION LOGIC IN HERE 
						}
						break;
					case 2 :
						serviceDeactivated(action.getPackageID(), action.getServiceCode(), action.getLink());
						break;
					default:
						break;

					}
			}
		}else{
			Iterator i = result.getServiceActions().iterator();
			while(i.hasNext()){
				ServiceAction action = (ServiceAction)i.next();
				if(action.getActionType() == 0 ||
  				  action.getActionType() == 1)
  				serviceModified(action, result.isDatabaseOnly());
			}
		}

		result.getServiceActions().stream().forEach((action)->{
			ServiceAction serviceAction = (ServiceAction)action;
	        if(serviceAction.getPackageID() == SelfCareService.servicePackageID && serviceAction.getServiceCode().equalsIgnoreCase("SELFCARE")
	        		&& serviceAction.getProperty(SelfCareService.USERID) != null && serviceAction.getActionType() == 1) {
		        try {
					EmailNotification emailNotification = new EmailNotification(AdminManager.getAdminManager().getSubscriberService(),AdminManager.getAdminManager().getEmailService());
					emailNotification.handlePasswordChangeNotification(serviceAction.getPkCustomer(), serviceAction.getSubscriberSid());
				
		        }catch (Exception e) {
		    	    Log.error(e);
			    }
	        	
	        }
		});
   	
   }

}
