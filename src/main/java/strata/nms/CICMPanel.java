package strata.nms;

import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import strata.c3c.gui.Framework;
import strata.common.bo.CICM;
import strata.common.bo.CICMBOKey;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.NodeParent;
import strata.common.gui.UpdateInterface;
import strata.common.gui.ViewerPanelInterface;
import strata.common.service.nms.NMSManager;
import strata.common.service.resource.ResourceManager;
import strata.common.service.vtable.rowdata.RowDataStore;

public class CICMPanel extends NMSViewerPanel implements UpdateInterface, NodeParent, ViewerPanelInterface
{

  public CICMPanel()
  {
    init(this);
  }
  /**
   * getInformationLabel, method to support getting the label for the information panel
   */
  public String getInformationLabel()
  {
    return ResourceManager.getString(this, "lblWhat");
  }

  /**
   * getTableColumnTypes, method to support getting the table column types
   */
  public Object[] getTableColumnTypes()
  {
    Object[] types =
    {
      Integer.class, String.class, String.class
    };
    return types;
  }

  /**
   * getTableColumnNames, method to support getting the table column names for the result table
   */
  public String[] getTableColumnNames()
  {
    String[] names =
    {
      ResourceManager.getString(this, "cicmSid"), ResourceManager.getString(this, "cicmName"), ResourceManager.getString(this, "cicmDesc")
    };

    return names;
  }

  /**
   * getTableColumnWidths, method to support getting the table column widths for the result table
   */
  public int[] getTableColumnWidths()
  {
    int[] widths =
    {
      0, 50, 200
    };
    return widths;
  }
  /**
   * getQueryInformation
   */
  public Vector getQueryInformation()
  {
    RowDataStore rds = null;
    
    if (! validateLicense ("CICM")) return null;
    
    try
    {
      rds = NMSManager.getService().getCICMHosts();
    }
    catch (RemoteException e)
    {
      Display.message(new SystemMessage("NO_RMSWIT"));
      return null;
    }
    Vector v = new Vector();
    v.addElement(rds);
    v.addElement(new Integer(2));

    return v;
  }

  /**
   * Method getQueryInformation(String s)
   */
  public Vector getQueryInformation(String s)
  {
    return null;
  }


  /**
   * getDropDownPopulationData
   */
  public Vector getDropDownPopulationData()
  {
    return null;
  }


  public void processNew()
  {
    CICMPropertySheet ps = new CICMPropertySheet(this);
    CICMPropertySheet.Adapter ad = ps.getAdapter(ps);
    Framework.getViewManager().add(ad);
    clearStatusBar();
  }

  /**
   * Method processNew(int selCICM)
   */
  public void processNew(int selCICM)
  {
    CICMPropertySheet ps = new CICMPropertySheet(selCICM, this, true);
    CICMPropertySheet.Adapter ad = ps.getAdapter(ps);
    Framework.getViewManager().add(ad);
    clearStatusBar();
  }

  /**
   * Method processEdit(int selCICM)
   */
  public void processEdit(int selCICM)
  {
    setWindowBusy(true);
    setStatusText(openingStatus);

    CICMPropertySheet ps = new CICMPropertySheet(selCICM, this);
    CICMPropertySheet.Adapter ad = ps.getAdapter(ps);
    Framework.getViewManager().add(ad);

    clearStatusBar();
    setWindowBusy(false);
  }

  /**
   * Method processDelete(int sid)
   */
  public void processDelete(int sid)
  {
    Object[] o =
    {
      ResourceManager.getString(this, "deleteMessage")
    };
    JOptionPane infoPane = new JOptionPane(o, JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
    JDialog jd = infoPane.createDialog(this, ResourceManager.getString(this, "confirmDelete"));
    jd.show();
    Object retValue = infoPane.getValue();
    Integer i = (Integer) retValue;

    // a dialog closed without a choice yields no value
    if (i != null && i.intValue() == JOptionPane.OK_OPTION)
    {
      try
      {
        setWindowBusy(true);
        setStatusText(ResourceManager.getString(this, "deleteStatus"));

        CICM.delete(new CICMBOKey(new Integer(sid)));
      }
      catch (Exception e)
      {
        Display.message(new SystemMessage("NO_RMSWIT"));
      }
    }

    clearStatusBar();
    setWindowBusy(false);
  }


  /**
   * Method useSplitAppearance(), should the ViewerPanel be displayed as a split view
   */
  public boolean useSplitAppearance()
  {
    return false;
  }

  /**
   * Method usedAsInternalTab(), method defines whether the viewer panel should be added as
   * an internal tabbed panel
   */
  public boolean usedAsInternalTab()
  {
    return false;
  }
  
  public String getFunctionString()
  {
    return "strata.nms.CICMPropertySheet$Adapter";
  }
  
  public Vector getSelectedValues()
  {
    return null;
  }
  
  private String openingStatus = ResourceManager.getString(this, "openingStatus");

}
