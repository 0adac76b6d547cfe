/*
 * A wizard step that reads two display switches from the dose-term properties XML and lays out a
 * form on the center panel: two required name rows, a date row, an optional code row and an
 * optional password row. It validates that form when Next is pressed. preShow loads
 * personCode01Valid and passwordsMode before it calls setComponent, because both the layout and
 * the checks branch on them. Validation collects every problem into one list, so all errors appear
 * together in one warning dialog. Only when that list is empty does the panel show the waiting
 * screen, call storeData and move to DtcGuiDiscriminatePersonPanel.
 */
package ext.module.rdmd.guest;

import ext.base.core.BcNumberUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcDataCheckUtil;
import ext.base.util.BcWords;
import ext.base.xml.BcXmlUtil;
import ext.lib.swg.SwgDateField;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.libx.person.common.PsnPersonWords;
import ext.module.grpm.common.GrpmWords;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.common.PsniWords;
import ext.module.rdmd.bak.Dtc;
import ext.scf5.stub.ZScfDomainPropertyStub;

import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

class DtcGuiMaterialUsePanel extends DtcGuiAbstractWizerdPanel {
	SwgTextField materialCodeField = new SwgTextField();
	SwgTextField materialNameFeild = new SwgTextField();
	SwgDateField entryDateField = new SwgDateField();
	SwgNumberField quantiryField = new SwgNumberField(8, 3, false, "0");
	SwgTextField passwordsField = new SwgTextField();

	/**
	 * Set in preShow from the XML text. Boolean.parseBoolean is true only for "true" in any case,
	 * so a missing node, which reads as the default "", hides the code row and skips its length
	 * check.
	 */
	boolean personCode01Valid; // guestUi/addPerson/personCode01/valid
	/**
	 * Holds the raw mode text from the properties. Only the exact value "manualInput" shows the
	 * password row and checks its length; any other value, including the default "", skips both.
	 */
	String passwordsMode; // guestUi/addPerson/password

	public DtcGuiMaterialUsePanel() throws Exception {
	}

	@Override
	public void setDtcGuiRootPanel(DtcGuiRootPanel pa) throws Exception {
		super.setDtcGuiRootPanel(pa);
		setBorderSize(160, 80, 8, 8);
	}

	@Override
	public void preShow() throws Exception {
		// The switches are read again on every preShow, so each visit uses the document returned
		// at that moment.
		Document domDoc = Dtc.getInstance().getDoseTermProperties();
		Node rootNode = domDoc.getDocumentElement();
		String propVal = null;
		// 個人コード１
		propVal = BcXmlUtil.getTextValue(rootNode, "guestUi/addPerson/personCode01/valid", "");
		personCode01Valid = Boolean.parseBoolean(propVal);
		// パスワード
		propVal = BcXmlUtil.getTextValue(rootNode, "guestUi/addPerson/password", "");
		passwordsMode = propVal;

		setTitle("物質出庫処理");
		setExplanation("下の各項目をを入力して下さい。入力が完了したら「次へ」で次のステップへ進んで下さい。");
		setPreviousButton(null);
		setCancelButton(null);
		setNextButton(null);
		// 色々コンポーネント
		this.setComponent();

		// The fields are cleared after layout so that each visit starts with an empty form, even
		// when returning from a later step.
		materialCodeField.setText("");
		materialNameFeild.setText("");
		entryDateField.setText("");
		quantiryField.setText("");
		passwordsField.setText("");

		super.preShow();
	}

	/**
	 * Places label and field pairs in two columns at absolute coordinates: right-aligned labels
	 * 200 wide at x=0, and fields from x=220. lY starts at 32 and grows by rowHeight plus rowGap
	 * after each row shown, so a hidden row leaves no gap. For example, with rowHeight 24 and gap
	 * 4, rows sit at 32, 60 and 88; if the code row is hidden, the password row takes 88.
	 */
	protected void setComponent() {
		int rowHeight = SwgUtil.getTextFieldSize(pa.defaultFont, 1).height;
		int rowGap = SwgUtil.getRowGap(pa.defaultFont);

		int c1x = 0, c1w = 200;
		int c2x = c1x + c1w + 20;
		int lY = 32;
		JLabel label;
		// 個別品名コード
		label = new JLabel("氏名（姓）", SwingConstants.RIGHT);
		label.setFont(pa.defaultFont);
		materialCodeField.setImeMode(2);
		materialCodeField.setFont(pa.defaultFont);
		SwgUtil.setLocation(centerPanel, label, c1x, lY, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, materialCodeField, c2x, lY, 200.0, rowHeight);
		// The required marker starts 10 pixels after the 200-wide field, at x=430.
		SwgUtil.setLocation(centerPanel, new JLabel("※ 必須"), c2x + 200 + 10, lY, 100.0, rowHeight);
		lY += rowHeight + rowGap;
		// 個別品名名称
		label = new JLabel("（名）", SwingConstants.RIGHT);
		label.setFont(pa.defaultFont);
		materialNameFeild.setImeMode(2);
		materialNameFeild.setFont(pa.defaultFont);
		SwgUtil.setLocation(centerPanel, label, c1x, lY, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, materialNameFeild, c2x, lY, 200.0, rowHeight);
		SwgUtil.setLocation(centerPanel, new JLabel("※ 必須"), c2x + 200 + 10, lY, 100.0, rowHeight);
		lY += rowHeight + rowGap;
		// 入庫日
		label = new JLabel(PsnPersonWords.getInstance().birthday.toString(), SwingConstants.RIGHT);
		label.setFont(pa.defaultFont);
		entryDateField.setFont(pa.defaultFont);
		SwgUtil.setLocation(centerPanel, label, c1x, lY, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, entryDateField, c2x, lY, 160.0, rowHeight);
		lY += rowHeight + rowGap;
		// 個人コード１
		if (personCode01Valid) {
			label = new JLabel(PsniWords.getInstance().個人コード１, SwingConstants.RIGHT);
			label.setFont(pa.defaultFont);
			quantiryField.setFont(pa.defaultFont);
			SwgUtil.setLocation(centerPanel, label, c1x, lY, c1w, rowHeight);
			SwgUtil.setLocation(centerPanel, quantiryField, c2x, lY, 360.0, rowHeight);
			lY += rowHeight + rowGap;
		}
		// パスワード
		if (passwordsMode.equals("manualInput")) {
			label = new JLabel(BcWords.getInstance().password, SwingConstants.RIGHT);
			label.setFont(pa.defaultFont);
			passwordsField.setFont(pa.defaultFont);
			SwgUtil.setLocation(centerPanel, label, c1x, lY, c1w, rowHeight);
			SwgUtil.setLocation(centerPanel, passwordsField, c2x, lY, 360.0, rowHeight);
			lY += rowHeight + rowGap;
		}
		// 部門
		label = new JLabel(GrpmWords.getInstance().getGroupClassName(1), SwingConstants.RIGHT);
		label.setFont(pa.defaultFont);

		SwgUtil.setLocation(centerPanel, label, c1x, lY, c1w, rowHeight);
		lY += rowHeight + rowGap;
	}

	@Override
	public void nextButtonAction() {
		// Each check below appends its message to msgList instead of throwing, so one pass reports
		// every invalid field.
		ArrayList msgList = new ArrayList();
		try {
			// 氏名（姓）
			BcDataCheckUtil.textNotNullable(this.materialCodeField.getText(), "氏名（姓）", msgList);

			// 氏名（名）
			BcDataCheckUtil.textNotNullable(this.materialNameFeild.getText(), "氏名（名）", msgList);

			// 生年月日
			BcDataCheckUtil.checkDate(entryDateField.getText(), true, PsnPersonWords.getInstance().birthday.toString(), msgList);

			// 個人コード１
			if (personCode01Valid) {
				// The property key is SPK_personCodeLength plus 21. The stored value, or "-1" when
				// the property is absent, becomes the length passed to textLength.
				int key = PsniConstants.SPK_personCodeLength + 21;
				int personCode01Length = BcNumberUtil.parseInteger(ZScfDomainPropertyStub.getInstance().getDomainProperty(key, "-1"));
				BcDataCheckUtil.textLength(this.quantiryField.getText(), personCode01Length, false, PsniWords.getInstance().個人コード１,
						msgList);
			}
			// パスワード
			if (passwordsMode.equals("manualInput")) {
				// Both bounds come from domain properties, with "-1" as the fallback text when a
				// property is absent.
				int passwordsLengthMin = BcNumberUtil.parseInteger(ZScfDomainPropertyStub.getInstance().getDomainProperty(PsniConstants.SPK_passwordLengthMinimum, "-1"));
				int passwordsLengthMax = BcNumberUtil.parseInteger(ZScfDomainPropertyStub.getInstance().getDomainProperty(PsniConstants.SPK_passwordLengthMaxim, "-1"));
				BcDataCheckUtil.textLength(this.passwordsField.getText(), passwordsLengthMin, passwordsLengthMax, false, BcWords.getInstance().password, msgList);
			}
			// Any collected message stops navigation; the dialog lists them all and the form keeps
			// what was typed.
			if (msgList.size() > 0) {
				JOptionPane.showMessageDialog(this, SwgUtil.createMessageComponent(null, msgList), BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
				return;
			}

			// The waiting panel goes up before storeData runs. If storeData throws, the catch
			// shows an error and setNextPanel is never reached.
			pa.setWatingPanel(null, "個人情報を登録中です。しばらくお待ちください。");
			this.storeData();
			pa.setNextPanel(DtcGuiDiscriminatePersonPanel.class.getName(), true);
		}
		catch (Exception ex) {
			// Failures from the checks, the property lookups or storage are logged at debug level
			// and shown with their message; the panel stays where it is.
			BcLogUtil.debug(ex);
			JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
		}
	}

	@Override
	public void previousButtonAction() {
		// Previous leads to the same DtcGuiDiscriminatePersonPanel as a successful Next.
		pa.setNextPanel(DtcGuiDiscriminatePersonPanel.class.getName(), true);
	}

	protected void storeData() throws Exception {
		;
	}
}
