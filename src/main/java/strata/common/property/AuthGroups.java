package strata.common.property;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import strata.common.bo.AuthGroup;
import strata.common.bo.BOCollection;
import strata.common.bo.FeatureMember;
import strata.common.service.pswitch.SwitchManager;
import strata.util.NumberUtil;
import strata.util.StringUtil;

public class AuthGroups extends DistributedContextHandler {

	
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
        // A String context is "pkSwitch" or "pkSwitch:pkCustomer". For example, "5:9" gives switch
        // 5 and customer 9.
        if (context instanceof String) {
            String[] parts = StringUtil.split((String)context, ":");
            
            pkSwitch = NumberUtil.getInteger(parts[0]);
            if (parts.length > 1)
                pkCustomer = NumberUtil.getInteger(parts[1]);
        }
        else if(context instanceof HashMap){
            // A HashMap context is read by its pkSwitch and pkCustomer keys.
            pkCustomer = NumberUtil.getInteger(((HashMap)context).get("pkCustomer"));
            pkSwitch = NumberUtil.getInteger(((HashMap)context).get("pkSwitch"));
        }
        else {
            pkSwitch = getPKSwitch(context);
        }
		// Without a switch there is nothing to look up, so an empty map is returned.
		if ( pkSwitch == null )
			return new HashMap();
		// pkCustomer is always null when the switch came from getPKSwitch.
		BOCollection authGroups = SwitchManager.getSwitchManager().getAuthGroups(pkSwitch, pkCustomer);
		Map map = new TreeMap();
		Iterator i = authGroups.iterator();
		while (i.hasNext()) {
			AuthGroup group = (AuthGroup)i.next();
			// The auth group name is both key and value. The TreeMap sorts the names and merges
			// duplicates.
			map.put(group.getAuthGroup(), group.getAuthGroup());
		}
		return map;
	}
}
