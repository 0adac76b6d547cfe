/*
 * Marks a class whose objects the ORM stores in a table. The primary key is named either by
 * public fields (primaryKeyField, comma separated, e.g. "readingId, elementNo") or by getter
 * methods carrying @OrmPersistenceField (primaryKeyMethod, e.g. "getDataId" for the id column).
 * columnNameConvert turns field names into column names (readerNo becomes reader_no); when false
 * the field name is the column name. tableName may name the table of the entity.
 */
package ext.lib.orm.entity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface OrmPersistenceEntity {

	/** 主キーのフィールド名(カンマ区切り) */
	String primaryKeyField() default "";

	/** 主キーのgetterメソッド名(カンマ区切り) */
	String primaryKeyMethod() default "";

	/** フィールド名をカラム名に変換するかどうか */
	boolean columnNameConvert() default true;

	/** テーブル名 */
	String tableName() default "";
}
