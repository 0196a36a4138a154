/*
 * Abstract wizard step that reads shared bulk-edit state from the owning BulkEditWizard, so
 * subclasses find it in one place. That state covers the switch type, set category, station
 * actions, order, customer and switch keys, first and completion steps, and key tooltip and label.
 * Each step's description is looked up through I18NManager under the key "description".
 */
package strata.sa.bulkedit;

import java.util.List;

import strata.c3c.gui.I18NManager;
import strata.common.bo.Order;
import strata.util.wizard.AbstractStep;
import strata.util.wizard.Wizard;

public abstract class BulkEditStep extends AbstractStep {

    public BulkEditStep(Wizard wizard)
    {
        super(wizard);
        setDescription(I18NManager.getString(this, "description"));
    }

    public BulkEditWizard getBulkEditWizard()
    {
        // The cast fails with ClassCastException if the step was built with any other kind of
        // Wizard.
        return (BulkEditWizard)getWizard();
    }

    public String getSwitchTypeCode()
    {
        return getBulkEditWizard().getSwitchTypeCode();
    }
    
    public String getSetCategory()
    {
        return getBulkEditWizard().getSetCategory();
    }
    
    public List getStationActions()
    {
        return getBulkEditWizard().getStationActions();
    }
    
    public Order getOrder()
    {
        return getBulkEditWizard().getOrder();
    }
    
    public Integer getPkCustomer()
    {
        return getBulkEditWizard().getPkCustomer();
    }

    protected BulkEditStep getFirstStep()
    {
        return getBulkEditWizard().getFirstStep();
    }

    protected FunctionComplete getFunctionComplete()
    {
        return getBulkEditWizard().getFunctionComplete();
    }
    
    public Integer getPkSwitch()
    {
    	return getBulkEditWizard().getPkSwitch();
    }
    
    protected String getKeysToolTip()
    {
        return getBulkEditWizard().getKeysToolTip();
    }
    
    protected String getAnyKeyLabel()
    {
        return getBulkEditWizard().getAnyKeyLabel();
    }
    
}
