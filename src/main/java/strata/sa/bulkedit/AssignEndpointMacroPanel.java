/*
 * Wizard panel for the endpoint-macro shortcut: it shows a description and a combo box of three
 * endpoint macros. On Next or Finish it copies the selected macro into its AssignEndpointMacro
 * step, then asks that step for the following step. Selecting an item enables both buttons.
 */
package strata.sa.bulkedit;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JPanel;
import javax.swing.JTextArea;

import strata.c3c.gui.I18NManager;
import strata.common.gui.JTableComboBox;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.util.wizard.Step;

import uk.co.westhawk.tablelayout.TableLayout;

public class AssignEndpointMacroPanel extends BulkWizardPanel implements ItemListener 
{
    private static final Class thisClass = AssignEndpointMacroPanel.class;

    private JTableComboBox cboMacro;
    private JTextArea txaInfo;

    // descriptive text shown above the macro selection
    private static final String desc = I18NManager.getString(thisClass, "desc");

    
    public AssignEndpointMacroPanel(JWizard _jwizard, Step _step) 
    {
        super(_jwizard, _step);
        init();
    }


    private void init()
    {
        TableLayout tblLayout = new TableLayout();
        tblLayout.columnSpacing(5);
        tblLayout.rowSpacing(15);
        JPanel pnlCenter = new JPanel(tblLayout);

        txaInfo = new JTextArea(desc);
        txaInfo.setEditable(false);
        txaInfo.setBackground(getBackground());
        txaInfo.setWrapStyleWord(true);
        txaInfo.setLineWrap(true);
        txaInfo.setColumns(40);
        txaInfo.setFont(new Font("SansSerif", Font.PLAIN, 12));
        pnlCenter.add(txaInfo, "0 0 lwWhH");

        // Each row carries the same macro text in both columns; the second column is given zero
        // width, and nextOrFinish reads the text from column 0.
        cboMacro = new JTableComboBox();
        cboMacro.setColumnWidths(new int[] {150, 0});                
        cboMacro.addItem(new Object[]{"=ENDPOINT(SIP)", "=ENDPOINT(SIP)"});
        cboMacro.addItem(new Object[]{"=ENDPOINT(UNISTIM)", "=ENDPOINT(UNISTIM)"});
        cboMacro.addItem(new Object[]{"=ENDPOINT(TDM)", "=ENDPOINT(TDM)"});
        cboMacro.setSelectedItem("");
        cboMacro.setDelayedSelectedItem();
        cboMacro.addItemListener(this);

        pnlCenter.add(cboMacro, "0 1 lwWhH");

        add(pnlCenter, BorderLayout.NORTH);
    }


    private AssignEndpointMacro getAssignEPMacroStep()
    {
        // Casts the inherited step field, so this panel works only with an AssignEndpointMacro
        // step.
        return (AssignEndpointMacro)step;
    }

    
    protected WizardPanel nextOrFinish(String what)
    {
        AssignEndpointMacro thisStep = getAssignEPMacroStep();
        // The macro is read here rather than in itemStateChanged, so the step gets whatever is
        // selected at the moment the button is pressed.
        String text = (String)cboMacro.getSelectedValue(0);
        thisStep.setMacro(text);        
        Step nextStep;
        // Any value of what other than "next" is handled as finish; both paths lead to the step's
        // completeOperation.
        if ( what.equals("next") ) 
            nextStep = thisStep.next();
        else
            // "finish"
            nextStep = thisStep.finish();
        return createPanel(nextStep);
    }


    public void itemStateChanged(ItemEvent ie)
    {
        // Only a selection enables the buttons; deselect events are ignored, so the buttons stay
        // enabled.
        if (ie.getStateChange() == ItemEvent.SELECTED)
        {
            String macro = (String)cboMacro.getSelectedValue(0);
            getNextButton().setEnabled(true);
            getFinishButton().setEnabled(true);            
        }
    }

    
    private void updateButtons()
    {
        String text = (String)cboMacro.getSelectedValue(0);
        if (text != null && !text.equals(""))                                    
        {
            getNextButton().setEnabled(true);
            getFinishButton().setEnabled(true);
        }
        else
        {
            getNextButton().setEnabled(false);
            getFinishButton().setEnabled(false);
        }
    }    
}
