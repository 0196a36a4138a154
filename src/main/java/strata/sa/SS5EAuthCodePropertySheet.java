/*
 * Edits one authorization code that has separate MFCOS and AFCOS values. When the code needs a
 * database change, it queues the code's action on an order. init builds the form from the AuthCode
 * given at construction, fills both combo boxes from the code's auth group and appends any relayed
 * action messages. Listeners re-run setComponentStates so the OK button and the title follow the
 * fields. saveChanges copies the fields back into the AuthCode, checks the length, the both-zero
 * FCOS case and duplicates, then adds the action to the order and opens or reuses that order's
 * editor. init must run before the other methods, since it creates every component they use.
 */
package strata.sa;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.ProfilePermissionException;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.AuthActionMsg;
import strata.common.bo.AuthCode;
import strata.common.bo.AuthCodeAction;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.Order;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.JTableComboBox;
import strata.common.gui.PropTypeTextField;
import strata.common.service.ItemNotFoundException;
import strata.common.service.log.Log;
import strata.sa.order.OrderEditor;

public class SS5EAuthCodePropertySheet extends PropertySheet
  {
  /**
   * Used by saveChanges: a code whose MFCOS and AFCOS both equal this value is rejected with
   * FCOS_ZERO.
   */
  private static final Integer ZERO = new Integer(0);
  /**
   * Both FCOS combo boxes share this one listener, and it is attached to each box only after that
   * box is loaded and preselected.
   */
  private ComboBoxListener cbListener = new ComboBoxListener();
  protected JTextArea msgArea;
  protected JScrollPane msgAreaScroll;

  private String baseTitleString;
  private String newString;
  private Order order;
  private AuthCodeAction authCodeAction;
  private AuthCode authCode;

  // Work Area
  public JPanel workPanel;

  public JLabel lblCode;
  private JLabel lblDescription;
  private JLabel lblMFCOS;
  private JLabel lblAFCOS;

  public PropTypeTextField txfCode;
  public JTextField txfDescription;
  public JTableComboBox cboMFCOS;
  public JTableComboBox cboAFCOS;
  /**
   * Required code length. When it is zero or negative, the field accepts up to 15 characters and
   * validateCodeLength skips its length check.
   */
  public int codeLen;

/**
 * For a code tied to an action and an order; authCode is taken from the action, so the action must
 * not be null here.
 */
public SS5EAuthCodePropertySheet(AuthCodeAction authCodeAction, Order order, int codeLen)
  {
  setButtonAlignment("BOTTOM_RIGHT");
  this.authCodeAction = authCodeAction;
  this.authCode = authCodeAction.getAuthCode();
  this.order = order;
  this.codeLen = codeLen;
  }

/**
 * Leaves authCodeAction and order null and codeLen 0, so no length check applies and saveChanges
 * never adds anything to an order.
 */
public SS5EAuthCodePropertySheet(AuthCode _authCode)
  {
  setButtonAlignment("BOTTOM_RIGHT");
  this.authCode = _authCode;
  }

public void init()
  {
  super.init();
  baseTitleString = getString("frame.title");
  newString = getString("new");

  setMaximizable(false);
  setIconifiable(false);

  // The code field takes LARGE_INTEGER values; its length cap is codeLen when positive and 15
  // otherwise.
  txfCode = new PropTypeTextField(10, 1, "LARGE_INTEGER", true);
  if (codeLen > 0)
    txfCode.setMaxCharacters(codeLen);
  else
    txfCode.setMaxCharacters(15);
    
  txfCode.addFocusListener(new CodeTextListener());
  // An existing code is shown but locked, so only its description and FCOS values can change.
  if (this.authCode.getAuthCode() != null)
    {
    txfCode.setText(authCode.getAuthCode().toString());
    txfCode.setEnabled(false);
    }
  txfDescription = new JTextField(authCode.getDescription(),30);

  cboMFCOS = new JTableComboBox();
  cboMFCOS.setColumnWidths(new int[] { 0, 60 });
  // The box is filled and reset before the stored MFCOS is selected, so the code's own value is
  // what ends up chosen.
  loadMFCOSCombBox();
  if (authCode.getMFCOS() != null)
    cboMFCOS.setSelectedItemByKey(authCode.getMFCOS().toString());

  // Attached after preselection because setComponentStates reads cboAFCOS, which does not exist
  // yet at this point.
  cboMFCOS.addActionListener(cbListener);

  cboAFCOS = new JTableComboBox();
  cboAFCOS.setColumnWidths(new int[] { 0, 60 });
  loadAFCOSCombBox();
  if (authCode.getAFCOS() != null)
    cboAFCOS.setSelectedItemByKey(authCode.getAFCOS().toString());

  cboAFCOS.addActionListener(cbListener);

  lblCode = createJLabel("lblCode", txfCode);
  lblDescription = createJLabel("lblDescription", txfDescription);
  lblMFCOS = createJLabel("lblMFCOS", cboMFCOS);
  lblAFCOS = createJLabel("lblAFCOS", cboAFCOS);

  // Labels go in column 0 and their fields in column 1, rows 0 to 3, all stretched horizontally.
  workPanel = new JPanel(new GridBagLayout());
  GridBagConstraints gbc = new GridBagConstraints();
  gbc.gridx = 0;
  gbc.gridy = 0;
  gbc.anchor = GridBagConstraints.NORTHWEST;
  gbc.insets = new Insets(5,5,5,5);
  gbc.fill = GridBagConstraints.HORIZONTAL;
  workPanel.add(lblCode,gbc);
  gbc.gridy++;
  workPanel.add(lblDescription,gbc);
  gbc.gridy++;
  workPanel.add(lblMFCOS,gbc);
  gbc.gridy++;
  workPanel.add(lblAFCOS,gbc);


  gbc.gridy = 0;
  gbc.gridx++;
  workPanel.add(txfCode,gbc);
  gbc.gridy++;
  workPanel.add(txfDescription,gbc);
  gbc.gridy++;
  workPanel.add(cboMFCOS,gbc);
  gbc.gridy++;
  workPanel.add(cboAFCOS,gbc);
  gbc.gridy++;

  // The message panel takes row 4 across both columns and is the only cell with weights, so it
  // absorbs all extra space when the sheet grows.
  gbc.gridx = 0;
  gbc.gridwidth = 2;
  gbc.gridheight = 2;
  gbc.weightx = 1;
  gbc.weighty = 1;
  gbc.fill = GridBagConstraints.BOTH;
  JPanel msgPanel = new JPanel(new BorderLayout());
  msgArea = new JTextArea();
  msgArea.setLineWrap(true);
  msgArea.setWrapStyleWord(true);
  msgArea.setEditable(false);
  msgAreaScroll = new JScrollPane(msgArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
  msgAreaScroll.setPreferredSize(new java.awt.Dimension(200, 100));
  msgPanel.add(msgAreaScroll, "Center");
  workPanel.add(msgPanel, gbc);
  // Every relayed message of the action is appended with a blank line after it, so all of them
  // stay visible.
  if (authCodeAction != null && authCodeAction.actionMessages != null && authCodeAction.actionMessages.size() > 0)
    {
    BOCollection msgs = authCodeAction.getMessages();
    for (int i = 0; i < msgs.size(); i++)
      {
      AuthActionMsg msg = (AuthActionMsg)msgs.get(i);
      this.msgArea.append(msg.relayedMessage + "\n\n");
      }
    }
    
  this.add(this.getEmptyBorderPanel(workPanel));

  setDefaultComponent(txfCode);
  // Run once so the OK button and title match the preloaded values; a processed action then has
  // every field disabled.
  setComponentStates();
  if (authCodeAction != null && authCodeAction.isProcessed())
    setViewOnly();

  }

/**
 * OK is enabled only when the code field is non-empty and both FCOS boxes have a key; a typed code
 * with no AFCOS chosen still leaves OK off. The title becomes the base title, " - ", then the code
 * or the "new" text, so code 4711 gives the base title followed by " - 4711".
 */
private void setComponentStates()
  {
  boolean codeSet = !txfCode.getValue().equals("");

  String afCos = (String)cboAFCOS.getKeyValue();
  String mfCos = (String)cboMFCOS.getKeyValue();

  if (afCos != null && mfCos != null)
    btnOK.setEnabled(codeSet);
  else
    btnOK.setEnabled(false);
  // The extra 24 is only initial capacity; the buffer grows for longer codes.
  StringBuffer buf = new StringBuffer(baseTitleString.length() + 24);
  buf.append(baseTitleString).append(" - ");
  if (codeSet)
    buf.append(txfCode.getValue());
  else
    buf.append(newString);
  setTitle(buf.toString());
  }

private void loadMFCOSCombBox()
  {
  cboMFCOS.removeAllItems();
  // Each allowed value becomes a row whose key and shown text are the same string; getCurrentMFCOS
  // later parses that key as an Integer.
  Iterator iter = authCode.getAuthGroup().getMFCOSValues().iterator();
  while (iter.hasNext())
    {
    String strVal = (String)iter.next();
    cboMFCOS.addItem(new Object[]{strVal, strVal});
    }
  cboMFCOS.setSelectedItem("");
  }

private void loadAFCOSCombBox()
  {
  cboAFCOS.removeAllItems();
  // Fills the AFCOS box from the group's AFCOS values in the same way.
  Iterator iter = authCode.getAuthGroup().getAFCOSValues().iterator();
  while (iter.hasNext())
    {
    String strVal = (String)iter.next();
    cboAFCOS.addItem(new Object[]{strVal, strVal});
    }
  cboAFCOS.setSelectedItem("");
  }

// Listens to changes to ComboBox
private class ComboBoxListener implements java.awt.event.ActionListener
  {
  public void actionPerformed(java.awt.event.ActionEvent ae)
    {
    Object source = ae.getSource();
    // Events from any other source are ignored, so only FCOS changes refresh the state here.
    if (source != cboAFCOS && source != cboMFCOS)
      return; // bail out
    setComponentStates();
    }
  }

// Listens to changes to code field
private class CodeTextListener extends java.awt.event.FocusAdapter
  {
  /**
   * OK and the title refresh when the code field loses focus, not on each keystroke.
   */
  public void focusLost(java.awt.event.FocusEvent event)
    {
    setComponentStates();
    }
  }

public void setViewOnly()
  {
  setEnabledRecursive(workPanel, false);
  }

/**
 * Throws NumberFormatException for a null or non-numeric key; setComponentStates keeps OK disabled
 * while either key is null.
 */
public Integer getCurrentMFCOS()
  {
  return new Integer((String)cboMFCOS.getKeyValue());
  }

public Integer getCurrentAFCOS()
  {
  return new Integer((String)cboAFCOS.getKeyValue());
  }

  /**
   * Brings up the editor for the action's own order, not the order field. If the session workspace
   * already holds that editor, this sheet is moved under it unless it is already its root.
   * Otherwise a new OrderEditor is shown and adopts the sheet. A permission failure on show is
   * only logged.
   */
  private void execOrderEditor()
    {
    FrameworkAdapter orderEditor = null;
    if (authCodeAction != null)
      {
      if (authCodeAction.getOrder() != null)
        {
        try
          {
          orderEditor = Framework.getSessionWorkspace().activateObject(authCodeAction.getOrder().getKey().getKeyID());
          if (getProxy().getRootParentAdapter() != orderEditor)
            orderEditor.adoptTree(getProxy());
          }
        catch (ItemNotFoundException e)
          {
          orderEditor = new OrderEditor(authCodeAction.getOrder(), 4);
          try
            {
            orderEditor.show();
            orderEditor.adoptTree(getProxy());
            }
          catch (ProfilePermissionException pExp)
            {
            Log.error(pExp);
            }
          }
        }
      else
        Log.debug("C3CD00014-Can't start OrderEditor, Order is null");
      }
    }


/**
 * True for an empty code or a non-positive codeLen; otherwise the length must match exactly. With
 * codeLen 7 and text 12345, ATHCODE_LENGTH is shown with argument 7 and false is returned.
 */
private boolean validateCodeLength()
  {
  if (txfCode.getText() != null && !txfCode.getText().equals(""))
    {
    // check length to make sure it's valid
    if (codeLen > 0
      && txfCode.getText().length() != codeLen)
      {
      ArrayList args = new ArrayList();
      args.add(codeLen + "");
      Display.message(new SystemMessage("ATHCODE_LENGTH", args));
      return false;
      }
    }
  return true;
  } // end validateCodeLength()

/**
 * Returns true, after telling the user, when the code is a duplicate. First, another action in the
 * order with the same switch, group and code counts. Then a database row with those values and
 * status below 2 counts, unless the checked code is already persistent. NoSuchBOException means no
 * row and gives false; any other failure is logged and returns true, which stops the save.
 */
private boolean checkAlreadyExists(AuthCode code)
  {
  try
    {
    if (order != null)
      for (Iterator i = order.getAuthCodeActions().iterator(); i.hasNext();)
        {
        AuthCodeAction aca = (AuthCodeAction)i.next();
        AuthCode ac = aca.getAuthCode();

        // The identity test at the end keeps the code from matching its own entry in the order.
        if ((ac.getPKSwitch().equals(code.getPKSwitch())) &&
            ac.getAuthGroupCode().equals(code.getAuthGroupCode()) &&
            ac.getAuthCode().equals(code.getAuthCode()) &&
            ac != code)
          {
          Display.message(new SystemMessage("ATHCODE_EXISTS"));
          return true;
          }
        }
    // quotes are doubled so the values cannot break out of the SQL literals
    BO.read(AuthCode.class,"pk_switch=" + code.getPKSwitch() + " and auth_grp='" + String.valueOf(code.getAuthGroupCode()).replace("'", "''") + "' and auth_code='" + String.valueOf(code.getAuthCode()).replace("'", "''") + "' and status_code < 2");
    // The read found a row; a persistent code is taken to be that same row being edited, not a
    // duplicate.
    if (code.isPersistent())
      return false;
    Display.message(new SystemMessage("ATHCODE_EXISTS"));
    return true;
    }
  catch (NoSuchBOException e)
    {
    return false;
    }
  catch (Exception e)
    {
    Log.error(e);
    return true;
    }

  }


/**
 * Fields are written into the AuthCode before any check, so a rejected save still leaves the
 * edited values on it.
 */
public void saveChanges()
  {
  try
    {
    authCode.setAuthCode(txfCode.getText());
    authCode.setMFCOS(getCurrentMFCOS());
    authCode.setAFCOS(getCurrentAFCOS());
    authCode.setDescription(txfDescription.getText());
    // Every code saved from this sheet gets the same fixed switch type string.
    authCode.switchType = "5ESS";
    // Actions that need no database update skip all checks and end through Canceled.
    if (authCodeAction.requiresDatabaseUpdate())
      {
      if (!validateCodeLength())
        return;

      // Only both values being zero is rejected; MFCOS 0 with AFCOS 3 passes.
      if (getCurrentMFCOS().equals(getCurrentAFCOS()) &&
          getCurrentMFCOS().equals(ZERO))
        {
        displayMessage("FCOS_ZERO");
        return;
        }
      // With no duplicate, the action takes the edited code and joins the order, the order editor
      // is brought up and this sheet closes; without an order, only a debug line is logged.
      if (!checkAlreadyExists(authCode))
        {
        if (order != null)
          {
          authCodeAction.p_authCode = authCode;
          order.add(authCodeAction);
          execOrderEditor();
          setClosed(true);
          }
        else
          Log.debug("Can't start OrderEditor, Order is null");
        }
      }
    else
      Canceled();
    }
  catch (Exception e)
    {
    // Any exception is logged and the sheet stays open.
    Log.error(e, "Exception Saving AuthCode");
    }

  }

} // end class SS5EAuthCodePropertySheet
