package strata.pswitch.connection;

/**
 * Thrown by the pool when every connection it tried failed on its credentials, so retrying
 * cannot help.
 */
public class AllConnectionInvalidException extends SwitchUnavailable
{
    public AllConnectionInvalidException()
    {
        super("All connections have invalid credentials");
    }
}
