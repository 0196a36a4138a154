/*
 * Filters business objects by exact, case-sensitive equality between a fixed string and each
 * object's toString() result.
 */
package strata.common.bo;

public class StringFilter implements BOFilter {

    protected String comparisonString;

    public StringFilter(String comparisonString) {
        this.comparisonString = comparisonString;
    }

    public boolean meetsCriteria(BO b) {
        return this.comparisonString.equals(b.toString());
    }
}
