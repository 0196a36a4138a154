/*
 * Hand-written scanner over a rule string; the compiler pulls one token at a time from it.
 * nextToken runs a small state machine, leaving the token kind in curToken and the text of names
 * and quoted strings in curString. curPosition advances past consumed characters and steps back
 * when a lookahead character belongs to the next token. A name ending in CONTAINS is split: the
 * name is returned now and CONTAINS on the next call. At end of input curToken stays NULL_TOKEN.
 */
package strata.util;

import java.io.Serializable;

/**
 * The NameValueFilter lex class can scan and return a lexicon that
 * is used by the lexical and semantic parser in the NameValueFilterCompiler
 * class. This class should not be used directly.
 */
public class NameValueFilterLex implements Serializable {
	static final int initialTokenSize = 200;
	static final byte NULL_TOKEN = 0;
	static final byte NOT_TOKEN = 1;
	static final byte AND_TOKEN = 2;
	static final byte OR_TOKEN = 3;
	static final byte LEFT_PAREN_TOKEN = 4;
	static final byte RIGHT_PAREN_TOKEN = 5;
	static final byte EQUALS_TOKEN = 6;
	static final byte STRING_VALUE_TOKEN = 7;
	static final byte NAME_TOKEN = 8;
	static final byte LESS_THAN_TOKEN = 9;
	static final byte GREATER_THAN_TOKEN = 10;
	static final byte NOT_EQUALS_TOKEN = 11;
	static final byte LESS_OR_EQUAL_TOKEN = 12;
	static final byte GREATER_OR_EQUAL_TOKEN = 13;
	static final byte CONTAINS_TOKEN = 14;
	static final byte STAR_TOKEN = 15;
	private static final byte START_STATE = 0;
	private static final byte EQUALS_STATE = 1;
	private static final byte NOT_EQUALS_STATE = 2;
	private static final byte STRING_VALUE_STATE = 3;
	private static final byte NAME_STATE = 4;
	private static final byte AND_STATE = 5;
	private static final byte OR_STATE = 6;
	private static final byte LESS_OR_EQUAL_STATE = 7;
	private static final byte GREATER_OR_EQUAL_STATE = 8;
	public String lexString;
	public int curToken;
	public int curPosition;
	public char curCharacter;
	public StringBuffer curString = new StringBuffer(initialTokenSize);
	/**
	 * Holds CONTAINS pending for the next call after a name was split; otherwise zero.
	 */
	private int cmdToken;
	public NameValueFilterLex(){

	}
	/**
	 * curString is not cleared here; nextToken clears it on each call.
	 */
	public void initialize(String string) {
		lexString = string;
		curToken = 0;
		cmdToken = 0;
		curPosition = 0;
	}
	public void nextToken() throws NameValueFilterCompileException {
		byte state = START_STATE;
		// A CONTAINS glued to the end of a name was split off on the previous call
		if (cmdToken == CONTAINS_TOKEN ) {
			curToken = cmdToken;
			cmdToken = 0;
			// The eight characters were stepped back over when the name was split, so they are
			// skipped again here.
			forwardChar("CONTAINS".length());
			return;
		}
		// Stays NULL_TOKEN when only spaces remain, or when input ends inside a lone "=", "&", "|"
		// or an unterminated quoted string.
		curToken = NULL_TOKEN;
		clearbuf();
		while (getChar()) {
			switch (state) {
			case START_STATE:
				switch (curCharacter) {
					case '=': state = EQUALS_STATE;
						break;
					// Set at once so a lone ! reads as NOT unless an = follows.
					case '!': curToken = NOT_TOKEN;
						state = NOT_EQUALS_STATE;
						break;
					case '&': state = AND_STATE;
						break;
					case '|': state = OR_STATE;
						break;
					case '<': curToken = LESS_THAN_TOKEN;
						state = LESS_OR_EQUAL_STATE;
						break;
					case '>': curToken = GREATER_THAN_TOKEN;
						state = GREATER_OR_EQUAL_STATE;
						break;
					case '(': curToken = LEFT_PAREN_TOKEN;
						return;
					case ')': curToken = RIGHT_PAREN_TOKEN;
						return;
					// Only the space character is skipped; a tab reaches the default case and
					// throws.
					case ' ': break;
					// No escapes: everything up to the next quote is the value.
					case '"': state = STRING_VALUE_STATE;
						break;
					case '*': curToken = STAR_TOKEN;
						return;
					// A name must start with a letter or digit; an underscore is allowed only
					// after the first character.
					default: if (Character.isLetterOrDigit(curCharacter)) {
							state = NAME_STATE;
							curToken = NAME_TOKEN;
							intobuf();
						} else throw new NameValueFilterCompileException(this);
						break;
					}
					break;
				case EQUALS_STATE:
					if (curCharacter == '=') {
						curToken = EQUALS_TOKEN;
					} else throw new NameValueFilterCompileException(this);
					return;
				case NOT_EQUALS_STATE:
					if (curCharacter == '=') {
						curToken = NOT_EQUALS_TOKEN;
					} else {
						// Steps back so the next call rereads this character.
						putBackChar();
					}
					return;
				case LESS_OR_EQUAL_STATE:
					if (curCharacter == '=') {
						curToken = LESS_OR_EQUAL_TOKEN;
					} else {
						putBackChar();
					}
					return;
				case GREATER_OR_EQUAL_STATE:
					if (curCharacter == '=') {
						curToken = GREATER_OR_EQUAL_TOKEN;
					} else {
						putBackChar();
					}
					return;
				case STRING_VALUE_STATE:
					if (curCharacter == '"') {
						curToken = STRING_VALUE_TOKEN;
						return;
					} else {
						intobuf();
					}
					break;
				case NAME_STATE:
					if (Character.isLetterOrDigit(curCharacter) || (curCharacter == '_')) {
						intobuf();
						// The test runs as each character is added. "Titlecontains" puts back
						// eight characters, trims the buffer and returns NAME "Title"; the next
						// call then returns CONTAINS.
						if (curString.toString().toUpperCase().equals("CONTAINS")) {
							curToken = CONTAINS_TOKEN;
							return;
						}
						else if (curString.toString().toUpperCase().endsWith("CONTAINS")) {
							cmdToken = CONTAINS_TOKEN;
							putBackChar("CONTAINS".length());
							curString = curString.delete(curString.length()-"CONTAINS".length(), curString.length());
							return;
						}
					} else {
						putBackChar();
						return;
					}
					break;
				case AND_STATE:
					if (curCharacter == '&') {
						curToken = AND_TOKEN;
					} else {
						throw new NameValueFilterCompileException(this);
					}
					return;
				case OR_STATE:
					if (curCharacter == '|') {
						curToken = OR_TOKEN;
					} else throw new NameValueFilterCompileException(this);
					return;
			}
		}
	}
	/**
	 * Reports the last token read, not the characters left; compile treats any non-null token as
	 * unparsed input.
	 */
	public boolean moreCharacters() {
		return curToken != NULL_TOKEN;
	}
	private boolean getChar() {
		if (curPosition >= lexString.length()) return false;
		curCharacter = lexString.charAt(curPosition);
		forwardChar();
		return true;
	}
	private void putBackChar() {
		putBackChar(1);
	}
	private void putBackChar(int length) {
		for (int i=0; i<length; ++i) {
			curPosition--;
		}
	}
	private void forwardChar() {
		forwardChar(1);
	}
	private void forwardChar(int length) {
		for (int i=0; i<length; ++i) {
			curPosition++;
		}
	}
	private void intobuf() {
		curString.append(curCharacter);
	}
	private void clearbuf() {
		curString.setLength(0);
	}
}
