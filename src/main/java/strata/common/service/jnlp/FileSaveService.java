package strata.common.service.jnlp;

import java.io.IOException;
import java.io.InputStream;

/**
*    Saves an input stream to the local file system.
*/

public interface FileSaveService
{
	/**
	*    Saves an input stream to the local file system.
	*    @param pathHint Optional path name. May be null.
	*    @param extensions List of file extensions.
	*    @param stream the stream containing the data to save.
	*    @param name the file name to use on the file dialog. May be null.
	*    @return the saved file contents or null.
	*/
	 public FileContents saveFileDialog(String pathHint, String[] extensions, InputStream stream, String name) throws IOException;

	/**
	*    Saves the given file contents to the local file system.
	*    @param pathHint Optional path name. May be null.
	*    @param extensions List of file extensions.
	*    @param contents the file contents to save.
	*    @return the saved file contents or null.
	*/
	public FileContents saveAsFileDialog(String pathHint, String[] extensions, FileContents contents) throws IOException;
}
