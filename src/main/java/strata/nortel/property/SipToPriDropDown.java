/*
 * Builds the sorted drop-down choices of SIP-to-PRI mapping names for one switch, each name used
 * as both key and value. calculateCommonContext derives a ParamSet holding PK_SWITCH, plus
 * DOMAIN_NAME when SIP data is present, from a ParamSet, feature member, feature property member
 * or config attribute. processParamSetContext then reads PK_SWITCH from it. Emulator switches get
 * the single name "default". Other switches are queried through the OMI service on every call,
 * with nothing cached.
 */
package strata.nortel.property;

import com.nortelnetworks.mcp.omi.data.cs2ksiptrunk.SIPToPRIMappingNaturalKey;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import strata.common.bo.Config;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.property.BasicParamSetPropertyType;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.nortel.service.omi.OMIManager;
import strata.nortel.service.omi.OMIService;
import strata.util.ConfigManager;
import strata.util.ParamSet;
import strata.util.StringUtil;

public class SipToPriDropDown extends BasicParamSetPropertyType
{
  static final long serialVersionUID = -8337984066920856588L;

  @Override
  public Map processParamSetContext(StrataSessionBean service, ParamSet value)
  {
    HashMap ret = new HashMap();

    try
    {
      // Needs PK_SWITCH as a numeric string; null or non-numeric input throws and ends in the
      // empty map returned after the catch.
      SwitchSummary switchSum  = SwitchManager.getSwitchManager()
                                    .getSwitchSummary(Integer.valueOf((String) value.getParam("PK_SWITCH"))); 

      if(switchSum.isEmulator)
      {
        // The only entry offered for emulators, keyed and valued "default".
        String[] mappings = {"default"};
        for(int i = 0; i<mappings.length; i++)
          ret.put(mappings[i], mappings[i]);
      }
      else
      {
        Integer pkSwitch =  Integer.valueOf( (String) value.getParam("PK_SWITCH"));    
        OMIService omi = OMIManager.getService();
        // A null array leaves the map empty; equal names from different mappings merge into one
        // entry.
        SIPToPRIMappingNaturalKey[] mappings = omi.getSipToPriMappings(pkSwitch);
        if (mappings != null)
        {
          for (int i = 0; i < mappings.length; i++)
          {
            SIPToPRIMappingNaturalKey key = (SIPToPRIMappingNaturalKey) mappings[i];
            ret.put(key.getName(), key.getName());
          }
        }
      }
      // Copying into a TreeMap orders the names by string comparison, so "b" and "a" come out as
      // "a", "b".
      TreeMap tm = new TreeMap();
      tm.putAll(ret);
      return tm;
    }
    catch (Exception e)
    {
         // Errors are logged rather than thrown, and the caller receives an empty HashMap.
         Log.error(e, "Error reading SIP to PRI mappings!");
    }
    return new HashMap();    
  }

  @Override
  protected Object calculateCommonContext(Object context)
  {
	// A ParamSet context is returned as the result itself, not copied.
	ParamSet newContext = new ParamSet();

	FeatureMember fm = null;
	if( context instanceof ParamSet)
	  newContext = (ParamSet)context;
	if(context == null)
	  return newContext;
	if(context instanceof FeatureMember)
	  fm = (FeatureMember)context;
	// A property member is reduced to its FeatureMember so a single block sets the keys.
	if(context instanceof FeaturePropertyMember)
	{
	  FeaturePropertyMember fpm = (FeaturePropertyMember)context;
	  fm = fpm.getFeatureMember();
	}
	if(fm != null)
	{
	  FeatureMember sipData = fm.findFeatureMember("SIP_DATA");
	  if(sipData != null)
	    newContext.setParam("DOMAIN_NAME",StringUtil.getDomain( sipData.getPropertyValue("SIP_URI")) );
	  // A null switch key would be stored as the text "null".
	  newContext.setParam("PK_SWITCH",fm.getPkSwitch()+"");
	}
	if(context instanceof ConfigAttribute)
	{
      ConfigAttribute configAtty = (ConfigAttribute)context;
      newContext.setParam(configAtty.cfgAttrCode,configAtty.value);

      // Without a manager on the attribute's config, the switch key is read from the parent
      // config's manager, then from the manager of p_config.
      if(configAtty.getConfig().getConfigManager() == null)
      {
        Config config = configAtty.getConfig();
        ConfigManager cm = config.getParentConfig().getConfigManager();
        if(cm == null)
          cm = config.p_config.getConfigManager();
        newContext.setParam("PK_SWITCH",(cm.getPkSwitch()).intValue()+"");
      }
      else
        newContext.setParam("PK_SWITCH",configAtty.getConfig().getConfigManager().getPkSwitch().intValue()+"");
    }
    return newContext;
  }

  @Override
  protected SystemMessage buildSystemMessage(String value)
  {
    // The message arguments are the rejected value and the mapping label twice.
    return new SystemMessage("VLD_CUST_PROP", new String[]{value,"SIP to PRI Mapping","SIP to PRI Mapping"});
  }
}
