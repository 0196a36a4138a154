/*
 * Callbacks a terminal makes to pass out typed characters and raw bytes, report size changes, and
 * exchange selection text.
 */
package strata.common.gui.terminal;

import java.io.IOException;

public interface TerminalListener {

	void typedChar(char c) throws IOException;

	void sendBytes(byte[] bytes) throws IOException;

	void signalWindowChanged(int columns, int rows, int width, int height);

	void setSelection(String selection);

	String getSelection();

	void selectionAvailable(boolean available);

}
