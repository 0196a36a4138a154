/*
 * Lists DSLAMs in a three-column table and opens property sheets to add or edit one.
 * getQueryInformation checks the DSLAM license and fetches every DSLAM row through the NMS service
 * in one remote call. processNew and processEdit each build a sheet, wrap it in its Adapter and
 * add that to the framework's view manager. processDelete asks for confirmation and only then
 * deletes by key, while clearing the status bar and busy state on every path.
 */
package strata.nms;

import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import strata.c3c.gui.Framework;
import strata.common.bo.DSLAM;
import strata.common.bo.DSLAMBOKey;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.NodeParent;
import strata.common.gui.UpdateInterface;
import strata.common.gui.ViewerPanelInterface;
import strata.common.service.nms.NMSManager;
import strata.common.service.resource.ResourceManager;
import strata.common.service.vtable.rowdata.RowDataStore;

public class DSLAMPanel extends NMSViewerPanel implements UpdateInterface, NodeParent, ViewerPanelInterface
{
	public DSLAMPanel()
	{
		super();
		init(this);
	}

	public String getInformationLabel()
	{                                    
		return ResourceManager.getString(this, "lblWhat");
	}

	public Object[] getTableColumnTypes()
	{
		// Index i here matches index i in getTableColumnNames and getTableColumnWidths: Integer
		// SID, String name, String location.
		Object[] types = {Integer.class, String.class, String.class};
		return types;
	}
	           
	public String[] getTableColumnNames()
	{
		String[] names = { ResourceManager.getString(DSLAMPanel.class, "dslamSID"), 
							ResourceManager.getString(DSLAMPanel.class, "dslamName"),
							ResourceManager.getString(DSLAMPanel.class, "location")};
		return names;
	}

	public int[] getTableColumnWidths()
	{
		// The SID column gets width 0, and the name and location columns get 200 each.
		int[] widths = {  0,200,200};
		return widths;
	}

	public String toString()
	{
		return ResourceManager.getString(this, "toString");
	}

	/**
	 * Returns null when the DSLAM license check fails. Otherwise the vector holds the row store
	 * first and then the Integer. A RemoteException shows a system message and also returns
	 * null.
	 */
	public Vector getQueryInformation()
	{
		// Check for a valid license for DSLAM functions.
		if (!validateLicense("DSLAM"))
			return null;

		RowDataStore rds = null;
		
		try
		{
			// Only RemoteException is caught here; any other exception from the service reaches
			// the caller.
			rds = NMSManager.getService().getDSLAMs();
		}
		catch (RemoteException e)
		{
			Display.message( new SystemMessage("NO_RMSWIT"));
			return null;
		}		
		        		
		Vector v  = new Vector();
		v.addElement(rds);		
		v.addElement( new Integer( 3));
		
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

	/**
	 * The new sheet gets this panel as its owner, so it can call back through UpdateInterface.
	 */
	public void processNew()
	{
		AddDSLAMPropertySheet dsp = new AddDSLAMPropertySheet(this);
		AddDSLAMPropertySheet.Adapter ad = dsp.getAdapter(dsp);
		Framework.getViewManager().add(ad);
		clearStatusBar();
	}
	public void processNew( int selDslam)
	{
	}
	public void processEdit( int pkDSlam)
	{        
		// The sheet is opened for the DSLAM whose primary key is pkDSlam, again with this panel as
		// owner.
		DSLAMPropertySheet dsp = new DSLAMPropertySheet(pkDSlam, this);
		DSLAMPropertySheet.Adapter ad = dsp.getAdapter(dsp);
		Framework.getViewManager().add(ad);
		
		clearStatusBar();	       		
	}
	public void processDelete( int pkDSLAM)
	{            
		
		Object[] o = { ResourceManager.getString(this,"deleteMessage")};

		// OK_CANCEL_OPTION makes the OK button return Integer 0, the value tested below.
		JOptionPane infoPane = new JOptionPane( o, JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
		JDialog jd = infoPane.createDialog(this, ResourceManager.getString(this,"confirmDelete"));					
		// The dialog from createDialog is modal, so show blocks until the user answers or closes
		// it, and only then is getValue read.
		jd.show();			
										
        Object retValue = infoPane.getValue();				

		// Closing the dialog leaves no Integer value
		if ( retValue instanceof Integer && ((Integer) retValue).intValue() == 0)				
		{
			try	
			{	   
				// The busy state and the delete status text are set only after the user confirms.
				setWindowBusy(true);				           					
				setStatusText( ResourceManager.getString(this, "deleteStatus"));	      							
				DSLAM.delete(new DSLAMBOKey(new Integer(pkDSLAM)));	        		  											
	        }
	        catch( Exception e){
				// Any exception from the delete, not only a remote one, shows the same NO_RMSWIT
				// message.
				Display.message( new SystemMessage("NO_RMSWIT"));	        	        	
	        }
		}
		// Runs on every path, including cancel and failure, so the window never stays busy after
		// this method.
		clearStatusBar();							
		setWindowBusy(false);                                                          
	}


	public boolean useSplitAppearance()
	{
		return false;
	}

	public boolean usedAsInternalTab()
	{
		return false;
	}

	public boolean isCopyActionAllowed()
	{
		return false;
	}

	public String getFunctionString()
	{
		// Binary name of DSLAMPropertySheet's nested Adapter class; the $ separates the nested
		// class from its outer class.
		return "strata.nms.DSLAMPropertySheet$Adapter";
	}
	
	public Vector getSelectedValues()
	{
		return null;
	}		
}
