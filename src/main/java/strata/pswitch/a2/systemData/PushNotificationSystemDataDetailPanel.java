/*
 * Detail form for push-notification settings, with four rows: APN address, GCM address, proxy
 * server IP and proxy server port. One shared DocumentListener watches all four text documents,
 * and after every edit it enables the explorer's save button only if all four fields are
 * non-blank. PushNotificationSystemDataDelegate reads and writes these four fields directly.
 * Because they are null until init creates them, any delegate access must come after init.
 */
package strata.pswitch.a2.systemData;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import strata.common.gui.PropTypeTextField;
import strata.common.service.resource.ResourceManager;

public class PushNotificationSystemDataDetailPanel extends SystemDataDetailPanel {

    JTextField txtAPNAddress;
    JTextField txtGCMAddress;
    PropTypeTextField txtProxyServerIP;
    PropTypeTextField txtProxyServerPort;

    public PushNotificationSystemDataDetailPanel(SystemDataExplorerPanel parent) {
        super(parent);
    }


    @Override
    public void clearPanel() {
        super.clearPanel();
        // Clearing a field that holds text fires a remove event, so the shared listener runs again
        // and disables save.
        txtAPNAddress.setText(null);
        txtGCMAddress.setText(null);
        txtProxyServerIP.setText(null);
        txtProxyServerPort.setText(null);
    
    }


    @Override
    protected void init() {
        super.init();

        setLayout(new GridBagLayout());

        // Each label's tooltip key is also set on its matching field, so hovering over either one
        // shows the same help text.
        JLabel lblAPNAddress = new JLabel(ResourceManager.getString(this, "lblAPNAddress"));
        lblAPNAddress.setToolTipText(ResourceManager.getString(this, "tooltipAPNAddress"));
        JLabel lblGCMAddress = new JLabel(ResourceManager.getString(this, "lblGCMAddress"));
        lblGCMAddress.setToolTipText(ResourceManager.getString(this, "tooltipGCMAddress"));
        JLabel lblProxyServerIP = new JLabel(ResourceManager.getString(this, "lblProxyServerIP"));
        lblProxyServerIP.setToolTipText(ResourceManager.getString(this, "tooltipProxyServerIP"));
        JLabel lblProxyServerPort = new JLabel(ResourceManager.getString(this, "lblProxyServerPort"));
        lblProxyServerPort.setToolTipText(ResourceManager.getString(this, "tooltipProxyServerPort"));
        // DocumentListener to update save button enable state
        DocumentListener saveDocumentListener = new DocumentListener() {

            // The listener reads the fields at event time, not when it is created, so it works
            // even though the fields are assigned further down. The null checks come first so that
            // trim is never called on null. Text of only spaces counts as empty: "  " trims to "",
            // which disables save.
            private void setSearchButtonEnable() {
                if ((txtAPNAddress.getText() != null && txtGCMAddress.getText() != null && txtProxyServerIP.getText() != null && txtProxyServerPort.getText() != null) && (!"".equals(txtAPNAddress.getText().trim())) && (!"".equals(txtGCMAddress.getText().trim()))
                        && (!"".equals(txtProxyServerIP.getText().trim())) && (!"".equals(txtProxyServerPort.getText().trim()))) {
                    parent.setSaveButton(true);
                }
                else {
                    parent.setSaveButton(false);
                }
            }


            // Insert, remove and attribute-change events all re-evaluate the same rule, so typing,
            // deleting and pasting each update the save button state.
            @Override
            public void insertUpdate(DocumentEvent e) {
                setSearchButtonEnable();
            }


            @Override
            public void removeUpdate(DocumentEvent e) {
                setSearchButtonEnable();
            }


            @Override
            public void changedUpdate(DocumentEvent e) {
                setSearchButtonEnable();
            }
        };

        // txtAPNAddress
        txtAPNAddress = new JTextField();
        txtAPNAddress.setToolTipText(ResourceManager.getString(this, "tooltipAPNAddress"));
        txtAPNAddress.getDocument().addDocumentListener(saveDocumentListener);

        // txtGCMAddress
        txtGCMAddress = new JTextField();
        txtGCMAddress.setToolTipText(ResourceManager.getString(this, "tooltipGCMAddress"));
        txtGCMAddress.getDocument().addDocumentListener(saveDocumentListener);

        // txtProxyServerIP
        txtProxyServerIP = new PropTypeTextField(15, 1, "IP_ADDRESS_TYPE");
        txtProxyServerIP.getDocument().addDocumentListener(saveDocumentListener);
        txtProxyServerIP.setToolTipText(ResourceManager.getString(this, "tooltipProxyServerIP"));
        // txtProxyServerPort
        txtProxyServerPort = new PropTypeTextField(5, 1, "BOUNDED_INTEGER_1_65535");
        txtProxyServerPort.getDocument().addDocumentListener(saveDocumentListener);
        txtProxyServerPort.setToolTipText(ResourceManager.getString(this, "tooltipProxyServerPort"));

        // Row1
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(3, 3, 3, 3);
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 0;
        add(lblAPNAddress, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 0;
        add(txtAPNAddress, gbc);

        // Row2
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 1;
        add(lblGCMAddress, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 1;
        add(txtGCMAddress, gbc);

        // Row3
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 2;
        add(lblProxyServerIP, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 2;
        add(txtProxyServerIP, gbc);

        // Row4
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 3;
        add(lblProxyServerPort, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        // Only the last cell gets weights, so spare space goes to the port row and the NORTHWEST
        // anchor keeps the form at the top-left.
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.gridx = 1;
        gbc.gridy = 3;
        add(txtProxyServerPort, gbc);
    }


}
