package strata.sipdevice.bo;

/**
 * Adds no behavior; every line setting comes from AastraFamily.
 */
public class Aastra6757i extends AastraFamily
{
	/**
	 * Constructs a new <code>Aastra6757i</code>.
	 */
	public Aastra6757i()
	{
		super();
	}

	/**
	 * Constructs a new <code>Aastra6757i</code>.
	 */
	public Aastra6757i(SIPDeviceDefBOKey key)
	{
		super(key);
	}

}
