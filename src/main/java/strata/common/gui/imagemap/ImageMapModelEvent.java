/*
 * Event from an ImageMapModel carrying a click position, a region number and a type code.
 * ImageMapBean repaints on CURRENT_REGION and reloads images and regions on IMAGE_MAP_DATA.
 */
package strata.common.gui.imagemap;

import java.util.EventObject;

public class ImageMapModelEvent extends EventObject
{
	private int x;
	private int y;
	private int region;
	private int eventType;
	
	public static final int CURRENT_REGION = 0;
	public static final int IMAGE_MAP_DATA = 1;
	
	public ImageMapModelEvent(ImageMapModel source, int x, int y, int region, int type)
	{
		super(source);
		this.x = x;
		this.y = y;
		this.region = region;
		eventType = type;
	}
	
	public int getX()
	{
		return x;
	}
	
	public int getY()
	{
		return y;
	}
	
	public int getRegion()
	{
		return region;
	}
	
	public int getType()
	{
		return eventType;
	}
}
