/*
 * Edits one domain's emergency call settings in a Swing panel with three tabs: domain routing
 * data, emergency numbers with aliases per location, and ERLs per location, where enterprise ERLs
 * also carry ANI fields. At construction the panel builds its widgets, then fills them from two
 * Config trees: the service config for the domain data, and the location config, which
 * convertToErlList and convertToE911LocationEmergencyNumbers turn into two table models. User
 * actions reach actionPerformed, caretUpdate and the table selection listeners, which edit those
 * models in memory and keep button states current. Nothing is written back until getConfigMap runs
 * updateConfig. That call writes the domain fields into the service config and rebuilds each
 * location's EmergencyErl and EmergencyNumbers children from the models. The inherited
 * actionPerforming flag makes actionPerformed ignore events raised while one of its own branches
 * is still running.
 */
package strata.pswitch.a2.service;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.I18NManager;
import strata.common.bo.A2Domain;
import strata.common.bo.Config;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.PropTypeComboBoxWithNoneSelected;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.nortel.service.opi.vo.E911LocationEmergencyNumber;
import strata.nortel.service.opi.vo.EmergencyAlias;
import strata.nortel.service.opi.vo.EmergencyAni;
import strata.nortel.service.opi.vo.EnterpriseErl;
import strata.util.ParamSet;
import strata.util.PropertyType;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

/**
 * The panel registers itself as the ActionListener on buttons, combos and the residential
 * checkbox, as the ListSelectionListener on the ANI list, and as the CaretListener on the
 * emergency number and alias fields. Every widget event therefore lands in actionPerformed,
 * valueChanged or caretUpdate. The servicesConfig, configMap and actionPerforming fields used here
 * are not declared in this class, so they are inherited.
 */
public class E911ServiceDetailPanel extends ServiceDetailPanel implements ListSelectionListener, CaretListener {
    // property names of services
    private final String ROUTING_SUFFIX_PROP = "E911_SERVICE_DOMAIN_SUFFIX";
    /**
     * These names, together with ROUTING_SUFFIX_PROP above, select the property types behind the
     * PropType widgets. The LIST_ and AS_LIST_ names, plus MCS_DOMAIN_LOCATION, feed combo boxes
     * that are all built with the shared paramSet.
     */
    private final String LIST_ROUTING_DOMAIN = "LIST_EMERGENCY_ROUTING_DOMAIN";
    private final String LIST_ROUTING_SERVER = "LIST_ROUTING_SERVER";
    private final String LIST_LOCATION_SERVER = "LIST_EMERGENCY_LOCATION_SERVER";
    private final String AS_LIST_SERVICE_NODE = "AS_LIST_SERVICE_NODE";
    private final String AS_LIST_PROFILE_OVERRIDE = "AS_LIST_PROFILE_OVERRIDE";
    private final String AS_LIST_ANI_TIME = "AS_LIST_ANI_TIME";
    private final String E911_ENTERPRISE_ERL_OSN_SIP_ADDRESS = "E911_ENTERPRISE_ERL_OSN_SIP_ADDRESS";
    private final String E911_ENTERPRISE_ERL_ANI = "E911_ENTERPRISE_ERL_ANI";
    private final String MCS_DOMAIN_LOCATION = "MCS_DOMAIN_LOCATION";

    /**
     * Passed as the first constructor argument of every PropType widget built in this class,
     * except the alias text field, which passes 1.
     */
    private final int A2_PKG_PROP = 24;
    /**
     * These type strings are stored on each EnterpriseErl and always compared ignoring case.
     * convertToErlList drops a loaded ERL whose type matches neither of them.
     */
    private final String ENTERPRISE_ERL = "Enterprise ERL";
    private final String RESIDENTIAL_ERL = "Residential ERL";

    // error message keys
    private final String ERR_TITLE = "configErr";
    /**
     * These are resource keys, not message texts. showErrMessage looks up both the message key and
     * ERR_TITLE through ResourceManager before showing the dialog.
     */
    private final String CONFIG_ERR_MSG = "e911ConfigException";
    private final String ANI_ERR_MSG = "aniConfigException";
    private final String ERL_ERR_MSG = "erlConfigException";
    private final String EMERGENCYNUMBER_ERR_MSG = "EmergencyNumberConfigException";

    /**
     * Must be non-null. initParamSet reads its SID, each added ANI gets its name appended, and its
     * name is the routing domain fallback and is passed on when ERLs are loaded.
     */
    protected A2Domain a2Domain;
    protected Integer pkSwitch;
    /**
     * Built once in initParamSet, before any combo exists, and the same instance is handed to
     * every list combo.
     */
    protected ParamSet paramSet;
    protected javax.swing.JTabbedPane tabPane;
    /**
     * Its child configs are locations, each matched through its "location" property. ERLs are read
     * from and written to each location's EmergencyErl child, and numbers to its EmergencyNumbers
     * child.
     */
    protected Config locationConfig;

    // 9-1-1 Properties
    protected javax.swing.JPanel domainDataPanel;
    protected strata.common.gui.PropTypeComboBoxWithNoneSelected cboRoutingServer;
    protected strata.common.gui.PropTypeComboBoxWithNoneSelected cboLocationServer;
    protected strata.common.gui.PropTypeTextField txtDefaultEmergencyCallRoutingSuffix;
    protected strata.common.gui.PropTypeComboBox cboEmergencyCallRoutingDoamin;
    protected javax.swing.JCheckBox ckbEmergencyOriHold;

    // Emergency Number Service
    protected javax.swing.JPanel emergencyNumberPanel;
    protected javax.swing.JPanel emergencyNumberListPanel;
    protected javax.swing.JPanel emergencyNumberButtonPanel;
    protected javax.swing.JPanel emergencyNumberDetailPanel;
    protected javax.swing.JPanel emergencyNumberDetailButtonPanel;
    protected strata.common.gui.PropTypeComboBox cboEmergencyNumberLocation;
    protected strata.common.gui.PropTypeTextField txtEmergencyNumber;
    protected strata.common.gui.PropTypeTextField txtEmergencyAlias;
    protected javax.swing.JLabel lblEmergencyNumberLocation;
    protected javax.swing.JLabel lblEmergencyNumber;
    protected javax.swing.JLabel lblEmergencyAlias;
    protected javax.swing.JList emergencyAliasList;
    private javax.swing.JScrollPane scrollingEmergencyAliasList;
    protected strata.common.gui.SgTable emergencyNumberTable;
    /**
     * Holds rows keyed by emergencyNumberKey. updateEmergencyNumberConfig reads its map directly
     * when writing the config.
     */
    EmergencyNumberTableModel emergencyNumberTableModel;
    protected javax.swing.JScrollPane emergencyNumberTableScroll;
    protected javax.swing.JButton btnEmergencyAliasAdd;
    protected javax.swing.JButton btnEmergencyAliasDelete;
    protected javax.swing.JButton btnEmergencyNumberSave;
    protected javax.swing.JButton btnEmergencyNumberReset;
    protected javax.swing.JButton btnEmergencyNumberRemove;

    // Residential ERL panel
    protected javax.swing.JCheckBox ckbIsResidentialERL;
    protected javax.swing.JPanel erlPanel;
    protected javax.swing.JPanel erlDetailActionPanel;
    protected javax.swing.JPanel erlInfoPanel;
    protected javax.swing.JPanel erlListPanel;
    protected javax.swing.JPanel erlButtonPanel;
    protected strata.common.gui.PropTypeComboBox cboLocation;
    protected strata.common.gui.PropTypeComboBox cboServiceNode;
    protected strata.common.gui.PropTypeComboBox cboProfileOverride;
    protected strata.common.gui.PropTypeComboBox cboANITime;
    protected strata.common.gui.PropTypeTextField txtOSNAddress;
    protected strata.common.gui.PropTypeTextField txtANI;
    protected javax.swing.JList aniList;
    protected javax.swing.JScrollPane scrollingANIList;
    private javax.swing.JButton btnAddANI;
    private javax.swing.JButton btnDeleteANI;
    private javax.swing.JLabel lblANITime;
    private javax.swing.JLabel lblOSNAddress;
    private javax.swing.JLabel lblANI;
    /**
     * cleanPanel and the ERL table selection listener replace this field with a new model rather
     * than clearing it. Code that edits the ANI list therefore goes through aniList.getModel()
     * instead of this field.
     */
    protected DefaultListModel aniListModel;
    protected javax.swing.JScrollPane erlTableScroll;
    protected javax.swing.JButton btnSaveERL;
    protected javax.swing.JButton btnRemoveERL;
    protected javax.swing.JButton btnResetERL;
    /**
     * Holds at most one ERL per location name. updateErlConfig reads its erls map directly.
     */
    protected ERLTableModel erlTableModel;
    protected SgTable erlTable;


    /**
     * Either config may be null, because initConfig, run inside init, substitutes empty ones.
     * configMap stays empty until getConfigMap runs updateConfig.
     */
    public E911ServiceDetailPanel(Config serviceConfig, Config locationConfig, A2Domain a2Domain, Integer pkSwitch) {
        this.servicesConfig = serviceConfig;
        this.pkSwitch = pkSwitch;
        this.a2Domain = a2Domain;
        this.locationConfig = locationConfig;
        this.configMap = new HashMap<>();
        init();
    }

    /**
     * Runs after the widgets exist but before loadData, which reads both configs and needs them
     * non-null.
     */
    private void initConfig() {
        if (servicesConfig == null) {
            servicesConfig = new Config("EmergencyCallOptionsService", "A2");
        }
        if (locationConfig == null) {
            locationConfig = new Config("Locations", "A2");
        }
    }

    /**
     * Pushes the current widget state into the configs first, so each call returns current entries
     * under "EmergencyCallOptionsService" and "Locations".
     */
    @Override
    public Map<String, Config> getConfigMap() {
        this.updateConfig();
        return configMap;
    }

    @Override
    public void init() {
        // Order matters here. paramSet must exist before the widgets, because the list combos are
        // built with it. The widgets, including erlListPanel and emergencyNumberListPanel, must
        // exist before loadData, because the table builders add their scroll panes to those
        // panels. initConfig must run before loadData, which reads both configs.
        final JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this, "title")));
        initParamSet();
        initDomainDataPanel();
        initEmergencyNumberPanel();
        initERL();
        this.initConfig();
        this.loadData();
        // Sets the Save ERL and Save emergency number buttons from the widget state just loaded.
        this.updateButtonStates();
        this.tabPane = new JTabbedPane();
        tabPane.addTab(ResourceManager.getString(this, "domainDataTitle"), this.domainDataPanel);
        tabPane.addTab(ResourceManager.getString(this, "emergencyNumberServiceTitle"), this.emergencyNumberPanel);
        tabPane.addTab(ResourceManager.getString(this, "residentialERLTitle"), this.erlPanel);
        mainPanel.add(tabPane);
        this.add(mainPanel);
    }

    private void initParamSet() {
        this.paramSet = new ParamSet();
        if (this.pkSwitch != null) {
            // Concatenating with "" stores the number as its decimal text, so 12 becomes "12".
            // When pkSwitch is null the PK_SWITCH parameter is not set at all, and DOMAIN_SID is
            // handled the same way.
            this.paramSet.setParam("PK_SWITCH", this.pkSwitch + "");
        }
        if (this.a2Domain.getSID() != null) {
            this.paramSet.setParam("DOMAIN_SID", this.a2Domain.getSID() + "");
        }
    }

    /**
     * Empties the emergency number form. The alias list model is cleared in place, so the JList
     * keeps the same model instance. Called after a row is added or removed and on reset.
     */
    private void cleanEmergencyNumberPanel() {
        this.cboEmergencyNumberLocation.setSelectedItemByString(null);
        this.txtEmergencyNumber.setText("");
        this.txtEmergencyAlias.setText("");
        DefaultListModel model = (DefaultListModel) emergencyAliasList.getModel();
        model.clear();
    }

    public void actionPerformed(ActionEvent ae) {
        // ignore events raised while another action is being handled
        if (actionPerforming) {
            return;
        }
        Object source = ae.getSource();
        try {
            // save ERL button
            if (source == this.btnSaveERL) {
                // getErlToAdd sets actionPerforming itself, so combo events fired when addItem
                // clears the form are ignored. The model is keyed by location, so saving for a
                // location that already has an ERL replaces that ERL.
                EnterpriseErl enterpriseErl = getErlToAdd();
                this.erlTableModel.addItem(enterpriseErl);
            } else if (source == this.btnRemoveERL) {
                this.actionPerforming = true;
                // Nothing happens without a selected row. After a removal the form is cleared,
                // because it still shows the removed ERL.
                int row = this.erlTable.getSelectedRow();
                if (row != -1) {
                    this.erlTableModel.removeItem(row);
                    this.cleanPanel();
                }
            } else if (source == this.btnResetERL) {
                this.actionPerforming = true;
                // Resets the form and then drops the table selection, which makes the table
                // listener disable Remove.
                this.cleanPanel();
                this.erlTable.clearSelection();
            } else if (source == this.cboProfileOverride || source == this.cboServiceNode || source == this.cboLocation || source == this.cboANITime) {
                // A change in any of the four ERL combos only re-checks whether Save ERL may be
                // enabled.
                this.updateButtonStates();
            } else if (source == this.ckbIsResidentialERL) {
                // Shows or hides the enterprise-only fields to match the checkbox.
                this.updateGUI();
            } else if (source == this.btnAddANI) {
                DefaultListModel model = (DefaultListModel) this.aniList.getModel();
                // Blank input is ignored. The stored entry is the typed text plus "@" plus the
                // domain name, so "1234" in domain "d" becomes "1234@d". The field is cleared only
                // when the entry is new, so a duplicate stays in the field.
                if (!StringUtil.isEmpty(txtANI.getValue().toString())) {
                    String ani = txtANI.getValue().toString().concat("@").concat(this.a2Domain.getName());
                    if (!model.contains(ani)) {
                        model.addElement(ani);
                        txtANI.setValue("");
                    }
                }
            } else if (source == this.btnDeleteANI) {
                DefaultListModel model = (DefaultListModel) this.aniList.getModel();
                int[] itemsSelected = this.aniList.getSelectedIndices();
                if (itemsSelected != null && itemsSelected.length > 0) {
                    // Removes from the highest selected index down, so earlier removals do not
                    // shift indices still waiting. With indices 1 and 3 selected, removing 1 first
                    // would move the item at 3 to 2.
                    for (int i = itemsSelected.length - 1; i >= 0; i--) {
                        model.removeElementAt(itemsSelected[i]);
                    }
                }
                // The removed items took their selection with them, so Delete is re-evaluated.
                this.updateANIBtnDelete();
            } else if (source == this.btnEmergencyAliasAdd) {
                this.actionPerforming = true;
                DefaultListModel model = (DefaultListModel) this.emergencyAliasList.getModel();
                String emergencyAlias = txtEmergencyAlias.getText();
                // Trims the alias, then collapses each whitespace run to one space, so "  fire
                // dept " is stored as "fire dept". Duplicates are judged after this step, and
                // whitespace-only input is dropped.
                emergencyAlias = emergencyAlias.trim();
                if (!emergencyAlias.isEmpty()) {
                    emergencyAlias = emergencyAlias.replaceAll("\\s+", " ");
                    if (!model.contains(emergencyAlias)) {
                        model.addElement(emergencyAlias);
                        txtEmergencyAlias.setText(null);
                    }
                }
            } else if (source == this.btnEmergencyAliasDelete) {
                this.actionPerforming = true;
                DefaultListModel model = (DefaultListModel) this.emergencyAliasList.getModel();
                int[] selectedEmergencyAliases = this.emergencyAliasList.getSelectedIndices();
                if (selectedEmergencyAliases != null && selectedEmergencyAliases.length > 0) {
                    // Uses the same descending removal as for ANIs, which keeps the remaining
                    // selected indices valid.
                    for (int selectedEmergencyAlias = selectedEmergencyAliases.length - 1; selectedEmergencyAlias >= 0; selectedEmergencyAlias--) {
                        model.removeElementAt(selectedEmergencyAliases[selectedEmergencyAlias]);
                    }
                }
            } else if (source == this.btnEmergencyNumberReset) {
                this.actionPerforming = true;
                this.cleanEmergencyNumberPanel();
                // Clearing the table selection also makes the table's listener disable Remove.
                this.emergencyNumberTable.clearSelection();
            } else if (source == this.btnEmergencyNumberSave) {
                this.actionPerforming = true;
                // The model keys rows by location and number, so saving an existing pair replaces
                // its aliases and keeps its row position.
                E911LocationEmergencyNumber e911LocationEmergencyNumber = getEmergencyNumberToAdd();
                this.emergencyNumberTableModel.addItem(e911LocationEmergencyNumber);
            } else if (source == this.btnEmergencyNumberRemove) {
                this.actionPerforming = true;
                final int rowIndex = this.emergencyNumberTable.getSelectedRow();
                if (rowIndex != -1) {
                    // The row data's location (column 1) and number (column 2) rebuild the model
                    // key, and that key drives the removal.
                    this.emergencyNumberTableModel.removeItem(this.emergencyNumberTable.getRowData(rowIndex));
                    this.cleanEmergencyNumberPanel();
                }
            }
            // Runs after every source, including those without a branch here, such as the
            // emergency number location combo, so the Save buttons follow every change.
            this.updateButtonStates();
        } catch (Exception e) {
            // An exception in any branch shows the generic job error and is logged. The finally
            // block still clears the flag, so later events are handled.
            Display.message(new SystemMessage("GEN_JOB_ERROR"));
            Log.error(e);
        } finally {
            this.actionPerforming = false;
        }
    }

    /**
     * Sets actionPerforming because the Save ERL branch that calls it does not, and addItem later
     * clears the form and fires combo events.
     */
    private EnterpriseErl getErlToAdd() {
        this.actionPerforming = true;
        boolean isResidential = this.ckbIsResidentialERL.isSelected();
        String erlType = isResidential ? RESIDENTIAL_ERL : ENTERPRISE_ERL;
        String location = (String) this.cboLocation.getValue();
        String serviceNode = (String) this.cboServiceNode.getValue();
        String profileOverride = (String) this.cboProfileOverride.getValue();
        // A residential ERL keeps these defaults: zero ANI time, an empty OSN address and no ANIs.
        double aniTime = 0;
        String osnAddress = "";
        List<EmergencyAni> ani = new ArrayList<>();

        if (erlType.equalsIgnoreCase(ENTERPRISE_ERL)) {
            // The ANI time combo holds hours as text, so "0.5" parses to 0.5 and becomes 1800
            // seconds below. A null or non-numeric value throws, and actionPerformed reports that
            // as a job error.
            aniTime = Double.parseDouble((String) this.cboANITime.getValue());
            osnAddress = txtOSNAddress.getValue().toString();
            for (int i = 0; i < this.aniList.getModel().getSize(); i++) {
                ani.add(new EmergencyAni((String) this.aniList.getModel().getElementAt(i)));
            }
        }
        int aniTimeSecond = convertToSeconds(aniTime);
        // The anonymous subclass's initializer can only capture effectively final locals, and
        // osnAddress is reassigned. It is therefore copied into finalOsnAddress, and aniTimeSecond
        // plays the same role for aniTime.
        String finalOsnAddress = osnAddress;
        // An anonymous subclass with an instance initializer sets every field in one expression.
        EnterpriseErl enterpriseErl = new EnterpriseErl() {
            {
                setAniList(ani);
                setAniRegTime(aniTimeSecond);
                setLocation(location);
                setOsnIMSipAddr(finalOsnAddress);
                setProfile(profileOverride);
                setServiceNode(serviceNode);
                setErlType(erlType);
            }
        };
        return enterpriseErl;
    }

    private E911LocationEmergencyNumber getEmergencyNumberToAdd() {
        String location = (String) this.cboEmergencyNumberLocation.getValue();
        String emergencyNumber = this.txtEmergencyNumber.getValue().toString();
        List<EmergencyAlias> emergencyAliases = new ArrayList<>();
        for (int i = 0; i < this.emergencyAliasList.getModel().getSize(); i++) {
            emergencyAliases.add(new EmergencyAlias((String) this.emergencyAliasList.getModel().getElementAt(i)));
        }
        // Sorts the aliases by name, so the saved order does not depend on the order they were
        // added.
        emergencyAliases.sort(Comparator.comparing(EmergencyAlias::getName));
        E911LocationEmergencyNumber emergencyNumberService = new E911LocationEmergencyNumber() {
            {
                setName(emergencyNumber);
                setLocation(location);
                setEmergencyAlias(emergencyAliases);
            }
        };
        return emergencyNumberService;
    }

    private int convertToSeconds(double hours) {
        // The cast truncates toward zero. 1.5 hours gives 5400, and 0.0001 hours gives 0.36, which
        // becomes 0.
        return (int) (hours * 3600);
    }

    private double convertToHours(int mlSeconds) {
        // Reverses convertToSeconds, so 5400 gives 1.5 and 1800 gives 0.5. Dividing by 3600.0
        // keeps the fraction that integer division would drop.
        return mlSeconds / 3600.0;
    }

    /**
     * Builds the emergency number row key. The location length prefix keeps distinct pairs apart.
     */
    private String emergencyNumberKey(String location, String number) {
        // Without the prefix, location "L1" with number "911" and location "L19" with number "11"
        // would both give "L1911". With it they become "2:L1911" and "3:L1911". String.valueOf
        // turns a null location into "null", so the key becomes "4:null" followed by the number
        // instead of throwing.
        return String.valueOf(location).length() + ":" + location + number;
    }

    private void updateGUI() {
        // Shows the enterprise fields exactly when the residential box is unchecked.
        this.disableEnterpriseERL(!this.ckbIsResidentialERL.isSelected());
    }

    /**
     * True shows the ANI, ANI time and OSN address widgets together with the ANI list and its
     * buttons, and false hides them all. updateGUI passes true for enterprise ERLs.
     */
    private void disableEnterpriseERL(boolean isVisible) {
        this.lblANI.setVisible(isVisible);
        this.txtANI.setVisible(isVisible);
        this.lblANITime.setVisible(isVisible);
        this.cboANITime.setVisible(isVisible);
        this.lblOSNAddress.setVisible(isVisible);
        this.txtOSNAddress.setVisible(isVisible);
        this.aniList.setVisible(isVisible);
        this.btnDeleteANI.setVisible(isVisible);
        this.btnAddANI.setVisible(isVisible);
        this.scrollingANIList.setVisible(isVisible);
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Fires only for the ANI list. The ERL table, the number table and the alias list use
        // their own anonymous listeners.
        this.updateANIBtnDelete();
    }

    private void updateANIBtnDelete() {
        // Enabled while at least one ANI is selected.
        this.btnDeleteANI.setEnabled(this.aniList.getSelectedIndex() != -1);
    }

    /**
     * Resets the ERL form except the residential checkbox and the ANI text field. The ANI list
     * gets a fresh model instead of being cleared, and aniListModel is pointed at it.
     */
    private void cleanPanel() {
        this.cboLocation.setSelectedItemByString(null);
        this.cboServiceNode.setSelectedItemByString(null);
        this.cboProfileOverride.setSelectedItemByString(null);
        this.cboANITime.setSelectedItemByString(null);
        this.txtOSNAddress.setValue("");
        this.aniListModel = new DefaultListModel<>();
        this.aniList.setModel(aniListModel);
    }

    /**
     * Judge whether enable the emergency number service button save.
     *
     * @return true if enable the emergency number service button save.
     */
    private boolean enableEmergencyNumberBtnSave() {
        // Requires a chosen location and a number field that passes isValidValue.
        if (this.cboEmergencyNumberLocation.getSelectedIndex() != -1) {
            return isValidValue(txtEmergencyNumber);
        }
        return false;
    }

    /**
     * Empty text is invalid. Otherwise the field's property type, when there is one, rejects a bad
     * value by throwing PropertyTypeException. A field with no property type accepts any non-empty
     * text.
     */
    private boolean isValidValue(PropTypeTextField propTypeTextField) {
        String value = propTypeTextField.getText();
        PropertyType propertyType = propTypeTextField.getPropertyType();

        if (value.isEmpty()) {
            return false;
        }

        if (propertyType != null) {
            try {
                propertyType.validateValue(value, null);
            } catch (PropertyTypeException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Enables Save emergency number exactly when enableEmergencyNumberBtnSave holds.
     */
    private void updateE911LocationEmergencyNumberButtonStates() {
        if (enableEmergencyNumberBtnSave()) {
            this.btnEmergencyNumberSave.setEnabled(true);
        } else {
            this.btnEmergencyNumberSave.setEnabled(false);
        }
    }

    /**
     * Enables Save ERL when location, profile override and service node are all chosen. An
     * enterprise ERL also needs an ANI time and at least one ANI. For example, an enterprise ERL
     * with all three combos set but an empty ANI list leaves Save disabled.
     */
    protected void updateButtonStates() {
        boolean flag = false;
        //conditions for save ERL
        if (this.cboLocation.getSelectedIndex() != -1 && this.cboProfileOverride.getSelectedIndex() != -1 && this.cboServiceNode.getSelectedIndex() != -1) {
            this.btnSaveERL.setEnabled(true);
            flag = true;
        } else {
            this.btnSaveERL.setEnabled(false);
        }
        // conditions for Enterprise ERLs
        if (!this.ckbIsResidentialERL.isSelected()) {
            // Applies to enterprise ERLs only. flag carries the result of the common check, so
            // this branch can only keep Save enabled or turn it off.
            if (flag && this.cboANITime.getSelectedIndex() != -1 && this.aniList.getModel().getSize() != 0) {
                this.btnSaveERL.setEnabled(true);
            } else {
                this.btnSaveERL.setEnabled(false);
            }
        }
        // The emergency number Save button is recomputed on every call as well.
        updateE911LocationEmergencyNumberButtonStates();
    }

    private void initDomainDataPanel() {
        // Each row holds a label in column 0 anchored east and an input in column 1 anchored west.
        // Fill 2 is GridBagConstraints.HORIZONTAL, so the combos stretch, while the text field and
        // checkbox use 0 (NONE).
        this.domainDataPanel = new javax.swing.JPanel(new java.awt.GridBagLayout());
        this.domainDataPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder());

        // None of the domain data widgets gets a listener here. Their values are read only in
        // updateDomainDataConfig.
        this.ckbEmergencyOriHold = new javax.swing.JCheckBox();
        this.txtDefaultEmergencyCallRoutingSuffix = new strata.common.gui.PropTypeTextField(A2_PKG_PROP, this.ROUTING_SUFFIX_PROP);
        this.txtDefaultEmergencyCallRoutingSuffix.setColumns(15);
        // updateDomainDataConfig treats the value "None Selected" from either server combo as no
        // server.
        this.cboLocationServer = new strata.common.gui.PropTypeComboBoxWithNoneSelected(A2_PKG_PROP, this.LIST_LOCATION_SERVER, true, this.paramSet);
        this.cboEmergencyCallRoutingDoamin = new strata.common.gui.PropTypeComboBox(A2_PKG_PROP, this.LIST_ROUTING_DOMAIN, true, this.paramSet);
        this.cboRoutingServer = new strata.common.gui.PropTypeComboBoxWithNoneSelected(A2_PKG_PROP, this.LIST_ROUTING_SERVER, true, this.paramSet);

        javax.swing.JLabel lblRoutingServer = new javax.swing.JLabel(ResourceManager.getString(this, "lblRoutingServer"));
        javax.swing.JLabel lblLocationServer = new javax.swing.JLabel(ResourceManager.getString(this, "lblLocationServer"));
        javax.swing.JLabel lblDefaultEmergencyCallRoutingSuffix = new javax.swing.JLabel(ResourceManager.getString(this, "lblDefaultEmergencyCallRoutingSuffix"));
        javax.swing.JLabel lblEmergencyCallRoutingDoamin = new javax.swing.JLabel(ResourceManager.getString(this, "lblEmergencyCallRoutingDoamin"));
        javax.swing.JLabel lblEmergencyOriHold = new javax.swing.JLabel(ResourceManager.getString(this, "lblEmergencyOriHold"));

        this.domainDataPanel.add(lblRoutingServer, new java.awt.GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.EAST, 0,
                new Insets(3, 3, 3, 3), 0, 0));
        this.domainDataPanel.add(this.cboRoutingServer, new java.awt.GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, 2,
                new Insets(3, 3, 3, 3), 0, 0));
        this.domainDataPanel.add(lblLocationServer, new java.awt.GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST, 0,
                new Insets(3, 3, 3, 3), 0, 0));
        this.domainDataPanel.add(this.cboLocationServer, new java.awt.GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, 2,
                new Insets(3, 3, 3, 3), 0, 0));
        this.domainDataPanel.add(lblDefaultEmergencyCallRoutingSuffix, new java.awt.GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.EAST, 0,
                new Insets(3, 3, 3, 3), 0, 0));
        this.domainDataPanel.add(this.txtDefaultEmergencyCallRoutingSuffix, new java.awt.GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST, 0,
                new Insets(3, 3, 3, 3), 0, 0));
        this.domainDataPanel.add(lblEmergencyCallRoutingDoamin, new java.awt.GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.EAST, 0,
                new Insets(3, 3, 3, 3), 0, 0));
        this.domainDataPanel.add(this.cboEmergencyCallRoutingDoamin, new java.awt.GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.WEST, 2,
                new Insets(3, 3, 3, 3), 0, 0));
        this.domainDataPanel.add(lblEmergencyOriHold, new java.awt.GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.EAST, 0,
                new Insets(3, 3, 3, 3), 0, 0));
        this.domainDataPanel.add(this.ckbEmergencyOriHold, new java.awt.GridBagConstraints(1, 4, 1, 1, 0, 0, GridBagConstraints.WEST, 0,
                new Insets(3, 3, 3, 3), 0, 0));
    }

    private void initEmergencyNumberPanel() {
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Uses two equally weighted columns: the number table on the left, the detail form and
        // buttons on the right.
        gridBagLayout.columnWeights = new double[]{1.0, 1.0};
        gridBagLayout.rowWeights = new double[]{1.0};
        this.emergencyNumberPanel = new JPanel(gridBagLayout);
        this.emergencyNumberListPanel = new JPanel();
        GridBagConstraints gbcEmergencyNumberListPanel = new GridBagConstraints();
        gbcEmergencyNumberListPanel.insets = new Insets(0, 0, 0, 5);
        gbcEmergencyNumberListPanel.fill = GridBagConstraints.BOTH;
        gbcEmergencyNumberListPanel.gridx = 0;
        gbcEmergencyNumberListPanel.gridy = 0;
        this.emergencyNumberPanel.add(this.emergencyNumberListPanel, gbcEmergencyNumberListPanel);
        GridBagLayout gblEmergencyNumberListPanel = new GridBagLayout();
        gblEmergencyNumberListPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gblEmergencyNumberListPanel.rowWeights = new double[]{1.0, Double.MIN_VALUE};
        this.emergencyNumberListPanel.setLayout(gblEmergencyNumberListPanel);
        this.emergencyNumberDetailButtonPanel = new JPanel();
        this.emergencyNumberDetailButtonPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        GridBagConstraints gbcEmergencyNumberDetailButtonPanel = new GridBagConstraints();
        gbcEmergencyNumberDetailButtonPanel.gridwidth = 3;
        gbcEmergencyNumberDetailButtonPanel.fill = GridBagConstraints.BOTH;
        gbcEmergencyNumberDetailButtonPanel.gridx = 1;
        gbcEmergencyNumberDetailButtonPanel.gridy = 0;
        this.emergencyNumberPanel.add(this.emergencyNumberDetailButtonPanel, gbcEmergencyNumberDetailButtonPanel);
        GridBagLayout gblEmergencyNumberDetailButtonPanel = new GridBagLayout();
        gblEmergencyNumberDetailButtonPanel.columnWeights = new double[]{0.0, Double.MIN_VALUE};
        gblEmergencyNumberDetailButtonPanel.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
        this.emergencyNumberDetailButtonPanel.setLayout(gblEmergencyNumberDetailButtonPanel);
        this.emergencyNumberDetailPanel = new JPanel();
        GridBagConstraints gbcEmergencyNumberDetailPanel = new GridBagConstraints();
        gbcEmergencyNumberDetailPanel.weighty = 1.0;
        gbcEmergencyNumberDetailPanel.weightx = 1.0;
        gbcEmergencyNumberDetailPanel.fill = GridBagConstraints.BOTH;
        gbcEmergencyNumberDetailPanel.insets = new Insets(0, 0, 5, 0);
        gbcEmergencyNumberDetailPanel.gridx = 0;
        gbcEmergencyNumberDetailPanel.gridy = 0;
        this.emergencyNumberDetailButtonPanel.add(this.emergencyNumberDetailPanel, gbcEmergencyNumberDetailPanel);
        GridBagLayout gblEmergencyNumberDetailPanel = new GridBagLayout();
        gblEmergencyNumberDetailPanel.columnWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
        gblEmergencyNumberDetailPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
        this.emergencyNumberDetailPanel.setLayout(gblEmergencyNumberDetailPanel);
        this.lblEmergencyNumberLocation = new javax.swing.JLabel(ResourceManager.getString(this, "lblEmergencyNumberLocation"));
        GridBagConstraints gbcLBLEmergencyNumberLocation = new GridBagConstraints();
        gbcLBLEmergencyNumberLocation.anchor = GridBagConstraints.EAST;
        gbcLBLEmergencyNumberLocation.insets = new Insets(0, 0, 5, 5);
        gbcLBLEmergencyNumberLocation.gridx = 0;
        gbcLBLEmergencyNumberLocation.gridy = 0;
        this.emergencyNumberDetailPanel.add(this.lblEmergencyNumberLocation, gbcLBLEmergencyNumberLocation);
        // Shares MCS_DOMAIN_LOCATION with the ERL location combo, so both tabs offer the same
        // locations. Its events reach actionPerformed, which has no branch for it but still
        // recomputes the button states.
        this.cboEmergencyNumberLocation = new strata.common.gui.PropTypeComboBox(A2_PKG_PROP, this.MCS_DOMAIN_LOCATION, true, this.paramSet);
        this.cboEmergencyNumberLocation.addActionListener(this);
        GridBagConstraints gbc_comboBox = new GridBagConstraints();
        gbc_comboBox.insets = new Insets(5, 0, 5, 5);
        gbc_comboBox.fill = GridBagConstraints.HORIZONTAL;
        gbc_comboBox.gridx = 1;
        gbc_comboBox.gridy = 0;
        this.emergencyNumberDetailPanel.add(this.cboEmergencyNumberLocation, gbc_comboBox);
        this.lblEmergencyNumber = new javax.swing.JLabel(ResourceManager.getString(this, "lblEmergencyNumber"));
        GridBagConstraints gbcLBLEmergencyNumber = new GridBagConstraints();
        gbcLBLEmergencyNumber.anchor = GridBagConstraints.EAST;
        gbcLBLEmergencyNumber.insets = new Insets(0, 5, 5, 5);
        gbcLBLEmergencyNumber.gridx = 0;
        gbcLBLEmergencyNumber.gridy = 1;
        this.emergencyNumberDetailPanel.add(this.lblEmergencyNumber, gbcLBLEmergencyNumber);
        this.txtEmergencyNumber = new strata.common.gui.PropTypeTextField(A2_PKG_PROP, "EMERGENCY_NUMBER");
        // Caret events re-check Save after every edit of the number, because typing fires no
        // action event.
        this.txtEmergencyNumber.addCaretListener(this);
        GridBagConstraints gbcTXTEmergencyNumber = new GridBagConstraints();
        gbcTXTEmergencyNumber.insets = new Insets(0, 0, 5, 5);
        gbcTXTEmergencyNumber.fill = GridBagConstraints.HORIZONTAL;
        gbcTXTEmergencyNumber.gridx = 1;
        gbcTXTEmergencyNumber.gridy = 1;
        this.emergencyNumberDetailPanel.add(this.txtEmergencyNumber, gbcTXTEmergencyNumber);
        this.txtEmergencyNumber.setColumns(10);
        this.lblEmergencyAlias = new javax.swing.JLabel(ResourceManager.getString(this, "lblEmergencyAlias"));
        GridBagConstraints gbcLBLEmergencyAlias = new GridBagConstraints();
        gbcLBLEmergencyAlias.anchor = GridBagConstraints.EAST;
        gbcLBLEmergencyAlias.insets = new Insets(0, 0, 5, 5);
        gbcLBLEmergencyAlias.gridx = 0;
        gbcLBLEmergencyAlias.gridy = 2;
        this.emergencyNumberDetailPanel.add(this.lblEmergencyAlias, gbcLBLEmergencyAlias);
        // Caret events enable Add alias whenever the field's raw text is non-empty.
        this.txtEmergencyAlias = new strata.common.gui.PropTypeTextField(1, "BOUNDED_STRING_1_60");
        this.txtEmergencyAlias.addCaretListener(this);
        GridBagConstraints gbcTXTEmergencyAlias = new GridBagConstraints();
        gbcTXTEmergencyAlias.insets = new Insets(0, 0, 5, 5);
        gbcTXTEmergencyAlias.fill = GridBagConstraints.HORIZONTAL;
        gbcTXTEmergencyAlias.gridx = 1;
        gbcTXTEmergencyAlias.gridy = 2;
        this.emergencyNumberDetailPanel.add(this.txtEmergencyAlias, gbcTXTEmergencyAlias);
        this.txtEmergencyAlias.setColumns(10);
        this.btnEmergencyAliasAdd = new javax.swing.JButton(ResourceManager.getString(this, "btnEmergencyNumberAdd"));
        this.btnEmergencyAliasAdd.addActionListener(this);
        // Starts disabled until caretUpdate sees alias text.
        this.btnEmergencyAliasAdd.setEnabled(false);
        GridBagConstraints gbcBTNEmergencyNumberAdd = new GridBagConstraints();
        gbcBTNEmergencyNumberAdd.anchor = GridBagConstraints.WEST;
        gbcBTNEmergencyNumberAdd.insets = new Insets(0, 0, 5, 0);
        gbcBTNEmergencyNumberAdd.gridx = 2;
        gbcBTNEmergencyNumberAdd.gridy = 2;
        this.emergencyNumberDetailPanel.add(this.btnEmergencyAliasAdd, gbcBTNEmergencyNumberAdd);
        DefaultListModel<String> model = new DefaultListModel<>();
        this.emergencyAliasList = new JList<>(model);
        this.emergencyAliasList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Delete alias is enabled only while aliases are selected and the panel is not view-only.
        this.emergencyAliasList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent ev) {
                ListSelectionModel lsm = (ListSelectionModel) ev.getSource();
                if (lsm.isSelectionEmpty()) {
                    btnEmergencyAliasDelete.setEnabled(false);
                } else {
                    btnEmergencyAliasDelete.setEnabled(!isViewOnly());
                }
            }
        });
        this.scrollingEmergencyAliasList = new JScrollPane(this.emergencyAliasList);
        GridBagConstraints gbcEmergencyNumberAliasList = new GridBagConstraints();
        gbcEmergencyNumberAliasList.insets = new Insets(0, 0, 0, 5);
        gbcEmergencyNumberAliasList.fill = GridBagConstraints.BOTH;
        gbcEmergencyNumberAliasList.gridx = 1;
        gbcEmergencyNumberAliasList.gridy = 3;
        this.emergencyNumberDetailPanel.add(this.scrollingEmergencyAliasList, gbcEmergencyNumberAliasList);
        this.btnEmergencyAliasDelete = new javax.swing.JButton(ResourceManager.getString(this, "btnEmergencyNumberDelete"));
        this.btnEmergencyAliasDelete.addActionListener(this);
        // Starts disabled until the alias list listener sees a selection.
        this.btnEmergencyAliasDelete.setEnabled(false);
        GridBagConstraints gbcBTNEmergencyNumberDelete = new GridBagConstraints();
        gbcBTNEmergencyNumberDelete.anchor = GridBagConstraints.WEST;
        gbcBTNEmergencyNumberDelete.insets = new Insets(0, 0, 0, 5);
        gbcBTNEmergencyNumberDelete.gridx = 2;
        gbcBTNEmergencyNumberDelete.gridy = 3;
        this.emergencyNumberDetailPanel.add(this.btnEmergencyAliasDelete, gbcBTNEmergencyNumberDelete);
        this.emergencyNumberButtonPanel = new JPanel();
        GridBagConstraints gbcEmergencyNumberButtonPanel = new GridBagConstraints();
        gbcEmergencyNumberButtonPanel.anchor = GridBagConstraints.NORTH;
        gbcEmergencyNumberButtonPanel.fill = GridBagConstraints.HORIZONTAL;
        gbcEmergencyNumberButtonPanel.gridx = 0;
        gbcEmergencyNumberButtonPanel.gridy = 1;
        this.emergencyNumberDetailButtonPanel.add(this.emergencyNumberButtonPanel, gbcEmergencyNumberButtonPanel);
        this.btnEmergencyNumberSave = new javax.swing.JButton(ResourceManager.getString(this, "btnEmergencyNumberSave"));
        this.btnEmergencyNumberSave.addActionListener(this);
        this.emergencyNumberButtonPanel.add(this.btnEmergencyNumberSave);
        this.btnEmergencyNumberReset = new javax.swing.JButton(ResourceManager.getString(this, "btnEmergencyNumberReset"));
        this.btnEmergencyNumberReset.addActionListener(this);
        this.emergencyNumberButtonPanel.add(this.btnEmergencyNumberReset);
        this.btnEmergencyNumberRemove = new javax.swing.JButton(ResourceManager.getString(this, "btnEmergencyNumberRemove"));
        this.btnEmergencyNumberRemove.addActionListener(this);
        // Only the number table's selection listener enables it, when a row is selected.
        this.btnEmergencyNumberRemove.setEnabled(false);
        this.emergencyNumberButtonPanel.add(this.btnEmergencyNumberRemove);
    }

    private void initERL() {
        // Save starts disabled until updateButtonStates finds the required fields set. Reset and
        // Add ANI start enabled, while Remove and Delete ANI wait for a selection.
        this.btnSaveERL = new javax.swing.JButton();
        this.register("btnSaveERL", btnSaveERL);
        this.btnSaveERL.addActionListener(this);
        this.btnSaveERL.setEnabled(false);

        this.btnResetERL = new javax.swing.JButton();
        this.register("btnResetERL", btnResetERL);
        this.btnResetERL.addActionListener(this);
        this.btnResetERL.setEnabled(true);

        this.btnRemoveERL = new javax.swing.JButton();
        this.register("btnRemoveERL", btnRemoveERL);
        this.btnRemoveERL.addActionListener(this);
        this.btnRemoveERL.setEnabled(false);

        this.btnAddANI = new javax.swing.JButton();
        this.register("btnAddANI", btnAddANI);
        this.btnAddANI.addActionListener(this);
        this.btnAddANI.setEnabled(true);

        this.btnDeleteANI = new javax.swing.JButton();
        this.register("btnDeleteANI", btnDeleteANI);
        this.btnDeleteANI.addActionListener(this);
        this.btnDeleteANI.setEnabled(false);

        // The checkbox and the four combos send their events to actionPerformed, which toggles the
        // enterprise fields or re-checks Save.
        this.ckbIsResidentialERL = new javax.swing.JCheckBox();
        this.ckbIsResidentialERL.addActionListener(this);

        this.cboLocation = new strata.common.gui.PropTypeComboBox(A2_PKG_PROP, this.MCS_DOMAIN_LOCATION, true, this.paramSet);
        this.cboLocation.addActionListener(this);

        this.cboServiceNode = new strata.common.gui.PropTypeComboBox(A2_PKG_PROP, this.AS_LIST_SERVICE_NODE, true, this.paramSet);
        this.cboServiceNode.addActionListener(this);

        this.cboProfileOverride = new strata.common.gui.PropTypeComboBox(A2_PKG_PROP, this.AS_LIST_PROFILE_OVERRIDE, true, this.paramSet);
        this.cboProfileOverride.addActionListener(this);

        javax.swing.JLabel lblIsResidentialERL = new javax.swing.JLabel(ResourceManager.getString(this, "lblIsResidentialERL"));
        javax.swing.JLabel lblLocation = new javax.swing.JLabel(ResourceManager.getString(this, "lblLocation"));
        javax.swing.JLabel lblProfileOverride = new javax.swing.JLabel(ResourceManager.getString(this, "lblProfileOverride"));
        javax.swing.JLabel lblServiceNode = new javax.swing.JLabel(ResourceManager.getString(this, "lblServiceNode"));
        this.lblANITime = new javax.swing.JLabel(ResourceManager.getString(this, "lblANITime"));
        this.lblOSNAddress = new javax.swing.JLabel(ResourceManager.getString(this, "lblOSNAddress"));
        this.lblANI = new javax.swing.JLabel(ResourceManager.getString(this, "lblANI"));

        this.cboANITime = new strata.common.gui.PropTypeComboBox(A2_PKG_PROP, this.AS_LIST_ANI_TIME, true, this.paramSet);
        this.cboANITime.addActionListener(this);

        this.txtANI = new strata.common.gui.PropTypeTextField(A2_PKG_PROP, this.E911_ENTERPRISE_ERL_ANI);
        this.txtANI.setColumns(10);
        this.txtOSNAddress = new strata.common.gui.PropTypeTextField(A2_PKG_PROP, this.E911_ENTERPRISE_ERL_OSN_SIP_ADDRESS);
        this.txtOSNAddress.setColumns(10);

        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[]{0, 0, 0};
        gridBagLayout.rowHeights = new int[]{0, 0};
        gridBagLayout.columnWeights = new double[]{1.0, 1.0, Double.MIN_VALUE};
        gridBagLayout.rowWeights = new double[]{1.0, Double.MIN_VALUE};
        this.erlPanel = new javax.swing.JPanel(gridBagLayout);

        this.erlListPanel = new JPanel();
        this.erlListPanel.setLayout(new BorderLayout(0, 0));

        // ani list panel
        this.aniList = new javax.swing.JList();
        // This panel's valueChanged keeps Delete ANI in step with the selection. Multiple-interval
        // selection lets one Delete remove several ANIs.
        this.aniList.addListSelectionListener(this);
        DefaultListModel aniListModel = new DefaultListModel();
        this.aniList.setModel(aniListModel);
        this.aniList.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        this.scrollingANIList = new javax.swing.JScrollPane(aniList);

        // action panel containing save, reset and remove buttons
        this.erlButtonPanel = new JPanel();
        this.erlButtonPanel.add(this.btnSaveERL);
        this.erlButtonPanel.add(this.btnResetERL);
        this.erlButtonPanel.add(this.btnRemoveERL);

        // detail panel containing the info panel and the action panel
        this.erlDetailActionPanel = new JPanel();
        this.erlDetailActionPanel.setLayout(new BorderLayout(0, 0));
        this.erlDetailActionPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));

        // info panel containing all text boxes and combo boxes.
        this.erlInfoPanel = new JPanel();
        GridBagLayout gbl_Info_panel = new GridBagLayout();
        gbl_Info_panel.columnWidths = new int[]{122, 46, 97, 0};
        gbl_Info_panel.rowHeights = new int[]{23, 0, 0, 0, 0, 0, 0, 0, 0};
        gbl_Info_panel.columnWeights = new double[]{0.0, 1.0, 1.0, Double.MIN_VALUE};
        gbl_Info_panel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
        this.erlInfoPanel.setLayout(gbl_Info_panel);

        // ERL info panel components
        this.erlInfoPanel.add(lblIsResidentialERL, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, 0, new Insets(0, 0, 5, 5), 0, 0));
        this.erlInfoPanel.add(this.ckbIsResidentialERL, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, 0, new Insets(0, 0, 5, 5), 0, 0));

        this.erlInfoPanel.add(lblLocation, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, 0, new Insets(0, 0, 5, 5), 0, 0));
        this.erlInfoPanel.add(this.cboLocation, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 2, new Insets(0, 0, 5, 5), 0, 0));

        this.erlInfoPanel.add(lblServiceNode, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, 0, new Insets(0, 0, 5, 5), 0, 0));
        this.erlInfoPanel.add(this.cboServiceNode, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 2, new Insets(0, 0, 5, 5), 0, 0));

        this.erlInfoPanel.add(lblProfileOverride, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, 0, new Insets(0, 0, 5, 5), 0, 0));
        this.erlInfoPanel.add(this.cboProfileOverride, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 2, new Insets(0, 0, 5, 5), 0, 0));

        this.erlInfoPanel.add(this.lblANITime, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, 0, new Insets(0, 0, 5, 5), 0, 0));
        this.erlInfoPanel.add(this.cboANITime, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 2, new Insets(0, 0, 5, 5), 0, 0));

        this.erlInfoPanel.add(this.lblOSNAddress, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, 0, new Insets(0, 10, 5, 5), 0, 0));
        this.erlInfoPanel.add(this.txtOSNAddress, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 2, new Insets(0, 0, 5, 5), 0, 0));

        this.erlInfoPanel.add(this.lblANI, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, 0, new Insets(0, 0, 5, 5), 0, 0));
        this.erlInfoPanel.add(this.txtANI, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 2, new Insets(0, 0, 5, 5), 0, 0));
        this.btnAddANI.setHorizontalAlignment(SwingConstants.LEFT);
        this.erlInfoPanel.add(this.btnAddANI, new GridBagConstraints(2, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 0, new Insets(0, 0, 5, 0), 0, 0));
        // Fill 1 is BOTH, so the ANI list's scroll pane fills its cell in row 7, the only row of
        // the info panel with weight.
        this.erlInfoPanel.add(this.scrollingANIList, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, 1, new java.awt.Insets(0, 0, 0, 5), 0, 0));
        this.erlInfoPanel.add(this.btnDeleteANI, new GridBagConstraints(2, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 0, new Insets(0, 0, 0, 0), 0, 0));

        // adding the components to the detail and action panel
        this.erlDetailActionPanel.add(this.erlInfoPanel, BorderLayout.CENTER);
        this.erlDetailActionPanel.add(this.erlButtonPanel, BorderLayout.SOUTH);

        // components the main ERL panel
        this.erlPanel.add(this.erlListPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, 1, new Insets(0, 0, 0, 6), 0, 0));
        this.erlPanel.add(this.erlDetailActionPanel, new GridBagConstraints(1, 0, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, 1, new Insets(0, 0, 0, 0), 0, 0));
    }

    private void loadData() {
        // Fills the domain tab from servicesConfig, then builds both table models and their tables
        // from locationConfig.
        this.updateDomainData();
        this.updateERLTable();
        updateEmergencyNumberTable();
    }

    private void updateEmergencyNumberTable() {
        this.initEmergencyNumberTableModel();
    }

    /**
     * populating the ERL table
     */
    private void updateERLTable() {
        this.initERLTableModel();
    }

    private void updateDomainData() {
        // These property names are the same keys updateDomainDataConfig writes, so a saved config
        // reloads into the same widgets.
        String routingServer = servicesConfig.getPropertyValue("routingServer");
        String locationServer = servicesConfig.getPropertyValue("locationServer");
        String suffix = servicesConfig.getPropertyValue("defaultCallRoutingSuffix");
        String domain = servicesConfig.getPropertyValue("routingDomain");
        String originHold = servicesConfig.getPropertyValue("originalHold");

        cboRoutingServer.setSelectedItemByString(routingServer);
        cboLocationServer.setSelectedItemByString(locationServer);
        txtDefaultEmergencyCallRoutingSuffix.setText(suffix);
        // An empty stored routing domain falls back to the domain's own name.
        if (StringUtil.isEmpty(domain)) {
            cboEmergencyCallRoutingDoamin.setSelectedItemByString(this.a2Domain.getName());
        } else {
            cboEmergencyCallRoutingDoamin.setSelectedItemByString(domain);
        }
        // Boolean.parseBoolean gives false for null and for anything other than "true" in any
        // letter case.
        ckbEmergencyOriHold.setSelected(Boolean.parseBoolean(originHold));
    }

    @Override
    protected void updateConfig() {
        // Order matters. If updateDomainDataConfig throws, the ERL and number updates are skipped
        // and one generic configuration error is shown. The other two methods catch their own
        // errors per item.
        try {
            updateDomainDataConfig();
            updateErlConfig();
            updateEmergencyNumberConfig();
        } catch (PropertyTypeException e) {
            showErrMessage(CONFIG_ERR_MSG, ERR_TITLE);
        }
    }

    private void updateDomainDataConfig() throws PropertyTypeException {
        String routingServer = (String) cboRoutingServer.getValue();
        String locationServer = (String) cboLocationServer.getValue();
        String domain = (String) cboEmergencyCallRoutingDoamin.getValue();
        String suffix = txtDefaultEmergencyCallRoutingSuffix.getValue().toString();
        String originHold = Boolean.toString(ckbEmergencyOriHold.isSelected());
        // There are three cases. If both servers are "None Selected", all four routing values are
        // cleared. If only the routing server is unset, it is cleared and the other values are
        // kept. Otherwise the routing server is stored, and the location server is cleared only
        // when it is unset. For example, routing "None Selected" with location "LS" gives
        // routingServer "" and locationServer "LS", with suffix and domain kept.
        if ("None Selected".equalsIgnoreCase(routingServer) && "None Selected".equalsIgnoreCase(locationServer)) {
            servicesConfig.setPropertyValue("routingServer", "");
            servicesConfig.setPropertyValue("locationServer", "");
            servicesConfig.setPropertyValue("defaultCallRoutingSuffix", "");
            servicesConfig.setPropertyValue("routingDomain", "");
        } else if ("None Selected".equalsIgnoreCase(routingServer)) {
            servicesConfig.setPropertyValue("routingServer", "");
            servicesConfig.setPropertyValue("locationServer", locationServer);
            servicesConfig.setPropertyValue("defaultCallRoutingSuffix", suffix);
            servicesConfig.setPropertyValue("routingDomain", domain);
        } else {
            servicesConfig.setPropertyValue("routingServer", routingServer);
            servicesConfig.setPropertyValue("locationServer", "None Selected".equalsIgnoreCase(locationServer) ? "" : locationServer);
            servicesConfig.setPropertyValue("defaultCallRoutingSuffix", suffix);
            servicesConfig.setPropertyValue("routingDomain", domain);
        }
        // The hold flag is written in every case, as "true" or "false".
        servicesConfig.setPropertyValue("originalHold", originHold);
        configMap.put("EmergencyCallOptionsService", servicesConfig);
    }

    private void updateErlConfig() {
        // For each location, any existing EmergencyErl child is removed first, so a location whose
        // ERL left the table ends up with none. Then each ERL whose location matches the
        // location's "location" property, ignoring case, is rebuilt under it.
        List<Config> locationConfig = this.locationConfig.getChildConfigs();
        locationConfig.stream().forEach(location -> {
            location.removeChild("EmergencyErl");
            Collection erlList = this.erlTableModel.erls.values();
            Iterator iterator = erlList.iterator();
            while (iterator.hasNext()) {
                EnterpriseErl erl = (EnterpriseErl) iterator.next();
                // An ERL whose location matches no location child is not written anywhere.
                if (erl.getLocation().equalsIgnoreCase(location.getPropertyValue("Location".toLowerCase()))) {
                    Config erlConfig = new Config("EmergencyErl", "A2");
                    try {
                        E911OperationWithConfig operation = new E911OperationWithConfig();
                        operation.setConfigAttributesForEnterpriseErl(erlConfig, erl);
                        List<EmergencyAni> aniList = erl.getAniList();
                        if (aniList != null) {
                            // Each ERL with a non-null ANI list gets an EmergencyAnis child
                            // holding one EmergencyAni config per ANI, named after it.
                            erlConfig.removeChild("EmergencyAnis");
                            Config aniConfig = new Config("EmergencyAnis", "A2");
                            erlConfig.addChildConfig(aniConfig);
                            aniList.stream().forEach(ani -> {
                                Config c = new Config("EmergencyAni", "A2");
                                try {
                                    c.setPropertyValue("name", ani.getName());
                                } catch (PropertyTypeException e1) {
                                    // A failing ANI name shows an error, but its config is still
                                    // added.
                                    showErrMessage(ANI_ERR_MSG, ERR_TITLE);
                                }
                                aniConfig.addChildConfig(c);
                            });
                        }
                        location.addChildConfig(erlConfig);
                        this.locationConfig.addChildConfig(location);
                    } catch (PropertyTypeException e) {
                        // If setting the ERL attributes fails, this ERL is not attached to the
                        // location and the loop continues with the next one.
                        showErrMessage(ERL_ERR_MSG, ERR_TITLE);
                    }
                }
            }
            // Stored under "Locations", so getConfigMap returns the edited location tree.
            this.configMap.put("Locations", this.locationConfig);
        });
    }

    private void updateEmergencyNumberConfig() {
        // Every location gets a fresh EmergencyNumbers child, even an empty one, so numbers
        // removed from the table disappear from the config. Matching numbers are then written into
        // it.
        List<Config> locationsConfig = locationConfig.getChildConfigs();
        E911OperationWithConfig e911OperationWithConfig = new E911OperationWithConfig();
        locationsConfig.stream().forEach(location -> {
            location.removeChild("EmergencyNumbers");
            Config emergencyNumbersConfig = new Config("EmergencyNumbers", "A2");
            location.addChildConfig(emergencyNumbersConfig);
            Collection e911LocationEmergencyNumberList = emergencyNumberTableModel.e911LocationEmergencyNumbers.values();
            Iterator iterator = e911LocationEmergencyNumberList.iterator();
            while (iterator.hasNext()) {
                E911LocationEmergencyNumber e911LocationEmergencyNumber = (E911LocationEmergencyNumber) iterator.next();
                if (e911LocationEmergencyNumber.getLocation().equalsIgnoreCase(location.getPropertyValue("Location".toLowerCase()))) {
                    try {
                        e911OperationWithConfig.updateEmergencyNumbersConfig(emergencyNumbersConfig, e911LocationEmergencyNumber);
                    } catch (PropertyTypeException e) {
                        // A failing number shows an error, and the remaining numbers are still
                        // written.
                        showErrMessage(EMERGENCYNUMBER_ERR_MSG, ERR_TITLE);
                    }
                }
            }
        });
        // Uses the same key and the same locationConfig object as updateErlConfig, so this one
        // entry carries both the ERL edits and the number edits.
        this.configMap.put("Locations", this.locationConfig);
    }

    /**
     * Both arguments are resource keys. The dialog has no parent component and blocks until it is
     * dismissed.
     */
    private void showErrMessage(String msg, String t) {
        String message = ResourceManager.getString(this, msg);
        String title = ResourceManager.getString(this, t);
        JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
    }

    @Override
    public void destroy() {
        // Detaches this panel from the widgets it may listen to, then hands off to the superclass
        // teardown.
        this.cboRoutingServer.removeActionListener(this);
        this.cboLocationServer.removeActionListener(this);
        this.cboEmergencyCallRoutingDoamin.removeActionListener(this);
        this.txtDefaultEmergencyCallRoutingSuffix.removeActionListener(this);
        this.ckbEmergencyOriHold.removeActionListener(this);
        this.btnResetERL.removeActionListener(this);
        this.btnSaveERL.removeActionListener(this);
        this.btnRemoveERL.removeActionListener(this);
        this.btnAddANI.removeActionListener(this);
        this.btnDeleteANI.removeActionListener(this);
        this.cboLocation.removeActionListener(this);
        this.cboProfileOverride.removeActionListener(this);
        this.cboServiceNode.removeActionListener(this);
        this.cboANITime.removeActionListener(this);
        this.txtOSNAddress.removeActionListener(this);
        this.aniList.removeListSelectionListener(this);
        this.cboANITime.removeActionListener(this);
        super.destroy();
    }

    @Override
    public void caretUpdate(CaretEvent e) {
        // Only the number and alias fields register this listener. Add alias is enabled for any
        // non-empty raw text, including spaces only, and the Add branch later trims such input
        // away.
        Object source = e.getSource();
        if (source == txtEmergencyNumber) {
            if (enableEmergencyNumberBtnSave()) {
                this.btnEmergencyNumberSave.setEnabled(true);
            } else {
                this.btnEmergencyNumberSave.setEnabled(false);
            }
        } else if (source == txtEmergencyAlias) {
            String emergencyAlias = txtEmergencyAlias.getValue().toString();
            if (!emergencyAlias.isEmpty()) {
                this.btnEmergencyAliasAdd.setEnabled(true);
            } else {
                this.btnEmergencyAliasAdd.setEnabled(false);
            }
        }
    }

    /**
     * Rows are keyed by location name length, location name and emergency number. For example,
     * location "L1" with number "911" gives "2:L1911". The list fixes the row order, and the map holds the data.
     * Both must always contain the same keys.
     */
    private class EmergencyNumberTableModel extends SgAbstractTableModel {
        private List<String> locationEmergencyNumbers;
        private HashMap<String, E911LocationEmergencyNumber> e911LocationEmergencyNumbers;

        /**
         * Keeps the passed map itself and lists its keys in the map's iteration order, which sets
         * the initial row order. Column types are declared for columns 0 to 2.
         */
        public EmergencyNumberTableModel(HashMap<String, E911LocationEmergencyNumber> locationE911LocationEmergencyNumbers) {
            this.e911LocationEmergencyNumbers = locationE911LocationEmergencyNumbers;
            locationEmergencyNumbers = new ArrayList<>();
            locationEmergencyNumbers.addAll(locationE911LocationEmergencyNumbers.keySet());
            this.setColumnTypes(new Class[]{Object.class, String.class, String.class});
        }

        /**
         * put replaces any entry with the same key, and the key list only grows for new keys, so
         * editing an existing pair keeps its row. The detail form is cleared before the table
         * refreshes.
         */
        public void addItem(E911LocationEmergencyNumber targetE911LocationEmergencyNumber) {
            String locationEmergencyNumber = emergencyNumberKey(targetE911LocationEmergencyNumber.getLocation(), targetE911LocationEmergencyNumber.getName());
            this.e911LocationEmergencyNumbers.put(locationEmergencyNumber, targetE911LocationEmergencyNumber);
            if (!this.locationEmergencyNumbers.contains(locationEmergencyNumber)) {
                this.locationEmergencyNumbers.add(locationEmergencyNumber);
            }
            cleanEmergencyNumberPanel();
            this.fireTableDataChanged();
        }

        /**
         * Rebuilds the key from the row's location (column 1) and number (column 2), then removes
         * it from both the list and the map so the two stay in step.
         */
        public void removeItem(Vector rowData) {
            String location = (String) rowData.get(1);
            String emergencyNumber = (String) rowData.get(2);
            String locationEmergencyNumber = emergencyNumberKey(location, emergencyNumber);
            locationEmergencyNumbers.remove(locationEmergencyNumber);
            e911LocationEmergencyNumbers.remove(locationEmergencyNumber);
            this.fireTableDataChanged();
        }

        /**
         * Counts the map, which matches the list length while both hold the same keys.
         */
        public int getRowCount() {
            return e911LocationEmergencyNumbers.size();
        }

        /**
         * Finds the row's key in the list, then the entry in the map. Columns 1 to 3 give
         * location, number and alias list, and the selection listener reads column 3 to refill the
         * alias list. Column 0 returns the whole map.
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            String locationEmergencyNumber = locationEmergencyNumbers.get(rowIndex);
            E911LocationEmergencyNumber e911LocationEmergencyNumber = e911LocationEmergencyNumbers.get(locationEmergencyNumber);
            switch (columnIndex) {
                case 0:
                    return e911LocationEmergencyNumbers;
                case 1:
                    return e911LocationEmergencyNumber.getLocation();
                case 2:
                    return e911LocationEmergencyNumber.getName();
                case 3:
                    return e911LocationEmergencyNumber.getEmergencyAlias();
                default:
                    return "";
            }
        }
    }

    /**
     * Keyed by location name, so each location holds at most one ERL. As in
     * EmergencyNumberTableModel, a list fixes the row order and the map holds the data, and both
     * must hold the same keys.
     */
    private class ERLTableModel extends SgAbstractTableModel {
        private List<String> locations;
        private HashMap<String, EnterpriseErl> erls;

        /**
         * Keeps the passed map itself. The initial row order is the map's key iteration order.
         */
        public ERLTableModel(HashMap<String, EnterpriseErl> erls) {
            this.erls = erls;
            locations = new ArrayList<>();
            locations.addAll(erls.keySet());
            this.setColumnTypes(new Class[]{Object.class, String.class, String.class, String.class});
        }

        public int getRowCount() {
            return this.erls.size();
        }

        /**
         * Columns 1 to 7 give location, type, service node, profile, ANI list, ANI time in seconds
         * as an int, and OSN address. The selection listener reads all seven to refill the form,
         * although only the first three columns have labels.
         */
        public Object getValueAt(int row, int col) {
            String location = locations.get(row);
            EnterpriseErl erlInfo = erls.get(location);
            if (col == 0) {
                return this.erls;
            }
            if (col == 1) {
                return erlInfo.getLocation();
            }
            if (col == 2) {
                return erlInfo.getErlType();
            }
            if (col == 3) {
                return erlInfo.getServiceNode();
            }
            if (col == 4) {
                return erlInfo.getProfile();
            }
            if (col == 5) {
                return erlInfo.getAniList();
            }
            if (col == 6) {
                return erlInfo.getAniRegTime();
            }
            if (col == 7) {
                return erlInfo.getOsnIMSipAddr();
            }
            return "";
        }

        /**
         * Removes the location found at that row from both the list and the map, so later rows
         * move up by one.
         */
        @Override
        public void removeItem(int row) {
            String location = locations.get(row);
            locations.remove(location);
            erls.remove(location);
            this.fireTableDataChanged();
        }

        /**
         * Replaces any ERL already saved for the location. Only a new location adds a row at the
         * end, and the form is cleared afterwards.
         */
        public void addItem(EnterpriseErl erlInfo) {
            erls.put(erlInfo.getLocation(), erlInfo);
            if (!this.locations.contains(erlInfo.getLocation())) {
                this.locations.add(erlInfo.getLocation());
            }
            cleanPanel();
            this.fireTableDataChanged();
        }
    }

    /**
     * Builds the ERL model from locationConfig, wraps it in a table whose selection fills the
     * form, and adds the table to erlListPanel. It must therefore run after initERL has created
     * that panel.
     */
    protected void initERLTableModel() {
        HashMap<String, EnterpriseErl> erlList = this.convertToErlList(this.locationConfig);
        this.erlTableModel = new ERLTableModel(erlList);

        erlTable = new SgTable(this.erlTableModel);
        this.erlTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent ev) {
                ListSelectionModel lsm = (ListSelectionModel) ev.getSource();
                if (lsm.isSelectionEmpty()) {
                    btnRemoveERL.setEnabled(false);
                } else {
                    int row = erlTable.getSelectedRow();
                    // Reads every field back from the model row. The cast at column 6 unboxes the
                    // stored seconds.
                    String location = (String) erlTable.getModel().getValueAt(row, 1);
                    String type = (String) erlTable.getModel().getValueAt(row, 2);
                    boolean isResidential = type.equalsIgnoreCase(RESIDENTIAL_ERL);
                    String serviceNode = (String) erlTable.getModel().getValueAt(row, 3);
                    String profileOverride = (String) erlTable.getModel().getValueAt(row, 4);
                    String aniTime = "";
                    String osnAddress = "";
                    List<EmergencyAni> ani = (List<EmergencyAni>) erlTable.getModel().getValueAt(row, 5);
                    int aniTimeSeconds = (int) erlTable.getModel().getValueAt(row, 6);
                    // Seconds become hours text, so 5400 gives "1.5", and the ANI time combo is
                    // selected by that text.
                    aniTime = String.valueOf(convertToHours(aniTimeSeconds));
                    osnAddress = (String) erlTable.getModel().getValueAt(row, 7);
                    cboLocation.setSelectedItemByString(location);
                    // The checkbox is set before updateGUI, so the enterprise fields are shown or
                    // hidden for this ERL's type.
                    ckbIsResidentialERL.setSelected(isResidential);
                    updateGUI();
                    cboServiceNode.setSelectedItemByString(serviceNode);
                    cboProfileOverride.setSelectedItemByString(profileOverride);
                    cboANITime.setSelectedItemByString(aniTime);
                    txtOSNAddress.setValue(osnAddress);

                    // A null ANI list leaves the list's current model in place.
                    if (ani != null) {
                        aniListModel = new DefaultListModel();
                        ani.stream().forEach(a -> aniListModel.addElement(a.getName()));
                        aniList.setModel(aniListModel);
                    }
                    aniListModel = new DefaultListModel<>();
                    // Remove ERL is enabled only when the panel is not view-only.
                    btnRemoveERL.setEnabled(!isViewOnly());
                    updateButtonStates();
                }
            }
        });

        // Three labels are given: an empty one for column 0, then location and ERL type. Column 0
        // gets width 0.
        final String[] columnLabels = new String[]{"", I18NManager.getString(this, "lblLocation"), I18NManager.getString(this, "lblERLType")};
        this.erlTable.setColumnNames(columnLabels);
        this.erlTable.setColumnWidths(new int[]{0, 90, 90});
        this.erlTable.setVisible(true);
        this.erlTableScroll = SgTable.createTableScrollPane(this.erlTable);
        this.erlTableScroll.setPreferredSize(new Dimension(200, 283));
        this.erlListPanel.add(this.erlTableScroll);
    }

    /**
     * Builds the emergency number model from locationConfig and a table whose selection loads the
     * form, then adds it to emergencyNumberListPanel, which initEmergencyNumberPanel must have
     * created.
     */
    private void initEmergencyNumberTableModel() {
        HashMap<String, E911LocationEmergencyNumber> e911LocationEmergencyNumbers = this.convertToE911LocationEmergencyNumbers(locationConfig);
        this.emergencyNumberTableModel = new EmergencyNumberTableModel(e911LocationEmergencyNumbers);
        emergencyNumberTable = new SgTable(this.emergencyNumberTableModel);
        this.emergencyNumberTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent ev) {
                ListSelectionModel lsm = (ListSelectionModel) ev.getSource();
                if (lsm.isSelectionEmpty()) {
                    btnEmergencyNumberRemove.setEnabled(false);
                } else {
                    // Loads the selected row's location, number and aliases into the form. The
                    // alias list model is cleared in place and refilled with the alias names.
                    final int rowIndex = emergencyNumberTable.getSelectedRow();
                    String location = (String) emergencyNumberTable.getModel().getValueAt(rowIndex, 1);
                    String emergencyNumber = (String) emergencyNumberTable.getModel().getValueAt(rowIndex, 2);
                    List<EmergencyAlias> emergencyAliases = (List<EmergencyAlias>) emergencyNumberTable.getModel().getValueAt(rowIndex, 3);
                    cboEmergencyNumberLocation.setSelectedItemByString(location);
                    txtEmergencyNumber.setValue(emergencyNumber);
                    DefaultListModel model = (DefaultListModel) emergencyAliasList.getModel();
                    model.clear();
                    if (emergencyAliases != null) {
                        emergencyAliases.stream().forEach(emergencyAlias -> model.addElement(emergencyAlias.getName()));
                    }
                    btnEmergencyNumberRemove.setEnabled(!isViewOnly());
                    // Save is re-checked against the values just loaded into the form.
                    updateE911LocationEmergencyNumberButtonStates();
                }
            }
        });

        final String[] columnLabels = new String[]{"", ResourceManager.getString(this, "lblEmergencyNumberLocation"), ResourceManager.getString(this, "lblEmergencyNumber")};
        this.emergencyNumberTable.setColumnNames(columnLabels);
        this.emergencyNumberTable.setColumnWidths(new int[]{0, 90, 90});
        this.emergencyNumberTable.setVisible(true);
        this.emergencyNumberTableScroll = SgTable.createTableScrollPane(this.emergencyNumberTable);
        this.emergencyNumberTableScroll.setPreferredSize(new Dimension(200, 283));
        GridBagConstraints gbcEmergencyNumberTable = new GridBagConstraints();
        gbcEmergencyNumberTable.fill = GridBagConstraints.BOTH;
        gbcEmergencyNumberTable.gridx = 0;
        gbcEmergencyNumberTable.gridy = 0;
        // Placed in cell (0,0) of the list panel, whose weighted first row and column let the
        // table fill it.
        this.emergencyNumberListPanel.add(this.emergencyNumberTableScroll, gbcEmergencyNumberTable);
    }

    /**
     * Convert the erl config from locationConfig to the ERLs used by the ERL table.
     *
     * @param config LocationConfig
     * @return ERLs keyed by location name
     */
    private HashMap<String, EnterpriseErl> convertToErlList(Config config) {
        // Only locations with an EmergencyErl child and a non-empty name contribute. Because the
        // map is keyed by name, two location children with the same name keep only the one read
        // last.
        HashMap<String, EnterpriseErl> erlList = new HashMap<>();
        List<Config> locationConfig = config.getChildConfigs();
        locationConfig.stream().forEach(location -> {
            Config erlConfig = location.getChildConfig("EmergencyErl");
            if (erlConfig != null) {
                String locationName = location.getPropertyValue("Location".toLowerCase());
                E911OperationWithConfig operation = new E911OperationWithConfig();
                EnterpriseErl erl;
                // Built before the name check, with the domain name passed along to
                // E911OperationWithConfig.
                erl = operation.getEnterpriseErlFromConfig(erlConfig, locationName, this.a2Domain.getName());
                if (!StringUtil.isEmpty(locationName)) {
                    // ERLs of any type other than the two known ones, compared ignoring case, are
                    // left out.
                    if (erl.getErlType().equalsIgnoreCase(RESIDENTIAL_ERL)) {
                        erlList.put(locationName, erl);
                    } else if (erl.getErlType().equalsIgnoreCase(ENTERPRISE_ERL)) {
                        erlList.put(locationName, erl);
                    }
                }
            }
        });
        return erlList;
    }

    /**
     * Each emergency number under a location's EmergencyNumbers child is keyed by
     * emergencyNumberKey. Entries with an empty location name or number are skipped, and a
     * repeated location and number pair keeps the one read last.
     */
    private HashMap<String, E911LocationEmergencyNumber> convertToE911LocationEmergencyNumbers(Config config) {
        HashMap<String, E911LocationEmergencyNumber> e911LocationEmergencyNumbers = new HashMap<>();
        List<Config> locationConfigList = config.getChildConfigs();
        // One E911OperationWithConfig instance serves every entry, and null is passed as the third
        // argument when each number is built.
        E911OperationWithConfig operation = new E911OperationWithConfig();
        locationConfigList.stream().forEach(location -> {
            Config emergencyNumbersConfig = location.getChildConfig("EmergencyNumbers");
            if (emergencyNumbersConfig != null) {
                List<Config> emergencyNumberConfigList = emergencyNumbersConfig.getChildConfigs();
                String locationName = location.getPropertyValue("Location".toLowerCase());
                for (Config emergencyNumberConfig : emergencyNumberConfigList) {
                    String emergencyNumber = emergencyNumberConfig.getPropertyValue("emergencyNumber");
                    if (!StringUtil.isEmpty(locationName) && !StringUtil.isEmpty(emergencyNumber)) {
                        String locationEmergencyNumber = emergencyNumberKey(locationName, emergencyNumber);
                        E911LocationEmergencyNumber e911LocationEmergencyNumber = operation.getE911LocationEmergencyNumberFromConfig(emergencyNumberConfig, locationName, null);
                        e911LocationEmergencyNumbers.put(locationEmergencyNumber, e911LocationEmergencyNumber);
                    }
                }
            }
        });
        return e911LocationEmergencyNumbers;
    }

}
