package strata.common.bo;

import java.beans.PropertyChangeEvent;

/**
 * Event object fired when a property on a feature action changes.
 *
 */
public class FeatureActionPropertyChange extends PropertyChangeEvent {
    /**
     * Handy reference to the property change event.
     */
    private PropertyChangeEvent propertyChangeEvent;

    /**
     * Get the name of the feature property.
     *
     * @param featureAction the parent feature action.
     *
     * @return the name.
     */
    private static String getName(FeatureAction featureAction) {
        StringBuffer propName = new StringBuffer(200);

        propName
            .append(featureAction.getSwitchTypeCode())
            .append(".")
            .append(featureAction.getFeatureCode())
            .append(".PROPERTY_CHANGE");

        return propName.toString();
    }

    /**
     * Constructor.
     *
     * @param source the feature action firing this event
     * @param propertyChangeEvent the property change event.
     */
    public FeatureActionPropertyChange(FeatureAction source, PropertyChangeEvent propertyChangeEvent) {
        // Named "<switch type>.<feature code>.PROPERTY_CHANGE", carrying the old and new values of
        // the wrapped event.
        super(source, getName(source), propertyChangeEvent.getOldValue(), propertyChangeEvent.getNewValue());
        // The original event is kept so that the feature property member that fired it can still
        // be reached.
        this.propertyChangeEvent = propertyChangeEvent;
    }

    /**
     * Returns the property change event.
     *
     * @return the property change event.
     */
    public PropertyChangeEvent getPropertyChangeEvent() {
        return propertyChangeEvent;
    }

    /**
     * Returns the feature property member that fired this event.
     *
     * @return the feature property member.
     */
    public FeaturePropertyMember getFeaturePropertyMember() {
        // Valid only when the wrapped event came from a feature property member, which is the only
        // case in which FeatureAction.propertyChange builds this event.
        return (FeaturePropertyMember) this.propertyChangeEvent.getSource();
    }

    /**
     * Returns the feature action from which this event fired.
     *
     * @return the feature action.
     */
    public FeatureAction getFeatureAction() {
        return (FeatureAction) this.source;
    }
}
