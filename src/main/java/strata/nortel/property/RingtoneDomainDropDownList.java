/*
 * Lists the domain names defined on a switch, in the map form SingleColumnConverter produces, for
 * a drop-down that has no validation message of its own.
 */
package strata.nortel.property;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import strata.common.bo.SystemMessage;
import strata.common.property.BasicParamSetPropertyType;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;
import strata.nortel.service.opi.OPIManager;
import strata.util.ParamSet;

public class RingtoneDomainDropDownList extends BasicParamSetPropertyType {
	static final long serialVersionUID = 2583663580251804643L;

	@Override
	protected SystemMessage buildSystemMessage(String value) { return null; }


	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Map processParamSetContext(StrataSessionBean service, ParamSet value) {
		Map<String,String > ret = new HashMap<String,String>();
		String[] domains= null;
		try {
			Integer pkSwitch = Integer.valueOf((String) value.getParam("PK_SWITCH"));
			domains = OPIManager.getDomainAdminService().getAllDomainNames(pkSwitch);

			if (domains != null) {
				// The converter's map replaces the empty one; when the service returns null, or a
				// call throws before this point, the empty map is returned.
				SingleColumnConverter converter = new SingleColumnConverter(Arrays.asList(domains));
				ret  = converter.convert();
			}
		} catch (Exception e) {
			Log.error(e, "Error loading list of domains!");
		}
		return ret;
	}

	@Override
	protected Object calculateCommonContext(Object context) {
        ParamSet newContext = new ParamSet();
        // Only a ParamSet context carries parameters through; any other non-null object yields an
        // empty ParamSet with no PK_SWITCH for the lookup.
        if (context instanceof ParamSet) { newContext = (ParamSet) context; }
        if (context == null) { return newContext; }
        return newContext;
	}
}
