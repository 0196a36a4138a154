/*
 * Holds the state of a bulk-edit wizard step for a SIP device template: the template object, its
 * SID, name, device code and firmware version, plus a map of settings marked as included. next and
 * finish both reinitialize the wizard's steps and return the function-complete step. back clears
 * all the state through refresh before returning the previous step.
 */
package strata.sa.bulkedit;

import java.util.HashMap;

import strata.common.service.log.Log;
import strata.sipdevice.bo.SIPDeviceTemplate;
import strata.sipdevice.bo.SIPDeviceTemplateSetting;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

public class ModifySIPDeviceTemplateAttributes extends BulkEditStep{

  private SIPDeviceTemplate sdTemplate;
  private Integer templateSID;
  private String templateName = "";
  private String device_code = "";
  private String firmware_ver = "";
  /**
   * Each included setting maps to the value its getValue returned when it was marked.
   */
  private HashMap<SIPDeviceTemplateSetting, Object> settingsMarkedAsIncluded = new HashMap<SIPDeviceTemplateSetting, Object>();


  public ModifySIPDeviceTemplateAttributes(Wizard wizard) {
    super(wizard);
  }
  
  public Step next() {
    return completeOperation();
  }
  
  /**
   * Clearing first means the previous step sees no template data left over from this step.
   */
  public Step back() {
    refresh();
    return getPreviousStep();
  }
  
  public Step finish() {
    return completeOperation();
  }
  
  /**
   * The step's own fields are not read here; both next and finish only reset the wizard's steps
   * and return the completion step.
   */
  private Step completeOperation(){
    // reinitialize the steps so everything gets reset
    getBulkEditWizard().initializeSteps();
    
    return getFunctionComplete();
  }
  
  public void refresh(){
    sdTemplate = null;
    templateSID = null;
    templateName = "";
    device_code = "";
    firmware_ver = "";
    settingsMarkedAsIncluded = new HashMap<SIPDeviceTemplateSetting, Object>();
  }

  public Integer getTemplateSID() {
    return templateSID;
  }

  public void setTemplateSID(Integer sid) {
    this.templateSID = sid;
  }

  public String getTemplateName() {
    return templateName;
  }

  public void setTemplateName(String templateName) {
    this.templateName = templateName;
  }

  public String getDevice_code() {
    return device_code;
  }

  public void setDevice_code(String device_code) {
    this.device_code = device_code;
  }

  public String getFirmware_ver() {
    return firmware_ver;
  }

  public void setFirmware_ver(String firmware_ver) {
    this.firmware_ver = firmware_ver;
  }

  public SIPDeviceTemplate getSdTemplate() {
    return sdTemplate;
  }

  public void setSdTemplate(SIPDeviceTemplate sdTemplate) {
    this.sdTemplate = sdTemplate;
  }

  /**
   * A null map, which setSettingsMarkedAsIncluded(HashMap) allows, is replaced so callers always
   * get a non-null map.
   */
  public HashMap<SIPDeviceTemplateSetting, Object> getSettingsMarkedAsIncluded() {
    if(settingsMarkedAsIncluded == null){
      settingsMarkedAsIncluded = new HashMap<SIPDeviceTemplateSetting, Object>();
    }
    return settingsMarkedAsIncluded;
  }
  
  /**
   * An empty map is kept as it is; a non-empty one is replaced by a new map, so references taken
   * earlier keep their old entries.
   */
  public void refreshSettingsMarkedAsIncludedMap(){
    if(settingsMarkedAsIncluded == null || !settingsMarkedAsIncluded.isEmpty()){
      settingsMarkedAsIncluded = new HashMap<SIPDeviceTemplateSetting, Object>();
    }
  }

  public void setSettingsMarkedAsIncluded(HashMap<SIPDeviceTemplateSetting, Object> settingsMarkedAsIncluded) {
    this.settingsMarkedAsIncluded = settingsMarkedAsIncluded;
  }
  
  /**
   * The remove before put makes the new instance the key when an equal setting was already stored,
   * and its current value is captured. An exception is only logged, so the setting may go
   * unrecorded.
   */
  public void setSettingsMarkedAsIncluded( SIPDeviceTemplateSetting newSetting) {
    try{
      if(settingsMarkedAsIncluded.containsKey(newSetting)){
        settingsMarkedAsIncluded.remove(newSetting);
      }
      settingsMarkedAsIncluded.put(newSetting, newSetting.getValue());
    } catch(Exception e){
      Log.error(e.getMessage());
    }
  }

  /**
   * An unknown setting is a no-op; errors are logged, not rethrown.
   */
  public void removeSettingsMarkedAsIncluded( SIPDeviceTemplateSetting sdts) {
    try{
      if(settingsMarkedAsIncluded.containsKey(sdts)){
        settingsMarkedAsIncluded.remove(sdts);
      }
    } catch(Exception e){
      Log.error(e.getMessage());
    }
    
  }

}
