/*
 * Adapts a MeetMe MAS admin web-service interface to the application's own service contract. Each
 * lookup wraps its string argument in a natural-key DO, calls the interface found for the switch
 * through OPIServiceManager, and converts the returned DOs with MeetMeMASTranslator. When no
 * interface is found for the switch, lookups return empty results and the release does nothing,
 * rather than failing. A ProvisioningException from the remote side is rethrown as the exception
 * built by ProvisioningExceptionTranslator, while RemoteException passes straight through. The
 * session operations do no work and take no switch.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.meetme.MeetMeAccessCodeDO;
import com.nortelnetworks.ws.meetme.MeetMeMASAdminIF;
import com.nortelnetworks.ws.meetme.MeetMeMASAppSessionDO;
import com.nortelnetworks.ws.meetme.MeetMeMASAppSessionResultsDO;
import com.nortelnetworks.ws.meetme.MeetMeMASConfDO;
import com.nortelnetworks.ws.meetme.MeetMeMASConfResultsDO;
import com.nortelnetworks.ws.meetme.MeetMeMASUserDO;

import java.rmi.RemoteException;
import java.util.ArrayList;

import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.nortel.service.opi.translation.MeetMeMASTranslator;
import strata.nortel.service.opi.vo.MeetMeMASConfResultsData;
import strata.nortel.service.opi.vo.MeetMeMASUserData;
import strata.nortel.service.sopi.BaseWebServiceImpl;

public class MeetMeMASAdminServiceImpl extends BaseWebServiceImpl implements MeetMeMASAdminService
{
	/**
	 * Returns whatever OPIServiceManager gives for the switch, null included. Each public method
	 * calls it once to test for null, then again for every remote call it makes.
	 */
	private MeetMeMASAdminIF getAdminIF(SwitchSummary a2SwitchSummary)
	{
		MeetMeMASAdminIF	meetMeMasAdminIF;

		meetMeMasAdminIF = OPIServiceManager.getMeetMeMASAdminService(a2SwitchSummary);
		if (meetMeMasAdminIF != null)
			return meetMeMasAdminIF;

		return null;
	}

	@Override
	public ArrayList<MeetMeMASUserData> lookupUsersByAccessCode(SwitchSummary a2SwitchSummary, String searchVal) throws RemoteException, APIException
	{
		MeetMeAccessCodeDO searchValue = new MeetMeAccessCodeDO(searchVal);
		// Stays empty and is returned as is when the switch has no admin interface. Otherwise it
		// holds one translated entry per returned user, in the order the service returned them.
		ArrayList<MeetMeMASUserData> meetMeMASUserData = new ArrayList<MeetMeMASUserData>();

		try
		{
			if (getAdminIF(a2SwitchSummary) != null)
			{
				for( MeetMeMASUserDO mmDO: getAdminIF(a2SwitchSummary).lookupUsersByAccessCode(searchValue))
				{
					meetMeMASUserData.add(MeetMeMASTranslator.convertToGVPPObject(mmDO));
				}
			}
		}
		catch (ProvisioningException pe)
		{
			// Provisioning failures reach callers as the exception built by
			// ProvisioningExceptionTranslator, while RemoteException is not caught here.
			throw ProvisioningExceptionTranslator.getAPIException(pe );
		}

		return meetMeMASUserData;
	}


	@Override
	public MeetMeMASConfResultsData findConfByAccessCode(SwitchSummary a2SwitchSummary, String accessCode) throws RemoteException, APIException
	{
		MeetMeAccessCodeDO 			accessCodeDO = new MeetMeAccessCodeDO(accessCode);
		// An empty MeetMeMASConfResultsData is the default, returned unchanged if the switch has
		// no admin interface.
		MeetMeMASConfResultsData	retData = new MeetMeMASConfResultsData();

		try
		{
			if (getAdminIF(a2SwitchSummary) != null)
			{
				MeetMeMASConfResultsDO	confResultDO = getAdminIF(a2SwitchSummary).findConfByAccessCode(accessCodeDO);
				retData	= MeetMeMASTranslator.convertToGVPPObject(confResultDO);
			}
		}
		catch(ProvisioningException pe)
		{
			throw ProvisioningExceptionTranslator.getAPIException(pe);
		}
		return retData;
	}

	@Override
	public MeetMeMASConfResultsData findConfByDomainName(SwitchSummary a2SwitchSummary, String domainName) throws RemoteException, APIException
	{
		DomainNaturalKeyDO			domainDO = new DomainNaturalKeyDO(domainName);
		MeetMeMASConfResultsData	retData = new MeetMeMASConfResultsData();

		try
		{
			if (getAdminIF(a2SwitchSummary) != null)
			{
				MeetMeMASConfResultsDO	confResultDO = getAdminIF(a2SwitchSummary).findConfByDomainName(domainDO);
				retData = MeetMeMASTranslator.convertToGVPPObject(confResultDO);
			}
		}
		catch( ProvisioningException pe)
		{
			throw ProvisioningExceptionTranslator.getAPIException(pe);
		}
		return retData;
	}

	@Override
	public void releaseActiveConference(SwitchSummary a2SwitchSummary, String accessCode, String domainName) throws RemoteException, APIException
	{
		MeetMeAccessCodeDO	accessCodeDO = new MeetMeAccessCodeDO(accessCode);
		DomainNaturalKeyDO	domainDO = new DomainNaturalKeyDO(domainName);

		MeetMeMASConfResultsData	dataByAccessCode = new MeetMeMASConfResultsData();
		MeetMeMASConfResultsData	dataByDomain = new MeetMeMASConfResultsData();

		try
		{
			if (getAdminIF(a2SwitchSummary) != null)
			{
				// Both lookups run before any release, so a ProvisioningException from either one
				// ends the method with nothing released.
				MeetMeMASConfResultsDO	doByAccessCode = getAdminIF(a2SwitchSummary).findConfByAccessCode(accessCodeDO);
				MeetMeMASConfResultsDO	doByDomain = getAdminIF(a2SwitchSummary).findConfByDomainName(domainDO);

				dataByAccessCode = MeetMeMASTranslator.convertToGVPPObject(doByAccessCode);
				dataByDomain = MeetMeMASTranslator.convertToGVPPObject(doByDomain);

				MeetMeMASConfDO[] 		confDOAccessCode = dataByAccessCode.getConferences();
				MeetMeMASConfDO[] 		confDODomain = dataByDomain.getConferences();

				// Release only conferences found both by access code and by domain
				for (int i=0; i<confDOAccessCode.length; i++)
				{		
					for (int j=0; j<confDODomain.length; j++)
					{
						// Matching uses MeetMeMASConfDO.equals, and every matching pair triggers
						// one release call. With access-code results {A, B} and domain results {B,
						// C}, only B is released. A conference listed twice in one result set and
						// once in the other is released twice.
						if (confDOAccessCode[i].equals(confDODomain[j]))
							 getAdminIF(a2SwitchSummary).releaseActiveConference(confDOAccessCode[i]);
					}
				}
			}
		}
		catch(ProvisioningException pe)
		{
			throw ProvisioningExceptionTranslator.getAPIException(pe);
		}
	}

	/**
	 * Do Nothing on A2
	 */		
	@Override
	public void muteSession(MeetMeMASConfDO confDO, MeetMeMASAppSessionDO sessDO) throws RemoteException, APIException
	{
	}
	
	/**
	 * Do Nothing on A2
	 */		
	@Override
	public void unmuteSession(MeetMeMASConfDO confDO, MeetMeMASAppSessionDO sessDO) throws RemoteException, APIException
	{
	}
	
	/**
	 * Do Nothing on A2
	 */		
	@Override
	public void releaseSession(MeetMeMASConfDO confDO, MeetMeMASAppSessionDO sessDO) throws RemoteException, APIException
	{
	}
	
	/**
	 * Do Nothing on A2
	 */		
	@Override
	public MeetMeMASAppSessionResultsDO refreshSessions(MeetMeMASConfDO conf) throws RemoteException , APIException
	{
		// Callers receive null rather than an empty session result.
		return null;
	}
}
