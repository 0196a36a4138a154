/*
 * Declares admin operations for Authorization Code system service profiles and for the individual
 * auth codes on a switch. Callers identify the switch by its key and mostly exchange the remote
 * web-service data objects directly, such as profile data objects and natural keys. A few methods
 * take or return plain names instead. Every method reports failure as RemoteException.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.authcodes.AuthCodeDO;
import com.nortelnetworks.ws.authcodes.AuthCodeNaturalKeyDO;
import com.nortelnetworks.ws.authcodes.AuthCodesSystemProfileDO;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;

import strata.common.service.Service;

public interface AuthCodesAdminService extends Service {

	public AuthCodeNaturalKeyDO[] getAllAuthCodeNames(Integer pkSwitch)
			throws RemoteException;

	public String[] getAuthCodeServiceProfiles(Integer pkSwitch)
			throws RemoteException;

	public void copyAuthCodeSystemProfile(Integer pkSwitch,
			AuthCodesSystemProfileDO originalProfile, String newProfileName,
			boolean copyDomains) throws RemoteException;

	/**
	 * Takes the whole original profile object rather than just its name, unlike modifyAuthCode,
	 * which identifies the original code by a string.
	 */
	public void modifyAuthCodeSystemProfile(Integer pkSwitch,
			AuthCodesSystemProfileDO originalProfile,
			AuthCodesSystemProfileDO modifiedProfile) throws RemoteException;

	public AuthCodesSystemProfileDO getAuthCodeServiceProfile(Integer pkSwitch,
			SystemSPNaturalKeyDO profile) throws RemoteException;

	public String[] getAuthCodeServiceProfileUsers(Integer pkSwitch,
			SystemSPNaturalKeyDO aServiceProfileDO) throws RemoteException;

	public DomainNaturalKeyDO[] getAllAuthCodeDomainsForSystemProfile(
			Integer pkSwitch, SystemSPNaturalKeyDO profileToSearch)
			throws RemoteException;

	/**
	 * Domains here are plain name lists, unlike the domain lookup above, which returns natural-key
	 * objects.
	 */
	public void assignDomainsForAuthCode(Integer pkSwitch, String profileName,
			ArrayList<String> originalDomainList,
			ArrayList<String> newDomainList) throws RemoteException;

	public void addAuthCodeServiceProfile(Integer pkSwitch,
			AuthCodesSystemProfileDO aAuthCodesSystemProfileDO)
			throws RemoteException;

	public void deleteAuthCodeServiceProfile(Integer pkSwitch,
			SystemSPNaturalKeyDO a2AuthCodesSPDO) throws RemoteException;

	public void addAuthCode(Integer pkSwitch, AuthCodeDO aAuthCodesDataDO)
			throws RemoteException;

	public void modifyAuthCode(Integer pkSwitch, String originalAuthCode,
			AuthCodeDO aAuthCodeDO) throws RemoteException;

	public void deleteAuthCode(Integer pkSwitch, String authCode)
			throws RemoteException;

}
