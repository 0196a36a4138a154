/*
 * Lists the A2 sub-domains a user may pick: processParamSetContext returns a TreeMap keyed by
 * domain SID whose values are Vectors of SID text, domain name, switch id and the domain object.
 * When the context carries a customer resource profile, the entries are that profile's assigned
 * domains that are sub-domains. Otherwise they are all descendants of the top-level domain given
 * by DOMAIN_SID, collected recursively by addSubdomains. calculateCommonContext turns feature
 * members, integers, schedule parameters, config attributes and hash maps into the ParamSet keys
 * those lookups read, and validateValue accepts any value found in one of the Vectors.
 */
package strata.nortel.property;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.Config;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.Customer;
import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.CustomerSummary;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.ScheduleParameter;
import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.property.BasicParamSetPropertyType;
import strata.common.service.StrataSessionBean;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.nortel.service.opi.OPIManager;
import strata.util.ConfigManager;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

/**
 * A dynamic custom parameter set property.
 *
 * The A2SubDomain property type returns property values that
 * are fetched from the A2 domains that have a parent domain SID and
 * are related with a corresponding domain SID.
 *
 * @see strata.common.bo.A2Domain
 */
public class A2SubDomain extends BasicParamSetPropertyType {


  /** Object serial version id */
  static final long serialVersionUID = 2080517353335204397L;

  /**
   * These are the singular and plural labels passed to the inherited buildSystemMessage for the
   * validation message.
   */
  private static final String DOMAIN = "A2 Domain";
  private static final String DOMAINS = "A2 Domains";

/**
 * Walks depth-first: each customer domain whose parent SID equals parentDomain's SID is added and
 * then searched for its own children. With root 10, child 11 under 10 and 12 under 11, the map
 * gains 11 and 12 but not the root itself. Every level rescans the customer's full domain list.
 */
private void addSubdomains(Map map, strata.common.bo.A2Domain parentDomain, Integer pkCustomer, Integer pkSwitch) {
       Customer cust =  AdminManager.getAdminManager().getCustomer(pkCustomer);
       Collection domains = cust.getDomains();
       for (Iterator iterator = domains.iterator(); iterator.hasNext();) {
           strata.common.bo.A2Domain domain = (strata.common.bo.A2Domain) iterator.next();
            if (domain.getParentDomainSID() != null && domain.getParentDomainSID().equals(parentDomain.getSID())) {
                Vector v = new Vector();
                v.add(domain.getSID()+"");
                v.add(domain.getName());
                // The value layout is fixed as SID text, name, switch id and domain; validateValue
                // matches against these elements.
                v.add(SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch).getSwitchId());
                v.add(domain);
                map.put(domain.getSID(), v);
                addSubdomains(map, domain, pkCustomer, pkSwitch);
            }
            
       }
    }

/**
 * Adds one domain with the same Vector layout as addSubdomains, but without looking for its
 * children.
 */
private void addSubdomain(Map map, strata.common.bo.A2Domain subDomain, Integer pkCustomer, Integer pkSwitch) {
        Vector v = new Vector();
        v.add(subDomain.getSID() + "");
        v.add(subDomain.getName());
        v.add(SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch).getSwitchId());
        v.add(subDomain);
        map.put(subDomain.getSID(), v);
}
    
  @Override
  public Map processParamSetContext(StrataSessionBean service, ParamSet ps) {
    
    Connection conn = null;
    Statement stmt = null;
    ResultSet rset = null;

    try {
      String domainSID = ps.getParam("DOMAIN_SID");
      String pkCustomer = ps.getParam("PK_CUSTOMER");
      String pkSwitch = ps.getParam("PK_SWITCH");
      String pkCRP = ps.getParam("PK_CRP");
      
      // DOMAIN_SID, PK_CUSTOMER and PK_SWITCH are all required; if any of them is blank the list
      // is empty.
      if (StringUtil.isEmpty(domainSID) || StringUtil.isEmpty(pkCustomer) || StringUtil.isEmpty(pkSwitch) ) {
        return new TreeMap();
      }
      Integer pkCustomerInt = null, pkSwitchInt = null;
      
      if (pkCustomer != null && pkSwitch != null && !"".equalsIgnoreCase(pkCustomer) && !"".equalsIgnoreCase(pkSwitch)) {
          pkCustomerInt = NumberUtil.getInteger(pkCustomer);
          pkSwitchInt = NumberUtil.getInteger(pkSwitch);
      }
      
      Map retMap;
      retMap = new TreeMap();
      CustomerResourceProfile crp = null;

      // A non-empty PK_CRP selects the resource-profile branch, and DOMAIN_SID is not consulted
      // there.
      if(pkCRP != null && !"".equalsIgnoreCase(pkCRP)){ // this is when we get the pkCRP in the context
	      try{
	    	  crp = AdminManager.getAdminManager().getCustomerResourceProfile(NumberUtil.getInteger(pkCustomer), NumberUtil.getInteger(pkCRP));
	      }catch(Exception e) {
	    	  // A failed profile lookup is only logged; crp stays null and the empty map is
	    	  // returned below.
	    	  Log.error(e, "Error getting Customer Resource Profile for A2Domain PropType");
	      }

	    if( crp!=null){
	    	for(int i=0; i<crp.getAssignedDomainSIDs().size(); i++){
				if (crp.getAssignedDomainSIDs().get(i) != null) {
					// Each non-null assigned SID is loaded, and only domains that are sub-domains
					// are listed; top-level domains in the profile are skipped.
					strata.common.bo.A2Domain crpDomain = OPIManager.getInstance().getA2Domain((Integer) crp.getAssignedDomainSIDs().get(i));
				    if (crpDomain.isSubDomain()){
				    	addSubdomain(retMap, crpDomain, pkCustomerInt, pkSwitchInt);
				    }
		    	}
	    	}
	    }
	    else{
	    	return retMap;
	    }
      }else if(pkCRP == null || !"".equalsIgnoreCase(pkCRP)){ // this is when we do not have the pkCRP
	      Customer cust =  AdminManager.getAdminManager().getCustomer(NumberUtil.getInteger(pkCustomer));
	       Collection domains = cust.getDomains();
	       for (Iterator iterator = domains.iterator(); iterator.hasNext();){
	           strata.common.bo.A2Domain domain = (strata.common.bo.A2Domain) iterator.next();
	
	           // Only a top-level domain whose SID matches DOMAIN_SID serves as the root for the
	           // recursive walk.
	           if (domain.getParentDomainSID() == null && domain.getSID().equals(NumberUtil.getInteger(domainSID))){
	               addSubdomains(retMap, domain, NumberUtil.getInteger(pkCustomer), NumberUtil.getInteger(pkSwitch));
	           }        
	       }
	     }else{
	    	 return new TreeMap();
	     }
      return retMap;
    } catch (Exception e) {
        // Errors are logged, and the method then returns the inherited valueMap instead of a
        // freshly built map.
        Log.error(e, "C3CE00501-Error getting A2Domain PropType");        
    }
    finally {
      DBUtil.close(conn, rset, stmt);
    }

    return valueMap;
  }

  /* (non-Javadoc)
   * @see strata.util.PropertyType#calculateCommonContext(java.lang.Object)
   */
  @Override
  protected Object calculateCommonContext(Object context) {
	ParamSet newContext = new ParamSet();

	// A ParamSet context is reused and changed in place; a null context still gets a fresh empty
	// ParamSet from the check below.
	if (context instanceof ParamSet) {
    	newContext = (ParamSet) context;
    }

    if (context == null) {
      return newContext;
    }
    
    if (context instanceof FeatureMember){
    	FeatureMember fm = (FeatureMember)context;
        newContext.setParam("PK_CUSTOMER", fm.getPkCustomer()+"" );
        newContext.setParam("PK_SWITCH", fm.getPkSwitch()+ "");
        newContext.setParam("DOMAIN_SID", fm.getProperty("DOMAIN").getValueSID() + "");
        // PK_CRP is written only for customers with resource profiles enabled; it is an empty
        // string when the station has none, which makes processParamSetContext return an empty
        // map.
        if(isCrpEnabled(fm.getPkCustomer())){
	        if(fm.getStation().getPkCustomerResourceProfile() != null){
	        	newContext.setParam("PK_CRP", fm.getStation().getPkCustomerResourceProfile()+"" );
	        }else{
	        	newContext.setParam("PK_CRP", "" );
	        }
        }
    }
    
    if (context instanceof FeaturePropertyMember){
    	FeaturePropertyMember fpm = (FeaturePropertyMember)context;
    	newContext.setParam("PK_CUSTOMER", fpm.getFeatureMember().getPkCustomer()+"" );
    	newContext.setParam("PK_SWITCH", fpm.getFeatureMember().getPkSwitch()+ "");
    	newContext.setParam("DOMAIN_SID", fpm.getFeatureMember().getProperty("DOMAIN").getValueSID() + "");
    	// Uses the same keys as for a FeatureMember, taken from the owning feature member, but
    	// PK_CRP also requires the property to have a station.
    	if(isCrpEnabled(fpm.getFeatureMember().getPkCustomer()) && fpm.getStation() != null){
    		if(fpm.getStation().getPkCustomerResourceProfile() != null){
    			newContext.setParam("PK_CRP", fpm.getStation().getPkCustomerResourceProfile()+"" );
    		}else{
    			newContext.setParam("PK_CRP", "" );
    		}
    	}
    }
    
    // A bare Integer is treated as a domain SID and sets nothing else, so PK_CUSTOMER and
    // PK_SWITCH stay absent and processParamSetContext returns an empty map.
    if(context instanceof Integer){
        newContext.setParam("DOMAIN_SID", context+"");
    }
    
    if(context instanceof BOCollection){
    	BOCollection boc = (BOCollection)context;
    	for(Iterator i = boc.iterator(); i.hasNext(); ){
    		BO bo = (BO)i.next();
    		if(bo instanceof ScheduleParameter){
    			ScheduleParameter parm = (ScheduleParameter)bo;
    			// The first ScheduleParameter named "A2" sets A2_SID from the A2 of that name and
    			// ends the method at once.
    			if(parm.getName().equals("A2")){
    				String a2Name = parm.getValue();
    				newContext.setParam("A2_SID", OPIManager.getInstance().getA2(a2Name).getSID().toString());
    				return newContext;
    			}
    		}
    	}
    }

	if( context instanceof ConfigAttribute ) {
		ConfigAttribute configAtty = ((ConfigAttribute)context);
		// The attribute's own code and value go into the context; PK_SWITCH comes from the
		// config's manager, falling back to the parent config's manager and then to p_config's.
		newContext.setParam(configAtty.cfgAttrCode, configAtty.value);
		
		if (configAtty.getConfig().getConfigManager() == null  ) {
			Config config = configAtty.getConfig();
			ConfigManager cm = config.getParentConfig().getConfigManager();
			if(cm == null){
				cm = config.p_config.getConfigManager();
			}
			newContext.setParam("PK_SWITCH", Integer.valueOf(cm.getPkSwitch().intValue()).toString());
		} else {
			newContext.setParam("PK_SWITCH", Integer.valueOf(configAtty.getConfig().getConfigManager().getPkSwitch().intValue()).toString());
		}
        
    }
    
  	if(context instanceof HashMap){
  		
  		HashMap hm = (HashMap)context;
  		// The map must hold domain, domainSID, pkCustomer and pkSwitch, since a missing key makes
  		// toString throw; PK_CRP, when present, must be a String.
  		newContext.setParam("DOMAIN", hm.get("domain").toString());
 		newContext.setParam("DOMAIN_SID", hm.get("domainSID").toString());
 		newContext.setParam("PK_CUSTOMER", hm.get("pkCustomer").toString());
 		newContext.setParam("PK_SWITCH", hm.get("pkSwitch").toString());
 		if(isCrpEnabled(new Integer(hm.get("pkCustomer").toString()))){
 			if(hm.get("PK_CRP") != null){
 				newContext.setParam("PK_CRP", (String)hm.get("PK_CRP"));
        	}else{
        		newContext.setParam("PK_CRP", "" );
        	}
        }
    }  	
    return newContext;
  }

    @Override
    protected SystemMessage buildSystemMessage(String value)
    {
        return buildSystemMessage(value, DOMAIN, DOMAINS);
    }

    // Validates the value against the entries (SID, name, switch id, domain) of the values map
    @Override
    public void validateValue(String value, Object context) throws PropertyTypeException {
  		// A null context or an empty value is accepted without any lookup.
  		if ((context == null) || (value.length() == 0)) {
  			/*The value is ok!*/
  			return;
  		}
  		Map validateValueMap;

  		// If the cached valueMap holds only a blank entry, every value is accepted.
  		if (valueMap != null && valueMap.size() == 1 && valueMap.containsKey("")) {
  			return;
  		}

  		validateValueMap = getValues(context);
  		Iterator i = validateValueMap.values().iterator();
  		while (i.hasNext()) {
  			Object obj = i.next();
  			if (obj instanceof Vector) {
  				Vector v = (Vector) obj;
  				// Matching uses equals on the Vector's elements, so "11" matches the domain with
  				// SID 11 through its SID text, and a domain name also matches.
  				if (v.contains(value)) {
  					return;
  				}
  			}
  		}

  		throw new PropertyTypeException("Invalid Value - context[" + context + "]", value,buildSystemMessage(value));
  	}
    
    /**
     * Resource profiles count as disabled when pkCustomer is null or no customer summary is found.
     */
    private boolean isCrpEnabled(Integer pkCustomer) {
        boolean crpEnabled = false;
	    if( pkCustomer != null ) {
	    	CustomerSummary customerSummary = AdminManager.getAdminManager().getCustomerSummary(pkCustomer);
			if( customerSummary != null ) {
				crpEnabled = customerSummary.isCustomerResourceProfilesEnabled();
        	}
	    }
		return crpEnabled;
    }      
}
