package strata.nortel.service.sopi;

import com.nortelnetworks.ws.user.PersonalDataUserIF;

/**
 * The PersonalDataUserIF of the loopback session server (SOPI connection host "LOOPBACK"): one in-memory
 * stand-in shared by every user, keeping what is set on it as BaseSOPIServiceLoopback does.
 */
public class PersonalDataUserIFLoopback
{
	private static final PersonalDataUserIF instance = BaseSOPIServiceLoopback.newSharedLoopback(PersonalDataUserIF.class);

	private PersonalDataUserIFLoopback()
	{
	}

	public static PersonalDataUserIF getInstance()
	{
		return instance;
	}
}
