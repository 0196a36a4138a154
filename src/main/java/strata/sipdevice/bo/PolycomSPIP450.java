/*
 * Device definition inheriting PolycomFamilyWithBLF, including its BLF address filling.
 */
package strata.sipdevice.bo;

public class PolycomSPIP450 extends PolycomFamilyWithBLF {

	public PolycomSPIP450() {
	}

	public PolycomSPIP450(SIPDeviceDefBOKey key) {
		super(key);
	}
}
