/*
 * Composite key for ICMGroupIDP made of a group name, a switch key and an IDP key. All three sit
 * in public fields that the plain accessors below read and write directly.
 */
package strata.common.bo;

public class ICMGroupIDPBOKey extends BOKey {

	static final long serialVersionUID = -6174067813129743120L;

	public String ICMGroupName;

	public Integer pkSwitch;

	public Integer pkIDP;

	public String getICMGroupName() {
		return ICMGroupName;
	}
	
	public void setICMGroupName(String groupName) {
		ICMGroupName = groupName;
	}
	
	public Integer getPkIDP() {
		return pkIDP;
	}
	
	public void setPkIDP(Integer pkIDP) {
		this.pkIDP = pkIDP;
	}
	
	public Integer getPkSwitch() {
		return pkSwitch;
	}
	
	public void setPkSwitch(Integer pkSwitch) {
		this.pkSwitch = pkSwitch;
	}
	
}
