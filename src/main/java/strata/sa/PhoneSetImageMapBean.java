/*
 * Shows a phone-set picture as a clickable image map, outlines a chosen region with an arrow at
 * its indicator point, and accepts string drops onto regions. A dropped string is passed to the
 * parent editor panel, which finds the key for that feature code and adds the feature to it.
 * Opening a popup takes two steps that share the DO_POPUP flag. The mouse listener raises the flag
 * on a popup-trigger click. The model listener clears it on the next type-0 map change and lists
 * the feature codes of the current region's key. destroy detaches both listeners and the drop
 * target.
 */
package strata.sa;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.common.gui.dnd.DropComponent;
import strata.common.gui.dnd.DropTargetAdapter;
import strata.common.gui.imagemap.ImageMapBean;
import strata.common.gui.imagemap.ImageMapModel;
import strata.common.gui.imagemap.ImageMapModelEvent;
import strata.common.gui.imagemap.ImageMapModelListener;
import strata.common.gui.imagemap.RegionMap;
import strata.util.GCHelper;
import strata.util.StringUtil;
import strata.util.Util;

public class PhoneSetImageMapBean extends ImageMapBean implements DropComponent, GCHelper {

	/**
	 * Raised by MyMouseListener on a popup-trigger press or release, and cleared by
	 * MyImageMapModelListener before it builds a popup, so one trigger yields at most one popup.
	 */
	private boolean DO_POPUP = false;

	private JPopupMenu popup;
	/**
	 * Non-null only when setModel received a StationModel; the popup then lists real feature codes
	 * instead of the single fixed entry.
	 */
	private StationModel stationModel;
	/**
	 * Editor panel that resolves and performs drops in add; only the one-argument constructor sets
	 * it, so beans built the other ways complete no drops.
	 */
	StationEditorPanel parent;

	/**
	 * Passed to both the DropTarget and its DropTargetAdapter in initDrop.
	 */
	protected int acceptableDropActions = DnDConstants.ACTION_COPY
		| DnDConstants.ACTION_MOVE;

	/**
	 * Only plain strings are accepted; add splits them on ':' and uses the first part as the
	 * feature code.
	 */
	DataFlavor[] acceptableDropFlavors = new DataFlavor[] {
		DataFlavor.stringFlavor, };

	DataFlavor[] preferredLocalFlavors = new DataFlavor[] {
		DataFlavor.stringFlavor, };

	protected DropTarget dropTarget;

	MyMouseListener myMouseListener = new MyMouseListener();
	MyImageMapModelListener myImageListener;

	public PhoneSetImageMapBean(StationEditorPanel parent) {
		this();
		this.parent = parent;
	}

	public PhoneSetImageMapBean() {
		this((ImageMapModel) null);
	}

	public PhoneSetImageMapBean(ImageMapModel model) {
		// pass RegionMaps data from model
		super(model);
		// The mouse listener goes on first, a model listener only when a model is given, and the
		// drop target is created last.
		addMouseListener(myMouseListener);
		if (model != null)
			setModel(model);
		initDrop(acceptableDropActions, acceptableDropFlavors, preferredLocalFlavors);
	}

	/**
	 * Detaches the mouse listener, model listener and drop target and clears the references to the
	 * editor panel and station model.
	 */
	public void destroy() {
		super.destroy();
		parent = null;
		removeMouseListener(myMouseListener);
		if (myImageListener != null) {
			model.removeImageMapModelListener(myImageListener);
		}
		myMouseListener = null;
		myImageListener = null;
		if (dropTarget != null) {
			dropTarget.setComponent(null);
		}
		dropTarget = null;
		stationModel = null;
	}

	/**
	 * Sets the model and registers a listener on it.
	  *@param model The new model value
	 */
	public void setModel(ImageMapModel model) {
		// Each call registers a new listener on the given model, and the model must be non-null
		// because addImageMapModelListener is called on it directly.
		super.setModel(model);
		if (model instanceof StationModel) {
			stationModel = (StationModel) model;
		}
		myImageListener = new MyImageMapModelListener();
		model.addImageMapModelListener(myImageListener);
	}

	protected void initDrop(
		int acceptableDropActions,
		DataFlavor[] acceptableDropFlavors,
		DataFlavor[] preferredLocalFlavors) {
		// The adapter gets this bean as its DropComponent, and the final true makes the drop
		// target active at once.
		dropTarget =
			new DropTarget(
				this,
				acceptableDropActions,
				new DropTargetAdapter(
					this,
					acceptableDropActions,
					acceptableDropFlavors,
					preferredLocalFlavors),
				true);
	}

	public void dragUnderFeedback(boolean ok, DropTargetDragEvent e) {
		if (ok) {
			isRegion(e.getLocation().x, e.getLocation().y);
		}
	}

	public void undoDragUnderFeedback() {
	}

	/**
	 * A drag is accepted only while the pointer is over a region of the map.
	 */
	public boolean isDragOk(DropTargetDragEvent e) {
		return isRegion(e.getLocation().x, e.getLocation().y);
	}

	public void add(Object data, DropTargetDropEvent e, DataFlavor chosen) {
		//add feature to key
		if (parent != null) {
			// For data "CODE:rest", parts[0] is "CODE", which is both looked up for its key and
			// added to that key; without a parent the drop is never completed.
			String[] parts = StringUtil.split((String) data, ":");
			int key = parent.getKeyForFeature(parts[0]);
			parent.addFeatureToKey(parts[0], key);
			e.dropComplete(true);
		}
	}

	public void tagRegion(Graphics g, int num, Color c) {
		// Draws the outline of region num, counted from 1 with 0 treated as 1, in the region's own
		// color or else in c; an empty list or a negative num draws nothing.
		if (blist == null || blist.size() == 0) {
			return;
		}
		if ((num < 0) || (num > blist.size())) {
			return;
		}
		// real image dimensions
		Rectangle irec = getImageSize();
		int itx = irec.width;
		//image component dimensions
		Rectangle crec = getBounds();
		int ctx = crec.width;
		// the image was centered horizontally
		int fakex = (ctx - itx) / 2;
		int fakey = 0;
		if (num == 0) {
			num = 1;
		}
		RegionMap rm = (RegionMap) blist.elementAt(num - 1);
		Color newcolor = rm.getColor();
		if (newcolor == null) {
			g.setColor(c);
		} else {
			g.setColor(newcolor);
		}
		// translate changes the RegionMap itself, so the reverse translate after drawing is what
		// keeps its stored coordinates in image space.
		rm.translate(fakex, fakey);
		drawPointer(g, rm, fakex, fakey);

		g.drawPolygon(rm);
		rm.translate(-fakex, -fakey);
	}

	/**
	 * Draw an arrow at the indicator point of the region
	 * @param g
	 * @param rm
	 * @param trans_x
	 * @param trans_y
	 */
	private void drawPointer(Graphics g, RegionMap rm, int trans_x, int trans_y) {
		// Places the arrow's right edge and vertical middle on the indicator point: a 16x16 icon
		// at point (100, 40) is drawn at (84, 32) before translation.
		Point p = calculateCenterPoint(rm);

		ImageIcon icon = (ImageIcon) Util.getIcon("rightArrow_16x16.gif");
		Image img = icon.getImage();
		int x = icon.getIconWidth();
		int y = icon.getIconHeight() / 2;
		// A region without an indicator point gets no arrow.
		if (p != null) {
			g.drawImage(
				img,
				p.x + trans_x - x,
				p.y + trans_y - y,
				icon.getImageObserver());
		}
	}

	private Point calculateCenterPoint(RegionMap rm) {
		Point p = rm.getIndicatorPoint();
		return p;	
	}

	/**
	 * Only raises the flag; the popup is built later by the model listener, from the region the
	 * model then reports as current.
	 */
	class MyMouseListener extends MouseAdapter {
		public void mousePressed(MouseEvent e) {
			if (e.isPopupTrigger()) {
				DO_POPUP = true;
			}
		}
		public void mouseReleased(MouseEvent e) {
			if (e.isPopupTrigger()) {
				DO_POPUP = true;
			}
		}
	}

	class MyImageMapModelListener implements ImageMapModelListener {

		public void mapChanged(ImageMapModelEvent e) {
			// The flag is cleared before anything else, so a failed key lookup below still uses up
			// the trigger.
			if (e.getType() == 0 && DO_POPUP) {
				DO_POPUP = false;
				//show popup
				if (stationModel != null) {
					// No popup is shown when the region has no key or the key has no feature
					// members.
					Key key =
						stationModel.getStation().findStationKey(getModel().getCurrentRegion());
					if (key == null) {
						return;
					}
					BOCollection boc = key.getFeatureMembers();
					if (boc == null) {
						return;
					}
					Iterator iter = boc.iterator();
					Vector v = new Vector();
					while (iter.hasNext()) {
						v.addElement(((FeatureMember) iter.next()).getFeatureCode());
					}
					popup = new JPopupMenu();
					popup.setPopupSize(new Dimension(100, 150));
					JPanel panel = new JPanel(new BorderLayout());
					JList l = new JList(v);
					panel.add("Center", new JScrollPane(l));
					panel.setBorder(
						BorderFactory.createTitledBorder(
							stationModel.getStation().findStationKey(
								getModel().getCurrentRegion()).getKeyLabel()));
					panel.setPreferredSize(new Dimension(100, 150));
					popup.add(panel);

					// Shown at the coordinates carried by the map event, relative to this bean.
					popup.show(PhoneSetImageMapBean.this, e.getX(), e.getY());
				} else {
					// Without a StationModel, a popup opens with one fixed text entry, no scroll
					// pane and no title.
					Vector v = new Vector();
					v.addElement("FCode Here !!!");
					popup = new JPopupMenu();
					popup.setPopupSize(new Dimension(100, 150));
					JPanel panel = new JPanel(new BorderLayout());
					JList l = new JList(v);
					panel.add("Center", l);
					popup.add(panel);
					popup.show(PhoneSetImageMapBean.this, e.getX(), e.getY());

				}
			}
		}
	}

}
