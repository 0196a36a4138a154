/*
 * Supplies the choices for a UCD group property: from a parameter set holding DOMAIN_NAME and
 * PK_SWITCH it asks the OPI UCD admin service for that domain's groups and returns each group name
 * mapped to itself. Only the lookup and the validation message are defined here, on top of
 * GroupName.
 */
package strata.nortel.property;

import java.util.Map;
import java.util.TreeMap;

import strata.common.bo.SystemMessage;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.UCDAdminService;
import strata.nortel.service.opi.vo.UCDGroup;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.StringUtil;

public class UCDGroupName extends GroupName 
{
	public Map<String, String> processParamSetContext(StrataSessionBean strataSessionBean, ParamSet value) 
	{
		Map<String, String> ret = new TreeMap<String, String>();

		try
		{
			String domainName = value.getParam("DOMAIN_NAME");
			String pkSwitch   = value.getParam("PK_SWITCH");
			
			// Without a domain there is nothing to look up, so an empty map is returned before the
			// service is contacted.
			if (StringUtil.isEmpty(domainName))
				return new TreeMap<String, String>();	
			
			UCDAdminService service  = OPIManager.getUCDAdminService();
			
			UCDGroup  groups[] = service.getAllUCDGroupsByDomain(NumberUtil.getInteger(pkSwitch),domainName);

			if (groups != null)
			{
				// Each name is both key and value in a TreeMap, so the list comes out sorted and a
				// repeated name appears once.
				for (int i=0; i<groups.length; i++) 
				{
					UCDGroup group   = groups[i];
					String groupName = group.getGroupName();
					ret.put(groupName, groupName);
				}
			}
		} catch (Exception e) {
			// Any failure is logged and gives an empty map, never the partly filled one.
			Log.error(e,"Error reading Groups for domain: " + value.getParam("DOMAIN_NAME"));
			return new TreeMap<String, String>();
		}

		return ret;
	}

	protected SystemMessage buildSystemMessage(String value) {
		return new SystemMessage("VLD_CUST_PROP", new String[] {value,"UCD Groups","miscgroups"});
	}
}
