/*
 * Adapts a javax.jnlp.FileOpenService, running its open dialogs and wrapping each returned JNLP
 * FileContents in a JnlpFileContents so callers see only the application's FileContents type.
 */
package strata.common.service.jnlp.jnlp;

import java.io.IOException;

import strata.common.service.jnlp.FileContents;
import strata.common.service.jnlp.FileOpenService;

public class JnlpFileOpenService implements FileOpenService
{
	javax.jnlp.FileOpenService _delegate;
	
	public JnlpFileOpenService(javax.jnlp.FileOpenService delegate)
	{
		_delegate = delegate;
	}
	
	@Override
    public FileContents openFileDialog(String pathHint, String[] exts) throws IOException
	{
		javax.jnlp.FileContents contents = _delegate.openFileDialog(pathHint, exts);
		// A null result from the delegate passes through as null rather than as a wrapper around
		// null.
		if (contents == null) return null;
		return new JnlpFileContents(contents);
	}

	@Override
    public FileContents[] openMultiFileDialog(String pathHint, String[] exts) throws IOException
	{
		javax.jnlp.FileContents[] contents = _delegate.openMultiFileDialog(pathHint, exts);
		if (contents == null) return null;
		FileContents[] contentsWrapper = new FileContents[contents.length];
		for (int i = 0; i < contents.length; i++)
		{
			// Null entries keep their position, so the wrapper array has the same length and order
			// as the delegate's array.
			if (contents[i] == null) contentsWrapper[i] = null;
			else contentsWrapper[i] = new JnlpFileContents(contents[i]);
		}
		return contentsWrapper;
	}
}
