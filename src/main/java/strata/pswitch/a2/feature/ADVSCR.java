/*
 * Provisions advanced screening for a SIP user and, when that user is an extension of a SIP PBX,
 * for the PBX as well. On activate or modify the user gets the lower-cased feature code as a
 * service if it is absent, plus the SP profile; a "sasippbxext" user's PBX also gets "advscr"
 * added if it is missing and is given the same profile. Deactivate removes the service from the
 * user and "advscr" from the PBX. validate requires a PRESENCE member when the chosen profile has
 * presence routing set in the domain config.
 */
package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.advscr.AdvScrServiceProfileAdminIF;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;
import com.nortelnetworks.ws.data.pool.SipPbxNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;

import strata.common.bo.A2Domain;
import strata.common.bo.Config;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.common.service.log.Log;
import strata.nortel.service.opi.A2DomainUtils;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.OPIServiceManager;
import strata.util.RuleViolationException;

public class ADVSCR extends SIPSimpleFeature
{

	static final long serialVersionUID = 2603209926430706839L;

	/**
	 * validate sets this from the matching profile entry and reads it within the same call. It is
	 * reset to null only when the domain has an AdvScrSPs config.
	 */
	private String isPresenceRoutingEnabled;

	private static final String CFG_ARR_NAME = "AdvScrSPs";
	private static final String CFG_NAME = "name";
	private static final String CFG_PRESENCE_ENABLED = "pbRouteEnabled";
	private static final String SERV_PROF = "SP";

	public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException
	{
		String sipURI = this.getURI(featureAction);
		String featureCode = featureAction.getFeatureCode().toLowerCase();

		SwitchSummary a2Summary = this.lookupA2Summary(featureAction);
		if (a2Summary == null)
		{
			return;
		}

		UserServiceAdminIF userService = null;
		userService = OPIServiceManager.getUserServiceAdminService(a2Summary);

		if (featureAction.isActivate() || featureAction.isModify())
		{

			AdvScrServiceProfileAdminIF profileService = null;
			profileService = OPIServiceManager.getAdvScrSPAdminService(a2Summary);

			if (!isServiceEnabled(userService, new UserNaturalKeyDO(sipURI), featureCode))
			{

				SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
				ssido.setService(new ServiceNaturalKeyDO(featureCode));
				ssido.setVendor(new VendorNaturalKeyDO("nortel"));

				userService.addServicesForUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] { ssido });
			}

			profileService.setSystemProfileForUser(new UserNaturalKeyDO(sipURI), new SystemSPNaturalKeyDO(featureAction.getProperty(
					SERV_PROF).getValue()));

			FeatureMember userFeature = featureAction.getFeatureMember().findFeatureMember("USER");
			// PBX handling applies only when the member has a USER feature whose USER_TYPE is
			// exactly "sasippbxext".
			if (userFeature != null && "sasippbxext".equals(userFeature.getPropertyValue("USER_TYPE")))
			{
				String sipPbxName = userFeature.getPropertyValue("SIPPBXNODE");
				try
				{
					String[] services = OPIManager.getInstance().getSipPbxServiceAdminService().getSipPbxServices(a2Summary.pkSwitch,
							sipPbxName);
					// ArrayUtils.contains returns false for a null array, so a PBX that reports no
					// services also gets "advscr" added.
					if (!ArrayUtils.contains(services, "advscr"))
					{
						String[] servicesToAdd = new String[] { "advscr" };
						OPIManager.getInstance().getSipPbxServiceAdminService().addServicesForSipPbx(a2Summary.pkSwitch,
								sipPbxName,
								servicesToAdd);
					}
				}
				catch (APIException e)
				{
					Log.error("Error setting services to sippbx " + e);
				}

				SystemSPNaturalKeyDO spDO = new SystemSPNaturalKeyDO(featureAction.getProperty(SERV_PROF).getValue());
				profileService.setSystemProfileForSipPbx(new SipPbxNaturalKeyDO(sipPbxName), spDO);
			}

		}
		else if (featureAction.isDeactivate())
		{

			SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
			ssido.setService(new ServiceNaturalKeyDO(featureCode));
			ssido.setVendor(new VendorNaturalKeyDO("nortel"));

			userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] { ssido });

			FeatureMember userFeature = featureAction.getFeatureMember().findFeatureMember("USER");
			if (userFeature != null && "sasippbxext".equals(userFeature.getPropertyValue("USER_TYPE")))
			{
				String sipPbxName = userFeature.getPropertyValue("SIPPBXNODE");
				String[] servicesToRemove = new String[] { "advscr" };
				try
				{
					// "advscr" is removed without first checking that it is present. An
					// APIException is only logged, and the user-side removal above stands.
					OPIManager.getInstance().getSipPbxServiceAdminService().removeServicesFromSipPbx(a2Summary.pkSwitch,
							sipPbxName,
							servicesToRemove);
				}
				catch (APIException e)
				{
					Log.error("Error on removed services from sippbx " + e);
				}
			}

		}

	}

	/**
	 * Rejects a member whose SP profile enables presence routing but that has no PRESENCE feature.
	 * A deactivation, a missing domain or a domain without the AdvScrSPs config all pass.
	 */
	@SuppressWarnings(value = "unchecked")
	public void validate(FeatureMember instance) throws RuleViolationException
	{
		super.validate(instance);

		if (instance.isBeingDeactivated())
		{
			return;
		}

		String domainName = this.lookupSIPDomain(instance.getAction());
		A2Domain domain = A2DomainUtils.getDomain(domainName, this.lookupA2Summary(instance.getAction()));
		// With no domain for the member's SIP domain and switch there is nothing to check against,
		// so the member passes.
		if (domain == null)
		{
			return;
		}
		String aServiceProfileName = instance.getProperty(SERV_PROF).getValue();

		Config featureConfig = domain.getChildConfig(CFG_ARR_NAME);
		if (featureConfig != null)
		{
			this.isPresenceRoutingEnabled = null;
			List<Config> featureConfigList = featureConfig.getChildConfigs();

			if (featureConfigList != null)
			{
				for (Config config : featureConfigList)
				{
					// The loop does not stop at a match, so if several entries share the profile
					// name, the last one's flag wins.
					if (aServiceProfileName.equals(config.getPropertyValue(CFG_NAME)))
					{
						this.isPresenceRoutingEnabled = config.getPropertyValue(CFG_PRESENCE_ENABLED);
					}
				}
			}

			// Only the exact string "Y" turns the rule on; with no matching entry the field stays
			// null and the member passes. For example, SP "gold" with an entry {name=gold,
			// pbRouteEnabled=Y} and no PRESENCE member throws VLD_RQ_FEA naming the feature code
			// and "PRESENCE".
			if ("Y".equals(this.isPresenceRoutingEnabled) && instance.findFeatureMember("PRESENCE") == null)
			{
				FeatureActionMsg msg = new FeatureActionMsg("VLD_RQ_FEA", new String[] { instance.getFeatureCode(), "PRESENCE" });
				throw new RuleViolationException(msg);
			}
		}
	}

}
