/*
 * Lists the selected stations with their SIP URIs and sends a SIP notify for each one that has a
 * URI. Building the info text in init() fills stationList, and nextOrFinish later walks that list.
 * Stations without a URI are shown in a separate section and never notified. Failures are gathered
 * into one error text and sent to a FunctionComplete step. Back either returns to a stored
 * previous panel or rebuilds the wizard's steps and restarts at the first step.
 */
package strata.sa.bulkedit;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import strata.c3c.gui.I18NManager;
import strata.common.bo.FeatureMember;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.nortel.service.sopi.SOPIManager;
import strata.util.StringUtil;
import strata.util.wizard.Step;
import strata.util.wizard.WizardException;

import uk.co.westhawk.tablelayout.TableLayout;

/******************************************************************************
 Panel for issuing SIP notify events
******************************************************************************/

public class IssueSIPNotifyEventsPanel extends BulkWizardPanel
{
    /** The key for localization */
    private static final Class thisClass = IssueSIPNotifyEventsPanel.class;
    
    /**
     * Set by whoever creates this panel through setPreviousPanel. When it is null, back() starts
     * over at the wizard's first step.
     */
    private WizardPanel prevPanel;
    
    /**
     * Filled only by getInfo() and never cleared here. The field initializer runs after super()
     * and before init(), so the list exists when getInfo() adds to it.
     */
    private List<Station> stationList =  new ArrayList<Station>();
    
    /**
     * Constructor
     * 
     * @param _jwizard the wizard that is active
     * @param _step the SIP notify step that is in play
     * 
     */
    public IssueSIPNotifyEventsPanel(JWizard _jwizard, Step _step)
    {
        super(_jwizard, _step);
        init();
    }
    
    /**
     * Initializes the GUI
     */
    private void init()
    {
        TableLayout tblLayout = new TableLayout();
        tblLayout.columnSpacing(3);
        tblLayout.rowSpacing(5);
        JPanel pnlCenter = new JPanel(tblLayout);
        
        // getInfo() also adds every station that has a SIP URI to stationList. That list is what
        // nextOrFinish later notifies.
        JTextArea txaInfo = new JTextArea(getInfo());
            
        txaInfo.setEditable(false);
        txaInfo.setBackground(getBackground()); 
        txaInfo.setFont(new Font("SansSerif", Font.PLAIN, 12));
        txaInfo.setWrapStyleWord(true);
        txaInfo.setLineWrap(true);
        txaInfo.setColumns(50);
        
        JScrollPane scrollPane = new JScrollPane(txaInfo, 
        		JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
        		JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setPreferredSize(new Dimension(750, 350));
        
        pnlCenter.add(scrollPane, "0 0 lwWhH");
        
        add(pnlCenter, BorderLayout.NORTH);
        
        // Next stays disabled. Finish is the only way forward, and it runs the notifications.
        enableButtons();
        clearStatusBar(); 
    }
    
    /**
     * Returns the IssueSIPNotifyEvents that the panel represents
     * 
     * @return the  IssueSIPNotifyEvents that the panel represents
     */
    private IssueSIPNotifyEvents getThisStep()
    {
        return (IssueSIPNotifyEvents) getStep();
    }
    
    public WizardPanel back()
    {
        // With no stored panel, the steps are reinitialized before the first step is fetched, so
        // the function list is built afresh.
        if (prevPanel == null)
        {
        	getThisStep().getBulkEditWizard().initializeSteps();
            return createPanel(getThisStep().getBulkEditWizard().getFirstStep());
        }
        else
        {
        	// When going back to the function list, the operation steps
        	// have to be set up again.
        	if (prevPanel instanceof FunctionListPanel)
        	{
        		// Only a return to the function list needs the steps rebuilt. Any other stored
        		// panel is returned as it is.
        		getThisStep().getBulkEditWizard().initializeSteps();        		
        	}
            
            return prevPanel;
        }
    }


    protected WizardPanel nextOrFinish(final String what) throws WizardException
    {    	
    	// Collects one localized error line per failed station. An empty builder means every
    	// notify call succeeded.
    	StringBuilder errors = new StringBuilder();
    	Station sta = null;
    	
    	for (int i=0; i < stationList.size(); i++)
    	{
    		sta = (Station)(stationList.get(i));
    		try 
    		{
    			// Each station is tried on its own. An exception is caught and recorded, so one
    			// failure does not stop the rest of the stations from being notified.
    			SOPIManager.getService().generateSipNotifyForStation(sta);
    		}		
    		catch (Exception e) 
    		{
				// The error line names the station by its SIP URI. For an A2 switch type,
				// getSipUri returns the OE code instead.
				errors.append(I18NManager.getString(thisClass, "error", 
						new Object[] { getSipUri(sta)}));				
    		}			
    	}
    	
    	// Notifications are sent no matter what "what" is. Any error leads to a FunctionComplete
    	// that carries the error text and points back to this step and this panel.
    	if (StringUtil.isNotEmpty(errors.toString()))
    	{
    		FunctionComplete done = 
                new FunctionComplete(getThisStep().getBulkEditWizard());
            done.setName("strata.sa.bulkedit.FunctionCompletePanel");
            done.setErrors(errors.toString());
            done.setPreviousStep(getThisStep());
            FunctionCompletePanel toReturn = (FunctionCompletePanel) 
                createPanel(done);
            toReturn.setPreviousPanel(this);
            return toReturn;
    	}
    	else
    	{
    		// With no errors, the step's finish() decides the next panel. For IssueSIPNotifyEvents
    		// that is its FunctionComplete step.
    		return createPanel(getStep().finish());
    	}
    }

    /**
     * Back and Finish are enabled, Next is disabled
     */
    protected void enableButtons()
    {
    	getBackButton().setEnabled(true);
        getNextButton().setEnabled(false);
        getFinishButton().setEnabled(true);
    }
    
    private String getInfo()
    {
    	StringBuffer buffer = new StringBuffer();
    	List<Station> noSipUriList = new ArrayList<Station>();   	
    	Station station = null;
    	List stActions = getThisStep().getStationActions();
    	
    	buffer.append(I18NManager.getString(thisClass, "sipNotifyInfo"));
    	buffer.append("\n");
    	
    	for (int i=0; i < stActions.size(); i++)
    	{
    		station = ((StationAction) stActions.get(i)).getTargetStation();
    		// A station goes into stationList only if getSipUri returns a non-empty value.
    		// Otherwise it goes to the no-URI section.
    		if (StringUtil.isNotEmpty(getSipUri(station)))
    		{
    			buffer.append(I18NManager.getString(thisClass, "SIPdevicesList",
    	            new Object[] { getSipUri(station), 
    	                           station.getDirectoryNumber(),
    				        	   station.getOECode(), 
    				        	   station.getDescription()}));
    			
    			stationList.add(station);
    		}
    		else
    		{    			
    			noSipUriList.add(station);    			
    		}
    	}
    	buffer.append("\n\n");
    	
    	if (noSipUriList.size() > 0)
    	{
    		buffer.append(I18NManager.getString(thisClass, "noSipUriInfo"));
    		for (int i=0; i < noSipUriList.size(); i++)
    		{
    			station = noSipUriList.get(i);
    			// The same message pattern is reused, with an empty URI argument for stations that
    			// have no URI.
    			buffer.append(I18NManager.getString(thisClass, "SIPdevicesList",
    	            new Object[] { "", station.getDirectoryNumber(),
	     			        	   station.getOECode(), 
	     			        	   station.getDescription()}));    			
    		}
    	}
    	
    	return buffer.toString();    	
    }
    
    public void setPreviousPanel(WizardPanel previous)
    {
        prevPanel = previous;
    }
    
    /** Locate the SIP URI so that the user does not have to go search for it */
    public static String getSipUri(Station station)
    {
        FeatureMember featureMember = station.findFeatureMember("SIP_DATA");

        // Stations on an A2 switch type use their OE code as the URI. The SIP_DATA lookup is
        // ignored for them.
        if ("A2".equals(station.getSwitchTypeCode()) || 
            "A2".equals(station.getSwitchType()))
        {
            return station.getOE().getCode();
        }
        // A missing SIP_DATA member or an empty SIP_URI value both give null, so callers treat
        // them the same way.
        if (featureMember == null || 
            !StringUtil.isNotEmpty(featureMember.getPropertyValue("SIP_URI")))
        {
            return null;
        }
        
        return featureMember.getPropertyValue("SIP_URI");
    }
}
