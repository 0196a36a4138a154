/*
 * A DMS100 collector exception that passes its message and an optional cause to
 * CollectorException.
 */
package strata.pswitch.dms100;

import strata.pswitch.CollectorException;

public class DMS100SACollectorException extends CollectorException
{
    public DMS100SACollectorException(String msg)
    {
        super(msg);
    }

    public DMS100SACollectorException(String msg, Exception e)
    {
        super(msg, e);
    }
}
