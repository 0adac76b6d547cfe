/*
 * An ORM entity holding one user account of the system database (xsys_user): the login name, the
 * display name, the password and the date it expires (yyyyMMdd), and the permission ids as text.
 * The primary key comes from getDataId.
 */
package ext.module.xsys.model;

import ext.lib.orm.entity.OrmAdditionImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

@OrmPersistenceEntity(primaryKeyMethod="getDataId", columnNameConvert=true)
public class XsysUser
	extends OrmAdditionImpl
	implements Serializable {

	private static final long serialVersionUID = -1264530880211409470L;

	public String userName;
	public String name;
	@OrmPersistenceField(columnName="password_") public String password;
	public int passwordExpirationDate;
	public String permissionIds;


	public XsysUser() {
		super();
		clear();
	}


	@Override
	public void clear() {

		super.clear();

		this.userName = null;
		this.name = null;
		this.password = null;
		this.passwordExpirationDate = 0;
		this.permissionIds = null;
	}
}
