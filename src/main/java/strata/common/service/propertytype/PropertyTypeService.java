package strata.common.service.propertytype;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Map;

import strata.common.bo.PersisterException;
import strata.common.service.ItemNotFoundException;
import strata.common.service.Service;
import strata.util.PropertyTypeException;
import strata.util.PropertyTypePkg;
import strata.util.RuleViolationException;

/** Client remote interface for the Strata Object Property service. */
public interface PropertyTypeService 
	extends Service
{
    /**
     * Package sids passed as the package id to the methods below. Interface constants are
     * compile-time constants, so callers inline their values, and changing a value needs every
     * caller recompiled. No constant here uses the value 2. Each value must stay distinct, since
     * the ids key whole packages.
     */
    public static final int PKG_SYSTEM = 1;
    public static final int PKG_SWITCH = 3;
    public static final int PKG_DMS100 = 4;
    public static final int PKG_5ESS   = 5;
    public static final int PKG_EWSD   = 6;
    public static final int PKG_C3C_JOB_PARMS = 7;
    public static final int PKG_GLENAYRE = 8;

    /**
     * Returns the PropertyTypePkg with the sid.
     *
     * @param id The sid of the PropertyTypePkg business object.
     * @return PropertyTypePkg
     */
    public PropertyTypePkg getPackage (Integer id)
        throws RemoteException;

    /**
     * Remote routine to execute a rule on the server.
     *
     * @param packageSID Sid for PropertyTypePkg to use.
     * @param ruleCode Name of rule being executed.
     * @param context Query context to be given to the rule being used.
     *
     * @throws RemoteException Thrown in a client/server exception occurs with this
     *         service.
     * @throws RuleViolationException Thrown if the rule raises a problem during
     *         execution.
     */
    public void executeRule (Integer packageSID, String ruleCode, Object context)
        throws RemoteException, RuleViolationException;

    /**
     * Remote call that allows validation of a value to be performed on the
     * actual server side of things.
     *
     * @param packageSID     Sid for the package that'll be used.
     * @param propertyName   Name of the property type to use.
     * @param context        Context to be used on the server during validation.
     * @param value          The value to be validated.
     *
     * @throws RemoteException Thrown in a client/server exception occurs with this
     *         service.
     * @throws PropertyTypeException Thrown in a problem occurs while looking up
     *         this property type.
     */
    public void validateValueRemote (Integer packageSID, String propertyName, Object context, String value)
        throws RemoteException, PropertyTypeException;

    /**
     * Remote routine to get a map of potential values from the service.
     *
     * @param packageSID     Sid for the package that'll be used.
     * @param propertyName   Name of the property type to use.
     * @param queryContext   Context to be used on the server during this query.
     *
     * @throws RemoteException Thrown in a client/server exception occurs with this
     *         service.
     * @throws PropertyTypeException Thrown in a problem occurs while looking up
     *         this property type.
     */
    public Map getValuesRemote (Integer packageSID, String propertyName, Object queryContext)
        throws RemoteException, PropertyTypeException;

    /**
     * Gets all of the possible property values for the given package
     * string name and property string name [optional query context].
     * Typically this method is used to perform on-the-fly updates to
     * a JComboBox. Note that the query context would pertain to the
     * DPT (Distributed Property Type) object and for example
     * can be used as a server-side query for DB data.
     *
     * @param packageID the package ID or string name.
     * @param name the name for the property.
     * @param context the query context.
     *
     * @return A Map containing name-value pairs for the
     *         given choice, where the name is the key string
     *         and value is an Integer.
     *
     * @throws RemoteException Thrown if a client-server exception occurs.
     */
    public Map getValues(Integer packageID, String name, Serializable context)
        throws RemoteException;

    /**
     * Clears this property type from cache. This is usually used when
     * updating the property type itself.
     *
     * @param packageID the package ID.
     * @param propertyName the name for the property type.
     *
     * @throws RemoteException Thrown if a client-server exception occurs.
     */
    public void clearCache (int packageID, String propertyName)
        throws RemoteException;

    /**
     * Get a specific property type package index by the passed package id.
     * <br>
     * 
     * @param id - The packageid of the index to fetch.
     * @return PropertyTypePkgIndex index with the property types and rules for 
     *         this package.
     * @throws ItemNotFoundException Thrown if the requested package is not found.
     */
    public PropertyTypePkgIndex getPackageIndex(Integer id)
                        throws ItemNotFoundException;

    /**
     * Get the PropertyTypePkg ids for all SubscriberServiceDef.
     * <br>
     * 
     * @return Integer[] array of PropertyTypePkg ids.
     * @throws PersisterException Thrown when there is an execption trying to get
     *         the data.
     */
    public Integer[] getSubscriberServiceDefPropertyTypePkgSids()
                        throws PersisterException;

}
