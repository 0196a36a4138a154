/*
 * Error page of the group wizard. It shows a fixed localised opening line, the step's reason if
 * one is set, and a fixed closing line in a read-only text area. Back, Next and Finish all return
 * null, so there is no way on from this page.
 */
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

public class ErrorOccurredPanel
   extends GroupWizardPane
{
	/**
	 * Both texts are looked up once, when the class loads.
	 */
	private static final String firstLine =
		I18NManager.getString(ErrorOccurredPanel.class, "firstLine");
	private static final String lastLine =
		I18NManager.getString(ErrorOccurredPanel.class, "lastLine");
    private JTextArea txaInfo;
	
    public ErrorOccurredPanel(JWizard _jwizard, Step _step)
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
        
        txaInfo = new JTextArea();
		txaInfo.append(firstLine);
		String reason = getErrorOccurredStep().getReason();
		// Without a reason, the opening and closing lines are separated by a single blank-line
		// gap.
		if (reason != null && !reason.equals(""))
		{
			txaInfo.append("\n\n");
			txaInfo.append(reason);
		}
		
		txaInfo.append("\n\n");
		txaInfo.append(lastLine);
        txaInfo.setEditable(false);
        // The area takes the panel's background and cannot be edited, so it reads as plain text.
        txaInfo.setBackground(this.getBackground());
        txaInfo.setWrapStyleWord(true);
        txaInfo.setLineWrap(true);
		txaInfo.setColumns(40);
		txaInfo.setFont(new Font("SansSerif", Font.PLAIN, 12));
        pnlCenter.add(txaInfo,  "0 0 lwWhH");
        
        add(pnlCenter, BorderLayout.NORTH);
        
        // Clears the status bar as the last step of building the page.
        clearStatusBar();
    }

	private ErrorOccurredStep getErrorOccurredStep()
	{
		return (ErrorOccurredStep)step;
	}

	// Navigation

    public WizardPanel back()
    {
        return null;
    }
        
    public WizardPanel next()
    {
        return null;
    }
    
    public WizardPanel finish()
    {
        return null;
    }

	// Helper methods
	
	/**
	 * Convenience method to disable the wizard belt buttons.
	 */
    protected void enableButtons()
    {
        // Each of the three navigation buttons is disabled, whatever the method's name says.
        getJWizard().getBackButton().setEnabled(false);

        getJWizard().getNextButton().setEnabled(false);
        
        getJWizard().getFinishButton().setEnabled(false);
    }



}
