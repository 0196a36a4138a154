/*
 * A Swing property sheet for editing one authorization code: a code field, a description field and
 * a two-list picker that assigns services to the code. init builds the layout and calls loadData.
 * loadData starts a background worker that fetches the available service codes; when the worker
 * finishes on the event thread, it fills the picker with every service and with those already
 * stored under the auth code's "AuthorizedServices" child config. Moving services between the
 * lists edits that child config directly and then reloads both tables. saveChanges copies the
 * fields into authCode, runs the validators in a fixed order and checks for duplicates, then adds
 * the action to the order and opens the order editor.
 */
package strata.sa;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.I18NManager;
import strata.c3c.gui.ProfilePermissionException;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.AuthCode;
import strata.common.bo.AuthCodeAction;
import strata.common.bo.BO;
import strata.common.bo.Config;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.Order;
import strata.common.bo.PropertyTypeEnum;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.gui.TwoListSelectionPanel;
import strata.common.service.ItemNotFoundException;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.sa.authcode.GatherA2InformationStepPanel;
import strata.sa.order.OrderEditor;
import strata.util.Nonserializing;
import strata.util.PropertyType;
import strata.util.PropertyTypeException;

/**
 * Display and allow editing of the Authorization Service Codes
 */
public class A2AuthCodePropertySheet extends PropertySheet {

    /**
     * Inclusive bounds on the description's length, checked by validateCodeValue; both numbers
     * also appear in its error message as "4-15".
     */
    public static final int AUTH_CODE_VALUE_MIN_LENGTH = 4;
    public static final int AUTH_CODE_VALUE_MAX_LENGTH = 15;
    private String baseTitleString;
    private String newString;
    private AuthCodeAction authCodeAction;
    private AuthCode authCode;
    private Order order;
    public JPanel workPanel;
    public JLabel lblCode;
    private JLabel lblDescription;
    public PropTypeTextField txfCode;

    public JTextField txfDescription;
    private GatherA2InformationStepPanel gatherA2InformationStepPanel;
    protected JTextArea msgArea;
    protected JPanel msgPanel;
    protected JScrollPane msgAreaScroll;
    /**
     * Exact length the code must have, enforced by validateCodeLength when positive; constructors
     * taking an AuthCodeAction or AuthCode copy it from the auth group, while the step-panel
     * constructor keeps 30.
     */
    private int codeLen = 30;

    public A2AuthCodePropertySheet(AuthCodeAction authCodeAction) {
        setButtonAlignment("BOTTOM_RIGHT");
        this.authCodeAction = authCodeAction;
        this.authCode = authCodeAction.getAuthCode();
        this.codeLen = authCodeAction.getAuthCode().getAuthGroup().codeLength;
    }

    public A2AuthCodePropertySheet(AuthCodeAction authCodeAction, Order order) {
        setButtonAlignment("BOTTOM_RIGHT");
        this.authCodeAction = authCodeAction;
        this.authCode = authCodeAction.getAuthCode();
        this.order = order;
        this.codeLen = authCodeAction.getAuthCode().getAuthGroup().codeLength;
    }

    public A2AuthCodePropertySheet(GatherA2InformationStepPanel panel, AuthCode authCode) {
        setButtonAlignment("BOTTOM_RIGHT");
        this.authCode = authCode;
        this.gatherA2InformationStepPanel = panel;
    }

    public A2AuthCodePropertySheet(AuthCode _authCode) {
        setButtonAlignment("BOTTOM_RIGHT");
        this.authCode = _authCode;
        this.codeLen = _authCode.getAuthGroup().codeLength;
    }

    /**
     * Initialize internal components.
     */
    @Override
    public void init() {
        // baseTitleString and newString must be set here before setComponentStates runs at the end
        // of init, because it builds the title from them.
        super.init();
        baseTitleString =
                getString("frame.title");
        newString = getString("new");
        setMaximizable(false);
        setIconifiable(false);
        txfCode = new PropTypeTextField(10, 1, "SIMPLE_STRING", false);
        // 30 is the default limit; it is tightened to the group's code length further down when an
        // action with a positive length is present.
        txfCode.setMaxCharacters(30);
        // Title and OK-button state are refreshed only when focus leaves the code field, not on
        // each keystroke.
        txfCode.addFocusListener(new CodeTextListener());
        // A new auth code has no value yet, so the field stays empty and the title shows the "new"
        // text.
        if (authCode.getAuthCode() != null) {
            txfCode.setText(authCode.getAuthCode().toString());
        }
        txfDescription = new JTextField(authCode.getDescription(), 40);

        lblCode = createJLabel("lblCode", txfCode);
        lblDescription = createJLabel("lblDescription", txfDescription);

        workPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        // Labels for first control (0)
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.fill = GridBagConstraints.NONE;
        workPanel.add(lblCode, gbc);
        gbc.gridy++;
        workPanel.add(lblDescription, gbc);
        gbc.gridy++;
        // Controls for first control (0)
        gbc.gridy = 0;
        gbc.gridx++;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1;
        workPanel.add(txfCode, gbc);
        // The description spans two columns and carries a larger horizontal weight, so it takes
        // most of the extra width.
        gbc.weightx = 17;
        gbc.gridy++;
        gbc.gridwidth = 2;
        workPanel.add(txfDescription, gbc);
        txfDescription.requestFocus();
        gbc.gridy++;

        // The service table
        gbc.gridx = 0;
        gbc.gridwidth = 2;
        gbc.gridheight = 2;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        servicePanel = new ServicesPanel();
        workPanel.add(servicePanel, gbc);

        // Loading runs asynchronously, so the tables fill in after init returns; the panel must
        // already exist because the worker's done step writes into servicePanel.
        loadData();
        add(getEmptyBorderPanel(workPanel));
        setDefaultComponent(txfCode);
        setComponentStates();
        // An action that is already processed is shown read-only, since setViewOnly disables
        // everything inside workPanel.
        if ((authCodeAction != null)
                && (authCodeAction.isProcessed())) {
            setViewOnly();
        }
        // With a positive group length, the field's limit equals the exact required length, so
        // validateCodeLength can only fail on codes that are too short.
        if ((authCodeAction != null)
                && (authCodeAction.getAuthCode() != null)
                && (authCodeAction.getAuthCode().getAuthGroup() != null)
                && (authCodeAction.getAuthCode().getAuthGroup().codeLength > 0)) {
            codeLen = authCodeAction.getAuthCode().getAuthGroup().codeLength;
            txfCode.setMaxCharacters(codeLen);
        }
    }

    public JPanel getMessagePanel() {
        return msgPanel;
    }

    /**
     * Load all of the data that will appear in this PropertySheet and that must
     * be loaded from the server.
     */
    public void loadData() {
        loadServiceTable();
    }

    /**
     * Enable the buttons as necessary depending on the state of the userInputs.
     * Update the dialog's title string based on this settings.
     */
    private void setComponentStates() {
        // OK is enabled only when the code is non-empty, and the title shows the code or the "new"
        // text; for example "Auth Code - ABC1" versus "Auth Code - New".
        boolean codeSet = !txfCode.getValue().equals("");

        btnOK.setEnabled(codeSet);

        StringBuffer buf = new StringBuffer(baseTitleString.length() + 24);
        buf.append(baseTitleString).append(" - ");
        if (codeSet) {
            buf.append(txfCode.getValue());
        } else {
            buf.append(newString);
        }
        setTitle(buf.toString());
    }

    /*
     * Listens for the focus to leave the code field and updates states/title.
     */
    private class CodeTextListener extends FocusAdapter {
        @Override
        public void focusLost(FocusEvent event) {
            setComponentStates();
        }
    }

    @Override
    public void setViewOnly() {
        setEnabledRecursive(workPanel, false);
    }

    /**
     * Start an OrderEditor using the data from this PropertySheet as input
     */
    private void execOrderEditor() {
        // Does nothing without an action; with an action but no order it only logs.
        if (authCodeAction != null) {
            if (authCodeAction.getOrder() != null) {
                FrameworkAdapter orderEditor = null;
                try {
                    // Reuses an editor already open in the workspace under the order's key ID;
                    // when none exists, the lookup throws ItemNotFoundException and a new
                    // OrderEditor is created and shown.
                    orderEditor = Framework.getSessionWorkspace().activateObject(
                            authCodeAction.getOrder().getKey().getKeyID());
                    // The following IF says that if the AuthCodePropertySheet
                    // is being used by the OrderEditor, use it as the OrderEditor,
                    // otherwise, adopt the AuthCodePropertySheet and show the OrderEditor
                    // on top of that.
                    if (getProxy().getRootParentAdapter() != orderEditor) {
                        orderEditor.adoptTree(getProxy());
                    }
                } catch (ItemNotFoundException e) {
                    orderEditor = new OrderEditor(authCodeAction.getOrder(),
                            4);
                    try {
                        orderEditor.show();
                        orderEditor.adoptTree(getProxy());
                    } catch (ProfilePermissionException pExp) {
                        Log.error(pExp);
                    }
                }
            } else {
                Log.debug("C3CD00014-Can't start OrderEditor, Order is null");
            }
        }
    }

    /**
     * Validate that the authcode value is equal to the defined length
     *
     * @return true is the length is correct
     */
    private boolean validateCodeLength() {
        // Empty input passes here; a non-empty code must be exactly codeLen long, e.g. with
        // codeLen 6 the code "ABC12" (5 characters) shows ATHCODE_LENGTH with argument "6" and
        // returns false.
        if (txfCode.getText() != null && !txfCode.getText().equals("")) {
            if (codeLen > 0 && txfCode.getText().length() != codeLen) {
                ArrayList args = new ArrayList();
                args.add(codeLen + "");
                Display.message(new SystemMessage("ATHCODE_LENGTH", args));
                return false;
            }
        }
        return true;
    }

    /**
     * Validate that the authcode is alphanumeric
     *
     * @return true if it matches the regex for alphanumeric
     */
    private boolean validateCode() {
        if (txfCode.getText() != null && !txfCode.getText().equals("")) {
            // Only ASCII letters and digits are accepted, so "AB-1" fails and its text is passed
            // to the message; empty input is not checked.
            if (!txfCode.getText().matches("^[a-zA-Z0-9]*$")) {

                ArrayList args = new ArrayList();
                args.add(txfCode.getText());
                Display.message(new SystemMessage("AUTHCODE_INVALID", args));
                return false;
            }
        }
        return true;
    }

    /**
     * Determine whether the new auth code value's length is valid.
     *
     * @return True for valid and false for none valid.
     */
    private boolean validateCodeValue() {
        boolean invalidLength = false;
        // The description must be 4 to 15 characters and made only of digits: "123" fails on
        // length, and "12a45" fails on the digit check; both failures show the same ATHCODE_LENGTH
        // message with "4-15".
        if (txfDescription.getText() == null || txfDescription.getText().equals("")) {
            invalidLength = true;
        } else {
            if (txfDescription.getText().length() < AUTH_CODE_VALUE_MIN_LENGTH ||
                    txfDescription.getText().length() > AUTH_CODE_VALUE_MAX_LENGTH) {
                invalidLength = true;
            }
        }
        if (invalidLength) {
            ArrayList args = new ArrayList();
            args.add(AUTH_CODE_VALUE_MIN_LENGTH + "-" + AUTH_CODE_VALUE_MAX_LENGTH);
            Display.message(new SystemMessage("ATHCODE_LENGTH", args));
            return false;
        }

        if (!txfDescription.getText().matches("\\d*")) {
            ArrayList args = new ArrayList();
            args.add(AUTH_CODE_VALUE_MIN_LENGTH + "-" + AUTH_CODE_VALUE_MAX_LENGTH);
            Display.message(new SystemMessage("ATHCODE_LENGTH", args));
            return false;
        }
        return true;
    }

    /**
     * See if at least one service was chosen
     *
     * @return true if the chosen table is not empty
     */
    private boolean validateServiceChosen() {
        // Checks the chosen table's rows, which mirror the children of the AuthorizedServices
        // config after the last reload.
        if (servicePanel.getChosenTable().getRowCount() == 0) {
            Display.message(new SystemMessage("AUTHCODE_SERVICE"));
            return false;
        }
        return true;
    }

    /**
     * Returns true and shows ATHCODE_EXISTS when the code clashes. Three checks run in order:
     * actions already in this order, stored codes in other groups, then stored codes in the same
     * group. Only codes with status_code below 2 count in the stored checks.
     */
    private boolean checkAlreadyExists(AuthCode code) {

        try {
            if (order != null) {
                Iterator i = order.getAuthCodeActions().iterator();
                while (i.hasNext()) {
                    AuthCodeAction aca = (AuthCodeAction) i.next();
                    AuthCode ac = aca.getAuthCode();
                    // Matches on switch, group and code value; the action holding this very
                    // AuthCode instance is skipped by identity, so editing an action already in
                    // the order does not clash with itself.
                    if (ac.getPKSwitch().equals(code.getPKSwitch()) &&
                            ac.getAuthGroupCode().equals(code.getAuthGroupCode()) &&
                            ac.getAuthCode().equals(code.getAuthCode())) {
                        if (ac == code) {
                            continue;
                        }
                        Display.message(new SystemMessage("ATHCODE_EXISTS"));
                        return true;
                    }
                }
            }
            try {
                // BO.read throws NoSuchBOException when nothing matches, so reaching the next line
                // means another group already uses this code on the same switch.
                BO.read(AuthCode.class, "pk_switch=" + code.getPKSwitch() +
                        " and auth_grp != '" + code.getAuthGroupCode() + "'" +
                        " and auth_code='" + code.getAuthCode() + "'" +
                        " and status_code < 2");
                Display.message(new SystemMessage("ATHCODE_EXISTS"));
                return true;
            } catch (NoSuchBOException e) {
                // not used in another group
            }
            // A match in the same group is not treated as a clash when the edited code is itself
            // persistent; for an unsaved code it is a duplicate. No match jumps to the
            // NoSuchBOException handler and returns false.
            BO.read(AuthCode.class, "pk_switch=" + code.getPKSwitch() +
                    " and auth_grp='" + code.getAuthGroupCode() + "'" +
                    " and auth_code='" + code.getAuthCode() + "'" +
                    " and status_code < 2");
            if (code.isPersistent()) {
                return false;
            }
            Display.message(new SystemMessage("ATHCODE_EXISTS"));
            return true;
        } catch (NoSuchBOException e) {
            return false;
        } catch (Exception e) {
            // Any other failure is logged and treated as "no duplicate", so the save continues.
            Log.error(e);
        }
        return false;
    }

    /**
     * Prepare to save changes made.
     */
    @Override
    public void saveChanges() {
        try {
            // The fields are copied into authCode before validation, so the model holds the typed
            // values even when a check below rejects the save.
            authCode.setAuthCode(txfCode.getText());
            authCode.setDescription(txfDescription.getText());
            // The validators run in this order and each shows its own message, so the user sees
            // only the first failed check.
            if (!validateCode()) {
                // the code is not alphanumeric
                return;
            }
            if (!validateCodeLength()) {
                return;
            }

            if (!validateCodeValue()) {
                return;
            }
            if (!validateServiceChosen()) {
                return;
            }
            // When the action needs no database update, the sheet is cancelled and the duplicate
            // check is skipped.
            if (!authCodeAction.requiresDatabaseUpdate()) {
                Canceled();
                return;
            }
            if (checkAlreadyExists(authCode)) {
                return;
            }

            // Only with an order is the action added and the sheet closed; without one the save
            // just logs and the sheet stays open.
            if (order != null) {
                authCodeAction.p_authCode = authCode;
                order.add(authCodeAction);
                execOrderEditor();
                this.setClosed(true);
            } else {
                Log.debug("Can't start OrderEditor, Order is null");
            }
        } catch (Exception e) {
            Log.error(e, "Exception Saving AuthCode");
        }
    }
    /**
     * Created in init and shared with the selection listener and the loader's done step.
     */
    ServicesPanel servicePanel;
    ListSelectionListener listSelListener;

    class ServicesPanel extends TwoListSelectionPanel
            implements Nonserializing {
        private AvailableTableModel availModel;
        private SelectedTableModel selectedModel;

        public ServicesPanel() {
            super();
            enableAddRemoveAllButtons(true);
        }

        @Override
        protected void init() {
            super.init();
            scrPChosen.setPreferredSize(
                    new Dimension(250, 200));
            scrPUnused.setPreferredSize(
                    new Dimension(250, 200));
            scrPChosen.setMinimumSize(
                    new Dimension(175, 75));
            scrPUnused.setMinimumSize(
                    new Dimension(175, 75));

            // Reads the name of the selected chosen service but discards it, so selection has no
            // visible effect.
            listSelListener = new ListSelectionListener() {

                @Override
                public void valueChanged(ListSelectionEvent e) {
                    int row = servicePanel.getChosenTable().getSelectedRow();
                    if (row != -1) {
                        Config cfg = (Config) servicePanel.getChosenTable().getModel().getValueAt(row, 0);
                        cfg.getPropertyValue("name");
                    }
                }
            };
            tblChosen.getSelectionModel().addListSelectionListener(listSelListener);

        }

        public SgTable getChosenTable() {
            return tblChosen;
        }

        @Override
        protected void processUnusedTableSelected(int[] rows) {
            // Add an AuthorizedService entry for each selected unused row,
            // then reload both tables.

            for (int i = 0; i < rows.length; i++) {

                // Column 0 of the unused table holds the service name string.
                String obj = (String) tblUnused.getModel().getValueAt(rows[i], 0);

                // The AuthorizedServices container is created on first use, from the config
                // definition for "A2", so an auth code without services can receive one.
                Config array = (Config) authCode.getConfig().getChildPropertyContainer("AuthorizedServices");
                if (array == null) {
                    Config cfg = new Config(SwitchTypeManager.getConfigDef("AuthorizedServices", "A2"));
                    authCode.getConfig().addChildConfig(cfg);
                    array = (Config) authCode.getConfig().getChildPropertyContainer("AuthorizedServices");
                }
                List services = array.getChildConfigs();
                Iterator iterator = services.iterator();
                // The loop body is empty, so it does not change what is added; repeats are kept
                // out because the unused table lists only names not already chosen.
                while (iterator.hasNext()) {
                    Config service = (Config) iterator.next();
                    if (((String) service.getPropertyValue("name")).equals(obj)) {
                    }
                }
                Config cfg = new Config(SwitchTypeManager.getConfigDef("AuthorizedService", "A2"));

                try {
                    cfg.setPropertyValue("name", obj);
                    // add the AuthorizedService
                    Config c = (Config) authCode.getConfig().getChildPropertyContainer("AuthorizedServices");
                    c.addChildConfig(cfg);
                } catch (PropertyTypeException e) {
                    Log.error(e);
                }
            }
            // Reloading rebuilds both maps from the config, moving the added names from the unused
            // list to the chosen list.
            loadServiceTable();
        }

        @Override
        protected void processChosenTableSelected(int[] rows) {
            // Get the index for each selected row and move it from the
            // selected table model to the available table model.

            for (int i = 0; i < rows.length; i++) {
                // Rows are removed from the config, not from the table model, so the selected row
                // indices stay valid for the whole loop until the reload.
                Config cfg = (Config) tblChosen.getModel().getValueAt(rows[i], 0);
                Config c = (Config) authCode.getConfig().getChildPropertyContainer("AuthorizedServices");
                c.removeChild(cfg);
            }
            loadServiceTable();
        }

        @Override
        protected void initializeUnusedTable() {
            // unusedMap and chosenMap come from the parent panel's setTableData call.
            availModel = new AvailableTableModel(unusedMap, chosenMap);
            tblUnused.setModel(availModel);

            String[] lbls = {"", I18NManager.getString(this, "availableServices")};
            tblUnused.setColumnNames(lbls);
            // Column 0 carries the row object and has zero width, so only the name column is
            // visible.
            tblUnused.setColumnWidths(new int[]{0, 90});

        }

        @Override
        protected void initializeChosenTable() {
            selectedModel = new SelectedTableModel(chosenMap);
            tblChosen.setModel(selectedModel);

            String[] lbls = {"", I18NManager.getString(this, "selectedServices")};
            tblChosen.setColumnNames(lbls);
            tblChosen.setColumnWidths(new int[]{0, 90});
        }
    }

    /**
     * Each row is a service Config taken from the chosen map, in the map's key order; with the
     * TreeMap built by the loader, rows are sorted by name.
     */
    private class SelectedTableModel extends SgAbstractTableModel {

        private ArrayList list = new ArrayList();

        public SelectedTableModel(Map usedMap) {
            super();
            setList(usedMap);
            setColumnTypes(new Class[]{Object.class, String.class});
        }

        @Override
        public Object getValueAt(int row, int col) {
            Config cfg = (Config) list.get(row);

            if (col == 0) {
                // Column 0 returns the Config itself so that callers such as
                // processChosenTableSelected can remove it from the auth code.
                return cfg;
            } else if (col == 1) {
                return (String) cfg.getPropertyValue("name");
            }
            return null;
        }

        /**
         * Edits are ignored, so cells never change through the table.
         */
        @Override
        public void setValueAt(Object aValue, int row, int column) {
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return super.isCellEditable(rowIndex, columnIndex);
        }

        @Override
        public int getRowCount() {
            return list.size();
        }

        public void setList(Map map) {
            list.clear();
            list.addAll(map.values());
            fireTableDataChanged();
        }

        @Override
        public void remove(int row, int col) {
            // Removes the service from the auth code's config as well as from the rows, keeping
            // the two in step.
            Config cfg = (Config) list.get(row);
            Config c = (Config) authCode.getConfig().getChildPropertyContainer("AuthorizedServices");
            c.removeChild(cfg);
            list.remove(row);
            fireTableDataChanged();
        }
    }

    /**
     * Rows are the service names from the total map whose names are not keys of the used map, e.g.
     * total {A, B, C} with used {B} gives rows [A, C].
     */
    private class AvailableTableModel extends SgAbstractTableModel {

        private ArrayList list = new ArrayList();

        public AvailableTableModel(Map totalMap, Map chosenMap) {
            super();
            setList(totalMap, chosenMap);
            setColumnTypes(new Class[]{Object.class, String.class});
        }

        @Override
        public Object getValueAt(int row, int col) {
            String obj = (String) list.get(row);

            // Both columns return the same name; column 0 is the hidden object column and column 1
            // is the visible label.
            if (col == 0) {
                return obj;
            } else if (col == 1) {
                return obj;
            }
            return "";
        }

        @Override
        public int getRowCount() {
            return list.size();
        }

        public void setList(Map total, Map used) {
            list.clear();
            Collection c = total.values();
            Iterator iter = c.iterator();
            while (iter.hasNext()) {
                String obj = (String) iter.next();
                if (!used.containsKey(obj)) {
                    list.add(obj);
                }
            }
            fireTableDataChanged();
        }
    }

    private void loadServiceTable() {

         // Built anew on each load and final so the local worker class can fill it; keys equal
         // values, so the available list is sorted by code.
         final TreeMap<String, String> allMap = new TreeMap<String, String>();

        class ServiceLoader extends SwingWorker<String[], Object> {

            @Override
            public String[] doInBackground() {
                // Runs off the event thread; a null value map yields a null array, which done
                // treats as "no services".
                PropertyType pt = PropertyTypeManager.getType(24, "AVAILABLE_AUTHCODE_SERVICES");
                Map m = PropertyTypeManager.getValues(pt, null);
                String[] values = null;
                int i = 0;
                if (m != null) {
                    // The array is sized to the map's entry count and filled with each enum's code
                    // in the map's value order.
                    values = new String[m.entrySet().size()];
                    Iterator iter = m.values().iterator();
                    while (iter.hasNext()) {
                        PropertyTypeEnum aValue = (PropertyTypeEnum) iter.next();
                        values[i++] = aValue.getCode();
                    }
                }
                return values;
            }

            @Override
            protected void done() {

                String[] systemServices = null;

                try {
                    // If the fetch failed, the error is logged and allMap stays empty, so the
                    // available list is empty and the chosen list shows only stored services.
                    systemServices = get();
                } catch (Exception e) {
                    Log.error(e, "Exception waiting for Services from Server");
                }

                if (systemServices != null) {
                    for (int i = 0; i < systemServices.length; i++) {
                        allMap.put(systemServices[i], systemServices[i]);
                    }
                }
                // Chosen services are keyed by their "name" value, matching the keys in allMap, so
                // AvailableTableModel can exclude them; two children with the same name collapse
                // to the last one.
                TreeMap<String, Config> chosenMap = new TreeMap<String, Config>();

                Config assigned = (Config) authCode.getConfig().getChildPropertyContainer("AuthorizedServices");
                if (assigned != null) {
                    List<Config> children = assigned.getChildPropertyContainers();
                    Iterator<Config> i = children.iterator();
                    while (i.hasNext()) {
                        Config cfg = i.next();
                        chosenMap.put((String) cfg.getPropertyValue("name"), cfg);
                    }
                }
                // done runs on the event thread, so the table models can be replaced here.
                servicePanel.setTableData(allMap,
                        chosenMap);
            }
        }
        ServiceLoader load = new ServiceLoader();
        load.execute();
    }
    private static HashMap<Integer, String[]> systemServicesMap = new HashMap<Integer, String[]>();

    /**
     * Returns the same instance that saveChanges and the service list edits modify.
     */
    public AuthCode getAuthCode() {
        return authCode;
    }
}
