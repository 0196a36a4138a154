/*
 * Wraps a javax.jnlp.FileContents behind the application's FileContents interface, forwarding
 * every read, write, length and permission call to the delegate and letting its IOExceptions
 * propagate unchanged.
 */
package strata.common.service.jnlp.jnlp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import strata.common.service.jnlp.FileContents;

public class JnlpFileContents implements FileContents
{
	javax.jnlp.FileContents _delegate;
	
	public JnlpFileContents(javax.jnlp.FileContents delegate)
	{
		_delegate = delegate;
	}

	@Override
    public long setMaxLength(long maxLength) throws IOException
	{
		return _delegate.setMaxLength(maxLength);
	}

	/**
	 * Exposes the wrapped object so JnlpFileSaveService can hand the original JNLP contents back
	 * to the platform's save dialog and compare it by identity with what the dialog returns.
	 */
	public javax.jnlp.FileContents getDelegate()
	{
		return _delegate;
	}
	
	@Override
    public InputStream getInputStream() throws IOException
	{
		return _delegate.getInputStream();
	}

	@Override
    public long getLength() throws IOException
	{
		return _delegate.getLength();
	}

	@Override
    public long getMaxLength() throws IOException
	{
		return _delegate.getMaxLength();
	}

	@Override
    public String getName() throws IOException
	{
		return _delegate.getName();
	}

	@Override
    public OutputStream getOutputStream(boolean overwrite) throws IOException
	{
		return _delegate.getOutputStream(overwrite);
	}

	@Override
    public boolean canRead() throws IOException
	{
		return _delegate.canRead();
	}

	@Override
    public boolean canWrite() throws IOException
	{
		return _delegate.canWrite();
	}
	
	
}
