/*
 * Unchecked exception type with a no-argument constructor and a message constructor.
 */
package strata.util;

public class Unimplemented extends RuntimeException
{
    public Unimplemented ()
    {
        super();
    }

    public Unimplemented (String msg)
    {
        super(msg);
    }
}
