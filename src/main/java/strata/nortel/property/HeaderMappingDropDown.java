/*
 * Builds the sorted choice list of header mapping names defined on a switch, each name mapped to
 * itself. calculateCommonContext reduces the incoming context to a ParamSet holding PK_SWITCH.
 * processParamSetContext then returns either the single emulator entry default or the map names
 * the OMI service lists for that switch.
 */
package strata.nortel.property;

import com.nortelnetworks.mcp.omi.data.cs2ksiptrunk.HeaderMappingNaturalKey;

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

public class HeaderMappingDropDown  extends BasicParamSetPropertyType
{
  static final long serialVersionUID = -7488069519720128276L;

  /**
   * A missing or non-numeric PK_SWITCH throws inside the try, which logs the error and returns an
   * empty map; a null mapping list also gives an empty, sorted map.
   */
  public Map processParamSetContext (StrataSessionBean strataSessionBean, ParamSet value )
  {
    HashMap ret = new HashMap();

    try
    {
      SwitchSummary switchSum = SwitchManager.getSwitchManager().getSwitchSummary(Integer.valueOf(value.getParam("PK_SWITCH")));
      if (switchSum.isEmulator)
      {
        String[] mappings = {"default"};
        for (int i=0; i<mappings.length; i++)
          ret.put(mappings[i], mappings[i]);
      }
      else
      {
        Integer pkSwitch = Integer.valueOf(value.getParam("PK_SWITCH"));
        OMIService omi = OMIManager.getService();
        HeaderMappingNaturalKey[] mappings = omi.getHeaderMappings(pkSwitch);
        if (mappings != null)
        {
          for (int i=0; i<mappings.length; i++)
          {
            HeaderMappingNaturalKey key = mappings[i];
            // Only the map name is kept, so two keys sharing a map name become one entry.
            ret.put(key.getMapName(), key.getMapName());
          }
        }
      }

      TreeMap tm=new TreeMap();
      tm.putAll(ret);
      return tm;
    }
    catch (Exception e)
    {
      Log.error(e,"Error reading Header Mappings!");
    }
    return new HashMap();
  }

  /**
   * A FeatureMember or FeaturePropertyMember supplies PK_SWITCH directly, and a ConfigAttribute
   * supplies it through a config manager. A null context returns an empty ParamSet, and a ParamSet
   * context is updated in place.
   */
  protected Object calculateCommonContext( Object context )
  {
    ParamSet newContext = new ParamSet();
    FeatureMember fm = null;
    if( ( context instanceof ParamSet )) newContext = (ParamSet)context;
    if( context==null ) return newContext;
    if( ( context instanceof FeatureMember )) fm = (FeatureMember)context;
    if( ( context instanceof FeaturePropertyMember ))
    {
      FeaturePropertyMember fpm = (FeaturePropertyMember)context;
      fm = fpm.getFeatureMember();
    }
    if( fm!=null )
    {
      FeatureMember sipData = fm.findFeatureMember("SIP_DATA");
      if( sipData!=null )
      {
        newContext.setParam("DOMAIN_NAME", StringUtil.getDomain(sipData.getPropertyValue("SIP_URI")));
      }
      newContext.setParam( "PK_SWITCH", fm.getPkSwitch()+"" );
    } // end fm!=null
    if( ( context instanceof ConfigAttribute ))
    {
      ConfigAttribute configAtty = (ConfigAttribute)context;
      newContext.setParam( configAtty.cfgAttrCode, configAtty.value);

      // Looks for a config manager first on the attribute's config, then on its parent config,
      // then on p_config, and takes PK_SWITCH from the one reached.
      if (configAtty.getConfig().getConfigManager()==null)
      {
        Config config = configAtty.getConfig();
        ConfigManager cm = config.getParentConfig().getConfigManager();
        if (cm==null)
            cm = config.p_config.getConfigManager();
        newContext.setParam( "PK_SWITCH", Integer.valueOf(cm.getPkSwitch().intValue()).toString() );
      }
      else
        newContext.setParam( "PK_SWITCH", Integer.valueOf(configAtty.getConfig().getConfigManager().getPkSwitch().intValue()).toString() );
    }

    return newContext;
  } // end calculateCommonContext

  /**
   * The rejected value is passed with Header mapping as both of the message's other arguments.
   */
  protected SystemMessage buildSystemMessage(String value)
  {
      return new SystemMessage("VLD_CUST_PROP",new String[]{value,"Header mapping", "Header mapping"});
  }
} // end class
