package strata.admin;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import strata.common.gui.NodeParent;
import strata.common.gui.ViewerPanelInterface;
import strata.common.service.admin.AdminManager;
import strata.common.service.admin.AdminService;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.util.Util;

/**
 * Lists utilities in a two-column table; New, Copy and Edit are always disabled, and Delete calls
 * processLaunch with the selected value.
 */
public class UtilitiesPanel extends AdminViewerPanel implements NodeParent, ViewerPanelInterface
{
    //objects needed to access the Service Provider methods
    AdminService adService = AdminManager.getAdminManager().getService();

    /* Set the proper data types for each column*/
    public Object[] getTableColumnTypes()
    {

        Object[] types =
        {
            String.class,
            String.class
        };
        return types;
    }

    /*Set the column headers */
    public String[] getTableColumnNames()
    {
        String[] names =
        {
            ResourceManager.getString(this, "colOne"),
            ResourceManager.getString(this, "colTwo")
        };
        return names;
    }

    /*Set the calculated column widths*/
    public int[] getTableColumnWidths()
    {
        //width 0 hides the first column
        int[] widths =
        {
            0,
            160
        };
        return widths;
    }

    /* Default constructor */
    public UtilitiesPanel()
    {
        init(this);
    }

    /* @return displays in Properties window*/
    public String toString()
    {
        return ResourceManager.getString(this, "toString");
    }

    /* @return true to get split panel with combobox and info label added*/
    public boolean useSplitAppearance()
    {
        return false;
    }

    /* @return query information used to populate the viewer table*/
    public Vector getQueryInformation(String value)
    {
        // Returns null whatever value is; the no-argument overload is the one that returns table
        // data.
        return null;
    }

    /* @return data to get added to the combobox*/
    public Vector getDropDownPopulationData()
    {
        return null;
    }

    /* @return null if this is a management tool to disable the information bar*/
    public String getInformationLabel()
    {
        return null;
    }

    /* @return information used to populate the viewer table*/
    public Vector getQueryInformation()
    {

        RowDataStore rds = null;
        try
        {
            rds = adService.getUtilitiesData();
        }
        catch (RemoteException re)
        {
            Log.error(re, "C3CE00104-RemoteException getting utillities data");
        }
        catch (Exception e)
        {
            Log.error(e, "C3CE00105-Exception trying to get utilities data");
        }

        Vector v = new Vector();
        v.addElement(rds);
        // This count matches the two declared columns; change it with the types, names and widths
        // arrays. A failed fetch still adds null as the first element, and there is no wait for
        // query completion here.
        v.addElement(new Integer(2)); //a constant if someone decides to insert a column
        return v;
    }

    public void processNew() { }

    /**
     * num is ignored; this delegates to processNew(), which does nothing.
     */
    public void processNew(int num)
    {
        processNew();
    }

    public void processEdit(int pkContact)
    {

    }
    public void processDelete(int pkUtil) { }

    private void processLaunch(String classToLaunch)
    {
        setStatusText("Launching utility. . . .");
        clearStatusBar();
    }

    //Custom new abstract
    class NewAbstractAction extends AbstractAction
    {
        public NewAbstractAction(String name, Icon icon)
        {
            super(name, icon);
        }
        public void actionPerformed(ActionEvent ae) { }
        /**
         * Overriding isEnabled keeps this action disabled no matter what setEnabled is called
         * with, since components ask isEnabled.
         */
        public boolean isEnabled()
        {
            return false;
        }
    }

    //Custom copy abstract
    class CopyAbstractAction extends AbstractAction
    {
        public CopyAbstractAction(String name, Icon icon)
        {
            super(name, icon);
        }
        public void actionPerformed(ActionEvent ae) { }
        public boolean isEnabled()
        {
            return false;
        }
    }
    //Custom Edit abstract
    class EditAbstractAction extends AbstractAction
    {
        public EditAbstractAction(String name, Icon icon)
        {
            super(name, icon);
        }
        public void actionPerformed(ActionEvent ae) { }
        public boolean isEnabled()
        {
            return false;
        }
    }

    //Custom Delete abstract
    class DeleteAbstractAction extends AbstractAction
    {

        public DeleteAbstractAction(String name, Icon icon)
        {
            super(name, icon);
        }
        /**
         * The Delete-labelled action hands the selected row's value to processLaunch instead of
         * deleting; with no selection it does nothing.
         */
        public void actionPerformed(ActionEvent ae)
        {
            String val = getSelectedStringValue();
            if (val != null)
            {
                processLaunch(val);
            }
        }
    }
    /**
    * This is the name of the function that must be called to open a properties window
    **/
    public String getFunctionString()
    {
        return "strata.admin.ContactPropertySheet$Adapter";
    }

    /**
     * These stay null until getAbstractActionsList runs, so the getters below return null before
     * then and callers must allow for that.
     */
    private NewAbstractAction newAbstractAction;
    private EditAbstractAction editAbstractAction;
    private CopyAbstractAction copyAbstractAction;
    private DeleteAbstractAction deleteAbstractAction;
    /**
     * Each call builds four new actions and replaces the fields, so the getters always return the
     * set from the latest call.
     */
    public Vector getAbstractActionsList()
    {

        Vector v = new Vector();
        newAbstractAction = new NewAbstractAction(ResourceManager.getString(this, "newAbstract"), Util.getIcon(ResourceManager.getString(this, "newIcon")));
        v.addElement(newAbstractAction);
        copyAbstractAction = new CopyAbstractAction(ResourceManager.getString(this, "copyAbstract"), Util.getIcon(ResourceManager.getString(this, "copyIcon")));
        v.addElement(copyAbstractAction);
        editAbstractAction = new EditAbstractAction(ResourceManager.getString(this, "editAbstract"), Util.getIcon(ResourceManager.getString(this, "editIcon")));
        v.addElement(editAbstractAction);
        deleteAbstractAction = new DeleteAbstractAction(ResourceManager.getString(this, "deleteAbstract"), Util.getIcon(ResourceManager.getString(this, "deleteIcon")));
        v.addElement(deleteAbstractAction);
        // The separator sets the four table actions apart from the log monitor and scheduler
        // actions that follow.
        v.addElement(getSeparator());
        v.addElement(getOpenLogMonitorAction());
        v.addElement(getOpenSystemSchedulerAction());
        return v;
    }

    public AbstractAction getNewAction()
    {
        return newAbstractAction;
    }
    public AbstractAction getEditAction()
    {
        return editAbstractAction;
    }
    public AbstractAction getCopyAction()
    {
        return copyAbstractAction;
    }
    public AbstractAction getDeleteAction()
    {
        return deleteAbstractAction;
    }
    public boolean usedAsInternalTab()
    {
        return false;
    }
}
