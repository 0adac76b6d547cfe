/*
 * Reads an ordinance data file one character at a time and splits it into fields on commas, '@'
 * and line ends, taking double-quoted text literally. Runs of fields become SbabLow records linked
 * to a CAS number. parse opens the reader and the transaction, transL1 tokenizes, and temp
 * receives each field in order; delimiterCount holds the field's position since the last marker.
 * The low and subsAttr fields carry the record being built from one temp call to the next, and a
 * record is written only when the next one begins.
 */
package ext.module.sbab.rmo;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.module.sbab.dao.SbabLowDAO;
import ext.module.sbab.model.SbabLow;
import ext.module.sbab.model.SbabSubsAttr;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * インターアクティブデータインポート処理
 */
public class SbabIaLowImport {
	/** 状態1：通常状態 */
	final int MODE1 = 11;
	/** 状態2：ダブルクォーテーションが現れてからダブルクォーテーションが２度続くか、ダブルクォーテーションが１度現れるかまでの間の状態 */
	final int MODE2 = 12;
	
	private BufferedReader reader;
	
	
	/** 物質属性 */
	SbabSubsAttr subsAttr = new SbabSubsAttr();
	/** 法令情報 */
	SbabLow low = new SbabLow();
	
	/** 法令情報の件数 */
	int lowCount = 0;
	/** 区切り文字の数(データ項目に達するまでを1とした行毎の区切り文字の数) */
	int delimiterCount = 0;
	
	public void parse(DtsSession dtsSession, File file) throws Exception {
				
		reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
		// ファイル毎に件数を初期化する
		lowCount = 0;
		delimiterCount = 0;
		
		// Auto-commit is turned off so that the whole file is one transaction: a failure rolls
		// back everything temp wrote. The commit itself is issued afterwards by the caller,
		// SbabImportRMO.importTrans.
		dtsSession.getConnection().setAutoCommit(false);
		
		try {
			transL1(dtsSession);
		} catch (Exception ex) {
			dtsSession.getConnection().rollback();
			throw ex;
		} finally {
			dtsSession.getConnection().setAutoCommit(true);
		}
		reader.close();
	}

	/**
	 * mode 状態<br/>
	 *  11：通常状態<br/>
	 *  12：ダブルクォーテーションが現れてからダブルクォーテーションが２度続くか、ダブルクォーテーションが１度現れるかまでの間の状態<br/>
	 * @param dtsSession
	 * @throws Exception
	 */
	protected void transL1(DtsSession dtsSession) throws Exception {
		char[] chars = new char[1];
		char curChar = 0;	// 現在の文字
		char preChar = 0;	// 一つ前の文字
		int readRes = -1;	// ReadBufferは0～65535、即ち16ビットeof=-1
		StringBuilder buffer = new StringBuilder(256);
		boolean endFlag = false;
		int mode;

		// CSVパースモード
		mode = MODE1;

		while (endFlag == false) {
			readRes = reader.read(chars, 0, 1);
			// 現在の文字を取得
			if (readRes >= 0) {
				curChar = chars[0]; 
			} else {
				// End of file acts as one last carriage return, which flushes a pending field.
				// After the loop, temp gets a buffer ending in "CAS", so the last record is
				// written as if another record were starting.
				endFlag = true; curChar = '\r';
			}
			// 通常状態
			if (mode == MODE1) {
				switch(curChar) {
					case '\r':
					case '\n':
						// 1つ前の文字が改行なら無視する（これはwindowsのCR/LFの場合に対応するため）
						// 1つ前の文字が改行ではあるなら空行とみなし、前回に区切り文字とみなされているので今回は無視する（これはLinuxのLFで空行が入っている場合）
						if (preChar != '\n' && preChar != '\r') {
							temp(dtsSession, buffer);
						}
						break;
					// ダブルクォーテーションで囲まれている状態
					case '"':
						// Inside quotes, commas, '@' and line breaks are kept as text. A doubled
						// quote toggles the mode twice and adds no character.
						mode = MODE2; break;
					// データ項目区切り文字
					case ',':
					case '@':
						temp(dtsSession, buffer);
						break;
					default:
						buffer.append(curChar);
				}
			}
			// ダブルクォーテーションで囲まれている状態
			else if (mode == MODE2) {
				switch(curChar) {
					case '"':
						mode = MODE1; break;
					default:
						buffer.append(curChar);
				}
			}
			preChar = curChar;	// 現在の内容を保持しておく
		}
		// 最後の法令情報も次の物質の開始と同じく登録する
		temp(dtsSession, buffer.append("CAS"));
	}
	
	protected void temp(DtsSession dtsSession, StringBuilder buffer) throws Exception {
		String casNo = null;
		String code11 = null;
		String code12 = null;
		// A field containing "CAS", "CX" or "CD" is a marker that starts a new record at position
		// 0. For CAS, the text from the fourth character on is kept, so "CAS123-45-6" gives
		// "123-45-6". CX and CD fields are kept whole.
		if (buffer.toString().indexOf("CAS") >= 0) {
			casNo = buffer.substring(3, buffer.length());
			delimiterCount = 0;
		}
		if (buffer.toString().indexOf("CX") >= 0) {
			code11 = buffer.toString();
			delimiterCount = 0;
		}
		if (buffer.toString().indexOf("CD") >= 0) {
			code12 = buffer.toString();
			delimiterCount = 0;
		}
				
		// Position 0 also applies to the first field of a file, since parse resets the counter, so
		// that field opens a record even when it is not a marker.
		if (delimiterCount == 0) {
			// This finishes the previous record. Its law is looked up by code and stored with
			// putLow when no id above zero comes back. It is then linked to the CAS number saved
			// when that record opened, if that number is not empty.
			if (lowCount > 0) {	
				// insert
				low.id = SbabLowDAO.getInstance().getLowIdByCode(dtsSession, low.code);
				
				if (low.id <= 0) {
					SbabLowDAO.getInstance().putLow(dtsSession, low);
				}
				
				if (!BcStringUtil.isEmpty(subsAttr.getCode(1030))) {
					BcLogUtil.debug("casNo='" + subsAttr.getCode(1030) + "'");
					SbabLowDAO.getInstance().putCasLowIndex(dtsSession, subsAttr.getCode(1030), low.id);
				}
								
				low.clear();
				subsAttr.clear();
			}
								
			// Only the code from this marker field is non-null; the other two codes are set to
			// null.
			subsAttr.setCode(1030, casNo);
			subsAttr.setCode(1110, code11);
			subsAttr.setCode(1120, code12);
			
			lowCount++;
			
		}

		// Positions after the marker: 1 is the law name, 2 the name, 3 the code, 4 the government
		// number, 5 the Japanese chemical name, and 8 to 10 the notes and date. Position 7 is
		// dropped, and 6 and 11 onward are added to the text.
		switch(delimiterCount) {
			case 0:
			case 7:
				break;
			case 1:
				// Known law names map to fixed lowClassId values. Any other name is only logged
				// and leaves lowClassId unchanged.
				if (BcStringUtil.equals(buffer.toString(), "大気汚染防止法")) {
					low.lowClassId = 11;
				} else if (BcStringUtil.equals(buffer.toString(), "特定有害廃棄物輸出入規制法")) {
					low.lowClassId = 12;
				} else if (BcStringUtil.equals(buffer.toString(), "化審法")) {
					low.lowClassId = 13;
				} else if (BcStringUtil.equals(buffer.toString(), "航空法")) {
					low.lowClassId = 14;
				} else if (BcStringUtil.equals(buffer.toString(), "ダイオキシン類対策法")) {
					low.lowClassId = 15;
				} else if (BcStringUtil.equals(buffer.toString(), "火薬類取締法")) {
					low.lowClassId = 16;
				} else if (BcStringUtil.equals(buffer.toString(), "消防法")) {
					low.lowClassId = 17;
				} else if (BcStringUtil.equals(buffer.toString(), "外国為替及び外国貿易法")) {
					low.lowClassId = 18;
				} else if (BcStringUtil.equals(buffer.toString(), "高圧ガス保安法")) {
					low.lowClassId = 19;
				} else if (BcStringUtil.equals(buffer.toString(), "労働安全衛生法")) {
					low.lowClassId = 20;
				} else if (BcStringUtil.equals(buffer.toString(), "悪臭防止法")) {
					low.lowClassId = 21;
				} else if (BcStringUtil.equals(buffer.toString(), "海洋汚染防止法")) {
					low.lowClassId = 22;
				} else if (BcStringUtil.equals(buffer.toString(), "麻薬及び向精神薬取締法")) {
					low.lowClassId = 23;
				} else if (BcStringUtil.equals(buffer.toString(), "オゾン層保護法")) {
					low.lowClassId = 24;
				} else if (BcStringUtil.equals(buffer.toString(), "毒物及び劇物取締法")) {
					low.lowClassId = 25;
				} else if (BcStringUtil.equals(buffer.toString(), "港則法")) {
					low.lowClassId = 26;
				} else if (BcStringUtil.equals(buffer.toString(), "化学物質管理促進法")) {
					low.lowClassId = 27;
				} else if (BcStringUtil.equals(buffer.toString(), "道路法")) {
					low.lowClassId = 28;
				} else if (BcStringUtil.equals(buffer.toString(), "下水道法")) {
					low.lowClassId = 29;
				} else if (BcStringUtil.equals(buffer.toString(), "船舶安全法")) {
					low.lowClassId = 30;
				} else if (BcStringUtil.equals(buffer.toString(), "覚せい剤取締法")) {
					low.lowClassId = 31;
				} else if (BcStringUtil.equals(buffer.toString(), "日本産業衛生学会")) {
					low.lowClassId = 81;
				} else if (BcStringUtil.equals(buffer.toString(), "廃棄物の処理及び清掃に関する法律")) {
					low.lowClassId = 32;
				} else if (BcStringUtil.equals(buffer.toString(), "水質汚濁防止法")) {
					low.lowClassId = 33;
				} else if (BcStringUtil.equals(buffer.toString(), "水道法")) {
					low.lowClassId = 34;
				} else if (BcStringUtil.equals(buffer.toString(), "化学兵器禁止法")) {
					low.lowClassId = 35;
				} else {
					BcLogUtil.debug("!!!!未対応の法律名='" + buffer + "'");
				}
				break;
			case 2:
				low.name = buffer.toString();
				break;
			case 3:
				low.code = BcStringUtil.toLatinBasic(buffer.toString()).toString();
				break;
			case 4:
				low.governmentNo = BcStringUtil.toLatinBasic(buffer.toString()).toString();
				break;
			case 5:
				subsAttr.chemiNameJp = buffer.toString();
				break;
			case 8:
				low.note01 = buffer.toString();
				break;
			case 9:
				low.dateStr = buffer.toString();
				break;
			case 10:
				low.note02 = buffer.toString();
				low.note02 = BcStringUtil.convNonSupportedtChar(low.note02);
				break;
			// delimiterCount == 6 と delimiterCount >= 11 のテキスト
			default:
				// 最初のテキスト
				if (BcStringUtil.isEmpty(low.text)) {
					low.text = "";
				// text
				} else {
					low.text = low.text + "\r\n";
					// ）法同士
					if (buffer.toString().indexOf("）法") >= 0) {
						low.text = low.text + "\r\n";
					// )法同士
					} else if (buffer.toString().indexOf(")法") >= 0) {
						low.text = low.text + "\r\n";
					}
						
				}		
				low.text = low.text + buffer.toString();
				break;
		}
		
		delimiterCount++;

		buffer.delete(0, buffer.length());		
	}
}
