/*
 * Serial session that, on top of the base session's handling, appends each received chunk as a
 * line of text to a file. control.yml fills the public fields before open. open then opens the
 * output file for appending with textFileCharsetName, receivedData decodes each chunk with
 * encodingCharsetName and writes it, and close releases the writer after the base close.
 */
package ext.module.comx.client;

import ext.base.core.BcByteUtil;
import ext.base.core.BcStringUtil;
import ext.module.comx.session.ComxSerialSession;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

/**
 * シリアルセッション。
 *
 */
public class ComxSerialSession2 extends ComxSerialSession {
			
	/**
	 * コンストラクタ。
	 * 
	 */
	public ComxSerialSession2() throws Exception {
		super();
	}

	/**
	 * デバイス名。
	 */
	public String dviceName;
	
	/**
	 * エンコーディングの文字コード。
	 */
	public String encodingCharsetName;

	/**
	 * テキストファイルの文字コード。
	 */
	public String textFileCharsetName;

	/**
	 * 受信データ出力の改行文字列。
	 */
	public String lineSeparator = BcStringUtil.toLineSeparator( "CR+LF" );
	
	/**
	 * 受信データ出力先ファイル。
	 */
	public File outpuFile;
	
	/**
	 * 出力ライター。
	 */
	private OutputStreamWriter writer;

	@Override
	public void open() throws Exception {
		try {
			super.open();
			
			// Append mode keeps data written by earlier runs; the writer is flushed after every
			// received chunk.
			BufferedOutputStream os = new BufferedOutputStream( new FileOutputStream( this.outpuFile, true ) );
			this.writer = new OutputStreamWriter( os, this.textFileCharsetName );

		} catch ( Exception ex ) {
			// Failures from the base open or from opening the file go to handleException with this
			// session as the source instead of being thrown to the caller.
			handleException( ex, this );
		}
	}

	@Override
	public void close() throws Exception {
		super.close();
		// writer is null if open never got as far as creating it.
		if ( this.writer != null ) {
			try {
				this.writer.close();
			} catch ( Exception ex ) {
				this.handleException( ex, this );
			}
		}
	}

	@Override
	public void sendData( byte[] bytes ) throws Exception {
		super.sendData( bytes );
	}
	
	@Override
	public void receivedData( byte[] bytes ) throws Exception {
		super.receivedData( bytes );
		
		try {
			//----------------------------------------------
			//最後の改行文字を削除したバイト列
			//----------------------------------------------
			byte[] newBytes = BcByteUtil.newByteArray( bytes, 0, bytes.length - 1 );
			
			//----------------------------------------------
			//文字列生成(by 指定された encodingCharset)
			//----------------------------------------------
			String textData = new String( newBytes, this.encodingCharsetName );
			getLogger().info( "receivedData:" + textData );
			
			//----------------------------------------------
			//テキストファイルに出力
			//----------------------------------------------
			this.writer.write( textData );
			this.writer.write( lineSeparator );
			this.writer.flush();
		} catch ( Exception ex ) {
			// Errors here are only logged; the base receive handling above has already run either
			// way.
			getLogger().error( ex );
		}
	}
}
