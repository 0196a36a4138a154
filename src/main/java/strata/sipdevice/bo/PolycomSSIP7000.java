/*
 * Device definition class using PolycomFamily's line and provisioning logic unchanged.
 */
package strata.sipdevice.bo;

public class PolycomSSIP7000 extends PolycomFamily {

	public PolycomSSIP7000() {
	}

	public PolycomSSIP7000(SIPDeviceDefBOKey key) {
		super(key);
	}
}
