package strata.util;

import java.util.Collection;
import java.util.Map;
import java.util.SortedMap;

public interface PropertyType {
   /**
    * For system-defined property types
    */
   public static final Integer DEFAULT_PACKAGE_ID = Integer.valueOf(-1);

   public void setName(String name);

   /**
    * A value this type rejects is reported by throwing PropertyTypeException.
    */
   public void validateValue(String propertyName, Object value)
         throws PropertyTypeException;

   public String formatValue(String propertyName, Object value)
         throws PropertyTypeException;

   public String getName();

   public Integer getPackageID();

   public void setPackageID(Integer value);

   public boolean isEnumerated();

   public void setValues(Collection values);

   /**
    * The connection factory is passed as Object, so this interface is not tied to a particular
    * data source type.
    */
   public Map getValues(Object connectionFactory);
   
   public SortedMap getPreDefinedValues(Object connectionFactroy);

   public Map getValues(Object connectionFactory, Integer packagePk);

   public Object getValueSID(Object connectionFactory, String value);

   public void setParameters(Collection value);

   public Map getParameters();

   /**
    * Set the value of a property type parameter
    * 
    * @param name -
    *           name of type parameter
    * @param value -
    *           value to set
    */
   public void setParameterValue(String name, String value)
         throws strata.util.PropertyTypeException;

   /**
    * Get the value of a property type parameter
    * 
    * @param name -
    *           property type parameter
    */
   public String getParameterValue(String name);

   public String getDefaultValue(Object connectionFactory);
   /**
    * Clears the values and parameters members cache
    */
   public void clearCache();
}
