package strata.nortel.property;

import com.nortelnetworks.mcp.omi.data.network.NodeData;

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

public class ExternalNodeDropDown extends BasicParamSetPropertyType
{
  static final long serialVersionUID = -3645176480821461391L;

  public Map processParamSetContext(StrataSessionBean strataSessionBean, ParamSet value)
  {
    HashMap ret = new HashMap();

    try
    {
      SwitchSummary switchSum = SwitchManager.getSwitchManager().getSwitchSummary(Integer.valueOf(value.getParam("PK_SWITCH")));
      if (switchSum.isEmulator)
      {
        String[] extNodes = { "<none>", "SGSipPbx4", "SGSipPbx5", "SGSipPbx6" };
        for (int i = 0; i < extNodes.length; i++)
          ret.put(extNodes[i], extNodes[i]);
      }
      else {
	    Integer pkSwitch = Integer.valueOf(value.getParam("PK_SWITCH"));
	    OMIService omi = OMIManager.getService();
	    NodeData[] externalNodes = omi.getNodeList(pkSwitch);
	    if (externalNodes != null) {
	        ret.put("<none>", "<none>");
	        for (int i = 0; i < externalNodes.length; i++) {
	          NodeData ndDO = externalNodes[i];
	          ret.put(ndDO.getName(), ndDO.getName());
	        }
        }
      }

      TreeMap tm = new TreeMap();
      tm.putAll(ret);
      return tm;
    }
    catch (Exception e)
    {
      Log.error(e, "Error reading External Nodes!");
    }
    return new HashMap();
  }

  /**
   * A ParamSet context is written into in place; a null context yields an empty ParamSet.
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

      // PK_SWITCH falls back from the attribute's config manager to its parent config's manager,
      // then to p_config's. A ConfigAttribute also contributes its own code and value as a
      // parameter.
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
    return new SystemMessage("VLD_CUST_PROP", new String[] { value, "External Nodes", "externalNodes" });
  }
}
