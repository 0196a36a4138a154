package strata.util;

import java.util.HashMap;

/**
 * Determine if the values of the elements in the hashMap satisfy certain rules
 */
public interface Valuator
{
    /**
     * Raw HashMap; each implementation decides the key and value types.
     */
    boolean evaluate(HashMap values);
}
