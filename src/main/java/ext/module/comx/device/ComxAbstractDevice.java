/*
 * Base for connected devices, holding a type id, enabled and startup-online flags, and a free-form
 * property map. clear resets all of them, with typeId set to the NULL device id.
 */
package ext.module.comx.device;

import ext.module.comx.common.ComxConstants;

import java.io.Serializable;
import java.util.Properties;

/**
 * 接続機器。
 *  
 */
public abstract class ComxAbstractDevice implements Serializable {
	
	/**
	 * 機器の種別ID。
	 * @see ComxConstants.Device
	 */
	public int typeId;
	
	/**
	 * 機器が有効か否か。
	 */
	public boolean isValid;

	/**
	 * 起動時にオンラインにするか否か。
	 */
	public boolean startupOnline;
	
	/**
	 * 任意のプロパティマップ。
	 * <ul>
	 * <li>特定の機器に必要な追加パラメータのための拡張用。</li>
	 * <li><pre>
	 *    props.setProperty( ”key”, "value" );
	 *    String value = props.getProperty( ”key” );
	 * </pre></li>
	 * </ul> 
	 */
	public Properties props = new Properties();
	
	/**
	 * コンストラクタ。
	 * 
	 */
	public ComxAbstractDevice() {
		// Because clear is overridable, a subclass's clear runs here too, before the subclass
		// constructor body.
		this.clear();
	}

	/**
	 * クリア。
	 *
	 */
	public void clear() {
		this.typeId = ComxConstants.Device.NULL.id;
		this.isValid = false;
		this.startupOnline = false;
		this.props.clear();
	}
	
}
