package strata.pswitch;

import strata.util.AbstractJob;

/**
 * Collection can run on its own or for a job; both forms report failure through
 * CollectorException.
 */
public interface Collector	{
	
	void interrupt(); 

	/**
	 * Perform the collection
	 * @throws CollectorException
	 */
	public void collect() throws CollectorException;
    
    /**
     * Initiates a collection from the switch for the given job.
     * 
     * @param job the job the collection is performed for
     * @throws CollectorException on errors occurring
     *  during collection and/or parsing
     */
    public void collect(AbstractJob job) throws CollectorException;

}
