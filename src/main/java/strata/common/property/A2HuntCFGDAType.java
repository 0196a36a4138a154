/*
 * Enumerated values for a hunt/route setting that drop the "Route Foreign" and "Route Local"
 * choices for SimDNH and SLH groups when running in the admin client.
 */
package strata.common.property;

import java.util.HashMap;
import java.util.Map;

import strata.common.bo.Group;
import strata.common.bo.GroupProperty;
import strata.common.service.session.Session;

public class A2HuntCFGDAType extends EnumType {
	public static final String Hunt = "Hunt";
	public static final String Route = "Route";
	public static final String RouteForeign = "Route Foreign";
	public static final String RouteLocal = "Route Local";

	@SuppressWarnings("unchecked")
	@Override
	public Map getValues(Object context) {
		// Copies the inherited values into a new HashMap so the removals below leave the base map
		// untouched; Hunt and Route always remain.
		Map m = new HashMap(super.getValues(context));
		if (context instanceof GroupProperty) {
			GroupProperty grpProp = (GroupProperty) context;
			Group grp = grpProp.getGroup();
			String groupType = grp.getPropertyValue("GROUP_TYPE");

			if (Session.getCurrentSession().getClientInfo().isAdminClient()
					&& ("SimDNH".equals(groupType) || "SLH".equals(groupType))) {
				m.remove(RouteForeign);
				m.remove(RouteLocal);
			}
		}
		return m;
	}
}
