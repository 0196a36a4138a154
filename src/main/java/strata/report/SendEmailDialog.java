/*
 * Modal dialog that collects a mail server and a recipient list before a report is sent by e-mail.
 * init places the two combo boxes above the framework's OK and Cancel buttons. The mail server
 * combo starts at the service provider's default server, and the recipient combo at the first
 * entry flagged as default. OK stays disabled until both combos have a selection, and this is
 * rechecked on every selection or typing change. On OK the choices go to the parent browser panel,
 * the dialog closes, and the parent processes the report with action code 11.
 */
package strata.report;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkDialog;
import strata.c3c.gui.I18NManager;
import strata.common.bo.Customer;
import strata.common.bo.ServiceProvider;
import strata.common.bo.User;
import strata.common.gui.PropTypeComboBox;
import strata.common.service.StrataClient;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;

public class SendEmailDialog extends FrameworkDialog {
  private static final long serialVersionUID = -6543820179901611328L;

  private javax.swing.JPanel pnlSubsOptions;

  /**
   * Receives the chosen server and recipient and runs the send, so it must be non-null for OK to
   * work.
   */
  private ReportBrowserPanel parent;

  private PropTypeComboBox mailServer;
  private PropTypeComboBox recipient;

  /**
   * Shared by both combos and both buttons; created in createSubOptionsPanel.
   */
  private NewDlgActionListener actionListener;
  private SubDlgCaretListener caretListener;

  public SendEmailDialog(final ReportBrowserPanel parent) {
    super(Framework.getC3C().getMainFrame(), true);

    this.parent = parent;

    init();
  }

  public void init() {
    setResizable(false);
    I18NManager.register(this, "frame", this);

    JPanel pnlMain = new JPanel(new BorderLayout());
    JPanel pnlSubOptWrapper = new JPanel(new BorderLayout());

    // The options panel must be built first, because it creates actionListener, which
    // getButtonsPanel then attaches to OK and Cancel. Reversing these calls would leave the
    // buttons without a listener.
    pnlSubOptWrapper.add(getSubOptionsPanel(), BorderLayout.CENTER);
    pnlSubOptWrapper.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));

    pnlMain.add(pnlSubOptWrapper, BorderLayout.NORTH);
    pnlMain.add(getButtonsPanel(), BorderLayout.SOUTH);

    getContentPane().add(pnlMain, BorderLayout.NORTH);
    getContentPane().add(getStatusBar(), BorderLayout.SOUTH);

    pack();
    setDialogLocation();
  }

  private JPanel getSubOptionsPanel() {
    // Built once on first use and reused after that.
    if (pnlSubsOptions == null) {
      createSubOptionsPanel();
    }
    return pnlSubsOptions;
  }

  private void createSubOptionsPanel() {
    pnlSubsOptions = new JPanel(new GridBagLayout());

    JLabel lblMailServer = new javax.swing.JLabel();
    register(lblMailServer, "lblMailServer");
    JLabel lblRecipient = new javax.swing.JLabel();
    register(lblRecipient, "lblRecipient");

    register(getOKButton(), "btnOK");
    register(getCancelButton(), "btnCancel");

    actionListener = new NewDlgActionListener();
    caretListener = new SubDlgCaretListener();
    mailServer = new PropTypeComboBox(1,"EMAILSERVERS");
    mailServer.setColumnWidths(new int[] {0, 160});
    mailServer.addActionListener(actionListener);
    mailServer.addCaretListener(caretListener);
    lblMailServer.setLabelFor(mailServer);

    recipient = new PropTypeComboBox(1,"RECIPIENT_LIST_COMBO");
    recipient.setColumnWidths(new int[] {0, 160});
    recipient.addActionListener(actionListener);
    recipient.addCaretListener(caretListener);
    lblRecipient.setLabelFor(recipient);

    // Sets OK's initial enabled state from whatever the combos select right after they load.
    processButtonStates();

    // Initialize the combo boxes to their default values
    User user = StrataClient.getSession().getRealUser();
    Integer spID = null;
    // 2: service provider user, 3: customer user
    if (user.getUserTypeCode() == 2) {
      spID = user.getServiceProviderID();
    } else if (user.getUserTypeCode() == 3) {
      Customer cust = null;
      try {
        cust = AdminManager.getAdminManager().getService().getCustomer(user.getPkCustomer());
        spID = cust.getServiceProviderID();
      } catch (RemoteException e) {
        Log.error(e);
      }
    }

    if (spID != null) {
      ServiceProvider sp = AdminManager.getAdminManager().getServiceProvider(spID);
      // Selects, by display string, the provider's DEFAULT_EMAILSERVER property.
      mailServer.setSelectedItemByString(sp.getPropertyValue("DEFAULT_EMAILSERVER"));
    }

    // Iterate through the recipients until an item has the default
    // flag set
    for (int i=0; i < recipient.getItemCount(); i++) {
      // Recipient items are arrays; only three-element ones carry a default flag at index 2. The
      // first item flagged "1" is selected by its text at index 1. If no item is flagged, the
      // combo keeps its initial selection.
      Object[] arry = (Object[])recipient.getItemAt(i);
      if (arry.length == 3) {
        String isDefault = (String)arry[2];
        if (isDefault.equals("1")) {
          String value = (String)arry[1];
          // select via the string which is the 2nd element of each
          // item in the list.
          recipient.setSelectedItemByString(value);
          break;
        }
      }
    }


    GridBagConstraints gbc = new GridBagConstraints();

    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(2, 2, 2, 2);

    // Labels go in column 0 and combos in column 1, on rows 1 and 2, all anchored top-left without
    // stretching.
    gbc.gridx = 0; gbc.gridy = 1;
    pnlSubsOptions.add(lblMailServer, gbc);
    gbc.gridx = 1;  pnlSubsOptions.add(mailServer, gbc);

    gbc.gridx = 0; gbc.gridy = 2;
    pnlSubsOptions.add(lblRecipient, gbc);
    gbc.gridx = 1;  pnlSubsOptions.add(recipient, gbc);

    gbc.gridy = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.gridx = 0;  gbc.weighty = 1.0;
    pnlSubsOptions.add(new JLabel(""), gbc);

    pnlSubsOptions.setBorder(BorderFactory.createTitledBorder(""));
  }

  protected JPanel getButtonsPanel() {
    // Attaches the shared listener to OK and Cancel before the base class assembles the button
    // panel.
    register(getOKButton(), "btnOK");
    register(getCancelButton(), "btnCancel");
    getOKButton().addActionListener(actionListener);
    getCancelButton().addActionListener(actionListener);
    return super.getButtonsPanel();
  }

  private void processButtonStates() {
    // OK is enabled only when both combos have a selected item.
    if (mailServer.getSelectedItem() != null && recipient.getSelectedItem() != null) {
      getOKButton().setEnabled(true);
    } else {
      getOKButton().setEnabled(false);
    }
  }

  private class NewDlgActionListener implements ActionListener {
    public void actionPerformed (final ActionEvent ev) {
      Object source = ev.getSource();

      if (source == mailServer) {
        processButtonStates();
      } else if (source == recipient) {
        processButtonStates();
      } else if (ev.getSource() == getOKButton()) {
        // Both combo values must be non-null here. They are read before dispose, and the report is
        // processed after it, so the dialog is already closed when the send starts.
        parent.setMailServer(mailServer.getValue().toString());
        parent.setRecipient(recipient.getValue().toString());
        dispose();
        // 11: send report by e-mail
        parent.processReport(11);
      } else if (ev.getSource() == getCancelButton()) {
        dispose();
      }
     }
  }

  private class SubDlgCaretListener implements CaretListener {
    /**
     * Typing in either combo's editor also re-evaluates OK, so the button reacts to edits and not
     * only to selections.
     */
    public void caretUpdate(final CaretEvent event) {
      processButtonStates();
    }
  }
}
