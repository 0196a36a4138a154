/*
 * Adds the child configs of a SIP business trunk switch entity config through one eagerly created
 * shared instance. It fills in the switch generic from the switch manager when the config lacks
 * it, then attaches a single PRI_TRUNK child.
 */
package strata.common.bo.switchEntity;

import java.util.ArrayList;

import strata.common.bo.Config;
import strata.common.bo.SwitchEntityConfig;
import strata.common.service.pswitch.SwitchManager;

/**
 * Builds the child configs of a SIP business trunk switch entity config.
 */
public class SipBusinessTrunkChildrenFactory {
	private static SipBusinessTrunkChildrenFactory instance = new SipBusinessTrunkChildrenFactory();

	private SipBusinessTrunkChildrenFactory() {
	}

	public static SipBusinessTrunkChildrenFactory instance(){
		return instance;
	}

	public void buildChildren(SwitchEntityConfig sec){
		// set sw_generic if it is not known yet
		if (sec.switchGeneric == null) {
			// The generic is looked up only while the field is null, so later builds on the same
			// config reuse it.
			String generic = SwitchManager.getSwitchManager().getSwitchSummary(sec.getSwitchID()).getSwitchGeneric();
			sec.switchGeneric = generic;
		}
		Config priTrunkCfg = createConfig(sec, "PRI_TRUNK", "DMS100");
		sec.p_config.addChildConfig(priTrunkCfg);
		((ArrayList<?>)sec.p_config.getChildConfigs()).trimToSize();
	}

	/**
	 * The child takes the parent's switch type code and is marked persistent and unmodified, so
	 * the action visitor creates no action for it until it is changed or deleted.
	 */
	private Config createConfig(SwitchEntityConfig sec, String configCode, String switchType){
		Config returnConfig = new Config(configCode, sec.getSwitchTypeCode());	
		returnConfig.setConfigManagerDeep(sec);
		returnConfig.setIsDeleted(false);
		returnConfig.setIsModified(false);
		returnConfig.setIsPersistable(true);	
		returnConfig.setIsPersistent(true);
		return returnConfig;
	}
}
