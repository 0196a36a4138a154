package strata.pswitch.cs1000;

import java.io.IOException;

/**
 * This exception is thrown when logging in to a CS1000 switch fails.
 */
public class CS1000LoginException extends IOException
{
    public CS1000LoginException() {
        super();
    }

    public CS1000LoginException(String message) {
        super(message);
    }

}
