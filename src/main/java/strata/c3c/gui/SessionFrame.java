/*
 * Sets the contract for frames hosted in the session workspace: status bar control, busy state,
 * title, size and position, proxying, and the menu bar and toolbar items a frame contributes.
 * Session.loadModules treats any loaded tool that implements this interface as a frame and copies
 * its menu bar and toolbar items into the workspace.
 */
package strata.c3c.gui;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

public interface SessionFrame {

	/**
	 * Interface fields are implicitly static and final, so every implementor shares these two
	 * cursor instances.
	 */
	public static Cursor defaultCursor = new Cursor(java.awt.Cursor.DEFAULT_CURSOR);
	public static Cursor waitCursor = new Cursor(java.awt.Cursor.WAIT_CURSOR);

	public void init();

	public void setWindowBusy(boolean flag);

	public void showStatusBar(boolean flag);

	public void showStaticStatusBar(boolean flag);

	public void setStatusText(String t);

	public void setStaticStatusText(String t);

	public void setStaticStatusText(int position, String t);

	public void clearStatusBar();

	public void clearOnlyStatusBar();

	public void clearStaticStatusBar();

	/**
	 * Session.loadModules checks for null before adding these items, so an implementation may
	 * return null when it contributes no menu items.
	 */
	public Vector getMenuBarItems();

	/**
	 * As with menu items, null is accepted here and means the frame adds nothing to the tool
	 * palette.
	 */
	public Vector getToolBarItems();

	public Vector getSelectedActions();

	public void setFrameSelected(boolean flag);

	public boolean isSelected();

	public String getTitle();

	public void setTitle(String title);

	public int getCardinality();

	public void setCardinality(int cardinality);

	public void toFront();

	public Component add(String name, Component c);

	public Component add(Component c, int pos);

	public JToolBar createLocalToolbar(Vector v);

	public void setClosed(boolean b);

	public void setSize(int x, int y);

	public Dimension getSize();

	public void setBounds(int x, int y, int width, int height);

	public void setVisible(boolean flag);

	public void setLocation(int x, int y);

	public Point getLocation();

	public void pack();

	public void dispose();

	public void setResizable(boolean b);

	public JComponent getComponent();

	public void setComponent(JComponent c);

	public void setProxy(SessionFrame frame);

	public SessionFrame getProxy();

	public void setIconImage(String s);

	public void setJMenuBar(JMenuBar menuBar);

	public SessionFrame getParentFrame();

	public void setParentFrame(SessionFrame s);

	public void setIconified(boolean b);

	public void setIconifiable(boolean b);

	public void setMaximizable(boolean b);

	public boolean isIcon();

	public boolean isClosed();

	public void setWindowMenuName(String s);
}
