/*
 * Viewer panel that lists routers and opens RouterPropertySheet adapters in the framework's view
 * manager to create, copy-create or edit one. It also deletes a router by key after an OK/Cancel
 * confirmation. The table comes from getQueryInformation, which fetches rows from the NMS service
 * only when the Router license validates. Several panel hooks return null or false, and
 * processEdit and processDelete mark the window busy while they run.
 */
package strata.nms;

import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import strata.c3c.gui.Framework;
import strata.common.bo.Router;
import strata.common.bo.RouterBOKey;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.NodeParent;
import strata.common.gui.UpdateInterface;
import strata.common.gui.ViewerPanelInterface;
import strata.common.service.nms.NMSManager;
import strata.common.service.resource.ResourceManager;
import strata.common.service.vtable.rowdata.RowDataStore;

public class RouterPanel extends NMSViewerPanel implements UpdateInterface, NodeParent, ViewerPanelInterface
{

	public RouterPanel()
	{
		init(this);
	}

	public String getInformationLabel()
	{
		return ResourceManager.getString(this,"lblWhat");
	}

	public Object[] getTableColumnTypes()
	{
		Object[] types = {Integer.class, String.class};
		return types;
	}

	public String[] getTableColumnNames()
	{
		String[] names = { ResourceManager.getString(this,"routerSid"), ResourceManager.getString(this,"routerName") };
		return names;
	}

	public int[] getTableColumnWidths()
	{
		// The router SID column is given width 0 next to a 200-wide name column.
		int[] widths = {0,200};
		return widths;
	}

	/**
	 * Returns null when the Router license does not validate. Otherwise it returns a vector
	 * holding the router row store and the integer 2; if the remote call fails, the message is
	 * shown and the store element stays null.
	 */
	public Vector getQueryInformation()
	{
          RowDataStore rds = null;
          if (!validateLicense("Router")) {
            return null;
          }
          try {
          rds = NMSManager.getService().getRouters();
          } catch(RemoteException e) {
            Display.message(new SystemMessage("NO_RMSWIT"));
	  }
          Vector v = new Vector();
          v.addElement(rds);
          v.addElement( new Integer(2));

          return v;
	}

	public Vector getQueryInformation(String s)
	{
	  return null;
	}

	public Vector getDropDownPopulationData()
	{
           return null;
	}

	public void processNew()
	{
          RouterPropertySheet rps = new RouterPropertySheet(this);
          RouterPropertySheet.Adapter ad = rps.getAdapter(rps);
          Framework.getViewManager().add(ad);
          clearStatusBar();
	}

	/**
	 * Opens a sheet built from the selected router with the extra true flag, as opposed to the
	 * edit constructor used by processEdit.
	 */
	public void processNew(int selRouter)
	{
          RouterPropertySheet rps = new RouterPropertySheet(selRouter, this, true);
          RouterPropertySheet.Adapter ad = rps.getAdapter(rps);
          Framework.getViewManager().add(ad);
          clearStatusBar();
	}

	/**
	 * Shows the opening status while the sheet is built, then brings its adapter to the front and
	 * adds it to the view manager.
	 */
	public void processEdit(int selRouter)
	{
          setWindowBusy(true);
          setStatusText(openingStatus);
          RouterPropertySheet rps = new RouterPropertySheet(selRouter, this);
          RouterPropertySheet.Adapter ad = rps.getAdapter(rps);
          ad.toFront();
          Framework.getViewManager().add(ad);
          clearStatusBar();
          setWindowBusy(false);
	}

	public void processDelete(int pkRouter)
	{
          Object[] o = {ResourceManager.getString(this, "deleteMessage")};
          JOptionPane infoPane = new JOptionPane(o,
                                                 JOptionPane.WARNING_MESSAGE,
                                                 JOptionPane.OK_CANCEL_OPTION);
          JDialog jd = infoPane.createDialog(this, ResourceManager.getString(
              this, "confirmDelete"));
          jd.show();
          Object retValue = infoPane.getValue();
          Integer i = (Integer) retValue;
          // closing the dialog leaves no value
          if (i != null && i.intValue() == 0) {
            try {
              setWindowBusy(true);
              setStatusText(ResourceManager.getString(this, "deleteStatus"));
              // Any exception from the delete, not only remote ones, is reported as the same
              // NO_RMSWIT message.
              Router.delete(new RouterBOKey(new Integer(pkRouter)));
            } catch (Exception e) {
              Display.message(new SystemMessage("NO_RMSWIT"));
            }
          }
          clearStatusBar();
          setWindowBusy(false);
	}

	public boolean useSplitAppearance()
	{ return false;
	}

	public boolean usedAsInternalTab()
	{ return false;
	}

	public String getFunctionString()
	{
	  // Binary name of the nested Adapter class of RouterPropertySheet, written with $ as Java
	  // uses for nested classes.
	  String propSheetStr = "strata.nms.RouterPropertySheet$Adapter";
	  return propSheetStr;
	}
        public Vector getSelectedValues() {
          return null;
        }
        /**
         * Field initializers run before the constructor body calls init, so this text is set
         * before any handler can use it.
         */
        private String openingStatus = ResourceManager.getString(this,"openingStatus");
}
