/*
 * A code and name pair stored as an entity whose key comes from getDataId. clear() resets the
 * inherited state first and then sets both strings to null.
 */
package ext.module.edut.model;

import ext.lib.orm.entity.OrmDataIdImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

@OrmPersistenceEntity(
		primaryKeyMethod = "getDataId", columnNameConvert = true
		)
public class EdutCurriculumName extends OrmDataIdImpl implements Cloneable, Serializable
{

	private static final long serialVersionUID = -8660881762966738280L;

	public String code;

	public String name;

	public EdutCurriculumName()
	{
		clear();
	}

	@Override
	public void clear()
	{
		super.clear();

		this.code = null;

		this.name = null;
	}

}
