/*
 * Key for IDPProperty: adds a property SID to the pkIDP it inherits, which starts at 0.
 */
package strata.common.bo;

public class IDPPropertyBOKey extends IDPBOKey {

	public Integer IDPPropertySID;

	public IDPPropertyBOKey() {
		super();
	}

	public Integer getIDPPropertySID() {
		return IDPPropertySID;
	}
}
