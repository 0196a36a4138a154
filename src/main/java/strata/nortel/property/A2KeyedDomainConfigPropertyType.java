/*
 * Variant of A2DomainConfigPropertyType whose options are keyed by a separate keyName element and
 * labelled by elementName. It has no Locales filtering, no special service groups and no
 * root-domain fallback, and it inherits the parent's context building.
 */
package strata.nortel.property;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.bo.A2Domain;
import strata.common.bo.Config;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;
import strata.nortel.service.opi.OPIManager;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.StringUtil;

/**
 * This property type returns a list of values for use in select-one menus when displaying the property.
 */
public class A2KeyedDomainConfigPropertyType extends A2DomainConfigPropertyType {

    /**
     * Name of the configured parameter naming the element that gives each option's key.
     */
    private String KEY_NAME = "keyName";

    public A2KeyedDomainConfigPropertyType(){
    }

    public Map processParamSetContext(StrataSessionBean service, ParamSet values) {
    	HashMap ret = new HashMap();
    	String domainSID = values.getParam(DOMAIN_SID);

    	String groupName = getParameterValue(GROUP_NAME);
    	String elementName = getParameterValue(ELEMENT_NAME);
    	String keyName = getParameterValue(KEY_NAME);

    	if (StringUtil.isEmpty(domainSID) || StringUtil.isEmpty(groupName)) {
    		return new HashMap();
    	}
    	A2Domain domain = OPIManager.getInstance().getA2Domain(NumberUtil.getInteger(domainSID));

    	try {
			Config cfg = domain.getConfig();
			Config childCfg = (Config) cfg.getChildPropertyContainer(groupName);
			List children = childCfg.getChildPropertyContainers();
			Iterator i = children.iterator();
			while (i.hasNext()) {
				Config child = (Config) i.next();	
				String location = child.getPropertyValue(elementName);
				String key =  child.getPropertyValue(keyName);
				Vector v = new Vector();
				// Each entry is [key, location], so the key is stored while the location is shown;
				// e.g. a child with key 7 and location Main becomes 7 mapped to [7, Main].
				v.addElement(key);
				v.addElement(location);
				ret.put(key, v);
			}	
	    		
			TreeMap tm = new TreeMap();
			tm.putAll(ret);
			return tm;
    	} catch (Exception ex) {
			Log.error(ex, "Error reading Locales for domain: " + domain.getName());
    	}
		return new HashMap();
    }
}
