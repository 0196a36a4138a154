/*
 * Builds a Swing property sheet for one authorization code on a DMS100 switch and saves the edits
 * back into it. init creates the fields from the AuthCode's values and lays them out in two
 * columns above a read-only message area, which it fills from the action's messages. saveChanges
 * copies the fields back into the AuthCode and validates it and its length. It then checks for
 * duplicates within the order and among stored records, and when an order exists it adds the
 * action to it and opens the order editor. The constructors mostly just store state, so init must
 * run before anything that uses the components it creates. One shared listener ties the format
 * choice to the security code field and the NCOS choice to the step panel's Complete button.
 */
package strata.sa;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JCheckBox;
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
import strata.common.bo.BOException;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.Order;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.PropTypeTextField;
import strata.common.service.ItemNotFoundException;
import strata.common.service.log.Log;
import strata.common.service.message.SystemMessageBuilder;
import strata.sa.authcode.GatherDMS100InformationStepPanel;
import strata.sa.order.OrderEditor;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.StringUtil;
import strata.util.UpdateModelListener;

import uk.co.westhawk.tablelayout.TableLayout;

/**
 * This panel displays the fields in an Authorization Code Action/Authorization Code.
 */
public class DMS100AuthCodePropertySheet extends PropertySheet {
	private String baseTitleString;
	private String newString;
	/**
	 * Null when the sheet is built by either constructor that takes only an AuthCode; init and
	 * execOrderEditor check for null before using it.
	 */
	private AuthCodeAction authCodeAction;
	private AuthCode authCode;
	/**
	 * Set only by the step-panel constructor; while it is non-null, NCOS changes enable or disable
	 * that panel's Complete button.
	 */
	private GatherDMS100InformationStepPanel gatherDMS100InformationStepPanel;

	public JPanel workPanel;
	public JLabel lblCode;
	private JLabel lblDescription;
	private JLabel lblNCOS;
	private JLabel lblFormat;
	private JLabel lblType;
	private JLabel lblAccountCode;
	private JLabel lblSecurityCode;
	public PropTypeTextField txfCode;
	public JTextField txfDescription;
	public PropTypeComboBox cboNCOS;
	public PropTypeComboBox cboFormat;
	public PropTypeComboBox cboType;
	public JCheckBox ckbAccountCode;
	public JTextField txfSecurityCode;
	private ActionListener actionListener;
	/**
	 * When non-null, saveChanges adds the action to this order, and checkAlreadyExists also scans
	 * the order's other actions.
	 */
	private Order order=null;
	/**
	 * Exact length a typed code must have; it defaults to 15 unless a constructor or setCodeLen
	 * changes it, and validateCodeLength skips the check when it is 0 or less.
	 */
	private int codeLen=15;

	protected UpdateModelListener updateModelListener ;

	protected JTextArea msgArea;
	protected JScrollPane msgAreaScroll;

   /**
     * The constructor for the DMS100AuthCodePropertySheet object
     *
     * @param authCodeAction	The authcodeaction being edited.
     */
	public DMS100AuthCodePropertySheet(AuthCodeAction authCodeAction) {
		super();
		setButtonAlignment("BOTTOM_RIGHT");
		this.authCodeAction = authCodeAction;
		this.authCode = authCodeAction.getAuthCode();
	}

   /**
     * The constructor for the DMS100AuthCodePropertySheet object
     *
     * @param authCodeAction	The authcodeaction being edited.
     * @param order				The order the action belongs to
     */
	public DMS100AuthCodePropertySheet(AuthCodeAction authCodeAction, Order order) {
		super();
		setButtonAlignment("BOTTOM_RIGHT");
		this.authCodeAction = authCodeAction;
		this.authCode = authCodeAction.getAuthCode();
		this.order=order;
		// The required length follows the existing code, so a 7-digit code makes 7 the length any
		// new entry must match.
		codeLen=this.authCode.getAuthCode().length();
		// The Misc button becomes "Open Order" and is handled by Miscellaneous.
		if(order!=null){
			setMiscButtonLabel("Open Order");
			showMisc(true);
		}
	}

   /**
     * The constructor for the DMS100AuthCodePropertySheet object
     *
     * @param authCodeAction	The authcodeaction being edited.
     * @param order				The order the action belongs to
     */
	public DMS100AuthCodePropertySheet(AuthCodeAction authCodeAction, Order order, int codeLen) {
		super();
		setButtonAlignment("BOTTOM_RIGHT");
		this.authCodeAction = authCodeAction;
		this.authCode = authCodeAction.getAuthCode();
		this.order=order;
		this.codeLen=codeLen;
	}


    /**
     * The constructor for the DMS100AuthCodePropertySheet object
     *
     * @param authCode	The authcode object associated with the order which are editing or being created
     */
	public DMS100AuthCodePropertySheet(GatherDMS100InformationStepPanel gatherDMS100InformationStepPanel, AuthCode authCode) {
		super();
		setButtonAlignment("BOTTOM_RIGHT");
		this.authCode = authCode;
		this.gatherDMS100InformationStepPanel = gatherDMS100InformationStepPanel;

	}

	/**
	 * The constructor for the DMS100AuthCodePropertySheet object
	 *
	 * @param authCode	The authcode object associated with the order which are editing or being created
	 */
	public DMS100AuthCodePropertySheet(AuthCode authCode) {
		super();
		setButtonAlignment("BOTTOM_RIGHT");
		this.authCode = authCode;
	}

	/**
	 * Safe to call before init, since init applies codeLen when it creates the field; after init
	 * the limit is applied to the field at once.
	 */
	public void setCodeLen(int val) {
		this.codeLen = val;
		if (txfCode != null) {
		  txfCode.setMaxCharacters(codeLen);
		}
	}

	public void init(){
		super.init();

		baseTitleString=getString("frame.title");
		newString=getString("new");

		this.setMaximizable(false);
		this.setIconifiable(false);

		// An existing code is shown read-only, so only a new code can be typed here.
		txfCode = new PropTypeTextField(10, 1, "LARGE_INTEGER", true);
		txfCode.setMaxCharacters(codeLen);
		txfCode.addFocusListener(new CodeTextListener());
		if (authCode.getAuthCode() != null) {
			txfCode.setText(authCode.getAuthCode().toString());
			txfCode.setEnabled(false);
		}

		// Shared by the format and NCOS combos, so the event source decides which branch runs.
		actionListener = new ActionListener(){

			public void actionPerformed(ActionEvent event){
				// IF format is changed then set security code disable for exempt format 
				if (event.getSource()==cboFormat){
					// Choosing EXEMPT only disables the security code field; any text already in
					// it stays.
					if(cboFormat.getKeyValue().equals("EXEMPT")){
						txfSecurityCode.setEnabled(false);
					}else
						txfSecurityCode.setEnabled(true);
				}
				
				if (event.getSource() == cboNCOS) {
					if(null != gatherDMS100InformationStepPanel) { // if this is a Step Panel
						String nCOSValue = (String)cboNCOS.getKeyValue();
						// An empty or missing NCOS keeps the step from being completed.
						if(cboNCOS.getKeyValue() == null || 
                StringUtil.isEmpty(nCOSValue)) {
							gatherDMS100InformationStepPanel.disableCompleteButton();
						} else {
							gatherDMS100InformationStepPanel.enableCompleteButton();
						}
					}
				}
			}
		};

		txfDescription = new JTextField();
		if (authCode.getDescription() != null) {
			txfDescription.setText(authCode.getDescription());
		}
		txfSecurityCode = new JLimitedTextField(4);
    if (authCode.getSecurityCode() != null) {
			txfSecurityCode.setText(authCode.getSecurityCode().toString());
		}

		cboFormat = new PropTypeComboBox(4, "AUTHCODE_FORMAT");
		cboFormat.addActionListener(actionListener);
		cboFormat.setSelectedItemByKey(authCode.getFormat());

		cboType = new PropTypeComboBox(1, "AUTHCODE_TYPE");
		cboType.setKeyColumn(1);
		cboType.setSelectedItemByKey(authCode.getType());

        // If the stored type matches no entry, the first entry is selected, so saveChanges has a
        // type key to read.
        if (cboType.getKeyValue() == null) {
        	cboType.setSelectedIndex(0);
        }

		// These parameters narrow the NCOS list to the code's switch, and to its customer and
		// customer group when the auth group has them; ALLOW_CUST_GRP_IGNORING is N when a group
		// is given and Y otherwise.
		ParamSet ps = new ParamSet();
		ps.setParam("PK_SWITCH", authCode.getPKSwitch() + "");

		if(authCode.getAuthGroup().getPkCustomer() != null){
			ps.setParam("PK_CUSTOMER", authCode.getAuthGroup().getPkCustomer() + "");
		}

		if(authCode.getAuthGroup().getPkCustGrp() != null){
			ps.setParam("PK_CUSTGRP", authCode.getAuthGroup().getPkCustGrp() + "");
			ps.setParam("ALLOW_CUST_GRP_IGNORING", "N");
		} else {
			ps.setParam("ALLOW_CUST_GRP_IGNORING", "Y");
		}

		cboNCOS = new PropTypeComboBox(4, "NCOS", true, ps);
		cboNCOS.addActionListener(actionListener);
		// The NCOS is turned into text so it can be matched against the combo's keys.
		cboNCOS.setSelectedItemByKey(authCode.getNCOS() + "");
		// the NCOS the box starts with (it selects its first entry when it loads) counts as chosen
		actionListener.actionPerformed(new ActionEvent(cboNCOS, ActionEvent.ACTION_PERFORMED, null));

		ckbAccountCode= new JCheckBox();
		ckbAccountCode.setSelected(authCode.useAccountCode());

        lblCode = createJLabel("lblCode", txfCode);
		lblDescription = createJLabel("lblDescription", txfDescription);
		lblNCOS = createJLabel("lblNCOS", cboNCOS);
		lblFormat = createJLabel("lblFormat", cboFormat);
		lblType = createJLabel("lblType", cboType);
		lblAccountCode = createJLabel("lblAccountCode", ckbAccountCode);
		lblSecurityCode = createJLabel("lblSecurityCode", txfSecurityCode);

		TableLayout workPanelLayout = new TableLayout();
		workPanelLayout.columnSpacing(4);
		workPanelLayout.rowSpacing(4);
		// Labels go in column 0 and editors in column 1, on rows 0 to 6 in the same order; the
		// message panel starts on row 7, spans both columns and takes all extra space through its
		// weights.
		workPanel = new JPanel(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.insets = new Insets(5, 5, 5, 5);
    gbc.anchor = GridBagConstraints.NORTHWEST;
		workPanel.add(lblCode, gbc);
		gbc.gridy++;
		workPanel.add(lblDescription, gbc);
		gbc.gridy++;
		workPanel.add(lblFormat, gbc);
		gbc.gridy++;
		workPanel.add(lblType, gbc);
		gbc.gridy++;
		workPanel.add(lblNCOS, gbc);
		gbc.gridy++;
		workPanel.add(lblAccountCode, gbc);
		gbc.gridy++;
		workPanel.add(lblSecurityCode, gbc);
		gbc.gridx = 1;
    gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		workPanel.add(txfCode, gbc);
		gbc.gridy++;
		workPanel.add(txfDescription, gbc);
		gbc.gridy++;
		workPanel.add(cboFormat, gbc);
		gbc.gridy++;
		workPanel.add(cboType, gbc);
		gbc.gridy++;
		workPanel.add(cboNCOS, gbc);
		gbc.gridy++;
		workPanel.add(ckbAccountCode, gbc);
		gbc.gridy++;
		workPanel.add(txfSecurityCode, gbc);
		gbc.gridy++;
		gbc.gridx = 0;
    gbc.gridwidth = 2;
    gbc.gridheight = 2;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.fill = GridBagConstraints.BOTH;
    JPanel msgPanel = new JPanel(new BorderLayout());
    msgArea = new JTextArea();
		msgArea.setLineWrap(true);
    msgArea.setWrapStyleWord(true);
		msgArea.setEditable(false);
		msgAreaScroll = new JScrollPane(msgArea,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
		                                        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		msgAreaScroll.setPreferredSize(new Dimension(200,100));
    msgPanel.add(msgAreaScroll, "Center");
		workPanel.add(msgPanel, gbc);
		// The message area is filled only when there is an action that has at least one message.
		if (authCodeAction != null && (authCodeAction.actionMessages != null)
        && (authCodeAction.actionMessages.size() > 0)) {
			BOCollection msgs = authCodeAction.getMessages();
			// Each message is added on its own line, so every message stays
			// visible.
			for (int i = 0; i < msgs.size(); i ++) {
				 AuthActionMsg msg = (AuthActionMsg)msgs.get(i);
				 if (i > 0) {
					 msgArea.append("\n");
				 }
				 msgArea.append(msg.relayedMessage);
			}
		}

		add(getEmptyBorderPanel(workPanel));

	    setDefaultComponent(txfCode);
		// Sets the title and the OK button for the starting code before the sheet is shown.
		setComponentStates();
	    // A processed action can be viewed but not edited.
	    if (authCodeAction != null && authCodeAction.isProcessed()) {
	        setViewOnly();
	    }
	}

	/**
	 * Detaches the shared listener from both combos, and nulls it so a second call does nothing.
	 */
	public void destroy(){
		if (actionListener!=null && cboFormat!=null){
			this.cboNCOS.removeActionListener(actionListener);
			this.cboFormat.removeActionListener(actionListener);
			actionListener=null;
		}
	}
  /**
   * Handles the Misc ("Open Order") button: it opens the order editor, then closes this sheet's
   * frame.
   */
  public void Miscellaneous()
  {
     execOrderEditor();
     getProxy().setClosed(true);
  }
  /**
   * Activates the workspace editor already open for the action's order and, unless this sheet
   * already sits under it, moves the sheet's proxy beneath it. When no such editor is open, the
   * ItemNotFoundException branch creates an OrderEditor, shows it and has it adopt the sheet. A
   * permission failure there is only logged.
   */
  private void execOrderEditor()
  {
     if(authCodeAction != null)
     {
        if(authCodeAction.getOrder() != null)
        {
                try
                {
                  FrameworkAdapter orderEditor = Framework.getSessionWorkspace().
                         activateObject(authCodeAction.getOrder().getKey().getKeyID());

                     if(getProxy().getRootParentAdapter() != orderEditor)
                     {
                        orderEditor.adoptTree(getProxy());
                     }
                 }
          catch (ItemNotFoundException e)
          {
    				 FrameworkAdapter orderEditor =
                	  new OrderEditor(authCodeAction.getOrder(), 4);
       				try {
       					 orderEditor.show();
                   			 orderEditor.adoptTree(this.getProxy());
       					 } catch (ProfilePermissionException pExp)
       				    {
           					 Log.error(pExp);
      				    }
         }
       }
       else
       {
            Log.debug("C3CD00014-Can't start OrderEditor, Order is null");
       }
     }
  }

	/**
	 * The OK button is enabled only when the code field has text. The title is the base title, " -
	 * " and then either the code value or the "new" string, for example the base title followed by
	 * " - 1234567".
	 */
	private void setComponentStates() {
		boolean codeSet = !txfCode.getText().equals("");

		btnOK.setEnabled(codeSet);

		// The 24 extra characters leave room for the separator and the code or "new" text without
		// the buffer growing.
		StringBuffer buf = new StringBuffer(baseTitleString.length() + 24);
		buf.append(baseTitleString).append(" - ");

		if (codeSet) {
			buf.append(txfCode.getValue());
		} else {
			buf.append(newString);
		}
		setTitle(buf.toString());
	}

	/**
	 * Runs whenever the code field loses focus, so the title and OK button follow what was typed.
	 */
	private class CodeTextListener extends FocusAdapter {
		public void focusLost(FocusEvent event) {
			setComponentStates();
		}
	}

   /**
    * Sets the PropertySheet view only.  This will cause all components to be disabled,
    * except controls necessary to dismiss (OK / Cancel) the window.
    */
	public void setViewOnly() {
		setEnabledRecursive(workPanel, false);
	}
	/**
	 * Empty text passes this check. With codeLen 7 and the text "12345", it shows ATHCODE_LENGTH
	 * with the argument "7" and returns false.
	 */
	private boolean validateCodeLength(){
		if (
			txfCode.getText()!=null
			&& !txfCode.getText().equals("")
			&& codeLen>0
			&& txfCode.getText().length()!=codeLen
		){
			ArrayList args = new ArrayList();
				args.add(codeLen+"");
			Display.message(new SystemMessage("ATHCODE_LENGTH",args));
			return false;
		}
		return true;
	}

	// doubles single quotes so a value can sit inside a quoted SQL literal
	private static String escapeQuotes(Object value){
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Returns true after showing ATHCODE_EXISTS when another action in the order has the same
	 * switch, group and code; the identity test keeps the code from matching itself. Then it looks
	 * for a stored code with those values and a status below 2. NoSuchBOException means there is
	 * none, so it returns false, and any other exception is logged and also gives false. When a
	 * record is found, a persistent code counts as that record and gives false, while a new code
	 * shows the message and gives true.
	 */
	private boolean checkAlreadyExists(AuthCode code){
	  try {
		  if(order!=null){
			  for (Iterator i=order.getAuthCodeActions().iterator() ; i.hasNext() ; ){
				  AuthCodeAction aca= (AuthCodeAction) i.next();
				  AuthCode ac = aca.getAuthCode();
				  if (
				  	ac.getPKSwitch().equals(code.getPKSwitch())
			    && ac.getAuthGroupCode().equals(code.getAuthGroupCode())
			    && ac.getAuthCode().equals(code.getAuthCode())
					&& ac!=code){
						Display.message(new SystemMessage("ATHCODE_EXISTS"));
						return true;
					}
			  }
      }

		  // The group and code values are quoted as SQL literals, so escapeQuotes doubles any
		  // quotes inside them first.
		  BO.read(AuthCode.class,
			    "pk_switch="+code.getPKSwitch()
          +" and auth_grp='"+escapeQuotes(code.getAuthGroupCode())+"'"
					+" and auth_code='"+escapeQuotes(code.getAuthCode())+"'"
          +" and status_code < 2");
	  }catch(NoSuchBOException e){
		  //This is good. This means that is doesnt exist.
		  return false;
	  }
	  catch(Exception e){
		  Log.error(e);
		  return false;
	  }
	  if (code.isPersistent()){
	  	return false;
	  }else{
		  Display.message(new SystemMessage("ATHCODE_EXISTS"));
		  return true;
	  }
  }

   /**
     * saves the changes made to the object.
     */
	public void saveChanges() {
		try {

				// The fields are copied into authCode before validation, so the object holds the
				// edited values even when a check fails and the method returns early.
				authCode.setAuthCode(txfCode.getText());
			authCode.setDescription(txfDescription.getText());
			authCode.setFormat((String)cboFormat.getKeyValue());
			authCode.setType(cboType.getKeyValue().toString());
			authCode.setSwitchType(cboType.getSelectedValue(0).toString());
			authCode.setNCOS(NumberUtil.getInteger(cboNCOS.getKeyValue()));
			authCode.setUseAccountCode(ckbAccountCode.isSelected());

      // The security code text is turned into an integer by NumberUtil before it is stored.
      authCode.setSecurityCode(
        NumberUtil.getInteger(txfSecurityCode.getText()));


			// BO validation runs first and then the length check; when either fails the sheet
			// stays open so the user can correct it.
			try {authCode.validate();
				 if (!validateCodeLength()){
					 return;
				 }
			}
			catch (BOException e) {
				Display.message(e.getSystemMessage());
				return;
			}

			// if the action does not require a save than the order is the same
			// as what was.
			if (!authCodeAction.requiresDatabaseUpdate()) {
				Canceled();
				return;
			}

			//validate, make sure it's unique
			if(checkAlreadyExists(authCode)){
				return;
			}
			// With an order, the action is pointed at the edited code, added to the order, the
			// order editor is opened and the sheet closes. Without an order nothing is added and
			// the call is only logged.
			if(order!=null){
				this.authCodeAction.p_authCode = authCode;
				order.add(authCodeAction);
        execOrderEditor();

	        setClosed(true);
			}else{
				Log.debug("Can't start OrderEditor, Order is null");
			}

		}
		catch (Exception e) {
			Log.error(e,"Exception Saving AuthCode");
			Display.message(SystemMessageBuilder.buildSystemMessage("GEN_PERERR", "authorization code"));
		}
	}



}
