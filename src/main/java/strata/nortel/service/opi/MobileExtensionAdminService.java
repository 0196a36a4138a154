/*
 * Declares the per-switch operations on mobile extension system service profiles and mobile
 * extension system feature XLAs. It covers listing names, reading one entry, adding, modifying and
 * removing, plus copying profiles, assigning domains to them and listing their users and domains.
 * Every method takes the switch primary key first and declares only RemoteException.
 */
package strata.nortel.service.opi;

import java.rmi.RemoteException;
import java.util.ArrayList;

import strata.common.service.Service;
import strata.nortel.service.opi.vo.FeatureXLANaturalKey;
import strata.nortel.service.opi.vo.MobExtnSystemFeatureXLA;
import strata.nortel.service.opi.vo.SystemSPNaturalKey;
import strata.nortel.service.opi.vo.serviceprofile.MobileExtensionSystemProfile;

public interface MobileExtensionAdminService extends Service
{
	/**
	 * Mobile Extension System Profiles
	 *
	 */
	public abstract String[] getMobileExtensionServiceProfiles(Integer swPK) throws RemoteException;

	public abstract MobileExtensionSystemProfile getMobileExtensionServiceProfile(Integer swPK, String spName) throws RemoteException;

	/**
	 * oldSpnk identifies the profile being modified, separately from the replacement contents held
	 * in sp.
	 */
	public abstract void modifyMobileExtensionServiceProfile(Integer swPK, SystemSPNaturalKey oldSpnk, MobileExtensionSystemProfile sp) throws RemoteException;

	public abstract void addMobileExtensionProfile(Integer swPK, MobileExtensionSystemProfile sp) throws RemoteException;

	public abstract void removeMobileExtensionProfile(Integer swPK, SystemSPNaturalKey spnk) throws RemoteException;
	
	public abstract void copyMobileExtensionSystemProfile(Integer swPK, MobileExtensionSystemProfile sp, String newName,boolean overwriteCopy) throws RemoteException;

	/**
	 * Takes two domain lists for the profile named spName: one of domains for the profile and one
	 * of domains not allowed for it.
	 */
	public abstract void assignDomainsForMobileExtension (Integer swPK, String spName, ArrayList<String> domainsForProfile, ArrayList<String> domainsNotAllowedForProfile) throws RemoteException ;
	
	/**
	 * This lookup and the next one key the profile by SystemSPNaturalKey, while the single-profile
	 * getter and assignDomainsForMobileExtension take the plain profile name as a String.
	 */
	public abstract String[] getAllUsersForMobileExtensionProfile(Integer swPK, SystemSPNaturalKey profileName) throws RemoteException;

	public abstract String[] getAllDomainsForMobileExtensionProfile(Integer swPK, SystemSPNaturalKey profileName) throws RemoteException;

	/**
	 * Mobile Extension System Feature XLA
	 *
	 */
	public abstract MobExtnSystemFeatureXLA getMobileExtensionSystemFeatureXLA(Integer swPK, String mexXLA) throws RemoteException;
	
	public abstract String[] getMobileExtensionSystemFeatureXLAprofiles(Integer swPK) throws RemoteException;
	
	public abstract void addMobileExtensionSystemFeatureXLA(Integer swPK, MobExtnSystemFeatureXLA cp) throws RemoteException;

	/**
	 * Like the profile modify, it takes the old natural key of the feature XLA separately from the
	 * new contents in fxlaSP.
	 */
	public abstract void modifyMobileExtensionSystemFeatureXLA(Integer swPK, FeatureXLANaturalKey oldMobExtnNK, MobExtnSystemFeatureXLA fxlaSP) throws RemoteException;
	
	public abstract void removeMobileExtensionSystemFeatureXLA(Integer swPK, FeatureXLANaturalKey mexNK) throws RemoteException;

}
