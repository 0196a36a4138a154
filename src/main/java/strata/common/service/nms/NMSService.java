package strata.common.service.nms;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Vector;

import strata.common.service.Service;
import strata.common.service.vtable.rowdata.RowDataStore;

/**
 * NMSService object.
 */
@SuppressWarnings("unchecked")
public interface NMSService extends Service {
    /**
     * Returns a row data store containing all the
     * soft switches usable by NMS tool.
     * @throws RemoteException
     * @return RowDataStore containing the following:
     * in_sid date type Integer, switch_id data type String, switch_name data
     * type String, abbreviation data type String
     */
    public RowDataStore getAllSwitchesForNMSTool() throws RemoteException;

    /**
     * Returns a row data store containing the all the
     * soft switches of the given type usable by NMS tool.
     * @param switchTypes ArrayList of type String (ex. 'LINX').
     * the switch type must be found in the in_dsstype_d table.
     * @throws RemoteException
     * @return RowDataStore containing the following:
     * in_sid date type Integer, switch_id data type String, switch_name data
     * type String, abbreviation data type String
     */
    public RowDataStore getSwitchesForNMSToolOfType(ArrayList
                                                    switchTypes) throws
        RemoteException;

    /**
     * Returns a row data store containing the all the
     * soft switches except the ones of type in given list
     * @param switchTypes ArrayList of type String (ex. 'LINX').
     * the switch types must be found in the in_dsstype_d table.
     * @throws RemoteException
     * @return RowDataStore containing the following:
     * in_sid date type Integer, switch_id data type String, switch_name data
     * type String, abbreviation data type String
     */
    public RowDataStore getSwitchesForNMSToolExcept(ArrayList
                                                    switchTypes) throws
        RemoteException;

    /**
     * Returns a row data store containing configuration Groups
     * @throws RemoteException
     * @return RowDataStore containing the following:
     * CFG_GRP_SID, CFG_GRP_NAME, CPE_COMPONENT, GRP_TYPE, DESCRIPTION
     */
    public RowDataStore getConfigurationGroupData() throws RemoteException;

    /**
     * Returns a <code>Vector</code> containing the switches that
     * have an operation element defined.
     * @throws RemoteException
     * @return <code>Vector</code> of switches
     */
    public java.util.Vector getSwitchesWithOE() throws RemoteException;

    public java.util.Vector getSwitches() throws RemoteException;


    public java.util.Vector getAccountSwitches() throws RemoteException;


    public java.util.Vector getConnectionSwitches() throws RemoteException;

    public RowDataStore getDSLAMs() throws RemoteException;

    public RowDataStore getRouters() throws RemoteException;

    public RowDataStore getCICMHosts() throws RemoteException;

    public RowDataStore getCommServers() throws RemoteException;

    public RowDataStore getConfigServers() throws RemoteException;

    public RowDataStore getAllSessionBorderControllers() throws RemoteException;

    public RowDataStore getAllSessionBorderControllersForNMSTool() throws
        RemoteException;
    
    public RowDataStore getAllSessionBorderControllersFromDB() throws
        RemoteException;
    
    public int checkTempLenAvailability(Integer pkSwitch, String code)
            throws RemoteException;

    public int checkSocketAvailability(Integer pkSwitch, String socket)
            throws RemoteException;
    
    public RowDataStore getVoiceFeaturePackages() throws RemoteException;

}
