/*
 * Singleton holding the ClipboardService resolved once at construction, with helpers that copy a
 * String as a StringSelection and paste it back as plain text.
 */
package strata.common.service.jnlp;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

class SecureClipboardHandler
{
	private static SecureClipboardHandler _handler;
	private ClipboardService _clipboardService;

	private SecureClipboardHandler() {
		_clipboardService = ServiceManager.lookupClipboardService();
	}

	public void setContents(Transferable trans) {
		_clipboardService.setContents(trans);
	}

	/**
	 * Created on the first call; later calls reuse the same service.
	 */
	public static SecureClipboardHandler getHandler() {
		if (_handler == null) {
			_handler = new SecureClipboardHandler();
		}
		return _handler;
	}

	public Transferable getContents() {
		return _clipboardService.getContents();
	}

	public void copyText(String text) {
		setContents(new StringSelection(text));
	}

	public String pasteText() {
		Transferable t = getContents();
		// Any failure, including null contents or data with no string flavor, yields an empty
		// string instead of an exception.
		try {
			return (String)t.getTransferData(DataFlavor.stringFlavor);
		} catch (Exception ex) {
			return "";
		}
	}
}
