/*
 * Builds the list of AS domains a property may take, keyed by domain SID, from whatever context
 * object the property is evaluated against. calculateCommonContext turns that context (group
 * property, feature member, config attribute, map, switch and so on) into a ParamSet with keys
 * such as PK_CUSTOMER, PK_SWITCH, PK_CRP, A2_SID and DOMAIN_SID, and processParamSetContext reads
 * those keys. It then picks domains from a database query, a customer resource profile's parent
 * chain, a customer's domains on one switch, or a switch's domains. Each entry is a Vector of SID
 * text, name, usually the switch id, and the domain object, and validateValue accepts a value only
 * if some entry contains it.
 */
package strata.nortel.property;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.bo.A2DomainBOKey;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.Config;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.Customer;
import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.CustomerSummary;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.GroupProperty;
import strata.common.bo.Order;
import strata.common.bo.ScheduleParameter;
import strata.common.bo.Switch;
import strata.common.bo.SwitchSummary;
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
import strata.util.ParameterNotFoundException;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

/**
 * Property type listing the AS domains available for a given context.
 */ 
public class A2Domain extends BasicParamSetPropertyType
{
    static final long serialVersionUID = 2080517353335204397L; 
    /**
     * Singular and plural labels handed to the inherited buildSystemMessage for invalid-value
     * messages.
     */
    private final static String DOMAIN = "AS Domain";
    private final static String DOMAINS = "AS Domains";
	
	/**
	 * Depth-first walk: scans all of the customer's domains for those whose parent SID equals
	 * parentDomain's SID, stores each as a four-element Vector keyed by SID, then recurses into
	 * it. The walk stops when a domain has no children in the list. A repeated SID overwrites the
	 * earlier entry in the map.
	 */
	private void addSubdomains(Map map, strata.common.bo.A2Domain parentDomain, Integer pkCustomer, Integer pkSwitch) 
	{
		Customer cust = AdminManager.getAdminManager().getCustomer(pkCustomer);
		Collection domains = cust.getDomains();
		Iterator iterator = domains.iterator();
		while (iterator.hasNext()) 
		{
			strata.common.bo.A2Domain domain = (strata.common.bo.A2Domain)iterator.next();
			if (domain.getParentDomainSID() != null && domain.getParentDomainSID().equals(parentDomain.getSID())) 
			{
				Vector v = new Vector(); 
				v.add(domain.getSID() + "");
				v.add(domain.getName());
				v.add(SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch).getSwitchId());
				v.add(domain);
				map.put(domain.getSID(), v);
				addSubdomains(map, domain, pkCustomer, pkSwitch);
			}
		}		
	}
	/**
	 * Picks one source of domains from the keys present, keeps only top-level domains that pass
	 * the A2_SID and DOMAIN_SID checks, and adds their subdomains unless filtering is on. Any
	 * exception is logged and the inherited valueMap is returned instead of a fresh map.
	 */
	public Map processParamSetContext(StrataSessionBean service, ParamSet ps) 
	{
		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;
		
		try 
		{
			String domainSID = ps.getParam("DOMAIN_SID");
			String pkCustomer = ps.getParam("PK_CUSTOMER");
			String pkSwitch = ps.getParam("PK_SWITCH");
			String a2SID = ps.getParam("A2_SID");
            String reportType = ps.getParam("REPORT_TYPE");
			String pkCRP = ps.getParam("PK_CRP");
			// Only these four keys are tested, so a set holding just REPORT_TYPE or PK_CRP still
			// goes on to the branches below.
			if (domainSID == null && a2SID == null && pkCustomer == null && pkSwitch == null)
			{ // When the context is empty, we return an empty Map (no values)
				return new TreeMap(); 
			}
			
			Integer pkCustomerInt = null;
			Integer pkSwitchInt = null;
			
			// Both keys must be present and non-empty to be parsed. These Integers are used only
			// to build the key for reading the profile's domain.
			if (pkCustomer!=null && pkSwitch!=null && !"".equalsIgnoreCase(pkCustomer) && !"".equalsIgnoreCase(pkSwitch))
			{
				pkCustomerInt = NumberUtil.getInteger(pkCustomer);
				pkSwitchInt = NumberUtil.getInteger(pkSwitch);
			}
			
			// CRP report branch: builds a WHERE tail from the numeric keys. For example,
			// PK_CUSTOMER "12" and PK_SWITCH " 3" give " PK_CUSTOMER=12 AND PK_SWITCH=3", and
			// neither key gives " 1=1 ", which matches every row. A non-numeric key throws
			// NumberFormatException and ends in the outer catch.
			if (StringUtil.isNotEmpty(reportType)&&reportType.equalsIgnoreCase("CRP"))
			{
				// keys are parsed as numbers so only numeric values reach the query
				StringBuilder queryTail = new StringBuilder();
				if (StringUtil.isNotEmpty(pkCustomer))
				{
					queryTail.append(" PK_CUSTOMER="+Integer.parseInt(pkCustomer.trim()));
				}
				if (StringUtil.isNotEmpty(pkSwitch))
				{
					queryTail.append((StringUtil.isNotEmpty(pkCustomer)?" AND ":" ")+"PK_SWITCH="+Integer.parseInt(pkSwitch.trim()));
				}
				if (StringUtil.isEmpty(pkCustomer)&&StringUtil.isEmpty(pkSwitch))
				{
					queryTail.append(" 1=1 ");
				}
				
				BOCollection domains = BO.readCollection(strata.common.bo.A2Domain.class,queryTail.toString());
				Map retMap = new TreeMap();
				Iterator iterator = domains.iterator();
				
				while (iterator.hasNext()) 
				{
					strata.common.bo.A2Domain domain = (strata.common.bo.A2Domain)iterator.next();
					System.out.println(domain);
					// Only root domains start entries here, and their Vectors have three elements
					// with no switch id. Subdomains added through addSubdomains carry four.
					if (domain.getParentDomainSID()==null)
					{
						Vector v = new Vector(); 
						v.add(domain.getSID() + "");
						v.add(domain.getName());
						v.add(domain);
						retMap.put(domain.getSID(), v);
						if (!isFiltered()) 
						{ // we should add all the subdomains (doing a recursive-type approach)
							addSubdomains(retMap, domain, NumberUtil.getInteger(pkCustomer), NumberUtil.getInteger(pkSwitch));
						}
					}
				}
				
				return retMap;
			}
			
			Collection<strata.common.bo.A2Domain> myDomains = new ArrayList<strata.common.bo.A2Domain>();
			
			CustomerResourceProfile crp = null;
			
			Customer customer = null;
			if(pkCustomer != null && !pkCustomer.equals("-1"))
			{
				customer = AdminManager.getAdminManager().getCustomer(NumberUtil.getInteger(pkCustomer));
			}
			// A non-empty PK_CRP restricts the list to the profile's domain. A failed profile
			// lookup is logged and leaves myDomains empty, so the result is an empty map.
			if (pkCRP != null && !"".equalsIgnoreCase(pkCRP))
			{
				try
				{
					crp = AdminManager.getAdminManager().getCustomerResourceProfile(NumberUtil.getInteger(pkCustomer),NumberUtil.getInteger(pkCRP));
				}
				catch(Exception e)
				{
					Log.error(e, "Error getting customer resource profile for A2Domain PropType");
				}
				if (crp!=null)
				{
					Integer crpDomainSID = crp.getDomain_sid();
					if (crpDomainSID!=null && pkSwitchInt!=null && pkCustomerInt!=null)
					{
						strata.common.bo.A2Domain crpDomain = (strata.common.bo.A2Domain) BO.read(new A2DomainBOKey(pkSwitchInt, pkCustomerInt, crpDomainSID));
						
						// Walks up the parent chain. For a profile domain C under B under root A,
						// the loop adds B, then A, and stops because A is not a subdomain; the
						// extra add then gives [B, A, A]. Only A passes the root filter below, and
						// the SID keys collapse the repeat.
						if (crpDomain.isSubDomain())
						{
							strata.common.bo.A2Domain parentDomain = null;
							Integer parentDomainSID = crpDomain.getParentDomainSID();
							do
							{
								parentDomain = OPIManager.getInstance().getA2Domain(parentDomainSID);
								myDomains.add(parentDomain);
								parentDomainSID = parentDomain.getParentDomainSID();
							} while(parentDomain.isSubDomain());
							myDomains.add(parentDomain);//Adding the last domain.
						}
						else
						{
							myDomains.add(crpDomain);
						}
					}
				}
			}
			else if (pkCRP!=null && "".equalsIgnoreCase(pkCRP))
			{
				return new TreeMap(); 
			}
			else if((pkCustomer != null && !pkCustomer.equals("-1")))
			{
				Customer cust = AdminManager.getAdminManager().getCustomer(NumberUtil.getInteger(pkCustomer));
				Collection<strata.common.bo.A2Domain> domains = cust.getDomains();
				
				if(pkSwitch!=null && !pkSwitch.equals("-1"))
				{
					int pk_switch=NumberUtil.getInt(pkSwitch);
					Collection<strata.common.bo.A2Domain> switchFilteredDomains = new ArrayList<strata.common.bo.A2Domain>();
					for(strata.common.bo.A2Domain domain: domains)
					{
						if(domain.getPkSwitch().intValue()==pk_switch)
						{
							switchFilteredDomains.add(domain);
						}
					}
					myDomains.addAll(switchFilteredDomains);
				}						
			}
			else if (pkSwitch!=null && !pkSwitch.equals("-1"))
			{
				// Only a switch is known, so all of that switch's domains are candidates.
				myDomains = SwitchManager.getSwitchManager().getSwitch(NumberUtil.getInteger(pkSwitch)).getDomains();
			}
			
			Map retMap = new TreeMap();
			Iterator iterator = myDomains.iterator();
			
			while (iterator.hasNext()) 
			{
				strata.common.bo.A2Domain domain = (strata.common.bo.A2Domain)iterator.next();
				// A domain must be a root with no parent. When A2_SID is set, its switch key must
				// also equal A2_SID and its SID must equal DOMAIN_SID. When A2_SID is empty,
				// DOMAIN_SID is not consulted.
				if (((StringUtil.isEmpty(a2SID) || domain.getPkSwitch().equals(NumberUtil.getInteger(a2SID))) && domain.getParentDomainSID() == null)
					&&
					(StringUtil.isEmpty(a2SID) || domain.getSID().equals(NumberUtil.getInteger(domainSID)))
				)
				{
					Vector v = new Vector(); 
					v.add(domain.getSID() + "");
					v.add(domain.getName());
					// The switch id comes from PK_SWITCH, not from the domain's own switch.
					v.add(SwitchManager.getSwitchManager().getSwitchSummary(NumberUtil.getInteger(pkSwitch)).getSwitchId());
					v.add(domain);
					retMap.put(domain.getSID(), v);
					if (!isFiltered()) 
					{ // we should add all the subdomains (doing a recursive-type approach)
						addSubdomains(retMap, domain, NumberUtil.getInteger(pkCustomer), NumberUtil.getInteger(pkSwitch));
					}
				}
			}
			
			return retMap;
		} 
		catch (Exception e) 
		{
			Log.error(e, "C3CE00501-Error getting A2Domain PropType");
		} 
		finally 
		{
			DBUtil.close(conn, rset, stmt);
		}
		return valueMap;
	}
	
	/**
	 * Each instanceof test is independent, so keys from several matching types accumulate. A
	 * ParamSet context is filled in place rather than copied, and only the BOCollection path
	 * returns early.
	 */
	protected Object calculateCommonContext(Object context) 
	{
		// build the param set from the context
		ParamSet newContext = new ParamSet();
		if (context instanceof ParamSet)
		{
			newContext = (ParamSet) context;
		}

		if (context==null)
		{
			return newContext;		
		}
		
		if (context instanceof GroupProperty)
		{
			GroupProperty gp = (GroupProperty) context;
			newContext.setParam("PK_SWITCH", gp.getGroup().getPKSwitch()+"");
			newContext.setParam("PK_CUSTOMER", gp.getGroup().getPKCustomer()+"");
			// PK_CRP is written only for customers with resource profiles enabled. An empty value
			// marks "enabled but none assigned", which processParamSetContext turns into an empty
			// map.
			if(isCrpEnabled(gp.getGroup().getPKCustomer()))
			{
				if(gp.getGroup().getPkCustomerResourceProfile()!=null)
				{
					newContext.setParam("PK_CRP",gp.getGroup().getPkCustomerResourceProfile()+"");
				}
				else
				{
					newContext.setParam("PK_CRP","");
				}
			}
		}
		
		if (context instanceof FeatureMember)
		{
			FeatureMember fm = (FeatureMember) context;
			Integer pkCustomer = fm.getPkCustomer();
			newContext.setParam("PK_CUSTOMER", pkCustomer+"");
			newContext.setParam("PK_SWITCH", fm.getPkSwitch()+"");
			if(isCrpEnabled(fm.getPkCustomer()))
			{
				if(fm.getStation().getPkCustomerResourceProfile()!=null)
				{
					newContext.setParam("PK_CRP",fm.getStation().getPkCustomerResourceProfile()+"");
				}
				else
				{
					newContext.setParam("PK_CRP","");
				}
			}
		}
		
		if (context instanceof FeaturePropertyMember)
		{
			FeaturePropertyMember fpm = (FeaturePropertyMember) context;
			Integer pkCustomer = fpm.getFeatureMember().getPkCustomer();
			newContext.setParam("PK_CUSTOMER", pkCustomer+"");
			newContext.setParam("PK_SWITCH", fpm.getFeatureMember().getPkSwitch()+"");
			if(isCrpEnabled(pkCustomer))
			{
				// With no station, PK_CRP is left unset, so processParamSetContext falls back to
				// the customer or switch lists.
				if(fpm.getStation()!=null)
				{
					if(fpm.getStation().getPkCustomerResourceProfile()!=null)
					{
						newContext.setParam("PK_CRP",fpm.getStation().getPkCustomerResourceProfile()+"");
					}
					else
					{
						newContext.setParam("PK_CRP","");
					}
				}
			}
		}		
		
		// A bare Integer context is taken as the domain SID.
		if (context instanceof Integer)
		{
			newContext.setParam("DOMAIN_SID", context + "");
		}
		
		if (context instanceof Switch)
		{
			newContext.setParam("A2_SID", ((Switch) context).getSID().toString());
		}
		if (context instanceof SwitchSummary)
		{
			newContext.setParam("A2_SID", ((SwitchSummary) context).getPkSwitch().toString());
		}
		
		// Looks for a ScheduleParameter named "A2", resolves that name to its SID and returns at
		// once. A collection without one adds no keys.
		if (context instanceof BOCollection)
		{
			BOCollection boc = (BOCollection) context;
			Iterator i = boc.iterator();
			
			while (i.hasNext()) 
			{
				BO bo = (BO) i.next();
				if (bo instanceof ScheduleParameter) 
				{
					ScheduleParameter parm = (ScheduleParameter) bo;
					if (parm.getName().equals("A2")) 
					{
						String a2Name = parm.getValue();
						newContext.setParam("A2_SID", OPIManager.getInstance().getA2(a2Name).getSID().toString());	
						return newContext;
					}
				}
			}
		}
		if (context instanceof String)
		{
			newContext.setParam("CUSTOMER", (String)context);
		}
		
		// Copies the attribute's own code and value, then takes PK_SWITCH from the config's
		// manager. It falls back to the parent config's manager, then to p_config's, when the
		// nearer one is null.
		if (context instanceof ConfigAttribute) 
		{
	        ConfigAttribute configAtty = (ConfigAttribute)context;
	        newContext.setParam(configAtty.cfgAttrCode,configAtty.value);
	        
	        if (configAtty.getConfig().getConfigManager()==null)
	        {
	        	Config config = configAtty.getConfig();
	            ConfigManager cm = config.getParentConfig().getConfigManager();
	            if(cm == null)
	            	cm = config.p_config.getConfigManager();
	            newContext.setParam("PK_SWITCH",Integer.valueOf(cm.getPkSwitch().intValue()).toString());
	        }
	        else
	        {
	            newContext.setParam("PK_SWITCH",Integer.valueOf(configAtty.getConfig().getConfigManager().getPkSwitch().intValue()).toString());
	        }
	    }
		
		// Reads the string entries pkCustomer and pkSwitch. new Integer throws
		// NumberFormatException when pkCustomer is null or non-numeric. A SystemScheduler source
		// with no PK_CRP leaves the key unset instead of empty, so the customer or switch lists
		// are still used.
		if (context instanceof HashMap) 
		{
	        HashMap hm = (HashMap)context;
	        String pkCustomer = (String) hm.get("pkCustomer");
	        newContext.setParam("PK_CUSTOMER", pkCustomer);
	        newContext.setParam("PK_SWITCH", (String) hm.get("pkSwitch"));
	        if(isCrpEnabled(new Integer(pkCustomer)))
			{
	        	if(hm.get("PK_CRP")!=null)
	        	{
	        		newContext.setParam("PK_CRP",(String) hm.get("PK_CRP"));
	        	}
				else if(hm.get("SOURCE")!=null && "SystemScheduler".equalsIgnoreCase((String) hm.get("SOURCE")))
				{
				}
				else
				{
					newContext.setParam("PK_CRP","");
				}
			}
	    }
		return newContext;
	}

	protected SystemMessage buildSystemMessage(String value) 
	{
		return buildSystemMessage(value, DOMAIN, DOMAINS);
	}

	/**
	 * Checks a value against the domains available for this context and throws
	 * PropertyTypeException when none matches.
	 */
	public void validateValue(String value, Object context) throws PropertyTypeException 
	{
		if (context == null || value.length() == 0) 
		{
			return;
		}
		
		// Switch sync and verify orders are not validated
		if (context instanceof GroupProperty) 
		{
			Order order = ((GroupProperty)context).getGroup().getOrder();
			if (order != null && (order.isSwitchSynchOrder() || order.isVerifyOrder())) 
			{
				return;
			}
		}				
		
		// A lone empty entry means there is nothing to validate against
		if (valueMap != null && valueMap.size() == 1 && valueMap.containsKey("")) 
		{
			return;
		}
		
		// Vector.contains compares with equals against every element, so a value can match the SID
		// text, the name or the switch id. For example, "17" matches the entry for SID 17.
		Map validateValueMap = getValues(context);
		Iterator i = validateValueMap.values().iterator();
		while (i.hasNext()) 
		{
			Object obj =  i.next();
			if (obj instanceof Vector) 
			{
				Vector v = (Vector) obj; 
				if (v.contains(value)) 
				{
					return;
				}
			}
		}
		throw new PropertyTypeException("Invalid Value - context[" + context + "]", value, buildSystemMessage(value));
	}
	
	/**
	 * Defaults to "Y" when the filterSubdomains parameter is absent. Any case of "Y" means
	 * filtered, so only root domains are listed.
	 */
	private boolean isFiltered() 
	{
		String filter = "Y";
		try 
		{
			filter = this.getParameterValue("filterSubdomains");
		} 
		catch (ParameterNotFoundException e) 
        {
           // keep the default
        }
		return filter.equalsIgnoreCase("Y");
	}

	/**
	 * Returns false for a null customer key or when no summary is found. Otherwise it reports the
	 * customer's resource-profile flag.
	 */
	private boolean isCrpEnabled(Integer pkCustomer) 
	{
		boolean crpEnabled = false;
		Integer customerKey = null;
		if(pkCustomer!=null)
		{
			customerKey = new Integer(pkCustomer.intValue());
			CustomerSummary customerSummary = AdminManager.getAdminManager().getCustomerSummary(customerKey);
			if(customerSummary!=null)
			{
				crpEnabled = customerSummary.isCustomerResourceProfilesEnabled();
			}
		}
		
		return crpEnabled;
	}
}
