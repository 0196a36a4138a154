package strata.pswitch.a2.feature;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import strata.common.bo.A2Domain;
import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.CustomerSummary;
import strata.common.bo.FeatureMember;
import strata.common.bo.Group;
import strata.common.bo.GroupActionMsg;
import strata.common.bo.GroupProperty;
import strata.common.bo.GroupType;
import strata.common.bo.Station;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.service.APIException;
import strata.common.service.StrataClient;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.common.service.sa.StationAdminService;
import strata.nortel.service.opi.A2DomainUtils;
import strata.pswitch.a2.A2SwitchType;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

/**
 * The A2GroupType class is the superclass for all A2 groups.
 */
public abstract class A2GroupType extends GroupType
//----------------------------------------------------------------------------------------------------
{
	static final long serialVersionUID = -672780425210217994L;

	//TODO: Verify which of the following listed features are valid.
	public static final List<String> allA2GroupFeatureCodes = Arrays.asList(new String[] { "CALLPICKUP",
																			"HUNTING",
																			"SLA",
																			"UCD",
																			"CUG",
																			"TEENSERVICE" });

	public final String ALPHA_TAG = "ALPHA_TAG";

	/**
	 * Determines whether the given name property of the group needs to be checked for naming conflicts.
	 * @param group
	 * @param toValidate
	 * @return boolean
	 */
	protected boolean needtoValidateName (Group group, Property toValidate){
		// Returns true only when the name, domain or DN list is modified, the switch key is above
		// -1, and both the domain and the value to check are non-blank. Every other case,
		// including an aliases-only change, returns false.
		GroupProperty groupName = (GroupProperty)group.getProperty("GROUP_NAME");
		GroupProperty domainProperty = (GroupProperty)group.getProperty("DOMAIN");
		GroupProperty aliasesProperty = (GroupProperty)group.getProperty("ALIASES");
		GroupProperty directoryNumbersProperty = (GroupProperty)group.getProperty("GROUP_DNS");


		if ((groupName != null && groupName.isModified())||
			(domainProperty != null && domainProperty.isModified())||
			(directoryNumbersProperty != null && directoryNumbersProperty.isModified())){
				if (group.getPKSwitch() > -1){
					if (domainProperty != null && StringUtils.isNotBlank(domainProperty.getValue())){
						if (toValidate != null){
							if (StringUtils.isNotBlank(toValidate.getValue())){
								return true;
							}
						}
					}
				}
		}
		else{
			if(aliasesProperty != null && aliasesProperty.isModified()){
								return false;
			}
		}
		return false;
	}

	/**
	 * Checks the given name property of the group against existing names on the switch domain.
	 * @param group
	 * @param toValidate
	 */
	protected void validateName (Group group, Property toValidate)
		throws RuleViolationException {
		try
		{
			Integer pkSwitch = group.getPKSwitch();
			String domainValue = group.getPropertyValue("DOMAIN");

			Hashtable<String,String[]> valuesForDuplicates = getSaService().getA2NamingConflict(pkSwitch, domainValue, toValidate.getValue());

			Iterator<Map.Entry<String, String[]>> it = valuesForDuplicates.entrySet().iterator();
			while(it.hasNext()){
				Map.Entry<String, String[]> entry = it.next();
				String key = entry.getKey();

				// An entry keyed "DN" is always a conflict, so the first DN in it is the one
				// reported.
				if("DN".equals(key)){
					String[] DNs = entry.getValue();
					for(String dn : DNs){
						GroupActionMsg msg = new GroupActionMsg("VLD_A2_NAME_CONFLICT",
								new String[] { toValidate.getName(), "an existing username, user alias or service alias", dn});
						throw new RuleViolationException(msg);
					}
				}
				else{
					String[] groupNames = entry.getValue();
					for(String groupName : groupNames){
						// A group-name entry conflicts only if it is non-blank, differs from this
						// group's own name, and this group is not yet persistent.
						if (StringUtils.isNotBlank(groupName) && !groupName.equals(group.name) && !group.isPersistent()){
							GroupActionMsg msg = new GroupActionMsg("VLD_A2_NAME_CONFLICT",
									new String[] { toValidate.getName(), "an existing username, user alias or service alias", groupName});
							throw new RuleViolationException(msg);
						}
					}
				}
			}

		}catch(RemoteException e){
			Log.error(e, "C3CE00162 - A2GroupType.validateName ERROR");
			// a domain not stored yet holds no names to conflict with
			if (!(e.getCause() instanceof strata.common.bo.NoSuchBOException))
				throw new RuleViolationException(new GroupActionMsg("NO_SVR_COM", new String[0]));
		}
	}

	/**
	 * Returns the StationAdminService for the current installation.
	 * @return service StationAdminService
	 */
	private StationAdminService getSaService(){
		StationAdminService saService = null;
		try
		{
			saService = (StationAdminService) StrataClient.getService("StationAdmin");
		}
		catch(Exception e)
		{
			Display.message(new SystemMessage("NO_SVR_COM"));
			Log.error(e, "C3CE00161-Error getting StationAdminService from StrataClient");
		}

		return saService;
	}

	@Override
	public String getEditorClassName() {
		return null;
	}


	@Override
	public void validate(Group group) throws RuleViolationException, PropertyTypeException {
		super.validate(group);

	}


	/**
	 * Check if the Resource profile is enabled for the specific Customer
	 */
	public boolean isCustomerResourceProfilesEnabled(Group group){
		// Requires the group's action and target group. A missing customer summary counts as not
		// enabled.
		CustomerSummary custSummary = AdminManager.getAdminManager().getCustomerSummary(group.getAction().getTargetGroup().getPkCustomer());
		if (custSummary != null)
			return custSummary.isCustomerResourceProfilesEnabled();

		return false;
	}


	/**
	 * ALPHA_TAG is not required when the switch generic is older than 18.0/20.0; all other properties are required.
	 */
	@Override
	public boolean propertyIsRequired(Group group, PropertyDef def) {
		// If there is no switch summary, ALPHA_TAG stays required.
		if(ALPHA_TAG.equalsIgnoreCase(def.getName())){
			SwitchSummary switchSummary = group.getSwitchSummary();
			if(switchSummary != null 
				&& !A2SwitchType.isVersion18_0_20_0OrLater(switchSummary.getSwitchGeneric())) {
				return false;
			}
		}
		return true;
	}



	
	/**
	 * Check if the DOMAINS are assigned to Customer Resource Profile
	 * This should always be done if Resource Profiles are enabled
	 */
	protected void isValidDomainOfCRP(Group group, RuleViolationException ruleViolation) throws RuleViolationException
	{

		if(group == null) return;

		//Check if the CRP is enabled for current Customer
		if(isCustomerResourceProfilesEnabled(group) && group.getPropertyValue("DOMAIN") != null && group.getPkCustomerResourceProfile() != null)
		{
			try
			{
				CustomerResourceProfile crp = AdminManager.getAdminManager().getCustomerResourceProfile(group.getPKCustomer(), group.getPkCustomerResourceProfile());
				String domainValue = group.getPropertyValue("DOMAIN");
				
				boolean crpAssignedToSubdomain = false;
				Collection subDomainList = A2DomainUtils.getDomainList(domainValue, group.getSwitchSummary());
				for(Iterator iterator = subDomainList.iterator(); iterator.hasNext(); ) {
					A2Domain subDomain = (A2Domain)iterator.next();
					if(StringUtil.isNotEmpty(crp.getDomain()) && crp.getDomain().equals(subDomain.getName())) {
						crpAssignedToSubdomain = true;
						break;
					}
				}
				ArrayList<String> validDomains = crp.getAssignedDomainNames();
				// Passes if the domain is one of the profile's assigned domains, or if the
				// profile's own domain names one of the subdomains of the group's domain.
				if( !validDomains.contains(domainValue) && !crpAssignedToSubdomain)
				{
					GroupActionMsg msg = new GroupActionMsg("VLD_DOMAIN_NOT_IN_PROFILE", new String[] { crp.getResourceProfileName()});
					ruleViolation.addOrReplaceViolation(new RuleViolationException(msg));
				}
			}
			catch(APIException e)
			{
				Log.error(e, "Error A2GroupType.isValidDomainOfCRP(...) - Group Name: " + group.getName() + " | GROUP_ID: " + group.getGroupID());
				ruleViolation.addOrReplaceViolation(new RuleViolationException(new GroupActionMsg("NO_SVR_COM", new String[0])));
			}
		}

	}

	/**
	 * Check if the DN's are assigned to Customer Resource Profile BEFORE the group action is created.
	 * Every DN in the list is checked.
	 *
	 */
	protected void isValidDNsOfCRP(Group group, List<String> dns, RuleViolationException ruleViolation) throws RuleViolationException
	{
		//Check if the CRP is enabled for current Customer
		if(isCustomerResourceProfilesEnabled(group) && group.getPkCustomerResourceProfile() != null)
		{
			try
			{
				CustomerResourceProfile crp = AdminManager.getAdminManager().getCustomerResourceProfile(group.getPKCustomer(), group.getPkCustomerResourceProfile());

				if(crp != null && crp.getDnMap() != null)
				{
					for (String dn : dns)
					{
						// Matches against the map's values, not its keys.
						if(!crp.getDnMap().containsValue(dn))
						{
							Log.error("DN is not assigned to Customer Resource Profile '" + crp.getResourceProfileName() + "'.");

							GroupActionMsg msg = new GroupActionMsg("VLD_DN_NOT_IN_RESOURCE_PROFILE",new String[]{dn, crp.getResourceProfileName()});
							ruleViolation.addOrReplaceViolation(new RuleViolationException(msg));
						}
					}
				}
			}
			catch(APIException e)
			{
				Log.error(e, "Error A2GroupType.isValidDNsOfCRP(...) - Group Name: " + group.getName() + " | GROUP_ID: " + group.getGroupID());
				ruleViolation.addOrReplaceViolation(new RuleViolationException(new GroupActionMsg("NO_SVR_COM", new String[0])));
			}
		}
	}


	/**
	 * Determine if any feature on the station is one of the A2 group features.
	 *
	 * @param station
	 * @return true if the station has an A2 group feature
	 */
	public static boolean hasA2GroupFeature(Station station)
	//--------------------------------------------------------------------------
	{
		boolean retVal = false;

		List<FeatureMember> featureMemberList = station.getFeatureMembersOnStation();
		for(int i = 0; i < featureMemberList.size(); i++){
			FeatureMember aFM = featureMemberList.get(i);
			String featureCode = aFM.getFeatureCode();
			if(allA2GroupFeatureCodes.contains(featureCode)){
				retVal = true;
				break;
			}
		}

		return retVal;

	}

}
