/*
 * Holds one recorded web access: when it happened, the remote address, port and user, and the
 * requested URL, with a free note. The entity's key comes from the inherited getDataId method
 * named in the annotation.
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmDataIdImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

@OrmPersistenceEntity(primaryKeyMethod = "getDataId", columnNameConvert = true)
public class Wbs1Access extends OrmDataIdImpl implements Serializable {

    private static final long serialVersionUID = 1214566877310399149L;

    // --------------------------------------------------------------------------------
    // ● [業務項目] - PUBLIC

    public int accessDate; // アクセス日
    public int accessTime; // アクセス時刻
    public String remoteAddress; // IPアドレス
    public int remotePort; // ポート番号
    public String remoteUser; // ユーザー名
    public String requestUrl; // リクエストURL
    public String note; // 備考

}
