package strata.sipdevice.bo;

/**
 * Adds no behavior; every line setting comes from AvayaFamily.
 */
public class Avaya1120e extends AvayaFamily
{
	/**
	 * Constructs a new <code>Avaya1120e</code>.
	 */
	public Avaya1120e()
	{
		super();
	}

	/**
	 * Constructs a new <code>Avaya1120e</code>.
	 */
	public Avaya1120e(SIPDeviceDefBOKey key)
	{
		super(key);
	}

}
