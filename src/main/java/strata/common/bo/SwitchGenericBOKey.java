/*
 * Composite key pairing a generic code with a switch type code, both held as public fields.
 */
package strata.common.bo;

public class SwitchGenericBOKey extends BOKey {
	static final long serialVersionUID = 6341645099853442318L;
	
	public String generic;
	public String switchType;

	public SwitchGenericBOKey() {
	}
	
	public SwitchGenericBOKey(String generic, String switchType) {
		this.generic = generic;
		this.switchType = switchType;
	}
}
