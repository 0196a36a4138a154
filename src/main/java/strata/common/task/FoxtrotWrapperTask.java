package strata.common.task;

import foxtrot.Task;

/**
 * Wrapper class to put Strata task into a foxtrot task and run this task on a background thread.
 *
 */
public class FoxtrotWrapperTask extends Task {
	
	private StrataTask strataTask;		/** The Strata task to execute */
	
	
	/**
	 * Set the Strata task to run on a background thread.
	 * 
	 * @param strataTask
	 */
	public void setStrataTask(StrataTask strataTask) {
		this.strataTask = strataTask;
	}

    /**
     * Run the strata task and return value on foxtrot background thread.
     * 
     * @return
     * 		The return value of the strata task
     * 
     * @throws Exception
     *      If an error occurrs.
     */
    public Object run() throws Exception {

    	if (strataTask!=null) {
    		return strataTask.run();
    	} else {
    		return null;
    	}
    	
    }
}
