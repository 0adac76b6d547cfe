/*
 * One article on sale (xsod_merchandise), found and deleted by its code: its id, two names, the
 * unit price, an image, two descriptions, and two texts searched by keyword.
 */
package ext.module.xsod.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

@OrmPersistenceEntity(primaryKeyField = "code", columnNameConvert = true)
public class XsodMerchandise extends OrmAbstractEntity implements Serializable {

	private static final long serialVersionUID = -2373906617911938735L;

	public int id;
	public String code;
	public String name01;
	public String name02;
	public int unitAmount;
	public String imageFileName;
	public String description01;
	public String description02;
	public String text1;
	public String text2;

	public XsodMerchandise() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		id = -1;
		code = null;
		name01 = null;
		name02 = null;
		unitAmount = 0;
		imageFileName = null;
		description01 = null;
		description02 = null;
		text1 = null;
		text2 = null;
	}
}
