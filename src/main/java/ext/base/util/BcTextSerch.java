/*
 * Walks a file or directory with a BcFileCircuiter subclass. Each file the filter passes has its
 * text run through BcStringUtil.replace with the given Properties when eeplaceEnabled(true) was
 * called, can be renamed the same way and can be re-encoded. The charset, renaming and destination
 * setters must be called before start, since the inner class reads those fields during the walk,
 * and start stores the properties for it. Each file is rewritten through a temporary file that is
 * then renamed to the final name.
 */
package ext.base.util;

import ext.base.core.BcStringUtil;
import ext.base.io.BcFileCircuiter;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLoggableObject;

import java.io.File;
import java.io.FileFilter;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

/**
 * テキストを検索・置換するツール。<br>
 *
 */
public class BcTextSerch extends BcLoggableObject
{

	/**
	 * 文字列置き換え有効か？
	 */
	protected boolean eeplaceEnabled;

	/**
	 * 新しい文字コード。<br>
	 */
	protected Charset newCharset;

	/**
	 * ファイル名の置換を行う場合はtrue。<br>
	 */
	protected boolean fileNameChange;

	/**
	 * 出力先ファイルまたはディレクトリ。<br>
	 */
	protected File destFile;

	/**
	 * 出力ファイルがディレクトリか？
	 */
	protected boolean destFileIsDir;

	/**
	 * 置換するプロパティ。<br>
	 */
	protected Properties replaceProps;

	/**
	 * 置き換えを行う際にtrueを設定する。<br>
	 *
	 * @param eeplaceEnabled
	 */
	public void eeplaceEnabled(boolean eeplaceEnabled)
	{
		this.eeplaceEnabled = eeplaceEnabled;
	}

	/**
	 * 新しい文字コードを設定する。<br>
	 * 未指定の場合は対象ファイルと同一の文字コードを設定する。<br>
	 *
	 * @param newCharset
	 */
	public void setNewCharset(Charset newCharset)
	{
		this.newCharset = newCharset;
	}

	/**
	 * ファイル名を変更するか？
	 *
	 * @param fileNameChange
	 */
	public void setFileNameChange(boolean fileNameChange)
	{
		this.fileNameChange = fileNameChange;
	}

	/**
	 * 出力先を指定する。<br>
	 * 未指定の場合は、元ファイルと同じ場所になる。<br>
	 * ファイル指定の場合は、１ファイルのみの時のみ有効。<br>
	 *
	 * @param destFile 出力先のファイルまたはディレクトリ。<br>
	 * @param destFileIsDir destFile が、ディレクトリを指す場合はtrueを指定すること。
	 */
	public void setDestFile(File destFile, boolean destFileIsDir)
	{
		this.destFile = destFile;
		this.destFileIsDir = destFileIsDir;
	}

	/**
	 * 処理を開始する。<br>
	 *
	 * @param targetFile 検索・置換対象のファイル・ディレクトリ。<br>
	 * @param fileFilter 検索対象ファイルの指定。<br>
	 * @param replaceProps 置換するプロパティ。
	 * @throws Exception 例外。
	 */
	public void start(File targetFile, FileFilter fileFilter, Properties replaceProps) throws Exception
	{
		this.replaceProps = replaceProps;

		this.destFileIsDir = this.destFileIsDir;
		this.destFile = this.destFile;

		InnerFileCircuiter fileCircuiter = new InnerFileCircuiter();
		fileCircuiter.setFileFilter(fileFilter);
		fileCircuiter.start(targetFile);
	}

	/**
	 * 置き換えの内部クラス。<br>
	 */
	class InnerFileCircuiter extends BcFileCircuiter
	{
		/**
		 * コンストラクタ。<br>
		 *
		 * @throws Exception
		 */
		public InnerFileCircuiter() throws Exception
		{
			super();
		}

		@Override
		public void fileWasFound(File targetFile, int dirCount, int fileCount) throws Exception
		{
			getLogger().debug("fileWasFound:targetFile.getPath()=" + targetFile.getPath());

			// Directories reached by the walk are passed through untouched; only non-directory
			// entries are processed.
			if(targetFile.isDirectory())
			{
				return;
			}

			String charsetName = BcEncoder.detectEncoding(targetFile);
			getLogger().debug("charsetName=" + charsetName);

			// 未検出の場合は、SJISとして処理する。
			if(charsetName == null)
			{
				charsetName = "SJIS";
			}

			// The detected or fallback charset both decodes the file and, when no newCharset is
			// set, encodes the result, so a file read as UTF-8 is written back as UTF-8.
			Charset charset = Charset.forName(charsetName);
			StringBuilder sb1 = BcFileUtil.readAsStringBuilder(targetFile, charset);
			StringBuilder sb2 = eeplaceEnabled ? BcStringUtil.replace(sb1, replaceProps) : sb1;
			boolean isTextUpdate = !sb1.toString().equals(sb2.toString());

			String newFileName = targetFile.getName();
			// Renaming applies the same properties as the text to the bare file name, never to the
			// parent path.
			if(fileNameChange)
			{
				newFileName = BcStringUtil.replace(targetFile.getName(), replaceProps).toString();
			}
			boolean isFileNameUpdate = !BcStringUtil.equals(targetFile.getName(), newFileName);

			if(isFileNameUpdate)
			{
				getLogger().info("File name chamged. "+targetFile.getName() + " -> " + newFileName);
			}

			if(!isTextUpdate && !isFileNameUpdate)
			{
				getLogger().debug("変更なし");
			}

			File tmpFile = null;
			// The temp file's directory decides where the result lands: beside the original when
			// no destination is set, inside destFile when it is a directory, or beside destFile
			// when it names a file.
			if(BcTextSerch.this.destFile == null)
			{
				tmpFile = File.createTempFile(newFileName + "~", ".tmp", targetFile.getParentFile());
			}
			else
			{
				if(BcTextSerch.this.destFileIsDir)
				{
					tmpFile = File.createTempFile(newFileName + "~", ".tmp", BcTextSerch.this.destFile);
				}
				else
				{
					tmpFile = File.createTempFile(newFileName + "~", ".tmp", BcTextSerch.this.destFile.getParentFile());
				}
			}

			byte[] bytes = null;
			if(BcTextSerch.this.newCharset == null)
			{
				bytes = sb2.toString().getBytes(charset);
			}
			else
			{
				bytes = sb2.toString().getBytes(BcTextSerch.this.newCharset);
			}

			// 置き換えを行ったファイルをテンポラリの場所に保存する。
			BcFileUtil.save(tmpFile, bytes);

			// 該当ファイルを置き換えファイルで置き換える。
			File newFile = new File(tmpFile.getParentFile(), newFileName);
			if(BcTextSerch.this.destFile != null && !BcTextSerch.this.destFileIsDir)
			{
				newFile = BcTextSerch.this.destFile;
			}

			// The temp file is first moved onto the new name and the original is then removed, so
			// with renaming on, the old name no longer exists afterwards.
			Files.move(tmpFile.toPath(), newFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
			if(BcTextSerch.this.destFile == null && !newFile.equals(targetFile))
			{
				BcFileUtil.deleteFile(targetFile);
			}
		}
	}
}
