package strata.util;

import java.io.Serializable;
import java.util.Collection;

/**
 * Serializable, so whatever an implementation stores in its fields must be serializable too.
 */
public interface PropertyContainerDef extends Serializable {
   /**
    * Provides a continuous identifier supplied to Users that will in some way
    * define this Object.
    */
   public String getDefCode();

   /**
    * Returns a string, displayed as a short name for this
    * <code>PropertyContainerDef</code>.
    * 
    * @return The abbreviation name of this <code>PropertyContainerDef</code>.
    */
   public String getAbbreviation();

   /**
    * Returns a string, describing this <code>PropertyContainerDef</code>.
    * 
    * @return The description of this <code>PropertyContainerDef</code>.
    */
   public String getDescription();
   
   /**
    * Returns the collection of <code>PropertyTypeDef</code> objects
    * which are attached to this <code>PropertyCollection</code>.
    * 
    * @return Collection of <code>PropertyTypeDef</code> objects.
    */
   public Collection getPropertyDefs();
   /**
    * Nested container definitions. Their element type is not fixed by this interface.
    */
   public Collection getChildPropertyContainerDefs();

}
