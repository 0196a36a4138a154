package strata.sipdevice.service;

import java.util.Collection;

/**
 * JMX standard MBean naming: the management interface must be named after its implementing class
 * plus "MBean", so renaming either side breaks registration.
 */
public interface SIPDeviceServiceControllerMBean {
    
    /** Returns a collection of devices supported by the server
     * as Administration Strings. 
     */
    public Collection getSIPDeviceList();

    /** Returns an XML documents describing the SIPDeviceDef
     */
    public String getSIPDeviceDef( String deviceTypeCode, String deviceTypeName);
    
    /** Returns an XML documents describing the SIPDeviceTemplate
     */
    public String getSIPDeviceTemplate( Integer templateSID ) ;
    
    /**
     * The doIt flag is part of the exposed operation signature, so it appears as a parameter to
     * management clients.
     */
    public void dumpSIPDeviceDefXMLToFile(String folder, String fileName, boolean doIt);
    
    public void loadXML(String xml);
    
    public void updateSpecificSIPDeviceInstancesAfterDBUpgrade(String vendorCode, String modelCode);
    public void updateAllSIPDeviceInstancesAfterDBUpgrade();
    public void updateSIPDeviceTemplatesAfterDBUpgrade();
    
    public void dumpTemplatesAndSIPDevicesToXML(String folderName);
    
    public void loadTemplatesAndSIPDevicesFromXML(String folderName);

    public void wipeALLSIPDeviceDefsFromDBAndReloadFromXML(String folderName);
}
