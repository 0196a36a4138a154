/*
 * Builds the sorted list of home countries for a switch, with each entry keyed and valued as
 * display name, comma, space, country name, and validates entries against it.
 * calculateCommonContext turns the caller's context into a ParamSet with PK_SWITCH.
 * processParamSetContext uses it to return a fixed emulator pair or the countries the OPI service
 * reports. validateValue checks a value against that list, which it obtains through getValues.
 */
package strata.nortel.property;

import com.nortelnetworks.ws.homelocale.HomeCountryDO;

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
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.OPIService;
import strata.util.ConfigManager;
import strata.util.ParamSet;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

public class HomeCountryDropDown extends BasicParamSetPropertyType
{
  static final long serialVersionUID = 6056211118745454500L;

  public Map processParamSetContext(StrataSessionBean strataSessionBean, ParamSet value)
  {
    HashMap ret = new HashMap();
    try
    {
      SwitchSummary switchSum = SwitchManager.getSwitchManager().getSwitchSummary(Integer.valueOf(value.getParam("PK_SWITCH")));
      if (switchSum.isEmulator)
      {
        String[] countries = { "UNITED STATES, US", "UNITED KINGDOM, UK" };
        for (int i = 0; i < countries.length; i++)
        {
          ret.put(countries[i], countries[i]);
        }
      }
      else
      {
        Integer pkSwitch = Integer.valueOf(value.getParam("PK_SWITCH"));
        // getInstance is called and its result discarded before the service is fetched.
        OPIManager.getInstance();
        OPIService opi = OPIManager.getService();
        HomeCountryDO[] countries = opi.getHomeCountries(pkSwitch);
        if (countries != null)
        {
          for (int i = 0; i < countries.length; i++)
          {
            // A country with display name UNITED STATES and name US becomes key and value UNITED
            // STATES, US, the same shape as the emulator entries; countries sharing that string
            // collapse to one entry.
            ret.put(countries[i].getDisplayName() + ", " + countries[i].getName(), countries[i].getDisplayName() + 
              ", " + countries[i].getName());
          }

        }

      }

      TreeMap tm = new TreeMap();
      tm.putAll(ret);
      return tm;
    }
    catch (Exception e)
    {
      Log.error(e, "Error reading home countries!");
    }

    return new HashMap();
  }

  protected Object calculateCommonContext(Object context)
  {
    ParamSet newContext = new ParamSet();
    FeatureMember fm = null;

    if ((context instanceof ParamSet))
    {
      newContext = (ParamSet)context;
      
    }

    if (context == null)
    {
      return newContext;
    }

    if ((context instanceof FeatureMember))
    {
      fm = (FeatureMember)context;
    }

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

      // Here the fallback looks two levels up, at the parent of the parent config, before trying
      // p_config.
      if (configAtty.getConfig().getConfigManager() == null)
      {
        Config config = configAtty.getConfig();
        ConfigManager cm = config.getParentConfig().getParentConfig().getConfigManager();
        if (cm == null)
          cm = config.p_config.getConfigManager();
        newContext.setParam("PK_SWITCH", Integer.valueOf(cm.getPkSwitch().intValue()).toString());
      }
      else
      {
        newContext.setParam("PK_SWITCH", Integer.valueOf(configAtty.getConfig().getConfigManager().getPkSwitch().intValue()).toString());
      }
    }

    return newContext;
  }

  /**
   * The rejected value goes out with Home Countries and homeCountry as the message's remaining
   * arguments.
   */
  protected SystemMessage buildSystemMessage(String value)
  {
    return new SystemMessage("VLD_CUST_PROP", new String[] { value, "Home Countries", "homeCountry" });
  }

  public String formatValue(String value, Object context) throws PropertyTypeException
  {
    return super.formatValue(value, context);
  }

  /**
   * Accepts an empty value, a null context, a value present as a key, a null map, an empty map, or
   * a map whose only key is blank. Otherwise it throws, except that a ConfigAttribute context is
   * never rejected.
   */
  public void validateValue(String value, Object context) throws PropertyTypeException {
    if ((context == null) || (value.length() == 0))
      return;
    Map valueMap = getValues(context);
    if ((valueMap != null) && (valueMap.containsKey(value)))
    {
      return;
    }if (valueMap != null) {
      int size = valueMap.size();
      if (size == 0)
        return;
      if ((size == 1) && (valueMap.containsKey("")))
        return;
      // For example, with keys UNITED STATES, US and UNITED KINGDOM, UK, the value CANADA, CA
      // throws for a FeatureMember context but passes silently for a ConfigAttribute.
      if (!(context instanceof ConfigAttribute)) {
        throw new PropertyTypeException("Invalid Value - context[" + context + "]", value, buildSystemMessage(value));
      }
    }
  }
}
