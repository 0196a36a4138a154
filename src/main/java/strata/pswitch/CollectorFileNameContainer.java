/*
 * Holds the name of a primary collected file plus a list of related file names. The list is
 * created lazily, and reset clears both so the container can be reused.
 */
package strata.pswitch;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class CollectorFileNameContainer implements Serializable	{
	private String primaryFileName;
	private Collection relatedFiles;
	
	public CollectorFileNameContainer()	{ }
		
	public CollectorFileNameContainer( String primaryFileName )	{
		this.primaryFileName = primaryFileName;
	}
	
	public void setPrimaryFileName( String fileName )	{
		this.primaryFileName = fileName;
	}
	
	public String getPrimaryFileName()	{
		return this.primaryFileName;
	}
	
	public void addRelatedFileName( String fileName )	{
		getRelatedFileNames().add( fileName );
	}
	
	public Iterator relatedFileNamesIterator()	{
		return getRelatedFileNames().iterator();
	}
	
	public Collection getRelatedFileNames()	{ 
		// Creating the list on demand lets a fresh container accept additions and iteration
		// without a null check.
		if ( relatedFiles == null )	{
			relatedFiles = new ArrayList();
		}
		return relatedFiles; 
	}
	
	public void reset() {
		// Clearing before dropping the reference also empties any list a caller got earlier from
		// getRelatedFileNames.
		if ( relatedFiles != null ) {
			relatedFiles.clear();
			relatedFiles = null;
		}
		primaryFileName = null;
	}
	
	public String toString()  {
		StringBuffer buffer = new StringBuffer(100);
		buffer.append("CollectorFileNameContainer:\n");
		buffer.append("  Primary File:");
		buffer.append( primaryFileName + "\n");
		// The secondary section appears only once the list exists, so a created but empty list
		// still prints its heading.
		if ( relatedFiles != null )	{
			buffer.append("  Secondary Files:\n");
			Iterator i = relatedFiles.iterator();
			while ( i.hasNext() )	{
				buffer.append(  "    " + i.next() + "\n" );
			}
		}
		return buffer.toString();
	}
}
