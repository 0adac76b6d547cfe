/*
 * Looks up items from one rdwk item table by a list of ids and joins their names into a single
 * display string.
 */
package ext.module.rdwk.server;

import ext.lib.datasource.DtsSession;
import ext.libx.etc.util.EtcEnumStrUtil;
import ext.module.rdwk.common.RdwkConstants;
import ext.module.rdwk.dao.RdwkItemDAO;
import ext.module.rdwk.model.RdwkItem;

import java.util.List;

public final class RdwkServerUtil {

    private RdwkServerUtil() throws Exception {

    }

    /**
     * Parses itemIds with EtcEnumStrUtil, fetches each item from the table chosen by itemIndex and
     * joins the names with 、 in list order, e.g. items A and B give A、B. An empty id list returns
     * an empty builder, and each id costs one DAO call.
     */
    public static StringBuilder getNames(DtsSession dtsSession, int itemIndex, String itemIds) throws Exception {

        List<Integer> itemIdList = EtcEnumStrUtil.toIdList(itemIds);

        StringBuilder names = new StringBuilder();
        StringBuilder sbNameShort = new StringBuilder();
        for (int i = 0; i < itemIdList.size(); i++) {
            int itemId = itemIdList.get(i);
            RdwkItem item = RdwkItemDAO.getInstance().getItem(dtsSession, itemId, RdwkConstants.toItemTableName(itemIndex));
            if (i > 0) {
                names.append("、");
            }
            names.append(item == null ? "" : item.name);
            sbNameShort.append(item == null ? "" : item.nameShort);
        }
        return names;
    }
}
