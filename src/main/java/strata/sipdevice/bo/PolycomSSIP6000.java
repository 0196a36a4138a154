/*
 * Device definition that inherits PolycomFamily's behavior with no overrides.
 */
package strata.sipdevice.bo;

public class PolycomSSIP6000 extends PolycomFamily {

	public PolycomSSIP6000() {
	}

	public PolycomSSIP6000(SIPDeviceDefBOKey key) {
		super(key);
	}
}
