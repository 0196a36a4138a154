/*
 * Builds and runs an edit sheet for one authorisation code, with code, description and FRL fields
 * and a read-only area listing the action's relayed messages. The constructors store the code, and
 * optionally its action and order, and take the code length from the code's group; init() creates
 * every widget and must run before saveChanges or any state update. Leaving the code field
 * recomputes the OK button and the title. saveChanges copies the fields onto the code, checks its
 * length, checks for duplicates in the order and the database, then adds the action to the order
 * and hands the sheet to that order's editor.
 */
package strata.sa;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.AuthActionMsg;
import strata.common.bo.AuthCode;
import strata.common.bo.AuthCodeAction;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.Order;
import strata.common.bo.SystemMessage;
import strata.common.gui.PropTypeTextField;
import strata.common.service.ItemNotFoundException;
import strata.common.service.log.Log;
import strata.sa.order.OrderEditor;

public class EWSDAuthCodePropertySheet extends PropertySheet {

  private String baseTitleString;    // set in init()
  private String newString; // added to title if no name specified

  private AuthCodeAction authCodeAction;
  private AuthCode authCode;
  /**
   * Only the two-argument constructor sets this; while it is null, checkAlreadyExists skips its
   * in-memory scan and saveChanges never adds the action.
   */
  private Order order;

  public JPanel workPanel;
  public JLabel lblCode;
  private JLabel lblDescription;
  private JLabel lblFRL;
  public PropTypeTextField txfCode;
  public JTextField txfDescription;
  public PropTypeTextField txfFRL;

  protected JTextArea msgArea;
  protected JPanel msgPanel;
  protected JScrollPane msgAreaScroll;
  /**
   * Every constructor replaces the default with the group's codeLength; zero or less turns off the
   * check in validateCodeLength.
   */
  private int codeLen = 15;

  public EWSDAuthCodePropertySheet(AuthCodeAction authCodeAction) {
    setButtonAlignment("BOTTOM_RIGHT");
    this.authCodeAction = authCodeAction;
    this.authCode = authCodeAction.getAuthCode();
    this.codeLen = authCodeAction.getAuthCode().getAuthGroup().codeLength;
  }

  public EWSDAuthCodePropertySheet(AuthCodeAction authCodeAction, Order order) {
    setButtonAlignment("BOTTOM_RIGHT");
    this.authCodeAction = authCodeAction;
    this.authCode = authCodeAction.getAuthCode();
    this.order = order;
    this.codeLen = authCodeAction.getAuthCode().getAuthGroup().codeLength;
  }

  /**
   * Leaves authCodeAction null, so init shows no messages and saveChanges closes the sheet as
   * cancelled once validation passes.
   */
  public EWSDAuthCodePropertySheet(AuthCode authCode) {
    setButtonAlignment("BOTTOM_RIGHT");
    this.authCode = authCode;
    this.codeLen = authCode.getAuthGroup().codeLength;
  }
  
  public void init() {
    super.init();

    // Load strings from the properties file
    baseTitleString = getString("frame.title");
    newString = getString("new");

    setMaximizable(false);
    setIconifiable(false);

    // ***** NEW widgets
    txfCode = new PropTypeTextField(10, 1, "LARGE_INTEGER", true);
    // This 15-character cap holds until the end of init, which replaces it with the group length
    // when that length is positive.
    txfCode.setMaxCharacters(15);
    txfCode.addFocusListener(new CodeTextListener());

    // A code that already has a value is shown and locked, so the code can only be typed for a new
    // entry.
    if (this.authCode.getAuthCode() != null) {
      txfCode.setText(authCode.getAuthCode().toString());
      txfCode.setEnabled(false);
    }

    txfDescription = new JTextField(authCode.getDescription(), 25);

    txfFRL = new PropTypeTextField(5, 6, 2, "EWSD_AC_FRL", true);
    if (authCode.getFRL() != null) {
      txfFRL.setText(authCode.getFRL().toString());
    }

    lblCode = createJLabel("lblCode", txfCode);
    lblDescription = createJLabel("lblDescription", txfDescription);
    lblFRL = createJLabel("lblFRL", txfFRL);

    workPanel = new JPanel(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();

    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(5, 5, 5, 5);
    gbc.fill = GridBagConstraints.NONE;
    workPanel.add(lblCode, gbc);
    gbc.gridy++;
    workPanel.add(lblDescription, gbc);
    gbc.gridy++;
    workPanel.add(lblFRL, gbc);

    gbc.gridy = 0;
    gbc.gridx++;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.0;
    workPanel.add(txfCode, gbc);

    // Description and FRL span two columns with a larger weight, so they take most of any extra
    // width.
    gbc.weightx = 17.0;
    gbc.gridy++;
    gbc.gridwidth = 2;
    workPanel.add(txfDescription, gbc);
    txfDescription.requestFocus();
    gbc.gridy++;

    workPanel.add(txfFRL, gbc);

    // The message panel fills the next row across both columns, and its weighty makes it take the
    // vertical growth.
    gbc.gridy++;
    gbc.gridx = 0;
    gbc.gridwidth = 2;
    gbc.gridheight = 2;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.fill = GridBagConstraints.BOTH;

    msgPanel = new JPanel(new BorderLayout());

    msgArea = new JTextArea();
    msgArea.setLineWrap(true);
    msgArea.setWrapStyleWord(true);
    msgArea.setEditable(false);

    msgAreaScroll = new JScrollPane(msgArea,
      ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
      ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    msgAreaScroll.setPreferredSize(new Dimension(200, 100));
    msgPanel.add(msgAreaScroll, BorderLayout.CENTER);
    workPanel.add(msgPanel, gbc);

    // The guard tests the actionMessages field, but the loop reads the collection returned by
    // getMessages().
    if ((authCodeAction != null)  && (authCodeAction.actionMessages != null) &&
      (authCodeAction.actionMessages.size() > 0)) {
      BOCollection msgs = authCodeAction.getMessages();
      // Each message is appended on its own line, so the area shows all of them.
      for (int i = 0; i < msgs.size(); i++) {
        AuthActionMsg msg = (AuthActionMsg)msgs.get(i);
        msgArea.append((i > 0 ? "\n" : "") + msg.relayedMessage);
      }
    }

    // setComponentStates runs after this and needs baseTitleString and txfCode from the steps
    // above.
    add(getEmptyBorderPanel(workPanel));

    // Set the default component on the panel
    setDefaultComponent(txfCode);
    // Set the current text field states
    setComponentStates();
    // Check for view only
    if(authCodeAction != null && authCodeAction.isProcessed()) {
      setViewOnly();
    }
    // With a group length of 7, for example, the field is limited to 7 characters instead of 15.
    if(authCodeAction != null && authCodeAction.getAuthCode() != null &&
      authCodeAction.getAuthCode().getAuthGroup() != null &&
      (authCodeAction.getAuthCode().getAuthGroup().codeLength > 0)) {
      this.codeLen = authCodeAction.getAuthCode().getAuthGroup().codeLength;
      txfCode.setMaxCharacters(this.codeLen);
    }
  }

  public JPanel getMessagePanel() {
    return msgPanel;
  }

  private void setComponentStates()
  {
    // With base title "Codes" and value 1234 the title becomes "Codes - 1234"; an empty value
    // disables OK and appends newString.
    boolean codeSet = !txfCode.getValue().equals("");

    btnOK.setEnabled(codeSet);

    // Update the title of the internal frame, to reflect the changed
    // name.
    StringBuffer buf = new StringBuffer(baseTitleString.length() + 24);

    buf.append(baseTitleString).append(" - ");
    if (codeSet) {
      buf.append(txfCode.getValue());
    }
    else {
      buf.append(newString);
    }
    setTitle(buf.toString());
  }


  /**
   * Fires only when focus leaves the code field, so the title and OK button catch up then, not on
   * each keystroke.
   */
  private class CodeTextListener extends FocusAdapter {

    public void focusLost(FocusEvent event) {
      setComponentStates();
    }
  }


  public void setViewOnly() {
    // Disables every component inside workPanel, message area included, while the sheet's buttons
    // stay outside it.
    setEnabledRecursive(workPanel, false);
  }

  /**
   * Activates the editor already open for the order's key and moves this sheet's proxy under it
   * unless it is already the root parent. If none is open, ItemNotFoundException leads to a new
   * OrderEditor being shown and adopting the sheet; a permission failure there is only logged.
   */
  private void execOrderEditor() {

    // get the handle of the order editor using the session workspace
    FrameworkAdapter orderEditor = null;

    if (authCodeAction != null) {
      // Check if the order is set
      if (authCodeAction.getOrder() != null) {
        try {
          orderEditor = Framework.getSessionWorkspace().activateObject(authCodeAction.getOrder().getKey().getKeyID());
          if (this.getProxy().getRootParentAdapter() != orderEditor) {
            orderEditor.adoptTree(this.getProxy());
          }
        }
        catch (ItemNotFoundException e) {
          // No editor open for this order yet; open a new one
          orderEditor = new OrderEditor(authCodeAction.getOrder(), 4);
          try {
            orderEditor.show();
            orderEditor.adoptTree(this.getProxy());

          }
          catch (strata.c3c.gui.ProfilePermissionException pExp) {
            Log.error(pExp);
          }
        }
      }
      else {
        Log.debug("C3CD00014-Can't start OrderEditor, Order is null");
      }
    }
  }

 /**
  * Empty text passes; with codeLen 7 and text "12345" it shows ATHCODE_LENGTH with argument "7"
  * and returns false.
  */
 private boolean validateCodeLength() {

   if ( (txfCode.getText() != null) && (!txfCode.getText().equals(""))
     && (this.codeLen > 0) && (txfCode.getText().length() != this.codeLen)) {
     java.util.ArrayList args = new java.util.ArrayList();
     args.add(this.codeLen+"");

     strata.common.gui.Display.message(new SystemMessage("ATHCODE_LENGTH", args));
     return false;
   }
   return true;
 }

  // Doubles single quotes so a value can be used inside a quoted SQL literal
  private static String escapeSql(Object value) {
    // For example "O'Brien" becomes "O''Brien"; a null value becomes the text "null".
    return String.valueOf(value).replace("'", "''");
  }

  /**
   * Returns true, after showing ATHCODE_EXISTS, when another action in the order holds a different
   * AuthCode object with the same switch, group and code. The database read then decides: no
   * matching row (NoSuchBOException) means false, a match for a persistent code is taken as that
   * code itself, and a match for a new code means true. Any other exception is logged and treated
   * as no duplicate.
   */
  private boolean checkAlreadyExists(AuthCode ac) {

    AuthCode newAC = null;
    try {
      if (order != null) {
        Iterator i = order.getAuthCodeActions().iterator();
        while (i.hasNext()) {
          AuthCodeAction aca = (AuthCodeAction)i.next();
          newAC = aca.getAuthCode();
          if ( (newAC.getPKSwitch().equals(ac.getPKSwitch()))) {
            if ( (newAC.getAuthGroupCode().equals(ac.getAuthGroupCode()))) {
              if ( (newAC.getAuthCode().equals(ac.getAuthCode()))) {
                // Compares identity, so the code being edited never matches itself in the order.
                if (newAC != ac) {
                  strata.common.gui.Display.message(new
                    SystemMessage("ATHCODE_EXISTS"));
                  return true;
                }

              }
            }
          }

        }
      }
      // The result is not kept; only whether the read throws matters.
      BO.read(AuthCode.class, "pk_switch=" + ac.getPKSwitch() +
        " and " + "auth_grp='" + escapeSql(ac.getAuthGroupCode()) + "' and " +
        "auth_code='" + escapeSql(ac.getAuthCode()) + "' and " +
        "status_code < 2");
      if (ac.isPersistent()) {
        return false;
      }
      else {
        strata.common.gui.Display.message(new
          SystemMessage("ATHCODE_EXISTS"));
        return true;
      }
    }
    catch (strata.common.bo.NoSuchBOException e) {
      return false;
    }
    catch (Exception e) {
      Log.error(e);
      return false;
    }
  }


  /**
   * FRL must be non-empty or EWSD_NO_FRL is shown and nothing changes. The fields are copied onto
   * authCode before the length check, so a failed check leaves the typed values on the object. A
   * non-numeric FRL makes new Integer throw, which the outer catch logs.
   */
  public void saveChanges() {
    if ( (txfFRL.getText() != null) && (!txfFRL.getText().equals(""))) {

      try {
        authCode.setAuthCode(txfCode.getText());
        authCode.setFRL(new Integer(txfFRL.getText()));

        authCode.setDescription(txfDescription.getText());

        if (!validateCodeLength())
          return;

        // Nothing to write, or no action to add, so the sheet closes as if cancelled.
        if (authCodeAction == null || !authCodeAction.requiresDatabaseUpdate()) {
          Canceled();
          return;
        }

        if (!checkAlreadyExists(authCode)) {

          if (order != null) {
            // Points the action at the edited code before it joins the order.
            authCodeAction.p_authCode = authCode;
            order.add(authCodeAction);
            execOrderEditor();
            // Closes only after the action is added; when order is null the sheet stays open.
            this.setClosed(true);
          }
          else {
            Log.debug("Can't start OrderEditor, Order is null");
          }
        }
      }
      catch (Exception e) {
        Log.error(e, "Exception Saving AuthCode");
      }
    }
    else {
      displayMessage("EWSD_NO_FRL");
    }
  }
}
