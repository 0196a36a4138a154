/*
 * Static front end to clipboard access, forwarding every call to the single
 * SecureClipboardHandler, which reaches the clipboard through the service ServiceManager resolves.
 */
package strata.common.service.jnlp;

import java.awt.datatransfer.Transferable;

public class SecureClipboard
{
	public static void setContents(Transferable trans) {
		SecureClipboardHandler.getHandler().setContents(trans);
	}

	public static Transferable getContents() {
		return SecureClipboardHandler.getHandler().getContents();
	}

	public static void copyText(String text) {
		SecureClipboardHandler.getHandler().copyText(text);
	}

	public static String pasteText() {
		return SecureClipboardHandler.getHandler().pasteText();
	}
}
