package strata.common.bo.switchEntity;

import java.util.Iterator;

import strata.common.bo.Config;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.ConfigDef;
import strata.common.bo.SystemMessage;
import strata.util.Property;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

/**
 * XLANAME biz object.
 */
public class XlaName extends ConfigDef {
	static final long serialVersionUID = -7372805025970839213L;

	/**
	 * Every attribute becomes read-only once it is saved.
	 */
	public boolean isPropertyEditable(Property property){
		ConfigAttribute configAttribute = (ConfigAttribute)property;
		if (configAttribute.isPersistent())
			return false;
		return true;
	}
	
	/**
	 * This method is overridden to make sure that the following validations are made: 
	 * 1.XLANAME of a CentrexTranslation must not be empty.
	 * 2.A warning message is shown if CDNNAME is populated in a non-persistent instance.
	 */
	public void checkRequiredProperties(Config instance) throws RuleViolationException{
		// This check runs before the persistence return, so saved instances must also keep a
		// non-empty XLANAME. If the attribute is absent, nothing is reported.
		if(instance.configCode.equalsIgnoreCase("CENTREX_TRANSLATION")) {
			ConfigAttribute xlanameAttribute = instance.searchForAttribute("XLANAME", "XLANAME");
			if(xlanameAttribute != null) {
				String xlaName = xlanameAttribute.getValue();
				if(xlaName == null || xlaName.equals("")) {
					// The message parameters are the attribute abbreviation and this definition's
					// config code.
					String[] parms = new String[2];
					parms[0] = xlanameAttribute.getAbbreviation();
					parms[1] = this.getConfigCode();
					throw new RuleViolationException(new SystemMessage("VLD_REQPRP", parms));
				}
			}
		}
		// Saved instances skip both the CDNNAME warning and the base required-property check
		// below.
		if (instance.isPersistent())
			return;
		Config ibnXlas = instance.searchForConfig("IBNXLAS");
		if (ibnXlas != null ) {
			Iterator<Config> i = ibnXlas.childConfigs.iterator();
			while (i.hasNext()) {
				Config ibnXlaConfig = i.next();
				// Each IBNXLA child with a non-empty CDNNAME adds its own warning, so one instance
				// may get several.
				ConfigAttribute setcdnAttribute = ibnXlaConfig.searchForAttribute("OPTION_SETCDN", "CDNNAME");
				if(setcdnAttribute != null) {
					String cdnName = setcdnAttribute.getValue();
					if(!StringUtil.isEmpty(cdnName)) {
						instance.addMessage(new SystemMessage("WARNING_IBNXLA_CDNNAME"), true);  
					}
				}
			}
		}
		// call this to validate all required properties are populated
		super.checkRequiredProperties(instance);
	}

}
