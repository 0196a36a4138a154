package strata.sa.group.groupwizard;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JTextArea;

import strata.c3c.gui.I18NManager;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.util.wizard.Step;

import uk.co.westhawk.tablelayout.TableLayout;

/**
* Displays an information text to signify
* completion of the establishment process.
*/
public class FunctionCompletePanel
    extends GroupWizardPane
{
    /**
     * Looked up once, when the class is initialized.
     */
    private static final String info
        = I18NManager.getString(FunctionCompletePanel.class, "info");

    private JTextArea txaInfo;

    public FunctionCompletePanel(JWizard _jwizard, Step _step)
    {
        super(_jwizard, _step);
        init();
    }

    private void init()
    {
        TableLayout tblLayout = new TableLayout();
        tblLayout.columnSpacing(5);
        tblLayout.rowSpacing(6);

        JPanel pnlCenter = new JPanel(tblLayout);

        // Construct text area (no border)
        txaInfo = new JTextArea(info);
        txaInfo.setEditable(false);
        // Matching the panel background stops the read-only text from looking like an input field.
        txaInfo.setBackground(getBackground());
        txaInfo.setWrapStyleWord(true);
        txaInfo.setLineWrap(true);
        // Forty columns set the preferred width. Longer text wraps at word boundaries.
        txaInfo.setColumns(40);

        txaInfo.setFont(new Font("SansSerif",
            Font.PLAIN, 12));
        pnlCenter.add(txaInfo, "0 0 lwWhH");

        add(pnlCenter, BorderLayout.NORTH);
        clearStatusBar();
    }

    /**
    * Overrides default action : disables ability
    * to go to the previous pane.
    */
    public WizardPanel back()
    {
        return null;
    }

    /**
    * Overrides default action : disables ability
    * to go to the next pane.
    */
    public WizardPanel next()
    {
        return null;
    }

    /**
    * Overrides default action : disables ability
    * to go to the finish.
    */
    public WizardPanel finish()
    {
        return null;
    }

    /**
     * This is the final page, so every navigation button is disabled.
     */
    protected void enableButtons()
    {
        getJWizard().getBackButton().setEnabled(false);
        getJWizard().getNextButton().setEnabled(false);
        getJWizard().getFinishButton().setEnabled(false);
    }
}
