/*
 * Checked exception carrying only a message, so callers must catch or declare it.
 */
package strata.util;

public class ValidationException extends Exception
{
    public ValidationException(String msg)
    {
        super(msg);
    }
}
