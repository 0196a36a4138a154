/*
 * Holds one run of consecutive rows, with inclusive startIndex and endIndex kept equal to
 * startIndex + data.length - 1. Methods that reshape the block rebuild the array and throw Error
 * if that equality fails. The store chains blocks through next and merges them with join.
 */
package strata.common.service.vtable.rowdata;

import java.io.Serializable;

//A linked list of contiguous data rows.  A list of these 
// is kept internally by the Store
public class Rows implements Serializable
{
	public int startIndex; //indicates the first row from this range (block)
	public int endIndex; //indicates the last row from this range (block)
	public Object[] data; //contains the actual row data for this block
	/**
	 * Both fields are transient, so a deserialized block carries no link to another block.
	 */
	transient Rows next;
	transient int leastRecentlyUsedStamp;
	   
	public Rows(Object[] data, int start)
	{
		this.startIndex = start;
		this.data = data;
		init();
	}

	/**
	 * Keeps only the first count entries of data; a count larger than data.length throws.
	 */
	public Rows(Object[] data, int start, int count)
	{
		this.startIndex = start;
		Object[] trunc = new Object[count];
		System.arraycopy(data,0,trunc,0,count);
		this.data = trunc;
		init();
	}
	
	private void init()
	{
		endIndex = startIndex + data.length - 1;
	}

	/**
	 * Returns true only if the block contains the row in it's
	 * assigned range.
	 */
	public synchronized boolean hasRow(int row)
	{
		return (startIndex <= row && row <= endIndex);

	}
	
	public synchronized Object getRow(int row) throws ArrayIndexOutOfBoundsException
	{
		return data[row - startIndex];
	}
	
	/**
	 * Covers the union of both ranges. For example, 1..3 joined with 4..6 gives 1..6. With an
	 * overlap such as 1..5 joined with 3..7, the other block is copied second, so its rows 3..5
	 * win. With a gap such as 1..2 joined with 5..6, rows 3 and 4 stay null.
	 */
	public synchronized void join(Rows rows)
	{
		int startRow = Math.min(startIndex,rows.startIndex);
		int endRow = Math.max(endIndex,rows.endIndex);

		Object[] joined = new Object[endRow - startRow + 1];
		System.arraycopy(data,0,joined, startIndex - startRow, data.length);
		System.arraycopy(rows.data,0,joined,rows.startIndex - startRow, rows.data.length);

		this.data = joined;
		this.startIndex = startRow;
		this.endIndex = endRow;
			
		if (endIndex - startIndex + 1 != data.length)
		{
			throw new Error("alignment problem..");
		}

	}

	/**
	 * row is an offset within the block, not a row number. For example, in block 10..14, remove(2)
	 * drops row 12 and leaves 10..13; removing the last offset skips the second copy.
	 */
	public synchronized void remove(int row)
	{
		Object[] joined = new Object[endIndex - startIndex];
		endIndex--;
		if (row > 0)
		{
			System.arraycopy(data,0,joined, 0, row);
		}
		if ((row < data.length) && (row < joined.length))
		{
			System.arraycopy(data,row+1,joined,row,joined.length-row);
		}
		this.data = joined;
		if (endIndex - startIndex + 1 != data.length)
		{
			throw new Error("alignment problem..");
		}
	}

	/**
	 * Inserts at the offset and shifts the later entries up by one. An offset equal to data.length
	 * appends.
	 */
	public synchronized void add(Object data, int row)
	{
		Object[] joined = new Object[endIndex - startIndex + 2];
		if (row > 0)
		{
			System.arraycopy(this.data,0,joined, 0, row);
		}
		joined[row] = data;
		if (row <= this.data.length)
		{
			System.arraycopy(this.data,row,joined,row+1,this.data.length-row);
		}
		this.data = joined;
		endIndex++;
		if (endIndex - startIndex + 1 != this.data.length)
		{
			throw new Error("alignment problem..");
		}
	}
	
	public synchronized boolean isContiguousWith(Rows rows)
	{
		// True when the ranges overlap or touch, for example 1..5 with 6..9; 1..5 with 7..9 is
		// false.
		if (hasRow(rows.startIndex) || hasRow(rows.endIndex) || (rows.startIndex <= startIndex && startIndex <= rows.endIndex))
		{
			return true;
		}
		if (endIndex == rows.startIndex - 1 || startIndex == rows.endIndex + 1)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Return a sub-range of this block of rows.
	 */
	public synchronized Rows subset(int startRow, int endRow) throws ArrayIndexOutOfBoundsException
	{
		// Only the end is clipped, so startRow must lie within the block. For example, block 1..50
		// with subset(40,60) gives rows 40..50.
		if (endRow > endIndex)
		{
			endRow = endIndex;
		}

		int count = endRow - startRow + 1;
		Object[] retvalArray = new Object[count];

		System.arraycopy(data,startRow - startIndex,retvalArray, 0, count);
		return new Rows(retvalArray,startRow);

	}
	
	public String toString()
	{
		return "Block of " + data.length + " rows, starting at: " + startIndex + " ending at: " + endIndex;
	}
}
