package strata.common.service.jnlp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
*    Provides meta data about a file and methods for reading and writing content.
*/

public interface FileContents
{
	/** Get the name of this file.
     */
	public String getName() throws IOException;

	// Checks for read permission on this file.
	public boolean canRead() throws IOException;

	// Checks for write permission on this file.
	public boolean canWrite() throws IOException;

	// Gets the length of this file in bytes.
	public long getLength() throws IOException;

	// Gets the maximum length allowed for this file in bytes.
	public long getMaxLength() throws IOException;

	// Set the new maximum length for this file in bytes
	public long setMaxLength(long maxsize) throws IOException;

	/**
	 * Opens a stream that reads this file's content.
	 */
	public InputStream getInputStream() throws IOException;

	/**
	 * The save methods in MuffinStoreHandler always pass true here when writing an entry.
	 */
	public OutputStream getOutputStream(boolean overwrite) throws IOException;
}
