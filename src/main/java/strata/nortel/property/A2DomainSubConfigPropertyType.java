/*
 * Lists values found two levels below a domain configuration group, picking the child whose
 * element matches the feature's STATUS. calculateCommonContext copies DOMAIN_SID, SWITCHTYPE and
 * STATUS from the feature into a ParamSet. processParamSetContext then walks the childGroupName
 * containers and takes the first child whose childElementName equals that status. It returns every
 * grandchildElementName value under that child's grandchildGroupName, sorted, each used as both
 * key and label.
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
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SystemMessage;
import strata.common.property.BasicParamSetPropertyType;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;
import strata.nortel.service.opi.OPIManager;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.StringUtil;

/**
 * This property type returns a list of values for use in select-one menus when displaying the property.
 */
public class A2DomainSubConfigPropertyType extends BasicParamSetPropertyType {
	
    static final long serialVersionUID = 545220167435134897L;

    private static final String CONFIG_PROPERTY = "AS Domain Config Property";
    private static final String CONFIG_PROPERTIES = "Config Property";

    /**
     * Names of configured parameters: the child group, the child element compared with STATUS, and
     * the grandchild group and element that supply the options.
     */
    private String CHILD_GROUP_NAME = "childGroupName";
    private String CHILD_ELEMENT_NAME = "childElementName";
    private String GRANDCHILD_GROUP_NAME = "grandchildGroupName";
    private String GRANDCHILD_ELEMENT_NAME = "grandchildElementName";
    /**
     * Context keys written by calculateCommonContext and read back by processParamSetContext.
     */
    private String DOMAIN_SID = "DOMAIN_SID";
    private String SWITCHTYPE = "SWITCHTYPE";
    private String STATUS = "STATUS";
    
    public A2DomainSubConfigPropertyType(){
    }

    public Map processParamSetContext(StrataSessionBean service, ParamSet values) {
    	HashMap ret = new HashMap();
    	String domainSID = values.getParam(DOMAIN_SID);
    	String status = values.getParam(STATUS);

    	String childGroupName = getParameterValue(CHILD_GROUP_NAME);
    	String childElementName = getParameterValue(CHILD_ELEMENT_NAME);
    	String grandchildGroupName = getParameterValue(GRANDCHILD_GROUP_NAME);
    	String grandchildElementName = getParameterValue(GRANDCHILD_ELEMENT_NAME);

    	// Both a domain SID and a status are needed, since the status selects which child's
    	// grandchildren are listed.
    	if (StringUtil.isEmpty(domainSID) || StringUtil.isEmpty(status)) {
    		return new HashMap();
    	}
    	A2Domain domain = OPIManager.getInstance().getA2Domain(NumberUtil.getInteger(domainSID));

    	try {
    		Config cfg = domain.getConfig();
    		// If the group is absent, childCfg is null; the resulting exception is logged by the
    		// catch below and an empty map is returned.
    		Config childCfg = (Config) cfg.getChildPropertyContainer(childGroupName);
    		List children = childCfg.getChildPropertyContainers();

    		for (Iterator i = children.iterator(); i.hasNext();) {
        		Config child = (Config) i.next();    		
    			String name = child.getPropertyValue(childElementName);
    			// The comparison is exact and case-sensitive, and the method returns inside this
    			// loop, so only the first matching child is used.
    			if (child.getPropertyValue(childElementName).equals(status)) {
    				Config grandchildCfg = (Config) child.getChildPropertyContainer(grandchildGroupName);
    				List grandChildren = grandchildCfg.getChildPropertyContainers();
    	    		for (Iterator j = grandChildren.iterator(); j.hasNext();) {
    	        		Config grandChild = (Config) j.next(); 
    	        		String field = grandChild.getPropertyValue(grandchildElementName);
    					// Each grandchild's value serves as both key and label; duplicate values
    					// collapse to one entry.
    					Vector v = new Vector();
    					v.addElement(field);
    					v.addElement(field);
    					ret.put(field, v);
    	    		} 
    	    		
    	    		TreeMap tm = new TreeMap();
    	    		tm.putAll(ret);
    	    	
    	    		return tm;
    			} 
    		}    		
    	} catch (Exception ex) {
    		Log.error(ex, "Error reading SubConfigs for domain: " + domain.getName());
    	}

    	// No child matching the status also ends here with an empty map.
    	return new HashMap();
    }  
    
    /**
     * The domain SID always comes from the feature's own DOMAIN property, and STATUS is copied as
     * its plain value, even when that value is null.
     */
    protected Object calculateCommonContext(Object context) {
        ParamSet newContext = new ParamSet();
        if (context instanceof ParamSet) { 
        	newContext = (ParamSet) context;
        }

        if (context == null) {
            return newContext;
        }

        if (context instanceof FeatureMember) {

        	FeatureMember fm = (FeatureMember)context;

        	newContext.setParam( SWITCHTYPE, fm.getSwitchTypeCode() );

        	Object domainSID = fm.getProperty( "DOMAIN" ).getValueSID();
        	if( domainSID != null ) {
        		newContext.setParam( DOMAIN_SID, domainSID.toString());
        	}
        	String status = fm.getProperty( STATUS ).getValue();  		
			newContext.setParam( STATUS, status);
        }
        
        if (context instanceof FeaturePropertyMember) {

        	FeaturePropertyMember fpm = (FeaturePropertyMember)context;
            FeatureMember fm = fpm.getFeatureMember();

        	newContext.setParam( SWITCHTYPE, fm.getSwitchTypeCode() );

        	Object domainSID = fm.getProperty( "DOMAIN" ).getValueSID();
        	if( domainSID != null ) {
        		newContext.setParam( DOMAIN_SID, domainSID.toString());
        	}
        	String status = fm.getProperty( STATUS ).getValue();  		
			newContext.setParam( STATUS, status);
        }

        return newContext;
    }
    
    protected SystemMessage buildSystemMessage(String messageText) {
        return buildSystemMessage(messageText, CONFIG_PROPERTY, CONFIG_PROPERTIES);
    }
}
