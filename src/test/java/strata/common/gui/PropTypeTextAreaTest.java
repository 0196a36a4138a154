/*
 * Checks that a document listener added after a PropTypeTextArea is built hears text changes made
 * with setText, and that an action event on the area does not send it any insert.
 */
package strata.common.gui;

import static org.junit.Assert.assertEquals;

import java.awt.event.ActionEvent;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.junit.Test;

/**
 * Listeners of a PropTypeTextArea.
 */
public class PropTypeTextAreaTest {

    @Test
    public void documentListenerAddedLaterHearsTheTextAndNoActionEvent() {
        PropTypeTextArea area = new PropTypeTextArea(3, 30);
        // A one-element array lets the anonymous listener count inserts.
        final int[] inserts = { 0 };
        area.addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) { inserts[0]++; }
            public void removeUpdate(DocumentEvent e) { }
            public void changedUpdate(DocumentEvent e) { }
        });

        area.actionPerformed(new ActionEvent(area, ActionEvent.ACTION_PERFORMED, ""));
        area.setText("a description");
        // Exactly one insert means actionPerformed sent none and setText sent one.
        assertEquals(1, inserts[0]);
    }
}
