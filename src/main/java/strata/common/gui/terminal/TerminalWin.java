package strata.common.gui.terminal;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

import strata.c3c.gui.FrameworkAdapter;
import strata.common.service.log.Log;

/**
 * A character terminal window: shows what the peer writes (through write, interpreted by a
 * TerminalXTerm) on a screen of rows() by cols() characters, and hands what the user types to
 * its TerminalListeners, with the text the user selects by dragging the mouse and the size of the
 * window when it changes. With scrolling on, lines that leave the top are kept (up to
 * SAVE_LINES) and can be viewed again with the scroll bar of getPanel(true).
 */
public class TerminalWin extends JComponent {
    /** Options, indexes into termOptions. */
    public static final int OPT_REV_VIDEO = 0;   // light text on dark
    public static final int OPT_AUTO_WRAP = 1;   // text past the last column goes on the next line
    public static final int OPT_BS_DEL = 2;      // backspace key sends DEL instead of BS
    public static final int OPT_VIS_CURSOR = 3;  // cursor drawn
    public static final int OPT_AUTO_CR = 4;     // a received line feed also returns the carriage
    public static final int OPT_ENTER_LF = 11;   // the enter key sends LF instead of CR
    public static final int SAVE_LINES = 500;

    /**
     * Current value of each option; 5 to 10 hold no option yet.
     */
    protected boolean[] termOptions = new boolean[ 12];
    /**
     * Saved lines followed by the visible ones: row r of the screen is screen[ visTop + r].
     */
    protected char[][] screen;
    /** Number of saved lines above the visible screen. */
    protected int visTop = 0;
    protected FrameworkAdapter adapter;
    protected TerminalXTerm emulation;
    int curRow = 0;
    int curCol = 0;
    private int rows = 24;
    private int cols = 80;
    private boolean scroll;
    private boolean echo = true;
    private int viewBack = 0; // lines the user scrolled back
    private Vector listeners = new Vector();
    private TermPanel panel;
    // selection ends, as screen line * cols + column
    private int selStart = 0;
    private int selEnd = 0;

    public TerminalWin( FrameworkAdapter fa, TerminalXTerm emulation, boolean scroll) {
        this.adapter = fa;
        this.emulation = emulation;
        this.scroll = scroll;
        screen = new char[ (scroll ? SAVE_LINES : 0) + rows][ cols];
        termOptions[ OPT_AUTO_WRAP] = true;
        termOptions[ OPT_VIS_CURSOR] = true;
        setFont( new Font( "Monospaced", Font.PLAIN, 12));
        setFocusable( true);
        setFocusTraversalKeysEnabled( false);
        MouseAdapter selector = new MouseAdapter() {
            public void mousePressed( MouseEvent e) {
                requestFocusInWindow();
                selStart = selEnd = cellAt( e.getX(), e.getY());
                for( Iterator i = new Vector( listeners).iterator(); i.hasNext();)
                    ((TerminalListener) i.next()).selectionAvailable( false);
                repaint();
            }
            public void mouseDragged( MouseEvent e) {
                selEnd = cellAt( e.getX(), e.getY());
                repaint();
            }
            public void mouseReleased( MouseEvent e) {
                selEnd = cellAt( e.getX(), e.getY());
                if( selStart == selEnd) return;
                String text = getSelectedText();
                for( Iterator i = new Vector( listeners).iterator(); i.hasNext();) {
                    TerminalListener l = (TerminalListener) i.next();
                    l.setSelection( text);
                    l.selectionAvailable( true);
                }
            }
        };
        addMouseListener( selector);
        addMouseMotionListener( selector);
        addComponentListener( new ComponentAdapter() {
            public void componentResized( ComponentEvent e) {
                for( Iterator i = new Vector( listeners).iterator(); i.hasNext();)
                    ((TerminalListener) i.next()).signalWindowChanged( cols, rows, getWidth(), getHeight());
            }
        });
        addKeyListener( new KeyAdapter() {
            public void keyPressed( KeyEvent e) {
                byte[] seq = TerminalWin.this.emulation.keySequence( e.getKeyCode());
                if( seq == null) return;
                e.consume();
                for( Iterator i = new Vector( listeners).iterator(); i.hasNext();) {
                    try {
                        ((TerminalListener) i.next()).sendBytes( seq);
                    } catch( IOException ioe) {
                        Log.error( ioe, "Error sending key to terminal peer");
                    }
                }
            }
            public void keyTyped( KeyEvent e) {
                char c = e.getKeyChar();
                if( c == KeyEvent.CHAR_UNDEFINED) return;
                if( c == '\n' || c == '\r') c = termOptions[ OPT_ENTER_LF] ? '\n' : '\r';
                else if( c == '\b' || c == 127) c = termOptions[ OPT_BS_DEL] ? (char) 127 : '\b';
                for( Iterator i = new Vector( listeners).iterator(); i.hasNext();) {
                    try {
                        ((TerminalListener) i.next()).typedChar( c);
                    } catch( IOException ioe) {
                        Log.error( ioe, "Error sending key to terminal peer");
                    }
                }
                e.consume();
            }
        });
    }

    public int rows() {
        return rows;
    }
    public int cols() {
        return cols;
    }
    /**
     * While echo is off, what the peer writes is not shown.
     */
    public void setEcho( boolean echo) {
        this.echo = echo;
    }
    public boolean getEcho() {
        return echo;
    }
    /**
     * "rv" ("true"/"false"): reverse video; "bs" ("DEL"/"BS"): what the backspace key sends.
     * Other names are ignored.
     */
    public void setProperty( String name, String value) {
        if( "rv".equals( name))
            termOptions[ OPT_REV_VIDEO] = "true".equalsIgnoreCase( value);
        else if( "bs".equals( name))
            termOptions[ OPT_BS_DEL] = "DEL".equalsIgnoreCase( value);
        repaint();
    }
    public void addTerminalListener( TerminalListener l) {
        listeners.add( l);
    }

    public synchronized void write( char c) {
        if( !echo) return;
        emulation.interpret( this, c);
        viewBack = 0;
        if( panel != null) panel.update();
        repaint();
    }
    public void write( char[] chars, int off, int len) {
        for( int i = off; i < off + len; i++)
            write( chars[ i]);
    }

    /**
     * The terminal in a panel, with a scroll bar over the saved lines when scroll is true. The
     * same panel is returned on each call.
     */
    public TermPanel getPanel( boolean scroll) {
        if( panel == null) panel = new TermPanel();
        panel.scrollBar.setVisible( scroll && this.scroll);
        return panel;
    }

    // ------- screen operations used by TerminalXTerm -------
    void putChar( char c) {
        if( curCol >= cols) {
            if( termOptions[ OPT_AUTO_WRAP]) {
                curCol = 0;
                lineFeed();
            } else {
                curCol = cols - 1;
            }
        }
        screen[ visTop + curRow][ curCol++] = c;
    }
    void cursorTo( int row, int col) {
        curRow = Math.max( 0, Math.min( rows - 1, row));
        curCol = Math.max( 0, Math.min( cols - 1, col));
    }
    void lineFeed() {
        if( curRow < rows - 1) {
            curRow++;
        } else if( scroll && visTop + rows < screen.length) {
            visTop++;
        } else {
            char[] top = screen[ 0];
            System.arraycopy( screen, 1, screen, 0, screen.length - 1);
            java.util.Arrays.fill( top, (char) 0);
            screen[ screen.length - 1] = top;
        }
    }
    void reverseLineFeed() {
        if( curRow > 0) {
            curRow--;
            return;
        }
        char[] bottom = screen[ visTop + rows - 1];
        System.arraycopy( screen, visTop, screen, visTop + 1, rows - 1);
        java.util.Arrays.fill( bottom, (char) 0);
        screen[ visTop] = bottom;
    }
    /** 0: from the cursor to the end, 1: from the start to the cursor, 2: all. */
    void eraseScreen( int mode) {
        for( int r = 0; r < rows; r++) {
            if( (mode == 0 && r > curRow) || (mode == 1 && r < curRow) || mode == 2)
                java.util.Arrays.fill( screen[ visTop + r], (char) 0);
        }
        if( mode != 2) eraseLine( mode);
    }
    void eraseLine( int mode) {
        char[] line = screen[ visTop + curRow];
        int from = mode == 0 ? curCol : 0;
        int to = mode == 1 ? curCol + 1 : cols;
        java.util.Arrays.fill( line, from, Math.min( to, cols), (char) 0);
    }
    void clearScreen() {
        eraseScreen( 2);
    }

    // ------- selection -------
    private int cellAt( int x, int y) {
        FontMetrics fm = getFontMetrics( getFont());
        int col = Math.max( 0, Math.min( cols - 1, (x - 2) / fm.charWidth( 'W')));
        int row = Math.max( 0, Math.min( rows - 1, (y - 2) / fm.getHeight()));
        return (visTop - viewBack + row) * cols + col;
    }
    /**
     * The selected characters, in reading order, one line per screen row, without trailing
     * blanks.
     */
    String getSelectedText() {
        int from = Math.min( selStart, selEnd);
        int to = Math.max( selStart, selEnd);
        StringBuffer text = new StringBuffer();
        for( int line = from / cols; line <= to / cols; line++) {
            int first = line == from / cols ? from % cols : 0;
            int last = line == to / cols ? to % cols : cols - 1;
            StringBuffer row = new StringBuffer();
            for( int c = first; c <= last; c++)
                row.append( screen[ line][ c] == 0 ? ' ' : screen[ line][ c]);
            int len = row.length();
            while( len > 0 && row.charAt( len - 1) == ' ') len--;
            row.setLength( len);
            if( line > from / cols) text.append( '\n');
            text.append( row);
        }
        return text.toString();
    }

    // ------- painting -------
    public Dimension getPreferredSize() {
        if( isPreferredSizeSet()) return super.getPreferredSize();
        FontMetrics fm = getFontMetrics( getFont());
        return new Dimension( cols * fm.charWidth( 'W') + 4, rows * fm.getHeight() + 4);
    }
    protected void paintComponent( Graphics g) {
        boolean rv = termOptions[ OPT_REV_VIDEO];
        Color bg = rv ? Color.black : Color.white;
        Color fg = rv ? Color.white : Color.black;
        g.setColor( bg);
        g.fillRect( 0, 0, getWidth(), getHeight());
        g.setFont( getFont());
        FontMetrics fm = g.getFontMetrics();
        int cw = fm.charWidth( 'W');
        int ch = fm.getHeight();
        int top = visTop - viewBack;
        g.setColor( fg);
        for( int r = 0; r < rows; r++) {
            char[] line = screen[ top + r];
            int len = line.length;
            while( len > 0 && (line[ len - 1] == 0 || line[ len - 1] == ' ')) len--;
            if( len == 0) continue;
            char[] text = new char[ len];
            for( int i = 0; i < len; i++) text[ i] = line[ i] == 0 ? ' ' : line[ i];
            g.drawChars( text, 0, len, 2, 2 + r * ch + fm.getAscent());
        }
        if( selStart != selEnd) {
            g.setXORMode( bg);
            int from = Math.min( selStart, selEnd);
            int to = Math.max( selStart, selEnd);
            for( int cell = Math.max( from, top * cols); cell <= to && cell < (top + rows) * cols; cell++)
                g.fillRect( 2 + (cell % cols) * cw, 2 + (cell / cols - top) * ch, cw, ch);
            g.setPaintMode();
        }
        if( termOptions[ OPT_VIS_CURSOR] && viewBack == 0 && echo) {
            g.setXORMode( bg);
            g.fillRect( 2 + curCol * cw, 2 + curRow * ch, cw, ch);
            g.setPaintMode();
        }
    }

    /**
     * Panel holding a terminal, with a scroll bar over its saved lines.
     */
    public class TermPanel extends JPanel implements AdjustmentListener {
        JScrollBar scrollBar = new JScrollBar( JScrollBar.VERTICAL);

        TermPanel() {
            super( new BorderLayout());
            add( TerminalWin.this, BorderLayout.CENTER);
            add( scrollBar, BorderLayout.EAST);
            scrollBar.addAdjustmentListener( this);
            update();
        }
        public TerminalWin getTerminal() {
            return TerminalWin.this;
        }
        void update() {
            scrollBar.setValues( visTop - viewBack, rows, 0, visTop + rows);
        }
        public void adjustmentValueChanged( AdjustmentEvent e) {
            int back = visTop - e.getValue();
            if( back != viewBack) {
                viewBack = Math.max( 0, Math.min( visTop, back));
                TerminalWin.this.repaint();
            }
        }
    }
}
