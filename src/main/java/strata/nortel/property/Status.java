/*
 * Lists the status names defined under the "Statuses" container of a domain's configuration. The
 * result is a sorted map from each name to a two-element Vector holding that name twice. The
 * domain is found through OPIManager from the DOMAIN_SID parameter. calculateCommonContext returns
 * a given ParamSet unchanged and an empty one for anything else, so callers must supply DOMAIN_SID
 * themselves. getDefaultValue returns the property definition's default for config attributes and
 * an empty string otherwise.
 */
package strata.nortel.property;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.bo.Config;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.SystemMessage;
import strata.common.property.BasicParamSetPropertyType;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;
import strata.nortel.service.opi.OPIManager;
import strata.util.NumberUtil;
import strata.util.ParamSet;

/**
 * Statuses Drop Down.
 *
 */

public class Status extends BasicParamSetPropertyType
{
  static final long serialVersionUID = 545220167435134897L;
  
  @Override
  public Map processParamSetContext(StrataSessionBean service, ParamSet value)
  {
    HashMap ret = new HashMap();

    // Note:  Declared outside the try so the catch block can name the domain;
    // it may still be null there.
    strata.common.bo.A2Domain domain = null;
    try
    {
      String domainSID = value.getParam("DOMAIN_SID");
      // A missing or empty DOMAIN_SID gives an empty map without any domain lookup.
      if(domainSID == null || domainSID.equals(""))
        return new HashMap();
      
      domain = OPIManager.getInstance().getA2Domain(NumberUtil.getInteger(domainSID));

      Config cfg = domain.getConfig();

      // A domain with no Statuses container makes this null and the next call throw, which the
      // catch logs before returning an empty map.
      Config childCfg = (Config) cfg.getChildPropertyContainer("Statuses");

      List children = childCfg.getChildPropertyContainers();

      for ( Iterator i = children.iterator(); i.hasNext(); )
      {
        Config child = (Config)i.next();
        String status = child.getPropertyValue("status");
        Vector v = new Vector();
        v.addElement(status);
        v.addElement(status);
        // Duplicate status names keep only the last child's Vector.
        ret.put(status,v);
      }
      TreeMap tm = new TreeMap();
      tm.putAll(ret);
      return tm;
    }
    catch (Exception e)
    {
      Log.error(e, "Error reading Statuses for domain: "+(domain != null ? domain.getName() : ""));
    }
    return new HashMap();
  }

  @Override
  protected Object calculateCommonContext(Object context)
  {
    ParamSet newContext = new ParamSet();

    if( context instanceof ParamSet)
      newContext = (ParamSet)context;
    if(context == null)
      return newContext;
    return newContext;
  }

  @Override
  protected SystemMessage buildSystemMessage(String value)
  {
    return new SystemMessage("VLD_CUST_PROP", new String[]{value,"Statuses","Statuses"});
  }

  @Override
  public String getDefaultValue(Object context)
  {
    // The instanceof test alone already excludes null.
    if (context!=null && context instanceof ConfigAttribute)
    {
      ConfigAttribute cfgAttr = (ConfigAttribute)context;
      return cfgAttr.getPropertyDef().getDefaultValue();
    }
    return "";
  }
}
