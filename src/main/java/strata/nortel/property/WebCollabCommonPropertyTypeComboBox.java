/*
 * Fills combo boxes for Web Collaboration settings with a SIP domain's groups, locations or proxy
 * names. The property type name decides the list: WEB_COLLAB_GROUP, WEB_COLLAB_LOCATION or
 * WEB_COLLAB_PROXY. calculateCommonContext records the station's SIP domain and switch key in a
 * parameter set. processParamSetContext maps the switch to its A2 switch summary, then asks the
 * OPI web collaboration service for groups or locations, or reads proxy names from the domain's
 * configuration.
 */
package strata.nortel.property;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import strata.common.bo.A2Domain;
import strata.common.bo.Config;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.property.BasicParamSetPropertyType;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.nortel.service.opi.A2DomainUtils;
import strata.nortel.service.opi.OPIManager;
import strata.util.ParamSet;

public class WebCollabCommonPropertyTypeComboBox extends BasicParamSetPropertyType {
    
    private static final long serialVersionUID = 7473271991021806767L;
    /**
     * These keys link the two methods: calculateCommonContext writes the domain and switch key
     * under them, and processParamSetContext reads them back.
     */
    protected String DOMAIN_NAME = "DOMAIN_NAME";
    protected String PK_SWITCH = "PK_SWITCH";
       
    /**
     * @see strata.common.property.BasicParamSetPropertyType#processParamSetContext(strata.common.service.StrataSessionBean, strata.util.ParamSet)
     */
    public Map processParamSetContext(StrataSessionBean service, ParamSet value) {
        
        // Get Info from Param Set
        String domainName = value.getParam(DOMAIN_NAME);
        String pk_switch = value.getParam(PK_SWITCH);
        if (pk_switch == null) {
            return new HashMap();
        }
        
		// pk_switch must be a numeric string. This parse runs outside the try, so a bad
		// value is not caught here; a missing value yields an empty map above.
		SwitchSummary switchSummary = SwitchManager.getSwitchManager().getSwitchSummary(Integer.valueOf(pk_switch));
		SwitchSummary a2summary = null; 
		
		// A DMS100 switch is resolved to its associated A2 switch, and an A2 switch is used
		// directly. Other types are only logged, leaving a2summary null for the service calls that
		// follow.
		if(switchSummary.getSwitchTypeCode().toString().equals("DMS100")){
			a2summary = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(switchSummary.getPkSwitch());
        }else if(switchSummary.getSwitchTypeCode().toString().equals("A2")){
        	a2summary = switchSummary;
        }else{
        	Log.error("Switch type of the current station has not valid type in order to add Web Collaboration");
        }

		String type = "";
        Map ret = new HashMap();
        
        try {
        	// The entries returned depend on which property type this instance is registered as
            if (this.getName().equals("WEB_COLLAB_GROUP")) {
            	type = "Groups";
            	String[] groups = OPIManager.getInstance().getWebCollabAdminService().getGroups(a2summary, domainName);
                // Names map to themselves in a HashMap, so the resulting order is not sorted.
                for (int i=0; i<groups.length; i++)
                    ret.put(groups[i], groups[i]);
            }else if (this.getName().equals("WEB_COLLAB_LOCATION")) {
            	type = "Locations";
            	String[] locations = OPIManager.getInstance().getWebCollabAdminService().getLocations(a2summary, domainName);
                for (int i=0; i<locations.length; i++)
                    ret.put(locations[i], locations[i]);
            } else if (this.getName().equals("WEB_COLLAB_PROXY")) {
            	type = "Proxies";
                // No Proxy goes in before the domain lookup, so it survives if that lookup throws.
                ret.put("No Proxy", "No Proxy");
                	
                A2Domain domain = A2DomainUtils.getDomain(domainName,a2summary); 
                
                // Proxy names are the webCollaborationProxyName values of the children of
                // WebCollaborationProxyNames, found under the domain's ScreenSharingService
                // config; a missing config at either level leaves only No Proxy.
                Config webCollabSrvCfg = domain.getChildConfig("ScreenSharingService");
                if(webCollabSrvCfg != null){
                	Config proxyNamesCfg = webCollabSrvCfg.searchForConfig("WebCollaborationProxyNames");
                	if(proxyNamesCfg != null){
                		List<Config> proxyNames = proxyNamesCfg.getChildConfigs();
                		for(int i = 0; i < proxyNames.size();i++){
                			String pxName = proxyNames.get(i).getPropertyValue("webCollaborationProxyName");
                			ret.put(pxName, pxName);                			
                		}
                	}
                }
            }       
        } catch (Exception e) {
        	// The exception is logged, and the entries gathered up to that point are returned.
        	Log.error("Exception getting "+type+" with Web Collaboration Service for domain:"+domainName,e);
        }
        return ret;
    }
    
    /*
     * (non-Javadoc)
     * @see strata.common.property.BasicParamSetPropertyType#calculateCommonContext(java.lang.Object)
     */
    protected Object calculateCommonContext(Object context) {
        
        // Place domain in param set and return it.
        ParamSet newContext = new ParamSet();
        
        // Contexts of other kinds, or null, produce an empty set, which processParamSetContext
        // answers with an empty map.
        if (context instanceof FeatureMember) {
            FeatureMember fm = (FeatureMember) context;
            newContext.setParam(DOMAIN_NAME, fm.getStation().getSIPDomainName());
            newContext.setParam(PK_SWITCH, fm.getPkSwitch()+ "");
        } else if (context instanceof FeaturePropertyMember) {
            FeaturePropertyMember fpm = (FeaturePropertyMember) context;
            newContext.setParam(DOMAIN_NAME, fpm.getStation().getSIPDomainName());
            // For a feature property member, the switch key is read from its station's switch
            // summary.
            newContext.setParam(PK_SWITCH, fpm.getStation().getSwitchSummary().getPkSwitch()+ "");
        }
        return newContext;
    }
    
    /* (non-Javadoc)
     * @see strata.common.property.BasicParamSetPropertyType#buildSystemMessage(java.lang.String)
     */
    protected SystemMessage buildSystemMessage(String value) {
        // These lists build no validation message.
        return null;
    }
    
}
