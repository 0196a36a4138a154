/*
 * Property type that keeps legal values keyed by abbreviation and parameter Property objects keyed
 * by name. With a FeatureMember context, getValues finds the target feature property under the
 * member's parent feature code. It reloads values for the order's customer only when a property
 * code and property exist and the property is flagged for valid values. A SimpleString type not so
 * flagged is reset to an empty value map instead. A static helper wraps a message code and value
 * into a thrown PropertyTypeException.
 */
package strata.util;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import strata.common.bo.FeatureMember;
import strata.common.bo.FeatureProperty;
import strata.common.bo.FeaturePropertyValidValue;
import strata.common.bo.SystemMessage;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;
import strata.common.service.switchtype.FeatureIndex;
import strata.common.service.switchtype.SwitchTypeManager;

public class SimplePropertyType extends strata.common.bo.PropertyType
      implements PropertyType, Serializable {
   static final long serialVersionUID = -3156513581791184813L;   
   protected String name;
   protected Integer packageID = PropertyType.DEFAULT_PACKAGE_ID;
   /**
    * Null until setValues runs, so getValues can return null for a type that was never loaded.
    */
   protected Map valueMap; // contains the validValues keyed by their abbreviation
   protected Map parameterList;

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
    * its string to itself, and any other element must be a DescribedEnumValue keyed by
    * abbreviation. Later duplicates win, and enumerated is set only for a non-empty collection.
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
         }
         else {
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
         // Feature lookup goes through the parent feature code of the member's feature, not the
         // member's own feature code.
         FeatureIndex fi = SwitchTypeManager.getSwitchTypeIndex(fm.getSwitchTypeCode()).getFeatureIndex(fm.getFeature().getParentFeatureCode());
         FeatureProperty fp = null;
         // With no target property code, fp stays null and no reload happens.
         if (propCode != null) {
                fp = fi.getFeatureProperty(propCode);
         }
         if (fp != null && fp.getValidValuesFlag()) {
            try {
               // A null anywhere in this chain is caught below and logged, leaving the previous
               // map in place.
               Integer pkCustomer = fm.getAction().getStationAction().getOrder().pkCustomer;
               setValues(getValidValues(pkCustomer, fp.getFeaturePropertyCode()));
            } catch (NullPointerException npe) {
               Log.error("unable to fetch valid values for " + fp.getFeaturePropertyCode());
            }

         } else if (this.getClass().toString().indexOf("strata.common.property.SimpleString") > -1) {
            // A SimpleString PropertyType is treated as having no valid values
            setValues(new HashSet());
         }
      }
      return(valueMap);
   }

   /**
    * The pkCustomer argument is ignored; the customer always comes from the member's order.
    */
   public Map getValues(Object mContext, Integer pkCustomer) {
      return(getValues(mContext));
   }

   public Object getValueSID(Object context, String value) {
      throw new Unimplemented("This method must be  " +
            "defined in inheriting classes if its to be used.");
   }


   public void setParameters(Collection geoparms) {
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
      // An unknown key is ignored silently; parameterList must have been set by setParameters
      // first.
      Property p = (Property) getParameters().get(key);
      if (p!=null) {
         p.setValue(value);
      }
   }

   public String getParameterValue(String key) {
      Property p = (Property) getParameters().get(key);
      // Unlike the setter, an unknown key throws ParameterNotFoundException.
      if (p != null) return p.getValue();
      else throw new ParameterNotFoundException(key);
   }

   public void validateValueOnServer(StrataSessionBean service, String value, Object context) throws PropertyTypeException {
   }

   public Map getValuesOnServer(StrataSessionBean service, Object context)  {
      return null;
   }

   /**
    * This method throws a new PropertyTypeException that includes a System Message
    * @param sysMessageCode
    * @param val
    * @throws PropertyTypeException
    */
   public static void throwValueException(String sysMessageCode, String val) throws PropertyTypeException {
      // The value is both the single message argument and the exception's value; the method never
      // returns normally.
      SystemMessage msg = new SystemMessage(sysMessageCode, new String[] {val});
      throw new PropertyTypeException(msg, val);
   }
}
