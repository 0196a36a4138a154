/*
 * Lists the time-zone names configured under "TimeZones" on the switch associated with a given
 * switch key. The result is a sorted map from each name to a Vector holding the name twice.
 * calculateCommonContext fills ASSOCIATED_PK_SWITCH from a HashMap's "pkSwitch" entry or from a
 * feature or feature property member's switch key. processParamSetContext resolves that key
 * through OPIManager to the associated switch whose config it reads. A missing key or associated
 * switch yields an empty map.
 */
package strata.nortel.property;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.bo.Config;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Switch;
import strata.common.bo.SystemMessage;
import strata.common.property.BasicParamSetPropertyType;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;
import strata.nortel.service.opi.OPIManager;
import strata.util.NumberUtil;
import strata.util.ParamSet;

public class TimeZone extends BasicParamSetPropertyType
{
  static final long serialVersionUID = 545220167435134897L;
  
  @Override
  public Map processParamSetContext(StrataSessionBean service, ParamSet value)
  {
    HashMap ret = new HashMap();

    // Note:  Declared outside the try so the catch block can name the switch;
    // it may still be null there.
    Switch a2 = null;
    String queryTail = "";
    try
    {
      String assocPkSwitch = value.getParam("ASSOCIATED_PK_SWITCH");
      if( assocPkSwitch == null)
        return new HashMap();
      
      a2 = OPIManager.getInstance().getAssociatedA2ByPkSwitch(NumberUtil.getInteger(assocPkSwitch));

      // No associated switch means no time zones, returned as an empty map without logging.
      if(a2 == null)
        return new HashMap();
      
      Config cfg = a2.getConfig();

      // A switch without a TimeZones container makes this null and the next line throw, which ends
      // in the logged catch.
      Config childCfg = (Config) cfg.getChildPropertyContainer("TimeZones");

      List children = childCfg.getChildPropertyContainers();

      for ( Iterator i = children.iterator(); i.hasNext(); )
      {
        Config child = (Config)i.next();
        String name = child.getPropertyValue("name");
        Vector v = new Vector();
        v.addElement(name);
        v.addElement(name);
        // Duplicate names keep only the last child's Vector.
        ret.put(name,v);

      }  
      TreeMap tm = new TreeMap();
      tm.putAll(ret);
      return tm;
    }
    catch (Exception e)
    {
      Log.error(e, "Error reading TimeZones for MCS5200: "+(a2 != null ? a2.getSwitchName() : ""));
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
    
    // A HashMap context must store pkSwitch as an Integer; any other type fails this cast, and the
    // exception leaves this method, which has no catch.
    if (context instanceof HashMap)
    {
      HashMap h = (HashMap)context;
      Integer pkswitch = (Integer)h.get("pkSwitch");
      if(pkswitch!=null)
      {
        newContext.setParam("ASSOCIATED_PK_SWITCH", pkswitch.toString());
      }
    }
    
    if(context instanceof FeatureMember)
    {
      FeatureMember fm = (FeatureMember)context;
      Integer pkSwitch = fm.getPkSwitch();
      if(pkSwitch != null)
        newContext.setParam("ASSOCIATED_PK_SWITCH", pkSwitch.toString());
    }
    // Uses the owning member's switch key; a null key leaves ASSOCIATED_PK_SWITCH unset.
    if(context instanceof FeaturePropertyMember)
    {
      FeaturePropertyMember fpm = (FeaturePropertyMember)context;
      FeatureMember fm = fpm.getFeatureMember();
      Integer pkSwitch = fm.getPkSwitch();
      if(pkSwitch != null)
        newContext.setParam("ASSOCIATED_PK_SWITCH", pkSwitch.toString());
    }

    return newContext;
  }

  @Override
  protected SystemMessage buildSystemMessage(String value)
  {
    // The arguments are the value plus the singular and plural labels.
    return new SystemMessage("VLD_CUST_PROP", new String[]{value,"TimeZone","TimeZones"});
  }
}
