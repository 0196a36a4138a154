package strata.nortel.service.opi;

import java.rmi.RemoteException;
import java.util.List;

import strata.common.service.Service;
import strata.nortel.service.opi.vo.E911EmergencyNumber;
import strata.nortel.service.opi.vo.E911LocationEmergencyNumber;

/**
 * E911DomainServiceJob treats a null return from getLocationalEmergencyNumber as the number being
 * absent from the switch, and a null list from getAllLocationalEmergencyNumbers as no numbers. The
 * locational methods take the whole value object rather than a name. The lookup is passed the same
 * object that is later added or removed.
 */
public interface E911EmergencyNumberAdminService extends Service {
	
	/**
	 * Add a new E911 Emergency Number 
	 * 
	 * @param emergencyNumber
	 */
	void addEmergencyNumber(E911EmergencyNumber emergencyNumber) throws RemoteException;
	
	/**
	 * Modify an existing E911 Emergency Number 
	 * 
	 * @param emergencyNumber
	 */
	void modifyEmergencyNumber(E911EmergencyNumber emergencyNumber) throws RemoteException;
	
	/**
	 * Return the name of all the E911 Emergency Numbers 
	 * 
	 * @return List of E911 Emergency Numbers 
	 */
	List<String> getAllEmergencyNumbers() throws RemoteException;
	
	/**
	 * Return the E911 Emergency Numbers for the given name
	 * 
	 * @return E911EmergencyNumber
	 */
	E911EmergencyNumber getEmergencyNumber(String name) throws RemoteException;
	
	/**
	 * Remove a E911 Emergency Number for the given name
	 * 
	 * @param name 
	 */
	void removeEmergencyNumber(String name) throws RemoteException;	
	
	/**
	 * Add a new E911 Location Emergency Number 
	 * 
	 * @param locationEmergencyNumber
	 */
	void addLocationalEmergencyNumber(E911LocationEmergencyNumber locationEmergencyNumber) throws RemoteException;
	
	/**
	 * Modify an existing E911 Location Emergency Number 
	 * 
	 * @param locationEmergencyNumber
	 */
	void modifyLocationalEmergencyNumber(E911LocationEmergencyNumber locationEmergencyNumber) throws RemoteException;
	
	/**
	 * Remove an existing E911 Location Emergency Number 
	 * 
	 * @param locationEmergencyNumber
	 */
	void removeLocationalEmergencyNumber(E911LocationEmergencyNumber locationEmergencyNumber) throws RemoteException;
	
	
	/**
	 * Return all the E911 Location Emergency Numbers of the given domain and location
	 * 
	 * @return List of E911 Location Emergency Numbers 
	 */
	List<E911LocationEmergencyNumber> getAllLocationalEmergencyNumbers(String domain, String location) throws RemoteException;
	
	
	/**
	 * Return the E911 Location Emergency Number
	 * 
	 * @return E911LocationEmergencyNumber
	 */
	E911LocationEmergencyNumber getLocationalEmergencyNumber(E911LocationEmergencyNumber emergencyNumber) throws RemoteException;
	
}
