package strata.common.gui;

import java.util.Vector;

import javax.swing.JOptionPane;

import strata.common.bo.Config;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.util.CompositePropertyContainer;

/**
 * CarrierArrayCompositePropContainerDialog is a subclass of ArrayCompositePropContainerDialog used to handle
 * CPC arrays that make up the forms that we display. This class listens and responds to the delete
 * button being pressed and handles it appropriately.
 *
 */
public class CarrierArrayCompositePropContainerDialog extends ArrayCompositePropContainerDialog
{
    /**
     * Used as the resource key owner for the dialog strings.
     */
    protected static final Class thisClass = CarrierArrayCompositePropContainerDialog.class;

    /**
     * Constructor
     */
    public CarrierArrayCompositePropContainerDialog(CompositePropertyContainer cpContainer)
    {
        super(cpContainer);
    }

    /**
     * Delete the currently selected container and reset the table
     */
    protected void deleteSelectedContainer()
    {
        int row = getPropertyTable().getSelectedRow();
        //stop current cell editing and record data in table model
        getPropertyTable().stopAllCellEditing();
        //find carrierName value for row from table model
        Vector rowData = getPropertyTable().getRowData(row);
        CompositePropertyContainer childCPC = (CompositePropertyContainer) rowData.elementAt(0);
        // The first row element is a Config, and its carrierName attribute identifies the carrier
        // to delete.
        String carrierName = ((Config)childCPC).findConfigAttribute("carrierName").value;

        //show dialog to delete or cancel this operation. using carrierName value in dialog message
        setWindowBusy(true);
        // The window is marked busy only while the confirmation dialog is open.
        int retVal = showConfirmDialog(carrierName);
        setWindowBusy(false);
        String aCarrierName = null;
        getPropertyTable().getRealModel();
        //if ok then delete all rows of the current carrier and refresh table.
        if (retVal == 0)     //OK option chosen
        {
            try
            {
                // need to loop over the array and remove all the children that have the same carrier value
                int rowCount = getPropertyTable().myModel.getRowCount();
                // Removes every container whose carrierName equals the selected one, not only the
                // selected row. The match is case-sensitive.
                for(int i = 0; i < rowCount; i++) {
                    // get row data from the table
                    rowData = getPropertyTable().getRowData(i);
                    Config config = (Config)rowData.elementAt(0);
                    // See if the carrier name matches
                    aCarrierName = config.findConfigAttribute("carrierName").value;
                    if(carrierName.equals(aCarrierName)) {
                        // remove the container from the cpContainer
                        cpContainer.removeChildPropertyContainer(config);
                        // Refresh the table so the following rows shift up to match the container
                        getPropertyTable().refresh();
                        rowCount--;
                        // We've removed a row so we need to reset our loop index
                        i--;
                    }
                } //for i
                
                // bring back our table and straighten up the panel again
                getPropertyTable().refresh();
            } catch (Exception e)
            {
                // A failure is logged, and the status bar is still cleared below.
                Log.error(e);
            }
            //clear the status bar
            clearStatusBar();
        } //retVal

    }

    /**
     * show confirmation dialog before deleting the selected container and reset the table
     */
    public int showConfirmDialog(String carrierName)
    {
        // With YES_NO_OPTION the result is YES, NO or closed. Only YES (0, the same as OK_OPTION)
        // is passed back unchanged.
        int retval = JOptionPane.showConfirmDialog(this,
		   ResourceManager.getString(thisClass, "deleteQuest", new String[] {carrierName}),
		   ResourceManager.getString(thisClass, "confirmTitle"),
		   JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);

        //reset retval to CANCEL_OPTION if retval is not OK_OPTION
        if (retval == JOptionPane.OK_OPTION)
            return retval;
        else
            return JOptionPane.CANCEL_OPTION;
    }
} //class
