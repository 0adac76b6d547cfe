/*
 * Serves remote requests for dose evaluation records. Each public method reads its input from the
 * request carried by the RmiRmoArgument, works through RdexEvaluationDAO, and puts any result into
 * the response. Writes either copy one evaluation to a list of people or update it after a
 * timestamp check. Deletes are checked against an authority domain before anything is removed, and
 * reads return one evaluation or a summary over a date range.
 */
package ext.module.rdex.rmo;

import ext.base.core.BcTimeUtil;
import ext.base.util.BcPermissionException;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.easy.dao.EasyExclusiveDAO;
import ext.module.psni.common.PsniWords;
import ext.module.rdex.dao.RdexEvaluationDAO;
import ext.module.rdex.model.RdexEvaluation;
import ext.module.rdex.model.RdexEvaluationSummary;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RdexEvaluationRMO extends RmiAbstractRMO
{
	public RdexEvaluationRMO()
		throws Exception
	{
	}

	/**
	 * Takes the copy branch when the request yields a person id list, and the single-update branch
	 * otherwise.
	 */
	public void putEvaluation( RmiRmoArgument rmoArg ) throws Exception
	{
		RdexEvaluation evaluation = (RdexEvaluation)rmoArg.getRequest().getData();
		@SuppressWarnings("unchecked")
		List<Integer> personIdList = (List<Integer>)rmoArg.getRequest().getData();
		DtsSession dtsSession = rmoArg.getDtsSession( this );

		if ( personIdList != null )
		{// copy to other person
			for ( int i=0; i < personIdList.size(); i++ )
			{
				// Object id, noid and data id are reset to -1 before each put, so no copy carries
				// the source record's ids. The same evaluation object is reused, and only personId
				// changes between puts.
				evaluation.setObjectId( -1 );
				evaluation.setNoid( -1 );
				evaluation.setDataId( -1 );
				evaluation.personId = personIdList.get( i );
				RdexEvaluationDAO.getInstance().putEvaluation( dtsSession, evaluation );
			}
			return;
		}
		else
		{// modify this person
			// The timestamp check against the evaluation table runs before the write, so if it
			// throws, the put never happens.
			EasyExclusiveDAO.getInstance().checkTimestamp( dtsSession, RdexEvaluationDAO.getInstance().getTableName(), evaluation );
			RdexEvaluationDAO.getInstance().putEvaluation( dtsSession, evaluation );
		}
	}

	/**
	 * Every id is checked before any is deleted, so one evaluation whose enterpriseId differs from
	 * the authority domain aborts the whole batch with nothing removed. Ids with no stored
	 * evaluation pass the check, and a domain id of zero or less skips it entirely.
	 */
	public void deleteEvaluation( RmiRmoArgument rmoArg ) throws Exception
	{
		@SuppressWarnings("unchecked")
		List<Integer> dataIdList = (List<Integer>)rmoArg.getRequest().getData();
		int authorityDomainId = rmoArg.getRequest().getDataAsNumber().intValue();

		if ( authorityDomainId > 0 )
		{
			for ( int i = 0 ; i < dataIdList.size() ; i++ )
			{
				Integer evaluationId = dataIdList.get( i );
				RdexEvaluation evaluation = RdexEvaluationDAO.getInstance().getEvaluation( rmoArg.getDtsSession( this ), evaluationId );
				if ( evaluation != null && evaluation.enterpriseId != authorityDomainId )
				{
					throw new BcPermissionException( PsniWords.getInstance().hasNotAuthority );
				}
			}
		}

		ArrayList deletedDataIdList = new ArrayList();
		// Only ids whose delete reports a count above zero go into the response, so the caller can
		// tell which ids were actually removed.
		for ( int i = 0 ; i < dataIdList.size() ; i++ )
		{
			if ( RdexEvaluationDAO.getInstance().deleteEvaluation( rmoArg.getDtsSession( this ), dataIdList.get(i) ) > 0 )
				deletedDataIdList.add( dataIdList.get(i) );
		}
		rmoArg.getRespons().addData( deletedDataIdList );
	}

	public void getEvaluation( RmiRmoArgument rmoArg ) throws Exception
	{
		int evaluationId = rmoArg.getRequest().getDataAsNumber().intValue();
		RdexEvaluation evaluation = RdexEvaluationDAO.getInstance().getEvaluation( rmoArg.getDtsSession( this ), evaluationId );
		rmoArg.getRespons().addData( evaluation );
	}

	/**
	 * Reads the person id, then the start and end calendars in that order, and converts both to
	 * yyyyMMdd integers. It fills a fresh summary with evaluation type 1, which the certificate
	 * creator uses for external evaluations.
	 */
	public void getEvaluationSummary( RmiRmoArgument rmoArg ) throws Exception
	{
		int personId = rmoArg.getRequest().getDataAsNumber().intValue();
		Calendar startTime = rmoArg.getRequest().getDataAsCalendar();
		Calendar endTime = rmoArg.getRequest().getDataAsCalendar();
		int startDate = BcTimeUtil.toYyyyMMdd( startTime );
		int endDate = BcTimeUtil.toYyyyMMdd( endTime );
		RdexEvaluationSummary evaluationSum = new RdexEvaluationSummary();
		RdexEvaluationDAO.getInstance().getEvaluationSummary( rmoArg.getDtsSession( this ), personId, startDate, endDate, 1, evaluationSum );
		rmoArg.getRespons().addData( evaluationSum );
	}
}
