/*
 * Builds the drop-down choices of SESM names for one switch, each name used as both key and value
 * and returned sorted. calculateCommonContext turns a ParamSet, FeatureMember,
 * FeaturePropertyMember or ConfigAttribute into a ParamSet carrying PK_SWITCH, plus DOMAIN_NAME
 * when SIP data exists. processParamSetContext then reads PK_SWITCH from that ParamSet. Emulator
 * switches get a fixed list. Other switches reuse the names array cached on their SwitchSummary,
 * which is shared across calls, or else fill it from the OMI service.
 */
package strata.nortel.property;

import com.nortelnetworks.mcp.omi.data.network.SessMgrData;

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

/**
 * Class to populate the drop down list with SESM names.
 *
 */

public class SesmsDropDown extends BasicParamSetPropertyType
{
  
  static final long serialVersionUID = 5035874765966563658L;

  @Override
  public Map processParamSetContext(StrataSessionBean service, ParamSet value)
  {
    // Collects entries unsorted; they are copied into a TreeMap at the end so the choices come out
    // in key order.
    HashMap ret = new HashMap();

    try
    {     
    	
      // PK_SWITCH must be a numeric string; a null or non-numeric value makes Integer.valueOf
      // throw, and the catch below turns that into an empty map.
      SwitchSummary switchSum  = (SwitchSummary) SwitchManager.getSwitchManager()
                                  .getSwitchSummary(Integer.valueOf((String) value.getParam("PK_SWITCH"))); 
      
      if(switchSum.isEmulator)
      {
        // Emulated switches get a fixed set of SESM names
        String[] sesmsArr = new String[8];
        // Fills both the map and the cached array with SESM1 through SESM8; for example, i = 0
        // yields the key and value "SESM1".
        for(int i = 0; i < sesmsArr.length; i++)
        {
          ret.put("SESM"+(i+1), "SESM"+(i+1));
          sesmsArr[i] = "SESM"+(i+1);
        }
        // Stores the fixed names on the shared summary, replacing whatever array it held before.
        switchSum.setSesms(sesmsArr);
      }
      else
      {
        if(value.getParam("PK_SWITCH") == null)
        {
          TreeMap tm = new TreeMap();
          tm.putAll(ret);
          return tm;
        }
      
        Integer pkSwitch =  Integer.valueOf( (String) value.getParam("PK_SWITCH"));   
        String[] sesmsArr = switchSum.getSesms();
        
        // A cached array with at least one name is used as is; a null or zero-length array falls
        // through to the live read.
        if(sesmsArr != null && sesmsArr.length >= 1)
        {
          for(int i=0; i<sesmsArr.length; i++)
          {
            ret.put(sesmsArr[i], sesmsArr[i]);
          }
        }
        else
        {
          // Not cached yet: read from the switch and cache on the summary
          OMIService omi = OMIManager.getService();
          // A null result leaves the map empty and caches nothing, so the next call asks the
          // switch again.
          SessMgrData[] sesms = omi.getSessMgrs(pkSwitch);

          if (sesms != null)
          {
            sesmsArr = new String[sesms.length];
            for (int i = 0; i < sesms.length; i++)
            {
              SessMgrData key = sesms[i];
              // Duplicate short names collapse into one map entry, while the cached array keeps
              // every name in the order the switch returned them.
              ret.put(key.getShortName(), key.getShortName());
              sesmsArr[i] = key.getShortName();       
            }
            switchSum.setSesms(sesmsArr);
          }     
        }
      }
      TreeMap tm = new TreeMap();
      tm.putAll(ret);
      return tm;
    }
    catch (Exception e)
    {
      // Any failure, including a summary that cannot be found, is logged and yields an empty,
      // unsorted map instead of propagating.
      Log.error(e, "Error reading System Managers!");
    }
    return new HashMap();
  }

  @Override
  protected Object calculateCommonContext(Object context)
  {
    // A ParamSet context becomes the result object itself rather than a copy.
    ParamSet newContext = new ParamSet();

	FeatureMember fm = null;
	if( context instanceof ParamSet)
	  newContext = (ParamSet)context;
	if(context == null)
      return newContext;
	// A FeaturePropertyMember is resolved to its owning FeatureMember so both kinds of context
	// share the block below.
	if(context instanceof FeatureMember)
	  fm = (FeatureMember)context;
	if(context instanceof FeaturePropertyMember)
	{
	  FeaturePropertyMember fpm = (FeaturePropertyMember)context;
	  fm = fpm.getFeatureMember();
	}
	if(fm != null)
	{
	  // DOMAIN_NAME is taken from the SIP_URI of the member's SIP_DATA child; without that child
	  // only PK_SWITCH is set.
	  FeatureMember sipData = fm.findFeatureMember("SIP_DATA");
	  if(sipData != null)
	    newContext.setParam("DOMAIN_NAME",StringUtil.getDomain( sipData.getPropertyValue("SIP_URI")) );
	  // Concatenating with the empty string turns the key into text; a null key becomes "null",
	  // which Integer.valueOf later rejects.
	  newContext.setParam("PK_SWITCH",fm.getPkSwitch()+"");
    }
	if(context instanceof ConfigAttribute)
    {
	  ConfigAttribute configAtty = (ConfigAttribute)context;
	  // Copies the attribute's own code and value into the context before the switch key is added.
	  newContext.setParam(configAtty.cfgAttrCode,configAtty.value);

      // When the attribute's config has no manager, the switch key comes from the parent config's
      // manager, falling back to the manager of the config's p_config.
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
    // The validation message gets the rejected value followed by the list label, given twice.
    return new SystemMessage("VLD_CUST_PROP", new String[]{value,"SESMs","SESMs"});
  }
}
