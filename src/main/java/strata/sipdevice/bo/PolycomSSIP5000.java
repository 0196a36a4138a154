/*
 * Device definition class taking every method unchanged from PolycomFamily.
 */
package strata.sipdevice.bo;

public class PolycomSSIP5000 extends PolycomFamily {

	public PolycomSSIP5000() {
	}

	public PolycomSSIP5000(SIPDeviceDefBOKey key) {
		super(key);
	}
}
