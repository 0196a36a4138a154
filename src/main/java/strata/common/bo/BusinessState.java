package strata.common.bo;


/**
 * Implemented by objects that can tell whether another object holds the same
 * business state, whatever their keys and persistence state.
 */
public interface BusinessState
{
    public boolean businessStateEquals(BusinessState other);

    /**
     * Comparison helper for businessStateEquals implementations.
     */
    public static class Util
    {
        /**
         * True if the two values differ: two BusinessState values are compared by
         * businessStateEquals, anything else with a null-safe equals.
         */
        public static boolean changed(Object a, Object b)
        {
            if (a == b)
            {
                return false;
            }
            if (a == null || b == null)
            {
                return true;
            }
            if (a instanceof BusinessState && b instanceof BusinessState)
            {
                return !((BusinessState) a).businessStateEquals((BusinessState) b);
            }
            return !strata.util.Util.equals(a, b);
        }
    }
}
