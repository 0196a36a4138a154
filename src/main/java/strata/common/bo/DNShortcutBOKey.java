/*
 * Key for DNShortcut, holding only the shortcut's integer id.
 */
package strata.common.bo;

public class DNShortcutBOKey extends BOKey {
	public Integer pkDNShortcut;

	public DNShortcutBOKey() {
	}

	public DNShortcutBOKey(Integer pkDNShortcut) {
		this.pkDNShortcut = pkDNShortcut;
	}

} // end of DNShortcutBOKey.java
