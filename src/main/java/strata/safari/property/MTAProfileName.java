/*
 * Reads the MTA profile names kept under a switch's configuration and offers them, sorted and with
 * an empty choice, as a property's allowed values, with a message for rejected ones.
 * calculateCommonContext supplies the PK_SWITCH key from a feature member, group property or
 * Hashtable; processParamSetContext resolves it through SwitchManager and walks MISC_PROMPTS then
 * MTA_PROFILES. Failures are logged and yield an empty map.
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

public class MTAProfileName extends BasicParamSetPropertyType {
	static final long serialVersionUID = -3485859524298641051L;

	/**
	 * A missing PK_SWITCH or a switch that cannot be found, including a non-numeric key, ends in
	 * an empty map before the configuration is read.
	 */
	@Override
	public Map processParamSetContext( StrataSessionBean service, ParamSet value)
	{
		HashMap ret = new HashMap();
		Switch sw = null;

		try
		{
			String pkSwitch = (String)value.getParam("PK_SWITCH");
			if (pkSwitch==null)
				return(new HashMap());

			try
			{
				sw = SwitchManager.getSwitchManager().getSwitch(new Integer(pkSwitch));
			}
			catch(Exception e)
			{
				Log.error(e);
				return(new HashMap());
			}


			Config cfg = sw.getConfig();

			//get config parent
			Config cfg_parent = (Config)cfg.getChildPropertyContainer("MISC_PROMPTS");
			//get MTA_PROFILES container
			Config child_cfg_parent = (Config)cfg_parent.getChildPropertyContainer("MTA_PROFILES");

			//get the list of children profile names
			List children = child_cfg_parent.getChildPropertyContainers();

			// If the MTA_PROFILES lookup gives null, the call above throws and the outer catch
			// returns an empty map, without the empty entry added below.
			Iterator i = children.iterator();
			while (i.hasNext()) {
				Config child = (Config)i.next();
				String name = child.getPropertyValue("NAME");
				// Keying by name means a repeated name appears once.
				ret.put(name, name);
			}

			ret.put("", "");

			// Natural string order puts "" first and compares by character, so "Zeta" sorts before
			// "alpha" because uppercase letters come first.
			TreeMap tm = new TreeMap();
			tm.putAll(ret);
			return (tm);

		}
		catch (Exception e)
		{
			Log.error(e, "Error reading MTA Profile Names: " + sw.getSwitchID());
			return (new HashMap());
		}
	}

   /**
    * Override method used to append DSS id to the ParamSet context to retrieve switch specific MTA_PROFILES.
    */
   @Override
   protected Object calculateCommonContext(Object context) {
	   // Context types other than those checked below, such as a plain String, produce an empty
	   // ParamSet and therefore no choices.
	   ParamSet newContext = new ParamSet();

	   if (context == null) {
		   return newContext;
	   }

	   // Get the contained FeatureMember and continue processing
	   if (context instanceof FeaturePropertyMember) {
		   context = ((FeaturePropertyMember) context).getFeatureMember();
	   }

	   if (context instanceof FeatureMember) {
		   FeatureMember fm = (FeatureMember) context;
		   newContext.setParam("PK_SWITCH", fm.getPkSwitch().toString());
	   }

	   if (context instanceof GroupProperty) {
		   GroupProperty gp = (GroupProperty) context;
		   newContext.setParam("PK_SWITCH", ""+gp.getGroup().getPKSwitch());
	   }

	   if (context instanceof Hashtable) {
		   Hashtable ht = (Hashtable) context;
		   String pkswitch = (String) ht.get("pkSwitch");
		   String pkcustomer = (String) ht.get("pkCustomer");
		   // Only a Hashtable with both pkSwitch and pkCustomer contributes keys.
		   if( pkswitch != null && pkcustomer != null )
		   {
			   newContext.setParam("PK_SWITCH",pkswitch);
			   newContext.setParam("PK_CUSTOMER",pkcustomer);
		   }
	   }

	   return(newContext);
   } // end override calculateCommonContext

	/**
	 * @return Builds a system message with the specified value
	 */
	@Override
	protected SystemMessage buildSystemMessage(String value){
		return new SystemMessage("VLD_CUST_PROP",
				new String[]{ value, "MTA Profile Name","Valid Values"});
	}

} // End of class MTAProfileName
