/*
 * Device definition that adds nothing to PolycomFamilyWithBLF's BLF-aware behavior.
 */
package strata.sipdevice.bo;

public class PolycomSPIP670 extends PolycomFamilyWithBLF {

	public PolycomSPIP670() {
	}

	public PolycomSPIP670(SIPDeviceDefBOKey key) {
		super(key);
	}
}
