/*
 * Extends the mail model with a sequence-numbered id, start and end timestamps and a log text, so
 * a mail can be stored as an entity keyed by id. The constructor runs clear(), which first resets
 * the inherited mail fields and then these four.
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;
import ext.libx.etc.model.EtcMail;

import java.io.Serializable;
import java.util.Calendar;

@OrmPersistenceEntity(primaryKeyField = "id", columnNameConvert = true)
public class Wbs1Email extends EtcMail implements Serializable, OrmEntity {

    private static final long serialVersionUID = 7441478155817262218L;

    // --------------------------------------------------------------------------------
    // ● [システム項目] - PUBLIC

    @OrmPersistenceField(sequence = {1, 1})
    public long id; // ID

    public Calendar startTime; // 開始日時
    public Calendar endTime; // 終了日時
    public String log; // ログ

    // --------------------------------------------------------------------------------
    // ★ <<構 築>> ★
    // --------------------------------------------------------------------------------

    public Wbs1Email() {
        this.clear();
    }

    @Override
    public void clear() {
        super.clear();

        // Set to -1 instead of Java's default 0, so a new or cleared object carries -1 until an id
        // is set.
        this.id = -1; // ID
        this.startTime = null; // 開始日時
        this.endTime = null; // 終了日時
        this.log = null; // ログ
    }

}
