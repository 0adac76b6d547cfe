/*
 * Builds and reads the XML elements used to exchange person and group records. createPersonElement
 * appends a person element under a node the caller supplies. It always writes the id, and writes
 * further groups of fields chosen by a bit mask, looking up each dosimeter's enterprise through
 * the DAO in the given session. parsePerson goes the other way for basic fields only, copying
 * child text into an existing PsniPersonBasic. createElement appends one group element with id,
 * name, code, short name, parent id and note, and the public constants are the tag and
 * message-class names these methods and their callers share.
 */
package ext.module.rdex.server;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.xml.BcXmlUtil;
import ext.lib.datasource.DtsSession;
import ext.module.entp.dao.EntpEnterpriseDAO;
import ext.module.entp.model.EntpEnterprise;
import ext.module.grpm.model.GrpmGroup;
import ext.module.grpm.model.GrpmRelation;
import ext.module.mqsv.common.MqsvConstants;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.rdex.model.RdexPersonalDosimeter;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * <p>
 * 外部連携用を作成するためのメソッド群を定義する。
 * </p>
 */
public class PsniXml {

	/**
	 * Message class and event tag names for person messages; among them only TAG_person is written
	 * by the methods here, the rest serve code outside them.
	 */
	public static final String MSG_CLASS_person = "person";
	public static final String TAG_person_updated = "person.upadted";
	public static final String TAG_person_deleted = "person.deleted";
	public static final String TAG_person_merged = "person.merged";
	public static final String TAG_person = "person";
	public static final String TAG_id = "id";
	public static final String TAG_name = "name";
	public static final String TAG_nameKana = "nameKana";
	public static final String TAG_nameRoman = "nameRoman";
	public static final String TAG_birthday = "birthday";
	public static final String TAG_sex = "sex";
	public static final String TAG_bloodType = "bloodType";
	public static final String TAG_code01 = "code01";
	public static final String TAG_code02 = "code02";
	public static final String TAG_code03 = "code03";
	public static final String TAG_code04 = "code04";
	/**
	 * Indexed in step with PsniConstants.personCodeClasses in createPersonElement, which writes one
	 * code per tag here (the classes after the fourth, the login account, get no code tag).
	 */
	public static final String[] TAG_codes = new String[] {TAG_code01, TAG_code02, TAG_code03, TAG_code04};
	public static final String TAG_occupationType = "occupationType";
	public static final String TAG_socialPosition = "socialPosition";
	public static final String TAG_account = "account";
	public static final String TAG_password = "password";
	public static final String TAG_remark = "remark";
	public static final String TAG_section = "section";
	public static final String TAG_sectionId = "sectionId";
	public static final String TAG_group = "group";
	public static final String TAG_groupId = "groupId";
	public static final String TAG_group2 = "group2";
	public static final String TAG_group2Id = "group2Id";
	public static final String TAG_code = "code";
	public static final String TAG_nameShort = "nameShort";
	public static final String TAG_parentId = "parentId";
	public static final String TAG_margeTo = "margeTo";
	public static final String TAG_margeFrom = "margeFrom";

	/**
	 * Bit flags for the mode argument of createPersonElement; they combine with OR, so
	 * PERSON_BASIC | PERSON_EXTEND = 3 writes both field groups, while 0 writes only the id.
	 */
	public static final int PERSON_BASIC = 0x0001;
	public static final int PERSON_EXTEND = 0x0002;

	public static final String MSG_CLASS_section = "section";
	public static final String TAG_section_updated = "section.upadted";
	public static final String TAG_section_deleted = "section.deleted";

	public static final String MSG_CLASS_group = "group";
	public static final String TAG_group_updated = "group.upadted";
	public static final String TAG_group_deleted = "group.deleted";

	public static final String MSG_CLASS_group2 = "group2";
	public static final String TAG_group2_updated = "group2.upadted";
	public static final String TAG_group2_deleted = "group2.deleted";

	/**
	 * Dosimeter element name and the two attribute names set on every dosimeter entry.
	 */
	public static final String TAG_dosimeter = "dosimeter";
	public static final String TAG_nlDomainCode = "nlDomainCode";
	public static final String TAG_distributor = "distributor";

	public static final String TAG_getPerson = "getPerson";
	public static final String TAG_getSection = "getSection";

	/**
	 * Only static members, so the class is never instantiated.
	 */
	private PsniXml() {
	}

	/**
	 * 人物情報（基本情報）を設定する。<br>
	 * 
	 * @param dtsSession DtsSession
	 * @param xmlDoc ドキュメント
	 * @param baseNode 参照ノード
	 * @param personWrapper 人物情報
	 * @param privateDosimeterList 個人線量情報
	 * @param mode 動作モード
	 * @throws Exception
	 */
	public static void createPersonElement(final DtsSession dtsSession, final Document xmlDoc, final Node baseNode, final PsniPersonWrapper personWrapper, final List privateDosimeterList, final int mode) throws Exception {
		// The person element is attached to baseNode before its children are filled in, so an
		// exception partway through leaves a partly filled element in the caller's tree.
		Element personElement = xmlDoc.createElement(TAG_person);
		baseNode.appendChild(personElement);

		Element element = null;

		//
		// 共通項目
		//

		//ID
		BcXmlUtil.setTextValue(personElement, TAG_id, Integer.toString(personWrapper.personBasic.getDataId()));

		// 基本情報
		if ((mode & PERSON_BASIC) != 0) {
			//氏名
			BcXmlUtil.setTextValue(personElement, TAG_name, personWrapper.personBasic.name);
			//フリガナ
			BcXmlUtil.setTextValue(personElement, TAG_nameKana, personWrapper.personBasic.nameKana);
			//ローマ字氏名
			BcXmlUtil.setTextValue(personElement, TAG_nameRoman, personWrapper.personBasic.nameRoman);
			//生年月日
			element = MqsvConstants.createTimeElement(personElement, TAG_birthday, BcTimeUtil.toCalendar(personWrapper.personBasic.birthday), "yyyy/MM/dd");
			personElement.appendChild(element);
			//汎用情報（コード）
			for (int i = 0; i < TAG_codes.length; i++) {
				// Each code class is mapped to its slot in personSummary.charKeys, and the value
				// lands in the tag at the same position i, so the first code class goes to code01,
				// the second to code02, and so on.
				int charKeysIndex = PsniConstants.toCharKeysIndexByCodeClass(PsniConstants.personCodeClasses[i]);
				BcXmlUtil.setTextValue(personElement, TAG_codes[i], personWrapper.personSummary.charKeys[charKeysIndex]);
			}
		}

		//
		// 拡張
		//
		if ((mode & PERSON_EXTEND) != 0) {

			//性別
			BcXmlUtil.setTextValue(personElement, TAG_sex, personWrapper.personBasic.sexCode);
			//血液型
			BcXmlUtil.setTextValue(personElement, TAG_bloodType, personWrapper.personBasic.bloodType);
			//職業
			BcXmlUtil.setTextValue(personElement, TAG_occupationType, personWrapper.personSummary.texts[7]);
			//会職種
			BcXmlUtil.setTextValue(personElement, TAG_socialPosition, personWrapper.personSummary.texts[5]);
			
			//アカウント
			element = BcXmlUtil.addElement(personElement, TAG_account);
			//部署ID
			int charKeysIndex = PsniConstants.toCharKeysIndexByCodeClass(31);
			// The value comes from the charKeys slot that PsniConstants maps code class 31 to.
			BcXmlUtil.setTextValue(personElement, TAG_sectionId, personWrapper.personSummary.charKeys[charKeysIndex]);
			//パスワード
			BcXmlUtil.setTextValue(element, TAG_password, personWrapper.personSummary.texts[9]);
			
			//部署ID（グループ関連）
			GrpmRelation groupRelation01 = personWrapper.getGroupRelation(1);
			// If getGroupRelation returns null for this person, reading toDataId throws
			// NullPointerException and the element stays partly filled.
			BcXmlUtil.setTextValue(personElement, TAG_sectionId, Integer.toString(groupRelation01.toDataId));
			
			//グループ2ID
			GrpmRelation groupRelation02 = personWrapper.getGroupRelation(2);
			BcXmlUtil.setTextValue(personElement, TAG_group2Id, Integer.toString(groupRelation02.toDataId));

			//グループID
			GrpmRelation groupRelation03 = personWrapper.getGroupRelation(3);
			BcXmlUtil.setTextValue(personElement, TAG_groupId, Integer.toString(groupRelation03.toDataId));
			
			// 個人線量計
			// //////////////////////////////////////////////
			for (int i = 0; i < privateDosimeterList.size(); ++i) {
				RdexPersonalDosimeter privateDosimeter = (RdexPersonalDosimeter) privateDosimeterList.get(i);
				// One DAO lookup per dosimeter in the caller's session; the result is used without
				// a null check, so an unknown enterpriseId throws NullPointerException at the
				// attribute below.
				EntpEnterprise enterprise = EntpEnterpriseDAO.getInstance().getEnterprise(dtsSession, privateDosimeter.enterpriseId);

				element = BcXmlUtil.addElement(personElement, TAG_dosimeter);
				
				// 事業所のNLコード
				element.setAttribute(TAG_nlDomainCode, enterprise.nlCode);
				// Every dosimeter gets the same fixed distributor value, the text "11".
				element.setAttribute(TAG_distributor, Integer.toString(11));
				// 個人線量計のコード
				BcXmlUtil.setTextValue(element, TAG_code, privateDosimeter.code);
			}
		}
	}

	/**
	 * 人物情報を更新する。<br>
	 * ここで更新するのは基本情報だけで、グループ情報などは更新しない。
	 * 
	 * @param baseNode ベースになるノード
	 * @param person 人物
	 * @throws Exception
	 */
	public static void parsePerson(final Node baseNode, final PsniPersonBasic person) throws Exception {
		// Fields are overwritten with whatever getTextValue returns for each tag, and no group or
		// other data on the person is touched.
		person.name = BcXmlUtil.getTextValue(baseNode, TAG_name);
		person.nameKana = BcXmlUtil.getTextValue(baseNode, TAG_nameKana);
		person.nameRoman = BcXmlUtil.getTextValue(baseNode, TAG_nameRoman);
		String tmpStr = BcXmlUtil.getTextValue(baseNode, TAG_birthday);
		// An empty or missing birthday leaves the previous person.birthday in place, unlike the
		// other fields.
		if(!BcStringUtil.isEmpty(tmpStr)) {
			// The text is parsed with BcTimeUtil.toCalendar and stored in the form
			// BcTimeUtil.toYyyyMMdd returns.
			person.birthday = BcTimeUtil.toYyyyMMdd(BcTimeUtil.toCalendar(tmpStr));
		}
		person.sexCode = BcXmlUtil.getTextValue(baseNode, TAG_sex);
		person.bloodType = BcXmlUtil.getTextValue(baseNode, TAG_bloodType);
	}

	/**
	 * 組織情報を作成する。<br>
	 * 
	 * @param xmlDoc ドキュメント
	 * @param baseNode 挿入場所
	 * @param group 組織情報
	 */
	public static void createElement(final Document xmlDoc, final Node baseNode, final GrpmGroup group) {
		Element groupElement = null;

		if (group instanceof GrpmGroup) {
			//部署
			groupElement = xmlDoc.createElement(TAG_section);
		} else if (group instanceof GrpmGroup) {
			//グループ2
			groupElement = xmlDoc.createElement(TAG_group2);
		} else {
			groupElement = xmlDoc.createElement(TAG_group);
		}
		// Attached to baseNode first, then filled child by child.
		baseNode.appendChild(groupElement);

		Element childElement = null;

		//ID
		childElement = xmlDoc.createElement(TAG_id);
		// Each child gets a new element holding one text node; numeric ids are written through
		// Integer.toString.
		childElement.appendChild(xmlDoc.createTextNode(Integer.toString(group.getDataId())));
		groupElement.appendChild(childElement);

		//名称
		childElement = xmlDoc.createElement(TAG_name);
		childElement.appendChild(xmlDoc.createTextNode(group.name));
		groupElement.appendChild(childElement);

		//コード
		childElement = xmlDoc.createElement(TAG_code);
		childElement.appendChild(xmlDoc.createTextNode(group.code));
		groupElement.appendChild(childElement);

		// 略名
		childElement = xmlDoc.createElement(TAG_nameShort);
		childElement.appendChild(xmlDoc.createTextNode(group.nameShort));
		groupElement.appendChild(childElement);

		//親ID
		childElement = xmlDoc.createElement(TAG_parentId);
		// The parent id is written as plain number text, the same way as the id.
		childElement.appendChild(xmlDoc.createTextNode(Integer.toString(group.getParentId())));
		groupElement.appendChild(childElement);

		//備考
		childElement = xmlDoc.createElement(TAG_remark);
		childElement.appendChild(xmlDoc.createTextNode(group.note));
		groupElement.appendChild(childElement);

	}
}
