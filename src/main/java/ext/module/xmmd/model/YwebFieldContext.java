/*
 * One field of an entity as a generated screen uses it: the Java field, the column metadata made
 * from it, and the entity object and name the field belongs to.
 */
package ext.module.xmmd.model;

import ext.base.mmd.MmdField;

import java.lang.reflect.Field;

public class YwebFieldContext {

	public Field field;
	public MmdField mmdField;
	public Object entity;
	public String entityName;
}
