package strata.pswitch.dms100.config;

import strata.common.bo.ConfigAttribute;
import strata.util.Property;

/**
 * <code>NSCConfig</code> is the nsc config template.
 *
 */
public class NSCConfig
extends SimpleConfig
{
  public NSCConfig()
  {
    super();
  }

  /**
   * Called to determine if this attribute's value is editable based on the
   * state of the instance to which it belongs. All attributes of the config
   * are editable, except REPLNO once it has been persisted.
   * 
   * @param property property definition
   * @return true if the property is editable
   */
  public boolean isPropertyEditable(Property property)
  {
    // Persistence is tested on the REPLNO attribute itself, not on its parent config, so an
    // unsaved REPLNO stays editable.
    return property.getName().equals("REPLNO") && ((ConfigAttribute)property).isPersistent() ? false : true;
  }
}
