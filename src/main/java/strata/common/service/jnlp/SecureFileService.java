/*
 * Static shortcuts to the open and save dialogs, each call fetching the service from
 * ServiceManager, which reuses one resolver for the whole process. Overloads without a path hint,
 * extension list or file name pass null for them, leaving those choices to the service. Results
 * come straight from the service; a null return means nothing was chosen or saved.
 */
package strata.common.service.jnlp;

import java.io.IOException;
import java.io.InputStream;

public class SecureFileService
{
	public static FileContents openFileDialog() throws IOException {
		// With no path hint or extension filter the service picks the start directory and shows
		// all files.
		return ServiceManager.lookupFileOpenService().openFileDialog(null, null);
	}

	public static FileContents openFileDialog(String pathHint, String[] exts) throws IOException {
		return ServiceManager.lookupFileOpenService().openFileDialog(pathHint, exts);
	}

	public static FileContents[] openMultiFileDialog() throws IOException {
		// Returns an array of the chosen files, or null when none are chosen.
		return ServiceManager.lookupFileOpenService().openMultiFileDialog(null, null);
	}

	public static FileContents[] openMultiFileDialog(String pathHint, String[] exts) throws IOException {
		return ServiceManager.lookupFileOpenService().openMultiFileDialog(pathHint, exts);
	}

	public static FileContents saveAsFileDialog(FileContents contents) throws IOException {
		// Both dialog hints are null, so only the contents are supplied.
		return ServiceManager.lookupFileSaveService().saveAsFileDialog(null, null, contents);
	}

	public static FileContents saveAsFileDialog(String pathHint, String[] exts, FileContents contents) throws IOException {
		return ServiceManager.lookupFileSaveService().saveAsFileDialog(pathHint, exts, contents);
	}

	public static FileContents saveFileDialog(InputStream stream, String name) throws IOException {
		// name is the file name suggested in the dialog and may be null.
		return ServiceManager.lookupFileSaveService().saveFileDialog(null, null, stream, name);
	}

	public static FileContents saveFileDialog(InputStream stream) throws IOException {
		// Same as the two-argument form with no suggested name.
		return ServiceManager.lookupFileSaveService().saveFileDialog(null, null, stream, null);
	}

	public static FileContents saveFileDialog(String pathHint, String[] exts, InputStream stream, String name) throws IOException {
		return ServiceManager.lookupFileSaveService().saveFileDialog(pathHint, exts, stream, name);
	}
}
