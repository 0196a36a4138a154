/*
 * Dialog for setting a user's password. init builds a SplitPasswordEntryPanel with this panel as
 * its PasswordParent and adds a reset-password checkbox bound to the user. On OK, local checks run
 * first: current password, new equals confirm (with an audit event on mismatch), and policy rules.
 * Server validation follows, then the password goes to parentComponent and the dialog closes. init
 * must run before setViewOnly or any button handling, because passwordEntryPanel is created there.
 */
package strata.admin;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.FrameworkPanel;
import strata.common.bo.PersisterException;
import strata.common.bo.SystemMessage;
import strata.common.bo.User;
import strata.common.db.DBUtil;
import strata.common.gui.Display;
import strata.common.service.ServiceException;
import strata.common.service.auditTrail.AuditEventManager;
import strata.common.service.auditTrail.SecurityConfigurationChange;
import strata.common.service.log.Log;
import strata.common.service.password.PasswordException;
import strata.common.service.password.PasswordUtil;

public class PasswordPanel extends FrameworkPanel implements PasswordParent
{
	private User user;
	/**
	 * Receives the accepted password; the no-argument constructor leaves it null.
	 */
	private PasswordInterface parentComponent;

	private SplitPasswordEntryPanel passwordEntryPanel;
	private boolean showOrigPass = false;
	/**
	 * Set only when arePasswordsValid succeeds; a later failed check leaves the previous value in
	 * place.
	 */
	private String resultPassword;
	
	private JCheckBox chbResetPw;
	private JLabel lblResetPw;

	protected JButton btnOK;
	protected JButton btnCancel;

	/**
	 * Constructor for the PasswordPanel object
	 */
	public PasswordPanel()
	{
		this(null, null, false);
	}

	/**
	 * Constructor for the PasswordPanel object
	 */
	public PasswordPanel(PasswordInterface parentComponent, User user, boolean showOrigPass)
	{
		this.parentComponent = parentComponent;
		this.user = user;
		this.showOrigPass = showOrigPass;
		// Only the checkbox and its label are built here; init builds everything else.
		showStatusBar(false);

		chbResetPw = new JCheckBox();
		lblResetPw = new JLabel();
	}

	public void setViewOnly()
	{
		passwordEntryPanel.setViewOnly();
	}	
	
	public void init()
	{
		// This panel is passed as the PasswordParent, so the entry panel's buttons call back
		// performOKAction and performCancelAction.
		passwordEntryPanel = new SplitPasswordEntryPanel(this, user, showOrigPass,
				false, false);
		btnOK = passwordEntryPanel.getOKButton();
		btnCancel = passwordEntryPanel.getCancelButton();
		setLayout(new BorderLayout());
		getProxy().setMaximizable(false);
		getProxy().setIconifiable(false);
		getProxy().setResizable(false);
		add(passwordEntryPanel, BorderLayout.NORTH);
		
		JPanel container = new JPanel(new FlowLayout());
		container.add(chbResetPw);
		container.add(lblResetPw);
		container.setBorder(BorderFactory.createEmptyBorder(8, 8, 0, 8));

		registerComponents();
		
		add(container, BorderLayout.WEST);
		add(passwordEntryPanel.getButtonsPanel(), BorderLayout.SOUTH);

		ChbActionListener chbActionLsnr = new ChbActionListener();
		chbResetPw.addActionListener(chbActionLsnr);
		// The checkbox starts from the user's stored resetPw flag, converted by DBUtil.getBoolean.
		chbResetPw.setSelected(DBUtil.getBoolean(user.resetPw));
	}

	/**
	 * <code>arePasswordsValid</code> performs some tests
	 * on the new and confirmed password before taking further action and setting it
	 * to the user in memory
	 *
	 * @return   a boolean
	 */
	private boolean arePasswordsValid()
	{
		// The current password is checked only when its field is shown; a service or persistence
		// error is logged and counts as a failure without showing a message.
		if (showOrigPass)
		{
			String currPassStr = passwordEntryPanel.getCurrPassword();
			//testing if the current password was string typed correctly
			try {
                if (!PasswordUtil
					.isPasswordValid(user.getUserID(), currPassStr))
			{
                Display.message(new SystemMessage("VLD_PASS_ORIG_ERR"));
				return(false);
			}
		} catch (ServiceException | PersisterException exp) {
            Log.error(exp);
            return(false);
		}
		}

		String strOne = passwordEntryPanel.getNewPassword();
		String strTwo = passwordEntryPanel.getConfirmedPassword();
		String userName = user.getUserID();
		if(!strOne.equals(strTwo)){
            try {
                // The audit event is fired only when auditing is enabled; an audit failure is
                // logged and does not block the mismatch message below.
                if (AuditEventManager.isEnabled())
                    AuditEventManager.fireAuditEvent(
                            new SecurityConfigurationChange("C3C_ADMIN_GUI",
                                SecurityConfigurationChange.RESULT_PASSWORD_VERIFICATION_FAILURE, 
                                DBUtil.getYesNo(chbResetPw.isSelected()))
                            );
            } catch (Exception e) {
                Log.error(e, "** UNABLE TO AUDIT TRAIL "+ 
                        SecurityConfigurationChange.AUDIT_TYPE+ " EVENT ***");
            }
            Display.message(new SystemMessage("VLD_PASS_NOT_SAME"));
            return(false);
		}
		// isPasswordValidForPolicy reports failure by throwing PasswordException; its return value
		// is not used.
		try {
			//this is validation on how complicated the password is
			PasswordUtil.isPasswordValidForPolicy(userName, strOne);
		} catch (PasswordException e) {
			Display.message(e.getSystemMessage());
			return(false);
		}
		// Reached only when every check passed, so only then is resultPassword updated.
		setPassword(strOne);
		return(true);
	}

	public String getPassword()
	{
		// Each call reruns every local check, including its messages and audit event, before
		// returning the stored password.
		arePasswordsValid();
		return resultPassword;
	}

	/**
	 * @param password  The new password value
	 */
	public void setPassword(String password)
	{
		resultPassword = password;
	}

	class Adapter extends FrameworkAdapter
	{
	    public Adapter(PasswordPanel pp)
	    {
	        setComponent(pp);
	    }
	}

	public Adapter getAdapter(PasswordPanel pp)
	{
	    return new Adapter(pp);
	}

	public void performOKAction()
	{
		// The order is local checks, then server validation, then the hand-off. Because
		// validatePasswordServer and this method both call getPassword, a successful OK runs
		// arePasswordsValid three times.
		if (!arePasswordsValid())
			return;
		else {

			if (validatePasswordServer()) {
				parentComponent.setPassword(getPassword());
				// Closes only after the parent has received the password.
				getProxy().setClosed(true);
			}
		}
	}

	private boolean validatePasswordServer()
	{
		try {
            PasswordUtil.validatePasswordServer(user.getUserID(), getPassword());
            return true;
        } catch (PasswordException e) {
		    // A PasswordException is shown only if it carries a message; a ServiceException is
		    // logged and replaced by the generic "GUI_UNKNO" message.
		    if (e.getSystemMessage() != null)
	        Display.message(e.getSystemMessage());
	        return false;
		} catch (ServiceException e) {
			Log.error(e);
			Display.message("GUI_UNKNO");
			return false;
		}
	}

	public void performCancelAction()
	{
		getProxy().setClosed(true);
	}

	private void registerComponents()
	{
		register("lblResetPw", lblResetPw);
	}
	
	protected class ChbActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent ev)
		{
			// Updates the in-memory user at once: "Y" when checked, an empty string when cleared.
			if (ev.getSource() == chbResetPw)
			{
				if (chbResetPw.isSelected())
				    user.setResetPw("Y");   
				else
					user.setResetPw("");
			}
		}
	}
}
