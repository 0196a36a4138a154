/*
 * Thin dialog wrapper in the style of a file chooser, built on the open and save services
 * ServiceManager resolves at construction. Each show method first clears the previous result, then
 * stores whatever the service returns and maps it to OK (1) or, on null, CANCEL (2). The caller
 * reads the chosen file through getFileContents after the show method returns.
 */
package strata.common.service.jnlp;

import java.io.IOException;
import java.io.InputStream;

public class SecureFileChooser
{
	public static final int CANCEL = 2;
	public static final int OK     = 1;

	private FileContents _file   = null;
	private FileOpenService _fileOpenService = null;
	private FileSaveService _fileSaveService = null;
	private FileContents[] _files  = null;

	public SecureFileChooser() {
		_fileOpenService = ServiceManager.lookupFileOpenService();
		_fileSaveService = ServiceManager.lookupFileSaveService();
	}

	public FileContents getFileContents() {
		return _file;
	}

	public FileContents[] getMultiFileContents() {
		return _files;
	}

	/**
	 * Null path hint and extensions leave the directory and the file filter to the service's
	 * defaults.
	 */
	public int showOpenDialog() throws IOException {
		clear();
		_file = _fileOpenService.openFileDialog(null, null);
		// A null result is treated as the user cancelling.
		if (_file == null) {
			return CANCEL;
		} else {
			return OK;
		}
	}

	/**
	 * Stores the FileContents the save dialog returns, or null on cancel.
	 */
	public int showSaveAsDialog(FileContents contents) throws IOException {
		clear();
		_file = _fileSaveService.saveAsFileDialog(null, null, contents);
		if (_file == null) {
			return CANCEL;
		} else {
			return OK;
		}
	}

	public int showSaveDialog(InputStream stream) throws IOException {
		clear();
		_file = _fileSaveService.saveFileDialog(null, null, stream, null);
		if (_file == null) {
			return CANCEL;
		} else {
			return OK;
		}
	}

	/**
	 * Called first in every show method so a cancelled dialog never leaves an earlier selection
	 * behind.
	 */
	private void clear() {
		_file  = null;
		_files = null;
	}
}
