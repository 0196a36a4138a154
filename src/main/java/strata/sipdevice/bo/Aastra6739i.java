package strata.sipdevice.bo;

/**
 * Adds no behavior; every line setting comes from AastraFamily.
 */
public class Aastra6739i extends AastraFamily
{
	/**
	 * Constructs a new <code>Aastra6739i</code>.
	 */
	public Aastra6739i()
	{
		super();
	}

	/**
	 * Constructs a new <code>Aastra6739i</code>.
	 */
	public Aastra6739i(SIPDeviceDefBOKey key)
	{
		super(key);
	}

}
