/*
 * Offers the values of one attribute taken from every child of a config group on the A2 associated
 * with a switch. processParamSetContext reads the switch from the context's PK_SWITCH and the
 * group and attribute names from the groupName and elementName property parameters. It then
 * returns a sorted map keyed by each value. calculateCommonContext supplies PK_SWITCH from a group
 * property, a feature member or a feature property member.
 */
package strata.nortel.property;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.bo.Config;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.GroupProperty;
import strata.common.bo.Switch;
import strata.common.bo.SystemMessage;
import strata.common.property.BasicParamSetPropertyType;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;
import strata.nortel.service.opi.OPIManager;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.StringUtil;

/**
 * A dynamic custom parameter set property.
 *
 * The A2SwitchDataConfigPropertyType property type returns property values that
 * are fetched from the config of the A2 associated with the switch: the value of
 * the "elementName" attribute of each child of the "groupName" config group.
 *
 * @see strata.common.bo.Config
 */
public class A2SwitchDataConfigPropertyType extends BasicParamSetPropertyType {


  /** Object serial version id */
  static final long serialVersionUID = 545220167435134897L;
  
  private static final String SWITCH_DATA_CONFIG_PROPERTY = "AS Switch Data Config Property";
  private static final String SWITCH_DATA_PROPERTY = "Switch Data Property";
    
  //parameter names
	private String GROUP_NAME = "groupName";
	private String ELEMENT_NAME = "elementName";
	/**
	 * Unlike the two names above, which are property parameters, PK_SWITCH is a key read from the
	 * context ParamSet.
	 */
	private String PK_SWITCH = "PK_SWITCH";

	@Override
	public Map processParamSetContext(StrataSessionBean service, ParamSet value) {

		HashMap ret = new HashMap();

		String pkSwitch    = value.getParam(PK_SWITCH);
		String groupName   = getParameterValue(GROUP_NAME);
		String elementName = getParameterValue(ELEMENT_NAME);

		// A missing switch, group or attribute name gives an empty map, as do a PK_SWITCH that is
		// not a number and a switch with no associated A2.
		if (StringUtil.isEmpty(pkSwitch) || StringUtil.isEmpty(groupName) || StringUtil.isEmpty(elementName)) {
			return new HashMap();
		}

		Integer pk = NumberUtil.getInteger(pkSwitch);
		if (pk == null) {
			return new HashMap();
		}

		Switch sw = OPIManager.getInstance().getAssociatedA2ByPkSwitch(new Integer(pkSwitch));

		if (sw == null) {
			return new HashMap();
		}

		try {

            Config cfg      = sw.getConfig();
            Config childCfg = (Config) cfg.getChildPropertyContainer(groupName);

            // A group name absent from the A2 config yields an empty TreeMap.
            if (childCfg == null) {
            	return new TreeMap();
            }

            List children = childCfg.getChildPropertyContainers();

            Iterator i = children.iterator();

            while(i.hasNext()){
            	Config child = (Config) i.next();
            	String location = child.getPropertyValue(elementName);
                Vector v = new Vector();

                // Each entry's Vector holds the value twice, and equal values from different
                // children collapse to one key.
                v.addElement(location);
                v.addElement(location);

                ret.put(location, v);
            }
		} catch(Exception e) {
			// sw cannot be null at this point, so its name can go into the log line; the caller
			// gets an empty map.
			Log.error(e,"Error reading " + groupName + " for domain: " + sw.getSwitchName());
			return new HashMap();
		}

		// sort the map
		TreeMap tm = new TreeMap();
		tm.putAll(ret);
		return tm;
	}

  /* (non-Javadoc)
   * @see strata.util.PropertyType#calculateCommonContext(java.lang.Object)
   */
  @Override
  protected Object calculateCommonContext(Object context) {
	ParamSet newContext = new ParamSet();
    
	if( context instanceof ParamSet) {
		// A ParamSet context passes through as given, carrying whatever PK_SWITCH it already has.
		newContext = (ParamSet)context;
	}

    if (context == null) {
      return newContext;
    }

    if(context instanceof GroupProperty){
    	GroupProperty gp = (GroupProperty) context;
    	newContext.setParam("PK_SWITCH", "" + gp.getGroup().getPKSwitch());
    }
    
    if (context instanceof FeatureMember){
    	FeatureMember fm = (FeatureMember)context;
    	newContext.setParam(PK_SWITCH, fm.getPkSwitch().toString());
    }
    
    if (context instanceof FeaturePropertyMember){
    	FeatureMember fm = ((FeaturePropertyMember)context).getFeatureMember();
    	newContext.setParam(PK_SWITCH, fm.getPkSwitch().toString());
    }

    return newContext;
  }

    @Override
    protected SystemMessage buildSystemMessage(String value)
    {
        return buildSystemMessage(value, SWITCH_DATA_CONFIG_PROPERTY, SWITCH_DATA_PROPERTY);
    }
}
