/*
 * Property editor for the module's shared settings: two text fields hold the display names for
 * code 01 and code 02. setProperty fills the fields from ZScfIntProperties. evaluatePropertyValue
 * adds a message for each empty field to the caller's list. storeProperty writes both texts back
 * under the same two SbhdConstants keys that setProperty reads.
 */
package ext.module.sbhd.swg;

import ext.base.util.BcDataCheckUtil;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.sbhd.common.SbhdConstants;
import ext.module.sbhd.common.SbhdWords;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.swg.IswgIntPropertyEditor;

import java.awt.Component;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * 物質使用・取扱管理システムの共通プロパティパネル
 */
public class SbhdSharePropertyPanel extends SwgPanel implements IswgIntPropertyEditor {

	SwgTextField code01NameField = new SwgTextField();
	SwgTextField code02NameField = new SwgTextField();

	/*
	 * 構築
	 */
	public SbhdSharePropertyPanel() throws Exception {
		setComponent();
	}

	/*
	 * コンポーネント
	 */
	void setComponent(){

		// Labels sit in a right-aligned 160-pixel column at x 0, and fields start one column gap
		// past it, at hx = 0 + 160 + h.
		int fh = SwgUtil.getTextFieldHeight(getFont(), null);
		int v = SwgUtil.getRowGap(getFont());
		int h = SwgUtil.getColGap(getFont());

		int ix = 0;
		int ax = 160;
		int hx = ix + ax + h;
		int gy = fh;

		//
		SwgUtil.setLocation(this, new JLabel("コード01 呼称", SwingConstants.RIGHT), ix, gy, ax, fh);
		SwgUtil.setLocation(this, code01NameField, hx, gy, 200, fh);
		// Each row advances by field height plus row gap, so the second row starts at y = 2·fh +
		// v.
		gy += fh + v;


		//
		SwgUtil.setLocation(this, new JLabel("コード02 呼称", SwingConstants.RIGHT), ix, gy, ax, fh);
		SwgUtil.setLocation(this, code02NameField, hx, gy, 200, fh);
		gy += fh + v;

	}

	/*
	 * (非 Javadoc) パネルタイトルを取得する。
	 */
	public String getTitle(){
		return SbhdWords.getInstance().物質取扱管理;
	}

	/*
	 * (非 Javadoc) プロパティ値を評価する。
	 */
	public void evaluatePropertyValue(List msgList){

		// Blank fields are reported by appending to msgList rather than throwing, so both fields
		// are checked and both messages can appear together.
		BcDataCheckUtil.textNotNullable( code01NameField.getText(), "コード01 呼称", msgList);
		BcDataCheckUtil.textNotNullable( code02NameField.getText(), "コード02 呼称", msgList);

	}

	/*
	 * (非 Javadoc) プロパティをストアする。
	 */
	public void storeProperty(ZScfIntProperties intProps) throws Exception{

		// These keys must stay the same as the ones setProperty reads, or stored names would not
		// reload into the fields.
		intProps.put(SbhdConstants.SPK_sbhdhandleSubstanceCode01, code01NameField.getText());
		intProps.put(SbhdConstants.SPK_sbhdhandleSubstanceCode02, code02NameField.getText());

	}

	/*
	 * (非 Javadoc) プロパティを評価値にセットする。
	 */
	public void setProperty(ZScfIntProperties intProps) throws Exception {

		code01NameField.setText(intProps.get(SbhdConstants.SPK_sbhdhandleSubstanceCode01));
		code02NameField.setText(intProps.get(SbhdConstants.SPK_sbhdhandleSubstanceCode02));

	}

	/*
	 * コンポーネントを取得する。
	 */
	public Component getComponent(){
		// The editor returns the panel itself as its component.
		return this;
	}

}
