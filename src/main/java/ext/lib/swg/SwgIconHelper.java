/*
 * Loads small image resources that sit next to this class through ImageIO, and caches some of them
 * in static fields. getImage(Class, String) does the reading and getImage(String) fixes the class
 * to this one. getImageNoException turns any failure into a logged null, and the lazy getters
 * build on it, so a failed load leaves the field null and is tried again on the next call.
 * getWindowIconImage uses the throwing path instead, so its failure reaches the caller.
 */
package ext.lib.swg;

import ext.base.log.BcLogUtil;

import java.awt.Image;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class SwgIconHelper
{
	private static final long serialVersionUID = -740238271090414502L;
	
	protected static Class baseClass		;

	protected static Image copyImage		;
	protected static Image pasteImage		;
	protected static Image deleteImage		;
	protected static Image addImage			;
	protected static Image openImage		;
	protected static Image findImage		;
	protected static Image saveImage		;
	protected static Image forwardImage		;
	protected static Image backImage		;
	protected static Image importImage		;

	protected static Image aboutImage		;
	protected static Image javaImage		;
	protected static Image windowIconImage	;
	
	
	private SwgIconHelper()
	{

	}

	private static Class getBaseClass()
	{
		if (baseClass == null)
		{
			try
			{
				baseClass = SwgIconHelper.class;
			}
			catch (Exception ex)
			{
				BcLogUtil.error(ex);
			}
		}

		return baseClass;
	}
	
	/**
	 * Reads an image resource relative to the given class.
	 * @param clazz
	 * @param path
	 * @return
	 * @throws Exception
	 */
	public static Image getImage(Class clazz, String path) throws Exception
	{
		// The path resolves as in Class.getResourceAsStream, so a relative path is looked up in
		// the package of clazz: "images/find16.gif" from this class means
		// ext/lib/swg/images/find16.gif on the classpath. ImageIO.read returns null when no reader
		// recognises the data, and throws IllegalArgumentException when the resource is missing
		// and the stream is null.
		Image image;
		try (InputStream in = clazz.getResourceAsStream( path))
		{
			image = ImageIO.read(in);
		}
		
		return image;
	}

	/**
	 * Reads an image resource relative to this class.
	 * @param path
	 * @return
	 * @throws Exception
	 */
	public static Image getImage(String path) throws Exception
	{
		Image image = SwgIconHelper.getImage(SwgIconHelper.class, path);
		return image;
	}
	
	/**
	 * Reads an image resource; logs and returns null on failure.
	 * @param path
	 * @return
	 */
	public static Image getImageNoException(String path)
	{
		// Stays null if getImage throws, so callers must accept a null image.
		Image image = null;
		try
		{
			image = getImage(path);
		}
		catch (Exception ex)
		{
			BcLogUtil.error(ex);
		}
		return image;
	}

	
	public static Image getFindImage()
	{
		// The null test doubles as the loaded flag, so an image that failed to load is read again
		// on every call.
		if (findImage == null)
		{
			findImage = getImageNoException( "images/find16.gif");
		}
		return findImage;
	}

	public final static Image getSaveImage()
	{
		if (saveImage == null)
		{
			saveImage = getImageNoException( "images/save16.gif");
		}
		return saveImage;
	}
	
	public static Image getForwardImage()
	{
		if (forwardImage == null)
		{
			forwardImage = getImageNoException( "images/forward16.gif");
		}
		return forwardImage;
	}
	
	public static Image getBackImage()
	{
		if (backImage == null)
		{
			backImage = getImageNoException( "images/back16.gif");
		}
		return backImage;
	}

	/**
	 * Unlike the other getters, failures here come back as exceptions, and nothing is cached until
	 * a read succeeds.
	 */
	public static Image getWindowIconImage() throws Exception
	{
		if (windowIconImage == null)
		{
			windowIconImage = getImage( "images/java_64_01.jpg");
		}
		return windowIconImage;
	}


}
