/*
 * Edits the integration settings kept in a ZScfIntProperties: a datasource, a person-code mapping,
 * operating and generation modes, default names, a default enterprise, the last read id and nested
 * dose-calculation settings. setProperty fills the controls from stored values and storeProperty
 * writes them back, using the same fixed tables in both directions to translate between combo-box
 * positions and stored codes. Missing or unknown codes select the first, unset item, so the
 * constructor must add items in the order those tables assume. The nested panels read and write
 * their own share of the same property set.
 */
package ext.module.mcst.swg;

import ext.base.core.BcBooleanUtil;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.lib.swg.SwgCheckBox;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.entp.common.EntpWords;
import ext.module.entp.swg.EntpEnterpriseControl;
import ext.module.mcst.common.McstConstants;
import ext.module.mcst.common.McstWords;
import ext.module.rdex.common.RdexWords;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.swg.IswgIntPropertyEditor;
import ext.scf8.swg.HswgDatasourcePanel;

import java.awt.Component;
import java.util.List;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import nlc.module.apcm.common.RadWords;
import nlc.module.rdex.common.RdexWords2;

public class McstPropertyPanel extends SwgPanel implements IswgIntPropertyEditor {
	/**
	 * Inner subclass with its own two-row layout; the constructor fills its driver and URL
	 * choices.
	 */
	DatasourcePanel datasourcePanel = new DatasourcePanel("Datasource");

	SwgComboBox personIdClassComboBox = new SwgComboBox();

	SwgComboBox microStarUserCodeFieldComboBox = new SwgComboBox();

	SwgTextField defaultPersonCodeField = new SwgTextField();

	SwgComboBox useModeComboBox = new SwgComboBox();

	SwgNumberField minimamDoseField = new SwgNumberField(-1, 0, false, "0");

	SwgComboBox evaluationGenerationModeComboBox = new SwgComboBox();

	SwgCheckBox abdomenCheckBox = new SwgCheckBox();

	SwgTextField measurementByField = new SwgTextField();

	SwgTextField calculationByField = new SwgTextField();

	EntpEnterpriseControl enterpriseControl = new EntpEnterpriseControl();

	/**
	 * Starts at "-1", the same default setProperty uses when no last read id is stored.
	 */
	SwgNumberField latestReadIdField = new SwgNumberField(-1, 0, false, "-1");

	McstDoseCalcPropertyPanel doseCalcPropertyPanel = new McstDoseCalcPropertyPanel();

	/**
	 * Adds every combo item before the layout is built. The position of each item is what
	 * storeProperty saves and setProperty selects, so inserting or reordering items changes which
	 * codes are written. Index 0 is always the unset entry.
	 */
	public McstPropertyPanel() throws Exception {
		datasourcePanel.dbDriverComboBox.addItem("未設定");
		datasourcePanel.dbDriverComboBox.addItem("com.microsoft.sqlserver.jdbc.SQLServerDriver");
		datasourcePanel.dbDriverComboBox.addItem("sun.jdbc.odbc.JdbcOdbcDriver");

		datasourcePanel.dbUrlComboBox.addItem("未設定");
		datasourcePanel.dbUrlComboBox.addItem("jdbc:sqlserver://localhost;instanceName=INLIGHT;databaseName=microstardb");
		datasourcePanel.dbUrlComboBox.addItem("jdbc:odbc:microstar");

		personIdClassComboBox.addItem("未設定");
		personIdClassComboBox.addItem("個人コード１");
		personIdClassComboBox.addItem("個人コード２");
		personIdClassComboBox.addItem("個人コード３");
		personIdClassComboBox.addItem("個人コード４");
		personIdClassComboBox.addItem("NL線量計コード");

		microStarUserCodeFieldComboBox.addItem("未設定");
		microStarUserCodeFieldComboBox.addItem("フィールド１");
		microStarUserCodeFieldComboBox.addItem("フィールド２");
		microStarUserCodeFieldComboBox.addItem("フィールド３");
		microStarUserCodeFieldComboBox.addItem("フィールド４");

		useModeComboBox.addItem("未設定");
		useModeComboBox.addItem("使用前後測定");
		useModeComboBox.addItem("使用後測定");

		evaluationGenerationModeComboBox.addItem("未設定");
		evaluationGenerationModeComboBox.addItem(RadWords.getInstance().外部被ばく測定データ + "毎に生成");
		evaluationGenerationModeComboBox.addItem("月単位サマリとして生成");

		setComponent();
	}

	/**
	 * Stacks rows downward from ly 4 in two columns: labels 180 wide at x 8, and controls from 188
	 * plus the column gap. The datasource panel is 110 high, and ly then moves by 110 plus one row
	 * height, which leaves an extra row of space. The dose-calculation panel spans 600 by 130 from
	 * x 0. The enterprise row uses the browse-button height instead of the text-field height.
	 */
	protected void setComponent() throws Exception {
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowHeight2 = SwgUtil.getBrowsButtonHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());
		int c1x = 8;
		int c1w = 180;
		int c2x = c1x + c1w + colGap;
		int ly = 4;
		SwgUtil.setLocation(this, datasourcePanel, c1x, ly, 640d, 110d);
		ly += rowHeight + 110;
		SwgUtil.setLocation(this, new JLabel("EASY側個人コード", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, personIdClassComboBox, c2x, ly, 200d, rowHeight);
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel("MS側個人識別フィールド", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, microStarUserCodeFieldComboBox, c2x, ly, 200d, rowHeight);
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel("デフォルト個人コード", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, defaultPersonCodeField, c2x, ly, 120d, rowHeight);
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this, doseCalcPropertyPanel, 0d, ly, 600d, 130d);
		ly += 130 + rowGap;
		SwgUtil.setLocation(this, new JLabel("運用モード", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, useModeComboBox, c2x, ly, 200d, rowHeight);
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel(BcStringUtil.marge2(RdexWords2.getInstance().被ばく算定データ), SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, evaluationGenerationModeComboBox, c2x, ly, 200d, rowHeight);
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel("女性の場合は" + RdexWords2.getInstance().腹部 + "も生成", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, abdomenCheckBox, c2x, ly, 200d, rowHeight);
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel(RdexWords.getInstance().測定者, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, measurementByField, c2x, ly, 200d, rowHeight);
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel(RdexWords.getInstance().算定者, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, calculationByField, c2x, ly, 200d, rowHeight);
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel(EntpWords.getInstance().enterprise + "（デフォルト）", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight2);
		SwgUtil.setLocation(this, enterpriseControl, c2x, ly, 360d, rowHeight2);
		ly += rowHeight2 + rowGap;
		SwgUtil.setLocation(this, new JLabel("最終 ReadID", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, latestReadIdField, c2x, ly, 60d, rowHeight);
	}

	public String getTitle() {
		return McstWords.getInstance().microStar連携;
	}

	public void evaluatePropertyValue(List msgList) {
	}

	/**
	 * Writes every control into intProps and translates combo positions to stored codes. The
	 * nested dose-calculation panel adds its own keys last.
	 */
	public void storeProperty(ZScfIntProperties intProps) throws Exception {
		Properties props = datasourcePanel.getParameter();
		intProps.put(McstConstants.SPK_dbDriver, props.getProperty("driver"));
		intProps.put(McstConstants.SPK_dbUrl, props.getProperty("url"));
		String propVal = null;
		// Positions 1 to 4 map to codes 21 to 24, and position 5 maps to 41. For example, the
		// third person code at index 3 is stored as "23", and the unset entry stores null.
		switch (personIdClassComboBox.getSelectedIndex()) {
		case 1:
			propVal = Integer.toString(21);
			break;
		case 2:
			propVal = Integer.toString(22);
			break;
		case 3:
			propVal = Integer.toString(23);
			break;
		case 4:
			propVal = Integer.toString(24);
			break;
		case 5:
			propVal = Integer.toString(41);
			break;
		default:
			propVal = null;
			break;
		}
		intProps.put(McstConstants.SPK_personIdClass, propVal);
		// Stored as the raw position, so unset is saved as "0" and fields one to four save "1" to
		// "4".
		intProps.put(McstConstants.SPK_userDefineField, Integer.toString(microStarUserCodeFieldComboBox.getSelectedIndex()));
		intProps.put(McstConstants.SPK_defaultPersonCode, defaultPersonCodeField.getText());
		// Position 1 stores 11, position 2 stores 21, and unset stores null. Every branch
		// reassigns propVal, so no value carries over from the previous switch.
		switch (useModeComboBox.getSelectedIndex()) {
		case 1:
			propVal = Integer.toString(11);
			break;
		case 2:
			propVal = Integer.toString(21);
			break;
		default:
			propVal = null;
			break;
		}
		intProps.put(McstConstants.SPK_useMode, propVal);
		switch (evaluationGenerationModeComboBox.getSelectedIndex()) {
		case 1:
			propVal = Integer.toString(11);
			break;
		case 2:
			propVal = Integer.toString(21);
			break;
		// Unlike the other modes, unset is saved as "-1" rather than null. setProperty maps it
		// back to index 0 either way.
		default:
			propVal = "-1";
			break;
		}
		intProps.put(McstConstants.SPK_evaluationGenerationMode, propVal);
		// The checkbox state is saved as a short number. setProperty ticks the box again only when
		// the stored text equals "1".
		propVal = Short.toString(BcBooleanUtil.toShort(abdomenCheckBox.isSelected()));
		intProps.put(McstConstants.SPK_evaluationGenerateAbdomen, propVal);
		intProps.put(McstConstants.SPK_measurementBy, measurementByField.getText());
		intProps.put(McstConstants.SPK_calculationBy, calculationByField.getText());
		// The enterprise control's data id is stored as is; setProperty parses it back with -1 as
		// the fallback.
		intProps.put(McstConstants.SPK_enterpriseId, enterpriseControl.getDataId());
		intProps.put(McstConstants.SPK_latestReadId, latestReadIdField.getText());
		doseCalcPropertyPanel.storeProperty(intProps);
	}

	/**
	 * Fills the controls from intProps using the inverse of storeProperty's tables. Missing or
	 * unparsable numbers become -1, which falls to a default branch and selects the unset entry,
	 * so an earlier selection is never left in place.
	 */
	public void setProperty(ZScfIntProperties intProps) throws Exception {
		Properties props = new Properties();
		String propVal = intProps.get(McstConstants.SPK_dbDriver);
		// Driver and URL are added only when non-empty, so an unset value reaches the datasource
		// panel as no key at all.
		if (!BcStringUtil.isEmpty(propVal)) {
			props.setProperty("driver", propVal);
		}
		propVal = intProps.get(McstConstants.SPK_dbUrl);
		if (!BcStringUtil.isEmpty(propVal)) {
			props.setProperty("url", propVal);
		}
		datasourcePanel.setParameter(props);
		// For example, a stored "41" selects position 5, while "25" or an absent value selects
		// position 0.
		int personIdClass = BcNumberUtil.parseInt(intProps.get(McstConstants.SPK_personIdClass), -1);
		switch (personIdClass) {
		case 21:
			personIdClassComboBox.setSelectedIndex(1);
			break;
		case 22:
			personIdClassComboBox.setSelectedIndex(2);
			break;
		case 23:
			personIdClassComboBox.setSelectedIndex(3);
			break;
		case 24:
			personIdClassComboBox.setSelectedIndex(4);
			break;
		case 41:
			personIdClassComboBox.setSelectedIndex(5);
			break;
		default:
			personIdClassComboBox.setSelectedIndex(0);
			break;
		}
		int userDefineField = BcNumberUtil.parseInt(intProps.get(McstConstants.SPK_userDefineField), -1);
		// Accepts only 1 to 4; a stored "0" or any out-of-range value shows the unset entry.
		if (userDefineField >= 1 && userDefineField <= 4) {
			microStarUserCodeFieldComboBox.setSelectedIndex(userDefineField);
		} else {
			microStarUserCodeFieldComboBox.setSelectedIndex(0);
		}
		// Text fields fall back to an empty string when the key is absent, so old text is
		// replaced.
		defaultPersonCodeField.setText(intProps.get(McstConstants.SPK_defaultPersonCode, ""));
		int useMode = BcNumberUtil.parseInt(intProps.get(McstConstants.SPK_useMode), -1);
		switch (useMode) {
		case 11:
			useModeComboBox.setSelectedIndex(1);
			break;
		case 21:
			useModeComboBox.setSelectedIndex(2);
			break;
		default:
			useModeComboBox.setSelectedIndex(0);
			break;
		}
		int evaluationGenerationMode = BcNumberUtil.parseInt(intProps.get(McstConstants.SPK_evaluationGenerationMode), -1);
		switch (evaluationGenerationMode) {
		case 11:
			evaluationGenerationModeComboBox.setSelectedIndex(1);
			break;
		case 21:
			evaluationGenerationModeComboBox.setSelectedIndex(2);
			break;
		default:
			evaluationGenerationModeComboBox.setSelectedIndex(0);
			break;
		}
		propVal = intProps.get(McstConstants.SPK_evaluationGenerateAbdomen);
		// Any stored value other than "1", absence included, leaves the box unticked.
		abdomenCheckBox.setSelected(BcStringUtil.equals(propVal, Integer.toString(1)));
		measurementByField.setText(intProps.get(McstConstants.SPK_measurementBy, ""));
		calculationByField.setText(intProps.get(McstConstants.SPK_calculationBy, ""));
		int enterpriseId = BcNumberUtil.parseInt(intProps.get(McstConstants.SPK_enterpriseId), -1);
		// A missing id passes -1 to the enterprise control.
		enterpriseControl.setDataId(enterpriseId);
		latestReadIdField.setText(intProps.get(McstConstants.SPK_latestReadId, "-1"));
		// The nested panel reads its own keys last, in the same order storeProperty uses.
		doseCalcPropertyPanel.setProperty(intProps);
	}

	public Component getComponent() {
		return this;
	}

	/**
	 * Replaces the inherited layout with a label column 120 wide and combo boxes whose width
	 * follows the panel.
	 */
	class DatasourcePanel extends HswgDatasourcePanel {

		public DatasourcePanel(String title) throws Exception {
			super(title);
		}

		protected void setComponent() {
			int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
			int rowGap = SwgUtil.getRowGap(getFont());
			int colGap = SwgUtil.getColGap(getFont());
			int c1x = 0;
			int c1w = 120;
			int c2x = c1x + c1w + colGap;
			// The first row starts one row height down, which leaves the top row free.
			int ly = rowHeight;
			// Uses the panel's current width. For example, with a 640-wide panel and a column gap
			// of 4, 640 minus 120 minus 16 gives 504.
			int field1Width = getWidth() - c1w - 4 * colGap;
			SwgUtil.setLocation(this, new JLabel("JDBC Driver", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
			SwgUtil.setLocation(this, dbDriverComboBox, c2x, ly, field1Width, rowHeight);
			ly += rowHeight + rowGap;
			SwgUtil.setLocation(this, new JLabel("Data Source URL", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
			SwgUtil.setLocation(this, dbUrlComboBox, c2x, ly, field1Width, rowHeight);
			// Lays out the children again now that their bounds are set.
			validate();
		}

	}
}
