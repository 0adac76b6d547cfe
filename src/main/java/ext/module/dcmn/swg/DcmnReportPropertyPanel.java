/*
 * Builds the report-signature settings form and converts it to and from integer-keyed properties.
 * The constructor lays out a signature-mode combo box, a checkbox and two text fields at fixed
 * positions. setProperty fills these controls from the property map, and storeProperty writes them
 * back under the same keys, so the two methods must always use matching keys and value strings.
 * The order of the combo box items decides which mode string is stored.
 */
package ext.module.dcmn.swg;

import ext.lib.swg.SwgCheckBox;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.swg.IswgIntPropertyEditor;

import java.awt.Component;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * レポート設定プロパティパネル
 */
public class DcmnReportPropertyPanel extends SwgPanel implements IswgIntPropertyEditor {

	private static final long serialVersionUID = 1079482965905326943L;

	/** 署名方法 */
	protected SwgComboBox signatureMode = new SwgComboBox();

	/** ユーザ組織名接頭辞付与 */
	protected SwgCheckBox appendUserOrgNameCheckBox = new SwgCheckBox();

	/** 所属部署名 */
	protected SwgTextField signatureSectionNameField = new SwgTextField();

	/** 氏名 */
	protected SwgTextField signaturePersonNameField = new SwgTextField();

	/**
	 * コンストラクタ
	 * @throws Exception
	 */
	public DcmnReportPropertyPanel() throws Exception {
		// The fields already exist at this point, but this call adds them to the panel and fills
		// the combo box, so setProperty's setSelectedIndex(1) depends on it having run.
		setComponent();
	}

	/**
	 * コンポーネントの配置を設定する。
	 */
	protected void setComponent() {

		int ly;
		int c1x;
		int c1w;
		int c2x;

		// Every size is taken from the panel's font, so the row and gap measurements change with
		// that font.
		int rowHeight = SwgUtil.getTextFieldHeight(this.getFont(), null);
		int rowGap = SwgUtil.getRowGap(this.getFont());
		int colGap = SwgUtil.getColGap(this.getFont());

		c1x = 8;
		c1w = 180;
		// The value column starts right after the 180-wide label column plus a gap; with colGap 8,
		// c2x = 8 + 180 + 8 = 196.
		c2x = c1x + c1w + colGap;
		ly = rowHeight;

		SwgUtil.setLocation(this, new JLabel("署名方法", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, this.signatureMode, c2x, ly, 400.0, rowHeight);
		// Item order is a contract: index 0 is stored as "loginUser" and index 1 as
		// "commonProperty".
		signatureMode.addItem("ログインユーザの情報を採用");
		signatureMode.addItem("デフォルト値を採用");

		// Two row heights and two gaps are added here, leaving one blank row above the section
		// heading.
		ly += rowHeight;
		ly += rowGap;
		ly += rowHeight;
		ly += rowGap;
		SwgUtil.setLocation(this, new JLabel("署名にログインユーザの情報を採用する際について", SwingConstants.LEFT), c1x,
				ly, 480.0, rowHeight);

		ly += rowHeight;
		ly += rowGap;
		this.appendUserOrgNameCheckBox.setText("所属名の接頭辞としてユーザ（組織、企業）名を付加する");
		SwgUtil.setLocation(this, this.appendUserOrgNameCheckBox, c2x, ly, 440.0, rowHeight);

		ly += rowHeight;
		ly += rowGap;
		SwgUtil.setLocation(this, new JLabel("署名のデフォルト", SwingConstants.LEFT), c1x, ly, 480.0, rowHeight);

		ly += rowHeight;
		ly += rowGap;
		SwgUtil.setLocation(this, new JLabel("所属、部署名", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, this.signatureSectionNameField, c2x, ly, 440.0, rowHeight);

		ly += rowHeight;
		ly += rowGap;
		SwgUtil.setLocation(this, new JLabel("氏名", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, this.signaturePersonNameField, c2x, ly, 440.0, rowHeight);

	}

	@Override
	public String getTitle() {
		return "レポート";
	}

	/**
	 * No validation is done, so msgList is left unchanged.
	 */
	@Override
	public void evaluatePropertyValue(List msgList) {
	}

	@Override
	public void storeProperty(ZScfIntProperties intProps) throws Exception {

		// Any index other than 1, including -1 when nothing is selected, is stored as "loginUser".
		switch (this.signatureMode.getSelectedIndex()) {
		case 1:
			intProps.put(Integer.valueOf(501), "commonProperty");
			break;
		case 0:
		default:
			intProps.put(Integer.valueOf(501), "loginUser");
			break;
		}
		// The flag is stored as the string "true" or "false" so that setProperty can read it back
		// with Boolean.parseBoolean.
		intProps.put(Integer.valueOf(601),
				String.valueOf(this.appendUserOrgNameCheckBox.isSelected()));
		intProps.put(Integer.valueOf(1400110), this.signatureSectionNameField.getText());
		intProps.put(Integer.valueOf(1400120), this.signaturePersonNameField.getText());
	}

	@Override
	public void setProperty(ZScfIntProperties intProps) throws Exception {

		// A missing key falls back to "", so only an exact "commonProperty" selects the
		// default-value mode.
		if (intProps.get(Integer.valueOf(501), "").equals("commonProperty")) {
			this.signatureMode.setSelectedIndex(1);
		} else {
			this.signatureMode.setSelectedIndex(0);
		}
		this.appendUserOrgNameCheckBox
				.setSelected(Boolean.parseBoolean(intProps.get(Integer.valueOf(601))));
		this.signatureSectionNameField.setText(intProps.get(Integer.valueOf(1400110)));
		this.signaturePersonNameField.setText(intProps.get(Integer.valueOf(1400120)));
	}

	@Override
	public Component getComponent() {
		// The panel is its own editor component.
		return this;
	}

}
