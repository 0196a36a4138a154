package strata.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A collection of convenience methods for using PropertyContainers (Entities & Products).
 * 
 */
public class PropertyUtil {
   /**
    * Never returns null. A missing property and a null value both give "".
    */
   public static String getValue(PropertyContainer container, String name) {
      Property p = container.getProperty( name );
      if( p != null ) {
         String ret = p.getValue();
         if( ret != null )
            return ret;
      }

      return "";
   }
   
   public static boolean hasProperty(PropertyContainer container, String name) {
      Property p = container.getProperty( name );
      if( p != null )
         return true;
      else
         return false;
   }
   
   public static int getIntValue(PropertyContainer container, String propertyName, int defaultValue) {
      String temp = PropertyUtil.getValue( container, propertyName );

      // temp is never null here. Only "" falls back to the default, while " " reaches parseInt and
      // fails.
      if (temp != null && !temp.equals(""))
      {
         try {
            return Integer.parseInt(PropertyUtil.getValue( container, propertyName ));
         } catch (NumberFormatException e) {
            // Unchecked, since the method declares no exceptions.
            throw new InvalidPropertyValueException (container.getProperty(propertyName), "Converting to int" );
         }
      }
      else
         return defaultValue;
   }
   
   public static int getIntValue(PropertyContainer container, String propertyName) {
      return PropertyUtil.getIntValue(container, propertyName, 0);
   }

   /**
    * If the value is not set, sets the value of the property to [value].
    * 
    * @param propertyContainer The {@link PropertyContainer} to set on.
    * @param propertyName The name of the property to set.
    * @param value The value to set.
    * @return True if the property was set, false if not.
    * @throws PropertyTypeException Thrown if there was an issue setting the property or getting the value. 
    */
   public static boolean setPropertyIfUnset(PropertyContainer propertyContainer, String propertyName, String value ) throws PropertyTypeException {
      Property property = propertyContainer.getProperty( propertyName );
      if( property == null )
         return false;
      // Null and "" both count as unset. A missing property returns false and is not added.
      if( PropertyUtil.valueEqualsValue( property.getValue(), "" ) ) {
         property.setValue( value );
         return true;
      }
      return false;
   }
   
   /**
    * A null value has the same bearing as an empty string.
    * 
    * @param v1 The value to check.
    * @param v2 The value to check
    * @return True if the values are equal, false if not.
    */
   public static boolean valueEqualsValue(String v1, String v2) {
      // For example, (null, "") gives true, ("", "") gives true, and (null, "x") gives false.
      if( v1 == null ) {
         if( v2 == null )
            return true;
         else
            return v2.equals( "" );
      } else {
         if( v2 == null )
            return v1.equals( "" );
         else
            return v1.equals( v2 );
      }
   }

   /**
    * Returns the contents of <code>name</code> but if it's empty returns
    * <code>defaultValue</code>.
    */
   public static String getValue(PropertyContainer container, String name, String defaultValue) {
      String propertyValue = PropertyUtil.getValue( container, name );
      // The default is also returned when the property exists with an empty value.
      if( !propertyValue.equals("") ) {
         return propertyValue;
      } else {
         return defaultValue;
      }
   }
   public static void setPropertyValues(PropertyContainer container,
                                        String[] props) throws PropertyTypeException 
   {
      if( props == null )
         return;
      
      // Each entry is "key=value", split at the first '='. "a=b=c" sets a to "b=c", and "=x" uses
      // the key "". Null entries are skipped. An entry without '=' throws after earlier entries
      // are already applied.
      for( int i = 0; i < props.length; i++ ) {
         if( props[i] != null ) { 
            if( props[i].indexOf("=") == -1 )
               throw new IllegalArgumentException("Invalid props pair: " + props[i]);
            if( props[i].indexOf("=") > -1 ) {
               String value = "";
               int index = props[i].indexOf('=');
               String key = props[i].substring(0,index);
               value = props[i].substring(index + 1);
               container.setPropertyValue(key,value);
            }
         }
      }
   }

   public static void copyProperties(PropertyContainer fromContainer, PropertyContainer toContainer) throws PropertyTypeException
   {
      
   	if (fromContainer == toContainer) {
         return;
      }
      
      // Values are set by name on the target, so each name has to be accepted there or
      // setPropertyValue throws.
      List fromProperties = (List)fromContainer.getProperties();
      for (int i = 0; i < fromProperties.size(); i++) {
      	Property p = (Property)fromProperties.get(i);
         toContainer.setPropertyValue(p.getName(), p.getValue());
      }      
   }
   public static String[] getPropertiesArray(PropertyContainer container){
      Collection props = container.getProperties();
      String[] ret = new String[props.size()];
      StringBuffer buf = new StringBuffer(100);
      int i =0;
      // Produces the "name=value" form that setPropertyValues reads back. A null value is appended
      // as the text "null".
      for(Iterator iter = props.iterator(); iter.hasNext();){
         Property p = (Property)iter.next();
         buf.setLength(0);
         buf.append(p.getName()).append("=").append(p.getValue());
         ret[i] = buf.toString();
         i++;           
      }
      return ret;
   }

   /**
    * Returns the index of the first nonzero width in the comma-separated list. "0,0,120" gives 2.
    * A missing parameter or all-zero widths give -1, and negative widths count as visible.
    */
   public static int getFirstVisibleColumn(PropertyType thisType){
      String guiTableColumnWidths = null;
      try {
         guiTableColumnWidths = thisType.getParameterValue("guiTableColumnWidths");
      } catch (ParameterNotFoundException e) {
      }
      if (guiTableColumnWidths == null) return -1;
      String[] columnSize = StringUtil.split(guiTableColumnWidths,",");
      for (int i = 0; i < columnSize.length; i++){
         int width = NumberUtil.getInt(columnSize[i]);
         if (width > 0 || width < 0){
            return i;
         }
      }
      return -1;
   }
}
