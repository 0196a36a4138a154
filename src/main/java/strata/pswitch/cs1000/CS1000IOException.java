package strata.pswitch.cs1000;

/**
 * This exception is thrown when the CS1000 switch reports an
 * error in response to a prompt.
 */
public class CS1000IOException extends Exception
{
    public CS1000IOException() {
        super();
    }

    public CS1000IOException(String message) {
        super(message);
    }

}
