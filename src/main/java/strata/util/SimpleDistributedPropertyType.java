/*
 * Property type that keeps a map of legal values keyed by abbreviation and a map of parameter
 * Property objects keyed by name. When getValues is given a FeatureMember, it finds the member's
 * target feature property through SwitchTypeManager, using the member's own feature code. If that
 * property is flagged for valid values, it reloads the map through the inherited getValidValues
 * for the customer on the member's order. Parameters must be loaded with setParameters before they
 * are read or written by key, and the validation and server hooks here do nothing.
 */
package strata.util;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import strata.common.bo.FeatureMember;
import strata.common.bo.FeatureProperty;
import strata.common.bo.FeaturePropertyValidValue;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;
import strata.common.service.switchtype.FeatureIndex;
import strata.common.service.switchtype.SwitchTypeManager;

public class SimpleDistributedPropertyType extends strata.common.bo.PropertyType
      implements DistributedPropertyType, Serializable {
   protected String name;
   protected Integer packageID = PropertyType.DEFAULT_PACKAGE_ID;
   /**
    * Starts as an empty map rather than null, so getValues and clearCache work before any
    * setValues call.
    */
   protected HashMap valueMap = new HashMap(); // contains the validValues keyed by their abbreviation
   protected HashMap parameterList;
   static final long serialVersionUID = -146570169433009322L;

   public void validateValue(String value, Object context) throws PropertyTypeException {
   }

   public String formatValue(String value, Object context) throws PropertyTypeException {
      validateValue(value, context);
      return value;
   }

   public String getName() { return name; }
   public void setName(String name) { this.name = name; }

   public Integer getPackageID() { return packageID; }
   public void setPackageID(Integer id) { packageID = id; }

   public boolean isEnumerated() { return false; }

   /**
    * Replaces the map with a new one sized at twice the count. A FeaturePropertyValidValue maps
    * its valid-value string to itself; any other element must be a DescribedEnumValue, keyed by
    * abbreviation with the object as value. A later duplicate key overwrites an earlier one, and
    * the inherited enumerated flag is set only if the collection is non-empty.
    */
   public void setValues(Collection values) {
      valueMap = new HashMap(values.size() * 2);
      Iterator i = values.iterator();
      while (i.hasNext()) {
         this.enumerated = true;
         Object obj = i.next();
         if (obj instanceof FeaturePropertyValidValue) {
            FeaturePropertyValidValue fpvv = (FeaturePropertyValidValue) obj;
            String val = fpvv.getKey().validValue;
            valueMap.put(val, val);
         } else {
            DescribedEnumValue v = (DescribedEnumValue) obj;
            valueMap.put(v.getAbbreviation(), v);
         }
      }
   }
   /**
    *  Obtain the legal values for this PropertyType as key/value pairs.
    *  If the context is a FeatureMember, it will be used to determine the target PropertyType
    *  so that the proper validValues can be returned.
    */
   public Map getValues(Object mContext) {
      if (mContext instanceof FeatureMember) {
         FeatureMember fm = (FeatureMember) mContext;
         String propCode = fm.getTargetFeaturePropertyCode();
         FeatureIndex fi = SwitchTypeManager.getSwitchTypeIndex(fm.getSwitchTypeCode()).getFeatureIndex(fm.getFeatureCode());
         FeatureProperty fp = fi.getFeatureProperty(propCode);
         if (fp.getValidValuesFlag()) {
            try {
               // A null anywhere in this getter chain, or in the lookups above inside the try, is
               // caught below and logged, and the previous valueMap is returned unchanged.
               Integer pkCustomer = fm.getAction().getStationAction().getOrder().pkCustomer;
               setValues(getValidValues(pkCustomer, fp.getFeaturePropertyCode()));
            } catch (NullPointerException npe) {
               Log.error("unable to fetch valid values for " + fp.getFeaturePropertyCode());
            }
         }
      }
      // The live map, so callers see later reloads and clearCache.
      return(valueMap);
   }

   /**
    * The pkCustomer argument is ignored; the customer always comes from the member's order.
    */
   public Map getValues(Object mContext, Integer pkCustomer) {
      return(getValues(mContext));
   }

   public Object getValueSID(Object context, String value) {
      throw new Unimplemented("If anyone is using this, please" +
            "implement this method.");
   }

   public void setParameters(Collection geoparms) {
      // parameterList stays null until this runs, so getParameterValue and setParameterValue need
      // it to have been called first.
      parameterList = new HashMap(geoparms.size() * 2);
      Iterator i = geoparms.iterator();
      while (i.hasNext()) {
         Property p = (Property) i.next();
         parameterList.put(p.getName(), p);
      }
   }

   public Map getParameters() {
      return parameterList;
   }
   public void setParameterValue(String key, String value) throws PropertyTypeException {
      // An unknown key is ignored silently here, while getParameterValue throws for the same case.
      Property p = (Property) getParameters().get(key);
      if (p!=null) {
         p.setValue(value);
      }
   }

   public String getParameterValue(String key) {
      Property p = (Property) getParameters().get(key);
      if (p != null) return p.getValue();
      else throw new ParameterNotFoundException(key);
   }

   public void validateValueOnServer(StrataSessionBean service, String value, Object context) throws PropertyTypeException {
   }

   /**
    * No server-side lookup is done; callers get null.
    */
   public Map getValuesOnServer(StrataSessionBean service, Object context)  {
      return null;
   }

   /**
    * Empties the current map in place; because setValues installs a new map, a map handed out
    * before a reload keeps its own entries.
    */
   public void clearCache() {
      valueMap.clear();
   }
}
