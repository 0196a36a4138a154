/*
 * Records where lexing of a menu layout stopped and renders that point as text.
 */
package strata.c3c.gui;

import java.io.PrintWriter;
import java.io.StringWriter;

public class MenuLayoutException extends Exception {
    public String layout;
    public int position;
    public int token;

    public MenuLayoutException() {
    }

    /**
     * Copies the lexer's string, position and token code. When MenuLex rejects a character, the
     * token is 0 and the position counts that character.
     */
    public MenuLayoutException( MenuLex lex ) {
        layout = lex.lexString;
        position = lex.curPosition;
        token = lex.curToken;
    }

    public String getDiagnostic() {
        StringWriter sw = new StringWriter();
        PrintWriter out = new PrintWriter( sw );

        out.println("Compilation failed at token: " + token);
        out.println(layout);
        out.print(" ");
        for(int i = 0; i < position; i++) {
            out.print("-");
        }
        out.print("^\n");
        return sw.toString();
    }
    /**
     * Writes the diagnostic to standard error, then the stack trace.
     */
    public void printDiagnostic() {
        System.err.print( getDiagnostic() );
        printStackTrace();
    }
}
