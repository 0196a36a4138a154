/*
 * Builds a sorted list of a user's directory numbers for a property drop-down and checks entered
 * values against it. calculateCommonContext reduces a feature member to a ParamSet holding the
 * USER member's DIRECTORY_NUMBERS text and the switch key. processParamSetContext pulls the
 * numbers out of that text with extractUserDNs. validateValue accepts a comma-separated value only
 * when each part is a key of the resulting value map.
 */
package strata.nortel.property;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SystemMessage;
import strata.common.property.BasicParamSetPropertyType;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;
import strata.util.ParamSet;
import strata.util.PropertyTypeException;

public class A2UserDNs extends BasicParamSetPropertyType
{
	static final long serialVersionUID=545220167435134897L;

	public Map processParamSetContext(StrataSessionBean strataSessionBean, ParamSet value)
	/* Get User Data's DN list and store them in a map
	 */
	{

		HashMap ret=new HashMap();
		strata.common.bo.A2Domain domain=null;

		try
		{
			String dnXML = (String) value.getParam("DIRECTORY_NUMBERS");
			// A null DIRECTORY_NUMBERS makes extractUserDNs throw, which the catch below turns
			// into a logged error and an empty map.
			ArrayList dnList = extractUserDNs(dnXML);
			value.getParam("PK_SWITCH");
			if (dnList.isEmpty())
			{
				return new HashMap();
			}
			if(dnList != null) {
				for (int i=0; i<dnList.size(); i++) {
					// Each DN maps to itself, so a repeated DN becomes a single entry.
					ret.put(dnList.get(i), dnList.get(i));
				}
			}

				//always sort the values
			TreeMap tm=new TreeMap();
			// Keys sort in String order, not numeric order, so "200" comes before "30".
			tm.putAll(ret);
			return tm;


		}
		catch (Exception e)
		{
			Log.error(e, "Error reading User DNs for domain: "+(domain == null ? null : domain.getName()));
		}

		return new HashMap();
	}

	public void validateValue(String value, Object context) throws PropertyTypeException {
		if (context == null) return;
		if (value.length()==0) return;

		Map valueMap=(Map)getValues(context);
		// Each comma-separated part is checked in turn; for "100,200" against a map holding only
		// 100, the first part passes and the exception names "200".
		String[] grps = value.split(",");
		for (int i=0; i<grps.length; i++){

			if (valueMap != null && valueMap.containsKey(grps[i])) {
				continue;
			}
			else if(valueMap == null || valueMap.size()==0) {
				return;
			}
			else if (valueMap.size() == 1 && valueMap.containsKey("")) {
				return;
			}

			throw new PropertyTypeException("Invalid Value - context["+context+"]", value, buildSystemMessage(grps[i]));
		}
	}


	/** Extract the common context (e.g. switch pk) so as minimize the number of
	 *  different ParamSets.
	 */
	protected Object calculateCommonContext(Object context)
	{
		ParamSet newContext = new ParamSet();
		FeatureMember fm=null;

		if (context instanceof ParamSet) newContext = (ParamSet) context;

		if (context == null) return newContext;

		if (context instanceof FeatureMember) fm=(FeatureMember)context;

		if (context instanceof FeaturePropertyMember)
		{
			FeaturePropertyMember fpm=(FeaturePropertyMember)context;
			fm=fpm.getFeatureMember();
		}

		if (fm!=null)
		{
			FeatureMember userData = fm.findFeatureMember("USER");
			if(userData!=null) {
					// Without a USER sub-member no DIRECTORY_NUMBERS is set, so the context
					// carries only PK_SWITCH.
					newContext.setParam("DIRECTORY_NUMBERS", userData.getPropertyValue("DIRECTORY_NUMBERS"));
			}
			newContext.setParam("PK_SWITCH", fm.getPkSwitch()+"");
		}

		return newContext;
	}

	protected SystemMessage buildSystemMessage(String value)
	{
		return new SystemMessage("VLD_CUST_PROP", new String[] {value, "User DNs", "User DNs"});
	}

	public static ArrayList extractUserDNs(String xml) {
		ArrayList dnList = new ArrayList();
		// Each pass cuts xml just past the next n=" and takes the text up to the following quote;
		// for <d n="6135551234"/><d n="1.2"/> only 6135551234 is kept, because "1.2" holds a dot.
		while(xml.contains("n=")) {
				//go past the n="
			xml = xml.substring(xml.indexOf("n=\"")+3);
				//extract the DN
			String dn = xml.substring(0, xml.indexOf("\""));
				//check if DN has a "." or is empty
			if(dn.contains(".") || dn.isEmpty()) continue;
			dnList.add(dn);
		}
		return dnList;
	}
}
