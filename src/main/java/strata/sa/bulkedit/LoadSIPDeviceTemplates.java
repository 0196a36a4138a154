/*
 * Checks the SIP devices ordered for the selected stations against one device code and firmware
 * version. Both next() and finish() walk every SIP device action of every station action and
 * count, per target station, the devices that do not match. If any station is counted, they return
 * a conflict step. Otherwise they return FunctionComplete, or null while no templates map has been
 * set. Counts build up across calls until refresh() clears both maps. back() removes
 * ModifySIPDeviceTemplateAttributes steps from the function list before returning to the first
 * step.
 */
package strata.sa.bulkedit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.sipdevice.bo.SIPDeviceAction;
import strata.sipdevice.bo.SIPDeviceInstance;
import strata.sipdevice.bo.SIPDeviceTemplate;
import strata.sipdevice.service.SIPDeviceManager;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

public class LoadSIPDeviceTemplates extends BulkEditStep
{
    private HashMap templatesMap;
    /**
     * Maps each target station to its number of unmatched devices. It stays null until the first
     * unmatched device is counted.
     */
    private HashMap<Station, Integer> templateNotAddedMap;
    private Vector<Station> aintSipDevices;
    private Integer pkCust;
    /**
     * Compared as given against each device's code, case-sensitively. The firmware version, by
     * contrast, is compared ignoring case.
     */
    private String device_code = "";
    private String firmware_ver = "";
    
    public Integer getPkCust()
    {
        return pkCust;
    }

    
    public HashMap getTemplatesMap()
    {
        return templatesMap;
    }

    
    public void setTemplatesMap(HashMap templatesMap)
    {
        this.templatesMap = templatesMap;
    }

    
    public Map<Station, Integer> getTemplateNotAddedMap()
    {
        return templateNotAddedMap;
    }
    

    public void setNotSipDevices(Vector<Station> aintSipDevices)
    {
        this.aintSipDevices = aintSipDevices;
    }

 
    public Vector<Station> getNotSipDevices()
    {
        return aintSipDevices;
    }
    
    
    public String getDevice_code()
    {
        return device_code;
    }

    
    public void setDevice_code(String device_code)
    {
        this.device_code = device_code;
    }

    
    public String getFirmware_ver()
    {
        return firmware_ver;
    }

    
    public void setFirmware_ver(String firmware_ver)
    {
        this.firmware_ver = firmware_ver;
    }


    /**
     * Constructor
     *
     * 
     * @param wizard the wizard this step belongs to
     * 
     */
    public LoadSIPDeviceTemplates(Wizard wizard)
    {
        super(wizard);
        // Reads the customer from the first station action, so the wizard must already hold at
        // least one station action.
        pkCust = 
            ((StationAction) getStationActions().get(0)).getPkCustomer();
    }

    /**
     * 
     * @return the conflict step, FunctionComplete or <code>null</code>
     */
    public Step next()
    {      
        return completeOperation();
    }

    public Step back()
    {
        FunctionList firstStep = getFirstStep().getBulkEditWizard().
        getFirstStepFunctionList();
        ArrayList steps = firstStep.getFunctionList();
        ModifySIPDeviceTemplateAttributes nextStep = null;
        // Every ModifySIPDeviceTemplateAttributes entry is removed from the function list. The i--
        // makes the next pass look at the element that moved into slot i, so adjacent matches are
        // not skipped.
        for (int i = 0; i < steps.size(); i++)
        {
            Object obj = steps.get(i);
            if (obj instanceof ModifySIPDeviceTemplateAttributes)
            {
                nextStep = (ModifySIPDeviceTemplateAttributes) obj;
                firstStep.getFunctionList().remove(nextStep);
                i--;
            }
        }        
        return getFirstStep();
    }

    public Step finish()
    {
        return completeOperation();
    }

    private Step completeOperation()
    {
        // Without a templates map the step has no successor, so next() and finish() both return
        // null.
        if (this.templatesMap == null)
        {
            return null;
        }
       
        List stActions = this.getStationActions();
        
        SIPDeviceTemplate template = null;
        String firmwareVer = "";
        String deviceCode = "";
        StationAction stAction = null;
        boolean matched = false;
        
        for (int i = 0; i < stActions.size(); i++)
        {
            
            stAction = (StationAction) stActions.get(i);
            Iterator deviceIter = 
                stAction.getOrder().getAllSIPDeviceActions().iterator();
            
            while (deviceIter.hasNext())
            {
                matched = false;
                
                SIPDeviceAction action = (SIPDeviceAction) deviceIter.next();
                SIPDeviceInstance sdi = action.getAvailableSIPDevice();
                deviceCode = sdi.getDeviceCode();
                firmwareVer = sdi.getTemplate().getFirmwareVersionId();

                // With an empty map no device is counted, so the result is FunctionComplete unless
                // earlier counts remain.
                if (!this.templatesMap.keySet().isEmpty())
                {
                    Integer sipDeviceTempSID = null;
                    Iterator templateSidIter = 
                        this.templatesMap.keySet().iterator();
                    
                    while (templateSidIter.hasNext())
                    {
                        sipDeviceTempSID = (Integer) templateSidIter.next();
                        // The test does not use the current key. The loop therefore either breaks
                        // on its first pass or runs through every key, which leaves
                        // sipDeviceTempSID at the last key returned. For example, device code "X"
                        // against a device_code of "Y" runs all keys and leaves matched false.
                        if (deviceCode.equals(device_code) && 
                            firmwareVer.equalsIgnoreCase(firmware_ver))
                        {
                            matched = true;
                            break;
                        }
                    }

                    // Each unmatched device adds one to its station's count; two unmatched devices
                    // on station S give {S: 2}. The template is fetched for the last key visited,
                    // and it is overwritten by each later unmatched device.
                    if (!matched)
                    {
                        Station station = stAction.getTargetStation();
                        
                        // Count the unmatched device for its station
                        incrementTempMap(station);
                        template = 
                            SIPDeviceManager.getSIPDeviceTemplate(
                                sipDeviceTempSID);
                    }
                }
            }
        }
               
        // Any counted station sends the flow to a conflict step. That step carries the per-station
        // counts, the station actions and the last fetched template.
        if (this.templateNotAddedMap != null
            && this.templateNotAddedMap.keySet().size() > 0)
        {
            SIPDeviceModelFirmwareConflict conflict = 
                new SIPDeviceModelFirmwareConflict(getBulkEditWizard());
            conflict.setStuffInConflictMap(templateNotAddedMap);
            conflict.setStationActions(this.getStationActions());
            conflict.setTemplate(template);
            
            return conflict;
        }
        
        return getFunctionComplete();
    }

    public void setTemplates(HashMap templatesMap)
    {
        this.templatesMap = templatesMap;
    }

    /**
     * Creates the map lazily and then increments the entry for the given station, starting from 0
     * when the station is absent.
     */
    private void incrementTempMap(Station template)
    {
        if (templateNotAddedMap == null)
        {
            templateNotAddedMap = new HashMap<Station, Integer>();
        }

        Integer count = templateNotAddedMap.get(template);
        int currVal = 0;
        
        if (count != null)
        {
            currVal = count.intValue();
        }
        
        // Pre-increment stores the new value: a missing entry becomes 1, and an existing 2 becomes
        // 3.
        Integer currCount = new Integer(++currVal);
        templateNotAddedMap.put(template, currCount);
    }

    /**
     * Reset the state of the step so that it can be forwarded again.
     */
    public void refresh()
    {
        // Clearing both maps makes next() return null until templates are set again, and it
        // discards earlier counts.
        this.templatesMap = null;
        this.templateNotAddedMap = null;
    }
}
