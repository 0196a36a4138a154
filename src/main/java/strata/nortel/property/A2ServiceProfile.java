/*
 * Builds a sorted list of names for a choice field: processParamSetContext takes DOMAIN_SID from
 * the context and loads that A2 domain's config through OPIManager. It returns the "name" of every
 * child under the config array named by the configArrayName parameter, with each name as both key
 * and value. calculateCommonContext first turns a ParamSet, FeatureMember, FeaturePropertyMember
 * or PropertyType into a ParamSet carrying DOMAIN_SID and, where it can, PK_SWITCH. The
 * configArrayName and description fields are shared state: processParamSetContext reloads them on
 * each call, and buildSystemMessage fills them only while they are still empty.
 */
package strata.nortel.property;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import strata.common.bo.Config;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.property.BasicParamSetPropertyType;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;
import strata.common.service.sa.StationAdminManager;
import strata.common.service.sa.StationAdminService;
import strata.nortel.service.opi.OPIManager;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.PropertyType;
import strata.util.PropertyTypeException;
import strata.util.PropertyTypeUtil;
import strata.util.StringUtil;

/**
 * A dynamic custom parameter set property.
 *
 * The A2ServiceProfile property type returns the names of the child
 * elements of the config array (parameter "configArrayName") of an A2 domain.
 *
 * @see strata.common.bo.Config
 */
public class A2ServiceProfile extends BasicParamSetPropertyType {

  /** Object serial version id */
  static final long serialVersionUID = 545220167435134897L;

  //parameter names
    String configArrayName = "";
    String description = "";

  @Override
  public Map<String, String> processParamSetContext(StrataSessionBean service, ParamSet value) {
      HashMap<String, String> ret = new HashMap<>();
      strata.common.bo.A2Domain domain = null;

      try {
          String ds = value.getParam("DOMAIN_SID");
          // Without a domain there is nothing to list, so an absent or blank DOMAIN_SID yields an
          // empty map rather than an error.
          if (StringUtil.isEmpty(ds)) {
              return new HashMap<>();
          }
          // A non-numeric SID throws here and is caught below, which logs it and also returns an
          // empty map.
          Integer domainSID = Integer.valueOf(ds);
          configArrayName = PropertyTypeUtil.getStringParameter(this, "configArrayName");
          description = PropertyTypeUtil.getStringParameter(this, "description");

          domain = OPIManager.getInstance().getA2Domain(domainSID);

          Config cfg = domain.getConfig();

          Config childCfg = (Config) cfg.getChildPropertyContainer(configArrayName);
          if (childCfg != null) {
              List<Config> children = childCfg.getChildPropertyContainers();
              Iterator<Config> i = children.iterator();
              while (i.hasNext()) {
                  Config child = i.next();
                  String name = child.getPropertyValue("name");
                  // Children that share a name collapse into one entry, since the name is the key.
                  ret.put(name, name);
              }
          }

          // sort the map
          TreeMap<String, String> tm = new TreeMap<>();
          tm.putAll(ret);
          return tm;
      } catch (Exception e) {
          // Any failure is logged with the array name and the domain name, which is null when the
          // domain was never loaded, and is answered with an empty map.
          Log.error(e, "Error reading " + configArrayName + " for domain: " + (domain != null ? domain.getName() : null));
          return new HashMap<>();
      }
  }

  /* (non-Javadoc)
   * @see strata.util.PropertyType#calculateCommonContext(java.lang.Object)
   */
  @Override
  protected Object calculateCommonContext(Object context) {
	ParamSet newContext = new ParamSet();
    
    if (context == null) {
      return newContext;
    }

    if (context instanceof ParamSet) {
      // A ParamSet context is reused and filled in place, so the caller's object gains DOMAIN_SID
      // as a side effect.
      newContext = (ParamSet) context;
      // Only when the SID is missing but a domain name is given is the SID resolved, from the name
      // and PK_SWITCH, through the station admin service.
      if (newContext.getParam("DOMAIN_SID") == null && newContext.getParam("DOMAIN") != null) {
        String domainName = newContext.getParam("DOMAIN");
        Integer pkSwitch = NumberUtil.getInteger(newContext.getParam("PK_SWITCH"));

        StationAdminService saService = StationAdminManager.getService();
        Integer domainSID = saService.getSIDForDomain(pkSwitch, domainName);
        newContext.setParam("DOMAIN_SID", domainSID.toString());
      }
    } else if (context instanceof FeatureMember){
        FeatureMember fm = (FeatureMember) context;

        // When a DISTINCTIVEALERTING member is present, the linked ringtone fields are cleared
        // before the context is built; see refreshLinkedFields.
        if(fm.findFeatureMember("DISTINCTIVEALERTING") != null) {
        	refreshLinkedFields(fm);
        }
        FeatureMember user = fm.findFeatureMember("USER");

        if (user != null) {
        	Object domainSID = user.getProperty("DOMAIN").getValueSID();
            if (domainSID != null) {
              newContext.setParam("DOMAIN_SID", domainSID.toString());
            }
        }
    /* in case of SIPUE we need to get the DOMAIN_SID from the SIP_URI */
	        if (fm.featurePresent("SIP_DATA")) {
	        	FeatureMember sipData = fm.findFeatureMember("SIP_DATA");
	        	String domainNameRaw[] = sipData.getPropertyValue("SIP_URI" ).split("@");
	        	String domainName = domainNameRaw[1];
	        	SwitchSummary switchSummary = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(sipData.getPkSwitch());
	        	if(switchSummary != null){
	        	StationAdminService saService = StationAdminManager.getService();
	        	Integer domainSID = saService.getSIDForDomain(switchSummary.getPkSwitch(), domainName);
		            if (domainSID != null) {
		              newContext.setParam("DOMAIN_SID", domainSID.toString());
		            }
	        	}
	        }
	/* ensuring PK_SWITCH is in the context */
        newContext.setParam("PK_SWITCH", fm.getPkSwitch().toString());
    }else if (context instanceof FeaturePropertyMember){
        FeaturePropertyMember fpm = (FeaturePropertyMember) context;
        FeatureMember user = fpm.getFeatureMember().findFeatureMember("USER");

        if (user != null) {
        	Object domainSID = user.getProperty("DOMAIN").getValueSID();
            if (domainSID != null) {
              newContext.setParam("DOMAIN_SID", domainSID.toString());
            }
          newContext.setParam("PK_SWITCH", user.getPkSwitch().toString());
        }
    }else if (context instanceof PropertyType){
    	PropertyType pt = (PropertyType)context;
    	newContext.setParam("DOMAIN_SID", pt.getParameterValue("DOMAIN_SID"));
    	newContext.setParam("PK_SWITCH", pt.getParameterValue("PK_SWITCH"));
    }
    
    return newContext;
  }

    @Override
    protected SystemMessage buildSystemMessage(String value) {
        // The fields may still be empty if validation runs before processParamSetContext, so they
        // are loaded from the parameters on demand.
        if (StringUtil.isEmpty(this.configArrayName)) {
            this.configArrayName = PropertyTypeUtil.getStringParameter(this, "configArrayName");
        }

        if (StringUtil.isEmpty(this.description)) {
            this.description = PropertyTypeUtil.getStringParameter(this, "description");
        }

        return new SystemMessage("VLD_CUST_PROP", new String[] {value, description, configArrayName});
    }

    /**
     * This method is used to refresh the values on feature property members that are linked
     * to another feature property member
     * @param fm FeatureMember
     */
    private void refreshLinkedFields(FeatureMember fm){
    	// Nothing happens unless the SP property has been modified; then every property named
    	// externalRingtone or internalRingtone on SP's own feature member is set to an empty
    	// string.
    	FeaturePropertyMember fpm = (FeaturePropertyMember) fm.getProperty("SP");
    	if(fpm.isModified()){
    		FeatureMember featMbr = fpm.getFeatureMember();
    		List<FeaturePropertyMember> members=featMbr.featurePropertyMembers;
    		if(!members.isEmpty()){
    			for (FeaturePropertyMember fmPropMbr : members) {
    				if(fmPropMbr!=null){
    					if("externalRingtone".equals(fmPropMbr.getName()) || "internalRingtone".equals(fmPropMbr.getName())){
    						try {
    						//setting the values on the linked elements as empty strings
								fmPropMbr.setValue("");
    						} catch (PropertyTypeException e) {
    							// A failed reset is logged, and the loop goes on with the
    							// remaining properties.
    							Log.error(e, "Exception setting value for" +fmPropMbr.getName());
    							
    						}
    					}
    				}
				}
    		}
    	}
    }    
}
