package strata.common.property;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import strata.common.bo.SystemMessage;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;
import strata.nortel.property.SingleColumnConverter;
import strata.nortel.service.opi.OPIManager;
import strata.util.ParamSet;

/**
 * Property types for AS switch domains
 */
public class AsSwitchDomain extends BasicParamSetPropertyType {
	
	static final long serialVersionUID = 2583663580251803009L;

	/**
	 * No message object is built for rejected values.
	 */
	protected SystemMessage buildSystemMessage(String value) {
	    return null;
	}

	@Override
	public Map processParamSetContext(StrataSessionBean service, ParamSet value) {
		Map<String, String> ret = new HashMap<String, String>();
		
		String[] domains = null;		
		try {
			// A missing or non-numeric PK_SWITCH throws here. The catch logs it and the empty map
			// is returned.
			Integer pkSwitch = Integer.valueOf(value.getParam("PK_SWITCH"));

			domains = OPIManager.getDomainAdminService().getAllDomainNames(pkSwitch);
			// A null result from the service leaves the map empty.
			if (domains != null) {
				SingleColumnConverter converter = new SingleColumnConverter(Arrays.asList(domains));
				ret = converter.convert();				
			}
		} catch (Exception e) {
			Log.error(e, "Error loading list of domains!");			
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
		// A ParamSet context is used as-is, so its PK_SWITCH selects the switch. Any other context
		// yields an empty ParamSet.
		if (context instanceof ParamSet)
			newContext = (ParamSet) context;
		
		if (context == null)
			return newContext;

		return newContext;
	}
}
