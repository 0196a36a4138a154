/*
 * Device definition that adds nothing to PolycomFamily's inherited methods.
 */
package strata.sipdevice.bo;

public class PolycomVVX1500 extends PolycomFamily {

	public PolycomVVX1500() {
	}

	public PolycomVVX1500(SIPDeviceDefBOKey key) {
		super(key);
	}
}
