/*
 * Provisions the advanced-screening service for a SIP user and checks a presence dependency before
 * that happens. processSpecific follows the same shape as its sibling features: it resolves the
 * SIP URI and switch summary, adds "advscr" and optionally sets the SP profile on activate or
 * modify, and removes the service on deactivate. validate runs the inherited checks, then finds
 * the user's domain and the configured service profile whose name equals the SP property, and
 * reads that profile's pbRouteEnabled flag into a field. A "Y" flag with no PRESENCE feature
 * member on the instance rejects the request.
 */
package strata.pswitch.dms100.feature.sip;

import com.nortelnetworks.ws.advscr.AdvScrServiceProfileAdminIF;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.List;

import strata.common.bo.A2Domain;
import strata.common.bo.Config;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.A2DomainUtils;
import strata.nortel.service.opi.OPIServiceManager;
import strata.pswitch.dms100.feature.SIPSimpleFeature;
import strata.util.RuleViolationException;

/**
 * This is the Nortel implementation of the ADVSCR feature.
 * 
 */
public class ADVSCR extends SIPSimpleFeature
{
	/**
	 * Written by validate from the pbRouteEnabled entry of a matching profile config, then tested
	 * against "Y" in the same call.
	 */
	private String isPresenceRoutingEnabled; 
	/**
	 * Key of the domain config child whose children each describe one service profile.
	 */
	private static final String CFG_ARR_NAME = "AdvScrSPs";
	/**
	 * Key, inside each profile config, holding the profile's name that is compared with the SP
	 * property.
	 */
	private static final String CFG_NAME = "name";
	private static final String CFG_PRESENCE_ENABLED = "pbRouteEnabled";
	/**
	 * Feature property that carries the chosen service profile name.
	 */
	private static final String SERV_PROF = "SP";
	
    public void processSpecific(FeatureAction featureAction)
    	throws ProvisioningException, RemoteException
    {
	String sipURI = lookupSIPURI(featureAction);
	SwitchSummary a2Summary = lookupA2Summary(featureAction);

	// If lookup fails return
	if(a2Summary == null)
	    return;

	// SOAP Implementation
	UserServiceAdminIF userService = null;
	userService = OPIServiceManager.getUserServiceAdminService(a2Summary);

        if(featureAction.isActivate() || featureAction.isModify())
        {
        	AdvScrServiceProfileAdminIF profileService = null;
        	// The profile handle is fetched only on the add path, since deactivate makes no
        	// profile call.
        	profileService = OPIServiceManager.getAdvScrSPAdminService(a2Summary);

            // add advscr service to user
            SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
            ssido.setService(new ServiceNaturalKeyDO("advscr"));
            ssido.setVendor(new VendorNaturalKeyDO("nortel"));
            userService.addServicesForUser(new UserNaturalKeyDO(sipURI),new SystemServiceIdentifierDO[]{ssido});
            // The profile is set after the service is added, and only when isActivatingService
            // returns true.
            if (isActivatingService(featureAction)) {
                profileService.setSystemProfileForUser(new UserNaturalKeyDO(sipURI),
                                                        new SystemSPNaturalKeyDO(featureAction.getProperty("SP").getValue()));
            }
        }
        else if (featureAction.isDeactivate())
        {
            SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
            ssido.setService(new ServiceNaturalKeyDO("advscr"));
            ssido.setVendor(new VendorNaturalKeyDO("nortel"));
            // Deactivation removes only the service entry and leaves the system profile untouched.
            userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI),new SystemServiceIdentifierDO[]{ssido});
        }
    }

    /**
     * Additional validation for ADVSCR.
     * 
     * @param instance the Feature Instance to be validated 
     * @throws RuleViolationException pre-conditions were not met
     */
    public void validate(FeatureMember instance)
    	throws RuleViolationException {
    	
    	// call parent
    	super.validate(instance);
    	
    	// if deactivating the feature, get out of here
    	if(instance.isBeingDeactivated())
    	    return;
    	
    	// Deactivation needs no dependency check, so the domain lookup runs only for other action
    	// types.
    	String domainName = lookupSIPDomain(instance.getAction());
    	
    	// Find domain
		A2Domain domain = A2DomainUtils.getDomain(domainName, lookupA2Summary(instance.getAction()));
		
		// unknown domain: nothing to validate against
		if(domain == null) {
			return;
		}
		
		// Loop thru the places where the service profile value could be
		// if found apply logic else leave alone
		String aServiceProfileName = instance.getProperty(SERV_PROF).getValue();

		// A domain without an AdvScrSPs child, or with no children under it, skips the matching
		// loop.
		Config spConfig = domain.getChildConfig(CFG_ARR_NAME);
		if (spConfig != null) {
			// we have some
	    	List<Config>spConfigs = spConfig.getChildConfigs();
	    	if(spConfigs !=null)
	    	{
				for(Config config : spConfigs)
				{
					// The requested name is the receiver of equals, so a config lacking a name
					// never matches; if several configs share the name, the last one's flag is the
					// one kept.
					if(aServiceProfileName.equals(config.getPropertyValue(CFG_NAME)))
					{
						isPresenceRoutingEnabled = config.getPropertyValue(CFG_PRESENCE_ENABLED);
					}
					
				}
			}
		}
		// Example: SP "gold" matches a config whose pbRouteEnabled is "Y"; with no PRESENCE member
		// on the instance, the request is rejected. Any other flag value, including lowercase "y",
		// passes.
		if("Y".equals(isPresenceRoutingEnabled) && instance.findFeatureMember("PRESENCE") == null)
		{

			// Message key VLD_RQ_FEA, with this feature's code and the required feature "PRESENCE"
			// as its arguments.
			FeatureActionMsg msg = new FeatureActionMsg(
	    			"VLD_RQ_FEA",
	    			new String[] { instance.getFeatureCode(), "PRESENCE" });
			
			throw new RuleViolationException(msg);
			
		}
    }


}
