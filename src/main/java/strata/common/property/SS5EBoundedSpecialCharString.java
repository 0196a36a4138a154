package strata.common.property;

import strata.common.bo.SystemMessage;
import strata.util.PropertyTypeException;

public class SS5EBoundedSpecialCharString extends BoundedString {
    static final long serialVersionUID = -410372957153919245L;
    /**
     * Bounds are checked before characters, so a value failing both reports the bounds error.
     */
    @Override
    public  void validateValue(String value, Object context) throws PropertyTypeException {
        try {
            checkBounds(value);
            checkChars(value);
        } catch (PropertyTypeException e) {
            throw e;
        }
    }
    @Override
    public String formatValue(String value, Object context) throws PropertyTypeException {
        validateValue(value,context);
        return value;
    }

    private void checkChars(String value) throws PropertyTypeException {
        // The first disallowed character throws; the exception carries "" rather than the value.
        char[] chrs = value.toCharArray();
        for(int i=0;i < chrs.length; i++) {
            if(!isCharacterValid(chrs[i])){
                throw new PropertyTypeException("Invalid Value","",
                                                new SystemMessage("VLD_5E_SPECIAL_CHARS"),true);
            }
        }
    }

    private boolean isCharacterValid(char ch) {
        int val;
        char upperChar;

        // Example: "12*o#" passes, while "12A" fails at 'A' and "1-2" fails at '-'.
        if(ch >= '0' && ch <= '9') {
            // Only the ASCII digits 0-9 pass here.
            val = Character.getNumericValue(ch);
            if(val < 0 || val > 9 ) {
                return false;
            }
        } else if(Character.isLetter(ch)) {
            upperChar = Character.toUpperCase(ch);
            if( upperChar != 'O' &&  upperChar != 'F' &&  upperChar != 'I' && upperChar != 'P') {
                return false;
            }
        } else if( ch != ',' && ch != '*' && ch != '#') {
            return false;
        }
        return true;
    }
}
