/*
 * Modal dialog for creating or editing one group. showAsDialog calls init first, which either
 * starts a new GrpmGroup or loads the existing group and its parent through GrpmGeneralStub and
 * fills the fields. It then wraps the panel in a modal JDialog and blocks until the dialog closes.
 * The OK action requires code, name and short name, copies the fields into group and sends it to
 * GrpmGroupRMO putGroup. Cancel or the window's close box sets group to null, so a non-null result
 * from showAsDialog means the save request was sent.
 */
package ext.module.grpm.swg;

import ext.base.core.BcNumberUtil;
import ext.base.util.BcDataCheckUtil;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.grpm.common.GrpmWords;
import ext.module.grpm.model.GrpmGroup;
import ext.module.grpm.rmo.GrpmGroupRMO;
import ext.module.grpm.stub.GrpmGeneralStub;
import ext.scf.client.ScfClientContainer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * グループ編集画面
 */
public class GrpmGroupPanel extends SwgDecoratePanel {

	//画面内部品
	SwgNumberField parentIdField = new SwgNumberField(-1, 0, false, "-1");
	SwgTextField parentNameField = new SwgTextField();
	SwgNumberField idField = new SwgNumberField(-1, 0, false, "-1");
	SwgTextField codeField = new SwgTextField();
	SwgTextField nameField = new SwgTextField();
	SwgTextField nameShortField = new SwgTextField();
	SwgTextField noteField = new SwgTextField();
	
	//変数
	int groupClassId; //グループ区分(基本区分)
	/**
	 * Becomes null on cancel; showAsDialog returns whatever this holds once the dialog closes.
	 */
	GrpmGroup group; //グループ
	GrpmGroup parentGroup; //親グループ
	
	/**
	 * Assigned in showAsDialog; close disposes it, so it must be set before either button can act.
	 */
	Window window; //ウィンドウ
	
	/**
	 * コンストラクタ
	 */
	public GrpmGroupPanel() throws Exception {
		//画面外設定
		setBorderSize(20, 40, 0, 0);
		setOkButton(BcWords.getInstance().completion); //「完了」ボタン
		setCancelButton(BcWords.getInstance().cancel); //「キャンセル」ボタン
		
		//画面内部品
		parentNameField.setEditable(false);
		idField.setEditable(false);

		//画面内部品の設置
		setComponent();

		//画面サイズ
		SwgUtil.setCenter(this, 480.0, 320.0);
	}
	

	/**
	 * 初期化します。
	 */
	protected void init(int groupClassId, int parentGroupId, int groupId) throws Exception {
		
		this.groupClassId = groupClassId;
		
		//新規
		if(groupId <= 0){
			group = new GrpmGroup();
			idField.setText(Integer.toString(group.getDataId()));
		
		//既存
		}else{
			group = GrpmGeneralStub.getInstance().getGroup(groupClassId, groupId);
			idField.setText(Integer.toString(group.getDataId()));
			codeField.setText(group.code);
			nameField.setText(group.name);
			nameShortField.setText(group.nameShort);
			noteField.setText(group.note);
			// When editing, the parentGroupId argument is replaced by the stored parent. For
			// example, editing group 12 whose parent is 4, with 9 passed in, shows parent 4.
			parentGroupId = group.getParentId(); //既存データ
		}
		
		//親グループ
		if(parentGroupId <= 0){
			parentIdField.setText("0");
			parentNameField.setText("ルート");
		}else{
			parentGroup = GrpmGeneralStub.getInstance().getGroup(groupClassId, parentGroupId);
			parentIdField.setText(Integer.toString(parentGroup.getDataId()));
			parentNameField.setText(parentGroup.name);
		}
	}

	
	/**
	 *  画面内部品の設置
	 */
	protected void setComponent() throws Exception {
		// Rows stack downward, and each row moves ly by rowHeight + rowGap. Labels use the fixed
		// 80-pixel first column, and the fields start after the column gap.
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null); //高さ
		int rowGap = SwgUtil.getRowGap(getFont()); //行間隔
		int colGap = SwgUtil.getColGap(getFont()); //列間隔
		int c1x = 0; //列1のX座標
		int c1w = 80; //列1の幅
		int c2x = c1x + c1w + colGap; //列2のX座標
		int ly; //Y座標下方向に増加
		
		// 列1，列2
		ly = rowHeight;
		SwgUtil.setLocation(centerPanel, new JLabel("親ノードID", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, parentIdField, c2x, ly, 60.0, rowHeight);
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(centerPanel, new JLabel("親ノード名", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, parentNameField, c2x, ly, 240.0, rowHeight);
		ly += rowHeight + rowGap;
		// A second step with no row leaves a blank line between the parent's details and the
		// group's own fields.
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(centerPanel, new JLabel("ID", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, idField, c2x, ly, 60.0, rowHeight);
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(centerPanel, new JLabel("コード", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, codeField, c2x, ly, 120.0, rowHeight);
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(centerPanel, new JLabel("名称", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, nameField, c2x, ly, 240.0, rowHeight);
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(centerPanel, new JLabel("略称", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, nameShortField, c2x, ly, 100.0, rowHeight);
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(centerPanel, new JLabel("備考", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, noteField, c2x, ly, 300.0, rowHeight);
	}	
	
	/**
	 * 「完了」ボタンがクリックした時呼び出されます。
	 * 入力に不備がある場合は警告を表示します。
	 */
	protected void okButtonAction() throws Exception {
		// Messages for all three required fields are collected first, so the user sees every
		// missing item at once and nothing is saved.
		ArrayList msgList = new ArrayList();
		BcDataCheckUtil.textNotNullable(codeField.getText(), "コード", msgList);
		BcDataCheckUtil.textNotNullable(nameField.getText(), "名称", msgList);
		BcDataCheckUtil.textNotNullable(nameShortField.getText(), "略称", msgList);
		if(msgList.size() > 0){
			JOptionPane.showMessageDialog(this, SwgUtil.createMessageComponent(null, msgList), 
					BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		// close runs only after storeData returns. If the request throws, the dialog stays open
		// and group keeps the edited values.
		storeData();
		close();
	}
	
	
	/**
	 * 「キャンセル」ボタンがアクションされた時に呼び出される
	 */
	protected void cancelButtonAction() {
		// A null group tells the caller of showAsDialog that nothing was saved.
		group = null;
		close();
	}
	
	/**
	 * 画面からデータへセットします。
	 */
	protected void storeData() throws Exception {
		
		// parentIdField is not made read-only, so whatever number is in it at this point becomes
		// the parent ID.
		group.setParentId(BcNumberUtil.parseInteger(parentIdField.getText())); //親ノード
		group.code = codeField.getText();
		group.name = nameField.getText();
		group.nameShort = nameShortField.getText();
		group.note = noteField.getText();
		
		// 通信を行います。
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(GrpmGroupRMO.class.getName());
		rmiReq.setMethodName("putGroup");
		rmiReq.addData(groupClassId);
		rmiReq.addData(group);
		// The response carries the group's data id, which a new group takes from the server.
		group.setDataId(ScfClientContainer.getInstance().getAgent().invoke(rmiReq).getDataAsNumber().intValue());
	}
	
	/**
	 *  画面を閉じます。
	 */
	public void close(){
		window.dispose();
	}
	
	
	/**
	 * ダイアログとして表示します。
	 * 「完了」ボタンでなく閉じられた場合は null 、そうでなければグループデータを返します。
	 */
	public GrpmGroup showAsDialog(int groupClassId, int parentGroupId, int groupId, Component ownerCompo) throws Exception {
		init(groupClassId, parentGroupId, groupId); //準備
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setModal(true);
		dialog.setResizable(false);
		// Closing is disabled here and routed through the listener below, so the close box behaves
		// like Cancel and leaves group null.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent ev){
				cancelButtonAction();
			}
		});

		dialog.setTitle(GrpmWords.getInstance().getGroupClassName(groupClassId));
		// Stored before setVisible, because a modal setVisible blocks, and the buttons call close
		// while it is blocking.
		this.window = dialog; //ウィンドウを変数に保存
		SwgUtil.setCenter(dialog, 540.0, 340.0); //位置調整
		// Blocks until close disposes the window; only then does the return below run.
		dialog.setVisible(true); //表示
		return group; //結果を返す
	}
}
