/*
 * A serializable query record with a data id. It holds the original and template SQL, its parsed
 * select contexts, the matching product name and a note.
 */
package ext.module.xdts.model;

import ext.lib.orm.entity.OrmDataIdImpl;
import ext.lib.sql.context.SqlContext;

import java.io.Serializable;
import java.util.List;

public class XdtsQueryContext
	extends OrmDataIdImpl
	implements Serializable {

	private static final long serialVersionUID = 1918850245740439378L;
	
	/** 쿼리 컨텍스트 명 */
	public String name;
	
	/** 쿼리 원본 */
	public String queryOrign;
	
	/** 쿼리 템플릿 */
	public String queryTemplate;
	
	/** 셀렉트 컨텍스트 리스트 */
	public List<XdtsSelectContext> selectContextList;
	
	/** 대응 프로덕트 명 */
	public String productName;
	
	/** 유효 SQL 컨텍스트 */
	public transient SqlContext sqlContext;
	
	/** 설명 */
	public String note;
}
