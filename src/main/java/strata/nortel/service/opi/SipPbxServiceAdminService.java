/*
 * Declares listing, adding and removing services for a named SIP PBX on a pkSwitch. The services
 * are passed and returned as plain name strings.
 */
package strata.nortel.service.opi;

import java.rmi.RemoteException;

import strata.common.service.APIException;
import strata.common.service.Service;

public interface SipPbxServiceAdminService extends Service {

	public String[] getSipPbxServices(final Integer pkSwitch, final String sipPbxName) throws RemoteException,
			APIException;

	public void removeServicesFromSipPbx(final Integer pkSwitch, final String sipPbxName,final  String[] services)
			throws RemoteException, APIException;

	public void addServicesForSipPbx(final Integer pkSwitch, final String sipPbxName, final String[] services)
			throws RemoteException, APIException;

}
