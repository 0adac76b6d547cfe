/*
 * Listener callbacks through which UD5120 client code reports device activity: online status
 * changes, commands sent with a status code, data received, reading indexes and glow data paired
 * with its dosimeter. Every callback may throw.
 */
package ext.module.rdmd.ud5120.client;

import ext.module.rdmd.model.RdmdDosimeter;
import ext.module.rdmd.ud5120.model.Ud5120Grow;

public interface Ud5120Event
{
	/**
	 * デバイスのオンライン状態の変更を通知します。
	 * @param onlineStatus
	 * @throws Exception
	 */
	public void setOnlineStatus( boolean onlineStatus ) throws Exception;
	
	/**
	 * デバイスへコマンドを送信した場合に通知します。
	 * @param command
	 * @param status
	 * @throws Exception
	 */
	public void sendingData( String command, int status ) throws Exception;

	/**
	 * デバイスからデータを受信した場合に通知します。
	 * @param command
	 * @throws Exception
	 */
	public void receivingData( String command ) throws Exception;

	/**
	 * 読み取りデータの追加を通知します。
	 * @param idx
	 * @throws Exception
	 */
	public void addReading( int idx ) throws Exception;

	/**
	 * グローデータの追加を通知します。
	 * @param grow
	 * @param dosimeter
	 * @throws Exception
	 */
	public void addGrow( Ud5120Grow grow, RdmdDosimeter dosimeter ) throws Exception;
}
