/*
 * Device definition class using PolycomFamily's behavior without any overrides.
 */
package strata.sipdevice.bo;

public class PolycomSPIP335 extends PolycomFamily {

	public PolycomSPIP335() {
	}

	public PolycomSPIP335(SIPDeviceDefBOKey key) {
		super(key);
	}
}
