package strata.common.gui.dnd.internalFrame.glass;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.event.MouseInputListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import strata.util.GCHelper;

/**
 * This class is the glass pane to the Frame and performs the following functions: forwards mouse events under the glass to the correct component and passes drag and drop
 * events on to the correct targets.
 */
public class DnDInternalGlass extends JPanel implements GCHelper {

  /**
   * Internal frame that gets selected when the glass is pressed.
   */
  public JInternalFrame frame;


  /**
   * Uses the internal frame that the glass selects on a mouse press. Debug is forced on, so the
   * glass draws a red 2-pixel border and the drop handling prints to the console.
   */
  public DnDInternalGlass(JInternalFrame frame) {
    this.frame = frame;
    debug = true;
    this.setOpaque(false);
    if (debug) this.setBorder(new LineBorder(Color.red, 2));
    setForwardEvents(true);
    dropTargetAdapter = new GlassDropTargetAdapter();
    // The DropTarget installs itself on this panel, so the panel receives every drag that crosses
    // the frame. The adapter then passes each event on to the drop target of the component
    // underneath.
    new DropTarget(this, DnDConstants.ACTION_COPY_OR_MOVE, dropTargetAdapter, true);
  }

  @Override
  public void destroy() {
    frame = null;
    dropTargetAdapter = null;
  }

  /**
   * The drag drop target.
   */
  private GlassDropTargetAdapter dropTargetAdapter;

  /**
   * Set true when the events should be forwarded.
   */
  private boolean shouldForwardEvents;

  /**
   * Set true when debugging
   */
  private boolean debug;

  /**
   * The mouse event dispatcher.
   */
  private MouseInputListener glassPaneDispatcher;

  /**
   * A flag indicating whether events should be forwarded.
   *
   * @param should True to forward the events on.
   */
  public void setForwardEvents(boolean should) {
    // Each call with true creates and registers a new dispatcher. Only the most recent one is kept
    // in the field, so a later false removes just that one.
    shouldForwardEvents = should;
    if (should) {
      glassPaneDispatcher = new GlassPaneDispatcher();
      addMouseListener(glassPaneDispatcher);
      addMouseMotionListener(glassPaneDispatcher);
    } else if (glassPaneDispatcher != null) {
      removeMouseListener(glassPaneDispatcher);
      removeMouseMotionListener(glassPaneDispatcher);
    }
  }

  /**
   * Get the indicator for event forwarding.
   *
   * @return True when event forwarding is on.
   */
  public boolean isForwardingEvents() {
    return shouldForwardEvents;
  }

  /**
   * Mouse event dispatcher. Sends the events to the correct target.
   */
  protected class GlassPaneDispatcher implements MouseInputListener {
    boolean targetIsPopup;
    Component target;

    @Override
    public void mousePressed(MouseEvent e) {
      // The frame is activated before the press is forwarded, so clicking any part of an inactive
      // frame selects it. If the selection is vetoed, the press is still forwarded.
      if (!frame.isSelected()) try {
        frame.setSelected(true);
      } catch (PropertyVetoException ex) {}

      forwardMouseEvent(e);
    }

    @Override
    public void mouseEntered(MouseEvent e) {
      forwardMouseEvent(e);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
      forwardMouseEvent(e);
    }

    @Override
    public void mouseExited(MouseEvent e) {
      forwardMouseEvent(e);
    }

    @Override
    public void mouseClicked(MouseEvent e) {
      forwardMouseEvent(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
      forwardMouseEvent(e);
    }

    @Override
    public void mouseDragged(MouseEvent e) {
      forwardMouseEvent(e);
    }

    /**
     * Forward mouse events to the correct component.
     *
     * @param e The mouse event to forward.
     */
    private void forwardMouseEvent(MouseEvent e) {
      /**
       * Deal with forwarding to the JMenuBar separately
       */
      JRootPane root = SwingUtilities.getRootPane(DnDInternalGlass.this);
      // The glass has to sit inside a root pane here, or this line throws.
      Container content = root.getContentPane();
      Point glassPanePoint = e.getPoint();
      Point containerPoint = SwingUtilities.convertPoint(DnDInternalGlass.this, glassPanePoint, content);

      // In frames, a point above the content pane (negative y) belongs to the menu bar. If there
      // is no menu bar, content becomes null and the event is ignored.
      if (!(root.getParent() instanceof JDialog)) {
        // ignore menubar only for frames
        if (containerPoint.y < 0) {
          JMenuBar menuBar = root.getJMenuBar();
          content = menuBar;
          containerPoint = SwingUtilities.convertPoint(DnDInternalGlass.this, glassPanePoint, menuBar);
        }
      }
      if (content == null) { return; }

      target = findComponentAt(content, containerPoint.x, containerPoint.y);

      MenuSelectionManager msm = MenuSelectionManager.defaultManager();
      MenuElement[] p = msm.getSelectedPath();
      // While a menu is open, every event except release and click hides the glass and is not
      // forwarded. This lets the menu receive input directly.
      if ((p.length > 0) && (e.getID() != MouseEvent.MOUSE_RELEASED) && (e.getID() != MouseEvent.MOUSE_CLICKED)) {
        /**
         * While a menu is open, hide the glass until the popup closes.
         */
        setVisible(false);
        // The last popup in the selected path, the innermost one open, is the one watched for
        // closing.
        JPopupMenu pop = null;
        for (int i = 0; i < p.length; i++) {
          if (p[i] instanceof JPopupMenu) pop = (JPopupMenu) p[i];
        }
        if (pop != null) {
          // A new listener is added for each such event. Every one of them only re-shows the glass
          // if it is hidden.
          pop.addPopupMenuListener(new PopupMenuListener() {
            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
              // nothing to do here
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
              ((JPopupMenu) event.getSource()).removePopupMenuListener(this);
              // isVisible resolves to the glass, because neither the listener nor the dispatcher
              // defines it.
              if (!isVisible()) DnDInternalGlass.this.setVisible(true);
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent event) {
              if (!isVisible()) DnDInternalGlass.this.setVisible(true);
            }
          });
        }
        return;
      }
      if (target == null) { return; }
      if (target != mouseEventTarget) {
        setMouseTarget(target);
      }

      // Converts the point into the target's coordinates. The event is then rebuilt with the
      // target as its source.
      MouseEvent event = SwingUtilities.convertMouseEvent(DnDInternalGlass.this, e, target);
      retargetMouseEvent(e.getID(), event);
    }

    private Component mouseEventTarget = null;

    /**
     * Get the lowest level component at the chosen point.
     *
     * @param c The container to find the point in.
     * @param x The x coordinate.
     * @param y The y coordinate.
     *
     * @return The component at that point.
     */
    private Component findComponentAt(Container c, int x, int y) {
      // Returns c itself when the point is outside it, so with a non-null c the result is never
      // null. Children are tried in index order, and heavyweight or hidden ones are skipped. For
      // example, a child at (20,30) with the point (25,40) recurses with (5,10).
      if (!c.contains(x, y)) { return c; }
      int ncomponents = c.getComponentCount();
      Component[] component = c.getComponents();
      for (int i = 0; i < ncomponents; i++) {
        Component comp = component[i];
        Point loc = comp.getLocation();
        if (comp != null && comp.contains(x - loc.x, y - loc.y) && comp.isLightweight() && comp.isVisible()) {
          if (!(comp instanceof Container)) { return comp; }
          Container child = (Container) comp;
          Point childLoc = child.getLocation();
          Component deeper = findComponentAt(child, x - childLoc.x, y - childLoc.y);
          if (deeper != null) return deeper;
        }
      }
      return c;
    }

    /**
     * Set the destination component for the mouse events.
     *
     * @param target The component.
     */
    private void setMouseTarget(Component target) {
      mouseEventTarget = target;
    }

    /**
     * Dispatch the new event to the correct component.
     *
     * @param id The action that occurred.
     * @param e The mouse event that describes the action.
     */
    void retargetMouseEvent(int id, MouseEvent e) {
      MouseEvent retargeted = new MouseEvent(mouseEventTarget, id, e.getWhen(), e.getModifiers(), e.getX(), e.getY(), e.getClickCount(),
          e.isPopupTrigger());
      mouseEventTarget.dispatchEvent(retargeted);
    }
  }

  /**
   * Drag drop listener that forwards the drag events to the correct component.
   */
  class GlassDropTargetAdapter implements DropTargetListener {
    /**
     * Holds the component target that drag events are currently passed to. Null means the pointer
     * is over nothing with a drop target.
     */
    DropTarget currentDropTarget;
    boolean entered;

    @Override
    public void dragEnter(DropTargetDragEvent e) {
      Point p = e.getLocation();
      currentDropTarget = findDropTarget(p);
      if (currentDropTarget != null) {
        currentDropTarget.dragEnter(convert(e));
      }
    }

    /**
     * Convert the drag event to the correct components coordinates system.
     *
     * @param e The event to convert
     *
     * @return The converted event.
     */
    DropTargetDragEvent convert(DropTargetDragEvent e) {
      // The point is converted into the current target's coordinates, or into the content pane's
      // when there is none. The drop target context stays the glass's own.
      JRootPane root = SwingUtilities.getRootPane(DnDInternalGlass.this);
      Container content = root.getContentPane();
      Point p = e.getLocation();
      Point pp = null;
      if (currentDropTarget == null) {
        pp = SwingUtilities.convertPoint(DnDInternalGlass.this, p, content);
      } else {
        pp = SwingUtilities.convertPoint(DnDInternalGlass.this, p, currentDropTarget.getComponent());
      }
      return new DropTargetDragEvent(e.getDropTargetContext(), pp, e.getDropAction(), e.getSourceActions());
    }

    /**
     * Convert the event to the correct components coordinate system.
     *
     * @param e The event to convert.
     *
     * @return The converted event.
     */
    DropTargetDropEvent convert(DropTargetDropEvent e) {
      JRootPane root = SwingUtilities.getRootPane(DnDInternalGlass.this);
      Container content = root.getContentPane();
      Point p = e.getLocation();
      Point pp = null;
      if (currentDropTarget == null) {
        pp = SwingUtilities.convertPoint(DnDInternalGlass.this, p, content);
      } else {
        pp = SwingUtilities.convertPoint(DnDInternalGlass.this, p, currentDropTarget.getComponent());
      }
      if (debug) System.out.println("DnDInternalGlass.convert 1");
      return new DropTargetDropEvent(e.getDropTargetContext(), pp, e.getDropAction(), e.getSourceActions(), e.isLocalTransfer());
    }

    /**
     * Only the glass receives real drag events. Enter and exit for the targets below are therefore
     * synthesized here from changes in what lies under the pointer.
     */
    @Override
    public void dragOver(DropTargetDragEvent e) {
      Point p = e.getLocation();
      if (currentDropTarget == null) {
        if (debug) System.out.println("drag over current null");
        currentDropTarget = findDropTarget(p);
        if (currentDropTarget != null) {
          // fake enter
          if (debug) System.out.println("drag over fake enter");
          // currentDropTarget is set first, so convert yields coordinates in the new target's
          // space.
          currentDropTarget.dragEnter(convert(e));
        }
      } else {
        if (debug) {
          System.out.println("drag over current not null");
        }
        DropTarget t = findDropTarget(p);
        if (t == null) {
          // fake exit
          if (debug) System.out.println("drag over fake exit");
          // The exit is converted while the old target is still current, and only then cleared.
          currentDropTarget.dragExit(convert(e));
          currentDropTarget = null;
          return;
        }
        if (t != currentDropTarget) {
          currentDropTarget.dragExit(convert(e));
          currentDropTarget = t;
          currentDropTarget.dragEnter(convert(e));
        }
      }

      // drag over
      currentDropTarget = findDropTarget(p);
      if (currentDropTarget != null) {
        if (debug) System.out.println("drag over found target");
        currentDropTarget.dragOver(convert(e));
      }
    }

    @Override
    public void dropActionChanged(DropTargetDragEvent e) {
      System.out.println("action x");

      if (currentDropTarget != null) currentDropTarget.dropActionChanged(convert(e));
    }

    @Override
    public void dragExit(DropTargetEvent e) {
      if (currentDropTarget != null) {
        currentDropTarget.dragExit(e);
        currentDropTarget = null;
      }
    }

    @Override
    public void drop(DropTargetDropEvent e) {
      if (debug) System.out.println("glass drop ");
      // The target is replaced before convert, so the drop point is in the coordinates of the
      // component that receives it.
      currentDropTarget = findDropTarget(e.getLocation());
      if (currentDropTarget != null) {
        if (debug) System.out.println("glass forwarding drop ");
        currentDropTarget.drop(convert(e));
      }
    }

    /**
     * Get the target for the current event.
     *
     * @param glassPanePoint The coordinates of the event.
     *
     * @return The drop target found.
     */
    DropTarget findDropTarget(Point glassPanePoint) {
      // Only the deepest component's own drop target is returned. Ancestors are not searched, so a
      // component without one yields null.
      JRootPane root = SwingUtilities.getRootPane(DnDInternalGlass.this);
      Container content = root.getContentPane();

      // Search the menu bar too, so DnD on the menu of internal frames works
      Point containerPoint = SwingUtilities.convertPoint(DnDInternalGlass.this, glassPanePoint, content);
      if (!(root.getParent() instanceof JDialog)) {
        // ignore menubar only for frames
        if (containerPoint.y < 0) {
          JMenuBar menuBar = root.getJMenuBar();
          content = menuBar;
          containerPoint = SwingUtilities.convertPoint(DnDInternalGlass.this, glassPanePoint, menuBar);
        }
      }
      // This is reached when the point lies above the content pane and the frame has no menu bar.
      if (content == null) { return null; }

      Component target = SwingUtilities.getDeepestComponentAt(content, containerPoint.x, containerPoint.y);
      if (target != null) {
        return target.getDropTarget();
      }
      return null;
    }
  }
}
