package strata.sipdevice.bo;

/**
 * Adds no behavior; every line setting comes from AastraFamily.
 */
public class Aastra6730i extends AastraFamily
{
	/**
	 * Constructs a new <code>Aastra6730i</code>.
	 */
	public Aastra6730i()
	{
		super();
	}

	/**
	 * Constructs a new <code>Aastra6730i</code>.
	 */
	public Aastra6730i(SIPDeviceDefBOKey key)
	{
		super(key);
	}

}
