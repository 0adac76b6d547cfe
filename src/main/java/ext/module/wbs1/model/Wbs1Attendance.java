/*
 * One attendance of a person at a workspace (wbs1_attendance): start and end date (yyyyMMdd) and
 * time (HHmm).
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

/**
 * 勤怠
 */
@OrmPersistenceEntity(primaryKeyField = "id", columnNameConvert = true)
public class Wbs1Attendance extends OrmAbstractEntity implements Serializable, Cloneable {

    private static final long serialVersionUID = 701987491283171459L;

    /** ID */
    @OrmPersistenceField(sequence = {1, 1})
    public long id;

    /** 個人ID */
    public long personId;

    /** 勤務場所ID */
    public long workspaceId;

    /** 開始日(yyyyMMdd) */
    public int startDate;

    /** 開始時刻(HHmm) */
    public Short startTime;

    /** 終了日(yyyyMMdd) */
    public int endDate;

    /** 終了時刻(HHmm) */
    public Short endTime;

    public Wbs1Attendance() {
        clear();
    }

    public void clear() {
        id = -1L;
        personId = -1L;
        workspaceId = -1L;
        startDate = -1;
        startTime = null;
        endDate = -1;
        endTime = null;
    }
}
