/*
 * Contract behind an image map: listener registration, per-index image base names, last click
 * position, selected object and current region number.
 */
package strata.common.gui.imagemap;

public interface ImageMapModel
{
    public void addImageMapModelListener(ImageMapModelListener listener);
    public void removeImageMapModelListener(ImageMapModelListener listener);
	public String getImageMapBaseName(int index);
	public void setImageMapBaseName(int index, String baseName);

	public void setX(int x);
	public void setY(int y);
	public Object getSelectedObject();

	public void setCurrentRegion(int region);
	public int getCurrentRegion();
}
