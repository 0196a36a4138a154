package strata.common.service.admin;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;
import strata.common.bo.BO;
import strata.common.bo.BOException;
import strata.common.bo.Customer;
import strata.common.bo.CustomerSwitch;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.ServiceProvider;
import strata.common.bo.ServiceProviderBOKey;
import strata.common.bo.ServiceProviderProperty;
import strata.common.bo.SystemMessage;
import strata.common.bo.User;
import strata.common.bo.UserBOKey;
import strata.common.db.DBUtil;
import strata.common.service.C3CAdminSecurityValidator;
import strata.common.service.StrataClient;
import strata.common.service.StrataSessionBean;
import strata.common.service.WSUtilities;
import strata.common.service.ehcache.EHCacheManager;
import strata.common.service.event.EventRegistry;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.password.PasswordPolicyManager;
import strata.common.service.password.PasswordUtil;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.sa.StationAdminManager;
import strata.util.ParamSet;
import strata.util.StringUtil;
import strata.ws.c3cAdmin.NameValuePair;
import strata.ws.c3cAdmin.SearchRequestInfo;
import strata.ws.c3cAdmin.admin.AdminUserInfo;
import strata.ws.c3cAdmin.admin.CustomerSummaryInfo;
import strata.ws.c3cAdmin.admin.ServiceProviderInfo;
import strata.ws.common.StrataWSException;

public class AdminServiceImpl extends StrataSessionBean implements AdminService {

	/**
	 * Creates an admin user
	 */
	@Override
	public int createAdminUser(AdminUserInfo aui) throws StrataWSException {
		C3CAdminSecurityValidator.checkAccessAdminOnly();
		if (aui == null){
			throw WSUtilities.getStrataWSException("WS_AUI_UNDEFINED");
		}
		if (aui.getAdminID() == null || aui.getAdminID().equals("")){
			throw WSUtilities.getStrataWSException("WS_ADMIN_ID_UNDEFINED");
		}
		if (aui.getAdminPassword() == null){
			throw WSUtilities.getStrataWSException("WS_ADMIN_PW_UNDEFINED");
		}
		if (!this.validateAdminPassword(aui.getAdminName(), aui.getAdminPassword())){
			String message1 = new SystemMessage("VLD_PASS_LENGTH", new String[]{PasswordPolicyManager.instance().getPasswordPolicy().getPropertyValue("minLength")}).getMessage();
			String message2 = new SystemMessage("VLD_PW_SPECIAL").getMessage();
			String message3 = new SystemMessage("VLD_UPPERCASE_CHAR").getMessage();
			String message4 = new SystemMessage("VLD_NUMERICAL_DIGITS").getMessage();
			new SystemMessage("VLD_PASS_LENGTH", new String[]{PasswordPolicyManager.instance().getPasswordPolicy().getPropertyValue("minLength")}).getMessage();
			throw WSUtilities.getStrataWSException("WS_INVALID_PASSWORD",message1+message2+message3+message4);
		}
		if (aui.getAdminName() == null || aui.getAdminName().equals("")){
			throw WSUtilities.getStrataWSException("WS_ADMIN_NAME_UNDEFINED");
		}
		if (aui.getSecurityProfile() == null || aui.getSecurityProfile().equals("")){
			throw WSUtilities.getStrataWSException("WS_ADMIN_PROFILE_UNDEFINED");
		}
		if (aui.getUserType() == null || aui.getUserType().equals("")){
			throw WSUtilities.getStrataWSException("WS_ADMIN_USERTYPE_UNDEFINED");
		}
	
		if (!aui.getUserType().equalsIgnoreCase("CUSTOMER") && 
		    !aui.getUserType().equalsIgnoreCase("SERVICE_PROVIDER") &&
		    !aui.getUserType().equalsIgnoreCase("SYSTEM_ADMINISTRATOR")){
			throw WSUtilities.getStrataWSException("WS_ADMIN_INVALID_USERTYPE", aui.getUserType());
		}
		
		// Ensure the Username is not already assigned to a Self Care User
		if (!StationAdminManager.getService().isSelfcareUsernameUnassigned(aui.getAdminID())){
			throw WSUtilities.getStrataWSException("UNQ_CONST", "Username " + aui.getAdminID(), "SelfCareService"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// Ensure the AdminID is unique
		if (this.getPkUserFromUserID(aui.getAdminID()) > 0){
			throw WSUtilities.getStrataWSException("WS_ADMIN_USERID_EXISTS", aui.getAdminID());
		}

		// The 'server' user ID is reserved
		if (aui.getAdminID().equalsIgnoreCase("server")){
			throw WSUtilities.getStrataWSException("WS_ADMIN_USERID_EXISTS", aui.getAdminID());
		}
			
		// If the current user is a Customer, make sure the pk_customer 
		// specified equals the current users pk_cusomer
		if (this.getSessionContext().isCustomer()){
			if (aui.getUserType().equalsIgnoreCase("SERVICE_PROVIDER") ||
		        aui.getUserType().equalsIgnoreCase("SYSTEM_ADMINISTRATOR")){
				throw WSUtilities.getStrataWSException("WS_INSUFFICENT_PRIVILEGES");
			}
			if (!getSessionContext().getPkCustomer().equals(aui.getCustomerSID())){
				throw WSUtilities.getStrataWSException("WS_INSUFFICENT_PRIVILEGES");
			}
		}

		// If the current user is a Service Provider, make sure the pk_service_provider
		// specified equals the current users pk_service_provider
		else if (this.getSessionContext().isServiceProvider()){
			if (aui.getUserType().equalsIgnoreCase("SYSTEM_ADMINISTRATOR")){
				throw WSUtilities.getStrataWSException("WS_INSUFFICENT_PRIVILEGES");
			}
			if (!getSessionContext().getServiceProviderID().equals(aui.getServiceProviderSID())){
				throw WSUtilities.getStrataWSException("WS_INSUFFICENT_PRIVILEGES");
			}
		}

		// Now create the new User
		User user = new User();
		user.initProperties();
		user.setUserID(aui.getAdminID());
		user.setUserName(aui.getAdminName());
		user.setPkProfile(aui.getSecurityProfile());
		user.locale = aui.getLocaleString();
		user.ssoUid = aui.getSsoUid();
		user.ssoRole = aui.getSsoRole();
		user.setExternalId(aui.getExternalId());
		user.setSelfcareSID(aui.getSelfcareSID());
		if (aui.getUserType().equalsIgnoreCase("SYSTEM_ADMINISTRATOR")){
			user.setUserTypeCode(1);
		}
		else if (aui.getUserType().equalsIgnoreCase("SERVICE_PROVIDER")){
			Integer pkServProv = new Integer(aui.getServiceProviderSID());
			ServiceProvider servProv = WSUtilities.getServiceProvider(pkServProv);
			if (servProv == null){
				throw WSUtilities.getStrataWSException("WS_SERVPROV_NOT_FOUND",String.valueOf(aui.getServiceProviderSID()));
			}
			user.setUserTypeCode(2);
			user.setServiceProviderID(pkServProv);
		}
		else if (aui.getUserType().equalsIgnoreCase("CUSTOMER")){
			Integer pkCustomer = new Integer(aui.getCustomerSID());
			Customer cust = WSUtilities.getCustomer(pkCustomer);
			if (cust == null){
				throw WSUtilities.getStrataWSException("WS_CUSTOMER_NOT_FOUND",pkCustomer.toString());
			}
			user.setUserTypeCode(3);
			user.setPkCustomer(pkCustomer);
		}
		if (aui.getAccessibleFolders() != null && aui.getAccessibleFolders().length > 0){
			if (aui.getUserType().equalsIgnoreCase("CUSTOMER") || aui.getUserType().equalsIgnoreCase("SERVICE_PROVIDER")){
				//Make sure the folder sids returned by the caller belong to the customer/service provider this user is associated with
				checkFolderSIDs(aui, user);
				int[] folderSIDs = aui.getAccessibleFolders();
				
				if (user.getUserFolders()!=null)
					user.getUserFolders().removeAll();
				
				for (int i=0; i<folderSIDs.length; i++) {				
					user.grantFolderAccess(new Integer(folderSIDs[i]));
				}
			}
		}		
		
		Connection transConn = null;
		try {
			transConn = ConnectionPoolManager.getConnection();
			transConn.setAutoCommit(false);
			PersisterImpl.setThreadConnection(transConn);
			try {
			    user.store();
			} catch (BOException boe) {
				if(boe.getNestedException() instanceof PersisterException) {
					PersisterException pe = (PersisterException)boe.getNestedException();
					if(pe.getNestedException() instanceof RemoteException) {
						RemoteException re = (RemoteException)pe.getNestedException();
					    String errorMessage = re.getMessage();
						if(!StringUtil.isEmpty(errorMessage)) {
							throw new StrataWSException(errorMessage);
						}
					}
				}
				// Else have a generic error message
				throw WSUtilities.getStrataWSException("WS_ADMIN_STORE", aui.getAdminID(), boe);
			}
		    try {
				PasswordUtil.setPassword(user.getUserID(), aui.getAdminPassword(), user.resetPw);
		    }
		    catch (Exception e) {
				Log.error(e, "Error Saving Admin Password");
				String message = new SystemMessage("WS_MODIFICATION_ERR",new String[]{user.getUserID()}).getMessage();
				throw WSUtilities.getStrataWSException("WS_INVALID_PASSWORD",message,e);
		    }
			transConn.commit();
		} catch (Exception t) {
			Log.error(t);
			if(transConn != null) {
				try {
					transConn.rollback();
				} catch (SQLException sqle) {
					Log.error("Could not perform rollback.", sqle);
				}
			}
			throw (StrataWSException)t;
		} finally {
			PersisterImpl.clearThreadConnection();
			DBUtil.close(transConn, null, null);
		}

		PropertyTypeManager.clearCache(1, "USER ID");
		PropertyTypeManager.clearCache(1, "FILTERED_USER_ID");
				
		return user.getPkUser();
	}
	
	/**
	 * Purpose:	Attaches a subscriber record to an existing user.
	 * 
	 */
	@Override
	public boolean attachSubscriberToUser(Integer pkUser, Integer subscriberSID) throws StrataWSException {
		Connection conn = null;
		Integer sc = getSelfcareSIDForSubscriber(subscriberSID);
		StringBuffer qry = new StringBuffer();
		try {
			if ((sc == null) || (pkUser == null)) {
				return false;
			}
			conn = ConnectionPoolManager.getConnection();
			
			qry.append("update AD_USER set SELFCARE_SID = " + sc);
			qry.append(" where pk_user = " + pkUser);
			
			DBUtil.executeCommand(conn, qry.toString(), "attachSubscriberToUser");
			return true;
		} 
		catch (Exception e) {
			Log.error(e, "C3CE00332-General exception in attachSubscriberToUser");
		}  
		finally {
			DBUtil.close(conn);
		}	
		return false;
	}

	/**
	 * Purpose:	Removes any association between the user and a subscriber record. It does not remove the subscriber record.
	 * 
	 */
	@Override
	public void detachSubscriberFromUser(Integer pkUser) throws StrataWSException {
		Connection conn = null;
		StringBuffer qry = new StringBuffer();
		try {
			if ((pkUser != null)) {
				conn = ConnectionPoolManager.getConnection();
				
				qry.append("update AD_USER set SELFCARE_SID = NULL");
				qry.append(" where pk_user = " + pkUser);
				
				DBUtil.executeCommand(conn, qry.toString(), "detachSubscriberFromUser");
			}
		} 
		catch (Exception e) {
			Log.error(e, "C3CE00332-General exception in detachSubscriberFromUser");
		}  
		finally {
			DBUtil.close(conn);
		}	
	}

	private Integer getSelfcareSIDForSubscriber(Integer subscriberSID) {
		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;
		Integer rv = null;
		StringBuffer qry = new StringBuffer();
		try {
			qry.append ("select selfcare_sid from IN_SELFCARE sc, IN_SBS_SERVICE sbs ");
			qry.append (" where subscriber_sid = " + subscriberSID);
			qry.append (" and sbs.code = 'SELFCARE' ");
			qry.append (" and sc.definition_link = sbs.definition_link ");
						
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.createStatement();
			rset = DBUtil.executeQuery(stmt, qry.toString(), "getSelfcareSIDForSubscriber");

			if (rset.next()) {
				rv = new Integer (rset.getInt(1)); 
			}
		} 
		catch (Exception e) {
			Log.error(e, "C3CE00332-General exception in DBAuditTrail.create");
		}  
		finally {
			DBUtil.close(conn, rset, stmt);
		}
		return rv;
	}

	/**
	 * Deletes an admin user
	 */
	@Override
	public void deleteAdminUser(int adminUserSID) throws StrataWSException {
		C3CAdminSecurityValidator.checkAccessAdminOnly();
		if (adminUserSID == 0){
			throw WSUtilities.getStrataWSException("WS_MISSING_REQUIRED_PARM", " - adminUserSID");
		}
		
		User user = null;
		UserBOKey ubok = new UserBOKey (new Integer(adminUserSID));
		try {
			user = (User)BO.read(ubok);
		}
		catch (Exception e) {
			throw WSUtilities.getStrataWSException("WS_USER_NOT_EXIST",String.valueOf(adminUserSID),e);
		}

		if (getSessionContext().isCustomer()){
			throw WSUtilities.getStrataWSException("WS_INSUFFICENT_PRIVILEGES");
		}

		//Prevent a service provider from deleting a system administrator
		if (getSessionContext().isServiceProvider()){
			if (user.isSystemAdministrator()){
				throw WSUtilities.getStrataWSException("WS_INSUFFICENT_PRIVILEGES");
			}
			if (!getSessionContext().getServiceProviderID().equals(user.getServiceProviderID())){
				throw WSUtilities.getStrataWSException("WS_INSUFFICENT_PRIVILEGES");
			}
		}
		
		try {
			user.delete();
			user.store();
		}
		catch (Exception e) {
			throw WSUtilities.getStrataWSException("WS_USER_DELETE",String.valueOf(adminUserSID),e);
		}
		
	}
	/**
	 * clear cache
	 *  
	 */
	private void fireEvents(Customer customer) {
		PropertyTypeManager.clearCache(1, "CUSTOMER");
		PropertyTypeManager.clearCache(4, "LIMITED_CUSTOMER_GROUP");
		PropertyTypeManager.clearCache(3, "VOICE_FEATURE_PACKAGES");
		// clear the DMS limited customer group cache if the customer has a DMS100 switch
		Iterator i = customer.getCustomerSwitches().iterator();
		while (i.hasNext()) {
			CustomerSwitch custSwitch = (CustomerSwitch) i.next();
			if (custSwitch.getSwitchTypeCode().equals("DMS100")) {
				PropertyTypeManager.clearCache(4, "DMS_LIMITED_CUSTOMER_GROUP");
				break;
			}
		}
		
		PropertyTypeManager.clearCache(5, "ICM_GROUP_LIST");
		PropertyTypeManager.clearCache(5, "MSS_GROUP_LIST");
		PropertyTypeManager.clearCache(5, "BRCS_FT_GRP");
		PropertyTypeManager.clearCache(5, "CLUSTER_FT_GRP");
		PropertyTypeManager.clearCache(1, "SWITCH");
		PropertyTypeManager.clearCache(1, "SWITCHDMS");
		PropertyTypeManager.clearCache(4, "NCOS");
		PropertyTypeManager.clearCache(3, "AuthGroup");
		PropertyTypeManager.clearCache(1, "USER_ACCESS_ROLE_TYPE");
		PropertyTypeManager.clearCache(1, "GROUP TYPES");					
		PropertyTypeManager.clearCache(1, "CUSTOMER_RESOURCE_PROFILE");					

		// Fire folder change event
		ParamSet folderEventSet = new ParamSet();
		folderEventSet.setParam("pk_customer", customer.getPkCustomer().toString());
		folderEventSet.setParam("pk_service_provider", customer.getServiceProviderID().toString());
		folderEventSet.setParam("pk_user", ((User)StrataClient.getIdentity()).getPkUser().toString());
		EventRegistry.getEventRegistry().fireEvent("userFolder.folderChangeRemoteEvent", folderEventSet);  
		
		// Fire customer property change event
		EventRegistry.fireEvent("customerPropertyChange");		

        // Clear the Customer Resource Profile cache of this customer
        ParamSet ps = new ParamSet();
        ps.setParam(EHCacheManager.CACHE_NAME, "CRPS_for_" + customer.getPkCustomer());
        EventRegistry.getEventRegistry().fireEvent(EHCacheManager.CLEAR_CACHE_EVENT_NAME, ps);
	}

	
	private void fireEvents(ServiceProvider servProv) {
		PropertyTypeManager.clearCache(1, "SERV_PROV");	
	}

	/**
	 * Get Customers
	 * 
	 */
	@Override
	public CustomerSummaryInfo[] getCustomers(SearchRequestInfo sri) throws StrataWSException {

		if(sri == null){		
			Log.error("SearchRequestInfo object must be provided.");
			throw WSUtilities.getStrataWSException("WS_SEARCH_INFO_UNDEFINED");
		}	
		else {
		    if (sri.getEndIndex() == null ||  sri.getEndIndex().intValue() == 0){		
				Log.error("End Index must be provided.");
				throw WSUtilities.getStrataWSException("WS_SEARCH_END_INDEX_UNDEFINED");    									
		    }
			else {
				ArrayList customers = new ArrayList();
				String [] validSearchFields = new String[] {"serviceProvider","customer"};
				boolean valid = WSUtilities.validateSearchConditions(validSearchFields, sri.getSearchConditions());
				if(!valid){
					String message = new SystemMessage("WS_INVALID_SEARCH_FIELD",new String[]{"serviceProvider, customer"}).getMessage();
					Log.error(message);
					throw WSUtilities.getStrataWSException("WS_INVALID_SEARCH_FIELD","serviceProvider, customer");
				}
				customers = (ArrayList) getCustomers(sri.getEndIndex(), sri.getSearchConditions(),  
						sri.getSortByField(), sri.getSortType(), sri.getStartIndex());
				if(customers == null){
					throw WSUtilities.getStrataWSException("WS_GETTING_CUSTOMERS_ERR");
				}
				else{
					CustomerSummaryInfo[] csi = new CustomerSummaryInfo[customers.size()];
					for(int i = 0; i < customers.size(); i++){	
						Vector v = (Vector) customers.get(i);	
						CustomerSummaryInfo summary = new CustomerSummaryInfo();
						String custSID = (String) v.get(0);
						String customer = (String) v.get(1);
						String serviceProvider = (String) v.get(2);
						String serviceProviderSID = (String) v.get(3);	
						summary.setCustomerSID(Integer.parseInt(custSID));
						summary.setCustomerName(customer);
						summary.setServiceProviderName(serviceProvider);
						summary.setServiceProviderSID(Integer.parseInt(serviceProviderSID));
						csi[i] =  summary;
					}

					return csi;
				}
			}		
		}
	
	}
	
	/**
	 * Get Service Providers, with their properties
	 */
	@Override
	public ServiceProviderInfo[] getServiceProviders(SearchRequestInfo sri) throws StrataWSException {

		if(sri == null){		
			Log.error("SearchRequestInfo object must be provided.");
			throw WSUtilities.getStrataWSException("WS_SEARCH_INFO_UNDEFINED");
		}	
		else {
		    if (sri.getEndIndex() == null ||  sri.getEndIndex().intValue() == 0){		
				Log.error("End Index must be provided.");
				throw WSUtilities.getStrataWSException("WS_SEARCH_END_INDEX_UNDEFINED");    									
		    }
			else {
				ArrayList serviceProviders = new ArrayList();
				String [] validSearchFields = new String[] {"serviceProvider"};
				boolean valid = WSUtilities.validateSearchConditions(validSearchFields, sri.getSearchConditions());
				if(!valid){
					String message = new SystemMessage("WS_INVALID_SEARCH_FIELD",new String[]{"serviceProvider"}).getMessage();
					Log.error(message);
					throw WSUtilities.getStrataWSException("WS_INVALID_SEARCH_FIELD","serviceProvider");
				}
				serviceProviders = (ArrayList) getServiceProviders(sri.getEndIndex(), sri.getSearchConditions(),  
						sri.getSortByField(), sri.getSortType(), sri.getStartIndex());
				if(serviceProviders == null){
					throw WSUtilities.getStrataWSException("WS_GETTING_SERV_PROV_ERR");
				}
				else{
					ServiceProviderInfo[] spi = new ServiceProviderInfo[serviceProviders.size()];
					for(int i = 0; i < serviceProviders.size(); i++){	
						Vector v = (Vector) serviceProviders.get(i);	
						ServiceProviderInfo info = new ServiceProviderInfo();
						String servProvSID = (String) v.get(0);
						String name = (String) v.get(1);
						String contactSID = (String) v.get(2);
						String siteDomain = (String) v.get(3);
						String brandingContext = (String) v.get(4);	
						info.setServiceProviderSID(Integer.parseInt(servProvSID));
						info.setName(name);
						if(contactSID != null){
							info.setContactInformationID(Integer.parseInt(contactSID));
						}
						info.setSiteDomainName(siteDomain);
						info.setSiteBrandingContext(brandingContext);
						ServiceProviderBOKey key = new ServiceProviderBOKey (Integer.valueOf(servProvSID));
						try {
							ServiceProvider sp = (ServiceProvider)BO.read(key);	
							Collection props = sp.getProperties();
							NameValuePair[] nvps = new NameValuePair[props.size()];
							int count = 0;
							Iterator j = props.iterator();
							while (j.hasNext()) {	
								ServiceProviderProperty prop = (ServiceProviderProperty) j.next();
								NameValuePair nvp = new NameValuePair();
								nvp.setName(prop.getName());
								nvp.setValue(prop.getValue());
								nvps[count++] = nvp;
							}
							info.setProperties(nvps);							
						}
						catch (Exception e)	{
							Log.error(e, "Error retrieving service provider.");
						}
						
						spi[i] =  info;
					}

					return spi;
				}
			}		
		}
	
	}

}
