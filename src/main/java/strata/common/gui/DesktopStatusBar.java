package strata.common.gui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import strata.c3c.gui.Framework;
import strata.c3c.gui.SessionFrame;

/**
 * Status bar with a message area that switches between a transient line and a two-section static
 * line, and an icon dock on the east side.
 */
public class DesktopStatusBar extends JPanel
{
   private static int MIN_DOCKABLE_PNL_WIDTH = 80;

   private CardLayout panelManager;
   private JSeparator separator;
   private JSeparator separator2;
   private JPanel staticMesgPanel;
   private JPanel transientMesgPanel;
   private JLabel transientMesgLabel;
   private JLabel labelOne;
   private JLabel labelTwo;
   private JPanel sepPanelSec2;
   private SessionFrame parentFrame;
   private JPanel pnlMessages;
   private JPanel pnlDockableItems;
   
   private List dockableActions;

   public DesktopStatusBar()
   {
      setLayout(new BorderLayout());
      add(getMessagePanel(), BorderLayout.CENTER);
      add(getDockableItemsPanel(), BorderLayout.EAST);
      setBorder(BorderFactory.createLoweredBevelBorder());
      setVisible(true);
   }

   private JPanel getMessagePanel()
   {
      // Built once and cached. The card names used by the show methods refer to this same panel.
      if (pnlMessages != null)
         return pnlMessages;

      panelManager = new CardLayout();
      pnlMessages = new JPanel();
      pnlMessages.setLayout(panelManager);
      staticMesgPanel = new JPanel();
      transientMesgPanel = new JPanel();
      transientMesgPanel.setLayout(new BorderLayout());
      staticMesgPanel.setLayout(new BorderLayout());
      transientMesgPanel.setPreferredSize(new Dimension(10, 20));
      staticMesgPanel.setPreferredSize(new Dimension(10, 20));
      separator = new JSeparator(SwingConstants.VERTICAL);
      separator2 = new JSeparator(SwingConstants.VERTICAL);
      labelOne = new JLabel();
      labelTwo = new JLabel();

      JPanel sepPanelSec3 = new JPanel(new BorderLayout());
      sepPanelSec3.add(separator, BorderLayout.CENTER);
      transientMesgPanel.add(sepPanelSec3, BorderLayout.EAST);
      transientMesgLabel = new JLabel();
      transientMesgPanel.add(transientMesgLabel, BorderLayout.CENTER);

      sepPanelSec2 = new JPanel(new BorderLayout());
      sepPanelSec2.add(separator2, BorderLayout.CENTER);
      sepPanelSec2.add(labelTwo, BorderLayout.EAST);
      JPanel p = new JPanel(new BorderLayout());
      p.add(sepPanelSec2, BorderLayout.WEST);
      // the second section stays hidden until text is set for it
      sepPanelSec2.setVisible(false); 
      staticMesgPanel.add(labelOne, BorderLayout.WEST);
      staticMesgPanel.add(p, BorderLayout.CENTER);

      // The cards are named First (transient) and Second (static). The show methods address the
      // cards by these names, so a rename must be made in both places.
      panelManager.addLayoutComponent(transientMesgPanel, "First");
      panelManager.addLayoutComponent(staticMesgPanel, "Second");

      pnlMessages.add(transientMesgPanel, "First");
      pnlMessages.add(staticMesgPanel, "Second");

      return pnlMessages;
   }

   private JPanel getDockableItemsPanel()
   {
      if (pnlDockableItems != null)
         return pnlDockableItems;
      
      pnlDockableItems = new JPanel();

      // enforce a minimum width for the dock panel
      pnlDockableItems.setBorder(BorderFactory.createLoweredBevelBorder());
      // Measured after the border is set, so the border insets count toward the width compared
      // with the minimum.
      Dimension d = pnlDockableItems.getPreferredSize();
      if (d.width < MIN_DOCKABLE_PNL_WIDTH)
         pnlDockableItems.setPreferredSize(new Dimension(MIN_DOCKABLE_PNL_WIDTH, d.height));
      
      return pnlDockableItems;
   }

   /**
    * Switches to the static two-section card and makes the bar visible.
    */
   public void showStaticStatusBar(boolean b)
   {
      panelManager.show(getMessagePanel(), "Second");
      setVisible(true);
   }

   public void showStatusBar(boolean b)
   {
      panelManager.show(getMessagePanel(), "First");
      setVisible(true);
   }

   public void setStaticText(final String str)
   {
    	Runnable myRunnable = new Runnable()
        {
            public void run()
            {
            	// Hiding this panel also hides labelTwo, which is inside it. Its text is kept
            	// until clearStaticStatusBar.
            	sepPanelSec2.setVisible(false);
            	setStaticText(1, str);
            }
        };
    	Framework.invokeSwingSafe(myRunnable);
   }
   public void setStaticText(int section, final String _str)
   {
	   final int sec = section;
	   final String str = _str;
       Runnable myRunnable = new Runnable()
       {
           public void run()
           {
        	 // Only sections 1 and 2 are recognised, and any other number does nothing. Section 2
        	 // stays visible until the single-argument setStaticText hides it.
        	 if (sec == 1)
        		 labelOne.setText(str + " ");
        	 if (sec == 2) {
        		 sepPanelSec2.setVisible(true);
        		 labelTwo.setText(str + " ");
        	 }
           }
       };
       Framework.invokeSwingSafe(myRunnable);
   }

   public void setText(final String str)
   {
	   final String tmpstr = str;
	   Runnable myRunnable = new Runnable()
       {
           public void run()
           {
        	  transientMesgLabel.setText(tmpstr + " ");
              // Paints immediately only when the bar has a graphics context and the owning frame
              // is selected.
              if ( (getGraphics() != null) && (parentFrame!=null && parentFrame.isSelected()) )
            	  paint(getGraphics());
           }
       };
    	Framework.invokeSwingSafe(myRunnable);
   }

   public void clearStaticStatusBar()
   {
		Runnable myRunnable = new Runnable()
	       {
	           public void run()
	           {
            labelOne.setText("");
            labelTwo.setText("");
           }
       };
       Framework.invokeSwingSafe(myRunnable);
   }

   public void clearStatusBar()
   {
		Runnable myRunnable = new Runnable()
	       {
	           public void run()
	           {
            // Switches to the static card before the transient text is cleared.
            showStaticStatusBar(true);
            transientMesgLabel.setText("");
           }
       };
       Framework.invokeSwingSafe(myRunnable);
   }
   
   /**
    * Adds an action to the action dock.  A dockable item contains routines that return
    * an icon to display to the user and an action listener that is called when the user
    * presses the docked icon.
    * 
    * @param action New action to dock.
    */
   public void addDockableAction(AbstractDockableAction action)
   {
      // The list is created on the first add. The query and remove methods treat a null list as an
      // empty dock.
      if (dockableActions == null)
      {
         dockableActions = new ArrayList();
      }
      
      // Duplicates are not checked, so adding the same action twice shows two buttons.
      dockableActions.add(action);
      populateActionDock();
   }
   
   /**
    * Determine whether the specified action has been docked and is available for the user.
    * 
    * @param dockableActionIdentifier Identification of the action in question.
    * @return True if the action is currently docked; false otherwise.
    */
   public boolean isDocked(String dockableActionIdentifier)
   {
      if (dockableActions == null)
         return false;
      
      Iterator i = dockableActions.iterator();
      while (i.hasNext())
      {
         AbstractDockableAction action = (AbstractDockableAction)i.next();
         // Matching is by identifier, so a docked action with a null identifier throws
         // NullPointerException here.
         if (action.getActionIdentifier().equals(dockableActionIdentifier))
            return true;
      }

      return false;
   }
   
   /**
    * Refreshes the action dock to completely reflect dynamic changes.  This is called
    * whenever an item is added or removed from the dockable actions list.
    */
   private void populateActionDock()
   {
      JPanel pnlDockable = getDockableItemsPanel();
      
      // The dock is rebuilt from scratch on every change, so button order always follows list
      // order.
      pnlDockable.removeAll();
      pnlDockable.invalidate();
      
      this.setVisible(true);
      
      pnlDockable.setLayout(new BoxLayout(pnlDockable, BoxLayout.X_AXIS));
      
      Iterator i = dockableActions.iterator();
      while (i.hasNext())
      {
         AbstractDockableAction a = (AbstractDockableAction)i.next();
         Icon icon = a.getIcon();
         
         JButton btn = new DockableButton(icon);
         btn.addActionListener(a);
         String toolTip = a.getTooltipText();
         btn.setToolTipText((toolTip == null) ? "" : toolTip);
         pnlDockable.add(btn);
         // A five-pixel gap follows each button, including the last one.
         pnlDockable.add(Box.createRigidArea(new Dimension(5, 0)));
      }
      
      // enforce a minimum width for the dock panel
      pnlDockableItems.setPreferredSize(null);
      Dimension d = pnlDockableItems.getPreferredSize();
      // Keeps the dock at least MIN_DOCKABLE_PNL_WIDTH (80) pixels wide.
      if (d.width < MIN_DOCKABLE_PNL_WIDTH)
         pnlDockableItems.setPreferredSize(new Dimension(MIN_DOCKABLE_PNL_WIDTH, d.height));
      
      pnlDockable.repaint();
      pnlDockable.updateUI();
   }
   
   public void removeDockableAction(AbstractDockableAction action)
   {
      if (dockableActions == null)
         return;
      
      // Removal uses equals. An action that is not in the list leaves the contents unchanged, but
      // the dock is still rebuilt.
      dockableActions.remove(action);
      populateActionDock();
   }
   
   public void removeDockableAction(String actionIdentifier)
   {
      if (dockableActions == null)
         return;
      
      Iterator i = dockableActions.iterator();
      while (i.hasNext())
      {
         AbstractDockableAction action = (AbstractDockableAction)i.next();
         if (action.getActionIdentifier().equals(actionIdentifier))
         {
            // Only the first action with this identifier is removed. Removing through the iterator
            // avoids ConcurrentModificationException.
            i.remove();
            populateActionDock();
            return;
         }
      }
   }
   
   private static class DockableButton extends JButton
   {
      /**
       * Create a new dockable button with the specified icon.  Such a button is 
       * intended to be a shortcut to a specified action and will not have a 
       * border, labels, or insets of any sort.
       * @param icon icon shown on the button
       */
      public DockableButton(Icon icon)
      {
         super(icon);
         this.setBorderPainted(false);
         this.setOpaque(true);
         // Capping the maximum size at the minimum size stops BoxLayout from stretching the
         // button.
         this.setMaximumSize(this.getMinimumSize());
      }
      
      /**
       * Overriding the insets method is necessary to stop the button from wanting to look like
       * a standard button and the resulting icon is clipped.
       * 
       * @return All insets are set to 0.
       */
      public Insets getInsets()
      {
         return new Insets(0, 0, 0, 0);
      }
      
   }

}
