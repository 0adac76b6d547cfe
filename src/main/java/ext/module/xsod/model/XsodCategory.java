/*
 * A merchandise category (xsod_category), found by its code: the category set it belongs to, its
 * parent category, two names, the codes of the merchandise it holds, an image, its place among its
 * siblings (priority), and two texts searched by keyword.
 */
package ext.module.xsod.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

@OrmPersistenceEntity(primaryKeyField = "code", columnNameConvert = true)
public class XsodCategory extends OrmAbstractEntity implements Serializable {

	private static final long serialVersionUID = 7250167153125452318L;

	public int setId;
	public String parentCode;
	public String code;
	public String name01;
	public String name02;
	public String merchandiseCodes;
	public String imageFileName;
	public int priority;
	public String text1;
	public String text2;

	public XsodCategory() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		setId = -1;
		parentCode = null;
		code = null;
		name01 = null;
		name02 = null;
		merchandiseCodes = null;
		imageFileName = null;
		priority = 0;
		text1 = null;
		text2 = null;
	}
}
