/*
 * Shows a diagram image as a Swing label and turns mouse releases on it into region selections on
 * an ImageMapModel. setModel registers the bean as a model listener and calls loadImageMapData,
 * which loads the normal ("full") and magnified ("keys") images plus matching region polygons from
 * ImageMapLoader. A release first passes the raw click to the model, then isRegion shifts it into
 * image coordinates and sets the model's current region. Model events then cause a repaint, and
 * paintComponent fills the current region's polygon. Model region numbers equal bean-local numbers
 * plus baseRegionNumber.
 */
package strata.common.gui.imagemap;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import strata.sa.StationModel;
import strata.util.GCHelper;
import strata.util.Util;

public class ImageMapBean extends JLabel implements Serializable, ImageMapModelListener, GCHelper
{
	ImageIcon normalImage;
	ImageIcon magnifiedImage;
	boolean useMagnified = false;
	public Vector blist = null;
	String classname_full;
	String classname_keys;
	
	boolean checkRegions = true;
    
	int lastx = 0;
	int lasty = 0;
	int reallastx = 0;
	int reallasty = 0;
	int scale_factor = 1;
    
	protected ImageMapModel model;
	/**
	 * Offset between this bean's region numbers and the model's: for example, base 10 makes local
	 * region 2 appear as model region 12.
	 */
	private int baseRegionNumber;
	private int maxRegionNumber;

	/**
	 * Chooses which base name the model supplies; a change only takes effect on the next
	 * loadImageMapData.
	 */
	private int imageMapIndex;
	MyMouseListener myMouseListener;
	
	public ImageMapBean() 
	{
		this(null);
	}
	
	public ImageMapBean(ImageMapModel newModel)
	{
		this (newModel,0);
	}
	
	public ImageMapBean(ImageMapModel newModel, int index)
	{
    
		imageMapIndex = index;
        
		if(newModel!=null)
			setModel(newModel);
            
		setHorizontalAlignment( SwingConstants.CENTER );
		setVerticalAlignment(SwingConstants.TOP);
        
		myMouseListener = new MyMouseListener();
		addMouseListener(myMouseListener);
	}
	
	public void destroy() 
	{
		removeMouseListener(myMouseListener);
		myMouseListener = null;
		if(model!=null)
			model.removeImageMapModelListener(this);
	}
	
	public void setModel(ImageMapModel newModel)
	{
		// Unregister from the old model first so it stops sending events to this bean.
		if(model!=null)
			model.removeImageMapModelListener(this);
		model=newModel;
		loadImageMapData();
	    model.addImageMapModelListener(this);
	}
	
	private void loadImageMapData()
	{
		// Prefix for region bundle names, so base name "M5208" gives bundles
		// "strata.common.gui.imagemap.M5208full" and "...M5208keys".
		String hardPath = "strata.common.gui.imagemap";
		String baseName = model.getImageMapBaseName(imageMapIndex);
		
		// A null base name leaves the current images, regions and icon unchanged.
		if(baseName!=null)
		{
			normalImage = (ImageIcon) Util.getIcon(baseName + "full.gif");
			if(normalImage == null) {
				normalImage = (ImageIcon) Util.getIcon(baseName + "full.jpg");
			}
			magnifiedImage = (ImageIcon) Util.getIcon(baseName + "keys.gif");
			if(magnifiedImage == null) {
				magnifiedImage = (ImageIcon) Util.getIcon(baseName + "keys.jpg");
			}
			if( getModel() instanceof StationModel) 
			{
				// With no keys image, the normal image stands in as the magnified one and the
				// station is marked as not zoomable.
				if(magnifiedImage == null) {
					magnifiedImage = normalImage;
					((StationModel)getModel()).getParent().setStationImageZoomAble(false);
				} else {
					((StationModel)getModel()).getParent().setStationImageZoomAble(true);
				}
			}

			setMapFiles( hardPath+"."+baseName+"full", hardPath+"."+baseName+"keys", useMagnified );
			if(normalImage != null ) setIcon(!useMagnified ? normalImage : magnifiedImage);
		}
	}
	
	public ImageMapModel getModel()
	{
		return this.model;
	}
	
	/**
	 * maxRegionNumber is only updated when loadMapFiles gets a non-null list, so this may reflect
	 * an earlier load.
	 */
	public int getMaxRegionNumber() {
		return maxRegionNumber + baseRegionNumber;
	}
	
	public void setImageMapIndex(int index )
	{
		imageMapIndex = index;
	}
	
	public void setBaseRegionNumber(int num)
	{
		baseRegionNumber = num;
	}
	
	public int getBaseRegionNumber()
	{
		return baseRegionNumber;
	}
        
	public Rectangle getImageSize()
	{
		Rectangle rec;

		// Prefers the normal image unless magnified; otherwise falls back to the magnified image,
		// then to 0x0.
		if( (!useMagnified) && normalImage != null )
		{
			rec = new Rectangle( normalImage.getIconWidth(), normalImage.getIconHeight() );
		}
		else if( magnifiedImage != null )
		{
			rec = new Rectangle( magnifiedImage.getIconWidth(), magnifiedImage.getIconHeight() );
		}
		else
		{
			rec = new Rectangle(0,0);
		}
		
		return rec;
	}
    
	public void setCheckRegions( boolean b )
	{
		checkRegions = b;
	}
    
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if( checkRegions && model != null )
			tagRegion(g,model.getCurrentRegion()-baseRegionNumber,Color.blue);
	}
    
	public void setMapFiles(String mapfile1, String mapfile2, boolean which)
	{
		classname_full = mapfile1;
		classname_keys = mapfile2;

		if(which)
		{
			loadMapFiles(classname_keys);
		}
		else
		{
			loadMapFiles(classname_full);
		}
	}
    
	public void setMagnified(boolean b)
	{
		useMagnified = b;
		
		// The flag is always stored, but the region list and icon are only swapped when a keys
		// bundle name and magnified image exist.
		if( classname_keys==null || magnifiedImage==null ) 
			return;
		
		if(b)
		{
			loadMapFiles(classname_keys);
			setIcon(magnifiedImage);
		}
		else
		{
			loadMapFiles(classname_full);
			setIcon(normalImage);
		}		
	}
	
	protected boolean isRegion(int x, int y)
	{
        
		Rectangle crec = getBounds();
		int ctx = crec.width;
        
        
		ImageIcon imageIcon = ( useMagnified ? magnifiedImage : normalImage );
		
		if(imageIcon == null)
			return false;
		
		int itx = imageIcon.getIconWidth();
		
		// The label centres the image horizontally and aligns it to the top, so only x needs
		// shifting: a component 500 wide with a 300-wide image gives offset 100, so a click at
		// x=150 maps to image x=50.
		int actx = x - (ctx-itx)/2;
		int acty = y - 0;
        
        
		lastx = actx;
		lasty = acty;
		reallastx = x;
		reallasty = y;
        
		repaint();
        
		if(blist!=null && blist.size()>0)
		{
			// The first polygon in list order that contains the point wins.
			for(int i=0; i<blist.size(); i++)
			{
				RegionMap bm = ((RegionMap) blist.elementAt(i));
            
				if( bm.contains(new Point(actx,acty)) )
				{
					model.setCurrentRegion(bm.getRegionNumber()+baseRegionNumber);
					repaint();
					return true;
				}
			}
            
			return false;
			
		}
		else 
		{
			
			// When no regions are loaded, the model is treated as a StationModel: region 0 for an
			// ANALOG station type or a SAFARI switch type, otherwise region 1.
			if( ((StationModel)model).getStation().getStationTypeCode().equals("ANALOG")) {
				model.setCurrentRegion(0);
			} else if (((StationModel)model).getStation().getSwitchTypeCode().equals("SAFARI")) {
				model.setCurrentRegion(0);
			} else
				model.setCurrentRegion(1);
			
			return true;
		}
	}
	
	private boolean isRegion(MouseEvent e)
	{
		return isRegion( e.getX(), e.getY() );
	}
    
	public void tagRegion(Graphics g, int num, Color c)
	{
		//This happens if the Class has not yet been set with a list of diagram 
		//regions
		if(blist==null)
		{
			return;
		}
        
		// num is a 1-based position in blist: with base 10 and current region 12, num 2 paints
		// element 1.
		if(num <1 || num> blist.size())
			return;
        
        
		Rectangle irec = getImageSize();
		int itx = irec.width;
		int ity = irec.height;
        
		Rectangle crec = getBounds();
		int ctx = crec.width;
		int cty = crec.height;
        
		int fakex = (ctx-itx)/2;
		int fakey = 0;
        
		RegionMap rm = (RegionMap) blist.elementAt(num-1);
	
		Color newcolor = rm.getColor();
		if(newcolor==null)
			g.setColor(c);
		else
			g.setColor(newcolor);
        
		// Polygons are stored in image coordinates. They are shifted by the centring offset for
		// painting, then shifted back so the stored shape is unchanged.
		rm.translate(fakex,fakey);
		g.fillPolygon(rm);
		rm.translate(-fakex,-fakey);
	}
    
	public void loadMapFiles(String classname)
	{
		blist = ImageMapLoader.getRegions(classname);
		
		if(blist!=null)
		{
			maxRegionNumber = blist.size();
		}
	}

	public void setScaleFactor(int x)
	{
		scale_factor = x;
	}
	
	public void mapChanged(ImageMapModelEvent event)
	{
		if(event.getType() == ImageMapModelEvent.CURRENT_REGION)
		{
			int newRegionNumber = event.getRegion();
			if(newRegionNumber == model.getCurrentRegion())
				repaint();
			else
				repaint();
		}
		else if(event.getType() == ImageMapModelEvent.IMAGE_MAP_DATA)
		{
			// Reloads images and regions using the current imageMapIndex.
			loadImageMapData();
		}
	}
    
	class MyMouseListener extends MouseAdapter
	{
		public void mouseReleased(MouseEvent e) 
		{
			// The raw component coordinates go to the model before the hit test, which uses
			// image-relative coordinates.
			if( model != null )
			{
				model.setX( e.getX() );
				model.setY( e.getY() );
			}
               
			isRegion(e);
		}
	}
    
    
} // ImageMapBean
