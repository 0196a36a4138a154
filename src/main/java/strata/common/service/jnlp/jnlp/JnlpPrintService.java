/*
 * Adapts a javax.jnlp.PrintService to the application's PrintService interface, forwarding default
 * page lookup, page format dialogs and both print overloads unchanged to the delegate.
 */
package strata.common.service.jnlp.jnlp;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

import strata.common.service.jnlp.PrintService;

public class JnlpPrintService implements PrintService
{
	javax.jnlp.PrintService _delegate;
	
	public JnlpPrintService(javax.jnlp.PrintService delegate)
	{
		_delegate = delegate;
	}
	
	@Override
	public PageFormat getDefaultPage()
	{
		return _delegate.getDefaultPage();
	}

	/**
	 * The Pageable and Printable overloads map one-to-one onto the delegate's matching overloads
	 * and return its success flag directly.
	 */
	@Override
	public boolean print(Pageable document)
	{
		return _delegate.print(document);
	}

	@Override
	public boolean print(Printable painter)
	{
		return _delegate.print(painter);
	}

	@Override
	public PageFormat showPageFormatDialog(PageFormat page)
	{
		return _delegate.showPageFormatDialog(page);
	}
}
