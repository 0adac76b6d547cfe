/*
 * Workbook parser of the data import: reads only the sheet chosen for the import
 * (importContext.sheetName), or every sheet when none is chosen.
 */
package ext.module.xdts.common;

import ext.module.impt.common.ImptWorkbookParser;
import ext.module.xdts.model.XdtsImportContext;

public class XdtsWorkbookParser extends ImptWorkbookParser {

	public XdtsWorkbookParser(XdtsImportContext importContext) throws Exception {
		super();
		this.sheetName = importContext.sheetName;
	}
}
