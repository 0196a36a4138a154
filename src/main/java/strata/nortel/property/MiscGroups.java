/*
 * Supplies the names of the misc groups defined for one switch and domain, sorted by name, for the
 * list used by the inherited GroupName logic. It also builds the validation message that names a
 * rejected value.
 */
package strata.nortel.property;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import strata.common.bo.SystemMessage;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;
import strata.nortel.service.opi.MiscGroupAdminService;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.vo.MiscGroup;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.StringUtil;

public class MiscGroups extends GroupName {
	static final long serialVersionUID = 545220167435134897L;


	@Override
	public Map<String,String> processParamSetContext(
			StrataSessionBean strataSessionBean, ParamSet value) {
		Map<String,String> ret = new TreeMap<String,String>();
		String domainName = null;
		try {
			domainName = value.getParam("DOMAIN_NAME");
			String pkSwitch = value.getParam("PK_SWITCH");

			// Without a DOMAIN_NAME the service is never called and the list is empty.
			if (StringUtil.isEmpty(domainName)) {
				return new TreeMap<String,String>();
			}
			
			MiscGroupAdminService service = OPIManager.getMiscGroupAdminService();
			// NumberUtil.getInteger converts PK_SWITCH; each group name is both key and value, so
			// the TreeMap keeps the names sorted and merges duplicates.
			List<MiscGroup> groups = service.getAllMiscGroupsByDomain(NumberUtil.getInteger(pkSwitch),domainName);
			if (groups != null) {
				for (MiscGroup group : groups) {
					ret.put(group.getName(), group.getName());
				}
			}
			return ret;
		} catch (Exception e) {
			// A failure is logged with the domain and gives an empty map.
			Log.error(e, "Error reading Misc Groups for domain: " + domainName);
		}
		return new TreeMap<String,String>();
	}

	@Override
	protected SystemMessage buildSystemMessage(String value) {
		return new SystemMessage("VLD_CUST_PROP", new String[] { value, "Misc Groups","miscgroups" });
	}
}
