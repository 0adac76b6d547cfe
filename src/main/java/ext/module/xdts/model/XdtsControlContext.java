/*
 * A serializable holder for one control's settings: its name, types, table column, item name,
 * display order, size, logical and pattern-match options, choices, default value and description.
 * All fields are public. clear is empty, so a new instance keeps the Java defaults of null, 0 and
 * false.
 */
package ext.module.xdts.model;

import ext.lib.sql.SqlConstants;
import ext.module.xdts.common.XdtsConstants;

import java.io.Serializable;

public class XdtsControlContext
	implements Serializable {

	private static final long serialVersionUID = 7607017424418869363L;
	
	/** 컨트롤 명 */
	public String name;
	
	/** 컨텍스트 타입 */
	public XdtsConstants.ContextType contextType;
	
	/** 테이블 컬럼 명 */
	public String tableColumnName;
	
	/** 데이터 타입 */
	public int sqlType;
	
	/** 항목 명 */
	public String itemName;
	
	/** 컨트롤 타입 */
	public XdtsConstants.ControlType controlType;
	
	/** 표시 순서 */
	public int displayOrder;
	
	/** 편집 가능 여부 */
	public boolean isEditable;

	/** 열 개수 */
	public int columnCount;
	
	/** 행 개수 */
	public int rowCount;
	
	/** 논리 연산 자 */
	public boolean isAnd;
	
	/** 패턴 매칭 */
	public SqlConstants.PatternMatch patternMatch;
	
	/** 선택 항목 */
	public String choices;
	
	/** 디폴트 값 */
	public String defaultValue;
	
	/** 설명 */
	public String description;
	
	
	public XdtsControlContext() {
		clear();
	}
	
	/**
	 * No fields are reset here, so calling clear on a used instance changes nothing.
	 */
	public void clear() {
		
	}
}
