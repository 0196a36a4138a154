package strata.util;

/**
 * Generate unique Integer ID's in a Java VM instance.
 **/
public class IDFactory 
{
    private static int last = 0;
    
    public IDFactory()
    {
    }
    
    public static synchronized Integer createID()
    {
        return new Integer(++last);
    }

}
