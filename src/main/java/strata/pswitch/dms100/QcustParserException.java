/*
 * Parser exception that records where a QcustTokenizer stood when parsing failed and prints that
 * position in toString.
 */
package strata.pswitch.dms100;

import strata.util.NestedException;

public class QcustParserException extends NestedException {

	public String parseString;
	public int lineNumber;
	public String currentToken;
	public int tokenNum;

	/**
	 * Captures the tokenizer's position, if a tokenizer is given.
	 */
	public QcustParserException(Exception e, String msg, QcustTokenizer tk) {
		super(e, msg);
		// Without a tokenizer the position fields keep their defaults, which toString prints as
		// null for the strings and 0 for the token number.
		if (tk != null) {
		    lineNumber = tk.lineNumber;
		    parseString = tk.parseString;
		    tokenNum = tk.tokenNum;
		    currentToken = tk.currentToken;
		}
	}
	
	public QcustParserException(String msg, QcustTokenizer tk) {
	    this(null, msg, tk);
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
	    
		return "QcustParserException: \n" +
		       "  Error='" + getMessage() + "',\n" +
		       "  Line='" + parseString + "',\n" +
		       "  Token='" + currentToken + "',\n" +   
		       "  Token Number=" + tokenNum;
	}

}
