package strata.pswitch.connection;

import java.io.IOException;

/**
 * Thrown by connect or login when the switch refuses the account or password. The pool counts
 * such connections as invalid rather than unavailable.
 */
public class InvalidCredentialException extends IOException
{
    public InvalidCredentialException()
    {
        super();
    }

    public InvalidCredentialException(String message)
    {
        super(message);
    }
}
