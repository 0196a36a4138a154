package strata.c3c.gui;

import java.awt.Dimension;
import java.awt.Point;
import java.beans.PropertyVetoException;
import java.lang.reflect.Constructor;

import javax.swing.DefaultDesktopManager;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;

import strata.common.Config;
import strata.common.bo.BOKey;
import strata.common.bo.SystemMessage;
import strata.common.service.log.Log;
import strata.common.task.TaskObserver;
import strata.util.BOEditor;
import strata.util.OldSwingWorker;
import strata.util.StringUtil;

/**
 * This class handles adding and placing tools in the session workspace and
 * acts as its desktop manager.
 */
public class SessionViewHandler extends DefaultDesktopManager implements TaskObserver {
	/**
	 * Top-left corner of the last cascaded frame. It is kept across calls so each new frame steps
	 * down and right from the previous one.
	 */
	private int lastX = 0;
	private int lastY = 0;
	protected static final String RESIZING = "RESIZING";

	/************************************************************
	 * <b>Description:</b> Creates an instance of the class specified and
	 * adds that object to the Framework.
	 * 
	 * @param classname Class to instantiate and add to the Framework.
	 ************************************************************/
	public void add(String classname) {
		FrameworkAdapter myTool = null;
		try {
			// Needs a public no-argument constructor. Any failure is logged and nothing is added.
			myTool = (FrameworkAdapter) Class.forName(classname).newInstance();
		} catch (Exception e) {
			Log.error(e, "C3CE00258-error instantiating new tool");
		}

		if (myTool != null) {
			add(myTool);
		}
	} //end add(String)

	/************************************************************
	 * <b>Description:</b> Determines whether a tool has been declared as a
	 * singleton and that an instantiation of that tool already exists.   If there
	 * is an existing tool instantiated, it will be brought to the front and the
	 * passed tool will be set to closed = true/
	 * 
	 * @param f The tool to be added.
	 * @return True when the Tool may be added.
	 ************************************************************/
	public boolean checkCardinality(FrameworkAdapter f) {
		SessionFrame[] frames = null;
		int i;

		// Only a cardinality of 1 is checked. Any other value always allows the add.
		if (f.getCardinality() == 1) {
			frames = Framework.getSessionWorkspace().getAllSessionFrames();
			for (i = 0; i < frames.length; i++) {
				SessionFrame myOldTool = frames[i];
				try {
					// Matching is by the class of the wrapped component, not the adapter class. An
					// exception on one frame is logged and the scan goes on to the next.
					if (myOldTool.getProxy().getComponent().getClass().getName().equals(f.getComponent().getClass().getName())) {
						// A veto on de-iconifying is ignored, and the existing frame is still
						// brought to the front.
						if ((myOldTool instanceof JInternalFrame) && myOldTool.isIcon()) {
							try {
								((JInternalFrame) myOldTool).setIcon(false);
							} catch (PropertyVetoException e) {
								//ignore if fails
							}
						}
						myOldTool.toFront();
						if (!myOldTool.isSelected()) {
							myOldTool.setFrameSelected(true);
						}
						// The rejected tool is marked closed so add() will not show it.
						f.setClosed(true);
						Log.info("C3CI00031-tool: " + f.getClass().getName() + " exceeded allowed cardinality");
						f = null;
						return false;
					}
				} catch (Exception e) {
					if (f != null) {
						Log.error(e, "C3CE00259-Error Checking Cardinality of tool: " + f.getClass().getName());
					}
				}
			}
		}
		return true;
	}

	/************************************************************
	 * <b>Description:</b> Adds a tool to the Framework taking Cardinality of
	 * the tool into account.
	 * 
	 * @param myTool
	 ************************************************************/
	public void add(FrameworkAdapter myTool) {
		add(myTool, 1);
	}

	/************************************************************
	 * <b>Description:</b> Adds a tool to the Framework at the specified layer
	 * taking Cardinality of the tool into account.
	 * 
	 * @param myTool
	 ***********************************************************/
	public void add(FrameworkAdapter myTool, int layer) {
		add(myTool, layer, null);
	}
	
	/************************************************************
	 * <b>Description:</b> Adds a tool to the Framework at the specified layer
	 * taking Cardinality of the tool into account.
	 * 
	 * @param myTool
	 ***********************************************************/
	public void add(FrameworkAdapter myTool, int layer, FrameworkAdapter parentWindow) {
		add(myTool, layer, parentWindow, 0);
	}	

	/************************************************************
	 * <b>Description:</b> Adds a tool to the Framework at the specified
	 * layer taking Cardinality of the tool into account.  In addition, if a 
	 * position hint is chosen as 'BESIDE', then the placement of this frame
	 * is moved so it sits next to the window passed in.
	 * 
	 * @param myTool    The Framework Adapter being added
	 * @param layer     The layer to add this framework adapter
	 * @param parentWindow  The window that will be used for calculations of this
	 *                  frame's placement
	 * @param placementHint   The hint describing what type of placement is preferred
	 *                  If placementHint is 1 (beside), the frame is placed left of
	 *                  the parent window, else right of it, else at the left edge
	 *                  of the workspace.
         ***********************************************************/
        public void add(final FrameworkAdapter myTool, final int layer, FrameworkAdapter parentWindow, final int placementHint) {
                SessionFrame f = null; 
                boolean mdiMode = Config.getBoolean("strata.c3c.gui.WindowingModeMDI", true);
                // MDI is the default when the setting is absent. A tool that does not support MDI
                // still gets an external frame in MDI mode.
                if(mdiMode && myTool.isMDISupported()){
                    f = new InternalSessionFrameProxy(myTool);  
                }
                else{
                    C3C c3c = Framework.getC3C();
                    // In external mode the cascade's first y starts at the main window's height,
                    // but only when lastY is still 0.
                    if(!mdiMode && lastY == 0 && c3c != null) {
                        lastY = c3c.getSize().height;
                    }
                    f = new ExternalSessionFrameProxy(myTool);
                }

		// The proxy is built before the cardinality check. A second instance of a single-instance
		// tool is closed by checkCardinality and never positioned or shown.
		if (!f.isClosed() && checkCardinality(myTool)) {

			// With no parent window, placementHint is ignored and the frame is cascaded.
			if(parentWindow == null) {  //cascade seperately  
                            Dimension c3cSize = Framework.getSessionWorkspace().getSize();
                            Dimension fSize = f.getSize();

                            // Wrap checks use the position before the step below, so a frame can
                            // still overhang the workspace by up to 15 by 10 pixels.
                            if(lastX + fSize.width > c3cSize.width)
                                lastX = 0;
                            if(lastY + fSize.height > c3cSize.height)
                                lastY = 0;

                            // An empty workspace restarts the cascade, so the next frame lands at
                            // (15,10), then (30,20), and so on.
                            if(Framework.getSessionWorkspace().getAllFrames().length == 0) {
                                lastX = 0;
                                lastY = 0;
                            }

                            lastX += 15;
                            lastY += 10;
                            f.setLocation(lastX, lastY);
                            Framework.getSessionWorkspace().addWindowAction(f); 
			} else if (parentWindow != null && placementHint == 1) {
                            Point parentPos = parentWindow.getProxy().getLocation();
                            Dimension parentSize = parentWindow.getProxy().getSize();
                            Dimension c3cSize = Framework.getSessionWorkspace().getSize();
                            Dimension fSize = f.getSize();

                            // Left placement puts the new frame's right edge on the parent's left
                            // edge: a parent at x=400 and a 300-wide frame give x=100.
                            if(parentPos.x - fSize.width >= 0) // it fits on the left
                            {//position it there
                                f.setLocation(parentPos.x - fSize.width, parentPos.y);
                            }
                            else if(parentPos.x + parentSize.width + fSize.width <= c3cSize.width)//it fits on the right
                            {
                                f.setLocation(parentPos.x + parentSize.width, parentPos.y);
                            }
                            else // it still does not fit anywhere.
                            {
                                    f.setLocation(0, parentPos.y);
                            }
			} else {   // Add below or in some way parented by the parent window
                            Point parentPos = parentWindow.getProxy().getLocation();		
                            f.setLocation(parentPos.x+20, parentPos.y+20);
			}

			// Only internal frames are added to the layered workspace at the given layer. External
			// frames are just made visible.
			if (f instanceof InternalSessionFrameProxy && Framework.getSessionWorkspace() != null) {
				Framework.getSessionWorkspace().add((InternalSessionFrameProxy)f, new Integer(layer));
				((InternalSessionFrameProxy)f).requestFocus();
			}
			f.setVisible(true);
		}
	}

	/************************************************************
	 * <b>Description:</b> Moves a tool inside a Framework to be next to the
	 * specified window.
	 * 
	 * @param adapter The tool being moved
	 * @param parentWindow The window used for the placement
	 * @param placementHint 1 to place the tool beside the parent window
	 ***********************************************************/
	public void move(FrameworkAdapter adapter, FrameworkAdapter parentWindow, int placementHint) {
		// The adapter is positioned directly. It is only repositioned and made visible, not added
		// to the workspace.
		SessionFrame f = adapter;
		if (parentWindow != null && placementHint == 1) {
			Point parentPos = parentWindow.getProxy().getLocation();		
			Dimension parentSize = parentWindow.getProxy().getSize();
			Dimension c3cSize = Framework.getSessionWorkspace().getSize();
			Dimension fSize = f.getSize();
			
			if(parentPos.x - fSize.width >= 0) {// it fits on the left
				//position it there
				f.setLocation(parentPos.x - fSize.width, parentPos.y);
			} else if(parentPos.x + parentSize.width + fSize.width <= c3cSize.width) {//it fits on the right
				f.setLocation(parentPos.x + parentSize.width, parentPos.y);
			} else { // it still does not fit anywhere.
				f.setLocation(0, parentPos.y);
			}
		} else {   // Add below or in some way parented by the parent window
			Point parentPos = parentWindow.getProxy().getLocation();		
			f.setLocation((parentPos.x+20), parentPos.y+20); 
		}
		f.setVisible(true);
	}	
	
	/************************************************************
	 * <b>Description:</b> Opens an editor for an existing Session with a key,
	 * or if an editor is open with this session, simply sets focus to that window.
	 * 
	 * @param key
	 * @param className
	 ***********************************************************/
	public void openEditor(BOKey key, String className, FrameworkPanel pnl, String message) {
		SessionFrame[] frames = Framework.getSessionWorkspace().getAllSessionFrames();
		int i;
		FrameworkAdapter fad = null;
		// An open BOEditor whose key matches is reused: it is brought forward and de-iconified,
		// and no worker starts.
		for(i = 0; i < frames.length; i++) {
			fad = (FrameworkAdapter)frames[i].getProxy();
			if(fad instanceof BOEditor) {
				if(((BOEditor)fad).keyEquals(key)) {
					frames[i].toFront();
					frames[i].setIconified(false);
					return;
				}
			}
		}
		
		OldSwingWorker editorWorker = new EditorWorker(key, className, pnl, message);
		editorWorker.start();
	}
	
	/************************************************************
	 * <b>Description:</b> Opens an editor for a new Session.
	 * 
	 * @param className
	 ***********************************************************/
	public void createEditor(String className, FrameworkPanel pnl, String message) {
		OldSwingWorker editorWorker = new EditorWorker(null, className, pnl, message);
		editorWorker.start();
	}
	
	/******************************************************************************
	 * <b>Description:</b> A worker that instantiates an editor and adds it
	 * to the Framework, clearing the panel's status bar when finished.
	 *****************************************************************************/
	private class EditorWorker extends OldSwingWorker {
		
		private FrameworkPanel pnl = null;
		private FrameworkAdapter ap = null;  //this will be the editor

		/**
		 * The editor is built and added in this constructor, on the caller's thread, before
		 * start() is called.
		 */
		public EditorWorker(BOKey key, String className, FrameworkPanel pnl, String message) {
			this.pnl = pnl;
			if(pnl != null) {
				pnl.setWindowBusy(true);
			}
			if(pnl != null && message != null) {
				pnl.setStatusText(message);
			}
			// A null key means a new object: the no-argument constructor is used.
			if(key == null) {
				try {
					ap = (FrameworkAdapter)Class.forName(className).newInstance();
				
					SessionViewHandler.this.add(ap);
				} catch (Exception e) {
					Log.error(e, "C3CE00258-error instantiating new tool");
				}
			} else {
				try {
					Class classToConstruct = Class.forName(className);
					// Editors for an existing key need a public constructor taking a single BOKey.
					// Without one, the failure is logged and no editor is added.
					Constructor constructor = classToConstruct.getConstructor(new Class[]{Class.forName("strata.common.bo.BOKey")});
					ap = (FrameworkAdapter)constructor.newInstance(new Object[]{key});
					SessionViewHandler.this.add(ap);
				} catch (Exception e) {
					Log.error(e, "C3CE00258-error instantiating new tool");
				}
			}
		}

		// Methods may be over written by the creator of the Service.
		@Override
		public Object construct() {
			// No background work. The worker only serves to run finished(), which clears the
			// panel's status bar.
			return null;
		}

		@Override
		public void finished() {
			if(pnl != null) {
				pnl.clearStatusBar();				
			}
		}
	}	
	
	//override the beginning of frame resize
    @Override
	public void beginResizingFrame(JComponent f,int direction) {
        // Sets the flag that setBoundsForFrame reads to tell a resize from a drag.
        f.putClientProperty(SessionViewHandler.RESIZING,Boolean.TRUE);
    }
    
    //override the ending of frame resize
    public void endResizingFrame(JComponent f, int direction) {
        // Clears the flag, so later negative-y bounds are treated as a drag again.
        f.putClientProperty(SessionViewHandler.RESIZING,Boolean.FALSE);
    }
    
    //override the resize bounds of the frame so it cannot be resized to where
    //it can hide part of it under the top toolBar when it is dragged.
    @Override
	public void setBoundsForFrame(JComponent f,int x,int y,int w,int h) {
        // Only internal frames are clamped. Other components get the default bounds unchanged.
        if(!(f instanceof JInternalFrame)) {
            super.setBoundsForFrame(f,x,y,w,h);
        } else {
            JInternalFrame frame = (JInternalFrame)f;
            boolean resizing = false;
            Object r = frame.getClientProperty(SessionViewHandler.RESIZING);
            // A missing or non-Boolean RESIZING property counts as dragging.
            if ((r != null) && (r instanceof Boolean)) {
                resizing = ((Boolean)r).booleanValue();
            }

            //If we are dragging, then set y = 0 if y is negative.
            if (y < 0) {
                if(resizing) h += y;
                y = 0;
            }

            super.setBoundsForFrame(f,x,y,w,h);
        }
    }
    
	/************************************************************
     * <b>Description:</b> Update the status message in C3C with the new message.
     * 
	 * @see strata.common.task.TaskObserver#taskBeginning(strata.common.bo.SystemMessage)
	 ***********************************************************/
	@Override
	public void taskBeginning(SystemMessage message) {
        Framework.getC3C().setStatusText(StringUtil.safeString(message.getMessage()));
	}

	/************************************************************
     * <b>Description:</b> Update the status message in C3C with the new message.
     * 
	 * @see strata.common.task.TaskObserver#receiveMessage(strata.common.bo.SystemMessage)
	 ***********************************************************/
	@Override
	public void receiveMessage(SystemMessage message) {
        Framework.getC3C().setStatusText(StringUtil.safeString(message.getMessage()));
	}

	/************************************************************
     * <b>Description:</b> Update the status message in C3C with the new message, 
     * and then clear the status bar.
     * 
	 * @see strata.common.task.TaskObserver#taskEnded(strata.common.bo.SystemMessage)
	 ***********************************************************/
	@Override
	public void taskEnded(SystemMessage message) {
        Framework.getC3C().setStatusText(StringUtil.safeString(message.getMessage()));
        // The status bar is cleared straight after the final message is set.
        this.taskEnded();
	}

	/************************************************************
     * <b>Description:</b> Clear the status bar.
     * 
	 * @see strata.common.task.TaskObserver#taskEnded()
	 ***********************************************************/
	@Override
	public void taskEnded() {
        Framework.getC3C().clearStatusBar();
    }
    
	/************************************************************
	 * <b>Description:</b> Return whether this FrameworkAdapter (or an adapter of the same class)
     * is already in the C3C session workspace.
     * 
     * @param adapter The FrameworkAdapter
	 ***********************************************************/
    public boolean isFrameworkAdapterInSession(FrameworkAdapter adapter) {
		SessionFrame[] frames = Framework.getSessionWorkspace().getAllSessionFrames();
		for (int i = 0; i < frames.length; i++) {
			SessionFrame myOldTool = frames[i];
			// Compares the proxy's class with the adapter's class, unlike checkCardinality, which
			// compares component classes.
			if (myOldTool.getProxy().getClass().getName().equals(adapter.getClass().getName())) {
				return true;				
			}
		}
        return false;
    }
} //end class
