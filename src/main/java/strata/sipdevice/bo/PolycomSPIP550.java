/*
 * Device definition that takes PolycomFamilyWithBLF's behavior, BLF step included.
 */
package strata.sipdevice.bo;

public class PolycomSPIP550 extends PolycomFamilyWithBLF {

	public PolycomSPIP550() {
	}

	public PolycomSPIP550(SIPDeviceDefBOKey key) {
		super(key);
	}
}
