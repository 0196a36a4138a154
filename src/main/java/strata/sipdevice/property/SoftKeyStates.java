package strata.sipdevice.property;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import strata.common.bo.SystemMessage;
import strata.common.property.BasicParamSetPropertyType;
import strata.common.service.StrataSessionBean;
import strata.util.ParamSet;
import strata.util.PropertyTypeException;

/**
 * This class is used for listing the states/events for
 * the Softkey action.
 */

public class SoftKeyStates extends BasicParamSetPropertyType {
	/** For the serializable interface */
	static final long serialVersionUID = 545220167435134897L;

	/*
	 * Returns the soft key states, keyed and valued by the state name.
	 */

	public Map processParamSetContext(StrataSessionBean strataSessionBean,
			ParamSet value) {			
		HashMap ret = new HashMap();
		ret.put("Idle","Idle");
		ret.put("Connected","Connected");	
		ret.put("Incoming","Incoming");
		ret.put("Outgoing","Outgoing");
		ret.put("Busy","Busy");

		// sort the values
		TreeMap tm = new TreeMap();
		// The keys then come out alphabetically: Busy, Connected, Idle, Incoming, Outgoing.
		tm.putAll(ret);

		return (Map) tm;
	}

	public void validateValue(String value, Object context)
	throws PropertyTypeException {

		if (context == null || value.length() == 0)
			return; // no further validation needed
		Map valueMap = (Map)getValues(context);

		// The value is a list split on single spaces, so "Idle Busy" passes. A double space gives
		// an empty token that is not a key and is rejected.
		String[] states = value.split(" ");
		for (int i = 0; i < states.length; i++){
			if (valueMap != null && valueMap.containsKey(states[i])) {
				continue;
			} else {
				// A missing or empty value map, or one holding only "", accepts any value.
				if (valueMap == null || valueMap.size() ==0) {
					return;
				}   else if (valueMap.size() == 1 && valueMap.containsKey("") ) {
					return;
				}
				throw new PropertyTypeException("Invalid Value - context["
						+ context + "]", value,
						buildSystemMessage(value));
			}
		}

	}

	/**
	 * Builds the error message used when an invalid value is passed.
	 */
	protected SystemMessage buildSystemMessage(String value) {

		return new SystemMessage("");
	}

	/**
	 * Always uses an empty parameter set as the common context.
	 */
	protected Object calculateCommonContext(Object context) {

		// The incoming context is ignored.
		return new ParamSet();
	}

}
