/*
 * Declares the SBC operations that can be called across the remote boundary, each able to throw
 * RemoteException. SBCManager obtains an implementation through getService when the client is not
 * connected internally, and forwards lookups, saves, deletes and key-to-id resolution to it.
 */
package strata.common.service.sbc;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Map;

import strata.common.bo.BOException;
import strata.common.bo.SessionBorderController;
import strata.common.service.Service;
import strata.common.service.pswitch.UnknownSwitch;

/**
 * A collection of the methods in SBCManager that need to be remotable
 */
public interface SBCService extends Service
  {

SessionBorderController getSBC(String name) throws UnknownSwitch, RemoteException;

SessionBorderController getSBC(Integer pkSbc) throws UnknownSwitch, RemoteException;

String getSBCType(Integer pkSbc) throws UnknownSwitch, RemoteException;
                                          
Collection getSBCs() throws RemoteException;

void test() throws RemoteException;

void install(SessionBorderController sbc) throws RemoteException;

Integer getPkCustomer(Integer pkSbc, String custGrp) throws RemoteException;

void saveAndInstallSBC(SessionBorderController sbc) throws RemoteException, BOException;

java.util.Map getSBCAttributes() throws RemoteException;

Map getSBCAttributesBySBCID() throws RemoteException;

void uninstallAndDeleteSBC(Integer pkSbc) throws RemoteException, BOException;

/**
 * Used by SBCManager.getSBCIDBySid when its local property-type values have no entry for the key.
 */
String getSBCID(Integer pkSbc) throws RemoteException;
  }
