/*
 * Named property holding a string value, a SimplePropertyDef that supplies its name and
 * PropertyType, and a free-form context map. getValues asks the type for its legal-value map, with
 * this property as the context, then flattens it into a list of display strings that is built once
 * and cached.
 */
package strata.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import strata.common.bo.PropertyTypeEnum;

public class SimpleProperty implements Property, ContextMapHost {
   private java.lang.String value;
   private PropertyDef propertyDef;
   protected HashMap contextMap = new HashMap();
   private List values;
   private boolean required = false;

   /**
    * Leaves propertyDef null, so getName, getType, getValues and getValueSID need a definition
    * that this class gives no way to set afterwards.
    */
   public SimpleProperty() {
   }

   public SimpleProperty(String name, int typePackageID, String type, String abbreviation, String description) {
      // The SimplePropertyDef constructor resolves the type from the package ID and type code.
      propertyDef = new SimplePropertyDef(name, typePackageID, type, abbreviation, description);
   }

   public SimpleProperty(String name, int typePackageID, String type, String abbreviation, String description,
      String defaultValue) {
      propertyDef = new SimplePropertyDef(name, typePackageID, type, abbreviation, description, defaultValue);
   }

   public void setPropertyDef(PropertyDef propertyDef) {
      //From Strata API -- doesn't really make sense...
      throw new Unimplemented("This probably should be taken out of the interface.");
   }

   public PropertyDef getPropertyDef() {
      return propertyDef;
   }

   public boolean isRequired() {
      return required;
   }

   public String getValue() {
      return value;
   }

   public void setValue(String value) {
      this.value = value;
   }

   public List getValues() {
      // Built on first use and reused afterwards, so later changes to the type's value map are not
      // reflected.
      if (values != null) return values;
      
      Map valueMap = getType().getValues(this);
      values = new ArrayList();
      for (Iterator iter = valueMap.values().iterator(); iter.hasNext();) {
         Object element = iter.next();
         String value;
         if (element instanceof PropertyTypeEnum) {
            PropertyTypeEnum propTypeEnum = (PropertyTypeEnum) element;
            // An enum value contributes its abbreviation; elements that are neither this nor a
            // Vector are skipped.
            values.add(propTypeEnum.getAbbreviation());
         } else if (element instanceof Vector) {
            Vector vector = (Vector) element;
            //We'll assume a key-value pair if there are at least two elements
            if (vector.size() >= 2) {
               // For a Vector such as ["A", "Alpha"] the second element "Alpha" is used; a
               // one-element Vector ["A"] gives "A".
               value = (String) vector.elementAt(1);
            } else {
               value = (String) vector.elementAt(0);
            }
            values.add(value);
         }
      }

      return values;
   }

   public String getValues(int i) {
      // Indexes the cached list, so an index past its size throws IndexOutOfBoundsException.
      return (String) getValues().get(i);
   }

   public String getName() {
      return propertyDef.getName();
   }

   public Object getValueSID() {
      // Enumerated types use the raw value as its ID; others delegate to the type with this
      // property as context.
      if (getType().isEnumerated()) {
         return getValue();
      }
      return getType().getValueSID(this, value);
   }

   public void putInContextMap(Object key, Object object) {
      contextMap.put(key, object);
   }
      
   public Object getFromContextMap(Object key) {
      return contextMap.get(key);
   }
   
   public void clearContextMap() {
      contextMap.clear();
   }

   public PropertyType getType() {
      return propertyDef.getType();
   }

   public boolean valueEquals(String value) {
      // Needs a non-null stored value; a null argument simply compares false.
      return this.value.equals(value);
   }

   public boolean isEditable() {
      return true;
   }
}
