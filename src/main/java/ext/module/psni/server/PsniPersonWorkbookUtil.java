/*
 * Fills ${...} placeholder tags in a POI sheet with one person's basic data, person codes and 24
 * custom texts from a PsniPersonWrapper. The main replaceText builds every tag name with an
 * optional "_index" suffix so that several people can share one sheet. The other overloads only
 * supply default index and date format values.
 */
package ext.module.psni.server;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.poi.PoiWorkbookUtil;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.common.PsniWords;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.psni.model.PsniPersonSummary;
import ext.module.psni.model.PsniPersonWrapper;

import org.apache.poi.ss.usermodel.Sheet;

/**
 * ワークブック処理のためのユーティリティー. 
 */
public class PsniPersonWorkbookUtil {

	public PsniPersonWorkbookUtil() throws Exception {
	}


	public void replaceText(DtsSession dtsSession,
		Sheet ssSheet, PsniPersonWrapper personWrapper, int index, String dateFormat)
		throws Exception {
		
		String indexStr = "";
		// An index of 0 or less adds no suffix. Index 2 gives tags such as "${PERSON_NAME_2}".
		if (index > 0) {
			indexStr = "_" + Integer.toString(index);
		}
		PsniPersonBasic personBasic = personWrapper.personBasic;
		PsniPersonSummary personSummary = personWrapper.personSummary;
		
		// 個人基本
		if (personBasic == null) {
			PoiWorkbookUtil.replaceText(
				ssSheet, "${PERSON_NAME" + indexStr + "}",
				"");
			PoiWorkbookUtil.replaceText(
				ssSheet, "${SEX_CODE" + indexStr + "}",
				"");
			PoiWorkbookUtil.replaceText(
				ssSheet, "${SEX_NAME" + indexStr + "}",
				"");
			PoiWorkbookUtil.replaceText(
				ssSheet, "${BIRTHDAY" + indexStr + "}",
				"");
			PoiWorkbookUtil.replaceText(
				ssSheet, "${PERSON_NAME_KANA" + indexStr + "}",
				"");	
		} else {
			PoiWorkbookUtil.replaceText(
				ssSheet, "${PERSON_NAME" + indexStr + "}",
				personBasic.name);
			PoiWorkbookUtil.replaceText(
				ssSheet, "${SEX_CODE" + indexStr + "}",
				personBasic.sexCode);
			PoiWorkbookUtil.replaceText(
				ssSheet, "${SEX_NAME" + indexStr + "}",
				PsniWords.getInstance().getSexNameByCode(personBasic.sexCode));
			PoiWorkbookUtil.replaceText(
				ssSheet, "${BIRTHDAY" + indexStr + "}",
				BcTimeUtil.toString(personBasic.birthday, dateFormat));
			PoiWorkbookUtil.replaceText(
				ssSheet, "${PERSON_NAME_KANA" + indexStr + "}",
				personBasic.nameKana);	
		}
	
		// 個人コード
		for (int i = 0; i < PsniConstants.personCodeClasses.length; i++) {
			  int charKeysIndex = PsniConstants.toCharKeysIndexByCodeClass(PsniConstants.personCodeClasses[i]);
	
			// Tags are numbered from 01 in personCodeClasses order, so i = 0 gives
			// "${PERSON_CODE_01}". The value comes from the charKeys slot mapped from that code
			// class.
			String tagName = "${PERSON_CODE_"
					+ BcStringUtil.fillPrefix( (i + 1), 2, '0') + indexStr + "}";
			
			PoiWorkbookUtil.replaceText(
					ssSheet, tagName, personSummary.charKeys[charKeysIndex]);
		}
	
		// 独自テキスト
		for (int i = 0; i < 24; i++) {

			// "${PERSON_TEXT_01}" through "${PERSON_TEXT_24}" read texts[0] to texts[23], so texts
			// needs at least 24 entries.
			String tagName = "${PERSON_TEXT_"
					+ BcStringUtil.fillPrefix( (i + 1), 2, '0') + indexStr + "}";
			
			PoiWorkbookUtil.replaceText(
					ssSheet, tagName, personSummary.texts[i]);
		}

	}	

	public void replaceText(DtsSession dtsSession,
		Sheet ssSheet, PsniPersonWrapper personWrapper, int index)
		throws Exception {
		
		this.replaceText(dtsSession, ssSheet, personWrapper, index, null);
	}

	public void replaceText(DtsSession dtsSession,
		Sheet ssSheet, PsniPersonWrapper personWrapper)
		throws Exception {
		
		// No index suffix is used, and the birthday is formatted as "yyyy/MM/dd".
		this.replaceText(dtsSession, ssSheet, personWrapper, -1, "yyyy/MM/dd");
	}

	public void replaceText(DtsSession dtsSession,
		Sheet ssSheet, PsniPersonWrapper personWrapper, String dateFormat)
		throws Exception {
		
		this.replaceText(dtsSession, ssSheet, personWrapper, -1, dateFormat);
	}


}
