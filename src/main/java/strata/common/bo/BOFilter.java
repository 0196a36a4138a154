package strata.common.bo;

/**
 * Use this interface when filtering a collection for particular business objects.
 */
public interface BOFilter {
    /**
     * Accepts every BO, so filtering with it keeps everything.
     */
    public static final BOFilter NULL_FILTER = new BOFilter() {
        public boolean meetsCriteria(BO bo) {
            return true;
        }
    };

    /**
     * Return true if the BO meets the criteria, otherwise false.
     */

    public boolean meetsCriteria(BO bo);
}
