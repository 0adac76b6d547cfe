/*
 * Collects an enterprise, a half-year period, a five-year period and a local file path, then
 * produces a dose summary CSV at that path. On OK the dialog closes first. The selected local file
 * is uploaded to a timestamped server temp directory, and an RMI request names
 * Z003DoseSummaryCsvRMO.doseSummaryCsv with the condition and the server path. The request runs
 * under a processing pane. The response is cast to a table model and an export condition, which
 * createTextFile writes to a temporary file beside the chosen file before renaming it over that
 * file. localFile is set in okButtonAction and read in createTextFile; window is set by
 * showAsDialog and used by close and the processing pane.
 */
package ext.module.zctm.z003.swg;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.table.BcTableModel;
import ext.base.thread.BcMonitor;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.poi.PoiCsvWriter4Table;
import ext.lib.poi.PoiExportCondition;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgFileChooser;
import ext.lib.swg.SwgLabel;
import ext.lib.swg.SwgOptionPane;
import ext.lib.swg.SwgPeriodPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.libx.business.general.BsnTimeUtil;
import ext.module.entp.swg.EntpEnterpriseControl;
import ext.module.rdwk.model.RdwkWorkerCondition;
import ext.module.zctm.z003.common.Z003Words;
import ext.module.zctm.z003.rmo.Z003DoseSummaryCsvRMO;
import ext.scf.client.ScfClientContainer;
import ext.scf2.client.ScfFileUploader;
import ext.scf4.swg.HswgProcessingPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Calendar;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import nlc.module.apcm.common.ApcmCommonWords;

//================================================================================
/** 半期過去６ヶ月分　＋　過去５年分　の被ばく線量サマリデータを抽出して CSV ファイルを作成する画面
*/
//================================================================================
public class Z003DoseSummaryCsvPanel
	extends SwgDecoratePanel
{
	//* 固定値 ===============================================================
	private static final long serialVersionUID = 5001101276944578459L;

	//* フィールド ===========================================================

	/** 事業所 */
	EntpEnterpriseControl enterpriseControl = new EntpEnterpriseControl();

	/** 半期集計期間 */
	SwgPeriodPanel periodPanel1 = new SwgPeriodPanel(1);

	/** ５年集計期間 */
	SwgPeriodPanel periodPanel2 = new SwgPeriodPanel(11);

	/** CSVフィエルパス 項目*/
	SwgLabel file1Label = new SwgLabel("ファイルパス", JLabel.RIGHT);

	/** CSVフィエルパス フィールド*/
	SwgTextField file1PathField = new SwgTextField();

	/** CSVフィエルパス 参照ボタン */
	SwgButton file1BrowsButton = new SwgButton("参照");

	/** ファイルチューザ */
	SwgFileChooser fileChooser = new SwgFileChooser();

	/**
	 * Chosen destination, assigned in okButtonAction from the path field; createTextFile depends
	 * on it being set first.
	 */
	File localFile;

	Window window;

	//* コンストラクタ =======================================================

	//-----------------------------------------------------------------------
	/** コンストラクタ */
	public Z003DoseSummaryCsvPanel()
		throws Exception
	{
		//* パネル関係
		setBorderSize(64, 40, 0, 0);
		// The OK button carries the completion word; the cancel button and the window close box
		// both end in close().
		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);
		setLine();
		setDescription("ファイルパスを設定して下さい。", -1);

		//* ファイルチューザ関係
		fileChooser.setDialogType( JFileChooser.OPEN_DIALOG );
		fileChooser.setFileSelectionMode( JFileChooser.FILES_ONLY );
		fileChooser.setMultiSelectionEnabled( false );
		file1BrowsButton.addActionListener(actionListener);

		//* 各期間の設定
		Calendar today = BcTimeUtil.createCalendar();
		// The half-year default is taken from the date six months back, so the prefilled period is
		// the half period that contains that earlier date.
		Calendar cal1  = (Calendar)today.clone();
		cal1.add(Calendar.MONTH, -6);
		// Element 0 of the returned array fills the period start and element 1 the period end.
		int[] halfPeriod = BsnTimeUtil.toHalfPeriod( BcTimeUtil.toYyyyMMdd( cal1 ) );
		periodPanel1.dateTimeField1.dateField.setYyyyMMdd( halfPeriod[0] );
		periodPanel1.dateTimeField2.dateField.setYyyyMMdd( halfPeriod[1] );

		// Five-year default: for a fiscal year Y returned here, the start is month 4 of Y−5 and
		// the end is 5 years minus 1 month later, month 3 of Y.
		int fiscalYear  = BcTimeUtil.toFiscalYear(today, 3);
		fiscalYear -= 5;
		Calendar cal21  =BcTimeUtil.toCalendarFromYyyyMM(fiscalYear, 4);
		Calendar cal22  = (Calendar)cal21.clone();
		cal22.add(Calendar.YEAR, 5);
		cal22.add(Calendar.MONTH, -1);
		periodPanel2.dateTimeField1.dateField.setCalendar( cal21 );
		periodPanel2.dateTimeField2.dateField.setCalendar( cal22 );

		setComponent();
	}

	//* インスタンスメソッド*=================================================

	//-----------------------------------------------------------------------
	protected void setComponent()
		throws Exception
	{
		// Absolute layout: a 120-wide right-aligned label column at x 0, fields starting at cx =
		// 120 + column gap, and rows starting at y = one row height and advancing by row height
		// plus row gap.
		int rh = SwgUtil.getTextFieldHeight( getFont(), null );
		int rg = SwgUtil.getRowGap( getFont() );
		int cg = SwgUtil.getColGap( getFont() );
		int cx = 0;
		int cw = 120;

		cx = 0;
		cx += cw + cg;
		int ly = rh;
		SwgUtil.setLocation( centerPanel, new JLabel(ApcmCommonWords.getInstance().事業所, JLabel.RIGHT ), 0, ly, cw, rh );
		SwgUtil.setLocation( centerPanel, enterpriseControl , cx, ly, 320.0, rh );

		ly += rh + rg;
		SwgUtil.setLocation( centerPanel, new JLabel("半期集計期間", JLabel.RIGHT ), 0, ly, cw, rh );
		SwgUtil.setLocation( centerPanel, periodPanel1, cx, ly, 320.0, rh );

		ly += rh + rg;
		SwgUtil.setLocation( centerPanel, new JLabel("5年集計期間", JLabel.RIGHT ), 0, ly, cw, rh );
		SwgUtil.setLocation( centerPanel, periodPanel2, cx, ly, 320.0, rh );

		ly += rh + rg;
		SwgUtil.setLocation( centerPanel, file1Label, 0, ly, cw, rh );
		SwgUtil.setLocation( centerPanel, file1PathField, cx, ly, 500.0, rh );
		// The browse button sits directly after the 500-wide path field.
		SwgUtil.setLocation( centerPanel, file1BrowsButton, cx + 500, ly, -1.0, rh );
	}

	//-----------------------------------------------------------------------
	/** 参照ボタンを押下した場合の処理 */
	@Override
	protected void actionPerformed2(
		ActionEvent ev
		)
		throws Exception
	{
		// Base handling runs first; this override adds only the browse button case.
		super.actionPerformed2(ev);

		//ファイルチューザ
		if ( ev.getSource() == file1BrowsButton )
		{
			// The chooser is recreated if missing and its options are reapplied before each use,
			// and resetChoosableFileFilters restores the default filter list.
			if ( fileChooser == null )
			{
				fileChooser = new SwgFileChooser();
			}

			fileChooser.setDialogType( JFileChooser.OPEN_DIALOG );
			fileChooser.setFileSelectionMode( JFileChooser.FILES_ONLY );
			fileChooser.setMultiSelectionEnabled( false );
			fileChooser.resetChoosableFileFilters();

			// A non-empty path field preselects that file so the chooser opens where the user left
			// off.
			if ( !BcStringUtil.isEmpty( file1PathField.getText() ) ){
				fileChooser.setSelectedFile( new File(file1PathField.getText()) );
			}

			switch ( fileChooser.showDialog( this, "選択" ) )
			{
			// Only approval changes the path field; a cancelled or failed chooser leaves it
			// untouched.
			case JFileChooser.APPROVE_OPTION :
				file1PathField.setText( fileChooser.getSelectedFile().getPath() );
				break;
			}
		}
	}

	//-----------------------------------------------------------------------
	/** [OK]ボタンの処理
	 */
	@Override
	protected void okButtonAction()
		throws Exception
	{
		// The dialog is disposed before any upload or server work, so the upload, processing pane
		// and result message run after it is gone.
		super.cancelButtonAction();
		close();

		//ファイルアップロード
		ScfFileUploader fileUpoader = new ScfFileUploader( ScfClientContainer.getInstance().getAgent() );
		localFile = new File( file1PathField.getText() );
		// Each run uploads into its own timestamped directory under "${ROOT}temp/". A local file
		// sum.csv ends up at that directory + "/sum.csv", which is the path sent to the server.
		String svDir = "${ROOT}temp/" + BcFileUtil.createYyyyMMddHHmmss();
		String svFilePath = svDir + "/" + localFile.getName();
		BcMonitor mon = new BcMonitor();
		fileUpoader.upload( localFile, svDir, mon, null );
		// The upload's monitor is synced before the request that names svFilePath is built.
		mon.sync();

		//サーバ下位処理 の実行〜結果取得
		RdwkWorkerCondition workerCondition = new RdwkWorkerCondition();
		workerCondition.enterpriseId = enterpriseControl.getEnterpriseId();		// 事業所ID
		// The half-year period travels in a1Date1/a1Date2 and the five-year period in
		// registDate1/registDate2, each as yyyyMMdd.
		workerCondition.a1Date1 = BcTimeUtil.toYyyyMMdd( periodPanel1.dateTimeField1.getCalendar() );			//半期集計期間
		workerCondition.a1Date2 = BcTimeUtil.toYyyyMMdd( periodPanel1.dateTimeField2.getCalendar() );		//半期集計期間
		workerCondition.registDate1 = BcTimeUtil.toYyyyMMdd( periodPanel2.dateTimeField1.getCalendar() );	//5年集計期間
		workerCondition.registDate2 = BcTimeUtil.toYyyyMMdd( periodPanel2.dateTimeField2.getCalendar() );	//5年集計期間

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName( Z003DoseSummaryCsvRMO.class.getName() );
		rmiReq.setMethodName( "doseSummaryCsv" );
		// The data order is the condition first, then the server file path.
		rmiReq.addData( workerCondition );
		rmiReq.addData( svFilePath );
		HswgProcessingPane processiongPane = new HswgProcessingPane();
		// The pane's own success message is suppressed; createTextFile shows the completion dialog
		// instead.
		processiongPane.successfullyMessageEnable = false;
		processiongPane.setRequest( rmiReq );
		processiongPane.showAsDiaolg( window, "" );
		RmiRespons rmiRes  = processiongPane.getResponse();
		BcTableModel tableModel = (BcTableModel)rmiRes.getData();
		BcLogUtil.debug( "tableModel=" + tableModel );

		//ダウンロード
		PoiExportCondition exportCondition = (PoiExportCondition)rmiRes.getData();
		createTextFile(tableModel, exportCondition);
	}

	//-----------------------------------------------------------------------
	/** CSV ファイルをテンポラリ経由で選択されたファイルへ出力します
	 */
	protected void createTextFile(
		BcTableModel tableModel,
		PoiExportCondition exportCondition
		)
		throws Exception
	{
		String fileName = localFile.getName();
		File destFile = localFile;
		BcLogUtil.debug( "destFile=" + destFile.getPath() );

		//テンポラリ ファイルの作成
		File tempFile = File.createTempFile( fileName, ".tmp", destFile.getParentFile() );
		BcLogUtil.debug( "tempFile=" + tempFile.getPath() );

		//テキスト出力
		PoiCsvWriter4Table csvWriter = new PoiCsvWriter4Table();
		csvWriter.setCondition( exportCondition );
		FileOutputStream os = new FileOutputStream( tempFile );
		// The character encoding comes from the export condition returned by the server.
		OutputStreamWriter writer = new OutputStreamWriter( os, csvWriter.getCondition().encoding );
		try
		{
			csvWriter.outputTable( writer, tableModel, tableModel.getTableColumnModel() );
		}
		catch ( Exception ex )
		{
			throw ex;
		} finally {
			// The writer is closed even when writing fails; on failure the existing destination
			// file has not been touched yet.
			writer.close();
		}

		//テンポラリ ファイルを保存先へ移動
		BcFileUtil.deleteIfExists( destFile );
		BcFileUtil.rename( tempFile, destFile );

		//処理終了
		String msg = "処理を完了しました。\n" + "出力先=" + destFile.getPath();
		SwgOptionPane.showMessageDialog( this, msg, BcWords.getInstance().information, JOptionPane.INFORMATION_MESSAGE );
	}

	//-----------------------------------------------------------------------
	/** [キャンセル]ボタンの処理
	 */
	@Override
	protected void cancelButtonAction()
		throws Exception
	{
		super.cancelButtonAction();
		close();
	}

	//-----------------------------------------------------------------------
	/** このコンポーネント階層を終了させます
	 */
	@Override
	public void close()
	{
		// window is assigned only in showAsDialog, so close needs a shown dialog.
		window.dispose();
	}

	//-----------------------------------------------------------------------
	/** ダイアログとして表示させます
	 */
	public void showAsDialog(
		Component ownerCompo
		)
		throws Exception
	{
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setModal(true);
		dialog.setResizable(false);
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		// Closing the frame fires an action event with the cancel button as source through
		// actionPerformed1; DO_NOTHING_ON_CLOSE leaves disposal to close().
		dialog.addWindowListener(new WindowAdapter(){
			@Override public void windowClosing(WindowEvent ev){
				actionPerformed1(new ActionEvent(cancelButton, ActionEvent.ACTION_PERFORMED, null));
			}
		});

		dialog.setTitle(Z003Words.getInstance().被ばくサマリCSV作成 ); 			//ダイアログのタイトル
		dialog.setIconImage(AwtImageHelper.getWindowIconImage());

		this.window = dialog;
		SwgUtil.setCenter( window, 720.0, 440.0 );

		// The dialog is modal, so this call blocks until close() disposes it.
		window.setVisible( true );
	}
}
