/*
 * Shows a fixed, localized completion message in a read-only, wrapping text area placed at the top
 * of the panel. The panel has no way back and no finish. Next builds the panel for whatever step
 * the current step returns from next(), so the wizard can start another pass from here.
 */
package strata.sa.bulkedit;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JTextArea;

import strata.c3c.gui.I18NManager;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.util.wizard.Step;
import strata.util.wizard.WizardException;

import uk.co.westhawk.tablelayout.TableLayout;

/**
 * Panel for the function complete step that displays the completion information
 */
public class FunctionCompletePanel extends BulkWizardPanel
{
    /** The information */
    private static final String info =
        I18NManager.getString(FunctionCompletePanel.class, "info");


    /** The information text area */
    private JTextArea txaInfo;

    /**
     * Default constructor
     *
     * @param _jwizard the wizard in which to show the panel
     * @param _step the FunctionComplete step
     */
    public FunctionCompletePanel(JWizard _jwizard, Step _step)
    {
        super(_jwizard, _step);

        init();
    }

    /**
     * Setup the information
     */
    private void init()
    {
        TableLayout tblLayout = new TableLayout();
        tblLayout.columnSpacing(5);
        tblLayout.rowSpacing(6);
        JPanel pnlCenter = new JPanel(tblLayout);

        // The text comes from the static localized string, so it is the same on every visit to
        // this panel. The text area is given the panel's background so it blends in with the
        // panel.
        txaInfo = new JTextArea(info);
        txaInfo.setEditable(false);
        txaInfo.setBackground(getBackground());
        txaInfo.setWrapStyleWord(true);
        txaInfo.setLineWrap(true);
        txaInfo.setColumns(40);
        txaInfo.setFont(new Font("SansSerif", Font.PLAIN, 12));
        
        pnlCenter.add(txaInfo, "0 0 lwWhH");
        
        add(pnlCenter, BorderLayout.NORTH);

        // Clears any status text left by the previous panel, since this panel sets none of its
        // own.
        clearStatusBar();
    }


    /**
     * Returning null gives the wizard no panel to go back to. enableButtons also keeps Back
     * disabled.
     */
    public WizardPanel back()
    {
        return null;
    }

    /**
     * Only "next" produces a panel. Any other value, such as finish, returns null.
     */
    protected WizardPanel nextOrFinish(final String what) throws WizardException
    {
        if (what.equals("next"))
        {
            return createPanel(getStep().next());
        }
        else
        {
            return null;
        }
    }

    /**
     * Only Next is enabled, so the user can leave this panel only by moving on to the step's
     * next().
     */
    protected void enableButtons()
    {
        getJWizard().getBackButton().setEnabled(false);
        getJWizard().getNextButton().setEnabled(true);
        getJWizard().getFinishButton().setEnabled(false);
    }


}
