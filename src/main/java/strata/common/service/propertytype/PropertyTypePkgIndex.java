package strata.common.service.propertytype;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import strata.common.service.ItemNotFoundException;
import strata.subscriber.bo.SubscriberServiceDef;
import strata.util.PropertyType;
import strata.util.PropertyTypePkg;
import strata.util.Rule;

/**
 * This is used for the distributed property service. It indexes the property 
 * types using a map and allows for quick lookup.
 */
public class PropertyTypePkgIndex implements Serializable
{
   /** The maps to store PropertyType objects keyed to property name strings. */
   protected Map propertyTypes;
   /** The maps to store Rule objects keyed to rule code strings. */
   protected Map rules;
   /** The maps to store SubscriberServiceDef objects keyed to service code strings. */
   protected Map sbsSvcDefs;

   /** The PropertyType package that this is an index JUST for. */
   protected PropertyTypePkg propertyTypePkg;

   /**
    * Constructs an index of the property types, rules and subscriber
    * service definitions of the given package.
    *
    * @param pkg PropertyTypePkg object.
    */
   public PropertyTypePkgIndex (PropertyTypePkg pkg)
   {
      // Lookups throw for anything added to pkg after construction, because the maps are filled
      // only here.
      propertyTypePkg = pkg;

      // create the new instances based on the size needed.
      
      propertyTypes = new HashMap (pkg.size() * 2);
      // Capacity is twice the count so filling stays under the default 0.75 load factor and never
      // rehashes. For example, 10 types gives a capacity of 20, which rounds up to 32 with a
      // resize threshold of 24.
      rules = new HashMap (pkg.rulesSize() * 2);
      // The package gives no count for service definitions, so the default capacity is used.
      sbsSvcDefs = new HashMap();
      
      PropertyType pt;
      for (Iterator i = pkg.iterator(); i.hasNext();) 
      {
         pt = (PropertyType) i.next();
         // Type names are unique keys. A later type with the same name replaces the earlier one.
         propertyTypes.put(pt.getName(), pt);
      }

      Rule r;
      for (Iterator i = pkg.rulesIterator(); i.hasNext();) 
      {
         r = (Rule) i.next();
         // Rule codes are unique keys. A later rule with the same code replaces the earlier one.
         rules.put(r.getRuleCode(), r);
      }

      for (Iterator iter = pkg.getSubscriberServiceDefs().iterator(); iter.hasNext();)
      {
         SubscriberServiceDef sbsSvcDef = (SubscriberServiceDef) iter.next();
         sbsSvcDefs.put(sbsSvcDef.getServiceCode(), sbsSvcDef);
      }
   }

   /**
    * Returns the PropertyTypePkg associated with this 
    * index.
    * @return PropertyTypePkg
    */
   public PropertyTypePkg getPackage()
   {
      return propertyTypePkg;
   }

   /**
    * Searches the index for the named PropertyType and returns
    * it.
    * @param name The name of the PropertyType to search for.
    * @return The PropertyType sought.
    * @throws ItemNotFoundException Thrown if the named property type is not
    *  found in the index.
    */
   public PropertyType getType(String name)
   {
      PropertyType ret = (PropertyType)propertyTypes.get(name);
      // A missing key and a null value are both reported as not found. Callers never receive null.
      if (ret != null)
         return ret;
      else
         throw new ItemNotFoundException("Package: "+getPackage()+"-- Type: "+name);
   }

   /**
    * Searches the index for the named rule and returns
    * it.
    * 
    * @param ruleCode The code (or name) of the Rule to search for.
    * @return The Rule sought.
    * @throws ItemNotFoundException Thrown if the named rule is not
    *        found in the index.
    */
   public Rule getRule(String ruleCode)
   {
      Rule r = (Rule) rules.get(ruleCode);

      // A missing rule code throws ItemNotFoundException instead of returning null.
      if (r != null)
         return r;
      else
         throw new ItemNotFoundException("Package --> " + 
                                         getPackage() +
                                         " Rule --> " + 
                                         ruleCode);
   }

   /**
    * Searches the index for the SubscriberServiceDef and returns
    * it.
    * 
    * @param code The service code of the SubscriberServiceDef to search for.
    * @return The SubscriberServiceDef sought.
    * @throws ItemNotFoundException Thrown if the SubscriberServiceDef is not
    *        found in the index.
    */
   public SubscriberServiceDef getSubcriberServiceDef(String code)
   {
      SubscriberServiceDef sbsSvcDef = (SubscriberServiceDef) sbsSvcDefs.get(code);
      if (sbsSvcDef != null)
      {
         return sbsSvcDef;
      } 
      else
      {
         throw new ItemNotFoundException("Package --> " +
                                         getPackage() +
                                         " Code --> " +
                                         code);
      }
   }

}
