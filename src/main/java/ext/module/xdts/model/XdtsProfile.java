/*
 * A cloneable ORM entity for a connection profile. It holds the driver, URL, user, password,
 * parameters, product id, group and note, and it counts connections with the last connection time.
 * The constructor calls clear, which resets every field and replaces dtsProps with a new empty
 * Properties. The primary key comes from getDataId.
 */
package ext.module.xdts.model;

import ext.lib.orm.entity.OrmAdditionImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Properties;

@OrmPersistenceEntity(primaryKeyMethod="getDataId", columnNameConvert=true)
public class XdtsProfile 
	extends OrmAdditionImpl
	implements Serializable, Cloneable {

	private static final long serialVersionUID = -673463253298456078L;

	public String name;
	public String driver;
	public String url;		
	public String user;		
	public String password;	
	public String parameters;
	public int productId;	
	public String group;	
	public String note;		
	
	public Calendar connectionTimestamp;
	public int connectionCount;
	
	/**
	 * Transient, so it is left out of serialization. Only clear fills it with a new empty
	 * Properties.
	 */
	public transient Properties dtsProps;

	
	
	public XdtsProfile() {
		
		super();
		clear();
	}
	
	

	@Override
	public void clear() {
		
		super.clear();
		
		this.name = null;
		this.driver = null;
		this.url = null;
		this.user = null;
		this.password = null;
		this.parameters = null;
		// -1 means no database product is set.
		this.productId = -1;
		this.group = null;
		this.note = null;
		
		this.connectionTimestamp = null;
		this.connectionCount = 0;
		
		this.dtsProps = new Properties();
	}

	
	@Override
    public Object clone()
	    throws CloneNotSupportedException {

		// Hands the copy to the superclass clone; this override is public, so callers outside the
		// class can use it.
		return super.clone();
    }
}
