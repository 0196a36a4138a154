/*
 * Builds a dialog panel that collects a CICM selection, a username and a password typed twice,
 * then runs a CICMPasswordJob with them. init creates and lays out the components and wires every
 * input to setButtonStates, so each combo selection change or caret movement in a text field
 * rechecks the whole form. The OK button stays disabled until a CICM is chosen, the username and
 * password are non-empty and the two password fields hold identical characters. OK calls doChange,
 * Cancel closes the panel, and setViewOnly disables every input along with OK.
 */
package strata.nms;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import strata.c3c.gui.FrameworkPanel;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.PropTypeComboBox;
import strata.common.service.log.Log;

/**
*
* CICM password panel
*
**/
public class CICMPasswordPanel extends FrameworkPanel implements ItemListener, ActionListener {

    //----------------- Gui Labels  -----------------
    private JLabel lblCICM;
    private JLabel lblUsername;
    private JLabel lblPassword;
    private JLabel lblConfirmPassword;

    //----------------- Gui Components  -----------------
    private PropTypeComboBox cboCICM;
    private JTextField txfUsername = null;
    private JPasswordField txfPassword = null;
    private JPasswordField txfConfirmPassword = null;

    //----------------- Buttons  -----------------
    private JButton btnOK;
    private JButton btnCancel;

    /**
    *  Initialize the Gui layout
    **/
    public void init()
    {
        super.init();
        setCardinality(1);
        setLayout(new GridBagLayout());
        // The (4, "CICM_TYPE") pair matches the cache key that CICMPropertySheet.save clears after
        // storing a CICM.
        cboCICM = new PropTypeComboBox(4, "CICM_TYPE");
        txfUsername = new JLimitedTextField(30, 20);
        txfPassword = new JPasswordField();
        txfConfirmPassword = new JPasswordField();
        lblCICM = createJLabel("lblCICM", cboCICM);
        lblUsername = createJLabel("lblUsername", txfUsername);
        lblPassword = createJLabel("lblPassword", txfPassword);
        lblConfirmPassword = createJLabel("lblConfirmPassword", txfConfirmPassword);
        btnOK = createJButton("btnOK");
        btnCancel = createJButton("btnCancel");

        // Every input reports to setButtonStates. Item changes go through itemStateChanged, and
        // caret moves, which happen on each edit, go through TextListener.
        cboCICM.addItemListener(this);
        txfUsername.addCaretListener(new TextListener());
        txfPassword.addCaretListener(new TextListener());
        txfConfirmPassword.addCaretListener(new TextListener());
        btnOK.addActionListener(this);
        btnCancel.addActionListener(this);

        // Labels fill column 0, rows 0 to 3. Their inputs fill column 1 and span two cells. OK and
        // Cancel share row 4, at columns 1 and 2.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        add(lblCICM, gbc);
        gbc.gridy++;
        add(lblUsername, gbc);
        gbc.gridy++;
        add(lblPassword, gbc);
        gbc.gridy++;
        add(lblConfirmPassword, gbc);
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = 2;
        add(cboCICM, gbc);
        gbc.gridy++;
        add(txfUsername, gbc);
        gbc.gridy++;
        add(txfPassword, gbc);
        gbc.gridy++;
        add(txfConfirmPassword, gbc);
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridwidth = 1;
        gbc.gridy++;
        add(btnOK, gbc);
        gbc.gridx++;
        add(btnCancel, gbc);
        setResizable(false);
        // Called last so the OK state matches the form as built: with all text fields empty,
        // userSet and passwordSet are false and OK starts disabled.
        setButtonStates();
    }

    /**
    * Enables the OK button only when a CICM is selected in the
    * combo box, a username and password are entered and the
    * confirmation password matches the password.
    **/
    private void setButtonStates ()
    {
        boolean switchSelected = cboCICM.getSelectedItem() != null;
        boolean userSet= false;
        boolean passwordSet = false;
        boolean confirmPasswordSet =false;

        // Only an empty username is rejected, so a username of two spaces still counts as set.
        if (((txfUsername.getText() != null) && (!txfUsername.getText().equals(""))) && (txfUsername.getText().length() > 0))
            userSet = true;
        else
            userSet = false;

        if ((txfPassword.getPassword() != null) && txfPassword.getPassword().length > 0)
            passwordSet = true;
        else
            passwordSet = false;

        // The confirmation counts only when it is non-empty and equals the password character by
        // character. For example, password "abc" with confirmation "ab" leaves confirmPasswordSet
        // false and OK disabled.
        if ((txfConfirmPassword.getPassword() != null) && txfConfirmPassword.getPassword().length > 0) {
            if (comparePasswords()) { // make sure the "confirm password" matches the "new password"
                confirmPasswordSet = true;
            } else {
                confirmPasswordSet = false;
            }
        } else {
            confirmPasswordSet = false;
        }

        btnOK.setEnabled(switchSelected && userSet && passwordSet && confirmPasswordSet);
    }

    /**
    * Compares the passwords to make sure the "new password" matches the "confirm password".
    */
    private boolean comparePasswords() {
        // Arrays.equals compares the lengths and then each char, so two empty fields would match.
        // setButtonStates calls this only once the confirmation is non-empty.
        return Arrays.equals(txfPassword.getPassword(), txfConfirmPassword.getPassword());
    }

    /**
    * The item has been changed for CICM, check and set the state button.
    * @param   event  event caused by the list object.
    **/
    public void itemStateChanged(ItemEvent event)
    {
        setButtonStates();
    }

    /**
     * One instance is attached to each text field, and each only rechecks the button state on a
     * caret update.
     */
    private class TextListener implements CaretListener {
        public void caretUpdate(CaretEvent e) { setButtonStates(); }
    }

    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();
        if (source == btnOK)
        {
            doChange();
        }
        else if (source == btnCancel)
        {
            // Cancel closes the panel without running any job.
            setClosed(true);
        }
        else if (source == txfConfirmPassword) setButtonStates();
    }

    /**
    *  Sets the components to read only mode
    **/
    public void setViewOnly()
    {
        // super.setViewOnly runs first, then every input and OK are disabled. Cancel is left as it
        // was.
        super.setViewOnly();
        cboCICM.setEnabled(false);
        txfUsername.setEnabled(false);
        txfPassword.setEnabled(false);
        txfConfirmPassword.setEnabled(false);
        btnOK.setEnabled(false);
    }

    /**
    * Runs a CICMPasswordJob for the selected CICM with the entered
    * username and password.
    */
    private void doChange()
    {
        try
        {
            // The combo's key value is cast to String and parsed into the Integer id for the job,
            // and the password chars become a String. A non-numeric key, or any failure while
            // building or executing the job, is caught here and only logged.
            executeJob(new CICMPasswordJob( new  Integer((String)cboCICM.getKeyValue()), txfUsername.getText(), new String(txfPassword.getPassword())), "CICM Password Change", true, true);
        }
        catch (Exception e)
        {
            Log.error(e, "Exception Processing CICM Password Job");
        }
    }
}
