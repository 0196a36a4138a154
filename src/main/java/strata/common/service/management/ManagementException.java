package strata.common.service.management;

/**
 * This class represents an exception caught when performing a management action.
 *
 */
public class ManagementException extends Exception
{
    /**
     * Carries only a message; no cause is attached.
     */
    public ManagementException(String msg)
    {
        super( msg );
    }
}
