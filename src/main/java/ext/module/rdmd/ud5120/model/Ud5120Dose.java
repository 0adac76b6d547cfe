/*
 * Holds one dose in the same three forms that the calibration and reading entities use: raw text,
 * unit text and a nullable Double. The constructor calls clear(), which sets all three to null.
 */
package ext.module.rdmd.ud5120.model;

import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

@OrmPersistenceEntity(columnNameConvert = true)
public class Ud5120Dose implements Serializable, Cloneable
{
	private static final long serialVersionUID = -7027316685827770850L;
	
	public String exposure;
	public String exposureUnit;
	public Double exposureUsv;
	
	public Ud5120Dose() {
		clear();
	}
	
	
	public void clear() {
		
		exposure= null; 
		exposureUnit= null;
		exposureUsv= null;
		
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		
		Ud5120Dose clone= (Ud5120Dose) super.clone();
		
		
		return (Object) clone;
	}
}
