package strata.nortel.service.opi;

import java.util.ArrayList;

import strata.common.service.Service;
import strata.nortel.service.opi.vo.serviceprofile.OriginatingIDRestrictionSystemProfile;

/**
 * Service profile operations for originating ID restriction. Each is scoped to one switch by
 * pkSwitch, and profiles are named by String. Add takes a whole profile object, while modify takes
 * both a name and a profile object. Copy takes the target as a profile object and the source as a
 * name. Its copyUsers flag is passed along as a plain boolean. Domain assignment takes separate
 * lists of domains to assign and to remove. Every method declares only RemoteException.
 */
public interface OriginatingIDRestrictionAdminService extends Service {

	/**
	 *  Get all originating ID restriction 
	 *  service profile names
	 *  @param pkSwitch Integer
	 *  @return String[]
	 *  @throws java.rmi.RemoteException
	 */
	public String[] getOriginatingIDRestrictionAllServiceProfileNames(final Integer pkSwitch)
			throws java.rmi.RemoteException;

	/**
	 *  Get an originating ID restriction 
	 *  service profile object
	 *  @param pkSwitch Integer
	 *  @param serviceProfileName
	 *  @return OriginatingIDRestrictionSystemProfile
	 *  @throws java.rmi.RemoteException
	 */
	public OriginatingIDRestrictionSystemProfile getOriginatingIDRestrictionServiceProfile(
			final Integer pkSwitch, final String serviceProfileName)
			throws java.rmi.RemoteException;

	/**
	 *  Modify an originating ID restriction 
	 *  service profile 
	 *  @param pkSwitch Integer
	 *  @param serviceProfileName
	 *  @param serviceProfile
	 *  @throws java.rmi.RemoteException
	 */
	public void modifyOriginatingIDRestrictionServiceProfile(
			final Integer 									pkSwitch,
			final String 									serviceProfileName, 
			final OriginatingIDRestrictionSystemProfile serviceProfile)
			throws java.rmi.RemoteException;
	
	/**
	 *  Create a new originating ID restriction 
	 *  service profile 
	 *  @param pkSwitch Integer
	 *  @param newServiceProfile
	 *  @throws java.rmi.RemoteException
	 */
	public void addOriginatingIDRestrictionServiceProfile(final Integer pkSwitch,
		final OriginatingIDRestrictionSystemProfile newServiceProfile)
		throws java.rmi.RemoteException;

	/**
	 *  Delete an originating ID restriction 
	 *  service profile 
	 *  @param pkSwitch Integer
	 *  @param serviceProfileName
	 *  @throws java.rmi.RemoteException
	 */
	public void deleteOriginatingIDRestrictionServiceProfile(
			final Integer 									pkSwitch,
			final String serviceProfileName)
			throws java.rmi.RemoteException;

	/**
	 *  Copy an originating ID restriction 
	 *  service profile 
	 *  @param pkSwitch Integer
	 *  @param toServiceProfile
	 *  @param fromServiceProfileName
	 *  @param copyUsers
	 *  @throws java.rmi.RemoteException
	 */
	public void copyOriginatingIDRestrictionServiceProfile(
			final Integer 									pkSwitch, 
			final OriginatingIDRestrictionSystemProfile toServiceProfile,
			final String fromServiceProfileName,
			final boolean 										copyUsers)
			throws java.rmi.RemoteException;

	/**
	 *  Set an originating ID restriction 
	 *  service profile assignments
	 *  @param pkSwitch Integer
	 *  @param serviceProfileName
	 *  @param domainsToAssign
	 *  @param domainsToRemove
	 *  @throws java.rmi.RemoteException
	 */
	public void setOriginatingIDRestrictionServiceProfileDomainAssignments(
			final Integer pkSwitch, 
			final String									serviceProfileName, 
			final ArrayList<String>		domainsToAssign,
			final ArrayList<String> domainsToRemove)
			throws java.rmi.RemoteException;

	/**
	 * get an originating ID restriction 
	 * service profile users
	 *  @param pkSwitch Integer
	 *  @param profileName 
	 *  @return String[]
	 *  @throws java.rmi.RemoteException
	 */
	public String[] getOriginatingIDRestrictionServiceProfileUsers(
			Integer pkSwitch, String profileName)
			throws java.rmi.RemoteException;

	/**
	 * GetAllOriginatingIDRestrictionDomainNamesForSystemProfile this call
	 * used to get a list of domain assignments for an originating id
	 * restriction system profile
	 */
	public String[] getAllOriginatingIDRestrictionDomainNamesForSystemProfile(
			Integer pkSwitch, final String systemProfName)
			throws java.rmi.RemoteException;

}
