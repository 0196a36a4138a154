package strata.common.bo;

/**
 * This describes the Optional feature in a switch version that can impose rules of
 * preferred order.
 */
public class ROptOpt extends BO {
    static final long serialVersionUID = -7772034314862833882L;

    /**
     * Starts with an empty ROptOptBOKey whose three code fields are all null.
     */
    public ROptOpt() {
        setBOKey(new ROptOptBOKey());
    }

    public ROptOpt(ROptOptBOKey key) {
        setBOKey(key);
    }

    public ROptOptBOKey getKey() {
        return (ROptOptBOKey) getBOKey();
    }
}
