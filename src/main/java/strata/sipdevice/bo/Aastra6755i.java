package strata.sipdevice.bo;

/**
 * Adds no behavior; every line setting comes from AastraFamily.
 */
public class Aastra6755i extends AastraFamily {
	/**
	 * Constructs a new <code>Aastra6755i</code>.
	 */
	public Aastra6755i() {
		super();
	}

	/**
	 * Constructs a new <code>Aastra6755i</code>.
	 */
	public Aastra6755i(SIPDeviceDefBOKey key) {
		super(key);
	}

}
