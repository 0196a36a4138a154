package strata.pswitch.dms100.config;

import java.util.Collection;
import java.util.Iterator;

import strata.common.bo.Config;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.SystemMessage;
import strata.pswitch.ConfigAction;
import strata.util.Property;
import strata.util.RuleViolationException;

/**
 * <code>MG</code> is the dms100 generic switch implementation of the
 * media gateway (MG) config.
 *
 */
public class MG
	extends SimpleConfig
{
  static final long serialVersionUID = 5843793946862410979L;

  public MG()
  {
    super();
  }

  public boolean isPropertyEditable( Property property )
  {
    ConfigAttribute cfgAttr = (ConfigAttribute)property;
    Config parCfg = cfgAttr.getConfig();
    ConfigAction cfgAction = parCfg.getAction();

    //anything can be changed with 
    //add's.
    if (cfgAction.isActivate())
    {
      return true;
    }
    //nothing can be changed with delete
    else if (cfgAction.isDeactivate())
    {
      return false;
    }
    //otherwise, we are in modify mode, and
    //limit editable attributes.
    else if (cfgAction.isModify())
    {  
      // intern() makes the == tests against string literals compare by content, since literals are
      // interned.
      String name = cfgAttr.getName().intern(); 
      if (name == "mgIpAddr" ||
          name == "mgProtocolPort" ||
          name == "reservedTerminations")
      {
        return true;
      }
    }

    //assume everything else is not editable.
    return false;
  }

  public void checkRequiredProperties( Config instance )
    throws RuleViolationException
  {
    //validate required attributes
    Collection configAttributes = instance.getProperties();
    Iterator iter = configAttributes.iterator();
    while (iter.hasNext())
    {
      ConfigAttribute attr = (ConfigAttribute)iter.next();
      String name = attr.getName().intern();
      // Only these five attributes must be non-empty; all others may be blank, and child configs
      // are not checked.
      if ((name == "mgProfileName" ||
           name == "mgIpAddr" ||
           name == "mgProtocolType" ||
           name == "mgProtocolVersion" ||
           name == "mgProtocolPort") && 
           attr.getValue().equals(""))
      {
          //we have a hit!
          throw new RuleViolationException(
            new SystemMessage("VLD_REQPRP",
              new String[] 
                {
                  attr.getAbbreviation(), 
                  this.getConfigCode()
                }));
      }
    }
    

    // Walks levels 5 down to 2 so that a filled level always needs the level below filled. For
    // example, names 1 and 3 set with 2 empty fail at i = 3 with parameters "3" and "2".
    for (int i = 5; i > 1; i--)
    {
      String rootMiddlebox = instance.getPropertyValue("rootMiddleboxName" + i);
      if (!rootMiddlebox.equals(""))
      {
        //make sure we have an entry at the previous level
        String previousRootMiddlebox = instance.getPropertyValue("rootMiddleboxName" + (i - 1));
        if (previousRootMiddlebox.equals(""))
        {
          throw new RuleViolationException(
            new SystemMessage("VLD_MG_RMBOX",
              new String[]
                {
                  "" + i,
                  "" + (i - 1)
                }));
        }
      }
    }

  }
}
