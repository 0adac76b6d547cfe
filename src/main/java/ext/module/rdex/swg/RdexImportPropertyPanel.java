/*
 * Property editor for import-time settings kept in integer-keyed persistent properties.
 * setProperty loads the stored values into the fields and storeProperty writes the edited values
 * back. The two methods must therefore stay symmetric in their keys and value encodings.
 * evaluatePropertyValue adds no messages, so every input is accepted.
 */
package ext.module.rdex.swg;

import ext.base.core.BcStringUtil;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgUtil;
import ext.module.impt.common.ImptWords;
import ext.module.psni.common.PsniWords;
import ext.module.rdex.common.RdexConstants;
import ext.module.rdex.common.RdexWords;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.swg.IswgIntPropertyEditor;

import java.awt.Component;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import nlc.module.apcm.common.RadWords;

/** 外部被ばく測定データ取込のプロパティーを設定するパネル。
<br><br>*/
public class RdexImportPropertyPanel extends SwgPanel implements IswgIntPropertyEditor{
	private static final long serialVersionUID = -4613579882202900721L;
	
	/**
	 * setProperty fills in "10" when this property is absent.
	 */
	SwgNumberField y2BaseField = new SwgNumberField(4, 0, false, "0"); // 年代判断基準値
	JComboBox dosimeterCodeMappingMode = new JComboBox(); // 外部被ばく測定システムコードの自動取込設定
	JCheckBox femaleAbdomenDoseSupplementCheckBox = new JCheckBox(); // 女性・腹部の補完を行うか。
	JCheckBox nlDoseImportPastDataCheckBox = new JCheckBox(); // 長瀬ランダウアの過去データを再取込するか。
	/**
	 * Starts as "-1", but setProperty may set it to null when key 250 holds no value.
	 */
	SwgNumberField targetImportIdField = new SwgNumberField(4, 0, true, "-1"); // ターゲット取込ID
	
	/** コンストラクタ。*/
	public RdexImportPropertyPanel() throws Exception {
		setComponent();
		dosimeterCodeMappingMode.addItem("何もしない");
		dosimeterCodeMappingMode.addItem("個人を自動生成する際、" + PsniWords.getInstance().個人コード１ + "に割り当てる");
	}
	
	/** コンポーネントを設定する。*/
	protected void setComponent() {
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());
		
		int c1x = 0;
		int c1w = 220;
		int c2x = c1x + c1w + colGap;
		
		// Labels use a 220-wide right-aligned column with inputs at c2x. The defaults heading is
		// left-aligned, indented 10 pixels and 480 wide.
		int ly = rowHeight;
		SwgUtil.setLocation(this, new JLabel(RadWords.getInstance().外部被ばく測定データ + "の年代判断基準値", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, y2BaseField, c2x, ly, 40, rowHeight);
		
		ly +=  rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel(RdexWords.getInstance().被ばくデータ + "取込におけるデフォルト", JLabel.LEFT), c1x + 10, ly, 480, rowHeight) ;
		
		ly +=  rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel("女性・腹部の補完", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, femaleAbdomenDoseSupplementCheckBox, c2x, ly, 200, rowHeight);
		
		ly +=  rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel("過去データ読込", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, nlDoseImportPastDataCheckBox, c2x, ly, 200, rowHeight);
		
		ly +=  rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel("ターゲット取込ID", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, targetImportIdField, c2x, ly, 60, rowHeight);
	}
	
	/** パネルのタイトルを返す。*/
	public String getTitle(){
		return ImptWords.getInstance().データ取込;
	}

	/** プロパティーの設定値を評価する。
	<br>@param msgList 評価結果のメッセージを追加するリスト。
	*/
	public void evaluatePropertyValue(List msgList) {
	}
	
	/** 編集結果を永続プロパティーに記録する。
	 * <br>@param intProps　永続プロパティ。
	 */
	public void storeProperty(ZScfIntProperties intProps) throws Exception {
		// Every value is stored as a string: the year base as typed text and the abdomen flag as
		// "true" or "false".
		intProps.put(RdexConstants.SPK_rc_y2BaseWhenImport, y2BaseField.getText());
		intProps.put(RdexConstants.SPK_rc_createAbdomenDoseWhenImport, String.valueOf(femaleAbdomenDoseSupplementCheckBox.isSelected()));
		// The past-data flag is encoded as "pastData" or "0". setProperty treats anything other
		// than "pastData", including a missing value, as unticked.
		if (nlDoseImportPastDataCheckBox.isSelected()) intProps.put(RdexConstants.SPK_rc_nlDoseImportMode, "pastData");
		else intProps.put(RdexConstants.SPK_rc_nlDoseImportMode, "0");
		// Uses the raw integer key 250, which setProperty reads back under the same key.
		intProps.put(250, targetImportIdField.getText()); // ターゲット取込ID
	}
	
	/** 永続プロパティをこのパネルで編集可能な形式に設定する。
	 * <br>@param intProps　永続プロパティ。
	 */
	public void setProperty(ZScfIntProperties intProps) throws Exception {
		y2BaseField.setText(intProps.get(RdexConstants.SPK_rc_y2BaseWhenImport, "10"));
		String propValue = intProps.get(RdexConstants.SPK_rc_createAbdomenDoseWhenImport);
		// Boolean.parseBoolean gives false for null and for any text other than "true" in any
		// case, so a missing property leaves the box unticked.
		femaleAbdomenDoseSupplementCheckBox.setSelected(Boolean.parseBoolean(propValue));
		
		propValue = intProps.get(RdexConstants.SPK_rc_nlDoseImportMode);
		if (BcStringUtil.equals(propValue, "pastData")) {
			nlDoseImportPastDataCheckBox.setSelected(true);
		} else nlDoseImportPastDataCheckBox.setSelected(false);
		
		// A null default keeps an absent value as null, and that null goes straight to the field.
		propValue = intProps.get(250, null); // 無情報の場合はnullにしておく。
		targetImportIdField.setText(propValue); // ターゲット取込ID
	}

	/** 編集パネルのGUIコンポーネントを返す。*/
	public Component getComponent() {
		return this;
	}
}
