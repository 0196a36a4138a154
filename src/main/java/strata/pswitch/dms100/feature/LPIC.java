/*
 * Declares LPIC as a final feature that takes all of its behaviour from SimpleFeature and
 * overrides nothing.
 */
package strata.pswitch.dms100.feature;

public final class LPIC extends SimpleFeature{
}
