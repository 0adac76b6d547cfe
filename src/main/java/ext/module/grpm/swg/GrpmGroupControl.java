/*
 * Swing control that shows the selected group as a read-only code field and a name-path field,
 * with a browse button. The button opens a GrpmGroupTreePanel dialog, which is created on first
 * use and then reused. The ID the dialog returns goes to setDataId, which loads the group through
 * GrpmGeneralStub and refreshes both fields. groupId holds the current selection, and -1 means
 * none. setSize lays the three parts out in one row, and setFont passes the font on to the text
 * fields.
 */
package ext.module.grpm.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.grpm.model.GrpmGroup;
import ext.module.grpm.stub.GrpmGeneralStub;
import ext.scf6.swg.JswgComponentUtil;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * グループを選択します。
 */
public class GrpmGroupControl extends SwgPanel {

	private static final long serialVersionUID = 6139214706585756204L;
	
	// 動作モード
	public static final int MODE_condition = 11; //選択
	public static final int MODE_personEdit = 21; //編集
	
	// メンバ変数
	protected int groupClassId; //グループ区分(基本区分)
	/**
	 * The constructor always overwrites this default. The mode only chooses which dialog argument
	 * browsButtonAction sends.
	 */
	protected int mode = MODE_condition; //動作モード
	/**
	 * -1 means no group is selected; getDataId returns this value.
	 */
	protected int groupId = -1; //グループID
	
	// 画面内部品
	protected SwgTextField codeField;
	protected SwgTextField nameField;
	protected SwgButton browsButton;
	protected GrpmGroupTreePanel groupTreePanel;
	
	/**
	 * コンストラクタ
	 */
	public GrpmGroupControl(int groupClassId, int mode) throws Exception {
		this.groupClassId = groupClassId;
		this.mode = mode;
		
		// 画面内部品
		codeField = new SwgTextField();
		nameField = new SwgTextField();
		browsButton = new SwgButton(JswgComponentUtil.browsButtonText);
		browsButton.setFont(SwgUtil.getBrowsButtonFont(getFont()));
		browsButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ev){
				browsButtonAction();
			}
		});
		// Both fields are read-only, so the selection changes only through the browse dialog or
		// setDataId.
		codeField.setEditable(false);
		nameField.setEditable(false);
	}
	
	/**
	 * グループ区分(基本区分)を取得します。
	 */
	public int getGroupClassId() {
		return groupClassId;
	}
	
	/**
	 * 選択されているグループのIDを返します。
	 */
	public int getDataId() {
		return groupId;
	}

	/**
	 * グループIDを設定し、表示を更新します。
	 */
	public void setDataId(int dataId) throws Exception {
		//クリア
		if(groupId != dataId){
			codeField.setText("");
			nameField.setText("");
		}
		groupId = dataId;
		// A negative ID is stored as the selection, and no server call is made.
		if(dataId < 0){
			return;
		}
		
		//グループ読み込み
		GrpmGroup group = GrpmGeneralStub.getInstance().getGroup(groupClassId, dataId);
		// When no group is found, the fields stay as cleared above, but groupId still keeps the
		// new value.
		if(group == null){
			return;
		}
		codeField.setText(group.code);
		nameField.setText(group.namePath);
	}
	
	/**
	 * 「参照」ボタンがアクションされた時に呼び出される
	 */
	public void browsButtonAction(){
		try{
			if(groupTreePanel == null){
				groupTreePanel = new GrpmGroupTreePanel();
			}
			// If the mode matches neither constant, the value stays -1, and setDataId(-1) clears
			// the selection.
			int selectedDataId = -1; //選択されたグループID(または -1)
			switch(mode){
				case MODE_condition: //選択
					selectedDataId = groupTreePanel.showAsDialog(21, groupClassId, getDataId(), this);
					break;
				case MODE_personEdit: //編集
					selectedDataId = groupTreePanel.showAsDialog(22, groupClassId, getDataId(), this);
					break;
			}
			setDataId(selectedDataId);
			
		}catch(Exception ex){
			BcLogUtil.error(ex);
			JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE); 
		}
	}
	
	/**
	 * 部品を配置します。
	 */
    public void setSize(int width, int height) {
    	super.setSize(width, height);
    	// The code field is as wide as eight characters, and the name field takes the rest of the
    	// width.
    	int codeFieldWidth = SwgUtil.getTextFieldSize(getFont(), 8).width;
    	int fieldHeight = SwgUtil.getTextFieldSize(getFont(), 1).height;
    	// Both the fields and the button are centered vertically in the control's height.
    	int fieldY = (height - fieldHeight) / 2;
    	Dimension buttonSize = SwgUtil.getBrowsButtonSize(browsButton.getFont());
		browsButton.setPreferredSize(buttonSize); //サイズを整える
    	int buttonX = width - buttonSize.width;
    	int buttonY = (height - buttonSize.height) / 2;
    	// Example: with width 400, a code field of 80 and a button of 30, the name field starts at
    	// 81 and is 288 wide, ending at 369, and the button starts at 370. The 2 pixels leave a
    	// one-pixel gap on each side of the name field.
    	int nameFieldWidth = width - codeFieldWidth - buttonSize.width - 2;
    	SwgUtil.setLocation(this, codeField, 0.0, fieldY, codeFieldWidth, fieldHeight);
    	SwgUtil.setLocation(this, nameField, codeFieldWidth + 1, fieldY, nameFieldWidth, fieldHeight);
    	SwgUtil.setLocation(this, browsButton, buttonX, buttonY);
    }
    
    /**
     * フォントを設定します。
     */
	public void setFont(Font font){
		super.setFont(font);
		// setFont can run from the superclass constructor before these fields exist, so null
		// fields are skipped.
		if(codeField != null){
			codeField.setFont(font);
		}
		if(nameField != null){
			nameField.setFont(font);
		}
	}
}
