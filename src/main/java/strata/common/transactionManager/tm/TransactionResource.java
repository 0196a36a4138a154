package strata.common.transactionManager.tm;

/**
 * The interface for registering resources to be managed by the TransactionManager.  This allows
 * resources to be dynamically added to the transaction queues and participate in the commit
 * processing.
 * 
 */
public interface TransactionResource {
	
    public final int
    STATE_READY       = 0,   
    STATE_RUNNING     = 1,
    STATE_UNREADY     = 2,		
    STATE_PROCESSED   = 3;

    /**
     * This method is called to enlist a TransactionResource to participate in the transaction commit.
     * The TransactionResource needs to be put into the list of transaction resources that will be
     * managed as part of the transaction created for the data manipulation.
     * 
     * This method is also where the TransactionResource is put in the appropriate state depending on
     * if the transaction should be halted for pre-processing (state = STATE_UNREADY), or if the 
     * resource is to be launched for asynchronous processing. 
     */
	public void enlist();
	
	/**
	 * State that the data is in for a transaction resource.
	 * 
	 * Returns true if the state = STATE_UNREADY
	 * 
	 * @return TrueIfUnready  true if state = STATE_UNREADY, otherwise false
	 */
	public boolean isUnready();
}
