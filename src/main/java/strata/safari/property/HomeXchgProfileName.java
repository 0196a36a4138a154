/*
 * Turns the home exchange profiles recorded in a switch's configuration into the choice list for a
 * property and supplies the message for values outside it. calculateCommonContext copies the
 * switch key from a feature member, group property or Hashtable context into a ParamSet as
 * PK_SWITCH, and processParamSetContext looks that switch up through SwitchManager. It then
 * descends MISC_PROMPTS to HOME_XCHG_PROFILES and returns each child's NAME mapped to itself, plus
 * an empty entry, in key order. On failure it logs and returns an empty map.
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

public class HomeXchgProfileName extends BasicParamSetPropertyType {
   static final long serialVersionUID = -3485859524298641051L;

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
            // new Integer throws NumberFormatException for a key like "abc", and the catch here
            // turns that, or a failed lookup, into an empty map after logging.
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
         //get HOME_XCHG_PROFILES container
         Config child_cfg_parent = (Config)cfg_parent.getChildPropertyContainer("HOME_XCHG_PROFILES");

         //if the stanza has been created.
         if (child_cfg_parent != null) {
            // Without a HOME_XCHG_PROFILES container this loop is skipped and the result holds
            // only the empty entry.
            List children = child_cfg_parent.getChildPropertyContainers();  //get the list of children profile names

            Iterator i = children.iterator();
            while (i.hasNext()) {
            	Config child = (Config)i.next();
                String name = child.getPropertyValue("NAME");
            	ret.put(name, name);
            }
         }

         // Adds the empty choice on every successful path; as the smallest string it becomes the
         // first key once copied into the TreeMap.
         ret.put("", "");

         TreeMap tm = new TreeMap();
         tm.putAll(ret);
         return (tm);

      }
      catch (Exception e)
      {
         Log.error(e, "Error reading Home Exchange Profile Names: " + sw.getSwitchID());
         return (new HashMap());
      }
   }

   /**
    * Override method used to append DSS id to the ParamSet context to retrieve switch specific HOME_XCHG_PROFILES.
    */
   @Override
   protected Object calculateCommonContext(Object context) {
	   ParamSet newContext = new ParamSet();

	   if (context == null) {
		   return newContext;
	   }

	   // Get the contained FeatureMember and continue processing
	   if (context instanceof FeaturePropertyMember) {
		   // Unwrapping lets a FeaturePropertyMember be handled by the FeatureMember branch below.
		   context = ((FeaturePropertyMember) context).getFeatureMember();
	   }

	   if (context instanceof FeatureMember) {
		   FeatureMember fm = (FeatureMember) context;
		   newContext.setParam("PK_SWITCH", fm.getPkSwitch().toString());
	   }

	   if (context instanceof GroupProperty) {
		   GroupProperty gp = (GroupProperty) context;
		   // Concatenating with "" turns the group's switch key into text whatever its type.
		   newContext.setParam("PK_SWITCH", ""+gp.getGroup().getPKSwitch());
	   }

	   if (context instanceof Hashtable) {
		   Hashtable ht = (Hashtable) context;
		   String pkswitch = (String) ht.get("pkSwitch");
		   String pkcustomer = (String) ht.get("pkCustomer");
		   // A Hashtable needs both keys; with either missing the returned ParamSet stays empty
		   // and yields no choices.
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
	            new String[]{ value, "Home Exchange Profile Name","Valid Values"});
   }

} // End of class HomeXchgProfileName
