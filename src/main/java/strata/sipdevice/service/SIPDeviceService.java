/*
 * Declares the SIP device manager service operations on top of Service: template queries returned
 * as RowDataStore table sources, lookups of line registrations, directory numbers and SIP lines,
 * conversion of device definitions and templates to and from XML, and the device instance life
 * cycle of republishing, notifying, archiving and relation cleanup. As an interface with no
 * default methods it holds no state and imposes no call order, and all behaviour comes from the
 * implementing class.
 */
package strata.sipdevice.service;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import strata.common.bo.BOCollection;
import strata.common.service.Service;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.nortel.service.sopi.SOPIService;
import strata.sipdevice.bo.SIPDeviceAction;
import strata.sipdevice.bo.SIPDeviceDef;
import strata.sipdevice.bo.SIPDeviceInstance;
import strata.sipdevice.bo.SIPDeviceTemplate;
import strata.sipdevice.gui.explorer.SIPDeviceFindCriteria;
import strata.sipdevice.gui.explorer.TemplateAssignment;
import strata.ws.c3cAdmin.SearchConditionInfo;

/**
 * 
* Description:  SIP Device manager service (public interface)
 */
public interface SIPDeviceService  extends Service  {
	
    /** Data source for table rendering of all templates
     */    
    public RowDataStore
    querySIPDeviceTemplates( SIPDeviceFindCriteria criteria ) ;
	/**
     * Data source for paging table rendering of all templates
	 */
	public RowDataStore querySIPDeviceTemplatesWithPaging( Integer pageIndex, SIPDeviceFindCriteria criteria, SearchConditionInfo[] otherSearchCriteria,  Integer countsEachPage, String sortField, String sortFilter );
   
    /** Data source for table rendering of a single template
     */    
    public RowDataStore querySIPDeviceTemplates( Integer templateSID ) ;

    /** Whether the given template is in use
     */    
    public boolean isSIPDeviceTemplateInUse( Integer templateSID ) ;

    /**
     * Takes several directory numbers in one call along with a flag for inactive registrations,
     * and the raw ArrayList return leaves its element type to the implementation.
     */
    public ArrayList getLineRegistrationsByDN( String [] DNs, boolean includeInactive);
    
    public ArrayList<String> getSipDevicesOfStations( String[] stations);
    
    public ArrayList getLineRegistrationsByCustomer( String customerID);

    public ArrayList getDirectoryNumbersBySubscriber( String subscriberID);

    /**
     * Returns one boolean for a whole set of DNs checked against a single device id, not one
     * result per number.
     */
    public boolean checkConsecutivenessBySipDeviceIdAndDn( String sipDeviceId, String[] dns);
    
	public SIPDeviceDef getDeviceDef(String vendorSID, String modelSID);
	public TemplateAssignment getSIPDeviceTemplateAssignments(Integer deviceTemplateSID, Integer sipDeviceSID, Integer scheduleSID);

	public SIPDeviceTemplate getTemplate(Integer templateSid);

	public ArrayList<Integer> getChildTemplateSIDs(Integer templateSID);

	public String getSIPDeviceDefAsXML(String vendorCode, String modelCode, boolean forBuildOnly);
	
	/**
	 * Overloaded with the next method, which adds the buildSettingNameList flag; here the template
	 * is named by a primitive int SID, unlike the Integer SIDs used elsewhere.
	 */
	public String getSIPDeviceTemplateAsXML(int deviceTemplateSID);
	public String getSIPDeviceTemplateAsXML(int deviceTemplateSID, boolean buildSettingNameList);

	public SIPDeviceTemplate getSIPDeviceTemplateFromXML(String xml);
	
    /**
     * Returns a boolean and declares no checked exception, whereas createTemplateFromXML declares
     * throws Exception, so callers of the template import must handle Exception.
     */
    public boolean createDefFromXML( String xmlString );

    public boolean createTemplateFromXML( String xmlString ) throws Exception;
    
    public String getVendorName(int vendorSID);
    
    public boolean deleteDevice(String deviceCode, String modelCode);

    public HashMap getSIPDeviceTemplatesMap(String vendorSID) throws Exception;
    
    public ArrayList checkTemplateNameUniqueness(Integer vendorSid,  ArrayList newTemplateNames);
    
    public String[] readDeviceDefNamesFromDB();
    
    public void clearDef(String deviceCode, String modelCode);

    /**
     * Has no public modifier, but interface members are implicitly public, so it is as visible as
     * the rest; like createTemplateFromXML and getSIPDeviceTemplatesMap it declares throws
     * Exception.
     */
    void readDeviceDef(String deviceCode, String modelCode) throws Exception;
    
    public Integer getNextAvailableDeviceSID();
    
    public void updateDeviceSettingValueFromChangedTemplate(ArrayList changedDeviceSettingDefSIDs);

    // ------------ Device (SIPDeviceInstance Life cycle ------------ 
	public boolean republishSIPDevice(SIPDeviceAction action);
	// ------------ New Life Cycle ------------ 
    public void generateSIPNotifyForDeviceAction(SIPDeviceAction deviceAction , SOPIService sopiService);

    public SIPDeviceInstance getScheduledActiveSIPDevice(int deviceSID,  Integer activeScheduleSID, Date effectiveDate);
    public BOCollection getCurrentSIPDeviceRelations(Integer deviceInstanceSid);
    public ArrayList getPossibleSIPDeviceRegistrations(boolean forTrackList, Integer scheduleSID, Integer deviceInstanceSid);
    public Collection getAvailableRegistrationNumbersForDevice( int deviceSID, String deviceCode, String modelCode ) ;

    public ArrayList getPossibleSIPLinesByCustomer( Integer customerSID ) ;
    public ArrayList getPossibleSIPLines(boolean includeDevicesWithDetails, Integer sipDeviceSid ) ;

    /**
     * These two overloads differ only by a String or Integer argument, so a call passing a bare
     * null literal is rejected as ambiguous at compile time; cast the null to choose one.
     */
    public void cleanupSIPDeviceRelations(String reason);
    public void cleanupSIPDeviceRelations(Integer deviceSid);
    public void archiveSIPDevice(Integer actionSid);
    
    public boolean editGroup(String groupCode, String name, String description);

    public void deleteSIPDeviceConfig(Integer sipDeviceRegistrationParSid, Integer registrationSid);

	public boolean isSIPDeviceTemplateAssignmentInUse(Integer deviceSid, Integer templateSid, Integer assignmentSid);

}
