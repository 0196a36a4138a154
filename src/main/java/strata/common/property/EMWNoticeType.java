package strata.common.property;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import strata.common.bo.FeatureMember;
import strata.common.bo.PropertyTypeEnum;
import strata.util.PropertyTypeException;
import strata.util.SimplePropertyType;

public class EMWNoticeType extends SimplePropertyType
{

    static final long serialVersionUID = 7063766201576254159L;

    public EMWNoticeType()
    {

    }


    /** Determines whether a value is valid.
    * @param value the value being validated
    * @param context the context used to validate the value
    * @exception PropertyTypeException validation failure
    */
    @Override
    public void validateValue(String value, Object context) throws PropertyTypeException
    {
        // With no enumerated values loaded, every value is accepted.
        if (valueMap.size() <= 0)
            return;

        // Keys are matched in upper case, so stored keys must be upper case. formatValue returns
        // the same upper-case form.
        if (!this.valueMap.containsKey(value.toUpperCase()))
            throw new PropertyTypeException("Invalid Value", value);
    }


    /** Formats a value.
    * @param value the value being formatted
    * @param context the context used to format the value.
    * @return the formatted string
    * @exception PropertyTypeException formatting failure
    */
    @Override
    public String formatValue(String value,Object context) throws PropertyTypeException
    {
        this.validateValue(value,context);
        return value.toUpperCase();

    }

   /** For this data type, values are enumerated.
    * @return true - data type is enumerated.
    */
    @Override
    public boolean isEnumerated()
    {
        return true;
    }

    /** Returns the Values for this Property.
     * */
    @Override
    public Map getValues(Object context)
    {
        // For a regular station it will return the full list. If it's a multi-button set,
        // it will return only the entry with code "PRN".
        if (context instanceof FeatureMember)
           {
             FeatureMember fm = (FeatureMember)context;
             // For multi-button stations only entries whose code is "PRN" are kept, keyed by code.
             // The map values must be PropertyTypeEnum, and the station must not be null.
             if (fm.getStation().isMultiButton())
             {
                 TreeMap limitedMap = new TreeMap();
                 Map m = this.valueMap;
                 for (Iterator iter = m.values().iterator(); iter != null && iter.hasNext();)
                 {
                   PropertyTypeEnum pte = (PropertyTypeEnum)iter.next();
                   if(pte.getCode().equals("PRN")){
                       limitedMap.put(pte.getCode(),pte);
                   }
                 }
                 return limitedMap;
             }
           }

    // Other contexts receive valueMap itself, not a copy, so changes made by callers change this
    // type's values.
    return this.valueMap;
    }
}
