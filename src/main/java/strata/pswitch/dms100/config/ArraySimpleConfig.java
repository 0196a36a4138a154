package strata.pswitch.dms100.config;

import java.util.Collection;
import java.util.Iterator;

import strata.common.bo.ArrayConfigDef;
import strata.common.bo.Config;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.ConfigAttributeDef;
import strata.common.bo.SystemMessage;
import strata.util.RuleViolationException;

/**
 * <code>ArraySimpleConfig</code> is the dms100 generic switch implementation of the
 * simple array config.
 *
 */
public class ArraySimpleConfig
	extends ArrayConfigDef
{
  static final long serialVersionUID = -6217254720093069564L;

  public ArraySimpleConfig()
  {
    super();
  }

  /**
	 * Called to determine if this attribute's value must be set based on the
	 * state of the instance to which it belongs. All attributes of the
	 * configuration are required.
	 * 
	 * @param attrDef property definition
	 * @param instance instance
	 * @return true
	 */
	public boolean propertyIsRequired(ConfigAttributeDef attrDef, Config instance)
	{
		return true;
	}
  
  /**
   * Called to validate all the properties of theis instance are correctly
   * set to be required properties. If no value has been specified for a
   * property, a RuleViolationException will be thrown.
   *
   * @param instance instance that will be validated
   * @throws RuleViolationException thrown if the validation fails
   */
  public void checkRequiredProperties( Config instance )
    throws RuleViolationException
  {
    // Only this instance's own properties are checked; unlike SimpleConfig, child configs are
    // never visited.
    Collection configAttributes = instance.getProperties();
    Iterator iter = configAttributes.iterator();
    while (iter.hasNext())
    {
      ConfigAttribute attr = (ConfigAttribute)iter.next();
      // Fails on the first attribute whose value is null or empty, so one call reports at most one
      // missing property, naming its abbreviation and this config's code.
      if (attr.getValue() == null ||
          attr.getValue().equals(""))
      {
        //we have a hit!
        throw new RuleViolationException(
          new SystemMessage("VLD_REQPRP", new String[] {attr.getAbbreviation(), this.getConfigCode()}));
      }
    }
  }
}
