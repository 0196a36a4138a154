/*
 * A JInternalFrame that wraps a client SessionFrame. The constructor links the two through
 * setProxy in both directions, calls the client's init, and places the client's component in the
 * center with a status bar at the south. Most SessionFrame methods forward to the client when one
 * is set and return null otherwise. Selecting, hiding, iconifying and disposing report to the
 * session workspace obtained from Framework. setWindowBusy keeps a nested busy count on the Swing
 * thread that drives the wait cursor and the status bar. A vetoable listener lets PropertyEditor
 * clients save, undo or cancel unsaved changes before closing, and Escape calls cancelAction on a
 * CancelableAction component.
 */
package strata.c3c.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import strata.common.Config;
import strata.common.gui.SgToolBar;
import strata.common.gui.StatusBar;
import strata.common.gui.dnd.internalFrame.glass.DnDInternalGlass;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.util.GCHelper;
import strata.util.Util;

public class InternalSessionFrameProxy extends JInternalFrame implements SessionFrame {
   /**
    * Number of parent windows that can spawn this window; it starts at 2.
    */
   protected int cardinality = 2;

   /**
    * Written by setSelectedActions, but getSelectedActions reads from the client, not from this
    * field.
    */
   protected Vector selectedActions = new Vector();
   /**
    * Created on first use by createLocalToolbar and then reused by later calls.
    */
   protected JToolBar toolBar;

   /**
    * Flag read by the vetoable listener; it is set after a failed save and cleared at the start of
    * the next vetoable event.
    */
   private boolean isClosed = false;
   private SessionFrame clientProxy;
   private StatusBar statusBar;
   MyInternalFrameListener internalFrameListener;
   MyVetoableChangeListener vetoableChangeListener;
   DnDInternalGlass glass;
   SessionFrame parentFrame;
   
   /**
    * Set when a close through setClosed is vetoed; this class sets it and never clears it.
    */
   public boolean closeCancelled = false;

   /** A counter incremented each time a frame is selected. */
   private static int frameCounter = 0;

   /**
    * Used to help us handle nested calls to setWindowBusy(true) and setWindowBusy(false). 
    * If at any point the count is positive, we don't allow setWindowBusy(false) to reset the 
    * cursor. Similarly, on the first setWindowBusy(true), we don't allow a second
    * setWindowBusy(true) to set the cursor again.
    */
    private int windowBusyCount = 0;   
   
   public InternalSessionFrameProxy(SessionFrame f) {
      // Passes a null title and makes the frame resizable, closable, maximizable and iconifiable.
      super(null, true, true, true, true);
      this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      setFrameIcon(ResourceManager.getBrandedIcon("defaultIcon"));
      setVisible(false);
      setSize(200,150);

      this.getContentPane().setLayout(new BorderLayout());
      statusBar = new StatusBar(this);
      getContentPane().add(statusBar,BorderLayout.SOUTH);

      internalFrameListener = new MyInternalFrameListener();
      this.addInternalFrameListener(internalFrameListener);
      vetoableChangeListener = new MyVetoableChangeListener();
      this.addVetoableChangeListener(vetoableChangeListener);
 
      // Both links are set before init so the client can reach this frame during init, and init
      // runs before getComponent because the component is built there.
      if(f != null) {
         f.setProxy(this);
         setProxy(f);
         f.init(); // init must be called before get component/menu/toolbar
         if(f.getComponent() != null) {
            getContentPane().add("Center",f.getComponent());
            getContentPane().setMinimumSize(f.getComponent().getMinimumSize());
         }
      }
      
      glass = new DnDInternalGlass(this);
      // String compareTo is lexicographic, so the glass pane is installed only for version strings
      // that sort below "1.2.2"; for example "1.2.1" does, "1.3" does not.
      String vers = Config.getProperty("java.version");
      if(vers.compareTo("1.2.2") < 0) {
        this.setGlassPane(glass);
      } 
      
      this.pack();
      // pack runs first so the content pane already holds the client component when its minimum
      // size is copied to the frame.
      this.setMinimumSize(this.getContentPane().getMinimumSize());
   }

   /**
    * A veto is not passed on to the caller; it is only recorded in closeCancelled.
    */
   public void setClosed(boolean b) {
      try {   
         super.setClosed(b);
      } catch(PropertyVetoException e) {
         closeCancelled = true;
      }
   }
   
   public void setProxy(SessionFrame s) {
      clientProxy = s;
   }

   public SessionFrame getProxy() {
      return clientProxy;
   }

   /**
    * This and the following accessors forward to the client and return null, or do nothing, when
    * no client is linked.
    */
   public void setComponent(JComponent c) {
      if(this.getProxy() != null) {
         getProxy().setComponent(c);
      }
   }
   public JComponent getComponent() {
      if(getProxy() != null)
         return getProxy().getComponent();
      return null;
   }

   public void init() {
      if(this.getProxy() != null) {
         getProxy().init();
      }
   }

   public Vector getMenuBarItems() {
      if(getProxy() != null)
         return getProxy().getMenuBarItems();
      return null;
   }

   public Vector getToolBarItems() {
      if(getProxy() != null)
         return getProxy().getToolBarItems();
      return null;
   }

   public Vector getSelectedActions() {
      if(this.getProxy() != null) {
         return this.getProxy().getSelectedActions();
      }
      return null;
   }

   public void setSelectedActions(Vector v) {
      selectedActions = v;
   }

   /**
    * Returns null for a null vector. For an empty vector it returns the existing toolbar, which
    * may still be null. The toolbar is created and added at the north on the first element, later
    * calls append to it, and elements that are neither Action nor JComponent are skipped.
    */
   public JToolBar createLocalToolbar(Vector objs) {
      Enumeration list;
      if(objs == null) return null;

      list = objs.elements();
      while(list.hasMoreElements()) {
         if(toolBar == null) {
            toolBar = new SgToolBar();
            getContentPane().add(BorderLayout.NORTH,toolBar);
         }
         Object obj = list.nextElement();
         if(obj instanceof Action) 
            toolBar.add((Action)obj);
         else if(obj instanceof JComponent)
            toolBar.add((JComponent)obj);
      }
      return toolBar;
   }

   /**
    * returns number of parent windows that can spawn this window.
    */
   public int getCardinality() {
      return cardinality;
   }

   /**
    * set the number of parent windows that can spawn this window. 
    */
   public void setCardinality(int i) {
      cardinality = i;
   }

   public void setTitle(String s) {
      super.setTitle(s);
      // Repaint makes the new title show at once.
      repaint();
   }

   public void setWindowMenuName(String name) {
      Framework.getSessionWorkspace().setWindowMenuName(this, name);
   }

   public void setFrameSelected(boolean selected) {
      setSelected(selected);
   }

   public void setIconified(boolean b) {
      try {
        // Any exception from setIcon, such as a veto, is ignored, so the state may stay unchanged.
        setIcon(b);
      } catch(Exception e) {
      }
   }

   public void setIconifiable(boolean b) {
      super.setIconifiable(b);
   }

   public void setMaximizable(boolean b) {
      super.setMaximizable(b);
   }

   public void setVisible(boolean val) {
      super.setVisible(val);
      //get SessionWorkspace and hide this window from its child list.
      if (!val) {
        // Only hiding is reported to the workspace; showing the frame reports nothing.
        Framework.getSessionWorkspace().childHid(this);
      }
   }

   public boolean isIcon() {
      return super.isIcon();
   }

   public void setSelected(boolean selected) {
      SessionWorkspace sws = null;
      try {
         // A vetoed selection change is ignored, and the workspace is still told to show or hide
         // this frame's selected actions.
         super.setSelected(selected);
      } catch(java.beans.PropertyVetoException e) {
      }
      sws = Framework.getSessionWorkspace();
      if(sws != null) {
         if(selected) {
            sws.setSelectedActionsVisible(true,getSelectedActions());
         } else {
            sws.setSelectedActionsVisible(false,getSelectedActions());
         }
      }
      if(selected) {
         // Reset the client property first so that setting the new number
         // always fires a "FRAME_NUMBER" property change event.
         super.putClientProperty("FRAME_NUMBER",null);
         // frameCounter is static, so each selection of any frame gets a larger number than every
         // earlier selection.
         super.putClientProperty("FRAME_NUMBER", new Integer(frameCounter++));
         // The workspace is told about the client frame, not this proxy.
         sws.fireWindowSelected(this.getProxy());
      }
   }

   /**
    * Example: busy(true) twice raises the count to 2 and sets the wait cursor once; the first
    * busy(false) lowers it to 1 and leaves the wait cursor, and the second lowers it to 0 and
    * restores the default cursor. A busy(false) at count 0 keeps 0 and still resets the cursor.
    * The count is changed only inside the runnable on the Swing thread.
    */
   public void setWindowBusy(boolean busy) {
      final boolean isBusy = busy;
      // This method may be called off the AWT event thread, so the work
      // is handed to the Swing thread.

      Runnable myRunnable = new Runnable(){
        public void run() {
          if(isBusy) {
              windowBusyCount++;

              // If the window is already busy, there is nothing more to do.
              if (windowBusyCount > 1) { 
                  return;
              }
              
              setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
              showStatusBar(true);
          } else {
              if(windowBusyCount > 0) {
                  windowBusyCount--;
              }               
               
              // If the window is busy multiple times, it still has to wait.
              if(windowBusyCount != 0) {               
                  return;
              }

              setCursor(Cursor.getDefaultCursor());
              showStaticStatusBar(true);
          }
        }
      };

      Framework.invokeSwingSafe(myRunnable);

   }
   
   public void showStatusBar(boolean b) {
      statusBar.showStatusBar(b);
   }
   public void showStaticStatusBar(boolean b) {
      statusBar.showStaticStatusBar(b);
   }
   public void setStatusText(String str) {
      statusBar.setText(str);
   }
   public void setStaticStatusText(String str) {
      statusBar.setStaticText(str);
   }
   public void setStaticStatusText(int section, String str) {
      statusBar.setStaticText(section, str);
   }
      
   /**
    * Also ends one level of busy state, unlike clearOnlyStatusBar, which clears only the text.
    */
   public void clearStatusBar() {
      statusBar.clearStatusBar();
      setWindowBusy(false);
   }
   public void clearOnlyStatusBar() {
      statusBar.clearStatusBar();      
   }   
   public void clearStaticStatusBar() {
      statusBar.clearStaticStatusBar();
      setWindowBusy(false);
   }

   /**
    * The fields are nulled so a second call removes nothing.
    */
   public void removeListeners() {
      if(internalFrameListener != null) {
         this.removeInternalFrameListener(internalFrameListener);
      }
      internalFrameListener = null;
      
      if(vetoableChangeListener != null) {
         this.removeVetoableChangeListener(vetoableChangeListener);
      }
      vetoableChangeListener = null;

   }
      
   /**
    * Teardown order: base dispose, glass destroyed, children destroyed, client links broken both
    * ways, frame emptied before its UI is cleared, desktop icon detached, listeners removed, frame
    * hidden (which reports childHid), and finally removal from the workspace.
    */
   public void dispose() {
      super.dispose();
      
      if(glass != null) {
        glass.destroy();
        glass = null;
      }
      
      removeAllChildComponents(this);
      if(getProxy() != null) {
         getProxy().setProxy(null);
         Component c = getProxy().getComponent();
         if(c != null) {
            // A SessionProxyable component is emptied and unlinked; the cast to JComponent rests
            // on getComponent returning a JComponent.
            if(c instanceof SessionProxyable) {       
               ((JComponent)c).removeAll();
               ((SessionProxyable)c).setProxy(null);
            }
         }
         c = null;
      }
      setProxy(null);

      removeAll();
      setUI(null); // must come after removeAll()
      
      if(getDesktopIcon() != null) {
        getDesktopIcon().setVisible(false);
        getDesktopIcon().setInternalFrame(null);
      }   
      setDesktopIcon(null);
            
      removeListeners();
      setVisible(false);

      SessionWorkspace sws = Framework.getSessionWorkspace();
      if(sws != null) {
         sws.removeWindow(this);
      }
      
   }

   // Recursively destroys and removes all child components.
   private void removeAllChildComponents(java.awt.Container cont) {
      
      // Depth-first: each child container that is a GCHelper is destroyed, its own children are
      // processed, and then it is emptied. Leaf components are left in place.
      Component [] comps = cont.getComponents();
      for(int i=0; i<comps.length; i++) {
         Component comp = comps[i];
         if(comp instanceof Container) {
           if(comp instanceof GCHelper) {
             ((GCHelper)comp).destroy();
           }
           removeAllChildComponents((Container)comp);
           ((Container)comp).removeAll();
         }
         comp = null;  
      }
   
      cont = null;
   }

   protected void finalize() throws Throwable {
      super.finalize();
   }
   
   /**
    * Only iconifying is acted on; it passes this proxy to the workspace. Closing is left to the
    * vetoable listener.
    */
   class MyInternalFrameListener extends InternalFrameAdapter {
     //--------override InternalFrameListener methods--------
     public void internalFrameClosing(InternalFrameEvent event) {
     }

     //Invoked when an internal frame is iconified.
     public void internalFrameIconified(InternalFrameEvent event) {
       SessionWorkspace sessionWorkSpace = Framework.getSessionWorkspace();
       sessionWorkSpace.iconifyWindow(InternalSessionFrameProxy.this);
     }
   }

   /**
    * Acts only on events whose source is a SessionFrame, and only on the "closed" property for
    * PropertyEditor clients. Throwing PropertyVetoException stops the close.
    */
   class MyVetoableChangeListener implements VetoableChangeListener {
      public void vetoableChange(PropertyChangeEvent event)
                       throws PropertyVetoException {

         Object obj = event.getSource();    
         
         if (isClosed)  {
            isClosed = false;
         }
            
         // only handle events coming from session frames.
         if (!(obj instanceof SessionFrame)) 
            return;

         SessionFrame proxy = ((SessionFrame)obj).getProxy();
         int retval;

         if ((proxy != null) && (proxy instanceof PropertyEditor)) {
            if (event.getPropertyName().equals("closed") && !isClosed) {
               PropertyEditor f = (PropertyEditor)proxy;         
               
               if (f.isChanged()) {
                  // The editor's own dialog is tried first; a result of -1 means it showed none,
                  // and the standard Yes/No/Cancel dialog is shown instead.
                  retval = f.showConfirmDialog();
                  
                  if (retval == -1) {
                     retval = JOptionPane.showConfirmDialog((Component)obj, 
                         ResourceManager.getString("strata.c3c.gui.saveChangesDialog.message"),
                         ResourceManager.getString("strata.c3c.gui.saveChangesDialog.title"), 
                         JOptionPane.YES_NO_CANCEL_OPTION, 
                         JOptionPane.WARNING_MESSAGE);
                  }
                  // Yes saves and hides the frame, and a failed save is logged and vetoes the
                  // close. No undoes the changes and hides it. Cancel vetoes. Any other value
                  // matches no branch, so the close proceeds.
                  if (retval == JOptionPane.YES_OPTION) {  //YES
                     try {
                        f.saveChanges();
                        setVisible(false);
                     }
                     catch (SaveFailedException exp) {
                        Log.error(exp.getMessage());
                        isClosed = true;
                        throw new PropertyVetoException("Cancelling the close action", event);
                     }
                     
                  }
                  else  if (retval == JOptionPane.NO_OPTION) { // NO
                     f.undoChanges();
                     setVisible(false);
                     setVisible(false);
                  }
                  else if (retval == JOptionPane.CANCEL_OPTION) {         // CANCEL         
                     throw new PropertyVetoException("Cancelling the close action", event);            
                  }
               }
               else {
                  // An editor with no changes is simply hidden and the close goes ahead.
                  setVisible(false);
               }
            }
            else if (isClosed) {
               isClosed = false;
            }
         }
         else if ((proxy != null) && (proxy instanceof WindowClose)) {
            String theEvent =  event.getPropertyName();
            if (theEvent.equals("closed") && !isClosed) {
               WindowClose f = (WindowClose)proxy;            
               f.close();        
            }
         }
      }   
   }
   /**
    * The frame icon changes only when an icon with that name is found.
    */
   public void setIconImage(String name) {
      Icon icon = Util.getIcon(name);
      if(icon != null)
         this.setFrameIcon(icon);
   }
   
   public void setParentFrame(SessionFrame sf) {
      parentFrame = sf;
   }
   
   public SessionFrame getParentFrame() {
      return parentFrame;
   }
      
    /**
     * Registers Escape for the whole window, triggered on key release; it cancels the client's
     * component when that component is a CancelableAction and does nothing otherwise.
     */
    protected JRootPane createRootPane(){
        ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (getProxy() != null && 
                    getProxy().getComponent() != null && 
                    getProxy().getComponent() instanceof CancelableAction) {
                  ((CancelableAction)getProxy().getComponent()).cancelAction();
                }
                return;
            }
        };
        JRootPane rootPane = new JRootPane();

		rootPane.registerKeyboardAction(actionListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true),
                JComponent.WHEN_IN_FOCUSED_WINDOW);

        return rootPane;
    }
   
}
