/*
 * Provisions a feature as a user service on the session server associated with the feature's
 * switch. process runs processSpecific and turns each of its four checked failures into a
 * SystemMessage on the feature action instead of rethrowing. processSpecific takes the user's SIP
 * URI from the sibling SIP_DATA feature action, finds the associated summary by switch key, and
 * then adds the lowercased feature code as a service for activate or modify, or removes it for
 * deactivate. The other helpers check required properties, test a user's service list, and read an
 * overridable activation-key property.
 */
package strata.pswitch.dms100.feature;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.Iterator;

import org.apache.axis.AxisFault;

import strata.common.bo.Action;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.service.log.Log;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.OPIServiceManager;
import strata.util.ExpiringCacheMap;
import strata.util.Property;
import strata.util.RuleViolationException;
import strata.util.StringUtil;
import strata.ws.common.StrataWSException;

public class SIPSimpleFeature extends SimpleFeature {
	
	static ExpiringCacheMap mcsCache = new ExpiringCacheMap(600000L);
	
	public static final String PROTOCOL = "protocol";
	public static final String IPADDRESS = "ipAddress";
	public static final String PORT = "port";
	public static final String USERNAME = "userName";
	public static final String PASSWORD = "password";

	

	public void process(FeatureAction featureAction)
	{
		try
		{
			processSpecific(featureAction);
			// Reached only when processSpecific returns normally; a caught failure leaves the
			// processing state as it was and only adds a message, while unchecked exceptions
			// propagate to the caller.
			featureAction.setProcessingState(3);
		}
		catch (StrataWSException e) 
		{ 
			SystemMessage smsg = new SystemMessage(e.getCode());
			smsg.setRelayedMessage(e.getMessage());
			featureAction.addMessage(smsg);
		}
		catch (ProvisioningException e)
		{  
			SystemMessage smsg = new SystemMessage("SW-GEN");
			smsg.setRelayedMessage(e.getFaultString());
			featureAction.addMessage(smsg);
		}
		catch (AxisFault fault)
		{  
			// In Axis, AxisFault is a RemoteException subclass, so this handler has to come before
			// the RemoteException one, or the compiler rejects it as unreachable.
			SystemMessage smsg = new SystemMessage("SW-GEN");
			smsg.setRelayedMessage(fault.getFaultString());
			featureAction.addMessage(smsg);
		}
		catch (RemoteException e)
		{
			SystemMessage smsg = new SystemMessage("SW-GEN");
			smsg.setRelayedMessage(e.getMessage());
			featureAction.addMessage(smsg);
		}
	}

	public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException
	{
		 // The URI is read before the summary check, so a missing SIP_DATA action fails here even
		 // when no summary would be found.
		 String sipURI = lookupSIPURI(featureAction);
	     SwitchSummary a2Summary = lookupA2Summary(featureAction);
	     
	     // A null summary covers both a lookup that threw (already logged) and one that found
	     // nothing; returning here makes no service call, yet process still sets the processing
	     // state as it does on success.
	     if (a2Summary == null) {
	    	 return;
	     }
	     UserServiceAdminIF  userService = null;
	     userService  = OPIServiceManager.getUserServiceAdminService(a2Summary);
	     
	     // Activate and modify send the same single identifier with the fixed vendor key; any
	     // other action type makes no service call after the lookups.
	     if (featureAction.isActivate() || featureAction.isModify()) {
	    	 SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
	    	 ssido.setService(new ServiceNaturalKeyDO( featureAction.getFeatureCode().toLowerCase()));
	    	 ssido.setVendor(new VendorNaturalKeyDO("nortel"));
	    	 userService.addServicesForUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[]{ssido} );
	     } else if (featureAction.isDeactivate()) {
	    	 SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
	    	 ssido.setService(new ServiceNaturalKeyDO( featureAction.getFeatureCode().toLowerCase()));
	    	 ssido.setVendor(new VendorNaturalKeyDO("nortel"));
	    	 userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[]{ssido} );
	     }
	     
	}
	
	
	 /**
	  * Returns null for actions that are not FeatureActions and whenever the lookup throws; the
	  * exception is logged with the switch key, never rethrown.
	  */
	 protected SwitchSummary lookupA2Summary(Action action)
	    {
	        SwitchSummary a2Summary = null;
	        if(action instanceof FeatureAction)
	        {
	            FeatureAction fa = (FeatureAction) action;
	            try {
	                a2Summary = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(fa.getStationAction().getPkSwitch()); 
	            } catch (Exception e) { 
	                Log.error(e, "Error looking up SessionServer Summary for switch: " + fa.getStationAction().getPkSwitch());
	            }
	        }       
	        return a2Summary;
	    }
	 
	 
	 /**
	  * Returns an empty string for actions that are not FeatureActions; otherwise reads SIP_URI as
	  * a property of the SIP_DATA action itself.
	  */
	 protected String lookupSIPURI(Action action)
	    {
		 if(action instanceof FeatureAction)
		 {
			 FeatureAction fa = (FeatureAction) action;
			 
			 FeatureAction sipDataFA = fa.findFeatureAction("SIP_DATA");						
			 return sipDataFA.getProperty("SIP_URI").getValue();	            
		 }		
		 
		 return "";
	 }
	 

	 /**
	  * Unlike lookupSIPURI, reads SIP_URI through the SIP_DATA action's feature member and returns
	  * only the domain part extracted by StringUtil.getDomain.
	  */
	 protected String lookupSIPDomain(Action action)
	    {
		 if(action instanceof FeatureAction)
		 {
			 FeatureAction fa = (FeatureAction) action;
			 
			 FeatureAction sipDataFA = fa.findFeatureAction("SIP_DATA");					
			 return StringUtil.getDomain(sipDataFA.getFeatureMember().getPropertyValue("SIP_URI"));
		 }		
		 
		 return "";
	 }
	 
	    public void checkRequiredProperties(FeatureMember instance) throws RuleViolationException {

	        int actionType;
	        try {
	            actionType = instance.getAction().getActionTypeCode();
	        } catch(NullPointerException npe) {
	            // An instance with no action is treated as type 3, which skips the empty-value
	            // check below.
	            actionType = 3;
	        }

	        // only action types 2 and 3 can have values that aren't set.
	        if ( actionType != 2 && actionType != 3 ) {  
	            Iterator i = instance.getProperties().iterator();
	            while ( i.hasNext() ) {
	                Property p = (Property) i.next();
	                // The first property whose value is the empty string stops validation with
	                // VLD_REQPRP, naming that property's abbreviation and the feature code.
	                if ( p.valueEquals("") ) {
	                    FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP",
	                            new String[] {p.getPropertyDef().getAbbreviation(),
	                            instance.getFeatureCode()});
	                    throw new RuleViolationException(msg);
	                }
	            }
	        }
	    }
	    /**
	     * Matches service names case-insensitively; a null or empty list gives false, and entries
	     * with no service key are skipped.
	     */
	    public boolean isServiceEnabled(UserServiceAdminIF  userService, UserNaturalKeyDO userNaturalKeyDO, String serviceName ) throws ProvisioningException, RemoteException {
	        boolean isEnabled = false;

	        SystemServiceIdentifierDO[] userServices = userService.getUserServices(userNaturalKeyDO);

	        if ((userServices != null) && userServices.length > 0) {
	           for (SystemServiceIdentifierDO service : userServices) {
	              if (service.getService() != null
	                      && service.getService().getName().equalsIgnoreCase(serviceName)) {
	                  isEnabled = true;
	                  break;
	              }
	           }
	        }

	        return isEnabled;
	    }
	    
	    protected boolean isActivatingService(FeatureAction fa) {
	    	// True when the property named by getActivationKey, "SP" unless a subclass overrides
	    	// it, has a non-empty value.
	    	return (StringUtil.isNotEmpty(fa.getProperty(getActivationKey()).getValue()));
	    	
	    }
	    
	    protected String getActivationKey() {
	    	return "SP";
	    }
	    
	    
}
