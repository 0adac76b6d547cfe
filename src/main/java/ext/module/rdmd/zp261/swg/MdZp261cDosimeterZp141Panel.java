/*
 * A Swing attribute panel for one dosimeter type. It lays out the inherited code field, mode
 * combo, first coefficient field and note field in two columns. It limits input checking to the
 * code field's length, and leaves loading and saving device data entirely to the superclass.
 */
package ext.module.rdmd.zp261.swg;

import ext.base.util.BcDataCheckUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgUtil;
import ext.module.rdex.common.RdexWords;
import ext.module.rdmd.model.RdmdDosimeter;
import ext.module.rdmd.swg.RdmdDosimeterAttributePanel;

import java.util.List;

import javax.swing.JLabel;

public class MdZp261cDosimeterZp141Panel extends RdmdDosimeterAttributePanel  {
	private static final long serialVersionUID = -3633514361730856357L;

	public MdZp261cDosimeterZp141Panel() throws Exception {
		super();
		// The layout runs after super(), so the inherited components it places already exist.
		this.setComponent();
	}

	/**
	 * Rows share one label column of width 140 at x=0. Each field starts at c2x = 140 + colGap,
	 * and each row sits rowHeight + rowGap below the one before, starting at y=16.
	 */
	protected void setComponent() {
		// サイズ
		final int rowHeight = SwgUtil.getTextFieldHeight(this.getFont(), null);
		final int rowGap    = SwgUtil.getRowGap(this.getFont());
		final int colGap    = SwgUtil.getColGap(this.getFont());

		// 開始位置
		int c1x = 0;
		int c1w = 140;
		int c2x = c1x + c1w + colGap;
		int ly = 16;

		// 線量計コード
		SwgUtil.setLocation(this, new JLabel(RdexWords.getInstance().線量計コード, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, codeField, c2x, ly, 120, rowHeight);
		ly += rowHeight + rowGap;

		// モード
		SwgUtil.setLocation(this, new JLabel("モード", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, modeCombo, c2x, ly, 200, rowHeight);
		ly += rowHeight + rowGap;

		// 補正係数１
		SwgUtil.setLocation(this, new JLabel("補正係数１", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, coefficient01Field, c2x, ly, 80, rowHeight);
		ly += rowHeight + rowGap;

		// 備考
		SwgUtil.setLocation(this, new JLabel(BcWords.getInstance().note, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		// This is the last row, so ly is not advanced after it.
		SwgUtil.setLocation(this, noteField, c2x, ly, 400, rowHeight);
	}

	/*
	 * 入力チェック
	 */
	@Override
	public void getCheckMessage(List msgList) {
		// 線量計コード
		BcDataCheckUtil.textLength(this.codeField.getText(), 4, false, RdexWords.getInstance().線量計コード, msgList);
	}

	/*
	 * 線量計オブジェクトから画面に入力展開する。
	 */
	@Override
	public void setData(RdmdDosimeter device) throws Exception { 
		// The panel adds no mapping of its own, so every field is filled or read purely by the
		// inherited setData and getData.
		super.setData(device);
	}

	/*
	 * 画面の内容を線量計オブジェクトに出力する。
	 */
	@Override
	public void getData(RdmdDosimeter device) throws Exception {
		super.getData(device);
	}

}
