package strata.common.property;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import strata.common.bo.SystemMessage;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.vo.Cs2KProfile;
import strata.util.ParamSet;

/**
* Property types for AS CS2K Profiles - this class
* uses a paramset to determine the list of CS2K profiles
* available to select.
*/
public class AsCs2KProfile extends BasicParamSetPropertyType {
	
	static final long serialVersionUID = 2583663580219962020L;

	/**
	 * No message object is built for rejected values.
	 */
	protected SystemMessage buildSystemMessage(String value) {
	    return null;
	}

	@Override
	public Map processParamSetContext(StrataSessionBean service, ParamSet value) {
		// This map stays empty if PK_SWITCH is missing or non-numeric, if the service call fails,
		// or if it returns no list.
		Map<String, String> ret = new HashMap<String, String>();
		
		List<Cs2KProfile> cs2KProfiles = null;
		
		try {
			Integer pkSwitch = Integer.valueOf(value.getParam("PK_SWITCH"));

			cs2KProfiles = OPIManager.getInteropProfileAdminService(pkSwitch).getAllInteropProfiles();
			if (cs2KProfiles != null) {
				// The empty map is replaced by a TreeMap, so profile names come back sorted.
				ret = convertToMap(cs2KProfiles);	
			}
		} catch (Exception e) {
			Log.error(e, "Error loading list of profiles override!");			
		}
		
		return ret;
	}

	/**
	 * Get the common context to be used for caching values.  This may
	 * change for each object instance, but be constant for the type of
	 * context (switch, module, mailbox, etc.)
	 * 
	 */
	protected Object calculateCommonContext(Object context) {
		ParamSet newContext = new ParamSet();
		// A ParamSet context is used as-is and supplies PK_SWITCH. Any other context yields an
		// empty ParamSet.
		if (context instanceof ParamSet)
			newContext = (ParamSet) context;
		
		if (context == null)
			return newContext;

		return newContext;
	}

	private Map<String, String> convertToMap(List<Cs2KProfile> cs2KProfiles) {		
		TreeMap<String, String> tm = new TreeMap<String, String>();
		// The name is both key and value, and profiles sharing a name collapse to one entry. A
		// null name makes TreeMap.put throw, which is logged as a load failure.
		cs2KProfiles.stream().forEach(interopProfile -> tm.put(interopProfile.getName(), interopProfile.getName()));
		
		return tm;
	}

}
