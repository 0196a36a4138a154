/*
 * Business object for a property type, keyed by code and package, that forwards most of its work
 * (validation, formatting, value lists, parameters, name) to a strata.util.PropertyType delegate
 * set through setTypeDelegate. Methods that call the delegate directly need it set first. Four
 * methods have a fallback when the delegate is null: getName and getPackageID read the key,
 * getDefaultValue returns an empty string, and clearCache does nothing. The class also serves
 * predefined enum values sorted by display sequence, caches a map from display value to SID in the
 * caller's context, and loads valid values for a customer. Its server-side hooks are stubs for
 * subclasses.
 */
package strata.common.bo;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;
import java.util.stream.Collectors;

import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;
import strata.util.ContextMapHost;
import strata.util.DescribedEnumValue;
import strata.util.Property;
import strata.util.PropertyTypeException;

public class PropertyType extends BO implements strata.util.PropertyType {

  static final long serialVersionUID = 9060300215792996147L;

  public PropertyType() {
    setBOKey(new PropertyTypeBOKey());
  }

  public PropertyType(PropertyTypeBOKey key) {
    setBOKey(key);
  }

  /**
   * The key built here is what getName and getPackageID read while no delegate is set.
   */
  public PropertyType(String propertyTypeCode, Integer propertyTypePkgSID) {
    this(new PropertyTypeBOKey(propertyTypeCode, propertyTypePkgSID));
  }

  public PropertyTypeBOKey getKey() {
    return (PropertyTypeBOKey) getBOKey();
  }

  public void setTypeDelegate(strata.util.PropertyType type) {
    this.typeDelegate = type;
  }
  public strata.util.PropertyType getTypeDelegate() {
    return this.typeDelegate;
  }
  /**
   * Property type validates the value, but can not determine if the value is valid against its repository
   */
  public void validateValue(String value, Object context) throws PropertyTypeException {
    this.typeDelegate.validateValue(value, context);
  }

  public void validateValueOnServer(StrataSessionBean service, String value, Object context) throws PropertyTypeException {
    // no additional server validations, but stub is here for developers who implement this class
  }

  /**
   * Macro text such as =f(x) is returned unchanged, so the delegate never formats or rejects it;
   * every other value goes to the delegate.
   */
  public String formatValue(String value, Object context) throws PropertyTypeException {
    // the value remains the same if it is a macro
    if (isMacro(value)) {
      return value;
    }

    return this.typeDelegate.formatValue(value, context);
  }

  public boolean isEnumerated() {
    return this.enumerated;
  }

  public void setValues(Collection values) {
    this.typeDelegate.setValues(values);
  }

  public Map getValues(Object context) {
    return this.typeDelegate.getValues(context);
  }

  /**
   * Maps each enum's abbreviation to the enum itself and orders the entries by display sequence;
   * with no enums an empty map is returned. Every element must be a DescribedEnumValue.
   * Collectors.toMap throws IllegalStateException if two enums share an abbreviation.
   */
  public SortedMap getPreDefinedValues(Object context){
    if (propertyTypeEnums!=null) {
      return sortMapBySequence((Map) propertyTypeEnums.stream().map(DescribedEnumValue.class::cast)
                 .collect(Collectors.toMap(DescribedEnumValue::getAbbreviation, DescribedEnumValue->DescribedEnumValue)));
    }

    return new TreeMap();
  }

  /**
   * Every key must be Comparable and must have a value in map with a non-null display sequence,
   * because the comparator reads values from map. For example, A with sequence 2, B with 1 and C
   * with 1 sort as B, C, A, with the tie between B and C settled by key.
   */
  private SortedMap sortMapBySequence(Map map) {

	    Comparator valueComparator = (k1, k2) -> {
	     DescribedEnumValue v1 = (DescribedEnumValue)map.get(k1);
	     DescribedEnumValue v2 = (DescribedEnumValue)map.get(k2);
	     int cmp = v1.getDisplaySequence().compareTo(v2.getDisplaySequence());
	     // equal sequences fall back to the key so no entry is dropped
	     return cmp != 0 ? cmp : ((Comparable)k1).compareTo(k2);
	    };
	    SortedMap sortedMap = new TreeMap(valueComparator);
	    sortedMap.putAll(map);
	    return sortedMap;
	  }
  
  public Map getValues(Object context, Integer pid) {
    return this.typeDelegate.getValues(context, pid);
  }

  /**
   * context must be both a Property and a ContextMapHost. On the first call the reverse map is
   * built from the property type's getValues and stored in the context map under valueToSID; later
   * calls on the same context reuse it. Each value is a Vector. With two or more elements, element
   * 1 maps to element 0, so [7, "Red"] gives Red to 7. With one element, the string maps to
   * itself. A value that is not in the map returns null.
   */
  public Object getValueSID(Object context, String value) {
    Property property = (Property)context;
    ContextMapHost mapHost = (ContextMapHost)context;
    Map valueToSID = (Map)mapHost.getFromContextMap("valueToSID");
    if(valueToSID==null) {
      valueToSID = new HashMap();
      mapHost.putInContextMap("valueToSID", valueToSID);

      Iterator iter = property.getType().getValues(context).values().iterator();
      while(iter.hasNext()) {
        Object obj = iter.next();
        if(!(obj instanceof Vector)) {
          System.out.println("PROBLEM with PropertyType (getValues() not returning a Vector) : "+property.getType().getName());
        }
        Vector vector = (Vector)obj;

        String mapValue = null;
        Object key = null;
        if(vector.size()>=2) {
          key = vector.elementAt(0);
          mapValue = (String)vector.elementAt(1);
          valueToSID.put(mapValue, key);
        }else {
          mapValue = (String)vector.elementAt(0);
          valueToSID.put(mapValue, mapValue);
        }
      }
    }

    return valueToSID.get(value);
  }
  /**
   * Collection of PropertyPrm
   */
  public void setParameters(Collection parameters) {
    this.typeDelegate.setParameters(parameters);
  }

  public Map getParameters() {
    return this.typeDelegate.getParameters();
  }

  public void setParameterValue(String key, String value) throws PropertyTypeException {
    this.typeDelegate.setParameterValue(key, value);
  }

  public String getParameterValue(String key) {
    return this.typeDelegate.getParameterValue(key);
  }

  public String getName() {
    if(this.typeDelegate!=null) {
      return this.typeDelegate.getName();
    }
    return getKey().propertyTypeCode;
  }

  public void setName(String name) {
    this.typeDelegate.setName(name);
  }

  public Integer getPackageID() {
    if(this.typeDelegate!=null) {
      return this.typeDelegate.getPackageID();
    }
    return (Integer)getKey().propertyTypePkgSID;
  }

  public void setPackageID(Integer id) {
    this.typeDelegate.setPackageID(id);
  }

  public void clearCache() {
    if(this.typeDelegate!=null) {
      this.typeDelegate.clearCache();
    }

  }

  /**
   * Always throws. The message code is paired with the value as its only argument, and the value
   * is also passed to the exception.
   */
  protected void throwPropertyTypeException(String value, String messageCode) throws PropertyTypeException {
    SystemMessage msg =
      new SystemMessage(
        messageCode,
        new String[] { value });

    throw new PropertyTypeException(msg, value);
  }

  /**
   * Returns null rather than an empty map, so callers must check for null.
   */
  public Map getValuesOnServer(StrataSessionBean service, Object context) {
    // no additional server validations, but stub is here for developers who implement this class
    return null;
  }

  public String getDefaultValue(Object context) {
    if(this.typeDelegate!=null) {
      return this.typeDelegate.getDefaultValue(context);
    }

    return "";
  }

  public String getJavaClass() {
    return javaClass;
  }

  /**
   * Filters FeaturePropertyValidValue rows by customer and property code, doubling single quotes
   * in the code so it stays one SQL string literal; a null code becomes the text null. If the read
   * throws BOException, the error is logged and an empty collection is returned.
   */
  protected BOCollection getValidValues(Integer pkCustomer, String promptCode) {
    BOCollection collection = new BOCollection();
    StringBuffer qryTail = new StringBuffer(150);
    qryTail.append("PK_CUSTOMER = " + pkCustomer);
    qryTail.append(" AND FEATURE_PROPERTY_CODE = '" + String.valueOf(promptCode).replace("'", "''") + "'");
    try {
      collection = BO.readCollection(FeaturePropertyValidValue.class, qryTail.toString());
    } catch (BOException e) {
      Log.error(e, "Failed to load current feature property valid values: " + qryTail.toString());
    }

    return collection;
  }

  /**
   * Returns true for trimmed text that starts with = and ends with ) when the first ( comes before
   * the first ). For example, =f(x) qualifies, while f(x) lacks the leading = and null returns
   * false.
   */
  public static boolean isMacro(String str) {
    if (str == null) {
      return false;
    }
    str = str.trim();
    if (str.startsWith("=") && str.endsWith(")")) {
      int parOpen = str.indexOf("(");
      int parClose = str.indexOf(")");
      if (parOpen < parClose) {
        return true;
      }
    }
    return false;
  }

  public String propertyTypePkgCode;
  public String javaClass;
  public BOCollection propertyTypeParameters;
  /**
   * getPreDefinedValues casts each element to DescribedEnumValue.
   */
  public BOCollection propertyTypeEnums;
  public boolean enumerated;
  /**
   * Receives the forwarded calls and stays null until setTypeDelegate is called, because no
   * constructor sets it.
   */
  private strata.util.PropertyType typeDelegate;

}
