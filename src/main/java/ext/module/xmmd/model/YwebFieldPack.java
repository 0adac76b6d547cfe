/*
 * The fields of an entity for a generated screen: every field context by "entityName.fieldName",
 * and the fields grouped into the rows they are laid out on.
 */
package ext.module.xmmd.model;

import java.util.List;
import java.util.Map;

public class YwebFieldPack {

	public Map<String, YwebFieldContext> fieldContextMap;
	public List<List<YwebFieldContext>> groupList;
}
