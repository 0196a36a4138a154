/*
 * Declares operations to set, read and remove the directory schema of one domain on a switch, plus
 * a query for the underlying web service version. Domains are passed as plain names, schemas as
 * LDAPSchemaInfo, and failures surface as APIException or RemoteException.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.WSVersionDO;

import java.rmi.RemoteException;

import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.common.service.Service;
import strata.nortel.service.opi.vo.LDAPSchemaInfo;

public interface DirectorySchemaAdminService extends Service
{
	
	public void setDirectorySchema(SwitchSummary a2Sw, String a2Domain,
			LDAPSchemaInfo ldapSchemaVO)
		throws RemoteException, APIException;

	public LDAPSchemaInfo getDirectorySchema(SwitchSummary a2Summary,
			String a2Domain)
		throws RemoteException, APIException;

	public void removeDirectorySchema( SwitchSummary a2Summary, String a2Domain) 
		throws RemoteException, APIException;

	public WSVersionDO getWSVersion( SwitchSummary a2Summary ) 
		throws RemoteException, APIException;

}
