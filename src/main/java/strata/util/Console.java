/*
 * Provides a Swing text-area console. Lines typed into it become readable from the public in
 * stream, and text written to out appears in the area. Keystrokes collect into a line buffer, and
 * on Enter the line is written into the pipe that feeds in. Bytes written to out flow through a
 * second pipe, which a daemon thread drains and hands to print. print makes every text change on
 * the Swing event thread and waits for it when called from another thread.
 */
package strata.util;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;

public class
    Console
    extends
        JScrollPane
    implements
        KeyListener
{
    public InputStream in;
    public PrintStream out;

    private OutputStream outPipe;
    private InputStream  inPipe;
    private StringBuffer line = new StringBuffer();
    /**
     * Offset of the end of the text as the console tracks it. print resets it to the full text
     * length; a typed character or a backspace moves it by one.
     */
    private int textLength = 0;

    private JTextArea textArea = new JTextArea(25, 80);

    public Console() {
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.setBackground(Color.white);
        textArea.addKeyListener(this);
        setViewportView(textArea);
        outPipe = new PipedOutputStream();
        try {
            in = new PipedInputStream((PipedOutputStream)outPipe);
        } catch(java.io.IOException io) {
	    print("Console internal error...");
        }
        PipedOutputStream pout = new PipedOutputStream();
        out = new PrintStream(pout);
        try {
            inPipe = new PipedInputStream(pout);
        } catch(java.io.IOException io) {
        }
        // Blocks on inPipe reading up to 256 bytes at a time. As a daemon, it does not keep the
        // JVM running.
        Thread watcher = new Thread() {
                public void run() {
                    inPipeWatcher();
                }
            };
        watcher.setDaemon(true);
        watcher.start();

        textArea.requestFocus();

    }

    public void addKeyListener(KeyListener l) {
        if(textArea!=null) textArea.addKeyListener(l);
    }

    public void removeKeyListener(KeyListener l) {
        if(textArea!=null) textArea.removeKeyListener(l);
    }

    public void requestFocus() {
        textArea.requestFocus();
    }

    /**
     * Each chunk is decoded with the platform charset and appended. When the pipe ends or fails, a
     * closing notice is printed.
     */
    private void inPipeWatcher() {
        byte[] ba = new byte[256];
        try {
            int n;
            while((n = inPipe.read(ba)) != -1) {
                print(new String(ba,0,n));
            }
        } catch(IOException io) {
            print("Console: I/O Error...\n");
        }
        print("Console: Input closed...\n");
    }

    public void keyPressed(KeyEvent e) {
        textArea.setEditable(false);
        type(e,e.getKeyCode(),e.getKeyChar());
        textArea.setEditable(true);
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }

    /**
     * Up arrow is swallowed. Backspace is consumed, so the text area's own deletion does not also
     * run, and it trims only the pending line, so printed output cannot be erased this way. Enter
     * submits the line. Printable ASCII from space to tilde is added to the pending line and
     * counted, while the text area itself inserts the character.
     */
    public void type(KeyEvent e,int code, char ch) {
        switch(code) {
        case KeyEvent.VK_UP:
            e.consume();
            break;
        case KeyEvent.VK_BACK_SPACE:
            if (line.length()>0) {
              line.setLength(line.length()-1);
              textArea.replaceRange("",textLength-1,textLength);
              textLength--;
              textArea.setCaretPosition(textArea.getDocument().getLength());
            }
            e.consume();
            break;
        case KeyEvent.VK_ENTER:
            enter();
            break;
        default:
            if(ch>=' '&&ch<='~') {
                line.append(ch);
                textLength++;
                textArea.setCaretPosition(textArea.getDocument().getLength());
            }
            break;
        }
    }

    /**
     * textLength is taken from the full text before the line is sent, so the typed line counts as
     * already present.
     */
    private void enter() {
        textLength = textArea.getText().length();
        acceptLine(line+"\n");
        line.setLength(0);
        textArea.setCaretPosition(textArea.getDocument().getLength());
    }

    /**
     * Keeps the bounds of the last leaf element, which is the last line. It then removes from two
     * characters past that line's start up to, but not including, its last offset. Example: '>
     * abc' plus a newline at offsets 10 to 16 removes offsets 12 to 14, leaving '> '.
     */
    public void eraseCurrentLine() {
        Document doc = (Document)textArea.getDocument();
        ElementIterator it = new ElementIterator(doc.getDefaultRootElement());
        int rangeStart = -1;
        int rangeEnd = -1;
        Element e;

        while ( (e=it.next()) != null )
            {
                if (  e.isLeaf () )
                    {
                        rangeStart = e.getStartOffset();
                        rangeEnd = e.getEndOffset();
                    }
            }

        // Skip the two leading characters of the last line
        rangeStart += 2;

        final Document fdoc = doc;
        final int start = rangeStart;
        final int end = rangeEnd;

        try {
            if (!SwingUtilities.isEventDispatchThread()) {
                SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                        try {
                            fdoc.remove (start, end - start - 1);
                        }
                        catch (BadLocationException e) {}
                    }
                    });
            }
            else {
                fdoc.remove (start, end - start - 1);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Keeps the text of the last leaf element that could be read; a failed read leaves the earlier
     * value. Leading '> ' prompts are stripped, and if nothing remains, the buffered typed line is
     * sent instead.
     */
    private void acceptLine(String line) {
        Document doc = (Document)textArea.getDocument();
        ElementIterator it = new ElementIterator(doc.getDefaultRootElement());
        Element e;
        String lastLine = line;
        while ( (e=it.next()) != null )
            {
                if (  e.isLeaf () )
                    {
                        int rangeStart = e.getStartOffset();
                        int rangeEnd = e.getEndOffset();
                        try
                            {
                                lastLine = textArea.getText(rangeStart, rangeEnd-rangeStart);
                            }
                        catch (BadLocationException e1) {}
                    }
            }
        while(lastLine.startsWith("> ")) lastLine = lastLine.substring(2);
        String l = "".equals(lastLine)?line:lastLine;
        try {
            outPipe.write(l.getBytes());
            outPipe.flush();
        } catch(java.io.IOException ioe) {
            // A failed write drops outPipe, and the RuntimeException surfaces in the key handler.
            outPipe = null;
            throw new RuntimeException("Console pipe broken...");
        }
    }

    /**
     * Synchronized so that the watcher thread and other callers append one at a time. Typed
     * characters then count on from the end of the printed text.
     */
    public synchronized void print(String s) {
        // Note do all text updates in synchronized block
        final String fs = s;
        try {
            if (!SwingUtilities.isEventDispatchThread())
                {
                    SwingUtilities.invokeAndWait(new Runnable() {
                            public void run() {
                                textArea.append(fs);
                                textLength = textArea.getText().length();
                                textArea.setCaretPosition(textArea.getDocument().getLength());    
                            }});
                }
            else
                {
                    textArea.append(fs);
                    textLength = textArea.getText().length();
                    textArea.setCaretPosition(textArea.getDocument().getLength());    
                }
        } catch (InterruptedException | InvocationTargetException ex) {}
    }

    /**
     * Demo that routes System.in to the console and echoes each entered line after a prompt.
     */
    public static void main(String[] args) throws IOException {
        Console console = new Console();
        Frame f = new Frame();
        f.add(console,"Center");
        f.pack();
        f.show();

        System.setIn(console.in);

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for(;;) {
            console.out.print("> ");
            String line = in.readLine();
            console.out.println("You typed: "+line);
        }
    }
}
