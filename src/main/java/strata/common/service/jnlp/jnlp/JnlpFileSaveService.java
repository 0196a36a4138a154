/*
 * Adapts a javax.jnlp.FileSaveService, unwrapping caller-supplied FileContents before the dialog
 * runs and wrapping whatever new contents the delegate returns in a JnlpFileContents.
 */
package strata.common.service.jnlp.jnlp;

import java.io.IOException;
import java.io.InputStream;

import strata.common.service.jnlp.FileContents;
import strata.common.service.jnlp.FileSaveService;

public class JnlpFileSaveService implements FileSaveService
{
	javax.jnlp.FileSaveService _delegate;
	
	public JnlpFileSaveService(javax.jnlp.FileSaveService delegate)
	{
		_delegate = delegate;
	}
	
	@Override
    public FileContents saveAsFileDialog(String pathHint, String[] exts, FileContents contentsWrapper) throws IOException
	{
		javax.jnlp.FileContents contentsIn = null;
		// The cast requires the wrapper to be a JnlpFileContents; any other FileContents
		// implementation throws ClassCastException before the dialog opens.
		if (contentsWrapper != null) contentsIn = ((JnlpFileContents)contentsWrapper).getDelegate();
		
		javax.jnlp.FileContents contentsOut = _delegate.saveAsFileDialog(pathHint, exts, contentsIn);
		// reuse the caller's wrapper when the delegate handed back the same contents
		if (contentsIn == contentsOut) return contentsWrapper;
		// Reached only when the result differs from the input, so a null here occurs only when the
		// caller supplied contents and the delegate returned none.
		if (contentsOut == null) return null;
		return new JnlpFileContents(contentsOut);
	}

	@Override
    public FileContents saveFileDialog(String pathHint, String[] exts, InputStream stream, String name) throws IOException
	{
		javax.jnlp.FileContents contents = _delegate.saveFileDialog(pathHint, exts, stream, name);
		if (contents == null) return null;
		return new JnlpFileContents(contents);
	}

	
}
