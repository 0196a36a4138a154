/*
 * Lets the signed-in user change their own password. The user is taken from the client identity at
 * construction, and init builds the entry panel. OK runs the client-side password rules, stores
 * the new password, then calls the password change service, and closes only if that succeeds.
 * Cancel closes unconditionally.
 */
package strata.admin;

import java.awt.BorderLayout;

import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.FrameworkPanel;
import strata.common.bo.User;
import strata.common.gui.Display;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.password.PasswordException;
import strata.common.service.password.PasswordSetFailedException;
import strata.common.service.password.PasswordUtil;

public class ChangePasswordPanel extends FrameworkPanel implements
		PasswordParent {
	private User user;
	private PasswordEntryPanel passwordEntryPanel;
	private String resultPassword;

	public ChangePasswordPanel() {
		showStatusBar(false);
		user = (User) StrataClient.getIdentity();
	}

	public void setViewOnly() {
		passwordEntryPanel.setViewOnly();
	}

	/**
	 * Must run before setViewOnly, which uses passwordEntryPanel.
	 */
	public void init() {
		passwordEntryPanel = new PasswordEntryPanel(this, user, true, false,
				false);
		setLayout(new BorderLayout());

		getProxy().setMaximizable(false);
		getProxy().setIconifiable(false);
		getProxy().setResizable(false);

		add(passwordEntryPanel, "Center");
	}

	private boolean arePasswordsValid() {
		String currPassStr = passwordEntryPanel.getCurrPassword();
		String strOne = passwordEntryPanel.getNewPassword();
		String strTwo = passwordEntryPanel.getConfirmedPassword();
		try {
			PasswordUtil.execClientSidePassRules(user.getUserID(), currPassStr,
					strOne, strTwo);
		} catch (PasswordException pExp) {
			if (pExp.getSystemMessage() != null) {
				Display.message(pExp.getSystemMessage());
			}
			return false;
		}
		// Reached only when every client-side rule passed; failures leave resultPassword
		// unchanged.
		setPassword(strOne);
		return true;
	}

	/**
	 * Validation runs again and may show its message again. On failure it returns the last valid
	 * password, or null if none passed. performOKAction therefore runs the rules twice.
	 */
	public String getPassword() {
		arePasswordsValid();
		return resultPassword;
	}

	private void setPassword(String password) {
		resultPassword = password;
	}

	class Adapter extends FrameworkAdapter {
		public Adapter(PasswordPanel pp) {
			setComponent(pp);
		}
	}

	public Adapter getAdapter(PasswordPanel pp) {
		return new Adapter(pp);
	}

	public void performOKAction() {
		if (!arePasswordsValid()) {
			return;
		}
		if (changeUserPassword(passwordEntryPanel.getCurrPassword(),
				getPassword())) {
			getProxy().setClosed(true);
		}
	}

	public void performCancelAction() {
		getProxy().setClosed(true);
	}

	private boolean changeUserPassword(String oldPassword, String userPassword) {
		try {
			// The user's resetPw flag is passed through to the change call.
			PasswordUtil.changeUserPassword(user.getUserID(), oldPassword,
					userPassword, user.resetPw);
			return true;
		} catch (PasswordSetFailedException pExp) {
			Log.info(pExp);
			if (pExp.getSystemMessage() != null) {
				Display.message(pExp.getSystemMessage());
			}

			return false;
		} catch (Exception exp) {
			Log.error(exp);
		}
		return false;
	}
}
