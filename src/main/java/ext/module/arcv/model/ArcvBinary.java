/*
 * One archived binary: a row of a generation table (id, binary_data). The data itself is written
 * and read as a stream by ArcvAbstractBinaryDAO; the entity carries only the id.
 */
package ext.module.arcv.model;

import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmDataIdImpl;

import java.io.Serializable;

/**
 * バイナリ
 */
@OrmPersistenceEntity(primaryKeyMethod = "getDataId", columnNameConvert = true)
public class ArcvBinary extends OrmDataIdImpl implements Serializable
{
	private static final long serialVersionUID = -1489346209215846072L;

	public ArcvBinary()
	{
		clear();
	}
}
