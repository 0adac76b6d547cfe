/*
 * Settings panel that shows a column of right-aligned labels beside checkboxes for dose-related
 * permissions and moves their states to and from a ZScfIntProperties map. The constructor lays out
 * every component once with absolute positions. setProperty fills the boxes from stored string
 * values, and storeProperty writes their selected states back under RdexConstants keys. Through
 * IswgIntPropertyEditor the hosting code gets the title from getTitle and the panel itself from
 * getComponent.
 */
package ext.module.rdex.swg;

import ext.base.core.BcStringUtil;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgUtil;
import ext.module.rdex.common.RdexConstants;
import ext.module.rdex.common.RdexWords;
import ext.module.rdmd.common.RdmdConstants;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.swg.IswgIntPropertyEditor;

import java.awt.Component;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import nlc.module.apcm.common.RadWords;
import nlc.module.rdex.common.RdexWords2;

/**
 * システム設定パネル
 */
public class RdexAuthorityPanel extends SwgPanel implements IswgIntPropertyEditor {

	///////////////////////////////////////////////////////////////////////////////
	// Members
	///////////////////////////////////////////////////////////////////////////////
	JCheckBox menuCheckBox = new JCheckBox();
	/**
	 * Each checkbox holds one permission flag. The fields are package-private and created along
	 * with the panel, so they already exist when setComponent places them.
	 */
	JCheckBox measurementAddCheckBox = new JCheckBox();
	JCheckBox measurementUpdateCheckBox = new JCheckBox();
	JCheckBox evaluationAddCheckBox = new JCheckBox();
	JCheckBox evaluationUpdateCheckBox = new JCheckBox();
	JCheckBox measurDeviceMenuCheckBox = new JCheckBox();
	JCheckBox dt_localPropertyCheckBox = new JCheckBox();
	JCheckBox dt_uiModeChengeCheckBox = new JCheckBox();

	///////////////////////////////////////////////////////////////////////////////
	// Constructors
	///////////////////////////////////////////////////////////////////////////////
	public RdexAuthorityPanel() throws Exception {
		// Components are added and positioned once, during construction.
		setComponent();
	}

	///////////////////////////////////////////////////////////////////////////////
	// Component
	///////////////////////////////////////////////////////////////////////////////

	protected void setComponent() throws Exception {

		/**
		 * メニュー有効
		 * 外部被ばく測定データの追加
		 * 外部被ばく測定データの修正・削除
		 * 被ばく算定データの追加
		 * 被ばく算定データの修正・削除
		 * 線量計測定デバイス管理メニュー
		 * DOSE Term ローカルプロパティ編集
		 * DOSE Term UIモード変更
		 */
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		// Row height and gaps come from the panel's current font, so the rows grow with larger
		// fonts instead of using fixed pixels.
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());
		int c1x = 8;
		int c1w = 180;
		// The checkbox column starts just past the label column: with c1x at 8, c1w at 180 and a
		// colGap of, say, 10, c2x is 198.
		int c2x = c1x + c1w + colGap;

		int ly = 8;

		// Each row places a right-aligned label in the first column and its checkbox in the
		// second, then advances ly by rowHeight plus rowGap. With a rowHeight of 22 and a rowGap
		// of 4, the rows start at y 8, 34, 60 and so on.
		SwgUtil.setLocation(this, new JLabel("メニュー有効", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, menuCheckBox, c2x, ly, 80.0, rowHeight);
		ly += rowHeight + rowGap;

		// Label text is built from shared word tables with a suffix appended, so a change of
		// wording in RadWords or RdexWords2 also shows up here.
		SwgUtil.setLocation(this, new JLabel(RadWords.getInstance().外部被ばく測定データ + "の追加", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, measurementAddCheckBox, c2x, ly, 80.0, rowHeight);
		ly += rowHeight + rowGap;

		SwgUtil.setLocation(this, new JLabel(RadWords.getInstance().外部被ばく測定データ + "の修正・削除", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, measurementUpdateCheckBox, c2x, ly, 80.0, rowHeight);
		ly += rowHeight + rowGap;

		SwgUtil.setLocation(this, new JLabel(BcStringUtil.marge2(RdexWords2.getInstance().被ばく算定データ) + "の追加", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, evaluationAddCheckBox, c2x, ly, 80.0, rowHeight);
		ly += rowHeight + rowGap;

		SwgUtil.setLocation(this, new JLabel(BcStringUtil.marge2(RdexWords2.getInstance().被ばく算定データ) + "の修正・削除", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, evaluationUpdateCheckBox, c2x, ly, 80.0, rowHeight);
		ly += rowHeight + rowGap;

		SwgUtil.setLocation(this, new JLabel("線量計測定デバイス管理メニュー", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, measurDeviceMenuCheckBox, c2x, ly, 480.0, rowHeight);
		ly += rowHeight + rowGap;

		SwgUtil.setLocation(this, new JLabel("DOSE Term ローカルプロパティ編集", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, dt_localPropertyCheckBox, c2x, ly, 80.0, rowHeight);
		ly += rowHeight + rowGap;

		SwgUtil.setLocation(this, new JLabel("DOSE Term UIモード変更", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, dt_uiModeChengeCheckBox, c2x, ly, 80.0, rowHeight);
	}

	///////////////////////////////////////////////////////////////////////////////
	// Override/Implements
	///////////////////////////////////////////////////////////////////////////////

	@Override
	public String getTitle() {
		return RdexWords.getInstance().被ばく管理;
	}

	@Override
	public void evaluatePropertyValue(List msgList) {

	}

	@Override
	public void storeProperty(ZScfIntProperties intProps) throws Exception {
		// Each stored value is the checkbox's selected state as a boolean, keyed by a PMK key from
		// RdexConstants (the DOSE Term ones from RdmdConstants), and setProperty reads the same keys back.
		intProps.put(RdexConstants.PMK_doseMenu, menuCheckBox.isSelected());
		intProps.put(RdexConstants.PMK_measurementAdd, measurementAddCheckBox.isSelected());
		intProps.put(RdexConstants.PMK_measurementUpdate, measurementUpdateCheckBox.isSelected());
		intProps.put(RdexConstants.PMK_evaluationAdd, evaluationAddCheckBox.isSelected());
		intProps.put(RdexConstants.PMK_evaluationUpdate, evaluationUpdateCheckBox.isSelected());
		intProps.put(RdmdConstants.PMK_MEASURE_DEVICE_MENU, measurDeviceMenuCheckBox.isSelected());
		intProps.put(RdmdConstants.PMK_dt_localProperty, dt_localPropertyCheckBox.isSelected());
		intProps.put(RdmdConstants.PMK_dt_uiModeChenge, dt_uiModeChengeCheckBox.isSelected());
	}

	@Override
	public void setProperty(ZScfIntProperties intProps) throws Exception {
		// Boolean.parseBoolean gives true only for the text true in any letter case, so a missing
		// key, a null or any other value leaves the box unchecked.
		menuCheckBox.setSelected(Boolean.parseBoolean(intProps.get(RdexConstants.PMK_doseMenu)));
		measurementAddCheckBox.setSelected(Boolean.parseBoolean(intProps.get(RdexConstants.PMK_measurementAdd)));
		measurementUpdateCheckBox.setSelected(Boolean.parseBoolean(intProps.get(RdexConstants.PMK_measurementUpdate)));
		evaluationAddCheckBox.setSelected(Boolean.parseBoolean(intProps.get(RdexConstants.PMK_evaluationAdd)));
		evaluationUpdateCheckBox.setSelected(Boolean.parseBoolean(intProps.get(RdexConstants.PMK_evaluationUpdate)));
		measurDeviceMenuCheckBox.setSelected(Boolean.parseBoolean(intProps.get(RdmdConstants.PMK_MEASURE_DEVICE_MENU)));
		dt_localPropertyCheckBox.setSelected(Boolean.parseBoolean(intProps.get(RdmdConstants.PMK_dt_localProperty)));
		dt_uiModeChengeCheckBox.setSelected(Boolean.parseBoolean(intProps.get(RdmdConstants.PMK_dt_uiModeChenge)));
	}

	@Override
	public Component getComponent() {
		// The panel is its own editor component, so the host embeds this instance directly.
		return this;
	}
}
