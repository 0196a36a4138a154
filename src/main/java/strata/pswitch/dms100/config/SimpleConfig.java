/*
 * Base validation for simple configs: every attribute is required, and checkRequiredProperties
 * rejects the first null or empty value it finds, then repeats the check on each child config.
 */
package strata.pswitch.dms100.config;

import java.util.Collection;
import java.util.Iterator;

import strata.common.bo.Config;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.ConfigAttributeDef;
import strata.common.bo.ConfigDef;
import strata.common.bo.SystemMessage;
import strata.util.RuleViolationException;

/**
 * <code>SimpleConfig</code> is the dms100 generic switch implementation of the
 * simple config.
 *
 */
public class SimpleConfig
	extends ConfigDef
{
  static final long serialVersionUID = -6217254720093069564L;

  public SimpleConfig()
  {
    super();
  }

  public boolean propertyIsRequired(ConfigAttributeDef attrDef, Config instance)
  {
    return true;
  }

  public void checkRequiredProperties( Config instance )
    throws RuleViolationException
  {
    Collection configAttributes = instance.getProperties();
    Iterator iter = configAttributes.iterator();
    while (iter.hasNext())
    {
      ConfigAttribute attr = (ConfigAttribute)iter.next();
      // The error names the attribute's abbreviation together with this definition's config code,
      // even when the attribute belongs to a child config.
      if (attr.getValue() == null ||
          attr.getValue().equals(""))
      {
        //we have a hit!
        throw new RuleViolationException(
          new SystemMessage("VLD_REQPRP", new String[] {attr.getAbbreviation(), this.getConfigCode()}));
      }
    }

    //now validate all the children
    Iterator iter1 = instance.getChildConfigs().iterator();
    while (iter1.hasNext())
    {
      Config child = (Config)iter1.next();
      // This calls the possibly overridden method on this definition, so a subclass's extra rules
      // also run for each child.
      checkRequiredProperties(child);
    }
  }
}
