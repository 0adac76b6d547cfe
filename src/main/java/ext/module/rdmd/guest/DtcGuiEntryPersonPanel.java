/*
 * Runs the guest wizard step that registers a new person. preShow reads three settings from the
 * Dtc properties document (name mode, whether person code 1 is used, password mode), lays out only
 * the rows those settings ask for and empties every field. nextButtonAction gathers all input
 * problems into one warning, saves through storeData, logs on as the saved person, optionally
 * prints an identification label with outputLabel1001 and then opens a dosimeter panel.
 * personWrapper carries the stored record from storeData to the logon and label steps, so both
 * depend on a completed save.
 */
package ext.module.rdmd.guest;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcDataCheckUtil;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcWarningException;
import ext.base.util.BcWords;
import ext.base.xml.BcXmlUtil;
import ext.lib.swg.SwgDateField;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.libx.person.common.PsnPersonWords;
import ext.libx.person.util.PsnPersonUtil;
import ext.module.grpm.common.GrpmWords;
import ext.module.grpm.model.GrpmGroup;
import ext.module.grpm.model.GrpmRelation;
import ext.module.grpm.stub.GrpmGeneralStub;
import ext.module.grpm.swg.GrpmGroupControl;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.common.PsniWords;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.psni.swg.PsniSexSelector;
import ext.module.rdex.common.RdexWords;
import ext.module.rdmd.bak.Dtc;
import ext.module.rdmd.bak.DtcPersonLabel;
import ext.module.rdmd.swg.EscLabelDeviceManager;
import ext.scf5.stub.ZScfDomainPropertyStub;

import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * ゲスト用ＧＵＩ「個人情報の新規登録」のためのパネルです。
 */
public class DtcGuiEntryPersonPanel extends DtcGuiAbstractWizerdPanel
{
	private static final long serialVersionUID = 5192721027708052080L;

	/**
	 * 氏名（姓）。
	 */
	SwgTextField firstNameField = new SwgTextField();
	
	/**
	 * 氏名（名）。
	 */
	SwgTextField lastNameField = new SwgTextField();
	
	/**
	 * 生年月日。
	 */
	SwgDateField birthdayField = new SwgDateField();
	
	/**
	 * 性別。
	 */
	PsniSexSelector sexSelector = new PsniSexSelector(false, null);

	/**
	 * 個人コード１。
	 */
	SwgTextField personCode01Field = new SwgTextField();

	/**
	 * パスワード。
	 */
	SwgTextField passwordsField = new SwgTextField();

	/**
	 * 組織区分の選択。
	 */
	GrpmGroupControl sectionControl = new GrpmGroupControl(1, 21);

	/**
	 * 個人。
	 */
	PsniPersonWrapper personWrapper; 

	/**
	 * 個人コード１の入力有無。
	 */
	boolean personCode01Valid;
	
	/**
	 * 氏名の入力形式。
	 */
	int personNameInputMode;

	/**
	 * パスワードの入力形式。
	 */
	String passwordsMode;
	
	/**
	 * インスタンスを生成します。
	 */
	public DtcGuiEntryPersonPanel() throws Exception {}

	/**
	 * コンポーネントを生成します。
	 * @param d_rootPanel パネル。
	 */
	public void setDtcGuiRootPanel(DtcGuiRootPanel d_rootPanel) throws Exception {
		super.setDtcGuiRootPanel(d_rootPanel);
		this.setBorderSize(160, 80, 8, 8);
	}
	
	/**
	 * このパネルを表示します。
	 */
	public void preShow() throws Exception
	{
		// The properties are read on every show, so a changed setting takes effect the next time
		// this panel appears.
		Document domDoc = Dtc.getInstance().getDoseTermProperties();
		Node rootNode = domDoc.getDocumentElement();
		String propVal = null;
		
		propVal = BcXmlUtil.getTextValue(rootNode, "guestUi/addPerson/nameMode", "");
		// setComponent places the surname and given-name rows only when this mode is 1.
		this.personNameInputMode = BcNumberUtil.parseInteger(propVal);
		
		propVal = BcXmlUtil.getTextValue(rootNode, "guestUi/addPerson/personCode01/valid", "");
		// Any text other than "true", in any letter case, leaves person code 1 hidden and
		// unchecked.
		this.personCode01Valid = Boolean.parseBoolean(propVal);

		propVal = BcXmlUtil.getTextValue(rootNode, "guestUi/addPerson/password", "");
		// Both setComponent and nextButtonAction compare this value with "manualInput"; for any
		// other value the password row is hidden and its length check skipped, while storeData
		// still stores the field's text, emptied below.
		this.passwordsMode = propVal;

		this.setTitle("個人情報の新規登録");
		this.setExplanation(
			"下の各項目を入力して下さい。" +
			"入力が完了したら「次へ」で次のステップへ進んで下さい。");
		this.setPreviousButton(null);
		this.setCancelButton(null);
		this.setNextButton(null);
		// Layout runs only after the three settings above are read, because each of them decides
		// which rows exist.
		this.setComponent();

		{
			// Every field is emptied so a previous guest's entries never appear for the next one.
			this.firstNameField.setText("");
			this.lastNameField.setText("");
			this.birthdayField.setText("");
			this.sexSelector.setSelectedCode("");
			this.personCode01Field.setText("");
			this.passwordsField.setText("");
		}

		// The parent's preShow runs last, once title, buttons, layout and field values are ready.
		super.preShow();
	}

	/**
	 * コントローラーを配置します。
	 */
	protected void setComponent() throws Exception
	{
		// All row sizes come from the default font, so the layout scales with it.
		int rowHeight = SwgUtil.getTextFieldHeight(pa.defaultFont, null);
		int rowGap = SwgUtil.getRowGap(pa.defaultFont);
		int colGap = SwgUtil.getColGap(pa.defaultFont);

		int col1X = 0;
		// The label column fits 18 characters of the default font and the field column starts one
		// column gap to its right; each required marker sits 10 pixels after its field's right
		// edge.
		int col1W = SwgUtil.getTextFieldWidth(pa.defaultFont,18);
		int col2X = col1X + col1W + colGap;

		// rowY starts one row height down and each placed row adds rowHeight plus rowGap; with a
		// height of 24 and a gap of 6 the rows fall at 24, 54, 84, so a hidden row leaves no empty
		// slot.
		int rowY = rowHeight;

		// The surname row is placed only when the name mode is 1, and it then always gets a
		// required marker.
		if (this.personNameInputMode == 1 || this.personNameInputMode == 1)
		{
			{
				JLabel label = new JLabel("氏名（姓）", JLabel.RIGHT);
				label.setFont(pa.defaultFont);
				this.firstNameField.setImeMode(2);
				this.firstNameField.setFont(pa.defaultFont);
				SwgUtil.setLocation(this.centerPanel, label, col1X, rowY, col1W, rowHeight);
				SwgUtil.setLocation(this.centerPanel, this.firstNameField, col2X, rowY, 200, rowHeight);
				if (this.personNameInputMode == 1)
					SwgUtil.setLocation(this.centerPanel, new JLabel("※ 必須"), col2X + 200 + 10, rowY, 100, rowHeight);
			}
			rowY += rowHeight + rowGap;
		}
		
		if (this.personNameInputMode == 1 || this.personNameInputMode == 1)
		{
			{
				JLabel label = new JLabel("（名）", JLabel.RIGHT);
				label.setFont(pa.defaultFont);
				this.lastNameField.setImeMode(2);
				this.lastNameField.setFont(pa.defaultFont);
				SwgUtil.setLocation(this.centerPanel, label, col1X, rowY, col1W, rowHeight);
				SwgUtil.setLocation(this.centerPanel, this.lastNameField, col2X, rowY, 200, rowHeight);
				if (this.personNameInputMode == 1)
					SwgUtil.setLocation(this.centerPanel, new JLabel("※ 必須"), col2X + 200 + 10, rowY, 100, rowHeight);
			}
			rowY += rowHeight + rowGap;
		}
		
		{
			JLabel label = new JLabel(PsnPersonWords.getInstance().birthday.toString(), JLabel.RIGHT);
			label.setFont(pa.defaultFont);
			this.birthdayField.setFont(pa.defaultFont);
			SwgUtil.setLocation(this.centerPanel, label, col1X, rowY, col1W, rowHeight);
			SwgUtil.setLocation(this.centerPanel, this.birthdayField, col2X, rowY, 160, rowHeight);
		}
		rowY += rowHeight + rowGap;
		
		{
			JLabel label = new JLabel(PsnPersonWords.getInstance().sex.toString(), JLabel.RIGHT);
			label.setFont(pa.defaultFont);
			this.sexSelector.setFont(pa.defaultFont);
			SwgUtil.setLocation(this.centerPanel, label, col1X, rowY, col1W, rowHeight);
			SwgUtil.setLocation(this.centerPanel, this.sexSelector, col2X, rowY, 120, rowHeight);
			SwgUtil.setLocation(this.centerPanel, new JLabel("※ 必須"), col2X + 120 + 10, rowY, 100, rowHeight);
		}
		rowY += rowHeight + rowGap;

		// The person code 1 row appears only when the properties enable it, and it is then always
		// marked as required.
		if (this.personCode01Valid)
		{
			JLabel label = new JLabel(PsniWords.getInstance().個人コード１, JLabel.RIGHT);
			label.setFont(pa.defaultFont);
			this.personCode01Field.setFont(pa.defaultFont);
			this.personCode01Field.setImeMode(1);
			SwgUtil.setLocation(this.centerPanel, label, col1X, rowY, col1W, rowHeight);
			SwgUtil.setLocation(this.centerPanel, this.personCode01Field, col2X, rowY, 200, rowHeight);
			SwgUtil.setLocation(this.centerPanel, new JLabel("※ 必須"), col2X + 200 + 10, rowY, 100, rowHeight);
			rowY += rowHeight + rowGap;
		}

		// The password row has no required marker; nextButtonAction checks its length limits
		// instead.
		if (this.passwordsMode.equals("manualInput"))
		{
			JLabel label = new JLabel(BcWords.getInstance().password, JLabel.RIGHT);
			label.setFont(pa.defaultFont);
			this.passwordsField.setImeMode(1);
			this.passwordsField.setFont(pa.defaultFont);
			SwgUtil.setLocation(this.centerPanel, label, col1X, rowY, col1W, rowHeight);
			SwgUtil.setLocation(this.centerPanel, this.passwordsField, col2X, rowY, 200, rowHeight);
			rowY += rowHeight + rowGap;
		}

		{
			// 組織区分１を選択します。
			JLabel label = new JLabel(GrpmWords.getInstance().getGroupClassName(1), JLabel.RIGHT);
			label.setFont(pa.defaultFont);
			this.sectionControl.setFont(pa.defaultFont);
			SwgUtil.setLocation(this.centerPanel, label, col1X, rowY, col1W, rowHeight);
			// The section chooser gets a 400-pixel field; storeData writes its data id into group
			// relation 1.
			SwgUtil.setLocation(this.centerPanel, this.sectionControl, col2X, rowY, 400, rowHeight);
		}
		rowY += rowHeight + rowGap;
	}

	/**
	 * 「次へ」ボタンの処理を実装します。
	 * {@link DtcGuiEntryPersonPanel#storeData()} を使用して、入力した内容を保存します。
	 * 保存できた場合は登録した個人でログオンし、線量計の使用開始（または使用終了）パネルに遷移します。
	 */
	public void nextButtonAction()
	{
		// Each check adds to this list instead of stopping, so the guest sees every problem in one
		// warning.
		ArrayList msgList = new ArrayList();

		try {
			// 入力データの確認を行います。
			if (this.personNameInputMode == 1)
			{
				BcDataCheckUtil.textNotNullable(this.firstNameField.getText(), "氏名（姓）", msgList);
				BcDataCheckUtil.textNotNullable(this.lastNameField.getText(), "氏名（名）", msgList);
			}
			// The birthday goes through a date check with true as its second argument, and sex
			// must have a non-empty code.
			BcDataCheckUtil.checkDate(this.birthdayField.getText(), true, PsnPersonWords.getInstance().birthday.toString(), msgList);
			if (BcStringUtil.isEmpty(this.sexSelector.getSelectedCode()))
				msgList.add(PsnPersonWords.getInstance().sex + "を選択して下さい。");

			if (this.personCode01Valid)
			{
				// The length setting is looked up under the person-code length key plus 21, the
				// same value storeData passes to toCharKeysIndexByCodeClass.
				int key = PsniConstants.SPK_personCodeLength + 21;
				int personCode01Length = BcNumberUtil.parseInteger(ZScfDomainPropertyStub.getInstance().getDomainProperty(key, "-1"));
				// A positive length is passed to textLength as its limit; zero or less, such as
				// the "-1" fallback, only requires non-empty text.
				if (personCode01Length > 0)
				{
					BcDataCheckUtil.textLength(this.personCode01Field.getText(), personCode01Length, false, PsniWords.getInstance().個人コード１, msgList);
				} else {
					BcDataCheckUtil.textNotNullable(this.personCode01Field.getText(), PsniWords.getInstance().個人コード１, msgList);
				}
			}
			
			if (this.passwordsMode.equals("manualInput"))
			{
				// Minimum and maximum password lengths come from two domain properties, each with
				// "-1" as fallback, and both go to textLength.
				int passwordsLengthMin = BcNumberUtil.parseInteger(ZScfDomainPropertyStub.getInstance().getDomainProperty(PsniConstants.SPK_passwordLengthMinimum, "-1"));
				int passwordsLengthMax = BcNumberUtil.parseInteger(ZScfDomainPropertyStub.getInstance().getDomainProperty(PsniConstants.SPK_passwordLengthMaxim, "-1"));				
				BcDataCheckUtil.textLength(this.passwordsField.getText(), passwordsLengthMin, passwordsLengthMax, false, BcWords.getInstance().password, msgList);
			}
				
			
			// エラーが無いかを確認します。
			if (msgList.size() > 0) {
				// The messages are joined into one text and shown as a warning; returning here
				// keeps the panel open with nothing saved.
				String msg = BcMessageCreator.getInstance().createMessage("", msgList).toString();
				pa.setOptionPanel(this.getClass().getName(), BcWords.getInstance().warning, msg, false);
				return;
			}
		} catch (Exception ex) {
			BcLogUtil.error(ex);
			pa.setOptionPanel(DtcGuiRootPanel.class.getName(), BcWords.getInstance().exception, ex.getMessage(), false);
			return;
		}

		try {
			// データの保存を実行します。
			pa.setWatingPanel(null, "個人情報を登録中です。しばらくお待ちください。");
			// storeData sits between showing and clearing the wait message, so the guest sees the
			// wait text for as long as the save takes.
			this.storeData();
			pa.setWatingPanel(null, "");
		} catch (BcWarningException ex) {
			// A BcWarningException from the save is shown as a plain warning and stops here, so no
			// logon or navigation follows.
			String msg = ex.getMessage();
			pa.setOptionPanel(this.getClass().getName(), BcWords.getInstance().warning, msg, false);
			return;
		} catch (Exception ex) {
			BcLogUtil.error(ex);
			pa.setWatingPanel(null, "");
			pa.setOptionPanel(this.getClass().getName(), BcWords.getInstance().exception, ex.getMessage(), false);
			return;
		}
		
		// Logon, label and navigation happen only when the saved person has a positive data id,
		// read from the wrapper that storeData replaced with the stored result.
		if (this.personWrapper.personBasic.getDataId() > 0)
		{
			// 次のパネルを表示する前にログオンを実行します。
			{
				try {
					// The logon must come first: outputLabel1001 prints for pa.getUser(), which is
					// the new person only after this call.
					pa.setUser(this.personWrapper.personBasic.getDataId());
				} catch (Exception ex) {
					BcLogUtil.error(ex);
					pa.setOptionPanel(DtcGuiRootPanel.class.getName(), BcWords.getInstance().exception, ex.getMessage(), false);
					return;
				}
			}

			// 個人識別カード（ラベル）を出力します。
			{
				// The label is optional; a printing failure is only logged and the wizard still
				// moves on.
				if (JOptionPane.showConfirmDialog(
						this, "個人識別カード（ラベル）を作成しますか？", 
						BcWords.getInstance().confirm, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
				{
					try {
						pa.setWatingPanel("処理中", "個人識別カード（ラベル）を出力中です。しばらくお待ちください。");
						this.outputLabel1001();
					} catch (Exception ex) {
						BcLogUtil.error(ex);
					}
				}
			}
			
			// 次のステップへ進みます。
			{
				String propVal = null;

				try {
					// If reading the property fails, propVal stays null and
					// Boolean.parseBoolean(null) gives false, so the use-start panel is chosen.
					propVal = BcXmlUtil.getTextValue(Dtc.getInstance().getDoseTermProperties(), "guestUi/dosimeterUseStart/omittion", "");
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
				
				// "true" goes straight to the use-end panel; any other value goes to the use-start
				// panel.
				if (Boolean.parseBoolean(propVal))
					pa.setNextPanel(DtcGuiDosimeterUseEndPanel.class.getName(), true);
				else
					pa.setNextPanel(DtcGuiDosimeterUseStartPanel.class.getName(), true);
			}
		}
	}
	
	/**
	 * 「戻る」ボタンの処理を実装します。この操作は {@link DtcGuiDiscriminatePersonPanel} に遷移します。
	 */
	public void previousButtonAction()	{
		pa.setNextPanel(DtcGuiDiscriminatePersonPanel.class.getName(), true);
	}
	
	/**
	 * 入力されたデータをモデルに保存します。
	 * 性別は性別コードを使用します。
	 * {@link PsnPersonUtil#margeName(String, String, String)} で氏名を作成します。
	 * 「登録経緯」に保存時点のメッセージを設定します。
	 * {@link PsniGeneralSutb#putPersonWrapper(PsniPersonWrapper)} で保存を行います。
	 */
	protected void storeData() throws Exception
	{
		// A fresh wrapper on each call means a repeated save never carries values from an earlier
		// attempt.
		this.personWrapper = new PsniPersonWrapper();
		// The birthday is stored as yyyyMMdd text converted from the date field's calendar.
		this.personWrapper.personBasic.birthday = BcTimeUtil.toYyyyMMdd(this.birthdayField.getCalendar());
		this.personWrapper.personBasic.sexCode = this.sexSelector.getSelectedCode();
		// Surname and given name are merged by PsnPersonUtil, with null as the third argument.
		this.personWrapper.personBasic.name = PsnPersonUtil.margeName(this.firstNameField.getText(),
				this.lastNameField.getText(), null);
		// Person code 1 goes into the charKeys slot mapped from code class 21; the same index
		// serves the name fallback below.
		int charKeysIndex = PsniConstants.toCharKeysIndexByCodeClass(21);
		this.personWrapper.personSummary.charKeys[charKeysIndex] = this.personCode01Field.getText();
		{
			// The password field's text is stored in texts slot 9 whether or not the password row
			// was shown.
			this.personWrapper.personSummary.texts[9] = this.passwordsField.getText();
		}
		{
			// Group relation 1 takes the data id chosen in the section control, which
			// outputLabel1001 reads back.
			GrpmRelation groupRelation01 = this.personWrapper.getGroupRelation(1);
			groupRelation01.toDataId = this.sectionControl.getDataId();
		}

		// The note joins a word from RdexWords with a fixed sentence recording how this record was
		// created.
		this.personWrapper.personBasic.note = RdexWords.getInstance().線量計 + "使用開始登録において生成されました。";

		// 氏名が空の場合は個人コード１を氏名とします。
		if (BcStringUtil.isEmpty(this.personWrapper.personBasic.name))
			this.personWrapper.personBasic.name = this.personWrapper.personSummary.charKeys[charKeysIndex];
		
		// The stub returns the stored wrapper, which replaces the local one so nextButtonAction
		// can read its data id.
		this.personWrapper.personBasic = PsniGeneralSutb.getInstance().putPersonBasic(this.personWrapper.personBasic); // 基本が先(個人IDが決まる)
		this.personWrapper = PsniGeneralSutb.getInstance().putPersonWrapper(this.personWrapper);
	}

	/**
	 * 個人識別カード（ラベル）を出力します。
	 */
	protected void outputLabel1001() throws Exception {
		BcLogUtil.debug("outputLabel1001");
		String reportTitle = "個人識別カード";

		// ラベルプリンタの定義を読み込みます。
		EscLabelDeviceManager.getInstance().loadDeviceDefine();
		
		DtcPersonLabel personLabel = new DtcPersonLabel();
		// The group is fetched as class 1 by the id kept in group relation 1, so this needs
		// personWrapper from a completed storeData.
		GrpmRelation groupRelation01 = this.personWrapper.getGroupRelation(1);
		GrpmGroup group01 = GrpmGeneralStub.getInstance().getGroup(1, groupRelation01.toDataId);
		// The label prints for the logged-on user, whom nextButtonAction set to the new person
		// just before.
		personLabel.outputPersonLabel(pa.getUser(), group01, null);
	}
}
