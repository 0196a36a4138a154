/*
 * Builds a Swing panel for editing short dialing code feature translations, each a name mapped to
 * a prefix and a URI, kept under an SDCFeatureTranslations section of the service Config. The
 * constructor stores the Config and switch key, then init lays out the form fields and buttons,
 * loads the existing translations into a table model, and places everything in a tab. The model is
 * backed by a name-keyed map plus an ordered name list. Selecting a row copies its values into the
 * text fields, and all four buttons route to actionPerformed, which checks that the prefix and
 * name are unique before it changes the model. updateConfig writes the model back into the Config
 * by replacing the whole section.
 */
package strata.pswitch.a2.service;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.I18NManager;
import strata.common.bo.BOCollection;
import strata.common.bo.Config;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.pswitch.a2.ValidateFeatureTranslationDialog;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

public class ShortDialingCodeServiceDetailPanel extends ServiceDetailPanel implements ActionListener
{
    /**
     * Switch key passed to the external feature translation check when the validate-and-save
     * button is used.
     */
    protected Integer pkSwitch;

    protected JTabbedPane tabPane;
    protected MyCaretListener myCaretListener;

    protected Map<String, List<String>> sdcFeatureTranslations;
    protected JPanel translationPanel;
    protected JPanel translationInfoPanel;
    protected JPanel translationListPanel;
    protected JPanel translationButtonPanel;
    protected JScrollPane translationListScrollPane;
    protected PropTypeTextField txfTranslationName;
    protected PropTypeTextField txfTranslationPrefix;
    protected PropTypeTextField txfTranslationUri;

    protected JButton btnValSaveTranslation;
    protected JButton btnSaveTranslation;
    protected JButton btnResetTranslation;
    protected JButton btnRemoveTranslation;

    protected FeatureTranslationTableModel featureTranslationTableModel;
    protected SgTable featureTranslationTable;
    /**
     * Used as the resource lookup key for the name validation messages.
     */
    protected static final Class thisClass = ShortDialingCodeServiceDetailPanel.class;
    /**
     * Name and prefix of the row last selected, captured by the selection listener.
     * actionPerformed compares them with the fields to tell an unchanged edit from one that needs
     * uniqueness checks. They are not cleared on deselection, but every use is paired with a test
     * that a row is selected.
     */
    private String originalName = "";
    private String originalPrefix = "";

    /**
     * The Config and switch key are stored before init runs, because loading the table reads
     * servicesConfig.
     */
    public ShortDialingCodeServiceDetailPanel(Config serviceConfig, Integer pkSwitch)
    {
        servicesConfig = serviceConfig;
        this.pkSwitch = pkSwitch;
        init();
    }

    /**
     * initFeatureTranslationPanel must come first, because loadData adds the table to
     * translationListPanel and the table's listener and updateButtonStates use the text fields and
     * buttons created there.
     */
    public void init()
    {
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this, "title")));
        initFeatureTranslationPanel();

        loadData();
        updateButtonStates();

        tabPane = new JTabbedPane();
        tabPane.addTab(ResourceManager.getString(this, "translationTitle"), translationPanel);
        mainPanel.add(tabPane);
        add(mainPanel);
    }

    /**
     * Re-entry is refused while actionPerforming is set. The finally block clears it on every
     * exit, including the early returns after a failed validation, and any exception is shown as a
     * generic job error and logged.
     */
    public void actionPerformed(ActionEvent ae)
    {
        if (actionPerforming)
        {
            return;
        }
        Object source = ae.getSource();

        try
        {
            // Both save buttons share this path; they differ only in whether
            // validateTranslationName runs the external check.
            if ((source == btnSaveTranslation || source == btnValSaveTranslation))
            {
                actionPerforming = true;

                String translationName = txfTranslationName.getText();
                String prefix = txfTranslationPrefix.getText();
                String uri = txfTranslationUri.getText();
                // The order here is name, prefix, URI, matching what addItem unpacks; the model
                // itself stores only prefix and URI under the name key.
                String[] translationInfo = {translationName, prefix, uri};
                int row = featureTranslationTable.getSelectedRow();
                // if no translation has been selected, we are not editing an existing translation
                // and if the translation name has been changed, make sure it is unique to the table
                if ( !(row != -1 && originalName.equals(translationName) && originalPrefix.equals(prefix)))
                {
                    // Worked case: editing row 2, whose name is fwd and prefix *72. If only the
                    // URI changed, the outer test is false and updateItem runs with no checks. If
                    // the prefix becomes *73, it must be free across all rows. A name change alone
                    // skips the prefix check but still runs the name check, which ignores row 2
                    // itself.
                    if( (row == -1 || !originalPrefix.equalsIgnoreCase(prefix)) && !validatePrefix(prefix))
                    {
                        return;
                    }
                    // A new entry is checked as SAVE against all rows, and an edited one as UPDATE
                    // so that its own row does not count as a duplicate.
                    if( !validateTranslationName(source, row == -1 ? "SAVE" : "UPDATE", row, translationName))
                    {
                        return;
                    }
                    if (row != -1)
                    {
                        featureTranslationTableModel.updateItem(row);
                    }
                    else
                    {
                        // After an add the fields are cleared here; on the edit path updateItem
                        // clears them itself.
                        featureTranslationTableModel.addItem(translationInfo);
                        txfTranslationName.setText(null);
                        txfTranslationPrefix.setText(null);
                        txfTranslationUri.setText(null);
                    }
                }
                else
                {
                    // if we are editing the row, use updateItem
                    featureTranslationTableModel.updateItem(row);
                }
                // Rechecked because both the add and the update paths leave the fields empty.
                updateButtonStates();
            }
            else if (source == btnResetTranslation)
            {
                // Clearing the fields and the selection returns the form to add mode, since a
                // later save then sees row -1.
                actionPerforming = true;
                resetData();
                updateButtonStates();
            }
            else if (source == btnRemoveTranslation)
            {
                featureTranslationTable.stopAllCellEditing();
                actionPerforming = true;
                int row = featureTranslationTable.getSelectedRow();
                // Nothing happens without a selection; the remove button is enabled only by the
                // selection listener while a row is selected.
                if (row != -1)
                {
                    featureTranslationTableModel.removeItem(row);

                    txfTranslationName.setText(null);
                    txfTranslationPrefix.setText(null);
                    txfTranslationUri.setText(null);
                    updateButtonStates();
                }
            }
        }
        catch (Exception e)
        {
            Display.message(new SystemMessage("GEN_JOB_ERROR"));
            Log.error(e);
        }
        finally
        {
            actionPerforming = false;
        }
    }

    private void resetData()
    {
        txfTranslationName.setText(null);
        txfTranslationPrefix.setText(null);
        txfTranslationUri.setText(null);
        featureTranslationTable.clearSelection();
    }

    /**
     * Rebuilds the section rather than merging: the old SDCFeatureTranslations child is removed,
     * and a fresh one gets one SDCFeatureTranslation child per map entry, in the map's iteration
     * order rather than the table's row order. The keys name, prefix and sdcUri match those
     * convertToAliasMap reads, so a save and a reload round-trip. A PropertyTypeException is
     * logged, and any children added before it stay in the new section.
     */
    protected void updateConfig()
    {
        try
        {
            servicesConfig.removeChild("SDCFeatureTranslations");
            Config sdcFeatureTranslations = new Config("SDCFeatureTranslations", "A2");
            servicesConfig.addChildConfig(sdcFeatureTranslations);

            Object translationList[] = featureTranslationTableModel.translationMap.keySet().toArray();
            for (int i = 0; i < translationList.length; i++)
            {
                String translationName = (String) translationList[i];
                Config sdcFeatureTranslationConfig = new Config("SDCFeatureTranslation", "A2");
                // Model arrays hold the prefix at index 0 and the URI at index 1, unlike the
                // three-element array built in actionPerformed.
                String[] translationInfo = (String[]) featureTranslationTableModel.translationMap.get(translationName);
                sdcFeatureTranslationConfig.setPropertyValue("name", translationName);
                sdcFeatureTranslationConfig.setPropertyValue("prefix", translationInfo[0]);
                sdcFeatureTranslationConfig.setPropertyValue("sdcUri", translationInfo[1]);
                sdcFeatureTranslations.addChildConfig(sdcFeatureTranslationConfig);
            }
        }
        catch (PropertyTypeException e)
        {
            Log.error("Short Dialing Code Exception updating config.", e);
        }
    }

    private void loadData()
    {
        updateFeatureTranslations();
    }

    private void updateFeatureTranslations()
    {
        initFeatureTranslationTableModel();
    }

    /**
     * Creates the model from the Config, wraps it in the table, wires the selection to the form,
     * and adds the scroll pane to translationListPanel, which must already exist.
     */
    protected void initFeatureTranslationTableModel()
    {
        Map<String, String[]> translationMap = convertToAliasMap(servicesConfig);
        featureTranslationTableModel = new FeatureTranslationTableModel(translationMap);
        featureTranslationTable = new SgTable(featureTranslationTableModel);
        featureTranslationTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                // On deselection only remove and reset are turned off; the save buttons stay
                // governed by the field contents through updateButtonStates.
                if (lsm.isSelectionEmpty())
                {
                    btnRemoveTranslation.setEnabled(false);
                    btnResetTranslation.setEnabled(false);
                }
                else
                {
                    // Display data currently in table
                    int row = featureTranslationTable.getSelectedRow();
                    // Model columns 1 to 3 are name, prefix and URI, as getValueAt returns them.
                    // Setting the fields fires their document listeners, which rerun
                    // updateButtonStates before remove and reset are set below.
                    String translationName = (String) featureTranslationTable.getModel().getValueAt(row, 1);
                    String prefix = (String) featureTranslationTable.getModel().getValueAt(row, 2);
                    String uri = (String) featureTranslationTable.getModel().getValueAt(row, 3);
                    txfTranslationName.setText(translationName);
                    txfTranslationPrefix.setText(prefix);
                    txfTranslationUri.setText(uri);
                    // The baseline is read back from the fields after setText, so the later
                    // comparisons in actionPerformed use exactly what the fields hold.
                    originalName = txfTranslationName.getText();
                    originalPrefix = txfTranslationPrefix.getText();
                    // These are set after the setText calls, so a disable done by
                    // updateButtonStates through the document events is overridden. Both stay off
                    // in view-only mode.
                    btnRemoveTranslation.setEnabled(!isViewOnly());
                    btnResetTranslation.setEnabled(!isViewOnly());
                }
            }
        });
        // The label order must match the model's column numbering: 1 is name, 2 is prefix, 3 is
        // URI.
        String[] columnLabels = {"", I18NManager.getString(this, "lblName"), I18NManager.getString(this, "lblPrefix"),
            I18NManager.getString(this, "lblUri")};
        featureTranslationTable.setColumnNames(columnLabels);
        featureTranslationTable.setColumnWidths(new int[]{0, 90, 90, 90});
        translationListScrollPane = SgTable.createTableScrollPane(featureTranslationTable);
        translationListScrollPane.setPreferredSize(new Dimension(400, 250));
        translationListPanel.add(translationListScrollPane);
    }

    /**
     * Every insert, removal or attribute change in the returned field reruns updateButtonStates,
     * so the buttons follow the field contents both as the user types and when code calls setText.
     */
    private PropTypeTextField getPropTypeTextField(int pkgSid, String propType)
    {
        PropTypeTextField textField = new PropTypeTextField(pkgSid, propType);
        textField.getDocument().addDocumentListener(new DocumentListener()
        {
            public void insertUpdate(DocumentEvent e)
            {
                updateButtonStates();
            }

            public void removeUpdate(DocumentEvent e)
            {
                updateButtonStates();
            }

            public void changedUpdate(DocumentEvent e)
            {
                updateButtonStates();
            }
        });
        return textField;
    }

    private void initFeatureTranslationPanel()
    {
        translationPanel = new JPanel(new BorderLayout());
        translationPanel.setBorder(BorderFactory.createEmptyBorder());

        // Left empty here; initFeatureTranslationTableModel later adds the table's scroll pane to
        // it.
        translationListPanel = new JPanel();

        translationButtonPanel = new JPanel(new GridBagLayout());
        btnValSaveTranslation = new JButton();
        register("btnValSaveTranslation", btnValSaveTranslation);
        btnValSaveTranslation.addActionListener(this);
        // All four buttons start disabled; updateButtonStates and the selection listener enable
        // them later.
        btnValSaveTranslation.setEnabled(false);
        btnSaveTranslation = new JButton();
        register("btnSaveTranslation", btnSaveTranslation);
        btnSaveTranslation.addActionListener(this);
        btnSaveTranslation.setEnabled(false);
        btnResetTranslation = new JButton();
        register("btnResetTranslation", btnResetTranslation);
        btnResetTranslation.addActionListener(this);
        btnResetTranslation.setEnabled(false);
        btnRemoveTranslation = new JButton();
        register("btnRemoveTranslation", btnRemoveTranslation);
        btnRemoveTranslation.addActionListener(this);
        btnRemoveTranslation.setEnabled(false);

        // The buttons share one row, placed left to right by incrementing gridx on a single reused
        // constraints object.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridx = 0;
        gbc.gridy = 0;
        translationButtonPanel.add(btnValSaveTranslation, gbc);
        gbc.gridx++;
        translationButtonPanel.add(btnSaveTranslation, gbc);
        gbc.gridx++;
        translationButtonPanel.add(btnResetTranslation, gbc);
        gbc.gridx++;
        translationButtonPanel.add(btnRemoveTranslation, gbc);

        translationInfoPanel = new JPanel(new GridBagLayout());
        txfTranslationName = getPropTypeTextField(24, "SDC_FEATURE_TRANS_NAME_TYPE");
        txfTranslationPrefix = getPropTypeTextField(24, "SHORT_DIAL_CODE_PREFIX_TYPE");
        txfTranslationUri = getPropTypeTextField(24, "SHORT_DIAL_CODE_URI_TYPE");

        JLabel lblTranslationName = new JLabel(ResourceManager.getString(this, "lblTranslationName"));
        JLabel lblPrefix = new JLabel(ResourceManager.getString(this, "lblPrefix"));
        JLabel lblUri = new JLabel(ResourceManager.getString(this, "lblUri"));

        // Labels sit in column 0 with no weight, and fields sit in column 1 with weight 1 and
        // horizontal fill, so extra width goes to the fields. Each property is set again before
        // every add because the same constraints object is reused.
        gbc.insets = new Insets(3, 3, 3, 3);
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        translationInfoPanel.add(lblTranslationName, gbc);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        translationInfoPanel.add(txfTranslationName, gbc);
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0.0;
        translationInfoPanel.add(lblPrefix, gbc);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        translationInfoPanel.add(txfTranslationPrefix, gbc);
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 0.0;
        translationInfoPanel.add(lblUri, gbc);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.weightx = 1.0;
        translationInfoPanel.add(txfTranslationUri, gbc);

        // Form at the top, table in the middle, buttons at the bottom.
        translationPanel.add(translationInfoPanel, BorderLayout.NORTH);
        translationPanel.add(translationListPanel, BorderLayout.CENTER);
        translationPanel.add(translationButtonPanel, BorderLayout.SOUTH);
    }

    /**
     * Reruns updateButtonStates on every caret move of a field it is attached to.
     */
    private class MyCaretListener implements CaretListener
    {
        public void caretUpdate(CaretEvent event)
        {
            updateButtonStates();
        }
    }

    /**
     * Keeps two views of the same data: translationMap gives the prefix and URI by name, and list
     * fixes the row order, so row i is list.get(i). Each mutator changes both together; if one is
     * changed alone, the rows and their values drift apart.
     */
    private class FeatureTranslationTableModel extends SgAbstractTableModel
    {
        private ArrayList<String> list;
        private Map<String, String[]> translationMap;

        public FeatureTranslationTableModel(Map<String, String[]> translationMap)
        {
            this.translationMap = translationMap;
            list = new ArrayList<String>();
            // The initial row order is the key order of the map it is given.
            list.addAll(translationMap.keySet());
            setColumnTypes(new Class[]{Object.class, String.class, String.class, String.class});
        }

        public int getRowCount()
        {
            return list.size();
        }

        public Object getValueAt(int row, int col)
        {
            String translationName = list.get(row);
            String[] translationInfo = translationMap.get(translationName);
            if (col == 0)
            {
                return translationMap;
            }
            if (col == 1)
            {
                return translationName;
            }
            if (col == 2)
            {
                return translationInfo[0];
            }
            if (col == 3)
            {
                return translationInfo[1];
            }
            return "";
        }

        /**
         * Removes the entry by name from both structures, then refreshes the whole table.
         */
        public void removeItem(int row)
        {
            String aliasName = list.get(row);
            translationMap.remove(aliasName);
            list.remove(aliasName);
            fireTableDataChanged();
        }

        public void addItem(String[] translationInfo)
        {
            String translationName = translationInfo[0];
            String prefix = translationInfo[1];
            String uri = translationInfo[2];

            // An existing exact name is dropped first, so the entry moves to the end rather than
            // appearing twice. When called from actionPerformed, the SAVE name check already
            // rejects a name that is equal when case is ignored.
            if (translationMap.containsKey(translationName))
            {
                translationMap.remove(translationName);
                list.remove(translationName);
            }
            translationMap.put(translationName, new String[]{prefix, uri});
            list.add(translationName);
            updateButtonStates();
            fireTableDataChanged();
        }

        /**
         * Reads the new values from the text fields rather than from parameters, so it must run
         * while the fields still hold the edit. The stored array is changed in place and re-keyed
         * under the new name, and the name goes back in at the same index so the row keeps its
         * position: renaming row 1 from fwd to cfwd leaves it as row 1.
         */
        public void updateItem(int row)
        {
            String name = txfTranslationName.getText();
            String prefix = txfTranslationPrefix.getText();
            String uri = txfTranslationUri.getText();
            String origName = list.get(row);
            String[] info = translationMap.get(origName);
            info[0] = prefix;
            info[1] = uri;

            list.remove(row);
            translationMap.remove(origName);
            translationMap.put(name, info);
            list.add(row, name);

            fireTableDataChanged();
            txfTranslationName.setText(null);
            txfTranslationPrefix.setText(null);
            txfTranslationUri.setText(null);
        }
    }

    /**
     * Save, validate-and-save and reset need all three fields to be non-empty; remove is not
     * touched here.
     */
    protected void updateButtonStates()
    {
        if (!StringUtil.isEmpty(txfTranslationName.getText()) && !StringUtil.isEmpty(txfTranslationPrefix.getText()) && !StringUtil.isEmpty(txfTranslationUri.getText()))
        {
            btnValSaveTranslation.setEnabled(true);
            btnSaveTranslation.setEnabled(true);
            btnResetTranslation.setEnabled(true);
        }
        else
        {
            btnValSaveTranslation.setEnabled(false);
            btnSaveTranslation.setEnabled(false);
            btnResetTranslation.setEnabled(false);
        }
    }

    /**
     * Case-insensitive scan of the prefix column for every row. The first match shows an error
     * dialog and returns false. Callers skip this check when an edited row keeps its prefix,
     * because that row would match itself.
     */
    private boolean validatePrefix(String prefix)
    {
        boolean isPrefixUnique = true;
        for (int i = 0; i < featureTranslationTable.getRowCount(); i++)
        {
            String tblPrefix = featureTranslationTable.getRealRowData(i).get(2).toString();
            if (prefix.equalsIgnoreCase(tblPrefix))
            {
                JOptionPane.showMessageDialog(null, I18NManager.getString(getClass(), "prefixDuplicate"), I18NManager.getString(getClass(), "prefixError"), JOptionPane.ERROR_MESSAGE);
                isPrefixUnique = false;
                break;
            }
        }
        return isPrefixUnique;
    }

    /**
     * Returns false and shows a single error dialog if the name clashes. UPDATE compares against
     * every row except row, and SAVE against all rows; both ignore case and stop at the first
     * match. Only with the validate-and-save button and no local clash is the external check run
     * with the switch key. Its result DUPLICATE or CANCELLED rejects the name, and any other
     * result accepts it. The plain save button relies on the local check alone.
     */
    private boolean validateTranslationName(Object source, String status, int row, String translationName)
    {
        boolean isTranslationNameUnique = true;
        boolean isPresent = false;
        String valMessage = "";
        String validationStatus = "UNIQUE";
        if ("UPDATE".equalsIgnoreCase(status))
        {
            for (int i = 0; i < featureTranslationTable.getRowCount(); i++)
            {
                String featureName = featureTranslationTable.getRowData(i).get(1).toString();
                if (translationName.equalsIgnoreCase(featureName) && (row != i))
                {
                    valMessage = valMessage + I18NManager.getString(thisClass, "transNameDuplicate") + "\n";
                    isTranslationNameUnique = false;
                    isPresent = true;
                    break;
                }
            }
        }
        if ("SAVE".equalsIgnoreCase(status))
        {
            for (int i = 0; i < featureTranslationTable.getRowCount(); i++)
            {
                String featureName = featureTranslationTable.getRowData(i).get(1).toString();
                if (translationName.equalsIgnoreCase(featureName))
                {
                    valMessage = valMessage + I18NManager.getString(thisClass, "transNameDuplicate") + "\n";
                    isTranslationNameUnique = false;
                    isPresent = true;
                    break;
                }
            }
        }
        if (!isPresent)
        {
            if (source == btnValSaveTranslation)
            {
                if ("".equalsIgnoreCase(valMessage))
                {
                    validationStatus = ValidateFeatureTranslationDialog.validateFeatureTranslation(translationName, pkSwitch, "SHORT_DIAL_CODES");
                }
                if ("DUPLICATE".equalsIgnoreCase(validationStatus))
                {
                    valMessage = valMessage + I18NManager.getString(thisClass, "transNameDuplicate") + "\n";
                    isTranslationNameUnique = false;
                }
                else if ("CANCELLED".equalsIgnoreCase(validationStatus))
                {
                    valMessage = valMessage + I18NManager.getString(thisClass, "valSaveCancel") + "\n";
                    isTranslationNameUnique = false;
                }
            }
        }

        if (!isTranslationNameUnique)
        {
            JOptionPane.showMessageDialog(null, valMessage, I18NManager.getString(thisClass, "transNameError"), JOptionPane.ERROR_MESSAGE);
        }
        return isTranslationNameUnique;
    }

    /**
     * Returns an empty map when servicesConfig has no SDCFeatureTranslations section. Each child
     * maps its name to {prefix, sdcUri}, and if a name repeats, the last child's values win.
     */
    private Map<String, String[]> convertToAliasMap(Config meetMeConfig)
    {
        Map<String, String[]> translationMap = new HashMap<String, String[]>();

        Config sdcFeatureTranslationsConfig = servicesConfig.searchForConfig("SDCFeatureTranslations");
        if (sdcFeatureTranslationsConfig != null)
        {
            BOCollection aliasConfigs = sdcFeatureTranslationsConfig.childConfigs;
            for (Iterator i = aliasConfigs.iterator(); i.hasNext();)
            {
                Config aliasConfig = (Config) i.next();

                String name = aliasConfig.getPropertyValue("name");
                String prefix = aliasConfig.getPropertyValue("prefix");
                String uri = aliasConfig.getPropertyValue("sdcUri");
                String[] translationInfo =
                {
                    prefix, uri
                };
                translationMap.put(name, translationInfo);
            }
        }
        return translationMap;
    }

    /**
     * Detaches this panel from all four buttons it listens to before the parent's cleanup runs.
     */
    @Override
    public void destroy()
    {
        btnValSaveTranslation.removeActionListener(this);
        btnSaveTranslation.removeActionListener(this);
        btnRemoveTranslation.removeActionListener(this);
        btnResetTranslation.removeActionListener(this);
        super.destroy();
    }
}
