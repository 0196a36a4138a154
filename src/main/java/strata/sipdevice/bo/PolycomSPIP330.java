/*
 * Device definition class inheriting every method unchanged from PolycomFamily.
 */
package strata.sipdevice.bo;

public class PolycomSPIP330 extends PolycomFamily {

	public PolycomSPIP330() {
	}

	public PolycomSPIP330(SIPDeviceDefBOKey key) {
		super(key);
	}
}
