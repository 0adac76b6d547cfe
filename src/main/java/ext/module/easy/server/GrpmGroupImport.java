/*
 * Imports group records from each parsed row, one group level per entry of
 * GrpmConstants.groupClassIdArray. setImportDefine binds five column mappers per level by map
 * names group01 to group04. parsedRowL2 clears the per-row results and runs transGroup once for
 * each level. transGroup finds or creates the parent group by code, then finds the group by class,
 * parent id and code. It creates the group if it does not exist; otherwise it overwrites name,
 * short name or note only when the row gives a non-empty value that differs. The resolved group is
 * kept in groups so that other code can read it after the row.
 */
package ext.module.easy.server;

import ext.base.core.BcStringUtil;
import ext.module.grpm.common.GrpmConstants;
import ext.module.grpm.common.GrpmWords;
import ext.module.grpm.dao.GrpmGroupDAO;
import ext.module.grpm.model.GrpmGroup;
import ext.module.impt.model.ImptImportDefine;
import ext.module.impt.model.ImptMapper;
import ext.module.impt.server.ImptAbstractImportModule;
import ext.module.impt.server.ImptServerUtil;
import ext.module.psni.common.PsniConstants;

import java.util.List;

/***********************************************************************
 * GrpmGroupImport
 * 
 ***********************************************************************/
public class GrpmGroupImport extends ImptAbstractImportModule
{
	PsniPersonImport personImport;
	/**
	 * Results of the latest row, indexed by getArrayIndexByGroupClassId; an entry stays null when
	 * that level's code, or its parent code, was empty in the row.
	 */
	public GrpmGroup[] groups;

	/**
	 * One mapper set per group class, at the same index as in GrpmConstants.groupClassIdArray.
	 */
	MapperCollection[] mapperCollections;

	/***********************************************************************
	 * constructor
	 * 
	 * @param personImport
	 * @throws Exception
	 ***********************************************************************/
	public GrpmGroupImport(PsniPersonImport personImport) throws Exception
	{
		this.personImport = personImport;

		groups = new GrpmGroup[GrpmConstants.groupClassIdArray.length];

		mapperCollections = new MapperCollection[GrpmConstants.groupClassIdArray.length];
		// Every slot gets an empty collection, so slots that setImportDefine never binds hold null
		// mappers instead of being null themselves.
		for (int i = 0; i < mapperCollections.length; i++)
		{
			mapperCollections[i] = new MapperCollection();
		}

	}

	/***********************************************************************
	 * 
	 * @see ext.module.impt.server.ImptAbstractImportModule#setImportDefine(ext.module.impt.model.ImptImportDefine)
	 ***********************************************************************/
	public void setImportDefine(ImptImportDefine importDefine) throws Exception
	{
		super.setImportDefine(importDefine);

		// Only indexes 0 to 3 are bound, so groupClassIdArray must have at least four entries. A
		// slot beyond 3 keeps null mappers, and transGroup then records nothing for that level.
		MapperCollection mapperCollection01 = this.mapperCollections[0];

		// A null mapper from getMapperByMapName makes transGroup treat the field as absent: no
		// parent for a null parent code, no group at all for a null group code.
		mapperCollection01.mapper_groupCode = importDefine.getMapperByMapName("group01Code");
		mapperCollection01.mapper_groupName = importDefine.getMapperByMapName("group01Name");
		mapperCollection01.mapper_groupNameShort = importDefine.getMapperByMapName("group01NameShort");
		mapperCollection01.mapper_groupNote = importDefine.getMapperByMapName("group01Note");
		mapperCollection01.mapper_parentGroupCode = importDefine.getMapperByMapName("group01ParentCode");

		// Only the first level's name mapper gets this update-mode setting with
		// PsniConstants.SPK_IDUM_sectionName; the other levels keep their defaults.
		ImptServerUtil.getInstance().setUpdateMode(dtsSession, mapperCollection01.mapper_groupName, PsniConstants.SPK_IDUM_sectionName);

		MapperCollection mapperCollection02 = this.mapperCollections[1];

		mapperCollection02.mapper_groupCode = importDefine.getMapperByMapName("group02Code");
		mapperCollection02.mapper_groupName = importDefine.getMapperByMapName("group02Name");
		mapperCollection02.mapper_groupNameShort = importDefine.getMapperByMapName("group02NameShort");
		mapperCollection02.mapper_groupNote = importDefine.getMapperByMapName("group02Note");
		mapperCollection02.mapper_parentGroupCode = importDefine.getMapperByMapName("group02ParentCode");

		MapperCollection mapperCollection03 = this.mapperCollections[2];

		mapperCollection03.mapper_groupCode = importDefine.getMapperByMapName("group03Code");
		mapperCollection03.mapper_groupName = importDefine.getMapperByMapName("group03Name");
		mapperCollection03.mapper_groupNameShort = importDefine.getMapperByMapName("group03NameShort");
		mapperCollection03.mapper_groupNote = importDefine.getMapperByMapName("group03Note");
		mapperCollection03.mapper_parentGroupCode = importDefine.getMapperByMapName("group03ParentCode");

		MapperCollection mapperCollection04 = this.mapperCollections[3];

		mapperCollection04.mapper_groupCode = importDefine.getMapperByMapName("group04Code");
		mapperCollection04.mapper_groupName = importDefine.getMapperByMapName("group04Name");
		mapperCollection04.mapper_groupNameShort = importDefine.getMapperByMapName("group04NameShort");
		mapperCollection04.mapper_groupNote = importDefine.getMapperByMapName("group04Note");
		mapperCollection04.mapper_parentGroupCode = importDefine.getMapperByMapName("group04ParentCode");

	}

	/***********************************************************************
	 * 
	 * @see ext.module.impt.server.ImptAbstractImportModule#parsedRowL2(int, java.util.List)
	 ***********************************************************************/
	public void parsedRowL2(int recCount, List valueList) throws Exception
	{
		// Clearing first stops a level that is skipped in this row from showing the group of the
		// previous row.
		for (int i = 0; i < groups.length; i++)
			groups[i] = null;

		// Each level is handled on its own; a parent is found by its code in the row, not taken
		// from the level processed before it.
		for (int i = 0; i < GrpmConstants.groupClassIdArray.length; i++)
		{
			int groupClassId = GrpmConstants.groupClassIdArray[i];
			MapperCollection mapperCollection = mapperCollections[i];

			transGroup(recCount, valueList, groupClassId, mapperCollection);
		}
	}

	/***********************************************************************
	 * transGroup
	 * 
	 * @param recCount
	 * @param valueList
	 * @param groupClassId
	 * @param mapperCollection
	 * @throws Exception
	 ***********************************************************************/
	protected void transGroup(int recCount, List valueList, int groupClassId, MapperCollection mapperCollection) throws Exception
	{
		// Used only in log messages.
		String groupClassName = GrpmWords.getInstance().getGroupClassName(groupClassId);
		String parentGroupCode = null;

		GrpmGroup parentGroup = null;

		// 親グループ

		if (mapperCollection.mapper_parentGroupCode != null)
		{
			// An empty parent code ends the whole level, so no group is looked up or created and
			// groups keeps null for it.
			parentGroupCode = ImptServerUtil.getInstance().reformString(dtsSession, mapperCollection.mapper_parentGroupCode, valueList);
			// 親グループコードが値の場合のみ処理する

			if (BcStringUtil.isEmpty(parentGroupCode))
				return;

			// Left-pads with '0' to five characters, e.g. "23" becomes "00023", before the lookup
			// and before it is stored as a new code.
			parentGroupCode = BcStringUtil.fillPrefix(parentGroupCode, 5, '0');

			// Parents are looked up by class and code only; the group lookup below also uses the
			// parent id.
			parentGroup = GrpmGroupDAO.getInstance().getGroupByCode(dtsSession, groupClassId, parentGroupCode);

			// 親グループが未登録の場合は追加する

			if (parentGroup == null)
			{
				// A missing parent is created as a root group (parent id 0) whose code is also its
				// name and short name; importId and importDataNo record which import and which row
				// created it.
				parentGroup = new GrpmGroup();
				parentGroup.setParentId(0);
				parentGroup.code = parentGroupCode;
				parentGroup.name = parentGroup.code;
				parentGroup.nameShort = parentGroup.name;

				parentGroup.importId = importContext.getDataId();
				parentGroup.importDataNo = recCount;

				GrpmGroupDAO.getInstance().putGroup(dtsSession, groupClassId, parentGroup);
				logger.info("<" + groupClassName + ":追加>ID=" + parentGroup.getDataId() + " コード='" + parentGroup.code + "'"
								+ " 名称='" + parentGroup.name + "'");
			}
		}
		else
		{
			// 親グループがない場合
			parentGroup = new GrpmGroup();
			// When the level has no parent mapper, this object is never stored. Its data id 0
			// serves below as the parent id, so the group is looked up and created at top level.
			parentGroup.setDataId(0);
			parentGroup.setParentId(-1);
		}

		String groupCode = null;
		if (mapperCollection.mapper_groupCode != null)
		{

			groupCode = ImptServerUtil.getInstance().reformString(dtsSession, mapperCollection.mapper_groupCode, valueList);
			// グループコードが値の場合のみ処理する

			if (BcStringUtil.isEmpty(groupCode))
				return;

			// Because the parent id is part of the key, the same code under two different parents
			// resolves to two separate groups.
			GrpmGroup group = GrpmGroupDAO.getInstance().getGroupByCode(dtsSession, groupClassId, parentGroup.getDataId(), groupCode);

			GrpmGroup groupTmp = null;

			if (group == null)
			{
				group = new GrpmGroup();
				group.code = groupCode;
			}
			// The clone holds the row's values while group keeps the stored ones, so the two can
			// be compared field by field below.
			groupTmp = (GrpmGroup) group.clone();
			groupTmp.name = ImptServerUtil.getInstance().reformString(dtsSession, mapperCollection.mapper_groupName, valueList);
			groupTmp.nameShort = ImptServerUtil.getInstance().reformString(dtsSession, mapperCollection.mapper_groupNameShort,
							valueList);
			groupTmp.note = ImptServerUtil.getInstance().reformString(dtsSession, mapperCollection.mapper_groupNote, valueList);

			boolean doUpdate = false;

			// A data id of 0 or less means the group has not been stored yet.
			if (group.getDataId() <= 0)
			{
				group.setParentId(parentGroup.getDataId());

				// The name is the first non-null of the row's name and the code, e.g. name null
				// and code "00012" gives "00012". For a new group the short name copies the name,
				// and the row's short name and note are not used.
				group.name = BcStringUtil.choiceNotNull(groupTmp.name, groupTmp.code, "").toString();
				group.nameShort = group.name;

				group.importId = importContext.getDataId();
				group.importDataNo = recCount;

				logger.info("<" + groupClassName + ":追加>ID=" + group.getDataId() + " コード='" + group.code + "'" + " 名称='" + group.name
							+ "'");

				GrpmGroupDAO.getInstance().putGroup(dtsSession, groupClassId, group);

				doUpdate = true;
			}
			else
			{
				//	上書きチェック

				if (BcStringUtil.isEmpty(groupTmp.name) == false && BcStringUtil.equals(group.name, groupTmp.name) == false)
				{
					logger.info("<" + groupClassName + ":更新>ID=" + group.getDataId() + " 名称='" + group.name + "' -> '" + groupTmp.name
								+ "'");
					group.name = groupTmp.name;
					doUpdate = true;
				}

				if (BcStringUtil.isEmpty(groupTmp.nameShort) == false
						&& BcStringUtil.equals(group.nameShort, groupTmp.nameShort) == false)
				{
					logger.info("<" + groupClassName + ":更新>ID=" + group.getDataId() + " 略名称='" + group.nameShort + "' -> '"
								+ groupTmp.nameShort + "'");
					group.nameShort = groupTmp.nameShort;
					doUpdate = true;
				}
				if (BcStringUtil.isEmpty(groupTmp.note) == false && BcStringUtil.equals(group.note, groupTmp.note) == false)
				{
					logger.info("<" + groupClassName + ":更新>ID=" + group.getDataId() + " 備考='" + group.note + "' -> '" + groupTmp.note
								+ "'");
					group.note = groupTmp.note;
					doUpdate = true;
				}
			}

			// A single write covers every changed field; nothing is written when the row matches
			// what is stored.
			if (doUpdate)
				GrpmGroupDAO.getInstance().putGroup(dtsSession, groupClassId, group);

			// The slot comes from the class id, not the loop index used in parsedRowL2.
			int arrayIndex = GrpmConstants.getArrayIndexByGroupClassId(groupClassId);
			this.groups[arrayIndex] = group;
		}
	}

	/***********************************************************************
	 * MapperCollection
	 * 
	 ***********************************************************************/
	protected class MapperCollection
	{
		ImptMapper mapper_groupCode;
		ImptMapper mapper_groupName;
		ImptMapper mapper_groupNameShort;
		ImptMapper mapper_groupNote;
		ImptMapper mapper_parentGroupCode;
	}

}
