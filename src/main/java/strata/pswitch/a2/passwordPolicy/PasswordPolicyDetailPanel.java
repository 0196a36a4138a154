/*
 * Edits one password policy through a name field, four combo boxes whose choices come from the
 * switch's password-policy admin service, and a lockout-duration field. As fields are filled it
 * keeps the owning explorer panel's Save and Reset actions in step. The constructor stores the
 * explorer before init runs, because the combo choices are fetched for parent.pkSwitch. Caret
 * events from the two text fields and selection events from the combos both recount the populated
 * fields. Save is enabled only when all six are filled.
 */
package strata.pswitch.a2.passwordPolicy;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.rmi.RemoteException;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.PropTypeTextField;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.nortel.service.opi.OPIManager;

public class PasswordPolicyDetailPanel
    extends JPanel
    implements CaretListener, ItemListener  {
    
	PasswordPolicyExplorerPanel parent;
    JLabel lblPolicyName;
    PropTypeTextField txfPolicyName;
    
    JLabel lblMinPwdLength;
    JComboBox cboMinPwdLength;
    
    JLabel lblMinDigits;
    JComboBox cboMinDigits;
    
    JLabel lblMinChars;
    JComboBox cboMinChars;
    
    JLabel lblMaxLoginFail;
    JComboBox cboMaxFailedLogin;
    
    JLabel lblLockoutDuration;
    PropTypeTextField txfLockoutDuration;
    
    /**
     * Must equal the number of checks in numberOfFieldsPopulated (two text fields plus four
     * combos); caretUpdate compares the count against it to decide whether Save is enabled.
     */
    static final int NUMBER_OF_FIELDS = 6;
    
    /**
     * @param parent Password policy explorer panel
     */
    public PasswordPolicyDetailPanel(PasswordPolicyExplorerPanel parent) {
       
    	// Assigned before init because init reads parent.pkSwitch to fetch the combo choices;
    	// calling init first would throw a NullPointerException.
    	this.parent = parent;
        init();
    }
    
    /**
     * Resets all the fields in the panel.
     *
     */
    protected void clearPanel() {
        txfPolicyName.setText(null);
        // An index of -1 leaves a combo with no selection, which numberOfFieldsPopulated and
        // allFieldsPopulated both treat as unfilled.
        cboMinPwdLength.setSelectedIndex(-1);
        cboMinDigits.setSelectedIndex(-1);
        cboMinChars.setSelectedIndex(-1);
        cboMaxFailedLogin.setSelectedIndex(-1);
        txfLockoutDuration.setText(null);
    }
    
    /**
     * Creates the policy form panel
     *
     */
    protected void init() {
        setLayout(new GridBagLayout());
        
        lblPolicyName = new JLabel(ResourceManager.getString(this, "lblPolicyName"));
        txfPolicyName = new PropTypeTextField(24, "PASSWORD_POLICY_NAME_TYPE");
        // Typing in the name field drives caretUpdate, which recalculates the explorer's Save and
        // Reset state.
        txfPolicyName.addCaretListener(this);
        
        lblMinPwdLength = new JLabel(ResourceManager.getString(this, "lblMinPwdLength"));
        lblMinDigits = new JLabel(ResourceManager.getString(this, "lblMinDigits"));
        lblMinChars = new JLabel(ResourceManager.getString(this, "lblMinChars"));
        lblMaxLoginFail = new JLabel(ResourceManager.getString(this, "lblMaxLoginFail"));
        lblLockoutDuration = new JLabel(ResourceManager.getString(this, "lblLockoutDuration"));
        
        // Each combo is filled from the remote valid-value list for this switch; a RemoteException
        // part way through leaves the combos built before it with their values.
        try{
            cboMinPwdLength = new JComboBox(OPIManager.getPmcPasswordPolicyAdminService(parent.pkSwitch).getPasswordMinLengthValidValues());
            cboMinPwdLength.addItemListener(this);
            cboMinDigits = new JComboBox(OPIManager.getPmcPasswordPolicyAdminService(parent.pkSwitch).getPasswordMinDigitsValidValues());
            cboMinDigits.addItemListener(this);
            cboMinChars = new JComboBox(OPIManager.getPmcPasswordPolicyAdminService(parent.pkSwitch).getPasswordMinCharactersValidValues());
            cboMinChars.addItemListener(this);
            cboMaxFailedLogin = new JComboBox(OPIManager.getPmcPasswordPolicyAdminService(parent.pkSwitch).getPasswordMaximumFailedLoginValidValues());
            cboMaxFailedLogin.addItemListener(this);
        } catch (RemoteException ve){
            Display.message(new SystemMessage("SW-UNAVAIL"));
            Log.error(ve.getMessage());
            // Only combos still null after the failure are replaced with empty ones, so every
            // combo exists and carries the item listener; numberOfFieldsPopulated and
            // allFieldsPopulated call them without null checks. Example: a failure on the digits
            // call keeps the length combo and creates empty digits, characters and failed-login
            // combos.
            if (cboMinPwdLength == null) {
                cboMinPwdLength = new JComboBox();
                cboMinPwdLength.addItemListener(this);
            }
            if (cboMinDigits == null) {
                cboMinDigits = new JComboBox();
                cboMinDigits.addItemListener(this);
            }
            if (cboMinChars == null) {
                cboMinChars = new JComboBox();
                cboMinChars.addItemListener(this);
            }
            if (cboMaxFailedLogin == null) {
                cboMaxFailedLogin = new JComboBox();
                cboMaxFailedLogin.addItemListener(this);
            }
        }
        
        txfLockoutDuration = new PropTypeTextField(1, "BOUNDED_INTEGER_0_3600");
        txfLockoutDuration.addCaretListener(this);
        
        // Two-column grid: labels in column 0 at natural size, inputs in column 1 stretched
        // horizontally, one row per field, all anchored top left with a 3-pixel margin.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(3, 3, 3, 3);
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 0;
        add(this.lblPolicyName, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 0;
        add(this.txfPolicyName, gbc);

        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 1;
        add(this.lblMinPwdLength, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 1;
        add(this.cboMinPwdLength, gbc);

        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 2;
        add(this.lblMinDigits, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 2;
        add(this.cboMinDigits, gbc);

        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 3;
        add(this.lblMinChars, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 3;
        add(this.cboMinChars, gbc);

        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 4;
        add(this.lblMaxLoginFail, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 4;
        add(this.cboMaxFailedLogin, gbc);
        
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 5;
        add(this.lblLockoutDuration, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        // Only the last row gets weight, so column 1 takes any extra width and the last row takes
        // any extra height, keeping the earlier rows packed at the top.
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.gridx = 1;
        gbc.gridy = 5;
        add(this.txfLockoutDuration, gbc);
        
        gbc.fill = GridBagConstraints.NONE;
    }
   
    public void caretUpdate(CaretEvent e) {

        Object source = e.getSource();
        int numOfFieldsPopulated = this.numberOfFieldsPopulated();

        // Caret events from any other source are ignored. Example: with only the name typed the
        // count is 1, so Save is off and Reset is on; clearing the name drops the count to 0 and
        // Reset turns off as well.
        if (source == this.txfPolicyName) {
            if(numOfFieldsPopulated == NUMBER_OF_FIELDS) {
                this.parent.setSaveButton(true);
            } else {
                this.parent.setSaveButton(false);
            }
            
            if (numOfFieldsPopulated > 0)
                this.parent.setResetButton(true);
            else 
                this.parent.setResetButton(false);
        }
        else if (source == this.txfLockoutDuration) { 
            // Same rule as for the name field: Save needs all six fields, Reset needs at least
            // one.
            if(numOfFieldsPopulated == NUMBER_OF_FIELDS) {
                this.parent.setSaveButton(true);
            } else {
                this.parent.setSaveButton(false);
            }
        
            if (numOfFieldsPopulated > 0)
                this.parent.setResetButton(true);
            else 
                this.parent.setResetButton(false);
        }
    }
    /**
     * @return String Policy name
     */
    public String getPolicyName(){
        return this.txfPolicyName.getText();
    }
    
    public void itemStateChanged(ItemEvent e) {
        // Deselection events are ignored; a new selection always enables Reset, and enables Save
        // only when the other five fields are also filled.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            
            if (this.allFieldsPopulated())
                this.parent.setSaveButton(true);
            else
                this.parent.setSaveButton(false); 
            
            this.parent.setResetButton(true);
        }
        
    }
    
    /**
     * determines the number of fields populated
     * @return number of populated fields
     */
    public int numberOfFieldsPopulated() {
        int count = 0;
        
        // A text field counts once getText is non-empty, so even a single space is counted as
        // populated; a combo counts when any item is selected.
        if (!this.txfPolicyName.getText().isEmpty())
            count++;
        if (!this.txfLockoutDuration.getText().isEmpty())
            count++;
        if (this.cboMinPwdLength.getSelectedIndex() > -1)
            count++;
        if (this.cboMinDigits.getSelectedIndex() > -1)
            count++;
        if (this.cboMinChars.getSelectedIndex() > -1)
            count++;
        if (this.cboMaxFailedLogin.getSelectedIndex() > -1)
            count++;

        return count;
    }
    
    /**
     * determines if all the fields are populated
     * @return true if all fields populated, false otherwise
     * 
     */
    public boolean allFieldsPopulated() {

        // Gives the same answer as comparing numberOfFieldsPopulated with NUMBER_OF_FIELDS, but
        // returns at the first empty field.
        if (this.txfPolicyName.getText().isEmpty())
            return false;
     
        if (this.txfLockoutDuration.getText().isEmpty())
            return false;
        if (this.cboMinPwdLength.getSelectedIndex() < 0)
            return false;
        
        if (this.cboMinDigits.getSelectedIndex() < 0)
            return false;
        
        if (this.cboMinChars.getSelectedIndex() < 0)
            return false;
        
        if (this.cboMaxFailedLogin.getSelectedIndex() < 0)
            return false;
               
        return true;
    }
}
