/*
 * Builds a password form: a read-only user ID, an optional current-password field, new and confirm
 * fields, OK and Cancel buttons, and an optional error area. One PasswordDocumentListener watches
 * every password field and enables OK only while all shown fields hold text. BtnActionListener
 * forwards button clicks to the PasswordParent, which decides what OK and Cancel do. A property
 * listener on the User keeps the ID field current until destory removes it. The getters turn each
 * field's char array into a String for the caller.
 */
package strata.admin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import strata.c3c.gui.FrameworkPanel;
import strata.common.bo.SystemMessage;
import strata.common.bo.User;

import uk.co.westhawk.tablelayout.TableLayout;

/**
 * This provides for JPasswordField entry with validating
 * 
 */
public class PasswordEntryPanel extends FrameworkPanel
{
	/**
	 * Owner that receives OK and Cancel clicks through BtnActionListener.
	 */
	protected PasswordParent passwordParent;
	protected JButton btnOK;
	protected JButton btnCancel;

	protected JLabel lblUserID;
	protected JLabel lblCurrPass;
	protected JLabel lblNewPass;
	protected JLabel lblConfirmPass;

	protected User user;
	protected JTextField txfUserID;
	protected JPasswordField passCurr;
	protected JPasswordField passOne;
	protected JPasswordField passTwo;
	/**
	 * When false, passCurr and lblCurrPass are never created and stay null, so every use of them
	 * is guarded by this flag.
	 */
	protected boolean showOrigPass = false;
	protected boolean showExitOption = false;
	/**
	 * When false, feedBackArea stays null and both setError methods return early.
	 */
	protected boolean showErrorPanel = false;
	protected String resultPassword;
	/**
	 * Kept in a field so destory can remove the same listener instance that was added.
	 */
	protected PropertyChangeListener userIDListener;
	protected JTextArea feedBackArea;

	/**
	 * Builds no components; every field keeps its default of null or false.
	 */
	public PasswordEntryPanel()
	{
	}

	/**
	 * The flags are assigned first because getPasswordEntryPanel and registerComponents read them;
	 * user must not be null, since a listener is added to it.
	 */
	public PasswordEntryPanel(PasswordParent passwordParent, User user, boolean showOrigPass, boolean showExitOption, boolean showErrorPanel)
	{
		this.showOrigPass = showOrigPass;
		this.passwordParent = passwordParent;
		this.user = user;
		this.showErrorPanel = showErrorPanel;
		this.showExitOption = showExitOption;
        // listener for user ID change
        userIDListener = new PropertyChangeListener() 
            {
            @Override
                public void propertyChange(PropertyChangeEvent ev)
                {
                	// Only the "user.userID" property refreshes the ID field; other property
                	// changes on the user are ignored.
                	if (ev.getPropertyName().equals("user.userID"))
                		txfUserID.setText(PasswordEntryPanel.this.user.getUserID());
                }
            };
            user.addPropertyChangeListener(userIDListener);
		setLayout(new BorderLayout());
		// Creates the labels and fields and sets the default component, so it must run before
		// registerComponents and setDefaultFocus.
		JPanel pdp = getPasswordEntryPanel();
		JPanel pnlBottom = new JPanel(new FlowLayout());

		JPanel pnlGrid = null;
		// A one-row, two-column grid gives OK and Cancel equal widths.
		pnlGrid = new JPanel(new GridLayout(1, 2));
		JPanel pnlOK = new JPanel(new BorderLayout());
		pnlOK.setBorder(BorderFactory.createEmptyBorder(4, 4, 0, 4));

		JPanel pnlCancel = new JPanel(new BorderLayout());
		pnlCancel.setBorder(BorderFactory.createEmptyBorder(4, 4, 0, 4));

		btnOK = new JButton();
		btnCancel = new JButton();
		// A single listener serves both buttons and tells them apart by event source.
		BtnActionListener btnActionLsnr = new BtnActionListener();

		btnOK.addActionListener(btnActionLsnr);
		btnCancel.addActionListener(btnActionLsnr);
	
		pnlOK.add(btnOK);
		pnlCancel.add(btnCancel);
		
		pnlGrid.add(pnlOK);
		pnlGrid.add(pnlCancel);
		
		pnlBottom.add(pnlGrid);
		JPanel container = new JPanel(new BorderLayout());
		
		container.add(pdp, BorderLayout.NORTH);
		container.add(pnlBottom, BorderLayout.SOUTH);
		container.setBorder(BorderFactory.createEmptyBorder(8, 8, 0, 8));
		add(container, BorderLayout.NORTH);
		
		// Runs after every label and button exists; lblCurrPass is registered only when it was
		// created.
		registerComponents();

		// Starts disabled because all fields are empty; the document listener enables it once each
		// shown field has text.
		btnOK.setEnabled(false);
		// set focus to first password field
		setDefaultFocus();
	}
	
	public JButton getOKButton() {
		return btnOK;
	}
	
	public JButton getCancelButton() {
		return btnCancel;
	}

	/**
	 * Calls the superclass cleanup, then detaches from the user, so later user ID changes no
	 * longer reach this panel.
	 */
	public void destory()
	{
		super.destroy();
		user.removePropertyChangeListener(userIDListener);
	}
	
	/**
	 * Disables every entry field and OK; Cancel stays enabled so the dialog can still be closed.
	 */
	public void setViewOnly()
	{
		if (showOrigPass)
			passCurr.setEnabled(false);
		passOne.setEnabled(false);
		passTwo.setEnabled(false);
		btnOK.setEnabled(false);
	}	

	protected JPanel getPasswordEntryPanel()
	{
		JPanel passwordEntryPanel = new JPanel(new BorderLayout());

		// One listener instance is shared by all password fields, because its check reads every
		// field regardless of which one changed.
		PasswordDocumentListener pdl = new PasswordDocumentListener();

		lblUserID = new JLabel();
		txfUserID = new JTextField();
        txfUserID.setText(user.getUserID());
        // Given the label's background and made neither editable nor focusable, so the field reads
        // as a label and focus traversal skips it.
        txfUserID.setBackground(lblUserID.getBackground());
        txfUserID.setEditable(false);
        txfUserID.setFocusable(false);

		if (showOrigPass)
		{
			lblCurrPass = new JLabel();
			passCurr = new JPasswordField(20);
			passCurr.getDocument().addDocumentListener(pdl);
		}
		
		lblNewPass = new JLabel();
		passOne = new JPasswordField(20);
		passOne.getDocument().addDocumentListener(pdl);

		lblConfirmPass = new JLabel(); 
		passTwo = new JPasswordField(20);
		passTwo.getDocument().addDocumentListener(pdl);

		TableLayout tableLayout = new TableLayout();
		tableLayout.rowSpacing(5);
		tableLayout.columnSpacing(5);

		JPanel pnlTable = new JPanel(tableLayout);

		// The first number is the column (0 for labels, 1 for fields) and the second is the row;
		// with the current-password row at 1, the new and confirm rows move down to 2 and 3.
		if (showOrigPass)
		{
			pnlTable.add("0 0 hHlwW", lblUserID);
			pnlTable.add("1 0 hHl", txfUserID);
			pnlTable.add("0 1 hHlwW", lblCurrPass);
			pnlTable.add("1 1 hHl", passCurr);
			pnlTable.add("0 2 hHlwW", lblNewPass);
			pnlTable.add("1 2 hHl", passOne);
			pnlTable.add("0 3 hHlwW", lblConfirmPass);
			pnlTable.add("1 3 hHl", passTwo);
		}
		else
		{
			pnlTable.add("0 0 hHlwW", lblUserID);
			pnlTable.add("1 0 hHl", txfUserID);
			pnlTable.add("0 1 hHlwW", lblNewPass);
			pnlTable.add("1 1 hHl", passOne);
			pnlTable.add("0 2 hHlwW", lblConfirmPass);
			pnlTable.add("1 2 hHl", passTwo);
		}
		passwordEntryPanel.add(pnlTable, BorderLayout.CENTER);

        // set default component, this will allow setDefaultFocus to work correctly
        if (showOrigPass)
            setDefaultComponent(passCurr);
        else
            setDefaultComponent(passOne);

		// The error area is created only when requested; the titled wrapper's preferred size of
		// 200 by 100 sets the space it asks for.
		if (showErrorPanel)
		{
			feedBackArea = new JTextArea(60, 20);
			feedBackArea.setWrapStyleWord(true);
			feedBackArea.setLineWrap(true);
			feedBackArea.setAutoscrolls(true);
			feedBackArea.setBackground(passwordEntryPanel.getBackground());
			JPanel pnlFeedBack = new JPanel(new BorderLayout());
			pnlFeedBack.add(feedBackArea, BorderLayout.CENTER);
            pnlFeedBack.setBorder(BorderFactory.createTitledBorder("Errors"));
            pnlFeedBack.setPreferredSize(new Dimension(200,100));
			passwordEntryPanel.add(pnlFeedBack, BorderLayout.SOUTH);
		}

		return(passwordEntryPanel);
	}

	public void setError(SystemMessage error)
	{
		// Returns before touching the message when there is no error area; otherwise delegates to
		// setError(String).
		if (!showErrorPanel) return;
		setError(error.getMessage());
	}

    public void setError(String message) {
        if (!showErrorPanel)
            return;
        feedBackArea.setText(message);
        // Moves the caret to the start, so a long wrapped message is shown from its first line.
        feedBackArea.setCaretPosition(0);

    }

	/**
	 * Returns null, not an empty string, when no current-password field is shown.
	 */
	public String getCurrPassword()
	{
		String strCurrPassword = null;
		
		if (showOrigPass)
		{
			char[] charPassword = passCurr.getPassword();
			strCurrPassword = getPasswordString(charPassword);
		}
		return(strCurrPassword);
	}

	/**
	 * Returns an empty string, not null, when the field is empty.
	 */
	public String getNewPassword()
	{
		String strNewPassword = null;

		char[] charPassword = passOne.getPassword();
		strNewPassword = getPasswordString(charPassword);
		return(strNewPassword);
	}

	public String getConfirmedPassword()
	{
		String strConfirmedPassword = null;
		
		char[] charPassword = passTwo.getPassword();
		strConfirmedPassword = getPasswordString(charPassword);
		return(strConfirmedPassword);
	}
	
	public void setButtonStatus(boolean val){
		btnOK.setEnabled(val);
	}

	public void registerComponents()
	{
		register("lblUserID", lblUserID);
		register("btnOK", btnOK);
		// The same Cancel button is registered under "btnExit" or "btnCancel", depending on
		// showExitOption.
		if (showExitOption)
			register("btnExit", btnCancel);
		else
			register("btnCancel", btnCancel);
		if (showOrigPass)
			register("lblCurrPass", lblCurrPass);
		register("lblNewPass", lblNewPass);
		register("lblConfirmPass", lblConfirmPass);
	}

	/**
	 * Focuses the first editable field (current password if shown, else new password), sets it as
	 * the default component again, and makes its caret visible.
	 */
	public void setDefaultFocus()
	{
		if (showOrigPass)   {
		    passCurr.requestFocus();
		    setDefaultComponent(passCurr);
		    passCurr.getCaret().setVisible(true);
		}
		else   {
		    passOne.requestFocus();
		    setDefaultComponent(passOne);
		    passOne.getCaret().setVisible(true);
		}
	}
	
	/**
	 * change char[] to Strings
	 */
	protected String getPasswordString(char pass[])
	{
		// Appends each char in order, so {'a','b'} becomes "ab" and an empty array becomes "".
		StringBuffer bufStr = new StringBuffer();
		for (int x = 0; x < pass.length; x++)
		{
			bufStr.append(pass[x]);
		}
		return(bufStr.toString());
	}

	/**
	 * Enables the OK button only when all shown password fields are filled in.
	 */
	private class PasswordDocumentListener implements DocumentListener
	{
		public PasswordDocumentListener()
		{
		}

		/**
		 * OK is enabled only when new and confirm are both non-empty and, if shown, current is
		 * too; for example new "x" with empty confirm disables it. Whether the two values match is
		 * not checked here.
		 */
		public void changedUpdate(DocumentEvent ev)
		{
			char one[] = passOne.getPassword();
			char two[] = passTwo.getPassword();

			if ((one.length == 0) || (two.length == 0))
			{
				setButtonStatus(false);
			}
			else
			{
				if (showOrigPass) {
					char currPass[] = passCurr.getPassword();
					if (currPass.length == 0)
					{
						setButtonStatus(false);
					}
					else
					{
						setButtonStatus(true);
					}
				} else
					setButtonStatus(true);
			}
		}

		/**
		 * Insertions and removals both rerun the same check, so typing and deleting each update
		 * the OK button.
		 */
		public void insertUpdate(DocumentEvent ev)
		{
			changedUpdate(ev);
		}

		public void removeUpdate(DocumentEvent ev)
		{
			changedUpdate(ev);
		}
	}	
	
	protected class BtnActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent ev)
		{
			// Compares by identity with the panel's own buttons; events from any other source are
			// ignored.
			if (ev.getSource() == btnOK)
			{
				passwordParent.performOKAction();
			}
			else if (ev.getSource() == btnCancel)
			{
				passwordParent.performCancelAction();
			}
		}
	}
}
