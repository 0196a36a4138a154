package strata.pswitch.cs1000.feature;

import java.util.HashMap;

import strata.common.bo.FeatureMember;

/**
 * Class for TRN, AO6, CFW, RGA, PRK, RNP, PRS, CHG and CPN
 * features for IP station in a CS1000 switch that require a SCR command before the
 * features.
 */
public class AutoAddFeature extends SimpleFeature {

	/**
	 * The dependency is set only for an IP station being activated, and only when the member sits
	 * on the key mapped to its code (for example CFW on key 19). The member then depends on the
	 * SCR at key 0, and that SCR delegates commands to it.
	 */
	public void establishActionDependencies(FeatureMember instance) { 
		
		//SCR feature must be added before these features are added to the station
		//this dependency applies per station key 
		if (!instance.getStation().getStationTypeCode().equals("IP")
			|| !instance.getStation().getStationAction().isActivate()
			|| instance.getKeyNumber() != ((Integer) featureKeys.get(instance.getFeatureCode())).intValue())
			return;
		
		super.establishActionDependencies(instance);
		
		FeatureMember scr = instance.getStation().findFeatureMember(0, "SCR");
		instance.setDependsOn(scr);
		scr.addCommandDelegator(instance);
	}
	
	/**
	 * Every feature code handled by this class needs an entry here. This map is the inverse of
	 * SCR.autoAddFeaturesMap, so the two must be kept in step. Key 23 is not used.
	 */
	private static HashMap featureKeys = new HashMap();
	
	static {   
		featureKeys.put("TRN", new Integer(17));
		featureKeys.put("AO6", new Integer(18));
		featureKeys.put("CFW", new Integer(19));
		featureKeys.put("RGA", new Integer(20));
		featureKeys.put("PRK", new Integer(21));
		featureKeys.put("RNP", new Integer(22));
		featureKeys.put("PRS", new Integer(24));
		featureKeys.put("CHG", new Integer(25));
		featureKeys.put("CPN", new Integer(26));
	}	
}
