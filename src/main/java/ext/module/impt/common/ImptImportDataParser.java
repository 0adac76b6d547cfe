/*
 * Parses delimited text (CSV): records end at CR, LF or CRLF outside quotes, fields are split at
 * commas outside quotes, a quoted field may hold commas, line breaks and doubled quotes. Each field
 * is decoded on its own with the definition's charset (detected from the bytes when none is set,
 * MS932 when that fails), so bytes that don't decode are reported per column through
 * characterDecodingException and the field is taken with replacement characters. A UTF-8 byte
 * order mark is dropped and a last empty line is not a record. The whole source is one page (1).
 */
package ext.module.impt.common;

import ext.base.util.BcEncoder;
import ext.module.impt.model.ImptImportDefine;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.List;

/**
 * テキスト(CSV)パーサー
 */
public class ImptImportDataParser extends ImptAbstractRecordParser
{
	/** 区切り文字 */
	protected byte delimiter = ',';

	/** 囲み文字 */
	protected byte quote = '"';

	public ImptImportDataParser()
	{
	}

	@Override
	public void doParse(ImptImportDefine importDefine, InputStream inputStream) throws Exception
	{
		byte[] bytes = inputStream.readAllBytes();
		int pos = 0;
		if (bytes.length >= 3 && (bytes[0] & 0xFF) == 0xEF && (bytes[1] & 0xFF) == 0xBB && (bytes[2] & 0xFF) == 0xBF) {
			pos = 3;
		}

		String charsetName = importDefine == null ? null : importDefine.charsetName;
		if (charsetName == null) {
			charsetName = BcEncoder.detectEncoding(bytes);
			if (charsetName == null) {
				charsetName = "MS932";
			}
		}
		Charset charset = Charset.forName(charsetName);
		// UTF-16 は1バイトの区切りでは分けられないため、先に文字列にしてから同じ規則で分ける
		if (charsetName.toUpperCase().startsWith("UTF-16")) {
			String text = new String(bytes, pos, bytes.length - pos, charset);
			bytes = text.getBytes("UTF-8");
			pos = 0;
			charset = Charset.forName("UTF-8");
		}

		fireParseStarted();

		int row = 0;
		List<byte[]> fieldList = new ArrayList<byte[]>();
		ByteArrayOutputStream field = new ByteArrayOutputStream();
		boolean inQuote = false;
		boolean recordHasData = false;
		int length = bytes.length;
		while (pos < length) {
			byte b = bytes[pos];
			if (inQuote) {
				if (b == quote) {
					if (pos + 1 < length && bytes[pos + 1] == quote) {
						field.write(quote);
						pos += 2;
						continue;
					}
					inQuote = false;
				} else {
					field.write(b);
				}
				pos++;
				continue;
			}
			if (b == quote && field.size() == 0) {
				inQuote = true;
				recordHasData = true;
				pos++;
				continue;
			}
			if (b == delimiter) {
				fieldList.add(field.toByteArray());
				field.reset();
				recordHasData = true;
				pos++;
				continue;
			}
			if (b == '\r' || b == '\n') {
				if (b == '\r' && pos + 1 < length && bytes[pos + 1] == '\n') {
					pos++;
				}
				pos++;
				fieldList.add(field.toByteArray());
				field.reset();
				row++;
				fireParsedRow(1, row, decodeRecord(row, fieldList, charset));
				fieldList.clear();
				recordHasData = false;
				continue;
			}
			field.write(b);
			recordHasData = true;
			pos++;
		}
		if (recordHasData || field.size() > 0) {
			fieldList.add(field.toByteArray());
			row++;
			fireParsedRow(1, row, decodeRecord(row, fieldList, charset));
		}

		fireParseFinished();
	}

	/**
	 * 1レコードの各列を復号します。
	 */
	protected List<String> decodeRecord(int row, List<byte[]> fieldList, Charset charset) throws Exception
	{
		List<String> valueList = new ArrayList<String>(fieldList.size());
		for (int i = 0; i < fieldList.size(); i++) {
			byte[] fieldBytes = fieldList.get(i);
			CharsetDecoder decoder = charset.newDecoder()
					.onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT);
			String value;
			try {
				value = decoder.decode(ByteBuffer.wrap(fieldBytes)).toString();
			} catch (CharacterCodingException ex) {
				fireCharacterDecodingException(1, row, i, fieldBytes, ex);
				value = new String(fieldBytes, charset);
			}
			valueList.add(value);
		}
		return valueList;
	}
}
