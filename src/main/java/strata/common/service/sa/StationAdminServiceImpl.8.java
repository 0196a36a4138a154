package strata.common.service.sa;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import strata.common.bo.BO;
import strata.common.bo.CallListEntry;
import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.Order;
import strata.common.bo.Station;
import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.service.APIException;
import strata.common.service.C3CAdminSecurityValidator;
import strata.common.service.SimpleChainedWaitListener;
import strata.common.service.StrataSessionBean;
import strata.common.service.WSUtilities;
import strata.common.service.addressbook.SubscriberAddress;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.pswitch.CallListUtils;
import strata.subscriber.ServiceOrderProcessor;
import strata.util.StringUtil;
import strata.ws.c3cAdmin.VoiceServiceInfo;
import strata.ws.common.StrataWSException;

/**
 * Session bean for station administration. Station creation, disconnection and order building are
 * delegated to StationOrderManager. Group alias and DN validation and station modification are
 * done here.
 */
public class StationAdminServiceImpl extends StrataSessionBean implements StationAdminService
{
	StationOrderManager stationOrderManager = new StationOrderManager();
	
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
		// An empty string means no conflict was found. Messages are appended, each followed by two
		// spaces.
		String result = "";
		try
		{
			ArrayList<CallListEntry> callList = new ArrayList<CallListEntry>();
			CallListEntry cle = null;
			for (int i = 0; i < aliasValues.size(); i++)
			{
				// Each alias is sent as an active call-list entry so the switch can check it like
				// a directory number.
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
				// Under the key "DN", every value is a conflict. Any other key is used in the
				// message as a group type. Its names count only when non-blank and not equal to
				// grpName (case-sensitive), so the group being validated does not conflict with
				// itself.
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
			// Other failures, including a null aliasValues, are only logged, so the caller gets
			// the messages collected so far, possibly none.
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
		// The map always holds "isValid". "message" is set only when it is "false".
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
			// Hashtable iteration order is not fixed, so when several conflicts exist, the one
			// reported is not predictable.
			while(it.hasNext())
			{
				Map.Entry<String, String[]> entry = (Map.Entry<String, String[]>) it.next();
				String key = entry.getKey();
				String[] groupNames;
				if("DN".equals(key)){		
					String[] DNs = entry.getValue();
					for(String dn : DNs){
						// Only the first DN of the entry is reported, because the throw leaves the
						// loop. An empty array reports nothing.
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
			// Both the conflicts thrown above and any StrataWSException from getA2NamingConflict
			// end up here as an invalid result, not as a thrown exception.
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
	
	/**
	 * Same checks as validateGroupAliases, applied to directory numbers, with DN-specific message
	 * text.
	 */
	@Override
	public String validateGroupDNs(Integer switchSID, String grpName, String domainName, ArrayList<String> dnValues) throws StrataWSException
	{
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
        // At most one DN is requested.
        String[] availableDNs = getAvailableDNs(date, usedDNs, Integer.valueOf(1));
        
        if ( availableDNs.length > 0 )
            return availableDNs[0];
            
        // Callers must test for an empty string, not null, when no DN is free.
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
            // The station's current-order endpoints are passed as locally used, so the switch
            // search can leave them out.
            locallyUsedEndPoints = station.filterCurrentOrderOEs(null);
        }
        else
        {
            locallyUsedEndPoints = null;
        }
        
        Vector vec = null;       
        vec = getFreeEndPoints(pkCustomer, pkSwitch, partialEndPoint, station, locallyUsedEndPoints, type, 1);
        // getFreeEndPoints must return a non-null Vector, or this line fails.
        if (vec.size() > 0)
        {
			if (station != null)
				station.filterCurrentOrderOEs(vec);
            return (String)vec.elementAt(0);
        }
        else
        {
            return null;
        }
    }
    
    
    
    /**
     * Access is checked before the station is loaded. Any load error becomes WS_STATION_NOT_FOUND,
     * and a null station gives a null result without an error.
     */
    @Override
    public VoiceServiceInfo getStation(Integer stationSID) throws StrataWSException{
		//check access to Station
		C3CAdminSecurityValidator.checkAccessToStation(stationSID);
		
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
    /**
     * No access check is made here. Load errors are only logged, and null is returned.
     */
    @Override
    public Station getStationForSID(Integer stationSID) 
    {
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
    	
    	return stationOrderManager.createNewStation(vsi, stationTemplate);

    }
   
    @Override
    public void disconnectStation(Integer stationSID) throws StrataWSException
    {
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
    	
    	// This check runs after the station lookup, so a bad SID is reported before a missing vsi.
    	if(vsi == null){
    		Log.error("modifyStation: VoiceServiceInfo is null.");
    		throw WSUtilities.getStrataWSException("WS_VOICE_SERVICE_INFO_UNDEFIND");
    	}
    	
    	//check access to CRP of input VoiceServiceInfo object
    	if(vsi.getPkCustomerResourceProfile() > 0 || StringUtil.isNotEmpty(vsi.getCustResourceProfileExternalID())){
    		
    		String queryTail = "";
    		
    		int pkCustomerResourceProfile = vsi.getPkCustomerResourceProfile();
    		CustomerResourceProfile crp = null;
    		
    		String custResourceProfileExternalID = vsi.getCustResourceProfileExternalID();
    		// The external ID takes precedence. If a pk was also given it must match the profile
    		// found, and the pk is then replaced by that profile's pk.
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
    		
    		// A failed lookup is only logged and leaves crp null, so it ends here as
    		// WS_RESOURCE_PROF_NOT_EXISTS.
    		if (crp == null)
        	{
    			Log.error("CRP not found " + pkCustomerResourceProfile);
    			throw WSUtilities.getStrataWSException("WS_RESOURCE_PROF_NOT_EXISTS");
        	}
    		
    		// The name check ignores case, and the profile's own spelling is then copied into vsi.
    		if(StringUtils.isNotEmpty(vsi.getCustomerResourceProfileName())){
        		if(!vsi.getCustomerResourceProfileName().equalsIgnoreCase(crp.getResourceProfileName())){
        			Log.error("Customer Resource Profile Name " + crp.getResourceProfileName() + " doesn't match with pkCustomerResourceProfile name " + vsi.getCustomerResourceProfileName());
        			throw WSUtilities.getStrataWSException("WS_CRP_NAME_NOT_MATCH", new String[]{ vsi.getCustomerResourceProfileName(),crp.getResourceProfileName(), custResourceProfileExternalID});
        		}
        	}
    		vsi.setCustomerResourceProfileName(crp.getResourceProfileName());
    		
    		// The profile must belong to the same customer as the station being modified.
    		if(crp.getPkCustomer().intValue() != station.getPkCustomer().intValue()){
    			Log.error("CRP Customer doesn't match Station customer");
    			throw WSUtilities.getStrataWSException("WS_CRP_CUSTOMER_NO_MATCH", String.valueOf(crp.getPkCustomer()), String.valueOf(station.getPkCustomer()));
    		}
    		
    		//check access to CRP
    		try{
          	  	// An APIException from the access check is reported as insufficient privileges.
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
		
		// The order is built from vsi after the CRP checks have overwritten its profile pk and
		// name, so those assignments must stay ahead of this call.
		Order modifyOrder = createModifyStationOrder(stationSID, vsi);
		
		if (modifyOrder == null)
		{
			Log.error("modifyStation: Error creating order");
			throw WSUtilities.getStrataWSException("WS_ORDER_CREATION_ERROR");
		}
		// An order that is not ready is rejected with its rule messages before anything is
		// executed.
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
			// Waiting on the listener right after submitting makes this method block until the
			// order job finishes.
			sop.executeAsynchronously(modifyOrder,0,jobListener);
			jobListener.waitForCompletion();
			Log.profile("PROF-00122 Executing the Order for stationSID="+stationSID +" completed in "+(System.currentTimeMillis()-orderExecStart)+" ms");
		} catch (Exception e) {
			Log.error("modifyStation:  Failed to execute order "+modifyOrder.getSID());
			Log.profile("PROF-00123 Executing the Order  failed in "+(System.currentTimeMillis()-orderExecStart)+" ms, Order="+modifyOrder.getSID()+", stationSID="+stationSID);
			violations = modifyOrder.getActionAndRelayedMessages();
			throw WSUtilities.getStrataWSException("WS_ORDER_FAILED_ERROR", String.valueOf(modifyOrder.getSID()), StringUtil.list(violations));				
		}
		
		// A failed job always ends in an exception, because both branches of the finally throw.
		// The failure messages and the split flag are read before handleServiceOrderFailure runs.
		// A rollback error is only logged, so the order failure is still the one reported.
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
				// For a split order, both the submitted order SID and the closure's SID are
				// reported as a partial failure.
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
    	return stationOrderManager.createNewStationOrder( vsi,  pkCust,pkSwitch,  folderSID,  address);
    }
    
    @Override
    public Order createNewStationOrder(VoiceServiceInfo vsi, Integer pkCust, Integer pkSwitch, Integer folderSID) throws StrataWSException {
        return stationOrderManager.createNewStationOrder(vsi, pkCust, pkSwitch, folderSID);
    }
    
    @Override
    public Order createStationOrderFromTemplate(VoiceServiceInfo vsi, String template, Integer pkCust, Integer userFolderSID) throws StrataWSException
    {
    	// Same as the five-argument overload, with no subscriber address.
    	return createStationOrderFromTemplate(vsi, template, pkCust, userFolderSID, null);
    }

    @Override
    public Order createStationOrderFromTemplate(VoiceServiceInfo vsi, String template, Integer pkCust, Integer userFolderSID, SubscriberAddress address) throws StrataWSException
    {
       return stationOrderManager.createStationOrderFromTemplate(vsi, template, pkCust, userFolderSID, address);
        	
    }


}
