/*
 * Device definition that adds nothing to PolycomFamily's inherited behavior.
 */
package strata.sipdevice.bo;

public class PolycomSPIP331 extends PolycomFamily {

	public PolycomSPIP331() {
	}

	public PolycomSPIP331(SIPDeviceDefBOKey key) {
		super(key);
	}
}
