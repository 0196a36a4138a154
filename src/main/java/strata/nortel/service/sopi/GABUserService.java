/*
 * Declares searches of the global address book for a user given by DN or SIP URI and subscriber
 * SID. Five searches match on one field each, and five more take the same field plus a start and
 * stop index that cut down the list of matches. Each returns AddressBookEntry objects and may fail
 * with RemoteException or StrataWSException.
 */
package strata.nortel.service.sopi;

import java.rmi.RemoteException;

import strata.common.service.Service;
import strata.ws.common.AddressBookEntry;
import strata.ws.common.StrataWSException;

/**
 * Searches the global address book (GAB) of the domain of a self-care user, by one field, all
 * matches or the matches from start to stop.
 */
public interface GABUserService extends Service {

	/**
	 * dnOrSipUri names the user whose session server is asked, and value is the term matched
	 * against the user name field.
	 */
	public AddressBookEntry[] searchGABByUserName(String dnOrSipUri, Integer subscriberSID, String value) throws RemoteException, StrataWSException;

	public AddressBookEntry[] searchGABByName(String dnOrSipUri, Integer subscriberSID, String value) throws RemoteException, StrataWSException;

	public AddressBookEntry[] searchGABByFirstName(String dnOrSipUri, Integer subscriberSID, String value) throws RemoteException, StrataWSException;

	public AddressBookEntry[] searchGABByLastName(String dnOrSipUri, Integer subscriberSID, String value) throws RemoteException, StrataWSException;

	public AddressBookEntry[] searchGABByPhoneNumber(String dnOrSipUri, Integer subscriberSID, String value) throws RemoteException, StrataWSException;

	/**
	 * start and stop are indexes into the list of matches; GABUserServiceImpl treats both as
	 * inclusive from 0, so start 0 with stop 9 asks for at most the first ten matches.
	 */
	public AddressBookEntry[] searchGABByUserNameRange(String dnOrSipUri, Integer subscriberSID, String value, int start, int stop) throws RemoteException, StrataWSException;

	public AddressBookEntry[] searchGABByNameRange(String dnOrSipUri, Integer subscriberSID, String value, int start, int stop) throws RemoteException, StrataWSException;

	public AddressBookEntry[] searchGABByFirstNameRange(String dnOrSipUri, Integer subscriberSID, String value, int start, int stop) throws RemoteException, StrataWSException;

	public AddressBookEntry[] searchGABByLastNameRange(String dnOrSipUri, Integer subscriberSID, String value, int start, int stop) throws RemoteException, StrataWSException;

	public AddressBookEntry[] searchGABByPhoneNumberRange(String dnOrSipUri, Integer subscriberSID, String value, int start, int stop) throws RemoteException, StrataWSException;
}
