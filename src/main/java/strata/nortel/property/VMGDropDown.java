/*
 * Lists the VMG names available on a switch as a property's choices. calculateCommonContext
 * gathers PK_SWITCH into a parameter set, plus DOMAIN_NAME or a config attribute where the context
 * provides them. processParamSetContext reads the switch summary for that key. For an emulated
 * switch it reads VMG entities from stored switch-entity configuration; otherwise it asks the OMI
 * service. Results are returned sorted by name, with each name mapped to itself.
 */
package strata.nortel.property;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.Config;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SwitchEntityConfig;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.property.BasicParamSetPropertyType;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.pswitch.switchEntity.SwitchEntityFinder;
import strata.common.service.pswitch.switchEntity.SwitchEntitySummary;
import strata.common.service.pswitch.switchEntity.SwitchEntityVmgSummary;
import strata.nortel.service.omi.OMIManager;
import strata.nortel.service.omi.OMIService;
import strata.util.ConfigManager;
import strata.util.ParamSet;
import strata.util.StringUtil;

public class VMGDropDown extends BasicParamSetPropertyType {
	
	static final long serialVersionUID = 9050812472785607511L;
	
	public Map processParamSetContext(StrataSessionBean strataSessionBean, ParamSet value) {
		HashMap ret = new HashMap();
		
		try
		{
			// Check Switch summary for Emulator flag
			SwitchSummary switchSum = SwitchManager.getSwitchManager().getSwitchSummary(Integer.valueOf(value.getParam("PK_SWITCH")));
			
			// The emulator flag picks the source: stored switch entities for an emulator, the OMI
			// service otherwise.
			if (switchSum.isEmulator)
			{
				Integer pkSwitch = Integer.valueOf(value.getParam("PK_SWITCH"));
				
				SwitchEntityFinder finder = new SwitchEntityFinder();
	
				SwitchSummary summary = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
				finder.setSwitchID(summary.getSwitchId());
				finder.setPkSwitch(summary.getPkSwitch());
				finder.setSwitchTypeCode(summary.getSwitchTypeCode());
				// The finder is narrowed by switch id, switch key and type code and uses the
				// SWITCH_ENTITIES template; its query string selects the SwitchEntityConfig rows
				// read below.
				finder.setTemplate("SWITCH_ENTITIES");
				
				SwitchEntityVmgSummary sem = null;
				Collection matches = null;
				Collection<SwitchEntitySummary> vmgs = null;
	
				// The read happens if the summary found by switch id is an emulator or the finder
				// reports a template; when neither holds, vmgs stays null and the list is empty.
				if (SwitchManager.getSwitchManager().getSwitchSummary(summary.getSwitchId()).isEmulator() || finder.isTemplate() == true) {
					matches = BO.readCollection(SwitchEntityConfig.class, finder.toQueryString());
					vmgs = parseResults((BOCollection) matches);
				}
	
				if (vmgs != null && !vmgs.isEmpty()) {
					Iterator iter = vmgs.iterator();
					while (iter.hasNext()) {
						// Every parsed result is cast to a VMG summary, so parseResults must yield
						// only that kind for this query.
						sem = (SwitchEntityVmgSummary) iter.next();
						ret.put(sem.getVmg(), sem.getVmg());
					}
				}
			} 
			else
			{
				Integer pkSwitch = Integer.valueOf(value.getParam("PK_SWITCH"));
		        OMIService omi = OMIManager.getService();
		        String[] vmgs = omi.getVMGs(pkSwitch);
		        	       
		        if (vmgs != null) {
			        for (int i = 0; i < vmgs.length; i++)
			    		ret.put(vmgs[i], vmgs[i]);
		        }
			}
			
			// Copying into a TreeMap sorts the names, which the HashMap collecting them does not.
			TreeMap tm = new TreeMap();
			tm.putAll(ret);
			
			return tm;
		} catch (Exception e) {
			// Any failure, including a missing or non-numeric PK_SWITCH that Integer.valueOf
			// rejects, gives an empty map.
			Log.error(e,"Error reading VMGs!");
			return new HashMap();
		}
	}

	protected Object calculateCommonContext(Object context) {
		ParamSet newContext = new ParamSet();
		FeatureMember fm = null;
		if (context instanceof ParamSet) {
			newContext = (ParamSet) context;
		}

		if (context == null) {
			return newContext;
		}

		if (context instanceof FeatureMember) {
			fm = (FeatureMember) context;
		}
		if (context instanceof FeaturePropertyMember) {
			FeaturePropertyMember fpm = (FeaturePropertyMember) context;
			fm = fpm.getFeatureMember();
		}

		if (fm != null) {
			FeatureMember sipData = fm.findFeatureMember("SIP_DATA");
			if (sipData != null) {
				newContext.setParam("DOMAIN_NAME", StringUtil.getDomain(sipData.getPropertyValue("SIP_URI")));
			}
			newContext.setParam("PK_SWITCH", (fm.getPkSwitch() + ""));
			
		}
		
		if (context instanceof ConfigAttribute) {
			ConfigAttribute configAtty = (ConfigAttribute) context;
			// The attribute's own code and value are passed on as a parameter under that code.
			newContext.setParam(configAtty.cfgAttrCode, configAtty.value);
			// Get pkSwitch from cm if possible
			if (configAtty.getConfig().getConfigManager() == null) {
				Config config = configAtty.getConfig();
				ConfigManager cm = config.getParentConfig().getConfigManager();
				if (cm == null) {
					cm = config.p_config.getConfigManager();
				}
				newContext.setParam("PK_SWITCH", Integer.valueOf(cm.getPkSwitch().intValue()).toString());
			} else {
				newContext.setParam("PK_SWITCH", Integer.valueOf(configAtty.getConfig().getConfigManager().getPkSwitch().intValue()).toString());
			}
		}
		
		return newContext;
	}

	protected SystemMessage buildSystemMessage(String value) {
		return new SystemMessage("VLD_CUST_PROP", new String[] {value,"VMGs","VMGs"});
	}
}
