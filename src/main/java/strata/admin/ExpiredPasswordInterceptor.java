/*
 * Modal dialog that makes the signed-in user replace an expired password before going on. The
 * constructor takes the current identity and builds a title and a PasswordEntryPanel, whose OK and
 * cancel buttons are registered as the dialog's btnOk and btnExit. OK runs the client-side
 * password rules, then the server-side change, then clears the user's reset switch and stores the
 * user before closing. Either failure keeps the dialog open and shows the system message in the
 * panel and status bar. The close box is set to do nothing, and cancel shuts the application down.
 */
package strata.admin;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.FrameworkDialog;
import strata.c3c.gui.I18NManager;
import strata.common.bo.BOException;
import strata.common.bo.User;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.password.PasswordException;
import strata.common.service.password.PasswordSetFailedException;
import strata.common.service.password.PasswordUtil;
import strata.common.service.resource.ResourceManager;

public class ExpiredPasswordInterceptor extends FrameworkDialog implements PasswordParent {
  /**
   * Identity captured in the constructor; it is passed to the entry panel and its user ID is used
   * for every rule check and password change.
   */
  private User user;
  private JPanel passwordPanel;
  private PasswordEntryPanel passwordEntryPanel;
  private JPanel pnlTitle;
  /**
   * New password from the last successful client-side check; stays null until a check passes.
   */
  private String resultPassword;

  public ExpiredPasswordInterceptor() {
    // Modal and owned by the main frame, so the rest of the UI is blocked until the dialog is
    // disposed.
    super(Framework.getC3C().getMainFrame(), true);
    I18NManager.register(this, "frame", this);
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    showStatusBar(true);
    // Must be set before init(), because getPasswordPanel() hands the user to the
    // PasswordEntryPanel.
    user = (User) StrataClient.getIdentity();
    init();
  }

  public void init() {
    setResizable(false);

    JPanel pnlMain = new JPanel(new BorderLayout());
    pnlMain.add(getTitlePanel(), BorderLayout.NORTH);
    pnlMain.add(getPasswordPanel(), BorderLayout.CENTER);
    getContentPane().add(pnlMain, BorderLayout.NORTH);
    getContentPane().add(getStatusBar(), BorderLayout.SOUTH);
    pack();
    // The panels are built above, before the default button is set, so pressing Enter runs OK.
    getRootPane().setDefaultButton(btnOk);
    setDialogLocation();
  }

  private JPanel getTitlePanel() {
    if (pnlTitle != null) {
      return pnlTitle;
    }

    pnlTitle = new JPanel(new BorderLayout());
    String text = ResourceManager.getString(ExpiredPasswordInterceptor.class, "info");
    JLabel lbl = new JLabel("<html><h3>" + text + "</h3></html");
    // A fixed 350x60 preferred size bounds the label, so pack() sizes the dialog around it instead
    // of the text's full width.
    lbl.setPreferredSize(new Dimension(350, 60));

    JPanel bufferPnl = new JPanel(new BorderLayout());

    bufferPnl.add(lbl, BorderLayout.CENTER);
    bufferPnl.setBorder(BorderFactory.createEtchedBorder());
    pnlTitle.add(bufferPnl, BorderLayout.CENTER);
    pnlTitle.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    return pnlTitle;
  }

  private JPanel getPasswordPanel() {
    if (passwordPanel != null) {
      return passwordPanel;
    }

    JPanel passwordPanel = new JPanel(new BorderLayout());

    passwordEntryPanel = new PasswordEntryPanel(this, user, true, true, false);

    passwordPanel.add(passwordEntryPanel, BorderLayout.CENTER);

    // Maps the entry panel's own buttons to the dialog names btnOk and btnExit.
    register(passwordEntryPanel.getOKButton(), "btnOk");
    register(passwordEntryPanel.getCancelButton(), "btnExit");

    return passwordPanel;
  }


  /**
   * Returns true and records the new password only when execClientSidePassRules returns normally.
   * A PasswordException gives false, and any other exception propagates to the caller.
   */
  private boolean arePasswordsValid() {
    String currPassStr = passwordEntryPanel.getCurrPassword();
    String strOne = passwordEntryPanel.getNewPassword();
    String strTwo = passwordEntryPanel.getConfirmedPassword();

    //
    // Return value makes no difference in this case, since execClientSidePassRules throws
    // an exception which we catch. However, we need to set the system message so the user knows why
    // the pw would not go through.
    //
    try {
      PasswordUtil.execClientSidePassRules(user.getUserID(), currPassStr, strOne, strTwo);
    } catch (PasswordException pExp) {
      // With no system message, the check still fails but nothing is shown to the user.
      if (pExp.getSystemMessage() != null) {
        passwordEntryPanel.setError(pExp.getSystemMessage());
        getStatusBar().setStaticText(pExp.getSystemMessage().getMessage());
      }

      //
      // Return false here, so the dialog stays open.
      //
      return false;
    }
    setPassword(strOne);

    return true;
  }

  /**
   * Re-runs the client-side check before returning. On failure it returns whatever an earlier
   * successful check stored, or null if none has.
   */
  public String getPassword() {
    arePasswordsValid();
    return resultPassword;
  }

  public String getOldPassword() {
    return passwordEntryPanel.getCurrPassword();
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

  @Override
  public void performOKAction() {
    // Client rules are checked first, so input they reject never reaches the server.
    if (!arePasswordsValid()) {
      return;
    }

    //
    // Change the user's password first. If it fails, the dialog stays open.
    //
    if (!changeUserPassword(getOldPassword(), getPassword())) {
      return;
    }

    //
    // Clear the user's reset-password switch and store the user.
    //
    user.setResetPw("");
    // The password has already been changed by now, so a failed store is only logged and the
    // dialog still closes.
    try {
      user.store();
    } catch (BOException boe) {
      Log.error(boe, "Unable to force storage of user to reset password switch");
    }

    dispose();

  }

  @Override
  public void performCancelAction() {
    // Cancelling exits the whole application rather than just closing the dialog.
    Framework.getC3C().shutDown();
  }

  /**
   * True only when PasswordUtil.changeUserPassword returns without throwing. A set failure shows
   * its message, while any other exception is only logged and shows nothing.
   */
  private boolean changeUserPassword(String oldPassword, String userPassword) {
    try {
      PasswordUtil.changeUserPassword(user.getUserID(), oldPassword, userPassword, "N");
      return true;
    } catch (PasswordSetFailedException pExp) {
      Log.info(pExp);
      if (pExp.getSystemMessage() != null) {
        passwordEntryPanel.setError(pExp.getSystemMessage());
        getStatusBar().setStaticText(pExp.getSystemMessage().getMessage());
      }

      //
      // Return false here, so the dialog stays open.
      //
      return false;
    } catch (Exception exp) {
      Log.error(exp);
    }

    return false;
  }

}
