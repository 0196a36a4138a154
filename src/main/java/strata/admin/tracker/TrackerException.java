package strata.admin.tracker;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Runtime exception for the tracker package that can wrap an original exception,
 * whose stack trace is included in <code>toString()</code>.
 */
public class TrackerException extends RuntimeException {
  /**
   * Not passed to super as the cause, so it shows up only through toString.
   */
  private Exception origException;

  public TrackerException(String message) {
    this(message, null);
  }

  public TrackerException(String message, Exception te) {
    super(message);

    this.origException = te;
  }

  /**
   * Returns the message line followed by the wrapped exception's stack trace. An error while
   * dumping that trace is written inline instead of thrown.
   */
  public String toString() {
    StringWriter s = new StringWriter();
    PrintWriter p = new PrintWriter(s);

    p.println(super.toString());

    if (origException != null) {
      try {
        origException.printStackTrace(p);
      }
      catch (Exception e) {
        p.println("The following exception was thrown during an attempt to dump the original exception's stack trace:" + e.toString());
      }
    }

    p.flush();
    p.close();

    return s.toString();
  }
}
