/*
 * Extends the generic station editor panel for the DMS100 switch type by adding OE, LTID, LT
 * class, active date, line card and intercept rows to the details panel, a feature toolbar, and
 * DMS100 rules for phone models and keys. When a station action is set, or a "station.oe" property
 * change arrives, the phone model combo is rebuilt on the Swing thread from
 * getApplicableStationModels, which filters the switch's models by action state and by whether the
 * OE is analog. When focus leaves the OE editor, the entry is formatted, can be swapped for a SIP
 * endpoint found by LEN, and is then pushed into the station action. In modify mode an OE change
 * is rejected while the station has a BLF feature member, both on focus loss and in
 * readScreenValues. Tree-table selection decides which feature actions are enabled, and it moves
 * stationModel's current region to the key that owns the selected row.
 */
package strata.sa;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;

import strata.admin.finder.endPoint.EndPointFindCriteria;
import strata.c3c.gui.Framework;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.KeyAction;
import strata.common.bo.OE;
import strata.common.bo.StationAction;
import strata.common.bo.StationType;
import strata.common.gui.Display;
import strata.common.gui.OEPropTypeEllipseField;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.SgToolBar;
import strata.common.gui.treetable.TreeTableModelAdapter;
import strata.common.service.ItemNotFoundException;
import strata.common.service.admin.AdminManager;
import strata.common.service.resource.ResourceManager;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.util.EndPointParser;
import strata.util.StringUtil;

public class DMS100StationEditorPanel extends StationEditorPanel
{
    /**
     * Key number used for analog stations and IBN phones; addFeatureToKey also uses it as a
     * tree-table row index, selecting row 1.
     */
    private static final int SET_KEY = 1;
    /**
     * Status bar prefix; getNodeStatusText appends the selected key number to it, e.g.
     * KEY_SELECTED + 3.
     */
    public static final String KEY_SELECTED = ResourceManager.getString(DMS100StationEditorPanel.class, "keySelected");
    public static final String KEY_NOT_SELECTED = ResourceManager.getString(DMS100StationEditorPanel.class, "keyNotSelected");
    /**
     * Passed to every SwitchTypeManager lookup in this class, so models and station types are
     * always resolved against this switch type.
     */
    private final String switchTypeCode = "DMS100";
    /**
     * Three feature palette column widths, returned as the same array by
     * getFeaturePaletteColWidths; the middle column is given zero width.
     */
    private int[] featurePaletteColWidths = new int[] { 100, 0, 195 };
    protected javax.swing.JSeparator jsDMS;
    protected javax.swing.JLabel lblLTID;
    protected javax.swing.JTextField txfLTID;
    protected javax.swing.JLabel lblLTClass;
    protected javax.swing.JTextField txfLTClass;
    protected javax.swing.JLabel lblLineCard;
    protected javax.swing.JTextField txfLineCard;
    protected javax.swing.JLabel lblIntercept;
    protected PropTypeComboBox cboIntercept;
    /**
     * Attached only to inner component 1 of txfOE, which is the component OEFocusListener checks
     * as the event source.
     */
    private OEFocusListener myOEFocusListener;

    public void init()
    {
        super.init();
    }

    protected JComponent getRightFeatureComponent()
    {
        return getFeatureTreePanel();
    }

    /**
     * Builds the toolbar once and caches it in featToolBar, so each action is created and
     * registered under its key only on the first call. setDefaultActionBehavior has to run after
     * the actions are created because it dereferences three of them.
     */
    protected JToolBar getFeatureToolBar()
    {

        if (featToolBar != null)
        {
            return featToolBar;
        }

        featToolBar = new SgToolBar();
        featurePaletteAction = new FeaturePaletteAction();
        register("add_feature_action", featurePaletteAction);
        featToolBar.add(featurePaletteAction);
        deleteFeatureAction = new DeleteFeatureAction();
        register("delete_feature_action", deleteFeatureAction);
        featToolBar.add(deleteFeatureAction);
        reAddFeatureAction = new ReAddFeatureAction();
        register("readd_feature_action", reAddFeatureAction);
        featToolBar.add(reAddFeatureAction);

        contractAction = new ContractAction();
        register("contractAction", contractAction);
        featToolBar.add(contractAction);

        expandAction = new ExpandAction();
        register("expandAction", expandAction);
        featToolBar.add(expandAction);

        openGroupAction = new OpenGroupEditorAction();
        register("openGroupAction", openGroupAction);
        featToolBar.add(openGroupAction);

        openSIPRegistrationEditorAction = new OpenSIPRegistrationEditorAction();
        register("sipRegistrationEditorAction", openSIPRegistrationEditorAction);
        featToolBar.add(openSIPRegistrationEditorAction);

        setDefaultActionBehavior();
        return featToolBar;
    }

    protected void setFocusCycle()
    {
        super.setFocusCycle();
    }

    /**
     * Disables delete, re-add and open-group; treeSelected calls this first so that only the
     * actions valid for the new selection get re-enabled. The add, contract, expand and SIP
     * registration actions are left as they are.
     */
    private void setDefaultActionBehavior()
    {
        deleteFeatureAction.setEnabled(false);
        reAddFeatureAction.setEnabled(false);
        openGroupAction.setEnabled(false);
    }

    /**
     * Adds rows to the superclass panel with labels in grid column 2 and fields in column 3,
     * raising gridy by one per row: OE at 2, LTID 3, LT class 4, active date 5, line card 6 and
     * intercept 7. One GridBagConstraints is reused, so every later row inherits the insets and
     * anchor set for the OE row unless they are changed.
     */
    protected JPanel getDetailsPanel()
    {
        JPanel detPanel = super.getDetailsPanel();
        GridBagConstraints gbc = new GridBagConstraints();

        //OE
        gbc.gridx = 2;
        gbc.gridy = 2;
        gbc.insets = new java.awt.Insets (2, 20, 2, 2);
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        lblOe = new JLabel();
        register("lblOe", lblOe);
        detPanel.add(lblOe, gbc);
        txfOE = new OEPropTypeEllipseField(32, 4, "DMS100_LEN_TYPE");
        txfOE.setEnabled(false);
        myOEFocusListener = new OEFocusListener();
        // Focus loss on the inner editor triggers OE formatting, LEN lookup and the BLF check in
        // OEFocusListener.
        txfOE.getComponent(1).addFocusListener(myOEFocusListener);
        // Keeps the width of component 0 but asks for zero preferred height.
        txfOE.getComponent(0).setPreferredSize(new Dimension(txfOE.getComponent(0).getPreferredSize().width, 0));
        gbc.gridx++;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        detPanel.add(txfOE, gbc);

        //LTID
        lblLTID = new JLabel();
        register("lblLTID", lblLTID);
        gbc.gridy++;
        gbc.gridx = 2;
        gbc.fill = GridBagConstraints.NONE;
        detPanel.add(lblLTID, gbc);
        txfLTID = new PropTypeTextField(15, 4, "DMS100_LEN_TYPE");
        txfLTID.setEnabled(true);
        // myFocusListener is inherited; LTID gets the panel's normal focus handling, while OE gets
        // its own listener.
        txfLTID.addFocusListener(myFocusListener);
        gbc.gridx++;
        detPanel.add(txfLTID, gbc);

        //LTClass
        lblLTClass = new JLabel();
        register("lblLTClass", lblLTClass);

        gbc.gridy++;
        gbc.gridx = 2;
        gbc.fill = GridBagConstraints.NONE;
        detPanel.add(lblLTClass, gbc);
        txfLTClass = new JTextField(15);
        // LT class is read-only and non-focusable, so keyboard focus skips it.
        txfLTClass.setEditable(false);
        txfLTClass.setFocusable(false);
        gbc.gridx++;
        detPanel.add(txfLTClass, gbc);

        //Active Date
        lblActiveDate = new JLabel();
        register("lblActiveDate", lblActiveDate);
        gbc.gridx = 2;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridy++;
        detPanel.add(lblActiveDate, gbc);
        txfActiveDate = new PropTypeTextField (15, 1, "DATE_TIME");
        txfActiveDate.setEditable (false);
        txfActiveDate.setFocusable(false);
        gbc.gridx++;
        detPanel.add(txfActiveDate, gbc);

        //Line Card Type
        lblLineCard = new JLabel();
        register("lblLineCard", lblLineCard);
        gbc.gridx = 2;
        gbc.gridy++;
        gbc.fill = GridBagConstraints.NONE;
        detPanel.add(lblLineCard, gbc);
        txfLineCard = new JTextField(15);
        gbc.gridx++;
        detPanel.add(txfLineCard, gbc);
        // The line card row starts hidden; checkTemplateFields shows it for non-template actions.
        txfLineCard.setFocusable(false);
        lblLineCard.setVisible(false);
        txfLineCard.setVisible(false);

        //Disconnect Handling
        rowCtr++;
        lblIntercept = new JLabel();
        register("lblIntercept", lblIntercept);
        gbc.gridx = 2;
        gbc.gridy++;
        detPanel.add(lblIntercept, gbc);
        lblIntercept.setVisible(false);
        cboIntercept = new PropTypeComboBox(4,"INTERCEPT_NAME_TYPE");
        // Widths for the combo's two display columns.
        cboIntercept.setColumnWidths(new int[] {40,110});
        gbc.gridx++;
        gbc.fill = GridBagConstraints.NONE;
        detPanel.add(cboIntercept, gbc);
        // Label and combo start hidden; setDisconnectMode enables the combo.
        cboIntercept.setVisible(false);
        return detPanel;
    }

    /**
     * After the superclass stores the action, the phone model list is rebuilt on the Swing thread,
     * because the applicable models depend on the action's modify state, OE and station type.
     */
    public void setStationAction(StationAction st)
    {
        super.setStationAction(st);
        Framework.invokeSwingSafe(
                new Runnable()
                {
                    public void run()
                    {
                        loadPhoneTypes();
                    }
                }
        );
    }

    /**
     * This method sets the Template fields visible and invisible.
     */
    protected void checkTemplateFields()
    {
        super.checkTemplateFields();

        // Template actions hide the line card row and all other actions show it. This runs after
        // the superclass has applied its own template rules.
        if (getStationAction().isTemplate())
        {

            lblLineCard.setVisible(false);
            txfLineCard.setVisible(false);
        }
        else
        {

            lblLineCard.setVisible(true);
            txfLineCard.setVisible(true);
        }
    }

    /**
     * Rebuilds cboPhone from getApplicableStationModels inside setLoading(true/false) and
     * reselects the previously chosen key if it is still offered. The finally block resets the
     * loading flag even when the lookup or a combo call throws.
     */
    protected void loadPhoneTypes()
    {
        try
        {
            /////////////////////Initialize for adding data to combo//////////////////////////////
            setLoading(true);

            // Read before removeAllItems, which would lose the current selection.
            Object currentSelItem = cboPhone.getKeyValue();
            // The popup is closed first so it is not left open while its items are being replaced.
            if (cboPhone.isPopupVisible())
            {
                cboPhone.setPopupVisible(false);
            }

            if (cboPhone.getItemCount() > 0)
            {
                cboPhone.removeAllItems();
            }

            Iterator i = getApplicableStationModels().iterator();
            while (i.hasNext())
            {
                strata.common.bo.StationModel stm = (strata.common.bo.StationModel) i.next();
                // Each item is a row {model code, type code, model object}; selection by key and
                // getSelectedValue(0) in this class work on the model code.
                cboPhone.addItem(new Object[]
                        {
                                stm.getCode(), stm.getTypeCode(), stm
                        }
                );
            }

            /////////////////////Initialization complete/////////////////////////////////
            cboPhone.setSelectedIndex(-1);

            if (currentSelItem != null && !currentSelItem.equals(""))
            {
                cboPhone.setSelectedItemByKey(currentSelItem);
            }
        }
        finally
        {
            setLoading(false);
        }
    }

    /**
     * Picks the source list by action state, then drops unsuitable models for analog OEs. In
     * modify mode with a station type code, an OE that parses as an endpoint gets all switch
     * models for the customer's service provider, and any other OE gets only models in the current
     * station type's set category. Any other action gets all provider models, and no action at all
     * gets every model of the switch type. On ItemNotFoundException the models gathered so far are
     * returned, possibly none.
     */
    private List getApplicableStationModels()
    {
        List applicableStnModels = new ArrayList();
        ArrayList pTypes = null;
        try
        {
            // If the action is modify, then display available
            // phone types for the CurrCat only.
            // If LEN is changed then the pTypes should reflect
            //phone types for entire switch.
            if ((getStationAction() != null)
                    && (getStationAction().isModify()
                    && (getStationAction().getStationTypeCode() != null)))
            {
                String stationOECode = StringUtil.safeString(getStationAction().getOECode());
                EndPointParser epp = new EndPointParser(stationOECode);

                if (epp.hasEndpoint()) // SIP/ASIP
                {
                    pTypes = (ArrayList) SwitchTypeManager.getStationModels(
                            switchTypeCode,
                            AdminManager.getAdminManager().getServiceProviderOfCustomer(getStationPkCustomer())
                    );
                }
                else
                {
                    StationType type = SwitchTypeManager.getStationType(switchTypeCode, getStationAction().getStationTypeCode());
                    // One-element category set, so the lookup is narrowed to the existing station
                    // type's set category.
                    Set s = new TreeSet();
                    s.add(type.getSetCategory());
                    pTypes = (ArrayList) SwitchTypeManager.getStationModels(
                            switchTypeCode,
                            s,
                            AdminManager.getAdminManager().getServiceProviderOfCustomer(getStationPkCustomer())
                    );
                }
            }
            else
            {
                if (getStationAction() != null) // Modify OE or Add case
                {
                    pTypes = (ArrayList) SwitchTypeManager.getStationModels(
                            switchTypeCode,
                            AdminManager.getAdminManager().getServiceProviderOfCustomer(getStationPkCustomer()));
                }
                else
                {
                    pTypes = (ArrayList) SwitchTypeManager.getStationModels(switchTypeCode);
                }
            }

            Iterator i = pTypes.iterator();

            while (i.hasNext())
            {
                // For analog OEs keep only IBN/PSET models and the CT250, OneTouch200 and RES models.
                strata.common.bo.StationModel stm = (strata.common.bo.StationModel) i.next();

                // The OE is parsed again for each model. Example with an analog OE: a model with
                // category PSET is kept, one with an unrelated category but code CT250 is kept,
                // and one matching neither rule is skipped.
                if ((getStationAction() != null) && (getStationAction().getOECode() != null))
                {
                    EndPointParser epp = new EndPointParser(getStationAction().getOECode());
                    if (
                            (epp.isAnalog())
                                    && (
                                    !stm.getSetCategory().equals("IBN")
                                            && !stm.getSetCategory().equals("PSET")
                            ) && (
                                    !stm.getCode().equals("CT250")
                                            && !stm.getCode().equals("OneTouch200")
                                            && !stm.getCode().equals("RES")
                            )
                            )
                    {
                        continue;
                    }
                }

                applicableStnModels.add(stm);
            }
        }
        catch (ItemNotFoundException infex)
        {
        }

        return applicableStnModels;
    }

    /**
     * Runs the OE checks when focus leaves the editable part of txfOE. It writes the result into
     * the station action only when the BLF rule allows it.
     */
    class OEFocusListener extends java.awt.event.FocusAdapter
    {
        public void focusLost(java.awt.event.FocusEvent event)
        {
            Object source = event.getSource();

            // The length check guards getComponent(1); focus changes on other components are
            // ignored.
            if ((txfOE.getComponents().length > 1) && (source == txfOE.getComponent(1)))
            {
                // Normalises the typed value through the field's own formatting before it is read
                // back as text.
                txfOE.setValue(txfOE.format());
                String inputOe = txfOE.getText();
                // An entry without "/" is treated as a LEN and looked up; if a SIP OE is found,
                // its code replaces the entry, otherwise the formatted input stays.
                if (!StringUtil.isEmpty(inputOe) && !inputOe.contains("/"))
                {
                    String endpoint = getEndpointFromLEN(inputOe);
                    if (!StringUtil.isEmpty(endpoint))
                    {
                        txfOE.setValue(endpoint);
                    }
                }
                // In modify mode a changed OE is rejected while a BLF feature member exists: a
                // message is shown, the field reverts to the action's OE, and setOE is skipped.
                if (getStationAction().isModify())
                {
                    if (getStationAction().didItChange(getStationAction().getOECode(), txfOE.getText()))
                    {
                        if (getStationAction().findFeatureMember("BLF") != null)
                        {
                            Display.message("VLD_OE_BLF");
                            txfOE.setValue(getStationAction().getOECode());
                            return;
                        }
                    }
                }
                getStationAction().setOE(txfOE.getText());
            }
        }

        /**
         * Queries SIP OEs that match this LEN on the action's switch and returns the code of the
         * first result. It returns "" when nothing matches or the call fails with RemoteException
         * or BOException, and the caller treats "" as no replacement.
         */
        private String getEndpointFromLEN(String len)
        {
            EndPointFindCriteria criteria = new EndPointFindCriteria();
            criteria.setType("SIP");
            criteria.setLen(len);
            criteria.setPkSwitch(getStationAction().getPkSwitch());
            String endpoint = "";
            try
            {
                BOCollection queriedOEs = AdminManager.getAdminManager().getService().getOEs(criteria);
                if (queriedOEs.size() > 0)
                {
                    endpoint = ((OE) queriedOEs.get(0)).code;
                }
            }
            catch (RemoteException | BOException e)
            {
                // do nothing just return empty
            }

            return endpoint;
        }
    }

    protected void setDisconnectMode()
    {
        super.setDisconnectMode();
        // Beyond the superclass disconnect mode, the intercept choice becomes editable.
        cboIntercept.setEnabled(true);
    }

    /**
     * Writes intercept handling and terminal ID into the action before the BLF check, so they are
     * stored even when false is returned. It returns false for a changed OE with a BLF member, and
     * otherwise returns the superclass result.
     */
    protected boolean readScreenValues(boolean promptUser)
    {

        boolean toReturn = super.readScreenValues(promptUser);

        getStationAction().setDeletionInterceptHandling((String) cboIntercept.getKeyValue());
        getStationAction().getAvailableStation().setTerminalID(txfLTID.getText());

        if (getStationAction().isModify()) {
            if(getStationAction().didItChange(getStationAction().getOECode(), txfOE.getText())) {
                if(getStationAction().findFeatureMember("BLF") != null) {
                    return false;
                }
            }
        }

        return toReturn;
    }

    /**
     * Analog stations always get SET_KEY, whatever is selected. Otherwise the key comes from the
     * first selected row: a key row gives its target key number, a feature row its parent key, and
     * a property row its feature member's parent key number. With no selection, or any other row
     * type, it returns -1.
     */
    public int getKeyForFeature(String feature)
    {
        if (getStationAction() != null)
        {
            if (getStationAction().isAnalog())
            {
                return SET_KEY;
            }
        }

        ListSelectionModel lsm = treeTable.getSelectionModel();
        if (lsm.isSelectionEmpty())
        {
            return -1; //no row is selected;
        }

        StationTreeNode obj = (StationTreeNode) ((TreeTableModelAdapter) treeTable.getModel()).nodeForRow(lsm.getMinSelectionIndex());

        Object node = obj.getUserObject();
        if ((node != null) && (node instanceof KeyAction))
        {
            return ((KeyAction) node).getTargetKey().getNumber();
        }
        else if ((node != null) && (node instanceof FeatureAction))
        {
            return ((FeatureAction) node).getParentKey();
        }
        else if ((node != null) && (node instanceof FeaturePropertyMember))
        {
            return ((FeaturePropertyMember) node).getFeatureMember().getParentKey().getNumber();
        }
        return -1;
    }

    public void addFeatureToKey(String featureCode, int key)
    {
        // When column 0 of the selected phone row is "IBN", the given key is ignored: row SET_KEY
        // is selected before and after the superclass adds the feature to key SET_KEY. Otherwise
        // the feature goes to the requested key, and that key is then selected.
        if(cboPhone.getSelectedValue(0).equals("IBN")) {
            treeTable.getSelectionModel().setSelectionInterval(SET_KEY, SET_KEY);
            super.addFeatureToKey(featureCode, SET_KEY);
            treeTable.getSelectionModel().setSelectionInterval(SET_KEY, SET_KEY);
        } else {
            super.addFeatureToKey(featureCode, key);
            selectKey(key);
        }
    }

    /**
     * Selects SET_KEY only when a phone type is set and the available station is not multi-button.
     */
    protected void selectFirstKeyIfAnalog()
    {
        if (getPhoneType() != null)
        {
            if (!(getStationAction().getAvailableStation()).isMultiButton())
            {
                selectKey(SET_KEY);
            }
        }
    }

    /**
     * Falls back to the not-selected text whenever no key row is selected, including when a
     * feature row is.
     */
    public String getKeySelectedMsg()
    {
        String statusText = getNodeStatusText();
        if (statusText == null)
        {
            return getKeyNotSelectedMsg();
        }
        return statusText;
    }

    /**
     * Returns a message only when the first selected row holds a KeyAction, and null in every
     * other case.
     */
    private String getNodeStatusText()
    {

        // Status bar text - "Key Selected" message for the selected key node.
        String statusText = null;
        ListSelectionModel lsm = treeTable.getSelectionModel();
        if (lsm.isSelectionEmpty())
        {
            statusText = null;
        }
        else
        {
            StationTreeNode obj = (StationTreeNode) ((TreeTableModelAdapter) treeTable.getModel()).nodeForRow(lsm.getMinSelectionIndex());
            Object node = obj.getUserObject();
            if ((node != null) && (node instanceof KeyAction))
            {
                statusText = KEY_SELECTED + ((KeyAction) node).getTargetKey().getNumber();
            }
            else
            {
                statusText = null;
            }
        }

        return statusText;
    }

    public String getKeyNotSelectedMsg()
    {
        return KEY_NOT_SELECTED;
    }

    public int[] getFeaturePaletteColWidths()
    {
        return featurePaletteColWidths;
    }

    /**
     * Resets the action states, then works out the owning key of the first selected row: a key row
     * itself, a feature row's parent, or a property row's grandparent. Feature action types 0, 1
     * and 3 can enable delete when the member is deactivatable, and type 2 can enable re-add when
     * it is reactivatable, both only outside view-only mode.
     */
    protected boolean treeSelected(javax.swing.event.ListSelectionEvent e, boolean ignore)
    {
        boolean IGNORE = ignore;
        ListSelectionModel lsm = (ListSelectionModel) e.getSource();
        StationTreeNode obj = (StationTreeNode) ((TreeTableModelAdapter) treeTable.getModel()).nodeForRow(lsm.getMinSelectionIndex());
        Object node = obj.getUserObject();
        KeyAction currentKeyAction = null;
        setDefaultActionBehavior();

        if ((node != null) && (node instanceof KeyAction))
        {
            currentKeyAction = (KeyAction) node;
        }
        else if ((node != null) && (node instanceof FeatureAction))
        {
            FeatureAction featAct = (FeatureAction) node;
            FeatureMember featMem = featAct.getFeatureMember();
            // Open-group availability is decided by the inherited helper for each feature row.
            setOpenGroupActionState(featAct);
            switch (featAct.getActionTypeCode())
            {
                case 0:
                case 1:
                case 3:
                {
                    if (!isViewOnly())
                    {
                        deleteFeatureAction.setEnabled(featMem.isDeactivatable());
                    }
                    if (!isViewOnly())
                    {
                        deleteFeatureAction.setEnabled(featMem.isDeactivatable());
                    }
                    break;
                }
                case 2:
                {
                    if (!isViewOnly())
                    {
                        reAddFeatureAction.setEnabled(featMem.isReactivatable());
                    }
                    if (!isViewOnly())
                    {
                        reAddFeatureAction.setEnabled(featMem.isReactivatable());
                    }
                    break;
                }
            }
            // If right node is added select its parent node i.e. key
            StationTreeNode stn = (StationTreeNode) obj.getParent();
            if (stn != null)
            {
                // A feature row's parent node is expected to hold the KeyAction of its key.
                currentKeyAction = (KeyAction) stn.getUserObject();
            }
        }
        else if ((node != null) && (node instanceof FeaturePropertyMember))
        {
            StationTreeNode stn = (StationTreeNode) obj.getParent();
            // Property rows sit two levels below their key row, under the feature row.
            currentKeyAction = (KeyAction) ((StationTreeNode) stn.getParent()).getUserObject();
        }

        if (currentKeyAction != null)
        {
            // The current region is changed only when the key number differs, which avoids
            // redundant region updates.
            if (currentKeyAction.getTargetKey().getNumber() != stationModel.getCurrentRegion())
            {
                IGNORE = true;
                stationModel.setCurrentRegion(currentKeyAction.getTargetKey().getNumber());
                IGNORE = false;
            }
        }

        // Scroll the table so that the selection can be seen
        Rectangle cellRect = treeTable.getCellRect(lsm.getMinSelectionIndex(), 0, false);
        if (cellRect != null)
        {
            treeTable.scrollRectToVisible(cellRect);
            treeTable.getTree().scrollRowToVisible(lsm.getMinSelectionIndex());
        }
        treeTable.revalidate();

        return IGNORE;
    }

    /**
     * The superclass handles the event first; only "station.oe" changes are handled here, on the
     * Swing thread.
     */
    public void propertyChange(final PropertyChangeEvent event)
    {
        super.propertyChange(event);
        Framework.invokeSwingSafe(
                new Runnable()
                {
                    public void run()
                    {
                        if (event.getPropertyName().equals("station.oe"))
                        {
                            String currOE = (String) event.getNewValue();
                            setLTIDAndPhoneTypes(currOE);
                        }
                    }
                });
    }

    /**
     * LTID is editable when the OE is null, empty or not an endpoint. For an endpoint OE it is
     * disabled and given a label background. After reloading models, the action's model code is
     * matched against the applicable list. Example: the action has M1, the list is [M2, M3], so
     * the action is set to M2 and M2 is selected. If the action has no model code, the combo
     * selection is cleared.
     */
    private void setLTIDAndPhoneTypes(String currOE)
    {
        EndPointParser epp = new EndPointParser(currOE);
        if (currOE == null || currOE.equals("") || !epp.hasEndpoint())
        {
            txfLTID.setEnabled(true);
            // Uses the OE field's background to give the enabled look.
            txfLTID.setBackground(txfOE.getBackground());
        }
        else
        {
            txfLTID.setEnabled(false);
            // A fresh JLabel supplies the standard label background for the disabled look.
            txfLTID.setBackground(new JLabel().getBackground());
        }

        loadPhoneTypes();
        StationAction st = getStationAction();
        if (!StringUtil.safeString(st.getStationModelCode()).equals(""))
        {
            String stnModelCode = st.getStationModelCode();
            String cboPhoneSelModel = StringUtil.safeString((String) cboPhone.getSelectedValue(0));
            // Fetched again so the action's model code can be checked against the same rules that
            // filled the combo.
            List applicableModels = getApplicableStationModels();
            if (!stnModelCode.equals(cboPhoneSelModel))
            {
                Iterator i = applicableModels.iterator();
                while (i.hasNext())
                {
                    strata.common.bo.StationModel stm = (strata.common.bo.StationModel) i.next();
                    if (stm.getCode().equals(stnModelCode))
                    {
                        cboPhone.setSelectedItemByKey(stnModelCode);
                        // A match keeps the action's own model code; only the combo selection
                        // changes.
                        return;
                    }
                }
                // Without a match, the first applicable model becomes the action's model; if none
                // apply, the action and combo are left unchanged.
                if (applicableModels.size() > 0)
                {
                    strata.common.bo.StationModel firstModel = (strata.common.bo.StationModel) applicableModels.get(0);
                    getStationAction().setStationModelCode(firstModel.getCode());
                    cboPhone.setSelectedItemByKey(firstModel.getCode());
                }
            }
        }
        else
        {
            cboPhone.setSelectedIndex(-1);
        }
    }
}
