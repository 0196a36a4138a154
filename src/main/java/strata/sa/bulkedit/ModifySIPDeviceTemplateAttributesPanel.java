/*
 * Lets a bulk-edit wizard step compare and adjust SIP device template settings across the stations
 * being modified. A background thread gathers the templates named by the step's station actions
 * and copies each device instance's setting values into the template with the same template SID,
 * while a loading flash is shown. The panel then offers a combo box of template names and a tree
 * table of the chosen template's groups and settings. Column 3 edits a setting's value and column
 * 4 registers the setting with the step as included. On Next or Finish, guiToData copies the
 * included values into matching device instance settings before the step's finish supplies the
 * next panel.
 */
package strata.sa.bulkedit;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Constructor;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;

import strata.c3c.gui.Framework;
import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.I18NManager;
import strata.c3c.gui.LoadingFlash;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOFilter;
import strata.common.bo.StationAction;
import strata.common.bo.User;
import strata.common.gui.JCheckBoxTableCellRenderer;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.common.gui.treetable.JTreeTable;
import strata.common.gui.treetable.TreeTableModel;
import strata.common.gui.treetable.TreeTableModelAdapter;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.session.Session;
import strata.sipdevice.bo.SIPDeviceAction;
import strata.sipdevice.bo.SIPDeviceDef;
import strata.sipdevice.bo.SIPDeviceInstance;
import strata.sipdevice.bo.SIPDeviceInstanceSetting;
import strata.sipdevice.bo.SIPDeviceTemplate;
import strata.sipdevice.bo.SIPDeviceTemplateGroup;
import strata.sipdevice.bo.SIPDeviceTemplateSetting;
import strata.sipdevice.gui.SIPDeviceTableCellRenderer;
import strata.sipdevice.gui.SIPDeviceTreeNode;
import strata.sipdevice.gui.explorer.SIPDeviceTemplateEditorPanel;
import strata.sipdevice.gui.explorer.SIPDeviceTemplateGroupPanel;
import strata.sipdevice.gui.explorer.TemplatePropertyEditor;
import strata.util.PropertyTypeException;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;
import strata.util.wizard.WizardException;

/**
 * A step for visually comparing SIPDevice properties values per station.
 */
public class ModifySIPDeviceTemplateAttributesPanel extends BulkWizardPanel
        implements ActionListener, CaretListener,
        ItemListener {
    /**
     * Key for the I18N lookups of attribMessage and the availableTemplates label. It is declared
     * before attribMessage because static initializers run in textual order, so it is set before
     * that string is looked up.
     */
    private static final Class thisClass = ModifySIPDeviceTemplateAttributesPanel.class;

    /**
     * Built in init; applyDeviceSettingsIntoTemplate and guiToData check it for null so that they
     * also work before init has run.
     */
    private JTreeTable treeTable;
    /**
     * Handed to SIPDeviceTemplateEditorPanel when the double-clicked node holds a whole template.
     */
    private SIPDeviceTemplateGroupPanel parent;
    /**
     * Template currently shown. The combo selection and setTemplateToCompare replace it, and
     * isTemplateEditable reads its owner fields.
     */
    private SIPDeviceTemplate sipDeviceTemplate = null;
    /**
     * Templates keyed by name. The keys fill the combo box, and the values are searched by
     * template SID when settings are copied in either direction.
     */
    private Map<String, SIPDeviceTemplate> sipDeviceTemplatesMap = null;
    private JComboBox cboSIPTemplates = null;
    private MyMouseListener myMouseListener;
    private TreeSelectionListener myTreeSelectionListener;


    /**
     * Logged by createConflictNextStep when building the step by reflection fails.
     */
    private static final String COULD_NOT_CREATE_TEMPLATE_ATTRIBUTES_STEP =
            "Could not create ModifySIPDeviceTemplateAttributes step object";


    /**
     * Creates a new ModifySIPDeviceTemplateAttributesPanel.
     */
    public ModifySIPDeviceTemplateAttributesPanel(JWizard      _jwizard,
                                                     Step _step) {
        super(_jwizard, _step);
        //Show the loading flash while to load the panel
        final LoadingFlash mLoadingFlash = new LoadingFlash(ResourceManager
                .getString(ModifySIPDeviceTemplateAttributesPanel.class , "progressBarString") ,
                ResourceManager.getString(ModifySIPDeviceTemplateAttributesPanel.class , "dialogTitle"));
        
        // The order matters: the map must be filled before applyDeviceSettingsIntoTemplate,
        // because that method iterates it. The flash is hidden through invokeLater because Swing
        // components must be touched on the event dispatch thread.
        Thread  mThread = new Thread(() -> {
            
            sipDeviceTemplate = getFirstSIPDeviceTemplateInStaActionList(getThisStep());
            sipDeviceTemplatesMap = getSIPDeviceTemplatesInStaActionList(getThisStep());
            applyDeviceSettingsIntoTemplate();
            SwingUtilities.invokeLater(mLoadingFlash::hideLoadingFlash);
        });
            
        mThread.start();
        // init reads sipDeviceTemplatesMap and sipDeviceTemplate, which the thread fills, so they
        // must be set by the time it runs.
        mLoadingFlash.showLoadingFlash2();
        init();
    }
    
    private void init() {
        setPreferredSize(new Dimension(800, 200));
        // create the jcombobox object
        Object[] template_names = sipDeviceTemplatesMap.keySet().toArray();
        cboSIPTemplates = new JComboBox(template_names);
        // actionPerformed responds to selections here by rebuilding the table model for the chosen
        // template.
        cboSIPTemplates.addActionListener(this);
        
        treeTable = new JTreeTable();
        // The editor is registered for Object, so JTable uses it for every column class that has
        // no more specific editor registered.
        treeTable.setDefaultEditor(Object.class , new TemplatePropertyEditor(treeTable));
        myMouseListener = new MyMouseListener();
        treeTable.addMouseListener(myMouseListener);

        JScrollPane myScrollPane = JTreeTable.createTableScrollPane(treeTable);
        myScrollPane.setPreferredSize(new Dimension(850, 200));

        // The table first shows the template picked out by
        // getFirstSIPDeviceTemplateInStaActionList.
        treeTable.setModel(new SIPDeviceModel(sipDeviceTemplate));
        treeTable.setDefaultRenderer(Object.class,
                                     new SIPDeviceTableCellRenderer(this ,3));
        // Column 4 is typed Boolean in SIPDeviceModel, so it gets the checkbox renderer. The other
        // columns use SIPDeviceTableCellRenderer.
        treeTable.setDefaultRenderer(Boolean.class, new JCheckBoxTableCellRenderer());
        // Five widths, one for each column that SIPDeviceModel declares.
        treeTable.setColumnWidths(new int[] { 250, 150, 100,100,100 });

        add(BorderLayout.NORTH, getTemplateComboBoxPanel());
        add(BorderLayout.CENTER , myScrollPane);

        // Reserves a strip 55 pixels wide on the east side of the panel.
        JPanel easternJPanel = new JPanel(new BorderLayout());
        easternJPanel.setPreferredSize(new Dimension(55 , 200));

        JPanel buttonPanel = new JPanel(new GridLayout(1 , 1));
        JPanel northEasternJPanel = new JPanel(new BorderLayout());
        northEasternJPanel.add(buttonPanel , BorderLayout.NORTH);
        easternJPanel.add(BorderLayout.WEST , northEasternJPanel);
        add(BorderLayout.EAST , easternJPanel);
        setStatusBarText(attribMessage);
        // Sets the wizard buttons for first display. Later combo, item or caret events switch to
        // updateButtons instead.
        enableButtons();
    }
    
    /**
     * Picks the editor constructor from the type of the selected node's user object. A template
     * node passes the parent field, while group and setting nodes pass themselves. A null node or
     * any other type opens nothing.
     */
    private void openSIPDeviceTemplateEditor(boolean editable) {

        SIPDeviceTreeNode treeNode = getNode();

        if (treeNode != null) {
            SIPDeviceTemplateEditorPanel sdtnep;
            SIPDeviceTemplateEditorPanel.Adapter ad;

            if (treeNode.getUserObject()instanceof SIPDeviceTemplate) {
                sdtnep = new SIPDeviceTemplateEditorPanel(parent , editable);
                ad = sdtnep.getAdapter(sdtnep);
                Framework.getViewManager().add(ad);
            }
            else if (treeNode.getUserObject()instanceof SIPDeviceTemplateGroup) {
                sdtnep = new SIPDeviceTemplateEditorPanel((SIPDeviceTemplateGroup)treeNode.getUserObject() , editable);
                ad = sdtnep.getAdapter(sdtnep);
                Framework.getViewManager().add(ad);
            }
            else if (treeNode.getUserObject()instanceof SIPDeviceTemplateSetting) {
                sdtnep = new SIPDeviceTemplateEditorPanel((SIPDeviceTemplateSetting)treeNode.getUserObject() , editable);
                ad = sdtnep.getAdapter(sdtnep);
                Framework.getViewManager().add(ad);
            }
        }
    }

    /**
     * Enables Back, enables Next only for service providers and system
     * administrators, and disables Finish.
     */
    protected void enableButtons() {
        getJWizard().getBackButton().setEnabled(true);
        // Users who are neither a service provider nor a system administrator cannot move forward
        // from this step.
        if (!StrataClient.getIdentity().isServiceProvider() && 
            !StrataClient.getIdentity().isSystemAdministrator()) {
            getJWizard().getNextButton().setEnabled(false);
        }
        else {
            getJWizard().getNextButton().setEnabled(true);
        }

        getJWizard().getFinishButton().setEnabled(false);
    }

    /**
     * @return  the tree node of the selected row
     */
    public SIPDeviceTreeNode getNode() {
        // The JTreeTable's table model is a TreeTableModelAdapter, which maps a table row back to
        // its tree node.
        return (SIPDeviceTreeNode)((TreeTableModelAdapter)treeTable.getModel()).nodeForRow(treeTable.getSelectedRow());
    }

    private ModifySIPDeviceTemplateAttributes getThisStep() {
        return (ModifySIPDeviceTemplateAttributes)getStep();
    }

    @Override
    protected WizardPanel nextOrFinish(String what) {
        ModifySIPDeviceTemplateAttributes thisStep = getThisStep();
        // set the data and attributes
        guiToData();

        Step nextStep;

        // Both branches call finish, so the next step is the same whichever button was pressed.
        if (what.equals("next")) {
            nextStep = thisStep.finish();
        }
        else {
            nextStep = thisStep.finish();
        }

        WizardPanel toReturn = createPanel(nextStep);
        // Linking the new panel back to this one lets its back action return here.
        toReturn.setPreviousPanel(this);

        return toReturn;
    }

    public WizardPanel back() throws WizardException {
        ModifySIPDeviceTemplateAttributes thisStep = getThisStep();
        // The wizard's steps are reinitialized before going back. An existing prevPanel is reused;
        // otherwise a panel is built for the wizard's first step.
        thisStep.getBulkEditWizard().initializeSteps();
        if (prevPanel == null) {
            prevPanel = createPanel(getThisStep().getBulkEditWizard().getFirstStep());
        }

        return prevPanel;
    }

    /**
     * Creates the next ModifySIPDeviceTemplateAttributes step by reflection.
     *
     * @return  The created step instance. <code>null</code> if
     *          something went wrong.
     */
    private ModifySIPDeviceTemplateAttributes createConflictNextStep()
            throws SecurityException, IllegalArgumentException {
        // Loads the step class by name and calls its constructor that takes a Wizard, passing the
        // bulk-edit wizard, then chains this step as the previous one. Any exception on the way is
        // logged, and null is returned.
        ModifySIPDeviceTemplateAttributes step = null;

        try {
            // create the class name string
            String stepClassStr = "strata.sa.bulkedit.ModifySIPDeviceTemplateAttributes";
            // create the class object
            Class stepClass = Class.forName(stepClassStr);
            // create the constructor
            Constructor stepConst = stepClass.getConstructor(new Class[] {
                                                                 Wizard.class
                                                             });
            // create the objects arguments
            Object[] consArgs = new Object[] { getBulkEditStep().getBulkEditWizard() };
            // create the object
            step = (ModifySIPDeviceTemplateAttributes)stepConst.newInstance(consArgs);

            step.setPreviousStep(getStep());

            return step;
        }
        catch (Exception e) {
            Log.error(e, COULD_NOT_CREATE_TEMPLATE_ATTRIBUTES_STEP);

            return step;
        }
    }

    /**
     * Copies the setting values of the device instance into the template
     * with the same template SID.
     *
     * @param  mapSIPDeviceTemplates  templates by name
     * @param  sdi                    the device instance
     */
    public void applyTemplate(Map<String ,SIPDeviceTemplate> mapSIPDeviceTemplates , SIPDeviceInstance sdi) {
        //loop through the SIPDeviceTemplates
        Iterator templates = mapSIPDeviceTemplates.values().iterator();

        while (templates.hasNext()) {
            SIPDeviceTemplate template = (SIPDeviceTemplate)templates.next();
            // The device's template SID must be non-null, since equals is called on it.
            if (sdi.getTemplateSID().equals(template.getTemplateSID())) {
                Iterator gIter = template.getGroups().iterator();
                while (gIter.hasNext()) {
                    SIPDeviceTemplateGroup groupL0 = (SIPDeviceTemplateGroup)gIter.next();
                    applyAllGroupHierarchy(groupL0 , sdi);
                }
            }
        } // end template
    }

    /**
     * Loops through the SIPDeviceTemplateGroup hierarchy and calls applySetting
     * for the settings of the groups.
     *
     * @param  rootGroup  the group to start from
     * @param  sdi        the device instance
     */
    private void applyAllGroupHierarchy(SIPDeviceTemplateGroup rootGroup ,
                                        SIPDeviceInstance      sdi) {
        //check if it has settings
        if (rootGroup.getSettings().size() > 0) {
            //Iterator for getting all the SIPDeviceTemplateSetting objects
            Iterator gSIter = rootGroup.getSettings().iterator();

            while (gSIter.hasNext()) {
                SIPDeviceTemplateSetting setting = (SIPDeviceTemplateSetting)gSIter.next();
                //apply the property.
                applySetting(setting , sdi);
            } // end of while

        } // end of settings

        //check if there are subgroups
        if (rootGroup.getGroups().size() > 0) {
            //groups children
            Iterator childGrIter = rootGroup.getGroups().iterator();
            //loop through the children groups
            while (childGrIter.hasNext()) {
                SIPDeviceTemplateGroup groupL1 = (SIPDeviceTemplateGroup)childGrIter.next();
                applyAllGroupHierarchy(groupL1 , sdi);
            }
        } // end of subgroups
    } // end applyAllGroupHierarchy


    
    /**
     * Overwrites the value of the template setting with the value of the
     * matching device instance setting, or "" if there is none.
     *
     * @param  setting  the template setting
     * @param  sdi      the device instance
     */
    private void applySetting(SIPDeviceTemplateSetting setting ,
                              SIPDeviceInstance        sdi) {
        //Using the group path & settingcode get the SIPDeviceInstanceSetting
        //object from the SIPDeviceInstance object.
        SIPDeviceInstanceSetting sipDeviceInstanceSetting = sdi.findSettingByGroupPath(setting.getParentGroup().getGroupPath() ,
                                                                                       setting.getSettingCode());

        //sdi setting value
        String settingValueFromSDI = null;
        if (sipDeviceInstanceSetting != null) {
            settingValueFromSDI = sipDeviceInstanceSetting.value;
        }
        //if it is null use an empty string
        if (settingValueFromSDI == null) {
             settingValueFromSDI = "";
        }

        //if the SDI setting value equals the template setting value
        //we keep the template value.
        if (!setting.getValue().equals(settingValueFromSDI)) {
            try {
                //overwrite the value
                setting.setValue(settingValueFromSDI);
            }
            catch (PropertyTypeException e) {
                // A value the setting rejects is logged, and the walk goes on with the next
                // setting.
                Log.error(e , "Could not apply setting");
            }
        }
    }
    
    /**
     * Applies the settings of every device of the modified stations into the
     * templates.
     */
    private void applyDeviceSettingsIntoTemplate() {
        // Ends any edit in progress so that a half-typed cell value does not linger over the
        // values copied in below.
        if (treeTable != null) {
            treeTable.stopAllCellEditing(); //stop editing
        }

        // step through each Station being modified
        List stActions = getThisStep().getStationActions();

        // Every device writes into the same shared template objects, so the last device with a
        // given template SID wins. For example, two devices on template 9 holding "A" and then "B"
        // leave "B" in the template.
        for (Object o : stActions) {
            StationAction stAction = (StationAction)o;

            BOCollection devices = stAction.getSIPDeviceActions();

            for (Object device : devices) {
                SIPDeviceAction action = (SIPDeviceAction)device;
                SIPDeviceInstance sdi = action.getAvailableSIPDevice();
                applyTemplate(sipDeviceTemplatesMap, sdi);
            } //end sipdeviceinstance
        } // end station loop
       
    }


    /**
     * Writes the values of the settings marked as included into the matching
     * settings of the device instances.
     */
    public void guiToData() {
        // For each station, device, and template with a matching SID, every included setting whose
        // device group definition has the instance's device code is copied into the instance
        // setting. That instance setting is found by parent group code and setting code. Settings
        // with no matching instance setting are skipped.
        if (treeTable != null) {
            treeTable.stopAllCellEditing(); //stop editing
        }

        // step through each Station being modified
        List stActions = getThisStep().getStationActions();

        // One try surrounds the whole loop, so an exception for one device stops the remaining
        // devices and stations. It is logged, not rethrown.
        try {
            Iterator i = stActions.iterator();

            while (i.hasNext()) {

                StationAction stAction = (StationAction)i.next();
                // Holds the settings ticked in column 4, which SIPDeviceModel.setValueAt registers
                // with and removes from the step.
                HashMap<SIPDeviceTemplateSetting ,Object> settingsToChange = getThisStep().getSettingsMarkedAsIncluded();

                BOCollection devices  = stAction.getOrder().getAllSIPDeviceActions();
                Iterator deviceIter = devices.iterator();
               
                while (deviceIter.hasNext()) {
                    SIPDeviceAction action = (SIPDeviceAction)deviceIter.next();
                    SIPDeviceInstance sdi = action.getAvailableSIPDevice();
                    // find the corresponding template
                    Iterator templateIter = sipDeviceTemplatesMap.values().iterator();

                    while (templateIter.hasNext()) {
                        SIPDeviceTemplate template = (SIPDeviceTemplate)templateIter.next();

                        if (sdi.getTemplateSID().equals(template.getTemplateSID())) {

                            //hashMap of the modified settings
                            Iterator keysIter = settingsToChange.keySet().iterator();

                            while (keysIter.hasNext()) {
                                SIPDeviceTemplateSetting newSdts = (SIPDeviceTemplateSetting)keysIter.next();

                                // This check keeps a setting from being written into a device of
                                // another device code that uses the same template.
                                if (newSdts.getDeviceGroupDef().getDeviceCode().equals(sdi.getDeviceCode())) {
                                    
                                    SIPDeviceInstanceSetting oldSetting = sdi.findSetting(newSdts.getParentGroup().getGroupCode() ,
                                            newSdts.getSettingCode());

                                    if (oldSetting != null) {
                                        oldSetting.setValue(newSdts.getValue());
                                    }
                                } // end of if device definitions equal
                            } // end keys iterator
                        }
                    } // end templates
                } // end devices
            } //end station action
            } catch (Exception e) {
            Log.error("Error setting a SIP Device Setting value! " , e);
        } //end of catch

    }      // end guiToData


    /**
     * Asks each top-level group in turn to query for a group with the given SID and returns the
     * first hit. It returns null when no group yields a match.
     */
    public SIPDeviceTemplateGroup getGroup(Collection groups , Integer groupSID) {
        Iterator iterator = groups.iterator();

        while (iterator.hasNext()) {
            SIPDeviceTemplateGroup group = (SIPDeviceTemplateGroup)iterator.next();

            // Copied into a final local so that the anonymous filter can read it.
            final Integer fGroupSID = groupSID;

            Collection grps = group.query(new BOFilter() {
                        public boolean meetsCriteria(BO bo) {
                            if (bo instanceof SIPDeviceTemplateGroup) {
                                SIPDeviceTemplateGroup g = (SIPDeviceTemplateGroup)bo;

                                // Each matched group's SID must be non-null, since equals is
                                // called on it.
                                if (g.getGroupSID().equals(fGroupSID)) {
                                    return true;
                                }
                            }

                            return false;
                        }
                    });

            if ((grps != null) && (grps.size() >= 1)) {
                return (SIPDeviceTemplateGroup)grps.iterator().next();
            }
        }

        return null;
    }

    /**
     * itemStateChanged method comment.
     */
    public void itemStateChanged(ItemEvent ie) {
        // Deselection events are ignored, so a single selection change enables the buttons once.
        if (ie.getStateChange() == ItemEvent.SELECTED) {
            // set the buttons
            updateButtons();
        }
    }

    public void caretUpdate(CaretEvent ce) {
        updateButtons();
    }

    /**
     * A combo selection looks up the template by its displayed name and replaces the whole table
     * model. Any action event then enables the buttons.
     */
    public void actionPerformed(ActionEvent ae) {
        Object source = ae.getSource();

        if (source == cboSIPTemplates) {
            //Use it to show the templates.
            String selectedTemplate = (String)cboSIPTemplates.getSelectedItem();
            sipDeviceTemplate = sipDeviceTemplatesMap.get(selectedTemplate);
            treeTable.setModel(new SIPDeviceModel(sipDeviceTemplate));
        }

        updateButtons();
    }

    /** Enables the Next and Finish buttons. */
    public void updateButtons() {
        
        // Unlike enableButtons, enables both buttons without checking the user's role.
        getNextButton().setEnabled(true);
        getFinishButton().setEnabled(true);
       
    }

    /**
     * sets the Template to compare against
     */
    public void setTemplateToCompare(SIPDeviceTemplate templateToCompareagainst) {
        // Only replaces the field. The table keeps its current model until the combo selection
        // changes.
        sipDeviceTemplate = templateToCompareagainst;
    }

    /** remove any listeners */
    public void destroy() {
        // Detaches the listeners from the tree and table before the superclass teardown.
        treeTable.tree.removeTreeSelectionListener(myTreeSelectionListener);
        treeTable.removeMouseListener(myMouseListener);
        super.destroy();
    }

    
    // I18N Strings
    private static final String attribMessage = I18NManager.getString(thisClass ,
                                                                      "attribMessage");
    /**
     * Tree table model showing the groups and settings of a SIPDeviceTemplate.
     */
    class SIPDeviceModel extends TreeTableModel {
        /**
         * The model's own template reference, used for the root node's name in place of the node's
         * user object.
         */
        private SIPDeviceTemplate sipDeviceTemplate;


        public SIPDeviceModel(SIPDeviceTemplate sipDeviceTemplate) {
            // The root tree node wraps the template, so the template's groups and settings appear
            // beneath it.
            super(new SIPDeviceTreeNode(sipDeviceTemplate , true , false));
            this.sipDeviceTemplate = sipDeviceTemplate;

            cNames = new String[] {
                    ResourceManager.getString(ModifySIPDeviceTemplateAttributesPanel.class , "groupLblName.name") ,
                    ResourceManager.getString(ModifySIPDeviceTemplateAttributesPanel.class , "descriptionLblName.name"),
                    ResourceManager.getString(ModifySIPDeviceTemplateAttributesPanel.class , "defaultValue"),
                    ResourceManager.getString(ModifySIPDeviceTemplateAttributesPanel.class , "newValue"),
                    ResourceManager.getString(ModifySIPDeviceTemplateAttributesPanel.class , "useProperty")
                };

            // Column 0 is typed as TreeTableModel to mark it as the tree column, and column 4 is
            // Boolean so it shows a checkbox.
            cTypes = new Class[] {
                    TreeTableModel.class, String.class, Object.class, Object.class, Boolean.class
                };
     
        }

        /**
         * getValueAt method comment.
         */
        public Object getValueAt(Object obj , int column) {
            // Dispatches on the node's user object type. A template has only a name, a device
            // definition only its device code, and a group a name and description. A setting fills
            // all five columns: name, description, default value, current value, and included
            // flag. Cells outside these return null.
            if (obj == null) {
                return null;
            }

            final Object node = ((SIPDeviceTreeNode)obj).getUserObject();
            // Locale.toString gives a form such as "en_US", which is used to pick localized names
            // and descriptions.
            String localeString = StrataClient.getSession().getLocale().toString();

            try {
                if (node instanceof SIPDeviceTemplate) {
                    switch (column) {
                        case 0: {

                            return sipDeviceTemplate.getName(localeString);
                        }

                        default: {
                            return null;
                        }
                    }
                }

                else if (node instanceof SIPDeviceDef) {
                    switch (column) {
                        case 0: {

                            return ((SIPDeviceDef)node).getDeviceCode();
                        }

                        default: {
                            return null;
                        }
                    }
                } else if (node instanceof SIPDeviceTemplateGroup) {
                    switch (column) {
                        case 0: {
                            return ((SIPDeviceTemplateGroup)node).getName(localeString);
                        }
                        
                         case 1: {
                            return ((SIPDeviceTemplateGroup)node).getDescription(localeString);
                        }
                            
                        default: {
                            return null;
                        }
                    }
                } else if (node instanceof SIPDeviceTemplateSetting) {
                    switch (column) {
                        case 0: {
                            return ((SIPDeviceTemplateSetting)node).getName(localeString);
                        } case 1:
                            return ((SIPDeviceTemplateSetting)node).getDescription(localeString);
                        case 2:
                            return ((SIPDeviceTemplateSetting)node).getDefaultValue();
                        case 3:
                            return ((SIPDeviceTemplateSetting)node).getValue();
                        case 4:
                            Boolean b = ((SIPDeviceTemplateSetting)node).isIncludedInBulkEditChange();
                            return b;

                        default:
                            return null;
                    }
                } else {
                    return null;
                }
            }
            catch (Exception e) {
                // Any failure is logged and shown as a blank cell instead of being thrown into the
                // table's painting.
                Log.error(e, "Caught an Exception: " + e.getMessage());

                return "";
            }
        }

        /**
         * Returns column class.
         */
        public Class getColumnClass(int column) {
            // Valid for columns 0 through 4; any other index throws
            // ArrayIndexOutOfBoundsException.
            return cTypes[column];
        }

        /**
         * isCellEditable.
         *
         * @return  true if the node is editable or the column is below 2
         */
        public boolean isCellEditable(Object node , int column) {
            // A cell is editable if the panel allows it or if it lies in column 0 or 1. For
            // example, a group node in column 3 fails both checks and returns false.
            if (ModifySIPDeviceTemplateAttributesPanel.this.isEditable(node , column)) {
                return true;
            }

            if(column < 2) {
               return true; 
            }
            
            return false;
        }
        
        /**
         * setValueAt method comment.
         */
        public void setValueAt(Object aValue , Object node , int column) {
            // Only setting nodes react. Column 3 sets the value and column 4 sets the included
            // flag, and both return before updateTableModel.
            SIPDeviceTreeNode obj = (SIPDeviceTreeNode)node;

            if (obj == null) {
                return;
            }

            Object o = obj.getUserObject();

            if (o instanceof SIPDeviceTemplateSetting) {
                
                SIPDeviceTemplateSetting sdts = (SIPDeviceTemplateSetting)o;
                switch (column) {
                    case 3: {
                        try {
                            // The editor can deliver an array, in which case its first element is
                            // taken as the new string value.
                            if (aValue instanceof Object[]) {
                                sdts.setValue((String)((Object[])aValue)[0]);
                              
                            }
                            else {
                                sdts.setValue((String)aValue);
                            }
                        }
                        catch (PropertyTypeException pte1) {
                            // A rejected value is logged at debug level, and the setting is
                            // cleared to "" in its place.
                            Log.debug("C3CD00016-Caught a PropertyTypeException: " + pte1.getMessage());

                            try {
                                sdts.setValue("");
                            }
                            catch (PropertyTypeException pte2) {
                                Log.error(pte2 , "Caught an PropertyTypeException: " + pte2.getMessage());
                            }
                        }

                        return;
                    }
                        
                        case 4 : {
                            // aValue must be a non-null Boolean here. Ticking the box registers
                            // the setting with the step, and unticking removes it, which decides
                            // what guiToData writes.
                            sdts.setIncludedInBulkEditChange((Boolean)aValue);
                    if (((Boolean)aValue).booleanValue()) {
                        getThisStep().setSettingsMarkedAsIncluded(sdts);
                    }
                    else {
                        getThisStep().removeSettingsMarkedAsIncluded(sdts);
                    }
                            return;
                        }
                }
            }

            // Reached for non-setting nodes and for setting columns other than 3 and 4.
            updateTableModel();     
        }
    }

    public boolean toggle(boolean curVal) {
        return !curVal;
    }

    public Object getCellEditorValue(Object field) {
        // Returns the field's class, or "" when the field is null.
        return (field != null) ? field.getClass() : "";
    }

    /**
     * refresh the table model.
     */
    public void updateTableModel() {
        // The selected row is saved first because fireTableDataChanged makes JTable clear its
        // selection. The row is then selected again.
        int row = treeTable.getSelectedRow();
        ((AbstractTableModel)treeTable.getModel()).fireTableDataChanged();
        treeTable.setRowSelectionInterval(row , row);
    }
    /**
     * identify if a given row is editable
     *
     * @param   node  the tree node to be checked
     *
     * @return  boolean.  true if editable.
     */
    private boolean isEditable(Object node , int column) {
        // A template node is editable in every column and a group node in none. For a setting,
        // non-customer users can edit every column. Customer users can edit only when the setting
        // is SMB-editable and the column is from 3 to 6, which with five columns means 3 or 4.
        if (node == null) {
            return false;
        }

        Session.getCurrentSession();

        // The current identity is expected to be a User, and the cast fails otherwise.
        User user = (User)Session.getCurrentIdentity();

        Object sdttnode = ((SIPDeviceTreeNode)node).getUserObject();

        if (sdttnode instanceof SIPDeviceTemplate) {
            return true;
        }

        if (sdttnode instanceof SIPDeviceTemplateGroup) {
            return false;
        }

        if (sdttnode instanceof SIPDeviceTemplateSetting) {
            if(user.isCustomerUser() == false ) {
                return true;
            } else {
                if( ((SIPDeviceTemplateSetting)sdttnode).isSmbEditable()) {
                    if(column > 2 && column <= 6) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * @return  false if the template is persistent without owner, or owned by
     *          another service provider or customer of the user's type
     */
    public boolean isTemplateEditable() {
        // A persistent template with neither owner ID nor owner type is never editable.
        if (sipDeviceTemplate.isPersistent() && (sipDeviceTemplate.getOwnerID() == null)
                && (sipDeviceTemplate.getOwnerType() == null)) {
            return false;
        }

        int myUserType = StrataClient.getSession().getRealUser().getUserTypeCode();
        int myServProv = StrataClient.getSession().getRealUser().getServiceProviderIDInt();
        int myCustomer = StrataClient.getSession().getRealUser().getPKCustomerInt();

        // Because of short-circuit evaluation, the owner type is read only when the user type is 2
        // or 3. For example, with user type 2, service provider 10 and a template of owner type 2:
        // owner ID 11 gives false and owner ID 10 gives true.
        if (((myUserType == 2) && (myUserType == sipDeviceTemplate.getOwnerType().intValue())) &&
                (myServProv != sipDeviceTemplate.getOwnerID().intValue())) {
            return false;
        }

        if (((myUserType == 3) && (myUserType == sipDeviceTemplate.getOwnerType().intValue())) &&
                (myCustomer != sipDeviceTemplate.getOwnerID().intValue())) {
            return false;
        }

        return true;
    }
    // I18N strings
    private static final String edit = ResourceManager.getString(SIPDeviceTemplateGroupPanel.class ,"edit");
    /**
     * Loaded from SIPDeviceTemplateGroupPanel's resources when the class is initialized.
     */
    private static final String view = ResourceManager.getString(SIPDeviceTemplateGroupPanel.class ,"view");

    // Mouse Listener showing the modal window if there is a double click
    private class MyMouseListener extends MouseAdapter {
        /**
         * Only a double-click on column 1 opens the editor, and the column passed to isEditable is
         * therefore always 1. So a setting opens editable for non-customer users and read-only for
         * customer users, a template opens editable, and a group opens read-only.
         */
        public void mouseClicked(MouseEvent me) {
            if (me.getClickCount() == 2) {
                if(treeTable.getSelectedColumn() == 1) {
                    SIPDeviceTreeNode node = getNode();

                    boolean editable = isEditable(node , treeTable.getSelectedColumn());
                    openSIPDeviceTemplateEditor(editable);
                } 
                      
            }

        }
    }


    // set up the adapter class for the GUI.
    class Adapter extends GUIAdapter {
        /**
         * Wraps this panel in a GUIAdapter so that the framework can host it.
         */
        public Adapter(ModifySIPDeviceTemplateAttributesPanel beSDAttrPanel) {
            super(beSDAttrPanel);
        }
    }
    
    /**
     * @return  the panel with the label and the combo box of the templates
     */
    private JPanel getTemplateComboBoxPanel() {
        // Places the "available templates" label and the combo box side by side in one row above
        // the table.
        JPanel templatePanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        JLabel jl = new JLabel(I18NManager.getString(ModifySIPDeviceTemplateAttributesPanel.thisClass , "availableTemplates"));
        templatePanel.add(jl);
                
        gbc.gridx = 1;
        gbc.gridy = 0;
        templatePanel.add(cboSIPTemplates);

        return templatePanel;
    }

}
