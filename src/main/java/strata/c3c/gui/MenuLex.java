/*
 * Splits a menu layout string into tokens one call at a time. The constructor and initialize read
 * the first token at once. Each nextToken call replaces curToken and puts the matched text in
 * curString for numbers, dots and quoted strings. A curToken of 0 after a call means the input is
 * used up, which moreCharacters reports. For M1>R2 the calls yield M, a number 1, an arrow, R, a
 * number 2, then 0.
 */
package strata.c3c.gui;

import java.io.Serializable;

/**
 * Simple lexical class for menu layouts
 *
 */
public class MenuLex
    implements Serializable {
    /**
     * Starting capacity of curString only; longer text still fits.
     */
    static final int initialTokenSize = 200;

    static final byte NULL_TOKEN = 0;
    static final byte STRING_TOKEN = 1;
    static final byte INT_TOKEN = 2;
    static final byte M_TOKEN = 3;
    static final byte R_TOKEN = 4;
    static final byte I_TOKEN = 5;
    static final byte ARROW_TOKEN = 6;
    static final byte DOT_TOKEN = 7;
    static final byte LEFT_PAREN_TOKEN = 8;
    static final byte RIGHT_PAREN_TOKEN = 9;
    static final byte QUOTE_TOKEN = 10;
    static final byte NUMBER_TOKEN = 11;

    static private final byte START_STATE = 0;
    static private final byte STRING_STATE = 1;
    static private final byte NUMBER_STATE = 2;

    /**
     * curPosition is the index of the next character to read. totalToken collects every character
     * consumed across calls, less any that are put back.
     */
    public String lexString;
    public int curToken;
    public int curPosition;
    public char curCharacter;
    public StringBuffer curString;
    public StringBuffer totalToken;

    public MenuLex(String s)
        throws MenuLayoutException {
        curString = new StringBuffer(initialTokenSize);
        totalToken = new StringBuffer();
        initialize(s);
    }

    /**
     * Initialize lexical analyzer.
     */

    public void initialize(String string)
        throws MenuLayoutException {
        lexString = string;
        curToken = 0;
        curPosition = 0;
        nextToken();
    }

    //
    // These routines implement a DFA to read a valid
    // token.
    //

    public void nextToken()
        throws MenuLayoutException {
        byte state;

        state = START_STATE;
        curToken = 0;
        // Reset so that an empty remainder leaves curToken at 0 and curString empty.
        clearbuf();

        while (getChar()) {
            switch (state) {

                case STRING_STATE:
                    // Text between the quotes, without the quotes, goes into curString, and the
                    // closing quote returns QUOTE_TOKEN. If the input ends first, the call returns
                    // STRING_TOKEN, or QUOTE_TOKEN when nothing followed the opening quote.
                    if (curCharacter == '\"') {
                        curToken = QUOTE_TOKEN;
                        return;
                    } else {
                        intobuf();
                        curToken = STRING_TOKEN;
                        state = STRING_STATE;
                    }
                    break;

                case NUMBER_STATE:

                    if (Character.isDigit(curCharacter)) {
                        state = NUMBER_STATE;
                        curToken = NUMBER_TOKEN;
                        intobuf();
                    } else {
                        // The first non-digit is pushed back so that the next call starts on it; a
                        // number at the end of the input returns once the loop runs out.
                        putBackChar();
                        return;
                    }
                    break;
                case START_STATE:
                    switch (curCharacter) {
                        case 'M':
                            curToken = M_TOKEN;
                            return;
                        case 'R':
                            curToken = R_TOKEN;
                            return;
                        case 'I':
                            curToken = I_TOKEN;
                            return;
                        case '.':
                            curToken = DOT_TOKEN;
                            // The dot is also stored in curString, unlike the other one-character
                            // tokens.
                            intobuf();
                            return;
                        case '>':
                            curToken = ARROW_TOKEN;
                            return;
                        case '(':
                            curToken = LEFT_PAREN_TOKEN;
                            return;
                        case ')':
                            curToken = RIGHT_PAREN_TOKEN;
                            return;
                        case '\"':
                            curToken = QUOTE_TOKEN;
                            state = STRING_STATE;
                            continue;
                        default:
                            // Any other character, including a space, throws here, with the lexer
                            // state captured for the diagnostic.
                            if (Character.isDigit(curCharacter)) {
                                state = NUMBER_STATE;
                                curToken = NUMBER_TOKEN;
                                intobuf();
                                continue;
                            } else {
                                throw new MenuLayoutException(this);
                            }
                    }
            }
        }
    }

    public boolean moreCharacters() {
        return curToken != 0;
    }

    private boolean getChar() {
        if (curPosition >= lexString.length()) {
            return false;
        }
        curCharacter = lexString.charAt(curPosition);
        totalToken.append(curCharacter);
        curPosition++;
        return true;
    }

    // some useful string stuff

    private void putBackChar() {
        // Also trims totalToken, so it matches the characters actually consumed.
        curPosition--;
        totalToken.setLength(totalToken.length() - 1);
    }

    private void intobuf() {
        curString.append(curCharacter);
    }

    private void clearbuf() {
        curString.setLength(0);
    }

}
