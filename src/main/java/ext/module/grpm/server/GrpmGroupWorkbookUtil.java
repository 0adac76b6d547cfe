/*
 * Fills group placeholders in a spreadsheet sheet with a group's name, code and short name. An
 * optional numeric index adds a suffix, so one sheet can hold several groups.
 */
package ext.module.grpm.server;

import ext.lib.datasource.DtsSession;
import ext.lib.poi.PoiWorkbookUtil;
import ext.module.grpm.model.GrpmGroup;

import org.apache.poi.ss.usermodel.Sheet;

public class GrpmGroupWorkbookUtil {

    public GrpmGroupWorkbookUtil() throws Exception{
    }

    public void replaceText(DtsSession dtsSession, Sheet ssSheet, GrpmGroup group, int index) throws Exception{
        String indexStr = "";
        // Only a positive index adds a suffix; for example, index 2 targets ${GROUP_NAME_2}, while
        // 0 or -1 targets ${GROUP_NAME}.
        if(index>0){
            indexStr = new StringBuilder("_").append(Integer.toString(index)).toString();
        }
        // A null group still consumes its placeholders by replacing them with empty text, so none
        // stay visible in the sheet.
        if(group==null){
            PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder("${GROUP_NAME").append(indexStr).append("}").toString(), "");
            PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder("${GROUP_CODE").append(indexStr).append("}").toString(), "");
            PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder("${GROUP_NAME_SHORT").append(indexStr).append("}").toString(), "");
        }else{
            PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder("${GROUP_NAME").append(indexStr).append("}").toString(), group.name);
            PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder("${GROUP_CODE").append(indexStr).append("}").toString(), group.code);
            PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder("${GROUP_NAME_SHORT").append(indexStr).append("}").toString(), group.nameShort);
        }
    }

    public void replaceText(DtsSession dtsSession, Sheet ssSheet, GrpmGroup group) throws Exception{
        // Passing -1 selects the unsuffixed placeholders.
        replaceText(dtsSession, ssSheet, group, -1);
    }
}
