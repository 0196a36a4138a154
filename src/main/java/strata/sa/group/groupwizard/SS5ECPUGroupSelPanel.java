/*
 * Lets the user pick one unused CPU group name for the SS5E CPU group wizard. init fills a combo
 * from the step's available names, and the Next button follows whether a name is selected. next()
 * writes that name into the step before building the panel for the step it returns, linking back
 * to this panel.
 */
package strata.sa.group.groupwizard;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import strata.common.gui.JTableComboBox;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.util.wizard.Step;

public class SS5ECPUGroupSelPanel extends GroupWizardPane
{
    
    // wizard user interface components
    private JTableComboBox cboAvailGroupNames = null;

	public SS5ECPUGroupSelPanel (JWizard _jwizard, Step _step)
	{
		super (_jwizard, _step);
		
		//
		// Create the wizard panel
		this.init();
	}
    
    private void init()
    {
    	setBorder(BorderFactory.createEmptyBorder(5,5,10,5));
		cboAvailGroupNames = new JTableComboBox();
        Collection names = getSelectCPUGroupStep().getAvailableGroupNames();
        // The step returns null when the lookup fails; that leaves the combo empty, so no name is
        // selected and Next stays disabled.
        Iterator i = (names == null) ? null : names.iterator();
        while (i != null && i.hasNext())
        {
	        String name = (String)i.next();
            cboAvailGroupNames.addItem(new Object[] {name, name});
        }
	    // Each row holds the name twice, and the zero width on column 0 hides the first copy so
	    // only one shows.
	    cboAvailGroupNames.setColumnWidths( new int[] {0, 80} ); 
	
		JPanel pnlCenter = new JPanel( new BorderLayout() );
		
		JLabel lblGroupName = new JLabel();
		register(lblGroupName, "lblGroupName");
	
		JPanel  pnlWrapper = new JPanel( new BorderLayout() );
	    pnlWrapper.add( lblGroupName, BorderLayout.WEST );
	    pnlWrapper.add( cboAvailGroupNames, BorderLayout.CENTER );
	    pnlCenter.add( pnlWrapper, BorderLayout.WEST );		    
	    
		this.add( pnlCenter, BorderLayout.NORTH );
        // Runs once the combo is filled, so Next starts out matching whatever the combo already
        // holds as selected.
        this.setButtonStatus();
    }

	/**
	 * retrieves the typed step.
	 */
	private SS5ECPUGroupSelStep getSelectCPUGroupStep ()
	{
		return (SS5ECPUGroupSelStep)getStep();
	}

    private String getSelectedGroupName () 
    {
    	// The combo is null until init runs, so calls made before then report no selection.
    	if (cboAvailGroupNames == null) return null;
    	String selGrpName = null;
    	if (cboAvailGroupNames.getSelectedItem() != null)
    	{
    		selGrpName = (cboAvailGroupNames.getKeyValue()).toString();
    	}
    	return selGrpName;
    }

	public WizardPanel next ()
	{
		SS5ECPUGroupSelStep thisStep = getSelectCPUGroupStep();
		// The name must be stored before thisStep.next(), which copies it into the station step it
		// creates.
		thisStep.setGroupName(getSelectedGroupName());
		WizardPanel nextPanel = createPanel(thisStep.next());
		nextPanel.setPreviousPanel(this);
		return nextPanel;
	}
	
	public WizardPanel finish()
	{
		return null;
	}
	
	public void itemStateChanged( ItemEvent ie )
	{
		setButtonStatus();
	}

	private void setButtonStatus()
	{
    	if (getSelectedGroupName() != null)
    	{
			getJWizard().getNextButton().setEnabled(true);
		}
		else
		{
			getJWizard().getNextButton().setEnabled(false);
		}
	}

	protected void enableButtons()
	{
		// Back and Finish are always disabled here; only Next depends on a selected name.
		getJWizard().getBackButton().setEnabled(false);
    	if (getSelectedGroupName() != null)
    	{
			getJWizard().getNextButton().setEnabled(true);
		}
		else
		{
			getJWizard().getNextButton().setEnabled(false);
		}
		getJWizard().getFinishButton().setEnabled(false);
	}
}
