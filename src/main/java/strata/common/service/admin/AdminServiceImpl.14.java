package strata.common.service.admin;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import strata.admin.crp.CRPUtil;
import strata.common.bo.A2Domain;
import strata.common.bo.BO;
import strata.common.bo.BOException;
import strata.common.bo.Customer;
import strata.common.bo.CustomerGroup;
import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.User;
import strata.common.bo.UserBOKey;
import strata.common.bo.UserFolder;
import strata.common.db.DBUtil;
import strata.common.service.APIException;
import strata.common.service.C3CAdminSecurityValidator;
import strata.common.service.StrataClient;
import strata.common.service.StrataSessionBean;
import strata.common.service.WSUtilities;
import strata.common.service.ehcache.EHCacheManager;
import strata.common.service.event.EventRegistry;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.log.LogServiceController;
import strata.common.service.sa.StationAdminService;
import strata.common.service.userFolder.UserFolderManager;
import strata.nortel.service.opi.A2DomainUtils;
import strata.pswitch.a2.verticalServiceCode.VSCCodeDescription;
import strata.pswitch.a2.verticalServiceCode.VerticalServiceCode;
import strata.subscriber.service.SubscriberAdminService;
import strata.util.CloneUtil;
import strata.util.ParamSet;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;
import strata.ws.c3cAdmin.FolderInfo;
import strata.ws.c3cAdmin.admin.AdminUserInfo;
import strata.ws.common.CustomerResourceProfileInfo;
import strata.ws.common.EndPoint;
import strata.ws.common.StrataWSException;

public class AdminServiceImpl extends StrataSessionBean implements AdminService {

    public void modifyCustomerResourceProfile(int custResourceProfSID, strata.ws.common.CustomerResourceProfileInfo crpi) throws APIException{

        if(crpi == null) {
            throw WSUtilities.getAPIException("WS_CRP_INFO_UNDEFINED");
        }

        if(custResourceProfSID < 1) {
            throw WSUtilities.getAPIException("WS_MISSING_REQUIRED_PARM", " - custResourceProfSID");
        }

        // work on a copy of the profile
        CustomerResourceProfile crpBo = (CustomerResourceProfile)CloneUtil.clone(getCustomerResourceProfile(crpi.getPkCustomer(), new Integer(custResourceProfSID))) ;

        if (crpBo == null) {
            throw WSUtilities.getAPIException("WS_RESOURCE_PROF_NOT_EXISTS", String.valueOf(custResourceProfSID));
        }

        C3CAdminSecurityValidator.checkAccessToCustomerResourceProfiles (crpBo.getPkCustomer(), crpBo.getPkSwitch());

        Customer cust = WSUtilities.getCustomer(crpBo.getPkCustomer());

        // change the resource profile name
        if (crpi.getResourceProfileName()!= null && StringUtil.isDifferent(crpBo.getResourceProfileName(), crpi.getResourceProfileName()))
            crpBo.setResourceProfileName(crpi.getResourceProfileName());

        // don't change the values being used by any subscribers
        if (!crpBo.isCRPAssignedToStation()) {
            // change the external ID
            if (crpi.getExternalID() != null && StringUtil.isDifferent(crpBo.getExternalID(), crpi.getExternalID())) {
                crpBo.setExternalID(crpi.getExternalID());
            }

            // Populate the Name hashmap
            if (crpi.names != null) {
                for (Map.Entry<String, String> entry : crpi.names.entrySet()) {
                    if (StringUtil.isDifferent (entry.getValue(), crpBo.getName(entry.getKey())))
                        crpBo.setName(entry.getKey(),entry.getValue());
                }
            }

            // Change the Descriptions
            // Populate the Descriptions hashmap
            if (crpi.descriptions != null) {
                for (Map.Entry<String, String> entry : crpi.descriptions.entrySet()) {
                    if (StringUtil.isDifferent (entry.getValue(), crpBo.getDescription(entry.getKey())))
                        crpBo.setDescription(entry.getKey(),entry.getValue());
                }
            }
        }

        // don't change the switch sid if the the crp is assigned to station
        if (crpBo.isCRPAssignedToStation() && crpBo.getPkSwitch() != crpi.getPkSwitch()) {
            throw WSUtilities.getAPIException("WS_SWITCH_CHANGE_NOT_ALLOWED");
        }

        // change the domain
        // don't change the domain if it's being used by any subscribers
        if (crpi.getDomain()!= null && StringUtil.isDifferent (crpBo.getDomain(), crpi.getDomain())) {
            A2Domain customerDomain = cust.getDomain(crpi.getDomain());

            if (customerDomain == null) {
                Log.info ("Domain: " + crpi.getDomain () + " not associated with customer SID: " + crpBo.getPkCustomer ());

                String[] arr = {crpi.getDomain(), String.valueOf(crpBo.getPkCustomer())};
                throw WSUtilities.getAPIException("WS_DOMAIN_NOT_ASSOCIATED", arr);
            }

            if (crpBo.isCRPAssignedToStation ()){
                throw WSUtilities.getAPIException("WS_DOMAIN_CHANGE_NOT_ALLOWED");
            }

            // need to check if user has permission to access the domain or not
            C3CAdminSecurityValidator.checkAccessToDomain(customerDomain.getSID());

            crpBo.setDomain (crpi.getDomain());
            crpBo.setDomain_sid(customerDomain.getSID());
        }

        // change the Customer group

        // don't change the customer group if a subscriber associated with this crp
        if (crpi.getCustGroup ()!= null && StringUtil.isDifferent (crpBo.getCustGroup(), crpi.getCustGroup())) {
            CustomerGroup cgBo = cust.getCustomerGroup(crpi.getCustGroup());

            if (cgBo == null) {
                Log.info("Customer Group: " + crpi.getCustGroup() + " not associated with customer SID: " + crpBo.getPkCustomer());
                String[] arr = {crpi.getCustGroup()};
                throw WSUtilities.getAPIException("WS_CUSTOMER_GROUP_NOT_FOUND", arr);
            }

            if (crpBo.isCRPAssignedToStation()){
                throw WSUtilities.getAPIException("WS_CUSTGRP_CHANGE_NOT_ALLOWED");
            }

            // don't do anything with the group, just verifying access rights
             C3CAdminSecurityValidator.checkAccessToCustGroup(cgBo);

            crpBo.setCustGroup (crpi.getCustGroup());
        }

        // change resource profile DNs

        if (crpi.getResourceProfileDNs() != null) {
            try {
                crpBo.checkDnsBelongsToCust(crpBo.getPkCustomer(), crpBo.getPkSwitch(), crpi.getResourceProfileDNs());
                checkDnsInUse (crpBo, crpi.getResourceProfileDNs());

                HashMap<String,String> hm = new HashMap<String,String>();
                for(String dn: crpi.getResourceProfileDNs()) {
                    if (dn != null)
                        hm.put(dn, dn);
                }
                crpBo.setDnMap(hm);

            } catch (APIException e) {
                throw e;
            } catch (Exception e) {
                String[] arr = {e.getMessage()};
                throw WSUtilities.getAPIException("WS_GENERAL_ERROR", arr);
            }
        }

        // change resource profile endpoints

        if (crpi.getResourceProfileEndpoints() != null) {
            try {
                crpBo.checkEndpointsBelongsToCust(crpBo.getPkSwitch(), crpBo.getPkCustomer(), crpi.getResourceProfileEndpoints());
                checkEndPointsInUse (crpBo, crpi.getResourceProfileEndpoints());

                HashMap<String,EndPoint> hm = new HashMap<String,EndPoint>();
                for(EndPoint ep: crpi.getResourceProfileEndpoints()) {
                    if (ep != null)
                        hm.put(ep.getEndpoint(), ep);
                }
                crpBo.setEndpointsMap(hm);

            } catch (APIException e) {
                throw e;
            } catch (Exception e) {
                String[] arr = {e.getMessage()};
                throw WSUtilities.getAPIException("WS_GENERAL_ERROR", arr);
            }
        }

        // change assigned RAs
        if (crpi.getAssignedUsers() != null) {
            try {
                HashMap<String,AdminUserInfo> hm = new HashMap<String,AdminUserInfo>();
                for(AdminUserInfo user: crpi.getAssignedUsers()) {
                    if (user != null)
                        hm.put(user.getAdminID(), user);
                }
                crpBo.setAssignedUsersMap(hm);
            } catch (Exception e) {
                String[] arr = {e.getMessage()};
                throw WSUtilities.getAPIException("WS_GENERAL_ERROR", arr);
            }
        }


        if (crpi.getSubdomains () != null) {
            Map<String, String> newSubdomainsMap = new HashMap<String, String> ();
            List<A2Domain> allChilds = A2DomainUtils.getAllSubdomains(cust.getDomain(crpi.getDomain()));

            for (Iterator iterator = allChilds.iterator(); iterator.hasNext();) {
                A2Domain child = (A2Domain) iterator.next();
                for (int i=0; i < crpi.getSubdomains().length; i++) {
                    String subDomain = crpi.getSubdomains()[i];
                    if (child.getName().equals(subDomain)) {
                        newSubdomainsMap.put(child.getSID() + "", child.getName());
                        break;
                    }
                }

                if (!newSubdomainsMap.containsValue(child.getName()) && crpBo.isSubdomainAssignedToStation(child.getName()) ) {
                    throw WSUtilities.getAPIException("WS_SUBDOMAIN_IN_USE", new String[]{child.getName()});
                }
            }

            crpBo.setAssignedSubdomainsMap(newSubdomainsMap);
        }

        // store the profile and clear the cached profiles of the customer
        try {
            crpBo.store();
            CRPUtil.fireClearCRPEvents(cust.getPkCustomer());
            cust.refreshResourceProfiles();
            ParamSet ps = new ParamSet();
            ps.setParam(EHCacheManager.CACHE_NAME, "CRPS_for_" + crpBo.getPkCustomer());
            EventRegistry.getEventRegistry().fireEvent(EHCacheManager.CLEAR_CACHE_EVENT_NAME, ps);
        } catch (BOException e) {
            throw WSUtilities.getAPIException("WS_GENERAL_ERROR", e.getMessage());
        }


    }

    private void checkDnsInUse(CustomerResourceProfile crp, String[] custResourceProfileDNs)  throws APIException{

        ArrayList<String> crpDNs = new ArrayList<String> (crp.getDnMap().values());
        ArrayList<String> dnList = new ArrayList<String> (custResourceProfileDNs.length);
        Collections.addAll(dnList, custResourceProfileDNs);

        String crpDN = "";

        for (int i = 0; i < crpDNs.size(); i++) {
            crpDN = crpDNs.get(i);

            if (!dnList.contains(crpDN) && !allowedToDeleteThisDN(crpDN, crp.getPkCustomer(), crp.getPkSwitch()))
                throw WSUtilities.getAPIException("WS_DN_IN_USE", new String[]{crpDN});
        }
    }

    @SuppressWarnings({"unchecked", "unused"})
    private void processResourceProfileEndpointsUpdate(CustomerResourceProfile crp, EndPoint[] custResourceProfileEndpoints) throws Exception {
        crp.checkEndpointsBelongsToCust(crp.getPkSwitch(), crp.getPkCustomer(), custResourceProfileEndpoints);
        checkEndPointsInUse (crp, custResourceProfileEndpoints);

        AdminDb.instance().processResourceProfileEndpointsUpdate (crp, custResourceProfileEndpoints);
    }

    private void checkEndPointsInUse(CustomerResourceProfile crp, EndPoint[] custResourceProfileEndpoints)  throws APIException{

        ArrayList<String> crpEndpoints = new ArrayList<String> (crp.getEndpointsMap().keySet());
        ArrayList<String> epArrayList = new ArrayList<String> (custResourceProfileEndpoints.length);
        for (int i=0; i < custResourceProfileEndpoints.length; i++){
            epArrayList.add(custResourceProfileEndpoints[i].getEndpoint());
        }
    }

    public int createFolder (int customerSID, FolderInfo folderInfo) throws StrataWSException {
    	C3CAdminSecurityValidator.checkAccessAdminOrSMBOnlyAccess();
        if (folderInfo == null) {
            Log.error("Create Folder errror, new folder must be specified");
            throw WSUtilities.getStrataWSException("WS_FOLDER_UNSPECIFIED");
        }

        if (customerSID == 0) {
            throw WSUtilities.getStrataWSException("WS_MISSING_REQUIRED_PARM", " - customerSID");
        }

        Customer cust = WSUtilities.getCustomer(new Integer(customerSID));
        if (cust == null) {
            Log.error("Create Folder errror, customer " + customerSID + ", not found.");
            throw WSUtilities.getStrataWSException("WS_CUSTOMER_NOT_FOUND", String.valueOf(customerSID));
        }

        Integer pkCustomer = cust.getPkCustomer();

        int folderSID = -1;

        Connection transConn = null;

        try {
            transConn = ConnectionPoolManager.getConnection();
            transConn.setAutoCommit(false);
            PersisterImpl.setThreadConnection(transConn);

            UserFolder folder = new UserFolder();
            folder.setParentFolderSID(folderInfo.getParentFolderSID());
            folder.setPkCustomer(pkCustomer);
            folder.setFolderName(folderInfo.getFolderName());
            folder.setExternalID(folderInfo.getExternalID());
            folder.store();
            folderSID = folder.getFolderSID();
            transConn.commit();
        } catch (Exception t) {
            Log.error(t);

            if (transConn != null) {
                try {
                    transConn.rollback();
                } catch (SQLException sqle) {
                    Log.error("Could not perform rollback.", sqle);
                }
            }

            if ( t instanceof BOException) {
                throw WSUtilities.getStrataWSException("WS_INVALID_FOLDER_SID", t);
            } else {
            	throw (StrataWSException) t;
            }
        } finally {
            PersisterImpl.clearThreadConnection();
            DBUtil.close(transConn, null, null);
        }

        ParamSet ps = new ParamSet();
        ps.setParam("pk_customer", pkCustomer.toString());
        ps.setParam("pk_user", ((User)StrataClient.getIdentity()).getPkUser().toString());
        Integer serviceProviderID = AdminManager.getAdminManager().getServiceProviderOfCustomer(pkCustomer);
        ps.setParam("pk_service_provider", serviceProviderID.toString());
        EventRegistry.getEventRegistry().fireEvent("userFolder.folderChangeRemoteEvent", ps );

        return folderSID;
    }

    public void modifyFolder (int folderSID, FolderInfo folderInfo) throws APIException {
        String queryTail = " GROUP_SID=" + folderSID;
        try {
            UserFolder userFolder = (UserFolder)BO.read(UserFolder.class, queryTail);
            if (StringUtil.isNotEmpty(folderInfo.getExternalID()) &&
                    (StringUtil.isEmpty(userFolder.getExternalID()) || !userFolder.getExternalID().equals(folderInfo.getExternalID())) ) {
                userFolder.setExternalID(folderInfo.getExternalID());
            }

            if (StringUtil.isNotEmpty(folderInfo.getFolderName()) && !userFolder.getFolderName().equals(folderInfo.getFolderName())) {
                userFolder.setFolderName(folderInfo.getFolderName());
            }

            userFolder.store();
        } catch (NoSuchBOException e) {
            throw WSUtilities.getAPIException("WS_RESOURCE_PROF_NOT_EXISTS");
        } catch (BOException e) {
            Log.error(e, "Error reading User Folder." );
            throw WSUtilities.getAPIException("WS_GENERAL_ERROR", e.getMessage());
        }
    }

    public void deleteFolder (int folderSID) throws APIException {
        String queryTail = " GROUP_SID=" + folderSID;
        try {
            UserFolder userFolder = (UserFolder)BO.read(UserFolder.class, queryTail);
            int count = UserFolderManager.getManager().getNumberOfObjectsInFolder(folderSID);
            if ( count > 0 ) {
                throw WSUtilities.getAPIException("INV_DEL_STA_GP");
            }
            userFolder.delete();
            userFolder.store();

            Integer pkCustomer = ((User)StrataClient.getIdentity()).getPkCustomer();
            ParamSet ps = new ParamSet();
            ps.setParam("pk_customer", pkCustomer.toString());
            ps.setParam("pk_user", ((User)StrataClient.getIdentity()).getPkUser().toString());
            Integer serviceProviderID = AdminManager.getAdminManager().getServiceProviderOfCustomer(pkCustomer);
            ps.setParam("pk_service_provider", serviceProviderID.toString());
            EventRegistry.getEventRegistry().fireEvent("userFolder.folderChangeRemoteEvent", ps );

        } catch (NoSuchBOException e) {
            throw WSUtilities.getAPIException("WS_RESOURCE_PROF_NOT_EXISTS");
        } catch (BOException e) {
            Log.error(e, "Error reading User Folder." );
            throw WSUtilities.getAPIException("WS_GENERAL_ERROR", e.getMessage());
        }
    }

    protected SubscriberAdminService getSubscriberService() {
        try {
            return (SubscriberAdminService) StrataClient.getService("Subscriber");
        } catch (Exception e){
            Log.error(e,"C3CE00204-Error getting SubscriberAdmin Service");
            return null;
        }
    }

    protected StationAdminService getStationAdminService() {
        try {
            return (StationAdminService) StrataClient.getService("StationAdmin");
        } catch (Exception e){
            Log.error(e,"C3CE00204-Error getting StationAdmin Service");
            return null;
        }
    }

    protected boolean lowerIsLower (String low, String high) {
        Long l = new Long (low);
        Long h = new Long (high);
        if (l.longValue() <= h.longValue())
            return true;
        else
            return false;
    }


   public  String manageServerLogging(String type, String action){

       String message = "";

	   LogServiceController  controller    = (LogServiceController)LogServiceController.getInstance();

	   String usage = "\nUSAGE:  manageServerLogging type action\n" +
					"\nWhere,\n type is the type of server logging to manage. Valid values are debug or profiling.\n"+
					" action is the action to perform.  Valid values are enable, disable, status.\n";

       if (!"debug".equalsIgnoreCase(type) && !"profiling".equalsIgnoreCase(type)) {
			return usage;
       }

       if (!"enable".equalsIgnoreCase(action) && !"disable".equalsIgnoreCase(action) && !"status".equalsIgnoreCase(action)) {
		 	return usage;
       }

       if ("debug".equalsIgnoreCase(type)) {
		   message = "DEBUG logging ";
		   if ("enable".equalsIgnoreCase(action)) {
				controller.setDebug(true);
				message += "has been enabled.";
		   } else if ("disable".equalsIgnoreCase(action)) {
				controller.setDebug(false);
				message += "has been disabled.";
		   } else if ("status".equalsIgnoreCase(action)) {
			    if (controller.getDebug()) {
					message += "is enabled.";
			    } else {
					message += "is disabled.";
			    }
		   }
       } else if ("profiling".equalsIgnoreCase(type)) {
		   message = "PROFILING logging ";
		   if ("enable".equalsIgnoreCase(action)) {
				controller.setProfiling(true);
				message += "has been enabled.";
		   } else if ("disable".equalsIgnoreCase(action)) {
				controller.setProfiling(false);
				message += "has been disabled.";
		   } else if ("status".equalsIgnoreCase(action)) {
			    if (controller.getProfiling()) {
					message += "is enabled.";
			    } else {
					message += "is disabled.";
			    }
		   }
       }

	   return message;


   }

   public User getUserByPkUser(Integer pkUser) throws Exception {
       return (User)User.read(new UserBOKey(pkUser));
   }
   
   private void updateVSCCodeDescription(VerticalServiceCode code, List<strata.common.bo.Config> vscCodesDescripConfgs) throws PropertyTypeException{
   
        	
	   for (strata.pswitch.a2.verticalServiceCode.VSCCodeDescription vscCodeDesc : code.getDescriptions()) {
		   for (strata.common.bo.Config codeDescConfig : vscCodesDescripConfgs) {
			   if (vscCodeDesc.getLocale().equalsIgnoreCase(codeDescConfig.getPropertyValue("locale"))) {
				   codeDescConfig.findConfigAttribute("description").setValue(vscCodeDesc.getDescription());
				   vscCodeDesc.setConfigUpdated(true);
			   }
		   }			
	   }
   }   
   
   private void createNewVSCCodeDescription(VerticalServiceCode code, strata.common.bo.Config vscCodeDescConfig) throws PropertyTypeException{
	   for (strata.pswitch.a2.verticalServiceCode.VSCCodeDescription vscCodeDesc : code.getDescriptions()) {
		   if (!vscCodeDesc.isConfigUpdated()) {
			   strata.common.bo.Config desConfig = new strata.common.bo.Config("DomainVSCDescription", "A2");
			   desConfig.findConfigAttribute("locale").setValue(vscCodeDesc.getLocale());
			   desConfig.findConfigAttribute("description").setValue(vscCodeDesc.getDescription());
			   vscCodeDescConfig.addChildConfig(desConfig);
		   }
	   }			
   }       
}
