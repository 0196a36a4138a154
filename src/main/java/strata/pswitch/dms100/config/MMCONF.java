/*
 * Validates MMCONF conference configs: the shared non-empty check runs first, then cross-field
 * rules on DID and DIDORIG and on standard (STD) conferences, which look up the switch's generic
 * release through the switch manager. A separate editing rule locks CUSTGRP and CONFNUM once the
 * config is persistent.
 */
package strata.pswitch.dms100.config;

import strata.common.bo.Config;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.SystemMessage;
import strata.common.service.pswitch.SwitchManager;
import strata.pswitch.dms100.DMSSwitchType;
import strata.util.NumberUtil;
import strata.util.Property;
import strata.util.RuleViolationException;

/**
 * <code>MMCONF</code> is the DMS strata implementation of the mmconf config.
 *
 */
public class MMCONF
	extends SimpleConfig
{
  static final long serialVersionUID = -6217254720093069564L;

  public MMCONF()
  {
    super();
  }

  public void checkRequiredProperties( Config instance )
    throws RuleViolationException
  {
    super.checkRequiredProperties(instance);
    // Runs only once the inherited check has returned without throwing.
    validateValues(instance);
  }

  private void validateValues(Config instance) throws RuleViolationException
  {
    String did = instance.getPropertyValue("DID");
    String didOrig = instance.getPropertyValue("DIDORIG");

    // A DID of N forces DIDORIG to be N as well; any other DID value leaves DIDORIG unchecked
    // here.
    if (did.equals("N") && (!didOrig.equals("N")))
    {
      throw new RuleViolationException(
        new SystemMessage("VLD_PRMPT_PRMPT",new String[]{"DID", "N", "DIDORIG", "N"}));
    }

    String confType = instance.getPropertyValue("CONFTYPE");

    if (confType != null && !confType.equals("") && confType.equals("STD"))
    {
      String size = instance.getPropertyValue("SIZE");

      // For STD conferences SIZE may be at most 30: 30 passes and 31 fails.
      if (NumberUtil.getInt(size) > 30)
      {
        throw new RuleViolationException(
          new SystemMessage("VLD_CONFSIZE",new String[]{"CONFTYPE", "STD", "0 - 30"}));
      }

      Integer pkSwitch = instance.getConfigManager().getPkSwitch();
      String swGeneric = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch).getSwitchGeneric();

      // STD is rejected unless at least one of the two DMSSwitchType tests reports the switch
      // generic as an earlier release.
      if (!DMSSwitchType.isPreISN09(swGeneric) && !DMSSwitchType.isPreSN09(swGeneric))
      {
        throw new RuleViolationException(
          new SystemMessage("VLD_CONFTYPE",new String[]{"CONFTYPE", "STD"}));
      }
    }
  }

  public boolean isPropertyEditable( Property property )
  {
    ConfigAttribute cfgAttr = (ConfigAttribute)property;
    Config parCfg = cfgAttr.getConfig();

    if (parCfg.isPersistent())
    {
      // Interning lets the == tests below compare content against the string literals.
      String name = cfgAttr.getName().intern();
      if (name == "CUSTGRP" ||
          name == "CONFNUM")
      {
        return false;
      }
    }
    return true;
  }
}
