package strata.sipdevice.bo;

/**
 * Adds no behavior; every line setting comes from AvayaFamily.
 */
public class Avaya1140e extends AvayaFamily
{
	/**
	 * Constructs a new <code>Avaya1140e</code>.
	 */
	public Avaya1140e()
	{
		super();
	}

	/**
	 * Constructs a new <code>Avaya1140e</code>.
	 */
	public Avaya1140e(SIPDeviceDefBOKey key)
	{
		super(key);
	}

}
