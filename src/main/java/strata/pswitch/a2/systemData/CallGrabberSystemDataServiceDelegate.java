/*
 * Connects the call grab system data screen to the remote call grab admin service for the switch
 * the explorer panel has selected. updateSystemDataPanel fetches the enhanced IPDR flag, shows it
 * in the detail panel's check box and remembers it. saveSystemData reads the check box back into a
 * data object and sends that flag for the same switch. Both paths reach the panel through
 * getDetailPanel. Any RemoteException from the service passes up to the caller.
 */
package strata.pswitch.a2.systemData;

import com.nortelnetworks.ws.callgrab.CallGrabSystemDataDO;

import java.rmi.RemoteException;

import javax.swing.JPanel;

import strata.nortel.service.opi.OPIManager;

public class CallGrabberSystemDataServiceDelegate extends BaseSystemDataDelegate
{
	/**
	 * Flag as last loaded from the service by updateSystemDataPanel.
	 */
	protected boolean originalEnhancedIPDRRecordEnabled;

	public CallGrabberSystemDataServiceDelegate(SystemDataExplorerPanel systemDataExplorerPanel)
    {
        parentPanel = systemDataExplorerPanel;
    }
	
	/**
	 * Reuses the explorer's current detail panel when it is a CallGrabberSystemDataPanel. When
	 * that panel is null or of another type, every call builds a new panel, so update and save
	 * only see the same check box when the explorer already holds this kind of panel.
	 */
	public SystemDataDetailPanel getDetailPanel( )
	{
		CallGrabberSystemDataPanel returnPanel = null;
		JPanel detailPanel = parentPanel.detailPanel;
		if( detailPanel != null )
		{
			if( detailPanel instanceof CallGrabberSystemDataPanel )
			{
				returnPanel = (CallGrabberSystemDataPanel)detailPanel;
		    }
			else
				returnPanel = new CallGrabberSystemDataPanel(parentPanel);
		}
		else
			returnPanel = new CallGrabberSystemDataPanel(parentPanel);

		return returnPanel;

	}
	
    /**
     * Loads the call grab system data of the current switch into the detail panel.
     */
	public void updateSystemDataPanel( ) throws RemoteException
    {
   	    Integer pkSwitch = parentPanel.pkSwitch;
   	    
   	    // Remote call keyed by the explorer's switch key; a RemoteException aborts the update
   	    // before the panel or the stored flag change.
   	    boolean enhancedIPDRRecordEnabled = OPIManager.getCallGrabSPAdminService().getCallGrabSystemData(pkSwitch);

        CallGrabberSystemDataPanel panel = (CallGrabberSystemDataPanel)getDetailPanel();
        panel.chkEnableIPDRRecord.setSelected(enhancedIPDRRecordEnabled);
        // Stored only after the panel has been updated, so it matches what the check box shows.
        originalEnhancedIPDRRecordEnabled = enhancedIPDRRecordEnabled;
    }
	
	public void saveSystemData() throws RemoteException
    {
    	//get SystemDataDO from Detail panel
    	CallGrabSystemDataDO systemDO = getSystemDataDOFromDetailPanel();

        //save it via service
        OPIManager.getCallGrabSPAdminService().setCallGrabSystemData(parentPanel.pkSwitch,
    												systemDO.isEnhancedIPDRRecordEnabled() );
    }
	
    
    /**
     * Builds a fresh data object carrying only the enhanced IPDR flag, taken from the check box's
     * current state.
     */
    private CallGrabSystemDataDO getSystemDataDOFromDetailPanel()
    {
    	CallGrabSystemDataDO systemDO = new CallGrabSystemDataDO();
    	
    	CallGrabberSystemDataPanel detailPanel = (CallGrabberSystemDataPanel)getDetailPanel();
    	boolean enhancedIPDRRecordEnabled = detailPanel.chkEnableIPDRRecord.isSelected();
    	systemDO.setEnhancedIPDRRecordEnabled(enhancedIPDRRecordEnabled);
    	
    	return systemDO;
    }
}
