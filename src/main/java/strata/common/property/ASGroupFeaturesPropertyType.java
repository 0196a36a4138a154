/*
 * Base property type for group features that keeps its own name, package id, named parameters and
 * value map. Its formatValue ignores the entered value and returns getDefaultValue for the
 * context.
 */
package strata.common.property;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import strata.util.ParameterNotFoundException;
import strata.util.Property;
import strata.util.PropertyType;
import strata.util.PropertyTypeException;
import strata.util.SimplePropertyType;

public class ASGroupFeaturesPropertyType extends SimplePropertyType implements PropertyType {

    protected String name;
    protected Integer packageID = PropertyType.DEFAULT_PACKAGE_ID;
    /**
     * Keyed by each Property's name; stays null until setParameters is called.
     */
    protected Map parameterList;
    protected HashMap valueMap;


    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public Integer getPackageID() {
        return packageID;
    }

    @Override
    public void setPackageID(Integer id) {
        this.packageID = id;

    }


    @Override
    public void setParameterValue(String key, String value) throws PropertyTypeException {

        // An unknown key is ignored here, whereas getParameterValue throws
        // ParameterNotFoundException for it.
        Property p = (Property)getParameters().get(key);
        if (p != null)
        {
           p.setValue(value);
        }
    }

    @Override
    public String getParameterValue(String key) {
        Property p = (Property)getParameters().get(key);
        if (p != null)
        {
           return p.getValue();
        }
        throw new ParameterNotFoundException( key );
    }

    @Override
    public void setParameters(Collection parameters) {
        // Collectors.toMap throws IllegalStateException if two parameters share a name.
        this.parameterList = (Map) parameters.stream().collect(Collectors.toMap(p -> ((Property) p).getName(), p -> p));
    }

    @Override
    public Map getParameters() {
        return parameterList;
    }

    @Override
    public void setValues(Collection values) {
        // Each value's string form is both key and label; two values with the same string form
        // make Collectors.toMap throw IllegalStateException.
        valueMap = (HashMap) values.stream().collect(Collectors.toMap(value -> value.toString() , value -> value.toString()));

    }

    @Override
    public String formatValue(String value, Object context) throws PropertyTypeException {
        // The value argument is not used, so the result depends only on the context.
        return getDefaultValue(context);
    }
}
