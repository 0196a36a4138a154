/*
 * Device definition class inheriting all PolycomFamily behavior without any overrides.
 */
package strata.sipdevice.bo;

public class PolycomVVX500 extends PolycomFamily {

	public PolycomVVX500() {
	}

	public PolycomVVX500(SIPDeviceDefBOKey key) {
		super(key);
	}
}
