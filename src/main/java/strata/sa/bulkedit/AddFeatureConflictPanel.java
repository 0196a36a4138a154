/*
 * Shows the conflict step of the add-feature wizard: a read-only question stating how many station
 * actions already hold the chosen feature, and four mutually exclusive radio buttons that set one
 * of leave as is, every occurrence, target keys or specific keys on the AddFeatureConflict step.
 * Each radio click writes its option to the step at once and re-evaluates the buttons, and the
 * fourth option also enables a key text field. The key text is parsed only when Next or Finish is
 * pressed, after which the step completes the operation and the panel for the resulting step is
 * built. Back returns whatever panel AddFeaturePanel registered through setPreviousPanel, since
 * the step itself offers no way back.
 */
package strata.sa.bulkedit;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import strata.c3c.gui.I18NManager;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.util.wizard.Step;

import uk.co.westhawk.tablelayout.TableLayout;

public class AddFeatureConflictPanel
    extends BulkWizardPanel
    implements ActionListener, CaretListener {

    /**
     * Passed to register and I18NManager so the labels and the question text are looked up under
     * this class's resources.
     */
    private static final Class thisClass = AddFeatureConflictPanel.class;

    private ButtonGroup bGrpOptions;
    private JTextField txfKeys;
    private JTextArea txaQues;
    private JRadioButton rbtnOption1;
    private JRadioButton rbtnOption2;
    private JRadioButton rbtnOption3;
    private JRadioButton rbtnOption4;

    private WizardPanel prevPanel;

    public AddFeatureConflictPanel(JWizard _jwizard, Step _step) {
        super(_jwizard, _step);
        init();
    }

    // creates the gui
    private void init() {

        TableLayout tblLayout = new TableLayout();
        tblLayout.columnSpacing(5);
        tblLayout.rowSpacing(6);

        JPanel pnlCenter = new JPanel(tblLayout);

        // set text for question in a text area
        txaQues = new JTextArea(getQuestion());
        txaQues.setEditable(false);
        txaQues.setBackground(getBackground());
        txaQues.setWrapStyleWord(true);
        txaQues.setLineWrap(true);
        txaQues.setColumns(40);
        txaQues.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
        // The question text area, the four options and the key row are added one per row, in the
        // order they appear.
        pnlCenter.add(txaQues, "0 0 lwWhH");

        bGrpOptions = new ButtonGroup();

        // radio button for option 1
        rbtnOption1 = new JRadioButton();
        register(thisClass, rbtnOption1, "rbtnOption1");
        bGrpOptions.add(rbtnOption1);
        pnlCenter.add(rbtnOption1, "0 1 lwWhH");
        rbtnOption1.setSelected(true);
        // The step's option flags all start false, so leave as is is set here to match the
        // preselected button; without it, finishing untouched would run the conflict step with no
        // option chosen.
        getAddFeatureConflictStep().setLeaveAsIs(true);
        rbtnOption1.addActionListener(this);

        // radio button for option 2
        rbtnOption2 = new JRadioButton();
        register(thisClass, rbtnOption2, "rbtnOption2");
        bGrpOptions.add(rbtnOption2);
        pnlCenter.add(rbtnOption2, "0 2 lwWhH");
        rbtnOption2.addActionListener(this);

        // radio button for option 3
        rbtnOption3 = new JRadioButton();
        register(thisClass, rbtnOption3, "rbtnOption3");
        bGrpOptions.add(rbtnOption3);
        pnlCenter.add(rbtnOption3, "0 3 lwWhH");
        rbtnOption3.addActionListener(this);

        // radio button and text field for option 4
        rbtnOption4 = new JRadioButton();
        register(thisClass, rbtnOption4, "rbtnOption4");
        rbtnOption4.setToolTipText(getKeysToolTip());
        txfKeys = new JTextField(8);
        // Starts disabled because only the specific-keys option accepts typed keys.
        txfKeys.setEnabled(false);
        txfKeys.setToolTipText(getKeysToolTip());
        // Every edit moves the caret, so caretUpdate re-checks whether Next and Finish may be
        // enabled.
        txfKeys.addCaretListener(this);

        JPanel pnlKeys = new JPanel(new TableLayout());
        pnlKeys.add(rbtnOption4, "0 0 lwWhH");
        pnlKeys.add(txfKeys, "1 0 lwWhW");

        bGrpOptions.add(rbtnOption4);
        pnlCenter.add(pnlKeys, "0 4 lwWhH");
        rbtnOption4.addActionListener(this);


        this.add(pnlCenter, BorderLayout.NORTH);

        clearStatusBar();

    }

    private AddFeatureConflict getAddFeatureConflictStep() {
        return (AddFeatureConflict)step;
    }

    public WizardPanel back() {
        // Null until AddFeaturePanel calls setPreviousPanel, because AddFeatureConflict.back
        // always returns null.
        return prevPanel;
    }

    protected WizardPanel nextOrFinish(String what) {

        AddFeatureConflict thisStep = getAddFeatureConflictStep();

        if (rbtnOption4.isSelected()) {
            String text = txfKeys.getText();
            try {
                // Only the specific-keys option needs parsing; a format error shows its message,
                // puts focus back on the field and returns null, so no step is completed.
                Set set = BulkEditUtil.formatSetOfKeys(text, thisStep.getSwitchTypeCode());
                thisStep.setSpecificKeySet(set);
            }
            catch (ImproperFormatException ife) {
                Display.message(new SystemMessage(ife.getMessage()));
                txfKeys.requestFocus();
                return null;
            }
        }

        Step nextStep = null;
        // Both branches end in the step's completeOperation, so Next and Finish give the same
        // result here.
        if (what.equals("next")) {
            nextStep = thisStep.next();
        } else {
            nextStep = thisStep.finish();
        }

        return createPanel(nextStep);
    }

    protected void enableButtons() {
        getBackButton().setEnabled(true);
        getNextButton().setEnabled(true);
        getFinishButton().setEnabled(true);
    }

    /**
     * 	Enable/disable keys text field based on radio button selected.
     */
    public void actionPerformed(ActionEvent ae){
        Object object = ae.getSource();

        // Options 1 to 3 clear and disable the key field, so text typed for option 4 is dropped
        // when another option is picked.
        if (object == rbtnOption1) {
            // leave as is
            getAddFeatureConflictStep().setLeaveAsIs(true);
            txfKeys.setText("");
            txfKeys.setEnabled(false);
        }
        else if (object == rbtnOption2) {
            // every occurance
            getAddFeatureConflictStep().setEveryOccurance(true);
            txfKeys.setText("");
            txfKeys.setEnabled(false);
        }
        else if (object == rbtnOption3) {
            // target keys
            getAddFeatureConflictStep().setTargetKeys(true);
            txfKeys.setText("");
            txfKeys.setEnabled(false);
        }
        else if (object == rbtnOption4) {
            // specific keys
            getAddFeatureConflictStep().setSpecificKeys(true);
            txfKeys.setEnabled(true);
        }
        // Refreshes Next and Finish: for example, picking option 4 with an empty field disables
        // both until keys are typed.
        updateButtons();
    }

    public void caretUpdate(CaretEvent ce) {
        updateButtons();
    }

    private String getQuestion() {
        // The count shown is the number of station actions that AddFeature.next found already
        // holding the feature with properties.
        int existOn = getAddFeatureConflictStep().getHasFeatureList().size();
        return I18NManager.getString(thisClass, "question", new Object[] { new Integer(existOn)});
    }

    private void updateButtons() {
        // Options 1 to 3 need no input, so Next and Finish are always enabled for them.
        if (rbtnOption1.isSelected()) {
            getNextButton().setEnabled(true);
            getFinishButton().setEnabled(true);
        }
        else if (rbtnOption2.isSelected()) {
            getNextButton().setEnabled(true);
            getFinishButton().setEnabled(true);
        }
        else if (rbtnOption3.isSelected()) {
            getNextButton().setEnabled(true);
            getFinishButton().setEnabled(true);
        }
        else if (rbtnOption4.isSelected()) {
            String text = txfKeys.getText();
            // Option 4 is only allowed to go on with non-empty text; whether the keys are valid is
            // checked later, in nextOrFinish.
            if (text != null && !text.equals("")) {
                getNextButton().setEnabled(true);
                getFinishButton().setEnabled(true);
            }
            else {
                getNextButton().setEnabled(false);
                getFinishButton().setEnabled(false);
            }
        }
    }

    /**
     * 	Set previous panel -- have to return previous panel for back()
     * Set by AddFeaturePanel's nextOrFinish().
     * @param previous Previous panel
     */
    public void setPreviousPanel(WizardPanel previous){
        prevPanel = previous;
    }

}
