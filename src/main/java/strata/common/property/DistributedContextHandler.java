package strata.common.property;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.GroupProperty;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.ParamSet;
import strata.util.Property;
import strata.util.PropertyType;
import strata.util.PropertyTypeException;
import strata.util.SimpleDistributedPropertyType;

/**
 * <p>A distributed extension of a Context-Dependent Property Type. 
 * Requires that properties of this type be instantiated on the server. 
 * Examples include a location property type. A location values are dynamic, 
 * and are derived from the database. They can only be instantiated on the server 
 * side, where database access is possible and session context, such as user credentials, 
 * are available. </p>
 */
public class DistributedContextHandler extends SimpleDistributedPropertyType {
	static final long serialVersionUID = 677492726002008904L;

	/** Determines whether a value is valid.
	 * @param value the value being validated
	 * @param context the context used to validate the value
	 * @exception PropertyTypeException validation failure
	 */

	@Override
	public void validateValue(String value, Object context) throws PropertyTypeException
    {
		// A null context is treated as "ALL", the same key getValues stores for null, PropertyType
		// and Property contexts.
		if (context == null)
			context = "ALL";

		// Check to see if we did this last
		Object lastContext = valueMap.get("LASTSEARCHEDVALUE");
		// The value is checked only against the map cached for the last searched context. A
		// different context first reloads values through getValues, which records it as the last
		// searched one.
		if (lastContext == null || !lastContext.equals(context))
		// Otherwise fill the valueMap
			getValues(context);
		// It's now in the valueMap, when getValues recorded this context
		if (context.equals(valueMap.get("LASTSEARCHEDVALUE")) && !lastRequestedMapContainsValue(value, context))
			throw new PropertyTypeException("Invalid Value", value,
				buildSystemMessage(value, "VLD_BADSEL"));
    }

    /**
     * Searches the Map that was last requested to see if it contains the value
     * passed in.
     * @param value the value being searched for
     * @return true if the value is found
     */
    protected boolean lastRequestedMapContainsValue(String value, Object o)
    {
        // check if this is there
        if (o == null)
            o = new String("ALL");

        // The lookup uses the context recorded under "LASTSEARCHEDVALUE". A context whose values
        // could not be read from the server has no map, and then nothing matches.
        Object lastSearchedValue = valueMap.get("LASTSEARCHEDVALUE");

        Map lastMap = (Map) valueMap.get(lastSearchedValue);
        if (lastMap == null)
            return false;

        // Each map value must be a Vector of Strings, and a match on any element of any Vector
        // counts.
        Iterator i = lastMap.values().iterator();
        while (i.hasNext())
        {
            Vector v = (Vector) i.next();
            for (int sz = 0; sz < v.size(); sz++)
            {
                String storedValue = (String) v.elementAt(sz);
                if (storedValue.equals(value))
                    return true;
            }

        }

        return false;
    }

	/** Formats a value.
	 * @param value the value being formatted
	 * @param context the context used to format the value.
	 * @return the formatted string
	 * @exception PropertyTypeException formatting failure
	 */
	@Override
	public String formatValue(String value, Object context) throws PropertyTypeException
    {
		this.validateValue(value,context);
		return value;
    }


	/** retrieves the set of permissible values for this property type.
	 * @param context the context used to generate the enumerated values
	 * @return a map containing the permissible values
	 */
	@Override
	public Map getValues( Object context)
	{
		if (context == null)
			context = new String("ALL");

		return getValues(context, null);
	}


	 /** retrieves the set of permissible values for this property type; the set may be empty in some cases.
     * @param context the context used to generate the enumerated values
     * @param cpackageID not used
     * @return a map containing the permissible values
     */
    @Override
	public Map getValues( Object context, Integer cpackageID)
    {
        // Flush the contents each time this is requested
        clearCache();

		if (context == null)
			context = new String("ALL");
		else if (context instanceof PropertyType)
		{
			PropertyType pt = (PropertyType) context;
			// The cast needs the instance to be a strata.common.bo.PropertyType, whose key carries
			// the package.
			strata.common.bo.PropertyType pt2 = (strata.common.bo.PropertyType) pt;
			packageID = pt2.getKey().propertyTypePkgSID;

			// PropertyType and Property contexts only supply the package; values are cached and
			// fetched under "ALL".
			context = new String("ALL");
		}
		else if (context instanceof Property)
		{
			Property property = (Property) context;
			PropertyType pt = property.getType();
			packageID = pt.getPackageID();

			context = new String("ALL");
		}

		// This is recorded before the lookup so that lastRequestedMapContainsValue reads the map
		// stored below for this context.
		valueMap.put("LASTSEARCHEDVALUE", context);

		// Handle the special case for the ui to translate
		// to a call appropriate for its package neutral status
		if (packageID == null)
			packageID = new Integer(4);

		// have we already retrieved values?
		if (valueMap.containsKey(context))
		{
			// Values already stored for this context are returned without another remote call.
			return (Map) valueMap.get(context);
		}
		Map m = new HashMap();
		try
		{
			m = getValuesViaRemote(context, packageID);
		}
		catch (Exception e)
		{
			// A failed remote call is only logged. The empty map is then stored for this context
			// and returned.
			Log.error(e, "C3CE00960-Error getting values from server");
		}


		valueMap.put(context, m);

		return m;

	}


	/**
	 * PropertyTypeExceptions pass through unchanged. Any other failure becomes a
	 * PropertyTypeException whose detail is the package id and the type name joined by a dash.
	 */
	protected Map getValuesViaRemote(Object queryContext, Integer packageID) throws PropertyTypeException
    {
		try
		{
			return PropertyTypeManager.getPropertyTypeService().getValuesRemote(packageID, getName(), queryContext);
		}
        catch (PropertyTypeException e)
		{
			// PropertyTypeExceptions contain valuable information, do not wrap these.
			throw e;
		}
		catch (Exception e)
		{
			throw new PropertyTypeException("Error reading values on server for: ", packageID  + "-" + getName() );
		}

    }

    // ---------
	// Methods for client-safe overriding
	//------------
	/** retrieves the set of permissible values for this property type.
	 * Default implementation can be overridden by clients.
	 * @param service the Strata Session
	 * @param queryContext the context used to generate the enumerated values
	 * @return a map containing the permissible values
	 */
	@Override
	public Map getValuesOnServer(StrataSessionBean service, Object queryContext)
	{
		// Determine query context Type
		if (queryContext instanceof String)
		{
			// Dispatch goes by the runtime type of the context, and null or an unlisted type
			// yields an empty map.
			String str  = (String) queryContext;
			return processStringContext(service, str);
		}
		else if (queryContext instanceof ParamSet)
		{
			ParamSet ps	= (ParamSet) queryContext;
			return processParamSetContext(service, ps);

		}
		else if (queryContext instanceof Map)
		{
			// Any Map context that is not a HashMap is copied into one.
			HashMap hm = (queryContext instanceof HashMap) ? (HashMap)queryContext : new HashMap((Map)queryContext);
			return processMapContext(service, hm);
		}
		else if(queryContext instanceof Integer){
			Integer i = (Integer) queryContext;
			// Integer contexts reuse the String handler with their decimal text; for example, 42
			// becomes "42".
			String str = i.toString();
			return processStringContext(service, str);
		}
		else if (queryContext instanceof FeatureMember)
		{
			FeatureMember fm = (FeatureMember) queryContext;
			return processFeatureMember(service, fm);
		}
		else if (queryContext instanceof FeaturePropertyMember)
		{
			FeaturePropertyMember fpm = (FeaturePropertyMember) queryContext;
			return processFeaturePropertyMember(service, fpm);
		}
		else if (queryContext instanceof GroupProperty)
		{
			GroupProperty gp = (GroupProperty) queryContext;
			return processGroupProperty(service, gp);
		}else
			return new HashMap();
	}
	/**
	 * The process hooks return empty maps, and subclasses override the ones for the context types
	 * they serve.
	 */
	public Map processMapContext(StrataSessionBean service, HashMap hm){
		return new HashMap();
	}

	public Map processStringContext(StrataSessionBean service, String str)
	{
		return new HashMap();
	}

	public Map processParamSetContext(StrataSessionBean service, ParamSet ps)
	{
		return new HashMap();
	}
	/** Specific methods for sub-classes of property to implement
	 *
	 */
	public Map processFeatureMember(StrataSessionBean service, FeatureMember featureMember)
	{
		return new HashMap();
	}
	public Map processFeaturePropertyMember(StrataSessionBean service, FeaturePropertyMember fpm)
	{
		return new HashMap();
	}
	/** Specific methods for sub-classes of property to implement
	 *
	 */
	public Map processGroupProperty(StrataSessionBean service, GroupProperty gp)
	{
		return new HashMap();
	}
	private SystemMessage buildSystemMessage(String value, String code)
	{
		// The rejected value becomes parameter "0" of the message.
		SystemMessageParameter smp = new SystemMessageParameter("0", value);
		BOCollection boc = new BOCollection();
		boc.add(smp);

		return new SystemMessage(null, code, boc);

	}

}
