package strata.admin;

import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import strata.admin.crp.CRPUtil;
import strata.c3c.gui.Framework;
import strata.common.bo.BO;
import strata.common.bo.SystemMessage;
import strata.common.bo.User;
import strata.common.bo.UserBOKey;
import strata.common.gui.Display;
import strata.common.gui.NodeParent;
import strata.common.gui.ViewerPanelInterface;
import strata.common.service.StrataClient;
import strata.common.service.admin.AdminManager;
import strata.common.service.admin.AdminService;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.vtable.rowdata.RowDataStore;

public class UsersPanel extends AdminViewerPanel implements NodeParent, ViewerPanelInterface
{
    //objects needed to access the Service Provider methods
    private AdminService adminService = null;
    AdminService adService;

    //Include this to set the proper data types for each column
    public Object[] getTableColumnTypes()
    {
        Object[] types =
        {
            Integer.class,
            String.class,
            String.class,
            String.class,
            String.class
        };
        return types;
    }

    //Include this to set the column headers
    public String[] getTableColumnNames()
    {
        String[] names =
        {
            ResourceManager.getString(this, "colOne"),
            ResourceManager.getString(this, "colTwo"),
            ResourceManager.getString(this, "colThree"),
            ResourceManager.getString(this, "customer"),
            ResourceManager.getString(this, "profileName")
        };
        return names;
    }

    //Include this to set the calculated column widths
    public int[] getTableColumnWidths()
    {
        int[] widths =
        {
            0,
            10,
            150,
            50,
            50
        };
        return widths;
    }
    public UsersPanel()
    {
        adService = AdminManager.getAdminManager().getService();
        init(this);
    }

    //Include this if you want to override the default appearance of the split pane
    public boolean useSplitAppearance()
    {
        return false;
    }

    public String toString()
    {
        return ResourceManager.getString(this, "toString");
    }

    //Used in a dropdown menu situation
    public Vector getDropDownPopulationData()
    {
        return null;
    }

    public Vector getQueryInformation()
    {
        return getQueryInformation(ResourceManager.getString(this, "serviceProvider"));
    }

    /**
     * queryString is not used; every call fetches all users.
     */
    public Vector getQueryInformation(String queryString)
    {
        RowDataStore rds = null;
        try
        {
            rds = adService.getAllUsersForAdminTool();
        }
        catch (RemoteException re)
        {
            Log.error(re, "C3CE00102-RemoteException getting Users Data");
        }
        catch (Exception e)
        {
            Log.error(e, "C3CE00103-General Exception getting Users Data");
        }

        if (rds != null)
        {
            try
            {
                // Blocks until the rows are loaded; an interrupt is only logged and the store is
                // returned as it stands. A failed fetch still adds null as the first element.
                rds.waitForQueryCompletion();
            }
            catch (InterruptedException e)
            {
                Log.info(e);
            }
        }

        Vector v = new Vector();
        v.addElement(rds);
        // This count matches the five columns declared above. Types, names and widths are parallel
        // arrays, so a new column means changing all three and this count.
        v.addElement(new Integer(5)); //constant in case extra columns not displayed
        return v;
    }

    /**
    * Include this if you want to disable the status bar; used for manual maintenance tool.
    **/
    public String getInformationLabel()
    {
        return null;
    }

    // if the user does not have system administrator privileges, disable New and Delete buttons
    public void setActionPermissions(boolean status)
    {
        // The parent is applied first so that, for a non-administrator, the disables below win
        // over whatever status enabled.
        super.setActionPermissions(status);
        if (!StrataClient.isSystemAdministrator())
        {
            if (getNewAction() != null)
            {
                getNewAction().setEnabled(false);
            }

            if (getDeleteAction() != null)
            {
                getDeleteAction().setEnabled(false);
            }
        }
    }
    
    public Vector getAbstractActionsList()
    {
        Vector v = super.getAbstractActionsList();
        //not a sub tab so we need to set the popup menu visible
        tbl.enableCTXMenu(true);

        // if not System Admin disable New button which allows adding users to a database
        if(!StrataClient.isSystemAdministrator() && (getNewAction() != null))
            getNewAction().setEnabled(false);

        //add actions to the Data Table Popup Menu
        tbl.addActionToCTXMenu(getNewAction());
        // The popup gets the same Action objects as the toolbar, so the New disable above applies
        // to both.
        tbl.addActionToCTXMenu(getCopyAction());
        tbl.addActionToCTXMenu(getEditAction());
        tbl.addActionToCTXMenu(getDeleteAction());

        return v;
    }
    public boolean usedAsInternalTab()
    {
        return false;
    }
    public void processNew()
    {
        UserPropertySheet ups = UserPropertySheetFactory.instance().getInstance(this, false);
        UserPropertySheet.Adapter ad = ups.getAdapter(ups);
        Framework.getViewManager().add(ad);
        clearStatusBar();
    }

    /* Open the user property sheet as new, based on the given user */
    public void processNew(int pkUser)
    {
        // Same factory and key as processEdit; only the last flag differs, true here and false
        // there.
        UserPropertySheet ups = UserPropertySheetFactory.instance().getInstance(this, new Integer(pkUser), true);
        UserPropertySheet.Adapter ad = ups.getAdapter(ups);
        Framework.getViewManager().add(ad);
        clearStatusBar();
    }

    public void processEdit(int pkUser)
    {
        setWindowBusy(true);
        setStatusText(openingStatus);
        UserPropertySheet ups = UserPropertySheetFactory.instance().getInstance(this, new Integer(pkUser), false);
        UserPropertySheet.Adapter ad = ups.getAdapter(ups);
        ad.toFront();
        Framework.getViewManager().add(ad);
        setWindowBusy(false);
        clearStatusBar();
    }

    public void processDelete(int pkUser)
    {
        //prompt user if they want to delete record
        Object[] o = { ResourceManager.getString(this, "deleteMessage") };
        JOptionPane infoPane = new JOptionPane(o, JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        JDialog jd = infoPane.createDialog(this, ResourceManager.getString(this, "confirmDelete"));
        jd.show();
        // getValue is null when the dialog is closed without pressing a button; that path returns
        // before anything is set busy, so nothing needs resetting.
        Object retValue = infoPane.getValue();
        if (retValue == null)
            return;
        Integer i = (Integer)retValue;
        if (i.intValue() == 0)	//0 = OK
        {
            try
            {
                setWindowBusy(true);
                setStatusText(ResourceManager.getString(this, "deleteStatus"));
                // The user is read before it is deleted so its customer key is still at hand for
                // the CRP event afterwards; swapping these two calls loses it.
                User _user = (User) BO.read(UserBOKey.class, " PK_USER = " + pkUser);
                User.delete(new UserBOKey(new Integer(pkUser)));

                if (_user != null && _user.getPkCustomer() != null)
                {
                    CRPUtil.fireClearCRPEvents(_user.getPkCustomer());
                }
            }
            catch (Exception e)
            {
                // One message covers a failed read, delete or event; the status bar and busy flag
                // below are reset outside the try, so they run either way.
                Display.message(new SystemMessage("NO_RMUSERS"));
            }
        }
        clearStatusBar();
        setWindowBusy(false);

    }

    //This is the name of the function that must be called to open a properties window
    public String getFunctionString()
    {
        // Names the property sheet class; renaming UserPropertySheet means changing this string
        // too.
        return "strata.admin.UserPropertySheet";
    }

    private String openingStatus = ResourceManager.getString(this,"openingStatus");
    Vector custsWithUsers;
    User user;
}
