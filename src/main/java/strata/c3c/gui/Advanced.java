/*
 * Modal editor for the HTTPS proxy host and port. The constructor creates a proxy properties
 * manager, asks it to initialize the SSL proxy properties, and then fills two text fields from its
 * current host and port. OK passes both field texts back to the manager for saving and closes the
 * dialog. Cancel closes without saving, so any edits are dropped. The OK and Cancel buttons and
 * the status bar come from the FrameworkDialog base.
 */
package strata.c3c.gui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import strata.common.service.IProxyPropertiesManager;
import strata.common.service.ProxyPropertiesManager;

import uk.co.westhawk.tablelayout.TableLayout;

/**
 * Frame for editing Advanced properties
 * <P>
 */
public class Advanced extends FrameworkDialog {
    // Controls
    private JTextField txfProxyHost;
    /**
     * Shown with the manager's port value and read back as plain text on OK.
     */
    private JTextField txfProxyPort;

    /**
     * Created once per dialog; it supplies the initial field values and receives them again on OK.
     */
    private IProxyPropertiesManager proxyPropertiesManager;

    /**
	 * Constructor
	 */
	public Advanced(JFrame parent) {
		super(parent, true);

        // The manager must exist and be initialized before the fields read host and port from it
        // further down.
        proxyPropertiesManager = new ProxyPropertiesManager();
        proxyPropertiesManager.initializeSSLProxyProperties();
        this.register(this, "frame");
        this.register(btnOk, "btnOk");
        this.register(btnCancel, "btnCancel");

        // build UI
        JPanel panel = new JPanel(new TableLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        // The field panel holds labels and inputs in a table; the button panel lays out OK and
        // Cancel side by side with a 4-pixel gap.
        JPanel fieldPanel = new JPanel(new TableLayout());
        JPanel buttonPanel = new JPanel(new GridLayout(1, 2, 4, 0));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));

        // build controls
        JLabel lblProxyHost = new JLabel();
        this.register(lblProxyHost, "lblProxyHost");
        this.txfProxyHost = new JTextField(15);
        this.txfProxyHost.setText(proxyPropertiesManager.getProxyHost());
        // The label spans the leading columns of row 0 and the host field sits in column 3 of that
        // row; the port uses row 1 the same way.
        fieldPanel.add("0 0 2 wWl", lblProxyHost);
        fieldPanel.add("3 0 Hl", this.txfProxyHost);

        JLabel lblProxyPort = new JLabel();
        this.register(lblProxyPort, "lblProxyPort");
        this.txfProxyPort = new JTextField(15);
        this.txfProxyPort.setText(proxyPropertiesManager.getProxyPort());
        fieldPanel.add("0 1 2 wWl", lblProxyPort);
        fieldPanel.add("3 1 Hl", this.txfProxyPort);

        // add controls
        buttonPanel.add(this.btnOk);
        buttonPanel.add(this.btnCancel);

        // The fields go in row 1 and the buttons in row 2 of the outer table.
        panel.add("0 1", fieldPanel);
        panel.add("0 2", buttonPanel);
        getContentPane().add(panel, BorderLayout.CENTER);
        getContentPane().add(this.statusBar, BorderLayout.SOUTH);
        // add action listeners
        ActionListener listener = new MyActionListener();
        btnOk.addActionListener(listener);
        btnCancel.addActionListener(listener);

        // set some properties
        this.txfProxyHost.requestFocus();
        this.setResizable(false);
        // Pressing Enter anywhere in the dialog triggers OK and so saves the values.
        this.getRootPane().setDefaultButton(this.btnOk);
        // Packing first gives the dialog its final size before setDialogLocation positions it.
        pack();
        this.setDialogLocation();
	}

    /**
	 * The private action listener for the controls
	 */
    private class MyActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            Object s = e.getSource();
            if (s == btnOk) {
                // The port goes to the manager as the raw text of its field.
                proxyPropertiesManager.saveProxy(txfProxyHost.getText(), txfProxyPort.getText());
                dispose();
            } else if (s == btnCancel) {
                // Closing without calling the manager leaves the stored proxy settings unchanged.
                dispose();
            }
        }
    }
}
