/*
 * Key for one feature of a switch, adding a feature code to the switch key.
 */
package strata.common.bo;

public class SwitchFeatureBOKey extends SwitchBOKey {
	static final long serialVersionUID = 985744430148113377L;
	
	public String featureCode;

	public SwitchFeatureBOKey() {
	}
	
	public SwitchFeatureBOKey(Integer pkSwitch, String featureCode) {
		super(pkSwitch);
		this.featureCode = featureCode;
	}
}
