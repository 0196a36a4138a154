/*
 * Builds the customer sheet's voicemail tab, where the user picks a voicemail server and, for
 * servers of type "ASVM", a parameter type whose parameters are listed in a table with a tickable
 * assigned column. Choosing a server removes the customer's existing voicemail CustomerSwitch,
 * asking for confirmation first when that switch is persisted. It then adds a new one for the
 * chosen server and clears the cached voicemail type and parameters. Every combo event ends in
 * loadData, which fetches parameters into vmData and rebuilds the table model through
 * tableRefresh. Server type and switch ID come from fields 1 and 2 of the selected server row.
 */
package strata.admin;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

import strata.c3c.gui.FrameworkSubPanel;
import strata.common.bo.CustomerSwitch;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.SgTable;
import strata.common.service.license.ClientLicenseManager;
import strata.common.service.resource.ResourceManager;
import strata.pswitch.voicemail.VOICEMAIL;
import strata.util.Nonserializing;
import strata.util.StringUtil;

/**
 * Listens to its own two combo boxes and to the customer's "switchChanged" property, registering
 * in init and removing the property listener in destroy.
 */
public class VoicemailPanel extends FrameworkSubPanel 
    implements PropertyChangeListener, Nonserializing, ActionListener {

    private CustomerPropertySheet custPropSheet;
    /**
     * Parameters for the current type; null until loadData first runs, in which case the table
     * model is built without options and shows zero rows.
     */
    private ArrayList vmData;
    private SgTable table;
    private PropTypeComboBox cboType;
    /**
     * Each selected item is read as an Object array whose element 1 is the switch type and element
     * 2 the switch ID (see getVMSwitchType and getSwitchID).
     */
    private PropTypeComboBox cboVMServer;
    
    public VoicemailPanel(CustomerPropertySheet cps) {
        super(cps);
        custPropSheet = cps;
        init();
    }

    private void init() {
        registerPropertyChange();
        setLayout(new GridBagLayout());
        
        table = new SgTable();
        // The first column has an empty label and, below, a width of 0, so it carries the
        // VMParameter object for each row without showing it.
        String[] columnLabels = { ResourceManager.getString(this, ""), ResourceManager.getString(this, "selected"),
            ResourceManager.getString(this, "description") };
        table.setColumnNames(columnLabels);
        int[] columnWidths = { 0, 40, 120 };
        table.setColumnWidths(columnWidths);
        Object[] columnTypes = { Object.class, Boolean.class, String.class };
        table.setColumnTypes(columnTypes);
        JScrollPane scroller = SgTable.createTableScrollPane(table);
        scroller.setPreferredSize(new Dimension(200, 200));
        
        JLabel lblType = new JLabel(ResourceManager.getString(this, "propertyType"));
        cboType = new PropTypeComboBox(16, "ASVM_PROPERTIES");
        cboType.addActionListener(this);
        
        JLabel lblVMServers = new JLabel(ResourceManager.getString(this, "vmServer"));
        cboVMServer = new PropTypeComboBox(1, "VOICE_MAIL_SERVERS", true);
        cboVMServer.setOneItemAutoSelect(false);

        // The stored server is preselected before the action listener is attached, so this startup
        // selection does not run actionPerformed's unassign-and-recreate path.
        if (custPropSheet.getCustomer().getAssignedVMServerKey() != null) {
            cboVMServer.setSelectedItemByKey(custPropSheet.getCustomer().getAssignedVMServerKey().toString());
            custPropSheet.customer.setVMParametersAreSet(true);
        }
        
        cboVMServer.addActionListener(this);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(4, 4, 4, 4);
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridx = 0;
        gbc.gridy = 0;
        add(lblVMServers, gbc);
        gbc.gridx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        add(cboVMServer, gbc);

        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 1;
        add(lblType, gbc);
        gbc.gridx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        add(cboType, gbc);
        
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.NONE;
        add(scroller, gbc);
        
        // Without the voicemail licence both combos stay disabled. Otherwise the type combo is
        // enabled only for an ASVM server, and selecting its first entry goes through the listener
        // already attached to it.
        if (!(ClientLicenseManager.getInstance().licenseActive("Network", "VoiceMailSystem"))) {
            cboType.setEnabled(false);
            cboVMServer.setEnabled(false);
        }
        else if (getVMSwitchType().equals("ASVM")) {
            cboType.setEnabled(true);
            cboType.setSelectedIndex(0);
        }
        else {
            cboType.setEnabled(false);
        }
    }

    public void setViewOnly() {
        super.setViewOnly();
    }
    
    /**
     * A new model is built on every refresh rather than the old one being updated, so view-only
     * state is reapplied each time.
     */
    public void tableRefresh(boolean viewOnly) {
        table.setModel(getNewVMTableModel(viewOnly));
    }

    private VoicemailTableModel getNewVMTableModel(boolean viewOnly) {
        VoicemailTableModel tableModel;
        if (vmData == null) {
            tableModel = new VoicemailTableModel(custPropSheet.getCustomer());
        }
        else {
            tableModel = new VoicemailTableModel(custPropSheet.getCustomer(), vmData);
        }
        if (viewOnly) {
            tableModel.setViewOnly();
        }
        return tableModel;
    }

    public void propertyChange(PropertyChangeEvent pce) {
    }
        
    public void destroy() {
        super.destroy();
        unregisterPropertyChange();
    }

    private void unregisterPropertyChange() {
        custPropSheet.customer.removePropertyChangeListener("switchChanged", this);
    }
    
    private void registerPropertyChange() {
        custPropSheet.customer.addPropertyChangeListener("switchChanged", this);
    }

    /**
     * For ASVM, an empty selected type returns early and leaves the table as it was. Any other
     * switch type, including "" when no server is selected, empties the list and the table.
     */
    public void loadData() {
        if (getVMSwitchType().equals("ASVM")) {
            // Only the selected value's index 0 entry is used as the parameter type string.
            Object obj = cboType.getSelectedValue(0);
            String parameterType = (String)obj;
            if (StringUtil.isEmpty(parameterType)) {
                return;
            }
            if (vmData == null) {
                vmData = new ArrayList();
            }
            vmData = custPropSheet.getCustomer().getVoicemailParameters(parameterType);
        }
        else {
            vmData = new ArrayList();
        }
        tableRefresh(isViewOnly());
    }

    /**
     * Events from cboType skip the server branch and go straight to loadData.
     */
    public void actionPerformed(ActionEvent ae) {
        
        if (ae.getSource() == cboVMServer) {
            // check if host switch has been changed and confirm removal of all assigned parameters
            int answer = 0;
            // check if VM is assigned
            if (custPropSheet.getCustomer().getAssignedVMCustSwitch() != null
                && custPropSheet.getCustomer().getAssignedVMCustSwitch().isPersistent()) {
                answer = Display.okCancelMessageDialog(new SystemMessage("UNASSIGN_VM_SERVER"), okBtnLabelOverride);
            }
            
            if (answer != 0) {
                // reset the combo box
                cboVMServer.removeActionListener(this);
                if (custPropSheet.getCustomer().getAssignedVMServerKey() != null) {
                    cboVMServer.setSelectedItemByKey(custPropSheet.getCustomer().getAssignedVMServerKey().toString());
                }
                else {
                    cboVMServer.setSelectedItem("");
                }
                cboVMServer.addActionListener(this);
                return;
            }
 
            // The old voicemail switch is removed before the new one is added, so the customer
            // holds at most one from this path.
            CustomerSwitch vm = custPropSheet.customer.getAssignedVMCustSwitch();
            if (vm != null) {
                custPropSheet.customer.removeCustomerSwitch(vm);
            }
            
            // The key value is cast to String and parsed with the Integer constructor, so it must
            // be a decimal integer string; otherwise NumberFormatException is thrown.
            if (cboVMServer.getKeyValue() != null) {
                // create CustomerSwitch and set it in the Customer
                CustomerSwitch cSw = new CustomerSwitch(custPropSheet.customer.getPkCustomer(),
                    new Integer((String)cboVMServer.getKeyValue()), getSwitchID(),
                    getVMSwitchType());
                cSw.setHostCategoryCode("VOICE_MAIL");
                custPropSheet.customer.addCustomerSwitch(cSw);
            }

            // This drops this customer's entry from the shared voicemail-type cache and resets its
            // parameters, and clears the type selection before it is re-enabled.
            VOICEMAIL.vmTypeByCustomer.remove(custPropSheet.customer.getPkCustomer());
            custPropSheet.getCustomer().resetVMParameters();
            cboType.setSelectedIndex(-1);
            
            // When the server selection is cleared (index -1), cboType keeps its enabled state,
            // and loadData sees type "" and empties the table.
            if (cboVMServer.getSelectedIndex() > -1) {
                if (getVMSwitchType().equals("ASVM")) {
                    cboType.setEnabled(true);
                    cboType.setSelectedIndex(0);
                }
                else {
                    cboType.setEnabled(false);
                }
            }
        }
        loadData();
    }

    /**
     * Returns "" when nothing is selected, so callers can compare without a null check.
     */
    private String getSwitchID() {
        if (cboVMServer.getSelectedIndex() < 0) {
            return "";
        }
        return (String)((Object[])cboVMServer.getSelectedObjects()[0])[2];
    }

    /**
     * Returns "" when nothing is selected, so getVMSwitchType().equals("ASVM") is simply false
     * instead of throwing.
     */
    private String getVMSwitchType() {
        if (cboVMServer.getSelectedIndex() < 0) {
            return "";
        }
        return (String)((Object[])cboVMServer.getSelectedObjects()[0])[1];
    }
   
    /**
     * The OK-button label for the unassign dialog is loaded once, when the class is initialised.
     */
    private static final String okBtnLabelOverride = ResourceManager.getString(VoicemailPanel.class, "okBtnLabelOverride");
}
