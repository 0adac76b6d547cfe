/*
 * Edits one occupation history record in a modal dialog, or creates a new one. showAsDialog first
 * calls init, which builds a new PsniOccupationHistory for the given person when the ID is 0 or
 * less, or otherwise loads the record from PsniGeneralSutb. init then copies its period,
 * occupation name and note into the fields. OK requires an occupation name, writes the fields back
 * into the same object, saves it with putOccupationHistory, sets resBool and closes. Cancel or the
 * window close only dispose the dialog, so showAsDialog returns false.
 */
package ext.module.psni.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcDataCheckUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgPeriodPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.psni.common.PsniWords;
import ext.module.psni.model.PsniOccupationHistory;
import ext.module.psni.stub.PsniGeneralSutb;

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
 * 業務歴の編集をするクラスです。
 */
public class PsniOccupationHistoryEditPanel extends SwgDecoratePanel{

	/** id */
	SwgNumberField idField = new SwgNumberField(-1, 0, false, "-1");

	/** 期間の選択パネル */
	SwgPeriodPanel periodPanel = new SwgPeriodPanel(1);

	/** 業務の選択コントロール */
	PsniOcccupationControl occupationControl = new PsniOcccupationControl();

	/** 備考フィールド */
	SwgTextField noteField = new SwgTextField();
	
	/** 業務歴 */
	PsniOccupationHistory occupationHistory;
	
	/** 表示結果 */
	boolean resBool = false;
	
	/** このパネルを表示するウィンドウ */
	Window window;
	
	
	/**
	 * コンストラクタです。
	 */
	public PsniOccupationHistoryEditPanel() throws Exception{
		
		// 初期化
		setBorderSize(10,40,8,8);
		
		// ボタン設定
		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);
		
		// id関連の設定
		idField.setEditable(false);
		
		// コンポーネント設定
		setComponent();
		
	}
	
	/**
	 * 初期化をします。
	 */
	protected void init(int occupationHistoryId,int personId) throws Exception{
		
		// 初期化
		resBool = false; 
		
		// オブジェクト生成
		if ( occupationHistoryId <= 0){
			
			// For a new record only personId is set here. For an existing record the personId
			// argument is ignored, and the loaded record's own values are used.
			occupationHistory = new PsniOccupationHistory();
			occupationHistory.personId = personId;
			
			
		}else{
			
			occupationHistory = PsniGeneralSutb.getInstance().getOccupationHistory(occupationHistoryId);
		
		}

		// IDの表示
		idField.setValue(occupationHistory.getDataId());
		
		// 有効期間の表示
		periodPanel.dateTimeField1.setCalendar(occupationHistory.getAppliTermStart());
		// The start goes to the first date field and the end to the second, and okButtonAction
		// reads them back in the same order.
		periodPanel.dateTimeField2.setCalendar(occupationHistory.getApplyTermEnd());
		
		// 業務名の表示。
		occupationControl.setDataName(occupationHistory.occupationName);
		
		// 備考の表示
		noteField.setText(occupationHistory.note);	
	}

	/**
	 * コンポーネントの設定をします。
	 */
	protected void setComponent(){
		
		// 共通
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(),null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());

		// 1カラムの設定
		int c1x = 8;
		int c1w = 100;

		// 2カラムの設定
		int c2x = c1x + c1w + colGap;
		
		// 1行目
		int ly = 8; 
		SwgUtil.setLocation(centerPanel, new JLabel("ID",JLabel.RIGHT),c1x,ly,c1w,rowHeight);
		SwgUtil.setLocation(centerPanel, idField,c2x,ly,80,rowHeight);

		// 2行目
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(centerPanel, new JLabel("適用期間",JLabel.RIGHT),c1x,ly,c1w,rowHeight);
		SwgUtil.setLocation(centerPanel, periodPanel,c2x,ly,200,rowHeight);
		
		// 業務
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(centerPanel, new JLabel(PsniWords.getInstance().業務名,JLabel.RIGHT),c1x,ly,c1w,rowHeight);
		SwgUtil.setLocation(centerPanel, occupationControl,c2x,ly,240,rowHeight);

		// 備考
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(centerPanel,new JLabel(BcWords.getInstance().note,JLabel.RIGHT),c1x,ly,c1w,rowHeight);
		SwgUtil.setLocation(centerPanel,noteField,c2x,ly,480,rowHeight);
	}
	
	/**
	 * 「OK」ボタンが押された時の動作を実装します。
	 */
	protected void okButtonAction (){
		
		try {
			
			// [入力チェック]
			
			// 正規データの取得
			ArrayList msgList = new ArrayList();
			// Only the occupation name is mandatory. The period and the note may be left empty and
			// are saved as they are.
			BcDataCheckUtil.textNotNullable(occupationControl.getDataName(), PsniWords.getInstance().業務名, msgList);
			if ( msgList.size() > 0){
				// エラー
				JOptionPane.showMessageDialog(
					this,
					SwgUtil.createMessageComponent(null, msgList),
					BcWords.getInstance().warning,
					JOptionPane.WARNING_MESSAGE);
				return;
			}
			
			// データの取得
			occupationHistory.setApplyTermStart(periodPanel.dateTimeField1.getCalendar());
			occupationHistory.setApplyTermEnd(periodPanel.dateTimeField2.getCalendar());
			occupationHistory.occupationName = occupationControl.getDataName();
			occupationHistory.note = noteField.getText();

			// 登録
			PsniGeneralSutb.getInstance().putOccupationHistory(occupationHistory);
			// resBool becomes true only after putOccupationHistory returns. If it throws, the
			// catch skips this line and close(), so the dialog stays open.
			resBool = true;

			// 閉じる
			close();

		} catch (Exception ex) {

			// 例外メッセージ
			BcLogUtil.error(ex);
			// After an error the dialog stays open with the user's input intact, so the save can
			// be retried.
			JOptionPane.showMessageDialog(
				this,
				ex.getMessage(),
				BcWords.getInstance().exception,
				JOptionPane.ERROR_MESSAGE);
			return;
		}

	}

	/**
	 * 「キャンセル」ボタンが押された時の動作を実装します。
	 */
	protected void cancelButtonAction(){
		
		// 閉じる
		close();
		
		// 処理を終わる。
		return;
	}

	/**
	 * このパネルを閉じます。
	 */
	public void close(){
		// window is set in showAsDialog before the dialog becomes visible, so any button or the
		// close box can reach it.
		window.dispose();
	}

	/**
	 * この画面をダイアログとして表示します。
	 * @param occupationHistoryId 業務歴ID
	 * @param personId 個人ID
	 * @param ownerCompo オーナーのコンポーネント
	 * @return true：更新で閉じる false：更新しないで閉じられる。
	 */
	public boolean showAsDialog(int occupationHistoryId,int personId,Component ownerCompo) throws Exception{
		
		// 初期化
		init(occupationHistoryId,personId);
		
		// ダイアログ タイトルを設定する。
		String title = PsniWords.getInstance().業務歴;

		// ダイアログを生成する。
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		window = dialog;
		
		// コンテンツの設定
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		
		// モーダル ダイアログに設定する。
		dialog.setModal(true);
		dialog.setResizable(false);
		
		// 形態変化イベントを設定する。 
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		// With DO_NOTHING_ON_CLOSE, this handler turns the title-bar close into a cancel, which
		// leaves resBool false.
		dialog.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent ev){
				cancelButtonAction();
			}
		});
		
		// ダイアログ タイトルを設定する。
		dialog.setTitle(title);
		
		// ウィドウの位置を設定する。
		SwgUtil.setCenter(dialog,640,280);
		
		// ダイアログを表示する。
		dialog.setVisible(true);
		
		// 結果を返す。
		return resBool;
	}
}
