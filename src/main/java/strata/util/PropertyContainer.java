package strata.util;

import java.util.Collection;

/**
 * getProperty returns null for a name not attached here. PropertyUtil depends on that.
 */
public interface PropertyContainer {
   public boolean propertyIsRequired(PropertyDef def);
   public void addProperty(Property p);
   public void removeProperty( Property p);
   public void setProperties( Collection properties );
   /**
    * PropertyUtil.copyProperties casts this result to List, so implementations need to return a
    * List.
    */
   public Collection getProperties();
   /**
    * Returns the Property object for a property attached to this Product Element.
    * @param name The name of the property.
    * @return The appropriate property if it is attached to this element, 
    * otherwise null.
    */
   public Property getProperty( String name );
   /**
    * A convenience method for <code>getProperty(name).value</code>.
    * @param name The name of the property.
    * @return The value of the property.
    */
   public String getPropertyValue( String name );
   public void setPropertyValue( String name, String value ) throws PropertyTypeException;
}
