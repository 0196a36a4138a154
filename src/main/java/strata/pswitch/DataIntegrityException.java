/*
 * Reports a line that matched a suspect pattern. It is built from the pattern and line, from those
 * plus a file path and line number, or from a ready message.
 */
package strata.pswitch;

import java.io.IOException;

/**
 * Signals that a line of text matches a suspect pattern.
 */
final public class DataIntegrityException extends IOException {
    
    DataIntegrityException(String pattern, String line) {
        super("Found suspect data pattern ["+pattern+"] in line ["+line+"]");
    }
    
    public DataIntegrityException(String absolutePath, int lineNumber, String pattern, String line) {
        super("Found suspect data pattern ["+pattern+"] in line ["+line+"]\n  of File ["+absolutePath+"] line number ["+lineNumber+"]");
    }

    public DataIntegrityException(String message) {
        super(message);
    }
    
}
