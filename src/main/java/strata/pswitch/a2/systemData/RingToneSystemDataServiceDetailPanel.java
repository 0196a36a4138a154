/*
 * Ringtone detail form with two rows, a name field and a URL field. The explorer's save button is
 * enabled only while the name field has text, tracked through caret events on that field alone, so
 * the URL is never checked and may be left empty. RingToneSystemDataServiceDelegate reads and
 * fills both fields directly.
 */
package strata.pswitch.a2.systemData;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;

import strata.common.gui.PropTypeTextField;
import strata.common.service.resource.ResourceManager;

public class RingToneSystemDataServiceDetailPanel extends SystemDataDetailPanel {

    PropTypeTextField txtRingtoneName;
    JTextField txfRingtoneUrl;

    public RingToneSystemDataServiceDetailPanel(SystemDataExplorerPanel parent) {
        super(parent);
    }


    @Override
    public void clearPanel() {
        super.clearPanel();
        txtRingtoneName.setText(null);
        txfRingtoneUrl.setText(null);
    }


    @Override
    protected void init() {
        super.init();

        setLayout(new GridBagLayout());

        JLabel lblRingtoneName = new JLabel(ResourceManager.getString(this, "lblRingtoneName"));
        JLabel lblRingtoneUrl = new JLabel(ResourceManager.getString(this, "lblRingtoneUrl"));

        // The name field is a PropTypeTextField built from a named property type, while the URL
        // field is a plain JTextField with no type attached.
        txtRingtoneName = new PropTypeTextField(2, 1, "BOUNDED_STRING_1_32");
        txfRingtoneUrl = new JTextField();
        
        //Row1
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(3, 3, 3, 3);
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 0;
        add(lblRingtoneName, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 0;
        add(txtRingtoneName, gbc);

        //Row2
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 1;
        add(lblRingtoneUrl, gbc);

        // Weights on the last cell take up all spare space, and the NORTHWEST anchor keeps the two
        // rows at the top-left.
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 1;
        add(txfRingtoneUrl, gbc);
        txtRingtoneName.addCaretListener(this);
    }
    
    /**
     * Events from any other source go only to the superclass. An empty name disables save and any
     * text enables it, so typing one character into a blank name turns save on.
     */
    @Override
    public void caretUpdate(CaretEvent e) {
        super.caretUpdate(e);
        Object source=e.getSource();
        if (source==txtRingtoneName&&!txtRingtoneName.getText().isEmpty()) {
               parent.setSaveButton(true);
        }
        else if(source==txtRingtoneName&&txtRingtoneName.getText().isEmpty()) {       
            parent.setSaveButton(false);
        }
    }
}
