/*
 * Server side of the remote calls that IrsrGeneralStub sends. Each public method takes an
 * RmiRmoArgument, gets a DtsSession from it and works through DAOs or the SQL context.
 * initDosimeterReadings empties the readings table. putDosimeterReadings stores the readings, the
 * print results and the latest read id. getNonPrintedDosimeterReadings returns the DAO's list in
 * the response.
 */
package ext.module.irsr.rmo;

import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.context.SqlContext;
import ext.module.irsr.common.IrsConstants;
import ext.module.irsr.dao.IrsrDosimeterReadings2DAO;
import ext.module.irsr.dao.IrsrPrintResultDAO;
import ext.module.irsr.model.IrsDosimeterReadings;
import ext.module.irsr.model.IrsPrintResult;
import ext.scf5.dao.ZScfDomainPropertyDAO;

import java.util.List;

/**
 * IrsRemoteObject。
 *
 */
public class IrsrGeneralRMO extends RmiAbstractRMO {

	public void initDosimeterReadings(RmiRmoArgument rmoArg) throws Exception {

		DtsSession dtsSession = rmoArg.getDtsSession(this);
		SqlContext sqlContext = dtsSession.getSqlContext();
		// Empties irsr_dosimeter_readings through the SQL context on this session's connection.
		sqlContext.truncateTable(dtsSession.getConnection(), "irsr_dosimeter_readings");
	}

	@SuppressWarnings("unchecked")
	public void putDosimeterReadings(RmiRmoArgument rmoArg) throws Exception {

		// The three request items are read in the order the stub adds them: the readings list,
		// then the print-result list, then the latest read id. Changing the order on either side
		// breaks these casts.
		List<IrsDosimeterReadings> dosimeterReadingsList = (List<IrsDosimeterReadings>)rmoArg.getRequest().getData();
		List<IrsPrintResult> printResultList = (List<IrsPrintResult>)rmoArg.getRequest().getData();
		int latestReadId = rmoArg.getRequest().getDataAsInteger();

		DtsSession dtsSession = rmoArg.getDtsSession(this);

		BcLogUtil.debug("dosimeterReadingsList.size()=" + dosimeterReadingsList.size());

		for (int i = 0; i < dosimeterReadingsList.size(); i++) {
			IrsDosimeterReadings dosimeterReadings = dosimeterReadingsList.get(i);
			IrsrDosimeterReadings2DAO.getInstance().putDosimeterReadings(dtsSession, dosimeterReadings);
			// The print result of the same index names the reading by the id it was just given.
			printResultList.get(i).dosimeterReadingsId = dosimeterReadings.getDataId();
		}

		BcLogUtil.debug("printResultList.size()=" + printResultList.size());
		for (int i = 0; i < printResultList.size(); i++) {
			IrsPrintResult printResult = printResultList.get(i);
			IrsrPrintResultDAO.getInstance().putPrintResult(dtsSession, printResult);
		}

		BcLogUtil.debug("####### latestReadId=" + latestReadId);
		// The latest read id is saved as a string domain property under SPK_latestReadId, after
		// all rows are written.
		ZScfDomainPropertyDAO.getInstance().putProperty(dtsSession, 201, IrsConstants.SPK_latestReadId, Integer.toString(latestReadId));
	}

	public void getNonPrintedDosimeterReadings(RmiRmoArgument rmoArg) throws Exception {

		DtsSession dtsSession = rmoArg.getDtsSession(this);

		List<IrsDosimeterReadings> dataList = IrsrDosimeterReadings2DAO.getInstance().getNonPrintedDosimeterReadings(dtsSession);

		rmoArg.getRespons().addData(dataList);
	}
}
