/*
 * Builds and drives a Swing form for the LDAP settings of one domain, with an optional secondary
 * LDAP server and an LDAP query tool. The second constructor builds everything through
 * initializePanel, which stacks an italic notice, the primary server box, the secondary server
 * box, the query box, a result table and a padding label in one GridBagLayout column. Listeners
 * then keep control states in step: picking a primary server enables its fields and the secondary
 * box, a cleared selection disables them, and each login checkbox enables its own username and
 * password fields. The query button is enabled only while both the search attribute and the search
 * value are non-blank.
 */
package strata.admin;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.ScrollPaneLayout;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.FrameworkSubPanel;
import strata.common.bo.A2Domain;
import strata.common.gui.BasicTableModel;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.PropTypeComboBoxWithNoneSelected;
import strata.common.gui.PropTypePswdField;
import strata.common.gui.SgTable;
import strata.common.service.resource.ResourceManager;
import strata.nortel.service.opi.vo.LDAPSchemaInfo;
import strata.nortel.service.opi.vo.ServiceNaturalKeyInfo;
import strata.util.ParamSet;

/**
 * This is the configuration panel to manage LDAP settings for an A2 Domain. LDAP settings consist
 * of a primary LDAP server and an optional secondary LDAP server. Both LDAP servers' settings
 * consist of the server, a login flag, username, password, and secure connection setting. The panel
 * also holds an LDAP query tool with a search result table.
 */
public class LDAPServerPanel extends FrameworkSubPanel {

  /**
   * Domain whose switch key seeds ps; set only by the capability explorer constructor.
   */
  private A2Domain domain;
  /**
   * Parameter set holding the domain's switch key as "PK_SWITCH"; it is handed to both server
   * combo boxes when they are created.
   */
  private ParamSet ps;

  // init details panel components
  JPanel serverDetails;

  /**
   * A read-only, word-wrapping text area with the panel's background, used as a multi-line label
   * for the inherited-settings notice.
   */
  JTextArea lblInheritedIndicator;

  // primary ldap server fields start
  PropTypeComboBox cboPrimaryLDAPServer;
  /**
   * Toggles whether the primary username and password fields are enabled, through
   * primaryServerLoginRequiredEvent.
   */
  JCheckBox      chkPrimaryLDAPRequireServerLogin;
  JTextField     txfPrimaryLDAPServerUserName;
  PropTypePswdField txfPrimaryLDAPServerPassword;
  JCheckBox      chkPrimaryLDAPUseSecureConnection;
  // primary ldap server fields end

  // secondary ldap server fields start
  JPanel                          secondaryServerPanel;
  /**
   * Secondary server choice; enableSecondaryServerAttributes reads both its enabled state and its
   * selected item to decide whether the secondary fields can be used.
   */
  PropTypeComboBoxWithNoneSelected cboSecondaryLDAPServer;
  JCheckBox                       chkSecondaryLDAPRequireServerLogin;
  JTextField                      txfSecondaryLDAPServerUserName;
  PropTypePswdField               txfSecondaryLDAPServerPassword;
  JCheckBox                       chkSecondaryLDAPUseSecureConnection;

  // secondary ldap server fields end

  private JPanel queryDetailPanel;
  // init query detail components
  JLabel                lblLDAPQuerySearchField;
  JLabel                lblLDAPQuerySearchValue;
  private JComboBox<String> cboLDAPQuerySearchField;
  /**
   * Holds the last search attribute that SearchButtonListener accepted, not the live combo text;
   * it keeps its old value when the current input is blank.
   */
  String txfLDAPQuerySearchAttribute;
  JTextField            txfLDAPQuerySearchValue;
  JButton               buttonLDAPQuery;

  /**
   * Scroll pane around the result table; hideSearchResults shows it and resizePanelPadding
   * alternately.
   */
  private JScrollPane queryResultsScrollPanel;

  // init query response table panel
  SgTable          theLDAPQueryResultTable;
  /**
   * Shown when a search returns nothing; it is created with the query controls and added hidden by
   * initializePanel.
   */
  JLabel           lblNoSearchResults;

  /**
   * Empty label that takes the spare vertical space while the results are hidden, so the boxes
   * above stay at the top.
   */
  JLabel           resizePanelPadding;

  /**
   * Constructor; does not build the panel components.
   *
   * @param parent the owning framework panel
   */
  public LDAPServerPanel(FrameworkPanel parent) {
    // Only the parent is stored; domain, ps and every control stay null because initializePanel is
    // not called here.
    super(parent);
  }

  /**
   * Constructor; builds the panel components for the parent's domain.
   *
   * @param parent the owning capability explorer panel
   */
  public LDAPServerPanel(A2DomainCapabilityExplorerPanel parent) {
    // The order below matters, because ps must hold the switch key before initializePanel creates
    // the server combo boxes that receive it.
    super(parent);
    domain = parent.a2Domain;
    ps = new ParamSet();
    // The switch key is stored as a string; for example, a key of 42 becomes "42".
    ps.setParam("PK_SWITCH", domain.getPkSwitch() + "");
    // Kept null until initializePanel builds the box, so enableSecondaryServerPanel does nothing
    // if it is called earlier.
    secondaryServerPanel = null;
    initializePanel();
  }

  /**
   * Returns the parent as a capability explorer panel.
   *
   * @return the parent, or null if it is not a capability explorer panel
   */
  private A2DomainCapabilityExplorerPanel getCapabilityExplorerPanel() {
    // Returns null for the plain FrameworkPanel parent that the first constructor accepts.
    if (this.parent instanceof A2DomainCapabilityExplorerPanel) {
      return (A2DomainCapabilityExplorerPanel) this.parent;
    } else {
      return null;
    }
  }

  /**
   * Adds child boxes top to bottom by raising gridy after each add, then wires the server combo
   * listeners and sets the starting enabled and visible states. The later steps use fields created
   * by the init helpers, so those helpers must run first.
   */
  protected void initializePanel() {
    this.setLayout(new GridBagLayout());

    GridBagConstraints ldap_panel_gbc = new GridBagConstraints();
    ldap_panel_gbc.fill    = GridBagConstraints.BOTH;
    ldap_panel_gbc.anchor  = GridBagConstraints.NORTH;
    ldap_panel_gbc.gridx   = 0;
    ldap_panel_gbc.gridy   = 0;
    ldap_panel_gbc.insets  = new Insets(0, 0, 0, 0);

    lblInheritedIndicator = new JTextArea(ResourceManager.getString(this, "lblInheritedIndicator"));
    lblInheritedIndicator.setLineWrap(true);
    lblInheritedIndicator.setEditable(false);
    lblInheritedIndicator.setWrapStyleWord(true);
    lblInheritedIndicator.setBackground(this.getBackground());
    lblInheritedIndicator.setMargin(new Insets(10, 10, 10, 10));
    Font italicLabelFont = new Font(this.getFont().getName(), Font.ITALIC, this.getFont().getSize());
    lblInheritedIndicator.setFont(italicLabelFont);
    this.add(lblInheritedIndicator, ldap_panel_gbc);
    // Each later add lands one row lower in the single column.
    ldap_panel_gbc.gridy++;

    this.add(initPrimaryServerDetailsPanel(), ldap_panel_gbc);
    ldap_panel_gbc.gridy++;

    secondaryServerPanel = initSecondaryServerDetailsPanel();
    this.add(secondaryServerPanel, ldap_panel_gbc);
    ldap_panel_gbc.gridy++;

    queryDetailPanel = initQueryRequestDetailsPanel();
    this.add(queryDetailPanel, ldap_panel_gbc);
    ldap_panel_gbc.gridy++;

    // The weights set here also apply to the two labels added after the scroll pane, because the
    // same constraints object is reused.
    ldap_panel_gbc.weightx = 1.0;
    ldap_panel_gbc.weighty = 1.0;
    queryResultsScrollPanel = initQueryResponseTablePanelScroll();
    this.add(queryResultsScrollPanel, ldap_panel_gbc);
    ldap_panel_gbc.gridy++;

    // lblNoSearchResults exists by now only because initQueryRequestDetailsPanel created it a few
    // lines earlier.
    this.add(lblNoSearchResults, ldap_panel_gbc);
    ldap_panel_gbc.gridy++;
    lblNoSearchResults.setVisible(false);

    ldap_panel_gbc.weightx = 1.0;
    ldap_panel_gbc.weighty = 1.0;
    resizePanelPadding = new JLabel("");
    this.add(resizePanelPadding, ldap_panel_gbc);

    // Selecting the first entry before clearing makes the later reset to -1 a real change of
    // selection.
    if (cboPrimaryLDAPServer.getItemCount() > 0) {
      cboPrimaryLDAPServer.setSelectedIndex(0);
    }
    // One-shot listener: a cleared selection disables the primary fields and the secondary box;
    // the first real selection enables both and then removes the listener, so later changes of
    // primary server no longer toggle anything.
    cboPrimaryLDAPServer.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (cboPrimaryLDAPServer.getSelectedIndex() < 0) {
          enablePrimaryServerAttributes(false);
          enableSecondaryServerPanel(false);
        } else {
          enablePrimaryServerAttributes(true);
          enableSecondaryServerPanel(true);
          // Removing the listener here stops it from running on any later selection.
          cboPrimaryLDAPServer.removeActionListener(this);
          // enablePrimaryServerAttributes has just enabled the username and password fields
          // unconditionally, so this call narrows them back to the login checkbox state.
          primaryServerLoginRequiredEvent();
        }
      }
    });
    // Cleared after the listener is attached, so under standard JComboBox event firing the
    // listener sees index -1 and starts the form with the primary fields and the secondary box
    // disabled.
    cboPrimaryLDAPServer.setSelectedIndex(-1);

    if (cboSecondaryLDAPServer.getItemCount() > 0) {
      cboSecondaryLDAPServer.setSelectedIndex(0);
    }
    // Cleared before its listener is attached, so this reset does not run
    // enableSecondaryServerAttributes.
    cboSecondaryLDAPServer.setSelectedIndex(-1);
    // Runs on every secondary selection, unlike the primary listener, so switching between entries
    // and no selection keeps re-evaluating the secondary fields.
    cboSecondaryLDAPServer.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (cboSecondaryLDAPServer.getSelectedIndex() < 0) {
          enableSecondaryServerAttributes(false);
        } else {
          enableSecondaryServerAttributes(true);
        }
      }
    });

    // Starts with the result table hidden and the padding label visible.
    hideSearchResults(true);

    // Brings the username and password fields into line with their login checkboxes, which both
    // start unselected.
    primaryServerLoginRequiredEvent();
    secondaryServerLoginRequiredEvent();
  }

  /**
   * Disabling leaves the fields off, while enabling is followed by re-syncing the username and
   * password fields with the login checkbox.
   */
  private void enablePrimaryServerAttributes(boolean isEnabled) {
    chkPrimaryLDAPRequireServerLogin.setEnabled(isEnabled);
    txfPrimaryLDAPServerUserName.setEnabled(isEnabled);
    txfPrimaryLDAPServerPassword.setEnabled(isEnabled);
    chkPrimaryLDAPUseSecureConnection.setEnabled(isEnabled);
    if (isEnabled) {
      primaryServerLoginRequiredEvent();
    }
  }

  /**
   * Treats the argument as a request that can be overridden: the fields stay disabled when the
   * secondary combo is disabled, when nothing is selected, or when the selected item is an Object
   * array whose first element is not a ServiceNaturalKeyInfo. For example, a request of true with
   * an enabled combo and an Object[] selection starting with a String still ends as false.
   */
  private void enableSecondaryServerAttributes(boolean isEnabledSuggestion) {
    boolean isEnabled = isEnabledSuggestion;
    if (cboSecondaryLDAPServer.isEnabled() == false) {
      isEnabled = false;
    } else if (isEnabled == true) {
      if (cboSecondaryLDAPServer.getSelectedIndex() >= 0) {
        Object anLDAPServer = cboSecondaryLDAPServer.getSelectedItem();
        // Selected items that are not Object arrays pass this test and leave the request of true
        // unchanged.
        if (anLDAPServer instanceof Object[]
            && anLDAPServer != null
            && !(((Object[]) anLDAPServer)[0] instanceof ServiceNaturalKeyInfo)) {
          isEnabled = false;
        }
      } else {
        isEnabled = false;
      }
    }

    chkSecondaryLDAPRequireServerLogin.setEnabled(isEnabled);
    txfSecondaryLDAPServerUserName.setEnabled(isEnabled);
    txfSecondaryLDAPServerPassword.setEnabled(isEnabled);
    chkSecondaryLDAPUseSecureConnection.setEnabled(isEnabled);

    // After enabling, the login checkbox decides again whether the username and password fields
    // stay on.
    if (isEnabled) {
      secondaryServerLoginRequiredEvent();
    }
  }

  /**
   * The combo's enabled state is set before the attribute call because
   * enableSecondaryServerAttributes reads it to decide the outcome.
   */
  private void enableSecondaryServerPanel(boolean isEnabled) {
    if (secondaryServerPanel != null) {
      cboSecondaryLDAPServer.setEnabled(isEnabled);
      enableSecondaryServerAttributes(isEnabled);
    }
  }

  @SuppressWarnings("unchecked")
  public void enableQueryToolPanel(boolean isEnabled) {
    // Does nothing until initializePanel has built the query box.
    if (queryDetailPanel != null) {
      queryDetailPanel.setEnabled(isEnabled);

      lblLDAPQuerySearchField.setEnabled(isEnabled);
      lblLDAPQuerySearchValue.setEnabled(isEnabled);
      cboLDAPQuerySearchField.setEnabled(isEnabled);
      // The editable flag follows the enabled flag, so a disabled tool also blocks typing into the
      // attribute combo.
      cboLDAPQuerySearchField.setEditable(isEnabled);
      txfLDAPQuerySearchValue.setEnabled(isEnabled);

      // The button check relies on the attribute cached by SearchButtonListener rather than on the
      // current combo text, together with a non-blank value field and a non-null selection.
      if (isEnabled && cboLDAPQuerySearchField.getSelectedItem() != null && txfLDAPQuerySearchValue
          .getText() != null && txfLDAPQuerySearchAttribute != null
          && !txfLDAPQuerySearchAttribute.trim().isEmpty() && !
          txfLDAPQuerySearchValue.getText().trim().isEmpty()) {
        buttonLDAPQuery.setEnabled(true);
      } else {
        buttonLDAPQuery.setEnabled(false);
      }
      // Reapplies the look and feel to the query box after its children change state.
      queryDetailPanel.updateUI();
    }
  }

  /**
   * Builds a two-column grid with five rows: labels anchored top-right in column 0 and controls
   * anchored top-left in column 1. A weighted empty label in row 5 takes the extra space so the
   * rows stay packed at the top. The finished box is also stored in serverDetails.
   */
  @SuppressWarnings("unchecked")
  private JPanel initPrimaryServerDetailsPanel() {
    // primary ldap server fields start
    JLabel    lblPrimaryLDAPServer = new JLabel(ResourceManager.getString(this, "lblLDAPServer"));
    JLabel lblPrimaryLDAPRequireServerLogin = new JLabel(ResourceManager
        .getString(this, "lblLDAPServerLogin"));
    JLabel    lblPrimaryLDAPServerUserName = new JLabel(ResourceManager.getString(this,
        "lblLDAPServerUserName"));
    lblPrimaryLDAPServerUserName.setToolTipText(ResourceManager.getString(this,
        "toolTipPrimaryLDAPServerUserName"));
    JLabel    lblPrimaryLDAPServerPassword = new JLabel(ResourceManager.getString(this,
        "lblLDAPServerPassword"));
    lblPrimaryLDAPServerPassword.setToolTipText(ResourceManager.getString(this,
        "toolTipPrimaryLDAPServerPassword"));
    JLabel lblPrimaryLDAPServerUseSecureConnection = new JLabel(ResourceManager
        .getString(this, "lblLDAPServerUseSecureConnection"));

    cboPrimaryLDAPServer = new PropTypeComboBox(1,
        "LDAP_SERVER_LIST", true, this.ps);

    txfPrimaryLDAPServerUserName = new JTextField();
    txfPrimaryLDAPServerPassword = new PropTypePswdField(1,
        "PW_BOUNDED_STRING_0_20");

    chkPrimaryLDAPRequireServerLogin = new JCheckBox();
    // Each selection change of the checkbox re-derives whether the username and password fields
    // are enabled.
    chkPrimaryLDAPRequireServerLogin.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent evt) {
        primaryServerLoginRequiredEvent();
      }
    });
    // Unselected is already the checkbox default, so this call leaves the state unchanged.
    chkPrimaryLDAPRequireServerLogin.setSelected(false);
    chkPrimaryLDAPUseSecureConnection = new JCheckBox();

    serverDetails = new JPanel();
    serverDetails.setBorder(new TitledBorder(null,
        ResourceManager.getString(this, "lblBorderPrimaryLDAPServer"),
        TitledBorder.LEADING, TitledBorder.TOP, null, null));
    serverDetails.setLayout(new GridBagLayout());

    GridBagConstraints server_fields_gbc = new GridBagConstraints();
    server_fields_gbc.fill      = GridBagConstraints.HORIZONTAL;
    server_fields_gbc.anchor    = GridBagConstraints.NORTHEAST;
    server_fields_gbc.gridx     = 0;
    server_fields_gbc.gridy     = 0;
    server_fields_gbc.insets    = new Insets(1, 3, 1, 3);
    serverDetails.add(lblPrimaryLDAPServer, server_fields_gbc);
    server_fields_gbc.gridy++;
    serverDetails.add(lblPrimaryLDAPRequireServerLogin, server_fields_gbc);
    server_fields_gbc.gridy++;
    serverDetails.add(lblPrimaryLDAPServerUserName, server_fields_gbc);
    server_fields_gbc.gridy++;
    serverDetails.add(lblPrimaryLDAPServerPassword, server_fields_gbc);
    server_fields_gbc.gridy++;
    serverDetails.add(lblPrimaryLDAPServerUseSecureConnection, server_fields_gbc);

    server_fields_gbc.anchor = GridBagConstraints.NORTHWEST;
    server_fields_gbc.gridx  = 1;
    server_fields_gbc.gridy  = 0;
    serverDetails.add(cboPrimaryLDAPServer, server_fields_gbc);
    server_fields_gbc.gridy++;
    serverDetails.add(chkPrimaryLDAPRequireServerLogin, server_fields_gbc);
    server_fields_gbc.gridy++;
    serverDetails.add(txfPrimaryLDAPServerUserName, server_fields_gbc);
    server_fields_gbc.gridy++;
    serverDetails.add(txfPrimaryLDAPServerPassword, server_fields_gbc);
    server_fields_gbc.gridy++;
    serverDetails.add(chkPrimaryLDAPUseSecureConnection, server_fields_gbc);

    // Only the filler label added next is weighted; the rows above keep their natural height.
    server_fields_gbc.weightx = 1.0;
    server_fields_gbc.weighty = 1.0;
    server_fields_gbc.gridy++;
    serverDetails.add(new JLabel(""), server_fields_gbc);
    // primary ldap server fields end

    return serverDetails;
  }

  /**
   * Same layout as the primary box, but the username and password fields start disabled. Because
   * it runs after the primary builder, it overwrites serverDetails, which ends up pointing to this
   * secondary box.
   */
  @SuppressWarnings("unchecked")
  private JPanel initSecondaryServerDetailsPanel() {
    // secondary ldap server fields start
    JLabel lblSecondaryLDAPServer = new JLabel(ResourceManager.getString(this, "lblLDAPServer"));
    JLabel lblSecondaryLDAPRequireServerLogin = new JLabel(ResourceManager.getString(this,
        "lblLDAPServerLogin"));

    JLabel    lblSecondaryLDAPServerUserName = new JLabel(ResourceManager.getString(this,
        "lblLDAPServerUserName"));
    lblSecondaryLDAPServerUserName.setToolTipText(ResourceManager.getString(this,
        "toolTipSecondaryLDAPServerUserName"));
    JLabel    lblSecondaryLDAPServerPassword = new JLabel(ResourceManager.getString(this,
        "lblLDAPServerPassword"));
    lblSecondaryLDAPServerPassword.setToolTipText(ResourceManager.getString(this,
        "toolTipSecondaryLDAPServerPassword"));
    JLabel lblSecondaryLDAPServerUseSecureConnection = new JLabel(ResourceManager
        .getString(this, "lblLDAPServerUseSecureConnection"));

    // A different combo type from the primary one, built from the same LDAP_SERVER_LIST property
    // and the same ps.
    cboSecondaryLDAPServer = new PropTypeComboBoxWithNoneSelected(1,
        "LDAP_SERVER_LIST", true, this.ps);
    txfSecondaryLDAPServerUserName = new JTextField();
    txfSecondaryLDAPServerPassword = new PropTypePswdField(1,
        "PW_BOUNDED_STRING_0_20");

    chkSecondaryLDAPRequireServerLogin = new JCheckBox();
    txfSecondaryLDAPServerUserName.setEnabled(false);
    txfSecondaryLDAPServerPassword.setEnabled(false);

    chkSecondaryLDAPRequireServerLogin.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent evt) {
        secondaryServerLoginRequiredEvent();
      }
    });
    chkSecondaryLDAPRequireServerLogin.setSelected(false);
    chkSecondaryLDAPUseSecureConnection = new JCheckBox();

    serverDetails = new JPanel();
    serverDetails.setBorder(new TitledBorder(null,
        ResourceManager.getString(this, "lblBorderSecondaryLDAPServer"),
        TitledBorder.LEADING, TitledBorder.TOP, null, null));
    serverDetails.setLayout(new GridBagLayout());

    GridBagConstraints server_fields_gbc = new GridBagConstraints();
    server_fields_gbc.fill      = GridBagConstraints.HORIZONTAL;
    server_fields_gbc.anchor    = GridBagConstraints.NORTHEAST;
    server_fields_gbc.gridx     = 0;
    server_fields_gbc.gridy     = 0;
    server_fields_gbc.insets    = new Insets(1, 3, 1, 3);
    serverDetails.add(lblSecondaryLDAPServer, server_fields_gbc);
    server_fields_gbc.gridy++;
    serverDetails.add(lblSecondaryLDAPRequireServerLogin, server_fields_gbc);
    server_fields_gbc.gridy++;
    serverDetails.add(lblSecondaryLDAPServerUserName, server_fields_gbc);
    server_fields_gbc.gridy++;
    serverDetails.add(lblSecondaryLDAPServerPassword, server_fields_gbc);
    server_fields_gbc.gridy++;
    serverDetails.add(lblSecondaryLDAPServerUseSecureConnection, server_fields_gbc);

    server_fields_gbc.anchor = GridBagConstraints.NORTHWEST;
    server_fields_gbc.gridx  = 1;
    server_fields_gbc.gridy  = 0;
    serverDetails.add(cboSecondaryLDAPServer, server_fields_gbc);
    server_fields_gbc.gridy++;
    serverDetails.add(chkSecondaryLDAPRequireServerLogin, server_fields_gbc);
    server_fields_gbc.gridy++;
    serverDetails.add(txfSecondaryLDAPServerUserName, server_fields_gbc);
    server_fields_gbc.gridy++;
    serverDetails.add(txfSecondaryLDAPServerPassword, server_fields_gbc);
    server_fields_gbc.gridy++;
    serverDetails.add(chkSecondaryLDAPUseSecureConnection, server_fields_gbc);
    server_fields_gbc.weightx = 1.0;
    server_fields_gbc.weighty = 1.0;
    server_fields_gbc.gridy++;
    serverDetails.add(new JLabel(""), server_fields_gbc);
    // secondary ldap server fields end

    return serverDetails;
  }

  /**
   * Takes the enabled state of the primary username and password fields straight from the login
   * checkbox; the null checks let the method run before those fields exist.
   */
  protected void primaryServerLoginRequiredEvent() {
    if (txfPrimaryLDAPServerUserName != null) {
      txfPrimaryLDAPServerUserName.setEnabled(chkPrimaryLDAPRequireServerLogin.isSelected());
    }
    if (txfPrimaryLDAPServerPassword != null) {
      txfPrimaryLDAPServerPassword.setEnabled(chkPrimaryLDAPRequireServerLogin.isSelected());
    }
  }

  /**
   * Acts only while the secondary login checkbox is enabled, so it cannot turn on the username or
   * password fields while the secondary box is disabled. Otherwise those fields keep whatever
   * state the caller last set.
   */
  protected void secondaryServerLoginRequiredEvent() {
    if (chkSecondaryLDAPRequireServerLogin.isEnabled()) {
      if (txfSecondaryLDAPServerUserName != null) {
        txfSecondaryLDAPServerUserName.setEnabled(chkSecondaryLDAPRequireServerLogin.isSelected());
      }
      if (txfSecondaryLDAPServerPassword != null) {
        txfSecondaryLDAPServerPassword.setEnabled(chkSecondaryLDAPRequireServerLogin.isSelected());
      }
    }
  }

  /**
   * Also creates lblNoSearchResults, which initializePanel adds outside this box. The attribute
   * combo is editable, so a name can be typed in as well as chosen from the list.
   */
  private JPanel initQueryRequestDetailsPanel() {
    lblLDAPQuerySearchField = new JLabel(ResourceManager.getString(this, "lblLDAPQuerySearchField"));
    lblLDAPQuerySearchValue = new JLabel(ResourceManager.getString(this, "lblLDAPQuerySearchValue"));
    lblNoSearchResults      = new JLabel(ResourceManager.getString(this, "lblLDAPQueryResultsNone"));

    cboLDAPQuerySearchField = new JComboBox<String>();
    cboLDAPQuerySearchField.setEditable(true);
    cboLDAPQuerySearchField.setSelectedIndex(-1);
    txfLDAPQuerySearchValue = new JTextField();
    // The button gets neither a label nor an action listener here; SearchButtonListener only
    // changes whether it is enabled.
    buttonLDAPQuery         = new JButton();

    JPanel queryPanel = new JPanel();
    queryPanel.setBorder(new TitledBorder(null,
        ResourceManager.getString(this, "lblBorderLDAPQuerySearch"),
        TitledBorder.LEADING, TitledBorder.TOP, null, null));
    queryPanel.setLayout(new GridBagLayout());

    GridBagConstraints query_fields_gbc = new GridBagConstraints();
    query_fields_gbc.fill      = GridBagConstraints.HORIZONTAL;
    query_fields_gbc.anchor    = GridBagConstraints.NORTHEAST;
    query_fields_gbc.gridx     = 0;
    query_fields_gbc.gridy     = 0;
    query_fields_gbc.insets    = new Insets(1, 3, 1, 3);
    queryPanel.add(lblLDAPQuerySearchField, query_fields_gbc);
    query_fields_gbc.gridy++;
    queryPanel.add(lblLDAPQuerySearchValue, query_fields_gbc);

    query_fields_gbc.anchor = GridBagConstraints.NORTHWEST;
    query_fields_gbc.gridx  = 1;
    query_fields_gbc.gridy  = 0;
    queryPanel.add(cboLDAPQuerySearchField, query_fields_gbc);
    query_fields_gbc.gridy++;
    queryPanel.add(txfLDAPQuerySearchValue, query_fields_gbc);
    query_fields_gbc.gridy++;
    queryPanel.add(buttonLDAPQuery, query_fields_gbc);

    query_fields_gbc.weightx = 1.0;
    query_fields_gbc.weighty = 1.0;
    query_fields_gbc.gridy++;
    queryPanel.add(new JLabel(""), query_fields_gbc);

    // A single listener instance watches both the attribute combo's actions and every edit of the
    // value field's document.
    SearchButtonListener searchButtonListener = new SearchButtonListener();
    cboLDAPQuerySearchField.addActionListener(searchButtonListener);
    txfLDAPQuerySearchValue.getDocument().addDocumentListener(searchButtonListener);

    return queryPanel;
  }

  /**
   * Vertical scrolling appears only when needed, and horizontal scrolling is turned off, so the
   * table columns are fitted to the viewport width.
   */
  private JScrollPane initQueryResponseTablePanelScroll() {
    JScrollPane aQueryResultsScrollPanel = new JScrollPane();
    aQueryResultsScrollPanel.setLayout(new ScrollPaneLayout());
    aQueryResultsScrollPanel.setBorder(BorderFactory.createEmptyBorder());
    aQueryResultsScrollPanel.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    aQueryResultsScrollPanel.setHorizontalScrollBarPolicy(ScrollPaneConstants
        .HORIZONTAL_SCROLLBAR_NEVER);
    aQueryResultsScrollPanel.setViewportView(initQueryResponseTable());
    // The three-pixel right border keeps the table off the vertical scrollbar.
    aQueryResultsScrollPanel.setViewportBorder(BorderFactory.createEmptyBorder(0, 0, 0, 3));
    return aQueryResultsScrollPanel;
  }

  /**
   * The nine column titles and the nine widths below match up by position, so adding a column
   * means extending both arrays.
   */
  private SgTable initQueryResponseTable() {
    theLDAPQueryResultTable = new SgTable(new BasicTableModel());
    // Makes the table fill the viewport height even when it has few rows.
    theLDAPQueryResultTable.setFillsViewportHeight(true);

    theLDAPQueryResultTable.setColumnNames(new String[]{
        ResourceManager.getString(this, "lblLDAPQueryResultLastName"),
        ResourceManager.getString(this, "lblLDAPQueryResultFirstName"),
        ResourceManager.getString(this, "lblLDAPQueryResultEmail"),
        ResourceManager.getString(this, "lblLDAPQueryResultWorkNumber"),
        ResourceManager.getString(this, "lblLDAPQueryResultMobile"),
        ResourceManager.getString(this, "lblLDAPQueryResultHomeNumber"),
        ResourceManager.getString(this, "lblLDAPQueryResultFax"),
        ResourceManager.getString(this, "lblLDAPQueryResultPhototURL"),
        ResourceManager.getString(this, "lblLDAPQueryResultPrimaryContact")
    });
    theLDAPQueryResultTable.setColumnWidths(new int[]{10, 10, 20, 15, 15, 15, 15, 15, 20});

    return theLDAPQueryResultTable;
  }

  /**
   * Sets the two components to opposite states: true hides the table and shows the padding label,
   * false does the reverse.
   */
  public void hideSearchResults(boolean isHidden) {
    queryResultsScrollPanel.setVisible(!isHidden);
    resizePanelPadding.setVisible(isHidden);
  }

  @Override
  public void destroy() {
    // The null guards and nulling out mean repeated calls, or a panel built by the first
    // constructor, skip these destroy calls.
    if (cboPrimaryLDAPServer != null) {
      cboPrimaryLDAPServer.destroy();
      cboPrimaryLDAPServer = null;
    }
    if (cboSecondaryLDAPServer != null) {
      cboSecondaryLDAPServer.destroy();
      cboSecondaryLDAPServer = null;
    }
    // The combo boxes are released before the framework's own teardown runs.
    super.destroy();
  }

  /**
   * Re-checks the query inputs on every attribute combo action and every value edit, and records
   * the accepted attribute name in txfLDAPQuerySearchAttribute.
   */
  public class SearchButtonListener implements ActionListener, DocumentListener {

    /**
     * Casts the selected item to String, which holds for typed text and for the String entries
     * added by populateSearchSchemaDropDownList. For example, an attribute of "mail" with a value
     * of " " disables the button and leaves the cached attribute unchanged.
     */
    private void setSearchButtonEnable() {
      if (cboLDAPQuerySearchField.getSelectedItem() != null && txfLDAPQuerySearchValue.getText()
          != null && !((String) cboLDAPQuerySearchField.getSelectedItem()).trim().isEmpty() &&
          !txfLDAPQuerySearchValue.getText().trim().isEmpty()) {
        // The untrimmed selection is cached only when both inputs pass the check.
        txfLDAPQuerySearchAttribute = (String) cboLDAPQuerySearchField.getSelectedItem();
        buttonLDAPQuery.setEnabled(true);
      } else {
        buttonLDAPQuery.setEnabled(false);
      }
    }

    public void actionPerformed(ActionEvent e) {
      setSearchButtonEnable();
    }

    public void insertUpdate(DocumentEvent e) {
      setSearchButtonEnable();
    }

    public void removeUpdate(DocumentEvent e) {
      setSearchButtonEnable();
    }

    /**
     * Also called for attribute-only document changes, so every kind of document event re-runs the
     * same check.
     */
    public void changedUpdate(DocumentEvent e) {
      setSearchButtonEnable();
    }
  }

  /*
   *  Adds the search attributes present in the LDAP schema to the search field
   *  drop-down list and clears the selection.
   */
  public void populateSearchSchemaDropDownList(LDAPSchemaInfo schema) {
    // Adds up to ten attribute names in a fixed order and skips any that are null. Existing
    // entries are not cleared, so a second call appends duplicates.
    if (schema != null) {
      if (schema.getLastName() != null) {
        cboLDAPQuerySearchField.addItem(schema.getLastName());
      }
      if (schema.getFirstName() != null) {
        cboLDAPQuerySearchField.addItem(schema.getFirstName());
      }
      if (schema.getUserName() != null) {
        cboLDAPQuerySearchField.addItem(schema.getUserName());
      }
      if (schema.getEmail() != null) {
        cboLDAPQuerySearchField.addItem(schema.getEmail());
      }
      if (schema.getBusinessPhone() != null) {
        cboLDAPQuerySearchField.addItem(schema.getBusinessPhone());
      }
      if (schema.getCellPhone() != null) {
        cboLDAPQuerySearchField.addItem(schema.getCellPhone());
      }
      if (schema.getHomePhone() != null) {
        cboLDAPQuerySearchField.addItem(schema.getHomePhone());
      }
      if (schema.getFaxNumber() != null) {
        cboLDAPQuerySearchField.addItem(schema.getFaxNumber());
      }
      if (schema.getMCPUser() != null) {
        cboLDAPQuerySearchField.addItem(schema.getMCPUser());
      }
      if (schema.getPagerNumber() != null) {
        cboLDAPQuerySearchField.addItem(schema.getPagerNumber());
      }
    }
    // Clears the selection even for a null schema, so the search button check sees no attribute
    // selected.
    cboLDAPQuerySearchField.setSelectedIndex(-1);
  }

  /**
   * Disables the server controls and the query input fields; it removes no listeners, so a later
   * call such as enableQueryToolPanel(true) can re-enable the query fields.
   */
  @Override
  public void setViewOnly() {
    cboPrimaryLDAPServer.setEnabled(false);
    chkPrimaryLDAPRequireServerLogin.setEnabled(false);
    txfPrimaryLDAPServerUserName.setEnabled(false);
    txfPrimaryLDAPServerPassword.setEnabled(false);
    chkPrimaryLDAPUseSecureConnection.setEnabled(false);
    cboSecondaryLDAPServer.setEnabled(false);
    chkSecondaryLDAPRequireServerLogin.setEnabled(false);
    txfSecondaryLDAPServerUserName.setEnabled(false);
    txfSecondaryLDAPServerPassword.setEnabled(false);
    cboLDAPQuerySearchField.setEnabled(false);
    chkSecondaryLDAPUseSecureConnection.setEnabled(false);
    txfLDAPQuerySearchValue.setEnabled(false);
  }

}
