/*
 * Device definition that takes all its behavior unchanged from PolycomFamily.
 */
package strata.sipdevice.bo;

public class PolycomSPIP321 extends PolycomFamily {

	public PolycomSPIP321() {
	}

	public PolycomSPIP321(SIPDeviceDefBOKey key) {
		super(key);
	}
}
