/*
 * Lists the reason names for one status in a domain, as a sorted map from each name to a Vector
 * holding that name twice. DOMAIN_SID selects the domain through OPIManager. STATUS then selects
 * which child of the domain's "Statuses" container supplies the "StatusReasons" container.
 * calculateCommonContext returns a given ParamSet unchanged, so both parameters must come from the
 * caller.
 */
package strata.nortel.property;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.bo.Config;
import strata.common.bo.SystemMessage;
import strata.common.property.BasicParamSetPropertyType;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;
import strata.nortel.service.opi.OPIManager;
import strata.util.NumberUtil;
import strata.util.ParamSet;

/**
 * StatusReasons Drop Down.
 *
 */

public class StatusReason extends BasicParamSetPropertyType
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
      if(domainSID == null || domainSID.equals(""))
        return new HashMap();
      
      domain = OPIManager.getInstance().getA2Domain(NumberUtil.getInteger(domainSID));
       // A missing STATUS is treated as the empty string, which matches only a status whose value
       // is itself empty.
       String userStatus =value.getParam("STATUS");
       if (userStatus == null) 
         userStatus = "";
      Config cfg = domain.getConfig();

      Config statusArray = (Config) cfg.getChildPropertyContainer("Statuses");
      
      // Pick the status config matching the user's status
      for (int i = 0; i < statusArray.getChildConfigs().size(); i++ )
      {
        // Every status is scanned and the last match wins. When none matches, cfg stays the domain
        // config, so StatusReasons is then looked up at the domain level.
        Config statusCfg = (Config)((List)statusArray.getChildConfigs()).get(i);
        if( (statusCfg != null) && (statusCfg.getPropertyValue("status").equals(userStatus)) )
        {
          cfg = statusCfg;
        }
      }
      if (cfg == null) return new TreeMap();
      Config childCfg = (Config) cfg.getChildPropertyContainer("StatusReasons");
      // A config with no StatusReasons container yields an empty sorted map rather than an error.
      if ( childCfg != null )
      {
        List children = childCfg.getChildPropertyContainers();
  
        for ( Iterator i = children.iterator(); i.hasNext(); )
        {
          Config child = (Config)i.next();
          String reason = child.getPropertyValue("name");
          Vector v = new Vector();
          v.addElement(reason);
          v.addElement(reason);
          // Duplicate reason names keep only the last child's entry.
          ret.put(reason,v);
        }
      }
      TreeMap tm = new TreeMap();
      tm.putAll(ret);
      return tm;
    }
    catch (Exception e)
    {
      // The domain name is logged when the lookup got that far; otherwise the message ends with an
      // empty suffix.
      Log.error(e, "Error readin StatusReasons for domain: "+(domain != null ? domain.getName() : ""));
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
    // The arguments are the value, then the singular and plural labels.
    return new SystemMessage("VLD_CUST_PROP", new String[]{value,"StatusReason","StatusReasons"});
  }
}
