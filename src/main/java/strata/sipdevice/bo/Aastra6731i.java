package strata.sipdevice.bo;

/**
 * Adds no behavior; every line setting comes from AastraFamily.
 */
public class Aastra6731i extends AastraFamily
{
	/**
	 * Constructs a new <code>Aastra6731i</code>.
	 */
	public Aastra6731i()
	{
		super();
	}

	/**
	 * Constructs a new <code>Aastra6731i</code>.
	 */
	public Aastra6731i(SIPDeviceDefBOKey key)
	{
		super(key);
	}

}
