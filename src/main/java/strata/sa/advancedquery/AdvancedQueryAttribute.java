/*
 * Defines the one method every query tree attribute must offer: its display name.
 */
package strata.sa.advancedquery;

public interface AdvancedQueryAttribute {
    public String getName();
}
