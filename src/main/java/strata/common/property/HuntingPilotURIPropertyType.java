package strata.common.property;

/**
 * This property type is used to get the pilot URI of the Hunting Group.
 * 
 *
 */
public class HuntingPilotURIPropertyType extends ASGroupReadOnlyPropertyType {
    @Override
    protected String getGroupPropertyCode() {
        // Group property code whose value this read-only type shows.
        return "PILOT_URI";
    }
}
