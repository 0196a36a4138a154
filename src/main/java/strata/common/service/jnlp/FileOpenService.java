package strata.common.service.jnlp;

import java.io.IOException;

/**
*    Opens a file or multiple file selections.
*/

public interface FileOpenService
{
	/**
	*    Opens a file from the local file system.
	*    @param pathHint Optional path name. May be null.
	*    @param extensions List of file extensions.
	*    @return The contents of the selected file or null
	*/

	public FileContents openFileDialog(String pathHint, String[] extensions) throws IOException;

	/**
	*    Opens multiple files from the local file system.
	*    @param pathHint Optional path name. May be null.
	*    @param extensions List of file extensions.
	*    @return the contents of the selected files or null.
	*/

	public FileContents[] openMultiFileDialog(String pathHint, String[] extensions) throws IOException;
}
