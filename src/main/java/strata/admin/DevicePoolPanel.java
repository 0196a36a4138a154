/*
 * Drives the device pool admin screen. It fills its table from the admin service and opens a
 * DevicePoolPropertySheet through the framework's view manager to create, copy or edit a pool,
 * passing itself as the object the sheet notifies. It deletes a pool after a confirmation dialog.
 * The three open paths differ only in the key and copy flag they pass: processNew() passes no key,
 * so the sheet starts blank. processNew(int) passes the key with isCopy true, so the sheet reads
 * that pool and edits a duplicate. processEdit passes the key with isCopy false. A delete clears
 * the "PORT POOLS" property-type cache.
 */
package strata.admin;

import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import strata.c3c.gui.Framework;
import strata.common.bo.DevicePool;
import strata.common.bo.DevicePoolBOKey;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.NodeParent;
import strata.common.gui.ViewerPanelInterface;
import strata.common.service.admin.AdminManager;
import strata.common.service.admin.AdminService;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.resource.ResourceManager;
import strata.common.service.vtable.rowdata.RowDataStore;

/**
 * The main GUI for the Device Pool administration screen.
 */
public class DevicePoolPanel extends AdminViewerPanel implements NodeParent, ViewerPanelInterface {
    AdminService adService;

    DevicePool devicePool;

    /**
     * The service is assigned before init(this) runs, so any method that init calls already has
     * it.
     */
    public DevicePoolPanel() {
        adService = AdminManager.getAdminManager().getService();
        init(this);
    }

    /**
         * The column types for the AdminVewerPanel
         */
    public Object[] getTableColumnTypes() {
        Object[] types = { Integer.class, String.class, String.class };
        return types;
    }

    /**
         * The column names for the viewer panel.
         */
    public String[] getTableColumnNames() {
        String[] names = { ResourceManager.getString(this, "colOne"), ResourceManager.getString(this, "colTwo") };
        return names;
    }

    /**
         * The column widths for the viewer panel
         */
    public int[] getTableColumnWidths() {
        // The zero width collapses the first column, leaving only the 120-wide second column in
        // view.
        int[] widths = { 0, 120 };
        return widths;
    }

    /**
         * The "Human friendly" toString() of the device pool tool
         */
    public String toString() {
        return ResourceManager.getString(this, "toString");
    }

    public boolean useSplitAppearance() {
        return false;
    }

    /**
     * There is no per-identifier query here; the table data comes from the no-argument
     * getQueryInformation.
     */
    public Vector getQueryInformation(String vtIdentifier) {
        return null;
    }

    /*
     * (non-Javadoc)
     * @see strata.common.gui.ViewerPanelInterface#getDropDownPopulationData()
     */
    public Vector getDropDownPopulationData() {
        return null;
    }

    /*
     * (non-Javadoc)
     * @see strata.common.gui.NodeParent#getInformationLabel()
     */
    public String getInformationLabel() {
        return null;
    }

    /**
     * @see strata.common.gui.NodeParent#getQueryInformation()
     * @return Vector holding the array of data for the table.
     */
    public Vector getQueryInformation() {
        // Failures are logged and swallowed. rds then stays null, and a two-element Vector with a
        // null first element is still returned rather than an exception.
        RowDataStore rds = null;

        try {
            rds = adService.getDevicePoolData();
        } catch (RemoteException re) {
            Log.error(re, "C3CE00029-RemoteException getting Device Pool data");
            // ignore if service not available
        } catch (Exception e) {
            Log.error(e, "C3CE00030-Exception trying to get Device Pool data");
            // ignore if there was an error
        }

        Vector v = new Vector();
        v.addElement(rds);
        v.addElement(new Integer(2));

        return v;
    }

    /**
         * @see strata.common.gui.NodeParent#processNew()
         */
    public void processNew() {
        // Using the constructor without a key gives key 0, which the sheet treats as a new, blank
        // pool.
        DevicePoolPropertySheet pdps = new DevicePoolPropertySheet(this, false);
        DevicePoolPropertySheet.Adapter ad = pdps.getAdapter(pdps);
        Framework.getViewManager().add(ad);
        clearStatusBar();
    }

    /**
         * @see strata.common.gui.NodeParent#processNew(int)
         */
    public void processNew(int pkPhyDev) {
        // With isCopy true the sheet reads this pool, works on a duplicate and prefixes the name
        // with the copy text, so saving creates a separate pool.
        DevicePoolPropertySheet pdps = new DevicePoolPropertySheet(this, new Integer(pkPhyDev), true);
        DevicePoolPropertySheet.Adapter ad = pdps.getAdapter(pdps);
        Framework.getViewManager().add(ad);
        clearStatusBar();
    }

    /**
         * @see strata.common.gui.NodeParent#processEdit(int)
         */
    public void processEdit(int pkDevPool) {
        // The window is marked busy and the opening text is shown only while the sheet is built.
        // Both are reset before returning.
        setWindowBusy(true);
        setStatusText(openingStatus);
        DevicePoolPropertySheet pdps = new DevicePoolPropertySheet(this, new Integer(pkDevPool), false);
        DevicePoolPropertySheet.Adapter ad = pdps.getAdapter(pdps);
        ad.toFront();
        Framework.getViewManager().add(ad);
        setWindowBusy(false);
        clearStatusBar();
    }

    /**
         * @see strata.common.gui.NodeParent#processDelete(int)
         */
    public void processDelete(int pkDevPool) {
        Object[] o = { ResourceManager.getString(this, "deleteMessage") };

        JOptionPane infoPane = new JOptionPane(o, JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        JDialog jd = infoPane.createDialog(this, ResourceManager.getString(this, "confirmDelete"));
        // The dialog from createDialog is modal, so show() blocks until the user dismisses it, and
        // getValue afterwards reads the choice.
        jd.show();
        Object retValue = infoPane.getValue();

        Integer i = (Integer) retValue;

        // the value is null when the dialog is closed without choosing an option
        if (i != null && i.intValue() == JOptionPane.OK_OPTION) {
            try {
                setStatusText(ResourceManager.getString(this, "deleteStatus"));
                // Any failure in the delete or the cache clear shows the NO_RMPDEV message instead
                // of propagating.
                DevicePool.delete(new DevicePoolBOKey(new Integer(pkDevPool)));

                // update cache
                PropertyTypeManager.clearCache(1, "PORT POOLS");
            } catch (Exception e) {
                Display.message(new SystemMessage("NO_RMPDEV"));
            }
        }
        // Runs on every path, including cancel and a failed delete.
        clearStatusBar();
    }

    /**
         * @see strata.common.gui.NodeParent#getFunctionString()
         */
    public String getFunctionString() {
        // The binary class name of the sheet's nested Adapter, with $ separating the nested class.
        return "strata.admin.DevicePoolPropertySheet$Adapter";
    }

    public boolean usedAsInternalTab() {
        return false;
    }

    /**
     * Field initializers run before the constructor body, so this text is looked up before
     * init(this) and is ready for processEdit.
     */
    private String openingStatus = ResourceManager.getString(this, "openingStatus");

    /*
     * Get the list of Actions that should be available to this panel.
     */
    public Vector getAbstractActionsList() {
        // The inherited action list is returned unchanged. As a side effect, the table's context
        // menu is enabled and given new, copy, edit and delete actions, in that order.
        Vector v = super.getAbstractActionsList();
        tbl.enableCTXMenu(true);
        tbl.addActionToCTXMenu(this.getNewAction());
        tbl.addActionToCTXMenu(this.getCopyAction());
        tbl.addActionToCTXMenu(this.getEditAction());
        tbl.addActionToCTXMenu(this.getDeleteAction());
        return v;
    }

}
