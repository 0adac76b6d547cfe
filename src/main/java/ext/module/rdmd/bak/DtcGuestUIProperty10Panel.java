/*
 * Settings page for the guest UI standby screen, kept in the dose-term properties XML under
 * guestUi. loadData copies values from that shared document into the fields, with -1 as the
 * timeout default, and storeData writes them back to the same paths. The gateway checkbox is
 * disabled when domain property 10 is not "true", but its value is still loaded and stored.
 * getCheckMessage adds no messages, so every entry passes.
 */
package ext.module.rdmd.bak;

import ext.app.easyg2.swg.EscDataControl;
import ext.base.xml.BcXmlUtil;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.scf5.stub.ZScfDomainPropertyStub;

import java.awt.Component;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * 待機画面
 */
@SuppressWarnings("serial")
class DtcGuestUIProperty10Panel extends SwgPanel
implements EscDataControl
{


/**
 * 未操作におけるﾀｲﾑｱｳﾄ（秒）
 */
SwgNumberField autoCancelDelayTimeField = new SwgNumberField(-1, 0, false, "0");

/**
 * 待機画面のﾀｲﾄﾙ
 */
SwgTextField titleField = new SwgTextField();

/**
 * 説明
 */
SwgTextField explanationField = new SwgTextField();

/**
 * ｲﾒｰｼﾞﾌｧｲﾙﾊﾟｽ
 */
SwgTextField imagePathField = new SwgTextField();

/**
 * 入退機能有効
 */
JLabel gatewayValidLabel = new JLabel("入退機能有効", JLabel.RIGHT);

/**
 * 入退機能有効
 */
JCheckBox gatewayValidCheckBox = new JCheckBox();



public DtcGuestUIProperty10Panel() throws Exception
{
	setComponent();
}	

void setComponent() throws Exception
{
	// Row height and gaps come from the panel font, so the layout scales with it.
	int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
	int rowGap = SwgUtil.getRowGap(getFont());
	int colGap = SwgUtil.getColGap(getFont());
	//
	int c1x = 8;
	int c1w = 160;
	int c2x = c1x + c1w + colGap;
	//
	int ly = 16;
	SwgUtil.setLocation(this, new JLabel("未操作におけるタイムアウト", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
	SwgUtil.setLocation(this, this.autoCancelDelayTimeField, c2x, ly, 80.0, rowHeight);
	// The seconds label sits 4 pixels after the 80-wide timeout field.
	SwgUtil.setLocation(this, new JLabel("秒", JLabel.LEFT), c2x + 80 + 4, ly, 80.0, rowHeight);
	
	// Each following row moves down by one row height plus the row gap.
	ly += rowHeight + rowGap;
	SwgUtil.setLocation(this, new JLabel("タイトル", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
	SwgUtil.setLocation(this, this.titleField, c2x, ly, 340.0, rowHeight);
	
	ly += rowHeight + rowGap;
	SwgUtil.setLocation(this, new JLabel("説明", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
	SwgUtil.setLocation(this, this.explanationField, c2x, ly, 400.0, rowHeight);
	
	ly += rowHeight + rowGap;
	SwgUtil.setLocation(this, new JLabel("イメージファイルパス", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
	SwgUtil.setLocation(this, this.imagePathField, c2x, ly, 400.0, rowHeight);

	//
	ly += rowHeight + rowGap;
	
	// ﾄﾞﾒｲﾝﾌﾟﾛﾊﾟﾃｨで入退機能が無効なら入力不可
	String propVal = ZScfDomainPropertyStub.getInstance().getDomainProperty(10, "");
	// Read once when the panel is built, and a missing or empty value parses as false, so the
	// checkbox starts disabled unless the property is "true".
	if ( Boolean.parseBoolean(propVal) == false ) {
		this.gatewayValidLabel.setEnabled(false);
		this.gatewayValidCheckBox.setEnabled(false);
	}
	SwgUtil.setLocation(this, this.gatewayValidLabel, c1x, ly, c1w, rowHeight);
	SwgUtil.setLocation(this, this.gatewayValidCheckBox, c2x, ly, 100.0, rowHeight);
}
/* ---------------------------------------- */

/**
 * 親ﾊﾟﾈﾙ用のﾀｲﾄﾙ
 */
public String getTitle()
{
	return "待機画面";
}

/**
 * ﾃﾞ-ﾀ登録ﾁｪｯｸ
 */
public void getCheckMessage(List msgList)
{}

/**
 * ﾌﾟﾛﾊﾟﾃｨの格納
 */
public void storeData() throws Exception
{
	// Writes into the document returned by Dtc; nothing in this method saves that document to
	// storage.
	Document domDoc = Dtc.getInstance().getDoseTermProperties();
	Node rootNode = domDoc.getDocumentElement();

	// The timeout text is written exactly as entered, with no range check.
	BcXmlUtil.setTextValue(rootNode, "guestUi/autoCancelDelayTime", this.autoCancelDelayTimeField.getText());
	//
	BcXmlUtil.setTextValue(rootNode, "guestUi/standby/title", this.titleField.getText());
	BcXmlUtil.setTextValue(rootNode, "guestUi/standby/explanation", this.explanationField.getText());
	BcXmlUtil.setTextValue(rootNode, "guestUi/standby/imageFilePath", this.imagePathField.getText());
	//
	BcXmlUtil.setTextValue(rootNode, "guestUi/standby/gatewayValid", String.valueOf(this.gatewayValidCheckBox.isSelected()));
}

/**
 * ﾌﾟﾛﾊﾟﾃｨの読込
 */
public void loadData() throws Exception
{
	Document domDoc = Dtc.getInstance().getDoseTermProperties();
	Node rootNode = domDoc.getDocumentElement();

	// A missing timeout loads as -1, while the other fields default to empty.
	String propVal = BcXmlUtil.getTextValue(rootNode, "guestUi/autoCancelDelayTime", "-1");
	this.autoCancelDelayTimeField.setText(propVal);
	//
	propVal = BcXmlUtil.getTextValue(rootNode, "guestUi/standby/title", "");
	this.titleField.setText(propVal);
	//
	propVal = BcXmlUtil.getTextValue(rootNode, "guestUi/standby/explanation", "");
	this.explanationField.setText(propVal);
	//
	propVal = BcXmlUtil.getTextValue(rootNode, "guestUi/standby/imageFilePath", "");
	this.imagePathField.setText(propVal);
	//
	propVal = BcXmlUtil.getTextValue(rootNode, "guestUi/standby/gatewayValid", "");
	// A missing or non-"true" flag leaves the box unchecked.
	this.gatewayValidCheckBox.setSelected(Boolean.parseBoolean(propVal));
}

/**
 * ﾃﾞ-ﾀ登録ﾊﾟﾈﾙの取得
 */
public Component getComponent()
{
	// The panel serves as its own data entry component.
	return this;
}

/* ============================================================ */
}
