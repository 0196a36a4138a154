/*
 * Builds a Swing form for an A2 domain's LDAP server connection settings and for the LDAP
 * attribute names of its schema. The form has a titled server section above a titled, scrollable
 * schema section. The switch summary fetched in the constructor decides, once per instance,
 * whether the form shows one server group or separate primary, secondary and query groups, and
 * later methods either repeat that version test or check which address combo box is non-null.
 * Building runs in a fixed order: the server section, then the schema section, then the address
 * combo box listener. After that the selection is cleared, so only the address row shows until a
 * server is chosen. Login checkboxes enable or disable their user name and password fields, and on
 * newer switches clicking a secure-connection checkbox warns when login is on but the password is
 * empty.
 */
package strata.admin;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneLayout;
import javax.swing.border.TitledBorder;

import strata.c3c.gui.FrameworkSubPanel;
import strata.c3c.gui.I18NManager;
import strata.common.bo.A2Domain;
import strata.common.bo.SwitchSummary;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.PropTypeNumericField;
import strata.common.gui.PropTypePswdField;
import strata.common.gui.PropTypeTextField;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.resource.ResourceManager;
import strata.pswitch.a2.A2SwitchType;
import strata.util.ParamSet;
import strata.util.StringUtil;

/**
 * Holds two field sets that never coexist: the routing-server fields for older switches, and the
 * primary, secondary and query fields for newer ones. The set that is not built stays null for the
 * panel's lifetime, so any code touching these fields must stay inside the matching version test
 * or null check.
 */
public class SLRLDAPPanel extends FrameworkSubPanel {

    /**
     * Kept as fields because showAllFields and showAllFieldsPrimary toggle them long after the
     * build methods return; both are assigned before the listener that uses them is attached.
     */
    JPanel serverDetails;
    JPanel serverSchema;

    /**
     * Single-server group, built only when A2SwitchType.isVersion18_0_20_0OrLater is false. The
     * address label is a field, unlike the other labels of this group, because showAllFields must
     * recognise it in order to keep it visible.
     */
    JLabel lblRoutingServerAddress;
    PropTypeComboBox cboRoutingServerAddress;
    JCheckBox chkRequireServerLogin;
    JTextField txfServerUserName;
    PropTypePswdField txfServerPassword;
    JCheckBox chkUseSecureConnection;

    /**
     * Primary group, built only on newer switches. Its address label and combo box are fields so
     * that showAllFieldsPrimary can leave them visible while it hides everything else.
     */
    JLabel lblPrimaryServerAddress;
    PropTypeComboBox cboPrimaryServerAddress;
    JCheckBox chkRequirePrimaryServerLogin;
    JTextField txfPrimaryServerUserName;
    PropTypePswdField txfPrimaryServerPassword;
    JCheckBox chkUsePrimarySecureConnection;

    /**
     * Secondary group: the same kinds of widgets and the same resource keys as the primary group,
     * except for the address label key. It is hidden along with the rest while no primary server
     * is selected.
     */
    JLabel lblSecondaryServerAddress;
    PropTypeComboBox cboSecondaryServerAddress;
    JCheckBox chkRequireSecondaryServerLogin;
    JTextField txfSecondaryServerUserName;
    PropTypePswdField txfSecondaryServerPassword;
    JCheckBox chkUseSecondarySecureConnection;

    /**
     * Query group, laid out after the secondary group. Its login, user name, password and
     * secure-connection labels share resource keys with the other two groups.
     */
    JLabel lblQueryServerAddress;
    PropTypeComboBox cboQueryServerAddress;
    JCheckBox chkRequireQueryServerLogin;
    JTextField txfQueryServerUserName;
    PropTypePswdField txfQueryServerPassword;
    JCheckBox chkUseQuerySecureConnection;


    /**
     * Timeout fields exist in both layouts and always occupy the two rows after the last server
     * group.
     */
    PropTypeNumericField txfReadResponseTimeout;
    PropTypeNumericField txfWriteResponseTimeout;
    /**
     * Schema fields, one row each, built by initServerSchemaPanel and disabled together by
     * setViewOnly.
     */
    PropTypeTextField txfLdapDN;
    PropTypeTextField txfUserName;
    PropTypeTextField txfFirstName;
    PropTypeTextField txfLastName;
    PropTypeTextField txfEmail;
    PropTypeTextField txfBusinessPhone;
    PropTypeTextField txfHomePhone;
    PropTypeTextField txfCellPhone;
    PropTypeTextField txfPagerNumber;
    PropTypeTextField txfFaxNumber;
    PropTypeTextField txfSipUserName;
    PropTypeTextField txfSipAlias;
    PropTypeTextField txfSipDirNumber;
    PropTypeTextField txfSesmHome;
    PropTypeTextField txfMobileUser;
    PropTypeTextField txfSipSubscriberType;
    PropTypeTextField txfLSCCCAID;
    PropTypeTextField txfMFSSSCCAID;
    
	/**
	 * Both are set once in the constructor. a2Summary is the input to every A2SwitchType version
	 * test, so the layout chosen at build time stays fixed.
	 */
	private A2Domain domain;
	private SwitchSummary a2Summary;

    /**
     * Reads the domain from the parent and fetches its switch summary before calling
     * initializePanel, because every build branch tests a2Summary; calling initializePanel earlier
     * would run those tests before a2Summary is assigned. The domain must be non-null, since
     * getPkSwitch is called on it here and again when the server section is built.
     */
    public SLRLDAPPanel(A2DomainCapabilityExplorerPanel parent) {
        super(parent);
        domain = parent.a2Domain;
		a2Summary = SwitchManager.getSwitchManager().getSwitchSummary(domain.getPkSwitch());
        initializePanel();
    }

    /**
     * Returns the parent only when it is an A2DomainCapabilityExplorerPanel and otherwise null, so
     * a caller must check the result.
     */
    private A2DomainCapabilityExplorerPanel getCapabilityExplorerPanel() {
        if (parent instanceof A2DomainCapabilityExplorerPanel)
            return (A2DomainCapabilityExplorerPanel) parent;
        return null;
    }

    /**
     * Puts the server section in row 0 and the schema scroll pane in row 1. Both sections are
     * built before the combo box listener is attached, so serverDetails and serverSchema are
     * already non-null when showAllFields or showAllFieldsPrimary first runs.
     */
    protected void initializePanel() {
        setLayout(new GridBagLayout());

        // slr panel
        GridBagConstraints slr_panel_gbc = new GridBagConstraints();

        slr_panel_gbc.fill = GridBagConstraints.BOTH;
        slr_panel_gbc.anchor = GridBagConstraints.NORTH;
        slr_panel_gbc.gridx = 0;
        slr_panel_gbc.gridy = 0;
        slr_panel_gbc.insets = new Insets(0, 0, 0, 0);
        add(initServerDetailsPanel(), slr_panel_gbc);
        // The weights are set only after the first add, and GridBagLayout copies the constraints
        // at add time. As a result the server section keeps weight 0 and only the schema pane
        // takes extra space when the panel grows.
        slr_panel_gbc.weightx = 1.0;
        slr_panel_gbc.weighty = 1.0;
        slr_panel_gbc.gridy++;
        add(initServerSchemaPanelScroll(), slr_panel_gbc);
        
        // Same version test as in initServerDetailsPanel, so each branch uses the combo box that
        // the same branch created there; the other combo box is null.
        if (!A2SwitchType.isVersion18_0_20_0OrLater(a2Summary)) {
        // The first entry, if there is one, is selected before any listener exists, so this
        // selection triggers no visibility change.
        if (cboRoutingServerAddress.getItemCount() > 0)
            cboRoutingServerAddress.setSelectedIndex(0);

        // Any index of 0 or more shows every field; an index below 0, as after clearing, hides
        // everything except the address row.
        cboRoutingServerAddress.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent e) {
                if (cboRoutingServerAddress.getSelectedIndex() < 0)  {
                    showAllFields(false);
                } else {
                    showAllFields(true);
                }
            }
        });
        // clearing the selection hides the remaining fields until a server is chosen
        cboRoutingServerAddress.setSelectedIndex(-1);       
        
        } else {
            // Counterpart for newer switches: the visibility of the whole form, including the
            // secondary and query groups, depends only on the primary combo box.
            if (cboPrimaryServerAddress.getItemCount() > 0)
                cboPrimaryServerAddress.setSelectedIndex(0);

            cboPrimaryServerAddress.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent e) {
                    if (cboPrimaryServerAddress.getSelectedIndex() < 0) {
                        showAllFieldsPrimary(false);
                    } else {
                        showAllFieldsPrimary(true);
                    }
                }
            });
            // Clearing comes after the listener is attached, so the listener sees index -1 and
            // calls showAllFieldsPrimary(false).
            cboPrimaryServerAddress.setSelectedIndex(-1);
        }
    }

    /**
     * Builds the server section as a two-column grid: labels in column 0 anchored north-east and
     * inputs in column 1 anchored north-west, added in the same row order so each label lines up
     * with its input. On an older switch the rows are address 0, login 1, user name 2, password 3,
     * secure 4, read timeout 5, write timeout 6 and filler 7. On a newer switch the three groups
     * fill rows 0 to 14, the timeouts take rows 15 and 16, and the filler takes row 17.
     */
    private JPanel initServerDetailsPanel() {
        // Declared null up front because each version branch assigns only its own labels. The
        // layout branches below use the same test, so they never add a label that is still null.
        JLabel lblRequireServerLogin = null;
        JLabel lblServerUserName = null;
        JLabel lblServerPassword = null;
        JLabel lblUseSecureConnection = null;

        JLabel lblRequirePrimaryServerLogin = null;
        JLabel lblPrimaryServerUserName = null;
        JLabel lblPrimaryServerPassword = null;
        JLabel lblUsePrimarySecureConnection = null;

        JLabel lblRequireSecondaryServerLogin = null;
        JLabel lblSecondaryServerUserName = null;
        JLabel lblSecondaryServerPassword = null;
        JLabel lblUseSecondarySecureConnection = null;

        JLabel lblRequireQueryServerLogin = null;
        JLabel lblQueryServerUserName = null;
        JLabel lblQueryServerPassword = null;
        JLabel lblUseQuerySecureConnection = null;
        
        if (!A2SwitchType.isVersion18_0_20_0OrLater(a2Summary)) {
        lblRoutingServerAddress = new JLabel(ResourceManager.getString(this,
                "lblRoutingServerAddress"));
        lblRequireServerLogin = new JLabel(ResourceManager.getString(this,
                "lblRequireServerLogin"));
        lblServerUserName = new JLabel(ResourceManager.getString(this,
                "lblServerUserName"));
        lblServerUserName.setToolTipText(ResourceManager.getString(this,
                "toolTipServerUserName"));
        lblServerPassword = new JLabel(ResourceManager.getString(this,
                "lblServerPassword"));
        lblServerPassword.setToolTipText(ResourceManager.getString(this,
                "toolTipServerPassword"));
        lblUseSecureConnection = new JLabel(ResourceManager.getString(this,
                "lblUseSecureConnection"));
        
        } else {
        	// The three groups reuse the login, user name, password and secure-connection resource
        	// keys; only the address labels have keys of their own.
        	lblPrimaryServerAddress = new JLabel(ResourceManager.getString(this,
            		"lblPrimaryServerAddress"));
        	lblRequirePrimaryServerLogin = new JLabel(ResourceManager.getString(this,
                        "lblRequireServerLogin"));
        	lblPrimaryServerUserName = new JLabel(ResourceManager.getString(this,
                        "lblServerUserName"));
        	lblPrimaryServerUserName.setToolTipText(ResourceManager.getString(this,
                        "toolTipServerUserName"));
        	lblPrimaryServerPassword = new JLabel(ResourceManager.getString(this,
                        "lblServerPassword"));
        	lblPrimaryServerPassword.setToolTipText(ResourceManager.getString(this,
                        "toolTipServerPassword"));
        	lblUsePrimarySecureConnection = new JLabel(ResourceManager.getString(this,
                            "lblUseSecureConnection"));
        	
        	lblSecondaryServerAddress = new JLabel(ResourceManager.getString(this,
            		"lblSecondaryServerAddress"));
        	lblRequireSecondaryServerLogin = new JLabel(ResourceManager.getString(this,
                        "lblRequireServerLogin"));
        	lblSecondaryServerUserName = new JLabel(ResourceManager.getString(this,
                        "lblServerUserName"));
        	lblSecondaryServerUserName.setToolTipText(ResourceManager.getString(this,
                        "toolTipServerUserName"));
        	lblSecondaryServerPassword = new JLabel(ResourceManager.getString(this,
                        "lblServerPassword"));
        	lblSecondaryServerPassword.setToolTipText(ResourceManager.getString(this,
                        "toolTipServerPassword"));
        	lblUseSecondarySecureConnection = new JLabel(ResourceManager.getString(this,
                            "lblUseSecureConnection"));
        	
        	lblQueryServerAddress = new JLabel(ResourceManager.getString(this,
            		"lblQueryServerAddress"));
        	lblRequireQueryServerLogin = new JLabel(ResourceManager.getString(this,
                        "lblRequireServerLogin"));
        	lblQueryServerUserName = new JLabel(ResourceManager.getString(this,
                        "lblServerUserName"));
        	lblQueryServerUserName.setToolTipText(ResourceManager.getString(this,
                        "toolTipServerUserName"));
        	lblQueryServerPassword = new JLabel(ResourceManager.getString(this,
                        "lblServerPassword"));
        	lblQueryServerPassword.setToolTipText(ResourceManager.getString(this,
                        "toolTipServerPassword"));
        	lblUseQuerySecureConnection = new JLabel(ResourceManager.getString(this,
                            "lblUseSecureConnection"));
        }
        
        JLabel lblReadResponseTimeout = new JLabel(ResourceManager.getString(
                this, "lblReadResponseTimeout"));
        JLabel lblWriteResponseTimeout = new JLabel(ResourceManager.getString(
                this, "lblWriteResponseTimeout"));
        // One parameter set, holding the switch key converted to text, is shared by every address
        // combo box built below, so all of them receive the same switch key.
        ParamSet ps = new ParamSet();
        ps.setParam("PK_SWITCH", domain.getPkSwitch() + "");
        
        if (!A2SwitchType.isVersion18_0_20_0OrLater(a2Summary)) {
        cboRoutingServerAddress = new PropTypeComboBox(
                1,
                "LDAP_SERVER_LIST", true, ps);
        txfServerUserName = new JTextField();

        txfServerPassword = new PropTypePswdField(1, "PW_BOUNDED_STRING_0_20");
        chkRequireServerLogin = new JCheckBox();
        // The listener is attached before setSelected(true), so the resulting item event runs
        // serverLoginRequiredEvent and the user name and password fields start out enabled,
        // matching the ticked box.
        chkRequireServerLogin.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                serverLoginRequiredEvent(evt);
            }
        });
        chkRequireServerLogin.setSelected(true);
        // The older secure checkbox has no listener, so it never shows the password warning.
        chkUseSecureConnection = new JCheckBox();
        
        } else {
            cboPrimaryServerAddress = new PropTypeComboBox(1,
                    "LDAP_SERVER_LIST", true, ps);
            txfPrimaryServerUserName = new JTextField();
            txfPrimaryServerPassword = new PropTypePswdField(1, "PW_BOUNDED_STRING_0_20");
            chkRequirePrimaryServerLogin = new JCheckBox();
            chkRequirePrimaryServerLogin.addItemListener(new java.awt.event.ItemListener() {

                public void itemStateChanged(java.awt.event.ItemEvent evt) {
                	primaryServerLoginRequiredEvent(evt);
                }
            });
            chkRequirePrimaryServerLogin.setSelected(true);
            chkUsePrimarySecureConnection = new JCheckBox();
            // Runs on every click, whether the box is being ticked or cleared. It only shows a
            // warning through isSecureConnChanged and leaves the checkbox in whatever state the
            // click gave it.
            chkUsePrimarySecureConnection.addActionListener(new ActionListener() {
    			/**
    			 * This method is called when the secure checkbox for Primary 
    			 * System is selected/unselected.
    			 */
				public void actionPerformed(ActionEvent e) {
					// For example, with login ticked and the password empty, each click opens a
					// dialog titled with "Primary", the password label and "is required". With
					// login cleared, no dialog appears whatever the password field holds.
					if (chkRequirePrimaryServerLogin.isSelected() && StringUtil.isEmpty(txfPrimaryServerPassword.getValue().toString())
							) {
						isSecureConnChanged(e, "Primary");
					}
				}});
            
            
            // Built like the primary group and given the same ParamSet.
            cboSecondaryServerAddress = new PropTypeComboBox(1,
                    "LDAP_SERVER_LIST", true, ps);
            txfSecondaryServerUserName = new JTextField();
            txfSecondaryServerPassword = new PropTypePswdField(1, "PW_BOUNDED_STRING_0_20");
            chkRequireSecondaryServerLogin = new JCheckBox();
            chkRequireSecondaryServerLogin.addItemListener(new java.awt.event.ItemListener() {

                public void itemStateChanged(java.awt.event.ItemEvent evt) {
                	secondaryServerLoginRequiredEvent(evt);
                }
            });
            chkRequireSecondaryServerLogin.setSelected(true);
            chkUseSecondarySecureConnection = new JCheckBox();
            chkUseSecondarySecureConnection.addActionListener(new ActionListener() {
    			/**
    			 * This method is called when the secure checkbox for
    			 * Secondary System is selected/unselected.
    			 */
				public void actionPerformed(ActionEvent e) {
					
					// Same condition as for the primary group, tested against the secondary login
					// checkbox and the secondary password field.
					if (chkRequireSecondaryServerLogin.isSelected() && StringUtil.isEmpty(txfSecondaryServerPassword.getValue().toString())) {
						
						isSecureConnChanged(e, "Secondary");
					}
				}});
            
            // Third group, built like the other two and given the same ParamSet.
            cboQueryServerAddress = new PropTypeComboBox(1,
                    "LDAP_SERVER_LIST", true, ps);
            txfQueryServerUserName = new JTextField();
            txfQueryServerPassword = new PropTypePswdField(1, "PW_BOUNDED_STRING_0_20");
            chkRequireQueryServerLogin = new JCheckBox();
            chkRequireQueryServerLogin.addItemListener(new java.awt.event.ItemListener() {

                public void itemStateChanged(java.awt.event.ItemEvent evt) {
                	queryServerLoginRequiredEvent(evt);
                }
            });
            chkRequireQueryServerLogin.setSelected(true);
            chkUseQuerySecureConnection = new JCheckBox();
            chkUseQuerySecureConnection.addActionListener(new ActionListener() {
    			/**
    			 * This method is called when secure checkbox for
    			 * Query System is selected/unselected.
    			 */
				public void actionPerformed(ActionEvent e) {
					if (chkRequireQueryServerLogin.isSelected() && StringUtil.isEmpty(txfQueryServerPassword.getValue().toString())
							) {
						isSecureConnChanged(e, "Query");
					}
				}});
            
        }
        
        // Created in both branches; unlike the text and password fields, no property type name is
        // passed here.
        txfReadResponseTimeout = new PropTypeNumericField();
        txfWriteResponseTimeout = new PropTypeNumericField();

        // server panel
        serverDetails = new JPanel();
        serverDetails.setBorder(new javax.swing.border.TitledBorder (null, ResourceManager.getString(this,
        "lblBorderSLRServer"), javax.swing.border.TitledBorder.LEADING, javax.swing.border.TitledBorder.TOP, null, null));

        serverDetails.setLayout(new GridBagLayout());

        // server details panel
        GridBagConstraints server_fields_gbc = new GridBagConstraints();

        // server field labels
        server_fields_gbc.fill = GridBagConstraints.HORIZONTAL;
        // Labels are anchored north-east so their text sits against the input column.
        server_fields_gbc.anchor = GridBagConstraints.NORTHEAST;
        server_fields_gbc.gridx = 0;
        server_fields_gbc.gridy = 0;
        server_fields_gbc.insets = new Insets(1, 3, 1, 3);

        if (!A2SwitchType.isVersion18_0_20_0OrLater(a2Summary)) {
        serverDetails.add(lblRoutingServerAddress, server_fields_gbc);
        server_fields_gbc.gridy++;
        serverDetails.add(lblRequireServerLogin, server_fields_gbc);
        server_fields_gbc.gridy++;
        serverDetails.add(lblServerUserName, server_fields_gbc);
        server_fields_gbc.gridy++;
        serverDetails.add(lblServerPassword, server_fields_gbc);
        server_fields_gbc.gridy++;
        serverDetails.add(lblUseSecureConnection, server_fields_gbc);
        } else {
        	serverDetails.add(lblPrimaryServerAddress, server_fields_gbc);
        	server_fields_gbc.gridy++;
        	serverDetails.add(lblRequirePrimaryServerLogin, server_fields_gbc);
        	server_fields_gbc.gridy++;
        	serverDetails.add(lblPrimaryServerUserName, server_fields_gbc);
        	server_fields_gbc.gridy++;
        	serverDetails.add(lblPrimaryServerPassword, server_fields_gbc);
        	server_fields_gbc.gridy++;
        	serverDetails.add(lblUsePrimarySecureConnection, server_fields_gbc);
        	
        	server_fields_gbc.gridy++;
        	serverDetails.add(lblSecondaryServerAddress, server_fields_gbc);
        	server_fields_gbc.gridy++;
        	serverDetails.add(lblRequireSecondaryServerLogin, server_fields_gbc);
        	server_fields_gbc.gridy++;
        	serverDetails.add(lblSecondaryServerUserName, server_fields_gbc);
        	server_fields_gbc.gridy++;
        	serverDetails.add(lblSecondaryServerPassword, server_fields_gbc);
        	server_fields_gbc.gridy++;
        	serverDetails.add(lblUseSecondarySecureConnection, server_fields_gbc);
        	
        	server_fields_gbc.gridy++;
        	serverDetails.add(lblQueryServerAddress, server_fields_gbc);
        	server_fields_gbc.gridy++;
        	serverDetails.add(lblRequireQueryServerLogin, server_fields_gbc);
        	server_fields_gbc.gridy++;
        	serverDetails.add(lblQueryServerUserName, server_fields_gbc);
        	server_fields_gbc.gridy++;
        	serverDetails.add(lblQueryServerPassword, server_fields_gbc);
        	server_fields_gbc.gridy++;
        	serverDetails.add(lblUseQuerySecureConnection, server_fields_gbc);
        }

        // The timeout rows continue from whatever row the version branch ended on, so they sit
        // directly below the last server group in either layout.
        server_fields_gbc.gridy++;
        serverDetails.add(lblReadResponseTimeout, server_fields_gbc);
        server_fields_gbc.gridy++;
        serverDetails.add(lblWriteResponseTimeout, server_fields_gbc);

        // Moving to column 1 and resetting gridy to 0 restarts the row count, so each input lands
        // beside the label added at the same position.
        server_fields_gbc.anchor = GridBagConstraints.NORTHWEST;
        server_fields_gbc.gridx = 1;
        server_fields_gbc.gridy = 0;

        // This pass must add inputs in exactly the order the label pass above added labels; adding
        // a row means inserting it at the matching place in both passes.
        if (!A2SwitchType.isVersion18_0_20_0OrLater(a2Summary)) {
        serverDetails.add(cboRoutingServerAddress, server_fields_gbc);
        server_fields_gbc.gridy++;
        serverDetails.add(chkRequireServerLogin, server_fields_gbc);
        server_fields_gbc.gridy++;
        serverDetails.add(txfServerUserName, server_fields_gbc);
        server_fields_gbc.gridy++;
        serverDetails.add(txfServerPassword, server_fields_gbc);
        server_fields_gbc.gridy++;
        serverDetails.add(chkUseSecureConnection, server_fields_gbc);
        } else {
        	serverDetails.add(cboPrimaryServerAddress, server_fields_gbc);
        	server_fields_gbc.gridy++;
        	serverDetails.add(chkRequirePrimaryServerLogin, server_fields_gbc);
        	server_fields_gbc.gridy++;
        	serverDetails.add(txfPrimaryServerUserName, server_fields_gbc);
        	server_fields_gbc.gridy++;
        	serverDetails.add(txfPrimaryServerPassword, server_fields_gbc);
        	server_fields_gbc.gridy++;
        	serverDetails.add(chkUsePrimarySecureConnection, server_fields_gbc);
        	
        	server_fields_gbc.gridy++;
        	serverDetails.add(cboSecondaryServerAddress, server_fields_gbc);
        	server_fields_gbc.gridy++;
        	serverDetails.add(chkRequireSecondaryServerLogin, server_fields_gbc);
        	server_fields_gbc.gridy++;
        	serverDetails.add(txfSecondaryServerUserName, server_fields_gbc);
        	server_fields_gbc.gridy++;
        	serverDetails.add(txfSecondaryServerPassword, server_fields_gbc);
        	server_fields_gbc.gridy++;
        	serverDetails.add(chkUseSecondarySecureConnection, server_fields_gbc);
        	
        	server_fields_gbc.gridy++;
        	serverDetails.add(cboQueryServerAddress, server_fields_gbc);
        	server_fields_gbc.gridy++;
        	serverDetails.add(chkRequireQueryServerLogin, server_fields_gbc);
        	server_fields_gbc.gridy++;
        	serverDetails.add(txfQueryServerUserName, server_fields_gbc);
        	server_fields_gbc.gridy++;
        	serverDetails.add(txfQueryServerPassword, server_fields_gbc);
        	server_fields_gbc.gridy++;
        	serverDetails.add(chkUseQuerySecureConnection, server_fields_gbc);
        }

        server_fields_gbc.gridy++;
        serverDetails.add(txfReadResponseTimeout, server_fields_gbc);
        server_fields_gbc.gridy++;
        serverDetails.add(txfWriteResponseTimeout, server_fields_gbc);

        // filler label
        server_fields_gbc.weightx = 1.0;
        // The filler in column 1 absorbs spare space. Its horizontal weight widens column 1 so the
        // horizontally filled inputs stretch, and its vertical weight keeps all rows packed at the
        // top.
        server_fields_gbc.weighty = 1.0;
        server_fields_gbc.gridy++;
        serverDetails.add(new JLabel(""), server_fields_gbc);

        return serverDetails;
    }
     
    
    /**
     * Builds the dialog title from the group name passed in ("Primary", "Secondary" or "Query"),
     * the localized password label and the fixed suffix "is required". The message body comes from
     * I18NManager, not ResourceManager. The dialog has no parent component and is modal, so the
     * click handler does not return until it is closed.
     */
    private void isSecureConnChanged(ActionEvent e, String passwdField) {
		String title = passwdField + " " + ResourceManager.getString(this,
            "lblServerPassword")
           + " is required";
		JOptionPane.showMessageDialog(null, I18NManager.getString(this, "passwordFieldRequired"),
				title, JOptionPane.WARNING_MESSAGE);
	}

    /**
     * Builds the schema grid in the same two-column way as the server section and assigns
     * serverSchema, which the show methods toggle as a whole. Here gridy is incremented before
     * each add, so the eighteen labels and inputs occupy rows 1 to 18, row 0 stays empty, and the
     * filler goes to row 19 in column 1.
     */
    private JPanel initServerSchemaPanel() {
        serverSchema = new JPanel();
        serverSchema.setLayout(new GridBagLayout());
        serverSchema.setBorder(BorderFactory.createEmptyBorder());

        JLabel lblLdapDN = new JLabel(ResourceManager.getString(this,
                "lblLdapDN"));
        JLabel lblUserName = new JLabel(ResourceManager.getString(this,
                "lblUserName"));
        JLabel lblFirstName = new JLabel(ResourceManager.getString(this,
                "lblFirstName"));
        JLabel lblLastName = new JLabel(ResourceManager.getString(this,
                "lblLastName"));
        JLabel lblEmail = new JLabel(ResourceManager.getString(this, "lblEmail"));
        JLabel lblBusinessPhone = new JLabel(ResourceManager.getString(this,
                "lblBusinessPhone"));
        JLabel lblHomePhone = new JLabel(ResourceManager.getString(this,
                "lblHomePhone"));
        JLabel lblCellPhone = new JLabel(ResourceManager.getString(this,
                "lblCellPhone"));
        JLabel lblPagerNumber = new JLabel(ResourceManager.getString(this,
                "lblPagerNumber"));
        JLabel lblFaxNumber = new JLabel(ResourceManager.getString(this,
                "lblFaxNumber"));
        JLabel lblSipUserName = new JLabel(ResourceManager.getString(this,
                "lblSipUserName"));
        JLabel lblSipAlias = new JLabel(ResourceManager.getString(this,
                "lblSipAlias"));
        JLabel lblSipDirNumber = new JLabel(ResourceManager.getString(this,
                "lblSipDirNumber"));
        JLabel lblSesmHome = new JLabel(ResourceManager.getString(this,
                "lblSesmHome"));
        JLabel lblMobileUser = new JLabel(ResourceManager.getString(this,
                "lblMobileUser"));
        JLabel lblSipSubscriberType = new JLabel(ResourceManager.getString(this,
                "lblSipSubscriberType"));
        JLabel lblLSCCCAID = new JLabel(ResourceManager.getString(this,
                "lblLSCCCAID"));
        JLabel lblMFSSSCCAID = new JLabel(ResourceManager.getString(this,
                "lblMFSSSCCAID"));

        // The first four fields use property type names different from the remaining fourteen,
        // which all share one type.
        txfLdapDN = new PropTypeTextField(1,
                "BOUNDED_STRING_1_256");
        txfUserName = new PropTypeTextField(1,
                "BOUNDED_STRING_1_64");
        txfFirstName = new PropTypeTextField(1,
                "BOUNDED_STRING_1_64");
        txfLastName = new PropTypeTextField(1,
                "BOUNDED_STRING_1_64");
        txfEmail = new PropTypeTextField(1,
                "BOUNDED_STRING_0_64");
        txfBusinessPhone = new PropTypeTextField(
                1,
                "BOUNDED_STRING_0_64");
        txfHomePhone = new PropTypeTextField(1,
                "BOUNDED_STRING_0_64");
        txfCellPhone = new PropTypeTextField(1,
                "BOUNDED_STRING_0_64");
        txfPagerNumber = new PropTypeTextField(
                1,
                "BOUNDED_STRING_0_64");
        txfFaxNumber = new PropTypeTextField(1,
                "BOUNDED_STRING_0_64");
        txfSipUserName = new PropTypeTextField(
                1,
                "BOUNDED_STRING_0_64");
        txfSipAlias = new PropTypeTextField(1,
                "BOUNDED_STRING_0_64");
        txfSipDirNumber = new PropTypeTextField(
                1,
                "BOUNDED_STRING_0_64");
        txfSesmHome = new PropTypeTextField(1,
                "BOUNDED_STRING_0_64");
        txfMobileUser = new PropTypeTextField(1,
                "BOUNDED_STRING_0_64");
        txfSipSubscriberType = new PropTypeTextField(
                1,
                "BOUNDED_STRING_0_64");
        txfLSCCCAID = new PropTypeTextField(1,
                "BOUNDED_STRING_0_64");
        txfMFSSSCCAID = new PropTypeTextField(
                1,
                "BOUNDED_STRING_0_64");

        // server schema panel
        GridBagConstraints schema_fields_gbc = new GridBagConstraints();

        // schema field labels
        schema_fields_gbc.fill = GridBagConstraints.HORIZONTAL;
        schema_fields_gbc.anchor = GridBagConstraints.NORTHEAST;
        schema_fields_gbc.gridx = 0;
        schema_fields_gbc.gridy = 0;
        schema_fields_gbc.insets = new Insets(1, 3, 1, 3);

        schema_fields_gbc.gridy++;
        serverSchema.add(lblLdapDN, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(lblUserName, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(lblFirstName, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(lblLastName, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(lblEmail, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(lblBusinessPhone, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(lblHomePhone, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(lblCellPhone, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(lblPagerNumber, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(lblFaxNumber, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(lblSipUserName, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(lblSipAlias, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(lblSipDirNumber, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(lblSesmHome, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(lblMobileUser, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(lblSipSubscriberType, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(lblLSCCCAID, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(lblMFSSSCCAID, schema_fields_gbc);

        // schema fields
        schema_fields_gbc.anchor = GridBagConstraints.NORTHWEST;
        schema_fields_gbc.gridx = 1;
        schema_fields_gbc.gridy = 0;

        schema_fields_gbc.gridy++;
        serverSchema.add(txfLdapDN, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(txfUserName, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(txfFirstName, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(txfLastName, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(txfEmail, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(txfBusinessPhone, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(txfHomePhone, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(txfCellPhone, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(txfPagerNumber, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(txfFaxNumber, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(txfSipUserName, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(txfSipAlias, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(txfSipDirNumber, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(txfSesmHome, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(txfMobileUser, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(txfSipSubscriberType, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(txfLSCCCAID, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(txfMFSSSCCAID, schema_fields_gbc);
        // This extra increment puts the filler on row 19, below the last input.
        schema_fields_gbc.gridy++;

        // filler label
        schema_fields_gbc.weightx = 1.0;
        schema_fields_gbc.weighty = 1.0;
        serverSchema.add(new JLabel(""), schema_fields_gbc);

        return serverSchema;
    }

    /**
     * Toggles the schema section as a single unit, then each server-section component one by one,
     * skipping only the routing address label and combo box; the timeout rows and the filler are
     * toggled too. Component does not override equals, so the test compares identity. updateUI
     * runs after all the visibility changes.
     */
    private void showAllFields(boolean toShow) {
        serverSchema.setVisible(toShow);
        Component[] serverDetailComponents = serverDetails.getComponents();
        for (Component theComponent : serverDetailComponents)
        {
            if (!(theComponent.equals(lblRoutingServerAddress) || theComponent.equals(cboRoutingServerAddress)))
                theComponent.setVisible(toShow);
        }
        updateUI();
    }

    /**
     * Works like showAllFields but keeps the primary address row. The secondary and query address
     * combo boxes are hidden with the rest, so they can be used only once a primary server is
     * selected.
     */
    private void showAllFieldsPrimary(boolean toShow) {
        serverSchema.setVisible(toShow);
        Component[] serverDetailComponents = serverDetails.getComponents();
        for (Component theComponent : serverDetailComponents)
        {
            if (!(theComponent.equals(lblPrimaryServerAddress) || theComponent.equals(cboPrimaryServerAddress)))
                theComponent.setVisible(toShow);
        }
        updateUI();
    }

    /**
     * Wraps the schema panel in a scroll pane that scrolls only vertically; the 3-pixel right
     * inset on the viewport keeps the inputs off the scroll bar. The titled border set last
     * replaces the empty border set earlier.
     */
    private JScrollPane initServerSchemaPanelScroll() {
        JScrollPane serverSchemaScroll = new JScrollPane();

        serverSchemaScroll.setLayout(new ScrollPaneLayout());
        serverSchemaScroll.setBorder(BorderFactory.createEmptyBorder());
        serverSchemaScroll
                .setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        serverSchemaScroll
                .setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        // initServerSchemaPanel runs here, which is where serverSchema gets assigned during
        // initializePanel.
        serverSchemaScroll.setViewportView(initServerSchemaPanel());
        serverSchemaScroll.setViewportBorder(BorderFactory
                .createEmptyBorder(0, 0, 0, 3));

        serverSchemaScroll.setBorder(new javax.swing.border.TitledBorder (null,
                ResourceManager.getString(this, "lblBorderSLRSchema"), javax.swing.border.TitledBorder.LEADING, 
                javax.swing.border.TitledBorder.TOP, 
                null, null));
        return serverSchemaScroll;
    }

    /**
     * Reads the checkbox rather than the event, so both fields are enabled exactly when the box is
     * ticked, whatever triggered the call.
     */
    protected void serverLoginRequiredEvent(java.awt.event.ItemEvent evt) {
        txfServerUserName.setEnabled(chkRequireServerLogin.isSelected());
        txfServerPassword.setEnabled(chkRequireServerLogin.isSelected());
    }
    
    /**
     * The version guard makes the call do nothing on older switches, where these fields are null.
     */
    protected void primaryServerLoginRequiredEvent(java.awt.event.ItemEvent evt) {
    	if (A2SwitchType.isVersion18_0_20_0OrLater(a2Summary)) {
    		txfPrimaryServerUserName.setEnabled(chkRequirePrimaryServerLogin.isSelected());
    		txfPrimaryServerPassword.setEnabled(chkRequirePrimaryServerLogin.isSelected());
    	}
    }
    
    /**
     * Same pattern as the primary handler, applied to the secondary fields and guarded the same
     * way.
     */
    protected void secondaryServerLoginRequiredEvent(java.awt.event.ItemEvent evt) {
    	if (A2SwitchType.isVersion18_0_20_0OrLater(a2Summary)) {
    		txfSecondaryServerUserName.setEnabled(chkRequireSecondaryServerLogin.isSelected());
    		txfSecondaryServerPassword.setEnabled(chkRequireSecondaryServerLogin.isSelected());
    	}
    }
    
    /**
     * Same pattern again for the query fields.
     */
    protected void queryServerLoginRequiredEvent(java.awt.event.ItemEvent evt) {
    	if (A2SwitchType.isVersion18_0_20_0OrLater(a2Summary)) {
    		txfQueryServerUserName.setEnabled(chkRequireQueryServerLogin.isSelected());
    		txfQueryServerPassword.setEnabled(chkRequireQueryServerLogin.isSelected());
    	}
    }

    /**
     * Releases only the combo boxes that were built and then clears them; the null checks are
     * needed because one version's set is never built. After destroy, setViewOnly skips both of
     * its group branches, since it tests these same fields.
     */
    @Override
    public void destroy() {
        if (cboRoutingServerAddress != null) {
            cboRoutingServerAddress.destroy();
            cboRoutingServerAddress = null;
        }
        if (cboPrimaryServerAddress != null) {
            cboPrimaryServerAddress.destroy();
            cboPrimaryServerAddress = null;
        }
        if (cboSecondaryServerAddress != null) {
            cboSecondaryServerAddress.destroy();
            cboSecondaryServerAddress = null;
        }
        if (cboQueryServerAddress != null) {
            cboQueryServerAddress.destroy();
            cboQueryServerAddress = null;
        }
        super.destroy();
    }

    /**
     * Chooses the group to disable by checking which address combo box is non-null rather than
     * repeating the version test. The timeout and schema fields are disabled in either case.
     */
    @Override
    public void setViewOnly() {
        super.setViewOnly();
        if (cboRoutingServerAddress != null) {
        cboRoutingServerAddress.setEnabled(false);
        chkRequireServerLogin.setEnabled(false);
        txfServerUserName.setEnabled(false);
        txfServerPassword.setEnabled(false);
        chkUseSecureConnection.setEnabled(false);
        } else if (cboPrimaryServerAddress != null) {
        	cboPrimaryServerAddress.setEnabled(false);
        	chkRequirePrimaryServerLogin.setEnabled(false);
        	txfPrimaryServerUserName.setEnabled(false);
        	txfPrimaryServerPassword.setEnabled(false);
        	chkUsePrimarySecureConnection.setEnabled(false);
        	cboSecondaryServerAddress.setEnabled(false);
        	chkRequireSecondaryServerLogin.setEnabled(false);
        	txfSecondaryServerUserName.setEnabled(false);
        	txfSecondaryServerPassword.setEnabled(false);
        	chkUseSecondarySecureConnection.setEnabled(false);
        	cboQueryServerAddress.setEnabled(false);
        	chkRequireQueryServerLogin.setEnabled(false);
        	txfQueryServerUserName.setEnabled(false);
        	txfQueryServerPassword.setEnabled(false);
        	chkUseQuerySecureConnection.setEnabled(false);
        }

        txfReadResponseTimeout.setEnabled(false);
        txfWriteResponseTimeout.setEnabled(false);
        txfLdapDN.setEnabled(false);
        txfUserName.setEnabled(false);
        txfFirstName.setEnabled(false);
        txfLastName.setEnabled(false);
        txfEmail.setEnabled(false);
        txfBusinessPhone.setEnabled(false);
        txfHomePhone.setEnabled(false);
        txfCellPhone.setEnabled(false);
        txfPagerNumber.setEnabled(false);
        txfFaxNumber.setEnabled(false);
        txfSipUserName.setEnabled(false);
        txfSipAlias.setEnabled(false);
        txfSipDirNumber.setEnabled(false);
        txfSesmHome.setEnabled(false);
        txfMobileUser.setEnabled(false);
        txfSipSubscriberType.setEnabled(false);
        txfLSCCCAID.setEnabled(false);
        txfMFSSSCCAID.setEnabled(false);
    }
}
