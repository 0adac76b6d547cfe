/*
 * A modal dialog for creating or editing one process record. showAsDialog resets the result, calls
 * init, wraps the panel in a dialog and blocks in setVisible until close disposes that dialog.
 * init sets the buttons, lays out the fields, and either creates a new record for an id of 0 or
 * less or loads the existing one. OK copies the field text into the record, sends it with
 * putProcess and marks the result true. Cancel and the window's close box only close the dialog.
 * close uses the window that showAsDialog stores, so it must come after showAsDialog has created
 * the dialog.
 */
package ext.module.sbhd.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.sbhd.common.SbhdWords;
import ext.module.sbhd.model.SbhdProcess;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

public class SbhdProcessPanel extends SwgDecoratePanel {

	///////////////////////////////////////////
	// 定数
	///////////////////////////////////////////

	/**
	 * バージョン
	 */
	private static final long serialVersionUID = -5428205335218990956L;

	///////////////////////////////////////////
	// 子コンポーネント
	///////////////////////////////////////////
	private SwgTextField idField = new SwgTextField();
	private SwgTextField codeField = new SwgTextField();
	private SwgTextField nameField = new SwgTextField();
	private SwgTextField noteField = new SwgTextField();

	///////////////////////////////////////////
	// フィールド
	///////////////////////////////////////////

	/*
	 * 処理工程
	 */
	private SbhdProcess process;

	/**
	 * タイトル
	 */
	private String title;

	/**
	 * 結果
	 */
	private boolean resBool;

	/**
	 * 基底ウィンドウ
	 */
	private Window window;

	// デフォルトコンストラクタの呼び出し
	public SbhdProcessPanel() throws Exception {

		super();

		// フレームとサイズ等の設定
		this.setBorderSize(20, 64, 0, 0);
	}

	/**
	 * ボタンとコンポーネントを初期化し、処理工程を読み込みます。
	 * @param processId 処理工程ＩＤ（0 以下の場合は新規）
	 * @throws Exception 解析中に例外が発生した場合
	 */
	protected void init(int processId) throws Exception {

		// ボタン処理
		this.setOkButton(BcWords.getInstance().completion);
		this.setCancelButton(BcWords.getInstance().cancel);

		// コンポーネントの初期化
		setComponent();

		// タイトル
		this.title = SbhdWords.getInstance().処理工程;

		if (processId <= 0) {
			this.process = new SbhdProcess();
		}
		// データを読み込んでコンポーネントに設定
		else {
			// For an existing id, the fetched record becomes the object that OK later updates and
			// sends back, and its fields are copied into the text boxes.
			this.process = SbhdRequestHelper.getInstance().getProcess(processId);
			this.idField.setText(Integer.toString(this.process.id));
			this.codeField.setText(this.process.code);
			this.nameField.setText(this.process.name);
			this.noteField.setText(this.process.note);
		}
	}

	/**
	 * 本パネルを構成するコンポーネントの初期化をします。
	 */
	protected void setComponent() {

		/////////////////////////////////
		// フィールド
		/////////////////////////////////
		{
			// Each row sits one rowHeight plus rowGap below the one before, starting one rowHeight
			// from the top. With rowHeight 20 and rowGap 4 the rows fall at y 20, 44, 68 and 92.
			// Labels take a right-aligned 100-pixel column, and the fields start at 100 + colGap.
			int rowHeight = SwgUtil.getTextFieldHeight(this.getFont(), null);
			int rowGap = SwgUtil.getRowGap(this.getFont());
			int colGap = SwgUtil.getColGap(this.getFont());

			int c1x = 0;
			int c1w = 100;
			int c2x = c1x + c1w + colGap;

			{
				int ly = rowHeight;
				SwgUtil.setLocation(this.centerPanel, new JLabel(SbhdWords.getInstance().処理工程ID, SwingConstants.TRAILING),
						c1x, ly, c1w, rowHeight);

				// The id is shown but cannot be edited; it is never read back in okButtonAction.
				this.idField.setEditable(false);
				SwgUtil.setLocation(this.centerPanel, this.idField, c2x, ly, 60, rowHeight);
			}
			{
				int ly = rowHeight + rowHeight + rowGap;
				SwgUtil.setLocation(this.centerPanel, new JLabel(SbhdWords.getInstance().処理工程コード,
						SwingConstants.TRAILING), c1x, ly, c1w, rowHeight);

				SwgUtil.setLocation(this.centerPanel, this.codeField, c2x, ly, 100, rowHeight);
			}
			{
				int ly = rowHeight + rowHeight + rowGap + rowHeight + rowGap;
				SwgUtil.setLocation(this.centerPanel, new JLabel(SbhdWords.getInstance().処理工程名,
						SwingConstants.TRAILING), c1x, ly, c1w, rowHeight);
				SwgUtil.setLocation(this.centerPanel, this.nameField, c2x, ly, 240, rowHeight);
			}
			{
				int ly = rowHeight + rowHeight + rowGap + rowHeight + rowGap + rowHeight + rowGap;
				SwgUtil.setLocation(this.centerPanel, new JLabel(BcWords.getInstance().note, SwingConstants.TRAILING),
						c1x, ly, c1w, rowHeight);

				SwgUtil.setLocation(this.centerPanel, this.noteField, c2x, ly, 400, rowHeight);
			}
		}
	}

	/**
	 * 「取り消し」ボタンが押された場合の処理です。
	 * @throws Exception 解析中に例外が発生した場合
	 */
	@Override
	public void cancelButtonAction() throws Exception {

		// Only closes the dialog; resBool keeps the false set by showAsDialog, so the caller gets
		// false.
		super.cancelButtonAction();
		this.close();
	}

	/**
	 * 「OK」ボタンが押された場合の処理です。
	 * @throws Exception 解析中に例外が発生した場合
	 */
	@Override
	public void okButtonAction() throws Exception {

		/////////////////////////////////
		// 提示内容の検証
		/////////////////////////////////

		ArrayList msgList = new ArrayList();

		if (msgList.size() > 0) {

			// メッセージを１つのコンポーネントに変換します。
			JOptionPane.showMessageDialog(this, SwgUtil.createMessageComponent(null, msgList),
					BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			return;
		}

		/////////////////////////////////
		// 保存処理
		/////////////////////////////////

		try {
			// 入力内容を処理工程に設定
			this.process.code = this.codeField.getText();
			this.process.name = this.nameField.getText();
			this.process.note = this.noteField.getText();

			// データ送信
			SbhdRequestHelper.getInstance().putProcess(this.process);

			// resBool becomes true only after putProcess returns normally. If it throws, the error
			// is shown and the dialog stays open, so the user can correct the input and press OK
			// again.
			this.resBool = true;
			this.close();
		} catch (Exception ex) {
			BcLogUtil.debug(ex);
			JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception,
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * パネルを閉じ、ダイアログを破棄します。
	 * @throws Exception 解析中に例外が発生した場合
	 */
	@Override
	public void close() throws Exception {

		super.close();
		// Disposing the modal dialog ends the blocking setVisible call in showAsDialog, which then
		// returns resBool.
		this.window.dispose();
	}

	/**
	 * 指定したコンポーネントを親とするモーダルダイアログを生成し、結果が確定するのを待ちます。
	 * <p>
	 * 本メソッドが戻る場合、ダイアログは閉じられています。
	 * @param processId 処理工程ＩＤ
	 * @param ownerCompo 親コンポーネント
	 * @return 「OK」を実行して本パネルが閉じた場合、true をそれ以外では false を返します。
	 * @throws Exception 解析中に例外が発生した場合
	 */
	public boolean showAsDialog(int processId, Component ownerCompo) throws Exception {

		/////////////////////////////////
		// ダイアログを生成
		/////////////////////////////////

		// 結果
		this.resBool = false;

		// フィールドの設定
		this.init(processId);

		// ダイアログの生成
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		// Stored so that close can dispose this particular dialog.
		this.window = dialog;

		// 子コンポーネントの追加
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		// Modal, so setVisible below does not return until close disposes the dialog.
		dialog.setModal(true);
		dialog.setResizable(false);
		// The close box does nothing by itself. windowClosing sends an action whose source is
		// cancelButton, so closing the window goes the same way as pressing cancel and the result
		// stays false.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent ev) {
				SbhdProcessPanel.this.actionPerformed1(
						new ActionEvent(SbhdProcessPanel.this.cancelButton, ActionEvent.ACTION_PERFORMED, null));
			}
		});
		// The title was set in init, which has already run above.
		dialog.setTitle(this.title);

		// サイズと場所の設定
		SwgUtil.setCenter(dialog, 540, 340);

		// ダイアログを表示
		dialog.setVisible(true);

		// 結果を返す
		return this.resBool;
	}

}
