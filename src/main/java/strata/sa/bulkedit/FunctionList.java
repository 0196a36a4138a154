package strata.sa.bulkedit;

import java.util.ArrayList;

import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

/**
 * Holds the functions offered on the first page. The order of addStep calls is the order in which
 * they are shown.
 */
public class FunctionList extends BulkEditStep
{
    private ArrayList stepList = new ArrayList();

    public FunctionList(final Wizard wizard)
    {
        super(wizard);
    }

    /**
     * This step has no fixed next step.
     * @return <code>null</code>
     */
    public Step next()
    {
        return null;
    }

    /**
     * This step has no previous step.
     * @return <code>null</code>
     */
    public Step back()
    {
        return null;
    }

    public void addStep(final Step stepToAdd)
    {
        stepList.add(stepToAdd);
    }
    
    /**
     * Returns the live list, not a copy, so a caller that removes a step changes this step's list
     * too.
     */
    public ArrayList getFunctionList()
    {
    	return stepList;
    }
    /**
     * Reset the state of the step so that it can be forwarded again. In most
     * cases this have no effect but there are some steps that needs to be able
     * to reset so that next() will calculate things afresh again. If this
     * behaviour is required, override this method in an implementation.
     */
    public void refresh()
    {
    	// Call refresh() on each step so they wipe any associated 
    	// state
    	for (int i=0; i < stepList.size(); i++)
    	{
    		Step step = (Step) stepList.get(i);
    		step.refresh();
    	}
    }
}
