package strata.common.service.propertytype;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import strata.common.bo.PersisterException;
import strata.common.bo.PropertyType;
import strata.common.service.ItemNotFoundException;
import strata.common.service.StrataSessionBean;
import strata.subscriber.db.DBSubscriberServiceDef;
import strata.util.DistributedPropertyType;
import strata.util.DistributedRule;
import strata.util.PropertyTypeException;
import strata.util.PropertyTypePkg;
import strata.util.RuleViolationException;
import strata.util.SimpleDistributedPropertyType;

/** Server-side implementation of the PropertyTypeService. */
public class PropertyTypeServiceImpl
	extends StrataSessionBean
	implements PropertyTypeService
{

	/** Empty constructor. */
	public PropertyTypeServiceImpl()
		throws RemoteException
	{
		super();
	}

	/**
	 * Returns the PropertyTypePkg with the sid.
	 *
	 * @param id The sid of the PropertyTypePkg business object.
	 * @return PropertyTypePkg
	 */
	public PropertyTypePkg getPackage(Integer id)
	{
		return PropertyTypeManager.getPackage(id);
	}

	/**
	 * Remote routine to execute a rule on the server.
	 *
	 * @param packageID Sid for PropertyTypePkg to use.
	 * @param ruleCode Name of rule being executed.
	 * @param context Query context to be given to the rule being used.
	 *
	 * @throws RemoteException Thrown in a client/server exception occurs with this
	 *         service.
	 * @throws RuleViolationException Thrown if the rule raises a problem during
	 *         execution.
	 */
	public void executeRule(Integer packageID, String ruleCode, Object context)
		throws RemoteException, RuleViolationException
	{
		// The cast throws ClassCastException if the stored rule is not a DistributedRule.
		DistributedRule rule =
			(DistributedRule) PropertyTypeManager.getRule(packageID, ruleCode);

		rule.executeOnServer(context);
	}

	/**
	 * Remote call that allows validation of a value to be performed on the
	 * actual server side of things.
	 *
	 * @param packageID      Sid for the package that'll be used.
	 * @param propertyName   Name of the property type to use.
	 * @param context        Context to be used on the server during validation.
	 * @param value          The value to be validated.
	 */
	public void validateValueRemote(
		Integer packageID,
		String propertyName,
		Object context,
		String value)
		throws RemoteException, PropertyTypeException
	{
		// A lookup problem surfaces from the manager before any delegate is examined.
		PropertyType pt =
			(PropertyType) PropertyTypeManager.getType(packageID, propertyName);
		// a type made from its own class (no delegate) is its own delegate
		Object o2 = pt.getTypeDelegate() != null ? pt.getTypeDelegate() : pt;
		// Only SimpleDistributedPropertyType delegates are validated here. For any other delegate
		// the call returns normally, as if the value were valid. The test is narrower than the
		// DistributedPropertyType cast below.
		if (o2 instanceof SimpleDistributedPropertyType)
		{
			DistributedPropertyType d2 = (DistributedPropertyType) o2;

			// The session bean itself is handed to the delegate as the server-side context.
			d2.validateValueOnServer(this, value, context);
		}
	}

	/**
	 * Remote routine to get a map of potential values from the service.
	 *
	 * @param packageID      Sid for the package that'll be used.
	 * @param propertyName   Name of the property type to use.
	 * @param queryContext   Context to be used on the server during this query.
	 *
	 * @throws RemoteException Thrown in a client/server exception occurs with this
	 *         service.
	 * @throws PropertyTypeException Thrown in a problem occurs while looking up
	 *         this property type.
	 */
	public Map getValuesRemote(
		Integer packageID,
		String propertyName,
		Object queryContext)
		throws RemoteException, PropertyTypeException
	{
		PropertyType pt =
			(PropertyType) PropertyTypeManager.getType(packageID, propertyName);
		// a type made from its own class (no delegate) is its own delegate
		Object o2 = pt.getTypeDelegate() != null ? pt.getTypeDelegate() : pt;
		// Same filter as validateValueRemote. Other delegates get a new empty map, never null, so
		// callers can iterate without a check.
		if (o2 instanceof SimpleDistributedPropertyType)
		{
			DistributedPropertyType d2 = (DistributedPropertyType) o2;
			return d2.getValuesOnServer(this, queryContext);
		}
		else
			return new HashMap();
	}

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
	public Map getValues(
		Integer packageID,
		String name,
		Serializable context)
		throws RemoteException
	{
		// Unlike getValuesRemote, there is no delegate type test here. The manager returns the
		// distributed type directly.
		DistributedPropertyType type =
			PropertyTypeManager.getDistributedType(packageID, name);
		return type.getValuesOnServer(this, context);
	}

	/**
	 * Clears this property type from cache. This is usually used when
	 * updating the property type itself.
	 *
	 * @param packageID the package ID.
	 * @param propertyName the name for the property type.
	 *
	 * @throws RemoteException Thrown if a client-server exception occurs.
	 */
	public void clearCache(int packageID, String propertyName)
		throws RemoteException
	{
		PropertyTypeManager.clearCache(packageID, propertyName);
	}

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
                        throws ItemNotFoundException
    {
        return PropertyTypeManager.getCleanPackageIndex(id);
    }

    /**
     * Get the PropertyTypePkg ids for all SubscriberServiceDef.
     * <br>
     *
     * @return Integer[] array of PropertyTypePkg ids.
     * @throws PersisterException Thrown when there is an execption trying to get
     *         the data.
     */
    public Integer[] getSubscriberServiceDefPropertyTypePkgSids()
                        throws PersisterException
    {
        // A new database accessor is built on every call. Nothing is cached between calls.
        DBSubscriberServiceDef db = new DBSubscriberServiceDef();
        return db.readPropertyTypePackageSids();
    }

}
