/*
 * Device definition inheriting all PolycomFamilyWithBLF behavior without overrides.
 */
package strata.sipdevice.bo;

public class PolycomSPIP650 extends PolycomFamilyWithBLF {

	public PolycomSPIP650() {
	}

	public PolycomSPIP650(SIPDeviceDefBOKey key) {
		super(key);
	}
}
