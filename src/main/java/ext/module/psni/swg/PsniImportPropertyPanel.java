/*
 * Edits the stored settings for importing person data. These cover what to do when a person code
 * matches no one and which authentication mode then applies. They also cover whether new persons
 * get an account and confirm their own dose, and an update mode per field for existing records and
 * section master names. Controls are created in the constructor and placed at fixed coordinates by
 * setComponent. storeProperty turns the current selections into property values and setProperty
 * does the reverse, so both must map the same codes to the same list positions.
 */
package ext.module.psni.swg;

import ext.base.core.BcNumberUtil;
import ext.base.log.BcLogUtil;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgUtil;
import ext.libx.business.general.BsnGeneralWords;
import ext.libx.person.common.PsnPersonWords;
import ext.module.grpm.common.GrpmConstants;
import ext.module.grpm.common.GrpmWords;
import ext.module.impt.common.ImptWords;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.common.PsniWords;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.swg.IswgIntPropertyEditor;

import java.awt.Component;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

/**
 * データ取込のプロパティ設定パネル
 */
public class PsniImportPropertyPanel extends SwgPanel implements IswgIntPropertyEditor {

	/**
	 * Update mode for section master names that already exist, kept as a code from 0 to 4.
	 */
	ComboBox1 sectionNameUpdateModeComboBox;		// 所属マスタの更新モード

	SwgComboBox modeAtPersonNoHitComboBox;			// 個人情報の該当無しの場合のコンボボックス
	SwgComboBox personCertificationModeComboBox;	// 個人情報認証モードコンボボックス
	JCheckBox makeAccountCheckBox;					// 個人のアカウント発行チェックボックス
	JCheckBox doseCofirmCheckBox;					// 本人による被ばく確認チェックボックス

	/**
	 * Only the name field uses ComboBox2, which offers update mode 9 as a sixth entry.
	 */
	ComboBox2 personNameUpdateModeComboBox;			// 氏名の更新モード
	ComboBox1 birthdayUpdateModeComboBox;			// 生年月日の更新モード
	ComboBox1 sexUpdateModeComboBox;				// 性別の更新モード
	ComboBox1 occupationTypeUpdateModeComboBox;		// 職業の更新モード

	/**
	 * One combo box per entry of GrpmConstants.groupClassIdArray, in the same order; position i is
	 * also the offset used in the property key.
	 */
	ComboBox1[] groupUpdateModeComboBoxs;			// グループ分類ごとの更新モード

	//--------------------------------------------------------------------------
	// コンストラクター
	//--------------------------------------------------------------------------

	public PsniImportPropertyPanel() throws Exception {
		sectionNameUpdateModeComboBox = new ComboBox1();

		modeAtPersonNoHitComboBox = new SwgComboBox();
		personCertificationModeComboBox = new SwgComboBox();
		makeAccountCheckBox = new JCheckBox();
		doseCofirmCheckBox = new JCheckBox();

		personNameUpdateModeComboBox = new ComboBox2();
		birthdayUpdateModeComboBox = new ComboBox1();
		sexUpdateModeComboBox = new ComboBox1();
		occupationTypeUpdateModeComboBox = new ComboBox1();

		// 該当なし
		{
			// Entries are added in mode order, so list index n holds mode n+1; storeProperty and
			// setProperty rely on that.
			modeAtPersonNoHitComboBox.addItem(PsniWords.getInstance().getPersonCodeNoHitModeName(1));
			modeAtPersonNoHitComboBox.addItem(PsniWords.getInstance().getPersonCodeNoHitModeName(2));
			modeAtPersonNoHitComboBox.addItem(PsniWords.getInstance().getPersonCodeNoHitModeName(3));
		}

		// 認証モード
		{
			personCertificationModeComboBox.addItem(PsniWords.getInstance().getPersonAuthenticationModeName(1));
			personCertificationModeComboBox.addItem(PsniWords.getInstance().getPersonAuthenticationModeName(2));
			personCertificationModeComboBox.addItem(PsniWords.getInstance().getPersonAuthenticationModeName(3));
		}

		// グループ分類ごとの更新モード
		{
			// Sized from the array at construction, so setComponent, storeProperty and setProperty
			// can all loop over the same indexes.
			groupUpdateModeComboBoxs = new ComboBox1[GrpmConstants.groupClassIdArray.length];
			for (int i = 0; i < GrpmConstants.groupClassIdArray.length; i++) {
				groupUpdateModeComboBoxs[i] = new ComboBox1();
			}
		}

		// Runs last, because it places the controls created above.
		setComponent();
	}

	//--------------------------------------------------------------------------
	// 初期化
	//--------------------------------------------------------------------------

	/**
	 * コンポーネントを設定する
	 */
	protected void setComponent() {
		int rowHeight, rowGap;

		// All spacing is derived from the panel font; each row moves ly down by rowHeight plus
		// rowGap, for example 20 + 5 = 25 pixels.
		rowHeight = SwgUtil.getTextFieldHeight(this.getFont(), null);
		rowGap = SwgUtil.getRowGap(this.getFont());
		int colGap = SwgUtil.getColGap(this.getFont());

		int c1x = 0;
		int c1w = 200;

		// Controls start one column gap to the right of the 200-pixel label column; with a gap of
		// 10 that is x = 210.
		int c2x = c1x + c1w + colGap;
		// Starting one row height down leaves an empty row at the top.
		int ly = rowHeight;

		// 所属マスタ
		{
			// Section headings are left-aligned, indented by 10 and 480 wide, while the field
			// labels under them are right-aligned in the label column.
			SwgUtil.setLocation(this, new JLabel("所属マスタが既存の場合の処理", JLabel.LEFT), c1x + 10, ly, 480, rowHeight);

			ly += rowHeight + rowGap;

			{
				SwgUtil.setLocation(this, new JLabel(GrpmWords.getInstance().getGroupClassName(1) + "名", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
				SwgUtil.setLocation(this, sectionNameUpdateModeComboBox, c2x, ly, 320, rowHeight);

				ly += rowHeight;
				ly += rowGap;
			}

			// An extra empty row separates this section from the next one.
			ly += rowHeight;
			ly += rowGap;
		}

		// 個人識別コード未該当時の処理
		{
			SwgUtil.setLocation(this, new JLabel("個人識別コード未該当時の処理", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
			SwgUtil.setLocation(this, modeAtPersonNoHitComboBox, c2x, ly, 360, rowHeight);

			ly += rowHeight;
			ly += rowGap;
		}

		// 個人識別コード未該当時の認証モード
		{
			SwgUtil.setLocation(this, new JLabel("個人識別コード未該当時の認証モード", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
			SwgUtil.setLocation(this, personCertificationModeComboBox, c2x, ly, 200, rowHeight);

			ly += rowHeight;
			ly += rowGap;
		}

		// Blank row between the person-code settings and the new-person section.
		ly += rowHeight;
		ly += rowGap;

		// 新規個人情報の場合の処理
		{
			SwgUtil.setLocation(this, new JLabel("新規個人情報の場合", JLabel.LEFT), c1x + 10, ly, 480, rowHeight);

			ly += rowHeight + rowGap;

			// アカウントの自動発行
			{
				SwgUtil.setLocation(this, new JLabel("" + PsniWords.getInstance().アカウント + "の自動発行", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
				SwgUtil.setLocation(this, makeAccountCheckBox, c2x, ly, 200, rowHeight);

				ly += rowHeight;
				ly += rowGap;
			}

			// 本人による被ばく確認
			{
				SwgUtil.setLocation(this, new JLabel("本人による被ばく確認", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
				SwgUtil.setLocation(this, doseCofirmCheckBox, c2x, ly, 200, rowHeight);

				ly += rowHeight;
				ly += rowGap;
			}

			ly += rowHeight;
			ly += rowGap;
		}

		// 個人情報が既存の場合の処理
		{
			SwgUtil.setLocation(this, new JLabel("個人情報が既存の場合の処理", JLabel.LEFT), c1x + 10, ly, 480, rowHeight);

			ly += rowHeight + rowGap;

			// 氏名
			{
				SwgUtil.setLocation(this, new JLabel(PsnPersonWords.getInstance().fullName.toString(), JLabel.RIGHT), c1x, ly, c1w, rowHeight);
				SwgUtil.setLocation(this, personNameUpdateModeComboBox, c2x, ly, 320, rowHeight);

				ly += rowHeight;
				ly += rowGap;
			}

			// 生年月日
			{
				SwgUtil.setLocation(this, new JLabel(PsnPersonWords.getInstance().birthday.toString(), JLabel.RIGHT), c1x, ly, c1w, rowHeight);
				SwgUtil.setLocation(this, birthdayUpdateModeComboBox, c2x, ly, 320, rowHeight);

				ly += rowHeight;
				ly += rowGap;
			}

			// 性別
			{
				SwgUtil.setLocation(this, new JLabel(PsnPersonWords.getInstance().sex.toString(), JLabel.RIGHT), c1x, ly, c1w, rowHeight);
				SwgUtil.setLocation(this, sexUpdateModeComboBox, c2x, ly, 320, rowHeight);

				ly += rowHeight;
				ly += rowGap;
			}

			// 職業
			{
				SwgUtil.setLocation(this, new JLabel(BsnGeneralWords.getInstance().occupation, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
				SwgUtil.setLocation(this, occupationTypeUpdateModeComboBox, c2x, ly, 320, rowHeight);

				ly += rowHeight;
				ly += rowGap;
			}

			// グループ分類
			for (int i = 0; i < GrpmConstants.groupClassIdArray.length; i++) {
				int groupClassId = GrpmConstants.groupClassIdArray[i];

				SwgUtil.setLocation(this, new JLabel(GrpmWords.getInstance().getGroupClassName(groupClassId), JLabel.RIGHT), c1x, ly, c1w, rowHeight);
				SwgUtil.setLocation(this, groupUpdateModeComboBoxs[i], c2x, ly, 320, rowHeight);

				ly += rowHeight;
				ly += rowGap;
			}
		}
	}

	/**
	 * このエディタの名前を取得する
	 * @return 名前
	 */
	public String getTitle() {
		return ImptWords.getInstance().データ取込;
	}

	//--------------------------------------------------------------------------
	// IswgIntPropertyEditor
	//--------------------------------------------------------------------------

	/**
	 * プロパティの値を評価する
	 */
	public void evaluatePropertyValue(List msgList) {
	}

	/**
	 * プロパティを格納する
	 * @param intProps 外部プロパティ
	 */
	public void storeProperty(ZScfIntProperties intProps) throws Exception {
		// 該当なし
		{
			// Index 0 stores 1 and index 1 stores 2; index 2 and anything else, including -1 when
			// nothing is selected, store 3.
			switch (modeAtPersonNoHitComboBox.getSelectedIndex()) {
			case 0:
				intProps.put(PsniConstants.SPK_personCodeNoHitMode, 1);
				break;
			case 1:
				intProps.put(PsniConstants.SPK_personCodeNoHitMode, 2);
				break;
			default:
				intProps.put(PsniConstants.SPK_personCodeNoHitMode, 3);
				break;
			}
		}

		// 認証モード
		{
			// Unlike the mode above, the fallback here is 2: index 0 stores 1, index 2 stores 3,
			// and index 1 or no selection stores 2.
			switch (personCertificationModeComboBox.getSelectedIndex()) {
			case 0:
				intProps.put(PsniConstants.SPK_import_personAuthMode, 1);
				break;
			case 2:
				intProps.put(PsniConstants.SPK_import_personAuthMode, 3);
				break;
			default:
				intProps.put(PsniConstants.SPK_import_personAuthMode, 2);
				break;
			}
		}

		// アカウント
		intProps.put(PsniConstants.SPK_IMPORT_ADD_PERSON_MAKE_ACCOUNT, String.valueOf(makeAccountCheckBox.isSelected()));

		// 本人による被ばく確認
		intProps.put(PsniConstants.SPK_IMPORT_ADD_PERSON_DOSE_CONFIRM, String.valueOf(doseCofirmCheckBox.isSelected()));

		// 所属マスタ
		{
			// Stored as the code text from getValue, for example "3" when the fourth entry is
			// selected.
			intProps.put(PsniConstants.SPK_IDUM_sectionName, sectionNameUpdateModeComboBox.getValue());
		}

		// 個人情報
		{
			intProps.put(PsniConstants.SPK_IDUM_personName, personNameUpdateModeComboBox.getValue());
			intProps.put(PsniConstants.SPK_IDUM_birthday, birthdayUpdateModeComboBox.getValue());
			intProps.put(PsniConstants.SPK_IDUM_sex, sexUpdateModeComboBox.getValue());
			intProps.put(PsniConstants.SPK_IDUM_jobType, occupationTypeUpdateModeComboBox.getValue());

			// グループ分類
			for (int i = 0; i < GrpmConstants.groupClassIdArray.length; i++) {
				// The key for the group class at array position i is built from
				// SPK_IDUM_personSectionBase and i. Reordering groupClassIdArray would attach
				// saved values to different classes.
				intProps.put(PsniConstants.SPK_IDUM_personSectionBase + i, groupUpdateModeComboBoxs[i].getValue());
			}
		}
	}

	/**
	 * プロパティを設定する
	 * @param intProps 外部プロパティ
	 */
	public void setProperty(ZScfIntProperties intProps) throws Exception {
		int intValue;

		// 該当なし処理
		{
			// A missing or non-numeric value becomes -1 and falls to the default branch.
			intValue = BcNumberUtil.parseInt(intProps.get(PsniConstants.SPK_personCodeNoHitMode), -1);

			switch (intValue) {
			case 1:
				modeAtPersonNoHitComboBox.setSelectedIndex(0);
				break;
			case 2:
				modeAtPersonNoHitComboBox.setSelectedIndex(1);
				break;
			default:
				// The default selects the third entry, matching storeProperty's fallback of 3, so
				// a value that was never stored comes back as 3 when next saved.
				modeAtPersonNoHitComboBox.setSelectedIndex(2);
				break;
			}
		}

		// 認証モード
		{
			intValue = BcNumberUtil.parseInt(intProps.get(PsniConstants.SPK_import_personAuthMode), -1);

			switch (intValue) {
			case 1:
				personCertificationModeComboBox.setSelectedIndex(0);
				break;
			case 3:
				personCertificationModeComboBox.setSelectedIndex(2);
				break;
			default:
				// The default selects the second entry, mode 2, again mirroring storeProperty.
				personCertificationModeComboBox.setSelectedIndex(1);
				break;
			}
		}

		// アカウント
		makeAccountCheckBox.setSelected(Boolean.parseBoolean(intProps.get(PsniConstants.SPK_IMPORT_ADD_PERSON_MAKE_ACCOUNT)));

		// 本人による被ばく確認
		doseCofirmCheckBox.setSelected(Boolean.parseBoolean(intProps.get(PsniConstants.SPK_IMPORT_ADD_PERSON_DOSE_CONFIRM)));

		// 所属マスタ
		{
			// "-1" is the fallback when the key is absent; ComboBox1.setValue turns it into the
			// first entry, code 0.
			sectionNameUpdateModeComboBox.setValue(intProps.get(PsniConstants.SPK_IDUM_sectionName, "-1"));
		}

		// 個人情報
		{
			personNameUpdateModeComboBox.setValue(intProps.get(PsniConstants.SPK_IDUM_personName, "-1"));
			birthdayUpdateModeComboBox.setValue(intProps.get(PsniConstants.SPK_IDUM_birthday, "-1"));
			sexUpdateModeComboBox.setValue(intProps.get(PsniConstants.SPK_IDUM_sex, "-1"));
			occupationTypeUpdateModeComboBox.setValue(intProps.get(PsniConstants.SPK_IDUM_jobType, "-1"));

			// グループ分類
			for (int i = 0; i < GrpmConstants.groupClassIdArray.length; i++) {
				// Reads back with the same key scheme that storeProperty writes.
				groupUpdateModeComboBoxs[i].setValue(intProps.get(PsniConstants.SPK_IDUM_personSectionBase + i, "-1"));
			}
		}
	}

	/**
	 * コンポーネントを取得する
	 * @return コンポーネント
	 */
	public Component getComponent() {
		// The panel itself is the editor component.
		return this;
	}

	//--------------------------------------------------------------------------
	// 子クラス
	//--------------------------------------------------------------------------

	/**
	 * データ更新モード コンボボックス
	 */
	class ComboBox1 extends SwgComboBox {

		//----------------------------------------------------------------------
		// コンストラクター
		//----------------------------------------------------------------------

		/**
		 * コンストラクター
		 */
		public ComboBox1() throws Exception {
			// Entries are added for codes 0 to 4 in order, so each list index equals its code.
			super.addItem(ImptWords.getInstance().toUpdateModeName(0));
			super.addItem(ImptWords.getInstance().toUpdateModeName(1));
			super.addItem(ImptWords.getInstance().toUpdateModeName(2));
			super.addItem(ImptWords.getInstance().toUpdateModeName(3));
			super.addItem(ImptWords.getInstance().toUpdateModeName(4));
		}

		//----------------------------------------------------------------------
		// its original method
		//----------------------------------------------------------------------

		/**
		 * 値を設定する
		 * @param value 更新モードの値
		 */
		public void setValue(String value) {
			// -1 remains when parsing throws; the error is logged and the default branch picks the
			// first entry.
			int dataId = -1;

			try {
				dataId = BcNumberUtil.parseInteger(value);
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}

			// Codes 1 to 4 select the same index, while 0, -1 and any other number select index 0;
			// for example "7" is read back as "0" by getValue.
			switch (dataId) {
			case 1:
				setSelectedIndex(1);
				break;
			case 2:
				setSelectedIndex(2);
				break;
			case 3:
				setSelectedIndex(3);
				break;
			case 4:
				setSelectedIndex(4);
				break;

			default:
				setSelectedIndex(0);
				break;
			}
		}

		/**
		 * 値を取得する
		 * @return 設定値
		 */
		public String getValue() {
			// Starts at 0, so index 0 and no selection (-1) both yield "0".
			int dataId = 0;

			switch (getSelectedIndex()) {
			case 1:
				dataId = 1;
				break;
			case 2:
				dataId = 2;
				break;
			case 3:
				dataId = 3;
				break;
			case 4:
				dataId = 4;
				break;

			default:
				break;
			}

			return Integer.toString(dataId);
		}
	}

	/**
	 * データ更新モード コンボボックス
	 */
	class ComboBox2 extends ComboBox1 {

		//----------------------------------------------------------------------
		// コンストラクター
		//----------------------------------------------------------------------

		/**
		 * コンストラクター
		 */
		public ComboBox2() throws Exception {
			// Added after the five entries from ComboBox1's constructor, so mode 9 sits at index
			// 5.
			super.addItem(ImptWords.getInstance().toUpdateModeName(9));
		}

		//----------------------------------------------------------------------
		// its original method
		//----------------------------------------------------------------------

		/**
		 * 値を設定する
		 * @param value 更新モードの値
		 */
		public void setValue(String value) {
			int dataId = -1;

			try {
				dataId = BcNumberUtil.parseInteger(value);
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}

			// Only code 9 is handled here; any other value goes to ComboBox1.setValue, which
			// parses the same text again and applies its own mapping.
			switch (dataId) {
			case 9:
				setSelectedIndex(5);
				break;

			default:
				super.setValue(value);
				break;
			}
		}

		/**
		 * 値を取得する
		 * @return 設定値
		 */
		public String getValue() {
			int dataId = 0;

			// Index 5 yields "9"; indexes 0 to 4 and no selection are left to ComboBox1.getValue.
			switch (getSelectedIndex()) {
			case 5:
				dataId = 9;
				break;

			default:
				return super.getValue();
			}

			return Integer.toString(dataId);
		}
	}
}
