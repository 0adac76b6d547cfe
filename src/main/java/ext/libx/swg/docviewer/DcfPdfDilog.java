/*
 * Runs a modal dialog that collects a destination path, and optionally a title, subtitle and
 * author, and then writes the document to a PDF file with PdfBookConverter. The caller picks one
 * showAsDialog overload, which stores either a document file or a page reader, fills the
 * destination field, wraps this panel in a modal dialog and blocks until that dialog closes. The
 * OK action converts from the file when one was stored and from the reader otherwise, and closes
 * the dialog only on success; cancel and the window close button both close without writing.
 */
package ext.libx.swg.docviewer;

import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.doc.util.DcfBookFile;
import ext.lib.doc.util.DcfPageReader;
import ext.lib.pdf.PdfBookConverter;
import ext.lib.pdf.PdfConstants;
import ext.lib.pdf.object.PdfInformation;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgFileChooser;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

public class DcfPdfDilog
	extends SwgDecoratePanel
{
	private static final long serialVersionUID = 8824895699647148289L;

	protected SwgComboBox formatVersionCombo
		= new SwgComboBox();

	protected SwgTextField destFilePathField
		= new SwgTextField();

	protected SwgTextField titleField
		= new SwgTextField();

	protected SwgTextField subTitleField
		= new SwgTextField();

	protected SwgTextField authorField
		= new SwgTextField();
	// ----------------------------------------------------------------------------
	protected SwgFileChooser fileChooser
		= new SwgFileChooser();

	/**
	 * Choices for the format combo, which is filled only when the format row is laid out.
	 */
	protected String[] formatNames
		= new String[]{
		"PDF Ver 1.2" };

	// ----------------------------------------------------------------------------

	protected File zipFile;

	protected DcfPageReader pageReader;

	/**
	 * Read only in setComponent, which runs from the constructor while both flags are still false,
	 * so the format and title rows appear only if setComponent runs again after they are set.
	 */
	public boolean formatVersionFlag = false;

	public boolean titleFlag = false;

	/**
	 * The dialog built by showAsDialog; close disposes it and the file chooser uses it as parent,
	 * so it must be assigned before the dialog becomes visible.
	 */
	protected Window window;

	// ----------------------------------------------------------------------------
	public DcfPdfDilog()
		throws Exception
	{
		this.setBorderSize(20,40,0,0);

		setOkButton( BcWords.getInstance().completion );
		setCancelButton( BcWords.getInstance().cancel );

		setDescription(
			"PDF 出力に関する設定を行って下さい。");

		setLine();

		// ----------------------------------------------------------------------------
		fileChooser.setDialogTitle("PDF ファイルの選択");
		fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setMultiSelectionEnabled(false);
		// ----------------------------------------------------------------------------

		setComponent();

		SwgUtil.setCenter(this,640.0,420.0);
		// ----------------------------------------------------------------------------
		zipFile = null;
		pageReader = null;
	}


	// ----------------------------------------------------------------------------
	protected void setComponent() {

		// Rows are placed at absolute positions: labels 100 wide at x 8, fields at x 8 + 100 +
		// colGap, and ly moves down by one row height plus rowGap after each row.
		int rowHeight =
			SwgUtil.getTextFieldHeight(getFont(),null);

		int rowHeight2 =
			SwgUtil.getBrowsButtonHeight(getFont(),null);

		int rowGap =
			SwgUtil.getRowGap(getFont());

		int colGap =
			SwgUtil.getColGap(getFont());

		int c1w = 100;
		int c1x = 8;

		int c2x = c1x + c1w + colGap;
		int ly = 8;

		// ---------------------------------------------------------------

		if( formatVersionFlag ){
			SwgUtil.setLocation(centerPanel,
				new JLabel(BcWords.getInstance().format , JLabel.RIGHT) ,
				c1x, ly, c1w , rowHeight2 );

			SwgUtil.setLocation(centerPanel,formatVersionCombo,
				c2x, ly, 320.0,rowHeight2);

			for(int i=0;i<formatNames.length;i++){
				formatVersionCombo.addItem(formatNames[i]);
			}

			ly += rowHeight2 + rowGap;

			ly += rowHeight2 + rowGap;
		}

		SwgUtil.setLocation(centerPanel,
			new JLabel(
				BcWords.getInstance().destination , JLabel.RIGHT) ,
			c1x, ly, c1w , rowHeight2 );

		SwgUtil.setLocation(centerPanel,destFilePathField,
			c2x, ly, 420.0, rowHeight2);

		JButton filerButton
			= new JButton("参照");

		SwgUtil.setLocation(centerPanel,filerButton,
			c2x + 420, ly, -1.0, rowHeight2);

		filerButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent ev) {

				fileChooser.resetChoosableFileFilters();
				switch( fileChooser.showDialog(window,"選択") ){
				case JFileChooser.APPROVE_OPTION:

					File destFile
						= new File(fileChooser.getSelectedFile().getPath());

					// Example: choosing report yields report followed by
					// PdfConstants.EXTENTION_dot_pdf, while report.PDF is kept as it is because
					// the comparison ignores case.
					String fileExtention = BcFileUtil.getExtention(destFile);

					// 拡張子が pdf でなければ付加する
					if( ! BcStringUtil.equalsIgnoreCase(fileExtention , "pdf") ){
						destFile = new File(
							new StringBuilder()
								.append(destFile.getPath())
								.append(PdfConstants.EXTENTION_dot_pdf)
								.toString() );
					}

					destFilePathField.setText(destFile.getPath());
					break;

				default:
					break;
				}
			}
		});

		ly += rowHeight2 + rowGap;

		if( titleFlag ){

			SwgUtil.setLocation(centerPanel,
				new JLabel("タイトル" , JLabel.RIGHT) ,
				c1x, ly, c1w , rowHeight2 );

			SwgUtil.setLocation(centerPanel,titleField,
				c2x, ly, 240.0 , rowHeight2 );

			ly += rowHeight + rowGap;

			SwgUtil.setLocation(centerPanel,
				new JLabel("サブタイトル" , JLabel.RIGHT) ,
				c1x, ly, c1w , rowHeight2 );

			SwgUtil.setLocation(centerPanel,subTitleField,
				c2x, ly, 240.0 , rowHeight2 );

			ly += rowHeight + rowGap;

			SwgUtil.setLocation(centerPanel,
				new JLabel("作成者" , JLabel.RIGHT) ,
				c1x, ly, c1w, rowHeight2  );

			SwgUtil.setLocation(centerPanel,authorField,
				c2x, ly, 240.0 , rowHeight2 );

			ly += rowHeight + rowGap;
		}
	}

	@Override
	protected void okButtonAction()
	{
		File pdfFile
			= new File(destFilePathField.getText());

		// A path with no directory part has no parent and is written relative to the working
		// directory; otherwise any missing parent directories are created before conversion.
		File parentFile = pdfFile.getParentFile();

		if( parentFile != null && ! parentFile.exists() ){
			parentFile.mkdirs();
		}

		// The metadata comes from the title, subtitle and author fields whether or not those rows
		// were laid out.
		PdfInformation pdfInfo = new PdfInformation();
		pdfInfo.setTitle(titleField.getText());
		pdfInfo.setSubject(subTitleField.getText());
		pdfInfo.setAuthor(authorField.getText());

		try{
			PdfBookConverter pdfGenerator
				= new PdfBookConverter();

			// A stored document file wins over the reader; it is reopened here as a DcfBookFile in
			// read mode.
			if( zipFile != null ){

				DcfBookFile bookFile
					= new DcfBookFile();
				bookFile.setReadMode(zipFile);

				pdfGenerator.createPdf(
					pdfInfo,
					bookFile,
					pdfFile);
			}else{
				pdfGenerator.createPdf(
					pdfInfo,
					pageReader,
					pdfFile);
			}

			// Because close runs only on success, after a failure the dialog stays open with the
			// entries kept while the exception text is shown.
			close();

		}catch(Exception ex){
			BcLogUtil.error(ex);

			JOptionPane.showConfirmDialog(
				this, ex.toString() ,
				BcWords.getInstance().exception,
				JOptionPane.YES_NO_OPTION);
		}
	}

	@Override
	protected void cancelButtonAction()
		throws Exception
	{
		close();
	}

	// ----------------------------------------------------------------------------
	@Override
	public void close()
		throws Exception
	{
		// Disposing the window ends the blocking setVisible call in showAsDialog and returns
		// control to its caller.
		super.close();
		window.dispose();
	}

	// ----------------------------------------------------------------------------
	public void showAsDialog(
		File zipFile,
		File destFile,
		String title,
		Component ownerCompo)
		throws Exception
	{
		// Only the file is stored; pageReader keeps its earlier value, which is null for a new
		// dialog, and okButtonAction uses the file.
		this.zipFile = zipFile;

		if( destFile != null ){
			destFilePathField.setText(destFile.getPath());
		}

		JDialog dialog
			= SwgUtil.createDialog(ownerCompo);

		dialog.getContentPane().add(this,BorderLayout.CENTER);

		dialog.setModal(true);
		dialog.setResizable(false);
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		// The close button is handled as cancel, and any exception it throws is ignored.
		dialog.addWindowListener(new WindowAdapter(){
			@Override
			public void windowClosing(WindowEvent ev) {
				try{
					cancelButtonAction();
				}catch(Exception ex){}
			}
		});

		this.window = dialog;

		dialog.setTitle(title);

		dialog.setIconImage(AwtImageHelper.getWindowIconImage());

		SwgUtil.setCenter(dialog,660.0,400.0);

		// The dialog is modal, so this call blocks until close disposes the window.
		dialog.setVisible(true);
	}

	// ----------------------------------------------------------------------------
	public void showAsDialog(
		DcfPageReader pageFiler,
		File destFile,
		String title,
		Component ownerCompo)
		throws Exception
	{
		// When no file is stored, okButtonAction converts from this reader.
		this.pageReader = pageFiler;

		if( destFile != null ){
			destFilePathField.setText(destFile.getPath());
		}

		JDialog dialog
			= SwgUtil.createDialog(ownerCompo);

		dialog.getContentPane().add(this,BorderLayout.CENTER);
		dialog.setModal(true);
		dialog.setResizable(false);
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		dialog.addWindowListener(new WindowAdapter(){
			@Override
			public void windowClosing(WindowEvent ev) {
				try{
					cancelButtonAction();
				}catch(Exception ex){}
			}
		});

		this.window = dialog;

		dialog.setTitle(title);

		dialog.setIconImage(AwtImageHelper.getWindowIconImage());

		SwgUtil.setCenter(dialog,660.0,400.0);

		dialog.setVisible(true);
	}
}
