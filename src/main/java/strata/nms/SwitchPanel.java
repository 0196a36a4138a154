/*
 * Lists switches from the NMS service in a table and opens switch property sheets for new and
 * edited rows. A fixed set of switch types is left out of the query. For a selected DMS100 switch,
 * a context-menu action queries its gateway controllers off the event thread and shows them in a
 * GWC property sheet. getAbstractActionsList creates that action disabled, and
 * setActionPermissions turns it on or off as the selection changes. Emulator switches parse a
 * bundled XML response file instead of calling the live query.
 */
package strata.nms;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

import strata.c3c.gui.Framework;
import strata.common.bo.NoSuchBOException;
import strata.common.gui.Display;
import strata.common.service.log.Log;
import strata.common.service.nms.NMSManager;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.resource.ResourceManager;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.nortel.gui.GWCPropertySheet;
import strata.nortel.service.ossgate.OSSGateManager;
import strata.util.FileUtil;

public class SwitchPanel extends AbstractSwitchPanel 
{

	/**
	 * Field initializers run before the constructor body, so querySwitch is still empty while
	 * init(this) runs and is set to "CLASS5 TYPES" only afterwards. It is passed to every
	 * SwitchPropertySheet this panel opens.
	 */
	String querySwitch = "";
	protected GWCAction gwcAction;
	public SwitchPanel()
	{
	    init(this);
	    querySwitch = "CLASS5 TYPES";
	}	
	/**
	* The gets the Label for the Group Panel
	*/
	public String getInformationLabel()
	{
	 	return ResourceManager.getString(this, "lblWhat");
	}

	/**
	* returns a string representation
	*/
	public String toString()
	{
	   return ResourceManager.getString(this, "toString");
	}

	/**	
	* Get the column information
	*/
	public String[] getTableColumnNames()
	{
		String [] names = {ResourceManager.getString(this, "inSid"),
					      ResourceManager.getString(this, "switchID"),
                            ResourceManager.getString(this,"switchName"),
                            ResourceManager.getString(this,"switchType")
        };

		return names;
	}
	/**	
	* Creates a vector with index information.
	*/
	public Vector getQueryInformation()
	{
	    // Without a Switch license no query is made and null is returned instead of the usual
	    // vector.
	    if(!validateLicense("Switch"))
	       return  null;
	    
		//get Switch list
		RowDataStore rds = null;
		
		try
		{ 
		    // Switches of these types are left out of the list that getSwitchesForNMSToolExcept
		    // returns.
		    ArrayList<String> exceptList = new ArrayList<String>();
		    exceptList.add("COPPERCOM");
		    exceptList.add("GLENAYRE");
		    exceptList.add("ASVM");
		    exceptList.add("BAC");
		    exceptList.add("IMPLICITY");
		    exceptList.add("UNISYS");		    
		    rds 	 = NMSManager.getService().getSwitchesForNMSToolExcept(exceptList);
		}
		catch(RemoteException re) 
		{
			// On a remote or any other failure the error is only logged, and rds stays null.
			Log.error(re, "C3CE00065-RemoteException getting Switch Data");
		}		
		catch(Exception e) 
		{
			Log.error(e, "C3CE00066-General Exception getting Switch Data");
		}
		
		// The vector holds the row store, which may be null, followed by the integer 4. That is
		// the same as the number of names from getTableColumnNames.
		Vector v = new Vector();
		v.addElement(rds);
		v.addElement(new Integer(4));

		return v;
	}	


	/**	
	* Called when the New button is clicked 
	*/
	public void processNew()
	{
		SwitchPropertySheet sps = new SwitchPropertySheet(this, querySwitch);                           
		SwitchPropertySheet.Adapter ad = sps.getAdapter(sps);
		
		Framework.getViewManager().add(ad);
	    clearStatusBar();
	}
	
	/**	
	* Called when the New button is clicked with a PK Instance ID
	*/
	public void processNew(int selSwitch)
	{
		// Unlike processNew(), this passes the selected switch PK and a true flag, so the new
		// sheet starts from an existing switch.
		SwitchPropertySheet sps = new SwitchPropertySheet(selSwitch,this, querySwitch, true);                           
		SwitchPropertySheet.Adapter ad = sps.getAdapter(sps);
		
		Framework.getViewManager().add(ad);
	    clearStatusBar();
	}
	/**	
	* Called when the Edit button is clicked
	*/
	public void processEdit(int pkSwitch)
	{
	    try
	    {
	        // The finally block clears the busy state even if building the sheet throws.
	        setWindowBusy(true);
	        setStatusText(openingStatus);
		    SwitchPropertySheet sps = new SwitchPropertySheet(pkSwitch, this, querySwitch);                           
	    	SwitchPropertySheet.Adapter ad = sps.getAdapter(sps);
		    
		    ad.toFront();
	    	Framework.getViewManager().add(ad);
		    clearStatusBar();
	    }
	    finally
	    {
	        setWindowBusy(false);
	    }
	}
	 /**
     * Adds actions from this panel to the
     * command list for this panel.
     */
    public Vector getAbstractActionsList()
    {
        Vector v = super.getAbstractActionsList();
        
        // When a subclass returns false, gwcAction stays null, which is why setActionPermissions
        // checks getGWCAction() before every use.
        if(isGWCAllowed()) 
        {
	        // add action for editing the gateway controllers
	        gwcAction = new GWCAction();
	        // The action starts disabled and only setActionPermissions enables it for a qualifying
	        // row.
	        gwcAction.setEnabled(false);
	        register("gwcAction", gwcAction);
	        tbl.addActionToCTXMenu(gwcAction);
        }
        return v;
    }

    protected class GWCAction extends AbstractAction
    {
	    public GWCAction()
	    {
        }
    
	    public void actionPerformed(ActionEvent ae)
	    {
	        // The GatewayController license is checked on every click, not only when the action is
	        // enabled.
	        boolean valid = validateLicense("GatewayController");
	        if(!valid)
	    	    return;

	        try
	        {
	            // processGWCEdit runs the switch query through Worker.post, so the event thread keeps
	            // dispatching events during the query while the sheet is built on the event thread.
	            processGWCEdit();
	        }catch(Exception e){Log.error(e);}
        }
    }

	protected GWCAction getGWCAction()
	{
		return gwcAction;
	}
 	
    /* subclasses override to indicate whether they 
       support GWC for Nortel. */
	protected boolean isGWCAllowed()
    {
    	return true;
    }

    public void processGWCEdit()
    {
        
        try
        {
            clearStatusBar();
            setWindowBusy(true);
            setStatusText(GWC_STATUS);
            int [] vals = getSelectedPKValues();
            
            // Only the first selected PK is used. A null array or a zero PK returns early, and the
            // finally block still clears the busy state and status bar.
            if(vals == null || vals[0] == 0)
                return;

            // Declared final so the anonymous Task can read it on the worker thread.
            final int pkSwitch = vals[0];
            // Worker.post runs the query on a worker thread and returns once it finishes.
            RowDataStore rds = (RowDataStore) Worker.post(new Task()
            {
                public Object run() throws Exception
                {
            RowDataStore rds = null;
            
            // A switch flagged as an emulator takes the file-based branch below.
            boolean isLoopBack = SwitchManager.getSwitchManager().getSwitch(new Integer(pkSwitch)).isEmulator();
            
            if(isLoopBack == false)
            {
	            // Call Query ALl on the OSS Gate service.
	            rds = OSSGateManager.getService().queryAllGWC(new Integer (pkSwitch));
            }
            else
            {
            	// The response file is located relative to the MARKER_CLASS resource and parsed
            	// through the same service call, with fixed element names.
            	File file = FileUtil.getFileRelativeToMarker(MARKER_CLASS, "TEST_QUERY_ALL_GWC_RESP_1.xml");
		        Document doc = createDOC(file);
		        rds = OSSGateManager.getService().parseQueryAllResponse(doc,"gwcUIList","gwcIpList");
            }
            return rds;
                }
            });
            // Back on the event thread, the sheet is built from whatever row store the task
            // returned.
            GWCPropertySheet gwcPS = new GWCPropertySheet( rds, new Integer (pkSwitch));
            GWCPropertySheet.Adapter adap = gwcPS.getAdapter();

            adap.toFront();
            Framework.getViewManager().add(adap);           
        }
        catch(Exception e)
        {
	        // A missing business object shows GEN_NOT_FOUND, and any other failure shows DATA-ERR.
	        // Both are logged.
	        if(e instanceof NoSuchBOException)
	        {
		        Display.message("GEN_NOT_FOUND");
	        }
	        else
	        {
	            Display.message("DATA-ERR");
	        } 
            
	        Log.error(e);
        }
        finally
        {
            setWindowBusy(false);
            clearStatusBar();
        }
    }
	

    protected Document createDOC(File fileName) throws Exception
    {
	    DocumentBuilderFactory dbFac = DocumentBuilderFactory.newInstance();
	    // do not resolve external entities
	    dbFac.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    dbFac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    // Along with the two disabled entity features, XInclude and entity-reference expansion are
	    // switched off before the builder is created.
	    dbFac.setXIncludeAware(false);
	    dbFac.setExpandEntityReferences(false);
	    DocumentBuilder dBuild = dbFac.newDocumentBuilder();
        Document doc = dBuild.parse(fileName);
        return doc;
    }
	
	/**	
	* Enables the GWC action for permitted DMS100 switches.
	*/
	public void setActionPermissions(boolean status)
	{
	    super.setActionPermissions(status);
	    
	    String pkFunction = vpi.getFunctionString();   
	    int row = tbl.getSelectedRow();
	    
	    // With no row selected, the GWC action is disabled and the type lookup is skipped.
	    if(row < 0)
	    {
	        if(getGWCAction() != null)
	            getGWCAction().setEnabled(false);
	        return;
	    }
	    	    
	    boolean swTypeSupported = false;
	    Vector data = (Vector) tbl.getRowData(row);
	    // Column 0 of the row data holds the switch PK as a string. It is trimmed before parsing.
	    String strPkSwitch = (String) data.elementAt(0);
	    int pkSwitch = Integer.parseInt(strPkSwitch.trim());
	    
	    String swType = SwitchManager.getSwitchManager().getSwitchTypeCode(new Integer(pkSwitch));
	    
	    swTypeSupported = swType.equals("DMS100");
	    
	    // All three conditions must hold. For example, an allowed function with status true still
	    // disables the action for a non-DMS100 switch.
	    if(isAllowed(pkFunction) && status && swTypeSupported)
	    {
	        if(getGWCAction() != null)
	        {
	        	getGWCAction().setEnabled(true);
	        }
	    }
	    else
	    {
	        if(getGWCAction() != null)
	        {
	        	getGWCAction().setEnabled(false);
	        }
	    }
	}
    
	public String getFunctionString()
	{
		// Returns the adapter class name of SwitchPropertySheet.
		return "strata.nms.SwitchPropertySheet$Adapter";
	}	
	
	/**
	 * These resource strings are resolved during construction and later shown in the status bar by
	 * processEdit and processGWCEdit.
	 */
	private String openingStatus = ResourceManager.getString(this,"openingStatus");
    private String GWC_STATUS = ResourceManager.getString(this,"gwcStatus");
    public static final String MARKER_CLASS = "/strata/nortel/test/TestQueryGWC.class";
}
