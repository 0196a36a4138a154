/*
 * Swing wizard panel where the user picks one of the switches used by the bulk edit's station
 * actions, then either chooses a cluster feature group on it or opts to blank the group out.
 * Selecting a switch reloads the cluster combo for that switch and customer. Selecting a cluster
 * fetches the group through the step and lists its feature codes in a one-column table.
 * updateButtons keeps Next and Finish enabled only when the choice is complete, and nextOrFinish
 * copies the choice into the ChangeClusterFeatureGroup step before advancing it.
 */
package strata.sa.bulkedit.ss5e;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

import strata.c3c.gui.I18NManager;
import strata.common.bo.BOCollection;
import strata.common.bo.ClusterFeatureGroup;
import strata.common.bo.ClusterFeatureMember;
import strata.common.bo.SwitchSummary;
import strata.common.gui.AbstractBOCollectionTableModel;
import strata.common.gui.JTableComboBox;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.SgTable;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.sa.bulkedit.BulkWizardPanel;
import strata.util.wizard.Step;
import strata.util.wizard.WizardException;

import uk.co.westhawk.tablelayout.TableLayout;

/**
 *
 * Change Cluster Group panel.
 */
public class ChangeClusterFeatureGroupPanel extends BulkWizardPanel
                               implements ItemListener, ActionListener
                               {

    private static final Class thisClass = ChangeClusterFeatureGroupPanel.class;

    private JTableComboBox cboSwitch;
    private ButtonGroup btnGroup;
    private JRadioButton rbtnBlankOut;
    private JRadioButton rbtnApplyCluster;

    /**
     * Switch key most recently chosen; the cluster lookup in itemStateChanged uses it to find the
     * selected group on that switch.
     */
    private Integer pkSwitch;
    private PropTypeComboBox cboCluster;
    private SgTable tblCluster;
    private ClusterTableModel tblMdlCluster;
    /**
     * Group fetched for the current cluster selection; it is cleared on every selection event and
     * passed to the step when not blanking out.
     */
    private ClusterFeatureGroup cluster;


    /**
     * Constructor.
     *
     * @param _jwizard Wizard
     * @param _step Step
     */
    public ChangeClusterFeatureGroupPanel(JWizard _jwizard, Step _step) {
        super(_jwizard, _step);
        init();
    }


    private void init() {
        TableLayout tblLayout = new TableLayout();
        tblLayout.columnSpacing(6);
        tblLayout.rowSpacing(0);
        JPanel pnlNorth = new JPanel(tblLayout);


        TableLayout tblLayout2 = new TableLayout();
        tblLayout2.columnSpacing(6);
        tblLayout2.rowSpacing(6);
        JPanel pnlCboBox = new JPanel(tblLayout2);





        JLabel lblSwitch = new JLabel();
        register(lblSwitch, "lblSwitch");
        pnlCboBox.add(lblSwitch, "0 0 lwWhH");


        cboSwitch = new JTableComboBox();
        cboSwitch.setColumnWidths(new int[] {0, 110});
        Iterator iter = getChangeClusterStep().getSwitches().iterator();
        while(iter.hasNext()) {
            SwitchSummary _switch = (SwitchSummary)iter.next();
            cboSwitch.addItem(new Object[] {_switch.getPkSwitch(), _switch.getSwitchId()});
        }
        // The listener is attached only after the combo is filled, so loading the switches does
        // not run itemStateChanged.
        cboSwitch.addItemListener(this);
        int count = cboSwitch.getItemCount();
        // With several switches the selection is cleared so the user must pick one; otherwise the
        // current key is taken as the switch.
        if(count > 1) {
            cboSwitch.setSelectedIndex(-1);
        }
        else {
            pkSwitch = (Integer)cboSwitch.getKeyValue();
        }
        pnlCboBox.add(cboSwitch, "1 0 lwWhH");


        btnGroup = new ButtonGroup();

        rbtnBlankOut = new JRadioButton();
        register(rbtnBlankOut, "rbtnBlankOut");

        btnGroup.add(rbtnBlankOut);
        rbtnBlankOut.addActionListener(this);
        pnlCboBox.add(rbtnBlankOut, "0 1 lwWhH");


        rbtnApplyCluster = new JRadioButton();
        register(rbtnApplyCluster, "rbtnApplyCluster");
        btnGroup.add(rbtnApplyCluster);
        // Applying a cluster is the default choice, and the ButtonGroup keeps the two options
        // exclusive.
        rbtnApplyCluster.setSelected(true);
        rbtnApplyCluster.addActionListener(this);
        pnlCboBox.add(rbtnApplyCluster, "0 2 lwWhH");


        cboCluster = new PropTypeComboBox(5, "CLUSTER_FT_GRP");
        cboCluster.setColumnWidths(new int[] {0, 110});
        cboCluster.setKeyColumn(0);
        cboCluster.addItemListener(this);
        cboCluster.removeAllItems();

        if(cboSwitch.getKeyValue()!=null)
        {
          // Options are loaded for a "switch:customer" key and the first loaded entry is then
          // dropped; itemStateChanged repeats the same pair of steps whenever the switch changes.
          cboCluster.getValues(cboSwitch.getKeyValue()+":"+getChangeClusterStep().getPkCustomer());
          cboCluster.removeItemAt(0);
        }

        pnlCboBox.add(cboCluster, "1 2 lwWhH");


        pnlNorth.add(pnlCboBox, "0 0 lwWhH");


        add(pnlNorth, BorderLayout.NORTH);






        //
        // North Scrolling Table Panel.
        //

        tblCluster = new SgTable();
        JScrollPane scrPaneCluster =
           SgTable.createTableScrollPane(tblCluster);

        JPanel pnlScrCluster = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pnlScrCluster.add(scrPaneCluster);
        pnlScrCluster.setBorder(BorderFactory.createEmptyBorder(10, 0, 5, 0));
        scrPaneCluster.setPreferredSize(new Dimension(250, 150));

        // The table starts with no collection and is filled once a cluster is chosen.
        tblMdlCluster = new ClusterTableModel(null);
        tblCluster.setModel(tblMdlCluster);
        tblCluster.setColumnNames(new String[]{
        I18NManager.getString(thisClass, "columnHeading.clusterFeature")
        });
        tblCluster.setColumnWidths(new int[] {100});

        pnlNorth.add(pnlScrCluster, "0 1 lwWhH");






        // When a switch is already set, the prompt moves straight on to choosing a cluster.
        if(cboSwitch.getKeyValue()==null) {
            setStatusBarText(chooseSwitchMessage);
        }
        else {
            setStatusBarText(chooseClusterMessage);
        }
    }


    private ChangeClusterFeatureGroup getChangeClusterStep() {
        return (ChangeClusterFeatureGroup)getStep();
    }


    protected WizardPanel nextOrFinish(String what) throws WizardException {

        ChangeClusterFeatureGroup thisStep = getChangeClusterStep();
        // The key value is converted through its string form, so any key whose text is a decimal
        // number works.
        Integer pkSwitch = new Integer(cboSwitch.getKeyValue().toString());
        thisStep.setPkSwitch(pkSwitch);
        // Only ever sets the remove flag to true; it returns to false through the step's refresh.
        if(rbtnBlankOut.isSelected()) {
            thisStep.setRemoveCluster(true);
        }
        else {
            thisStep.setClusterFeatureGroup(cluster);
        }

        Step nextStep = null;
        // Any value other than "next" is treated as finish.
        if(what.equals("next")) {
            nextStep = (Step)getStep().next();
        }
        else {
            nextStep = (Step)getStep().finish();
        }

        return createPanel(nextStep);
    }


    public void itemStateChanged(ItemEvent ie) {
        //
        // Intercept the deselect events!
        //
        if(ie.getStateChange() == ItemEvent.SELECTED) {
            Object object = ie.getSource();
            // Any new selection discards the previously fetched group, so it cannot outlive the
            // choice it came from.
            cluster = null;
            if(object == cboSwitch) {
                if(cboSwitch.getKeyValue() != null) {
                    pkSwitch = (Integer)cboSwitch.getKeyValue();
                    cboCluster.getValues(pkSwitch+":"+getChangeClusterStep().getPkCustomer());
                    cboCluster.removeItemAt(0);
                    // The feature list is emptied because it belonged to the previous switch's
                    // cluster.
                    tblMdlCluster.setCollection(null);
                    setRadioButtonsEnabled(true);
                }
                else {
                    setRadioButtonsEnabled(false);
                }
            }
            else if(object == cboCluster) {
               String selectedVal = (String)cboCluster.getKeyValue();
               // Null or empty keys are skipped, leaving cluster null and the table unchanged.
               if((selectedVal!=null) && (!selectedVal.equals(""))) {
                  Integer clusterSID = new Integer(selectedVal);
                  // The group is looked up on the switch chosen last, so the switch must be picked
                  // before the cluster.
                  cluster = getChangeClusterStep().getCluster(pkSwitch, clusterSID);
                  BOCollection clusterFtMems = cluster.getClusterFeatureMembers();
                  tblMdlCluster.setCollection(clusterFtMems);
               }
            }
            updateButtons();
        }
    }




    public void actionPerformed(ActionEvent ae) {
        Object object = ae.getSource();
        if(object == rbtnBlankOut) {
            // Blanking out clears and disables the cluster choice and empties the feature list;
            // nextOrFinish then goes by the radio button alone.
            cboCluster.setSelectedIndex(-1);
            cboCluster.setEnabled(false);
            tblMdlCluster.setCollection(null);
        }
        else if(object == rbtnApplyCluster) {
            cboCluster.setEnabled(true);
        }
        updateButtons();
    }


    /**
     * Checks run in order. With no switch, only the prompt is set and the buttons are left as they
     * are. Blank out or a chosen cluster enables both buttons, and anything else disables them.
     * Example: a switch is set, apply is selected and the cluster key is null, giving disabled
     * buttons and the choose-cluster prompt.
     */
    private void updateButtons() {
        if(cboSwitch.getKeyValue() == null) {
            setStatusBarText(chooseSwitchMessage);
        }
        else if(rbtnBlankOut.isSelected()) {
            getNextButton().setEnabled(true);
            getFinishButton().setEnabled(true);
            clearStatusBar();
        }
        else if(cboCluster.getKeyValue() != null) {
            getNextButton().setEnabled(true);
            getFinishButton().setEnabled(true);
            clearStatusBar();
        }
        else {
            getNextButton().setEnabled(false);
            getFinishButton().setEnabled(false);
            setStatusBarText(chooseClusterMessage);
        }
    }


    /* inner class ClusterTableModel */
    class ClusterTableModel extends AbstractBOCollectionTableModel {
        public ClusterTableModel(BOCollection clusterFtMembers) {
            super(clusterFtMembers);
        }
        /**
         * There is a single column, so col is ignored; each row shows the feature code of the
         * member at that index.
         */
        public Object getValueAt(int row, int col){
            ClusterFeatureMember clusterFtMember = (ClusterFeatureMember) this.getCollection().get(row);
            return clusterFtMember.getFeatureCode();
        }
    }


    /**
     * Listeners are removed first, so combo changes during teardown no longer reach
     * itemStateChanged.
     */
    public void destroy() {
        cboSwitch.removeItemListener(this);
        cboCluster.removeItemListener(this);
        tblMdlCluster.destroy();
        tblCluster.destroy();
        super.destroy();

    }


    private void setRadioButtonsEnabled(boolean value) {
        rbtnBlankOut.setEnabled(value);
        rbtnApplyCluster.setEnabled(value);
    }

    /**
     * Declared after thisClass because static fields initialise in textual order and these lookups
     * need it set.
     */
    private static final String chooseClusterMessage = I18NManager.
            getString(thisClass, "chooseClusterMessage");
    private static final String chooseSwitchMessage = I18NManager.
            getString(thisClass, "chooseSwitchMessage");

}
