/*
 * Settings page for MSDS system properties: the display names of three item labels, the MSDS
 * title, the default text for descriptive attribute I, and the note title and text. setComponent()
 * places labels and fields at fixed coordinates in two columns. The host first calls setProperty()
 * to copy stored values into the fields, then storeProperty() to write all seven fields back under
 * the same keys. As a property editor it also supplies a tab title and itself as the component,
 * and evaluatePropertyValue() adds no messages, so no input is rejected.
 */
package ext.module.sbab.swg;

import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextArea;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.sbab.common.SbabConstants;
import ext.module.sbab.common.SbabWords;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.swg.IswgIntPropertyEditor;

import java.awt.Component;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * グローバル設定
 * 
 */
public class SbabMsdsPropertyPanel extends SwgPanel implements IswgIntPropertyEditor{
	SwgTextField productGivenNameField=new SwgTextField();// 物質等名称別名
	SwgTextField materialCode01GivenNameField=new SwgTextField();// 物質等コード別名
	SwgTextField materialCode02GivenNameField=new SwgTextField();// 物質等コード別名
	SwgTextField msdsTitleField=new SwgTextField();// MSDSタイトル
	SwgTextArea msdsJisAtrIDefaultField=new SwgTextArea();
	JScrollPane msdsJisAtrIDefaultScrollPane=new JScrollPane(msdsJisAtrIDefaultField);
	SwgTextField msdsNoteTitleField=new SwgTextField();// MSDS注釈タイトル
	SwgTextArea msdsNoteField=new SwgTextArea();
	JScrollPane msdsNoteScrollPane=new JScrollPane(msdsNoteField);
	
	/**
	 * コンストラクタ
	 * @throws Exception
	 */
	public SbabMsdsPropertyPanel() throws Exception {
		setComponent();
	}
	
	/**
	 * コンポーネント配置形成
	 * @throws Exception
	 */
	void setComponent() throws Exception {
		// Layout works in pixels derived from the panel font; every row moves down by its own
		// height plus rowGap.
		int rowHeight,rowGap,colGap;
		int c1x,c1w,c2x,ly;
		
		rowHeight=SwgUtil.getTextFieldHeight(getFont(),null);
		rowGap=SwgUtil.getRowGap(getFont());
		colGap=SwgUtil.getColGap(getFont());
		// The label column is 160 wide at x 0 and fields start one column gap to its right; with
		// colGap 8, fields start at x 168.
		c1x=0; c1w=160; c2x=c1x+c1w+colGap;
		// Rows start one row height down; with rowHeight 20 and rowGap 4, the rows sit at y 20,
		// 44, 68 and 92, the first text area at 116, and the note title at 200.
		ly=rowHeight;
		// The same item ids 201090, 201100 and 201110 get their labels through configurable words
		// in SbabMsdsTextComponent, which these three fields feed.
		SwgUtil.setLocation(this,new JLabel(SbabConstants.getMsdsItemName(201090,false)+" 呼称",SwingConstants.RIGHT),c1x,ly,c1w,rowHeight);
		SwgUtil.setLocation(this,productGivenNameField,c2x,ly,200d,rowHeight);
		ly+=rowHeight+rowGap;
		SwgUtil.setLocation(this,new JLabel(SbabConstants.getMsdsItemName(201100,false)+" 呼称",SwingConstants.RIGHT),c1x,ly,c1w,rowHeight);
		SwgUtil.setLocation(this,materialCode01GivenNameField,c2x,ly,200d,rowHeight);
		ly+=rowHeight+rowGap;
		SwgUtil.setLocation(this,new JLabel(SbabConstants.getMsdsItemName(201110,false)+" 呼称",SwingConstants.RIGHT),c1x,ly,c1w,rowHeight);
		SwgUtil.setLocation(this,materialCode02GivenNameField,c2x,ly,200d,rowHeight);
		ly+=rowHeight+rowGap;
		SwgUtil.setLocation(this,new JLabel("MSDS タイトル",SwingConstants.RIGHT),c1x,ly,c1w,rowHeight);
		SwgUtil.setLocation(this,msdsTitleField,c2x,ly,440d,rowHeight);
		ly+=rowHeight+rowGap;
		SwgUtil.setLocation(this,new JLabel("記述属性[I]デフォルト",SwingConstants.RIGHT),c1x,ly,c1w,rowHeight);
		// Text areas sit in fixed 80-pixel scroll panes, so the next row advances by 80 rather
		// than rowHeight.
		SwgUtil.setLocation(this,msdsJisAtrIDefaultScrollPane,c2x,ly,440d,80d);
		ly+=80+rowGap;
		SwgUtil.setLocation(this,new JLabel("MSDS 注釈タイトル",SwingConstants.RIGHT),c1x,ly,c1w,rowHeight);
		SwgUtil.setLocation(this,msdsNoteTitleField,c2x,ly,440d,rowHeight);
		ly+=rowHeight+rowGap;
		SwgUtil.setLocation(this,new JLabel("MSDS 注釈",SwingConstants.RIGHT),c1x,ly,c1w,rowHeight);
		SwgUtil.setLocation(this,msdsNoteScrollPane,c2x,ly,440d,80d);
	}
	
	/** タイトル取得
	 * @return タイトル文字列
	 */
	public String getTitle(){
		// Used by the host as this page's title.
		return SbabWords.getInstance().MSDS;
	}
	
	/** プロパティ値チェック
	 * @param msgList メッセージリスト
	 */
	public void evaluatePropertyValue(List msgList){
	}
	
	/** プロパティ値を格納
	 * @param intProps システムプロパティ
	 * @throws Exception
	 */
	public void storeProperty(ZScfIntProperties intProps) throws Exception {
		// Writes the raw text, so cleared fields are stored as empty strings; the keys must match
		// those read in setProperty().
		intProps.put(SbabConstants.PK_USERS_PRODUCT_GIVEN_NAME,productGivenNameField.getText());// 製品の別名
		intProps.put(SbabConstants.PK_USERS_MATERIAL_CODE_01_GIVEN_NAME,materialCode01GivenNameField.getText());// 物質等コード別名
		intProps.put(SbabConstants.PK_USERS_MATERIAL_CODE_02_GIVEN_NAME,materialCode02GivenNameField.getText());// 物質等コード別名
		intProps.put(SbabConstants.PK_MSDS_TITLE,msdsTitleField.getText());
		intProps.put(SbabConstants.PK_MSDS_DOC_JIS_ATR_I_DEFAULT,msdsJisAtrIDefaultField.getText());
		intProps.put(SbabConstants.PK_MSDS_DOC_NOTE_SUBJECT,msdsNoteTitleField.getText());
		intProps.put(SbabConstants.PK_MSDS_DOC_NOTE,msdsNoteField.getText());
	}
	
	/** プロパティ値設定
	 * @param intProps システムプロパティ
	 * @throws Exception
	 */
	public void setProperty(ZScfIntProperties intProps) throws Exception {
		// Missing keys fall back to "", so fields never receive null.
		productGivenNameField.setText(intProps.get(SbabConstants.PK_USERS_PRODUCT_GIVEN_NAME,""));// 製品の別名
		materialCode01GivenNameField.setText(intProps.get(SbabConstants.PK_USERS_MATERIAL_CODE_01_GIVEN_NAME,""));// 物質等コード別名
		materialCode02GivenNameField.setText(intProps.get(SbabConstants.PK_USERS_MATERIAL_CODE_02_GIVEN_NAME,""));// 物質等コード別名
		msdsTitleField.setText(intProps.get(SbabConstants.PK_MSDS_TITLE,""));
		msdsJisAtrIDefaultField.setText(intProps.get(SbabConstants.PK_MSDS_DOC_JIS_ATR_I_DEFAULT,""));
		msdsNoteTitleField.setText(intProps.get(SbabConstants.PK_MSDS_DOC_NOTE_SUBJECT,""));
		msdsNoteField.setText(intProps.get(SbabConstants.PK_MSDS_DOC_NOTE,""));
	}

	/** コンポーネント取得
	 * @return コンポーネント
	 */
	public Component getComponent(){
		// The panel is its own editing component.
		return this;
	}
}
