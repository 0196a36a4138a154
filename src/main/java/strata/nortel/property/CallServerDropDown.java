/*
 * Builds the sorted choice list of call servers for a switch, and the parameter context used to
 * look it up. calculateCommonContext turns a ParamSet, feature member, feature property member or
 * config attribute into a ParamSet carrying PK_SWITCH, plus DOMAIN_NAME when a SIP_DATA member
 * exists. processParamSetContext reads PK_SWITCH from that set. For an emulator switch it returns
 * fixed entries; otherwise it asks the OMI service for the switch's call servers.
 * buildSystemMessage supplies the message used when a value is rejected.
 */
package strata.nortel.property;

import com.nortelnetworks.mcp.omi.data.callserver.CallServerData;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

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

public class CallServerDropDown extends BasicParamSetPropertyType
{
  static final long serialVersionUID = 5035874765966563658L;

  /**
   * Returns a TreeMap so entries come back ordered by key. Any failure, including a PK_SWITCH that
   * is not an integer, is logged and yields an empty map.
   */
  public Map processParamSetContext(StrataSessionBean strataSessionBean, ParamSet value)
  {
    HashMap ret = new HashMap();
    CallServerData[] callServerList = null;

    try
    {
      SwitchSummary switchSum = SwitchManager.getSwitchManager().getSwitchSummary(Integer.valueOf(value.getParam("PK_SWITCH")));
      // Emulator switches get eight made-up entries; for example, i = 0 maps key CS-11 to CS-21.
      // The switch summary also receives SESM1 to SESM8 as its SESM names.
      if (switchSum.isEmulator)
      {
        String[] sesmsArr = new String[8];
        for (int i = 0; i < sesmsArr.length; i++)
        {
          ret.put("CS-1" + (i + 1), "CS-2" + (i + 1));
          sesmsArr[i] = "SESM" + (i + 1);
        }

        switchSum.setSesms(sesmsArr);
      }
      else
      {
        if (value.getParam("PK_SWITCH") == null)
        {
          TreeMap tm = new TreeMap();
          tm.putAll(ret);
          return tm;
        }
        Integer pkSwitch = Integer.valueOf(value.getParam("PK_SWITCH"));
        OMIService omi = OMIManager.getService();
        callServerList = omi.getCallServerList(pkSwitch);
        if (callServerList != null)
          for (int i = 0; i < callServerList.length; i++)
          {
            CallServerData aCallServer = callServerList[i];
            String CallServerName = aCallServer.getName();
            String CallServerCLLI = aCallServer.getClli();
            // Each value is a two-element Vector, CLLI first and name second, keyed by the name; a
            // repeated name keeps only the last server.
            Vector v = new Vector(2);
            v.addElement(CallServerCLLI);
            v.addElement(CallServerName);
            ret.put(CallServerName, v);
          }
      }

      TreeMap tm = new TreeMap();
      tm.putAll(ret);
      return tm;
    }
    catch (Exception e)
    {
      Log.error(e, "Error reading Call Servers!");
    }
    return new HashMap();
  }

  /**
   * Derives the lookup ParamSet. A ParamSet context is reused and written into, not copied, and a
   * null context gives an empty set.
   */
  protected Object calculateCommonContext(Object context)
  {
    ParamSet newContext = new ParamSet();
    FeatureMember fm = null;
    if ((context instanceof ParamSet))
      newContext = (ParamSet)context;
    if (context == null)
      return newContext;
    if ((context instanceof FeatureMember))
      fm = (FeatureMember)context;
    if ((context instanceof FeaturePropertyMember))
    {
      FeaturePropertyMember fpm = (FeaturePropertyMember)context;
      fm = fpm.getFeatureMember();
    }
    if (fm != null)
    {
      FeatureMember sipData = fm.findFeatureMember("SIP_DATA");
      if (sipData != null)
      {
        newContext.setParam("DOMAIN_NAME", StringUtil.getDomain(sipData.getPropertyValue("SIP_URI")));
      }
      newContext.setParam("PK_SWITCH", fm.getPkSwitch() + "");
    }

    if ((context instanceof ConfigAttribute))
    {
      ConfigAttribute configAtty = (ConfigAttribute)context;
      newContext.setParam(configAtty.cfgAttrCode, configAtty.value);

      // With no config manager on the attribute's own config, PK_SWITCH comes from the parent
      // config's manager, or else from p_config's.
      if (configAtty.getConfig().getConfigManager() == null)
      {
        Config config = configAtty.getConfig();

        ConfigManager cm = config.getParentConfig().getConfigManager();
        if (cm == null)
        {
          cm = config.p_config.getConfigManager();
        }
        newContext.setParam("PK_SWITCH", Integer.valueOf(cm.getPkSwitch().intValue()).toString());
      }
      else
      {
        newContext.setParam("PK_SWITCH", Integer.valueOf(configAtty.getConfig().getConfigManager().getPkSwitch().intValue()).toString());
      }
    }

    return newContext;
  }

  protected SystemMessage buildSystemMessage(String value)
  {
    return new SystemMessage("VLD_CUST_PROP", new String[] { value, "CallServers", "CallServers" });
  }
}
