/*
 * Edits a SIP URI of the form user@domain. A user field, an "@" label and a domain component are
 * laid out inside this text field. The domain component is a combo box of the map's values when
 * any are given, and a free text field otherwise. The combined value is held in the text field
 * rather than in the document, and getText and setText read and write it. Document and combo
 * listeners rebuild it from the parts whenever either changes. init must run once before use,
 * because until then the child components that focus handling and Tab rely on are not present.
 */
package strata.common.gui;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import strata.pswitch.dms100.feature.SIP_DATA;
import strata.util.StringUtil;

public class SipUriEditor extends JTextField {
	public static final String AT = "@";
    /**
     * Starts null and changes only through setText or the listeners below.
     */
    private String text;
 	private JTextField tfSipUser = new JTextField();
    private JLabel lblAt = new JLabel("  @ ");
    private JTextField tfSipDomain = new JTextField();
 	private JTableComboBox cbSipDomain = new JTableComboBox(true);

    public void init(SIP_DATA feature, String originalValue, Map propValues) {
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
    	setLayout(gridbag);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;

        // The domain and user fields are seeded from originalValue through StringUtil.
        tfSipDomain.setText(StringUtil.getDomain(originalValue));
        tfSipUser.setText(StringUtil.getDomainUser(originalValue));
        tfSipUser.setMinimumSize(new Dimension(300,17));
        tfSipUser.getDocument().addDocumentListener(new DocumentHandler());
        tfSipUser.addKeyListener(new SipUriEditorKeyListener());

        // The negative left inset pulls the user field 4 pixels to the left.
        c.insets = new Insets(0, -4, 0, 0);
        gridbag.setConstraints(tfSipUser, c);
        add(tfSipUser);

        tfSipUser.setMinimumSize(new Dimension(300,17));
        c.weightx = 0.0;
        // RELATIVE makes the label the next-to-last cell in its row, so that the domain component,
        // with REMAINDER, ends the row.
        c.gridwidth = GridBagConstraints.RELATIVE;
        c.insets = new Insets(0, 0, 0, 0);
    	gridbag.setConstraints(lblAt, c);
    	add(lblAt);

    	c.weightx = 0.0;
        // Negative bottom and right insets let the domain component reach 5 and 3 pixels past its
        // cell.
        c.insets = new Insets(0, 0, -5, -3);
        c.gridwidth = GridBagConstraints.REMAINDER;

        // Combo box with the property values as options:
        // - set the column widths
        // - add the options to the combo
        // - set the selected value.

        if(propValues != null && propValues.size() > 0) {
        	cbSipDomain.setColumnWidths(new int[]{0, 150});
			Iterator iter = propValues.values().iterator();
			while(iter.hasNext()) {
				String s = (String) iter.next();
				cbSipDomain.addItem(new Object[]{s, s});
			}
			// The combo box is selected by key, using the domain part of originalValue.
			if (!originalValue.equals("") && !tfSipDomain.getText().equals(null) ) {
				cbSipDomain.setSelectedItemByKey(StringUtil.getDomain(originalValue));
			}
    		else {
				cbSipDomain.setSelectedIndex(-1);
			}

    		cbSipDomain.addActionListener(feature.new SipDomainChangeActionListener());
    		cbSipDomain.addActionListener(new ComboBoxHandler());
        	gridbag.setConstraints(cbSipDomain, c);
        	add(cbSipDomain);
        }
        else {
    		// In the typed case the domain field is given the domain part of originalValue.
    		tfSipDomain.setText(StringUtil.getDomain(originalValue));
    		tfSipDomain.getDocument().addDocumentListener(new DocumentHandler());
	    	gridbag.setConstraints(tfSipDomain, c);
	    	add(tfSipDomain);
    	}
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    class ComboBoxHandler implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            if (cbSipDomain.getSelectedValue(1) != null) {
                text = tfSipUser.getText() + AT + cbSipDomain.getSelectedValue(1).toString();
            }
            else {
                text = tfSipUser.getText();
            }
        }
    }

    class DocumentHandler implements DocumentListener {

        public void insertUpdate(DocumentEvent e) {
        	commonUpdate(e);
        }
        public void changedUpdate(DocumentEvent e) {
        	commonUpdate(e);
        }
        public void removeUpdate(DocumentEvent e) {
        	commonUpdate(e);
        }

        private void commonUpdate(DocumentEvent e) {
            // Uses this editor's font metrics, not those of the user field, to size the user
            // field.
            FontMetrics fm = getFontMetrics(getFont());
            // The user field's preferred width is the advance of its text plus 60.
            int width = fm.stringWidth(tfSipUser.getText());
            tfSipUser.setPreferredSize(new Dimension(width + 60, 17));
            invalidate();

            if (cbSipDomain.getSelectedValue(1) == null) {
                 // With no domain selected the typed domain is used when the domain field is shown;
                 // otherwise the text ends in "@". For example, user "alice" gives "alice@".
                 text = tfSipUser.getText().trim() + AT
                     + (tfSipDomain.getParent() == SipUriEditor.this ? tfSipDomain.getText().trim() : "");
            } else {
                // A selected combo value takes precedence over anything in the domain text field.
                text = tfSipUser.getText().trim() + AT + cbSipDomain.getSelectedValue(1);

            }
        }
    }
    
    /**
     * Any focus event, whether gained or lost, asks the user field for focus before normal
     * handling.
     */
    protected void processFocusEvent(FocusEvent e)
    {
        // Component 0 is the user field. Its key listener is added once in init.
        this.getComponent(0).requestFocus();
        super.processFocusEvent(e);
    }
    
    public void processComponentKeyEvent(KeyEvent event) {
    	super.processComponentKeyEvent(event);
    }
    
    protected class SipUriEditorKeyListener extends KeyAdapter
    {
        public void keyPressed(KeyEvent ke)
        {
            if (ke.getKeyCode() == KeyEvent.VK_TAB && !ke.isShiftDown())
            {
            	// Component 2 is whichever domain component init added third, the combo box or the
            	// text field. Shift+Tab and all other keys fall through to default handling.
            	SipUriEditor.this.getComponent(2).requestFocus();
                ke.consume();
            }
            else
            {
            	super.keyPressed(ke);
            }
        }
    }
}
