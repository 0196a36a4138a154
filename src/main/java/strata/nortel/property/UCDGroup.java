/*
 * Lists the names in a domain's "UCDGroups" configuration container, as a sorted map with each
 * name used as both key and value. calculateCommonContext derives DOMAIN_NAME from the SIP_URI of
 * a feature member's SIP_DATA child, and PK_SWITCH from the member's switch key.
 * processParamSetContext needs both to find the domain through OPIManager. Two instance fields
 * hold the container and element labels, which the lookup, the error log and the validation
 * message share.
 */
package strata.nortel.property;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import strata.common.bo.Config;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SystemMessage;
import strata.common.property.BasicParamSetPropertyType;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;
import strata.nortel.service.opi.OPIManager;
import strata.util.ParamSet;
import strata.util.StringUtil;

public class UCDGroup extends BasicParamSetPropertyType
{
  /**
   * The container read from the domain config, also named in the log and validation message.
   */
  String configArrayName = "UCDGroups";
  /**
   * The element label, used only in the validation message.
   */
  String config = "UCDGroup";

  @Override
  protected SystemMessage buildSystemMessage(String value)
  {
    // The arguments are the value, the container label and the element label.
    return new SystemMessage("VLD_CUST_PROP", new String[]{value,configArrayName,config});
  }

  @Override
  protected Object calculateCommonContext(Object context)
  {
    ParamSet newContext = new ParamSet();

    FeatureMember fm = null;
    if( context instanceof ParamSet)
      newContext = (ParamSet)context;
    if(context == null)
      return newContext;
    if(context instanceof FeatureMember)
      fm = (FeatureMember)context;
    if(context instanceof FeaturePropertyMember)
    {
      FeaturePropertyMember fpm = (FeaturePropertyMember)context;
      fm = fpm.getFeatureMember();
    }
    if(fm != null)
    {
      FeatureMember sipData = fm.findFeatureMember("SIP_DATA");
      if(sipData != null)
        newContext.setParam("DOMAIN_NAME",StringUtil.getDomain(
                                                  sipData.getPropertyValue("SIP_URI")));
      // Set even when there is no SIP_DATA child; in that case DOMAIN_NAME stays unset and the
      // lookup below returns early.
      newContext.setParam("PK_SWITCH",fm.getPkSwitch()+"");
    }

    return newContext;
  }

  @Override
  public Map processParamSetContext(StrataSessionBean service, ParamSet value)
  {
    HashMap ret = new HashMap();

    // Note:  Declared outside the try so the catch block can name the domain;
    // it may still be null there.
    strata.common.bo.A2Domain domain = null;
    try
    {
      String domainName = value.getParam("DOMAIN_NAME");
      // Without a domain name, an empty map is returned before PK_SWITCH is parsed.
      if(StringUtil.isEmpty(domainName))
        return new HashMap();

      Integer pkSwitch =  Integer.valueOf( (String) value.getParam("PK_SWITCH"));
      domain = OPIManager.getInstance().getA2Domain(domainName, pkSwitch);
      Config cfg = domain.getConfig();

      Config childCfg = (Config) cfg.getChildPropertyContainer(configArrayName);

      // A domain lacking the container gives an empty sorted map instead of an error.
      if(childCfg != null)
      {
        List children = childCfg.getChildPropertyContainers();

        for ( Iterator i = children.iterator(); i.hasNext(); )
        {
          Config child = (Config)i.next();
          String name = child.getPropertyValue("name");
          // Duplicate names collapse into one entry.
          ret.put(name,name);
        }
      }
      TreeMap tm = new TreeMap();
      tm.putAll(ret);
      return tm;
    }
    catch (Exception e)
    {
      Log.error(e, "Error reading "+configArrayName+" for domain: "+(domain != null ? domain.getName() : ""));
    }
    return new HashMap();
  }
}
