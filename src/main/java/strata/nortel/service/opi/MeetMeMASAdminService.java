/*
 * Declares live-conference operations for MeetMe. These find users or conferences by access code
 * or domain on a switch given as a SwitchSummary, release an active conference, and mute, unmute,
 * release or refresh a conference's sessions. Every operation declares both RemoteException and
 * APIException.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.meetme.MeetMeMASAppSessionDO;
import com.nortelnetworks.ws.meetme.MeetMeMASAppSessionResultsDO;
import com.nortelnetworks.ws.meetme.MeetMeMASConfDO;

import java.rmi.RemoteException;
import java.util.ArrayList;

import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.common.service.Service;
import strata.nortel.service.opi.vo.MeetMeMASConfResultsData;
import strata.nortel.service.opi.vo.MeetMeMASUserData;

public interface MeetMeMASAdminService extends Service {
	
	public ArrayList<MeetMeMASUserData> lookupUsersByAccessCode(SwitchSummary switchSum, String accessCode) throws RemoteException, APIException;;
	public MeetMeMASConfResultsData findConfByAccessCode(SwitchSummary switchSum, String accessCode) throws RemoteException, APIException;
	public MeetMeMASConfResultsData findConfByDomainName(SwitchSummary switchSum, String domainName)
	throws RemoteException, APIException;
	public void releaseActiveConference(SwitchSummary switchSum, String domainName, String infoAccessCode) throws RemoteException, APIException;
	/**
	 * Session operations take no switch argument, only the conference and session objects.
	 */
	public void muteSession(MeetMeMASConfDO conf, MeetMeMASAppSessionDO session) throws RemoteException, APIException;
	public void unmuteSession(MeetMeMASConfDO conf, MeetMeMASAppSessionDO session) throws RemoteException, APIException;
	public void releaseSession(MeetMeMASConfDO conf, MeetMeMASAppSessionDO session) throws RemoteException, APIException;
	/**
	 * Declared without public, but interface methods are public anyway.
	 */
	MeetMeMASAppSessionResultsDO refreshSessions(MeetMeMASConfDO conf) throws RemoteException, APIException;

}
