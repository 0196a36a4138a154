package strata.pswitch.dms100.feature;

/**
 * <b>DMS-100 Switch API Library PIC class.</b>
 * 
 * <p>
 * The PIC feature implementation is identical to that of the SimpleFeature
 * class, and therefore, does not need any changes.
 * </p>
 * 
 * @see strata.pswitch.dms100.feature.SimpleFeature
 */

public final class PIC extends SimpleFeature {
}
