/*
 * Manages the desktop pane of a session: it tracks the session's internal frames plus a separate
 * list of external frame proxies, keeps one window-menu entry per frame in windowActions, and
 * rebuilds the parent frame's menu bar from the default, window and selected action lists through
 * installActions. Adding or removing a window updates windowActions and then rebuilds the menu
 * bar. When the active frame closes, hides or is iconified, selection moves to the internal frame
 * with the highest FRAME_NUMBER client property. While batched, menu rebuilds are skipped and tool
 * bar items are queued until setBatched(false) flushes them. It also registers a local
 * USER_MSG_BOARD action whose handler shows message board or broadcast messages.
 */
package strata.c3c.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.rmi.server.ObjID;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

import strata.admin.MessageBoardViewerTool;
import strata.common.Config;
import strata.common.bo.BOKey;
import strata.common.bo.SubscribedMessage;
import strata.common.bo.User;
import strata.common.bo.util.BOActivatable;
import strata.common.gui.AbstractDockableAction;
import strata.common.gui.SgToolBar;
import strata.common.service.ItemNotFoundException;
import strata.common.service.StrataClient;
import strata.common.service.event.ActionDef;
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.common.service.messageboard.UserMessageEvaluate;
import strata.util.ExtraWeakHashMap;
import strata.util.ParamSet;
import strata.util.Util;

/**
 * Desktop pane of the C3C session. Keeps track of the session's internal and
 * external frames, the window menu, the menu bar and the tool bar.
 */

public class SessionWorkspace extends JDesktopPane {
	/**
	 * Name of the local event fired by fireWindowSelected; its FRAME_HASH_CODE parameter is the
	 * key that getFrameComponent looks up.
	 */
	public static final String WINDOW_SELECTED_EVENT = "SessionWorkspace.windowSelected";
	
	private Session session;
	private C3C pframe;
	/**
	 * Grows across installDefaultActions calls; each element is read as a MenuInfo.
	 */
	Vector defaultActions;
	/**
	 * Replaced wholesale by installSelectedActions and set to null by uninstallSelectedActions.
	 */
	Vector selectedActions;
	/**
	 * One MenuInfo per open window, whose action carries the frame under WINDOW_ID; the selection
	 * helpers scan this list to find the selected frame.
	 */
	Vector windowActions = new Vector();

	JToolBar mainToolBar;
	/**
	 * Incremented once per added window and not decremented in this class, so window menu
	 * positions are not reused after a window closes.
	 */
	public int windowCount = 0;
	/**
	 * External frame proxies are not children of the desktop pane, so getAllSessionFrames appends
	 * them from this list.
	 */
	public Vector extframes = new Vector();

	private boolean batched = false;
	/**
	 * Items queued by installToolPalette while batched; handed to populateToolBar and replaced
	 * with a new vector when batching ends.
	 */
	private Vector toolBarItems = new Vector();
	/**
	 * Last menu bar built by installActions; it is null if the last build happened while batched.
	 */
	private JMenuBar defaultMenuBar = null;
	private MenuFactory menuFactory;
	/**
	 * Set by the first uninstallSelectedActions.
	 */
	boolean firstTimeThru = false;
	
	/**
	 * Maps the string form of a frame's hashCode to the frame; filled by fireWindowSelected and
	 * read by getFrameComponent.
	 */
	private ExtraWeakHashMap windowSelectedMap = new ExtraWeakHashMap();
	/**
	 * Id returned by the message board registration; a non-null value means it is registered, so
	 * registerForEvents does not register twice.
	 */
	private ObjID messageEventID;

	public SessionWorkspace() {
	}

	public SessionWorkspace(C3C pframe) {
		this.pframe = pframe;
	}

	/**
	 * A null argument creates a new Session for this workspace and its parent frame; whichever
	 * session results is also handed to Framework.
	 */
	public void setSession(Session session) {

		if (session == null)
			this.session = new Session(this, pframe);
		else
			this.session = session;

		Framework.setSession(this.session); // allow static access
	}

	public Session getSession() {
		return session;
	}

	public C3C getParentFrame() {
		return pframe;
	}

	public void setParentFrame(C3C frame) {
		this.pframe = frame;
	}

	/**
	 * Puts the desktop's internal frames first and the external proxies after them; each element
	 * is cast to SessionFrame, so a child frame of another type throws ClassCastException.
	 */
	public SessionFrame[] getAllSessionFrames() {

		Vector allFrames = new Vector();
		JInternalFrame[] frames = super.getAllFrames();

		for (int i = 0; i < frames.length; i++)
			allFrames.addElement(frames[i]);

		for (int i = 0; i < extframes.size(); i++)
			allFrames.addElement(extframes.elementAt(i));

		SessionFrame[] list = new SessionFrame[allFrames.size()];

		for (int i = 0; i < allFrames.size(); i++) {
			list[i] = (SessionFrame) allFrames.elementAt(i);
		}
		return list;
	}

	/**
	 * Closes frames in getAllSessionFrames order and stops at the first internal proxy whose close
	 * was cancelled, resetting its flag and returning false so the frames after it stay open; a
	 * RuntimeException from setClosed is ignored and the loop moves on.
	 */
	public boolean closeAllFrames() {
		Log.debug("C3CD00054-Closing all windows before exiting");

		SessionFrame[] frames = getAllSessionFrames();

		for (int i = 0; i < frames.length; i++) {
			try {
				frames[i].setClosed(true);
				if (frames[i] instanceof InternalSessionFrameProxy) {
					if (((InternalSessionFrameProxy) frames[i]).closeCancelled) { // someone
																				  // said
																				  // "no"
																				  // stop
																				  // the
																				  // bleeding
						((InternalSessionFrameProxy) frames[i]).closeCancelled = false;
						return false;
					}
				}
			} catch (RuntimeException e) { // ignore due to frame
										   // already closed
			}
		}

		return true;
	}

	/**
	 * Installs the tools in the Tool Palette
	 * 
	 * @param Vector
	 *            of actions
	 */
	public void installToolPalette(Vector items) {

		// The tool bar is read from the parent frame on each call and is created and attached
		// there only when missing.
		mainToolBar = getParentFrame().getToolBar();

		if (mainToolBar == null) { // need to create one
			mainToolBar = new SgToolBar();
			getParentFrame().setToolBar(mainToolBar);
		}

		// While batched, items are only queued; setBatched(false) adds them later.
		if (getBatched() && items != null) // Don't update anything if batched
		{
			for (int i = 0; i < items.size(); i++) {
				toolBarItems.addElement(items.elementAt(i));
			}
		} else
			populateToolBar(items);
	}

	/**
	 * On the Swing thread, binds each SessionAction to this workspace and adds it, adds each
	 * JComponent, and skips any other element type.
	 */
	private void populateToolBar(final Vector toolBarItems) {

		Runnable r = new Runnable() {
			public void run() {
				Enumeration iter = toolBarItems.elements();

				while (iter.hasMoreElements()) {
					Object obj = iter.nextElement();
					if (obj instanceof SessionAction) {
						((SessionAction) obj).setSessionWorkspace(SessionWorkspace.this);
						mainToolBar.add((SessionAction) obj);
					} else if (obj instanceof JComponent) {
						mainToolBar.add((JComponent) obj);
					}
				}

				getParentFrame().validate();

				// When the MDI windowing setting is false (it defaults to true), the enclosing
				// JFrame is packed so it resizes to the new tool bar.
				boolean mdi = Config.getBoolean("strata.c3c.gui.WindowingModeMDI", true);
				if (!mdi) {
					Container parent = getParentFrame().getRootPane().getParent();
					if (parent instanceof JFrame)
						((JFrame) parent).pack();
				}
			}
		};

		Framework.invokeSwingSafe(r);
	}

	/**
	 * Selects the internal frame with the highest FRAME_NUMBER, excluding frame and optionally
	 * iconified or invisible frames. A frame without the property counts as 0, and since maxFrame
	 * starts at -1 it can still be chosen. Example: frames numbered 3, 7 and 5 with frame being
	 * the 7 selects the 5. A higher-numbered frame that is not a SessionFrame still raises
	 * maxFrame, so lower ones are passed over. External frames are never considered.
	 */
	private SessionFrame getNextSessionFrame(SessionFrame frame, boolean neglectIconFrames,
			boolean neglectInvisibleFrames) {

		SessionFrame sr = null;
		int maxFrame = -1;
		JInternalFrame[] frames = super.getAllFrames();

		for (int i = 0; i < frames.length; i++) {

			JInternalFrame jif = frames[i];

			Integer num = (Integer) jif.getClientProperty("FRAME_NUMBER");

			int frameNum = 0;
			if (num != null)
				frameNum = num.intValue();

			if (neglectIconFrames)
				if (jif.isIcon())
					continue;

			if (neglectInvisibleFrames)
				if (!jif.isVisible())
					continue;

			if ((frameNum > maxFrame) && (frame != jif)) {
				maxFrame = frameNum;
				if (jif instanceof SessionFrame) {
					sr = (SessionFrame) jif;
				}
			}
		}

		if (sr != null) {
			sr.setFrameSelected(true);
			this.updateUI();
		}

		return sr;
	}

	// remove the window from the screen and the menu

	public void removeWindow(SessionFrame f) {
		// Drops the frame's window-menu entry, detaches its WindowAction, removes the frame from
		// the pane and the external list, rebuilds the menu bar, then moves selection to the
		// parent frame if there is one, otherwise to the next numbered frame.
		Object menuInfo;

		Enumeration enumeration = windowActions.elements();

		Log.debug("C3CD00055-about to loop thru the window list");

		while (enumeration.hasMoreElements()) {

			menuInfo = enumeration.nextElement();
			SessionFrame sr = (SessionFrame) ((SessionAction) ((MenuInfo) menuInfo).action)
					.getValue("WINDOW_ID");

			if (f != sr)
				continue;

			Log.debug("C3CD00056-Removing window from list --> " + f.getTitle());

			// remove it from the windowActions list

			((SessionAction) ((MenuInfo) menuInfo).action).putValue("WINDOW_ID", "");
			// WINDOW_ID is overwritten so the action no longer refers to the frame; the loop
			// breaks after the first match, so only one entry per frame is removed.
			windowActions.removeElement(menuInfo);

			// remove the window action from the SessionAction

			WindowAction wa = (WindowAction) ((SessionAction) ((MenuInfo) menuInfo).action)
					.getValue("WINDOW_ACTION");

			// WINDOW_ACTION holds the action itself (set in addWindowAction), so this unhooks the
			// frame from it.
			if (wa != null) {
				wa.setSessionFrame(null);
				((SessionAction) ((MenuInfo) menuInfo).action).putValue("WINDOW_ACTION", "");
			}

			menuInfo = null;
			break;
		}

		remove((Component) f);
		// Rebuilt after the removal so the window menu no longer lists the frame.
		defaultMenuBar = installActions();

		// if it's external, take it out of the
		// external list too

		if (f instanceof ExternalSessionFrameProxy) {
			extframes.removeElement(f);
		}

		// get the next one in the sequence

		if (f.getParentFrame() == null) {

			// Every remaining window is deselected first, so the frame picked next is the one left
			// selected.
			int numWindows = windowActions.size();
			Object menuInfo2;
			SessionFrame sr = null;
			for (int i = 0; i < numWindows; i++) {
				menuInfo2 = windowActions.elementAt(i);

				if (menuInfo2 == null)
					continue;

				sr = (SessionFrame) ((SessionAction) ((MenuInfo) menuInfo2).action)
						.getValue("WINDOW_ID");

				if (sr.isSelected()) {
					sr.setFrameSelected(false);
					this.updateUI();
				}
			}

			getNextSessionFrame(f, false, false);
		} else {
			f.getParentFrame().setFrameSelected(true);
			this.updateUI();
		}
	}

	/**
	 * A frame with a parent hands selection to that parent; a top-level frame deselects all
	 * windows and hands selection to the next frame, skipping iconified and invisible ones.
	 */
	public void iconifyWindow(SessionFrame f) {

		int numWindows = windowActions.size();
		SessionFrame sr = null;

		if (f.isSelected())
			f.setFrameSelected(false);

		if (f.getParentFrame() == null) {
			for (int i = 0; i < numWindows; i++) {
				Object menuInfo2 = windowActions.elementAt(i);
				sr = (SessionFrame) ((SessionAction) ((MenuInfo) menuInfo2).action)
						.getValue("WINDOW_ID");
				if (sr.isSelected()) {
					sr.setFrameSelected(false);
					this.updateUI();
				}
			}

			sr = getNextSessionFrame(f, true, true);

		} else
			f.getParentFrame().setFrameSelected(true);
	}

	/*
	 * here we tell the sessionframe to give up the focus and notify the session
	 * that it should give the focus to someone else or frame is closing.
	 */

	public void childHid(SessionFrame f) {
		// Unlike iconifyWindow, the next frame is chosen even when f has a parent frame.
		int numWindows = windowActions.size();
		SessionFrame sr = null;

		if (f.isSelected())
			f.setFrameSelected(false);

		for (int i = 0; i < numWindows; i++) {
			Object menuInfo2 = windowActions.elementAt(i);
			sr = (SessionFrame) ((SessionAction) ((MenuInfo) menuInfo2).action).getValue("WINDOW_ID");
			if (sr.isSelected()) {
				sr.setFrameSelected(false);
				this.updateUI();
			}
		}

		sr = getNextSessionFrame(f, true, true);
	}

	/**
	 * Closes the first listed window that reports itself selected and returns windowActions.size()
	 * read after the close attempt, whether or not a selected window was found.
	 */
	public int closeActiveWindow() {
		int numWindows = windowActions.size();
		SessionFrame sr = null;

		for (int i = 0; i < numWindows; i++) {
			Object menuInfo2 = windowActions.elementAt(i);
			sr = (SessionFrame) ((SessionAction) ((MenuInfo) menuInfo2).action).getValue("WINDOW_ID");
			if (sr.isSelected()) {
				sr.setClosed(true);
				return windowActions.size();
			}
		}
		return windowActions.size();
	}

	/**
	 * Returns the first selected frame in insertion order, or null; external frames are found as
	 * well, since they also get entries.
	 */
	public SessionFrame getActiveWindow() {
		int numWindows = windowActions.size();
		SessionFrame sr = null;

		for (int i = 0; i < numWindows; i++) {
			Object menuInfo2 = windowActions.elementAt(i);
			sr = (SessionFrame) ((SessionAction) ((MenuInfo) menuInfo2).action).getValue("WINDOW_ID");
			if (sr.isSelected())
				return sr;
		}
		return null;
	}
	
	/**
	 * Stores the frame under its hash code string and fires WINDOW_SELECTED_EVENT locally with
	 * that key as FRAME_HASH_CODE; a null frame fires nothing, and an exception from the event
	 * registry is logged, not thrown.
	 */
	public void fireWindowSelected(SessionFrame frame) {
		
		try {
			EventRegistry eventRegistry = EventRegistry.getEventRegistry();
			ParamSet paramSet = new ParamSet();
			
			if (frame != null) {
				paramSet.setParam("FRAME_HASH_CODE", ""+frame.hashCode());			
			} else {
				paramSet.setParam("FRAME_HASH_CODE", "");
			}
			
			if (frame != null) {
				windowSelectedMap.put(""+frame.hashCode(),frame);
				eventRegistry.fireLocalEvent(WINDOW_SELECTED_EVENT, paramSet);
			}
		} catch (Exception e) {
			Log.error(e, "C3CE00261-Cannot get handle to event service.");
		}
	}

	/**
	 * Installs the selected items in the Menubar
	 * 
	 * @param Vector
	 *            of actions
	 */

	public void installSelectedActions(Vector actions) {

		Log.debug("C3CD00057-Installing selected items");

		// Replaces any previous selected list instead of merging with it.
		selectedActions = actions;
		installActions();
	}

	public void installDefaultActions(Vector actions) {
		// The first call keeps the caller's vector itself and later calls append into it, so the
		// first caller's vector grows too.
		if (defaultActions == null)
			defaultActions = actions;
		else {
			for (int i = 0; i < actions.size(); i++) {
				defaultActions.addElement(actions.elementAt(i));
			}
		}

		installActions();
	}

	/**
	 * The argument is not read. Each call rebuilds the stored defaultMenuBar without the selected
	 * actions; while batched the stored bar is kept.
	 */
	public void uninstallSelectedActions(Vector actions) {
		Log.debug("C3CD00058-Uninstalling selected items");

		selectedActions = null;

		// While batched, installActions returns null, and the previously stored bar is put back on
		// the root pane instead.
		JMenuBar rebuiltMenuBar = installActions();
		if (rebuiltMenuBar != null)
			defaultMenuBar = rebuiltMenuBar;
		firstTimeThru = true;

		getParentFrame().getRootPane().setJMenuBar(defaultMenuBar);
		defaultMenuBar.updateUI();
	}

	public void setSelectedActionsVisible(boolean isVisible, Vector actions) {
		// Each element must be a MenuInfo; a null list does nothing.
		if (actions == null)
			return;

		Enumeration iter = actions.elements();
		MenuInfo menuInfo;

		while (iter.hasMoreElements()) {
			menuInfo = (MenuInfo) iter.nextElement();
			menuInfo.setVisible(isVisible);
		}
	}

	public boolean getBatched() {
		return batched;
	}

	/**
	 * Turning batching off rebuilds the menu bar and adds the queued tool bar items. The old queue
	 * is replaced rather than cleared because populateToolBar reads it later on the Swing thread.
	 */
	public void setBatched(boolean b) {
		batched = b;
		if (!b) {
			installActions();
			populateToolBar(toolBarItems);
			toolBarItems = new Vector();
		}
	}

	/**
	 * Returns null with no changes while batched. Otherwise it binds each SessionAction in the
	 * default and selected lists to this workspace, feeds the default, window and selected items
	 * to the reused MenuFactory in that order, and sets the resulting bar on the parent frame's
	 * root pane if both exist.
	 */
	public JMenuBar installActions() {

		if (getBatched()) // Don't update anything if batched
			return null;

		if (menuFactory == null)
			menuFactory = new MenuFactory();

		if (defaultActions != null) {
			Enumeration iter = defaultActions.elements();

			while (iter.hasMoreElements()) {
				MenuInfo menuInfo = (MenuInfo) iter.nextElement();

				if (menuInfo.action instanceof SessionAction)
					((SessionAction) menuInfo.action).setSessionWorkspace(this);
			}

			menuFactory.addMenuItems(defaultActions);
		}

		// make the window list

		if (windowActions != null)
			menuFactory.addMenuItems(windowActions);

		if (selectedActions != null) {
			Enumeration iter = selectedActions.elements();
			while (iter.hasMoreElements()) {
				MenuInfo menuInfo = (MenuInfo) iter.nextElement();

				if (menuInfo.action instanceof SessionAction)
					((SessionAction) menuInfo.action).setSessionWorkspace(this);
			}

			menuFactory.addMenuItems(selectedActions);
		}

		JMenuBar menuBar = menuFactory.createMenuBar();

		if (menuBar != null && getParentFrame() != null) {
			getParentFrame().getRootPane().setJMenuBar(menuBar);
			menuBar.updateUI();
		}

		return menuBar;
	}

	public void validateGUI() {
		getParentFrame().getRootPane().getContentPane().validate();
	}

	public void addWindowAction(SessionFrame f) {

		MenuInfo mi = new MenuInfo();
		// The layout suffix is windowCount before the increment; for example with windowCount 2
		// the layout ends in I2, windowCount becomes 3, and the log line prints 3.
		mi.menuLayout = "M6>R2>I" + windowCount++;

		Log.debug("C3CD00059-Adding window -> " + f.getTitle() + " to position -> "
				+ windowCount);

		// The action stores the frame under WINDOW_ID and itself under WINDOW_ACTION; removeWindow
		// and the selection helpers read these keys.
		mi.action = new WindowAction(f.getTitle(), f);
		((SessionAction) mi.action).setSessionWorkspace(this);
		((SessionAction) mi.action).putValue("WINDOW_ID", f);
		((SessionAction) mi.action).putValue("WINDOW_ACTION", mi.action);

		windowActions.addElement(mi);

		// if it's external, add it to the external list too

		if (f instanceof ExternalSessionFrameProxy) {
			extframes.addElement(f);
		}

		// rebuild the menu bar with the new window entry

		defaultMenuBar = installActions();
	}

	/**
	 * Renames each window entry whose frame is the given one; each entry's action is cast to
	 * WindowAction.
	 */
	public void setWindowMenuName(SessionFrame sessionFrame, String name) {
		MenuInfo menuInfo;
		Iterator winActionIter = windowActions.iterator();
		while (winActionIter.hasNext()) {
			menuInfo = (MenuInfo) winActionIter.next();
			WindowAction windowAction = (WindowAction) menuInfo.action;
			if (windowAction.getSessionFrame() == sessionFrame)
				windowAction.setName(name);
		}
	}

	/**
	 * Sets the focus to the GUI showing the business object with the given id
	 * 
	 * @param boKeyID
	 *            id of a business object
	 * @return the FrameworkAdapter of the activated frame
	 * @throws ItemNotFoundException
	 *             if no frame shows the object
	 */
	public FrameworkAdapter activateObject(ObjID boKeyID) throws ItemNotFoundException {
		// Searches frames in getAllSessionFrames order; the first whose panel is BOActivatable
		// with an equal BOKey id is brought to the front and selected, and its adapter is
		// returned.
		SessionFrame[] frames = getAllSessionFrames();
		for (int i = 0; i < frames.length; i++) {

			// get FrameworkAdapter of the given SessionFrame
			FrameworkAdapter fa = (FrameworkAdapter) frames[i].getProxy();
			if (fa != null) {

				// get FrameworkPanel
				FrameworkPanel fp = (FrameworkPanel) fa.getComponent();

				// check if the BOKey corresponds to a BOActivatable
				if (fp != null && fp instanceof BOActivatable) {
					if (boKeyID.equals(((BOActivatable) fp).getBOKeyID())) {
						frames[i].toFront();
						frames[i].setFrameSelected(true);
						return (FrameworkAdapter) frames[i].getProxy();
					}
				}
			}
		}

		throw new ItemNotFoundException("No GUI with matching BOKey");
	}
	
	/**
	 * Sets the focus to the requested BOKey
	 * 
	 * @param boKey
	 *            represents a business object
	 * @throws ItemNotFoundException
	 *             if no frame shows the object
	 */
	public void activateObject(BOKey boKey) throws ItemNotFoundException {
		// Same search as the ObjID overload, but it compares whole BOKeys and returns nothing.
		SessionFrame[] frames = getAllSessionFrames();
		for (int i = 0; i < frames.length; i++) {

			// get FrameworkAdapter of the given SessionFrame
			FrameworkAdapter fa = (FrameworkAdapter) frames[i].getProxy();
			if (fa != null) {

				// get FrameworkPanel
				FrameworkPanel fp = (FrameworkPanel) fa.getComponent();

				// check if the BOKey corresponds to a BOActivatable
				if (fp != null && fp instanceof BOActivatable) {
					if (boKey.equals(((BOActivatable)fp).getBOKey())) {
						frames[i].toFront();
						frames[i].setFrameSelected(true);
						return;
					}
				}
			}
		}

		throw new ItemNotFoundException("No GUI with matching BOKey");
	}
	
	/**
	 * Returns the component of the selected frame registered under the given
	 * hash code, or null.
	 * 
	 * @param hashCode
	 *            hash code of the frame as a string
	 */
	public JComponent getFrameComponent(String hashCode) {

		// Entries exist only for frames passed to fireWindowSelected; a missing frame or proxy
		// yields null.
		if (windowSelectedMap.containsKey(hashCode)) {
			SessionFrame s = (SessionFrame) windowSelectedMap.get(hashCode);
			if(s != null && s.getProxy() != null){
				return s.getProxy().getComponent();
			}
		}
		return null;
	}

	/**
	 * Checks both presses and releases because Swing reports the popup trigger on different mouse
	 * events per platform; on a trigger it walks up from the source to the enclosing internal
	 * frame proxy.
	 */
	class CtxMouseListener extends MouseAdapter {

		public void mousePressed(MouseEvent event) {
			checkForPopup(event);
		}

		public void mouseReleased(MouseEvent event) {
			checkForPopup(event);
		}

		public void checkForPopup(MouseEvent event) {
			if (event.isPopupTrigger()) {
				Component comp = (Component) event.getSource();
				boolean gotParent = false;
				Object obj = null;

				while (!gotParent) {
					if (comp instanceof InternalSessionFrameProxy)
						obj = comp;
					else
						obj = comp.getParent();

					if (obj instanceof InternalSessionFrameProxy)
						gotParent = true;
					else {
						// Running out of parents ends the walk with a debug log and no popup.
						if (obj == null) {
							Log
									.debug("C3CD00060-couldn't find components parent, skipping popup menu");
							return;
						}
						// walk up to the next parent
						comp = (Component) obj;
					}
				}
			}
		}

		/**
		 * Actions become menu items and every other element is cast to Component; a null list
		 * yields an empty popup.
		 */
		JPopupMenu buildCtxMenu(Vector items) {

			JPopupMenu popup = new JPopupMenu();

			if (items != null) {
				Enumeration iter = items.elements();

				while (iter.hasMoreElements()) {
					Object obj = iter.nextElement();

					if (obj instanceof Action)
						popup.add((Action) obj);
					else
						popup.add((Component) obj);
				}
			}

			return popup;
		}
	}
	
	/**
	 * Registers the message board action once per workspace, and not at all when the viewer tool
	 * is inaccessible; UserMessageEvaluate receives the current user identity. Errors are logged.
	 */
	public void registerForEvents() {
		EventRegistry registry = EventRegistry.getEventRegistry();

		try {
			if (Framework.isNoAccess("strata.admin.MessageBoardViewerTool")) {
				return;
			}

			if (messageEventID == null) {
				messageEventID = registry.registerLocalAction("USER_MSG_BOARD", new MessageActionDef(),
						new UserMessageEvaluate((User) StrataClient.getIdentity()));
			}
		}
		catch (Exception exp) {
			Log.error(exp);
		}
	}

	/**
	 * messageEventID is cleared only after the unregister succeeds, so a failed call leaves it set
	 * for a later attempt.
	 */
	public void unregisterEvents() {
		EventRegistry registry = EventRegistry.getEventRegistry();
		
		try {
			if (messageEventID != null) {
				registry.unregisterAction("USER_MSG_BOARD", messageEventID);
				messageEventID = null;
			}
		}
		catch (Exception exp) {
			Log.error(exp);
		}
	}
	
	/**
	 * Dispatches on the MSG_TYPE integer: 0 and 2 go to message board handling, 1 to a broadcast
	 * dialog, and any other value is ignored.
	 */
	private static class MessageActionDef implements ActionDef {
		List<SubscribedMessage> oldMessageList = new ArrayList<SubscribedMessage>();

		public void doAction(String eventName, ParamSet ps) {
			Integer msgType = (Integer) ps.getObjectParam("MSG_TYPE");

			switch (msgType.intValue()) {

				case 0:
					processMessageBoardMsg(ps);
					break;
	
				case 1:
					processBroadcastMsg(ps);
					break;

				case 2:
					processMessageBoardMsg(ps);
					break;
			}
		}
	
		private void processMessageBoardMsg(ParamSet ps) 
		{
			// MSG_DELETED is unboxed, so it must be present; a deleted message produces no UI.
			Boolean messageDeleted = (Boolean) ps.getObjectParam("MSG_DELETED");
			final SubscribedMessage message = (SubscribedMessage) ps.getObjectParam("MSG");

			if (!messageDeleted) {
				// The UI work runs on the Swing thread, where access is checked again.
				Framework.invokeSwingSafe(new Runnable() {
					
					public void run() {
						AbstractDockableAction action = MessageBoardViewerTool.getDockableAction();

						// make sure you really have access to pop this up
						if (Framework.isNoAccess("strata.admin.MessageBoardViewerTool")) {
							return;
						}

						// tool already open: only a Critical Error goes further
						if (Framework.getViewManager().isFrameworkAdapterInSession(action.getTool())
								&& !message.getSubject().equals("Critical Error")) {
							return;
						}

						// add the action to the status bar
						if (!Framework.getC3C().getStatusBar().isDocked(action.getActionIdentifier())) {
							// The dockable action is added to the status bar only if one with its
							// identifier is not already docked.
							Framework.getC3C().getStatusBar().addDockableAction(action);
						}

						// A Critical Error subject also opens a new viewer tool, even when one is
						// already in the session.
						if (message.getSubject().equals("Critical Error")) {
							MessageBoardViewerTool msgBoardTool = new MessageBoardViewerTool();
							Framework.getViewManager().add(msgBoardTool);
						}
						action = null; // free up the action
					}
				});
			}
		}

		/**
		 * Shows the subject as an HTML heading and the description as a paragraph in a modal
		 * information dialog, both inserted as given.
		 */
		private void processBroadcastMsg(ParamSet ps) {
			if (Framework.isNoAccess("strata.admin.MessageBoardViewerTool")) {
				return;
			}

			SubscribedMessage sm = (SubscribedMessage) ps.getObjectParam("MSG");

			StringBuffer message = new StringBuffer(100);
			message.append("<html><h3>" + sm.getSubject() + "</h3>").append("<P>").append(sm
					.getDescription());

			JOptionPane.showMessageDialog(Framework.getC3C().getMainFrame(), message.toString(),
					"Message", JOptionPane.INFORMATION_MESSAGE, Util.getIcon("c3c_32x32.gif"));
		}
	}
	
	/**
	 * Locking disables the main tool bar and unlocking re-enables it; nothing happens before a
	 * tool bar exists.
	 */
	public void lockClient(boolean value) {
		
		if (mainToolBar != null) {
			mainToolBar.setEnabled(!value);
		}
	}
}
