/*
 * Works as a JTextArea showing tracker output. It trims its text once the text grows large, and it
 * keeps the caret at the end unless the user has moved it away.
 */
package strata.admin.tracker;

import java.io.Serializable;
import java.rmi.RemoteException;

import javax.swing.JTextArea;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.BadLocationException;

import strata.common.service.log.Log;

public class TextAreaTracker extends JTextArea implements TrackerOutputListener, Serializable, CaretListener {
  protected boolean autoPositionCaret;

  public TextAreaTracker(boolean autoPositionCaret) {
    this.autoPositionCaret = autoPositionCaret;
    addCaretListener(this);
  }

  public TextAreaTracker() {
    this(true);
  }

  public boolean autoPositionCaret() {
    return autoPositionCaret;
  }

  public void setAutoPositionCaret(boolean autoPositionCaret) {
    this.autoPositionCaret = autoPositionCaret;
  }

  public void print(String s) throws RemoteException {
    // console buffer control here

    int len = getText().length();
    String buf = "";

    // Past 1,024,000 characters, the first 65535 are dropped. For example, at 1,024,001
    // characters, 958,466 are kept.
    if(len > (64000 * 16)) {
      try
      {
        // Keeps the text from offset 65535 through the end.
        buf = getText(65535, len - 65535);
        
      }
      catch (BadLocationException e) {
        Log.info("Could not trim console buffer - TextAreaTracker");
      }      
    }


    // buf stays empty when no trim was needed or the trim failed, so the text is then left
    // unchanged.
    if(buf.length() > 0) {
      setText(buf);
    }

      // end console buffer stuff

    append(s);

    if (autoPositionCaret) {
      setCaretPosition(getDocument().getLength());
    }
  }

  public void clear() throws RemoteException {
    setText("");

    if (autoPositionCaret) {
      // Only moves the caret when auto-positioning is on.
      setCaretPosition(0);
    }
  }

  // CaretListener interface
  public void caretUpdate(CaretEvent e) {
    // Moving the caret before the end turns auto-positioning off, and returning it to the end
    // turns it back on. The caret placed at the end by print also passes through here, which keeps
    // the flag on.
    if (e.getDot() < getText().length()) {
      autoPositionCaret = false;
    }
    else {
      autoPositionCaret = true;
    }
  }
}
