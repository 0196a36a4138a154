/*
 * Adapts a javax.jnlp.BasicService to the application's own BasicService interface by forwarding
 * the code base, offline check and document display calls unchanged to the wrapped delegate.
 */
package strata.common.service.jnlp.jnlp;

import java.net.URL;

import strata.common.service.jnlp.BasicService;

public class JnlpBasicService implements BasicService
{
	javax.jnlp.BasicService _delegate;
	
	public JnlpBasicService(javax.jnlp.BasicService delegate)
	{
		_delegate = delegate;
	}
	
	@Override
    public URL getCodeBase()
	{
		return _delegate.getCodeBase();
	}

	@Override
    public boolean isOffline()
	{
		return _delegate.isOffline();
	}

	@Override
    public boolean showDocument(URL url)
	{
		return _delegate.showDocument(url);
	}
}
