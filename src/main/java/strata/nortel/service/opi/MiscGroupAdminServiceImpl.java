/*
 * Fetches the misc groups of one domain from the switch's MiscGroupAdminIF and converts each one
 * to the API MiscGroup with MiscTranslator.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.miscgroup.MiscGroupAdminIF;
import com.nortelnetworks.ws.miscgroup.MiscGroupDO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.nortel.service.opi.translation.MiscTranslator;
import strata.nortel.service.opi.vo.MiscGroup;
import strata.nortel.service.sopi.BaseWebServiceImpl;

public class MiscGroupAdminServiceImpl extends BaseWebServiceImpl implements MiscGroupAdminService
{
	@Override
	public List<MiscGroup> getAllMiscGroupsByDomain( Integer pkSwitch, String domainName ) 
			throws RemoteException, APIException
	{
		// The inherited getA2Summary turns the switch key into a SwitchSummary, which then selects
		// the remote interface.
		SwitchSummary a2Summary = getA2Summary( pkSwitch );
		DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
		domain.setName( domainName );
		
		MiscGroupAdminIF miscService = OPIServiceManager.getMiscGroupAdminService( a2Summary );
		try
		{
			MiscGroupDO[] groups = miscService.getAllMiscGroupsForDomain( domain );
			// A null array from the service gives a null return, while an empty array gives an
			// empty list.
			if ( groups == null )
				return null;
			
			List<MiscGroup> retval = new ArrayList<MiscGroup>();
			for ( MiscGroupDO group : groups )
			{
				retval.add( MiscTranslator.toAPIGroup( group ));
			}
			return retval;
		}
		catch (ProvisioningException pe)
		{
			// RemoteException is not caught and passes through unchanged.
			throw ProvisioningExceptionTranslator.getAPIException(pe);
		}
	}
}
