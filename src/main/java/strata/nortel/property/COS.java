/*
 * Lists the Class of Service names defined in an A2 domain, found by its numeric DOMAIN_SID, for
 * use as property values. processParamSetContext reads the domain's "COSs" config container and
 * maps each child's name to a two-element Vector. calculateCommonContext passes a ParamSet context
 * through, so DOMAIN_SID must already be present in it.
 */
package strata.nortel.property;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.bo.Config;
import strata.common.bo.SystemMessage;
import strata.common.property.BasicParamSetPropertyType;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;
import strata.nortel.service.opi.OPIManager;
import strata.util.NumberUtil;
import strata.util.ParamSet;

public class COS extends BasicParamSetPropertyType
{
	static final long serialVersionUID=545220167435134897L;

	public Map processParamSetContext(StrataSessionBean service, ParamSet value)
	/* Get the A2 DomainData from the DB
	 */
	{
		HashMap ret=new HashMap();
		strata.common.bo.A2Domain domain=null;

		try
		{

			String domainSID = (String) value.getParam("DOMAIN_SID");
			// A missing or empty DOMAIN_SID means no domain is selected, so an empty map is
			// returned without a lookup.
			if (domainSID == null || domainSID.equals("")) return new HashMap();

			domain=OPIManager.getInstance().getA2Domain(NumberUtil.getInteger(domainSID));
			Config cfg = (Config)domain.getConfig();
			Config childCfg = (Config) cfg.getChildPropertyContainer("COSs");
			if (childCfg != null)
{
				List children = childCfg.getChildPropertyContainers();
				for (Iterator i=children.iterator(); i.hasNext(); )
				{
					Config child = (Config) i.next();
					String name = (String)child.getPropertyValue("name");
					Vector v=new Vector();
					v.addElement(name);
					v.addElement(name);
					// Each value is a Vector holding the name twice, unlike the plain String
					// values of the other lists.
					ret.put(name, v);
				}
			}

			//always sort the values
			TreeMap tm=new TreeMap();
			// The TreeMap sorts the COS names; any failure above, such as a domain not found, ends
			// in the catch and an empty map.
			tm.putAll(ret);
			return tm;
		}
		catch (Exception e)
		{
			Log.error(e, "Error readin COSs for domain: "+(domain == null ? null : domain.getName()));
		}

		return new HashMap();
	}

	/** Use the given ParamSet, or a new one, as the common context.
	 */
	protected Object calculateCommonContext(Object context)
	{
		ParamSet newContext = new ParamSet();

		// No keys are derived from other context types, so a non-ParamSet context gives an empty
		// ParamSet and thus an empty list.
		if (context instanceof ParamSet) newContext = (ParamSet) context;

		if (context == null) return newContext;

		return newContext;
	}

	protected SystemMessage buildSystemMessage(String value)
	{
		// The rejected value is reported with the label "Class of Service" and the container name
		// "COSs".
		return new SystemMessage("VLD_CUST_PROP", new String[] {value, "Class of Service", "COSs"});
	}
}
