/*
 * Writes text to a peer and reads its reply character by character until one of several expected
 * strings has been seen, then returns everything read. send hands the write to the Swing event
 * dispatch thread and reports failures from that thread back to the caller. Each expect run keeps,
 * per expected string, the length of its currently matched prefix, and on a mismatch falls back to
 * the longest shorter prefix that still fits. A timer in timerStart and timerTimeout is reset by
 * every expect and consulted before each read, to bound the ThreadAlarm, and again after each
 * character. Only the two-argument constructor supplies the streams.
 */
package strata.common.gui.terminal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PipedReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import strata.common.service.log.Log;
import strata.util.ThreadAlarm;

/**
 * <p>Sends text to a peer and waits for an expected response.</p>
 * <p>This class offers the methods to write out data to the peer
 * and to wait for the peer to send something back.
 * If the desired response is not received within the specified time,
 * or the stream ends first, an exception is thrown.</p>
 */
public class SendExpectListener {
    public static final long NO_TIMEOUT = -1;
    /**
     * Codes carried by SendExpectException to tell a timeout, an undecodable response and an end
     * of stream apart.
     */
    public static final int TIMEOUT = 0;
    public static final int BAD_RESPONSE = 1;
    public static final int EOF = 2;
    public static final int UNKNOWN_COMMAND = 3;
    // Data:
    Writer out; // A writer to write data out to the peer.
    Reader in; // A reader to read the data from the peer.
    /**
     * Set by startTimer and read by checkTimer and timeoutIn, so one instance can time only one
     * expect at a time.
     */
    long timerStart;
    long timerTimeout = NO_TIMEOUT;

    public SendExpectListener() {
    }
    public SendExpectListener( PipedReader pipe_in, OutputStream out) {
        this.out = new OutputStreamWriter( out);
        this.in = pipe_in;
    }
    /**
    * <p>Writes the text on the event dispatch thread.</p>
    */
    public void send( String text) throws SendExpectException {
        final String ftext = text;
        // A one-element array lets the anonymous Runnable hand its exception back to the calling
        // thread, because captured locals must be final.
        final Exception[] failure = new Exception[ 1];
        Runnable r = new Runnable() {
            public void run() {
                if( out != null) {
                    try {
                        Log.debug( "C3CD00144-Sending: <" + ftext.trim() + ">");
                        out.write( ftext);
                        out.flush();
                    } catch( Exception e) {
                        failure[ 0] = e;
                    }
                }
            }
        };
        // invokeAndWait throws an Error if called on the event dispatch thread, so in that case
        // the write runs directly. A failed write or a failed hand-off raises
        // SendExpectException.
        if( SwingUtilities.isEventDispatchThread())
            r.run();
        else
            try {
                SwingUtilities.invokeAndWait( r);
            } catch( Exception e) {
                throw new SendExpectException( "Error sending text: " + text);
            }
        // A write that failed inside the Runnable is reported here, after invokeAndWait has
        // returned.
        if( failure[ 0] != null)
            throw new SendExpectException( "Error sending text: " + text);
    }
    public void sendln( String text) throws SendExpectException {
        send( text + "\n");
    }
    public String expect( String text) throws SendExpectException {
        return expect( text, NO_TIMEOUT);
    }
    public String expect( String text, long timeout) throws SendExpectException {
        Log.debug( "C3CD00145-expect: <" + text.trim() + "> with timeout of: " + timeout);
        return expect( new Expected[] { new Expected( text)}, timeout);
    }
    public String expect( String[] text, long timeout) throws SendExpectException {
        Log.debug( "C3CD00144-expect: <" + Arrays.toString( text) + "> with timeout of: " + timeout);
        Expected[] ex = new Expected[ text.length];
        for( int i = 0; i < ex.length; i++)
            ex[ i] = new Expected( text[ i]);
        return expect( ex, timeout);
    }
    /**
     * The completion check runs before each read, so when several entries finish on the same
     * character, the first in array order fires and ends the loop. For example, expecting "ab" on
     * input "aab": the first 'a' gives a match length of 1, the second 'a' mismatches 'b' and
     * rematch keeps 1, 'b' gives 2, and the next pass fires.
     */
    public String expect( Expected[] expected, long timeout) throws SendExpectException {
        ByteArrayOutputStream response = new ByteArrayOutputStream();
        startTimer( timeout);

        char[][] chars = new char[ expected.length][];
        for( int i = 0; i < expected.length; i++)
            chars[ i] = expected[ i].text.toCharArray();

        int[] at = new int[ expected.length];
        outer:
        while( true) {
            for( int i = 0; i < expected.length; i++) {
                if( at[ i] >= chars[ i].length) {
                    expected[ i].fire();
                    break outer;
                }
            }
            int c;
            try {
                // The wait for one character is limited to the time left; timeoutIn clamps a spent
                // or disabled timeout to zero.
                c = read( timeoutIn());
            } catch( SendExpectException se) {
                // The first expected string is attached to the error as its token, even when
                // several were expected.
                se.setToken( new String( chars[ 0]));
                throw se;
            }

            response.write( c);

            if( c == -1)
                throw new SendExpectException( "End of stream in expect", EOF);
            for( int i = 0; i < expected.length; i++) {

                if( chars[ i][ at[ i]] == (char) c)
                    at[ i]++;
                else if( c != 0)
                    at[ i] = rematch( chars[ i], at[ i], (char) c);

            }
            try {
                checkTimer();
            } catch( SendExpectException se) {
                se.setToken( new String( chars[ 0]));
                throw se;
            }
        }
        try {
            // ISO-8859-1 maps each byte to exactly one char, so the text read comes back
            // unchanged.
            return new String( response.toByteArray(), "8859_1");
        } catch( UnsupportedEncodingException e) {
            throw new SendExpectException( "Unrecognizable Encoding in response", BAD_RESPONSE);
        }
    }

    /**
     * Returns the longest k no greater than at for which p[0..k-1] equals the last k-1 matched
     * characters followed by c, or 0 if none fits. For example, p = "aab", at = 2 and c = 'a': at
     * k = 2, p[1] is 'a' and p[0] equals p[1], so 2 is returned and "aa" stays matched.
     */
    private static int rematch( char[] p, int at, char c) {
        for( int k = at; k > 0; k--) {
            if( p[ k - 1] != c)
                continue;
            int j = 0;
            while( j < k - 1 && p[ j] == p[ at + 1 - k + j])
                j++;
            if( j == k - 1)
                return k;
        }
        return 0;
    }

    void startTimer( long timeout) {
        timerStart = System.currentTimeMillis();
        timerTimeout = timeout;
    }

    void checkTimer() throws SendExpectException {
        if( timerTimeout > NO_TIMEOUT)
            if( System.currentTimeMillis() - timerStart > timerTimeout)
                throw new SendExpectException( "Expect TimedOut", TIMEOUT);
    }

    long timeoutIn() {
        // Milliseconds left. With a timeout of 5000 and 1200 elapsed this gives 3800; once time
        // has passed it gives 0.
        long l = timerTimeout - ( System.currentTimeMillis() - timerStart);
        return l < 0 ? 0 : l;
    }

    /**
     * An IOException counts as a timeout only when the alarm reports one. Otherwise the exception
     * is dropped and -1 is returned, which expect treats as end of stream.
     */
    int read( long timeout) throws SendExpectException {
        ThreadAlarm alarm = new ThreadAlarm( timeout, Thread.currentThread());
        int c = -1;
        try {
            c = in.read();
            alarm.cancel();
        } catch( IOException e) {
            if( alarm.timeout())
                throw new SendExpectException( "Expect TimeOut", TIMEOUT);
            alarm.cancel();
        }
        return c;
    }

    public static class Result {
        public int matchedIndex;
        public String matched;
        public String received;
    }
    /**
     * Pairs an expected string with an optional callback that expect runs when that string is
     * matched.
     */
    public static class Expected {
        public String text;
        Runnable runnable;
        Exception exception;
        public Expected( String text) {
            this.text = text;
        }
        public Expected( String text, Runnable runnable) {
            this( text);
            this.runnable = runnable;
        }
        public void fire() {
            if( runnable != null) runnable.run();
        }
    }
    /**
     * Errors while closing are ignored, and if closing the reader fails, the writer is not closed.
     */
    public void close() {
        try {
            if( in  != null) in.close();
            if( out != null) out.close();
        } catch( Exception e) {
        }
    }
}
