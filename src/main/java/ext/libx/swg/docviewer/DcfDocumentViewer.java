/*
 * Shows or prints a paged document held as a DcfPageReader, which is either read from a local
 * document file or set directly. setBookReader acts on mode: review mode shows a frame, built
 * once, that holds a DcfViewerPanel, and the print modes send the whole book to a printer with or
 * without a print dialog. The frame, the viewer panel and the reader are shared state, and the
 * panel receives the reader only when it is first built, so the reader should be set before the
 * panel or frame is requested. Closing the frame deletes the local file unless isStored is set,
 * and createPdf passes the same document to DcfPdfDilog.
 */
package ext.libx.swg.docviewer;

import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.doc.util.DcfBookFile;
import ext.lib.doc.util.DcfPageReader;
import ext.lib.doc.util.DcfPageable;
import ext.lib.doc.util.DcfPrintable;
import ext.lib.pdf.PdfConstants;
import ext.lib.print.DcfPrintUtil;
import ext.lib.swg.SwgFrame;
import ext.lib.swg.SwgUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.File;
import java.util.Locale;

import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Chromaticity;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.JobName;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;

public class DcfDocumentViewer {

	/**
	 * The constructor starts in MODE_review; any value other than these three makes setBookReader
	 * and printOut neither show nor print anything.
	 */
	public static final int MODE_review = 11;
	public static final int MODE_printDialog = 21;
	/**
	 * GUI無しで印刷モジュールを起動する。
	 */
	public static final int MODE_printOut = 22;

	/**
	 * Set by setLocalFile; when it is non-null, createPdf converts from this file and
	 * closeTransaction may delete it.
	 */
	protected File localDocFile;

	protected File tempDir;

	protected String title = "untitled";

	/**
	 * Output path for createPdf; when it is null, createPdf fills it with a name built from title
	 * and a time stamp.
	 */
	protected File pdfFile;

	protected int mode = -1;

	protected double outputTopMargin = 0.0;

	protected double outputLeftMargin = 0.0;

	/**
	 * 格納済みのフラグ。false の場合、閉じる時にローカルファイルを削除する。
	 */
	protected boolean isStored;

	// ----------------------------------------------------------------------------
	protected DcfPageReader bookReader;

	protected DcfViewerPanel viewrPanel;

	protected Component ownerCompo;

	// ----------------------------------------------------------------------------
	protected SwgFrame frame;

	// ----------------------------------------------------------------------------
	public DcfDocumentViewer()
		throws Exception
	{
		mode = DcfDocumentViewer.MODE_review;
	}

	//	----------------------------------------------------------------------------
	/**
	* プリントボタンを表示するか。
	*/
	public boolean printButtonEnabled = true;

	public Component getOwnerComponent() {
		return ownerCompo;
	}

	public DcfPageReader getPageReader() {
		return bookReader;
	}

	/**
	 * The panel is built on the first call and given the reader current at that moment; later
	 * calls pass no new reader to it and only run checkOption again.
	 */
	public DcfViewerPanel getViewerPanel()
		throws Exception
	{
		if( viewrPanel == null ){
			viewrPanel = new DcfViewerPanel(this);
			viewrPanel.setPageReader(bookReader);
		}

		viewrPanel.checkOption();

		return viewrPanel;
	}

	// ----------------------------------------------------------------------------

	public void setTempolaryDirectry(
		File tempDir )
	{
		this.tempDir = tempDir;
	}

	public void setTitle(
		String text )
	{
		this.title = text;
		// Before the frame exists the title is only stored, and getFrame applies it when it builds
		// the frame.
		if( frame != null ) frame.setTitle(text);
	}

	public void setMode(
		int processType )
	{
		mode = processType;
	}

	public void setOutputTopMargin(
		double topMargin )
	{
		outputTopMargin = topMargin;
	}

	public void setOutputLeftMargin(
		double leftMargin )
	{
		outputLeftMargin = leftMargin;
	}

	public void setOutputPdfFile(
		File pdfFile )
	{
		this.pdfFile = pdfFile;
	}

	// ----------------------------------------------------------------------------
	/**
	 * @param pageReader
	 * @return 印刷した場合 true
	 * @throws Exception
	 */
	public boolean setBookReader(
		DcfPageReader pageReader )
		throws Exception
	{
		boolean printFlag = false;

		// An empty reader shows an information message and returns false, without replacing the
		// current reader or showing anything.
		if( pageReader.getPageCount() <= 0 ){
			JOptionPane.showMessageDialog(
				this.getOwnerComponent(),
				"ページはありません。" ,
				BcWords.getInstance().information,
				JOptionPane.INFORMATION_MESSAGE );
			return printFlag;
		}
		this.bookReader = pageReader;

		switch(mode){

		case MODE_review:
			getFrame().setVisible(true);
			break;
		case MODE_printDialog:
		case MODE_printOut:
			// Index -1 prints every page of the reader; in MODE_printDialog the user may cancel,
			// and false is then returned.
			printFlag = printOut(-1);
		}
		return printFlag;
	}

	/**
	 * @param docFile
	 * @throws Exception
	 */
	public void setLocalFile(
		File docFile )
		throws Exception
	{
		BcLogUtil.debug( new StringBuilder()
			.append("setLocalFile")
			.append(":")
			.append("localDocFile.getPath()=" )
			.append( docFile.getPath() )
			.toString() );
		this.localDocFile = docFile;

		DcfBookFile bookZip
			= new DcfBookFile();

		// The file is opened as a DcfBookFile in read mode and becomes the reader; the panel is
		// created next if needed, and gets this reader only if it did not exist before.
		bookZip.setReadMode(docFile);

		bookReader = bookZip;

		// combo の連動イベントが始まるようにする。
		this.getViewerPanel().pageNoComboEventEnabled = true;
	}


	// ----------------------------------------------------------------------------
	// ----------------------------------------------------------------------------
	/**
	* 一時ディレクトリに一時ファイルを作成する。
	*/
	protected File createTemporaryFile()
		throws Exception
	{
		// The directory is created on demand, and File.createTempFile then makes a uniquely named
		// empty file with prefix doc and suffix .tmp inside it.
		if( ! tempDir.exists() ) {
			try{
				tempDir.mkdirs();
			}catch(Exception ex){
				BcLogUtil.error(ex);
				throw new Exception("テンポラリファイル用ディレクトリの作成において"
						+"エラーが発生しました。");
			}
		}

		File file = File.createTempFile("doc",".tmp",tempDir);
		return file;
	}

	/**
	 * 上記、一時ファイルを永続的に変更する。
	 */
	protected void setServerSideTemporaryFileToOfiicial()
		throws Exception
	{

	}

	// ----------------------------------------------------------------------------
	public boolean printOut(
		int pageIndex )
		throws Exception
	{

		boolean printFlag = false;

		PrintService printService = DcfPrintUtil.getDefaultPrintService();

		PrintRequestAttributeSet printRequestAttributeSet
			= new HashPrintRequestAttributeSet();

		// The job name is set only for a non-empty title; untitled is used when setTitle was never
		// called.
		if(!BcStringUtil.isEmpty(title)){
			printRequestAttributeSet.add(new JobName(
				title,
				Locale.getDefault()));
		}

		// ---------------------------------------------------------------
		// Printable を設定する。
		PrinterJob printerJob
			= PrinterJob.getPrinterJob();

		// Printable は設定しなければいけない。
		if( pageIndex >= 0 ){

			// A non-negative index wraps that one page in a new one-page DcfBook, so the printable
			// and pageable cover only that page; a negative index uses the whole reader.
			DcfPage page = bookReader.getPage(pageIndex);

			DcfBook tmpDcfBook = new DcfBook();
			tmpDcfBook.addPage(page);

			DcfPrintable printable
				= new DcfPrintable(tmpDcfBook);
			DcfPageable pageable
				= new DcfPageable(tmpDcfBook);

			PageFormat pageFormat = pageable.getPageFormat(0);
			printerJob.setPrintable(printable,pageFormat);
			printerJob.setPageable(pageable);
			BcLogUtil.debug( new StringBuilder()
				.append("printOut")
				.append(":")
				.append("pageFormat.getOrientation()=" )
				.append( pageFormat.getOrientation() )
				.toString() );

		}else{

			DcfPrintable printable
				= new DcfPrintable(bookReader);
			printerJob.setPrintable(printable);

			DcfPageable pageable
				= new DcfPageable(bookReader);

			printerJob.setPageable(pageable);
		}

		// ---------------------------------------------------------------
		// PrintDialog を表示して、印刷する。
		switch( mode ){
		case MODE_review:
		case MODE_printDialog :

			// Both modes print only after the user accepts the dialog, with one copy and colour
			// preselected in the attribute set that the dialog edits.
			printRequestAttributeSet.add(new Copies(1));
			printRequestAttributeSet.add(Chromaticity.COLOR);

			DummyDialog dummyDialog = new DummyDialog();

			if( dummyDialog.printDialog( printerJob , printRequestAttributeSet ) ){
				printerJob.print(printRequestAttributeSet);
				printFlag = true;
			}
			break;
		case MODE_printOut :

			// ---------------------------------------------------------------
			DcfPageable pageable
				= new DcfPageable(bookReader);

			printRequestAttributeSet.add(new Copies(1));

			// Printing goes to DcfPrintUtil's default service without any dialog, so this mode
			// needs no user input.
			printerJob.setPrintService(printService);
			if( pageIndex < 0 ) printerJob.setPageable(pageable);

			printerJob.print(printRequestAttributeSet);

			printFlag = true;
			break;
		}

		return printFlag;
	}

	public void createPdf() throws Exception {

		if( pdfFile == null ){
			// The name has no directory part, so java.io.File resolves it against the working
			// directory, and storing it makes later calls reuse the same path. Example: title
			// untitled gives untitled_ followed by the time stamp and
			// PdfConstants.EXTENTION_dot_pdf.
			setOutputPdfFile( new File( new StringBuilder()
				.append(title )
				.append("_")
				.append(BcFileUtil.createYyyyMMddHHmmss() )
				.append(PdfConstants.EXTENTION_dot_pdf )
				.toString() ) );
		}

		DcfPdfDilog pdfDialog = new DcfPdfDilog();

		// A local file takes precedence over the reader, just as DcfPdfDilog.okButtonAction
		// prefers its file over its reader.
		if( localDocFile != null ){
			pdfDialog.showAsDialog(localDocFile,pdfFile,title,frame);
		}else{
			pdfDialog.showAsDialog(
				bookReader,
				pdfFile,
				title,
				frame);
		}
	}

	// ----------------------------------------------------------------------------
	/**
	* 未格納のローカルファイルを削除し、フレームを閉じる。
	*/
	synchronized protected void closeTransaction() {
		// A failed deletion is only logged, and the frame is disposed either way.
		if( localDocFile != null ){
			try{
				if( ! isStored ){
					localDocFile.delete();
				}
			}catch(Exception ex){
				BcLogUtil.error(ex);
			}
		}
		frame.dispose();
	}

	// ----------------------------------------------------------------------------
	protected SwgFrame getFrame()
		throws Exception
	{
		// The frame is built once and reused; DO_NOTHING_ON_CLOSE sends the close button through
		// closeTransaction, which disposes the frame and removes an unstored local file.
		if( frame != null ){
			return frame;
		}
		frame = new SwgFrame();
		frame.getContentPane().removeAll();
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add( getViewerPanel() , BorderLayout.CENTER );

		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		frame.addWindowListener(new WindowAdapter(){
			@Override
			public void windowClosing(WindowEvent ev) {
				try{
					closeTransaction();
				}catch(Exception ex){
					BcLogUtil.error(ex);
				}
			}
		});

		frame.setResizable(true);

		if(!BcStringUtil.isEmpty(title)){
			frame.setTitle(title);
		}

		frame.setIconImage(AwtImageHelper.getImage("printer_view_64x64.png"));

		SwgUtil.setCenter(frame,0.0);
		return frame;
	}
	// ----------------------------------------------------------------------------
	class DummyDialog
		extends JDialog
	{
		/**
		 * Shows an undecorated window of zero size at the front while the modal print dialog is
		 * open, then hides and disposes it whatever the user chose; returns printDialog's result,
		 * which is true when the user approved printing.
		 */
		public boolean printDialog(
			PrinterJob printerJob ,
			PrintRequestAttributeSet printRequestAttributeSet  )
		{
			this.setUndecorated(true);
			this.setSize(0,0);
			this.setVisible( true );
			this.toFront();
			boolean b = printerJob.printDialog(printRequestAttributeSet);
			this.setVisible( false );
			this.dispose();
			return b;
		}
	}
}
