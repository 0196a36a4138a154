/*
 * Answers each search by finding the A2 that serves the user's station, asking that A2's GAB port
 * for the matches and copying them into AddressBookEntry objects. Both kinds of search share
 * getGAB and convert. The single-field searches keep every match, while the range searches cut the
 * full list of matches on this side. A provisioning fault from the port is logged and turned into
 * a StrataWSException with the code WS_ERROR_SEARCH_GAB.
 */
package strata.nortel.service.sopi;

import com.nortelnetworks.ws.addrbook.AddressBookEntryDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.gab.GABAdminIF;

import java.rmi.RemoteException;

import org.springframework.beans.BeanUtils;

import strata.common.bo.SwitchSummary;
import strata.common.service.WSUtilities;
import strata.common.service.log.Log;
import strata.nortel.service.opi.OPIServiceManager;
import strata.ws.common.AddressBookEntry;
import strata.ws.common.StrataWSException;

/**
 * Searches the global address book (GAB) of the domain of a self-care user through the GAB port
 * of the A2 serving the user. Entry properties of the same name and type are copied; a range
 * keeps the matches from start to stop (inclusive, counted from 0).
 */
public class GABUserServiceImpl extends BaseWebServiceImpl implements GABUserService {

	/**
	 * Passing 0 and Integer.MAX_VALUE makes convert keep every match, because its upper bound
	 * becomes the last index of the array.
	 */
	public AddressBookEntry[] searchGABByUserName(String dnOrSipUri, Integer subscriberSID, String value) throws RemoteException, StrataWSException {
		try {
			return convert(getGAB(dnOrSipUri, subscriberSID).searchGABByUserName(value), 0, Integer.MAX_VALUE);
		} catch (ProvisioningException pe) {
			// A ProvisioningException is logged with its fault string; any other RemoteException
			// from the port reaches the caller unchanged.
			Log.error(pe, pe.getFaultString());
			throw WSUtilities.getStrataWSException("WS_ERROR_SEARCH_GAB");
		}
	}

	public AddressBookEntry[] searchGABByName(String dnOrSipUri, Integer subscriberSID, String value) throws RemoteException, StrataWSException {
		try {
			return convert(getGAB(dnOrSipUri, subscriberSID).searchGABByName(value), 0, Integer.MAX_VALUE);
		} catch (ProvisioningException pe) {
			Log.error(pe, pe.getFaultString());
			throw WSUtilities.getStrataWSException("WS_ERROR_SEARCH_GAB");
		}
	}

	public AddressBookEntry[] searchGABByFirstName(String dnOrSipUri, Integer subscriberSID, String value) throws RemoteException, StrataWSException {
		try {
			return convert(getGAB(dnOrSipUri, subscriberSID).searchGABByFirstName(value), 0, Integer.MAX_VALUE);
		} catch (ProvisioningException pe) {
			Log.error(pe, pe.getFaultString());
			throw WSUtilities.getStrataWSException("WS_ERROR_SEARCH_GAB");
		}
	}

	public AddressBookEntry[] searchGABByLastName(String dnOrSipUri, Integer subscriberSID, String value) throws RemoteException, StrataWSException {
		try {
			return convert(getGAB(dnOrSipUri, subscriberSID).searchGABByLastName(value), 0, Integer.MAX_VALUE);
		} catch (ProvisioningException pe) {
			Log.error(pe, pe.getFaultString());
			throw WSUtilities.getStrataWSException("WS_ERROR_SEARCH_GAB");
		}
	}

	public AddressBookEntry[] searchGABByPhoneNumber(String dnOrSipUri, Integer subscriberSID, String value) throws RemoteException, StrataWSException {
		try {
			return convert(getGAB(dnOrSipUri, subscriberSID).searchGABByPhoneNumber(value), 0, Integer.MAX_VALUE);
		} catch (ProvisioningException pe) {
			Log.error(pe, pe.getFaultString());
			throw WSUtilities.getStrataWSException("WS_ERROR_SEARCH_GAB");
		}
	}

	public AddressBookEntry[] searchGABByUserNameRange(String dnOrSipUri, Integer subscriberSID, String value, int start, int stop) throws RemoteException, StrataWSException {
		try {
			// The port is asked for every match and the range is applied only afterwards in
			// convert, so a narrow range does not shorten the A2's reply.
			return convert(getGAB(dnOrSipUri, subscriberSID).searchGABByUserName(value), start, stop);
		} catch (ProvisioningException pe) {
			Log.error(pe, pe.getFaultString());
			throw WSUtilities.getStrataWSException("WS_ERROR_SEARCH_GAB");
		}
	}

	public AddressBookEntry[] searchGABByNameRange(String dnOrSipUri, Integer subscriberSID, String value, int start, int stop) throws RemoteException, StrataWSException {
		try {
			return convert(getGAB(dnOrSipUri, subscriberSID).searchGABByName(value), start, stop);
		} catch (ProvisioningException pe) {
			Log.error(pe, pe.getFaultString());
			throw WSUtilities.getStrataWSException("WS_ERROR_SEARCH_GAB");
		}
	}

	public AddressBookEntry[] searchGABByFirstNameRange(String dnOrSipUri, Integer subscriberSID, String value, int start, int stop) throws RemoteException, StrataWSException {
		try {
			return convert(getGAB(dnOrSipUri, subscriberSID).searchGABByFirstName(value), start, stop);
		} catch (ProvisioningException pe) {
			Log.error(pe, pe.getFaultString());
			throw WSUtilities.getStrataWSException("WS_ERROR_SEARCH_GAB");
		}
	}

	public AddressBookEntry[] searchGABByLastNameRange(String dnOrSipUri, Integer subscriberSID, String value, int start, int stop) throws RemoteException, StrataWSException {
		try {
			return convert(getGAB(dnOrSipUri, subscriberSID).searchGABByLastName(value), start, stop);
		} catch (ProvisioningException pe) {
			Log.error(pe, pe.getFaultString());
			throw WSUtilities.getStrataWSException("WS_ERROR_SEARCH_GAB");
		}
	}

	public AddressBookEntry[] searchGABByPhoneNumberRange(String dnOrSipUri, Integer subscriberSID, String value, int start, int stop) throws RemoteException, StrataWSException {
		try {
			return convert(getGAB(dnOrSipUri, subscriberSID).searchGABByPhoneNumber(value), start, stop);
		} catch (ProvisioningException pe) {
			Log.error(pe, pe.getFaultString());
			throw WSUtilities.getStrataWSException("WS_ERROR_SEARCH_GAB");
		}
	}

	/**
	 * lookupA2Summary uses only dnOrSipUri to find the active station and then the A2 of its
	 * switch; subscriberSID is passed along but the shown lookup does not read it.
	 */
	private GABAdminIF getGAB(String dnOrSipUri, Integer subscriberSID) throws StrataWSException {
		SwitchSummary summary = lookupA2Summary(dnOrSipUri, subscriberSID);
		if (summary == null) {
			// This happens before any GAB call, for example when no active station carries the URI
			// or the station's switch has no associated A2.
			throw WSUtilities.getStrataWSException("UNABLE_TO_FIND_SESSION_SERVER");
		}
		return OPIServiceManager.getGlobalAddressBookAdminService(summary);
	}

	private static AddressBookEntry[] convert(AddressBookEntryDO[] entries, int start, int stop) {
		// A null reply from the port becomes an empty array, so callers never receive null.
		if (entries == null) {
			return new AddressBookEntry[0];
		}
		// For 5 matches with start -2 and stop 10, from becomes 0 and to becomes 4, which keeps
		// all 5 entries. With start 3 and stop 1, to is less than from and the result is empty.
		int from = Math.max(start, 0);
		int to = Math.min(stop, entries.length - 1);
		// This also covers an empty reply: a length of 0 makes to equal -1, which is below any
		// from.
		if (to < from) {
			return new AddressBookEntry[0];
		}
		// The size counts both ends; with from 3 and to 4 there are 2 entries.
		AddressBookEntry[] result = new AddressBookEntry[to - from + 1];
		for (int i = from; i <= to; i++) {
			result[i - from] = new AddressBookEntry();
			// Spring copies each readable property of the port's entry to a writable property of
			// the same name and assignable type on the new entry; properties without such a match
			// keep their defaults.
			BeanUtils.copyProperties(entries[i], result[i - from]);
		}
		return result;
	}
}
