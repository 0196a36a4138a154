package strata.util;

/**
 * Callback for UpdateModelSource; the argument is the source whose model changed.
 */
public interface UpdateModelListener
{
    /**
     * told about changes to the model of an object that implements UpdateModelSource
     * @param sourceChanged - object that implements UpdateModelSource that has changed
     */
    void modelChanged(Object sourceChanged);
}
