/*
 * Gives Z001 report RMOs three working directories. setupDirs resolves the template directory
 * under the data folder, the temp directory under the application root and the export directory,
 * creating the latter two when absent. Subclasses must call setupDirs before using the File
 * fields, which stay null until then.
 */
package ext.module.zctm.z001.rmo;

import ext.appfw.common.AfbApplication;
import ext.lib.poi.PoiWorkbookUtil;
import ext.lib.rmi.rmo.RmiAbstractRMO;

import java.io.File;
import java.util.Map;
import java.util.function.Consumer;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Z001定期帳票系の抽象クラス.
 *
 */
public class Z001AbstractReportRMO extends RmiAbstractRMO {

    protected File templateDir;
    protected File tempDir;
    protected File exportDir;

    public Z001AbstractReportRMO() throws Exception {
    }

    protected void setupDirs() throws Exception {
        File root = AfbApplication.getInstance().getRootDirectry();
        File dataDir = new File(AfbApplication.getInstance().toReal("${ROOT}data/"));
        // The template directory is only resolved, never created or checked, so a missing one
        // surfaces only when files are read from it.
        templateDir = new File(dataDir, "template");

        tempDir = new File(root, "temp");
        // exists is checked first, so mkdirs returning false for an existing directory is not an
        // error. A real failure aborts with the path in the message and leaves exportDir null.
        if (!tempDir.exists() && !tempDir.mkdirs()) {
            throw new Exception("can not craete '" + tempDir.getPath() + "'");
        }

        exportDir = new File(AfbApplication.getInstance().toReal("${ROOT}export/"));
        if (!exportDir.exists() && !exportDir.mkdirs()) {
            throw new Exception("can not craete '" + exportDir.getPath() + "'");
        }
    }

    /**
     * Returns the copy of base made for the given marker. It is made once per base style and
     * marker and set up by init then, so the template's shared styles stay as they are.
     */
    protected static CellStyle derivedStyle(Workbook workbook, Map<String, CellStyle> cache, CellStyle base, String marker, Consumer<CellStyle> init) {
        String key = marker + base.getIndex();
        CellStyle style = cache.get(key);
        if (style == null) {
            style = PoiWorkbookUtil.cloneCellStyle(workbook, base);
            init.accept(style);
            cache.put(key, style);
        }
        return style;
    }
}
