package strata.pswitch.dms100.config;

import strata.common.bo.Config;
import strata.util.RuleViolationException;

/**
 * <code>CFRD</code> is the dms100 generic switch implementation of the CFRD config.
 *
 */
public class CFRD
	extends SimpleConfig
{
  static final long serialVersionUID = -6217254720093069564L;

  public CFRD()
  {
    super();
  }

  /**
   * Defers wholly to SimpleConfig, so every attribute of this config and of all its child configs
   * must be non-empty.
   */
  public void checkRequiredProperties( Config instance )
    throws RuleViolationException
  {
    super.checkRequiredProperties(instance);
  }
}
