/*
 * Everything one data import carries between the wizard pages and the server: the source file and,
 * for a workbook, the sheet to read; the import definition (source type, charset, header row); the
 * per-column statistics by column index; and the table model that the import creates and fills.
 */
package ext.module.xdts.model;

import ext.base.mmd.MmdModel;
import ext.module.impt.model.ImptImportDefine;

import java.io.File;
import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

public class XdtsImportContext
	implements Serializable {

	private static final long serialVersionUID = -3591120462411386914L;

	public File file;
	public String sheetName;
	public ImptImportDefine importDefine = new ImptImportDefine();
	public Map<Integer, XdtsImportColumn> columnaMap = new TreeMap<Integer, XdtsImportColumn>();
	public MmdModel mmdModel;
}
