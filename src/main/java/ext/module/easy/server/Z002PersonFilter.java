/*
 * Keeps the person ids that have at least one personal dosimeter record whose enterpriseId matches
 * the enterprise with code MAIN_OFFICE_CODE. personFilter looks that enterprise up once per call
 * into enterprise00523, then runs personCheck for each id, which reads the field. personCheck
 * therefore works only after personFilter has set it. The returned list keeps the input order and
 * leaves the input list unchanged.
 */
package ext.module.easy.server;

import ext.base.log.BcLogUtil;
import ext.module.entp.dao.EntpEnterpriseDAO;
import ext.module.entp.model.EntpEnterprise;
import ext.module.rdex.dao.RdexPersonalDosimeterDAO;
import ext.module.rdex.model.RdexPersonalDosimeter;

import java.util.ArrayList;
import java.util.List;

/***********************************************************************
 * Z002PersonFilter
 * 
 ***********************************************************************/
class Z002PersonFilter extends PsniAbstractPersonFilter
{
	public static final String MAIN_OFFICE_CODE = "00523"; // 本社コード

	/**
	 * Set by personFilter. personCheck throws NullPointerException if it runs before that, or if
	 * the lookup found no enterprise.
	 */
	EntpEnterprise enterprise00523;

	/***********************************************************************
	 * constructor
	 * 
	 * @throws Exception
	 ***********************************************************************/
	public Z002PersonFilter() throws Exception
	{
	}

	/***********************************************************************
	 * personFilter
	 * 
	 * @param personIdList
	 * @return
	 * @throws Exception
	 ***********************************************************************/
	public List<Integer> personFilter(List<Integer> personIdList) throws Exception
	{
		// The same 11 is passed to the dosimeter query in personCheck.
		enterprise00523 = EntpEnterpriseDAO.getInstance().getEnterpriseByCode(getDtsSession(), 11, MAIN_OFFICE_CODE);

		// A new list is built, so duplicate ids in the input are each checked and kept.
		List<Integer> filteredPersonIdList = new ArrayList();

		for (int i = 0; i < personIdList.size(); i++)
		{
			BcLogUtil.debug("personIdList.get(i)=" + personIdList.get(i));

			Integer personId = personIdList.get(i);
			if (this.personCheck(personId.intValue()))
			{
				filteredPersonIdList.add(personId);
			}
		}

		return filteredPersonIdList;
	}

	/***********************************************************************
	 * personCheck
	 * 
	 * @param personId
	 * @return
	 * @throws Exception
	 ***********************************************************************/
	public boolean personCheck(int personId) throws Exception
	{
		// Makes one query per person, so the number of queries grows with the size of the input
		// list.
		List<RdexPersonalDosimeter> personalDosimeterList = RdexPersonalDosimeterDAO.getInstance().getPersonalDosimeterList( getDtsSession(), personId, -1, 11);

		int cnt00523 = 0;
		for (int j = 0; j < personalDosimeterList.size(); j++)
		{
			RdexPersonalDosimeter personalDosimeter = personalDosimeterList.get(j);

			// Compared as int values against the enterprise's data id.
			if (personalDosimeter.enterpriseId == this.enterprise00523.getDataId())
			{
				cnt00523++;
			}

		}

		// One matching record is enough; e.g. three records with one match still returns true.
		if (cnt00523 > 0)
			return true;
		else
			return false;
	}

}
