package strata.util;

/**
 * This interface is implemented by objects that need to know when
 * an application data model object has been changed. The
 * modelChange method is what is called every time a change
 * is made. The information related to each change is stored in the
 * passed in event object.
 */
public interface ModelChangeListener {
	/**
	 * Called on the thread that fires the change, once per fired event.
	 */
	public void modelChange(ModelChangeEvent modelChangeEvent);
}
