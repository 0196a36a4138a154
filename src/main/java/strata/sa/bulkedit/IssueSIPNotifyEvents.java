package strata.sa.bulkedit;

import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

/******************************************************************************
 Allows issuing of SIP Notify messages on one or more stations.
******************************************************************************/
public class IssueSIPNotifyEvents extends BulkEditStep
{
	
	public IssueSIPNotifyEvents(Wizard wizard)
    {
       super(wizard);
    }

    
	/**
	 * Invokes completeOperation() for NEXT,
	 * completeOperation() for FINISH <br>
	 * and goes to the first step for BACK.
     */
    @Override
    public Step next()
    {
        // Next and Finish both lead to the completion step. The notifications are sent by the
        // panel, not by this step.
        return completeOperation();
    }

    @Override
    public Step back()
    {
        // Back returns to the wizard's first step.
        return getFirstStep();
    }

    @Override
    public Step finish()
    {
        return completeOperation();
    }

    
    private Step completeOperation()
    {		
		return getFunctionComplete();
    }
    
    
    
}
