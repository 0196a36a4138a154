package strata.util;

import java.util.Map;

import strata.common.service.StrataSessionBean;

/**
 * A property type whose values are looked up and validated on the server, through the
 * PropertyTypeService that hands itself in as the service.
 */
public interface DistributedPropertyType
{
    public String getName();

    public Integer getPackageID();

    public Map getValuesOnServer(StrataSessionBean service, Object context);

    public void validateValueOnServer(StrataSessionBean service, String value, Object context)
        throws PropertyTypeException;
}
