/*
 * CRC-16 (polynomial 0x8005, processed bit-reversed as 0xA001, initial value 0) over a telegram
 * body, as the ZP-144 reader sessions append it in little-endian order after ETX.
 */
package ext.module.rdmd.common;

public class BcCRC16 {

	public static int getCrc(byte[] bytes) {
		int crc = 0;
		for (byte b : bytes) {
			crc ^= (b & 0xFF);
			for (int i = 0; i < 8; i++) {
				crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
			}
		}
		return crc;
	}
}
