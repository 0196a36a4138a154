package strata.common.bo.switchEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import strata.common.bo.BOCollection;
import strata.common.bo.Config;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.ConfigDef;
import strata.common.bo.SystemMessage;
import strata.common.service.pswitch.SwitchManager;
import strata.pswitch.dms100.DMSSwitchType;
import strata.util.Property;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

/**
 * PXHEAD biz object.
 * This class will be used for doing biz properties data validation for the PXHEAD object
 */
public class PxHead extends ConfigDef {
	static final long serialVersionUID = -7580126255155046612L;

	/**
	 * Starts read-only and becomes editable only on a DMS100 switch with an international generic.
	 * The later checks can only clear the flag, so any one of them makes the property read-only.
	 */
	public boolean isPropertyEditable(Property property){
		boolean isEditable = false;
		ConfigAttribute configAttribute = (ConfigAttribute)property;
		String switchTypeCode = configAttribute.getSwitchTypeCode();
		int pkSwitch = configAttribute.getConfig().getConfigManager().getPkSwitch();
		
		//get the sw_generic based on the PKsw
		String swGeneric = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch).getSwitchGeneric();
		
		if (switchTypeCode.equalsIgnoreCase("DMS100") && DMSSwitchType.isInternationalGeneric(swGeneric)){
			isEditable = true;
		}	
		// Once MAXIDX has been saved it stays read-only, whatever the switch type.
		if(configAttribute.cfgAttrCode.equalsIgnoreCase("MAXIDX") && configAttribute.isPersistent()){
			isEditable = false;
		}
		
		// Make all pxhead parameters non-editable if the pxhead or its subfolders have unsupported options
		if(configAttribute.isPersistent()){
			Config currentConfig = configAttribute.getConfig();
			if(currentConfig != null){
				//Check if there are unsupported options in PxHead and subfolders. For this, search for the PXHEAD config
				Config pxheadConfig = getPxHeadConfig(currentConfig);
				Vector<Object> vector = (Vector<Object>)pxheadConfig.getFromContextMap("UNSUPPORTED_OPTIONS");
				if (vector!=null && vector.size()>0) {
					isEditable = false;
				}
				// OPTION_CONT and PXHEAD_DEFAULT_OPTIONS are searched from the PXHEAD config, so
				// an unsupported option in either folder locks every PXHEAD parameter.
				Config optionCont = pxheadConfig.searchForConfig("OPTION_CONT");
				vector = (Vector<Object>)optionCont.getFromContextMap("UNSUPPORTED_OPTIONS");
				if (vector!=null && vector.size()>0) {
					isEditable = false;
				}
				Config optionDefaultOptions = pxheadConfig.searchForConfig("PXHEAD_DEFAULT_OPTIONS");
				vector = (Vector<Object>)optionDefaultOptions.getFromContextMap("UNSUPPORTED_OPTIONS");
				if (vector!=null && vector.size()>0) {
					isEditable = false;
				}
			}
		}
		return isEditable;
	}
	
	/**
	 * check required properties for PxHead:
	 * 1. Object should have a Unique XLANAME.
	 * 2. For an InternationalTranslation object that is not persistent, if Mzone is not empty,
	 *    then show a warning message.
	 * @param instance -a Config instance
	 * @throws RuleViolationException
	 */
	public void checkRequiredProperties(Config instance) throws RuleViolationException {
		super.checkRequiredProperties(instance);
		
		if(instance.configCode.equalsIgnoreCase("INTERNATIONAL_TRANSLATION")) {
			checkXlaName(instance);
			// The XLANAME check runs for saved and new instances alike, but the MZONE warning is
			// raised only for new ones.
			if (instance.isPersistent()) {
				// persistent case, return without mzone check
				return;
			}
			checkMzone(instance);
		}
	}
	
	/**
	 * ensure XlaName are unique among all PXHEAD instances
	 * @param instance
	 * @throws RuleViolationException
	 */
	private void checkXlaName(Config instance) throws RuleViolationException{
		// If there is no PXHEADArray, nothing is checked. Names are compared exactly, so "A" and
		// "a" do not clash. Two missing names count as a duplicate.
		Config pxHeadArray = instance.searchForConfig("PXHEADArray");
		if(pxHeadArray != null) {
			BOCollection pxHeads = pxHeadArray.childConfigs;
			ArrayList<String> xlaNames= new ArrayList<String>();
			Iterator<Config> i = pxHeads.iterator();
			while (i.hasNext()) {
				Config pxHead = (Config)i.next();
				String xlaName = pxHead.getPropertyValue("XLANAME");
				if (xlaNames.contains(xlaName)) {
					String[] parms = {xlaName};
					// Stops at the first repeated name and reports that name.
					throw new RuleViolationException(new SystemMessage("VLD_PXHEAD_XLANAME", parms));
				}
				else
					xlaNames.add(xlaName);
			}
		}
	}
	
	//Walk up the parents to find the PXHEAD config.
	private Config getPxHeadConfig(Config currentConfig){
		if (currentConfig.configCode.equalsIgnoreCase("PXHEAD")){
			return currentConfig;
		}else{
			return getPxHeadConfig(currentConfig.getParentConfig());
		}
	}
	
	/**
	 * check Mzone of InternationalTranslation and show warning
	 */
	private void checkMzone(Config instance) {      	
		ConfigAttribute mzoneAttr = instance.searchForAttribute("OPTION_MZONE_CONT_PXCODE", "MZONE");
		if (mzoneAttr != null) {
			String mzone = mzoneAttr.getValue();
			if (!StringUtil.isEmpty(mzone)) {
				// Adds a warning rather than throwing, so a non-empty MZONE does not stop
				// validation.
				instance.addMessage(new SystemMessage("WARNING_PXCODE_MZONE"), true);
			}
		}
	}

}
