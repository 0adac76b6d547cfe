/*
 * Holds one gateway entry/exit record as public fields that the RMOs fill from client requests and
 * hand to the DAOs. The constructor calls clear, so every new instance starts with -1 in the ID
 * fields, null times and texts, and zero seconds. getEntryDataByPersonId and getGatewayEvent rely
 * on these defaults when the DAO fills a fresh instance.
 */
package ext.module.gwio.model;

import ext.scf5.model.OrmEntityAdditionDomain;

import java.io.Serializable;
import java.util.Calendar;

/**
 * ゲートウエイイベントデータを保持するクラスです。
 *
 */
public class GwioGatewayEvent extends OrmEntityAdditionDomain implements Serializable {
	/** クラスのシリアル番号 */
	private static final long serialVersionUID = -2593855807358380202L;

	/** 【id_】人ID */
	public int personId;
	/** 【id_】入域日時 */
	public Calendar inTime;
	/** 【id_】退域日時 */
	public Calendar outTime;
	/** 【》】滞在時間(秒) */
	public long periodSecounds;
	/** 【id_】区域ID */
	public int areaId;
	/** 【id_】企業ID */
	public int enterpriseId;
	/** 【l20】入域目的 */
	public String purpose;
	/** 【s50】特記事項 */
	public String note;
	/** 【id_】測定データID */
	public int measurementId;
	/** 【id_】データソース1-ID */
	public int deviceDataSource01Id;
	/** 【id_】データソース2-ID */
	public int deviceDataSource02Id;
	/** 【&a】登録日時 */
	public Calendar addTimestamp;
	/** 【id_】登録者-ID */
	public int addPersonId;
	/** 【&u】更新日時 */
	public Calendar updateTimestamp;
	/** 【id_】更新者-ID */
	public int updatePersonId;

	public GwioGatewayEvent() {
		clear();
	}

	/**
	 * super.clear runs first so the inherited state is reset too, not only the fields declared
	 * here.
	 */
	public void clear() {
		super.clear();
		personId = -1;
		inTime = null;
		outTime = null;
		periodSecounds = 0L;
		areaId = -1;
		enterpriseId = -1;
		purpose = null;
		note = null;
		measurementId = -1;
		deviceDataSource01Id = -1;
		deviceDataSource02Id = -1;
		addTimestamp = null;
		addPersonId = -1;
		updateTimestamp = null;
		updatePersonId = -1;
	}
}
