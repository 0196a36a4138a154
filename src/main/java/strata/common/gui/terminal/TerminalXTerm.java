package strata.common.gui.terminal;

import java.awt.event.KeyEvent;

/**
 * The xterm (VT100) part of the terminal: reads the control characters and escape sequences
 * of the output the peer sends and applies them to the screen of a TerminalWin, and gives the
 * bytes that the cursor and function keys send. Handled: CR, LF, BS, TAB, BEL, the cursor
 * movements ESC[nA/B/C/D/H/f/G/d, erasing ESC[nJ/K, ESC[m (reverse video only as a whole),
 * ESC D/M/E/c; other sequences are read and ignored.
 */
public class TerminalXTerm {
    private static final int NORMAL = 0;
    private static final int ESCAPE = 1;
    private static final int CSI = 2;
    private static final int OSC = 3;
    private static final int CHARSET = 4;

    private int state = NORMAL;
    private StringBuffer params = new StringBuffer();

    public TerminalXTerm() {
    }

    /**
     * Applies one received character to the terminal's screen.
     */
    void interpret( TerminalWin term, char c) {
        switch( state) {
        case ESCAPE:
            escape( term, c);
            return;
        case CSI:
            if( c >= ' ' && c <= '?') {
                params.append( c);
            } else {
                state = NORMAL;
                csi( term, c);
            }
            return;
        case OSC:
            // an operating system command ends with BEL or ESC \
            if( c == 7) state = NORMAL;
            else if( c == 27) state = ESCAPE;
            return;
        case CHARSET:
            state = NORMAL;
            return;
        default:
            break;
        }
        switch( c) {
        case 27: state = ESCAPE; break;
        case '\r': term.cursorTo( term.curRow, 0); break;
        case '\n':
        case 11:
        case 12:
            term.lineFeed();
            if( term.termOptions[ TerminalWin.OPT_AUTO_CR]) term.cursorTo( term.curRow, 0);
            break;
        case '\b': term.cursorTo( term.curRow, term.curCol - 1); break;
        case '\t': term.cursorTo( term.curRow, (term.curCol / 8 + 1) * 8); break;
        case 7: java.awt.Toolkit.getDefaultToolkit().beep(); break;
        case 0: break;
        default:
            if( c >= ' ') term.putChar( c);
            break;
        }
    }

    private void escape( TerminalWin term, char c) {
        state = NORMAL;
        switch( c) {
        case '[': state = CSI; params.setLength( 0); break;
        case ']': state = OSC; break;
        case '(':
        case ')':
        case '*':
        case '+': state = CHARSET; break;
        case 'D': term.lineFeed(); break;
        case 'E': term.lineFeed(); term.cursorTo( term.curRow, 0); break;
        case 'M': term.reverseLineFeed(); break;
        case 'c': term.clearScreen(); term.cursorTo( 0, 0); break;
        default: break;
        }
    }

    private void csi( TerminalWin term, char c) {
        String p = params.toString();
        boolean priv = !p.matches( "[0-9;]*");
        String[] parts = (priv ? p.substring( 1) : p).split( ";", -1);
        int n1 = param( parts, 0, 1);
        int n2 = param( parts, 1, 1);
        if( priv) return; // private modes are not kept
        switch( c) {
        case 'A': term.cursorTo( term.curRow - n1, term.curCol); break;
        case 'B': term.cursorTo( term.curRow + n1, term.curCol); break;
        case 'C': term.cursorTo( term.curRow, term.curCol + n1); break;
        case 'D': term.cursorTo( term.curRow, term.curCol - n1); break;
        case 'G': term.cursorTo( term.curRow, n1 - 1); break;
        case 'd': term.cursorTo( n1 - 1, term.curCol); break;
        case 'H':
        case 'f': term.cursorTo( n1 - 1, n2 - 1); break;
        case 'J': term.eraseScreen( param( parts, 0, 0)); break;
        case 'K': term.eraseLine( param( parts, 0, 0)); break;
        default: break;
        }
    }

    private static int param( String[] parts, int i, int def) {
        if( i >= parts.length || parts[ i].length() == 0) return def;
        try {
            return Integer.parseInt( parts[ i]);
        } catch( NumberFormatException e) {
            return def;
        }
    }

    /**
     * The bytes a special key sends, or null when the key types an ordinary character.
     */
    byte[] keySequence( int keyCode) {
        switch( keyCode) {
        case KeyEvent.VK_UP: return "\033[A".getBytes();
        case KeyEvent.VK_DOWN: return "\033[B".getBytes();
        case KeyEvent.VK_RIGHT: return "\033[C".getBytes();
        case KeyEvent.VK_LEFT: return "\033[D".getBytes();
        case KeyEvent.VK_HOME: return "\033[H".getBytes();
        case KeyEvent.VK_END: return "\033[F".getBytes();
        case KeyEvent.VK_PAGE_UP: return "\033[5~".getBytes();
        case KeyEvent.VK_PAGE_DOWN: return "\033[6~".getBytes();
        case KeyEvent.VK_F1: return "\033OP".getBytes();
        case KeyEvent.VK_F2: return "\033OQ".getBytes();
        case KeyEvent.VK_F3: return "\033OR".getBytes();
        case KeyEvent.VK_F4: return "\033OS".getBytes();
        default: return null;
        }
    }
}
