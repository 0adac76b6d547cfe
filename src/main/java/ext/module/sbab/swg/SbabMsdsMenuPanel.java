/*
 * Shows a modal menu dialog for one substance attribute's MSDS. From it the user can open editing,
 * normalization, a revision or a template, print a chosen edition, or export it. showAsDialog must
 * be the entry point: it calls init to load the substance attribute into the shared subsAttr
 * field, set button states and fill the edition list, then stores the dialog in window, which
 * close later disposes. Button clicks arrive in actionPerformed2, which closes the menu and then
 * hands off to SbabMsdsPanel2, printMsds or exportMsds. printMsds and exportMsds reload subsAttr
 * and fetch the requested edition before building a PDF viewer or running the export wizard.
 */
package ext.module.sbab.swg;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgUtil;
import ext.libx.swg.docviewer.DcfDocumentViewer;
import ext.module.dcmn.swg.DcmnClientModule;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.sbab.common.SbabConstants;
import ext.module.sbab.common.SbabMsdsDocumentGenerator;
import ext.module.sbab.common.SbabUtil;
import ext.module.sbab.common.SbabWords;
import ext.module.sbab.model.SbabMsds;
import ext.module.sbab.model.SbabSubsAttr;
import ext.scf5.stub.ZScfDomainPropertyStub;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.WindowConstants;

import nlc.lib.doc.DcfBook;

public class SbabMsdsMenuPanel
extends SwgDecoratePanel
{
	
	//---------------------------------------------
	// フィールド
	//---------------------------------------------
	
	//物質属性
	SbabSubsAttr subsAttr;
	
	//ボタン
	JButton editButton = new JButton("編集");
	JButton toRegularButton = new JButton("正規化");
	JButton openAsNewEditionButton = new JButton("改訂版として編集");
	JButton openAsNewMaterialButton = new JButton("新規"+SbabWords.getInstance().MSDS+"の雛形として編集");
	JButton printMsdsButton = new JButton("MSDS 印刷");
	/**
	 * Lists the editions offered for printing and export; init fills it with "編集中" when an edit is
	 * in progress, then one "第n版" label per finalized edition, and both the print and export
	 * handlers parse the selected label back into an edition number.
	 */
	SwgComboBox printMsdsEditionComboBox = new SwgComboBox();
	JButton exportButton = new JButton(BcWords.getInstance().export);
	JButton deleteButton = new JButton(BcWords.getInstance().delete);
	
	//親ウィンドウ
	Window window;
	
	//リザルト
	boolean resBool;
	
	
	//---------------------------------------------
	// コンストラクタ
	//---------------------------------------------
	
	public SbabMsdsMenuPanel() throws Exception
	{
		super();
		
		//下端中央ボタン
		this.setBorderSize(0, 60, 0, 0);
		// The cancel button is labelled with the close word; cancelButtonAction below is
		// overridden so that it disposes the dialog.
		this.setCancelButton(BcWords.getInstance().close);

		//ラベルを設置
		this.setDescription("選択された "+SbabWords.getInstance().MSDS+" について、次の下記のメニューが利用できます。", -1);
		
		//リスナー
		editButton.addActionListener(actionListener);
		// All buttons share one listener, and actionPerformed2 tells them apart by comparing the
		// event source with each field, so these fields must stay the same instances that were
		// registered here.
		toRegularButton.addActionListener(actionListener);
		openAsNewEditionButton.addActionListener(actionListener);
		openAsNewMaterialButton.addActionListener(actionListener);
		printMsdsButton.addActionListener(actionListener);
		exportButton.addActionListener(actionListener);
		deleteButton.addActionListener(actionListener);
		
		//レイアウト
		this.setComponent();
	}
	
	/**
	 * 初期化。
	 */
	protected void init(int subsAttrId) throws Exception
	{
		//物質属性
		this.subsAttr = SbabGeneralStub.getInstance().getSubstanceAttribute(subsAttrId);
		
		//ボタンを無効化
		editButton.setEnabled(false);
		// The three state-dependent buttons start disabled and are re-enabled only by the matching
		// state checks below.
		toRegularButton.setEnabled(false);
		openAsNewEditionButton.setEnabled(false);
		
		//編集中
		if (subsAttr.editExistenceClassId == 1)
		{
			editButton.setEnabled(true);
			toRegularButton.setEnabled(true);
			
			// Added before the edition labels, so when both exist this is the first item in the
			// list.
			printMsdsEditionComboBox.addItem("編集中");
		}
		
		//正規化済み
		if (subsAttr.latastEditionNo > 0)
		{
			openAsNewEditionButton.setEnabled(true);

			// One label per finalized edition, numbered from 1; with latastEditionNo 3 this adds
			// "第1版", "第2版" and "第3版".
			for (int i=0; i<subsAttr.latastEditionNo; i++)
			{
				printMsdsEditionComboBox.addItem("第"+(i+1)+"版");
			}
		}
		
		//MSDS印刷
		printMsdsButton.setEnabled(printMsdsEditionComboBox.getItemCount() > 0);
		exportButton.setEnabled(printMsdsEditionComboBox.getItemCount() > 0);
		
		//編集権限の処理
		boolean isSuperUser = PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().isUserAdmin;
		// Boolean.parseBoolean yields true only for the text "true" in any case, so a missing or
		// different property value denies the permission, while the admin flag grants it
		// regardless.
		boolean hasAuthority = Boolean.parseBoolean(PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().intProps.get(SbabConstants.PMK_MA_EDIT));
		// These permission checks run after the state checks and keep a state-dependent button
		// enabled only when both its state and the user's rights allow it.
		editButton.setEnabled(editButton.isEnabled() && (isSuperUser || hasAuthority));
		openAsNewEditionButton.setEnabled(openAsNewEditionButton.isEnabled() && (isSuperUser || hasAuthority));
		openAsNewMaterialButton.setEnabled(isSuperUser || hasAuthority);
		
		//正規化
		hasAuthority = Boolean.parseBoolean(PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().intProps.get(SbabConstants.PMK_MA_REGULAR));
		toRegularButton.setEnabled(toRegularButton.isEnabled() && (isSuperUser || hasAuthority));
		
		//削除処理の処理
		hasAuthority = Boolean.parseBoolean(PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().intProps.get(SbabConstants.PMK_MA_DELETE));
		// Delete follows its own permission key and has no state check above.
		deleteButton.setEnabled(isSuperUser || hasAuthority);
		
	}
	
	/**
	 * コンポーネントをレイアウトします。
	 */
	void setComponent()
	{
		// Each row advances lY by rowHeight plus rowGap, 36 pixels, starting at 8, so the rows
		// land at y 8, 44, 80, 116, 152, 188 and 224.
		int rowHeight = 32;
		int rowGap = 4;
		int col1W = 240;
		int col1X = 0;
		int lY = 8;
		
		SwgUtil.setLocation(this.centerPanel, editButton, col1X, lY, col1W, rowHeight);
		lY += rowHeight + rowGap;

		SwgUtil.setLocation(this.centerPanel, toRegularButton, col1X, lY, col1W, rowHeight);
		lY += rowHeight + rowGap;

		SwgUtil.setLocation(this.centerPanel, openAsNewEditionButton, col1X, lY, col1W, rowHeight);
		lY += rowHeight + rowGap;

		SwgUtil.setLocation(this.centerPanel, openAsNewMaterialButton, col1X, lY, col1W, rowHeight);
		lY += rowHeight + rowGap;

		SwgUtil.setLocation(this.centerPanel, printMsdsButton, col1X, lY, col1W, rowHeight);
		// The edition combo box shares the print button's row and sits 16 pixels right of the
		// 240-wide button column, at x 256.
		SwgUtil.setLocation(this.centerPanel, printMsdsEditionComboBox, col1W + 16, lY, -1.0, rowHeight);
		lY += rowHeight + rowGap;
		
		SwgUtil.setLocation(this.centerPanel, exportButton, col1X, lY, col1W, rowHeight);
		lY += rowHeight + rowGap;

		SwgUtil.setLocation(this.centerPanel, deleteButton, col1X, lY, col1W, rowHeight);
	}
	
	//---------------------------------------------
	// イベント処理
	//---------------------------------------------
	
	/**
	 * イベント処理
	 */
	@Override
	public void actionPerformed2(ActionEvent ev) throws Exception
	{
		// The superclass handler runs first, before this panel's buttons are checked.
		super.actionPerformed2(ev);
		
		// Each branch disposes this menu before opening the next dialog; edit and normalize pass
		// -1 as the edition, while the revision and template branches pass latastEditionNo.
		if (ev.getSource() == editButton)
		{
			//閉じる
			this.close();
			
			//編集
			new SbabMsdsPanel2().showAsDialog(subsAttr.id, -1, 2);
		}
		else if (ev.getSource() == toRegularButton)
		{

			//閉じる
			this.close();
			
			//編集
			new SbabMsdsPanel2().showAsDialog(subsAttr.id, -1, 3);
		}
		else if (ev.getSource() == openAsNewEditionButton)
		{

			//閉じる
			this.close();
			
			//編集
			new SbabMsdsPanel2().showAsDialog(subsAttr.id, subsAttr.latastEditionNo, 4);
		}
		else if (ev.getSource() == openAsNewMaterialButton)
		{

			//閉じる
			this.close();
			
			//編集
			new SbabMsdsPanel2().showAsDialog(subsAttr.id, subsAttr.latastEditionNo, 5);
		}
		else if (ev.getSource() == printMsdsButton)
		{
			//編集中
			int editionNo = -1;
			// The selected label becomes an edition number: "第2版" loses "第" and "版" to leave "2",
			// giving 2, while "編集中" has no "第" and keeps -1.
			String str = (String)printMsdsEditionComboBox.getSelectedItem();
			if (str.indexOf("第") >= 0)
			{
				str = BcStringUtil.replace(str, "第", "").toString();
				str = BcStringUtil.replace(str, "版", "").toString();
				editionNo = BcNumberUtil.parseInteger(str);
			}
			
			//閉じる
			this.close();
			
			//印刷
			printMsds(subsAttr.id, editionNo);
		}
		else if (ev.getSource() == exportButton)
		{
			//編集中
			int editionNo = -1;
			String str = (String)printMsdsEditionComboBox.getSelectedItem();
			if (str.indexOf("第") >= 0)
			{
				str = BcStringUtil.replace(str, "第", "").toString();
				str = BcStringUtil.replace(str, "版", "").toString();
				editionNo = BcNumberUtil.parseInteger(str);
			}
			
			//閉じる
			this.close();
			
			//エクスポート
			exportMsds(subsAttr.id, editionNo);
		}
		//----------------------------
		//その他
		//----------------------------
		else
		{
			ev.getSource();
		}
	}
	
	/**
	 * MSDS を印刷します。
	 * 
	 * @param subsAttrId  物質属性ID
	 * @param editionNo  版番号
	 */
	protected void printMsds(int subsAttrId, int editionNo) throws Exception
	{
		//物質属性を再読み込み
		subsAttr = SbabGeneralStub.getInstance().getSubstanceAttribute(subsAttr.id);
		// The reloaded substance attribute replaces the field, and a missing record stops printing
		// with an exception naming the ID.
		if (subsAttr == null) throw new Exception("subsAttrId:"+subsAttrId+" が存在しません。");
		
		//MSDS版
		SbabMsds msds = SbabGeneralStub.getInstance().getMsdsEdition(subsAttrId, editionNo);
		if (msds == null) throw new Exception("subsAttrId:"+subsAttrId+" editionNo:"+editionNo+" が存在しません。");
		
		// An edition after the first also needs edition 1, which is passed to the generator
		// alongside the selected one; for editionNo 1 or -1 it stays null.
		SbabMsds firstMsdsEdition = null;
		if (editionNo > 1)
		{
			firstMsdsEdition = SbabGeneralStub.getInstance().getMsdsEdition(subsAttrId, 1);
			if (firstMsdsEdition == null) throw new Exception("subsAttrId:"+subsAttrId+" editionNo:"+1+" が存在しません。");
		}
		
		//ドキュメント生成器を生成
		SbabMsdsDocumentGenerator docGen = new SbabMsdsDocumentGenerator();
		
		//システム定数の取得
		String jisAtrIDefault = ZScfDomainPropertyStub.getInstance().getDomainProperty(SbabConstants.PK_MSDS_DOC_JIS_ATR_I_DEFAULT, "");
		// The note settings come from domain properties, with an empty string when unset, and are
		// given to the generator before generateDoc runs.
		String msdsNoteSubject = ZScfDomainPropertyStub.getInstance().getDomainProperty(SbabConstants.PK_MSDS_DOC_NOTE_SUBJECT, "");
		String msdsNote = ZScfDomainPropertyStub.getInstance().getDomainProperty(SbabConstants.PK_MSDS_DOC_NOTE, "");
		docGen.setNote(jisAtrIDefault, msdsNoteSubject, msdsNote);
		
		//ドキュメント生成
		DcfBook book = docGen.generateDoc(subsAttr, msds, firstMsdsEdition);
		
		//ドキュメントモニタを生成
		DcfDocumentViewer docMon = new DcfDocumentViewer();
		docMon.setTempolaryDirectry(DcmnClientModule.getInstance().getTempDir());
		// The same text of the MSDS edition serves as the viewer title and as the base of the PDF
		// file name.
		docMon.setTitle("MSDS:"+msds.getText(201090));

		//出力ファイル
		File dir = new File(AfbApplication.getInstance().toReal("${ROOT}export/"));
		// The PDF goes in the export folder under the application root, named from that text and
		// the edition number.
		String filePath = SbabUtil.createFilePath(dir, msds.getText(201090), editionNo, "pdf");
		docMon.setOutputPdfFile(new File(filePath));
		
		//表示モード
		docMon.setMode(11);
		
		//ドキュメント
		docMon.setBookReader(book);
	}
	
	/**
	 * MSDS データをエクスポートします。
	 * 
	 * @param subsAttrId  物質属性ID
	 * @param editionNo  版番号
	 */
	protected void exportMsds(int subsAttrId, int editionNo) throws Exception
	{
		//物質属性を再読み込み
		subsAttr = SbabGeneralStub.getInstance().getSubstanceAttribute(subsAttr.id);
		if (subsAttr == null) throw new Exception("subsAttrId:"+subsAttrId+" が存在しません。");
		
		//MSDS版
		SbabMsds msds = SbabGeneralStub.getInstance().getMsdsEdition(subsAttrId, editionNo);
		if (msds == null) throw new Exception("subsAttrId:"+subsAttrId+" editionNo:"+editionNo+" が存在しません。");
		
		SbabMsds firstMsdsEdition = null;
		if (editionNo > 1)
		{
			firstMsdsEdition = SbabGeneralStub.getInstance().getMsdsEdition(subsAttrId, 1);
		}
		
		//出力ファイル
		File dir = new File(AfbApplication.getInstance().toReal("${ROOT}export/"));
		// The export file uses the same folder and naming as the PDF, but with the xml extension.
		String filePath = SbabUtil.createFilePath(dir, msds.getText(201090), editionNo, "xml");
		
		//エクスポートウィザードを実行
		SbabExportWizerd exportWizerd = new SbabExportWizerd();
		// The wizard receives the reloaded substance attribute, the chosen edition, the target
		// path and this panel as owner.
		exportWizerd.show(this.subsAttr, msds, filePath, this);
	}
	
	//---------------------------------------------
	// ウィンドウ
	//---------------------------------------------
	
	/**
	 * キャンセルボタンが押された時の処理。
	 */
	@Override
	protected void cancelButtonAction()
	{
		// Cancel and the window's close button both end here, so both simply dispose the dialog.
		this.close();
	}
	
	
	/**
	 * このパネルを含むウィンドウが閉じられる。
	 */
	@Override
	public void close()
	{
		// window is assigned only in showAsDialog, so close must not run before that method has
		// set it.
		window.dispose();
	}
	
	/**
	 * ダイアログとして表示されます。
	 * 
	 * @param subsAttrId  対象となる物質属性 ID
	 * @param ownerCompo  親コンポーネント
	 */
	public boolean showAsDialog(int subsAttrId, Component ownerCompo) throws Exception
	{
		//初期化
		this.init(subsAttrId);
		
		//ウィンドウを準備
		final JDialog dialog = SwgUtil.createDialog(ownerCompo);

		//内容
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		
		//その他
		dialog.setModal(true);
		dialog.setResizable(false);
		// Closing from the title bar does nothing by itself; the listener below routes it through
		// cancelButtonAction so it behaves like the close button.
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		//ウィンドウの操作を待つ
		dialog.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent ev)
			{
				cancelButtonAction();
			}
		});
		
		//window変数
		dialog.setTitle(SbabWords.getInstance().MSDS + " 処理メニュー");
		// Stored before the dialog is shown, because close relies on it once the buttons can be
		// clicked.
		window = dialog;

		//位置
		SwgUtil.setCenter(dialog, 480.0, 440.0);

		//ボタン待機
		//-----------------------------------------------------------------
		dialog.setVisible(true);
		//-----------------------------------------------------------------

		//戻り値
		return resBool;
	}
}
