/*
 * Restricts the INSTR_SIG property to a known set of codes matched case-insensitively, and narrows
 * the offered choices by the feature member's OE code. validateValue checks the upper-cased value
 * against the keys of the inherited valueMap. formatValue validates and then upper-cases the
 * value. getValues returns either that map or a reduced copy of it.
 */
package strata.common.property;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import strata.common.bo.FeatureMember;
import strata.common.bo.PropertyTypeEnum;
import strata.util.PropertyTypeException;
import strata.util.SimplePropertyType;

/**
 * Property type class for INSTR_SIG property
 *
 */
public class INSTRSIGType extends SimplePropertyType {

    static final long serialVersionUID = -7904686387746354753L;

    /**
     * @see strata.util.SimplePropertyType#validateValue(java.lang.String,
     * java.lang.Object)
     */
    @Override
    public void validateValue(String value, Object context) throws PropertyTypeException {
        // With no values loaded, every input is accepted.
        if (valueMap.size() <= 0) {
            return;
        }
        // Keys are expected in upper case, so an input of "none" matches a key "NONE".
        if (!valueMap.containsKey(value.toUpperCase())) {
            throw new PropertyTypeException("Invalid Value", value);
        }
    }

    /**
     * @see strata.util.SimplePropertyType#formatValue(java.lang.String,
     * java.lang.Object)
     */
    @Override
    public String formatValue(String value, Object context) throws PropertyTypeException {
        this.validateValue(value, context);
        return value.toUpperCase();
    }

    @Override
    public boolean isEnumerated() {
        return true;
    }

    /**
     * Returns the Map of values; for OE codes starting with "C" only the
     * "NONE" value is returned.
     *
     * @see strata.util.SimplePropertyType#getValues(java.lang.Object)
     */
    @Override
    public Map getValues(Object context) {

        if (context instanceof FeatureMember) {
            FeatureMember fm = (FeatureMember) context;
            if (fm == null) {
                return valueMap;
            }

            // A missing or empty OE code leaves the full map.
            String oe = fm.getOECode();
            if (oe == null || oe.equals("")) {
                return valueMap;
            }

            // An OE code starting with "C", such as "C12", gets a new TreeMap holding only the
            // entry whose enum code is "NONE", or an empty map if there is no such entry; the
            // shared valueMap itself is not altered.
            if (oe.startsWith("C")) {

                TreeMap limited = new TreeMap();
                Map map = valueMap;
                Iterator iter = map.values().iterator();
                if (iter != null) {
                    while (iter.hasNext()) {
                        // The values of valueMap must be PropertyTypeEnum objects, or this cast
                        // fails.
                        PropertyTypeEnum pte = (PropertyTypeEnum) iter.next();
                        String code = pte.getCode();
                        if (code.equals("NONE")) {
                            limited.put(pte.getCode(), pte);
                        }
                    }
                }
                return limited;

            } else {
                return valueMap;
            }
        } else {
            return valueMap;
        }
    }
}
