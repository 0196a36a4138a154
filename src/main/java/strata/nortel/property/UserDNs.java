/*
 * Offers the directory numbers assigned to a SIP user as a property's choices and checks entered
 * values against them. calculateCommonContext turns a feature member, a feature property member or
 * a ready parameter set into SIP_URI and PK_SWITCH parameters. processParamSetContext uses those
 * to ask the OPI user admin service for the numbers. validateValue checks each comma-separated
 * entry against the values the base class derives from the context.
 */
package strata.nortel.property;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SystemMessage;
import strata.common.property.BasicParamSetPropertyType;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.UserAdminService;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

public class UserDNs extends BasicParamSetPropertyType {
	static final long serialVersionUID = 545220167435134897L;

	public Map<String, String> processParamSetContext(StrataSessionBean service, ParamSet value) {
		Map<String, String> ret = new TreeMap<String, String>();

		try {

			String sipURI = value.getParam("SIP_URI");
			String pkSwitch = value.getParam("PK_SWITCH");

			// No SIP URI means there is no user to look up, so the list is empty.
			if (StringUtil.isEmpty(sipURI)) {
				return new TreeMap();
			}

			UserAdminService s = OPIManager.getUserAdminService();
			List<String> dns = s.getUserDirectoryNumber(NumberUtil.getInteger(pkSwitch), sipURI);

			if (dns != null) {
				// Each number maps to itself; the TreeMap keeps them sorted and drops repeats.
				for (String str : dns)
					ret.put(str, str);
			}
		} catch (Exception e) {
			Log.error(e, "Error reading User DNs for domain: "
					+ value.getParam("SIP_URI"));
			return new TreeMap();
		}

		return ret;
	}

	public void validateValue(String value, Object context)
			throws PropertyTypeException {

		// Check for a null context or an empty string and quit
		if (context == null || value.length() == 0) {
			return;
		}

		// Get values from the context
		Map valueMap = getValues(context);

		// Split the value
		String[] grps = value.split(",");

		// Each entry must be an exact key. Example: with choices {100, 200}, "100,200" passes,
		// while "100,300" throws for 300.
		for (int i = 0; i < grps.length; i++) {
			if (valueMap == null || !valueMap.containsKey(grps[i])) {
				// If we have no values to validate, we're done
				if (valueMap == null || valueMap.size() == 0)
					return;

				// A map whose only key is the empty string is treated like having no choices, so
				// the value is accepted.
				if (valueMap.size() == 1 && valueMap.containsKey("")) {
					return;
				}
				// Otherwise, we throw an exception
				throw new PropertyTypeException("Invalid Value - context["
						+ context + "]", value, buildSystemMessage(grps[i]));
			}
		}
	}

	protected SystemMessage buildSystemMessage(String value) {
		return new SystemMessage("VLD_CUST_PROP", new String[] { value,
				"User DNs", "User DNs" });
	}

	@Override
	protected Object calculateCommonContext(Object context) {

		ParamSet newContext = new ParamSet();
		FeatureMember fm = null;

		// A ParamSet context is taken as the parameters already prepared.
		if (context instanceof ParamSet) {
			newContext = (ParamSet) context;
		}

		if (context == null) {
			return newContext;
		}

		if (context instanceof FeatureMember) {
			fm = (FeatureMember) context;
		}
		// For a feature property member, the parameters come from the feature member it belongs
		// to.
		if (context instanceof FeaturePropertyMember) {
			FeaturePropertyMember fpm = (FeaturePropertyMember) context;
			fm = fpm.getFeatureMember();
		}

		if (fm != null) {
			// SIP_URI is set only when the member has a SIP_DATA child; without it the later
			// lookup finds no URI and returns an empty list.
			FeatureMember sipData = fm.findFeatureMember("SIP_DATA");
			if (sipData != null) {
				newContext.setParam("SIP_URI", sipData.getPropertyValue("SIP_URI"));
			}
			newContext.setParam("PK_SWITCH", (fm.getPkSwitch() + ""));

		}

		return newContext;
	}

}
