/*
 * A combo box whose drop-down is a popup holding a scrolled CheckList of checkable items. Its
 * closed face is a CellPanel painted by a CheckComboBoxRenderer, with an arrow button beside it.
 * Clicking the panel or the button toggles the popup. A ListCheckModel holds the items and checks,
 * and its listeners repaint and recompute the panel width. The checked items joined by the
 * delimiter give the multi-item text. Mouse-in tracking on the button and panel is read when the
 * popup hides, so a click on them closes an open popup instead of reopening it.
 */
package strata.common.gui.checkcombobox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.IllegalComponentStateException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * a combobox with checkbox
 */
public class CheckComboBox extends JComponent {
	/* flag for doing popup self */
	private boolean itemsChooserMouseIn;	
	/**
	 * Tracks whether the popup is shown; it may stay true after the popup hides, as set by the
	 * popup listener.
	 */
	private boolean itemsChooserVisible;

	/* components */
	private JPopupMenu itemsChooser;
	private CheckList checkList;
	private ListDataListener listDataListener;
	private ListCheckListener listCheckListener;

	/* buttons */
	private JButton button;
	private CellPanel cellPanel;

	/* components style */
	private CheckComboBoxRenderer renderer;
	private Insets margin = new Insets(1, 3, 1, 3);
	private Color borderColor;
	private Color selectionBackground;
	
	// this is for closing the popup menu.
	// if the mouse is within the popup menu and mouse button is pressed,
	//we can't close it if we don't know how large the popup menu area is.
	// so we check all the mouse events for within the popup menu.
	private MouseAdapter mouseInListener;

	/* multi selection component */
	private String multipleItemsText = "";
	private int cellPanelWidth = 0;
	/**
	 * Upper bound on the rows shown at once in the popup list.
	 */
	private int maxVisibleRows = 8;
    protected String delimiter;
    
    /**
     * Never shown; used only to read a standard combo box's preferred height.
     */
    private JComboBox comboBox = new JComboBox();

	/**
	 * setup
	 */
	public CheckComboBox() {
	    this(",");
	}
    public CheckComboBox(String delimiter) {
        this.delimiter = delimiter;
		setFocusable(true);
		// The renderer is set before the model because setModel recomputes the panel width through
		// the renderer.
		setRenderer(new DefaultCheckComboBoxRenderer());
		setModel(new DefaultListCheckModel());

		super.setLayout(new BorderLayout());
		add(getCellPanel(), BorderLayout.CENTER);
		add(getButton(), BorderLayout.EAST);
		setBorderColor(UIManager.getColor("ComboBox.buttonDarkShadow"));
		setSelectionBackground(UIManager.getColor("ComboBox.background"));
		setBackground(UIManager.getColor("ComboBox.background"));

		/* focus, action listener */
		addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) { getCellPanel().repaint(); }
			public void focusLost(FocusEvent e) { getCellPanel().repaint(); }
		});
	}
	private MouseAdapter getMouseInListener() {
		if (mouseInListener == null) {
			mouseInListener = new MouseAdapter() {
				// The button and the cell panel share this listener, so the flag means the mouse
				// is over one of them.
				public void mouseEntered(MouseEvent e) { itemsChooserMouseIn = true; }
				public void mouseExited(MouseEvent e) { itemsChooserMouseIn = false; }
			};
		}
		return mouseInListener;
	}
	public CheckComboBoxRenderer getRenderer() {
		return renderer;
	}
	public void setRenderer(CheckComboBoxRenderer renderer) {
		this.renderer = renderer;
		updateCellPanelWidth();
	}
	private void changeItemsVisible() {
		setItemsChooserVisible(!isItemsChooserVisible());
	}
	public boolean isItemsChooserVisible() {
		return itemsChooserVisible;
	}
	public void setItemsChooserVisible(boolean visible) {
		try {
			if (visible) {
				// Example: with 20 items 8 rows are shown, and with 3 items 3 rows. The popup
				// appears at the component's bottom edge.
				int rows = Math.min(maxVisibleRows, getModel().getSize());
				getCheckList().setVisibleRowCount(rows);
				Dimension dim = getSize();
				getItemsChooser().show(this, 0, dim.height);
				
				itemsChooserVisible = true;
			} else {
				getItemsChooser().setVisible(false);
				itemsChooserVisible = false;
			}
		} catch (IllegalComponentStateException e) {}
	}
	public void setModel(ListCheckModel model) {
		getCheckList().setModel(model);
		model.addListDataListener(getListDataListener());
		model.addListCheckListener(getListCheckListener());
		updateCellPanelWidth();
	}
	public ListCheckModel getModel() {
		return (ListCheckModel)getCheckList().getModel();
	}
	private void updateCellPanelWidth() {
		// The width is the widest of every item string and the joined checked text, measured in
		// the renderer component's font. For example, with items "red" and "blue" both checked,
		// "red,blue" is measured too.
		cellPanelWidth = 0;

		ListCheckModel m = getModel();
		CheckComboBoxRenderer renderer = getRenderer();

		Component component = renderer.getRendererComponent(this, isFocusOwner());
		Font font = component.getFont();
		FontMetrics fm = component.getFontMetrics(font);

		for (int i=0; i<m.getSize(); i++) {
			String str = m.getElementAt(i).toString();
			cellPanelWidth = Math.max(cellPanelWidth, fm.stringWidth(str));
		}
		cellPanelWidth = Math.max(cellPanelWidth, fm.stringWidth(getMultipleItemsText()));
	}

	private JButton getButton() {
		if (button == null) {
			button = new BasicArrowButton(
					SwingConstants.SOUTH,
					UIManager.getColor("ComboBox.buttonBackground"),
					UIManager.getColor("ComboBox.buttonShadow"),
					UIManager.getColor("ComboBox.buttonDarkShadow"),
					UIManager.getColor("ComboBox.buttonHighlight"));
			// Fixed 20 by 16 preferred size; the button takes no focus, so the component keeps it.
			button.setPreferredSize(new Dimension(20, 16));
			button.setFocusable(false);
			button.addMouseListener(getMouseInListener());
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) { changeItemsVisible(); }
			});
		}
		return button;
	}
    public Dimension getPreferredSize() {
        Dimension dim = super.getPreferredSize();
        if (isPreferredSizeSet())
            return dim;

        // Unless a size was set explicitly, the height matches a standard combo box under the
        // current look and feel, and the width comes from the layout.
        dim.height = comboBox.getPreferredSize().height;
        return dim;
    }
    public Dimension getMinimumSize() {
        Dimension dim = super.getMinimumSize();
        if (isMinimumSizeSet())
            return dim;
        
        // For initializing
        dim.height = comboBox.getPreferredSize().height;
        return dim;
    }

    /**
	 * used for lazy initializing
	 */
	private CellPanel getCellPanel() {
		if (cellPanel == null) {
			cellPanel = new CellPanel();
			cellPanel.setOpaque(true);
			cellPanel.setFocusable(false);
			cellPanel.addMouseListener(getMouseInListener());
			cellPanel.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					// Focus goes to the whole component before toggling, since the panel itself is
					// not focusable.
					requestFocusInWindow();
					changeItemsVisible();
				}
			});
		}
		return cellPanel;
	}

	private CheckList getCheckList() {
		if (checkList == null) {
			checkList = new CheckList();
		}
		return checkList;
	}

	private ListCheckListener getListCheckListener() {
		if (listCheckListener == null) {
			listCheckListener = new ListCheckListener() {
				// Repainting on every check change keeps the joined text on the face current.
				public void addCheck(ListEvent event) { repaint(); }
				public void removeCheck(ListEvent event) { repaint(); }
			};
		}
		return listCheckListener;
	}

	private ListDataListener getListDataListener() {
		if (listDataListener == null) {
			listDataListener = new ListDataListener() {
				public void contentsChanged(ListDataEvent e) {}
				public void intervalAdded(ListDataEvent e) {
					updateCellPanelWidth();
					repaint();
				}
				public void intervalRemoved(ListDataEvent e) {
					updateCellPanelWidth();
					repaint();
				}
			};
		}
		return listDataListener;
	}

	/* inners */
	private class CellPanel extends JComponent {
		public Dimension getPreferredSize() {
			Insets insets = getMargin();
			// The height is only the vertical margins, two pixels by default; the outer height
			// comes from CheckComboBox.getPreferredSize.
			int w = cellPanelWidth + insets.left + insets.right;
			int h = insets.bottom + insets.top;
			Dimension dim = new Dimension(w, h);
			return dim;
		}
		public void paint(Graphics g) {
			CheckComboBoxRenderer renderer = getRenderer();
			if (renderer != null) {
				CheckComboBox ccb = CheckComboBox.this;
				boolean hasFocus = ccb.isFocusOwner();
				Component comp = renderer.getRendererComponent(ccb, hasFocus);
				// The renderer component is never added to the hierarchy; it is sized to the panel
				// and printed straight into this panel's graphics.
				comp.setBounds(getBounds());
				comp.print(g);
			}
		}
	}
	
	public String getMultipleItemsText() {
	    
	    List list = getModel().getCheckeds();
	    
		return convertFromListToString(list);
	}
    /**
     * Converts from a List of strings to a single string joined by the
     * delimiter, e.g. red,blue,green
     * 
     * @param list the strings to join
     * @return the joined string
     */
    protected String convertFromListToString(List list) {
        String retval = "";
	    
	    int count = 0;
	    
		for (Iterator iter = list.iterator(); iter.hasNext();) {
            if (count > 0) {
                // The delimiter goes only between items: ["red","blue","green"] with "," gives
                // "red,blue,green", one item gives that item alone, and an empty list gives "".
                // Each element must be a String or the cast throws ClassCastException.
                retval += delimiter + (String)iter.next();
            } else {
                retval = (String)iter.next();
            }
		    count++;
		}
		return retval;
	}
	public Color getSelectionBackground() {
		return selectionBackground;
	}
	public void setSelectionBackground(Color selectionBackground) {
		this.selectionBackground = selectionBackground;
	}
	public Insets getMargin() {
		return margin;
	}
	public void setMargin(Insets margin) {
		// Null becomes zero insets, so getMargin never returns null to the size code.
		if (margin == null)
			margin = new Insets(0,0,0,0);
		this.margin = margin;
		repaint();
	}
	public Color getBorderColor() {
		return borderColor;
	}
	public void setBorderColor(Color borderColor) {
		this.borderColor = borderColor;
		
		/* set border for whole component */
		setBorder(BorderFactory.createLineBorder(borderColor));

		/* set border for button */
		Border buttonBorder = BorderFactory.createMatteBorder(0, 1, 0, 0, borderColor);
		getButton().setBorder(buttonBorder);
	}
	private JPopupMenu getItemsChooser() {
		if (itemsChooser == null) {
			itemsChooser = new JPopupMenu();
			itemsChooser.setBorder(BorderFactory.createEmptyBorder());
			JScrollPane sp = new JScrollPane();
			sp.setBorder( BorderFactory.createLineBorder(Color.black) );
			sp.setViewportView(getCheckList());
			itemsChooser.add(sp);

			/* remember whether the mouse was inside when the popup hides */
			itemsChooser.addPopupMenuListener(new PopupMenuListener() {
				public void popupMenuCanceled(PopupMenuEvent e) {}
				// Popup menus hide themselves on an outside click. If that click is on the button
				// or panel, the flag stays true, so the toggle that the click then triggers sets
				// it false and the popup stays closed. A click elsewhere clears the flag, so the
				// next click opens the popup.
				public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
					if (itemsChooserMouseIn)
						itemsChooserVisible = true;
					else
						itemsChooserVisible = false;
				}
				public void popupMenuWillBecomeVisible(PopupMenuEvent e) {}
			});
		}
		return itemsChooser;
	}
}

//*****************************************************************************
