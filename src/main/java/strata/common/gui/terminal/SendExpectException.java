package strata.common.gui.terminal;

/**
 * Failure of a send or expect. The id is one of the codes of SendExpectListener (TIMEOUT,
 * BAD_RESPONSE, EOF, UNKNOWN_COMMAND), or -1 when none applies; the token is the text that was
 * being waited for.
 */
public class SendExpectException extends Exception {
    private int id = -1;
    private String token;

    public SendExpectException( String message) {
        super( message);
    }
    public SendExpectException( String message, int id) {
        super( message);
        this.id = id;
    }
    public int getID() {
        return id;
    }
    public String getToken() {
        return token;
    }
    public void setToken( String token) {
        this.token = token;
    }
}
