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
import java.sql.SQLException;
import java.util.HashMap;
import strata.common.bo.PersisterException;
import strata.common.service.StatusListener;
import strata.common.service.job.JobManager;
import strata.common.service.sa.OrderException;
import strata.common.service.session.Session;
import strata.subscriber.ServiceOrder;
import strata.subscriber.ServiceOrderExecutionID;
import strata.util.ExpiringCacheMap;
import strata.util.JobID;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.SystemMessage;
import strata.common.service.WSUtilities;
import strata.common.service.addressbook.SubscriberAddress;
import strata.common.service.vtable.rowdata.SimpleRowDataSource;
import strata.ws.c3cAdmin.SearchConditionInfo;
import strata.ws.c3cAdmin.SearchRequestInfo;
import strata.ws.c3cAdmin.subscriber.SubscriberSummaryInfo;
import strata.ws.common.StrataWSException;
import strata.common.bo.Customer;
import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.Order;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.SwitchSummary;
import strata.common.bo.UserFolderRelationship;
import strata.common.service.C3CAdminSecurityValidator;
import strata.common.service.SimpleChainedWaitListener;
import strata.common.service.addressbook.SubscriberAddressBOKey;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.sa.StationAdminManager;
import strata.sipdevice.bo.SIPDeviceAction;
import strata.sipdevice.bo.SIPDeviceInstance;
import strata.subscriber.bo.AddressServiceDef;
import strata.subscriber.bo.SubscriberService;
import strata.subscriber.bo.VoiceServiceDef;
import strata.ws.c3cAdmin.SIPDeviceInfo;
import strata.ws.c3cAdmin.VoiceServiceInfo;
import strata.ws.c3cAdmin.subscriber.SubscriberInfo;
import strata.cisco.bac.BACSubscriberService;
import strata.cisco.bac.BACSubscriberServiceBOKey;
import strata.common.service.password.PasswordException;
import strata.subscriber.selfcare.SelfCareServiceBOKey;
import strata.ws.c3cAdmin.AddressServiceInfo;
import strata.ws.c3cAdmin.SelfCareServiceInfo;
import strata.ws.common.TemplateSelector;
import java.util.stream.Collectors;
import strata.common.bo.StationBOKey;
import strata.common.service.sa.OrderComponentRequest;
import strata.common.service.sa.StationActionRequest;
import strata.common.service.time.TimeManager;
import java.util.Date;
import strata.cisco.bac.BACHSDServiceDef;
import strata.sipdevice.bo.SIPDeviceRelation;
import strata.sipdevice.service.SIPDeviceBuilder;
import strata.ws.c3cAdmin.HSDServiceInfo;
import strata.common.enums.SipDevicesUserProfilesOption;
import strata.common.service.ItemNotFoundException;
import strata.common.service.ServiceException;
import strata.common.service.vtable.rowdata.RowDataHandler;
import strata.common.service.vtable.rowdata.SQLRowDataHandler;
import strata.sipdevice.bo.SIPDeviceDef;
import strata.sipdevice.service.SIPDeviceService;
import strata.sipdevice.util.UpdateSIPDeviceFirmwareUtil;
import strata.ws.c3cAdmin.SIPDeviceTemplateInfo;
import strata.ws.c3cAdmin.SIPLineRegistrationInfo;
import java.io.IOException;
import strata.nortel.service.sopi.SOPIManager;
import strata.subscriber.ServiceOrderProcessor;
import strata.subscriber.bo.SubscriberBOKey;
import strata.util.Util;
import java.util.Map;
import strata.sipdevice.bo.SIPDeviceRelationBOKey;
import strata.sipdevice.gui.explorer.SIPDeviceFindCriteria;
import strata.util.NumberUtil;
import strata.ws.c3cAdmin.SIPDeviceGroupInfo;
import strata.ws.c3cAdmin.SIPDeviceSettingInfo;

/**
 * Gets getJDBCConnection, getSessionContext and getCurrentUser from StrataSessionBean. Per
 * instance it holds only the deviceUtil helper and some SQL text. The executed-orders set and the
 * SIP-user cache are static, so every instance loaded by the same class loader shares them, and
 * concurrent calls can read and change them at the same time.
 */
public class SubscriberAdminServiceImpl extends StrataSessionBean implements SubscriberAdminService {
    
	//This set is used to remember whether the order was executed here so that when the order
	//result returns, we can determine if we need to execute the service action or not.
	private static Set ordersExecuted = Collections.synchronizedSet(new HashSet());

	/**
	 * Log text prefix that ends in "=", so a subscriber SID is appended straight after it.
	 */
	public static final String VALIDATION_SUBSCRIBERSID = "Performing validation on SIP Device for subscriberSID=";


	/**
	 * Retrieve the station group tree, filtered by customer or service provider.
	 *
	 * @param pkCustFilter customer primary key to filter on, or null
	 * @param servProvFilter service provider ID to filter on, or null
	 * @return one Vector per station group, or null on error
	 */
	public Vector getSubscriberExplorerTree(Integer pkCustFilter, Integer servProvFilter){

		// Each result row becomes one inner Vector with six values in fixed positions: group name,
		// tree level, parent group name, customer key, group SID and parent group SID. Callers
		// read these by index, so the order of the addElement calls below is part of the method's
		// contract.
		Vector fullVec = new Vector();
		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;
		try{
 			// Uses the bean's own JDBC connection. The finally block closes it and ignores any
 			// error from doing so.
 			conn = getJDBCConnection();
			stmt = conn.createStatement();

			Integer pkCustomer = null;
			Integer servProvID = null;
			StringBuffer qry = new StringBuffer();
			// Uses Oracle hierarchical SQL. START WITH picks groups that have no parent, CONNECT
			// BY walks down from each parent to its children, and LEVEL gives the depth, starting
			// at 1 for those roots. The (+) outer join to stGrpA supplies the parent's name, so
			// root groups still appear, with a null parent name. The join to AD_CUST exists so the
			// customer or service-provider filter below can be added.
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
			// Picks at most one filter, in this order: explicit customer filter, the session's own
			// customer, explicit service-provider filter, the session's service provider. Example:
			// pkCustFilter null, a customer session for customer 42 and servProvFilter 7 give "and
			// adCust.PK_CUSTOMER = 42", and the service-provider filter is ignored. With none of
			// the four present, the whole tree is returned.
			if ( pkCustFilter != null )
			     pkCustomer = pkCustFilter;
			else if (getSessionContext().isCustomer() )
			         pkCustomer = getSessionContext().getPkCustomer();
			        else if ( servProvFilter != null )
 			                 servProvID = servProvFilter;
 			             else if (getSessionContext().isServiceProvider())
 			             	    servProvID = getSessionContext().getServiceProviderID();
			// The chosen Integer is written straight into the SQL text. Only one of the two
			// conditions is ever appended.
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
					// JDBC getInt returns 0 for SQL NULL, so a root group carries 0 in this
					// position while its parent name, read with getString, stays null.
					vec.addElement(new Integer(rset.getInt("PARENT_GROUP_ID")));
					fullVec.addElement (vec);
				}
				// An empty Vector means no groups matched. The null returned from the catch below
				// means the read failed, and callers have to tell the two apart.
				return(fullVec);
		 	}catch (Exception e) {
			Log.error(e, "C3CE00843-Error getting Telco Tree from Database");
			return(null);
		 	}finally
                {
                    // Closes the statement before the connection. Errors raised while closing are
                    // swallowed, so they cannot replace the value already returned.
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

		// Stays null if the service lookup below fails. A RowDataStore is still built from it at
		// the end, so callers always get a store back, whether or not the query was set.
		RowDataSource dataSource = null;
		StringBuffer qry = new StringBuffer();

		// The session identity, read here as a User, decides two things: whether the folder
		// restriction applies (not for system administrators), and which user's folders are
		// allowed.
		final User user = (User) getSessionContext().getIdentity();

		try {
			// Gets a SQLDataSource service by name. The method only builds query text; setQuery
			// hands it to this source, and the RowDataStore runs it later.
			dataSource = (SQLDataSource) StrataClient.getService("StringSQLDataSource");
			// Starts with the subscriber, service and customer tables. Extra FROM entries are
			// appended only for the criteria that need them, so that each WHERE fragment below
			// finds the alias it uses (st, sub_key, sub_fprop, sub_ft_mbr, selfcare, ibh, adu).
			// Adding or removing a criterion means changing both places together.
			qry = qry.append("SELECT DISTINCT a.subscriber_sid, a.pk_customer, ")
					 .append("a.user_folder_sid, a.name, c.customer ")
					 .append("from in_subscriber a, in_sbs_service b, ")
					 .append("ad_cust c "); 
							  // in_station is listed on its own for a DN or resource-profile
							  // search without a SIP URI. The SIP URI branch lists st together
							  // with the key and feature tables, so the alias never appears twice
							  // in the FROM list.
							  if ((StringUtil.isNotEmpty(sfc.getDN()) || sfc.getPkCustomerResourceProfile() != null ) && !StringUtil.isNotEmpty(sfc.getSipURI()))
                              	qry.append(", in_station st ");
							  if(StringUtil.isNotEmpty(sfc.getSipURI()))
							  	qry.append(", in_station st, IN_KEY sub_key, ")
							  		 .append("IN_FPROP_MBR sub_fprop, IN_FT_MBR sub_ft_mbr ");
							  // The selfcare alias is needed by the username condition further
							  // down.
							  if(!StringUtil.isEmpty(sfc.getSelfcareUserID()))
								qry.append(", in_selfcare selfcare ");
							  // The ibh alias is needed by the owner-id condition further down.
							  // The MAC search uses its own ibh inside an EXISTS subquery and does
							  // not depend on this one.
							  if(sfc.getOwnerId() != null)
								qry.append(", in_bac_hsd ibh ");
							  // The user-folder table is added unless the service-provider name is
							  // exactly GROUPS_BY_SELF_CARE or the user is a system administrator.
							  // The matching join condition below is guarded by the same test. The
							  // two must stay identical, or the query gets either a cross join or
							  // an unknown alias.
							  if(StringUtil.isEmpty(sfc.getServProvName()) || (StringUtil.isNotEmpty(sfc.getServProvName()) && !sfc.getServProvName().equals("GROUPS_BY_SELF_CARE")))
                              	if(!user.isSystemAdministrator())
							 		qry.append(", ad_user_folder adu ");
							  // The (+) outer join on services keeps subscribers that have no
							  // service rows, as long as no service-based criterion is added
							  // later.
							  qry.append("where a.SUBSCRIBER_SID = b.SUBSCRIBER_SID(+) ")
							  .append("and a.PK_CUSTOMER = c.PK_CUSTOMER ");

			  					// A SIP URI search matches a subscriber whose station has a
			  					// SIP_DATA/SIP_URI property containing the text, a
			  					// USER/DIRECTORY_NUMBERS property containing it, or a directory
			  					// number equal to it, with station status below 2. Example:
			  					// "alice" becomes the pattern %alice% for both property checks,
			  					// and the exact value 'alice' for the directory number.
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
			  			         
			  	       	
							  // Limits results to subscribers whose folder is linked to the
							  // current user in ad_user_folder, and pairs with the table added
							  // above under the same condition.
							  if(StringUtil.isEmpty(sfc.getServProvName()) || (StringUtil.isNotEmpty(sfc.getServProvName()) && !sfc.getServProvName().equals("GROUPS_BY_SELF_CARE")))
                              if(!user.isSystemAdministrator())
							  	qry.append(" AND adu.group_sid = a.USER_FOLDER_SID AND adu.pk_user=" + DBUtil.q(user.getPkUser()) + " ");


							// The logged-in user's own customer key takes priority over the
							// criteria. A user tied to a customer therefore always searches only
							// that customer, and sfc.getPkCustomer applies only to users without
							// one.
							Integer pkCustomer = this.getCurrentUser().getPkCustomer();
                            if ( pkCustomer != null )
                 		            qry.append(" and a.PK_CUSTOMER = ").append(pkCustomer);
                            else
                                if (sfc.getPkCustomer() != null)
                                   qry.append(" and a.PK_CUSTOMER = ").append(sfc.getPkCustomer());
                            // The service-provider filter is added on top of any customer filter.
                            if ( sfc.getServProvID() != null )
                                   qry.append(" and c.SERVICE_PROVIDER_ID = ").append(sfc.getServProvID());

							// Subscriber SID is matched as a prefix. Example: "12" becomes LIKE
							// '12%', which matches 12, 120 and 1234.
							if (sfc.getSubscriberSID() != null)
								qry.append(" and a.SUBSCRIBER_SID like ").append(DBUtil.q(sfc.getSubscriberSID() + "%"));
							if (sfc.getUserFolderSID() != null)
								qry.append("and a.USER_FOLDER_SID = ").append(sfc.getUserFolderSID());
							// A DN search matches a station whose USER feature has a
							// DIRECTORY_NUMBERS property containing n="<dn>", or whose directory
							// number equals the DN. If the DN contains %, LIKE is used instead of
							// equality. Example: "555%" gives the property pattern %n="555%"% and
							// st.directory_number LIKE '555%'.
							if (StringUtil.isNotEmpty(sfc.getDN())){
							  // The service-to-station join is added only when there is no SIP
							  // URI, because the SIP URI branch has already added it.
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
							   // Keeps only stations with status below 2. By the status names used
							   // in getSubscriberVoiceServices, that is Planned or Active.
							   qry.append(" AND st.status_code < 2");
							}
							// Resource-profile search: an EXISTS check for a VOICE service of this
							// subscriber linked to a station with the given profile and status
							// below 2. It depends on the st alias added to the FROM list above.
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
							
							// For the SIP device check, dots, colons and hyphens are removed from
							// the MAC and it is upper-cased. Example: "00:1a-2B.3c" becomes
							// "001A2B3C". Both sides are then compared in upper case, with LIKE,
							// against SIP devices related to the subscriber with status below 2.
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
 
							// The HSD branch compares the caller's MAC exactly as given, without
							// removing separators, so the two branches can match different
							// spellings of the same address.
							qry.append(" OR EXISTS");
							qry.append(" (select * from in_bac_hsd ibh");
							qry.append(" where b.definition_link = to_char(ibh.bac_hsd_sid)");
							qry.append(" AND upper(ibh.mac_address) like upper(" + DBUtil.q(sfc.getMacAddress()) + "))");

							qry.append(")");
							}
							// Owner id uses LIKE with the caller's text unchanged, so % wildcards
							// supplied by the caller work.
							if(sfc.getOwnerId() != null){
								qry.append(" AND b.definition_link = to_char(ibh.bac_hsd_sid)");
								qry.append(" AND ibh.owner_id like ");
								qry.append(DBUtil.q(sfc.getOwnerId()));
							}
							// Self-care username also uses LIKE. The join to the selfcare
							// definition link is skipped when a SIP URI is given.
							if(!StringUtil.isEmpty(sfc.getSelfcareUserID())){
								if(StringUtil.isEmpty(sfc.getSipURI()))
								qry.append(" AND b.definition_link = selfcare.definition_link");
								qry.append(" AND selfcare.username like ");
								qry.append(DBUtil.q(sfc.getSelfcareUserID()));
							}
							// Name match ignores case and finds the text anywhere in the name.
							// Example: "smi" matches "Smith" and "Goldsmith".
							if (sfc.getName() != null)
								qry.append(" and upper(a.NAME) like upper(").append(DBUtil.q("%" + sfc.getName() + "%")).append(")");
							((SQLDataSource) dataSource).setQuery(new CustomSQLQuery( qry.toString() ));
		}catch ( Exception e) {
			// Any failure is logged only. The RowDataStore below is still returned, wrapping a
			// source that may have no query set or may be null.
			Log.error(e, "C3CE00861-Error searching for stations");
		}
		return(new RowDataStore(dataSource));

	}

	/**
	 * Finds the subscriber that owns a service with this code and definition link. If several
	 * match, it logs a warning and returns the first. It returns null when there is no match or
	 * when the read fails.
	 */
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


	/**
	 * Convenience form with no ServiceAction and databaseOnly false, so the subscriber is found
	 * only by code and link, or created.
	 */
	public void serviceActivated(Integer pkCustomer, String subscriberNameHint, Integer packageID, String serviceCode, String link, String summary)throws RemoteException{
		serviceActivated(null, pkCustomer, subscriberNameHint, packageID, serviceCode, link, summary, false);
	}

	public void serviceActivated(ServiceAction action, Integer pkCustomer,
			String subscriberNameHint, Integer packageID, String serviceCode,
			String link, String summary, Boolean isDatabaseOnly)throws RemoteException{

		// The subscriber is resolved in this order: the action's SUBSCRIBER_SID property, then the
		// owner of the service code and link, then a new Subscriber if a customer key is known.
		Subscriber subscriber = null;

		// The SID property is placed straight into the where tail. A read failure only prints a
		// stack trace, and the lookup by link below takes over.
		if(action != null && action.getProperty("SUBSCRIBER_SID") != null){
			try{
				subscriber = (Subscriber) BO.read(
				    		  		   		Subscriber.class, " SUBSCRIBER_SID=" + action.getProperty("SUBSCRIBER_SID"));
			}catch(Exception e){e.printStackTrace();}

		}

		if(subscriber == null)
			subscriber = getSubscriber(packageID, serviceCode, link);

		// A new subscriber needs a customer key. Without one the method logs and returns, and
		// nothing is stored.
		if(subscriber == null){
			if(pkCustomer == null){
				Log.info( "Cannot activate a " + serviceCode + " Service for a Subscriber without a PkCustomer. summary: " + summary);
				return;
			}
			subscriber = new Subscriber();
			subscriber.setPkCustomer(pkCustomer);
			if(subscriberNameHint != null)
				subscriber.setName(subscriberNameHint);

			// getFolder uses the link as a station SID. If no active station is found, it falls
			// back to the customer key, so a new subscriber always gets some folder.
			Integer userFolderSID = getFolder(pkCustomer, link);
			subscriber.setUserFolderSID(userFolderSID);
		}
		// Subscriber.serviceActivated records the service. A store failure is logged but not
		// thrown, so the caller cannot tell that the change was lost.
		subscriber.serviceActivated(subscriberNameHint, packageID, serviceCode, link, summary, isDatabaseOnly);

		try{
			subscriber.store();
		}catch(BOException e){
			Log.error(e);
		}
	}

	/**
	 * Parameters: 1 is the customer key and 2 is the station SID. status_code = 1 limits the
	 * search to the active station, and the group membership row must match both station SID and
	 * version.
	 */
	String folderQry = "SELECT insgm.group_sid" +
			  " FROM in_st_grp_mbr insgm, in_station ins WHERE" +
			  " ins.pk_customer = ? AND ins.station_sid = ?" +
			  " AND ins.status_code = 1 AND insgm.station_sid = ins.station_sid" +
			  " AND insgm.station_version = ins.station_version ";
	/**
	 * Returns the folder (group SID) of the customer's active station. The result starts as the
	 * customer key and stays that way when no row is found or the query fails. When several rows
	 * match, the first one wins.
	 */
	private Integer getFolder(Integer pkCustomer, String dn){
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		Integer folderSID = pkCustomer;

		try{
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement(folderQry);
			// The customer key is bound as a string against a numeric column, which relies on the
			// database converting it.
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


	/**
	 * Removes the service from its owner. A subscriber left with no services and no SIP devices is
	 * deleted, and its SIP device relations are cleaned up. An unknown link does nothing.
	 */
	public void serviceDeactivated(Integer packageID, String serviceCode, String link)throws RemoteException{
		Subscriber subscriber = getSubscriber(packageID, serviceCode, link);
		if(subscriber != null){
			subscriber.serviceDeactivated(packageID, serviceCode, link);
			try{
				// Both conditions must hold before the delete. A subscriber that still has a SIP
				// device stays, even when it has no services.
				if(subscriber.getServices().size()==0 &&
						subscriber.getSipDevices(subscriber.getSID()).size() == 0){

					// Removes the subscriber.
					subscriber.delete();

					// Now deletes sip device relations with sip device where subscriber SID.
					SIPDeviceManager.getService().cleanupSIPDeviceRelations(subscriber.getSID()+"");
				}
				// store runs whether or not delete was called, so the deletion or the removal of
				// the service is written here. The change event fires only after store has
				// returned without a BOException.
				subscriber.store();

				EventRegistry.fireEvent("subscriber.change");
			}catch(BOException e){
				Log.error(e);
			}
		}
	}
	/**
	 * Finds the subscriber under the link it is currently stored with, updates the service from
	 * the action and stores the subscriber. Store errors are logged only.
	 */
	public void serviceModified(ServiceAction action, boolean databaseOnly)throws RemoteException{
		Subscriber subscriber = null;
		// When the link has changed, the lookup must use the old link, because the subscriber is
		// still recorded under it until serviceModified updates the service.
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


	
	/**
	 * Used only on the modify path of createSipDeviceOrder to apply group settings from the
	 * request.
	 */
	private final DeviceUtil deviceUtil =new DeviceUtil();  //created in order to gain access to DeviceUtil methods   
   /**
	 * Process the results of a ServiceOrder when the SA has completed its work.
	 */
	public void handleServiceOrderResult(ServiceOrderResult result) throws RemoteException{
		// Removes the ID before the licence check, so the shared set drops every finished order's
		// ID even when the method returns early. true means execute or executeAsynchronously in
		// this class started the order.
		boolean executedHere = ordersExecuted.remove(result.getServiceOrderExecutionID());
		// Without an active Subscriber licence, the result is ignored entirely: no password
		// logging, no subscriber updates, no notifications.
		boolean licensed = ClientLicenseManager.getInstance().licenseActive("Service", "Subscriber");
		if (!licensed) {
			return;
		}

		// Password rows are written only when this configuration flag is true. It defaults to
		// false.
		if(Config.getBoolean("strata.subscriber.service.logPasswords", false))  {//if enabled in the configuration,
                                                           //write password information to the log
            logPasswords(result);
        }

		result.logServiceActions();
		// For orders not started here, each action is applied by type: 0 calls serviceActivated, 1
		// modifies, 2 calls serviceDeactivated, and other types are ignored.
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
						// Modifications that come from a split order are treated as activations,
						// through the six-argument form, so the action's SUBSCRIBER_SID property
						// is not used and databaseOnly is false.
						if(result instanceof OrderResult && ((OrderResult)result).isSplitOrder()){
						    serviceActivated(action.getPkCustomer(),action.getSubscriberNameHint(), action.getPackageID(),
												   action.getServiceCode(),action.getLink(), action.getSummary());
						}else{
							final String actionCode = action.getServiceCode();
							// The result counts as a sync order when it is either a switch-sync or
							// a verify order.
							final boolean isSwitchSyncOrder = result.isSwitchSyncOrder() || result.isVerifyOrder();
							
						    // Skips only VOICE modifications from sync orders. Examples: VOICE
						    // from a sync order is skipped; VOICE from a normal order and SELFCARE
						    // from a sync order both go to serviceModified.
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
			// For orders started here, types 0 and 1 both go to serviceModified, and type 2 and
			// other types are not applied in this branch.
			Iterator i = result.getServiceActions().iterator();
			while(i.hasNext()){
				ServiceAction action = (ServiceAction)i.next();
				if(action.getActionType() == 0 ||
  				  action.getActionType() == 1)
  				serviceModified(action, result.isDatabaseOnly());
			}
		}

		// Runs in both branches, for every action in the result.
		result.getServiceActions().stream().forEach((action)->{
			ServiceAction serviceAction = (ServiceAction)action;
	        // A password-change notification goes out only for a modify action (type 1) on the
	        // SELFCARE service of the self-care package that carries a USERID property.
	        if(serviceAction.getPackageID() == SelfCareService.servicePackageID && serviceAction.getServiceCode().equalsIgnoreCase("SELFCARE")
	        		&& serviceAction.getProperty(SelfCareService.USERID) != null && serviceAction.getActionType() == 1) {
		        try {
					// A new EmailNotification is built for each matching action. Failures are
					// logged per action, so one failed notice does not stop the others.
					EmailNotification emailNotification = new EmailNotification(AdminManager.getAdminManager().getSubscriberService(),AdminManager.getAdminManager().getEmailService());
					emailNotification.handlePasswordChangeNotification(serviceAction.getPkCustomer(), serviceAction.getSubscriberSid());
				
		        }catch (Exception e) {
		    	    Log.error(e);
			    }
	        	
	        }
		});
   	
   }


	/**
	 * Writes credential rows for the actions in a result. Nothing is written when the session
	 * identity is itself a SelfCareService, meaning the subscriber made the change.
	 */
	private void logPasswords(ServiceOrderResult result) {
		if (Session.getCurrentSession().getIdentity()
			instanceof strata.subscriber.selfcare.SelfCareService) {
			Log.debug("Not Logging Password Changes from Subscriber.");
			return;
		}

		// Only types 0 and 1 carry credentials here. Each sub-service found produces its own row
		// through writePasswordInfo.
		Iterator i = result.getServiceActions().iterator();
		while (i.hasNext()) {
			ServiceAction action = (ServiceAction)i.next();
			// Only log passwords for action types 0 and 1
			if (action.getActionType() == 0 ||
				action.getActionType() == 1) {

				///////////////////////////////
				// SELF CARE SPECIFIC Action
				///////////////////////////////
				if (action.getPackageID() ==
					strata.subscriber.selfcare.
					SelfCareService.
					servicePackageID &&
					action.getServiceCode().
					equalsIgnoreCase("SELFCARE")) {
					// A self-care action writes one SELFCARE row from its USERID and PASSWORD
					// properties with an empty PIN, and continue skips the VOICE checks below.
					writePasswordInfo(
						action.getPackageID(),
						action.getServiceCode(),
						"SELFCARE",
						action.getLink(),
						(String)action.
						getProperty(strata.
							subscriber.
							selfcare.
							SelfCareService.
							USERID),
						(String)action.
						getProperty(strata.
							subscriber.
							selfcare.
							SelfCareService.
							PASSWORD),
						"");
					continue;
				}

				///////////////////////////////
				// VOIP SPECIFIC Actions
				///////////////////////////////
				if (action.getPackageID().
					equals(
					strata.subscriber.bo.VoiceServiceDef.servicePackageID) &&
					action.getServiceCode().
					equalsIgnoreCase("VOICE")) {
					// VOICE actions can carry up to four property maps: SIP_DATA, SIP_PMC,
					// VOICEMAIL and USERID. Each present map is checked on its own.
					HashMap map =
						(HashMap)action.getProperty("SIP_DATA");
					if (map != null) {
						String userid =
							(String)map.get("USERID");
						String password = (String)map.get("PASSWORD");
						// SIP_DATA is written only when its password is non-empty. An empty or
						// missing password writes no row.
						if (!StringUtil.isEmpty(password)) {
							writePasswordInfo(
								action.getPackageID(),
								action.
								getServiceCode(),
								"SIP_DATA",
								action.getLink(),
								userid,
								password,
								"");
                                                }
					}

					// SIP_PMC takes its password from the SIP_PMC_PASSWD key and is also written
					// only when that value is non-empty.
					map = (HashMap)action.getProperty("SIP_PMC");
					if (map != null) {
						String userid =
							(String)map.get("USERID");
						String pmcPasswd =
							(String)map.
							get("SIP_PMC_PASSWD");
						if (!StringUtil.isEmpty(pmcPasswd)) {
							writePasswordInfo(
								action.getPackageID(),
								action.
								getServiceCode(),
								"SIP_PMC",
								action.getLink(),
								userid,
								pmcPasswd,
								"");
                                                }

					}

					map = (HashMap)action.
						getProperty("VOICEMAIL");
					// VOICEMAIL rows are not written for switch-sync or verify results. Otherwise
					// the row is written even when password or PIN is empty, and it is the only
					// sub-service that stores a PIN.
					if (map != null && !result.isSwitchSyncOrder() && !result.isVerifyOrder()) {
						String userid =
							(String)map.get(
							strata.subscriber.
							bo.VoiceServiceDef.
							USERID);
						String password =
							(String)map.get(
							strata.subscriber.
							bo.VoiceServiceDef.
							PASSWORD);
						String pin =
							(String)map.get(
							strata.subscriber.
							bo.VoiceServiceDef.
							PIN);

						writePasswordInfo(action.
							getPackageID(),
							action.
							getServiceCode(),
							"VOICEMAIL",
							action.getLink(),
							userid,
							password,
							pin);
                                        }

					// The USERID map is read with the VoiceServiceDef USERID and PASSWORD keys and
					// is written without any emptiness check.
					map = (HashMap)action.
						getProperty("USERID");
					if (map != null) {
						String userid =
							(String)map.get(
							strata.subscriber.
							bo.VoiceServiceDef.
							USERID);
						String password =
							(String)map.get(
							strata.subscriber.
							bo.VoiceServiceDef.
							PASSWORD);

						writePasswordInfo(action.
							getPackageID(),
							action.
							getServiceCode(),
							"USERID",
							action.getLink(),
							userid,
							password,
							"");
                                        }
				}

			}
		}
	}

	/**
	 * Keeps one IN_SBS_TEMP_PW row per package, service code, definition link and sub-service. It
	 * tries an insert first and switches to an update when the row already exists. Every failure
	 * is logged and none is thrown.
	 */
	private void writePasswordInfo(Integer packageID,
		String serviceCode,
		String subService,
		String definitionLink,
		String userID,
		String password,
		String pin) {

		StringBuffer qry = new StringBuffer();
		PreparedStatement stmt = null;
		Connection conn = null;
		qry.append("INSERT INTO IN_SBS_TEMP_PW ");
		qry.append("(PROPERTY_TYPE_PKG_SID, CODE, ");
		qry.append("DEFINITION_LINK, SUB_SERVICE, USERID,");
		qry.append("PASSWORD, PIN, ACTIVATION_DATE) ");
		// ACTIVATION_DATE is set from the database clock only by the insert. The update path
		// leaves it unchanged.
		qry.append("VALUES(?,?,?,?,?,?,?,SYSDATE)");

		try {
			conn = getJDBCConnection();
			stmt = conn.prepareStatement(qry.toString());
			stmt.setInt(1, packageID.intValue());
			stmt.setString(2, serviceCode);
			stmt.setString(3, definitionLink);
			stmt.setString(4, subService);
			stmt.setString(5, userID);
			stmt.setString(6, password);
			stmt.setString(7, pin);

			DBUtil.executeCommand(stmt, qry.toString(),
				"Temp Password Info", false);
		} catch (Exception e) {
			// A duplicate is recognised only as a PersisterException wrapping a SQLException with
			// error code 1. Any other PersisterException, and any other exception, is logged and
			// the method returns.
			if (e instanceof PersisterException) {
				PersisterException pe = (PersisterException)e;
				SQLException sqle = pe.getSQLException();
				if (sqle.getErrorCode() == 1) {
					// have a duplication - do an update
					PreparedStatement stmt2 = null;
					Connection conn2 = null;
					StringBuffer qry2 = new StringBuffer();
					// Overwrites user ID, password and PIN on the row that has the same four key
					// values the insert used.
					try {
						qry2.append(
							"UPDATE IN_SBS_TEMP_PW ");
						qry2.append("SET USERID=?, ");
						qry2.append(
							"PASSWORD=?, PIN=? ");
						qry2.append(
							"WHERE PROPERTY_TYPE_PKG_SID=? ");
						qry2.append("AND CODE=? ");
						qry2.append("AND DEFINITION_LINK=? AND SUB_SERVICE=?");

						conn2 = getJDBCConnection();
						stmt2 = conn.prepareStatement(qry2.toString());
						stmt2.setString(1, userID);
						stmt2.setString(2, password);
						stmt2.setString(3, pin);
						stmt2.setInt(4, packageID.intValue());
						stmt2.setString(5, serviceCode);
						stmt2.setString(6, definitionLink);
						stmt2.setString(7, subService);

						DBUtil.executeCommand(stmt2, qry2.
							toString(),
							"Temp Password Info", false);
					} catch (Exception e2) {
						Log.error(e2,
							"Could not Update Password Info to Temp Table");
						return;
					} finally {
						DBUtil.
							close(conn2,
							null,
							stmt2);
					}
					return;
				}
				Log.error(e,
					"Could not write Password Info to Temp Table");
				return;
			}
			Log.error(e, "Could not write Password Info to Temp Table");
			return;
		} finally {
			// Closes the insert connection and statement on every path, including after the update
			// path has returned.
			DBUtil.close(conn, null, stmt);
		}
	}

        /**
         * Attaches a new execution ID to the order and records it in the shared set.
         * handleServiceOrderResult later removes it and, because it was present, applies the
         * result as an order started here.
         */
        private void setOrderExecutedHere(ServiceOrder order) {
            ServiceOrderExecutionID id = new ServiceOrderExecutionID();
            order.setServiceOrderExecutionID(id);
            ordersExecuted.add(id);
        }

	/**
	 * Calls ServiceOrder's own executeAsynchronously method
	 * to run the order asynchronously.
	 *
	 * @return a JobID identifying the order being processed
	 */
	@Override
	public JobID executeAsynchronously(ServiceOrder order, int priority, StatusListener listener) throws OrderException, RemoteException {
                Log.profile("PROF-00073 executeAsynchronously started.  " + order.toString());

                // Has to run before the order starts so the result carries the recorded ID. An
                // order run without it is treated as started elsewhere.
                setOrderExecutedHere(order);

                // Returns the job ID once the job is started. The listener is told about
                // completion later.
                JobID jobid = order.executeAsynchronously(listener);

                Log.profile("PROF-00074 executenAsynchronously complete.  " + order.toString());

                return jobid;
	}

	/**
	 * Executes the supplied order synchronously.
	 *
	 * @return the result of the order
	 */
	@Override
	public ServiceOrderResult execute(ServiceOrder order) throws OrderException, RemoteException {
                Log.profile("PROF-00075 execute started.  " + order.toString());

                setOrderExecutedHere(order);

                // Blocks until the order has finished and returns its result directly.
                ServiceOrderResult sor = order.execute();

                Log.profile("PROF-00076 execute complete.  " + order.toString());

                return sor;
	}

	/**
	 * Interrupts a job running on JobManager.
	 */
	@Override
	public void interruptOrder(JobID jobID) throws RemoteException {
		// Stops the job through JobManager using the ID from executeAsynchronously.
		JobManager.interrupt(jobID);
	}

	/**
	 * Parameters: 1 is the subscriber SID, 2 is the service's definition link, and 3 is the same
	 * link used as station SID in the subquery. Only the highest station version with status 1 is
	 * joined to group membership. The comment inside the SQL is an Oracle index hint.
	 */
	private String getFolderFromStationSIDQry =
		"SELECT /*+ index(insgm, XIF75IN_ST_GRP_MBR) */ insgm.group_sid "
		+ "group_sid "
		+ "FROM in_st_grp_mbr insgm, in_station ins, in_sbs_service insbs "
		+ "WHERE insbs.subscriber_sid = ? AND insbs.definition_link = ? "
		+ "AND insbs.definition_link = to_char(ins.station_sid) "
		+ "AND ins.station_version = "
		+ "(SELECT max(ins2.station_version) FROM in_station ins2 WHERE station_sid = ? AND status_code = 1) "
		+ "AND insgm.station_sid = ins.station_sid "
		+ "AND insgm.station_version = ins.station_version ";

	@Override
	public int getFolderSidByDefLink(Integer subscriberSID, String defLink) {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		// -1 means no folder was found or the query failed. When several rows come back, the loop
		// keeps the last one.
		int folderSID = -1;
		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement(getFolderFromStationSIDQry);
			stmt.setInt(1, subscriberSID.intValue());
			stmt.setString(2, defLink);
			stmt.setString(3, defLink);
			rset =
				DBUtil.executeQuery(
					stmt,
					getFolderFromStationSIDQry,
					"IN_SUBSCRIBER");

			while (rset.next()) {
				folderSID = rset.getInt("GROUP_SID");
			}
		} catch (SQLException sq) {
			Log.error(sq);
		} catch (PersisterException pe) {
			Log.error(pe);
		} finally {
			DBUtil.close(conn, rset, stmt);
		}
		return folderSID;
	}
	//**********************************************
	//changeUserFolderForSubscribers	
	//*************************************************
	private static String updateSubscriberFolders =
		"UPDATE in_subscriber SET user_folder_sid = ? "
			+ "WHERE subscriber_sid = ? ";

	@Override
	public boolean changeUserFolderForSubscribers(
		int[] subscriberSIDs,
		Integer destinationGroupSID) {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		// Moves each subscriber, then the subscribers' stations. Returns false when a SQL or
		// persistence error occurs here or when the station move reports failure. An empty SID
		// array updates nothing, returns true and still fires the event.
		boolean returnValue = true;
		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement(updateSubscriberFolders);
			// One prepared statement is reused, with both parameters bound again for each
			// subscriber.
			for (int i = 0; i < subscriberSIDs.length; i++) {
				stmt.setInt(1, destinationGroupSID.intValue());
				stmt.setInt(2, subscriberSIDs[i]);
				rset =
					DBUtil.executeQuery(
						stmt,
						updateSubscriberFolders,
						"IN_SUBSCRIBER");
			}
			// Stations of the same subscribers are moved to the same group so their folder
			// membership follows the subscriber.
			returnValue =
				changeFolderForStations(
					subscriberSIDs,
					destinationGroupSID);
			// The folder-change event fires only when the station move succeeded.
			if (returnValue) {
				EventRegistry.getEventRegistry();
				EventRegistry.fireEvent(
					"subscriber.folder.change");
			}
		} catch (SQLException sq) {
			Log.error(sq);
			returnValue = false;
		} catch (PersisterException pe) {
			Log.error(pe);
			returnValue = false;
		} finally {
			DBUtil.close(conn, rset, stmt);
		}

		return returnValue;
	}
	//**********************************************
	// Change Station Folders in IN_ST_GRP_MBR 
	//**********************************************
	private static String querySubscriberStations =
		"SELECT ins.station_sid, "
			+ "ins.station_version "
			+ "FROM in_station ins, in_sbs_service insbs "
			+ "WHERE insbs.subscriber_sid = ? AND insbs.code = 'VOICE' "
			+ "AND ins.station_sid = to_number(insbs.definition_link) "
			+ "AND ins.status_code IN (0, 1) ";

	/**
	 * Parameters: 1 is the new group SID, then 2 and 3 are the station SID and version that
	 * identify the membership row.
	 */
	private static String updateStationFolders =
		"UPDATE in_st_grp_mbr insgm SET insgm.group_sid = ? "
			+ "WHERE station_sid = ? AND station_version = ? ";

	/**
	 * Gives every station version of each subscriber the destination group. Returns false only
	 * when the query or connection step fails.
	 */
	private boolean changeFolderForStations(
		int[] subscriberSIDs,
		Integer destinationGroupSID) {
		Connection conn = null;
		PreparedStatement ps1 = null;
		ResultSet rset = null;
		boolean returnValue = true;
		try {
			conn = getJDBCConnection();
			ps1 = conn.prepareStatement(querySubscriberStations);
			for (int i = 0; i < subscriberSIDs.length; i++) {
				ps1.setInt(1, subscriberSIDs[i]);
				rset =
					DBUtil.executeQuery(
						ps1,
						querySubscriberStations,
						"SubscriberStations");
				PreparedStatement ps2 = null;
				// Each row gets its own update statement, closed in the inner finally. An error on
				// one station is logged and the loop moves on to the next, without changing the
				// return value.
				while (rset.next()) {
					try {
						ps2 =
							conn.prepareStatement(
								updateStationFolders);
						ps2.setInt(
							1,
							destinationGroupSID.intValue());
						ps2.setInt(
							2,
							rset.getInt("STATION_SID"));
						ps2.setInt(
							3,
							rset.getInt("STATION_VERSION"));
						DBUtil.executeCommand(
							ps2,
							updateStationFolders,
							"updateStationFolders");
					} catch ( Exception e ) {
						Log.error( e );
					} finally {
						DBUtil.close( ps2 );
					}
				}
			}
		} catch (Exception ex) {
			Log.error(ex);
			returnValue = false;
		} finally {
			DBUtil.close(conn, rset, ps1);
		}
		return returnValue;
	}

	@Override
	public int getFolderObjectCount(Integer folderSID) {
		String qry = null;
		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;
		int subscriberCount = 0;

		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.createStatement();
			// Counts subscribers whose folder equals the given SID. A null SID turns into the text
			// "= null", which matches no row. The result is 0 when nothing matches and also when
			// the query fails.
			qry = " SELECT COUNT(*) from IN_SUBSCRIBER WHERE USER_FOLDER_SID = " + folderSID;
			rset = DBUtil.executeQuery(stmt, qry, "IN_SUBSCRIBER Count");
			if (rset.next())
				subscriberCount = rset.getInt(1);

		} catch (Exception e) {
			Log.error(e, "Error searching for subscriber count");
		} finally {
			DBUtil.close(conn, rset, stmt);
		}
		return subscriberCount;
	}

	/**
	 * Removes any subscribers that have no services.
	 */
	@Override
	public void removeEmptySubscribers() throws RemoteException {
		String qry = null;
		Connection conn = null;

		try {
			conn = ConnectionPoolManager.getConnection();
			// One statement deletes every subscriber with no service row. Errors are logged but
			// not thrown, even though the method declares RemoteException.
			qry = "delete FROM IN_SUBSCRIBER isb WHERE NOT exists (SELECT * FROM IN_SBS_SERVICE isbs where isbs.SUBSCRIBER_SID=isb.subscriber_sid)";
			DBUtil.executeCommand(conn, qry, "EMPTY IN_SUBSCRIBER DELETE");
		} catch (Exception e) {
			Log.debug(e);
			Log.error("Error Deleting Empty Subscribers");
		} finally {
			try {
				if (conn != null)
					conn.close();
			} catch (SQLException e) {
				Log.error(e);
			}
		}
	}

	@Override
	public strata.subscriber.selfcare.SelfCareService findSelfCareService(String userID)
		throws RemoteException {
		try {
			String tail = null;

			// Matches the username exactly through the where tail given to BO.readCollection.
			tail = "username=" + DBUtil.q(userID);

			BOCollection services =
				BO.readCollection(
					strata.subscriber.selfcare.SelfCareService.class,
					tail);
			// None found gives null. One found is returned. Several found are logged as a warning
			// and the first is returned. A read failure also gives null.
			if (services == null || services.size() == 0)
				return null;
			if (services != null && services.size() == 1)
				return (strata.subscriber.selfcare.SelfCareService) services.get(0);

			Log.warning("Multiple SelfCare Services returned for same userID: " + userID);
			// just return the first one in the list
			return (strata.subscriber.selfcare.SelfCareService) services.get(0);
		} catch (Exception e) {
			Log.error(e, "Error searching for SelfCareService for userID: " + userID);
		}
		return null;
	}

	@Override
	public strata.subscriber.bo.Subscriber findSubscriberForService(
		int pkgID,
		String serviceCode,
		String definitionLink) {

		StringBuffer queryTail = new StringBuffer(100);
		// Selects by package SID, service code and definition link. The first matching subscriber
		// is returned. No match or a BOException gives null.
		queryTail.append("subscriber_sid IN");
		queryTail.append(" (SELECT subscriber_sid FROM in_sbs_service");
		queryTail.append(" WHERE property_type_pkg_sid=");
		queryTail.append(pkgID);
		queryTail.append(" AND code=");
		queryTail.append(DBUtil.q(serviceCode));
		queryTail.append(" AND definition_link=");
		queryTail.append(DBUtil.q(definitionLink));
		queryTail.append(")");
		try {

			BOCollection subscribers = BO.readCollection(strata.subscriber.bo.Subscriber.class, queryTail.toString());

			if (subscribers.size() <= 0)
				return null;

			return (strata.subscriber.bo.Subscriber) subscribers.get(0);

		} catch (BOException e) {
			Log.error(e);
		}
		return null;
	}

	@Override
	public Integer findSubscriberSID(String selfCareID) throws RemoteException {
		String qry = null;

		// UNIQUE is Oracle's synonym for DISTINCT. The self-care row is tied to the subscriber
		// through a service whose definition link equals the self-care definition link.
		qry =
			"SELECT UNIQUE(A.SUBSCRIBER_SID) FROM IN_SUBSCRIBER A, IN_SBS_SERVICE B, IN_SELFCARE C WHERE A.SUBSCRIBER_SID= B.SUBSCRIBER_SID AND B.DEFINITION_LINK = C.DEFINITION_LINK AND C.USERNAME = ?";

		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {

			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement(qry);
			stmt.setString(1, selfCareID);
			rset = DBUtil.executeQuery(stmt, qry, "Find SubscriberSID Query");

			Integer subSID = null;
			// Returns the first SID found. No row is logged as an error and null is returned, the
			// same value a failed query gives.
			if (rset.next()) {
				return DBUtil.getInteger(rset, 1);
			}
			Log.error("No SubscriberSID Found for SelfCareID: " + selfCareID);
		} catch (Exception exp) {
			Log.error(exp);
		} finally {
			DBUtil.close(conn, rset, stmt);
		}
		return null;
	}

	@Override
	public strata.subscriber.bo.Subscriber findSubscriberForSelfCareUser(String userID)
		throws RemoteException {
		String qry = null;

		// Same query as findSubscriberSID. The first SID found is then loaded as a full
		// Subscriber, and null is returned when there is no row or on any error.
		qry =
			"SELECT UNIQUE(A.SUBSCRIBER_SID) FROM IN_SUBSCRIBER A, IN_SBS_SERVICE B, IN_SELFCARE C WHERE A.SUBSCRIBER_SID= B.SUBSCRIBER_SID AND B.DEFINITION_LINK = C.DEFINITION_LINK AND C.USERNAME = ?";

		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {

			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement(qry);
			stmt.setString(1, userID);
			rset = DBUtil.executeQuery(stmt, qry, "Find Subscriber Query");

			Integer subSID = null;
			if (rset.next()) {
				subSID = DBUtil.getInteger(rset, 1);
				return (
					strata.subscriber.bo.Subscriber) BO.read(
						strata.subscriber.bo.Subscriber.class,
						"SUBSCRIBER_SID = " + subSID);
			}
			Log.error("No Subscriber Found for SelfCareID: " + userID);
		} catch (Exception exp) {
			Log.error(exp);
		} finally {
			DBUtil.close(conn, rset, stmt);
		}
		return null;
	}

	@Override
	public strata.subscriber.bo.Subscriber findSubscriberForDN(String dn) throws RemoteException {
		// Looks for a VOICE service whose definition link equals the given text exactly, then
		// loads the owning subscriber. No match and any error both give null.
		String qry =
			"SELECT UNIQUE(A.SUBSCRIBER_SID) FROM IN_SUBSCRIBER A, "
				+ "IN_SBS_SERVICE B WHERE A.SUBSCRIBER_SID= "
				+ "B.SUBSCRIBER_SID AND B.CODE = 'VOICE' AND "
				+ "B.DEFINITION_LINK = ? ";

		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {

			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement(qry);
			stmt.setString(1, dn);
			rset =
				DBUtil.executeQuery(
					stmt,
					qry,
					"Find Subscriber Query By DN");

			Integer subSID = null;
			if (rset.next()) {
				subSID = DBUtil.getInteger(rset, 1);
				return (strata.subscriber.bo.Subscriber) BO.read(
					strata.subscriber.bo.Subscriber.class,
					"SUBSCRIBER_SID = " + subSID);
			} else
				return null;
		} catch (Exception exp) {
			Log.error(exp);
		} finally {
			DBUtil.close(conn, rset, stmt);
		}
		return null;
	}
        /**
         * Shared across all instances. Entries expire 3 * 60 * 1000 ms = 180000 ms, three minutes,
         * after being stored. Only found subscribers are stored, so a lookup that finds nothing
         * reaches the database every time.
         */
        public static ExpiringCacheMap subMap = new ExpiringCacheMap(3 * 60 * 1000L);

    @Override
    public Subscriber findSubscriberForSIPUser(String sipUser) throws RemoteException {
        // Try to find the BO in the cache
        Connection conn = null;
        PreparedStatement stmt = null;
        PreparedStatement stmt2 = null;
        ResultSet rset = null;
        // Returns the cached Subscriber for a repeat lookup within the expiry window, without
        // touching the database.
        if (subMap.get(sipUser) != null) {
            return (Subscriber) subMap.get(sipUser);
        }
        try {
            conn = ConnectionPoolManager.getConnection();
	    // First try: a VOICE service whose summary starts with "DN=" followed by the user.
	    // Example: "1001" becomes the pattern DN=1001%.
	    String qry = "SELECT UNIQUE(A.SUBSCRIBER_SID) FROM IN_SUBSCRIBER A, IN_SBS_SERVICE B WHERE A.SUBSCRIBER_SID= B.SUBSCRIBER_SID AND B.CODE = 'VOICE' " +
		     "AND B.SUMMARY like ?";
            stmt2 = conn.prepareStatement(qry);
            stmt2.setString(1, "DN=" + sipUser + "%");
            rset = DBUtil.executeQuery(stmt2, qry, "A2 Subscriber Lookup");
            Integer subSID = null;
            if (rset.next()) {
                subSID = DBUtil.getInteger(rset, 1);
                Subscriber sub = (Subscriber) BO.read(Subscriber.class, "SUBSCRIBER_SID = " + subSID);
                subMap.put(sipUser, sub);
                return sub;
            }
        } catch (Exception e) {
            Log.error(e, "Error looking up subscriber SID for " + sipUser);
        } finally {
            // This connection is closed before the second query gets a new one from the pool.
            DBUtil.close(conn, rset, stmt2);
        }
        // Second try: a station with status other than 2 whose SIP_DATA feature has a SIP_URI
        // property exactly equal to the given value.
        String qry = "SELECT UNIQUE(A.SUBSCRIBER_SID) FROM IN_SUBSCRIBER A, IN_SBS_SERVICE B,  in_station st, in_key key, in_ft_mbr ft, in_fprop_mbr fp "
              + "WHERE A.SUBSCRIBER_SID= B.SUBSCRIBER_SID AND B.DEFINITION_LINK = TO_CHAR(st.STATION_SID) AND st.station_sid = key.STATION_SID and "
              + "st.station_version = key.STATION_VERSION and st.STATUS_CODE <> 2  and key.KEY_MEMBER_SID = ft.KEY_MEMBER_SID and ft.FEATURE_CODE = 'SIP_DATA'"
              + " and ft.FEATURE_MEMBER_SID = fp.FEATURE_MEMBER_SID and fp.FEATURE_PROPERTY_CODE = 'SIP_URI' and fp.value = ? ";
        try {
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.prepareStatement(qry);
            stmt.setString(1, sipUser);
            rset = DBUtil.executeQuery(stmt, qry, "Find Subscriber Query");
            Integer subSID = null;
            if (rset.next()) {
                subSID = DBUtil.getInteger(rset, 1);
            } else {
                // Returns null when neither query matches. Nothing is cached for a miss.
                return null;
            }
            Subscriber sub = (Subscriber) BO.read(Subscriber.class, "SUBSCRIBER_SID = " + subSID);
            subMap.put(sipUser, sub);
            return sub;

        } catch (Exception exp) {
            Log.error(exp);
            return null;
        } finally {
            DBUtil.close(conn, rset, stmt);
        }

    }

    /**
     * Find all subscribers of a customer.
     *
     * @param pkCust - customer sids
     */
    @Override
    public Subscriber[] findSubscribersByCust(Integer pkCust) {
        // An empty array means the customer has no subscribers, and null means the read failed.
        // The key passes through DBUtil.q before it goes into the where tail.
        try {
            Collection subscribersCollection = BO.readCollection(Subscriber.class, " pk_customer =  " + DBUtil.q(pkCust));
            Subscriber[] subscribers = new Subscriber[subscribersCollection.size()];
            int count = 0;
            Iterator iter = subscribersCollection.iterator();
            while (iter.hasNext()) {
                Subscriber bo = (Subscriber) iter.next();
                subscribers[count++] = bo;
            }
            return subscribers;
        } catch (BOException e) {
            Log.error(e);
        }
        return null;
    }

    /**
     * Find a subscriber by their SID.
     *
     * @param subscriberSID - subscriber sid
     */
    @Override
    public Subscriber findSubscriberBySubscriberSID(Integer subscriberSID) {

        try {
            // Returns null both when no such subscriber exists and when the read fails.
            return (Subscriber) BO.read(Subscriber.class, "SUBSCRIBER_SID = " + subscriberSID);
        } catch (BOException e) {
            Log.error(e);
        } catch (NoSuchBOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Joins two call-detail sources with UNION, which also removes duplicate rows. In the first
     * part, direction is 'O' when orig_dn equals the bound DN and 'T' otherwise. In the second
     * part, it comes from direction_indicator. The parts scale duration differently (times 100 and
     * times 10) before they are combined. Rows sort by the fixed-width YYYYMMDDHH24MISS text,
     * which keeps time order.
     */
    String callLogDataQuery = "SELECT " +
            "to_char(call_ts, 'YYYYMMDDHH24MISS') call_ts, " +
            "to_char(call_ts, 'MM/DD/YYYY') call_date, " +
            "to_char(call_ts, 'HH24:MI:SS') call_time, " +
            "orig_dn, " +
            "term_dn, " +
            "call_duration * 100 call_duration, " +
            "nvl(long_duration , 0) long_duration_type, " +
            "decode(orig_dn, ?, 'O', 'T') direction " +
            "FROM  am_detail " +
            "WHERE (orig_dn = ? OR  unpadded_term_dn = ?) " +
            "AND call_type <> 'Tandem' " +
            "AND call_type <> 'Conference' " +
            "AND call_type <> 'CallForward' " +
            "AND call_type <> 'InterLATA' " +
            "AND call_type IS NOT NULL " +
            "GROUP BY " +
            "to_char(call_ts, 'YYYYMMDDHH24MISS'), " +
            "to_char(call_ts, 'MM/DD/YYYY'), " +
            "to_char(call_ts, 'HH24:MI:SS'), " +
            "orig_dn, " +
            "term_dn, " +
            "call_duration, " +
            "nvl(long_duration , 0), " +
            "decode(orig_dn, ?, 'O', 'T') " +
            "UNION " +
            "SELECT " +
            "to_char(call_ts, 'YYYYMMDDHH24MISS') call_ts, " +
            "to_char(call_ts, 'MM/DD/YYYY') call_date, " +
            "to_char(call_ts, 'HH24:MI:SS') call_time, " +
            "originating_id, " +
            "terminating_id, " +
            "duration * 10 call_duration, " +
            "0 long_duration_type, " +
            "decode(direction_indicator, 'Originating', 'O', 'T') direction " +
            "FROM  event_detail " +
            "WHERE duration IS NOT NULL AND ((originating_id = ? AND direction_indicator = 'Originating') OR (terminating_id = ? AND direction_indicator = 'Terminating')) " +
            "GROUP BY " +
            "to_char(call_ts, 'YYYYMMDDHH24MISS'), " +
            "to_char(call_ts, 'MM/DD/YYYY'), " +
            "to_char(call_ts, 'HH24:MI:SS'), " +
            "originating_id, " +
            "terminating_id, " +
            "duration, " +
            "0, " +
            "decode(direction_indicator, 'Originating', 'O', 'T') " +
            "ORDER BY call_ts, long_duration_type, call_duration ";

    @Override
    public RowDataStore loadCallLogData(String dn) throws RemoteException {
        SimpleRowDataSource rds = new SimpleRowDataSource();
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        try {
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.prepareStatement(callLogDataQuery);

            // The six placeholders are, in order: the decode in the first SELECT, orig_dn,
            // unpadded_term_dn, the decode in the first GROUP BY, originating_id and
            // terminating_id. All of them take the same DN.
            stmt.setString(1, dn);
            stmt.setString(2, dn);
            stmt.setString(3, dn);
            stmt.setString(4, dn);
            stmt.setString(5, dn);
            stmt.setString(6, dn);

            rset = DBUtil.executeQuery(stmt, callLogDataQuery, "Call Log Data Query");
            while (rset.next()) {
                // Each row fills six of the eight slots: date, time, originating number,
                // terminating number, direction and duration. The last two slots stay null.
                String[] callData = new String[8];
                int index = 0;
                callData[index++] = rset.getString("call_date");
                callData[index++] = rset.getString("call_time");
                callData[index++] = rset.getString("orig_dn");
                callData[index++] = rset.getString("term_dn");
                callData[index++] = rset.getString("direction");
                callData[index++] = rset.getString("call_duration");
                rds.addRow(callData);
            }

        } catch (Exception e) {
            // A failure only prints a stack trace. Rows read before the failure are still
            // returned.
            e.printStackTrace();
        } finally {
            DBUtil.close(conn, rset, stmt);
        }

        return new RowDataStore(rds);
    }

    @Override
    public boolean isPerimeterAuth() {
        // Reads the perimeter-authentication setting from configuration. It defaults to false.
        return Config.getBoolean("strata.security.usePerimeterAuth", false);
    }

    /**
     * Ties an address SID to the station SID of the voice service and updates the IN_STATION
     * record.
     *
     * @param stationSID station of the voice service
     * @param addressSID address to link to the station
     */
    @Override
    public void setAddressForStation(Integer stationSID, String addressSID) throws RemoteException {

        // The WHERE clause uses only station_sid, so every version row of the station gets the
        // address. A null station is logged and skipped, and database errors are logged only.
        String query = "UPDATE in_station SET address_sid=? WHERE station_sid=?";
        if (stationSID == null) {
            Log.warning("Station SID for VOICE service is empty. Not setting address service");
            return;
        }

        Connection conn = null;
        PreparedStatement stmt = null;
        try {

            conn = ConnectionPoolManager.getConnection();
            stmt = conn.prepareStatement(query);
            stmt.setString(1, addressSID);
            stmt.setInt(2, stationSID.intValue());

            DBUtil.executeCommand(stmt, query, "Set voice service address link.", false);
        } catch (Exception e) {
            Log.error(e);
        } finally {
            DBUtil.close(conn, null, stmt);
        }
    }

    /**
     * This method returns the address by stationSID
     *
     * @param stationSID station of the voice service
     * @return the first address linked to the station, or null if none is found
     */
    @Override
    public SubscriberAddress getAddressForVoiceService(Integer stationSID) throws RemoteException {
        // Finds the address through the station's address_sid. The station SID is written as a
        // quoted literal, and the first address found is returned, or null when there is none or
        // the read fails.
        StringBuffer queryTail = new StringBuffer(75);
        queryTail.append("address_sid IN " +
                "(SELECT address_sid");
        queryTail.append(" FROM in_station ");
        queryTail.append(" WHERE station_sid = '");
        queryTail.append(stationSID);
        queryTail.append("')");
        try {
            BOCollection boCollection = BO.readCollection(SubscriberAddress.class, queryTail.toString());
            if (boCollection.size() <= 0)
                return null;
            else
                return (SubscriberAddress) boCollection.get(0);
        } catch (BOException e) {
            Log.error(e);
        }
        return null;
    }

      /**
       * Gets a list of webservice subscribers/phones based on the search request info object.
       *
       * @param sri - search request info object
       * @return array of subscribers/phones
       */
      @Override
      public SubscriberSummaryInfo[] getSubscribers(SearchRequestInfo sri) throws StrataWSException {
          // A missing request and an end index that is missing or 0 are both rejected before any
          // query runs.
          if (sri == null) {
              Log.error("SearchRequestInfo object must be provided.");
              throw WSUtilities.getStrataWSException("WS_SEARCH_INFO_UNDEFINED");
          }
          if (sri.getEndIndex() == null || sri.getEndIndex().intValue() == 0) {
              Log.error("End Index must be provided.");
              throw WSUtilities.getStrataWSException("WS_SEARCH_END_INDEX_UNDEFINED");
          }
          ArrayList subscribers = new ArrayList();

          //Hard Code the valid search field name for the "getSubscribers" method.
          String[] validSearchFields = {"serviceProvider", "customer", "subscriberName", "dn", "sipURI"};

          // Allows only the five field names listed. Any other name is rejected with the list
          // shown in the message.
          boolean valid = WSUtilities.validateSearchConditions(validSearchFields, sri.getSearchConditions());
          if (!valid) {
              String message = new SystemMessage("WS_INVALID_SEARCH_FIELD", new String[]{"serviceProvider, customer, subscriberName, dn, sipURI"}).getMessage();
              Log.error(message);
              throw WSUtilities.getStrataWSException("WS_INVALID_SEARCH_FIELD", "serviceProvider, customer, subscriberName, dn, sipURI");

          }

          // null from the private overload means an unknown field or a failed query, and is
          // reported as WS_GETTING_SUBSCRIBERS_ERR.
          subscribers = (ArrayList) getSubscribers(sri.getEndIndex(), sri.getSearchConditions(), sri.getSortByField(), sri.getSortType(), sri.getStartIndex());

          if (subscribers == null) {
              throw WSUtilities.getStrataWSException("WS_GETTING_SUBSCRIBERS_ERR");

          }

          //Create an array of subscriber (summary) object and return the array.
          SubscriberSummaryInfo[] ssi = new SubscriberSummaryInfo[subscribers.size()];
          // Each Vector holds the SID, subscriber name, customer name and service-provider name as
          // strings in that order. The SID text is parsed back to an int.
          for (int i = 0; i < subscribers.size(); i++) {
              Vector v = (Vector) subscribers.get(i);
              SubscriberSummaryInfo summary = new SubscriberSummaryInfo();
              String subscriberSID = (String) v.get(0);
              String name = (String) v.get(1);
              String customer = (String) v.get(2);
              String serviceProvider = (String) v.get(3);
              summary.setSubscriberSID(Integer.parseInt(subscriberSID));
              summary.setCustomerName(customer);
              summary.setServiceProviderName(serviceProvider);
              summary.setSubscriberName(name);
              ssi[i] = summary;
          }

          return ssi;
      }

      /**
       * Gets a list of subscribers/phones based on the search condition.
       * It is called by "getSubscribers" method.
       *
       * @param endIndex         index of the record starting from the beginning (1 to X)
       * @param searchConditions <tt>SearchConditionInfo</tt> form
       * @param sortByField      Field or column name to sort by.
       * @param sortType         ascending or descending
       * @param startIndex       index of the record starting from the beginning (1 to X)
       * @return list of subscribers
       */
      private List getSubscribers(Integer endIndex, SearchConditionInfo[] searchConditions, String sortByField, String sortType, Integer startIndex) {
          String dbSortByField = "";
          String dbSortType = "";
          String baseQuery = "";
          String searchConditionPart = "";
          String searchDn = "";
          String searchsipURI = "";
          String searchQuery = "";

          StringBuffer qry = new StringBuffer();
          // values bound to the placeholders of the dn / sipURI queries, in order
          List<String> queryParams = new ArrayList<>();
          ArrayList subscribers = null;

          Connection conn = null;
          PreparedStatement stmt = null;
          ResultSet rset = null;

          // Used when neither dn nor sipURI is given. Here the generic conditions and the sorting
          // apply to the sub, cust and sp aliases.
          baseQuery = "select distinct sub.subscriber_SID as SUBSCRIBER_SID, sub.name as SUBSCRIBER_NAME, " +
                  " cust.customer as CUSTOMER, sp.name as SERVICE_PROVIDER " +
                  " from IN_SUBSCRIBER sub, IN_SBS_SERVICE sbs, AD_CUST cust, AD_SERV_PROV sp " +
                  " where sub.SUBSCRIBER_SID = sbs.SUBSCRIBER_SID(+) and sub.PK_CUSTOMER = cust.PK_CUSTOMER " +
                  "and cust.service_provider_id = sp.service_provider_id";

          //field name is required for the getDBComparisionExpression constructor.
          //so we have to do this just to cover for the dbField...
          if (searchConditions != null) {
              // Rewrites field names in the caller's SearchConditionInfo objects to database
              // columns, so the request is changed after the call. dn and sipURI only record their
              // values. Any other name ends the method with null.
              for (int i = 0; i < searchConditions.length; i++) {
                  SearchConditionInfo condition = searchConditions[i];
                  String fieldName = condition.getFieldName();
                  if (fieldName.equalsIgnoreCase("customer")) {
                      condition.setFieldName("cust.customer");
                  } else if (fieldName.equalsIgnoreCase("serviceProvider")) {
                      condition.setFieldName("sp.name");
                  } else if (fieldName.equalsIgnoreCase("subscriberName")) {
                      condition.setFieldName("sub.name");
                  } else if (fieldName.equalsIgnoreCase("dn")) {
                      condition.setFieldName("dn");
                      searchDn = condition.getComparisonExpression();
                  } else if (fieldName.equalsIgnoreCase("sipURI")) {
                      condition.setFieldName("sipURI");
                      searchsipURI = condition.getComparisonExpression();
                  } else {
                      Log.error("getSubscribers: Invalid 'field' identifier - ." + fieldName);
                      return null;
                  }
              }
          }
          // A DN search replaces the base query and takes priority over sipURI when both are
          // given. Its values are bound as parameters instead of being placed in the text.
          if (!searchDn.equals("")) {
              baseQuery = "SELECT DISTINCT a.subscriber_sid, a.name as SUBSCRIBER_NAME, c.customer, "
                  + " sp.name as SERVICE_PROVIDER " +
                  "from in_subscriber a, in_sbs_service b, ad_cust " +
                  "c, in_station st, ad_serv_prov sp where a.SUBSCRIBER_SID = b.SUBSCRIBER_SID(+) " +
                  "and a.PK_CUSTOMER = c.PK_CUSTOMER and c.service_provider_id = sp.service_provider_id " +
                  "AND b.definition_link = to_char(st.station_sid) " +
                  "AND (EXISTS (select sub_ft_mbr.feature_member_sid from IN_KEY sub_key, IN_FPROP_MBR " +
                  "sub_fprop, IN_FT_MBR sub_ft_mbr " +
                  "WHERE sub_ft_mbr.feature_code = 'USER' AND sub_ft_mbr.key_member_sid = " +
                  "sub_key.key_member_sid " +
                  "AND st.station_sid = sub_key.station_sid " +
                  "AND st.station_version = sub_key.station_version " +
                  "AND sub_ft_mbr.feature_member_sid = sub_fprop.feature_member_sid " +
                  "AND (sub_fprop.value like ?)) " +
                  "OR (st.directory_number =  ?)) " +
                  "AND st.status_code < 2";
              // Example: dn 5551234 binds %n="5551234"% for the DIRECTORY_NUMBERS property and
              // 5551234 for the exact directory-number match.
              queryParams.add("%n=\"" + searchDn + "\"%");
              queryParams.add(searchDn);
          } else if (!searchsipURI.equals("")) {
              baseQuery = "SELECT DISTINCT a.subscriber_sid, a.name as SUBSCRIBER_NAME, c.customer, " +
                  " sp.name as SERVICE_PROVIDER " +
                  "from in_subscriber a, in_sbs_service b, ad_cust c, in_station st, IN_KEY sub_key, " +
                  "IN_FPROP_MBR sub_fprop, IN_FT_MBR sub_ft_mbr, ad_serv_prov sp " +
                  "where a.SUBSCRIBER_SID = b.SUBSCRIBER_SID(+) and a.PK_CUSTOMER = c.PK_CUSTOMER " +
                  "AND c.service_provider_id = sp.service_provider_id " +
                  "AND b.definition_link = to_char(st.station_sid) " +
                  "AND sub_ft_mbr.key_member_sid = " +
                  "sub_key.key_member_sid " +
                  "AND st.station_sid = sub_key.station_sid " +
                  "AND st.station_version = sub_key.station_version " +
                  "AND sub_ft_mbr.feature_member_sid = sub_fprop.feature_member_sid " +
                  "AND EXISTS( SELECT * FROM in_station where sub_ft_mbr.feature_code = 'SIP_DATA' " +
                  "AND sub_fprop.feature_property_code = 'SIP_URI' " +
                  "AND (sub_fprop.value like ?) " +
                  "OR (sub_ft_mbr.feature_code = 'USER' AND sub_fprop.feature_property_code = " +
                  "'DIRECTORY_NUMBERS' " +
                  "AND (sub_fprop.value like ?) " +
                  "OR (st.directory_number  = ?)) AND st.status_code < 2)";
              // Binds the SIP URI as a contains pattern for both property checks and as the exact
              // value for the directory number, in placeholder order.
              queryParams.add("%" + searchsipURI + "%");
              queryParams.add("%" + searchsipURI + "%");
              queryParams.add(searchsipURI);
          }

          // Built from every condition, dn and sipURI included, but appended only when neither of
          // those two is present.
          searchConditionPart =
              WSUtilities.getDBComparisonExpression(searchConditions);

          // The order-by text names the sub, cust and sp aliases. It is appended only when the
          // base query is used, which is the query that defines them. sortType applies only when
          // sortByField is given, and unknown sort types default to ascending.
          if (sortByField != null) {
              if (sortByField.equalsIgnoreCase("customer")) {
                  dbSortByField = " order by cust.customer ";
              } else if (sortByField.equalsIgnoreCase("serviceProvider")) {
                  dbSortByField = " order by sp.name ";
              } else if (sortByField.equalsIgnoreCase("subscriberName")) {
                  dbSortByField = " order by sub.name ";
              }

              if (sortType != null) {
                  if (sortType.equalsIgnoreCase("ascending")) {
                      dbSortType = " asc ";
                  } else if (sortType.equalsIgnoreCase("descending")) {
                      dbSortType = " desc ";
                  } else {
                      dbSortType = " asc "; // default to ascending
                  }
              }
          }

          //if the user specifies an end Index, that is the total number of records to return
          //taking into account the start index.  If he/she specifies a start index then
          //the total sent back by the db is startIndex - endIndex, if there is a startIndex
          //and number of records to return is endIndex otherwise.
          int dbEndIndex = endIndex.intValue();
          int dbStartIndex;
          int dbRecordsToReturn;

          //determine the total number of records to return based on the
          //startIndex and the endIndex values sent in.

          if (startIndex == null) {
              // Paging is done in Java. Example: start 11 and end 20 skip 10 rows and return at
              // most 10, rows 11 to 20. A null start, or start 1, returns at most 20.
              dbStartIndex = 1;
              dbRecordsToReturn = dbEndIndex;
          } else {
              dbStartIndex = startIndex.intValue();
              if (dbStartIndex > 1) {
                  dbRecordsToReturn = dbEndIndex - dbStartIndex + 1;
              } else {
                  dbRecordsToReturn = dbEndIndex;
              }
          }

          // searchQuery is never assigned, so the query is always the base query chosen above.
          if (searchQuery.equals("")) {
              qry.append(baseQuery);
          } else {
              qry.append(searchQuery);
          }

          if ((searchConditionPart != null) && !searchConditionPart.toString().equals("") && (searchDn.equals("")) && (searchsipURI.equals(""))) {
              qry.append(searchConditionPart.toString());
          }

          if (searchDn.equals("") && (searchsipURI.equals(""))) {
              qry.append(dbSortByField);
              qry.append(dbSortType);
          }

          subscribers = new ArrayList();

          try {
              conn = ConnectionPoolManager.getConnection();
              stmt = conn.prepareStatement(qry.toString());
              // Binds the DN or SIP URI values collected earlier, numbering placeholders from 1 in
              // the order they were added.
              for (int i = 0; i < queryParams.size(); i++) {
                  stmt.setString(i + 1, queryParams.get(i));
              }
              rset = DBUtil.executeQuery(stmt, qry.toString(), "getSubscribers");

              //Get appropriate start record...
              if (dbStartIndex > 1) {
                  // Moves the cursor past the rows before the start index. If the result has fewer
                  // rows, the while loop below just finds nothing.
                  for (int i = 0; i < (dbStartIndex - 1); i++) {
                      rset.next();
                  }
              }

              //Load the vectors with subscriber data...
              int count = 0;
              while (rset.next()) {
                  Vector data = new Vector(4);
                  data.add(0, rset.getString("SUBSCRIBER_SID"));
                  data.add(1, rset.getString("SUBSCRIBER_NAME"));
                  data.add(2, rset.getString("CUSTOMER"));
                  data.add(3, rset.getString("SERVICE_PROVIDER"));
                  subscribers.add(data);
                  count++;
                  // Stops once the page size is reached, so at least one row is added before this
                  // check applies.
                  if (count >= dbRecordsToReturn) {
                      break;
                  }
              }

          } catch (Exception e) {
              // Any failure is logged with the full SQL text and gives null.
              Log.error(e, "Error running getSubscribers query: " + qry.toString());
              return null;
          } finally {
              DBUtil.close(conn, rset, stmt);
          }

          return subscribers;
      }

	@Override
	public  SubscriberInfo getSubscriberDetails(int subscriberSID) throws StrataWSException {
	    // The access check loads the subscriber and throws when the caller may not see it, so
	    // subscriber is used without a null check.
	    Subscriber subscriber = C3CAdminSecurityValidator.checkAccessToSubscriber(subscriberSID);
	    SubscriberInfo subscriberInfo = new SubscriberInfo();
        subscriberInfo.setSubscriberSID(subscriber.getSID());
        subscriberInfo.setCustomerSID(subscriber.getPkCustomer());
        subscriberInfo.setCustomerName(WSUtilities.getCustName(subscriber.getPkCustomer()));
        subscriberInfo.setServiceProviderName(WSUtilities.getServiceProviderName(subscriber.getServiceProviderSID()));
        subscriberInfo.setServiceProviderSID(subscriber.getServiceProviderSID());
        subscriberInfo.setSubscriberName(subscriber.getName());
        subscriberInfo.setUserFolder(subscriber.getUserFolderSID());
        subscriberInfo.setExternalId(subscriber.getExternalId());
        
        // Self-care and address SIDs are filled only when those services exist. A missing service
        // is logged at info level and its field stays unset.
        SubscriberService selfCareService = subscriber.getService("SELFCARE", SelfCareService.servicePackageID); 
        if (selfCareService != null) {
        	SelfCareService scs = (SelfCareService)selfCareService.getServiceableObject();
        	subscriberInfo.setSelfCareServiceSID(scs.getSID());
        } else {
        	Log.info("Subscriber " + subscriberSID + " has no Self Care service.");
        }
        
        SubscriberService addressService = subscriber.getService("ADDRESS", AddressServiceDef.servicePackageID); 
        if (addressService != null) {
        	SubscriberAddress address = (SubscriberAddress)addressService.getServiceableObject();
        	SubscriberAddressBOKey sabok = (SubscriberAddressBOKey) address.getBOKey();
        	if (sabok != null) {
        		subscriberInfo.setAddressServiceSID(sabok.getSID());
        	}
        } else {
        	Log.info("Subscriber " + subscriberSID + " has no Address service.");
        }

        // The SID array has one slot per VOICE service, but it is filled only for services with a
        // station action, so trailing slots stay 0 when some have none.
        Collection voiceServices = subscriber.getServices("VOICE", VoiceServiceDef.servicePackageID);
        if (voiceServices != null) {
            int [] voiceServiceSIDs = new int[voiceServices.size()];
            int count = 0;
            Iterator i = voiceServices.iterator();
            while (i.hasNext()) {
                SubscriberService voiceService = (SubscriberService) i.next();
                StationAction stationAction = (StationAction) voiceService.getServiceableObject();
                if (stationAction != null) {
                    voiceServiceSIDs[count++] = stationAction.getStationSID();
                }
            }
            subscriberInfo.setVoiceServiceSIDs(voiceServiceSIDs);
        } else {
        	Log.info("Subscriber " + subscriberSID + " has no voice services.");
        }

	    return subscriberInfo;
	}
	
	
	@Override
    public strata.ws.c3cAdmin.VoiceServiceInfo[] getSubscriberVoiceServices(int subscriberSID) throws StrataWSException {
        
        VoiceServiceInfo[] voiceServices = null;
        Subscriber subscriber = C3CAdminSecurityValidator.checkAccessToSubscriber(subscriberSID);
        Collection services = subscriber.getServices("VOICE", VoiceServiceDef.servicePackageID);
        // The array is sized for every VOICE service, but j moves on only for services with a
        // station action. Slots stay null for the rest, and callers such as
        // addSipLineRegistrations skip nulls.
        voiceServices = new strata.ws.c3cAdmin.VoiceServiceInfo[services.size()];
        int j = 0;
        for (Iterator i = services.iterator(); i.hasNext(); ) {
            SubscriberService svc = (SubscriberService) i.next();
           
            VoiceServiceInfo voiceService = new VoiceServiceInfo();
            StationAction stationAction = (StationAction) svc.getServiceableObject();
            if (stationAction != null){
            	// Reports the station as scheduled to be active, not a particular stored version.
            	Station st = stationAction.getScheduledActiveStation();
          	
            	// The status code is used as an index: 0 Planned, 1 Active, 2 Archived. Any other
            	// code would go past the array.
            	String[] statusNames = { "Planned", "Active", "Archived"};
                voiceService.setVoiceServiceSID(st.getStationSID());
            	voiceService.setVersion(st.getStationVersion());
            	voiceService.setDn(st.getDirectoryNumber());
            	voiceService.setEndpoint(st.getOECode());
            	voiceService.setDescription(st.getDescription());
            	voiceService.setLocation(st.getStationLocation());
            	voiceService.setServiceProvider(WSUtilities.getServiceProviderName(subscriber.getServiceProviderSID()));
            	voiceService.setServiceProviderSID(subscriber.getServiceProviderSID());
            	voiceService.setCustomer(WSUtilities.getCustName(st.getPkCustomer()));
            	voiceService.setCustomerSID(st.getPkCustomer());
            	voiceService.setSwitchID(stationAction.getSwitchID());
            	// Switch type code A2 is reported to callers as AS. Example: "A2" becomes "AS",
            	// and other codes pass through unchanged.
            	voiceService.setSwitchType(st.getSwitchTypeCode().replace("A2", "AS"));
            	voiceService.setStationModel(st.getStationTypeCode());
            	voiceService.setStatus(statusNames[st.getStatusCode()]);
            	voiceService.setPhoneSet(st.getStationModelCode());
            	voiceService.setFolderSID(st.getUserFolderSID());
            	// Called once per voice service. Each call runs the access check again and reads
            	// the subscriber's address service again.
            	voiceService.setSubscriberAddressInfo(getSubscriberAddressService(subscriberSID));


            	voiceService.setSubscriberSID(subscriberSID);

            	if(st.getVoiceFeaturePackage()!=null)
            		voiceService.setVoiceFeaturePackage(st.getVoiceFeaturePackage().getName());
            	
            	
            	
            // Resource-profile details are added only when the station has one. A lookup failure
            // is logged, and the rest of the service info is still returned.
            if (st.getPkCustomerResourceProfile() != null){
            	voiceService.setPkCustomerResourceProfile(st.getPkCustomerResourceProfile());
            	CustomerResourceProfile crp;
            	try {
            		crp = AdminManager.getAdminManager().getCustomerResourceProfile(st.getPkCustomer(), st.getPkCustomerResourceProfile());
					if (crp != null){
            		voiceService.setCustResourceProfileExternalID(crp.getExternalID());
            		voiceService.setCustomerResourceProfileName(crp.getResourceProfileName());
            		}
				} 
            	catch (Exception e) {
					Log.error(e);
				}
             }
            
            	voiceService.setKeys(WSUtilities.convertToKeyInfo(st.getStationKeys()));
            
              	// SIP devices are taken from the station's order, limited to this subscriber and
              	// this station action.
              	BOCollection sipDeviceActions = st.getOrder().getSIPDeviceActions((Integer.valueOf(subscriberSID)), st.getStationAction());

              	SIPDeviceInfo[] sipDeviceInfos = new SIPDeviceInfo[sipDeviceActions.size()];
               	int sipDeviceCount = 0;
               	for (Iterator k = sipDeviceActions.iterator(); k.hasNext(); ) {
               		SIPDeviceAction sipDeviceAction = (SIPDeviceAction) k.next();
                    SIPDeviceInstance sipDeviceInstance = sipDeviceAction.getAvailableSIPDevice();
                    
               		final SIPDeviceInfo sipDeviceInfo = new SIPDeviceInfo();
               		sipDeviceInfo.setSIPDeviceSID(sipDeviceAction.getSIPDeviceSID());
               		
               		// The device name is set only when non-empty. The other device fields are
               		// copied as they are.
               		if (StringUtil.isNotEmpty(sipDeviceInstance.getSipDeviceName())) {
               			sipDeviceInfo.setSipDeviceName(sipDeviceInstance.getSipDeviceName());
               		}
               		
               		sipDeviceInfo.setMacAddress(sipDeviceInstance.getMacAddress());
               		sipDeviceInfo.setSipFirmwareVersion(sipDeviceInstance.getFirmwareVersionId());
               		sipDeviceInfo.setSipTemplateName(sipDeviceInstance.getTemplate().getName());
               		sipDeviceInfo.setSipDeviceModel(sipDeviceInstance.getModelName());
               		sipDeviceInfo.setSipDeviceType(sipDeviceInstance.getDeviceCode());
               		sipDeviceInfo.setSipLineRegistrations(getSipLineRegistrations(sipDeviceInstance));
               		sipDeviceInfos[sipDeviceCount++] = sipDeviceInfo;
               	}
              	voiceService.setSIPDeviceInfos(sipDeviceInfos);
              		                    
          
            	voiceServices[j++] = voiceService;
            } 
        }
        return voiceServices;
	}
	
	/**
	 * Creates and stores a subscriber without any service. The caller needs SMB self-care
	 * activation access and access to the customer, and a subscriber name is required.
	 */
	@Override
   /**
       * Creates a subscriber from the given SubscriberInfo object.
       * @param subInfo SubscriberInfo object
       * @return Strata subscriber SID
       * @throws StrataWSException
       */
      public int createSubscriber(SubscriberInfo subInfo) throws StrataWSException {
      
          // security (for WS user) check for SMB subscriber activation
          final String SMB_SELFCARE_ACTIVATION = "strata.SMBSelfCare.subscriberActivation";
          // The permission check comes first, so a caller without full access gets the activation
          // error before the input is looked at.
          if (!(isFullAccess(SMB_SELFCARE_ACTIVATION))) {
              throw WSUtilities.getStrataWSException("WS_SUBSCRIBER_NO_ACTIVATION");
          }
          
          if (subInfo == null) {
              throw WSUtilities.getStrataWSException("WS_SUBSCRIBER_INFO_UNDEFINED");
          }
          
          if (subInfo.getSubscriberName() == null || subInfo.getSubscriberName().equals("")) {
              throw WSUtilities.getStrataWSException("WS_SUBSCRIBER_NAME_UNSPECIFIED");
          }
          // Access to the target customer is checked before anything is created.
          C3CAdminSecurityValidator.checkAccessToCustomer(new Integer(subInfo.getCustomerSID()));
          String subscriberName = subInfo.getSubscriberName();
          Integer userFolderSID = new Integer(subInfo.getUserFolder());
          
          Integer pkCustomer = null;
          try {
              pkCustomer = new Integer(subInfo.getCustomerSID());
          } catch (NumberFormatException nfe) {
              Log.error("Error creating subscriber, can't get associated customer with SID " + subInfo.getCustomerSID());
              throw WSUtilities.getStrataWSException("WS_CUSTOMER_NOT_FOUND", " ");
          }
          
          Subscriber subscriber = new Subscriber(subscriberName, pkCustomer);
          // Folder 0 means no folder was chosen. A customer user then gets the first folder linked
          // to them, or the customer key if they have none, and other users get the customer key.
          if (userFolderSID == null || userFolderSID.intValue() == 0) {
              User user = (User) Session.getCurrentIdentity();
              if (user.isCustomerUser()) {
                  if (!user.getUserFolders().isEmpty()) {
                      UserFolderRelationship rel = ((UserFolderRelationship)
                              user.getUserFolders().get(0));
                      subscriber.setUserFolderSID(rel.getFolderSID());
                  } else {
                      subscriber.setUserFolderSID(pkCustomer);
                  }
              } else {
                  subscriber.setUserFolderSID(pkCustomer);
              }
          } else {
              subscriber.setUserFolderSID(userFolderSID);
          }
          subscriber.setExternalId(subInfo.getExternalId());
          
          try {
              // The stored subscriber's SID is returned. Any store failure becomes
              // WS_SUB_MODIFICATION_ERROR naming the subscriber.
              subscriber.store();
          } catch (Exception e) {
              Log.error(e, "Error Saving Subscriber - " + subscriberName);
              throw WSUtilities.getStrataWSException("WS_SUB_MODIFICATION_ERROR", subscriberName);
          }
          
          return subscriber.getSID();
      }
	
	/**
       * Deletes a Requested Subscriber .
       * @param subscriberSID SID of the subscriber
       * @throws StrataWSException
       */
      @Override
      public void deleteSubscriber(int subscriberSID) throws StrataWSException{
          Integer pksubscriber = new Integer(subscriberSID);
          Subscriber subscriber = C3CAdminSecurityValidator.checkAccessToSubscriber(subscriberSID);
          // A subscriber that still has services is refused, and the error lists their codes
          // separated by ", ". Example: "VOICE, ADDRESS".
          if (!subscriber.getServices().isEmpty()) {
              String serviceList = "";
              for (Iterator iter = (subscriber.getServices()).iterator(); iter.hasNext();) {
                  SubscriberService ss = (SubscriberService) iter.next();
                  if (!serviceList.equals("")) {
                          serviceList = serviceList + ", ";
                  }
                  serviceList = serviceList + ss.getCode();
              }
              throw WSUtilities.getStrataWSException("WS_SUB_SERVICES_EXIST", serviceList);
          }
              // Marks the subscriber deleted. The following store writes the deletion.
              subscriber.delete();
              try {
                  subscriber.store();
              } catch (Exception e) {
                  throw WSUtilities.getStrataWSException("WS_SUB_DELETION_ERROR");
          }
      }



    @Override
    public int addSubscriberVoiceService(int subscriberSID, VoiceServiceInfo vsi, String stationTemplate) throws StrataWSException {

        Log.profile("PROF-00077 Attempting to create a Voice Service for DN=" + (vsi == null ? null : vsi.getDn()));
        Log.profile("PROF-00078 Performing validation on Voice Service for DN=" + (vsi == null ? null : vsi.getDn()));
        long addSubVoiceService = System.currentTimeMillis();
        
        // The access check runs before the null check on vsi, so an unknown or forbidden
        // subscriber is reported first.
        Subscriber subscriber = C3CAdminSecurityValidator.checkAccessToSubscriber(subscriberSID);
        //check if VoiceServiceInfo object is null
        if (vsi == null) {
            Log.error("addSubscriberVoiceService: VoiceServiceInfo object is null.");
            throw WSUtilities.getStrataWSException("WS_VOICE_SERVICE_INFO_UNDEFIND");    
        }
        if (StringUtil.isEmpty(vsi.getSwitchID())) {
            throw WSUtilities.getStrataWSException("WS_SWITCH_ID_UNSPECIFIED");    
        }
        // Folder 0 means unspecified and is rejected.
        if (vsi.getFolderSID() == 0){
            throw WSUtilities.getStrataWSException("WS_FOLDER_SID_UNSPECIFIED");
        }
        
        // An unknown switch ID gives WS_SWITCH_NOT_FOUND below. Its type code then selects the A2
        // paths.
        SwitchSummary switchSummary = SwitchManager.getSwitchManager().getSwitchSummary(vsi.getSwitchID());
        
        C3CAdminSecurityValidator.checkAccessToSwitch(subscriber.getPkCustomer(), switchSummary);
        
        if(switchSummary == null){
            Log.error("addSubscriberVoiceService: switchID doesn't exist.");
            throw WSUtilities.getStrataWSException("WS_SWITCH_NOT_FOUND", vsi.getSwitchID());    
        }
        
        String switchTypeCode = switchSummary.getSwitchTypeCode();
        
        // A DN is required except on A2 switches, where it may be left empty.
        if(StringUtil.isEmpty(vsi.getDn()) && !"A2".equalsIgnoreCase(switchTypeCode)){
            throw WSUtilities.getStrataWSException("WS_DN_UNSPECIFIED");
        }
        
        // Check if customer/switch combination is valid.
        Customer cs = WSUtilities.getCustomer(subscriber.getPkCustomer());
        // The subscriber's customer must have the switch assigned. If the customer itself is not
        // found, this check is skipped.
        if((cs != null) && (cs.getCustomerSwitch(switchSummary.getPkSwitch()) == null)){
            Log.error("Invalid customer-switch combination while processing VoiceServiceInfo");
            throw WSUtilities.getStrataWSException("WS_VOICE_SERVICE_SWITCH_INVLD");
        }

        Log.profile("PROF-00079 Creating an order for the Voice Service for DN=" + vsi.getDn());
        
        Order stationOrder = null;      
        
        // Use the station template, if specified.
     
        if(stationTemplate != null) {
            // With a template, the station comes from the named template. Without one, it is built
            // from vsi alone. In both cases A2 switches also receive the subscriber's address, or
            // a temporary one filled from vsi.
            if (switchTypeCode.equalsIgnoreCase("A2")) {
                // for AS switch - pass the subscriber address into the service call.
                SubscriberAddress addressService = getSubscriberAddressService(subscriber, vsi);
                stationOrder = StationAdminManager.getService().createStationOrderFromTemplate(vsi,
                                                                                               stationTemplate,
                                                                                               subscriber.getPkCustomer(),
                                                                                               subscriber.getUserFolderSID(),
                                                                                               addressService);            
            } else  {
                stationOrder = StationAdminManager.getService().createStationOrderFromTemplate(vsi,
                                                                                               stationTemplate,
                                                                                               subscriber.getPkCustomer(),
                                                                                               subscriber.getUserFolderSID());            
            }
        } else{
            
            // create station order from scratch (no template specified)
            if (switchTypeCode.equalsIgnoreCase("A2")){
                SubscriberAddress addressService = getSubscriberAddressService(subscriber, vsi);
                
                stationOrder = StationAdminManager.getService().createNewStationOrder(vsi,
                                                                                      subscriber.getPkCustomer(),
                                                                                      switchSummary.getPkSwitch(),
                                                                                      subscriber.getUserFolderSID(),
                                                                                      addressService);

                } else{
                    stationOrder = StationAdminManager.getService().createNewStationOrder(vsi,
                                                                                          subscriber.getPkCustomer(),
                                                                                          switchSummary.getPkSwitch(),
                                                                                          subscriber.getUserFolderSID());
                }
        }
        
        // A null order means it could not be built. An order that is not ready has rule
        // violations, and those messages are returned to the caller.
        if (stationOrder == null) {
            Log.error("addSubscriberVoiceService:  Failed to create order");
            throw WSUtilities.getStrataWSException("WS_ORDER_CREATION_ERROR");    
        }
        
        if (!stationOrder.isReady()) {
            String[] violations = stationOrder.getActionAndRelayedMessages();
            Log.error("addSubscriberVoiceService:  Order " + stationOrder.getSID() + " has rule violations.");
            throw WSUtilities.getStrataWSException("WS_ORDER_VALIDATION_ERROR",
                    StringUtil.list(violations));        
        }

        SimpleChainedWaitListener jobListener = null;
        
        long orderExecStart = System.currentTimeMillis(); //order execution start time
        
        try {
            jobListener = new SimpleChainedWaitListener();
            Log.profile("PROF-00080 Executing the Order for DN=" + vsi.getDn());
         
            // Runs through the subscriber's own executeAsynchronously. waitForCompletion blocks
            // this thread until the job ends, so the call works as a synchronous one.
            subscriber.executeAsynchronously(stationOrder, 0, jobListener);
            jobListener.waitForCompletion();
            Log.profile("PROF-00081 Executing the Order for DN=" + vsi.getDn()+" completed in  "+(System.currentTimeMillis()-orderExecStart)+" ms");
         } catch (Exception e) {
            String[] violations = stationOrder.getActionAndRelayedMessages();
            Log.error("addSubscriberVoiceService:  Failed to execute order " + stationOrder.getSID());
            Log.profile("PROF-00082 Executing the Order failed in "+(System.currentTimeMillis()-orderExecStart)+ " ms, Order="
                			+stationOrder.getSID()+", DN="+vsi.getDn());
            throw WSUtilities.getStrataWSException(
                            "WS_ORDER_EXECUTION_ERROR",
                            String.valueOf(stationOrder.getSID()), StringUtil.list(violations));
            
        }
        // On failure the order is first rolled back by handleServiceOrderFailure, when that is
        // enabled. A split order is then reported as a partial failure carrying the order, station
        // and split-order SIDs, and any other failure as a full one.
        if (!jobListener.actionSucceeded()) {
            
            OrderResult closure = (OrderResult) jobListener.getClosure();
            boolean isSplitOrder = closure.isSplitOrder();
            String[] violations = WSUtilities.getFailureMessages(closure, stationOrder);
            
            //Handling Service Order Failure 
            handleServiceOrderFailure(closure);
           
            if(isSplitOrder){
            	Log.profile("PROF-00083 Partial Failure: Add Voice Service completed for DN="+vsi.getDn()+" in "+(System.currentTimeMillis()-addSubVoiceService)+" ms");
                throw WSUtilities.getStrataWSException(
                		"WS_PARTIAL_FAIL_ACTIVATE", 
                		 new String[] {	String.valueOf(stationOrder.getSID()), String.valueOf(WSUtilities.getStationSID(stationOrder)), String.valueOf(closure.getSID()), StringUtil.list(violations)});
            }
            Log.profile("PROF-00084 Add Voice Service Order executed unsuccessfully.  Order="+stationOrder.getSID()+" , DN="+vsi.getDn()
            			+" in "+(System.currentTimeMillis()-addSubVoiceService)+" ms");
            throw WSUtilities.getStrataWSException(
                            "WS_ORDER_FAILED_ERROR",
                            String.valueOf(stationOrder.getSID()), StringUtil.list(violations));
        }
        
        Log.profile("PROF-00086 "+(jobListener.actionSucceeded()? "Successfully " : "Unsuccessfully ")+"completed Voice Service creation for DN="+vsi.getDn()+" in "+(System.currentTimeMillis()-addSubVoiceService)+" ms");
        // Returns the SID of the station created by the order.
        return WSUtilities.getStationSID(stationOrder);
    }	

	/* (non-Javadoc)
	 * @see strata.subscriber.service.SubscriberAdminService#modifySubscriberVoiceService(int, int, strata.ws.c3cAdmin.VoiceServiceInfo)
	 */
	public void modifySubscriberVoiceService(int subscriberSID, int voiceServiceSID, VoiceServiceInfo vsi)
		throws StrataWSException
	{
		// Modifies one of the subscriber's voice services through a modify station order and waits
		// for it to finish. Failures are reported the same way as when adding.
		final long modSubVoiceService = System.currentTimeMillis();
		Log.profile( "PROF-00087 Modify a Voice Service for Subscriber=" + subscriberSID + ", voice service SID=" + voiceServiceSID );


		// find the subscriber using <code>subscriberSID</code>
		Subscriber subscriber = C3CAdminSecurityValidator.checkAccessToSubscriber(subscriberSID);
		if( vsi == null )
		{
			Log.error("modifySubscriberVoiceService: VoiceServiceInfo object is null.");
			throw WSUtilities.getStrataWSException("WS_VOICE_SERVICE_INFO_UNDEFIND");
		}

		// get the collection of voice services belonging to the subscriber
		Collection voiceServices = null;
		SubscriberService voiceService = null;

		voiceServices = subscriber.getServices("VOICE", VoiceServiceDef.servicePackageID);

		// find the voice service corresponding to the voice SID both using 'defLink'
		Iterator i = voiceServices.iterator();
		while(i.hasNext())
		{
			SubscriberService svc = (SubscriberService) i.next();
			// The voice service SID is compared with the service's definition link as text, so the
			// station must belong to this subscriber.
			if(svc.getDefinitionLink().equals(String.valueOf(voiceServiceSID)))
			{
				voiceService = svc;
				break;
			}
		}

		// throw exception when can not find the appropriate voice service (non existence or not belongs to the subscriber)
		if(voiceService == null)
		{
			Log.error("modifySubscriberVoiceService: Subscriber voice service with SID = " + voiceServiceSID + " was not found.");
			throw WSUtilities.getStrataWSException("WS_VOICE_SERVICE_NOT_FOUND", String.valueOf(voiceServiceSID));
		}

		// create the Order
		Order modifyOrder =
			StationAdminManager.getService().createModifyStationOrder(new Integer(voiceServiceSID), vsi);

		// throw exception if an order can not be created
		if (modifyOrder == null)
		{
			// createModifyStationOrder has returned null here, meaning no order could be built.
			// Not ready, in the next branch, means rule violations whose messages are returned.
			Log.error("modifySubscriberVoiceService: Error creating order");
			throw WSUtilities.getStrataWSException("WS_ORDER_CREATION_ERROR");
		}
		else if (!modifyOrder.isReady())
		{
			String[] violations = modifyOrder.getActionAndRelayedMessages();
			Log.error("modifySubscriberVoiceService:  Order has rule violations.");
			throw WSUtilities.getStrataWSException("WS_ORDER_VALIDATION_ERROR",
					StringUtil.list( violations ));
		}

		// make sure the order executes successfully
		SimpleChainedWaitListener jobListener = new SimpleChainedWaitListener();
		final long orderExecStart = System.currentTimeMillis();
		try
		{
			Log.profile( "PROF-00089 Executing the order for voice service SID=" + voiceServiceSID );
			// Blocks until the job completes. An exception here is a failure to run the order,
			// which is different from an order that ran and failed.
			subscriber.executeAsynchronously(modifyOrder, 0, jobListener);

			jobListener.waitForCompletion();

			Log.profile( "PROF-00090 Executing the Order for voice service SID=" + voiceServiceSID +
					     " completed in "  + ( System.currentTimeMillis() - orderExecStart) + " ms");
		}
		catch (Exception e)
		{

			Log.error(e, "Exception executing station order " + modifyOrder.getSID());
			Log.profile("PROF-00091 Executing the Order  failed in "  + ( System.currentTimeMillis() - orderExecStart) +
					     " ms, Order=" + modifyOrder.getSID() + ", voice service SID=" + voiceServiceSID);
			String[] violations = modifyOrder.getActionAndRelayedMessages();
			throw WSUtilities.getStrataWSException("WS_ORDER_EXECUTION_ERROR",
					String.valueOf(modifyOrder.getSID()), StringUtil.list(violations));
		}

		// A failed order is rolled back by handleServiceOrderFailure first. A split order is then
		// reported as a partial modify failure, and any other failure as a full one.
		if(!jobListener.actionSucceeded())
		{
			OrderResult closure = (OrderResult) jobListener.getClosure();
			boolean isSplitOrder = closure.isSplitOrder();

			String[] violations = WSUtilities.getFailureMessages(closure, modifyOrder);

			handleServiceOrderFailure(closure);
			if ( isSplitOrder )
			{
				Log.profile( "PROF-00107 Partial Failure: Modify Voice Service completed for voice service SID=" + voiceServiceSID +
				             " in " + (System.currentTimeMillis() - modSubVoiceService)  + " ms");

				throw WSUtilities.getStrataWSException("WS_PARTIAL_FAIL_MODIFY", new String[] { String.valueOf(modifyOrder.getSID()), String.valueOf(closure.getSID()), StringUtil.list(violations) });
			}
			else
			{
				Log.profile( "PROF-00108 Modify Voice Service Order executed unsuccessfully for voice service SID=" + voiceServiceSID +
			                " in " + (System.currentTimeMillis() - modSubVoiceService)  + " ms");
				throw WSUtilities.getStrataWSException("WS_ORDER_FAILED_ERROR",
						String.valueOf(modifyOrder.getSID()), StringUtil.list(violations));
			}
		}

		Log.profile( "PROF-00088 Modify Voice Service completed for voice service SID=" + voiceServiceSID +
                    " in " + (System.currentTimeMillis() - modSubVoiceService)  + " ms");
		return;

	}

	/* (non-Javadoc)
	 * @see strata.subscriber.service.SubscriberAdminService#deleteSubscriberVoiceService(int, int)
	 */
	public void deleteSubscriberVoiceService(int subscriberSID, int voiceServiceSID) throws StrataWSException
	{
		// Turns the int SID into an Integer and hands the work to deleteVoiceService.
		deleteVoiceService(subscriberSID, new Integer(voiceServiceSID));
	}


	public int addSubscriberSelfCareService(int subscriberSID, SelfCareServiceInfo scsi)
		throws StrataWSException
	{
		// Adds a self-care login for the subscriber. Validation rejects missing credentials, a
		// second self-care service and a username already in use.
		Subscriber subscriber = C3CAdminSecurityValidator.checkAccessToSubscriber(subscriberSID);
		
		if(scsi == null)
		{
			throw WSUtilities.getStrataWSException("WS_SUB_SCS_INFO_UNDEFINED");
		}
		
		validateSelfCareService(subscriber, scsi);
		SelfCareService scs = new SelfCareService();
		scs.setPkCustomer(subscriber.getPkCustomer());
		// The username also serves as the link ID, which becomes the definition link the service
		// is stored under.
		scs.setLinkID(scsi.getUserName());
		scs.setUsername(scsi.getUserName());
		scs.setSsoUid(scsi.getSsoUid());
		scs.setSsoRole(scsi.getSsoRole());
		try
        {
            // setPassword can reject the password under password rules. Its message is returned to
            // the caller unchanged.
            scs.setPassword(scsi.getUserPassword());
        } catch (PasswordException e)
        {
            throw new StrataWSException(e.getSystemMessage().getMessage());
        }
		
		executeService(subscriber, scs);

		// The SID is read from the self-care object after it has run, not from executeService's
		// return value.
		int serviceSID = scs.getSID();
		return serviceSID;

	}

	/**
	 * @param subscriberSID
	 * @param scsi
	 * @throws StrataWSException
	 */
	public void modifySubscriberSelfCareService(int subscriberSID, SelfCareServiceInfo scsi)
		throws StrataWSException
	{
		Subscriber subscriber = C3CAdminSecurityValidator.checkAccessToSubscriber(subscriberSID);
		
		if(scsi == null)
		{
			throw WSUtilities.getStrataWSException("WS_SELFCARE_SERVICE_INFO_UNDEFINED");
		}
		
		SelfCareService scs = null;
		ServiceOrderResult sor = null;
		SubscriberService service = null;
		Object obj = null;
		
		// The subscriber must have a self-care service, and it must point to a self-care object.
		// Either gap gives WS_SUB_SELFCARE_NOT_EXISTS.
		service = subscriber.getService("SELFCARE", SelfCareService.servicePackageID);
		
		if(service == null)
		{
			Log.error("Self Care Service for subscriber " + subscriber.getName() + " was not found.");
			throw WSUtilities.getStrataWSException("WS_SUB_SELFCARE_NOT_EXISTS", subscriber.getName());
		}
		
		obj = service.getServiceableObject();
		if( obj == null)
		{
			Log.error("Self Care Service for subscriber " + subscriber.getName() + " was not linked to anything.");
			throw WSUtilities.getStrataWSException("WS_SUB_SELFCARE_NOT_EXISTS", subscriber.getName());
		}
		
		scs = (SelfCareService)obj;
  
		  // Username and password change only when non-empty, and the username also updates the
		  // link ID. The SSO fields change whenever they are non-null, so an empty string clears
		  // them.
		  if(scsi.getUserName() != null && !scsi.getUserName().equals("")) {
			  scs.setUsername(scsi.getUserName());
			  scs.setLinkID(scsi.getUserName());
		  }
		  
		  if(scsi.getUserPassword() != null && !scsi.getUserPassword().equals(""))
		  {
				try
                {
                    scs.setPassword(scsi.getUserPassword());
                } catch (PasswordException e)
                {
                    throw new StrataWSException(e.getSystemMessage().getCode());
                }
		  }
		  
		  if (scsi.getSsoUid() != null) {
			  scs.setSsoUid(scsi.getSsoUid());
		  }
		  
		  if (scsi.getSsoRole() != null) {
			  scs.setSsoRole(scsi.getSsoRole());
		  }
		  
		  try
			{
				// A thrown error and a result with processing errors both become
				// WS_SELFCARE_STORE.
				sor = subscriber.execute(scs);
			}
			catch(Exception e)
			{
				Log.error(e, "Exception modifying Self Care service");
				throw WSUtilities.getStrataWSException("WS_SELFCARE_STORE");
			}
			
			if(sor.hasProcessingErrors())
			{
				Log.error("Error modifying Self Care service for subscriber " + subscriber.getName());
				throw WSUtilities.getStrataWSException("WS_SELFCARE_STORE", subscriber.getName());
			
			}
			
	}

	/**
	 * @param subscriberSID
	 * @throws StrataWSException
	 */
	public void deleteSubscriberSelfCareService(int subscriberSID) 
		throws StrataWSException
	{
		Subscriber subscriber = C3CAdminSecurityValidator.checkAccessToSubscriber(subscriberSID);
		// The access check loads the subscriber and the shared delete routine removes its
		// self-care service.
		deleteSelfCareService(subscriber);
	}


	public void modifySubscriberAddressService(int subscriberSID, AddressServiceInfo asi)
		throws StrataWSException
	{
		Subscriber subscriber = C3CAdminSecurityValidator.checkAccessToSubscriber(subscriberSID);
		
		if(asi == null)
		{
			throw WSUtilities.getStrataWSException("WS_SUB_ADDR_INFO_UNDEFINED");
		}

		
		ServiceOrderResult sor = null;
		SubscriberService service = null;
		SubscriberAddress address = null;
		Object obj = null;

		service = subscriber.getService("ADDRESS", AddressServiceDef.servicePackageID);
		
		if(service == null)
		{
			Log.error("Address Service for subscriber " + subscriber.getName() + " was not found.");
			throw WSUtilities.getStrataWSException("WS_SUB_ADDRESS_SVC_NOT_EXISTS", subscriber.getName());
		}
		
		// A service that points to no address object is removed, then reported as not existing.
		obj = service.getServiceableObject();
		if( obj == null)
		{
			// dangling link, remove the associated service
			removedUnlinkedAddressService(subscriber, service);
			Log.error("Address Service for subscriber " + subscriber.getName() + " was not linked to anything.");
			throw WSUtilities.getStrataWSException("WS_SUB_ADDRESS_SVC_NOT_EXISTS", subscriber.getName());
		}
		
		address = (SubscriberAddress)obj;

		// Only the fields provided are copied onto the existing address before it is run.
		address = this.setAddressFieldsFromASI(asi, address);
		
		
		try 
		{
		    sor = subscriber.execute(address);
		}
		catch(Exception e)
		{
			Log.error(e, "Exception modifying address service");
			throw WSUtilities.getStrataWSException("WS_ADDRESS_SVC_MODIFY_ERROR");
		}

		if(sor.hasProcessingErrors())
		{
			Log.error("Error modifying Address service for subscriber " + subscriber.getName());
			throw WSUtilities.getStrataWSException("WS_ADDRESS_SVC_MODIFY_ERROR", subscriber.getName());
		}
		
	}


	/**
	 * @param asi
	 * @param address
	 */
	private SubscriberAddress setAddressFieldsFromASI(AddressServiceInfo asi, SubscriberAddress address)
	{
		// First and last name change only when non-empty. The phone, fax, pager and email fields
		// change whenever non-null, so an empty string clears them. The same object is returned.
		if (asi.getFirstName() != null && !asi.getFirstName().equals(""))
		{
			address.setFirstName(asi.getFirstName());
		}
		if (asi.getLastName() != null && !asi.getLastName().equals(""))
		{
			address.setLastName(asi.getLastName());
		}
		if( asi.getBusinessPhone() != null )
		{
			address.setBusinessPhone(asi.getBusinessPhone());
		}
		if( asi.getHomePhone() != null )
		{
			address.setHomePhone(asi.getHomePhone());
		}
		if( asi.getPager() != null )
		{
			address.setPager(asi.getPager());
		}
		if( asi.getMobilePhone() != null )
		{
			address.setMobilePhone(asi.getMobilePhone());
		}
		if( asi.getFax() != null )
		{
			address.setFax(asi.getFax());
		}
		if( asi.getEmail() != null )
		{
			address.setEmailAddress(asi.getEmail());
		}
		return address;
	}

	/**
	 * Detaches the service from the subscriber and deletes its record by key. It is also used for
	 * an unlinked HSD service, so it works on any service type. Failures are reported as an
	 * address-service delete error.
	 */
	private void removedUnlinkedAddressService(Subscriber subscriber, SubscriberService service) throws StrataWSException
	{

		try
		{
			subscriber.removeService(service);
			BO.delete( service.getBOKey() );
		}
		catch (Exception e)
		{
			Log.error(e, "Exception deleting address service");
			throw WSUtilities.getStrataWSException("WS_ADDRESS_SVC_DELETE_ERROR");
		}
	}


	/**
	 * @param subscriberSID
	 * @throws StrataWSException
	 */
	public void deleteSubscriberAddressService(int subscriberSID) 
		throws StrataWSException
	{
		Subscriber subscriber = C3CAdminSecurityValidator.checkAccessToSubscriber(subscriberSID);
		// The access check loads the subscriber and deleteAddressService removes its address
		// services.
		deleteAddressService(subscriber);
	}

	/**
	 * @param subscriber
	 * @param scsi
	 * @return
	 * @throws StrataWSException
	 */
	private boolean validateSelfCareService(Subscriber subscriber, SelfCareServiceInfo scsi)
		throws StrataWSException
	{
		
		SubscriberService existingService = null;

		// Both username and password must be non-empty. A null subscriber is rejected here too.
		if(subscriber == null ||  scsi.getUserName() == null || scsi.getUserName().equals("") 
												|| scsi.getUserPassword() == null || scsi.getUserPassword().equals(""))
		{
			Log.error("addSelfCareService missing required parameters");
			throw WSUtilities.getStrataWSException("WS_SUB_SELFCARE_INCOMP");
		}
		
		// A subscriber may have only one self-care service.
		existingService = subscriber.getService("SELFCARE", SelfCareService.servicePackageID);
		
		if(existingService != null)
		{
			Log.error("Subscriber already has a Self Care service - " + subscriber.getName());
			throw WSUtilities.getStrataWSException("WS_SUB_SELFCARE_EXISTS", subscriber.getName() + "(" + subscriber.getSID() + ")");
		}

		try
		{
			// The username must also be unused across the system, checked through
			// findSelfCareService.
			SelfCareService selfCareService = findSelfCareService(scsi.getUserName());
			if (selfCareService != null)
			{
				Log.error("Subscriber already has a Self Care service - " + subscriber.getName());
				throw WSUtilities.getStrataWSException("WS_SUB_SELFCARE_USER_EXISTS", scsi.getUserName());
			}
		}
		catch (StrataWSException swse)
		{
			// The username-in-use error from the block above is passed on as it is. A
			// RemoteException becomes a validation-failure error.
			throw swse;
		}
		catch (RemoteException re)
		{
			throw WSUtilities.getStrataWSException("WS_SUB_SELFCARE_VALID_FAIL");
		}
		
		return true;
	}


	/**
	 * 
	 * @param subscriberSID subscriber SID
	 * @param asi address details
	 * @return the address service sid just added
	 * @throws StrataWSException
	 */
	public int addSubscriberAddressService(int subscriberSID, AddressServiceInfo asi)
		throws StrataWSException
	{
		Subscriber subscriber = C3CAdminSecurityValidator.checkAccessToSubscriber(subscriberSID);
		
		if(asi == null)
		{
			throw WSUtilities.getStrataWSException("WS_SUB_ADDR_INFO_UNDEFINED");
		}

		// Validation requires first and last name and refuses a second address service.
		validateAddressService(subscriber, asi);

		SubscriberAddress address = new SubscriberAddress();
		address.setFirstName(asi.getFirstName());
		address.setLastName(asi.getLastName());
		address.setPkCustomer(subscriber.getPkCustomer());

		if( asi.getBusinessPhone() != null )
		{
			address.setBusinessPhone(asi.getBusinessPhone());
		}
		if( asi.getHomePhone() != null )
		{
			address.setHomePhone(asi.getHomePhone());
		}
		if( asi.getMobilePhone() != null )
		{
			address.setMobilePhone(asi.getMobilePhone());
		}
		if( asi.getPager() != null )
		{
			address.setPager(asi.getPager());
		}
		if( asi.getFax() != null )
		{
			address.setFax(asi.getFax());
		}
		if( asi.getEmail() != null )
		{
			address.setEmailAddress(asi.getEmail());
		}		
		
		// Returns the address SID read from its key after the address service has run.
		int serviceSID = executeService(subscriber, address);

		return serviceSID;
	}

	/**
	 * @param subscriber
	 * @param asi
	 * @return
	 * @throws StrataWSException
	 */
	private boolean validateAddressService(Subscriber subscriber, AddressServiceInfo asi)
		throws StrataWSException
	{

		// First and last name are required. A null subscriber is rejected too.
		if(subscriber == null ||  asi.getFirstName() == null || asi.getFirstName().equals("") 
												|| asi.getLastName() == null || asi.getLastName().equals(""))
		{
			Log.error("addAddressService missing required parameters");
			throw WSUtilities.getStrataWSException("WS_SUB_ADDRESS_INCOMP");
		}
		
		// Looks up an existing ADDRESS service using package ID 1 as a literal, while other
		// methods use AddressServiceDef.servicePackageID.
		SubscriberService existingService = subscriber.getService("ADDRESS", new Integer(1));
		
		if(existingService != null)
		{
			Log.error("Subscriber already has an Address service - " + subscriber.getName());
			throw WSUtilities.getStrataWSException("WS_SUB_ADDRESS_EXISTS", subscriber.getName() + "(" + subscriber.getSID() + ")");
		}
		
		
		return true;
	}

	private int executeService(Subscriber subscriber, Object service) throws StrataWSException
	{
		// Runs an address, self-care or BACSubscriberService through the matching
		// Subscriber.execute overload and returns the new service's SID. An exception and a result
		// with processing errors are both reported as failures.
		ServiceOrderResult					sor = null;
		String serviceType = "";
		String id = "";
        Integer serviceSID = new Integer(0);
		
		try
		{
			if(service instanceof SubscriberAddress) 
			{
                SubscriberAddress address = (SubscriberAddress)service;
				serviceType = "Address";
				id = address.getFirstName() + " " + address.getLastName();
				sor = subscriber.execute((SubscriberAddress)service);
                // The SID is read from the object's key after execute, so it is the key the
                // executed service carries.
                serviceSID = ((SubscriberAddressBOKey) address.getBOKey()).getSID();
			}
			else if (service instanceof SelfCareService)
			{
                SelfCareService scs = (SelfCareService)service;
				serviceType = "Self Care";
				id = scs.getUsername();
				sor = subscriber.execute((SelfCareService)service);
                serviceSID = ((SelfCareServiceBOKey) scs.getBOKey()).getServiceSID();
			}
			else if(service instanceof BACSubscriberService)
			{
                BACSubscriberService hsd = (BACSubscriberService)service;
				serviceType = "HSD";
				id = hsd.getOwnerIdentifier();
				sor = subscriber.execute((BACSubscriberService)service);
                serviceSID = ((BACSubscriberServiceBOKey) hsd.getBOKey()).bacSubscriberServiceSID;
			}
		}
		catch(Exception e)
		{
			Log.error(e, "Error executing " + serviceType + " Service order for " + id);
			throw WSUtilities.getStrataWSException("WS_SUB_ADD_SERVICE_FAILED");
		}

		// A processing error in the result becomes WS_SUB_PROCESSING_FAILED, separate from an
		// exception thrown while running.
		if(sor.hasProcessingErrors())
		{
			throw WSUtilities.getStrataWSException("WS_SUB_PROCESSING_FAILED");
		}
		return serviceSID.intValue();
	}
	
	/* (non-Javadoc)
	 * @see strata.subscriber.service.SubscriberAdminService#getTemplateData(java.lang.String)
	 */
	public TemplateSelector[] getTemplateData(String localeStr) throws StrataWSException
	{
		// Uses the session's customer, which the two-argument form looks up when given null.
		return getTemplateData(null, localeStr);
	}

	/**
	 * Holds one station template row: name, description, station SID and switch type.
	 */
	private class StationTemplateDTO {
		private String templateName;
		private String templateDescription;
		private int templateSID;
		private String templateSwitchType;

		public String getTemplateName() {
			return templateName;
		}

		public String getTemplateDescription() {
			return templateDescription;
		}

		public int getTemplateSID() {
			return templateSID;
		}

		public String getTemplateSwitchType() {
			return templateSwitchType;
		}


		public void setTemplateName(String name) {
			templateName = name;

		}

		public void setTemplateDescription(String desc) {
			templateDescription = desc;

		}

		public void setTemplateSID(int sid) {
			templateSID = sid;

		}

		public void setTemplateSwitchType(String type) {
			templateSwitchType = type;
		}

	}

	/**
	 * Holds one voice feature package row in one locale: SID, name, description and locale code.
	 */
	private class VoiceFeaturePkgDTO {
		private int sid;
		private String name;
		private String desc;
		private String locale;

		public int getSid() {
			return sid;
		}

		public String getName() {
			return name;
		}

		public String getDesc() {
			return desc;
		}

		public String getLocale() {
			return locale;
		}

		public void setSid(int sid) {
			this.sid = sid;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public void setLocale(String locale) {
			this.locale = locale;
		}

	}

	/**
	 * Get the template data based on the locale
	 */
	@Override
	public TemplateSelector[] getTemplateData(Integer pkCustomer, String localeStr) throws StrataWSException {
		// Builds one TemplateSelector per voice feature package available to the customer. It
		// carries the package's managed group features and the station templates usable with it,
		// in the requested language where a translation exists.
		ArrayList<TemplateSelector> list = new ArrayList<TemplateSelector>();
		List<VoiceFeaturePkgDTO> vfpDTOList=new ArrayList<VoiceFeaturePkgDTO>();

		// Only French, Italian and German locales are cut down to the language code. Examples:
		// "fr_CA" becomes "fr"; "en_US" and "es_ES" stay as they are.
		if (localeStr != null && localeStr.startsWith("fr_")) {
			localeStr = "fr";
		} else if (localeStr != null && localeStr.startsWith("it_")) {
			localeStr = "it";
		} else if (localeStr != null && localeStr.startsWith("de_")) {
			localeStr = "de";
		}

		// With no customer given, the session's customer is used. If neither exists, null is
		// returned, not an empty array.
		if (pkCustomer == null) {
			pkCustomer = getSessionContext().getPkCustomer();
		}

		if (pkCustomer == null) {
			Log.error("Can only get TemplateData based upon a PkCustomer and we did not receive one.");
			return null;
		}

		try {
			// An empty or null locale is replaced by the session locale, in its full form such as
			// "en_US".
			if(StringUtil.isEmpty(localeStr)){
				localeStr = Session.getCurrentSession().getLocale().toString();
			}

			// Packages come back in the en_US order, with translated text wherever the requested
			// locale has a row.
			vfpDTOList=getFinalVoiceFeaturePkgDTOList(pkCustomer,localeStr);

			for(VoiceFeaturePkgDTO vfpDTO:vfpDTOList){
				if(list == null){
					list = new ArrayList<TemplateSelector>();
				}

				String locale=vfpDTO.getLocale();
				int sid=vfpDTO.getSid();
				String name=vfpDTO.getName();
				String desc=vfpDTO.getDesc();

				TemplateSelector ts = new TemplateSelector();

				ts.setVfpName(name);
				ts.setVfpDescription(desc);
				ts.setVfpSID(new Integer(sid));

				PreparedStatement stmt3 = null;
				ResultSet rset3 = null;
				Connection conn3 = null;
				try {
					// Reads the package's feature codes and keeps only managed group codes. MDN
					// also sets the selector's containsMDN flag.
					String qry3 = "SELECT feature_code " +
							"FROM in_ft_pkg_mbr " +
							" WHERE ft_pkg_sid = ? ";

					conn3 = ConnectionPoolManager.getConnection();
					stmt3 = conn3.prepareStatement(qry3);
					stmt3.setInt(1, sid);

					rset3 = DBUtil.executeQuery(stmt3, qry3, "Query for group features in VFP.");
					while (rset3.next()) {
						String code = rset3.getString(1);
						if (isManagedGroup(code)) {
							ts.addGroupCode(code);
							if (code.equalsIgnoreCase("MDN")) {
								ts.setContainsMDN(true);
							}
						}
					}
				} finally {
					DBUtil.close(conn3, rset3, stmt3);
				}

				// Templates are looked up in the package row's own locale. That is en_US for
				// packages that had no translation.
				List<StationTemplateDTO>  stationTemplateDTOList=getStationTemplateDTOList(locale, pkCustomer, ts.getVfpSID());

				// fall back to the en_US templates when none exist for this locale
				if(stationTemplateDTOList.size()==0 && !(locale).equalsIgnoreCase("en_US")){
					stationTemplateDTOList=getStationTemplateDTOList("en_US", pkCustomer, ts.getVfpSID());
				}

				for(StationTemplateDTO template:stationTemplateDTOList){
					ts.addTemplate(template.getTemplateName());
					ts.addTemplateDescription(template.getTemplateDescription());
					ts.addTemplateSID(template.getTemplateSID());
					ts.addTemplateSwitchType(template.getTemplateSwitchType());
				}
				list.add(ts);
			}
		} catch (Exception e) {
			// Any database or lookup error fails the whole call with WS_ERROR_TEMPLATE_DATA.
			Log.error(e, "Error reading Template/VFP data");
			throw new StrataWSException(new SystemMessage("WS_ERROR_TEMPLATE_DATA").getMessage());
		}

		TemplateSelector[] array = list.stream().toArray(TemplateSelector[]::new);
		return array;

	}

	private List<VoiceFeaturePkgDTO> getFinalVoiceFeaturePkgDTOList(Integer pkCustomer,
			String localeStr) throws Exception{

		// Uses the en_US package list as the master. Rows from another locale replace en_US rows
		// that have the same SID.
		List<VoiceFeaturePkgDTO> enUSLocaleVFPDTOList = new ArrayList<VoiceFeaturePkgDTO>();

		// Get list of VFPs specified for en_US locale
		enUSLocaleVFPDTOList = getVoiceFeaturePkgDTOList(pkCustomer,"en_US");


		//if locale is other than EN_US try to get translation
		if (!localeStr.equalsIgnoreCase("en_US")) {

			// Example: en_US [A sid 5, B sid 7] and "fr" [B' sid 7] give [A, B']. A package
			// present only in "fr" is not included, and the order follows the en_US list.
			List<VoiceFeaturePkgDTO> otherLocaleVFPDTOList = getVoiceFeaturePkgDTOList(pkCustomer,localeStr);


			//if not all VFPs have translation translate the ones that we can - otherwise return list of en_US VFPs.
			if(otherLocaleVFPDTOList.size()>0){
				//translate appropriate items
				enUSLocaleVFPDTOList = enUSLocaleVFPDTOList.stream()
						.map(enUSLocaleVFPDTO -> otherLocaleVFPDTOList.stream().filter(o -> o.getSid()== enUSLocaleVFPDTO.getSid()).findFirst().orElse(enUSLocaleVFPDTO))
						.collect(Collectors.toList());
			}
		}

		return enUSLocaleVFPDTOList;
	}

	private List<VoiceFeaturePkgDTO> getVoiceFeaturePkgDTOList(int pkCustomer, String locale) throws Exception{
		PreparedStatement stmt = null;
		ResultSet rset = null;
		Connection conn = null;
		List<VoiceFeaturePkgDTO> voiceFeaturePkgDTOList=new ArrayList<VoiceFeaturePkgDTO>();


		// Lists packages linked to the customer that still have room: the limit is null or the
		// count is below it. Only rows in the given locale with a name are kept, sorted by name.
		String qry = "SELECT INFTP.ft_pkg_sid, INFTPD.name, INFTPD.description, INFTPD.PK_LOCALE_CODE " +
				"FROM in_ft_pkg INFTP,in_ft_pkg_d INFTPD, cust_feat_pkg CFP " +
				" WHERE INFTP.ft_pkg_sid = CFP.ft_pkg_sid " +
				" AND INFTPD.ft_pkg_sid = CFP.ft_pkg_sid " +
				" AND (CFP.package_limit IS NULL OR CFP.package_count < CFP.package_limit) " +
				" AND CFP.pk_customer = ? AND INFTPD.PK_LOCALE_CODE = ? AND INFTPD.NAME IS NOT NULL order by name";

		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement(qry);
			stmt.setInt(1, pkCustomer);
			stmt.setString(2, locale );
			rset = DBUtil.executeQuery(stmt, qry,
					"Query for station templates.");

			while (rset.next()) {
				VoiceFeaturePkgDTO voiceFeaturePkgDTO=new VoiceFeaturePkgDTO();
				voiceFeaturePkgDTO.setSid(rset.getInt(1));
				voiceFeaturePkgDTO.setName(rset.getString(2));
				voiceFeaturePkgDTO.setDesc(rset.getString(3));
				voiceFeaturePkgDTO.setLocale(rset.getString(4));
				voiceFeaturePkgDTOList.add(voiceFeaturePkgDTO);
			}

		} finally {
			DBUtil.close(conn, rset, stmt);
		}
		return voiceFeaturePkgDTOList;

	}
	/**
	 * Get the list of station templates from the database.
	 */
	private List<StationTemplateDTO> getStationTemplateDTOList(String locale,
			int pkCustomer, int vfpSID) throws SQLException, PersisterException{

		List<StationTemplateDTO> stationTemplateDTOList=new ArrayList<StationTemplateDTO>();
		PreparedStatement stmt2 = null;
		ResultSet rset2 = null;
		Connection conn2 = null;

		try {
			// A three-part UNION: the customer's own active templates; templates of template
			// customers under the same service provider; and templates of template customers under
			// service provider 1. All must be active, named, for this package and in the given
			// locale. UNION drops rows that appear in more than one part.
			String qry2 = "SELECT tp.name, tp.description, st.station_sid, st.switchtype " +
					" FROM in_station st, in_template_d tp " +
					"WHERE st.is_template = 'Y' " +
					" AND st.ft_pkg_sid = ? " +
					" AND st.status_code = 1 " +
					" AND st.pk_customer = ? " + 
					" AND st.station_sid = tp.station_sid" +
					" AND tp.name IS NOT NULL AND tp.pk_locale_code = " + DBUtil.q(locale) +
					" UNION " +
					"SELECT tp.name, tp.description, ins.station_sid, ins.switchtype " +
					" FROM in_station ins, ad_cust adc, in_template_d tp " + 
					" WHERE ins.ft_pkg_sid = ? " +
					" AND ins.is_template = 'Y'  " + 
					" AND ins.status_code = 1 " +
					" AND adc.pk_customer = ins.pk_customer " +
					" AND adc.is_template = 'Y' " +
					" AND ins.station_sid = tp.station_sid" + 
					" AND tp.name IS NOT NULL AND tp.pk_locale_code = " + DBUtil.q(locale) +
					" AND adc.service_provider_id = " +
					" (SELECT service_provider_id " +
					" FROM ad_cust " +
					" WHERE pk_customer = ? ) " +
					" UNION " +
					" SELECT tp.name, tp.description, ins.station_sid, ins.switchtype " +
					" FROM in_station ins, ad_cust adc, in_template_d tp " +
					"  WHERE ins.ft_pkg_sid = ? " +
					" AND ins.is_template = 'Y' " +
					" AND ins.status_code = 1 " +
					" AND ins.station_sid = tp.station_sid" +	
					" AND tp.name IS NOT NULL AND tp.pk_locale_code = " + DBUtil.q(locale) +
					" AND adc.pk_customer = ins.pk_customer " +
					" AND adc.is_template = 'Y' " +
					" AND adc.service_provider_id = 1 ";

			conn2 = ConnectionPoolManager.getConnection();
			stmt2 = conn2.prepareStatement(qry2);
			// Placeholders in order: package, customer (first part), package, customer (the
			// subquery in the second part), package (third part). The locale is written into the
			// text through DBUtil.q.
			stmt2.setInt(1, vfpSID );
			stmt2.setInt(2, pkCustomer);
			stmt2.setInt(3, vfpSID);
			stmt2.setInt(4, pkCustomer);
			stmt2.setInt(5, vfpSID);

			rset2 = DBUtil.executeQuery(stmt2, qry2,
					"Query for station templates.");

			while (rset2.next()) {
				StationTemplateDTO dataDTO=new StationTemplateDTO();
				dataDTO.setTemplateName(rset2.getString(1));
				dataDTO.setTemplateDescription(rset2.getString(2));
				dataDTO.setTemplateSID(rset2.getInt(3));
				dataDTO.setTemplateSwitchType(rset2.getString(4));
				stationTemplateDTOList.add(dataDTO);
			}
		} finally {
			DBUtil.close(conn2, rset2, stmt2);
		}
		return stationTemplateDTOList;
	}

	private boolean isManagedGroup(String group) {
		// Case-insensitive membership in a fixed list of eleven feature codes. Only these codes
		// are copied onto a TemplateSelector as group codes.
		if ( group.equalsIgnoreCase("MDN")
				||
				group.equalsIgnoreCase("DNH")
				||
				group.equalsIgnoreCase("MLH")
				||
				group.equalsIgnoreCase("DLH")
				||
				group.equalsIgnoreCase("CPU")
				||
				group.equalsIgnoreCase("CALLPICKUP")
				||
				group.equalsIgnoreCase("HUNTING")
				||
				group.equalsIgnoreCase("SLA")
				||
				group.equalsIgnoreCase("CUG")
				||
				group.equalsIgnoreCase("UCD")
				||
				group.equalsIgnoreCase("TEENSERVICE"))
			return true;
		return false;
	}

	/**
	 * Disconnects one of the subscriber's voice services with a station order, waits for it to
	 * finish and stores the subscriber. If the station no longer exists, the dangling service is
	 * dropped and a not-found error is raised.
	 */
	@Override
	public void deleteVoiceService(int subscriberSID, Integer voiceServiceSID) throws StrataWSException {
		SubscriberService voiceService = null;
		Collection voiceServices = null;
		Order order = null;
		// Station action 2 is the delete action used in the request below.
		int action = 2;
		long devVoiceServiceStart = System.currentTimeMillis();

		Log.profile("PROF-00098  Delete Voice Service started, SubscriberSID= " +
				subscriberSID + ", StationSID=" + voiceServiceSID);

		Subscriber subscriber = C3CAdminSecurityValidator.checkAccessToSubscriber(subscriberSID);

		// The requested SID must equal the definition link of one of this subscriber's VOICE
		// services.
		voiceServices = subscriber.getServices("VOICE", VoiceServiceDef.servicePackageID);
		Iterator i = voiceServices.iterator();
		while (i.hasNext()) {
			SubscriberService svc = (SubscriberService) i.next();
			if (svc.getDefinitionLink().equals(voiceServiceSID.toString())) {
				voiceService = svc;
				break;
			}
		}
		if (voiceService == null) {
			Log.error("deleteVoiceService: Subscriber voice service with SID = " + voiceServiceSID + " was not found.");
			throw WSUtilities.getStrataWSException("WS_VOICE_SERVICE_NOT_FOUND", voiceServiceSID.toString());
		}
		String statusCode = null;
		String sidVersion = null;
		try {
			int rowNumber = 0;
			// queryStationBySID returns rows numbered from 1. Column 0 is the status letter and
			// column 1 is the station version.
			RowDataStore store = StationAdminManager.getService().queryStationBySID(voiceServiceSID, null);
			java.lang.Object row = store.getRow(rowNumber + 1);
			// A missing station means the service link points nowhere. The service is removed from
			// the subscriber and stored before the not-found error is raised.
			if (row == null) { // Phone not found.
				Log.error("deleteVoiceService: Voice Service with SID " + voiceServiceSID + " was not found. ");
				//Delete associated Voice Service.
				subscriber.getServices().remove(voiceService);
				subscriber.store();
				throw WSUtilities.getStrataWSException("WS_VOICE_SERVICE_NOT_FOUND", voiceServiceSID.toString());
			}
			strata.common.service.vtable.rowdata.RowDataHandler handler = new strata.common.service.vtable.rowdata.SQLRowDataHandler();
			statusCode = (String) handler.getValueAt(row, 0);
			sidVersion = (String) handler.getValueAt(row, 1);
		} catch (StrataWSException e) {
			// The not-found error from the block above is passed on as it is, and not turned into
			// a disconnect error.
			throw e;
		} catch (Exception e) {
			Log.error(e, "deleteVoiceService: Exception disconnecting voice service");
			throw WSUtilities.getStrataWSException("WS_STATION_DISCONNECT_ERROR");
		}

		//Don't disconnect the station if the station ID is in 'P'lanned status'.
		if (statusCode.equals("P")) {
			// A station with status letter P, Planned, cannot be disconnected.
			Log.error("deleteVoiceService: Station ID " + voiceServiceSID + " is in a Planned state and can't be disconnected.");
			throw WSUtilities.getStrataWSException("WS_STATION_PLANNED_STATE_ERROR", voiceServiceSID.toString());
		}

		//Create Order to Delete Station.
		OrderComponentRequest request = new OrderComponentRequest(TimeManager.getServerTime());
		// The key is "SID-version". Example: station 4711 at version 2 gives "4711-2".
		boolean added = request.add(new StationActionRequest(action, new StationBOKey(voiceServiceSID + "-" + sidVersion)));
		if (!added) {
			Log.error("deleteVoiceService: Error adding request to order.");
			throw WSUtilities.getStrataWSException("WS_ORDER_CREATION_ERROR");
		}

		try {
			// The order may not run when only partly valid, finalizes itself, and is validated
			// before the readiness check below.
			order = StationAdminManager.instance().createOrder(request);
			order.setRunPartiallyValid(false);
			order.automaticallyFinalize = true;
			order.validate();
		} catch (OrderException e) {
			throw WSUtilities.getStrataWSException(e.getSystemMessage());
		} catch (Exception e) {
			Log.error(e, "deleteVoiceService: Exception creating Delete Station order");
			throw WSUtilities.getStrataWSException("WS_ORDER_CREATION_ERROR");
		}

		if (!order.isReady()) {
			String[] violations = order.getActionAndRelayedMessages();
			Log.error("deleteVoiceService:  Order has rule violations.");
			throw WSUtilities.getStrataWSException("WS_ORDER_VALIDATION_ERROR", strata.util.StringUtil.list(violations));
		}

		SimpleChainedWaitListener jobListener = new SimpleChainedWaitListener();
		try {
			// Blocks until the job ends, then checks success the same way as the other order
			// methods.
			subscriber.executeAsynchronously(order, 0, jobListener);
			jobListener.waitForCompletion();
		} catch (Exception e) {
			Log.error(e, "deleteVoiceService: Exception executing station order " + order.getSID());
			String[] violations = order.getActionAndRelayedMessages();
			throw WSUtilities.getStrataWSException("WS_ORDER_EXECUTION_ERROR", String.valueOf(order.getSID()), strata.util.StringUtil.list(violations));
		}
		// The rollback runs first. A split order is reported as a partial delete failure, and any
		// other failure as a full one.
		if (!jobListener.actionSucceeded()) {
			OrderResult closure = (OrderResult) jobListener.getClosure();

			boolean isSplitOrder = closure.isSplitOrder();

			String[] violations = WSUtilities.getFailureMessages(closure, order);

			//handle service orders created as part of this station order failure 
			handleServiceOrderFailure(closure);

			if (isSplitOrder) {
				Log.profile("PROF-00110 Partial Failure: Delete Voice Service for voice service SID=" +
						voiceServiceSID +  " SubscriberSID=" +  subscriberSID + " completed in " + 
						(System.currentTimeMillis() - devVoiceServiceStart) + " ms");
				throw WSUtilities.getStrataWSException("WS_PARTIAL_FAIL_DELETE",
						new String[] { String.valueOf(order.getSID()), 
								String.valueOf(closure.getSID()), 
								StringUtil.list(violations) });
			}
			
			
			Log.profile("PROF-00109  Delete Voice Service Order executed unsuccessfully for voice service SID = "
					+ voiceServiceSID + " subscriber SID = " + subscriberSID + " in " + (System.currentTimeMillis() - devVoiceServiceStart) + " ms");
			
			
			throw WSUtilities.getStrataWSException("WS_ORDER_FAILED_ERROR", String
					.valueOf(order.getSID()), StringUtil.list(violations));
		}
		try {
			// Writes the subscriber's changes after a successful disconnect. A store failure is
			// only logged, so the call still succeeds.
			subscriber.store();
		} catch (BOException e) {
			Log.error(e, "Error saving Subscriber after removing VoiceService.");
		}
		Log.profile("PROF-00099  Delete Voice Service completed in "
				+ (System.currentTimeMillis() - devVoiceServiceStart) + " ms,  SubscriberSID=" + subscriberSID + ", StationSID=" + voiceServiceSID);

	}

	/**
	 * Removes a subscriber's self-care service. A missing service is an error. A service that
	 * points to no object is removed directly, and a linked one is marked deleted and run as a
	 * service order.
	 */
	private void deleteSelfCareService(Subscriber sub) throws StrataWSException {
		ServiceOrderResult sor = null;
		SubscriberService service = null;
		SelfCareService scs = null;
		Object obj = null;
		service = sub.getService("SELFCARE", SelfCareService.servicePackageID);
		if (service == null) {
			Log.error("Self Care Service for subscriber " + sub.getName() + " was not found.");
			throw WSUtilities.getStrataWSException("WS_SUB_SELFCARE_NOT_EXISTS", sub.getName());
		}
		obj = service.getServiceableObject();
		// An unlinked service has no object to run, so its record is removed straight away and the
		// method returns.
		if (obj == null) {
			try {
				sub.removeService(service);
				BO.delete(service.getBOKey());
				return;
			} catch (Exception e) {
				Log.error(e, "Exception deleting self care service");
				throw WSUtilities.getStrataWSException("WS_SELF_CARE_DELETE_ERROR");
			}
		}
		scs = (SelfCareService) obj;
		// The modified flag is captured before setting subscriber SID and customer and put back
		// afterwards, so those two assignments leave it as it was.
		boolean isModified = scs.isModified();
		scs.setSubscriberSid(sub.getSID());
		scs.setPkCustomer(sub.pkCustomer);
		scs.setIsModified(isModified);
		scs.delete();

		try {
			sor = sub.execute(scs);
		} catch (Exception e) {
			Log.error(e, "Exception deleting self care service");
			throw WSUtilities.getStrataWSException("WS_SELFCARE_DELETE_ERROR");
		}

		if (sor.hasProcessingErrors()) {
			Log.error("Error deleting Self Care service for subscriber " + sub.getName());
			throw WSUtilities.getStrataWSException("WS_SELF_CARE_DELETE_ERROR", sub.getName());
		}
	}

	/**
	 * Removes the subscriber's address services. It stops quietly when none is left, and removes
	 * an unlinked one directly.
	 */
	private void deleteAddressService(Subscriber sub) throws StrataWSException {
		ServiceOrderResult sor = null;
		SubscriberService service = null;
		SubscriberAddress address = null;
		Object obj = null;
		// The count covers ADDRESS services of any package and sets the most passes the loop
		// makes. Each pass looks up the address-package service again.
		int size = sub.getServices("ADDRESS").size();

		for (int i = 0; i < size; i++) {
			service = sub.getService("ADDRESS", AddressServiceDef.servicePackageID);

			if (service == null) {
				return;
			}

			obj = service.getServiceableObject();

			if (obj == null) {
				removedUnlinkedAddressService(sub, service);
				return;
			}

			address = (SubscriberAddress) obj;
			// Marks the address deleted. Running it as a service order is what carries out the
			// deletion.
			address.delete();

			try {
				sor = sub.execute(address);
			} catch (Exception e) {
				Log.error(e, "Exception deleting address service");
				throw WSUtilities.getStrataWSException("WS_ADDRESS_SVC_DELETE_ERROR");
			}

			if (sor.hasProcessingErrors()) {
				Log.error("Error deleting Address service for subscriber " + sub.getName());
				throw WSUtilities.getStrataWSException("WS_ADDRESS_SVC_DELETE_ERROR", sub.getName());
			}
		}
	}

	/**
	 * Rolls back a failed service order when order resubmission is enabled.
	 * A plain order is discarded; a split order is discarded and its original
	 * order is finalized, removing the voice service for action type 0.
	 * 
	 * @param orderResult - The orderResult for the failed order
	 */
	@Override
	public void handleServiceOrderFailure(OrderResult orderResult) throws StrataWSException {
		// Without the wsOrderResubmitEnabled setting, which defaults to false, failed orders are
		// left as they are. Null results and switch-sync orders are also skipped.
		boolean wsOrderResubmit = Config.getBoolean("wsOrderResubmitEnabled", false);
		if (!wsOrderResubmit) {
			return;
		}
		if (orderResult == null) {
			Log.error("Handle Service Order Failure, orderResult is NULL.");
			return;
		}

		if (orderResult.isSwitchSyncOrder()) {
			Log.warning("Handle Service Order Failure, orderResult is a switch sync order.");
			return;
		}

		long hsofStart = System.currentTimeMillis();
		Log.profile("PROF-00105 Handle Service Order Failure started, orderSID = " + orderResult.getSID() + ", splitOrder=" + orderResult.isSplitOrder() + ".");

		StationAdminManager stationManager = StationAdminManager.instance();
		BOCollection stationActions = null;
		StationAction stationAction = null;
		int originalOrderSID = 0;
		boolean isSplitOrder = orderResult.isSplitOrder();

		try {
			// For a plain order, only the first station action's type is looked at.
			if (!isSplitOrder) {
				int orderSID = orderResult.getSID();
				Order order = stationManager.openOrder(orderSID);
				stationActions = order.getStationActions();
				if ((stationActions != null) && (stationActions.size() > 0)) {
					stationAction = (StationAction) stationActions.get(0);
					int actionType = stationAction.actionTypeCode;
					// other action types are not rolled back
					if ((actionType != 0) && (actionType != 1) && (actionType != 2)) {
						return;
					}
				}
				// The order is discarded when its first action is type 0, 1 or 2, and also when it
				// has no station actions.
				stationManager.discardOrder(new int[] { orderSID });
			}
			else {
				// A split order stores its parent's SID in the originalOrderSID property. The
				// split part is discarded and the original order is finalized and stored.
				int splitOrderSID = orderResult.getSID();
				Order splitOrder = stationManager.openOrder(splitOrderSID);
				originalOrderSID = Integer.parseInt( splitOrder.getProperty("originalOrderSID"));
				Order originalOrder = stationManager.openOrder(originalOrderSID);
				stationActions = originalOrder.getStationActions();
				if ((stationActions != null) && (stationActions.size() > 0)) {
					stationAction = (StationAction) stationActions.get(0);
					int actionType = stationAction.actionTypeCode;
					stationManager.discardOrder(new int[] { splitOrderSID });
					originalOrder.finalizeIt();
					originalOrder.store();

					// When the original was type 0, the station it created is removed again
					// through deleteVoiceService for the subscriber that now owns it.
					if (actionType == 0) {
						Subscriber subscriber = findSubscriberForService(VoiceServiceDef.servicePackageID, "VOICE", String.valueOf(stationAction.getStationSID()));
						deleteVoiceService(subscriber.getSID(), new Integer(stationAction.getStationSID()));
					}
				}
			}
		} catch (StrataWSException swse) {
			// A failure to disconnect the station during rollback and any other rollback error are
			// both raised as WS_ROLLBACK_FAIL with a message.
			Log.error(swse, "Error disconnecting stationSID " + stationAction.getStationSID() + " while rolling back order " + originalOrderSID + ".");
			throw WSUtilities.getStrataWSException("WS_ROLLBACK_FAIL", new String[] { swse.getFaultString() });
	    }	catch (Exception e) {
			String msg = "Error rolling back orderSID " + orderResult.getSID() + " splitOrder=" + orderResult.isSplitOrder() + ".";
			Log.error(e, msg);
			throw WSUtilities.getStrataWSException("WS_ROLLBACK_FAIL", new String[] { msg });
	    }

		Log.profile("PROF-00106 Handle Service Order Failure completed in " + (System.currentTimeMillis() - hsofStart)  +  " ms,  orderSID = " + orderResult.getSID() + ", splitOrder=" + orderResult.isSplitOrder() + ".");
	}

	/**
	 * Removes the subscriber's HSD service. A service that points to no object is deleted along
	 * with its BACSubscriberService record, and a linked one is marked deleted and run.
	 */
	private void deleteHSDService(Subscriber sub) throws StrataWSException {
		ServiceOrderResult sor = null;
		SubscriberService service = null;
		BACSubscriberService bacService = null;
		Object obj = null;

		service = sub.getService("HSD", BACHSDServiceDef.servicePackageID);

		if (service == null) {
			Log.error("HIgh Speed Data (HSD) Service for subscriber " + sub.getName() + " was not found.");
			throw WSUtilities.getStrataWSException("WS_HSD_SVC_NOT_EXISTS", sub.getName());
		}

		obj = service.getServiceableObject();

		// if not linked, delete it.
		if (obj == null) {
			try {
				sub.removeService(service);
				BO.delete(service.getBOKey());
				// The definition link holds the BACSubscriberService SID, so it is turned into a
				// number to build that record's key.
				BO.delete(new BACSubscriberServiceBOKey(Integer.parseInt(service.defLink)));
			} catch (Exception e) {
				Log.error(e, "Exception deleting high speed data (HSD) service.");
				throw WSUtilities.getStrataWSException("WS_HSD_SVC_DELETE_ERROR");
			}
			return;
		}

		// otherwise it is linked to a BAC service; mark it deleted and execute it
		bacService = (BACSubscriberService) obj;
		// Marks the linked BACSubscriberService deleted. Running it through the subscriber carries
		// out the removal.
		bacService.setIsDeleted(true);

		try {
			sor = sub.execute(bacService);
		} catch (Exception e) {
			Log.error(e, "Exception deleting high speed data (HSD) service");
			throw WSUtilities.getStrataWSException("WS_HSD_SVC_DELETE_ERROR");

		}

		if (sor.hasProcessingErrors()) {
			Log.error("Error deleting high speed data (HSD) service for subscriber " + sub.getName());
			throw WSUtilities.getStrataWSException("WS_HSD_SVC_DELETE_ERROR", sub.getName());
		}
	}

	@Override
	public void modifySubscriberHSDService(int subscriberSID, HSDServiceInfo hsdi) throws StrataWSException {
		if (hsdi == null) {
			throw WSUtilities.getStrataWSException("WS_HSD_SERVICE_INFO_UNDEFINED");
		}

		// Looks the subscriber up through WSUtilities. A missing subscriber gives
		// WS_SUBSCRIBER_NOT_FOUND.
		Subscriber subscriber = WSUtilities.getSubscriberBySID(new Integer(subscriberSID));
		if (subscriber == null) {
			Log.error("Error modifying HSD service on subscriber " + subscriberSID);
			throw WSUtilities.getStrataWSException("WS_SUBSCRIBER_NOT_FOUND", subscriberSID + "");
		}

		BACSubscriberService bacService = null;
		ServiceOrderResult sor = null;
		SubscriberService service = null;
		Object obj = null;

		service = subscriber.getService("HSD", BACHSDServiceDef.servicePackageID);

		if (service == null) {
			Log.error("HSD service for subscriber " + subscriber.getName() + " was not found.");
			throw WSUtilities.getStrataWSException("WS_HSD_SVC_NOT_EXISTS", subscriber.getName());
		}

		obj = service.getServiceableObject();

		if (obj == null) {
			// A dangling HSD service is removed with the general unlinked-service routine before
			// the not-found error is raised.
			removedUnlinkedAddressService(subscriber, service);
			Log.error("HSD Service for subscriber " + subscriber.getName() + " was not linked to anything.");
			throw WSUtilities.getStrataWSException("WS_HSD_SVC_NOT_EXISTS", subscriber.getName());
		}

		bacService = (BACSubscriberService) obj;

		// The MAC in the request must match the current service, ignoring case, or the change is
		// refused with WS_HSD_NO_OWN.
		if (!(bacService.getMacAddress().equalsIgnoreCase(hsdi.getMacAddress()))) {
			throw WSUtilities.getStrataWSException("WS_HSD_NO_OWN", subscriber.getName() );
		}

		bacService.setPkCustomer(subscriber.getPkCustomer());
		// The customer is always taken from the subscriber. Class of service changes only when a
		// non-empty value is given.
		if (hsdi.getClassOfService() != null && !hsdi.getClassOfService().equals("")) {
			bacService.setClassOfService(hsdi.getClassOfService());
		}

		try {
			sor = subscriber.execute(bacService);
		} catch (Exception e) {
			Log.error(e, "Exception modifying HSD service");
			throw WSUtilities.getStrataWSException("WS_HSD_SVC_MODIFY_ERROR", subscriber.getName());
		}

		if (sor.hasProcessingErrors()) {
			Log.error("Error modifying High Speed Data (HSD) service for subscriber " + subscriber.getName());
			throw WSUtilities.getStrataWSException("WS_HSD_SVC_MODIFY_ERROR", subscriber.getName());
		}
	}

	@Override
	public int addSubscriberHSDService(int subscriberSID, HSDServiceInfo hsdi) throws StrataWSException {
		if (hsdi == null) {
			throw WSUtilities.getStrataWSException("WS_HSD_SERVICE_INFO_UNDEFINED");
		}

		Subscriber subscriber = WSUtilities.getSubscriberBySID(new Integer(subscriberSID));
		if (subscriber == null) {
			Log.error("Error adding high speed data (HSD) service to subscriber " + subscriberSID);
			throw WSUtilities.getStrataWSException("WS_SUBSCRIBER_NOT_FOUND", subscriberSID + "");
		}

		// The switch ID must resolve to a switch. Its key is stored on the new HSD service.
		SwitchSummary switchSummary = SwitchManager.getSwitchManager().getSwitchSummary(hsdi.getSwitchID());

		if (switchSummary == null) {
			Log.error("addSubscriberHSDService: switchID doesn't exist.");
			throw WSUtilities.getStrataWSException("WS_SWITCH_NOT_FOUND", hsdi.getSwitchID());
		}

		// Only owner identifier, switch and customer are set. The SID comes from executeService
		// after the service has run.
		BACSubscriberService hsdService = new BACSubscriberService();
		hsdService.setOwnerIdentifier(hsdi.getOwnerIdentifier());
		hsdService.setPkSwitch(switchSummary.getPkSwitch());
		hsdService.setPkCustomer(subscriber.getPkCustomer());

		int serviceSID = executeService(subscriber, hsdService);
		return serviceSID;
	}

	@Override
	public void deleteSubscriberHSDService(int subscriberSID) throws StrataWSException {
		Subscriber subscriber = WSUtilities.getSubscriberBySID(new Integer(subscriberSID));
		if (subscriber == null) {
			Log.error("Subscriber (" + subscriberSID + ") does not exist.");
			throw WSUtilities.getStrataWSException("WS_SUBSCRIBER_NOT_FOUND", String.valueOf(subscriberSID));
		}

		// The subscriber is looked up first, so an unknown SID gives WS_SUBSCRIBER_NOT_FOUND, not
		// an HSD error.
		deleteHSDService(subscriber);
	}

	@Override
	public HSDServiceInfo getSubscriberHSDService(int subscriberSID) throws StrataWSException {
		Subscriber subscriber = WSUtilities.getSubscriberBySID(new Integer(subscriberSID));
		if (subscriber == null) {
			Log.error("getSubscriberHSDService - Could not find subscriber for SID " + subscriberSID);
			throw WSUtilities.getStrataWSException("WS_SUBSCRIBER_NOT_FOUND", subscriberSID + "");
		}

		HSDServiceInfo hsdi = new HSDServiceInfo();
		// Returns null, with a warning, when the subscriber has no HSD service.
		SubscriberService hsdService = subscriber.getService("HSD", BACHSDServiceDef.servicePackageID);
		if (hsdService != null) {
			BACSubscriberService hsd = (BACSubscriberService) hsdService.getServiceableObject();
			hsdi.setClassOfService(hsd.getClassOfService());
			hsdi.setMacAddress(hsd.getMacAddress());
			hsdi.setPkSwitch(hsd.getPkSwitch());
			hsdi.setCustomerSID(hsd.getPkCustomer());
			hsdi.setOwnerIdentifier(hsd.getOwnerIdentifier());
			return hsdi;
		}

		else {
			Log.warning("Subscriber " + subscriber.getName() + " has no High Speed Data (HSD) service");
			return null;
		}

	}

	@Override
	public SelfCareServiceInfo getSubscriberSelfCareService(int subscriberSID) throws StrataWSException {
		Subscriber subscriber = C3CAdminSecurityValidator.checkAccessToSubscriber(subscriberSID);

		SelfCareServiceInfo scsi = new SelfCareServiceInfo();

		SubscriberService selfCareService = subscriber.getService("SELFCARE", SelfCareService.servicePackageID);

		if (selfCareService != null) {
			// Returns the clear-text password along with the other self-care fields. No self-care
			// service gives null, with a warning.
			SelfCareService scs = (SelfCareService) selfCareService.getServiceableObject();
			scsi.setSelfCareServiceSID(scs.getSID());
			scsi.setUserName(scs.getUsername());
			scsi.setUserPassword(scs.getClearPassword());
			scsi.setSsoUid(scs.getSsoUid());
			scsi.setSsoRole(scs.getSsoRole());
			return scsi;
		}

		else {
			Log.warning("Subscriber " + subscriber.getName() + " has no Self Care service");
			return null;
		}

	}

	@Override
	public AddressServiceInfo getSubscriberAddressService(int subscriberSID) throws StrataWSException {
		Subscriber subscriber = C3CAdminSecurityValidator.checkAccessToSubscriber(subscriberSID);

		AddressServiceInfo asi = new AddressServiceInfo();

		SubscriberService addressService = subscriber.getService("ADDRESS", AddressServiceDef.servicePackageID);

		if (addressService != null) {
			// Copies the address SID from its key and every contact field. No address service
			// gives null, with a warning.
			SubscriberAddress as = (SubscriberAddress) addressService.getServiceableObject();
			SubscriberAddressBOKey asKey = (SubscriberAddressBOKey) as.getBOKey();
			asi.setAddressServiceSID(asKey.getSID());
			asi.setBusinessPhone(as.getBusinessPhone());
			asi.setEmail(as.getEmailAddress());
			asi.setFax(as.getFax());
			asi.setFirstName(as.getFirstName());
			asi.setHomePhone(as.getHomePhone());
			asi.setLastName(as.getLastName());
			asi.setMobilePhone(as.getMobilePhone());
			asi.setPager(as.getPager());
			return asi;
		}

		else {
			Log.warning("Subscriber " + subscriber.getName() + " has no Address service");
			return null;
		}

	}

	@Override
	public SIPDeviceInfo[] getSubscriberSIPDeviceSummaries(int subscriberSID) throws StrataWSException {
		C3CAdminSecurityValidator.checkAccessToSubscriber(subscriberSID);
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		ArrayList<SIPDeviceInfo> array = new ArrayList<SIPDeviceInfo>();

		try {
			// Selects the subscriber's SIP devices with status below 2. The date condition leaves
			// out versions whose activation comes after the newest version already active before
			// the current time, as written by DBUtil.q(new Date()).
			String qry = "SELECT i.SIP_DEVICE_SID, i.NAME, i.MAC_ADDRESS, i.USER_PROFILE, v.VENDOR_NAME, "
					+ "d.DEVICE_CODE, d.FIRMWARE_VERSION " + " FROM SIP_DEVICE i, SIP_DEVICE_DEF d, SIP_DEVICE_TEMPLATE t, SIP_DEVICE_RELATION r, VENDOR v "
					+ " WHERE r.RELATION_TYPE = 'SUBSCRIBER' AND r.RELATION_VALUE = ? "
					+ " AND r.SIP_DEVICE_SID = i.SIP_DEVICE_SID "
					+ " AND i.STATUS_CODE < 2 "
					+ " AND i.TEMPLATE_SID = t.TEMPLATE_SID "
					+ " AND d.device_code = t.device_code "
					+ " AND d.firmware_version = t.firmware_version "
					+ " AND d.VENDOR_ID = v.vendor_id "
					+ " AND i.ACTIVE_DATE_TIME <= (select max(sd2.active_date_time) from SIP_DEVICE sd2 "
					+ " WHERE sd2.sip_device_sid = r.sip_device_sid "
					+ " AND sd2.status_code < 2 "
					+ " AND sd2.active_date_time < " + DBUtil.q(new Date()) +")";
	
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement(qry);
			stmt.setInt(1, subscriberSID);

			rset = DBUtil.executeQuery(stmt, qry, "SIP Device Summaries");
			int j;
			SIPDeviceInfo info;
			int i;
			// The update part of the for loop adds each filled info object after the body, so one
			// object is added per row. An error is logged and the rows read so far are returned.
			for (j = 0; rset.next(); array.add(info)) {
				info = new SIPDeviceInfo();
				i = 1;
				info.setSIPDeviceSID(rset.getInt(i++));
				info.setSipDeviceName(rset.getString(i++));
				info.setMacAddress(rset.getString(i++));
				info.setUserProfile(rset.getString(i++));
				info.setSipDeviceType(rset.getString(i++));
				info.setSipDeviceModel(rset.getString(i++));
				info.setSipFirmwareVersion(rset.getString(i++));
			}

		} catch (Exception exp) {
			Log.error(exp);
		}

		finally {
			DBUtil.close(conn, rset, stmt);
		}
		return array.toArray(new SIPDeviceInfo[0]);
	}

	private void validateSipSettingsQueryRequest(SearchRequestInfo sipSettingsQueryRequest) throws StrataWSException {

        // Validate the End Index.
        Integer endIndex = sipSettingsQueryRequest.getEndIndex();
        // A missing or zero end index is replaced by -1, which getAllSipDeviceInfoFromRelation
        // reads as "all devices". Field names are checked only when an end index was given.
        if((endIndex == null) || (endIndex.intValue() == 0)) { 
            sipSettingsQueryRequest.setEndIndex(-1);
        }
        else {
            // -1 given directly is allowed and also means all. Values below -1 are rejected.
            if(endIndex.intValue() < -1) { 
                throw WSUtilities.getStrataWSException("END_INDEX_NEGATIVE_NUMBER");
            }
        
            // Validate the search conditions.
            String [] validSearchFields = {"groupName"};
            boolean valid = WSUtilities.validateSearchConditions(validSearchFields, sipSettingsQueryRequest.getSearchConditions());                    
            if (!valid) {
                String message = (new SystemMessage("WS_INVALID_SEARCH_FIELD", new String[] {"groupName"})).getMessage();
                Log.error(message);
                throw WSUtilities.getStrataWSException("WS_INVALID_SEARCH_FIELD", "groupName");
            }
        }
	}
	
    private SIPDeviceInfo[] getAllSipDeviceInfoFromRelation(SearchRequestInfo sipSettingsQueryRequest, Collection sipDeviceRelations ) {
        SIPDeviceBuilder sipDeviceBuilder = new SIPDeviceBuilder();

        SIPDeviceInfo[] array = new SIPDeviceInfo[0];
        String filterGroupName = getGroupNameFromRequest(sipSettingsQueryRequest);

        try {
            if(sipDeviceRelations != null) {
                // The array has exactly the requested length. Example: end index 5 with 3
                // relations gives 3 entries and 2 null slots. With a null request or -1, the
                // length equals the number of relations.
                int length = (sipSettingsQueryRequest == null) ? -1 : sipSettingsQueryRequest.getEndIndex();
                if(length == -1) {
                    length = sipDeviceRelations.size();
                }
                
                // Initialize the SIP Device Identifier Info array.
                array = new SIPDeviceInfo[length];
                
                // Traverse the sip_device_relations filling the info array.
                int j = 0;
                for(Iterator iterator = sipDeviceRelations.iterator(); iterator.hasNext() && j < length;) {
                    SIPDeviceRelation relation = (SIPDeviceRelation) iterator.next();
                    
                    // The groupName condition, if any, limits which setting groups the builder
                    // copies into each info object.
                    SIPDeviceInfo info = sipDeviceBuilder.getSipDeviceInfoFromSipDeviceInstance(relation.getSIPDeviceInstance(), filterGroupName);
            
                    array[j++] = info;
                }
            }
        }
        catch(Exception e) {
            Log.error(e, "getSubscriberSipDevices failed");
        }
        
        return array;
    }
    @Override
    public SIPDeviceInfo[] getSubscriberSipDevices(int subscriberSID, SearchRequestInfo sipSettingsQueryRequest) throws StrataWSException
    {
        //Ensure that only those clients with access to the subscriber may invoke this method ...
        C3CAdminSecurityValidator.checkAccessToSubscriber(subscriberSID);

        SIPDeviceService service = null;

        // Starts as an empty collection, so a failed service lookup gives an empty array instead
        // of null.
        Collection sipDeviceRelations = new BOCollection();
        
        try
        {
            service = (SIPDeviceService) StrataClient.getService("SIPDevice");
        }
        catch (ServiceException e1)
        {
            Log.error(e1, "getService failed");
        }

        if(service != null)
            sipDeviceRelations = service.getCurrentSIPDeviceRelations(subscriberSID);
        
        // Validation runs before the array is built, because it can set the end index to -1.
        if (sipSettingsQueryRequest != null)
            validateSipSettingsQueryRequest(sipSettingsQueryRequest);

        return getAllSipDeviceInfoFromRelation(sipSettingsQueryRequest, sipDeviceRelations);
    }
    
    private String getGroupNameFromRequest(SearchRequestInfo sipSettingsQueryRequest) 
    {
        String groupName = null;

        if (sipSettingsQueryRequest != null)
        {
            if (sipSettingsQueryRequest.getSearchConditions() != null)
            {
                for (SearchConditionInfo condition : sipSettingsQueryRequest.getSearchConditions())
                {
                    // If several groupName conditions are given, the last one wins.
                    if (condition.getFieldName().equalsIgnoreCase("groupName"))
                    {
                        groupName = condition.getComparisonExpression();
                    }
                }
            }                       
        }

        return groupName;
    } 
    
    @Override
    public int addSubscriberSipDevice(int subscriberSID, SIPDeviceInfo sdi) throws StrataWSException
    {
        Subscriber subscriber = C3CAdminSecurityValidator.checkAccessToSubscriber(subscriberSID);
        Log.profile("PROF-00077 Attempting to create a SIP Device for subscriberSID="+subscriberSID);
        Log.profile("PROF-00078 Performing validation on SIP Device for subscriberSID="+subscriberSID);
        long addSIPDevice = System.currentTimeMillis();
        // The subscriber must have a name. A create request must not carry a device SID, and its
        // name, user profile and MAC or user ID must be valid.
        validateSubscriber(subscriber);
        validateSipDevice(sdi, 0);

        SIPDeviceService service = null;
        String sipDeviceTemplateSID = null;
        SIPDeviceDef def = null;
        SIPDeviceTemplateInfo tempInfo = null;
        
        try 
        {
            service = (SIPDeviceService) StrataClient.getService("SIPDevice");
            // The map holds template SIDs as keys and template names as values, for the
            // subscriber's customer. The requested template name must be one of the values.
            HashMap hm =  service.getSIPDeviceTemplatesMap(subscriber.getPkCustomer().toString());
            if(!hm.containsValue(sdi.getSipTemplateName()))
                throw WSUtilities.getStrataWSException("WS_SIPDEV_INVALID_TEMPLATENAME", sdi.getSipTemplateName());
            // Turns the template name back into its SID with a reverse lookup over the same map.
            sipDeviceTemplateSID = getSipDeviceTemplateSID(hm, sdi);
            
            def = service.getDeviceDef(sdi.getSipDeviceType(), sdi.getSipFirmwareVersion());
            
            if(def == null)
                throw WSUtilities.getStrataWSException("WS_SIPDEV_INVALID_DEVICEDEF");
            
            // User profiles are only supported on vendor 1 devices whose code starts with "vvx"
            if(def.getVendorId() != 1 || !def.getDeviceCode().toLowerCase().startsWith("vvx"))
            {
                // A user profile, given as yes or y, is refused for devices outside that vendor
                // and code family.
                if(sdi.getUserProfile().equalsIgnoreCase(SipDevicesUserProfilesOption.USER_PROFILE_YES.toString()) || sdi.getUserProfile().equalsIgnoreCase(SipDevicesUserProfilesOption.USER_PROFILE_Y.toString()))
                    throw WSUtilities.getStrataWSException("WS_SIPDEV_USERPRO_NOSUPPORT");
            }
            
            // The template's model and firmware version must equal the requested device type and
            // firmware, or the request is refused.
            tempInfo = getTemplateInfo(Integer.valueOf(sipDeviceTemplateSID));
            
            if(!sdi.getSipDeviceType().equals(tempInfo.getModel()))
                throw WSUtilities.getStrataWSException("WS_SIPDEV_INVALID_DEVICETYPE");
            if(!tempInfo.getVersion().equals(sdi.getSipFirmwareVersion()))
                throw WSUtilities.getStrataWSException("WS_SIPDEV_INVALID_FIRMWARE");
        }
        //if there is a problem querying the SID, we'll assume the device definition isn't valid ...
        catch (Exception e)
        {
            // Errors raised on purpose above are passed on unchanged. A missing record before the
            // device definition was found is reported as an invalid device definition, and
            // everything else as a general error.
            if (e instanceof StrataWSException)
                throw ((StrataWSException) e);
            
            if (e instanceof NoSuchBOException || e instanceof ItemNotFoundException)
            if(def == null)
                throw WSUtilities.getStrataWSException("WS_SIPDEV_INVALID_DEVICEDEF");
            Log.error(e, "addSubscriberSipDevice: validation failed");
            throw WSUtilities.getStrataWSException("WS_GENERAL_ERROR");
        }
        
        // Feature action 0 builds an activate order for the template. The order must then be ready
        // before it runs.
        Order order = createSipDeviceOrder(subscriber, sdi, null, Integer.valueOf(sipDeviceTemplateSID), 0);
        validateSipDeviceOrder(order);
        
        int sipDeviceSID = WSUtilities.getSIPDeviceSID(order);
        SIPLineRegistrationInfo[] lineRegistrationInfo = sdi.getSipLineRegistrations();
        
        // A device SID of 0 from the order means nothing is run, and 0 is returned to the caller.
        if (sipDeviceSID != 0)
        {
            if (lineRegistrationInfo == null || lineRegistrationInfo.length == 0)
                executeSipDeviceOrder(order, subscriber, addSIPDevice);

            else 
            {
                // Line registrations are added through their own modify orders before the device
                // order itself runs.
                addSipLineRegistrations(subscriberSID, sipDeviceSID, lineRegistrationInfo);
                executeSipDeviceOrder(order, subscriber, addSIPDevice);
            }
        }
        return sipDeviceSID; 
    }
    
    private void addSipLineRegistrations(int subscriberSID, int sipDeviceSID, SIPLineRegistrationInfo[] lineRegistrationInfo) throws StrataWSException
    {
        // Each requested registration is attached to the first voice service whose station SID
        // matches its own. Null slots for services without a station action are skipped.
        VoiceServiceInfo[] infos = getSubscriberVoiceServices(subscriberSID);        
        boolean isValidStationSID = false;
        for (int i = 0; i < lineRegistrationInfo.length; i++)
        {
            for (int j = 0; j < infos.length; j++)
            {
                if (infos[j] == null)
                    continue;
                int voiceServiceSID = infos[j].getVoiceServiceSID();
                int stationSID = lineRegistrationInfo[i].getStationSID();
                int lineNumber = lineRegistrationInfo[i].getLineNumber();
                String directoryNumber = lineRegistrationInfo[i].getDirectoryNumber();
                try
                {
                    if(voiceServiceSID == stationSID)
                    {
                        addSipDeviceRegistration(subscriberSID, stationSID, sipDeviceSID, lineNumber, directoryNumber);
                        isValidStationSID = true;
                        break;
                    }
                } 
                catch (BOException | NoSuchBOException e)
                {
                    Log.error(e);
                }
            }
        }
        // Raises an error only when no registration matched any station. Registrations that did
        // not match are dropped without notice.
        if(!isValidStationSID)
        {
            throw WSUtilities.getStrataWSException("WS_INVALID_STATIONSID_ERROR");
        }
    }
    
    private void validateStationActionOrder(Subscriber subscriber) throws StrataWSException
    {
        // Uses the definition link of the last VOICE service in the list. It builds a modify order
        // for that station and fails when the order cannot be built or is not ready.
        String stationSID = null;
        List services = subscriber.getServices("VOICE");
        for (Iterator itr = services.iterator(); itr.hasNext();)
        {
            SubscriberService station = (SubscriberService) itr.next();
            stationSID = station.defLink;
        }
        
        Order modifyOrder = StationAdminManager.getService().createModifyStationOrder(new Integer(stationSID), null);

        if (modifyOrder == null)
        {
            Log.error(                                     
                "addSubscriberSIPDevice: Error creating order");
            throw WSUtilities.getStrataWSException("WS_ORDER_CREATION_ERROR");
        }

        if (modifyOrder.isReady() == false)
        {
            String[] violations = modifyOrder.getActionAndRelayedMessages();
            Log.error("addSubscriberSIPDevice: Order has rule violations.");
            throw WSUtilities.getStrataWSException("WS_ORDER_VALIDATION_ERROR",
                    StringUtil.list(violations));

        }
    }
    
    @Override
    public void modifySubscriberSipDevice(int subscriberSID, int sipDeviceSID, SIPDeviceInfo sdi) throws StrataWSException
    {
        Subscriber subscriber = C3CAdminSecurityValidator.checkAccessToSubscriber(subscriberSID);
        Log.profile("PROF-00077 Attempting to modify a SIP Device for subscriberSID="+subscriberSID+" device SID = " + sipDeviceSID); 
        Log.profile("PROF-00078 Performing validation on SIP Device for subscriberSID="+subscriberSID);
        long modifySIPDevice = System.currentTimeMillis();
        validateSubscriber(subscriber);

        // Modification needs a real device SID. It is copied onto the info object before
        // validation so the modify check (SID of at least 1) passes.
        if (sipDeviceSID < 1)
            throw WSUtilities.getStrataWSException("WS_SIPDEV_SID_NEEDED");

        sdi.setSIPDeviceSID(sipDeviceSID);
        validateSipDevice(sdi, 1);
        // The device must be among the subscriber's current SIP device relations.
        SIPDeviceInstance instance = getSipDeviceAction(subscriberSID, sipDeviceSID);

        if (instance == null)
        {
            Log.error("SIPDeviceInstance (" + sipDeviceSID + ") does not exist.");
            throw WSUtilities.getStrataWSException("WS_SIPDEV_NOT_FOUND", String.valueOf(sipDeviceSID));
        }

        // Model, device type, firmware, template and user profile may not be modified.
        if (!sdi.getSipDeviceModel().equals(instance.getModelName())
                || !sdi.getSipDeviceType().equals(instance.getDeviceCode()) 
                || !sdi.getSipFirmwareVersion().equals(instance.getFirmwareVersionId()) 
                || !sdi.getSipTemplateName().equals(instance.getTemplate().getName())
                || !sdi.getUserProfile().equalsIgnoreCase(instance.getUserProfile()))
        {
            // Model, type, firmware, template name and user profile are compared with the current
            // device. The user profile comparison ignores case, the others do not, and any
            // difference refuses the request.
            throw WSUtilities.getStrataWSException("WS_SIPDEV_UNALTERABLE_FIELD");
        }
        // Feature action 1 builds a modify order, copying the name, MAC or user ID and group
        // settings onto the device.
        Order order = createSipDeviceOrder(subscriber, sdi, instance, instance.getDeviceSID(), 1);
        validateSipDeviceOrder(order);

        executeSipDeviceOrder(order, subscriber, modifySIPDevice);
    }
    
    @Override
    public int modifySubscriberSipDeviceTemplate(int subscriberSID, int sipDeviceSID, Integer newTemplateSID) throws StrataWSException
    {    
        // Moves one SIP device to a new template by changing the subscriber's first voice station.
        // It returns the SID of the device the order produces, or 0 if the only device left has
        // the old SID.
        long modifySubscriberSipDeviceTemplate = System.currentTimeMillis();
        Log.profile("PROF-00077 Attempting to modify a SIP Device Template for subscriberSID="+subscriberSID+" device SID = " + sipDeviceSID); 
        StationAction stationAction = null;
        Integer stationSID = null;
        Order modifyOrder = null;
        int action = 1;
        SIPDeviceAction sipDeviceAction = null;
        SIPDeviceInstance sipDevice = null;
        SIPDeviceTemplateInfo newTemplateInfo = null;
        Integer oldTemplateSID = null;
        SIPDeviceTemplateInfo oldTemplateInfo = null;
        VoiceServiceInfo[] voiceServiceInfoList = null;
        String customer = "";
        String serviceProvider = "";
        Subscriber subscriber = C3CAdminSecurityValidator.checkAccessToSubscriber(subscriberSID);
        int newSIPDeviceSID = 0;
        
        validateSubscriber(subscriber);

        if (sipDeviceSID < 1)
            throw WSUtilities.getStrataWSException("WS_SIPDEV_SID_NEEDED");
        
        // Only the first voice service is used. Its station, customer name and service-provider
        // name drive the order and the template check.
        voiceServiceInfoList = getSubscriberVoiceServices(subscriberSID);
        
        // Only the first voice service is used. A missing or null first entry is reported as missing
        // station information.
        if (voiceServiceInfoList.length > 0 && voiceServiceInfoList[0] != null)
        {
            stationSID = voiceServiceInfoList[0].getVoiceServiceSID();
            customer = voiceServiceInfoList[0].getCustomer();
            serviceProvider = voiceServiceInfoList[0].getServiceProvider();
        }
        else
            throw WSUtilities.getStrataWSException("Could not obtain station information. Make sure the station" +
            "is not in the planned state");
        
        try
        {
            sipDevice = getSipDeviceAction(subscriberSID, sipDeviceSID);
            
            if (sipDevice == null)
            {
                Log.error("SIPDevice (" + sipDeviceSID + ") does not exist.");
                throw WSUtilities.getStrataWSException("WS_SIPDEV_NOT_FOUND", String.valueOf(sipDeviceSID));
            }       
            
            oldTemplateSID = sipDevice.getTemplateSID();
            // Builds a modify action for the current device and attaches it to the device before
            // the station order is made.
            sipDeviceAction = SIPDeviceAction.createModifyAction(sipDevice.getKey());
            
            sipDevice.setAction(sipDeviceAction);
          
        }
        catch(NoSuchBOException e)
        {
            throw WSUtilities.getStrataWSException(e.getLocalizedMessage());
        }
        catch(BOException e)
        {
            throw WSUtilities.getStrataWSException(e.getLocalizedMessage());
        }
        
        // Looks up both templates. A missing new template is refused, and the old one supplies the
        // vendor and model to compare against.
        oldTemplateInfo = getTemplateInfo(oldTemplateSID);
        newTemplateInfo = getTemplateInfo(newTemplateSID);

        if (newTemplateInfo == null)
        {
            Log.error("SIPDeviceTemplate (" + newTemplateSID + ") does not exist.");
            throw WSUtilities.getStrataWSException("WS_SIPDEV_NOT_FOUND", String.valueOf(sipDeviceSID));
        }
             
        validateTemplate(newTemplateSID, customer, serviceProvider, newTemplateInfo, oldTemplateInfo);        
        
        String statusCode = null;
        String sidVersion = null;
        String orderSID = null;
        
        try
        {
            int rowNumber = 0;
            
            // Row columns used: 0 status letter, 1 station version, 6 the order SID of a planned
            // station.
            RowDataStore store = StationAdminManager.getService().queryStationBySID(stationSID, null);
            
            Object row = store.getRow(rowNumber + 1);

            if (row == null)
            {
                Log.error("createModifyStationOrder: Station with SID " 
                        + stationSID + " was not found. ");
                throw WSUtilities.getStrataWSException("WS_STATION_NOT_FOUND", stationSID.toString());
            }

            RowDataHandler handler = new SQLRowDataHandler();

            /*
               * Status Code = P "Planned" else "Installed"
               */

            statusCode = (String) handler.getValueAt(row, 0);
            sidVersion = (String) handler.getValueAt(row, 1);
            orderSID = (String) handler.getValueAt(row, 6);
            
        }
        catch (Exception e)
        {
            Log.error("createModifyStationOrder: Station with SID " 
                    + stationSID + " was not found. ");
            throw WSUtilities.getStrataWSException("WS_STATION_NOT_FOUND", stationSID.toString());
        }        
        
        // A Planned station already belongs to an order, and that order is reused. An installed
        // station gets a new modify order (action 1) built from its SID and version.
        if (statusCode.equals("P") == true)
        {
            try
            {
                stationAction = StationAdminManager.instance().getCurrentStationAction(stationSID, Integer.parseInt(sidVersion), 
                        Integer.parseInt(orderSID));
                modifyOrder = stationAction.getOrder();
            }
            catch (Exception e)
            {
                Log.error("createModifyStationOrder: Station with SID " 
                        + stationSID + " was not found. ");
                throw WSUtilities.getStrataWSException("WS_STATION_NOT_FOUND", stationSID.toString());
            }
        }
        else // Status is installed
        {
            OrderComponentRequest request = 
                new OrderComponentRequest(TimeManager.getServerTime());

            boolean added = request.add(new StationActionRequest(
                    action, new StationBOKey(stationSID + "-" + sidVersion)));
            
            if (added == false)
            {
                Log.error("createModifyStationOrder: Error adding modify request to order.");
                throw WSUtilities.getStrataWSException("WS_ORDER_CREATION_ERROR");
            }

            try
            {
                modifyOrder = StationAdminManager.instance().createOrder(request);
            }
            catch (Exception e)
            {
                Log.error("createModifyStationOrder: Error creating order");
                throw WSUtilities.getStrataWSException("WS_ORDER_CREATION_ERROR");
            }

            if (modifyOrder == null)
            {
                Log.error("createModifyStationOrder: Error creating modify order");
                throw WSUtilities.getStrataWSException("WS_ORDER_CREATION_ERROR");
            }    

            stationAction = modifyOrder.getStationAction(stationSID);
            
        }
        
        // The firmware helper puts the template change for this device into a new order based on
        // the station action, and that order is what runs.
        UpdateSIPDeviceFirmwareUtil updater = new UpdateSIPDeviceFirmwareUtil(
                    stationAction, sipDevice);
        
        modifyOrder = updater.getUpdateSIPDeviceFirmwareOrder(newTemplateSID, sipDeviceSID);
        executeModifyStationOrder(stationSID, modifyOrder, modifySubscriberSipDeviceTemplate);
        // After the order has run, any device action whose SID differs from the old one is taken
        // as the replacement device. If several differ, the last one wins.
        BOCollection sipDeviceActions = modifyOrder.getSIPDeviceActions(Integer.valueOf(subscriberSID), stationAction);
        
        for(Iterator iterator = sipDeviceActions.iterator(); iterator.hasNext();)
        {
            SIPDeviceAction sipDev= (SIPDeviceAction)iterator.next();
            if(sipDev.getSIPDeviceSID().intValue() != sipDeviceSID)
            {
                newSIPDeviceSID = sipDev.getSIPDeviceSID();
            }
        }
        
        return newSIPDeviceSID;
        
    }
    
    /**
     * Looks up one template by templateId with end index 1000. Returns the first result, or null
     * when the search returns nothing. Used for both old and new template SIDs.
     */
    private SIPDeviceTemplateInfo getTemplateInfo(Integer newTemplateSID) throws StrataWSException
    {
        SIPDeviceTemplateInfo templateInfo = null;
        SearchRequestInfo sri = new SearchRequestInfo();
        ArrayList<SearchConditionInfo> searchCons = new ArrayList<SearchConditionInfo>();
        SearchConditionInfo searchConditionInfo3 = new SearchConditionInfo();

        // Searches by template SID alone with a page size of 1000, so the first match is used.
        searchConditionInfo3.setComparisonExpression(String.valueOf(newTemplateSID));
        searchConditionInfo3.setFieldName("templateId");
        searchCons.add(searchConditionInfo3);
        sri.setSearchConditions((SearchConditionInfo[]) searchCons.toArray(new SearchConditionInfo[searchCons.size()]));
        SIPDeviceTemplateInfo[] newTemplates;
        sri.setEndIndex(1000);

        newTemplates = getSIPDeviceTemplates(sri);

        if (newTemplates != null && newTemplates.length > 0)
        {
            templateInfo = newTemplates[0];
        }
        
        return templateInfo;
    }
    
    private void validateTemplate(Integer newTemplateSID, String customer, String serviceProvider, SIPDeviceTemplateInfo newTemplateInfo, 
            SIPDeviceTemplateInfo oldTemplateInfo) throws StrataWSException
    {
        // The new template must appear among templates for the station's service provider and
        // customer, up to 1000 results, and must share the old template's model and vendor,
        // ignoring case.
        boolean templateValid = false;
        SIPDeviceTemplateInfo templateFound = null;
        SearchRequestInfo sri;
        ArrayList<SearchConditionInfo> searchConditions;
        SearchConditionInfo searchConfidtionInfo1, searchConfidtionInfo2;
        
        sri = new SearchRequestInfo();
        searchConditions = new ArrayList<SearchConditionInfo>();
        searchConfidtionInfo1 = new SearchConditionInfo();
        searchConfidtionInfo2 = new SearchConditionInfo();
               
        searchConfidtionInfo1.setComparisonExpression(serviceProvider);
        searchConfidtionInfo1.setFieldName("serviceProvider");
        searchConfidtionInfo2.setComparisonExpression(customer);
        searchConfidtionInfo2.setFieldName("customer");

        searchConditions.add(searchConfidtionInfo1);
        searchConditions.add(searchConfidtionInfo2);

        sri.setSearchConditions((SearchConditionInfo[]) searchConditions.toArray(new SearchConditionInfo[searchConditions.size()]));
        sri.setEndIndex(1000);
        
        SIPDeviceTemplateInfo[] sipDevicetemplates = getSIPDeviceTemplates(sri);

        if (sipDevicetemplates != null)
        {
            for (SIPDeviceTemplateInfo sipDvTemplate : sipDevicetemplates)
            {
                if (sipDvTemplate.getTemplateSID() == newTemplateSID.intValue())
                {
                    templateValid = true;
                    templateFound = sipDvTemplate;
                    break;
                }
            }
        }
        
        // Vendor and model are compared only when the template was found. Not finding it is
        // reported next, with a separate error.
        if(templateFound != null)
        {
            if((!(oldTemplateInfo.getModel().equalsIgnoreCase(templateFound.getModel())) || !(oldTemplateInfo.getVendor().equalsIgnoreCase(templateFound.getVendor()))))
            {
                Log.error("Template (" + newTemplateSID + ") does not exist for same vendor/model.");
                throw WSUtilities.getStrataWSException("WS_TEMPLATE_NOT_SAME_VEN_MOD", String.valueOf(newTemplateSID));
            }
        }       
        
        if (!templateValid)
        {
            Log.error("Template (" + newTemplateSID + ") does not exist under same customer/service provider.");
            throw WSUtilities.getStrataWSException("WS_TEMPLATE_NOT_SAME_SEV_CUS", String.valueOf(newTemplateSID));
        }
    }



	private void executeModifyStationOrder(Integer stationSID,
			Order modifyOrder, long modifySubscriberSipDeviceTemplate)
			throws StrataWSException {

		if (!modifyOrder.isReady()) {
			String[] violations = modifyOrder.getActionAndRelayedMessages();
			Log.error("modifyStation:  Order has rule violations.");
			throw WSUtilities.getStrataWSException(
					"WS_ORDER_VALIDATION_ERROR", StringUtil.list(violations));
		} else {
			// Runs the order through its own ServiceOrderProcessor, not through the subscriber,
			// and waits for completion.
			ServiceOrderProcessor sop = modifyOrder
					.getServiceOrderProcessor();
			long orderExecStart = System.currentTimeMillis();
			SimpleChainedWaitListener jobListener;
			try {
				Log
						.profile("PROF-00121 Executing the order for stationSID="
								+ stationSID);
				jobListener = new SimpleChainedWaitListener();
				sop.executeAsynchronously(modifyOrder, 0, jobListener);
				jobListener.waitForCompletion();
				Log
						.profile("PROF-00122 Executing the Order for stationSID="
								+ stationSID
								+ " completed in "
								+ (System.currentTimeMillis() - orderExecStart)
								+ " ms");
			} catch (Exception e) {
				Log.error("modifyStation:  Failed to execute order "
						+ modifyOrder.getSID());
				Log
						.profile("PROF-00123 Executing the Order  failed in "
								+ (System.currentTimeMillis() - orderExecStart)
								+ " ms, Order=" + modifyOrder.getSID()
								+ ", stationSID=" + stationSID);
				String[] violations = modifyOrder
						.getActionAndRelayedMessages();
				throw WSUtilities.getStrataWSException(
						"WS_ORDER_FAILED_ERROR", String.valueOf(modifyOrder
								.getSID()), StringUtil.list(violations));
			}

			// The rollback runs first. A split order is reported as a partial modify failure, and
			// any other failure as a full one. The start time passed in is used only for the
			// timing logs.
			if (!jobListener.actionSucceeded()) {
				OrderResult closure = (OrderResult) jobListener
						.getClosure();
				boolean isSplitOrder = closure.isSplitOrder();
				String[] violations = WSUtilities.getFailureMessages(
						(OrderResult) closure, modifyOrder);
				handleServiceOrderFailure(closure);
				if (isSplitOrder) {
					Log
							.profile("PROF-00124 Partial Failure: Modify Station completed for stationSID="
									+ stationSID
									+ " in "
									+ (System.currentTimeMillis() - modifySubscriberSipDeviceTemplate)
									+ " ms");
					throw WSUtilities.getStrataWSException(
							"WS_PARTIAL_FAIL_MODIFY", new String[] {
									String.valueOf(modifyOrder.getSID()),
									String.valueOf(closure.getSID()),
									StringUtil.list(violations) });
				} else {
					Log
							.profile("PROF-00125 Modify Station Order executed unsuccessfully for stationSID="
									+ stationSID
									+ " in "
									+ (System.currentTimeMillis() - modifySubscriberSipDeviceTemplate)
									+ " ms");
					throw WSUtilities.getStrataWSException(
							"WS_ORDER_FAILED_ERROR", String
									.valueOf(modifyOrder.getSID()),
							StringUtil.list(violations));
				}
			} else {
				Log
						.profile("PROF-00126 Modify SIP Device template completed for ="
								+ stationSID
								+ " in "
								+ (System.currentTimeMillis() - modifySubscriberSipDeviceTemplate)
								+ " ms");
			}
		}
	}

	/**
	 * Returns null when the service cannot be found. getSIPDeviceTemplates then fails inside its
	 * try block, and that is reported as WS_GENERAL_ERROR.
	 */
	private SIPDeviceService getSIPDeviceService() {
		try {
			return (SIPDeviceService) StrataClient.getService("SIPDevice");
		} catch (Exception e) {
			Log.error(e, "C3CE00204-Error getting SIPDevice Service");
			return null;
		}
	}

	@Override
	public void deleteSubscriberSipDevice(int subscriberSID, int sipDeviceSID)
			throws StrataWSException {
		Subscriber subscriber = C3CAdminSecurityValidator
				.checkAccessToSubscriber(subscriberSID);

		Log
				.profile("PROF-00077 Attempting to modify a SIP Device for subscriberSID="
						+ subscriberSID + " device SID = " + sipDeviceSID);
		Log
				.profile("PROF-00078 Performing validation on SIP Device for subscriberSID="
						+ subscriberSID);
		long deleteSIPDevice = System.currentTimeMillis();

		// Deleting needs a named subscriber, a positive device SID and a device currently related
		// to the subscriber. The order then runs with feature action 2.
		validateSubscriber(subscriber);

		if (sipDeviceSID < 1) {
			throw WSUtilities.getStrataWSException("WS_SIPDEV_SID_NEEDED");
		}

		SIPDeviceInstance instance = getSipDeviceAction(subscriberSID,
				sipDeviceSID);

		if (instance == null) {
			Log.error("SIPDeviceInstance (" + sipDeviceSID
					+ ") does not exist.");
			throw WSUtilities.getStrataWSException("WS_SIPDEV_NOT_FOUND",
					String.valueOf(sipDeviceSID));
		}

		// feature action 2 = delete
		Order order = createSipDeviceOrder(subscriber, null, instance, instance
				.getDeviceSID(), 2);
		validateSipDeviceOrder(order);
		executeSipDeviceOrder(order, subscriber, deleteSIPDevice);
		return;
	}

	@Override
	public void generateSipNotifyForStation(int stationSID)
			throws StrataWSException {

		Log.profile(String.format("Generating SIP notify for station %s",
				stationSID));

		try {
			// A false result from the switch call becomes WS_SIP_NOTIFY_FAILED. I/O and BO errors
			// become a general error carrying the stack trace.
			boolean invokeSuccessful = SOPIManager.getService()
					.generateSipNotifyForStationBySid(stationSID);
			if (!invokeSuccessful) {
				throw WSUtilities.getStrataWSException(
						"WS_SIP_NOTIFY_FAILED", Integer.toString(stationSID));
			}
		} catch (IOException e) {
			throw WSUtilities.getStrataWSException("WS_GENERAL_ERROR", Util
					.getStackTrace(e));
		} catch (BOException e) {
			throw WSUtilities.getStrataWSException("WS_GENERAL_ERROR", Util
					.getStackTrace(e));
		}
	}

	@Override
	public void removeSipDeviceRegistration(Integer subscriberSID,
			Integer voiceServiceSID, Integer sipDeviceSID,
			Integer sipLineRegistrationSID) throws StrataWSException,
			NoSuchBOException, BOException {
		// Changes the voice service's station through a modify order. The device must belong to
		// the given subscriber, and the registration is found by its relation SID.
		long startTime = System.currentTimeMillis();
		// Create modify order.
		Order modifyOrder = StationAdminManager.getService()
				.createModifyStationOrder(new Integer(voiceServiceSID.intValue()), null);

		if (modifyOrder == null) {
			Log.error("removeSipDeviceRegistration: Error creating order");
			throw WSUtilities.getStrataWSException("WS_ORDER_CREATION_ERROR");
		}

		// Find the device action for the selected sip device (to be modified).
		SIPDeviceAction action = modifyOrder.getSIPDeviceAction(sipDeviceSID);

		// Ownership is checked on the device targeted by the order's action, so another
		// subscriber's device is refused even when it is on this station.
		SIPDeviceInstance targetSipDevice = action.getTargetSIPDevice();
		if (!subscriberSID.equals(targetSipDevice.getSubscriberSID())) {
			throw WSUtilities.getStrataWSException(
					"WS_SUB_NO_SIP_DEVICE_FOUND", String
							.valueOf(subscriberSID), String
							.valueOf(sipDeviceSID));
		}
		SubscriberBOKey suscriberKey = new SubscriberBOKey(subscriberSID);
		Subscriber subscriber;
		subscriber = (Subscriber) BO.read(suscriberKey);
		SIPDeviceRelation sipLineRegistration = null;
		BOCollection sipDeviceRelations = targetSipDevice
				.getSipDeviceRegistrations();
		for (Iterator j = sipDeviceRelations.iterator(); j.hasNext();) {
			SIPDeviceRelation sipDeviceRelation = (SIPDeviceRelation) j.next();
			int relationSID = sipDeviceRelation.getKey().relationSID;
			if (relationSID == sipLineRegistrationSID.intValue()) {
				sipLineRegistration = sipDeviceRelation;
				break;
			}
		}
		if (sipLineRegistration == null) {
			throw WSUtilities
					.getStrataWSException("WS_SIP_LINE_REG_INFO_NOT_FOUND");
		}
		// Removes the registration from the device inside the order. The order is then checked for
		// readiness and run.
		SIPDeviceManager.removeSIPLineRegistration(targetSipDevice,
				sipLineRegistration);

		validateSipDeviceOrder(modifyOrder);

		executeSipDeviceOrder(modifyOrder, subscriber, startTime);
	}

	@Override
	public Integer addSipDeviceRegistration(Integer subscriberSID,
			Integer voiceServiceSID, Integer sipDeviceSID,
			Integer lineNumber, String directoryNumber)
			throws StrataWSException, NoSuchBOException, BOException {
		// Adds a line registration to a SIP device through a station modify order and returns the
		// new relation SID once the order has run.
		long startTime = System.currentTimeMillis();
		// Create modify order.
		Order modifyOrder = StationAdminManager.getService()
				.createModifyStationOrder(new Integer(voiceServiceSID.intValue()), null);

		if (modifyOrder == null) {
			Log.error("removeSipDeviceRegistration: Error creating order");
			throw WSUtilities.getStrataWSException("WS_ORDER_CREATION_ERROR");
		}

		// look for sip lines that match the desired directory number
		Integer registeredStationSID = null;
		// Each possible line is a pair of station SID and DN. The requested DN must match one of
		// them, ignoring case, and that station becomes the relation value.
		ArrayList<String[]> possibleSipLines = SIPDeviceManager
				.getService().getPossibleSIPLines(true, sipDeviceSID);
		for (Object[] possibleLine : possibleSipLines) {
			String stationSID = (String) possibleLine[0];
			String dn = (String) possibleLine[1];
			if (dn.equalsIgnoreCase(directoryNumber)) {
				registeredStationSID = new Integer(stationSID);
				break;
			}
		}
		if (registeredStationSID == null) {
			throw WSUtilities.getStrataWSException(
					"WS_SIP_REGISTRATION_INVALID_DN", String
							.valueOf(directoryNumber), String
							.valueOf(sipDeviceSID));
		}

		// Find the device action for the selected sip device (to be modified).
		modifyOrder.getSIPDeviceActions(subscriberSID, modifyOrder
				.getStationAction(voiceServiceSID.intValue()));
		// getSIPDeviceActions is called first for this subscriber and station action. The device's
		// own action is then read from the same order.
		SIPDeviceAction action = modifyOrder.getSIPDeviceAction(sipDeviceSID);

		SIPDeviceInstance targetSipDevice = action.getTargetSIPDevice();
		// Devices using a user profile, yes or y, cannot take line registrations.
		if (targetSipDevice.getUserProfile().equalsIgnoreCase(SipDevicesUserProfilesOption.USER_PROFILE_YES.toString())
				|| targetSipDevice.getUserProfile().equalsIgnoreCase(SipDevicesUserProfilesOption.USER_PROFILE_Y.toString())) {
			throw WSUtilities.getStrataWSException("WS_SIP_REG_USER_PROFILE",
					String.valueOf(targetSipDevice.getDeviceSID()));
		}
		if (!subscriberSID.equals(targetSipDevice.getSubscriberSID())) {
			throw WSUtilities.getStrataWSException(
					"WS_SUB_NO_SIP_DEVICE_FOUND", String
							.valueOf(subscriberSID), String
							.valueOf(sipDeviceSID));
		}
		SubscriberBOKey suscriberKey = new SubscriberBOKey(subscriberSID);
		Subscriber subscriber;
		subscriber = (Subscriber) BO.read(suscriberKey);
		int lineCount = targetSipDevice.getTemplate().getDeviceDef()
				.getNumberOfRegistrations();
		// Line numbers from 0 up to the device's registration count are accepted. Example: with 4
		// registrations, 0 to 4 are allowed and 5 is rejected.
		if ((lineNumber.intValue()) > lineCount
				|| (lineNumber.intValue()) < 0) {
			throw WSUtilities.getStrataWSException(
					"WS_SIP_REGISTRATION_INVALID_NO", String
							.valueOf(lineNumber), String
							.valueOf(lineCount));
		}
		// ensure the desired line number is free
		BOCollection registrations = targetSipDevice
				.getSipDeviceRegistrations();
		// Only STATION relations count toward line use. A line number already used by one of them
		// is refused.
		for (Iterator j = registrations.iterator(); j.hasNext();) {
			SIPDeviceRelation aRelation = (SIPDeviceRelation) j.next();
			if (!aRelation.getRelationType().equalsIgnoreCase(
					SIPDeviceRelation.STATION)) {
				continue;
			}
			Integer line = aRelation.getRegistrationNumber();
			if (lineNumber.equals(line)) {
				throw WSUtilities.getStrataWSException(
						"WS_SIP_REGISTRATION_LINE_TAKEN",
						new String[] { String.valueOf(line) });
			}
		}

		SIPDeviceRelation relation = new SIPDeviceRelation();
		relation.setRelationType(SIPDeviceRelation.STATION);
		relation.setRelationValue(String.valueOf(registeredStationSID));
		relation.setDirectoryNumber(directoryNumber);
		relation.setRegistrationNumber(lineNumber);
		relation.setSipDeviceSID(sipDeviceSID);

		SIPDeviceManager
				.addSIPLineRegistration(targetSipDevice, relation);

		validateSipDeviceOrder(modifyOrder);

		executeSipDeviceOrder(modifyOrder, subscriber, startTime);
		// The relation SID is read from its key after the order has run.
		return relation.getKey().relationSID;
	}

	private SIPDeviceInstance getSipDeviceAction(Integer subscriberSID,
			Integer sipDeviceSID) {
		// Finds the device instance among the subscriber's current SIP device relations. Any error
		// is printed and gives null, the same as not found.
		try {
			SIPDeviceService service = (SIPDeviceService) StrataClient
					.getService("SIPDevice");
			Collection sipDeviceRelations = service
					.getCurrentSIPDeviceRelations(subscriberSID);
			Iterator iterator = sipDeviceRelations.iterator();
			while (iterator.hasNext()) {
				SIPDeviceRelation relation = (SIPDeviceRelation) iterator
						.next();
				if (sipDeviceSID.equals(relation.getSipDeviceSID())) {
					return relation.getSIPDeviceInstance();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private void validateSubscriber(Subscriber subscriber)
			throws StrataWSException {
		// Rejects a missing subscriber and one with no name.
		if (subscriber == null) {
			Log.error("addSubscriberSipDevice: Subscriber object is null.");
			throw WSUtilities.getStrataWSException("WS_SUBSCRIBER_NOT_FOUND");
		}
		if (subscriber.getName() == null || subscriber.getName().equals("")) {
			throw WSUtilities
					.getStrataWSException("WS_SUBSCRIBER_NAME_UNSPECIFIED");
		}
	}

	private void validateSipDevice(SIPDeviceInfo sdi, int featureAction)
			throws StrataWSException {
		// feature action 0 = create
		if (featureAction == 0) {
			// For create (0) the SID must be exactly 0. For any other action it must be at least
			// 1.
			if (sdi.getSIPDeviceSID() > 0 || sdi.getSIPDeviceSID() < 0) {
				throw WSUtilities
						.getStrataWSException("WS_SIPDEV_SID_NOT_NEEDED");
			}
		} else {
			if (sdi.getSIPDeviceSID() < 1) {
				throw WSUtilities.getStrataWSException("WS_SIPDEV_SID_NEEDED");
			}
		}
		// Device names are limited to 30 characters, and a null name is not allowed.
		if (sdi.getSipDeviceName().length() > 30) {
			throw WSUtilities
					.getStrataWSException("WS_SIPDEV_DEVICENAME_MAXLEN");
		}

		// The user profile must be one of the four yes/no spellings, compared ignoring case.
		if (!sdi.getUserProfile().equalsIgnoreCase(
				SipDevicesUserProfilesOption.USER_PROFILE_N.toString())
				&& !sdi.getUserProfile().equalsIgnoreCase(
						SipDevicesUserProfilesOption.USER_PROFILE_NO.toString())
				&& !sdi.getUserProfile().equalsIgnoreCase(
						SipDevicesUserProfilesOption.USER_PROFILE_Y.toString())
				&& !sdi.getUserProfile().equalsIgnoreCase(
						SipDevicesUserProfilesOption.USER_PROFILE_YES.toString()))
			throw WSUtilities.getStrataWSException("WS_SIPDEV_INVALID_USERPRO");

		// validate user id if user profile is set to yes and validate mac id if
		// user profile is set to no

		if (sdi.getMacAddress() != null && !sdi.getMacAddress().equals("")) {
			// The MAC field holds a MAC address when the user profile is no, and a user ID when it
			// is yes. Each is checked with the matching DeviceUtil rule, and an empty value skips
			// the check.
			if (sdi.getUserProfile().equalsIgnoreCase(
					SipDevicesUserProfilesOption.USER_PROFILE_NO.toString())
					|| sdi.getUserProfile().equalsIgnoreCase(
							SipDevicesUserProfilesOption.USER_PROFILE_N.toString())) {
				if (!DeviceUtil.isValidMAC(sdi.getMacAddress()))
					throw WSUtilities
							.getStrataWSException("WS_SIPDEV_INVALID_MACADDRESS");
			} else {
				if (!DeviceUtil.isValidUserId(sdi.getMacAddress()))
					throw WSUtilities
							.getStrataWSException("WS_SIPDEV_INVALID_USERID");
			}
		}

	}

	private Order createSipDeviceOrder(Subscriber subscriber,
			SIPDeviceInfo sdi, SIPDeviceInstance sipdevice,
			Integer sipDeviceTemplateSID, int featureAction)
			throws StrataWSException {
		Log
				.profile("PROF-00079 Creating an order for the SIP Device for Subscriber="
						+ subscriber.getName());
		// Builds a one-action order for the subscriber's customer. Feature action 0 activates from
		// a template, 1 modifies and 2 deactivates the given device.
		Order order = new Order();
		order.setPkCustomer(subscriber.getPkCustomer());
		SIPDeviceAction action = null;
		try {
			// feature action: 0 = create, 1 = modify, 2 = delete
			if (featureAction == 0) {
				order
						.setDescription("Admin Service addSubscriberSipDevice with Template "
								+ sdi.getSipTemplateName());
				action = SIPDeviceAction
						.createActivateAction(sipDeviceTemplateSID);
			}

			if (featureAction == 1) {
				order
						.setDescription("Admin Service modifySubscriberSipDevice with Template "
								+ sdi.getSipTemplateName());
				action = SIPDeviceAction.createModifyAction(sipdevice
						.getKey());
			}

			if (featureAction == 2) {
				order
						.setDescription("Admin Service deleteSubscriberSipDevice with Template "
								+ sipdevice.getTemplate().getName());
				action = SIPDeviceAction
						.createDeactivateAction(sipdevice.getKey());

			}


			// The action is added to the order before its target device is filled in. Validation
			// messages are read once the filling is done.
			order.add(action);

			// On create, the new device gets the subscriber, user profile, MAC or user ID and
			// name, and then any group settings from the request.
			if (featureAction == 0) {
				sipdevice = action.getTargetSIPDevice();
				if (sipdevice != null) {
					sipdevice.setSubscriberSID(subscriber.getSID());
					sipdevice.setUserProfile(sdi.getUserProfile());
					sipdevice.setMacAddress(sdi.getMacAddress());
					sipdevice.setSipDeviceName(sdi.getSipDeviceName());
					// With the exact USER_PROFILE_YES value, every setting is cleared first, so
					// only settings in the request are left. The shorter yes form does not clear
					// them.
					if (sipdevice.getUserProfile().equalsIgnoreCase(
							SipDevicesUserProfilesOption.USER_PROFILE_YES.toString()))
						sipdevice.emptyValueForAllSettings();
					addGroupSettings(sipdevice, sdi);
				}
			}

			else if (featureAction == 1) {
				// On modify, MAC and name change only when non-null. Group settings are applied by
				// deviceUtil on behalf of the session user.
				SIPDeviceInstance target = action.getTargetSIPDevice();
				if (sdi.getMacAddress() != null) {
					target.setMacAddress(sdi.getMacAddress());
				}

				if (sdi.getSipDeviceName() != null) {
					target.setSipDeviceName(sdi.getSipDeviceName());
				}
				Session.getCurrentSession();
				User user = (User) Session.getCurrentIdentity();
				// modify the group settings
				deviceUtil.modifyGroupSettings(target, sdi, user);
			}

			// Validation messages are joined as "message(type) " and raised together as one
			// validation error.
			if (action.validationMessagesExist()) {
				StringBuffer errors = new StringBuffer();
				for (Iterator messages = action.getMessages().iterator(); messages
						.hasNext();) {
					SystemMessage msg = (SystemMessage) messages.next();
					errors.append(msg.getMessage() + "("
							+ msg.getMessageType() + ") ");
				}

				Log
						.error("subscriberSipDevice:  SIPDeviceAction "
								+ action.getSIPDeviceSID()
								+ " has validation errors.");
				throw WSUtilities.getStrataWSException(
						"WS_SIPDEV_VALIDATION_ERROR", errors.toString());

			}
		} catch (NoSuchBOException e1) {
			Log.error(e1, "subscriberSipDevice:  Error creating SIPDeviceAction");
			throw WSUtilities.getStrataWSException("WS_ORDER_CREATION_ERROR");
		} catch (BOException e1) {
			Log.error(e1, "subscriberSipDevice:  Error creating SIPDeviceAction");
			throw WSUtilities.getStrataWSException("WS_ORDER_CREATION_ERROR");
		}

		return order;
	}

    private void addGroupSettings(SIPDeviceInstance sipdevice, SIPDeviceInfo sdi) throws StrataWSException {
        // Applies each requested setting. A dotted group path uses its last part as the group.
        // Examples: "lines.line1" sets the setting in group line1; "line1" and a null group set it
        // at the top level.
        if (sdi.getSipDeviceGroups() != null) {
            for (SIPDeviceGroupInfo sg : sdi.getSipDeviceGroups()) {
                if (sg.getSettings() != null && sg.getSettings().length > 0) {
                    for (SIPDeviceSettingInfo nvp : sg.getSettings()) {
                        try {
                            String grpN = null;
                            String[] grpNArr = null;

                            if (sg.getGroupName() != null) {
                                grpNArr = sg.getGroupName().split("\\.");
                            }

                            // The last group of a dotted group path is taken as the actual group.
                            if (grpNArr != null && grpNArr.length > 1) {
                                for (int i = 0; i < grpNArr.length; i++) {

                                    grpN = grpNArr[i];
                                }
                            }

                            // whether setting top level or in group
                            if (grpN == null) {
                                // An error from any single setting stops the whole request, and
                                // the message names that setting and its value.
                                sipdevice.setSIPDeviceSetting(nvp.getSettingName(), nvp.getSettingValue());
                            } else {
                                sipdevice.setSIPDeviceSetting(grpN, nvp.getSettingName(), nvp.getSettingValue());
                            }
                        } catch (Exception e) {
                            Log.error("subscriberSipDevice:  SIPDeviceInstance  has validation errors.");
                            throw WSUtilities.getStrataWSException("WS_SIPDEV_VALIDATION_ERROR",
                                    ". " + e.getMessage() + " " + nvp.getSettingName() + "[" + nvp.getSettingValue() + "]");
                        }
                    }
                }
            }
        }
    }

    private void validateSipDeviceOrder(Order order) throws StrataWSException {
        // check order
        if (order == null) {
            Log.error("subscriberSipDevice:  Failed to create order");
            throw WSUtilities.getStrataWSException("WS_ORDER_CREATION_ERROR");
        } else if (!order.isReady()) {
            String[] violations = order.getActionAndRelayedMessages();
            Log.error("subscriberSipDevice:  Order " + order.getSID() + " has rule violations.");
            throw WSUtilities.getStrataWSException("WS_ORDER_VALIDATION_ERROR", StringUtil.list(violations));
        }
    }

    private void executeSipDeviceOrder(Order order, Subscriber subscriber, long startTime) throws StrataWSException {
        // execute the order
        SimpleChainedWaitListener jobListener = null;
        // Runs through the subscriber and blocks until the job ends. An exception is reported as
        // an execution error, and a failed result is rolled back and reported as a partial or full
        // failure.
        long orderExecStart = System.currentTimeMillis();
        try {
            jobListener = new SimpleChainedWaitListener();
            Log.profile("PROF-00080 Executing the Order for Subscriber=" + subscriber.getName());
            subscriber.executeAsynchronously(order, 0, jobListener);
            jobListener.waitForCompletion();
            Log.profile("PROF-00081 Executing the Order for Subscriber=" + subscriber.getName() + " completed in  "
                    + (System.currentTimeMillis() - orderExecStart) + " ms");
        } catch (Exception e) {
            String[] violations = order.getActionAndRelayedMessages();
            Log.error("subscriberSipDevice:  Failed to execute order " + order.getSID());
            Log.profile("PROF-00082 Executing the Order failed in " + (System.currentTimeMillis() - orderExecStart) + " ms, Order=" + order.getSID()
                    + ", Subscriber=" + subscriber.getName());
            throw WSUtilities.getStrataWSException("WS_ORDER_EXECUTION_ERROR", String.valueOf(order.getSID()), StringUtil.list(violations));
        }
        // check success of the order execution
        if (!jobListener.actionSucceeded()) {
            // handle a split order created for the SIP device
            OrderResult closure = (OrderResult) jobListener.getClosure();
            // A split order is reported with the order SID, station SID, split-order SID and the
            // failure messages.
            boolean isSplitOrder = closure.isSplitOrder();
            String[] violations = WSUtilities.getFailureMessages(closure, order);
            handleServiceOrderFailure(closure);
            if (isSplitOrder) {
                Log.profile("PROF-00083 Partial Failure: SIP Device completed for Subscriber=" + subscriber.getName() + " in "
                        + (System.currentTimeMillis() - startTime) + " ms");

                throw WSUtilities.getStrataWSException("WS_PARTIAL_FAIL_ACTIVATE", new String[] { String.valueOf(order.getSID()),
                        String.valueOf(WSUtilities.getStationSID(order)), String.valueOf(closure.getSID()), StringUtil.list(violations) });
            } else {
                Log.profile("PROF-00084 SIP Device Order executed unsuccessfully.  Order=" + order.getSID() + " , Subscriber="
                        + subscriber.getName() + " in " + (System.currentTimeMillis() - startTime) + " ms");
                throw WSUtilities.getStrataWSException("WS_ORDER_FAILED_ERROR", String.valueOf(order.getSID()), StringUtil.list(violations));
            }
        }
        Log.profile("PROF-00086 " + (jobListener.actionSucceeded() ? "Successfully " : "Unsuccessfully ") + "completed SIP Device Order for Subscriber="
                + subscriber.getName() + " in " + (System.currentTimeMillis() - startTime) + " ms");
    }

    /**
     * Find the SID of the SIP device template named in the info object.
     * 
     * @param hm
     *            map of template SIDs to template names available on the system.
     * @param sdi
     *            The SIPDeviceInfo.
     * @return sipDeviceTemplateSID or null if no SIPDeviceTemplate found.
     */
    private String getSipDeviceTemplateSID(HashMap hm, SIPDeviceInfo sdi) {
        String sid = null;
        // Returns the key of the first entry whose value equals the name. HashMap order is not
        // defined, so with duplicate names any matching SID can be returned. No match gives null.
        Iterator iter = hm.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry e = (Map.Entry) iter.next();
            if (sdi.getSipTemplateName().equals(e.getValue())) {
                sid = (String) e.getKey();
                break;
            }
        }
        return sid;
    }

    /**
     * Get the sip line registrations of a sipDeviceInstance.
     * 
     * @param sipDeviceInstance.
     * @return an arry of SIPLineRegistrations.
     */

    private SIPLineRegistrationInfo[] getSipLineRegistrations(SIPDeviceInstance sipDeviceInstance) {
        // The array is sized for every registration but filled only for STATION relations, so
        // trailing slots stay null when other relation types exist.
        BOCollection registrations = sipDeviceInstance.getSipDeviceRegistrations();
        SIPLineRegistrationInfo[] sipLineRegistrations = new SIPLineRegistrationInfo[registrations.size()];
        int count = 0;
        SIPLineRegistrationInfo info;
        Iterator i = registrations.iterator();
        int line;
        String dn;
        while (i.hasNext()) {
            SIPDeviceRelation sipDeviceRelation = (SIPDeviceRelation) i.next();
            SIPDeviceRelationBOKey key = sipDeviceRelation.getKey();
            String relationType = sipDeviceRelation.getRelationType();
            if (!relationType.equalsIgnoreCase(SIPDeviceRelation.STATION)) {
                continue;
            }
            info = new SIPLineRegistrationInfo();
            line = sipDeviceRelation.getRegistrationNumber();
            dn = sipDeviceRelation.getDirectoryNumber();
            info.setSipLineRegistrationSID(key.getRelationSID());
            info.setDirectoryNumber(dn);
            info.setLineNumber(line);
            // For a STATION relation, the relation value holds the station SID as text.
            info.setStationSID(Integer.parseInt(sipDeviceRelation.getRelationValue()));
            info.setSipDeviceSID(sipDeviceInstance.getKey().sipDeviceSID);
            info.setSipDeviceVersion(sipDeviceInstance.getKey().sipDeviceVersion);
            info.setSipURI(sipDeviceRelation.getSipURI());
            sipLineRegistrations[count++] = info;
        }
        return sipLineRegistrations;
    }

    /**
     * Return the address service of a subscriber if one exists, a dummy one with an updated address if not (even though this is not
     * persistable).
     */
    private SubscriberAddress getSubscriberAddressService(Subscriber subscriber, VoiceServiceInfo vsi) {
        SubscriberAddress sa = null;

        // An existing address service is read by the SID in its definition link. A read failure is
        // logged at info level and gives null.
        SubscriberService subscriberService = subscriber.getService("ADDRESS", AddressServiceDef.servicePackageID);
        if (subscriberService != null) {
            String defLink = subscriberService.getDefinitionLink();
            SubscriberAddressBOKey key = new SubscriberAddressBOKey(new Integer(defLink));
            try {
                sa = (SubscriberAddress) BO.read(key);
            } catch (Exception e) {
                Log.info("Error reading address service for subscriber " + subscriber.getName() + ", " + subscriber.getSID());
            }
        } else {
            // Without an address service, a new address is filled from the request's address info,
            // or carries only the customer key when none is given.
            AddressServiceInfo info = vsi.getSubscriberAddressInfo();
            sa = new SubscriberAddress();
            sa.setPkCustomer(subscriber.getPkCustomer());
            if (info != null) {
                sa.setFirstName(info.getFirstName());
                sa.setLastName(info.getLastName());
                sa.setEmailAddress(info.getEmail());
                sa.setFax(info.getFax());
                sa.setMobilePhone(info.getMobilePhone());
                sa.setHomePhone(info.getHomePhone());
                sa.setBusinessPhone(info.getBusinessPhone());
                sa.setPager(info.getPager());
            }
        }

        return sa;
    }

    @Override
    public SIPDeviceTemplateInfo[] getSIPDeviceTemplates(SearchRequestInfo sri) throws StrataWSException {
        ArrayList<SIPDeviceTemplateInfo> sipDeviceTemplateInfoList = new ArrayList<SIPDeviceTemplateInfo>();
        SIPDeviceTemplateInfo templateInfo = null;
        SIPDeviceFindCriteria sdfc = null;
        String sortByField = "";
        String sortType = "";
        // The request and a non-zero end index are required. Search field names must be among the
        // six listed.
        if (sri == null) {
            Log.error("SearchRequestInfo object must be provided.");
            throw WSUtilities.getStrataWSException("WS_SEARCH_INFO_UNDEFINED");
        }
        if (sri.getEndIndex() == null || sri.getEndIndex() == 0)/* Check to make sure endIndex is provided */{
            Log.error("End Index must be provided.");
            throw WSUtilities.getStrataWSException("WS_SEARCH_END_INDEX_UNDEFINED");
        }
        Integer startIndex = sri.getStartIndex();
        Integer endIndex = sri.getEndIndex();
        sortByField = sri.getSortByField();
        sortType = sri.getSortType();
        /* Validate search fields */
        String[] validSearchFields = { "serviceProvider", "customer", "templateId", "templateName", "model", "firmWare" };
        boolean valid = WSUtilities.validateSearchConditions(validSearchFields, sri.getSearchConditions());
        if (!valid) {
            String message = new SystemMessage("WS_INVALID_SEARCH_FIELD",
                    new String[] { "serviceProvider, customer, templateId", "templateName", "model", "firmWare" }).getMessage();
            Log.error(message);
            throw WSUtilities.getStrataWSException("WS_INVALID_SEARCH_FIELD",
                    "serviceProvider, customer, templateId, templateName, model, firmWare");
        }

        // Customer and service-provider names are resolved to keys here. Unknown names raise an
        // error before the query runs.
        sdfc = populateSIPDeviceFindCriteria(sri);
        // When the criteria are not valid, no query runs and an empty array is returned.
        if (sdfc.everythingIsValid()) {
            try {
                int rowCount = 0;

                // Rows are paged by the SIP device service using the start and end index. Columns
                // are template SID, name, vendor, model and firmware version.
                RowDataStore store = getSIPDeviceService().querySIPDeviceTemplatesWithPaging(startIndex, sdfc, sri.getSearchConditions(),
                        endIndex, sortByField, sortType);
                if (store == null) {
                    Log.error("getSIPDeviceTemplate: Template with passed info  was not found. ");
                    throw WSUtilities.getStrataWSException("WS_STATION_NOT_FOUND");
                }
                rowCount = store.countRows();
                for (int i = 1; i <= rowCount; i++) {
                    Object[] data = (Object[]) store.getRow(i);
                    templateInfo = new SIPDeviceTemplateInfo();
                    templateInfo.setTemplateSID(NumberUtil.getInteger(data[0]));
                    templateInfo.setTemplateName((String) data[1]);
                    templateInfo.setVendor((String) data[2]);
                    templateInfo.setModel((String) data[3]);
                    templateInfo.setVersion((String) data[4]);
                    sipDeviceTemplateInfoList.add(templateInfo);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                Log.error("getSIPDeviceTemplate: Error returning template info.");
                throw WSUtilities.getStrataWSException("WS_GENERAL_ERROR");
            }
        }
        return sipDeviceTemplateInfoList.toArray(new SIPDeviceTemplateInfo[sipDeviceTemplateInfoList.size()]);
    }

    private SIPDeviceFindCriteria populateSIPDeviceFindCriteria(SearchRequestInfo sri) throws StrataWSException {
        Customer customer;
        SIPDeviceFindCriteria sdfc = new SIPDeviceFindCriteria();
        SearchConditionInfo[] searchConditions = sri.getSearchConditions();
        // Map each search condition onto the find criteria
        for (SearchConditionInfo cond : searchConditions) {
            if (cond.getFieldName().equalsIgnoreCase("serviceProvider")) {
                Integer servProvSID = WSUtilities.getServiceProviderSID(cond.getComparisonExpression());
                if (servProvSID == null) {
                    throw WSUtilities.getStrataWSException("WS_SERVPROV_NOT_FOUND", cond.getComparisonExpression());
                }
                sdfc.setServProvID(servProvSID);
                sdfc.setServProvName(cond.getComparisonExpression());
            }
            if (cond.getFieldName().equalsIgnoreCase("customer")) {
                customer = WSUtilities.getCustomer(cond.getComparisonExpression());
                if (customer == null) {
                    throw WSUtilities.getStrataWSException("WS_CUSTOMER_NOT_EXIST", cond.getComparisonExpression());
                }
                sdfc.setCustomerName(cond.getComparisonExpression());
                sdfc.setPkCustomer(customer.getPkCustomer());
            }
            if (cond.getFieldName().equalsIgnoreCase("templateId")) {
                sdfc.setTemplateSID(cond.getComparisonExpression());
            }
            if (cond.getFieldName().equalsIgnoreCase("templateName")) {
                sdfc.setTemplateName(cond.getComparisonExpression());
            }
            if (cond.getFieldName().equalsIgnoreCase("model")) {
                sdfc.setType(cond.getComparisonExpression());
            }
            if (cond.getFieldName().equalsIgnoreCase("firmWare")) {
                sdfc.setFirmwareVersion(cond.getComparisonExpression());
            }
        }
        return sdfc;
    }

    @Override
    public void modifySubscriber(SubscriberInfo subscriberInfo) throws StrataWSException {
        // Access is checked before the subscriber is read and changed.
        C3CAdminSecurityValidator.checkAccessToSubscriber(subscriberInfo.getSubscriberSID());
        SubscriberBOKey subscriberBOKey = new SubscriberBOKey(Integer.valueOf(subscriberInfo.getSubscriberSID()));
        try {
            Subscriber subscriber = (Subscriber) BO.read(subscriberBOKey);
            // External ID and name change only when a non-empty value differs from the stored one.
            if (StringUtil.isNotEmpty(subscriberInfo.getExternalId()))
                if (!(subscriberInfo.getExternalId().equals(subscriber.getExternalId()))) {
                    subscriber.setExternalId(subscriberInfo.getExternalId());
                }

            if (StringUtil.isNotEmpty(subscriberInfo.getSubscriberName())) {
                if (!(subscriber.getName().equals(subscriberInfo.getSubscriberName()))) {
                    subscriber.setName(subscriberInfo.getSubscriberName());
                }
            }

            // The folder is replaced when it differs from the stored folder, subject to the
            // StringUtil.isEmpty test. A single store writes all changes, and read or store errors
            // come back as StrataWSException.
            if (!StringUtil.isEmpty(Integer.valueOf(subscriberInfo.getUserFolder()))) {
                if (subscriber.getUserFolderSID().intValue() != subscriberInfo.getUserFolder()) {
                    subscriber.setUserFolderSID(subscriberInfo.getUserFolder());
                }
            }
            subscriber.store();
        } catch (NoSuchBOException e) {

            throw WSUtilities.getStrataWSException(e.getLocalizedMessage());
        } catch (BOException e) {
            throw WSUtilities.getStrataWSException(e.getLocalizedMessage());
        }

    }
}
