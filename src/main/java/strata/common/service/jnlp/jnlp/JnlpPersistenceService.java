/*
 * Adapts a javax.jnlp.PersistenceService, forwarding the URL-keyed create, delete, tag and
 * name-listing calls directly and wrapping the FileContents returned by get so callers receive the
 * application's FileContents type.
 */
package strata.common.service.jnlp.jnlp;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import strata.common.service.jnlp.FileContents;
import strata.common.service.jnlp.PersistenceService;

public class JnlpPersistenceService implements PersistenceService
{
	javax.jnlp.PersistenceService _delegate;
	
	public JnlpPersistenceService(javax.jnlp.PersistenceService delegate)
	{
		_delegate = delegate;
	}
	
	@Override
	public void setTag(URL url, int tag) throws MalformedURLException, IOException
	{
		_delegate.setTag(url, tag);
	}

	@Override
	public FileContents get(URL url) throws MalformedURLException, FileNotFoundException, IOException
	{
		javax.jnlp.FileContents contents = _delegate.get(url);
		// A null from the delegate is returned as null instead of being wrapped, in the same way
		// as the file open and save adapters.
		if (contents == null) return null;
		return new JnlpFileContents(contents);
	}

	@Override
	public String[] getNames(URL url) throws MalformedURLException, IOException
	{
		return _delegate.getNames(url);
	}

	@Override
	public int getTag(URL url) throws MalformedURLException, IOException
	{
		return _delegate.getTag(url);
	}

	@Override
	public long create(URL url, long maxSize) throws MalformedURLException, IOException
	{
		// Returns the delegate's size result unchanged, which in the JNLP API is the size actually
		// granted and may differ from maxSize.
		return _delegate.create(url, maxSize);
	}

	@Override
	public void delete(URL url) throws MalformedURLException, IOException
	{
		_delegate.delete(url);
	}
	
}
