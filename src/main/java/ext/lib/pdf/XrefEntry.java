/*
 * One line of a PDF cross-reference table: the byte offset of the object (or the next free
 * object), its generation number and its type, 'n' in use or 'f' free. toString gives the fixed
 * 18 characters "oooooooooo ggggg t"; the table adds the two end-of-line bytes.
 */
package ext.lib.pdf;

/**
 * 相互参照テーブルのエントリ
 */
public class XrefEntry {

	protected long offset;

	protected int generationNumber;

	protected char entryType = 'f';

	public XrefEntry() {
	}

	public long getOffset() {
		return offset;
	}

	public void setOffset(long offset) {
		this.offset = offset;
	}

	public int getGenerationNumber() {
		return generationNumber;
	}

	public void setGenerationNumber(int generationNumber) {
		this.generationNumber = generationNumber;
	}

	public char getEntryType() {
		return entryType;
	}

	public void setEntryType(char entryType) {
		this.entryType = entryType;
	}

	@Override
	public String toString() {
		return String.format("%010d %05d %c", offset, generationNumber, entryType);
	}
}
