package strata.common.bo;

import strata.util.ModelChangeEvent;

/**
 * Event fired when a feature action change has occurred.
 *
 */
public class FeatureActionChange extends ModelChangeEvent {
    /**
     * Convenience constant for adds.
     */
    public static final int ADDED = 1;

    /**
     * Convenience constant for removes.
     */
    public static final int REMOVED = 2;

    /**
     * Convenience constant for change type
     */
    private int changeType;

    /**
     * Get the name of the feature property.
     *
     * @param featureAction the parent feature action.
     *
     * @return the name.
     */
    private static String getName(FeatureAction featureAction) {
        // Built as "<switch type>.<parent feature code>.FEATURE_ACTION_CHANGE", so every action
        // under the same parent feature fires under one name.
        StringBuffer propName = new StringBuffer(100);

        propName
            .append(featureAction.getSwitchTypeCode())
            .append(".")
            .append(featureAction.getFeature().getParentFeatureCode())
            .append(".FEATURE_ACTION_CHANGE");

        return propName.toString();
    }

    /**
     * Constructor.
     *
     * @param source the source of the event
     * @param featureAction the feature action that was added.
     * @param changeType the type of change.
     */
    private FeatureActionChange(Object source, FeatureAction featureAction, int changeType) {
        // The action is carried as the event value, which getFeatureAction casts back. The
        // constructor is private, so getAdded and getRemoved are the only ways to build one.
        super(source, getName(featureAction), featureAction);
        this.changeType = changeType;
    }

    /**
     * Convenience factory method returning an added instance.
     *
     * @param source the source of the event
     * @param featureAction the feature action that was added.
     */
    public static FeatureActionChange getAdded(Object source, FeatureAction featureAction) {
        // For example, switch type S and parent feature P give the event name
        // "S.P.FEATURE_ACTION_CHANGE".
        return new FeatureActionChange(source, featureAction, ADDED);
    }

    /**
     * Convenience factory method returning a removed instance.
     *
     * @param source the source of the event
     * @param featureAction the feature action that was removed.
     */
    public static FeatureActionChange getRemoved(Object source, FeatureAction featureAction) {
        return new FeatureActionChange(source, featureAction, REMOVED);
    }

    /**
     * Returns the change type for this change.
     *
     * @return one of the change type constants.
     */
    public int getChangeType() {
        return changeType;
    }

    /**
     * Returns the feature action that has changed.
     *
     * @return the feature action.
     */
    public FeatureAction getFeatureAction() {
        return (FeatureAction) super.getValue();
    }

    /**
     * Returns true if this change represents an add.
     *
     * @return whether this change represents an add.
     */
    public boolean isAdded() {
        return changeType == ADDED;
    }

    /**
     * Returns true if this change represents a removal.
     *
     * @return whether this change represents a removal.
     */
    public boolean isRemoved() {
        return changeType == REMOVED;
    }

    /**
     * Returns a string representing the change.
     *
     * @return a description of this change.
     */
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer(200);

        // Only ADDED and REMOVED can be set through the factories, so any change that is not an
        // add prints as a removal.
        if (this.isAdded()) {
            buf.append("Add of ");
        } else {
            buf.append("Remove of ");
        }

        buf.append(this.getFeatureAction().getFeatureCode());
        buf.append(" ");
        buf.append(this.getFeatureAction().getTypeName());

        return buf.toString();
    }
}
