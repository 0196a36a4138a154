package strata.admin.telus;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import strata.c3c.gui.FrameworkDialog;
import strata.c3c.gui.I18NManager;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.identity.services.telus.TelusIdentityServicesManager;

import uk.co.westhawk.tablelayout.TableLayout;

/**
 * Dialog for looking up a Telus customer id by customer name.
 */
@SuppressWarnings("serial")
public class CustomerIdLookupPanel extends FrameworkDialog
{
  CustomerIdInterface clientInterface;
  private boolean cancelled = false;

  private JLabel lblName;
  private JTextField tfName;

  protected JButton btnOK;

  /**
   * Creates a new instance.
   */
  public CustomerIdLookupPanel(Frame frame, CustomerIdInterface clientInterface,
    boolean viewOnly)
  {
    super(frame, true);
    this.clientInterface = clientInterface;

    lblName   = new JLabel();
    tfName    = new JLimitedTextField(30, 25);
    btnOK     = new JButton();
    btnCancel = new JButton();

    MyDocumentListener mdl = new MyDocumentListener();

    tfName.getDocument().addDocumentListener(mdl);

    if (viewOnly)
      setViewOnly();

    init();
  }

  /**
   * Called in view-only mode.
   */
  public void setViewOnly()
  {
    lblName.setEnabled(false);
    tfName.setEnabled(false);
  }

  /**
   * Initialise.
   */
  public void init()
  {
    I18NManager.register(this, "frame", this);

    JPanel pnlMain = new JPanel(new BorderLayout());
    JPanel pnlDataWrapper = new JPanel(new BorderLayout());

    pnlDataWrapper.add(getDataPanel(), BorderLayout.CENTER);

    pnlDataWrapper.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
    pnlMain.add(pnlDataWrapper, BorderLayout.NORTH);
    pnlMain.add(getButtonsPanel(), BorderLayout.SOUTH);
    getContentPane().add(pnlMain, BorderLayout.NORTH);

    getContentPane().add(getStatusBar(), BorderLayout.SOUTH);

    pack();

    // Disabled after pack so OK stays off until the name listener sees at least two non-blank
    // characters.
    getOKButton().setEnabled(false);

    setDialogLocation();
  }

  /**
   * Returns the top data panel.
   * @return The top panel.
   */
  public JPanel getDataPanel()
  {
    registerComponents();
    TableLayout tableLayout = new TableLayout();
    tableLayout.rowSpacing(5);
    tableLayout.columnSpacing(5);

    JPanel pnlTable = new JPanel(tableLayout);

    // Row 0
    pnlTable.add("0 0 hHlwW", lblName);
    pnlTable.add("1 0 hHl", tfName);

    return pnlTable;
  }

  /**
   * Override to use a special button layout.
   */
  @Override
  public JPanel getButtonsPanel()
  {
    JPanel buttons = new JPanel(new BorderLayout());
    JPanel pnlBottom = new JPanel(new FlowLayout());
    JPanel pnlGrid = new JPanel(new GridLayout(1, 2));
    JPanel pnlOK = new JPanel(new BorderLayout());
    pnlOK.setBorder(BorderFactory.createEmptyBorder(4, 4, 0, 4));
    JPanel pnlCancel = new JPanel(new BorderLayout());
    pnlCancel.setBorder(BorderFactory.createEmptyBorder(4, 4, 0, 4));

    BtnActionListener btnActionListener = new BtnActionListener();

    btnOK.addActionListener(btnActionListener);
    btnCancel.addActionListener(btnActionListener);

    pnlOK.add(btnOK);
    pnlCancel.add(btnCancel);
    pnlGrid.add(pnlOK);
    pnlGrid.add(pnlCancel);
    pnlBottom.add(pnlGrid);

    btnOK.setEnabled(false);

    buttons.add(pnlBottom, BorderLayout.SOUTH);

    return buttons;
  }

  /**
   * We don't need to load data for these components.
   */
  private void loadData()
  {
  }

  /**
   * DocumentListener implementation.
   */
  private class MyDocumentListener implements DocumentListener
  {
    /**
     * Part of the DocumentListener implementation. Enables the OK button when the
     * trimmed name has more than one character, otherwise disables it.
     *
     * @param ev  Contains a description of the change and the affected range of text.
     */
    public void changedUpdate(DocumentEvent ev)
    {
      // Length is taken after trimming. For example, " a " trims to "a" (length 1), so OK stays
      // disabled, while "ab" enables it.
      if(tfName.getText().trim().length() > 1)
        btnOK.setEnabled(true);
      else
        btnOK.setEnabled(false);
    }

    /**
     * Part of the DocumentListener implementation. Called each time some text is
     * inserted into the document; updates the OK button state.
     *
     * @param ev  Contains a description of the change and the affected range of text.
     */
    public void insertUpdate(DocumentEvent ev)
    {
      changedUpdate(ev);
    }

    /**
     * Part of the DocumentListener implementation. Called each time some text is
     * removed from the document; updates the OK button state.
     *
     * @param ev  Contains a description of the change and the affected range of text.
     */
    public void removeUpdate(DocumentEvent ev)
    {
      changedUpdate(ev);
    }
  }

  /**
   * ActionListener implementation.
   */
  protected class BtnActionListener implements ActionListener
  {
    /**
     * Part of the ActionListener implementation.
     * @param ev  The event that caused the action to be performed.
     */
    public void actionPerformed(ActionEvent ev)
    {
      if (ev.getSource() == btnOK) {
        // The OK button was pressed
        CustomerIdLookupPanel.this.setStatusText("query");
        // Disabled before the search so a second press cannot start another lookup. Later clearing
        // the field keeps it disabled until the user types again.
        btnOK.setEnabled(false);
        performOKAction();
      }
      else if (ev.getSource() == btnCancel) {
        // The Cancel button was pressed
        performCancelAction();
      }
    }
  }

  ///////////////////////////////////////////////////////////////////
  //
  // OK BUTTON ACTION
  //
  ///////////////////////////////////////////////////////////////////

  /**
   * This method is invoked when the OK button is pressed. Searches for matching
   * customers, lets the user pick one and passes the chosen id and name to the client.
   */
  public void performOKAction()
  {
    // A null result (failed or rejected search) is handled the same way as an empty one.
    String candidates[] = callIdentityServices();
    String selectedValue = null;

    if (candidates == null || candidates.length == 0) {
      setStatusText("noData");
      // Clearing the field also fires the document listener, which leaves OK disabled.
      tfName.setText("");
    }
    else {
      // Found 1 or more candidates. Show a selection list and ask
      // the user to confirm the correct selection.
      if (candidates.length > 0) {
        selectedValue = resolveCandidates(candidates);

        if (selectedValue != null) {
          String customerId;
          String customerName;
          // The first " - " splits the value. For example, "A1 - B - C" gives id "A1" and name "B
          // - C".
          int ndx = selectedValue.indexOf(" - ");

          // If there is no separator, the client is left unchanged, but the dialog still closes.
          if (ndx > -1) {
            customerId = selectedValue.substring(0, ndx);
            customerName = selectedValue.substring(ndx+3);

            clientInterface.setCustomerId(customerId);
            clientInterface.setCustomerName(customerName);
          }

          dispose();
        }

        // This calls the superclass directly so the blank text is not looked up as the resource
        // "status.".
        super.setStatusText("");
        tfName.setText("");
      }
    }
  }

  private String resolveCandidates(String[] candidates)
  {
    String titleTag = "chooseMultipeCandidateTitle";
    String selection;

    // The title key depends only on how many candidates came back. The list is never empty here.
    if (candidates.length == 1)
      titleTag = "chooseCandidateTitle";
    
    // Returns null if the user closes or cancels the chooser. The first candidate is preselected.
    selection = (String)JOptionPane.showInputDialog(this,
      ResourceManager.getString(this, "chooseCandidate"),
      ResourceManager.getString(this, titleTag),
      JOptionPane.PLAIN_MESSAGE, null,
      candidates, candidates[0]);

    return selection;
  }


  private String[] callIdentityServices()
  {
    String[] candidates = null;

    try {
      // Set inside the try so the finally always clears the busy state, even if the search throws.
      setWindowBusy(true);

      // Run the remote search as a foxtrot Task.
      candidates = (String[])Worker.post(new Task()
      {
        public Object run()
        {
          String candidates[] = null;

          try {
            candidates = TelusIdentityServicesManager.searchCustomer(tfName.getText());
          }
          catch (RemoteException e) {
            Log.error(e); 
            // A remote error whose message contains "s:server" (case-insensitive) is reported as
            // no data. Any other remote error shows a general error message. Both return null.
            if(e.getMessage().toLowerCase().indexOf("S:Server".toLowerCase()) != -1) 
            {
              CustomerIdLookupPanel.this.setStatusText("noData");
            }
            else
            {
              SystemMessage sm = new SystemMessage("GEN_PERERR", new String[]{"Telus CustomerID"});
              Display.message(sm);
            }

           }

          return candidates;
        }
      });
     
    }
    catch (Exception e) {
      // Failures from Worker.post are only logged, and the caller receives null.
      Log.error(e);
    }
    finally {
      setWindowBusy(false);
    }
  
    return candidates;
  }

  ///////////////////////////////////////////////////////////////////
  //
  // CANCEL BUTTON ACTION
  //
  ///////////////////////////////////////////////////////////////////

  public void performCancelAction()
  {
    cancelled = true;
    dispose();
  }

  ///////////////////////////////////////////////////////////////////
  //
  // Other methods...
  //
  ///////////////////////////////////////////////////////////////////

  /**
   * Tells us if this dialog was cancelled.
   */
  public boolean isCancelled()
  {
    return cancelled;
  }

  /**
   * Registers the GUI components with the internationalisation manager.
   */
  private void registerComponents()
  {
    // The text field is not registered, so it gets no localized text.
    register(lblName, "lblName");

    register(btnOK, "btnOK");
    register(btnCancel, "btnCancel");
  }

  /**
   * Sets the status text from the resource "status." + msg.
   */
  @Override
  public void setStatusText(String msg)
  {
    // The message is a resource suffix. For example, "query" is looked up as "status.query".
    super.setStatusText(ResourceManager.getString(this, "status." + msg));
  }
}
