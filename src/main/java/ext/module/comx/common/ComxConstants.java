/*
 * Device type identifiers. NULL, with id -1, marks an unknown device and is the value
 * ComxAbstractDevice.clear assigns.
 */
package ext.module.comx.common;

/**
 * 共通定数。
 *
 */
public final class ComxConstants {

	/**
	 * コンストラクタ。
	 */
	private ComxConstants() {
	}	
	
	//--------------------------------------------------------------------------------
	//接続インターフェース種別定数
	//--------------------------------------------------------------------------------
	
	public enum Device {
		/**
		 * 不明なデバイス
		 */
		NULL( -1 ),
		
		DBR1( 1 );
		
		/**
		 * デバイスID
		 */
		public final int id;
		
		private Device( int id ){
			this.id = id;
		}
	}
}
