package strata.common.property;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import strata.common.bo.BOCollection;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.GroupProperty;
import strata.common.bo.SwitchEntityConfig;
import strata.common.bo.SystemMessage;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;
import strata.common.service.pswitch.switchEntity.SwitchEntitySummaryFactory;
import strata.util.ParamSet;
import strata.util.PropertyType;
import strata.util.PropertyTypeException;

/**
 * Checks values against a map of allowed values per context. Each map is built on the server once
 * and cached in valueMap under the context returned by calculateCommonContext.
 */
public abstract class BasicParamSetPropertyType extends DistributedContextHandler {

    /**
     * Validates a value against the values allowed in the given context.
     * 
     * @param value
     *            represents value to be validated.
     * @param context
     *            The context in which this PropertyType will be validated.
     * @throws PropertyTypeException
     *             is thrown when the value is not included in its valueRange
     */
    public void validateValue(String value, Object context) throws PropertyTypeException {
        super.validateValue(value, context);
        // With no context, or with an empty value, the allowed list is not consulted.
        if (context == null || value.length() == 0) {
            return;
        }
        Map valueMap = getValues(context);
        if (valueMap != null && valueMap.containsKey(value)) {
            return;
        }
        // A value that matches an entry was accepted above. From here on, a missing or empty list
        // accepts any value.
        if (valueMap == null || valueMap.size() == 0) {
            // if there is no allowable list or it is empty
            // then any value is valid.
            return;
        }

        if (valueMap.size() == 1 && valueMap.containsKey("")) {
            // if the allowable list only contains an empty entry
            // then any value is valid.
            return;
        }

        // Only the locale property of the user feature gets a message naming the property and
        // feature. Other feature property members get the generic message below.
        if (context instanceof FeaturePropertyMember) {
            FeaturePropertyMember fpm = (FeaturePropertyMember) context;
            // the locale property of the user feature gets a message naming the property and feature

            if (fpm.getKey().featurePropertyCode.equalsIgnoreCase("locale") && fpm.getKey().featureCode.equalsIgnoreCase("user")) {
                throw new PropertyTypeException("Invalid Value - context[" + context + "]", value, buildSystemMessage(value + "," + fpm.getKey().featurePropertyCode
                        + "," + fpm.getKey().featureCode));
            }

        } else if (context instanceof GroupProperty) {
            // Group properties accept values that are not in the allowed list.
            return;
        }

        throw new PropertyTypeException("Invalid Value - context[" + context + "]", value, buildSystemMessage(value));
    }

    protected abstract SystemMessage buildSystemMessage(String value);

    protected SystemMessage buildSystemMessage(String value, String item, String items) {
        return new SystemMessage("VLD_CUST_PROP", new String[] {
                value, item, items
        });
    }

    /**
     * Builds the map of allowed values for the given parameter set.
     * 
     * @param session
     *            the session bean
     * @param paramSet
     *            the parameter set
     * @return a Map of the allowed values.
     */
    public abstract Map processParamSetContext(StrataSessionBean session, ParamSet paramSet);

    /**
     * If a valueMap has not already been built for the specified context(s), an
     * attempt will be made to build one from the server.
     * 
     * @param context
     *            specific to PropertyType
     * @param pid
     *            Property type package SID.
     * @return a hash Map built
     */
    public Map getValues(Object context, Integer pid) {
        // A PropertyType context also sets packageID from its key before the lookup. The cast
        // assumes it is a strata.common.bo.PropertyType.
        if (context instanceof PropertyType) {
            PropertyType propertyType = (PropertyType) context;
            strata.common.bo.PropertyType boPropertyType = (strata.common.bo.PropertyType) propertyType;
            this.packageID = boPropertyType.getKey().propertyTypePkgSID;
        }

        // Contexts that reduce to the same common context share one cached map.
        context = calculateCommonContext(context);

        if (this.valueMap.containsKey(context)) {
            return (Map) this.valueMap.get(context);
        }
        Map m = new HashMap();
        try {
            m = getValuesViaRemote(context, this.packageID);
            this.valueMap.put(context, m);
        } catch (Exception e) {
            @SuppressWarnings("javadoc")
            String msg = "C3CE00487-Error getting values from server";
            Log.error(e, msg);
        }
        // Only a map the server gave is cached, so after a server error the next call for this
        // context contacts the server again.
        return m;
    }

    /**
     * The configCode of the first entry picks the summary parser for the whole collection. Null or
     * empty input gives an empty list.
     */
    protected Collection parseResults(BOCollection matches) {

        Collection returnVal = null;
        if (matches != null && matches.size() > 0) {
            SwitchEntityConfig sec = (SwitchEntityConfig) matches.get(0);

            returnVal = SwitchEntitySummaryFactory.getSwitchEntitySummary(sec.configCode).parse(matches);
        } else {
            returnVal = new ArrayList();
        }
        return returnVal;
    }

    protected abstract Object calculateCommonContext(Object context);

}
