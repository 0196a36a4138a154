/*
 * Supplies trigger-profile names for a property as a sorted map. calculateCommonContext turns a
 * feature member, feature property, group property or Hashtable context into a ParamSet holding
 * PK_SWITCH, and PK_CUSTOMER for Hashtables. processParamSetContext takes such a ParamSet, loads
 * that switch and collects the NAME of each child config under MISC_PROMPTS then TRIGGER_PROFILES,
 * adding a blank entry. Lookup failures are logged and yield an empty map. buildSystemMessage
 * supplies the VLD_CUST_PROP message used for validation failures.
 */
package strata.safari.property;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import strata.common.bo.Config;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.GroupProperty;
import strata.common.bo.Switch;
import strata.common.bo.SystemMessage;
import strata.common.property.BasicParamSetPropertyType;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.util.ParamSet;

public class TriggerProfileName extends BasicParamSetPropertyType {
	static final long serialVersionUID = -3485859524298641051L;

	public TriggerProfileName() {
		super();
	}

	/**
	 * The processContext method returns a Map, constructed from the TRIGGER Profiles 
	 * present in the MISC_PROMPTS configuration of the Switch in our context.  
	 *
	 * @param service a <code>StrataSessionBean</code> object
	 *
	 */ 
	public Map processParamSetContext(StrataSessionBean service, ParamSet value) {

		HashMap ret = null;
		Switch sw = null;
		ret = new HashMap();
		try {
			String pkSwitch = value.getParam("PK_SWITCH");
			// Without a switch key the result is an empty HashMap with no blank entry.
			if (pkSwitch == null)
				return new HashMap();

			try {
				// PK_SWITCH must parse as an Integer. A parse or lookup failure is logged and
				// yields an empty map.
				sw = SwitchManager.getSwitchManager().getSwitch(new Integer(pkSwitch));
			} catch (Exception e) {
				Log.error(e);
				return new HashMap();
			}
			Config cfg = sw.getConfig();
			// Any exception while walking the child configs reaches the outer catch, which logs it
			// and returns an empty map.
			Config childCfg = (Config) cfg.getChildPropertyContainer("MISC_PROMPTS");
			childCfg =
				(Config) childCfg.getChildPropertyContainer("TRIGGER_PROFILES");
			String name = null;
			if (childCfg != null) {
				List children = childCfg.getChildPropertyContainers();
				Iterator i = children.iterator();
				while (i.hasNext()) {
					Config child = (Config) i.next();
					name = (String) child.getPropertyValue("NAME");
					// The name is both key and value, so duplicate profile names collapse into one
					// choice.
					ret.put(name, name);
				}
			}
			// Insert a blank value
			ret.put("", "");
			TreeMap tm = new TreeMap();
			tm.putAll(ret);

			return tm;
		} catch (Exception e) {
			Log.error(
				e,
				"Error reading TRIGGER Profile Names: "
					+ sw.getSwitchID());
			return new HashMap();
		}
	}

	protected Object calculateCommonContext(Object context) {
		ParamSet newContext = new ParamSet();

		// A null context gives a ParamSet with no PK_SWITCH, for which processParamSetContext
		// returns an empty map.
		if (context == null) {
			return newContext;
		}

		if (context instanceof FeaturePropertyMember) {
			// Replaced by its feature member so that the FeatureMember check below handles it.
			context = ((FeaturePropertyMember) context).getFeatureMember();
		}
		if (context instanceof FeatureMember) {
			FeatureMember fm = (FeatureMember) context;
			newContext.setParam("PK_SWITCH", fm.getPkSwitch().toString());
		}

		if (context instanceof GroupProperty) {
			GroupProperty gp = (GroupProperty) context;
			newContext.setParam("PK_SWITCH", "" + gp.getGroup().getPKSwitch());
		}

		if (context instanceof Hashtable) {
			Hashtable ht = (Hashtable) context;
			String pkswitch = (String) ht.get("pkSwitch");
			String pkcustomer = (String) ht.get("pkCustomer");
			// Both keys are required; if either is missing, neither parameter is set.
			if (pkswitch != null && pkcustomer != null) {
				newContext.setParam("PK_SWITCH", pkswitch);
				newContext.setParam("PK_CUSTOMER", pkcustomer);
			}

		}

		return newContext;
	}

	/*  (non-Javadoc)
	 * @see strata.common.property.BasicParamSetPropertyType#buildSystemMessage(java.lang.String)
	 */
	protected SystemMessage buildSystemMessage(String value) {
		// The message parameters are the rejected value, the property label and "Valid Values".
		return new SystemMessage(
			"VLD_CUST_PROP",
			new String[] { value,
				"Trigger Profile Name",
				"Valid Values" });
	}

}
