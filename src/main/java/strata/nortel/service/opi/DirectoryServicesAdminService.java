/*
 * Declares operations to get, set and remove the directory services settings of a named domain on
 * a switch given as an already resolved SwitchSummary, plus a query for the web service version.
 * Settings travel as DirectoryServicesInfo, and failures surface as APIException or
 * RemoteException.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.WSVersionDO;

import java.rmi.RemoteException;

import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.common.service.Service;
import strata.nortel.service.opi.vo.DirectoryServicesInfo;

public interface DirectoryServicesAdminService extends Service {

	public DirectoryServicesInfo getDirectoryServices( SwitchSummary A2Sw,
			String domain) throws RemoteException, APIException;

	public void setDirectoryServices( SwitchSummary A2Sw,
			String domain, DirectoryServicesInfo  directoryServicesVO) 
			throws RemoteException, APIException;

	public void removeDirectoryServices( SwitchSummary A2Sw, String domain) 
			throws RemoteException, APIException;

	public WSVersionDO getWSVersion( SwitchSummary A2Sw ) 
			throws RemoteException, APIException;

}
