/*
 * Settings page for writing external exposure measurements to an external database through JDBC.
 * setProperty fills a checkbox and four text fields from the property set, and storeProperty
 * writes them back under the same RdmdConstants keys, with the flag stored as "true" or "false".
 * evaluatePropertyValue adds no messages, so every entry is accepted. getComponent returns the
 * panel itself.
 */
package ext.module.rdmd.bak;

import ext.base.util.BcWords;
import ext.lib.sql.SqlWords;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.rdmd.common.RdmdConstants;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.swg.IswgIntPropertyEditor;

import java.awt.Component;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

/**
 * 外部被ばく測定データベースの設定。
 */
@SuppressWarnings("serial")
public class DtcExternalDatabasePropertyPanel extends SwgPanel
implements IswgIntPropertyEditor
{

JCheckBox exDbValidBox = new JCheckBox();
SwgTextField exDbDriverField = new SwgTextField();
SwgTextField exDbUrlField = new SwgTextField();
SwgTextField exDbUserField = new SwgTextField();
SwgTextField exDbPasswordField = new SwgTextField();


public DtcExternalDatabasePropertyPanel() throws Exception
{
	setComponent();
}

protected void setComponent() 
{
	// Fixed pixel layout rather than font-based sizes: rows are 20 high with a gap of 4, labels
	// sit in a 200-wide column starting at x 8, and fields start at x 216.
	int rowHeight = 20;
	int rowGap = 4;
	//
	int c1x = 8;
	int c1w = 200;
	int c2x = c1x + c1w + 8;
	// The URL, user and password rows are shifted 40 pixels right of the driver row, for example
	// the URL label at x 48 and its field at x 256.
	int xIndent = 40;
	//
	int ly = 8;
	SwgUtil.setLocation(this, new JLabel("外部被ばく測定データ書込", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
	SwgUtil.setLocation(this, this.exDbValidBox, c2x, ly, 200.0, rowHeight);
	
	//
	ly += rowHeight + rowGap;
	SwgUtil.setLocation(this, new JLabel(SqlWords.getInstance().jdbcDriver, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
	SwgUtil.setLocation(this, this.exDbDriverField, c2x, ly, 240.0, rowHeight);
	
	//
	ly += rowHeight + rowGap;
	SwgUtil.setLocation(this, new JLabel(BcWords.getInstance().url, JLabel.RIGHT), c1x + xIndent, ly, c1w, rowHeight);
	SwgUtil.setLocation(this, this.exDbUrlField, c2x + xIndent, ly, 360.0, rowHeight);
	
	//
	ly += rowHeight + rowGap;
	SwgUtil.setLocation(this, new JLabel(BcWords.getInstance().user, JLabel.RIGHT), c1x + xIndent, ly, c1w, rowHeight);
	SwgUtil.setLocation(this, this.exDbUserField, c2x + xIndent, ly, 120.0, rowHeight);

	//
	ly += rowHeight + rowGap;
	SwgUtil.setLocation(this, new JLabel(BcWords.getInstance().password, JLabel.RIGHT), c1x + xIndent, ly, c1w, rowHeight);
	SwgUtil.setLocation(this, this.exDbPasswordField, c2x + xIndent, ly, 120.0, rowHeight);
}
/* ------------------------------------------------------------ */

/**
 * 親ﾊﾟﾈﾙ用のﾀｲﾄﾙ
 */
public String getTitle()
{
	return "外部データベース";
}

/**
 * ﾌﾟﾛﾊﾟﾃｨのﾁｪｯｸ
 */
public void evaluatePropertyValue(List msgList)
{}

/**
 * ﾌﾟﾛﾊﾟﾃｨの格納
 */
public void storeProperty(ZScfIntProperties intProps) throws Exception
{
	// Stored as the text "true" or "false", which setProperty reads back with
	// Boolean.parseBoolean.
	intProps.put(RdmdConstants.SPK_exdb_valid, String.valueOf(this.exDbValidBox.isSelected()));
	//
	intProps.put(RdmdConstants.SPK_exdb_driver, this.exDbDriverField.getText());
	intProps.put(RdmdConstants.SPK_exdb_url, this.exDbUrlField.getText());
	intProps.put(RdmdConstants.SPK_exdb_user, this.exDbUserField.getText());
	intProps.put(RdmdConstants.SPK_exdb_password, this.exDbPasswordField.getText());
}
/**
 * ﾌﾟﾛﾊﾟﾃｨの設定
 */
public void setProperty(ZScfIntProperties intProps) throws Exception
{
	// parseBoolean ignores case and returns false for null or any other text, so a missing key
	// leaves the box unchecked.
	this.exDbValidBox.setSelected( Boolean.parseBoolean(intProps.get(RdmdConstants.SPK_exdb_valid)) );
	//
	this.exDbDriverField.setText(intProps.get(RdmdConstants.SPK_exdb_driver, ""));
	this.exDbUrlField.setText(intProps.get(RdmdConstants.SPK_exdb_url, ""));
	this.exDbUserField.setText(intProps.get(RdmdConstants.SPK_exdb_user, ""));
	this.exDbPasswordField.setText(intProps.get(RdmdConstants.SPK_exdb_password, ""));
}
/**
 * ﾌﾟﾛﾊﾟﾃｨ入力ﾊﾟﾈﾙの取得
 */
public Component getComponent()
{
	// The panel serves as its own editor component.
	return this;
}
/* ============================================================ */
}
