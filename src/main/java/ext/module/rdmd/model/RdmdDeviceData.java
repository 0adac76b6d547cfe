/*
 * Holds one stored device record, made of a device type id, the raw serial bytes and the time it
 * was added. It is mapped as an ORM entity whose primary key is read through getDataId.
 */
package ext.module.rdmd.model;

import ext.lib.orm.entity.OrmDataIdImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;
import java.util.Calendar;

@OrmPersistenceEntity(primaryKeyMethod="getDataId",columnNameConvert=true)
public class RdmdDeviceData extends OrmDataIdImpl implements Serializable{
	
	private static final long serialVersionUID = 11964652278253690L;
	
	/* 機器種別 */
	public int deviceTypeId;
	
	/* シリアルデータ */
	public byte[] byteArray;
	
	/** 登録日時 */
	public Calendar addTime;
	
	public RdmdDeviceData(){
		clear();
	}
	
	@Override
	public void clear() {
		super.clear();
		// -1 means no device type has been set. The constructor calls clear, so every new instance
		// starts from these values.
		this.deviceTypeId=-1;
		this.byteArray=null;
		this.addTime=null;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		RdmdDeviceData obj=(RdmdDeviceData)super.clone();
		return obj;
	}
	
}
