/*
 * Fills ${...} placeholders in a spreadsheet sheet with a radiation worker's data and the works
 * assigned to that worker. replaceText writes one worker's id, dates, period, note and work names
 * into markers that can carry an index suffix. The work-name methods write the distinct work names
 * of a worker list, either once or for each month of a fiscal year. Work items come from the item
 * table at index 2 and are cached in workMap per instance, so reusing one instance across sheets
 * avoids repeated lookups.
 */
package ext.module.rdwk.server;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.poi.PoiWorkbookUtil;
import ext.libx.etc.util.EtcEnumStrUtil;
import ext.module.rdwk.common.RdwkConstants;
import ext.module.rdwk.dao.RdwkItemDAO;
import ext.module.rdwk.dao.RdwkWorkerDAO;
import ext.module.rdwk.model.RdwkItem;
import ext.module.rdwk.model.RdwkWorker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Sheet;

public class RdwkWorkerWorkbookUtil {

    /**
     * Cache of work items by id, filled lazily by replaceText and getWorkNameListText. Entries are
     * never removed, so the cache lives as long as the instance.
     */
    protected Map<Integer, RdwkItem> workMap = new HashMap<Integer, RdwkItem>();

    public RdwkWorkerWorkbookUtil() throws Exception {

    }

    /**
     * An index above 0 adds a _index suffix to every marker: index 2 turns ${RADIATION_WORKER_ID}
     * into ${RADIATION_WORKER_2_ID} and ${WORK_NAME_LIST} into ${WORK_NAME_LIST_2}. An index of 0
     * or below uses the bare markers.
     */
    public void replaceText(DtsSession dtsSession, Sheet ssSheet, RdwkWorker worker, int index, String dateFormat) throws Exception {

        String indexStr = "";
        if (index > 0) {
            indexStr = new StringBuilder().append("_").append(Integer.toString(index)).toString();
        }

        // Every value starts empty, so with a null worker the markers are still replaced and end
        // up blank in the sheet.
        String RADIATION_WORKER_ID = "";
        String RADIATION_WORKER_START_DATE = "";
        String RADIATION_WORKER_END_DATE = "";
        String RADIATION_WORKER_PERIOD = "";
        String WORK_NAME_LIST = "";
        String WORK_NAME_SHORT_LIST = "";
        String RADIATION_WORKER_NOTE = "";

        if (worker != null) {
            RADIATION_WORKER_ID = Integer.toString(worker.getDataId());
            Calendar startDateCal = BcTimeUtil.toCalendar(worker.startDate);
            RADIATION_WORKER_START_DATE = BcTimeUtil.toString(startDateCal, dateFormat);
            Calendar endDateCal = BcTimeUtil.toCalendar(worker.endDate);
            RADIATION_WORKER_END_DATE = BcTimeUtil.toString(endDateCal, dateFormat);
            RADIATION_WORKER_NOTE = worker.note;

            // The period is the formatted start date, a hyphen, then the formatted end date, both
            // in the form given by dateFormat.
            StringBuilder period = new StringBuilder();
            period.append(RADIATION_WORKER_START_DATE);
            period.append("-");
            period.append(RADIATION_WORKER_END_DATE);
            RADIATION_WORKER_PERIOD = period.toString();

            // Slot 2 of itemIds holds the worker's work ids, which matches table index 2 used for
            // the lookups below.
            String workIds = worker.itemIds[2];
            List<Integer> workIdList = EtcEnumStrUtil.toIdList(workIds);

            StringBuilder sbName = new StringBuilder();
            StringBuilder sbNameShort = new StringBuilder();
            for (int i = 0; i < workIdList.size(); i++) {
                int workId = workIdList.get(i);
                RdwkItem work = workMap.get(workId);
                // Only a cache miss reaches the DAO; the fetched item is stored for later workers
                // and sheets.
                if (work == null) {
                    work = RdwkItemDAO.getInstance().getItem(dtsSession, workId, RdwkConstants.toItemTableName(2));
                    workMap.put(workId, work);
                }
                // Names and short names are each joined with / in id order, e.g. works A and B
                // give A/B, and their short names are joined the same way.
                if (i > 0) {
                    sbName.append("/");
                    sbNameShort.append("/");
                }
                sbName.append(work.name);
                sbNameShort.append(work.nameShort);
            }
            WORK_NAME_LIST = sbName.toString();
            WORK_NAME_SHORT_LIST = sbNameShort.toString();
        }

        PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder().append("${RADIATION_WORKER").append(indexStr).append("_ID}").toString(), RADIATION_WORKER_ID);
        PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder().append("${RADIATION_WORKER").append(indexStr).append("_START_DATE}").toString(), RADIATION_WORKER_START_DATE);
        PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder().append("${RADIATION_WORKER").append(indexStr).append("_END_DATE}").toString(), RADIATION_WORKER_END_DATE);
        PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder().append("${RADIATION_WORKER").append(indexStr).append("_PERIOD}").toString(), RADIATION_WORKER_PERIOD);
        PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder().append("${WORK_NAME_LIST").append(indexStr).append("}").toString(), WORK_NAME_LIST);
        PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder().append("${WORK_NAME_SHORT_LIST").append(indexStr).append("}").toString(), WORK_NAME_SHORT_LIST);
        PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder().append("${RADIATION_WORKER").append(indexStr).append("_NOTE}").toString(), RADIATION_WORKER_NOTE);
    }

    public void replaceText(DtsSession dtsSession, Sheet ssSheet, RdwkWorker worker) throws Exception {
        // Index -1 leaves the markers without a suffix, and null is passed on as dateFormat to the
        // date formatter.
        this.replaceText(dtsSession, ssSheet, worker, -1, null);
    }

    public void replaceWorkNameListText(DtsSession dtsSession, Sheet ssSheet, List<RdwkWorker> workerList) throws Exception {
        PoiWorkbookUtil.replaceText(ssSheet, "${ALL_WORK_NAME_LIST}", this.getWorkNameListText(dtsSession, workerList, null));
    }

    /**
     * Collects the work names of all workers, keeping each name once in first-seen order, and
     * joins them with /; e.g. workers with works A,B and B,C give A/B/C. If the joined result is
     * empty, as with an empty worker list, cellDefaultValue is returned instead.
     */
    public String getWorkNameListText(DtsSession dtsSession, List<RdwkWorker> workerList, String cellDefaultValue) throws Exception {

        List<String> itemNameList = new ArrayList<String>();
        for (int i = 0; i < workerList.size(); i++) {
            RdwkWorker worker = workerList.get(i);
            String itemIds = worker.itemIds[2];
            List<Integer> workIdList = EtcEnumStrUtil.toIdList(itemIds);

            for (int j = 0; j < workIdList.size(); j++) {
                int workId = workIdList.get(j);
                RdwkItem item = this.workMap.get(workId);
                if (item == null) {
                    item = RdwkItemDAO.getInstance().getItem(dtsSession, workId, RdwkConstants.toItemTableName(2));
                    this.workMap.put(workId, item);
                }

                // Duplicates are judged by name, not id, so two ids with the same name appear only
                // once.
                if (itemNameList.contains(item.name) == false) {
                    itemNameList.add(item.name);
                }
            }
        }

        StringBuilder sb = BcStringUtil.marge(itemNameList, "/");
        if (BcStringUtil.isEmpty(sb)) {
            return cellDefaultValue;
        }

        return sb.toString();
    }

    /**
     * Fills twelve markers, one per month. The outer index i picks a quarter and the inner index j
     * a month within it, giving the marker ${ALL_WORK_NAME_LIST_<i+1>_<j+1>}, so i = 3, j = 2
     * fills ${ALL_WORK_NAME_LIST_4_3}. Each month runs its own worker query and reuses workMap.
     */
    public void replaceMonthWorkNameListText(DtsSession dtsSession, Sheet ssSheet, int personId, int fiscalYear, int enterpriseId, String cellDefaultValue) throws Exception {

        for (int i = 0; i < 4; i++) {
            int targetFiscalYear = 0;
            // The fourth quarter falls in the next calendar year, so its months are built with
            // fiscalYear + 1.
            if (i == 3) {
                targetFiscalYear = fiscalYear + 1;
            } else {
                targetFiscalYear = fiscalYear;
            }

            int quarterStartMonthid = BcTimeUtil.toQuarterStartMonthId(3, i);

            for (int j = 0; j < 3; j++) {
                // The month number is the quarter's start month id plus j plus 1. The query range
                // runs from the first of that month to the month end computed from it.
                int startDate = BcTimeUtil.toYyyyMMdd(targetFiscalYear, quarterStartMonthid + j + 1, 1);
                int endDate = BcTimeUtil.toYyyyMMdd(BcTimeUtil.toMonthEnd(BcTimeUtil.toCalendar(startDate)));

                List<RdwkWorker> workerList = RdwkWorkerDAO.getInstance().getWorkerList(dtsSession, personId, enterpriseId, -1, startDate, endDate, null);

                String workNameListText = this.getWorkNameListText(dtsSession, workerList, cellDefaultValue);
                PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder().append("${ALL_WORK_NAME_LIST_").append(i + 1).append("_").append(j + 1).append("}").toString(), workNameListText);
            }
        }
    }
}
