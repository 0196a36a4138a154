package strata.nortel.property;

import java.util.Map;

import strata.common.bo.CustomerSummary;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SystemMessage;
import strata.common.property.BasicParamSetPropertyType;
import strata.common.service.StrataSessionBean;
import strata.common.service.admin.AdminManager;
import strata.util.ParamSet;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

/**
 * Base for group-name properties whose value is a comma-separated list. Subclasses supply the
 * allowed names and the error message.
 */
public abstract class GroupName extends BasicParamSetPropertyType
{

	public GroupName()
	{

	}

	public abstract Map processParamSetContext(StrataSessionBean strataSessionBean, ParamSet context);

	/**
	 * @param context
	 */
	protected Object calculateCommonContext(Object context)
	{
		ParamSet newContext = new ParamSet();
		FeatureMember fm = null;
		if ((context instanceof ParamSet))
			newContext = (ParamSet) context;
		if (context == null)
			return newContext;
		if ((context instanceof FeatureMember))
			fm = (FeatureMember) context;
		if ((context instanceof FeaturePropertyMember)) {
			FeaturePropertyMember fpm = (FeaturePropertyMember) context;
			fm = fpm.getFeatureMember();
		}
		if (fm != null) {
			FeatureMember sipData = fm.findFeatureMember("SIP_DATA");
			if (sipData != null) {
				newContext.setParam("DOMAIN_NAME", StringUtil.getDomain(sipData.getPropertyValue("SIP_URI")));
			}
			newContext.setParam("PK_SWITCH", fm.getPkSwitch() + "");
			newContext.setParam("PK_CUSTOMER", fm.getPkCustomer() + "");
			// PK_CRP is set only when the customer has resource profiles enabled and the station
			// has one assigned.
			if (isCrpEnabled(fm.getPkCustomer()) && fm.getStation().getPkCustomerResourceProfile() != null) {
				newContext.setParam("PK_CRP", fm.getStation().getPkCustomerResourceProfile() + "");
			}
		}
		return newContext;
	}

	/**
	 * @param value
	 */
	protected abstract SystemMessage buildSystemMessage(String value);

	/**
	 * Validate the given value in the given context. Throw an exception if the
	 * value is not valid.
	 * 
	 * @param value
	 *            The value to validate.
	 * @param context
	 *            The context in which the checking is to be performed.
	 * @exception PropertyTypeException
	 *                Thrown if the value is not valid in the given context.
	 */
	public void validateValue(String value, Object context)
		throws PropertyTypeException
	{
		// A null context or an empty value is accepted without any lookup.
		if (context == null || value.length() == 0)
			return;
		Map valueMap = getValues(context);

		// Names are not trimmed, so "A, B" checks "A" and " B". Trailing empty parts are dropped,
		// so "A," checks only "A".
		String[] grps = value.split(",");
		// The loop stops at the first name not in the map. It either throws, naming only that
		// name, or returns without checking the rest when the map is empty or holds only "".
		for (int i = 0; i < grps.length; i++) {
			// if the value map is null, perhaps the get values simply
			// doesn't deliver any. We won't restrict in this case.
			if (valueMap == null || valueMap.containsKey(grps[i])) {
				continue;
			}
			// also if the value map is null or empty then no restriction
			if (valueMap == null || valueMap.size() == 0) {
				return;
			}

			// or if the map only contains a blank value than no restriction
			if (valueMap.size() == 1 && valueMap.containsKey("")) {
				return;
			}
			// Hitting this area means that the value is invalid
			throw new PropertyTypeException("Invalid Value - context[" + context + "]", value, buildSystemMessage(grps[i]));
		}
	}// end method

	/**
	 * Returns false when pkCustomer is null or no customer summary is found.
	 */
	private boolean isCrpEnabled(Integer pkCustomer)
	{
		boolean crpEnabled = false;

		if (pkCustomer != null) {

			CustomerSummary customerSummary = AdminManager.getAdminManager().getCustomerSummary(new Integer(pkCustomer.intValue()));
			if (customerSummary != null) {
				crpEnabled = customerSummary.isCustomerResourceProfilesEnabled();
			}
		}
		return crpEnabled;
	}
}
