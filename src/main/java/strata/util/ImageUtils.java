package strata.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.FileImageOutputStream;
import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.MemoryCacheImageOutputStream;

/** Image utilities. */
public class ImageUtils 
{
    /**
     * Read a byte array containing an image into a BufferedImage object.
     * @param imageBytes a byte array containing image data, can be any
     * supported format
     * @return a BufferedImage object for further processing
     */
    public static BufferedImage readImage(byte[] imageBytes) throws IOException
    {
        ByteArrayInputStream input = null;
        
        try
        {
            input = new ByteArrayInputStream(imageBytes);
            return ImageIO.read(input);
        }
        finally
        {
            if (input != null)
            {
                input.close();
            }
        }
    }

    /**
     * Given a desired size, crop a (presumably larger) image to match the
     * aspect of that size, then scale the result to match the size.  How the 
     * image is cropped and scaled depends on the specific size that is desired.  
     * <br/>
     * <br/>
     * For example, on an image like [w=100,h=40] asked to produce a size 
     * of [w=50,h=20], this method will produce an image starting at 0,0 with
     * the dimension of [w=40*5/2,h=40] (crop), then scale to [w=50,h=20] (scale).
     * In general, any source image is handled as follows:
     * <ul>
     * <li>If the source image is already the target aspect ratio, then no crop is 
     * performed and the image is simply scaled to match.</li> 
     * <li>If the source image's aspect ratio is taller than the target ratio,
     * then the width is left the same and the height is cropped, symetrically
     * from the center.</li>
     * <li>If the source image's aspect ratio is wider than the target ratio,
     * then the height is left the same and the width is cropped from the left 
     * and right sides.</li>
     * </ul> 
     * 
     * @param img a source image to crop and scale
     * @param desiredSize the desired size
     */
    public static Image autoCropAndScale(Image img, Dimension desiredSize)
    {
        int currentWidth = img.getWidth(null);
        int currentHeight = img.getHeight(null);
        
        // Compute the current aspect ratio and desired aspect ratio.
        
        double desiredRatio =  desiredSize.width / (double) desiredSize.height;
        double currentRatio = currentWidth / (double) currentHeight;
        
        Rectangle cropBounds = null;
        
        int desiredEdgeSize = 0;  // The length of the cropped edge that is kept.
        int extraPadding = 0;     // The number of pixels cropped away along that edge.
        
        // Here we decide how we are cropping from the current image into a
        // potentially smaller, alternate aspect ratio. The cropBounds are
        // what we are cropping toward.
        
        if (currentRatio > desiredRatio)
        {
            // The image is wider than desired, It needs to be cropped horizontally.  
            // The height will be unchanged and the width will be narrowed.
            
            desiredEdgeSize = (int) (desiredRatio * currentHeight);
            extraPadding = currentWidth - desiredEdgeSize;
            
            cropBounds = new Rectangle(
                extraPadding/2, 
                0, 
                desiredEdgeSize, 
                currentHeight);
        }
        else if (currentRatio < desiredRatio)
        {
            // The image is taller than desired, It needs to be cropped vertically.  
            // The width will be unchanged and the height will be shortened.
            
            desiredEdgeSize = (int) (currentWidth / desiredRatio);
            extraPadding = currentHeight - desiredEdgeSize;
            
            cropBounds = new Rectangle(
                0, 
                extraPadding/2, 
                currentWidth, 
                desiredEdgeSize);
        }
        else
        {
            // The image's aspect ratio is the same 
            
            cropBounds = new Rectangle( 
                0, 
                0, 
                currentWidth, 
                currentHeight);
        }
        
        return cropThenScale(img, cropBounds, desiredSize);
    }
    
    /**
     * "Crops" a rectangle out of the source image, filling with white space if
     * the bounds are larger than the source image.
     * 
     * @param img Source image to texture from.
     * @param bounds The rectangle to crop from source.
     * @return an image containing the cropped bounds and white space otherwise.
     **/
    public static Image crop(Image img, Rectangle bounds)
    {
    	return cropThenScale(img, bounds, bounds.getSize());
    }

    /**
	 * Scale input image to the given dimension
	 */
	
	public static Image scale(Image img, Dimension newscale){
				
		return cropThenScale(img, new Rectangle(0,0,img.getWidth(null), img.getHeight(null)),newscale);
	}
    
    public static Image cropThenScale(Image img, Rectangle bounds, Dimension newscale)
    {
    	BufferedImage result = new BufferedImage(
    		newscale.width,
    		newscale.height,
			BufferedImage.TYPE_INT_RGB); 
		
		Graphics g = null;
		
	    // The user may be scaling up or down, so scale appropriately.  The
	    // width and height are scaled independently so that the bounds map
	    // onto the new size.
	    
    	final double xscale = newscale.width / bounds.getWidth();
    	final double yscale = newscale.height / bounds.getHeight();

		try
		{
			// The result image onto which we will compose
		    
			g = result.createGraphics();
		    
			g.setColor(Color.white);
			g.fillRect(
				0, 
				0, 
				newscale.width, 
				newscale.height);
		    
		    g.drawImage(
                img, 
                (int) (-bounds.x*xscale),
                (int) (-bounds.y*yscale),
                (int) (img.getWidth(null)*xscale), 
                (int) (img.getHeight(null)*yscale),
                null);
		}
		finally
		{
			g.dispose();
		}
			
		return result;
    }
    
    
    /**
     * Write a {@link RenderedImage} to a byte array in JPEG format.
     * @param img the image to write
     * @param quality between 0 (smallest) and 1 (biggest)
     * @return a byte array containing the JPEG data
     */
    public static byte[] writeJpeg(RenderedImage img, float quality) throws IOException
    {
        ByteArrayOutputStream output = null;
        
        try
        {
            output = new ByteArrayOutputStream(20*1024);
            writeJpeg(img, quality, output);
            output.flush();
            return output.toByteArray();
        }
        finally
        {
            if (output != null) output.close();
        }
    }
    
    /**
     * Write a {@link RenderedImage} to an output stream in JPEG format.
     * @param img the image to write
     * @param quality between 0 (smallest) and 1 (biggest)
     * @param output an output stream to write the image to
     */
    public static void writeJpeg(RenderedImage img, float quality, OutputStream output) throws IOException
    {
        MemoryCacheImageOutputStream outputWrapper = null;
        
        try
        {
            outputWrapper = new MemoryCacheImageOutputStream(output);
            writeJpeg(img, quality, outputWrapper);
        }
        finally
        {
            if (outputWrapper != null)
            {
                outputWrapper.flush();
                outputWrapper.close();
            }
        }
    }
    
    /**
     * Write a {@link RenderedImage} to a file in JPEG format.
     * @param img the image to write
     * @param quality between 0 (smallest) and 1 (biggest)
     * @param destination which file to write to
     */
    public static void writeJpeg(RenderedImage img, float quality, File destination) throws IOException, FileNotFoundException
    {
        FileImageOutputStream output = null;
        
        try
        {
            output = new FileImageOutputStream(destination);
            writeJpeg(img, quality, output);
        }
        finally
        {
            if (output != null) 
            {
                try
                {
                    output.flush();
                    output.close();
                }
                catch (Exception e) {}
            }
        }

    }
    
    public static void writeJpeg(RenderedImage img, float quality, ImageOutputStream output) throws IOException
    {
        quality = Math.max(0, Math.min(1f, quality));
        
        ImageWriter writer = null;
        
        try
        {
            writer = (ImageWriter) ImageIO.getImageWritersByFormatName("jpeg").next();
            writer.setOutput(output);
            ImageWriteParam iwp = writer.getDefaultWriteParam();
            iwp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            iwp.setCompressionQuality(quality);
            IIOImage image = new IIOImage(img, null, null);
            writer.write(null, image, iwp);
        }
        finally
        {
            if (writer != null)
            {
                try
                {
                    writer.dispose();
                }
                catch (Exception e) {}
            }
        }
    }

}
