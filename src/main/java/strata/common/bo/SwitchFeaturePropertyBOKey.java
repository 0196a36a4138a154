package strata.common.bo;

/**
 * Key made of the switch, the feature code and the feature property code.
 */
 
public class SwitchFeaturePropertyBOKey extends SwitchFeatureBOKey {
	static final long serialVersionUID = 1546588535492104040L;
	public String featurePropertyCode;

	public SwitchFeaturePropertyBOKey() {
	}
	
	/**
	 * The feature property code doubles as the name returned by SwitchFeatureProperty.getName.
	 */
	public SwitchFeaturePropertyBOKey(Integer pkSwitch, String featureCode, String featurePropCode) {
		this.pkSwitch = pkSwitch;
		this.featureCode = featureCode;
		this.featurePropertyCode = featurePropCode;
	}
}
