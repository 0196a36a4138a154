package strata.common.service.admin;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collection;
import java.util.Iterator;

import strata.admin.crp.CRPUtil;
import strata.common.bo.A2Domain;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.Customer;
import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.CustomerSummary;
import strata.common.bo.User;
import strata.common.db.DBUtil;
import strata.common.service.APIException;
import strata.common.service.C3CAdminSecurityValidator;
import strata.common.service.StrataSessionBean;
import strata.common.service.WSUtilities;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.StringUtil;
import strata.ws.APISecurityValidator;
import strata.ws.c3cAdmin.admin.AdminUserInfo;
import strata.ws.common.StrataWSException;

public class AdminServiceImpl
extends StrataSessionBean implements AdminService{
	
	

  /**
   * Get the number of CustomerResourceProfile records for the customer given the pkCustomer.
   * Returns 0 if the count cannot be read.
   */
  public int getCustomerResourceProfileCount(Integer pkCustomer)
  {
    Connection conn = null;
    Statement stmt = null;
    ResultSet rset = null;
    int count = 0;

    try{
      conn = ConnectionPoolManager.getConnection();
      stmt = conn.createStatement();
	  // A null pkCustomer throws inside the try, which is caught, so the method returns 0 rather
	  // than failing.
	  String qry = " SELECT count(*) FROM AD_CUST_RESRC_PROF  WHERE PK_CUSTOMER = " + DBUtil.q(pkCustomer.intValue());
      rset = DBUtil.executeQuery(stmt, qry, "AdminService : getCustomerResourceProfileCount");

      if(rset.next()){
        count = rset.getInt(1);
      }
    }catch(Exception e){
      Log.error(e,"C3CE00649_2-Error getting total CustomerResourceProfile Count from Database");
    }finally{
      DBUtil.close(conn, rset, stmt);
    }
    return count;
  }
  
  /**
   * Returns true when a relation row links the user to the profile.
   */
  public boolean isUserAssignedToCustomerResourceProfile( Integer pkCustomerResourceProfile, Integer pkUser  ) throws APIException
	{
	  Connection conn = null;
	  Statement stmt = null;
	  ResultSet rset = null;
	  boolean hasUser = false;
	  
	  try{
		conn = ConnectionPoolManager.getConnection();
		stmt = conn.createStatement();
		String qry = " SELECT * FROM ad_user_crp_relation  WHERE PK_USER = " + DBUtil.q(pkUser.intValue()) + " AND  PK_CUSTRESOURCEPROF = " + DBUtil.q(pkCustomerResourceProfile.intValue());
		rset = DBUtil.executeQuery(stmt, qry, "ADMin:isUserAssignedToCustomerResourceProfile");
	
	    // Any matching relation row counts as assigned; the row contents are not read.
	    if (!rset.next())
	    	return false;
	    else
	    	return true;
	  }
	  catch(Exception e){
		Log.error(e,"C3CE00649_2-Error checking user to CustomerResourceProfile assignment from Database");	
	  }
	  finally{
		DBUtil.close(conn, rset, stmt);
	  }
	  
	  // Reached only when the query throws, so a database error reads as "not assigned".
	  return hasUser;
	}
  
	public boolean isVoiceMailAssignedToCustomer( Integer pkSwitch ) throws Exception
	{
	  Connection conn = null;
	  Statement stmt = null;
	  ResultSet rset = null;
	  boolean hasSwitch = false;
	  
	  try{
		conn = ConnectionPoolManager.getConnection();
		stmt = conn.createStatement();
		// Any row in in_cust_switch for this switch means it is assigned. Errors are logged and
		// reported as false, even though the method declares Exception.
		String qry = " SELECT * FROM in_cust_switch  WHERE PK_SWITCH = " + DBUtil.q(pkSwitch);
		rset = DBUtil.executeQuery(stmt, qry, "ADMin:isVoiceMailAssignedToCustomer");
	
	    if (!rset.next())
	    	return false;
	    else
	    	return true;
	  }
	  catch(Exception e){
		  Log.error(e);	
	  }
	  finally{
		DBUtil.close(conn, rset, stmt);
	  }
	  
	  // Reached only after an exception, so errors read as "not assigned".
	  return hasSwitch;
	}
	
	/**
	 * Counts the CRPs assigned to the given user.
	 */
	public int getCustomerResourceProfilesCountForUser(Integer pkUser) throws APIException {
		try {
			//Get the CRPs associated with the user via AD_USER_CRP_RELATION
			Collection c = BO.readCollection(CustomerResourceProfile.class,
					" CRP.PK_CUSTRESOURCEPROF IN (SELECT adUsrCrp.PK_CUSTRESOURCEPROF FROM AD_USER_CRP_RELATION adUsrCrp WHERE PK_USER = " + DBUtil.q(pkUser) + ")"
			);
			
			// A null collection counts as zero profiles.
			return (c!=null) ? c.size() : 0;
			
		} catch (BOException e) {
			Log.error(e, "Error reading Customer Resource Profiles count.");
			throw WSUtilities.getAPIException("WS_GENERAL_ERROR", e);
		}
	}
	
	/**
	 * Collects the CRPs of all customers of the given service provider.
	 * @param pkServProv
	 * @return Collection
	 * @throws APIException
	 */
	public Collection getFilteredCustomerResourceProfilesByServiceProvider(Integer pkServProv) throws APIException{
		try {
			Collection pileOfCrp = new BOCollection();
			
			BOCollection custs = BO.readCollection(Customer.class, " a.SERVICE_PROVIDER_ID = " + DBUtil.q(pkServProv));
			
			Customer cust = null;
			for(int i=0; i<custs.size(); i++){
				cust = (Customer) custs.get(i);
				pileOfCrp.addAll(cust.getCustomerResourceProfiles());
			}
			
			return pileOfCrp;
		} catch (Exception e) {
			Log.error(e,"Error reading Customer Resource Profiles.");
			// Only the exception message goes into the API exception, not the exception itself.
			throw WSUtilities.getAPIException("WS_GENERAL_ERROR", e.getMessage());
		}
	}
	
	/**
	 * <p>Special case to get a CRP for a station SID and/or group SID.
   *
	 * @param ps
	 * @return
	 * @throws APIException
	 * @throws BOException
	 */
	public Collection getCustomerResourceProfilesByParmsSet(ParamSet ps) throws APIException, BOException {
		String pkServProv = ps.getParam("PK_SERVICEPROVIDER");
		String pkCustomer = ps.getParam("PK_CUSTOMER");
		String pkSwitch = ps.getParam("PK_SWITCH");
		ps.getParam("PK_CRP");
		
		String stationSID = ps.getParam("STATION_SID");
		String grpSID = ps.getParam("GROUP_SID");
		String custgrp = ps.getParam("CUSTGRP");
		String domain = ps.getParam("DOMAIN");

		
		//no customer given: use all CRPs of the service provider
		if(StringUtil.isEmpty(pkCustomer) && StringUtil.isNotEmpty(pkServProv) && StringUtil.isEmpty(stationSID)){
			BOCollection crps = (BOCollection) getFilteredCustomerResourceProfilesByServiceProvider(new Integer(pkServProv));
			return crps;
		}
		
		BOCollection crps = new BOCollection();

		BOCollection allCustCRPs = getCustomerResourceProfiles(NumberUtil.getInteger(pkCustomer));
		//else, customer was passed in..
		if(StringUtil.isNotEmpty(pkSwitch)){
			BOCollection custSwitchCRPs = new BOCollection();
			for(Iterator iterator = allCustCRPs.iterator(); iterator.hasNext();){
				CustomerResourceProfile crp = (CustomerResourceProfile) iterator.next();
				// The comparison uses equals on Integer values, so a profile whose switch is null
				// never matches.
				if(NumberUtil.getInteger(pkSwitch).equals(crp.getPkSwitch())){
					custSwitchCRPs.add(crp);
				}
			}
			crps = custSwitchCRPs;
		}else{
			crps = allCustCRPs;
		}
		

		
		//<--  END Switch check
		 
		 //When a SID is given, keep only the CRPs valid for the switch, customer, group and domain
		 if(StringUtil.isNotEmpty(stationSID) || StringUtil.isNotEmpty(grpSID)){
		   // The SID filter keeps a profile when it is valid for the switch, customer, customer
		   // group and either the named domain or one of that domain's direct children.
		   try{
			   BOCollection filteredCandidates = new BOCollection();
			   CustomerResourceProfile crp = null;
			   for(int i=0; i< crps.size(); i++){
				   crp = (CustomerResourceProfile) crps.get(i);
				   if(crp.isValidFor(NumberUtil.getInteger(pkSwitch), 
							   NumberUtil.getInteger(pkCustomer), 
							   custgrp, 
							   domain)) {
					   filteredCandidates.add(crp);
				   }
					   
				   
				   //also check the child domains of the given domain
				   A2Domain rootDomain = getCustomer(Integer.valueOf(Integer.parseInt(pkCustomer))).getDomain(domain);
				   BOCollection subdomains = rootDomain.getChildDomains();
				   Iterator iterator = subdomains.iterator();
				    while (iterator.hasNext()) {
					   A2Domain a2Domain = (A2Domain)iterator.next();			   
					   if(crp.isValidFor(NumberUtil.getInteger(pkSwitch), 
							   NumberUtil.getInteger(pkCustomer), 
							   custgrp, 
							   a2Domain.getName())) filteredCandidates.add(crp);
				   }
			   		
			   }
			   return filteredCandidates;
		   }catch(Exception e){
			   // On any failure inside the SID filter only the message is logged, and the method
			   // falls through to return the switch-filtered list without the SID filter.
			   Log.error(e.getMessage());
		   }
		 }
		 
		 return crps;
	}
	
	/**
	 * Looks the profile up by key among the customer's profiles, then checks the caller's access
	 * to it.
	 */
	public CustomerResourceProfile getCustomerResourceProfile(Integer pkCustomer, Integer pkCustomerResourceProfile) throws APIException {
		long trackTime = System.currentTimeMillis();
		
		try {
			BOCollection crps = getCustomerResourceProfiles(pkCustomer);

			CustomerResourceProfile crpBo = null;
			
			for (Iterator iterator = crps.iterator(); iterator.hasNext();) {
				CustomerResourceProfile crp = (CustomerResourceProfile) iterator.next();
				
				if(crp.getPkResourceProfile().equals(pkCustomerResourceProfile)){
					crpBo = crp;
					break; //found it!
				}
			}
			// A missing profile is reported before any access check runs, so callers can tell "not
			// found" from "no access".
			if(crpBo == null)
				throw WSUtilities.getAPIException("WS_RESOURCE_PROF_NOT_EXISTS");
			
			// The access check uses the customer and switch stored on the profile, not the
			// pkCustomer argument.
			C3CAdminSecurityValidator.checkAccessToCustomerResourceProfiles(crpBo.getPkCustomer(), crpBo.getPkSwitch());
			return crpBo;
		}
		catch(APIException e){
			throw e;
			
		}finally{
			// Elapsed time uses integer division, so 1999 ms is logged as 1 second.
			Log.debug("*****AdminServiceImpl.getCustomerResourceProfile(pkCRP) XAction TIME:  " + ((System.currentTimeMillis() - trackTime)/1000) + " seconds. ");
		}
	}
	
	
	public CustomerResourceProfile getCustomerResourceProfile(Integer pkCustomer, String customerResourceProfileName) throws APIException {
		long trackTime = System.currentTimeMillis();
		
		try {
			BOCollection crps = getCustomerResourceProfiles(pkCustomer);

			CustomerResourceProfile crpBo = null;
			
			for (Iterator iterator = crps.iterator(); iterator.hasNext();) {
				CustomerResourceProfile crp = (CustomerResourceProfile) iterator.next();
				
				// The name match ignores case, and the first match in list order wins.
				if(crp.getName().equalsIgnoreCase(customerResourceProfileName)){
					crpBo = crp;
					break; //found it!
				}
			}
			
			if(crpBo == null)
				throw WSUtilities.getAPIException("WS_RESOURCE_PROF_NOT_EXISTS");
			
			C3CAdminSecurityValidator.checkAccessToCustomerResourceProfiles(crpBo.getPkCustomer(), crpBo.getPkSwitch());
		
			return crpBo;
		} catch(APIException e){
				throw e;
		} finally{
			Log.debug("*****AdminServiceImpl.getCustomerResourceProfile(pkCRP) XAction TIME:  " + ((System.currentTimeMillis() - trackTime)/1000) + " seconds. ");
		}
		
	}
	
	/**
	 * Method to get the Customer Resource Profile object by External ID.
	 * @param pkCustomer
	 * @param externalID
	 * @return
	 * @throws APIException
	 */
	public CustomerResourceProfile getCustomerResourceProfileByExternalID(Integer pkCustomer, String externalID) throws APIException {
		Collection boc = getCustomerResourceProfiles(pkCustomer);
		for (Iterator iterator = boc.iterator(); iterator.hasNext();) {
			CustomerResourceProfile crp = (CustomerResourceProfile) iterator.next();
			
			// The external ID match is exact and case-sensitive. Profiles with an empty external
			// ID never match.
			if(StringUtil.isNotEmpty(crp.getExternalID()) && externalID.equals(crp.getExternalID())){
				return crp;
			}
		}

		// String.valueOf makes a null externalID show as "null" in the error.
		throw WSUtilities.getAPIException("WS_RESOURCE_PROF_NOT_EXISTS", String.valueOf(externalID));
	}
  
 
  public void assignUserToCustomerResourceProfile(Integer pkUser, Integer pkCustomerResourceProfile) throws APIException {
    try{
    	CustomerResourceProfile crpBo = (CustomerResourceProfile)BO.read(CustomerResourceProfile.class, " crp.PK_CUSTRESOURCEPROF = " + DBUtil.q(pkCustomerResourceProfile));
    	User userBo = (User)BO.read(User.class, " PK_USER = " + DBUtil.q(pkUser));
    	// If either the profile or the user is not found, the method returns without any change or
    	// error.
    	if ((crpBo != null) && (userBo != null)) {
    		APISecurityValidator.checkAccessToCustomer(crpBo.getPkCustomer());
    		APISecurityValidator.checkAccessToUser(userBo.getUserID());
    		
      	  //check that the user belongs to the profile's customer or service provider
      	  	CustomerSummary cust = AdminManager.getAdminManager().getCustomerSummary(crpBo.getPkCustomer());

      	  	// The ownership check applies only to customer users and service-provider users. Other
      	  	// user types pass on the two access checks alone.
      	  	if( userBo.isCustomerUser() && userBo.getPKCustomerInt() != cust.getPkCustomer().intValue()){
  				Log.error("User " + userBo.getUserID() + " pkCustomer does not match the CustomerResourceProfile's pkCustomer.");
  				throw WSUtilities.getStrataWSException("WS_INSUFFICENT_PRIVILEGES");
      	  	}else if( userBo.isServiceProvider() && userBo.getServiceProviderIDInt() != cust.getServiceProviderID().intValue()){
  				Log.error("User " + userBo.getUserID() + " serviceProviderID does not match the CustomerResourceProfile's ServiceProvider.");
  				throw WSUtilities.getStrataWSException("WS_INSUFFICENT_PRIVILEGES");
  			}
      	  	

      	  	AdminUserInfo userInfo = userBo.convertToInfoObject();
      	  	crpBo.setUserAssigned(userInfo, true);
    		// The store must come before the clear events and the refresh, so that listeners and
    		// the reloaded cache see the new assignment.
    		crpBo.store();
    		
    		CRPUtil.fireClearCRPEvents(crpBo.getPkCustomer());

      	  	//refresh the cached profiles of the customer
      	  	this.refreshCustomerResourceProfiles(crpBo.getPkCustomer());
    	}
    }catch(StrataWSException e){
    	// Privilege failures are turned into an APIException carrying only the message. This catch
    	// must stay ahead of the general one.
    	throw new APIException(e.getMessage());
    }catch(Exception e){
    	Log.error(e,"Error assigning user to Customer Resource Profile.");
    	String[] arr = {e.getMessage()};
      // Other failures are logged and wrapped as a general error with the original message.
      throw WSUtilities.getAPIException("WS_GENERAL_ERROR", arr);
    }
  }
  
  
  
  public void assignUserToCustomerResourceProfileByExternalID(String userExternalID, String custResourceProfExternalID) throws APIException{
	    try{
	    	// Both the profile and the user are looked up by external ID instead of primary key.
	    	// The checks that follow are the same as in the key-based variant.
	    	CustomerResourceProfile crpBo = (CustomerResourceProfile)BO.read(CustomerResourceProfile.class, " EXTERNALID = " + DBUtil.q(custResourceProfExternalID));
	    	User userBo = (User)BO.read(User.class, " EXTERNAL_ID = " + DBUtil.q(userExternalID));
	    	if ((crpBo != null) && (userBo != null)) {
	    		APISecurityValidator.checkAccessToCustomer(crpBo.getPkCustomer());
	    		APISecurityValidator.checkAccessToUser(userBo.getUserID());
	
	    		CustomerSummary cust = AdminManager.getAdminManager().getCustomerSummary(crpBo.getPkCustomer());
	
	    		if( userBo.isCustomerUser() && userBo.getPKCustomerInt() != cust.getPkCustomer().intValue()){
	    			Log.error("User " + userBo.getUserID() + " pkCustomer does not match the CustomerResourceProfile's pkCustomer.");
	    			throw WSUtilities.getStrataWSException("WS_INSUFFICENT_PRIVILEGES");
	    		}else if( userBo.isServiceProvider() && userBo.getServiceProviderIDInt() != cust.getServiceProviderID().intValue()){
	    			Log.error("User " + userBo.getUserID() + " serviceProviderID does not match the CustomerResourceProfile's ServiceProvider.");
	    			throw WSUtilities.getStrataWSException("WS_INSUFFICENT_PRIVILEGES");
	    		}
	
	
	    		AdminUserInfo userInfo = userBo.convertToInfoObject();
	    		crpBo.setUserAssigned(userInfo, true);
	    		crpBo.store();
	
	    		CRPUtil.fireClearCRPEvents(crpBo.getPkCustomer());
	    		 
	    		//refresh the cached profiles of the customer
	    		this.refreshCustomerResourceProfiles(crpBo.getPkCustomer());
	    	}
	    }catch(StrataWSException e){
	    	throw new APIException(e.getMessage());
	    }catch(Exception e){
	    	Log.error(e,"Error assigning user to Customer Resource Profile.");
	    	String[] arr = {e.getMessage()};
	      throw WSUtilities.getAPIException("WS_GENERAL_ERROR", arr);
	    }	  
  }

  /**
   * Runs the same access and ownership checks as assigning before the user is detached.
   */
  public void removeUserFromCustomerResourceProfile(Integer pkUser, Integer pkCustomerResourceProfile) throws APIException{
    try{
      CustomerResourceProfile crpBo = (CustomerResourceProfile)BO.read(CustomerResourceProfile.class, " crp.PK_CUSTRESOURCEPROF = " + DBUtil.q(pkCustomerResourceProfile));
      User userBo = (User)BO.read(User.class, " PK_USER = " + DBUtil.q(pkUser));
      if ((crpBo != null) && (userBo != null)) {
    		APISecurityValidator.checkAccessToCustomer(crpBo.getPkCustomer());
    		APISecurityValidator.checkAccessToUser(userBo.getUserID());
    		
      	  //check that the user belongs to the profile's customer or service provider
      	  	CustomerSummary cust = AdminManager.getAdminManager().getCustomerSummary(crpBo.getPkCustomer());

      	  	if( userBo.isCustomerUser() && userBo.getPKCustomerInt() != cust.getPkCustomer().intValue()){
  				Log.error("User " + userBo.getUserID() + " pkCustomer does not match the CustomerResourceProfile's pkCustomer.");
  				throw WSUtilities.getStrataWSException("WS_INSUFFICENT_PRIVILEGES");
      	  	}else if( userBo.isServiceProvider() && userBo.getServiceProviderIDInt() != cust.getServiceProviderID().intValue()){
  				Log.error("User " + userBo.getUserID() + " serviceProviderID does not match the CustomerResourceProfile's ServiceProvider.");
  				throw WSUtilities.getStrataWSException("WS_INSUFFICENT_PRIVILEGES");
  			}
      	  	
  			AdminUserInfo userInfo = userBo.convertToInfoObject();
  	  	  	// Passing false removes the assignment; the same setter is used with true to add one.
  	  	  	crpBo.setUserAssigned(userInfo, false);
  	  	  	crpBo.store();
    		
    		// Listeners are told to clear this customer's profiles after the change is stored.
    		CRPUtil.fireClearCRPEvents(crpBo.getPkCustomer());
    	}
    }catch(StrataWSException e){
    	throw new APIException(e.getMessage());
    }catch(Exception e){
    	Log.error(e,"Error detaching user from Customer Resource Profile.");
    	String[] arr = {e.getMessage()};
      throw WSUtilities.getAPIException("WS_GENERAL_ERROR", arr);
    }
  }



	/**
	 * Refreshes the Customer Resource Profiles when it is updated, by clearing the cache.
	 * @param pkCustomer
	 */
	private void refreshCustomerResourceProfiles(int pkCustomer){
	  long trackTime = System.currentTimeMillis();
	  // The customer object's profile list is reloaded first; then the shared property-type cache
	  // for CUSTOMER_RESOURCE_PROFILE is cleared.
	  Customer customer = AdminManager.getAdminManager().getCustomer(Integer.valueOf(pkCustomer));
	  customer.refreshResourceProfiles();
	  Log.debug("**FYI**AdminServiceImpl.refreshCustomerResourceProfiles cleared cache on "+ " CUSTOMER_RESOURCE_PROFILE");
	  PropertyTypeManager.clearCache(1,"CUSTOMER_RESOURCE_PROFILE");
	  
	  Log.debug("*****AdminServiceImpl.refreshCustomerResourceProfiles LOAD TIME:  " + ((System.currentTimeMillis() - trackTime)/1000) + " seconds. ");
	}
	

}
