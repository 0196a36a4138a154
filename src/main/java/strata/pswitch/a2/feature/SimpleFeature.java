package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.axis.AxisFault;
import org.apache.axis.utils.StringUtils;

import strata.common.bo.Action;
import strata.common.bo.CallListEntry;
import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.Feature;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Order;
import strata.common.bo.SwitchConnectionBO;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.service.WSUtilities;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.pswitch.UnknownSwitch;
import strata.common.service.sa.DNStatus;
import strata.common.service.sa.DNUsage;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.OPIServiceManager;
import strata.nortel.service.opi.ProvisioningExceptionTranslator;
import strata.pswitch.CallListUtils;
import strata.util.ExpiringCacheMap;
import strata.util.Property;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;
import strata.ws.common.StrataWSException;

public class SimpleFeature extends Feature {
	static final long serialVersionUID = 4742376905543445751L;

	static ExpiringCacheMap mcsCache = new ExpiringCacheMap(1000L * 60L * 10L); //cache for 10 minutes

	//Just to catch all errors associated with provisioning
	public void process(FeatureAction featureAction) {
		// The action reaches processing state 3 only when processSpecific returns normally. On any
		// caught failure a message is added and the state is left unchanged. Unchecked exceptions
		// other than those caught here pass to the caller.
		try {
			processSpecific(featureAction);	
			featureAction.setProcessingState(3);
		} 
		catch (StrataWSException e) {  
			SystemMessage smsg = new SystemMessage(e.getCode());
			smsg.setRelayedMessage(e.getMessage());
			featureAction.addMessage(smsg);
		}		
		catch (ProvisioningException e) {
			String message = ProvisioningExceptionTranslator.getProvisioningExceptionMessage(e);			
			SystemMessage smsg = new SystemMessage("SW-GEN");
			smsg.setRelayedMessage(message);
			featureAction.addMessage(smsg);
		}
		catch (AxisFault fault) {
			SystemMessage smsg = new SystemMessage("SW-GEN");
			smsg.setRelayedMessage(fault.getFaultString());
			featureAction.addMessage(smsg);
		}
		catch (RemoteException e) {
			SystemMessage smsg = new SystemMessage("SW-GEN");
			smsg.setRelayedMessage(e.getMessage());
			featureAction.addMessage(smsg);			
		}
		catch(PropertyTypeException e) {
			SystemMessage smsg = new SystemMessage("SW-GEN");
			smsg.setRelayedMessage(e.getMessage());
			featureAction.addMessage(smsg);						
		}
	}

	public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException, PropertyTypeException {
		// The SIP URI is resolved before the SessionServer check, so a missing SIP_DATA action
		// fails even for switches with nothing to provision.
		String sipURI = lookupSIPURI(featureAction);
		SwitchSummary a2Summary = lookupA2Summary(featureAction);

		if (a2Summary == null) {
			//No SessionServer for this switch, so there is nothing to provision
			return;
		} 

		UserServiceAdminIF userService = null;
		userService = OPIServiceManager.getUserServiceAdminService(a2Summary); 

		// Activate and modify both add the service, so a modify re-applies it. An action that is
		// none of these three changes nothing.
		if (featureAction.isActivate() || featureAction.isModify()) {
			SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
			// The service name is the feature code in lower case, for example "CFU" becomes "cfu".
			ssido.setService(new ServiceNaturalKeyDO(featureAction.getFeatureCode().toLowerCase()));
			ssido.setVendor(new VendorNaturalKeyDO("nortel"));
			userService.addServicesForUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] {ssido});
		} else if (featureAction.isDeactivate()) {					
			SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
			ssido.setService(new ServiceNaturalKeyDO(featureAction.getFeatureCode().toLowerCase()));
			ssido.setVendor(new VendorNaturalKeyDO("nortel"));
			userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] {ssido});
		}
	}

	/**
	 * Returns null for anything but a FeatureAction, or when the lookup fails. The failure is only
	 * logged, so callers treat it the same as a switch with no SessionServer.
	 */
	protected SwitchSummary lookupA2Summary(Action action) {
		SwitchSummary a2Summary = null;
		if (action instanceof FeatureAction) {
			FeatureAction fa = (FeatureAction)action;
			try {
				a2Summary = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(fa.getStationAction().getPkSwitch());		
			} catch (Exception e) {
				Log.error(e, "Error looking up SessionServer for switch: "+fa.getStationAction().getPkSwitch());
			}			
		}
		return a2Summary;
	}	

	/**
	 * A FeatureAction must carry a SIP_DATA feature action with a SIP_URI property. Any other
	 * action yields an empty URI.
	 */
	protected String lookupSIPURI(Action action) {
		if (action instanceof FeatureAction) {
			FeatureAction fa = (FeatureAction)action;
			FeatureAction sipDataFA = fa.findFeatureAction("SIP_DATA");
			return sipDataFA.getProperty("SIP_URI").getValue(); 
		} 
		return "";
	}	

	/**
	 * Rejects empty properties unless the action type is 2 or 3
	 */
	@Override
	public void checkRequiredProperties(FeatureMember instance) throws RuleViolationException {
		// When the member has no action, the NullPointerException is treated as action type 3,
		// which skips the required-property check.
		int actionType;
		try {
			actionType = instance.getAction().getActionTypeCode();
		} catch (NullPointerException npe) {
			actionType = 3;
		}
		if ((actionType != 2) && (actionType != 3)) {
			Iterator i = instance.getProperties().iterator();
			while (i.hasNext()) {
				Property p = (Property) i.next();
				// Only the first empty property is reported, and it stops the check.
				if (p.valueEquals("")) {
					FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[] {p.getPropertyDef().getAbbreviation(),
							instance.getFeatureCode()});
					throw new RuleViolationException(msg);
				}
			}
		}
	}
	/**
	 * This function will enforce the common business rules
	 */
	@Override
	public void executeCommonRules(FeatureMember instance) throws RuleViolationException {
		// Rules run only for supported features outside switch-synch orders. A supported feature
		// in a switch-synch order skips them entirely.
		if (isSupported() && (!instance.getOrder().isSwitchSynchOrder())) {
			PropertyTypeManager.getRule(new Integer(24), "FEATURE_LIMIT_RULE").execute(instance);
			PropertyTypeManager.getRule(4, "OPT_OPT_RULE").execute(instance);
		}
		//if we are deactivating, or the FM has a keep action, then allow processing
		else if ((instance.getAction().getStationAction().isDeactivate()) || (instance.getAction().isKeep())
				|| (instance.getOrder().isSwitchSynchOrder())) {
			; //allow processing
		}
		else { // the feature isn't supported, so throw a rule violation.
			throwRuleViolation("VLD_UNSUPPORTED_FEAT", new String[] {instance.getFeatureCode()});
		}
	}	

	/**
	 * Returns the first connection of type "OPI" on the action's switch. Returns null when there
	 * is none or the switch is unknown.
	 */
	public SwitchConnectionBO getOpiSwitchConnection(FeatureAction fa) {
		try {
			List connections = SwitchManager.getSwitchManager().getSwitch(fa.getStationAction().getPkSwitch()).getConnections();
			Iterator iter = connections.iterator();
			SwitchConnectionBO conn;
			while (iter.hasNext()) {
				conn = (SwitchConnectionBO)iter.next();
				if (conn.getTypeCode().equals("OPI")) {
					return conn;
				}					
			}
		} catch (UnknownSwitch us) {
			Log.error("Unable to locate OPI switch connection for "+fa.getStationAction().getPkSwitch(), us);
		}

		return null;
	}
	
	protected void validateIndividualDN(FeatureMember fm, String dN, String feature) throws RuleViolationException {
		Order order = fm.getOrder();
		if (order == null) {
			return;
		}
		//if the order is a switch synch, no validation should take place
		if (order.isSwitchSynchOrder()) {
			return;
		}

		CustomerResourceProfile crp = null;
		if ((fm.getStation()!= null) && (fm.getStation().getPkCustomerResourceProfile() != null)) {
			try {
				crp = AdminManager.getAdminManager().getCustomerResourceProfile(fm.getPkCustomer(), fm.getStation().getPkCustomerResourceProfile());
			} catch (Exception e) {
				Log.error(e, "Unable to lookup CustomerResourceProfile with pkCustomerResourceProfile "+fm.getStation().getPkCustomerResourceProfile());
			}
		}

		// A DN is rejected when the profile has a DN map that does not hold it. It is also
		// rejected when the profile has no map at all and the DN is non-empty.
		if ((crp != null) && (((crp.getDnMap() != null) && ! crp.getDnMap().containsValue(dN)) || (crp.getDnMap() == null && StringUtil.isNotEmpty(dN)))) {
			Log.error("DN is not assigned to Customer Resource Profile '"+crp.getResourceProfileName()+"'.");
			throwRuleViolation("VLD_FEAT_NOT_IN_PROFILE", new String[] {feature, dN, crp.getResourceProfileName()});
		}
	}

	//Validate the DN that is being applied to the feature
	protected void validateDN(FeatureMember fm) throws RuleViolationException {
		Order order = fm.getOrder();

		//if there is no order, assume that the validation has already been done
		if (order == null) {
			return;
		}
		//if the order is a switch synch, no validation should take place
		if (order.isSwitchSynchOrder()) {
			return;
		}

		//get the numbers from the call list and strip out padding
		Collection<CallListEntry> DNs = CallListUtils.generateCallListFromXML(fm.getPropertyValue("DIRECTORY_NUMBERS"),10);
		Iterator<CallListEntry> DNsI = DNs.iterator();
		while (DNsI.hasNext()) {
			CallListEntry callListEntry = DNsI.next();
			String dnString = callListEntry.dn;
			// Blank call-list entries are skipped. Leading zeroes are stripped before the status
			// lookup, so inventory and ownership are checked on the stripped form.
			if (StringUtils.isEmpty(dnString)) {
				continue;
			}
			if (WSUtilities.displayLeadingZero() && WSUtilities.hasLeadingZeroes(dnString)) {
				dnString = WSUtilities.stripLeadingZeroFromDN(dnString);
			}
			// This returns from the whole method, so a member being deactivated skips every
			// remaining check for all of its DNs.
			if (fm.isBeingDeactivated()) 
				return;

			DNStatus status = order.getDNStatus(dnString, fm.getPkSwitch());
			
			if (! status.isInInventory() ) {			
				Log.error("Uninventoried DN provisioned on a feature member.");							
				throwRuleViolation("VLD_DN_NOT_FOUND", new String[] { dnString });						
			}

			assertTrue(status.getPKCustomer().equals(fm.getPkCustomer()), "VLD_NO_OWN", new String[] { dnString });

			//Make sure that the DNS are part of the crp.
			CustomerResourceProfile crp = null;
			// DNs containing "@" are not checked against the profile.
			if ((fm.getStation() != null) && (fm.getStation().getPkCustomerResourceProfile() != null) && (!dnString.contains("@")) ) {
				try {
					crp = AdminManager.getAdminManager().getCustomerResourceProfile(fm.getPkCustomer(), fm.getStation().getPkCustomerResourceProfile());
				} catch (Exception e) {
					Log.error("Unable to lookup CustomerResourceProfile with pkCustomerResourceProfile " + fm.getStation().getPkCustomerResourceProfile(), e.getMessage());
				}
			}

			if ((crp != null) && (((crp.getDnMap() != null) && !crp.getDnMap().containsValue(dnString)) || (crp.getDnMap() == null && StringUtil.isNotEmpty(dnString)))) {
				Log.error("DN is not assigned to Customer Resource Profile '" + crp.getResourceProfileName() + "'.");
				throwRuleViolation("VLD_FEAT_NOT_IN_PROFILE", new String[] { "Directory Number", dnString, crp.getResourceProfileName() });
			}

			// Feature codes are interned so the == comparisons below against string literals work.
			// Any new comparison must also use interned strings, or use equals.
			String featureCode = fm.getFeatureCode().intern();

			/*
			 * Iterate over the FMs and discover if there are any MDN/DNH FMs.
			 * Keep the featureCode of the first one found.
			 */
			Iterator i = fm.getParentKey().getFeatureMembers().iterator();
			while (i.hasNext()) {
				FeatureMember currentFM = (FeatureMember)i.next();
				String currentFeatureCode = currentFM.getFeatureCode().intern();
				if (currentFeatureCode == "MDN" || currentFeatureCode == "DNH") {
					featureCode = currentFeatureCode;
					break;
				}
			}

			Integer stationUID = (fm.getStation() != null) ? fm.getStation().getUID() : null;
			int keyNumber = fm.getKeyNumber();
			/*
			 * Iterate through all usages for the DN in question.
			 * Check for usages at the same stationUID, keyNumber
			 * as the feature being validated, and see if they conflict.
			 * If we have a stationUID collision, then
			 * the conflict must resolve between features (featureCode)
			 * otherwise it is a conflict.
			 */
			i = status.getUsages().iterator();

			while (i.hasNext()) {
				DNUsage usage = (DNUsage)i.next();
				String usageFeatureCode = usage.getFeatureCode().intern();

				// if we are at our feature on the same key, ignore 
				if (stationUID != null && stationUID.equals(usage.getStationUID()) && keyNumber == usage.getKeyNumber() &&
						featureCode == usageFeatureCode) continue;
				// if we are at a an MHG-type feature on the same key, which is not the SAME 
				// MHFG type feature, ignore the usage.
				else if (stationUID != null && stationUID.equals(usage.getStationUID()) && keyNumber == usage.getKeyNumber() &&
						("MLH" == usageFeatureCode || "DLH" == usageFeatureCode || 
								"DN" == usageFeatureCode || "DNH" == usageFeatureCode)) continue;

				//Does the potential DNUsage conflict with this usage?
				boolean conflict = featureCode != usageFeatureCode;
				// always a conflict if its not a DN. 
				if (featureCode == "DN" || featureCode == "DNH" || featureCode.startsWith("SDN")) conflict = true;
				
				// pilot MLH/DLH's are conflict if both are pilots. 
				else if (!conflict && (featureCode == "MLH" || featureCode == "DLH")) {
					// Same-code MLH/DLH usages conflict only when both this member and the usage
					// are pilots.
					boolean isPilot = fm.getPropertyValue("PILOT").equals("Y");
					conflict = isPilot && usage.isPilot();
				}
				// Persistent usages report where the DN is already used. Usages from the current
				// order report that the DN is already taken in the order.
				if (usage.isPersistent())
					assertFalse(conflict, "VLD_DN_CONFLICT", new String[] { String.valueOf(usage.getStationUID()), String.valueOf(usage.getKeyNumber()), usageFeatureCode });
				else
					assertFalse(conflict, "VLD_DN_IN_ORDER", new String[] { dnString });
			}
		}
	}		
}
