package strata.pswitch.connection;

/**
 * This exception is thrown when a session connection is not
 * available.
 */
public class SwitchUnavailable extends Exception
{
    
    public SwitchUnavailable(){
    	super();
    }

	public SwitchUnavailable(String message) {
		super(message);
	}

}
