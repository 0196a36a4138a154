/*
 * Decides whether the current identity may activate, modify or deactivate a customer's switch
 * features, or edit their properties. getUsersRole picks the governing role from the customer's
 * roles: for system administrators and service providers, the first role flagged
 * ADMINISTRATOR_ROLE; for others, the role whose SID equals the user's role ID. Each check asks
 * that role for the needed permission. When no role applies, it falls back to AdminManager's
 * feature restriction list or feature accessibility.
 */
package strata.common.service.admin;

import java.util.Iterator;

import strata.common.bo.AccessControlRole;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Permission;
import strata.common.bo.User;
import strata.common.service.StrataClient;
import strata.pswitch.Feature;
import strata.security.StrataPrincipalIdentity;
import strata.util.Filter;

public class UserFeatAccRoleFacade 
{
	private StrataPrincipalIdentity identity;
	/**
	 * The shared instance keeps the identity the client reported when this class was initialised.
	 */
	private static UserFeatAccRoleFacade instance = new UserFeatAccRoleFacade(StrataClient.getIdentity());

	public UserFeatAccRoleFacade(StrataPrincipalIdentity _identity) 
	{
		identity = _identity;		
	}
	
	public static UserFeatAccRoleFacade getInstance() 
	{
		return instance;
	}
	
	public AccessControlRole getUsersRole(Integer pkCustomer)	
	{
		// A customer user without a role ID has no governing role, so permission checks use the
		// fallbacks.
		if( (identity.isCustomerUser()) && (identity instanceof User) && (((User)identity).getRoleID() == null) )
			return null;
		
		for(Iterator i = AdminManager.getAdminManager().getCustomerSummary(pkCustomer).getCustomerRoles().iterator(); i.hasNext();) {
			AccessControlRole role = ( AccessControlRole ) i.next();
			
			// An identity that is neither a system administrator nor a service provider matches
			// only its own role. If it is not a User, nothing matches and the result is null.
			if( !(identity.isSystemAdministrator() || identity.isServiceProvider()) ) {
				if( (identity instanceof User) && (role.getKey().roleSID.equals(((User)identity).getRoleID())) ) {
					return role;
				}		
				continue;			
			}
			// Administrators and providers get the first administrator role in iteration order.
			if(role.getPropertyValue("ADMINISTRATOR_ROLE").equals("Y")) {
				return role;
			}
		}

		return null;
	}
	
	public Filter getActivateFeatureAccessFilter(Integer pkCustomer, Integer pkSwitch) 
	{		
		// Evaluated per object at filter time; each object must be a Feature or the cast throws.
		Filter filter = new Filter() {

			public boolean meetsCriteria(Object obj) 
			{
				Feature feature = (Feature)obj;
				return isFeatActivationAllowed(pkCustomer, pkSwitch, feature.getFeatureCode());
			}

		};
		return filter;				
	}
	
	public boolean isFeatActivationAllowed(Integer pkCustomer, Integer pkSwitch, String featureCode)
	{
		// Features off the restriction list are decided here without any role lookup.
		if (!AdminManager.getAdminManager().getFeatureRestrictionList(pkCustomer, pkSwitch).contains(featureCode)) {
			/*
			If the feature code is not in the restriction list,
			activation is allowed only for feature codes containing "*"
			*/
			if ( featureCode.indexOf("*") != -1)
				return true;
			else
				return false;
		}
		
		AccessControlRole role = getUsersRole(pkCustomer);
		
		// A listed feature with no governing role may always be activated.
		if( role == null )
			return true;
		
		Permission perm = null;	
		
		// Activation of the Directory Number feature is always allowed
		if (featureCode.equals("DN"))            
			return true;				
		
		// The permission is looked up per feature code and switch.
		perm = role.getPermission(featureCode, "FEATURE_PERMISSION", pkSwitch);
		    
		// No permission record allows activation; otherwise the ACTIVATE flag decides, e.g. "N"
		// gives false.
		if(perm != null)
			return perm.getPropertyValue("ACTIVATE").equals("Y");
		else
			return true;		
	}

	public boolean isFeatModificationAllowed(FeatureMember featMem)
	{
		AccessControlRole role = getUsersRole(featMem.getPkCustomer());
		// With no role, modification is allowed exactly when the feature code is on the customer
		// and switch restriction list.
		if( role == null) {
			return AdminManager.getAdminManager().getFeatureRestrictionList(featMem.getPkCustomer(),
				featMem.getPKSwitch()).contains(featMem.getFeatureCode());
		}
		return role.isPermissionGranted(featMem, "MODIFY");
	}
	
	public boolean isFeatDeactivationAllowed(FeatureMember featMem)
	{
		AccessControlRole role = getUsersRole(featMem.getPkCustomer());
		// Same fallback as for modification, but the role is asked about DEACTIVATE.
		if( role == null) {
			return AdminManager.getAdminManager().getFeatureRestrictionList(featMem.getPkCustomer(),
				featMem.getPKSwitch()).contains(featMem.getFeatureCode());
		}
		return role.isPermissionGranted(featMem, "DEACTIVATE");
	}
	
	public boolean isUserGrantedFeatPropEditPerm(FeaturePropertyMember property)
	{
		// A member with no pending action falls back to plain feature accessibility.
		if(  property.getFeatureMember().getAction() == null) {
			FeatureMember featMem =  property.getFeatureMember();
			return AdminManager.getAdminManager().isFeatureAccessible(featMem.getPkCustomer(),
				featMem.getFeatureCode(),
				featMem.getPKSwitch());
		}
		// A pending activation needs ACTIVATE permission; any other action needs MODIFY.
		if( property.getFeatureMember().getAction().isActivate() ) {
			return isUserGrantedFeatPropEditPerm(
				property,
				"ACTIVATE"
				);
		} else {
			return isUserGrantedFeatPropEditPerm(
				property,
				"MODIFY"
				);
		}
	}
	
	public boolean isUserGrantedFeatPropEditPerm(FeaturePropertyMember property, String operationType)
	{
		// The customer is taken from the property's feature member.
		return isUserGrantedFeatPropEditPerm(
			property,
			operationType,
			property.getFeatureMember().getPkCustomer()
			);
	}
	
	public boolean isUserGrantedFeatPropEditPerm(FeaturePropertyMember fpm, String operationType, Integer pkCustomer)
	{
		AccessControlRole role = getUsersRole(pkCustomer);
		// With no role, the decision is feature accessibility for this customer, feature code and
		// switch.
		if( role == null) {
			FeatureMember featMem = fpm.getFeatureMember();
			return AdminManager.getAdminManager().isFeatureAccessible(pkCustomer,
				featMem.getFeatureCode(),
				featMem.getPKSwitch());
			}
		return role.isPermissionGranted(fpm, operationType);
	}
}
