package strata.common.service.vtable.rowdata;

import java.io.IOException;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import strata.common.service.log.Log;

/**
 * Caches rows from a RowDataSource as a linked list of Rows blocks ordered by startIndex.
 * Overlapping or touching blocks are merged, so the blocks stay disjoint. Row numbers start at 1.
 */
public class RowDataStore implements Serializable
{
	static final long serialVersionUID = 1492801254756387561L;

	//cached instance of the empty store
	public static final RowDataStore EMPTY_STORE = new RowDataStore();	
 
	public RowDataSource dataSource; //data source
	
	private Rows head; //first of list of blocks
	private Rows tail;
	private boolean rowCountComplete = false;
	private int rowCountAvailable;

	private ArrayList progressListeners = new ArrayList();
	private boolean cancelled;

	/**
	 * The thread is not serialized with the store.
	 */
	private transient ProgressPump progressPump;
	private boolean registeredForRowProgress;
	private int columnCount = -1;

	/**
	 * Blocks on getRowProgress until the source reports completion, and pushes each update to the
	 * listeners.
	 */
	private class ProgressPump extends Thread
	{
		public void run()
		{
			// An interrupt from unregisterForRowProgress ends the thread.
			while (!rowCountComplete && !isInterrupted())
			{
				try
				{
					//adjust row count
					RowProgress progress = dataSource.getRowProgress();
					// Both fields change under the store lock, so waitForQueryCompletion sees them
					// together, and notifyAll wakes it.
					synchronized (RowDataStore.this)
					{
						rowCountAvailable = progress.getRows();
						rowCountComplete = progress.isRowCountComplete();
						if (rowCountComplete)
						{
							rowCountComplete = true;
							RowDataStore.this.notifyAll();
						}
					}
					// Listeners are called outside the store lock.
					dataSourceRowsAvailable();
				}
				catch (RemoteException e)
				{
					Log.error(e);
				}
				catch (InterruptedException ie)
				{
					return;
				}
			}
		}
	}
	
	/**
	 * Starts at most one progress thread; addProgressListener and waitForQueryCompletion both come
	 * through here.
	 */
	private synchronized void registerForRowProgress()
	{
		if (!registeredForRowProgress)
		{
			progressPump = new ProgressPump();
			progressPump.start();
			registeredForRowProgress = true;
		}
	}
	
	/**
	 * Forgets the thread after interrupting it, so a later registration starts a new one.
	 */
	private synchronized void unregisterForRowProgress()
	{
		if (progressPump != null)
			progressPump.interrupt();
		progressPump = null;

		registeredForRowProgress = false;
	}
 
 	/**
 	 * With precache, the block holding row 1 is loaded at once. An IOException there is logged,
 	 * and the return skips the completion check, so rowCountComplete stays false.
 	 */
 	public RowDataStore(RowDataSource source, int maximumSize, boolean precache)
 	{
		head = null;
		dataSource = source;
		Collections.synchronizedList(progressListeners);
		if (precache)
		{
			try { getRow(1); } 
			catch(java.io.IOException e) 
			{ 
				Log.error(e,"C3CE00913-error pre-caching rows: "); 
				return;
			}
		}
		try
		{
			// If the source already knows its full count, it is taken now.
			if (source != null && source.isRowCountComplete())
			{
				rowCountComplete = true;
				rowCountAvailable = source.getAvailableRowCount();
			}
		} catch (Exception ignore) { Log.error(ignore);}
	}
	
 	public RowDataStore(RowDataSource source)
 	{
		this(source, -1, true);
	}
 
 	private RowDataStore(RowDataSource source, int maximumSize)
 	{
		this(source, maximumSize, false);
	}
 
 	/**
 	 * No source: once the cache misses, getRow throws IOException.
 	 */
 	public RowDataStore()
 	{
		this(null, -1);
	}

	/**
	 * Looks in head, then in the block found by search, then loads from the source. Returns null
	 * if the loaded blocks still do not cover the row.
	 */
	public Object getRow(int row) throws java.io.IOException
	{		
		if (head != null)
		{
			if (head.hasRow(row))
			{
				return head.getRow(row);
			}
			Rows rows = findRowBlock(row);
			if (rows != null && rows.hasRow(row))
			{
				return rows.getRow(row);
			}
		}
		Rows rows = getRows(row, 1);
		if (rows == null)
		{
			return null;
		}
		return rows.getRow(row);

	}

	/**
	 * Only cached rows are removed; the source is not touched. A row outside every block leaves
	 * the store and count unchanged.
	 */
	public void removeRow(int row) throws java.io.IOException
	{
		if (head != null)
		{
			if (head.hasRow(row))
			{
				head.remove(row - head.startIndex);
				rowCountAvailable--;
				return;
			}
			Rows rows = findRowBlock(row);
			if (rows != null && rows.hasRow(row))
			{
				rows.remove(row - rows.startIndex);
				rowCountAvailable--;
			}
		}
	}

	/**
	 * On an empty cache the value becomes a one-row block at row 1, whatever row says. Otherwise
	 * it goes only into a block that already holds row.
	 */
	public void addRow(Object data, int row) throws java.io.IOException
	{
		if (head != null)
		{
			if (head.hasRow(row))
			{
				head.add(data, row - head.startIndex);
				rowCountAvailable++;
				return;
			}
			Rows rows = findRowBlock(row);
			if (rows != null && rows.hasRow(row))
			{
				rows.add(data, row - rows.startIndex);
				rowCountAvailable++;
			}
		}
		else
		{
			Rows newRow = new Rows(new Object[]{data}, 1, 1);
			setRows(newRow);
			rowCountAvailable++;
		}
	}

	
	//returns the number of rows available in a chunk starting at row
	// Note: this method does NOT query the datasource.
	public synchronized int countRows(int row)
	{
		Rows rows = findRowBlock(row);
		if (rows == null) return 0;
		if (rows.hasRow(row))
		{
			// Counts from row to the end of its block: row 3 in block 1..10 gives 8.
			return rows.endIndex - row + 1;
		}
		return 0;
	}

	/**
	 * -1 means not fetched yet. After a RemoteException it stays -1, so the next call asks again.
	 */
	public int getColumnCount()
	{
		if (columnCount == -1)
		{
			try
			{
			columnCount = dataSource.getColumnCount();
			}
			catch (RemoteException ignore)
			{
			}
		}
		return columnCount;
	}
	public synchronized int countRows()
	{
		return countRows(1);
	}
	
	/**
	 * Returns the head block's own array, so changes to it change the cache.
	 */
	public synchronized Object[] getRows()
	{
		if (head != null)
		{
			return head.data;
		}
		return null;
	}


	public synchronized Rows getRows(int row, int count) throws java.io.IOException
	{
		return getRows(row,count,false);
	}

	/**
	 * dataLoaded marks the pass after loading. A block that holds row but ends before endRow is
	 * then returned cut short instead of loading again.
	 */
	private Rows getRows(int row, int count, boolean dataLoaded) throws java.io.IOException
	{
		int endRow = row + count - 1;
		if (head != null)
		{
			if (head.hasRow(row) && head.hasRow(endRow))
			{
				return head.subset(row, endRow);
			}
			Rows rows = findRowBlock(row);
			if (rows != null && rows.hasRow(row) && (rows.hasRow(endRow) || dataLoaded))
			{
				return rows.subset(row, endRow);
			}
		}
		
		if (dataLoaded) return null;
		if (dataSource == null) throw new java.io.IOException("No data source available");
 	
		dataSource.setCursorPosition(row);
		int windowSize = dataSource.getWindowSize();
		// One fetch per window from row: count 120 with window 50 makes three calls.
		for (int counter = 0; counter < count; counter += windowSize)
		{
			setRows(dataSource.getNextRows());
		}
		//look again in the cache now that the rows are loaded
		return getRows(row,count,true);
	}
	
	/**
	 * Inserts a block and keeps the list ordered and disjoint. Null is ignored.
	 */
	public synchronized void setRows(Rows rows)
	{
		if (rows == null) return;
		if (head == null)
		{
			head = rows;
			tail = head;
			return;
		}
		
		Rows startNode = findRowBlock(rows.startIndex);
		
		// startNode is null only when the block begins before head.
		if (startNode == null)
		{
			if (head.isContiguousWith(rows))
			{
				head.join(rows);
			}
			else
			{
				//bump up to head of list
				rows.next = head;
				head = rows;
			}
			return;
		}
		//beyond end of list
		if (startNode == tail)
		{
			if (tail.isContiguousWith(rows))
			{
				tail.join(rows);
			}
			else
			{
				tail.next = rows;
				tail = rows;
			}
			return;
		}
	
		//fits entirely between two blocks: insert it there
		if (rows.startIndex > startNode.endIndex && rows.endIndex < startNode.next.startIndex)
		{
			rows.next = startNode.next;
			startNode.next = rows;
			compactList();
			return;
		}
		
		Rows startFrom;
		if (rows.startIndex > startNode.endIndex)
		{
			//start looking where we left off before
			startFrom = startNode.next;
		}
		else
		{
			//somwhere in between startNode and tail
			startFrom = startNode;
		}

        // If the new Block will be the last one, we have to see if it starts within one of the
        //      existing blocks, or was it a continuation of the last existing block
		Rows endBlock = findRowBlock(rows.endIndex, startFrom);
		// rows is joined last, so its data replaces cached values where they overlap. Blocks
		// between startFrom and endBlock lie inside rows' range and are unlinked.
		if (startFrom == endBlock)
		{
			startFrom.join(rows);		
		}
		else
		{
			startFrom.join(endBlock);
			startFrom.join(rows);
			startFrom.next = endBlock.next;
			if (endBlock == tail)
			{
				tail = startFrom;
			}
		}
		compactList();
	}
	
	/**
	 * Iterate through the list of nodes (blocks of rows) looking for
	 * contiguous ranges.  If found, join them together.
	 */
	private void compactList()
	{
		Rows cursor = head;
		while(cursor != tail)
		{
			if (cursor.isContiguousWith(cursor.next))
			{
				// Join this Block with the next and fix the nodes as needed
				cursor.join(cursor.next);
				// Merging into the last block makes cursor the tail, which ends the loop.
				if (cursor.next == tail)
				{
					// If this is the last block, then the cursor block becomes the tail
					tail = cursor;
					tail.next = null;
					cursor = tail;
				}
				else
				{
					// If this is not the last block, then set the next in the node list to the next-next item
					cursor.next = cursor.next.next;
				}
			}
			else cursor = cursor.next;
		}
	}
	
	private Rows findRowBlock(int row)
	{
		return findRowBlock(row,head);
	}
	
	/**
	 * Find the block who's row range contains the specified row, or the
	 * block after which the row would lie.
	 * @return the matching block, the tail if the row lies beyond the list,
	 * or null if the row lies before the start block.
	 */
	private Rows findRowBlock(int row, Rows startBlock)
	{
		if (startBlock == null) return null;
		if (row < startBlock.startIndex) return null;
		// Rows past the last block map to tail, so setRows can append there.
		if (row > tail.endIndex) return tail;
		

		Rows block = startBlock;
		while(block != tail)
		{
			if (block.hasRow(row))
			{
				return block;
			}

			//check to see if row lies between blocks
			if (block.next != null && row < block.next.startIndex)
			{
				return block;
			}
			block = block.next;
		}
		return tail;
	}


 	/**
 	 *Clear this store.
 	 */
 	public void clear()
 	{
 		// Also stops the progress thread and drops the listeners. The source and rowCountComplete
 		// are kept.
 		rowCountAvailable = 0;
 		unregisterForRowProgress();
 		progressListeners = new ArrayList();
 		head = null;
 		tail = head;
 		return;
 	}
 	
 	///// utilities ///////
	public void cancel()
	{
		// Set first, so an update the thread is still delivering reaches no listener.
		cancelled = true;
		if (dataSource != null)
		{
			try
			{
				unregisterForRowProgress();
				dataSource.close();
			} catch (RemoteException re)
			{
				Log.error(re,"Exception attempting to cancel RowDataSource.");
			}
		}
	}
	
	public void dumpStore()
	{
		for (Rows r = head; r != tail; r = r.next)
		{
		}
	}

	/**
	 * Get the row data source, for example in order to get the size of the 
	 * underlying resultset, or its progress towards completion.  This method is
	 * useful for example if a means is required to halt the download of rows,
	 * or to get their progress.
	 */
	 public RowDataSource getRowDataSource()
	 {
		return dataSource;
	 }


	/**
	 * @returns true if the datasource has returned indication of
	 * having finished the query.
	 */
	public boolean isRowCountComplete()
	{
		return rowCountComplete;
	}
	
	/**
	 * @returns the number of rows available from the data source.
	 */
	public int getAvailableRowCount()
	{
		return rowCountAvailable;
	}

	public void dataSourceRowsAvailable()
	{
		if (cancelled) return;
		
		// A copy taken under the store lock, so a listener added or removed meanwhile cannot
		// break the iteration.
		Iterator i;
		synchronized (this)
		{
			i = new ArrayList(progressListeners).iterator();
		}
		while (i.hasNext())
		{
			ProgressListener l = (ProgressListener) i.next();
			try
			{
				l.dataSourceRowsAvailable(rowCountAvailable, rowCountComplete);
			}
			catch (Exception e)
			{
				Log.error(e, "Exception reporting RowDataStore Progress");
			}
		}
		//if complete, remove self from datasource
		if (rowCountComplete)
		{
			// After completion the listeners are dropped and the thread is released, so completion
			// is reported once from here.
			progressListeners = new ArrayList();
			unregisterForRowProgress();
		}
	}
	
	public synchronized void addProgressListener(ProgressListener listener)
	{
		registerForRowProgress();
		progressListeners.add(listener);
		if (rowCountComplete)
		{
			// The thread will not report again after completion, so a late listener is told at
			// once.
			listener.dataSourceRowsAvailable(getAvailableRowCount(), true);
		}
	}
	

	public synchronized void removeProgressListener(ProgressListener listener)
	{
		try
		{	
			if (progressListeners.contains(listener))
			{
				progressListeners.remove(listener);
			}
		}
		catch (Exception e)
		{

		}
	}

	public synchronized void waitForQueryCompletion() throws InterruptedException
	{
		registerForRowProgress();
		// The loop re-checks after each wake-up; the progress thread's notifyAll ends the wait.
		while (!rowCountComplete)
		{
			wait();
		}
	}
}
