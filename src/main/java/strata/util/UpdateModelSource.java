package strata.util;

/**
 * An interface allowing objects to report on changes to their model
 * 
 */
public interface UpdateModelSource
{
    /**
     * add a listener for changes to the model of this object
     * @param listener listener that will be told about changes to this object's model
     */
    void addUpdateModelListener(UpdateModelListener listener);

    /**
     * remove a listener
     * @param listener listener that will no longer be told about changes to this object's model
     */
    void removeUpdateModelListener(UpdateModelListener listener);
}
