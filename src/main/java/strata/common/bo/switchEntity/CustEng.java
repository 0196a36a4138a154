package strata.common.bo.switchEntity;

import java.util.Iterator;
import java.util.Vector;

import strata.common.bo.Config;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.ConfigDef;
import strata.common.bo.SwitchEntityConfig;
import strata.common.bo.SystemMessage;
import strata.pswitch.dms100.DMSSwitchType;
import strata.util.Property;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

/**
 * Defintion class for CustEng
 */
public class CustEng extends ConfigDef
{
	static final long serialVersionUID = 4205584434132380644L;

	/**
	 * A persistent attribute is locked when the CUSTENG_OPTIONS config under its root lists any
	 * unsupported options. Otherwise only CUSTNAME is locked, and only for a customer that is not
	 * a template. Non-persistent attributes stay editable.
	 */
	@Override
	public boolean isPropertyEditable(Property property)
	{
		boolean isEditable = true;

		Config rootConfig = null;
		ConfigAttribute configAttribute = (ConfigAttribute) property;
		if (configAttribute.isPersistent())
		{
			// A failure to find the root is swallowed. rootConfig then stays null and the
			// attribute stays editable.
			try
			{
				rootConfig = configAttribute.getConfigRoot();
			} catch (Exception e)
			{
			}
			
			if(rootConfig != null) {
				Config custengConfig = rootConfig.searchForConfig("CUSTENG_OPTIONS");
				boolean isTemplate = false;
				
				
				// Without a CUSTENG_OPTIONS config under the root, nothing is locked here.
				if (custengConfig != null) 
				{
					Vector vector = (Vector) custengConfig.getFromContextMap("UNSUPPORTED_OPTIONS");
					// An absent or empty UNSUPPORTED_OPTIONS vector means every option is
					// supported.
					if (vector != null && vector.size() > 0) {
						isEditable = false;
					} else {
						// With no config manager, isTemplate stays false, so CUSTNAME is treated
						// as belonging to a non-template customer.
						SwitchEntityConfig sec = (SwitchEntityConfig)rootConfig.getConfigManager();
						if(sec != null)
						{
							isTemplate = sec.isTemplate();
						}
						String attributeCode = configAttribute.getConfigAttributeCode();
						// Prevent changes to CUSTNAME unless the customer is a template
						if(attributeCode.equalsIgnoreCase("CUSTNAME") && !isTemplate)
						{
							return false;
						}
					}
				}
			}
		}
		return isEditable;
	}

	/**
	 * Checks required properties for a config. For CUST, the CUSTNAME is required for ASsistant
	 * @param instance The instance to check
	 * @throws RuleViolationException Thrown if required properties are not set correctly
	 */
	@Override
	public void checkRequiredProperties(Config instance) throws RuleViolationException
	{
		// The base checks run first. A RuleViolationException from them skips every CUSTENG check
		// below.
		super.checkRequiredProperties(instance);

		// Persistent instances get only the CUSTNAME and DTKROP checks. The full set of
		// blank-field checks runs only for new CUST_GROUP or CUSTGROUP_AND_TRANSLATIONS configs.
		if (instance.isPersistent())
		{
			checkCustName(instance);
			checkDTKROP(instance);
		}
		else
		{
			Integer pkCustomer = null;
			
			// New instances with any other config code get no checks from this class.
			if (instance.configCode.equalsIgnoreCase("CUST_GROUP") || instance.configCode.equalsIgnoreCase("CUSTGROUP_AND_TRANSLATIONS"))
			{
				Config configRoot = instance.getConfigRoot();
				
				if (configRoot != null)
				{
					SwitchEntityConfig sec = (SwitchEntityConfig) configRoot.getConfigManager();
					
					if (sec != null)
					{
						pkCustomer = sec.getPkCustomer();
						
						// A template customer skips all remaining checks, so it never collects
						// these warnings.
						if (sec.isTemplate())
						{
							return;
						}
					}
				}
				
				// Each check below adds or removes warning messages on the instance. Later checks
				// run regardless of what earlier ones found.
				checkCustName(instance);
				checkCustEngFamily(instance);
				checkNetName(instance);
				checkCustNtwkClidOpt(instance);
				checkCustNtwkCosMap(instance);
				checkNcosXlas(instance);
				checkIbnTreat(instance);
				checkCustHead(instance);
				checkCustStn(instance);
				checkDTKROP(instance);
			}
		}
	}


	/**
	 * Adds WARNING_CUSTENG_CUSTNAME when CUSTENG/CUSTNAME is null or "" and removes it once a name
	 * is set. A name of only spaces counts as set. If the attribute is absent, an earlier message
	 * is left as it is.
	 */
	private void checkCustName(Config instance) throws RuleViolationException
	{
        ConfigAttribute custnameAttribute = (ConfigAttribute) instance.searchForAttribute("CUSTENG", "CUSTNAME");
        if(custnameAttribute != null)
        {
        	String custName = custnameAttribute.getValue();
        	if (custName == null || custName.equals(""))
        	{
        		 String[] parms = { custnameAttribute.getAbbreviation(), getConfigCode()};
        		 //  The Customer Name is a required field for Strata Assistant CUSTENG config family.
        		 instance.addMessage(new SystemMessage("WARNING_CUSTENG_CUSTNAME"), true);
        	}
        	else
        	{
        		 instance.removeMessage("WARNING_CUSTENG_CUSTNAME");
        	}
        }
	}
	


	/**
	 * Warns when CUSTENG/FAMILY holds any value. Unlike the CUSTNAME check, this method never
	 * removes its warning once it is added.
	 */
	private void checkCustEngFamily(Config instance)
	{
        ConfigAttribute familyAttribute = (ConfigAttribute) instance.searchForAttribute("CUSTENG", "FAMILY");
        if(familyAttribute != null)
        {
        	String family = familyAttribute.getValue();
        	if (!StringUtil.isEmpty(family))
        	{
        		 // <b>IMPORTANT!</b> Family is set to not blank which will cause <i>Strata Swith</i> to return an error report.<br> It is recommended that you set Family to blank.
        		 instance.addMessage(new SystemMessage("WARNING_CUSTENG_FAMILY"), true);
        	}
        }
	}
	
	
	/**
	 * Same rule for CUSTNTWK/NETNAME: any non-empty value adds WARNING_CUSTNTWK_NETNAME.
	 */
	private void checkNetName(Config instance)
	{
        ConfigAttribute netnameAttribute = (ConfigAttribute) instance.searchForAttribute("CUSTNTWK", "NETNAME");
        if(netnameAttribute != null)
        {
        	String netname = netnameAttribute.getValue();
        	if (!StringUtil.isEmpty(netname))
        	{
        		// <b>IMPORTANT!</b> Netname is set to not blank which will cause <i>Strata Swith</i> to return an error report.<br> It is recommended that you set Netname to blank.
        		instance.addMessage(new SystemMessage("WARNING_CUSTNTWK_NETNAME"), true);
        	}
        }
	}	
	

	/**
	 * Same rule for OPTION_CLID/CLIDOPT, with the WARNING_CUSTNTWK_CLIDOPT key.
	 */
	private void checkCustNtwkClidOpt(Config instance)
	{
        ConfigAttribute clidOptAttribute = (ConfigAttribute) instance.searchForAttribute("OPTION_CLID", "CLIDOPT");
        if(clidOptAttribute != null)
        {
        	String clidOpt = clidOptAttribute.getValue();
        	if (!StringUtil.isEmpty(clidOpt))
        	{
				// <b>IMPORTANT!</b> ClidOpt is set to not blank which will cause <i>Strata Swith</i> to return an error report.<br> It is recommended that you set ClidOpt to blank.							
        		instance.addMessage(new SystemMessage("WARNING_CUSTNTWK_CLIDOPT"), true);
        	}
        }

	}
	

	/**
	 * COSMIN and COSMOUT are checked independently, so both warnings can be added together.
	 */
	private void checkCustNtwkCosMap(Config instance)
	{
        ConfigAttribute cosminAttribute = (ConfigAttribute) instance.searchForAttribute("OPTION_COSMAP", "COSMIN");
        if(cosminAttribute != null)
        {
        	String cosmin = cosminAttribute.getValue();
        	if (!StringUtil.isEmpty(cosmin))
        	{
        		// <b>IMPORTANT!</b> Cosmin is set to not blank which will cause <i>Strata Swith</i> to return an error report.<br> It is recommended that you set cosmin to blank.							
        		instance.addMessage(new SystemMessage("WARNING_CUSTNTWK_COSMIN"), true);
        	}
        }
        ConfigAttribute cosmoutAttribute = (ConfigAttribute) instance.searchForAttribute("OPTION_COSMAP", "COSMOUT");
        if(cosmoutAttribute != null)
        {
        	String cosmout= cosmoutAttribute.getValue();
        	if (!StringUtil.isEmpty(cosmout))
        	{
        		// <b>IMPORTANT!</b> Cosmout is set to not blank which will cause <i>Strata Swith</i> to return an error report.<br> It is recommended that you set cosmout to blank.							
        		instance.addMessage(new SystemMessage("WARNING_CUSTNTWK_COSMOUT"), true);
        	}
        }


	}
	

	/**
	 * Walks every child of NCOSARRAY and skips children without OPTION_XLAS. addMessage is called
	 * once per offending child with the same key.
	 */
	private void checkNcosXlas(Config instance)
	{
		Config nCosArray = instance.searchForConfig("NCOSARRAY");
		
		if (nCosArray != null)
		{
			Iterator i = nCosArray.childConfigs.iterator();
			
			while(i.hasNext())
			{
				Config ncosConfig = (Config) i.next();
				
				Config xlasOption = ncosConfig.searchForConfig("OPTION_XLAS");
				
				if (xlasOption != null)
				{
					String prelmxla = xlasOption.getPropertyValue("PRELMXLA");
					String featxla = xlasOption.getPropertyValue("FEATXLA");
					
					if (!StringUtil.isEmpty(prelmxla))
					{
						// PRELMXLA is set to not blank in one or more NCOS blocks which will cause <i>Strata Swith</i> to return an error report.<br> The recommed setting is blank.				
						instance.addMessage(new SystemMessage("WARNING_NCOS_PRELMXLA"), true);
					}
					
					if (!StringUtil.isEmpty(featxla))
					{
						// FEATXLA is set to not blank in one or more NCOS blocks which will cause <i>Strata Swith</i> to return an error report.<br> It is recommended that you set FEATXLA to blank.
						instance.addMessage(new SystemMessage("WARNING_NCOS_FEATXLA"), true);
					}				
				}
			}				
		}
	}


	/**
	 * Every IBNTREATS child is checked for non-empty CLLI, TABID and TRMTID. Each field has its
	 * own warning key, and addMessage is called once per offending child.
	 */
	private void checkIbnTreat(Config instance)
	{
		Config ibnTreatArray = instance.searchForConfig("IBNTREATS");
		
		if (ibnTreatArray != null)
		{
			Iterator i = ibnTreatArray.childConfigs.iterator();
			
			while (i.hasNext())
			{
				Config ibnTreatConfig = (Config) i.next();
				
				String clli = ibnTreatConfig.getPropertyValue("CLLI");
				String tabId = ibnTreatConfig.getPropertyValue("TABID");
				String trmtId = ibnTreatConfig.getPropertyValue("TRMTID");
				
				if (!StringUtil.isEmpty(clli))
				{
					// <b>IMPORTANT!</b> One or more CLLI fields are set to not blank within the IBNTREATS block which 
					// will cause <i>Strata Swith</i> to return an error report.<br> It is recommended that you set CLLI to blank.				
					instance.addMessage(new SystemMessage("WARNING_IBNTREAT_CLLI"), true);
				}				
				
				if (!StringUtil.isEmpty(tabId))
				{
					// <b>IMPORTANT!</b> One or more TABID fields are set to not blank within the IBNTREATS block which 
					// will cause <i>Strata Swith</i> to return an error report.<br> It is recommended that you set TABID to blank.
					instance.addMessage(new SystemMessage("WARNING_IBNTREAT_TABID"), true);
				}			
				
				if (!StringUtil.isEmpty(trmtId))
				{
					// <b>IMPORTANT!</b> One or more TRMTID fields are set to not blank within the IBNTREATS block which 
					// will cause <i>Strata Swith</i> to return an error report.<br> It is recommended that you set TRMTID to blank.					
					instance.addMessage(new SystemMessage("WARNING_IBNTREAT_TRMTID"), true);
				}
			
			}
		}	
	}
	
	
	/**
	 * Warns about each non-blank CUSTHEAD field and option value. OPTION_AUTH, OPTION_FETXLA,
	 * OPTION_MHOLD, OPTION_OCTXLA, OPTION_PLMXLA and OPTION_VACTRMT are used without null checks,
	 * so CUSTHEAD must carry all of them. The ENABLED values read below must also be non-null.
	 */
	private void checkCustHead(Config instance)
	{
		RuleViolationException ruleViolation = null;
		Config custHeadConfig = instance.searchForConfig("CUSTHEAD");
		
		if (custHeadConfig != null)
		{
			String custXla = custHeadConfig.getPropertyValue("CUSTXLA");
			String dgcolnm = custHeadConfig.getPropertyValue("DGCOLNM");
			String idigcol = custHeadConfig.getPropertyValue("IDIGCOL");
			
			if (!StringUtil.isEmpty(custXla))
			{
				// <b>IMPORTANT!</b> Custxla is set to not blank within the CUSTHEAD  
				// block which will cause <i>Strata Swith</i> to return an error report.<br> It is recommended that you set Custxla to blank.
				instance.addMessage(new SystemMessage("WARNING_CUSTHEAD_CUSTXLA"), true);
			}
			
			if (!StringUtil.isEmpty(dgcolnm))
			{
				// <b>IMPORTANT!</b> Dgcolnm is set to not blank within the CUSTHEAD  
				// block which will cause <i>Strata Swith</i> to return an error report.<br> It is recommended that you set Dgcolnm to blank.
				instance.addMessage(new SystemMessage("WARNING_CUSTHEAD_DGCOLNM"), true);
			}

			if (!StringUtil.isEmpty(idigcol))
			{
				// <b>IMPORTANT!</b> Idigcol is set to not blank within the CUSTHEAD  
				// block which will cause <i>Strata Swith</i> to return an error report.<br> It is recommended that you set Idigcol to blank.				
				instance.addMessage(new SystemMessage("WARNING_CUSTHEAD_IDIGCOL"), true);
			}
			
			Config optionAuth = custHeadConfig.searchForConfig("OPTION_AUTH");
			String partnm = optionAuth.getPropertyValue("PARTNM");
			
			if (!StringUtil.isEmpty(partnm))
			{
				// <b>IMPORTANT!</b> PARTNM is set to not blank with-in the OPTION_AUTH of CUSTHEAD 
				// block which will cause <i>Strata Swith</i> to return an error report.<br> It is recommended that you set PARTNM to blank.				
				instance.addMessage(new SystemMessage("WARNING_CUSTHEAD_AUTH_PARTNM"), true);
			}
			
			Config optionFetxla = custHeadConfig.searchForConfig("OPTION_FETXLA");
			
			String xlaname = optionFetxla.getPropertyValue("XLANAME");
			
			if (!StringUtil.isEmpty(xlaname))
			{
				// <b>IMPORTANT!</b> XLANAME is set to not blank with-in the OPTION_FETXLA of CUSTHEAD  
				// block which will cause <i>Strata Swith</i> to return an error report.<br> It is recommended that you set XLANAME to blank.
				instance.addMessage(new SystemMessage("WARNING_CUSTHEAD_FETXLA_XLANAM"), true);
			}
			
			Config optionMhold = custHeadConfig.searchForConfig("OPTION_MHOLD");
			
			String audioGrp = optionMhold.getPropertyValue("AUDIOGRP");
			String audioGrpEnabled = optionMhold.getPropertyValue("ENABLED");
			
			// AUDIOGRP counts only when ENABLED is Y, in any case. A disabled option that still
			// holds a value raises no warning.
			if (audioGrpEnabled.equalsIgnoreCase("Y") && !StringUtil.isEmpty(audioGrp))
			{
				// <b>IMPORTANT!</b> AUDIOGRP is set to not blank with-in the OPTION_MHOLD of CUSTHEAD  
				// block which will cause <i>Strata Swith</i> to return an error report.<br> It is recommended that you set AUDIOGRP to blank.			
				instance.addMessage(new SystemMessage("WARNING_CUSTHEAD_MHOLD_AUDIOGR"), true);
			}
			
			Config optionOctxla = custHeadConfig.searchForConfig("OPTION_OCTXLA");
			
			String octxlaXlaname = optionOctxla.getPropertyValue("XLANAME");

			if (!StringUtil.isEmpty(octxlaXlaname))
			{
				// <b>IMPORTANT!</b> XLANAME is set to not blank with-in the OPTION_OCTXLA of CUSTHEAD  
				// block which will cause <i>Strata Swith</i> to return an error report.<br> It is recommended that you set XLANAME to blank.				
				instance.addMessage(new SystemMessage("WARNING_CUSTHEAD_OCTXLA_XLANAM"), true);
			}
			
			Config optionPlmxla = custHeadConfig.searchForConfig("OPTION_PLMXLA");
			
			String plmxlaXlaname = optionPlmxla.getPropertyValue("XLANAME");

			if (!StringUtil.isEmpty(plmxlaXlaname))
			{
				// <b>IMPORTANT!</b> XLANAME is set to not blank with-in the OPTION_PLMXLA of CUSTHEAD  
				// block which will cause <i>Strata Swith</i> to return an error report.<br> It is recommended that you set XLANAME to blank.								
				instance.addMessage(new SystemMessage("WARNING_CUSTHEAD_PLMXLA_XLANAM"), true);
			}
			
			Config optionVactrmt = custHeadConfig.searchForConfig("OPTION_VACTRMT");
			String vactrmt = optionVactrmt.getPropertyValue("VACTRMT");
			String vactrmtEnabled = optionVactrmt.getPropertyValue("ENABLED");

			// As with OPTION_MHOLD, VACTRMT is checked only when ENABLED is Y.
			if (vactrmtEnabled.equalsIgnoreCase("Y") && !StringUtil.isEmpty(vactrmt))
			{
				// <b>IMPORTANT!</b> VACTRMT is set to not blank with-in the OPTION_VACTRMT of CUSTHEAD  
				// block which will cause <i>Strata Swith</i> to return an error report.<br> It is recommended that you set VACTRMT to blank.							
				instance.addMessage(new SystemMessage("WARNING_CUSTHEAD_VACTRMT_VACTR"), true);
			}
		}
	}
	
	
	/**
	 * Checks AUDIOGRP under OPTION_CHD and OPTION_KSMOH, each only when its ENABLED flag is Y.
	 * Both option configs must exist whenever CUSTSTN does.
	 */
	private void checkCustStn(Config instance)
	{
		Config custStnConfig = instance.searchForConfig("CUSTSTN");
	
		if (custStnConfig != null)
		{
			Config opChd = custStnConfig.searchForConfig("OPTION_CHD");
	
			String chd = opChd.getPropertyValue("AUDIOGRP");
			String chdEnabled = opChd.getPropertyValue("ENABLED");

			if (chdEnabled.equalsIgnoreCase("Y") && !StringUtil.isEmpty(chd))
			{
				// <b>IMPORTANT!</b> AUDIOGRP is set to not blank with-in the OPTION_CHD  
				// block which will cause <i>Strata Swith</i> to return an error report.<br> It is recommended that you set AUDIOGRP to blank.								
				instance.addMessage(new SystemMessage("WARNING_CUSTSTN_CHD_AUDIOGRP"), true);
			}

			Config optKsmoh = custStnConfig.searchForConfig("OPTION_KSMOH");
			
			String ksmoh = optKsmoh.getPropertyValue("AUDIOGRP");	
			String ksmohEnabled = optKsmoh.getPropertyValue("ENABLED");
			
			if (ksmohEnabled.equalsIgnoreCase("Y") && !StringUtil.isEmpty(ksmoh))
			{
				// <b>IMPORTANT!</b> AUDIOGRP is set to not blank with-in the OPTION_KSMOH  
				// block which will cause <i>Strata Swith</i> to return an error report.<br> It is recommended that you set AUDIOGRP to blank.								
				instance.addMessage(new SystemMessage("WARNING_CUSTSTN_KSMOH_AUDIOGRP"), true);
			}
		}	
		
	}	
	
	/**
	 * Adds SUPPORTED_INTL_SWITCH_ONLY when OPTION_DTKROP/ENABLED exists and the switch generic is
	 * not international. Otherwise it removes the message, including when no config manager is
	 * found.
	 */
	private void checkDTKROP(Config instance) 
	{
		Config configRoot = instance.getConfigRoot();
		SwitchEntityConfig sec = null;
		
		if (configRoot != null)
		{
			sec = (SwitchEntityConfig) configRoot.getConfigManager();
		}
		
        ConfigAttribute dtkropEnabled = instance.searchForAttribute("OPTION_DTKROP", "ENABLED");
        if(dtkropEnabled != null)
        {
			if (sec != null && ! DMSSwitchType.isInternationalGeneric(sec.switchGeneric))
			{
		        // The message parameters are the option's parent config code and the option code
		        // without its prefix, e.g. OPTION_DTKROP becomes DTKROP.
		        instance.addMessage(new SystemMessage("SUPPORTED_INTL_SWITCH_ONLY", 
		                                                                  new String[] {dtkropEnabled.getConfig().getParentConfig().getConfigCode(), 
		                                                                          dtkropEnabled.getConfigCode().replace("OPTION_", "")}), 
		                                                                  true);
			}
			else
			{
				instance.removeMessage("SUPPORTED_INTL_SWITCH_ONLY");
			}
        }
	}
}
