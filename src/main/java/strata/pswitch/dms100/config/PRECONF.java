/*
 * Validates PRECONF configs whose rules depend on the CLASS value. propertyIsRequired decides,
 * attribute by attribute, which fields a class needs. checkRequiredProperties separately demands a
 * value for every property except ALTADDR, checks the TIMEOUT range for classes P and A, and ties
 * CONFEREE 0 to class D. Unlike the base definition, it does not walk child configs. Errors are
 * built by buildSystemMessage, which keys each parameter by its position.
 */
package strata.pswitch.dms100.config;

import java.util.Collection;
import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.Config;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.ConfigAttributeDef;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.util.NumberUtil;
import strata.util.RuleViolationException;

/**
 * <code>PRECONF</code> is the DMS strata implementation of the preconf config.
 *
 */
public class PRECONF
	extends SimpleConfig
{
  static final long serialVersionUID = -6217254720093069564L;

  public PRECONF()
  {
    super();
  }

	/**
	 * Called to determine if this attribute's value must be set based on the
	 * state of the instance to which it belongs. Validation is dependent upon
	 * the class of preconf. Requied attributes list depend on class choice.
	 * 
	 * @param attrDef property definition
	 * @param instance instance
	 * @return true if the attribute is required
	 */
	public boolean propertyIsRequired(ConfigAttributeDef attrDef, Config instance)
	{
    // Both strings are interned so that the == tests against literals below compare content.
    String preClass = instance.getPropertyValue("CLASS").intern();
    String name = attrDef.getName().intern();

    // As a result, ALTADDR is required only for class A.
    if (preClass != "A")
    {
      if (name != null && name == "ALTADDR")
      {
        return false;
      }
    }

    if (preClass == "D")
    {
      if (name != null && name == "TIMEOUT")
      {
        return false;
      }
      //NOTCLLI not required with immediate start
      String immstart = instance.getPropertyValue("IMMSTART");
      // For class D, NOTCLLI is optional only when IMMSTART is Y, while TIMEOUT is always
      // optional.
      if (immstart.equals("Y") && name == "NOTCLLI")
      {
        return false;
      }
    }
    else
    {
      // For any class other than D, these ten attributes are optional; class A, for example, needs
      // ALTADDR but not NCOS.
      if (name != null && (name == "CONFTYPE" ||
                           name == "NCOS" ||
                           name == "ORIGCONT" ||
                           name == "ADDON" ||
                           name == "DIDORIG" ||
                           name == "EMERG" ||
                           name == "ATDREQ" ||
                           name == "IMMSTART" ||
                           name == "NOTCLLI" ||
                           name == "CUSTGRP") )
      {
        return false;
      }
    }
		return true;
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
      // ALTADDR may stay empty here whatever the class; any other property fails on its first null
      // or empty value.
      if ((attr.getValue() == null ||
          attr.getValue().equals("")) &&
          !attr.getName().equals("ALTADDR"))
      {

        throw new RuleViolationException(
          buildSystemMessage("VLD_REQPRP", attr.getAbbreviation(), this.getConfigCode(), null, null));
      }
    }

    String preClass = instance.getPropertyValue("CLASS").intern();

    if (preClass == "P" || preClass == "A")
    {
      String timeOut = instance.getPropertyValue("TIMEOUT");
      if (timeOut != null && !timeOut.equals(""))
      {
        //15 - 60
        int time = NumberUtil.getInt(timeOut);
        // The bounds are inclusive: 15 and 60 pass, 14 and 61 fail. An empty TIMEOUT skips the
        // range check.
        if (time < 15 || time > 60)
        {
          throw new RuleViolationException(
            new SystemMessage(buildSystemMessage("VLD_VALID_VALUES", "TIMEOUT", "15-60", null, null)));
        }
      }
    }

    String conferee = instance.getPropertyValue("CONFEREE");
    // CONFEREE 0 is allowed only for class D, and class D needs CONFEREE 0. Class P with 0 fails
    // with VLD_PARM_VALID; class D with 4 fails with VLD_PARM_INVALID.
    if (conferee.equals("0"))
    {
      if (preClass != "D")
      {
        throw new RuleViolationException(
          buildSystemMessage("VLD_PARM_VALID", "CLASS", "D", "CONFEREE", "0"));
      }
    }
    else
    {
      if (preClass == "D")
      {
        throw new RuleViolationException(
          buildSystemMessage("VLD_PARM_INVALID", "CLASS", "D", "CONFEREE", "0"));
      }
    }
  }

  private SystemMessage buildSystemMessage(String sysMsgCode, String firstParam, String secondParam, String thirdParam, String fourthParam)
  {
      BOCollection boc = new BOCollection();
      // Null parameters are left out, but each later one keeps its own position key; for example
      // (a, b, null, d) gives keys 0, 1 and 3.
      if (firstParam != null) boc.add(new SystemMessageParameter("0", firstParam));
      if (secondParam != null) boc.add(new SystemMessageParameter("1", secondParam));
      if (thirdParam != null) boc.add(new SystemMessageParameter("2", thirdParam));
      if (fourthParam != null) boc.add(new SystemMessageParameter("3", fourthParam));

      return new SystemMessage(null, sysMsgCode, boc);
  }

}
