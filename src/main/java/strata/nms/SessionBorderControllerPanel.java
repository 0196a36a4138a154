/*
 * Lists session border controllers in a single-table viewer and opens SBCPropertySheet windows to
 * add, copy or edit one. getQueryInformation checks the license, fetches the rows from the NMS
 * service and returns them with a search column index. processDelete asks for confirmation and
 * refuses to delete a controller still referenced by a ConfigAttribute; otherwise it uninstalls
 * and deletes it through SBCManager and clears the cached SBC property types. Every property sheet
 * opened here receives querySBC and this panel as its UpdateInterface.
 */
package strata.nms;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JOptionPane;

import strata.c3c.gui.Framework;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.NodeParent;
import strata.common.gui.UpdateInterface;
import strata.common.gui.ViewerPanelInterface;
import strata.common.service.log.Log;
import strata.common.service.nms.NMSManager;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.resource.ResourceManager;
import strata.common.service.sbc.SBCManager;
import strata.common.service.vtable.rowdata.RowDataStore;

public class SessionBorderControllerPanel extends NMSViewerPanel implements UpdateInterface,
        NodeParent, ViewerPanelInterface
{
    /**
     * Set to "SBC TYPES" in the constructor and passed to every SBCPropertySheet this panel opens.
     */
    String querySBC = "";

    public SessionBorderControllerPanel() {
        super();
        init(this);
        querySBC = "SBC TYPES";
    }

    /**
     * Tells whether the viewer panel uses the split view (two columns).
     * This panel returns false and therefore implements getTableColumnNames,
     * getTableColumnTypes and getTableColumnWidths.
     */
    public boolean useSplitAppearance() {
        return false;
    }

    public String[] getTableColumnNames() {
        String[] names =
            {
                ResourceManager.getString(this, "inSid"),
                ResourceManager.getString(this, "sbcID"),
                ResourceManager.getString(this, "sbcName"),
                ResourceManager.getString(this, "sbcType")
            };
        return names;
    }

    public Object[] getTableColumnTypes() {

        Object[] types =
            {
                Integer.class, String.class, String.class,String.class
            };
        return types;
    }

    public int[] getTableColumnWidths() {
        // The width of 0 hides the first column, the Integer sid, while keeping it in the row
        // data.
        int[] widths = { 0, 100, 160, 90};
        return widths;
    }

    public Vector getDropDownPopulationData() {
        return null;
    }

    public Vector getQueryInformation(String queryString) {
        return null;
	}

	public void processDelete(int pkSbc){

		int val = JOptionPane.showConfirmDialog(this,ResourceManager.getString(this, "deleteMessage"),ResourceManager.getString(this, "confirmDelete"),JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);

		// 0 is JOptionPane.YES_OPTION; choosing No or closing the dialog skips the deletion, but
		// the status bar and busy state are still reset below.
		if (val == 0)
		{
			try
			{
				setWindowBusy(true);

				setStatusText(ResourceManager.getString(this, "deleteStatus"));

				SBCManager sbcManager = SBCManager.getSBCManager();
				// Finds configuration attributes whose SBCId value equals this sid; any match
				// means the controller is still in use, and the cannotDelete message is shown
				// instead of deleting.
				String queryTail = "config_code='SessionBorderController' and Config_attr_code='SBCId' AND VALUE='" + pkSbc + "'";

				BOCollection sessionBorderControllers = BO.readCollection(ConfigAttribute.class,queryTail);

				if(sessionBorderControllers != null && sessionBorderControllers.getSize() > 0)
				{
					JOptionPane.showMessageDialog(this, ResourceManager.getString(this, "cannotDelete"), "Error", JOptionPane.ERROR_MESSAGE);
				}
				else {
					sbcManager.uninstallAndDeleteSBC (new Integer (pkSbc));
					// clear the cached SBC property types
		            PropertyTypeManager.clearCache(28, "SBC");
				}
			}
			catch (Exception e)
			{
				// Any failure during the check or the deletion shows NO_RMSWIT; the cleanup below
				// still runs.
				Display.message(new SystemMessage("NO_RMSWIT"));
			}
		}

		clearStatusBar();
		setWindowBusy(false);

	}//End processDelete

    public boolean usedAsInternalTab() {
        return false;
    }

    public String getInformationLabel() {
        return ResourceManager.getString(this, "lblWhat");
    }

    public String toString() {
        return ResourceManager.getString(this, "toString");
    }

    public Vector getQueryInformation () {

	   // Returns null without querying the service when the SessionBorderController license check
	   // fails.
	   if (!validateLicense ("SessionBorderController"))
            return null;

        RowDataStore rds = null;
		try
		{
			rds = NMSManager.getService().
				getAllSessionBorderControllersForNMSTool();
		}
		catch (RemoteException re)
		{
			Log.error(re, "C3CE00065-RemoteException getting SBC Data");
		}
		catch (Exception e)
		{
			Log.error(e, "C3CE00066-General Exception getting SBC Data");
		}

		// If the service call threw, the error is logged and a null row store is still returned as
		// element 0.
		Vector<Serializable> v = new Vector<Serializable>();
        v.addElement(rds);

		// search column index
		v.addElement (new Integer (4));

		return v;
	}//end getQueryInformation

	public void processNew()
	{
		// Opens a blank sheet for a new controller.
		SBCPropertySheet sps = new SBCPropertySheet(this, querySBC);
		SBCPropertySheet.Adapter ad = sps.getAdapter(sps);
		Framework.getViewManager().add(ad);
		clearStatusBar();
	}//End processNew

	public void processNew(int selSBC)
	{
		// The true flag makes the sheet start from the values of controller selSBC.
		SBCPropertySheet sps = new SBCPropertySheet(selSBC, this, querySBC, true);
		SBCPropertySheet.Adapter ad = sps.getAdapter(sps);
		Framework.getViewManager().add(ad);
		clearStatusBar();
	}//End processNew

    /**
     * The finally block clears the busy state even if building or adding the sheet throws.
     */
    public void processEdit(int pkSbc) {

        try {
            setWindowBusy(true);
            setStatusText(openingStatus);

            SBCPropertySheet sps = new SBCPropertySheet(pkSbc, this, querySBC);
            SBCPropertySheet.Adapter ad = sps.getAdapter(sps);
            ad.toFront();
            Framework.getViewManager().add(ad);

            clearStatusBar();
        } finally {
            setWindowBusy(false);
        }
    }

    public Vector getAbstractActionsList() {
        Vector v = super.getAbstractActionsList();

        return v;
    }

    public String getFunctionString()
    {
        // The binary name of the nested Adapter class, with $ separating it from SBCPropertySheet.
        return "strata.nms.SBCPropertySheet$Adapter";
    }

    /**
     * Instance field initializers run after super() and before the rest of the constructor, so
     * this text is loaded before init(this) is called.
     */
    private String openingStatus = ResourceManager.getString(this, "openingStatus");
}
