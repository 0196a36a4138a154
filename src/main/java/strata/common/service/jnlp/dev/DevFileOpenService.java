/*
 * Both dialogs build their chooser through DevServiceResolver.createChooser and show it with no
 * parent window. Each chosen file is wrapped in a DevFileContents whose maximum length is 0.
 */
package strata.common.service.jnlp.dev;

import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;

import strata.common.service.jnlp.FileContents;
import strata.common.service.jnlp.FileOpenService;

/**
 * Opens local files through a file chooser, for a client not started by a JNLP client.
 * Returns null when the user cancels.
 */
public class DevFileOpenService implements FileOpenService
{
	public FileContents openFileDialog(String pathHint, String[] extensions) throws IOException
	{
		JFileChooser chooser = DevServiceResolver.createChooser(pathHint, extensions);
		// A dialog approved with no file selected is treated like a cancel, so callers get null or
		// the contents of an actual choice.
		if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null)
			return null;
		return new DevFileContents(chooser.getSelectedFile());
	}

	public FileContents[] openMultiFileDialog(String pathHint, String[] extensions) throws IOException
	{
		JFileChooser chooser = DevServiceResolver.createChooser(pathHint, extensions);
		chooser.setMultiSelectionEnabled(true);
		// Only a cancel gives null here; an approved dialog with nothing selected gives an empty
		// array, because getSelectedFiles returns one.
		if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION)
			return null;
		File[] files = chooser.getSelectedFiles();
		FileContents[] contents = new FileContents[files.length];
		for (int i = 0; i < files.length; i++)
			contents[i] = new DevFileContents(files[i]);
		return contents;
	}
}
