/*
 * Fills a document page's placeholder text boxes with one person's data. textReplace takes the
 * person's relation for group 1 and fetches that group. It then replaces each ${...} marker with
 * the matching name, kana, birthday, sex, code, section or job text. Every replacement is made by
 * DcfDocumentUtil.textReplace on the same page.
 */
package ext.module.psni.server;

import ext.base.core.BcTimeUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.doc.util.DcfDocumentUtil;
import ext.module.grpm.dao.GrpmGroupDAO;
import ext.module.grpm.model.GrpmGroup;
import ext.module.grpm.model.GrpmRelation;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.common.PsniPersonUtil;
import ext.module.psni.model.PsniPersonWrapper;

import nlc.lib.doc.DcfPage;

public final class PsniDocUtil {

	/**
	 * No instances can be made, since the class holds only a static method.
	 */
	private PsniDocUtil() {}

	/** 文章内のテキストボックスを置換する。以下の特殊文字列に対応 {
	 * ${personName} ／ ${personNameKana} ／ ${birthday} ／ ${sexJp} ／ ${personCode01} ／ ${personCode02} ／ ${personSection} ／ ${jobType}
	 *  }
	 */
	public static void textReplace(DtsSession dtsSession, DcfPage dcfPage, PsniPersonWrapper personWrapper) throws Exception {
		GrpmGroup group = null;

		// groupRelation01 is read with no null check, so the wrapper must carry a relation for
		// group 1.
		GrpmRelation groupRelation01 = personWrapper.getGroupRelation(1);
		group = GrpmGroupDAO.getInstance().getGroup(dtsSession, 1, groupRelation01.toDataId);
		// group.name is read for ${personSection} below, so group must not be null by then.
		if (group == null) {
			group = new GrpmGroup(); //グループが無い場合は空のグループで置換する
		}

		//氏名 "${personName}"
		DcfDocumentUtil.textReplace(dcfPage, "${personName}", personWrapper.personBasic.name);

		//氏名カナ "${personNameKana}"
		DcfDocumentUtil.textReplace(dcfPage, "${personNameKana}", personWrapper.personBasic.nameKana);

		//生年月日 "${birthday}"
		DcfDocumentUtil.textReplace(dcfPage, "${birthday}", BcTimeUtil.toString(personWrapper.personBasic.birthday, "yyyy/MM/dd"));

		//男性/女性 "${sexJp}"
		DcfDocumentUtil.textReplace(dcfPage, "${sexJp}", PsniPersonUtil.sexCodeToJpName(personWrapper.personBasic.sexCode));

		//コード1 "${personCode01}"
		int charKeysIndex = PsniConstants.toCharKeysIndexByCodeClass(21);
		// Code class 21 is mapped to an index into charKeys, and that entry fills ${personCode01}.
		// Code class 22 does the same for ${personCode02}.
		DcfDocumentUtil.textReplace(dcfPage, "${personCode01}", personWrapper.personSummary.charKeys[charKeysIndex]);

		//コード2 "${personCode02}"
		charKeysIndex = PsniConstants.toCharKeysIndexByCodeClass(22);
		DcfDocumentUtil.textReplace(dcfPage, "${personCode02}", personWrapper.personSummary.charKeys[charKeysIndex]);

		//配属先 "${personSection}"
		DcfDocumentUtil.textReplace(dcfPage, "${personSection}", group.name);

		//職種 "${jobType}"
		DcfDocumentUtil.textReplace(dcfPage, "${jobType}", personWrapper.personSummary.texts[7]);

	}

}
