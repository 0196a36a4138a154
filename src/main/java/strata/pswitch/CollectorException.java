/*
 * Wraps a collection failure message with an optional embedded exception. When one is present, its
 * text is added to the message, and its stack trace replaces this exception's own in each printing
 * method.
 */
package strata.pswitch;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Exception subclass for errors occurring during collection operation.
 */
public class CollectorException extends Exception {
	protected Exception embeddedException; 

	/**
	 * Constructor for CollectorException.
	 * @param msg
	 */
	public CollectorException( String msg ) {
		super ( msg );
	}
	 
	/**
	 * Constructor for CollectorException.
	 * @param msg
	 * @param e
	 */
	public CollectorException( String msg, Exception e ) {
		super ( msg );
		embeddedException = e;
	}
	
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		String str = "";
		// With an embedded exception the text is the message, a newline, a four-space indent, that
		// exception's string and a newline, e.g. "parse failed\n    java.io.IOException: eof\n";
		// otherwise it is just the message and a newline.
		if ( embeddedException != null )
			str = getMessage() + "\n    " + embeddedException.toString() + "\n";
		else
			str = getMessage() + "\n";
		return str;
	}
	
	/**
	 * @see java.lang.Throwable#printStackTrace()
	 */
	public void printStackTrace() {
		System.err.println( this.toString() );
		// Only one stack trace follows the summary text: the embedded exception's when present,
		// otherwise this exception's own.
		if ( embeddedException == null )
			super.printStackTrace();
		else 
			embeddedException.printStackTrace();
	}
	
	/**
	 * @see java.lang.Throwable#printStackTrace(PrintWriter)
	 */
	public void printStackTrace( PrintWriter out ) {
		out.print( this.toString() );
		if ( embeddedException == null )
			super.printStackTrace( out );
		else 
			embeddedException.printStackTrace( out );
	}
	
	/**
	 * @see java.lang.Throwable#printStackTrace(PrintStream)
	 */
	public void printStackTrace( PrintStream out ) {
		out.print( this.toString() );
		if ( embeddedException == null )
			super.printStackTrace( out );
		else 
			embeddedException.printStackTrace( out );
	}
	

}
