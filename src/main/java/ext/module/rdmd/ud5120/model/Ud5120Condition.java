/*
 * Search condition sent by the client to the list queries of Ud5120CalRMO and Ud5120ReadingRMO.
 */
package ext.module.rdmd.ud5120.model;

import java.io.Serializable;

public class Ud5120Condition implements Serializable, Cloneable {
	
	public int id;
	public int date1;
	public int date2;
	
	public boolean isListColumnExtend;
	
	private static final long serialVersionUID = 7108088614632907573L;
	
	/**
	 * コンストラクターです。
	 * <p/>
	 * インスタンスを作成後、既定値を設定します。
	 */
	public Ud5120Condition()
	{
		clear();
	}
	
	
	/**
	 * 既定値を設定します。
	 */
	public void clear() {
		
		// -1 and 0 are the "no filter" values, because the RMOs add a condition only for id > 0 or
		// a date above 0.
		id= -1;
		date1= 0;
		date2= 0;
		isListColumnExtend= false;
		
	}
	
	/**
	 * インスタンスを複製して、オリジナルと、同じ値を持った別のインスタンスを作成します。
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		
		return super.clone();
	}
	
}
