/*
 * Bit helpers on java.util.BitSet, where index i is bit i of the number (index 0 the lowest bit).
 * Used by the serial sessions to compute a block check character (BCC) byte by byte.
 */
package ext.base.core;

import java.util.BitSet;

public class BcBitUtil {

	private BcBitUtil() {
	}

	/**
	 * value の下位 bitCount ビットを bitSet の 0～bitCount-1 に写す（他のビットはそのまま）。
	 */
	private static void toBitSet(long value, int bitCount, BitSet bitSet) {
		for (int i = 0; i < bitCount; i++) {
			bitSet.set(i, ((value >>> i) & 1L) != 0);
		}
	}

	public static void toBitSet(byte value, BitSet bitSet) {
		toBitSet(value & 0xFFL, 8, bitSet);
	}

	public static void toBitSet(char value, BitSet bitSet) {
		toBitSet((long) value, 16, bitSet);
	}

	public static void toBitSet(int value, BitSet bitSet) {
		toBitSet(value & 0xFFFFFFFFL, 32, bitSet);
	}

	/**
	 * bitSet の 0～31 ビットを int に。
	 */
	public static int toInt(BitSet bitSet) {
		int value = 0;
		for (int i = bitSet.nextSetBit(0); i >= 0 && i < 32; i = bitSet.nextSetBit(i + 1)) {
			value |= (1 << i);
		}
		return value;
	}

	/**
	 * bitSet の全ビット（size() まで）を value にする。
	 */
	public static void setAll(BitSet bitSet, boolean value) {
		if (value) {
			bitSet.set(0, bitSet.size());
		} else {
			bitSet.clear();
		}
	}

	/**
	 * BCC に1バイト分を加える。 偶数パリティ（isEven）はビットごとの排他的論理和、
	 * 奇数パリティはその反転。
	 */
	public static void setBCC(BitSet bccBitSet, BitSet dataBitSet, boolean isEven) {
		int length = Math.max(8, Math.max(bccBitSet.length(), dataBitSet.length()));
		for (int i = 0; i < length; i++) {
			boolean bit = bccBitSet.get(i) ^ dataBitSet.get(i);
			bccBitSet.set(i, isEven ? bit : !bit);
		}
	}
}
