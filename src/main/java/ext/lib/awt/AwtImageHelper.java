/*
 * Loads images bundled as resources next to this class, looks them up by file name and caches each
 * decoded image in a static map shared by all callers. The string constants name those resource
 * files and serve as keys for getImage. getImage_icon scales an image to icon size, and the window
 * icon is a lazily loaded default that callers may replace. All members are static and the
 * constructor is private, so no instance is ever created.
 */
package ext.lib.awt;

import ext.base.log.BcLogUtil;

import java.awt.Image;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * <pre>
 * === Description ===
 * 預設圖示集(預設檔名有指定尺寸)
 *
 * === Note ===
 * 16x16 足夠作為顯示icon
 * </pre>
 */
public class AwtImageHelper {
    
    private AwtImageHelper() throws Exception
    {
	
    }

    /** image cache */
    static Map<String, Image> imageMap = new HashMap<String, Image>();

    // =================================================================
    // 尺寸
    // =================================================================
    public final static float iconSize = 16f;

    // =================================================================
    // 檔名
    // =================================================================

    public final static String about_16x16 = "z_about16.gif";
    public final static String add_16x16 = "z_add16.gif";
    public final static String calculator_64x64 = "calculator_64x64.png";
    /**
     * close_64x64 and delete_64x64 name the same file, so they share one cache entry and one
     * decoded image.
     */
    public final static String close_64x64 = "delete_64x64.png";
    public final static String connention_64x64 = "connention_64\uff5864.png";
    public final static String copy_16x16 = "z_copy16.gif";
    public final static String cut_16x16 = "z_cut16.gif";
    public final static String dataAdd_64x64 = "data_add_64x64.png";
    public final static String dataDelete_64x64 = "data_delete_64x64.png";
    public final static String dataConnection_64x64 = "data_connection_64x64.png";
    public final static String dataGear_64x64 = "data_gear_64x64.png";
    public final static String db_01_64x64 = "db_01_64x.png";
    
    public final static String delete_64x64 = "delete_64x64.png";
    public final static String delete_16x16 = "z_delete16.gif";
    
    public final static String dictionary_64x64 = "dictionary_64x64.png"; 
    public final static String document_64x64 = "document_64x64.png"; 
    public final static String documentAdd_64x64 = "document_add_64x64.png";
    public final static String documentDelete_64x64 = "document_delete_64x64.png";
    public final static String documentEditd_64x64 = "document_edit_64x64.png"; 

    
    /**
     * Names containing a slash point into a subfolder of resources, here deep_blue.
     */
    public final static String drive_256x256 = "deep_blue/drive_256x256.png";
    public final static String error_64x64 = "error_64x64.png";
    
    public final static String export_64x64 = "export_64x64.png";
    public final static String export_16x16 = "z_export16.gif";
    public final static String find_16x16 = "z_find16.gif";
    
    public final static String floppyDisk_64x64 = "floppy_disk.png";

    public final static String folder_closed_256x256 = "deep_blue/folder_closed_256x256.png";
    public final static String folder_opened_256x256 = "deep_blue/folder_opened_256x256.png";
    public final static String information_64x64 = "information_64x64.png";
    
    public final static String import_64x64 = "import_64x64.png";
    public final static String import_16x16 = "z_import16.gif";
    
    public final static String java_16x16 = "z_java16.gif";
    public final static String java_32x32 = "java_32x32.jpg";
    public final static String java_64x64_01 = "java_64x64_01.jpg";
    public final static String java_64x64_02 = "java_64x64_02.jpg";
    public final static String java_204x204 = "java_204x204.png";

    public final static String open_16x16 = "z_open16.gif";
    public final static String paste_16x16 = "z_paste16.gif";
    public final static String printer_64x64 = "printer_64x64.png"; 
    public final static String printer_16x16 = "z_print16.gif";
    public final static String printerView_64x64 = "printer_view_64x64.png";
    /**
     * printer_16x16 and printerView_16x16 also resolve to the same file.
     */
    public final static String printerView_16x16 = "z_print16.gif";

    public final static String question_64x64 = "question_64x64.png";
    
    public final static String refresh_64x64 = "refresh_64x64.png"; 
    public final static String refresh_x16 = "z_refresh16.gif";
    public final static String schedule_64x64 = "schedule_64x64.png";
    public final static String setting_64x64 = "settings_64x64.png"; 
    public final static String sql_48x48 = "sql_48x48.png";
    public final static String stop_64x64 = "sign_forbidden_64x64.png";
    
    public final static String tables_01_32x32 = "tables_01_32x.png";
    public final static String table_01_32x32 = "table_01_32x.png";
    public final static String tableSelectionAll_64x64 = "table_selection_all_64x64.png";
    public final static String tableView_64x64 = "table_view_64x64.png";
    public final static String triangleBlue_64x64 = "bullet_triangle_blue_64x64.png"; 
    public final static String template_128x128 = "template1_128x128.png";
    public final static String warning_64x64 = "warning_64x64.png"; 
    
    // =================================================================
    // properties
    // =================================================================

    protected static Image windowIconImage;

    // =================================================================
    // methods
    // =================================================================

    public static Image getImage(final String name) throws Exception {

	// Looks up the cache by the exact name string; a null result counts as a miss, so a name not
	// yet loaded falls through to reading.
	Image image = imageMap.get(name);

	if (image != null) {
	    return image;
	}

	// Class.getResourceAsStream resolves a relative name against this class's package, so
	// "z_add16.gif" is looked up as ext/lib/awt/resources/z_add16.gif.
	InputStream is = AwtImageHelper.class.getResourceAsStream("resources/" + name);

	// A missing resource is logged and returns null without being cached, so later calls try the
	// lookup again.
	if (is == null) {
	    BcLogUtil.warning("Not found. " + name);
	    return null;
	}

	// ImageIO.read returns null when no reader understands the data; that null is stored, but the
	// lookup above treats it as a miss and reads the resource again next time.
	try {
	    image = ImageIO.read(is);
	} finally {
	    is.close();
	}

	imageMap.put(name, image);

	return image;
    }

    /**
     * title bar icon size
     */
    public static Image getImage_icon(final String name) throws Exception {

	Image image = getImage(name);

	// The image is scaled to 16 by 16 on every call; only the unscaled image is cached.
	return AwtImageUtil.resizeImage(image, iconSize, iconSize);
    }

    public static Image getWindowIconImage() throws Exception {

	// Loaded once from java_64x64_02 on first use; after setWindowIconImage, that image is
	// returned instead, and setting null brings the default back on the next call.
	if (windowIconImage == null) {
	    windowIconImage = getImage(java_64x64_02);
	}

	return windowIconImage;
    }

    public static void setWindowIconImage(final Image image) {
	windowIconImage = image;
    }

}
