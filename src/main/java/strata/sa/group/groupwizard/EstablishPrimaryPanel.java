/*
 * Presents the page where the user picks the primary station, a free key on it and the prompt
 * values for the group's feature member. The primary combo lists candidate station actions with
 * their terminal and directory number. Choosing one fires itemStateChanged, which builds the
 * feature member if it is not built yet, refills the key combo through the step's
 * determineAvailableKeys and refreshes the wizard buttons. On next or finish, the chosen station,
 * the feature member and the key number are written into the EstablishPrimaryStep before the step
 * advances and the following panel is created.
 */
package strata.sa.group.groupwizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.ref.WeakReference;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import strata.c3c.gui.I18NManager;
import strata.common.bo.FeatureMember;
import strata.common.bo.Group;
import strata.common.bo.Key;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.gui.DNPropTypeEllipseField;
import strata.common.gui.JTableComboBox;
import strata.common.gui.PropertyContainerTableModel;
import strata.common.gui.PropertyTable;
import strata.common.gui.PropertyTableCellEditor;
import strata.common.gui.SgTable;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.util.PropertyTypeException;
import strata.util.wizard.Step;

import uk.co.westhawk.tablelayout.TableLayout;

/**
* Allows user to specify the primary.
*/
public class EstablishPrimaryPanel
    extends GroupWizardPane
    implements ItemListener
{
    /**
     * Class used as the lookup context for the localized status-bar text.
     */
    private static final Class thisClass =
        EstablishPrimaryPanel.class;

    /**
     * Rows are {StationAction, terminal, DN}; with key column 0, getKeyValue returns the
     * StationAction object itself.
     */
    private JTableComboBox cboPrimary;
    /**
     * Rows are {key string, key string}; the key value is the string form of the key number,
     * parsed back to an Integer in nextOrFinish.
     */
    private JTableComboBox cboKey;
    private PropertyTable tblPrompts;
    /**
     * The primary last accepted by itemStateChanged, compared by identity so that re-selecting the
     * same action does not reload the keys.
     */
    private StationAction selStAction;
    private JLabel lblPrimary = null;
    /**
     * Null until a primary whose station has at least one key is selected, then kept for the life
     * of the panel; enableButtons and setButtonStatus branch on whether it exists.
     */
    private FeatureMember ftMember;

    public EstablishPrimaryPanel(JWizard _jwizard,
                                 Step _step)
    {
        super(_jwizard, _step);
        init();
    }

    private void init()
    {
        setBorder(BorderFactory.createEmptyBorder(5,5,10,5));

        // North panel containing the Primary and Key combos.
        JPanel pnlNorth = new JPanel();
        TableLayout loutNorth = new TableLayout();
        loutNorth.rowSpacing(4);
        loutNorth.columnSpacing(4);
        pnlNorth.setLayout(loutNorth);

        lblPrimary = new JLabel();
        I18NManager.register(this, "lblPrimary", lblPrimary);

        cboPrimary = new JTableComboBox();
        // Width 0 hides the StationAction column, so only the terminal and DN are visible.
        cboPrimary.setColumnWidths(new int[] { 0, 120, 90 });
        cboPrimary.setKeyColumn(0);

        for(int i = 0; i < getEstablishPrimaryStep().getStationActions().size(); i++) {
            StationAction stAction = (StationAction) getEstablishPrimaryStep().getStationActions().get(i);
            cboPrimary.addItem(new Object[] { stAction, stAction.getTargetStation().getTerminal(), stAction.getDirectoryNumber() });
        }
        cboPrimary.setKeyColumn(0);
        cboPrimary.setSelectedIndex(-1);

        pnlNorth.add(lblPrimary, "0 0 lwWhH");
        pnlNorth.add(cboPrimary, "1 0 lwWhH");

        JLabel lblKey = new JLabel();
        I18NManager.register(this, "lblKey", lblKey);

        cboKey = new JTableComboBox();
        cboKey.setColumnWidths(new int[] { 0, 50});

        pnlNorth.add(lblKey, "0 1 lwWhH");
        pnlNorth.add(cboKey, "1 1 lwWhH");

        add(pnlNorth, BorderLayout.NORTH);
        // End of North panel

        PrimaryPropertyTableModel tblMdlPP = new PrimaryPropertyTableModel();
        tblPrompts = new PropertyTable(tblMdlPP, 0, 2);
        // Four columns, with the first two hidden by the zero widths set below; column 2 holds the
        // property name that PrimaryPropertyTableModel checks, and column 3 holds the editable
        // value.
        tblPrompts.setColumnNames(
            new String[]
            {
            "PropertyType",
            "PropertyName",
            ResourceManager.getString(this, "columnHeading.propName"),
            ResourceManager.getString(this, "columnHeading.propValue")
            });
        tblPrompts.setSortMode(0);
        // The editor is given the target group so that DN-typed fields can be filled with the
        // group's customer, switch and active date.
        tblPrompts.setPropertyTableCellEditor(new GroupPropertyCellEditor(getEstablishPrimaryStep().getTargetGroup()));
        // With no primary selected yet, this returns early and ftMember stays null; the member is
        // then built on the first selection event.
        createDummyFeatureMember();
        tblPrompts.setContainer(ftMember);
        tblPrompts.setColumnWidths(
            new int[]
            {
            0,
            0,
            100,
            100
            });

        JScrollPane scrPane = SgTable.createTableScrollPane(tblPrompts);
        JPanel pnlCenter = new JPanel();
        pnlCenter.setLayout(new BorderLayout());
        pnlCenter.setBorder(BorderFactory.createEmptyBorder(10, 0, 5, 5));
        pnlCenter.add(scrPane, BorderLayout.CENTER);
        add(pnlCenter, BorderLayout.CENTER);

        setStatusBarText(I18NManager.getString(thisClass, "establishPrimaryText"));

        // The listeners are attached only after both combos and the table exist, so filling the
        // combos above cannot reach itemStateChanged, which uses tblPrompts.
        cboPrimary.addItemListener(this);
        cboKey.addItemListener(this);

        // Select the first item in cboPrimary -- this will trigger an action to
        // load cboKey.  -1 was selected first in order to trigger
        // an item changed event even if the first item has already been selected.
        if(cboPrimary.getItemCount() > 0) {
            cboPrimary.setSelectedIndex(0);
        }
    }

    private EstablishPrimaryStep getEstablishPrimaryStep()
    {
        return (EstablishPrimaryStep) getStep();
    }

    public WizardPanel next()
    {
        return nextOrFinish("next");
    }

    public WizardPanel finish()
    {
        return nextOrFinish("finish");
    }

    /**
     * The step must receive the selection before next or finish runs: EstablishPrimaryStep.next
     * copies primary, member and key into the following step, and finish activates them. A key
     * must be selected here, because toString is called on the key value; setButtonStatus only
     * enables Next or Finish when it is non-empty.
     */
    private WizardPanel nextOrFinish(String what)
    {
        // Pass back the selected primary station, the property change details,
        // and the chosen key number.
        EstablishPrimaryStep thisStep = getEstablishPrimaryStep();
        thisStep.setPrimaryStation(selStAction);
        thisStep.setFeatureMember(ftMember);
        // For example, the key string "3" becomes Integer 3.
        thisStep.setKeyNumber(new Integer(cboKey.getKeyValue().toString()));

        WizardPanel nextPanel;
        if(what.equals("next")) {
            nextPanel = createPanel(thisStep.next());
        } else {
            nextPanel = createPanel(thisStep.finish());
        }

        // The back-link makes the Back button of the key assignment page return here, and
        // GroupWizardPane.back then calls enableButtons on this panel.
        if(nextPanel instanceof KeyAssignmentPanel) {
            ((KeyAssignmentPanel) nextPanel).setPreviousPanel(this);
        }

        return nextPanel;
    }

    /**
     * Handles events from both combos, but only a change of primary alters state; every event,
     * including a key change, ends by re-evaluating the buttons.
     */
    public void itemStateChanged(ItemEvent ie)
    {
        Object source = ie.getSource();
        if(source == cboPrimary) {
            Object value = cboPrimary.getKeyValue();
            if(value != null && !value.equals("")) {
                if (value != selStAction)
                {
                    // This is a no-op once ftMember exists, so the member shown in the table stays
                    // the one built for the first primary selected.
                    createDummyFeatureMember();
                    tblPrompts.setContainer(ftMember);

                    // Set the selected Stationaction
                    selStAction = (StationAction) value;

                    loadCboKeys(selStAction);
                    cboPrimary.setSelectedItemByKey(selStAction);
                }
            } else {
                // An empty primary leaves no keys to choose, which in turn keeps Next and Finish
                // disabled.
                cboKey.removeAllItems();
            }
        }

        setButtonStatus();
    }

    /**
     * Next or Finish is enabled only when the primary, the key and the member's DN value are all
     * non-empty. When that holds and there are two or more candidates, only Next is enabled, since
     * other stations remain for the following step. With exactly one candidate, only Finish is
     * enabled. For example, 3 candidates give Next on and Finish off. The Back button is not
     * touched here.
     */
    private void setButtonStatus()
    {
        if(ftMember == null) {
            return;
        }

        Object valuePri = cboPrimary.getKeyValue();
        Object valueKey = cboKey.getKeyValue();
        // The DN is typed by the user into the prompts table, so editing it runs this method again
        // through PrimaryPropertyTableModel.setValueAt.
        String propValue = ftMember.getPropertyValue("DN");

        if(valuePri == null || valuePri.equals("")
            || valueKey == null || valueKey.equals("")
            || propValue == null || propValue.equals("")) {
            getJWizard().getNextButton().setEnabled(false);
            getJWizard().getFinishButton().setEnabled(false);
        } else {
            // The count is taken from the primary combo, which holds one row per station action of
            // the step.
            if(cboPrimary.getItemCount() > 1) {
                getJWizard().getNextButton().setEnabled(true);
                getJWizard().getFinishButton().setEnabled(false);
            } else {
                getJWizard().getFinishButton().setEnabled(true);
                getJWizard().getNextButton().setEnabled(false);
            }
        }
    }

    /**
     * Lists only keys with no feature actions, as filtered by the step. An empty list leaves the
     * key combo empty, which keeps Next and Finish disabled.
     */
    private void loadCboKeys(StationAction stAction)
    {
        List availKeys = getEstablishPrimaryStep().determineAvailableKeys(stAction);
        cboKey.removeAllItems();
        for(int i = 0; i < availKeys.size(); i++) {
            Integer key = (Integer) availKeys.get(i);
            cboKey.addItem(new Object[] { key.toString(), key.toString() });
        }
    }

    /**
     * Also runs when the user comes back to this page. Once a member exists, the normal rules
     * apply; otherwise only Back is available.
     */
    protected void enableButtons()
    {
        if(ftMember != null) {
            setButtonStatus();
            return;
        }

        getJWizard().getBackButton().setEnabled(true);
        getJWizard().getNextButton().setEnabled(false);
        getJWizard().getFinishButton().setEnabled(false);
    }

    /**
     * Only the value column (3) is editable, and not on rows named PILOT or PRIMARY, so the pilot
     * flag set in createDummyFeatureMember cannot be changed in the table.
     */
    private class PrimaryPropertyTableModel
        extends PropertyContainerTableModel
    {
        public boolean isCellEditable(int row, int col)
        {
            if(col != 3) {
                return false;
            } else {
                Object value = getValueAt(row, 2);
                if(value.equals("PILOT") || value.equals("PRIMARY")) {
                    return false;
                } else {
                    return true;
                }
            }
        }

        /**
        * Explicitly overridden, just so that we
        * can update the buttons.
        */
        public void setValueAt(Object value, int row, int col)
        {
            super.setValueAt(value, row, col);
            // Re-evaluated after each edit, so entering a DN can enable Next or Finish at once.
            setButtonStatus();
        }
    }

    /**
    * Static group cell editor class which holds
    * a weak reference to the group.  This is used
    * if we have a property of type DNPROPTYPE.
    * For other types, this is not needed.
    */
    private static class GroupPropertyCellEditor
        extends PropertyTableCellEditor
    {
        /**
         * A weak reference, so getGroup may return null once the group is collected; the editor
         * then skips the DN setup.
         */
        private WeakReference refToGroup;

        public GroupPropertyCellEditor(Group group)
        {
            refToGroup = new WeakReference(group);
        }

        private Group getGroup()
        {
            return (Group) refToGroup.get();
        }

        public Component getTableCellEditorComponent(JTable table,
             Object value, boolean isSelected, int row, int column)
        {
            Component component = super.getTableCellEditorComponent
                (table, value, isSelected, row, column);
            // Only DN ellipse fields get the group's customer key, switch key and active date; any
            // other editor component is returned as the superclass built it.
            if(component instanceof DNPropTypeEllipseField
              && getGroup() != null) {
                DNPropTypeEllipseField f = (DNPropTypeEllipseField)component;
                f.setCustomer(new Integer(getGroup().getPKCustomer()));
                f.setPkSwitch(new Integer(getGroup().getPKSwitch()));
                f.setDateTime(getGroup().getActiveDateTime());
            }

            return component;
        }
    }

    /**
    * Creates a dummy feature member (for displaying)
    * a property prompts table.
    */
    private void createDummyFeatureMember()
    {
        // The member is created at most once per panel.
        if (ftMember != null)
            return;

        Object valuePri = cboPrimary.getKeyValue();
        if(valuePri == null || valuePri.equals("")) {
            return;
        }

        // Work on a shallow copy of the available station.
        StationAction dummyStA = (StationAction) valuePri;
        // The member is built from a copy of the station, using its first key; a station with no
        // keys leaves ftMember null.
        Station dummySt = dummyStA.getAvailableStation().shallowCopy();

        // Use the first key of the copied station.
        if (dummySt.getStationKeys().size() == 0)
            return;

        Key dummyKey = (Key) dummySt.stationKeys.get(0);
        // Built for the target group's switch key and group type code.
        ftMember =
            FeatureMember.createFeatureMember(
             dummyKey,
             new Integer(getEstablishPrimaryStep().getTargetGroup().getPKSwitch()),
             getEstablishPrimaryStep().getTargetGroup().getGroupTypeCode());

        // Mark the member as pilot and drop the link properties.
        try{
            // Applies only when the member type has a PILOT property. A PropertyTypeException is
            // logged and the member is kept as far as it was changed.
            if(ftMember.getProperty("PILOT") != null) {
                ftMember.setPropertyValue("PILOT", "Y");
                ftMember.removeProperty(ftMember.getProperty("LINK_LEN"));
                ftMember.removeProperty(ftMember.getProperty("LINK_KEY"));
            }
        }
        catch(PropertyTypeException e)
        {
            Log.error(e);
        }
    }

    public void destroy()
    {
        super.destroy();
    }
}
