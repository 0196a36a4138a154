/*
 * Edits one authorization code that carries an authorization level instead of FCOS values, and
 * queues its action on an order when a database change is needed. Each constructor takes the code,
 * and optionally its action and order, and reads the required code length from the code's auth
 * group. init builds the form, shows relayed action messages and caps the code field's length.
 * setComponentStates keeps the OK button and the title in step with the code field. saveChanges
 * requires a level, writes the fields into the AuthCode, checks length and duplicates, then adds
 * the action to the order and opens or reuses that order's editor.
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
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.PropTypeTextField;
import strata.common.service.ItemNotFoundException;
import strata.common.service.log.Log;
import strata.sa.order.OrderEditor;

public class SafariAuthCodePropertySheet extends PropertySheet
  {
  private String baseTitleString;
  private String newString;
  private AuthCodeAction authCodeAction;
  private AuthCode authCode;
  private Order order;


  // Work Area
  public JPanel workPanel;

  public JLabel lblCode;
  private JLabel lblDescription;
  private JLabel lblAuthLevel;
  public PropTypeTextField txfCode;
  public JTextField txfDescription;
  public PropTypeComboBox cboAuthLevel;
  protected JTextArea msgArea;
  protected JPanel msgPanel;
  protected JScrollPane msgAreaScroll;

  /**
   * Starts at 15, but every constructor replaces it with the group's codeLength; a zero or
   * negative value turns off the length check.
   */
  private int codeLen = 15;

/**
 * No order is kept here, so after the checks saveChanges only logs that the order is null.
 */
public SafariAuthCodePropertySheet(AuthCodeAction authCodeAction)
  {
  setButtonAlignment("BOTTOM_RIGHT");
  this.authCodeAction = authCodeAction;
  this.authCode = authCodeAction.getAuthCode();
  codeLen = authCodeAction.getAuthCode().getAuthGroup().codeLength;
  }

public SafariAuthCodePropertySheet(AuthCodeAction authCodeAction, Order order)
  {
  setButtonAlignment("BOTTOM_RIGHT");
  this.authCodeAction = authCodeAction;
  this.authCode = authCodeAction.getAuthCode();
  this.order = order;
  codeLen = authCodeAction.getAuthCode().getAuthGroup().codeLength;
  }

/**
 * With no action, the code field keeps its cap of 15 because init only resizes it when an action
 * is present, yet codeLen still comes from the group for validation.
 */
public SafariAuthCodePropertySheet(AuthCode _authCode)
  {
  setButtonAlignment("BOTTOM_RIGHT");
  this.authCode = _authCode;
  codeLen = _authCode.getAuthGroup().codeLength;
  }

public void init()
  {
  super.init();
  baseTitleString = getString("frame.title");
  newString = getString("new");

  setMaximizable(false);
  setIconifiable(false);

  txfCode = new PropTypeTextField(10, 1, "LARGE_INTEGER", true);
  // A first cap of 15; the end of init replaces it with a positive group code length when an
  // action with a group is present.
  txfCode.setMaxCharacters(15);
    
  txfCode.addFocusListener(new CodeTextListener());
  if (this.authCode.getAuthCode() != null)
    {
    txfCode.setText(authCode.getAuthCode().toString());
    txfCode.setEnabled(false);
    }
  txfDescription = new JTextField(authCode.getDescription(),40);

  // Level choices come from the AUTH_LEVEL property type, and the stored level is selected by key.
  cboAuthLevel = new PropTypeComboBox(18, "AUTH_LEVEL", true);
  if (authCode.getAuthLevel() != null)
    cboAuthLevel.setSelectedItemByKey(authCode.getAuthLevel());

  lblCode = createJLabel("lblCode", txfCode);
  lblDescription = createJLabel("lblDescription", txfDescription);
  lblAuthLevel = createJLabel("lblAuthLevel", cboAuthLevel);

  workPanel = new JPanel(new GridBagLayout());
  GridBagConstraints gbc = new GridBagConstraints();
  gbc.gridx = 0;
  gbc.gridy = 0;
  gbc.anchor = GridBagConstraints.NORTHWEST;
  gbc.insets = new Insets(5,5,5,5);
  // Labels do not stretch. Fields in column 1 do: the description and level cells span two columns
  // with weight 17 against the code field's 1, so they take most extra width.
  gbc.fill = GridBagConstraints.NONE;
  workPanel.add(lblCode,gbc);
  gbc.gridy++;
  workPanel.add(lblDescription,gbc);
  gbc.gridy++;
  workPanel.add(lblAuthLevel,gbc);

  gbc.gridy = 0;
  gbc.gridx++;
  gbc.fill = GridBagConstraints.HORIZONTAL;
  gbc.weightx = 1;
  workPanel.add(txfCode,gbc);
  gbc.weightx = 17;
  gbc.gridy++;
  gbc.gridwidth = 2;
  workPanel.add(txfDescription,gbc);
  
  txfDescription.requestFocus();
  
  gbc.gridy++;
  workPanel.add(cboAuthLevel,gbc);
  gbc.gridy++;
  
  // Row 3 holds the message panel across both columns with weight in both directions, so it grows
  // with the sheet.
  gbc.gridx = 0;
  gbc.gridwidth = 2;
  gbc.gridheight = 2;
  gbc.weightx = 1;
  gbc.weighty = 1;
  gbc.fill = GridBagConstraints.BOTH;
  msgPanel = new JPanel(new BorderLayout());
  msgArea = new JTextArea();
  msgArea.setLineWrap(true);
  msgArea.setWrapStyleWord(true);
  msgArea.setEditable(false);
  msgAreaScroll = new JScrollPane(msgArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
  msgAreaScroll.setPreferredSize(new java.awt.Dimension(200, 100));
  msgPanel.add(msgAreaScroll, "Center");
  workPanel.add(msgPanel, gbc);
  if (authCodeAction != null && authCodeAction.actionMessages != null && authCodeAction.actionMessages.size() > 0)
    {
    BOCollection msgs = authCodeAction.getMessages();
    for (int i = 0; i < msgs.size(); i++)
      {
      AuthActionMsg msg = (AuthActionMsg)msgs.get(i);
      this.msgArea.setText(msg.relayedMessage);
      }
    }
    
  this.add(this.getEmptyBorderPanel(workPanel));

  setDefaultComponent(txfCode);
  // The title and OK state are set from the preloaded code before a processed action disables the
  // work area.
  setComponentStates();
  if (authCodeAction != null && authCodeAction.isProcessed())
    setViewOnly();
  // Only a positive group length replaces codeLen and the cap; otherwise the cap stays at 15.
  if (authCodeAction != null && authCodeAction.getAuthCode() != null 
      && authCodeAction.getAuthCode().getAuthGroup() != null)
    {
    if (authCodeAction.getAuthCode().getAuthGroup().codeLength > 0)
      {
      codeLen = authCodeAction.getAuthCode().getAuthGroup().codeLength;
      txfCode.setMaxCharacters(codeLen);
      }
    }

  }
/**
 * Returns null until init has built the panel.
 */
public JPanel getMessagePanel()
  {
  return this.msgPanel;
  }

/**
 * OK depends only on the code field being non-empty; a missing level is caught later in
 * saveChanges. The title is the base title, " - ", then the code or the "new" text.
 */
private void setComponentStates()
  {
  boolean codeSet = !txfCode.getValue().equals("");

  btnOK.setEnabled(codeSet);

  StringBuffer buf = new StringBuffer(baseTitleString.length() + 24);
  buf.append(baseTitleString).append(" - ");
  if (codeSet)
    buf.append(txfCode.getValue());
  else
    buf.append(newString);
  setTitle(buf.toString());

  }

// Listens to changes to code field
private class CodeTextListener extends java.awt.event.FocusAdapter
  {
  /**
   * OK and the title refresh only when the code field loses focus.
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
   * Uses the action's own order. An editor already open in the session workspace adopts this sheet
   * unless it is already its root. Otherwise a new OrderEditor is shown and adopts the sheet, and
   * a permission failure is only logged.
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
 * codeLen 10 and a 9-character code, ATHCODE_LENGTH is shown with 10 and false is returned.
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
 * Reports a duplicate for another action in the order with equal switch, group and code on a
 * different AuthCode object. It also reports one for a stored row with status below 2, unless the
 * checked code is persistent. No row gives false, and any other exception is logged and counts as
 * a duplicate.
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
    // A persistent code is taken to be the row just found, not a duplicate.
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


public void saveChanges()
  {
  // Checked before the try, so a missing level stops the save without touching the AuthCode.
  if (cboAuthLevel.getSelectedItem() == null || cboAuthLevel.getSelectedItem().equals(""))
    {
    displayMessage("SAFARI_NO_AUTH_LEVEL");
    return;
    }
  try
    {
    authCode.setAuthCode(txfCode.getText());
    // Column 0 of the selected row is what gets stored as the level.
    authCode.setAuthLevel((String)cboAuthLevel.getSelectedValue(0));
    authCode.setDescription(txfDescription.getText());
    // Length is checked before the update test, so a bad length refuses the save even when no
    // update is needed.
    if (!validateCodeLength())
      return;
    

    // With no action, or no database update needed, the fields are still copied but nothing is
    // added to the order.
    if (authCodeAction == null || !authCodeAction.requiresDatabaseUpdate())
      {
      Canceled();
      return;
      }
      
    // With no duplicate and an order, the action takes the edited code and joins the order, the
    // order editor is brought up and the sheet closes.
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
  catch (Exception e)
    {
    // Any exception is logged and the sheet stays open.
    Log.error(e, "Exception Saving AuthCode");
    }

  }

} // end class SafariAuthCodePropertySheet
