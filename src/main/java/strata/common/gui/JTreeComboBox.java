/*
 * Presents a TreeModel as a flat, indented, editable combo-box list. TreeToListModel walks the
 * tree depth-first into a vector of ListEntry objects, each holding a node, its depth and whether
 * it has children. It rebuilds that vector lazily, on the next getSize call after any tree event.
 * ListEntryRenderer indents each row by its depth, and JTreeComboBoxEditor shows the selected
 * entry's text. KeyHandler and MyKeySelectionManager add wrap-around arrow navigation and
 * first-letter type-ahead, both comparing entries by the toString of their wrapped objects.
 */
package strata.common.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;

import strata.util.GCHelper;
import strata.util.Util;

/**
    A JComboBox with tree-based <code>TreeModel</code>. Good for displaying
	hierarchical data.
 */
public class JTreeComboBox extends JComboBox
	implements GCHelper
{
	/**
	 * Indent in pixels per tree level; an entry at level 2 gets a 20-pixel left inset in the
	 * popup.
	 */
	final static int OFFSET = 10;
	public KeyHandler keyHandler;
	protected JTreeComboBoxEditor editor;

    public JTreeComboBox()
    {
        super();
		// The custom editor must be installed before keyHandler is attached, because the key
		// listener goes onto the editor's text field, so the arrow and type-ahead keys are seen
		// while typing.
		setEditable(true);
        setRenderer(new ListEntryRenderer());
		editor = new JTreeComboBoxEditor(this);
		setEditor(editor);
		keyHandler = new KeyHandler();
		editor.addKeyListener(keyHandler);

		// Set the pop-up menu's bounds to automatically match the width
		// of the combo box.
		addPopupMenuListener(new BoundsPopupMenuListener(true, false));
		setBorder(BorderFactory.createLineBorder(Color.lightGray));
    }

    public JTreeComboBox(int minWidth)
    {
        this();
        // Only the preferred width is replaced, with the default height kept; a value of zero or
        // less leaves the default size.
        if (minWidth > 0)
        {
            Dimension dim = getPreferredSize();
            setPreferredSize(new Dimension(minWidth, dim.height));
        }
    }

    /**
     * Unlike the no-argument constructor, this one installs only the model and the renderer: the
     * combo stays non-editable and the editor and keyHandler fields remain null.
     */
    public JTreeComboBox(TreeModel aTreeModel)
    {
        super();
		setModel(new TreeToListModel(aTreeModel));
        setRenderer(new ListEntryRenderer());
    }

	public void setModel(TreeModel aTreeModel)
	{
		// Each call wraps the tree in a new list model, which registers itself as a listener on
		// that tree.
		super.setModel(new TreeToListModel(aTreeModel));
	}

	public void destroy()
	{
	}

	/**
	 * Selects an item whose object's toString() equals the key
	 * object's toString().
	 * @param key the key object.
	 */
	public void setSelectedItemByKey(Object key)
	{
		if (key==null) return;
		// The first entry whose object's text equals the key's text is selected; non-ListEntry
		// elements are skipped, and with no match the selection is left as it was.
		for (int c=0;c<getModel().getSize();c++)
		{
			Object obj = dataModel.getElementAt(c);
			if (obj instanceof ListEntry)
			{
				ListEntry listObj = (ListEntry)obj;
				if (listObj.getObject().toString().equals(key.toString()))
				{
					setSelectedIndex(c);
					return;
				}
			}
		}
	}

	/**
	 * Selects the next item starting with the given character.
	 * Always returns true, even if no matching item was found.
	 */
	public boolean selectWithKeyChar(char keyChar)
	{
		// The manager is created on first use, so any manager set beforehand is kept.
		if (keySelectionManager == null) keySelectionManager = new MyKeySelectionManager();
		int index = keySelectionManager.selectionForKey(keyChar, getModel());
		if (index != -1) setSelectedIndex(index);
		return true;
	}

	////////////////////////////////////
	// Internal class: TreeToListModel
    ////////////////////////////////////
    private class TreeToListModel extends AbstractListModel
	    implements ComboBoxModel, TreeModelListener
    {
        private TreeModel treeModel;
        /**
         * Starts true, so the first getSize call builds the list.
         */
        boolean invalid = true;
        Object currentValue;
        Vector elementList = new Vector();

        public TreeToListModel(TreeModel aTreeModel)
        {
            treeModel = aTreeModel;
            aTreeModel.addTreeModelListener(this);
        }

        public void setSelectedItem(Object anObject)
        {
            currentValue = anObject;
            fireContentsChanged(this, -1, -1);
        }

        public Object getSelectedItem()
        {
            return currentValue;
        }

        public int getSize()
        {
            // Only getSize rebuilds; getElementAt reads the vector as it stands, so it depends on
            // getSize having run after any tree change.
            validate();
            return elementList.size();
        }

        public Object getElementAt(int index)
        {
            return elementList.elementAt(index);
        }

        /**
         * Tree events only mark the list stale; the rebuild waits for the next getSize call.
         */
        public void treeNodesChanged(TreeModelEvent e)
        {
            invalid = true;
        }

        public void treeNodesInserted(TreeModelEvent e)
        {
            invalid = true;
        }

        public void treeNodesRemoved(TreeModelEvent e)
        {
            invalid = true;
        }

        public void treeStructureChanged(TreeModelEvent e)
        {
            invalid = true;
        }

        private void validate()
        {
            if (invalid == true)
            {
                // For a root with children A (leaf) and B (child C), the list becomes A at level
                // 1, B at level 1 as a node, and C at level 2. A leaf root yields an empty list.
                elementList = new Vector();
                if (!treeModel.isLeaf(treeModel.getRoot()))
                    buildList(treeModel.getRoot(), 0);

                // Every rebuild resets the selection to the first entry, discarding the previous
                // one.
                if (elementList.size() > 0)
                    currentValue = elementList.elementAt(0);

                invalid = false;
                fireContentsChanged(this, 0, 0);
            }
        }

        private void buildList(Object node, int level)
        {
            if (treeModel.isLeaf(node))
            {
                addListEntry(node, level, false);
            }
            else
            {
                int childNodeCount = treeModel.getChildCount(node);
                // The root (level 0) is walked but never added, so the list starts at its
                // children.
                if (level != 0)
                    addListEntry(node, level, true);

                //  Recursively add children
                level++;
                for (int i = 0; i < childNodeCount; i++)
                {
                    Object child = treeModel.getChild(node, i);
                    buildList(child, level);
                }
                level--;
            }
        }

        private void addListEntry(Object node, int level, boolean isNode)
        {
            elementList.addElement(new ListEntry(node, level, isNode));
        }
    }

	///////////////////////////////
	// Internal class: ListEntry
	///////////////////////////////
	public class ListEntry
	{
		private Object object;
		private int level;
		private boolean isNode;

		public ListEntry(Object anObject, int aLevel, boolean isNode)
		{
			object = anObject;
			level = aLevel;
			this.isNode = isNode;
		}

		public Object getObject()
		{
			return object;
		}

		public int getLevel()
		{
			return level;
		}

		public boolean isNode()
		{
			return isNode;
		}
	}

	///////////////////////////////////
	// Internal class: ListEntryRenderer
	///////////////////////////////////
    static final Border emptyBorder = new EmptyBorder(0, 0, 0, 0);

	public class ListEntryRenderer extends JLabel
	    implements ListCellRenderer
	{
		protected ImageIcon
			leafIcon = (ImageIcon) Util.getIcon("folder_16x16.gif"),
			nodeIcon = (ImageIcon) Util.getIcon("folder_16x16.gif");

		public ListEntryRenderer()
		{
			super.setOpaque(true);
		}

		public Component getListCellRendererComponent(
			JList listbox,
			Object value,
			int index,
			boolean isSelected,
			boolean cellHasFocus)
		{
			// Values are expected to be ListEntry objects, as TreeToListModel supplies.
			ListEntry listEntry = (ListEntry)value;

			if (listEntry != null)
			{
				setText(listEntry.getObject().toString());

				setIcon( (listEntry.isNode()) ? nodeIcon : leafIcon);

				Border border = null;
				// Index -1 is the closed combo's display area, which gets no indent; popup rows
				// are indented by level.
				if (index != -1)
					border = new EmptyBorder(0, OFFSET * listEntry.getLevel(), 0, 0);
				else
					border = emptyBorder;

				// Under the CDE/Motif look and feel, the display area is drawn transparent; popup
				// rows stay opaque.
				if (UIManager.getLookAndFeel().getName().equals("CDE/Motif"))
				{
					if (index == -1)
						super.setOpaque(false);
					else
						super.setOpaque(true);
				}
				else
				{
					super.setOpaque(true);
				}
				super.setBorder(border);

				// Colours come from the ComboBox UIManager keys, not from the list passed in.
				if (isSelected)
				{
					super.setBackground(
						UIManager.getColor("ComboBox.selectionBackground"));
					super.setForeground(
						UIManager.getColor("ComboBox.selectionForeground"));
				}
				else
				{
					super.setBackground(
						UIManager.getColor("ComboBox.background"));
					super.setForeground(
						UIManager.getColor("ComboBox.foreground"));
				}
			}
			else
			{
				// Only the text is cleared; the icon, border and colours keep their values from
				// the last rendered entry.
				setText("");
			}
			return this;
		}
	}

    /**
     *	Let the user "type ahead" to select matching items in the list.
     */
    public class KeyHandler extends KeyAdapter
    {
        public void keyPressed(KeyEvent e)
        {
            if (e.getKeyCode() == KeyEvent.VK_DOWN
                || e.getKeyCode() == KeyStroke.getKeyStroke("KP_DOWN").getKeyCode())
            {
                if (!isPopupVisible())  // Don't do this if showing popup
                {
                    // Down wraps: with 3 items and index 2 selected, ++index gives 3, which is not
                    // less than 3, so it goes back to 0; with nothing selected (-1) it moves to 0;
                    // an empty list stays at -1.
                    int index = getSelectedIndex();
                    if (getItemCount()<=0)
                        index = -1;
                    else if (getItemCount() <= ++index)
                        index = 0;

                    setSelectedIndex(index);
                    e.consume();
                }
            }
            else if (e.getKeyCode() == KeyEvent.VK_UP
                || e.getKeyCode() == KeyStroke.getKeyStroke("KP_UP").getKeyCode())
            {
                if (!isPopupVisible())  // Don't do this if showing popup
                {
                    // Up wraps: from index 0, or from -1 when nothing is selected, --index goes
                    // below 0 and jumps to the last item.
                    int index = getSelectedIndex();
                    if (getItemCount()<=0)
                        index = -1;
                    else if (--index < 0)
                        index = getItemCount()-1;

                    setSelectedIndex(index);
                    e.consume();
                }
            }
            else if (e.getKeyCode() == KeyEvent.VK_ALT)  // Show popup box...
            {
                showPopup();
            }

        }

        public void keyTyped(KeyEvent e)
        {
            // Check if this key should be handled as a navigation key
            // and other things. If not, handle the key as a typeahead key.
            if (isEnabled()
	            && !isNavigationKey(e.getKeyCode())
	            && isTypeAheadKey(e)
	            && selectWithKeyChar(e.getKeyChar()))
			{
                e.consume();
            }
        }

        boolean isTypeAheadKey(KeyEvent e)
        {
            return !e.isAltDown() && !e.isControlDown() && !e.isMetaDown();
        }

        boolean isNavigationKey(int keyCode)
        {
            return keyCode == KeyEvent.VK_UP
		            || keyCode == KeyEvent.VK_DOWN
		            || keyCode == KeyStroke.getKeyStroke("KP_UP").getKeyCode()
		            || keyCode == KeyStroke.getKeyStroke("KP_DOWN").getKeyCode();
        }
    }

    class MyKeySelectionManager implements JComboBox.KeySelectionManager, Serializable
    {
        /** return the index from the matching selectable item.
         *  the item has to start with the current value (pattern) and it must be the next one after
         *  current selected value
         *
         * @return selection index, -1 if not found
         *
         * @param aKey the char of item to search
         * @param aModel the ComboBoxModel, used for the size of the forward search
         */
        public int selectionForKey(char aKey, ComboBoxModel aModel)
        {
            // The current index is found by matching the selected entry's text against each
            // element. The search for the typed letter then starts just after that index.
            int currentSelection = -1;
            Object selectedItem = getModel().getSelectedItem();
	        Object selectedItemKey = null;

            // get current selected item index.
            int currSelIndex = getSelectedIndex();

            if (currSelIndex > -1) {
                selectedItem = getModel().getElementAt(currSelIndex);
            }

			// Compare list entries by the string of their objects.
			if (selectedItem != null && selectedItem instanceof ListEntry)
			{
				selectedItemKey = ((ListEntry)selectedItem).getObject().toString();
				selectedItem = ((ListEntry)selectedItem).getObject().toString();
			}

            if( selectedItem != null)
			{
                int c = getModel().getSize();
                for (int i = 0;i  < c; i++)
				{
					// Because matching is by text, duplicate texts resolve to the first one. Every
					// element is cast to ListEntry, so the model must hold only ListEntry objects.
					String checkVal = ((ListEntry)getModel().getElementAt(i)).getObject().toString();
					String checkKey = ((ListEntry)getModel().getElementAt(i)).getObject().toString();
					if (selectedItem.equals(checkVal) && selectedItemKey.equals(checkKey))
					{
                        currentSelection = i;
                        break; // leave the for
                    }
                } // end for
            }
            // The key and each entry's text are lower-cased, so the match ignores case.
            String pattern = ("" + aKey).toLowerCase();
            aKey = pattern.charAt(0);
            // start search from the next element after the current selected element
            currentSelection++;

            // The search runs forward from the next index, then wraps from 0. With "Apple",
            // "Banana", "avocado", index 0 selected and key 'A', it checks Banana and then
            // avocado, returning 2.
            for (int  i = currentSelection, c =  aModel.getSize();i  < c; i++) {
                String v = ((ListEntry)getModel().getElementAt(i)).getObject().toString().toLowerCase();

                if (v.length() > 0 && v.charAt(0) == aKey) return i;
            } // end for

            // start from the begin
            for (int i = 0;i<currentSelection;i++) {
                String v = ((ListEntry)getModel().getElementAt(i)).getObject().toString().toLowerCase();

                if (v.length() > 0 && v.charAt(0) == aKey) return i;
            } // end for

            return -1;
        }
    }

}
