package strata.common.task;

/**
 * A unit of work that can be run through the TaskManager.
 */
public interface StrataTask {
    /**
     * The entry method that performs the work of the task.
     * 
     * @throws Exception
     *		If an exception occurs during execution
     */
	public Object run() throws Exception;
}
