package strata.sa.bulkedit;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;

import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.I18NManager;
import strata.common.bo.BOCollection;
import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.sipdevice.bo.SIPDeviceAction;
import strata.sipdevice.bo.SIPDeviceInstance;
import strata.sipdevice.bo.SIPDeviceTemplate;
import strata.sipdevice.service.SIPDeviceService;
import strata.util.PropertyTypeException;
import strata.util.wizard.Step;
import strata.util.wizard.WizardException;

public abstract class BulkWizardPanel extends WizardPanel
{
	protected FeatureMemberWrapper ftMember;
	protected boolean nextEnabled = false;

	//-----------------------------------------------------------------------------------------------------
	// Construction

	public BulkWizardPanel(JWizard _jwizard, Step _step)
	{
		super(_jwizard,_step);
		// The key is looked up under BulkWizardPanel, so every subclass shows the same image.
		imageURL = I18NManager.getString(BulkWizardPanel.class,"imageURL");
	}


	protected void register(Component comp, String key)
	{
		register(this, comp, key);
	}

	protected void register(Object obj, Component comp, String key)
	{
		I18NManager.register(obj,key,comp);
	}

	//---------------------------------------------------------------------------------------------------
	// Methods

	public WizardPanel back() throws WizardException
	{
		return getJWizard().createPanel(getStep().back());
    }//back


	public WizardPanel next() throws WizardException
	{
		return nextOrFinish("next");
	}//next


	public WizardPanel finish() throws WizardException
	{
		return nextOrFinish("finish");
	}//finish

	/**
	 * what is "next" or "finish". An implementation may return null when the input does not allow
	 * moving on.
	 */
	protected abstract WizardPanel nextOrFinish(String what) throws WizardException;


	/**
	 * nextEnabled is consumed here: it is reset to false, so a subclass must set it again before
	 * each call to get Next enabled. Finish is always disabled by this method.
	 */
	protected void enableButtons()
	{
		getJWizard().getBackButton().setEnabled(true);
		getJWizard().getNextButton().setEnabled(nextEnabled);
		nextEnabled = false;
		getJWizard().getFinishButton().setEnabled(false);
	}


	public JButton getBackButton()
	{
		return getJWizard().getBackButton();
	}

	public JButton getNextButton()
	{
		return getJWizard().getNextButton();
	}

	public JButton getFinishButton()
	{
		return getJWizard().getFinishButton();
	}

 	public WizardPanel createPanel(Step step)
 	{
		return getJWizard().createPanel(step);
 	}

	protected String getKeysToolTip()
	{
		return getBulkEditStep().getKeysToolTip();
	}

	protected String getAnyKeyLabel()
	{
		return getBulkEditStep().getAnyKeyLabel();
	}

	/**
	 * Builds the wrapper and keeps it in ftMember. Context comes only from the first station
	 * action of the order, so the order must hold at least one. AddFeature sets bulk action type 0
	 * and ModifyFeature sets 2. ChangeFeaturePackage sets neither the type nor a station sid.
	 */
	public FeatureMemberWrapper createFeatureMemberWrapper(Integer pkSwitch,String featureCode)
	{
		ftMember = new FeatureMemberWrapper(pkSwitch,featureCode,false);

		if(getStep() instanceof ModifyFeature)
		{
			ModifyFeature step = (ModifyFeature)getStep();
			StationAction sa = (StationAction)step.getOrder().getStationActions().get(0);
			boolean isA2stdln = false;
			Key parentKey = null;
			FeatureMember fm = null;
			// USER wins over SIP_DATA. Only a USER match marks the station as A2 standalone, which
			// enables the DOMAIN copy below.
			if (sa.findFeatureMember("USER") != null)
			{
				fm = sa.findFeatureMember("USER");
				isA2stdln = true;
			}
			else if(sa.findFeatureMember("SIP_DATA") != null)
				fm = sa.findFeatureMember("SIP_DATA");
			if (fm != null)
			{
				parentKey = fm.getParentKey();
				ftMember.setContext(fm);
			}
			if (parentKey != null)
				ftMember.setParentKey(parentKey);
			ftMember.setPkCustomer(step.getPkCustomer());
			ftMember.determineRequiredProperties();

			ftMember.setStation_sid(sa.getStationSID());
			//If it is A2 Standalone, use the domain value from first selected station, if present.
			if(isA2stdln && fm != null)
			{
				String a2Domain = fm.getPropertyValue("DOMAIN");
				// DOMAIN is copied only when the feature being created is USER itself. If the copy
				// fails, the error is logged and the wrapper is returned without it.
				if(a2Domain != null && featureCode.equals("USER"))
				{
					try
					{
						ftMember.setPropertyValue("DOMAIN",a2Domain);
					}
					catch(PropertyTypeException e)
					{
						Log.error(e);
					}
				}
			}
			ftMember.setBulkActionType(2);
		}
		else if (getStep() instanceof AddFeature)
		{
            AddFeature step = (AddFeature)getStep();
            StationAction sa = (StationAction)step.getOrder().getStationActions().get(0);
            boolean isA2stdln = false;
            Key parentKey = null;
            // Here USER sets the context but never the parent key; only SIP_DATA supplies one. In
            // the ModifyFeature branch, USER's parent key is used.
            FeatureMember fm = sa.findFeatureMember("USER");
            if (fm != null)
            {
                ftMember.setContext(fm);
                isA2stdln = true;
            }
            //get the parent SIP_DATA if present
            if (!isA2stdln)
            {
                fm = sa.findFeatureMember("SIP_DATA");
                if (fm != null)
                {
                	parentKey = fm.getParentKey();
					ftMember.setContext(fm);
                }
            }
		if (parentKey != null)
			ftMember.setParentKey(parentKey);
		ftMember.setPkCustomer(step.getPkCustomer());
		ftMember.determineRequiredProperties();
		ftMember.setBulkActionType(0);
		ftMember.setStation_sid(sa.getStationSID());
		}
		else if (getStep() instanceof ChangeFeaturePackage)
		{
		    ChangeFeaturePackage step = (ChangeFeaturePackage)getStep();
			ftMember.setPkCustomer(step.getPkCustomer());
			ftMember.determineRequiredProperties();
		}

		return ftMember;
	}

	/**
	 * Throws ClassCastException if the step is not a BulkEditStep.
	 */
	protected BulkEditStep getBulkEditStep()
	{
		return (BulkEditStep)getStep();
	}

	/**
	 * The wizard container must be a FrameworkPanel, or the cast throws.
	 */
	public void setStatusBarText(String text)
	{
		((FrameworkPanel)getJWizard().getJWizardContainer()).setStaticStatusText(text);
	}

	public void clearStatusBar()
	{
		((FrameworkPanel)getJWizard().getJWizardContainer()).clearStaticStatusBar();
	}


       //This method compares all the SIP Instances for a stationaction list against the model
       //and firmware values passed in, and counts the devices that do not match
        public HashMap checkForModelFirmwareConflicts(List stActions, String modelToCompare, String firmwareToCompare)
        {
            // Returns device -> number of mismatches. Devices come from the whole order, not the
            // station action. A device is tallied once for each station action whose order
            // contains it and whose target model or firmware differs. Both comparisons ignore
            // case. The template and its firmware id must be non-null.
            String staFirmwareVer = "";
            SIPDeviceInstance device = null;
            SIPDeviceAction action = null;
            HashMap<SIPDeviceInstance, Integer> conflictMap = new HashMap<SIPDeviceInstance, Integer>();

            for (int i=0; i < stActions.size(); i++)
            {
                StationAction stAction = (StationAction)stActions.get(i);
                BOCollection deviceActions = stAction.getOrder().getAllSIPDeviceActions();
                for (Iterator<SIPDeviceAction> j = deviceActions.iterator(); j.hasNext();)
                {
                    action = j.next();
                    device = action.getAvailableSIPDevice();
                     // electronic keys do not have an associated sip instance 
                    if (device == null)
                        continue;
                    staFirmwareVer = device.getTemplate().getFirmwareVersionId();
                    if (!stAction.getTargetStation().modelCode.equalsIgnoreCase(modelToCompare)  
                       || !staFirmwareVer.equalsIgnoreCase(firmwareToCompare))
                    {
                        //Keep a tally of how often each device conflicts.
                        incrementConflictMap(conflictMap, device);
                    }//if
	                
                }//for j devices
            }//for statAction list
            return  conflictMap;
        }//checkForModelFirmwareConflicts


        //This method compares all the SIP Instances in a stationaction list to make sure
        //they were provisioned from a particular device template
        public Vector checkForSameBaseTemplate(List stActions, SIPDeviceTemplate sipDeviceTemplate)
        {
            SIPDeviceInstance device = null;
            SIPDeviceAction action = null;
            Vector<Station> baseTemplateMismatches = new Vector<Station>();

            //loop through this station action list and determine which actually have devices
            //that match. if they do not, make a list
            for (int i=0; i < stActions.size(); i++)//for statAction for list
            {
               Station station = ((StationAction)stActions.get(i)).getTargetStation();
               BOCollection devices = ((StationAction)stActions.get(i)).getOrder().getAllSIPDeviceActions();
               for (Iterator<SIPDeviceAction> j = devices.iterator(); j.hasNext();)//for devices for station action
               {
                 action = j.next();
                 device = action.getAvailableSIPDevice();
                 // electronic keys do not have an associated sip instance 
                 if (device == null)
                     continue;         
                 //compare the device's template name to the input sipDeviceTemplate name
                 if (!device.getTemplate().getName().equals(sipDeviceTemplate.getName()))
                 {
                     // The station is added once per mismatching device, so it can appear several
                     // times. Template names are compared case-sensitively, unlike model and
                     // firmware.
                     baseTemplateMismatches.add(station);
                 }//if not equal
               }//for j devices for station action
             }//for i station action list
           return baseTemplateMismatches;
        }//checkForSameBaseTemplate


        //This method compares all the SIP Instances for a stationaction list against the model
        //and firmware values passed in. Any stations that match the params are returned
        public Vector<Station> checkForModelFirmwareMatches(List stActions, String modelToCompare, String firmwareToCompare)
        {
            String staFirmwareVer = "";
            Vector<Station> matchedList = new Vector<Station>();

            //loop through this station action list and determine which actually have devices
            //that match
            for (int i=0; i < stActions.size(); i++)//for statAction for list
            {
                StationAction stAction = (StationAction)stActions.get(i);
                BOCollection deviceActions = stAction.getOrder().getAllSIPDeviceActions();
                for (Iterator<SIPDeviceAction> j = deviceActions.iterator(); j.hasNext();)//for devices for station action
                {
                    SIPDeviceAction action = j.next();
                    SIPDeviceInstance device = action.getAvailableSIPDevice();
                    // electronic keys do not have an associated sip instance 
                    if (device == null)
                        continue;         
                    staFirmwareVer = (device.getTemplate().getFirmwareVersionId());
                    if (stAction.getTargetStation().modelCode.equalsIgnoreCase(modelToCompare)
                        && staFirmwareVer.equalsIgnoreCase(firmwareToCompare))
                    {
                        // A station is added once per matching device, so duplicates are possible.
                        matchedList.add(stAction.getTargetStation());
                    }//if
                }//for j devices for station action
            }//for i station action list
            return  matchedList;
        }//checkForModelFirmwareMatches


        //Returns a handle to the SIPDeviceService object
        public SIPDeviceService getSIPDeviceService()
        {
            SIPDeviceService sipDeviceService = null;
            try
            {
                sipDeviceService = (SIPDeviceService)StrataClient.getService("SIPDevice");
            }
            catch(Exception e)
            {
                Display.message(new SystemMessage("NO_SVR_COM"));
                Log.error(e, "C3CE00161-Error getting SIPDeviceService from StrataClient");
            }
            // Null when the service lookup failed; the user has already been shown NO_SVR_COM, so
            // callers only need a null check.
            return sipDeviceService;
        }//getSIPDeviceService


        //This method returns the stations whose station action has no SIP device actions
        protected Vector<Station> checkForNonSipDevices(List stActions)
        {
            BOCollection sipDevices = null;
            Vector<Station> aintSipDevices = new Vector<Station>();

            //loop through this station action list and determine which actually have devices
            for (int i=0; i < stActions.size(); i++)
            {
                Station station = ((StationAction)stActions.get(i)).getTargetStation();
                // Unlike the other checks, this looks only at the station action's own SIP device
                // actions, not the whole order's.
                sipDevices = ((StationAction)stActions.get(i)).getSIPDeviceActions();
                if(sipDevices.size() == 0)
                    aintSipDevices.add(station);
            }
            return aintSipDevices;


        }//checkForNonSipDevices

    /**
     * The caller must keep the returned map, because a null argument is replaced by a new map. A
     * device's first hit stores 1, the second stores 2, and so on.
     */
    public HashMap incrementConflictMap(HashMap<SIPDeviceInstance, Integer> conflictMap, 
                            SIPDeviceInstance device)
    {
        int currVal =0;
        Integer count = null;
        Integer currCount = null;

        if (conflictMap == null)
            conflictMap = new HashMap<SIPDeviceInstance, Integer>();

        count = (Integer)conflictMap.get(device);
        if (count != null)
        {
            currVal = count.intValue();
        }
        currCount = new Integer(++currVal);
        conflictMap.put(device, currCount);
        return conflictMap;
    }//incrementConflictMap

    //This method extracts the template of the first device in a list of station actions
   public SIPDeviceTemplate getFirstSIPDeviceTemplateInStaActionList(BulkEditStep currentStep)
   {
        SIPDeviceTemplate nullTemp = null;
        List stActions = currentStep.getStationActions();

        for (int i=0; i < stActions.size(); i++)
        {
            StationAction stAction = (StationAction)stActions.get(i);
            BOCollection sipDevices = stAction.getOrder().getAllSIPDeviceActions();
            for (Iterator<SIPDeviceAction> j = sipDevices.iterator(); j.hasNext();)
            {
                SIPDeviceAction action = j.next();
                SIPDeviceInstance device = action.getAvailableSIPDevice();
                // Devices without an instance or template are skipped. Null is returned when no
                // station has one.
                if (device != null && device.getTemplate() != null)
                {
                  return device.getTemplate();
                }
            }
        }
        return nullTemp;
    }//getFirstSIPDeviceTemplateInStaActionList

   //This method returns a list of all templates applied to this station list
   public Map<String,SIPDeviceTemplate> getSIPDeviceTemplatesInStaActionList(BulkEditStep currentStep)
   {
        List stActions = new ArrayList();
        stActions = currentStep.getStationActions();
        // LinkedHashMap keeps first-seen order. A repeated name replaces the stored template but
        // keeps its original position. Null or empty names are skipped.
        Map<String,SIPDeviceTemplate> templateMap = new LinkedHashMap<String,SIPDeviceTemplate>();

        for (int i=0; i < stActions.size(); i++)
        {
            StationAction stAction = (StationAction)stActions.get(i);
            BOCollection sipDevices = stAction.getOrder().getAllSIPDeviceActions();
            
            for (Iterator<SIPDeviceAction> j = sipDevices.iterator(); j.hasNext();)
            {
                SIPDeviceAction action = j.next();
                SIPDeviceInstance device = action.getAvailableSIPDevice();
                
                if (device != null) // electronic keys do not have an associated sip instance               
                {
                    String templateName = device.getTemplate().getName();

                    if(templateName != null && !templateName.equals(""))
                        templateMap.put(templateName, device.getTemplate());
                }
            }
        }
        return templateMap;
    }//getSIPDeviceTemplatesInStaActionList

}
