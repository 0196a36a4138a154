/*
 * Stand-in for the identity server (the sign-on directory the identity services provision
 * principals in), which can't be had here. It keeps the principals in memory, so what was added
 * is there to modify, delete and search until the server stops. Served as the remote service
 * "TelusIdentityService" (service.TelusIdentityService in ServerConfig.properties).
 */
package strata.identity.services;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import strata.common.bo.BO;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;

/**
 * All instances share the static principals map, and add, modify, delete and searchCustomer each
 * lock IdentityServiceImpl.class, so these operations run one at a time across the whole server.
 * The static synchronized methods take that lock implicitly and searchCustomer takes it
 * explicitly.
 */
public class IdentityServiceImpl extends StrataSessionBean implements IdentityService {

    /** The principals by their key (uuid, sso uid, user or the BO's key, the first one set). */
    private static Map<Object, HashMap<Object, Object>> principals = new HashMap<Object, HashMap<Object, Object>>();

    /**
     * Answers "OK" whatever the arguments; nothing is contacted.
     */
    public String testConnection(String url, String user, int timeout, String password, String domain) {
        return "OK";
    }

    /**
     * Takes the first non-null of uuid, SSO uid, user and selfcare service, in that order, and
     * uses a BO's key in place of the BO so that equal keys find one principal; for example {user:
     * "jdoe", uuid: null} gives "jdoe". With all four null it throws
     * UnsupportedOperationException, which add, modify, delete and the validate methods pass on.
     */
    private static Object keyOf(HashMap<Object, Object> parms) {
        Object[] keys = {parms.get(PARM_UUID), parms.get(PARM_SSO_UID), parms.get(PARM_USER), parms.get(PARM_SELFCARE_SERVICE)};
        for (int i = 0; i < keys.length; i++) {
            if (keys[i] instanceof BO) {
                return ((BO) keys[i]).getBOKey();
            } else if (keys[i] != null) {
                return keys[i];
            }
        }
        throw new UnsupportedOperationException("No principal named in " + parms.keySet());
    }

    /**
     * Stores a copy of parms, so later changes to the caller's map don't reach it, and a principal
     * with the same key is replaced without notice. The key is taken from parms before any uuid is
     * generated, so a principal added with only a user "jdoe" stays under "jdoe" and is found
     * again only by parms whose first non-null naming field is that same user.
     */
    private static synchronized HashMap<Object, Object> add(HashMap<Object, Object> parms) {
        HashMap<Object, Object> principal = new HashMap<Object, Object>(parms);
        if (principal.get(PARM_UUID) == null) {
            principal.put(PARM_UUID, UUID.randomUUID().toString());
        }
        principals.put(keyOf(parms), principal);
        Log.info("Identity service stand-in: added principal " + keyOf(parms));
        return principal;
    }

    /**
     * Merges every entry of parms into the stored map in place, null values included, and returns
     * that stored map itself; the entry stays under the key it was found by even if parms change
     * its naming fields.
     */
    private static synchronized HashMap<Object, Object> modify(HashMap<Object, Object> parms) throws RemoteException {
        HashMap<Object, Object> principal = principals.get(keyOf(parms));
        if (principal == null) {
            throw new RemoteException("No such principal: " + keyOf(parms));
        }
        principal.putAll(parms);
        return principal;
    }

    private static synchronized HashMap<Object, Object> delete(HashMap<Object, Object> parms) throws RemoteException {
        // Returns the principal that was removed; a second delete of the same key throws.
        HashMap<Object, Object> principal = principals.remove(keyOf(parms));
        if (principal == null) {
            throw new RemoteException("No such principal: " + keyOf(parms));
        }
        return principal;
    }

    /**
     * All four kinds of principal share one map, so a principal added by one kind's method can be
     * modified or deleted through another's.
     */
    public HashMap<Object, Object> addAuiPrincipal(HashMap<Object, Object> parms) { return add(parms); }
    public HashMap<Object, Object> addEuiPrincipal(HashMap<Object, Object> parms) { return add(parms); }
    public HashMap<Object, Object> addSmbPrincipal(HashMap<Object, Object> parms) { return add(parms); }
    public HashMap<Object, Object> addRsPrincipal(HashMap<Object, Object> parms) { return add(parms); }

    public HashMap<Object, Object> modifyAuiPrincipal(HashMap<Object, Object> parms) throws RemoteException { return modify(parms); }
    public HashMap<Object, Object> modifyEuiPrincipal(HashMap<Object, Object> parms) throws RemoteException { return modify(parms); }
    public HashMap<Object, Object> modifySmbPrincipal(HashMap<Object, Object> parms) throws RemoteException { return modify(parms); }
    public HashMap<Object, Object> modifyRsPrincipal(HashMap<Object, Object> parms) throws RemoteException { return modify(parms); }

    public HashMap<Object, Object> deleteAuiPrincipal(HashMap<Object, Object> parms) throws RemoteException { return delete(parms); }
    public HashMap<Object, Object> deleteEuiPrincipal(HashMap<Object, Object> parms) throws RemoteException { return delete(parms); }
    public HashMap<Object, Object> deleteSmbPrincipal(HashMap<Object, Object> parms) throws RemoteException { return delete(parms); }
    public HashMap<Object, Object> deleteRsPrincipal(HashMap<Object, Object> parms) throws RemoteException { return delete(parms); }

    // every principal needs a name; the stand-in asks for nothing more
    public void validateAddAuiPrincipalParms(HashMap<Object, Object> parms) { keyOf(parms); }
    public void validateAddEuiPrincipalParms(HashMap<Object, Object> parms) { keyOf(parms); }
    public void validateAddSmbPrincipalParms(HashMap<Object, Object> parms) { keyOf(parms); }
    public void validateAddRsPrincipalParms(HashMap<Object, Object> parms) { keyOf(parms); }
    /**
     * Modify and delete validation passes for any named principal even when none is stored under
     * that key; only modify and delete themselves check that it exists.
     */
    public void validateModifyAuiPrincipalParms(HashMap<Object, Object> parms) { keyOf(parms); }
    public void validateModifyEuiPrincipalParms(HashMap<Object, Object> parms) { keyOf(parms); }
    public void validateModifySmbPrincipalParms(HashMap<Object, Object> parms) { keyOf(parms); }
    public void validateModifyRsPrincipalParms(HashMap<Object, Object> parms) { keyOf(parms); }
    public void validateDeleteAuiPrincipalParms(HashMap<Object, Object> parms) { keyOf(parms); }
    public void validateDeleteEuiPrincipalParms(HashMap<Object, Object> parms) { keyOf(parms); }
    public void validateDeleteSmbPrincipalParms(HashMap<Object, Object> parms) { keyOf(parms); }
    public void validateDeleteRsPrincipalParms(HashMap<Object, Object> parms) { keyOf(parms); }

    /**
     * The object URNs of the principals whose customer name holds the name searched for.
     */
    public String[] searchCustomer(HashMap parms) {
        synchronized (IdentityServiceImpl.class) {
            // Matching is a case-insensitive substring test, so "acme" finds "ACME Corp" and an
            // empty name finds every principal that has a customer name; a missing
            // PARM_CUSTOMER_NAME becomes the text "null".
            String name = String.valueOf(parms.get(PARM_CUSTOMER_NAME)).toLowerCase();
            List<String> found = new ArrayList<String>();
            for (Iterator<HashMap<Object, Object>> i = principals.values().iterator(); i.hasNext();) {
                HashMap<Object, Object> principal = i.next();
                Object customerName = principal.get(PARM_CUSTOMER_NAME);
                if (customerName != null && customerName.toString().toLowerCase().indexOf(name) >= 0) {
                    Object urn = principal.get(PARM_OBJECT_URN);
                    // A principal without an object URN gets one built from PARM_VALUE_OBJECT_URN
                    // and its uuid; the order of results follows the HashMap and isn't defined.
                    found.add(urn != null ? urn.toString() : PARM_VALUE_OBJECT_URN + principal.get(PARM_UUID));
                }
            }
            return found.toArray(new String[found.size()]);
        }
    }
}
