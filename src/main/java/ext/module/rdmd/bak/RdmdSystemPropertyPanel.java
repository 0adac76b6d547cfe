/*
 * Edits three on/off system properties through checkboxes laid out as labeled rows. setProperty
 * reads each key from ZScfIntProperties with Boolean.parseBoolean, so a missing value or any text
 * other than true, in any case, leaves the box unchecked. storeProperty writes each box back as
 * the text true or false under the same key. The panel is its own editor component.
 */
package ext.module.rdmd.bak;

import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgUtil;
import ext.module.rdmd.common.RdmdConstants;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.swg.IswgIntPropertyEditor;

import java.awt.Component;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class RdmdSystemPropertyPanel extends SwgPanel implements IswgIntPropertyEditor
{
	JCheckBox measurementExport01CheckBox = new JCheckBox();
	JCheckBox dosimeterUseEndCommitMenuCheckBox = new JCheckBox();
	JCheckBox measurementTransferMenuCheckBox = new JCheckBox();

	public RdmdSystemPropertyPanel()
	{
		setComponent();
	}

	protected void setComponent()
	{
		// Labels sit right-aligned in a 240-wide column starting at x 0, and the 40-wide
		// checkboxes start after it plus colGap. Rows begin at y rowHeight and step by rowHeight +
		// rowGap; with height 24 and gap 4 they fall at y 24, 52 and 80.
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());

		int c1x = 0;
		int c1w = 240;
		int c2x = c1x + c1w + colGap;
		int ly = rowHeight;
		SwgUtil.setLocation(this, new JLabel("エクスポート01", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, measurementExport01CheckBox, c2x, ly, 40, rowHeight);
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel("線量計使用終了確定処理メニュー", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, dosimeterUseEndCommitMenuCheckBox, c2x, ly, 40, rowHeight);
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel("被ばくデータ送信メニュー", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, measurementTransferMenuCheckBox, c2x, ly, 40, rowHeight);
	}

	@Override
	public	String getTitle()
	{
		return "システムプロパティ";
	}

	/**
	 * Adds nothing to msgList, so every checkbox combination passes validation.
	 */
	@Override
	public void evaluatePropertyValue(List msgList)
	{

	}
	@Override
	public void storeProperty(ZScfIntProperties intProps) throws Exception
	{
		// Each key must pair with the same checkbox here and in setProperty, or a stored value
		// will reload into the wrong box.
		intProps.put(RdmdConstants.SPK_measurementExport01, String.valueOf(measurementExport01CheckBox.isSelected()));
		intProps.put(RdmdConstants.SPK_dt_dosimeterUseEndCommitMenuValid, String.valueOf(dosimeterUseEndCommitMenuCheckBox.isSelected()));
		intProps.put(RdmdConstants.SPK_dt_measurementTransferMenu, String.valueOf(measurementTransferMenuCheckBox.isSelected()));
	}

	@Override
	public void setProperty(
		ZScfIntProperties intProps) throws Exception
	{
		measurementExport01CheckBox.setSelected(Boolean.parseBoolean(intProps.get(RdmdConstants.SPK_measurementExport01)));
		dosimeterUseEndCommitMenuCheckBox.setSelected(Boolean.parseBoolean(intProps.get(RdmdConstants.SPK_dt_dosimeterUseEndCommitMenuValid)));
		measurementTransferMenuCheckBox.setSelected(Boolean.parseBoolean(intProps.get(RdmdConstants.SPK_dt_measurementTransferMenu)));
	}

	@Override
	public Component getComponent()
	{
		return this;
	}
}
