package strata.sipdevice.bo;

/**
 * Adds no behavior; every line setting comes from AastraFamily.
 */
public class Aastra6753i extends AastraFamily
{
	/**
	 * Constructs a new <code>Aastra6753i</code>.
	 */
	public Aastra6753i()
	{
		super();
	}

	/**
	 * Constructs a new <code>Aastra6753i</code>.
	 */
	public Aastra6753i(SIPDeviceDefBOKey key)
	{
		super(key);
	}

}
