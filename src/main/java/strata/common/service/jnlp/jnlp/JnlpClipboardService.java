/*
 * Adapts a javax.jnlp.ClipboardService to the application's ClipboardService interface, passing
 * the Transferable reference straight through to the wrapped delegate in both directions without
 * converting it.
 */
package strata.common.service.jnlp.jnlp;

import java.awt.datatransfer.Transferable;

import strata.common.service.jnlp.ClipboardService;

public class JnlpClipboardService implements ClipboardService
{
	javax.jnlp.ClipboardService _delegate;
	
	public JnlpClipboardService(javax.jnlp.ClipboardService delegate)
	{
		_delegate = delegate;
	}
	
	@Override
    public void setContents(Transferable contents)
	{
		_delegate.setContents(contents);
	}

	@Override
    public Transferable getContents()
	{
		return _delegate.getContents();
	}

}
