package strata.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Rule compilation throws a NameValueFilterCompileException on failure. It
 * provides information to the developer about where the problem in the rule
 * is located and the token where the rule is deemed to have failed.
 */
public class NameValueFilterCompileException extends Exception {
	public String rule;
	public int position;
	/**
	 * One of the numeric token codes of NameValueFilterLex.
	 */
	public int token;
	public NameValueFilterCompileException(){
	}
	/**
	 * Copies the lexer state at the point of failure. The position is one past the last character
	 * read.
	 */
	public NameValueFilterCompileException(NameValueFilterLex lex){
		rule = lex.lexString;
		position = lex.curPosition;
		token = lex.curToken;
	}
	/**
	 * Returns a diagnostic message showing the rule and a marker under the
	 * position where compilation failed.
	 */
	public String getDiagnostic() {
		StringWriter sw = new StringWriter();
		PrintWriter out = new PrintWriter(sw);
		out.println("Compilation failed at token: " + token);
		out.println(rule);
		// The leading space shifts the marker one column. With position 3 the line reads " ---^".
		out.print(" ");
		for (int i=0; i<position; ++i) {
			out.print("-");
		}
		out.print("^\n");
		return sw.toString();
	}
	/**
	 * This method provides a diagnostic string to standard error.
	 */
	public void printDiagnostic() {
		System.err.print(getDiagnostic());
		printStackTrace();
	}
}
