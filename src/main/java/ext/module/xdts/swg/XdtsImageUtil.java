/*
 * Maps a database product to an icon PNG stored under resources/ next to this class and loads it
 * with ImageIO. A product with no case here leaves the file name null, so the method returns null
 * without reading anything.
 */
package ext.module.xdts.swg;

import ext.base.core.BcStringUtil;
import ext.lib.sql.context.SqlContextFactory;

import java.awt.Image;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class XdtsImageUtil {
	private XdtsImageUtil() throws Exception {
	}

	public static Image getProductImage(SqlContextFactory.DatabaseProduct databaseProduct) throws Exception {
		String fileName = null;
		switch (databaseProduct) {
		case H2:
			fileName = "h2_32x32.png";
			break;
		case HSQLDB:
			fileName = "hsqldb_128x49.png";
			break;
		case Derby:
			fileName = "derby_50x50.png";
			break;
		case PostgreSQL:
			fileName = "postgre_sql_102x102.png";
			break;
		case MySQL:
			fileName = "my_sql_64x64.png";
			break;
		case Oracle:
			fileName = "oracle_102x102.png";
			break;
		case DB2:
			fileName = "db2_48x48.png";
			break;
		case SQLServer:
			fileName = "sql_server_102x102.png";
			break;
		case ACCESS:
			fileName = "access_256x256.png";
			break;
		default:
		}
		Image image = null;
		if (! BcStringUtil.isEmpty(fileName)) {
			// The path has no leading slash, so it is resolved relative to this class's package.
			try (InputStream in = XdtsImageUtil.class.getResourceAsStream("resources/" +fileName)) {
				image = ImageIO.read(in);
			}
		}
		return image;
	}

}
