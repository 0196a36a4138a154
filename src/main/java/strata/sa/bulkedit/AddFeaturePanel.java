/*
 * Shows the first step of adding a feature in bulk: a combo box of the features the customer may
 * activate on the switch, a table for the chosen feature's prompt values, and a field for the keys
 * to add it on. Choosing a feature builds a feature member wrapper that backs the prompt table. On
 * Next the table edits are committed, the wrapper and the parsed keys are handed to the AddFeature
 * step, and the panel for the returned step is built. When that panel is the conflict panel, it is
 * given this panel as its back target.
 */
package strata.sa.bulkedit;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import strata.c3c.gui.I18NManager;
import strata.common.bo.StationAction;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.SgTable;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.common.service.admin.UserFeatAccRoleFacade;
import strata.pswitch.Feature;
import strata.sa.FeatureComboBox;
import strata.util.Filter;
import strata.util.wizard.Step;

import uk.co.westhawk.tablelayout.TableLayout;

public class AddFeaturePanel extends BulkWizardPanel implements ItemListener, CaretListener {

    private static final Class thisClass = AddFeaturePanel.class;

    private BulkPropertyTable tblPrompts;
    protected FeatureComboBox cbxFeature;
    protected JTextField txfKeys;
    protected JLabel lblKeys;

    public AddFeaturePanel(JWizard _jwizard, Step _step) {
        super(_jwizard, _step);
        init();

        // initialize the key field
        AddFeature currStep = (AddFeature)_step;

        // First check if all add features are analog
        boolean allAnalog = true;
        Iterator i = currStep.getStationActions().iterator();
        while(i.hasNext()) {
            StationAction st = (StationAction)i.next();
            if(!st.isAnalog()) allAnalog = false;
        }
        // When every station action is analog, including when there are none, the key is fixed: 1
        // for switch type DMS100, 0 for any other switch, and the field is made read-only.
        if(allAnalog) {
            if("DMS100".equals(currStep.getSwitchTypeCode())) {
                txfKeys.setText("1");
            } else {
                txfKeys.setText("0");
            }
            // Keys shouldn't be editable.
            txfKeys.setEditable(false);
        }
    }

    private void init() {
        TableLayout tblLayout = new TableLayout();
        tblLayout.columnSpacing(5);
        tblLayout.rowSpacing(6);

        JPanel pnlCenter = new JPanel(tblLayout);

        JLabel addFeat = new JLabel(whichFeature);

        pnlCenter.add(addFeat, "0 0 lwWhH");

        // filter to indicate which features to include in list of features
        Filter filter = new Filter() {
            // Keeps a feature in the list only if activation is allowed for the step's customer
            // and switch and that feature code.
            public boolean meetsCriteria(Object o) {
                Feature feat = (Feature)o;
                if(UserFeatAccRoleFacade.getInstance().
                   isFeatActivationAllowed(getAddFeatureStep().getPkCustomer(),
                                            getAddFeatureStep().getPkSwitch(),
                                            feat.getFeatureCode())) {
                    return true;
                }
                return false;
            }
        };

        cbxFeature = new FeatureComboBox(getAddFeatureStep().getPkSwitch(), filter);
        // Starts with nothing selected, so no feature member exists and the buttons stay untouched
        // until the user picks one.
        cbxFeature.setSelectedIndex(-1);
        cbxFeature.addItemListener(this);
        pnlCenter.add(cbxFeature, "0 1 lwWhH");

        tblPrompts = new BulkPropertyTable();
        JScrollPane scrPane = SgTable.createTableScrollPane(tblPrompts);
        scrPane.setPreferredSize(new Dimension(500, 150));
        tblPrompts.setColumnWidths( new int[] {0, 0, 100, 300, 100, 0} );

        pnlCenter.add(scrPane, "0 2 lwWhH");

        lblKeys = new JLabel();
        register(thisClass, lblKeys, "lblKeys");
        lblKeys.setToolTipText(getKeysToolTip());
        txfKeys = new JTextField(10);
        txfKeys.setToolTipText(getKeysToolTip());
        txfKeys.addCaretListener(this);

        JPanel pnlKey = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pnlKey.add(lblKeys);
        pnlKey.add(txfKeys);
        pnlCenter.add(pnlKey, "0 3 lwWhH");

        this.add(pnlCenter, BorderLayout.NORTH);

        setStatusBarText(I18NManager.getString(thisClass, "featureStatusText"));
    }

    private AddFeature getAddFeatureStep() {
        return (AddFeature)getStep();
    }

    protected WizardPanel nextOrFinish(String what) {

        // Commits any cell still being edited, so the prompt values typed into the table reach the
        // feature member before it is handed to the step.
        tblPrompts.stopAllCellEditing();
        AddFeature thisStep = getAddFeatureStep();

        // add the feature member
        thisStep.setFeatureMember(ftMember);


        try {
            // A key text that fails to parse shows its message, puts focus back on the field and
            // returns null, leaving the step unchanged apart from the feature member.
            Set keySet = BulkEditUtil.formatSetOfKeys(txfKeys.getText(),
                                                      thisStep.getSwitchTypeCode());
            thisStep.setKeysToAdd(keySet);

            Step nextStep = null;


            if (what.equals("next")) {
                // AddFeature.next returns the conflict step when any station action already has
                // the feature with properties, and otherwise applies the feature straight away.
                nextStep = thisStep.next();
            } else {
                nextStep = thisStep.finish();
            }

            WizardPanel toReturn = createPanel(nextStep);
            if (toReturn instanceof AddFeatureConflictPanel) {
                nextEnabled = true;
                ((AddFeatureConflictPanel) toReturn).setPreviousPanel(this);
            }

            return toReturn;
        } catch(ImproperFormatException ife) {
            Display.message(new SystemMessage(ife.getMessage()));
            txfKeys.requestFocus();
            return null;
        }
    }

    /**
     * 	Action to be taken when a feature user wants to add is selected.
     */
    public void itemStateChanged(ItemEvent ie) {
        if(ie.getStateChange() == ItemEvent.SELECTED) {
            String featureCode = (String)cbxFeature.getSelectedValue(1);

            // Make sure the selected feature is different than the current one
            if(ftMember != null && ftMember.getFeatureCode().equals(featureCode)) {
                return;
            }
            ftMember = createFeatureMemberWrapper(getAddFeatureStep().getPkSwitch(), featureCode);
            //Update the property table based on selected feature
            //Set the container of the property table to the feature member
            tblPrompts.setContainer(ftMember);
            updateButtons();
        }
    }

    public void caretUpdate(CaretEvent ce) {
        updateButtons();
    }

    protected void updateButtons() {
        // Does nothing until a feature is chosen.
        if(ftMember == null) return;
        String text = txfKeys.getText();
        if(text != null && !text.equals("")) {
            getNextButton().setEnabled(true);
            // Finish stays disabled on this panel, so the user must go through Next, which may
            // lead to the conflict step.
            getFinishButton().setEnabled(false);
            clearStatusBar();
        }
        else {
            getNextButton().setEnabled(false);
            getFinishButton().setEnabled(false);
            // set status to ask for the keys
            setStatusBarText(I18NManager.getString(thisClass, "keyStatusText"));
        }
    }


    /**
     * Static fields initialize in declaration order, so thisClass is already set when this lookup
     * runs.
     */
    private static final String whichFeature =  I18NManager.getString(thisClass, "whichFeature");

    public void destroy() {
        // Removes the listeners added in init before the base class tears the panel down.
        cbxFeature.removeItemListener(this);
        txfKeys.removeCaretListener(this);
        super.destroy();
    }
}
