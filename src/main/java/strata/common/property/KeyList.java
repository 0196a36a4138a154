package strata.common.property;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeSet;

import strata.common.bo.FeaturePropertyMember;
import strata.util.PropertyTypeException;
import strata.util.SimplePropertyType;

//  Property type for a list of keys: positive integers up to MAX_KEY,
//  separated by blanks or commas. The formatted value is the sorted,
//  de-duplicated list separated by single blanks.
//

public class KeyList extends SimplePropertyType {

     static final long serialVersionUID = 2356787799270120964L;
     private final static int MAX_KEY = 76;

    //--------------------------------------------------------------------------
    //  Main method to deteremine if the value is valid
    //--------------------------------------------------------------------------
    public void validateValue(String value,Object context)
                                    throws PropertyTypeException {

        formatValue(value,context);
    }

    //--------------------------------------------------------------------------
    //  Verify a value format
    //--------------------------------------------------------------------------
    public String formatValue(String value, Object context)
    throws PropertyTypeException {
        FeaturePropertyMember fpm=null;
        String trimmedValue = value.trim();

        // avoid re-validating the same keylist multiple times for the same object
        if (context != null && context instanceof FeaturePropertyMember) {
            fpm = (FeaturePropertyMember)context;

            String checkedValue = (String)fpm.getFromContextMap("KEYLIST");
            if (checkedValue != null && checkedValue.equals(trimmedValue)) {
                return value;
            }
        }

        // assume that $ means null
        if (trimmedValue.equals("$")) {
            return "";
        }

        StringTokenizer st = new StringTokenizer(trimmedValue," ,");
        if (!st.hasMoreTokens()) {
            return "";      // null
        }

        TreeSet numberSet = new TreeSet( );

        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            try {
                Integer number = new Integer(token);
                int intValue = number.intValue();
                if (intValue > MAX_KEY) {
                    throwValueException("MAX_KEYLIST_KEY",value);
                }
                else if (intValue <= 0) {
                    throwValueException("BAD_KEYLIST",value);
                }
                numberSet.add(number);
            }
            catch (NumberFormatException nfe) {
                throwValueException("BAD_KEYLIST",value);
            }
        }

        // create the return string
        StringBuffer buffer = new StringBuffer(numberSet.size()*3);
        Iterator i = numberSet.iterator();
        while (i.hasNext()) {
            Integer number = (Integer)i.next();
            buffer.append(number.toString());
            if (i.hasNext()) {
                buffer.append(" ");
            }
        }
        String retString = buffer.toString();
        if (fpm != null) {
            fpm.putInContextMap("KEYLIST",retString);
        }
        return retString;
    }
}
