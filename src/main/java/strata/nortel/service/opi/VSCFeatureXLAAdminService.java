/*
 * Declares per-user management of VSC feature XLA entries on a switch chosen by its primary key:
 * add, remove, modify, read one, list all and list inherited. It also declares a switch-wide
 * listing of starcode services, which takes no user. Failures surface as RemoteException or
 * APIException.
 */
package strata.nortel.service.opi;

import java.rmi.RemoteException;

import strata.common.service.APIException;
import strata.common.service.Service;
import strata.pswitch.a2.verticalServiceCode.VerticalServiceCode;

public interface VSCFeatureXLAAdminService extends Service{
	
	void addVSCFeatureXLA(Integer pkSwitch, String userName, VerticalServiceCode vsc) throws RemoteException, APIException; 

	void removeVSCFeatureXLA(Integer pkSwitch, String userName, String vsc) throws RemoteException, APIException;

	/**
	 * Add and modify take a VerticalServiceCode object, while remove and the single get identify
	 * the entry by a String.
	 */
	void modifyVSCFeatureXLA(Integer pkSwitch, String userName, VerticalServiceCode vsc, String newName) throws RemoteException, APIException;

	String[] getAllVSCFeatureXLA(Integer pkSwitch, String userName) throws RemoteException, APIException; 
	
	String getVSCFeatureXLA(Integer pkSwitch, String userName, String vsc) throws RemoteException, APIException;
	
	String[] getAllInheritedVSCFeatureXLA(Integer pkSwitch, String userName) throws RemoteException, APIException; 
	
	String[] getAllStarcodeServices(Integer pkSwitch) throws RemoteException, APIException;

}
