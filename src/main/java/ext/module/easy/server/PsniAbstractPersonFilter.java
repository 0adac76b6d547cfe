/*
 * Base for filters that take a list of person ids and return the ids to keep. The caller supplies
 * a session and a logger through the setters, which only store the reference with no check, and
 * subclasses read them back through the getters when personFilter runs.
 */
package ext.module.easy.server;

import ext.base.log.BcLogger;
import ext.lib.datasource.DtsSession;

import java.util.List;

/***********************************************************************
 * PsniAbstractPersonFilter
 * 
 ***********************************************************************/
public abstract class PsniAbstractPersonFilter
{
	/**
	 * Null until setLogger is called.
	 */
	private BcLogger logger;
	/**
	 * Null until setDtsSession is called; subclasses read it through getDtsSession inside
	 * personFilter, so the caller must set it first.
	 */
	private DtsSession dtsSession;

	/***********************************************************************
	 * constructor
	 * 
	 * @throws Exception
	 ***********************************************************************/
	public PsniAbstractPersonFilter() throws Exception
	{
	}

	/***********************************************************************
	 * @return Returns the dtsSession.
	 ***********************************************************************/
	public DtsSession getDtsSession()
	{
		return dtsSession;
	}

	/***********************************************************************
	 * @param dtsSession The dtsSession to set.
	 ***********************************************************************/
	public void setDtsSession(DtsSession dtsSession) throws Exception
	{
		this.dtsSession = dtsSession;
	}

	/***********************************************************************
	 * @return Returns the logger.
	 ***********************************************************************/
	public BcLogger getLogger()
	{
		return logger;
	}

	/***********************************************************************
	 * @param logger The logger to set.
	 ***********************************************************************/
	public void setLogger(BcLogger logger) throws Exception
	{
		this.logger = logger;
	}

	/***********************************************************************
	 * personFilter
	 * 
	 * @param personIdList
	 * @return
	 * @throws Exception
	 ***********************************************************************/
	public abstract List<Integer> personFilter(List<Integer> personIdList) throws Exception;
}
