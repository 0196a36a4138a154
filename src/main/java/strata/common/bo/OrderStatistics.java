/*
 * Accumulates counters for one order processing run and derives progress and a summary message
 * from them. Every counter starts at 0 and can be incremented or overwritten. Processed work is
 * the sum of the update-switch and database-only processed counts, which getPercentComplete
 * measures against totalCount. It is a plain Serializable holder, not a business object, so it has
 * no key or modified flag.
 */
package strata.common.bo;

import java.io.Serializable;

public class OrderStatistics
    implements Serializable
{
	static final long serialVersionUID = -87833473987871409L;
	private int updateSwitchCount;
	private int updateSwitchProcessedCount;
	private int databaseOnlyCount;
	private int databaseOnlyProcessedCount;
	private int readyCount;
	private int unreadyCount;
	private int processingErrorCount;
	private int warningCount;
	private int totalCount;
	
    /**
     * Returns ORDER_SUCC only when the error, warning and ready counts are all 0; otherwise it
     * returns ORDER_STAT with the error and warning counts as strings, so 2 errors and 0 warnings
     * give {"2", "0"}, and 3 ready items with nothing else give {"0", "0"}.
     */
    public SystemMessage getProcessingMessage()
    {
        SystemMessage message;
        if ( processingErrorCount == 0 &&
            warningCount == 0 &&
            readyCount == 0 )
            message = new SystemMessage( "ORDER_SUCC" );
        else
        {
            String errorCountStr = "" + processingErrorCount;
            String warningCountStr = "" + warningCount;
            message = new SystemMessage( "", "ORDER_STAT", new String[]{errorCountStr, warningCountStr} );
        }
        return message;
    }
    
	/**
	 * Sums the two processed counters; the update-switch and database-only totals are not counted
	 * here.
	 */
	public int getProcessedCount()
	{
		return updateSwitchProcessedCount + databaseOnlyProcessedCount;
	}
    
	public int getDatabaseOnlyProcessedCount()
	{
		return databaseOnlyProcessedCount;
	}
	public void incrementDatabaseOnlyProcessed()
	{
		databaseOnlyProcessedCount++;
	}

	public void setDatabaseOnlyProcessedCount( int count )
	{
		databaseOnlyProcessedCount = count;
	}
	
	public int getUpdateSwitchProcessedCount()
	{
		return updateSwitchProcessedCount;
	}
	public void incrementUpdateSwitchProcessed()
	{
		updateSwitchProcessedCount++;
	}
	
	public void setUpdateSwitchProcessedCount( int count )
	{
		updateSwitchProcessedCount = count;
	}
	
	public int getTotalCount()
	{
		return totalCount;
	}
	
	public void setTotalCount( int count )
	{
		totalCount = count;
	}
	
	/**
	 * An empty total reports 100; otherwise the ratio is truncated, so 1 processed of 3 gives 33,
	 * and nothing caps a processed count above the total.
	 */
	public int getPercentComplete()
	{
		if ( totalCount == 0 )
			return 100;
		else
			return (int)( (float)this.getProcessedCount()
                / (float)this.getTotalCount() * 100.0 );
	}

	public int getDatabaseOnlyCount()
	{
		return databaseOnlyCount;
	}

	public void setDatabaseOnlyCount( int count )
	{
		databaseOnlyCount = count;
	}
	
	public void incrementDatabaseOnly()
	{
		databaseOnlyCount++;
	}

	public int getWarningCount()
	{
		return warningCount;
	}

	public void setWarningCount(int i)
	{
		warningCount = i;
	}
	
	public void incrementWarningCount()
	{
		warningCount++;
	}
	
	public int getReadyCount()
	{
		return readyCount;
	}

	public void incrementReady()
	{
		readyCount++;
	}
	public void setReadyCount(int i)
	{
		readyCount = i;
	}

	public int getUnreadyCount()
	{
		return unreadyCount;
	}
	
	public void incrementUnready()
	{
		unreadyCount++;
	}

	public void setUnreadyCount(int i)
	{
		unreadyCount = i;
	}

	public int getUpdateSwitchCount()
	{
		return updateSwitchCount;
	}

	public void incrementUpdateSwitch()
	{
		updateSwitchCount++;
	}
	
	public void setUpdateSwitchCount( int nCount )
	{
		updateSwitchCount = nCount;
	}

	public int getProcessingErrorCount()
	{
		return processingErrorCount;
	}

	public void setProcessingErrorCount(int i)
	{
		processingErrorCount = i;
	}
	
	/**
	 * Prints the summed processed count but leaves out totalCount and the database-only counters.
	 */
	public String toString()
	{
		StringBuffer buf = new StringBuffer( 300 );
		buf.append( "Stats:\n" );
		buf.append( "    processedCount: " + this.getProcessedCount() + "\n" );
		buf.append( "    readyCount: " + readyCount + "\n" );
		buf.append( "    unreadyCount: " + unreadyCount + "\n" );
		buf.append( "    switchUpdateCount: " + updateSwitchCount + "\n" );
		buf.append( "    processingErrCount: " + processingErrorCount + "\n" );
		buf.append( "    warningCount: " + warningCount + "\n" );
		return buf.toString();
	}
}
