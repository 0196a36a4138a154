/*
 * Device definition class using PolycomFamilyWithBLF unchanged, with BLF filling.
 */
package strata.sipdevice.bo;

public class PolycomSPIP560 extends PolycomFamilyWithBLF {

	public PolycomSPIP560() {
	}

	public PolycomSPIP560(SIPDeviceDefBOKey key) {
		super(key);
	}
}
