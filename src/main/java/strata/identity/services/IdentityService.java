package strata.identity.services;

import java.rmi.RemoteException;
import java.util.HashMap;

import strata.common.service.Service;

/**
 * Identity This interface defines methods relating to the
 * operations that can be performed on identity.
 *
 */
public interface IdentityService extends Service {

  /**
   * These are the keys of the parms maps that the add, modify, delete and validate methods take.
   * The maps are typed HashMap<Object, Object>, so these String constants are what a lookup has to
   * match. Changing a value changes the key that every map built with the constant carries. Code
   * that writes the literal instead, as TelusIdentityServicesManager.searchCustomer does with
   * "customerName", keeps the old key. The validate methods declare UnsupportedOperationException,
   * which is unchecked, so callers are not forced to catch it.
   */
  public final static String PARM_AUTHENTICATION_DOMAIN = "authenticationDomain";
  /**
   * This key and PARM_SSO_ROLE use snake_case while the other keys use camelCase. Keep each
   * spelling exactly as it is, because a key matches only on the exact string.
   */
  public final static String PARM_SSO_UID               = "sso_uid";
  /**
   * This key is separate from PARM_ROLE and PARM_PERMISSION_ROLE. The three are three different
   * map keys.
   */
  public final static String PARM_SSO_ROLE              = "sso_role";
  public final static String PARM_EMAIL                 = "email";
  public final static String PARM_FIRST_NAME            = "firstName";
  public final static String PARM_LAST_NAME             = "lastName";
  public final static String PARM_NOTIFICATION_LANGUAGE = "notificationLanguage";
  public final static String PARM_NOTIFICATION_METHOD   = "notificationMethod";
  /**
   * This is the key for an object URN. The value prefix for it is PARM_VALUE_OBJECT_URN below.
   */
  public final static String PARM_OBJECT_URN            = "objectUrn";
  public final static String PARM_PERMISSION_ROLE       = "permissionRole";
  public final static String PARM_SELFCARE_SERVICE      = "selfcareService";
  public final static String PARM_SERVICE_TYPE          = "serviceType";
  public final static String PARM_SUPPRESS_NOTIFICATION_IND = "suppressNotificationInd";
  public final static String PARM_USER                  = "user";
  public final static String PARM_UUID                  = "uuid";
  /**
   * This is a third role key, separate from sso_role and permissionRole.
   */
  public final static String PARM_ROLE                  = "role";
  /**
   * Unlike the constants above, this is a value, not a map key. It ends in "object-id:", so the
   * object id is expected to follow it directly.
   */
  public final static String PARM_VALUE_OBJECT_URN      = "urn:x-telus-business:identity:object-type:CP:object-id:";
  /**
   * TelusIdentityServicesManager.searchCustomer puts this key as the literal "customerName". If
   * this value changes, that literal has to change with it.
   */
  public final static String PARM_CUSTOMER_NAME         = "customerName";

  /**
   * testConnection
   *
   * @param url String
   * @param user String
   * @param timeout int
   * @param password String
   * @param domain String
   * @return String status
   * @throws RemoteException
   */
  public String testConnection(String url, String user, int timeout, String password, String domain) throws RemoteException;

  /**
   * addAuiPrincipal
   * Add AUI Principal to the Identity Service
   *
   * @param parms HashMap
   * @return HashMap
   * @throws RemoteException
   */
  public HashMap<Object, Object> addAuiPrincipal(HashMap<Object, Object> parms) throws RemoteException;

  /**
   * addEuiPrincipal
   * Add EUI Principal to the Identity Service
   *
   * @param parms HashMap
   * @return HashMap
   * @throws RemoteException
   */
  public HashMap<Object, Object> addEuiPrincipal(HashMap<Object, Object> parms) throws RemoteException;

  /**
   * addSmbPrincipal
   * Add SMB Principal to the Identity Service
   *
   * @param parms HashMap
   * @return HashMap
   * @throws RemoteException
   */
  public HashMap<Object, Object> addSmbPrincipal(HashMap<Object, Object> parms) throws RemoteException;

  /**
   * addRsPrincipal
   * Add RS Principal to the Identity Service
   *
   * @param parms HashMap
   * @return HashMap
   * @throws RemoteException
   */
  public HashMap<Object, Object> addRsPrincipal(HashMap<Object, Object> parms) throws RemoteException;

  /**
   * modifyAuiPrincipal
   * modify AUI Principal in the Identity Service
   *
   * @param parms HashMap
   * @return HashMap
   * @throws RemoteException
   */
  public HashMap<Object, Object> modifyAuiPrincipal(HashMap<Object, Object> parms) throws RemoteException;

  /**
   * modifyEuiPrincipal
   * modify EUI Principal in the Identity Service
   *
   * @param parms HashMap
   * @return HashMap
   * @throws RemoteException
   */
  public HashMap<Object, Object> modifyEuiPrincipal(HashMap<Object, Object> parms) throws RemoteException;

  /**
   * modifySmbPrincipal
   * modify SMB Principal in the Identity Service
   *
   * @param parms HashMap
   * @return HashMap
   * @throws RemoteException
   */
  public HashMap<Object, Object> modifySmbPrincipal(HashMap<Object, Object> parms) throws RemoteException;

  /**
   * modifyRsPrincipal
   * modify RS Principal in the Identity Service
   *
   * @param parms HashMap
   * @return HashMap
   * @throws RemoteException
   */
  public HashMap<Object, Object> modifyRsPrincipal(HashMap<Object, Object> parms) throws RemoteException;

  /**
   * deleteAuiPrincipal
   * delete AUI Principal from the Identity Service
   *
   * @param parms HashMap
   * @return HashMap
   * @throws RemoteException
   */
  public HashMap<Object, Object> deleteAuiPrincipal(HashMap<Object, Object> parms) throws RemoteException;

  /**
   * deleteEuiPrincipal
   * delete EUI Principal from the Identity Service
   *
   * @param parms HashMap
   * @return HashMap
   * @throws RemoteException
   */
  public HashMap<Object, Object> deleteEuiPrincipal(HashMap<Object, Object> parms) throws RemoteException;

  /**
   * deleteSmbPrincipal
   * delete SMB Principal from the Identity Service
   *
   * @param parms HashMap
   * @return HashMap
   * @throws RemoteException
   */
  public HashMap<Object, Object> deleteSmbPrincipal(HashMap<Object, Object> parms) throws RemoteException;

  /**
   * deleteRsPrincipal
   * delete RS Principal from the Identity Service
   *
   * @param parms HashMap
   * @return HashMap
   * @throws RemoteException
   */
  public HashMap<Object, Object> deleteRsPrincipal(HashMap<Object, Object> parms) throws RemoteException;

  /**
   * validateAddAuiPrincipalParms
   * validate the parms datastructure to make sure all required fields are there
   *
   * @param parms HashMap
   * @throws UnsupportedOperationException
   */
  public void validateAddAuiPrincipalParms(HashMap<Object, Object> parms) throws UnsupportedOperationException;

  /**
   * validateAddEuiPrincipalParms
   * validate the parms datastructure to make sure all required fields are there
   *
   * @param parms HashMap
   * @throws UnsupportedOperationException
   */
  public void validateAddEuiPrincipalParms(HashMap<Object, Object> parms) throws UnsupportedOperationException;

  /**
   * validateAddSmbPrincipalParms
   * validate the parms datastructure to make sure all required fields are there
   *
   * @param parms HashMap
   * @throws UnsupportedOperationException
   */
  public void validateAddSmbPrincipalParms(HashMap<Object, Object> parms) throws UnsupportedOperationException;

  /**
   * validateAddRsPrincipalParms
   * validate the parms datastructure to make sure all required fields are there
   *
   * @param parms HashMap
   * @throws UnsupportedOperationException
   */
  public void validateAddRsPrincipalParms(HashMap<Object, Object> parms) throws UnsupportedOperationException;

  /**
   * validateModifyAuiPrincipalParms
   * validate the parms datastructure to make sure all required fields are there
   *
   * @param parms HashMap
   * @throws UnsupportedOperationException
   */
  public void validateModifyAuiPrincipalParms(HashMap<Object, Object> parms) throws UnsupportedOperationException;

  /**
   * validateModifyEuiPrincipalParms
   * validate the parms datastructure to make sure all required fields are there
   *
   * @param parms HashMap
   * @throws UnsupportedOperationException
   */
  public void validateModifyEuiPrincipalParms(HashMap<Object, Object> parms) throws UnsupportedOperationException;

  /**
   * validateModifySmbPrincipalParms
   * validate the parms datastructure to make sure all required fields are there
   *
   * @param parms HashMap
   * @throws UnsupportedOperationException
   */
  public void validateModifySmbPrincipalParms(HashMap<Object, Object> parms) throws UnsupportedOperationException;

  /**
   * validateModifyRsPrincipalParms
   * validate the parms datastructure to make sure all required fields are there
   *
   * @param parms HashMap
   * @throws UnsupportedOperationException
   */
  public void validateModifyRsPrincipalParms(HashMap<Object, Object> parms) throws UnsupportedOperationException;

  /**
   * validateDeleteAuiPrincipalParms
   * validate the parms datastructure to make sure all required fields are there
   *
   * @param parms HashMap
   * @throws UnsupportedOperationException
   */
  public void validateDeleteAuiPrincipalParms(HashMap<Object, Object> parms) throws UnsupportedOperationException;

  /**
   * validateDeleteEuiPrincipalParms
   * validate the parms datastructure to make sure all required fields are there
   *
   * @param parms HashMap
   * @throws UnsupportedOperationException
   */
  public void validateDeleteEuiPrincipalParms(HashMap<Object, Object> parms) throws UnsupportedOperationException;

  /**
   * validateDeleteSmbPrincipalParms
   * validate the parms datastructure to make sure all required fields are there
   *
   * @param parms HashMap
   * @throws UnsupportedOperationException
   */
  public void validateDeleteSmbPrincipalParms(HashMap<Object, Object> parms) throws UnsupportedOperationException;

  /**
   * validateDeleteRsPrincipalParms
   * validate the parms datastructure to make sure all required fields are there
   *
   * @param parms HashMap
   * @throws UnsupportedOperationException
   */
  public void validateDeleteRsPrincipalParms(HashMap<Object, Object> parms) throws UnsupportedOperationException;

  /**
   * searchCustomer
   *
   * @param parms HashMap
   * @return String[]
   */
  public String[] searchCustomer(HashMap parms) throws RemoteException;

} // IdentityService
