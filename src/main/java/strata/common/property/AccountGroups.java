package strata.common.property;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import strata.common.bo.AccountGroup;
import strata.common.bo.BOCollection;
import strata.common.bo.FeatureMember;
import strata.common.service.pswitch.SwitchManager;
import strata.util.NumberUtil;
import strata.util.StringUtil;

public class AccountGroups extends DistributedContextHandler {

	
	static final long serialVersionUID = 7729498464064447327L;
	/**
	 * Get the PKSwitch from the context object.  This is because
	 * some types might be switch types while other
	 * are some sort of feature type.  We need to get the key in either case.
	 * @param context String or FeatureMember type containing pkSwitch.
	 */
	private Integer getPKSwitch(Object context) {
		// Accepts an Integer, a FeatureMember or a numeric String, and returns null for any other
		// type. A non-numeric String throws NumberFormatException.
		if (context instanceof Integer) {
			return (Integer)context;
		} else if (context instanceof FeatureMember) {
			FeatureMember fm = (FeatureMember)context;
			return fm.getPkSwitch();
		} else if (context instanceof String) {
			return new Integer((String)context);
		}
		return null;
	}
	
	/**
	 * Map of values available for the property.
	 * @param context Object for calculating the values.
	 * @return Map of values mapped to presentation strings.
	 */
	public Map getValues(Object context) {
		Integer pkSwitch = null;
        Integer pkCustomer = null;
        // A String context is "pkSwitch" or "pkSwitch:pkCustomer". For example, "12:34" gives
        // switch 12 and customer 34.
        if (context instanceof String) {
            String[] parts = StringUtil.split((String)context, ":");

            pkSwitch = NumberUtil.getInteger(parts[0]);
            if (parts.length > 1)
                pkCustomer = NumberUtil.getInteger(parts[1]);
        }
		else if(context instanceof HashMap){
			// A HashMap context supplies both keys by name.
			pkCustomer = NumberUtil.getInteger(((HashMap)context).get("pkCustomer"));
			pkSwitch = NumberUtil.getInteger(((HashMap)context).get("pkSwitch"));
		}
        else {
			pkSwitch = getPKSwitch(context);
        }
		// Without a switch there is nothing to look up, so an empty map is returned.
		if ( pkSwitch == null )
			return new HashMap();
		// pkCustomer is always null when the context came through getPKSwitch.
		BOCollection accountGroups = SwitchManager.getSwitchManager().getAccountGroups(pkSwitch, pkCustomer);
		Map map = new TreeMap();
		Iterator i = accountGroups.iterator();
		while (i.hasNext()) {
			AccountGroup group = (AccountGroup)i.next();
			// The account group name is both key and value. The TreeMap sorts the names and merges
			// duplicates.
			map.put(group.getAccountGroup(), group.getAccountGroup());
		}
		return map;
	}
	
	public AccountGroups getAccountGroups() {
		return this;
	}
	

}
