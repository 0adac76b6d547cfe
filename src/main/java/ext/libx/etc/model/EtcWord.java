/*
 * One word of a profile's dictionary, stored in xdts_word(profile_id, code, lang, value_, note_)
 * and keyed by profile, code and language. The word manager of a profile's datasource is filled
 * from these rows (EtcWordUtil.setWordCollection).
 */
package ext.libx.etc.model;

import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

/**
 * ワード(論理名)
 */
@OrmPersistenceEntity(primaryKeyField = "profileId, code, lang")
public class EtcWord implements Serializable, Cloneable {

	private static final long serialVersionUID = -1948385925532218841L;

	/** プロファイルID */
	public int profileId = -1;

	/** ワードコード(テーブル名、列名など) */
	public String code;

	/** 言語コード(ISO 639-1) */
	public String lang;

	/** 値 */
	public String value;

	/** 備考 */
	public String note;

	public EtcWord() {
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
