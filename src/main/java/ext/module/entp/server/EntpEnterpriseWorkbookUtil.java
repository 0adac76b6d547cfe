/*
 * Fills enterprise placeholders in a POI sheet, either with the enterprise's fields or with empty
 * text when no enterprise is given. Both branches handle the same fourteen ${...} tokens, so any
 * token added to one branch must be added to the other, or a null enterprise will leave it in the
 * sheet.
 */
package ext.module.entp.server;

import ext.lib.datasource.DtsSession;
import ext.lib.poi.PoiWorkbookUtil;
import ext.module.entp.model.EntpEnterprise;

import org.apache.poi.ss.usermodel.Sheet;

public class EntpEnterpriseWorkbookUtil
{
  public EntpEnterpriseWorkbookUtil() throws Exception
  {

  }
  
  /**
   * Replaces the enterprise placeholders in the sheet; a null enterprise clears them.
   * 
   * @param dtsSession
   * @param ssSheet
   * @param enterprise
   * @throws Exception
   */
  public void replaceText(DtsSession dtsSession, Sheet ssSheet, EntpEnterprise enterprise) throws Exception
  {
    // Blanking every token keeps the raw ${...} markers out of the output when there is no
    // enterprise.
    if(enterprise == null)
    {
      PoiWorkbookUtil.replaceText(ssSheet, "${OFFICE_NAME}", "");
      PoiWorkbookUtil.replaceText(ssSheet, "${OFFICE_CODE}", "");
      PoiWorkbookUtil.replaceText(ssSheet, "${OFFICE_NAME_SHORT}", "");
      
      PoiWorkbookUtil.replaceText(ssSheet, "${POST_CODE}", "");
      PoiWorkbookUtil.replaceText(ssSheet, "${ADDRESS}", "");
      PoiWorkbookUtil.replaceText(ssSheet, "${PHONE_NUMBER}", "");
      PoiWorkbookUtil.replaceText(ssSheet, "${FAX_NUMBER}", "");
      PoiWorkbookUtil.replaceText(ssSheet, "${CERTIFIED_RADIATION_PROTECTION_SUPERVISOR}", "");
      PoiWorkbookUtil.replaceText(ssSheet, "${RI_MANAGEMENT_SUPERVISOR}", "");
      PoiWorkbookUtil.replaceText(ssSheet, "${CASTER}", "");
      PoiWorkbookUtil.replaceText(ssSheet, "${METHOD_1}", "");
      PoiWorkbookUtil.replaceText(ssSheet, "${TOOL_1}", "");
      PoiWorkbookUtil.replaceText(ssSheet, "${METHOD_2}", "");
      PoiWorkbookUtil.replaceText(ssSheet, "${TOOL_2}", "");
    }
    else
    {
      // The code and both names come from plain fields; the rest come from fixed exv slots.
      PoiWorkbookUtil.replaceText(ssSheet, "${OFFICE_NAME}", enterprise.name);
      PoiWorkbookUtil.replaceText(ssSheet, "${OFFICE_CODE}", enterprise.code);
      PoiWorkbookUtil.replaceText(ssSheet, "${OFFICE_NAME_SHORT}", enterprise.nameShort);
      
      // Slots 0 to 10 map in order to the eleven tokens from POST_CODE to TOOL_2, so exv must have
      // at least 11 elements; clear() allocates 40. Slots 11 to 39 are not used here.
      PoiWorkbookUtil.replaceText(ssSheet, "${POST_CODE}", enterprise.exv[0]);
      PoiWorkbookUtil.replaceText(ssSheet, "${ADDRESS}", enterprise.exv[1]);
      PoiWorkbookUtil.replaceText(ssSheet, "${PHONE_NUMBER}", enterprise.exv[2]);
      PoiWorkbookUtil.replaceText(ssSheet, "${FAX_NUMBER}", enterprise.exv[3]);
      PoiWorkbookUtil.replaceText(ssSheet, "${CERTIFIED_RADIATION_PROTECTION_SUPERVISOR}", enterprise.exv[4]);
      PoiWorkbookUtil.replaceText(ssSheet, "${RI_MANAGEMENT_SUPERVISOR}", enterprise.exv[5]);
      PoiWorkbookUtil.replaceText(ssSheet, "${CASTER}", enterprise.exv[6]);
      PoiWorkbookUtil.replaceText(ssSheet, "${METHOD_1}", enterprise.exv[7]);
      PoiWorkbookUtil.replaceText(ssSheet, "${TOOL_1}", enterprise.exv[8]);
      PoiWorkbookUtil.replaceText(ssSheet, "${METHOD_2}", enterprise.exv[9]);
      PoiWorkbookUtil.replaceText(ssSheet, "${TOOL_2}", enterprise.exv[10]);
    }
  }
}
