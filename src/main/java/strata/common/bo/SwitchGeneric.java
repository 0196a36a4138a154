/*
 * Business object for a generic entry of a switch type, keyed by generic code and switch type,
 * with description, remark and formatter text.
 */
package strata.common.bo;

public class SwitchGeneric extends BO {
	static final long serialVersionUID = 1863410494901039632L;
	public String description;
	public String remark;
	public String formatter;

	public SwitchGeneric() {
		setBOKey(new SwitchGenericBOKey());
	}
	
	public SwitchGeneric(SwitchGenericBOKey key) {
		setBOKey(key);
	}
	
	public SwitchGeneric(String generic, String switchType) {
		this(new SwitchGenericBOKey(generic, switchType));
	}
	
	public SwitchGenericBOKey getKey() {
		return (SwitchGenericBOKey) getBOKey();
	}
}
