/*
 * Offers the DNs listed in a SIP_DATA member's EXTENDED_DNs value as a sorted choice list.
 * calculateCommonContext copies that value into a ParamSet, and processParamSetContext parses it
 * with CallListUtils, mapping each DN to itself.
 */
package strata.nortel.property;

import java.util.Map;
import java.util.TreeMap;

import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SystemMessage;
import strata.common.property.BasicParamSetPropertyType;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;
import strata.pswitch.CallListUtils;
import strata.util.ParamSet;

public class DMS100UserDNs extends BasicParamSetPropertyType
{
  static final long serialVersionUID = 545220167435134897L;

  public Map<String, String> processParamSetContext(StrataSessionBean strataSessionBean, ParamSet value)
  {

    TreeMap<String, String> dns = new TreeMap<String, String>();

    try
    {
      String dnXML = value.getParam("EXTENDED_DNs");
      String[] dnArr = null;
      // Parse failures are swallowed here, so unparsable or missing XML gives an empty map rather
      // than a logged error.
      try {
          dnArr = CallListUtils.getCallListEntryDNvalues(dnXML);
      } catch(Exception e) {}

      if (dnArr==null)
        return dns;

      // Repeated DNs collapse into one key in the TreeMap, which also keeps them in string order.
      for (String dn : dnArr)
          dns.put(dn, dn);

      return dns;
    }
    catch (Exception e)
    {
      Log.error(e, "Error reading User DN List");
    }
    return dns;
  }

  @Override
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
    // Unlike the switch-based lists, no PK_SWITCH is set here; only EXTENDED_DNs is copied, and
    // only when a SIP_DATA member is found.
    if (fm != null)
    {
      FeatureMember userData = fm.findFeatureMember("SIP_DATA");
      if (userData != null)
      {
        newContext.setParam("EXTENDED_DNs", userData.getPropertyValue("EXTENDED_DNs"));
      }
    }

    return newContext;
  }
  @Override
  protected SystemMessage buildSystemMessage(String value)
  {
    return new SystemMessage("VLD_CUST_PROP", new String[] { value, "Exdended DNs", "Valid Values" });
  }
}
