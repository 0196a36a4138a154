/*
 * Provisions intercom termination for a SIP user: the service, a system profile, an allowed flag
 * and a list of addresses. On activate or modify, processSpecific adds the lowercased feature code
 * as a service when it is absent. Then, through IntercomTerminationAdminIF and in this order, it
 * sets the profile from SP, sets the IPL flag from IPL_ALLOWED and adds the addresses built by
 * getIPLAddressFromURI. Deactivate only removes the service. checkRequiredProperties is overridden
 * so that IPL_ADDRESS may be left empty, and validate adds nothing to the inherited checks.
 */
package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;
import com.nortelnetworks.ws.intercomterm.IPLAddressNaturalKeyDO;
import com.nortelnetworks.ws.intercomterm.IPLDO;
import com.nortelnetworks.ws.intercomterm.IntercomTerminationAdminIF;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;

import strata.common.bo.CallListEntry;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;
import strata.pswitch.CallListUtils;
import strata.util.Property;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

public class INTERCOMTERM extends SIPSimpleFeature {

	static final long serialVersionUID = -1762142405788019306L;
	
    public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException {
    	String sipURI 			= getURI(featureAction);
        String featureCode 		= featureAction.getFeatureCode().toLowerCase();
    	
        SwitchSummary a2Summary = lookupA2Summary(featureAction);
        
        if (a2Summary == null)
            return;

        UserNaturalKeyDO userDO = new UserNaturalKeyDO(sipURI);
        
        UserServiceAdminIF userService = null;
        userService = OPIServiceManager.getUserServiceAdminService(a2Summary);
                 
        if (featureAction.isActivate() || featureAction.isModify()) {
        	// The termination service handle is fetched only in the activate or modify branch, the
        	// only branch that uses it.
        	IntercomTerminationAdminIF profileService = null;
        	
        	profileService = OPIServiceManager.getIntercomTerminationAdminService(a2Summary);
        	
            if (! isServiceEnabled (userService, new UserNaturalKeyDO(sipURI), featureCode)) {
            	SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
                ssido.setService(new ServiceNaturalKeyDO(featureCode));
                ssido.setVendor(new VendorNaturalKeyDO("nortel"));
                   
    			userService.addServicesForUser(userDO,  new SystemServiceIdentifierDO[] {ssido});
            }

	        profileService.setSystemProfileForUser (
	        	    new UserNaturalKeyDO(sipURI),
	                new SystemSPNaturalKeyDO(featureAction.getProperty("SP").getValue()));
	
	        IPLDO iplDO = new IPLDO();

	        // BooleanUtils.toBoolean gives true for true, on or yes in any letter case; empty or
	        // any other text gives false, e.g. YES gives true and 1 gives false.
	        boolean allowed = BooleanUtils.toBoolean(featureAction.getProperty("IPL_ALLOWED").getValue());
	        
	        iplDO.setAllowed(allowed);
	
	        // The flag is written before, and apart from, the address list, so it is sent even
	        // when IPL_ADDRESS is empty.
	        profileService.setIPL(userDO, iplDO);
	        
        	IPLAddressNaturalKeyDO[] iplAdressDO = getIPLAddressFromURI(featureAction.getFeatureMember());
        	// Only an add call is made here; this method removes no addresses. When IPL_ADDRESS is
        	// empty, a zero-length array is passed.
        	profileService.addIPLAddress (userDO, iplAdressDO);

        } else if (featureAction.isDeactivate()) {
        	SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
            ssido.setService(new ServiceNaturalKeyDO(featureCode));
            ssido.setVendor(new VendorNaturalKeyDO("nortel"));
	        userService.removeServicesFromUser(
					new UserNaturalKeyDO(sipURI),  new SystemServiceIdentifierDO[] { ssido });
		}
    }
    
    /**
     * Delegates to the inherited checks and adds no feature-specific rules.
     */
    @Override
	public void validate(FeatureMember instance) throws RuleViolationException {
    	//Init checks common for all SIP types
    	super.validate (instance);
	}
    
    /**
     * Turns the IPL_ADDRESS property, parsed as call-list XML, into address keys. An empty value
     * yields a zero-length array rather than null, so the result can go straight to addIPLAddress.
     */
    private IPLAddressNaturalKeyDO[] getIPLAddressFromURI(FeatureMember featureMember)  {
    	IPLAddressNaturalKeyDO[] callerURI = new IPLAddressNaturalKeyDO[0];
    	 
        String URIData =  featureMember.getPropertyValue("IPL_ADDRESS");

        if (!StringUtil.isEmpty(URIData)) {
			//Populate and order caller list
	    	Collection<CallListEntry> callList =  CallListUtils.generateCallListFromXML(URIData, 0);
	    	
	    	//Remove empty entries
		    Iterator<CallListEntry>  iterator = callList.iterator();
	    	// Blank entries are dropped first, so the array sized from the list afterwards has no
	    	// gaps; e.g. entries a, blank, b give a two-element array [a, b] in the list's
	    	// iteration order.
	    	while (iterator.hasNext()) {
	    		CallListEntry callListEntry = iterator.next();
	    		if  (StringUtils.isEmpty(callListEntry.dn)){
	    			iterator.remove();
	    		}
	    	}
    		
    		callerURI = new IPLAddressNaturalKeyDO[callList.size()];
    		
    		int i = 0;
    	    Iterator<CallListEntry>  iterator1 = callList.iterator();
        	while (iterator1.hasNext()) {
        		CallListEntry callListEntry = iterator1.next();
        		callerURI[i] = new IPLAddressNaturalKeyDO(callListEntry.dn);
        		
        		i++;
        	}
        }

        return callerURI;
    	}

    /**
     * Check that all required properties have been specified, except IPL_ADDRESS.
     */	
      @Override
      public void checkRequiredProperties( FeatureMember instance ) throws RuleViolationException {

        // Action type codes 2 and 3, and switch sync orders, skip the check entirely.
        int actionType = instance.getAction().getActionTypeCode();

        /** do not check required properties for action types 2 and 3 or when doing a sync */
        if (actionType == 2 || actionType == 3 ||
           	instance.getOrder().isSwitchSynchOrder())
            return;

        Iterator i = instance.getProperties().iterator();
        while (i.hasNext()) {
          Property p = (Property) i.next();
          // Every property except IPL_ADDRESS must be non-empty, and the first empty one found
          // throws. E.g. with SP set and both IPL_ALLOWED and IPL_ADDRESS empty, VLD_REQPRP is
          // thrown with the IPL_ALLOWED definition's abbreviation and the feature code; with only
          // IPL_ADDRESS empty, the check passes.
          if (!p.getName().equals("IPL_ADDRESS")) {
              if (p.valueEquals("")) {
                  FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP",
                          new String[] {p.getPropertyDef().getAbbreviation(), instance.getFeatureCode() });
                  throw new RuleViolationException(msg);
              }
          }
        }
     }
}
