/*
 * Holds one person's data as a single serializable bundle: a basic record, a summary record, one
 * group relation slot per group class, an authority and integer properties. Both constructors fill
 * groupRelationList with one empty GrpmRelation per entry of GrpmConstants.groupClassIdArray.
 * getGroupRelation and setGroupRelation then map a group class ID to a list index and read or
 * replace that slot without growing the list. The authority is created on first read. clone gives
 * the copy its own cloned authority, while the other fields still point at the same objects as the
 * original.
 */
package ext.module.psni.model;

import ext.module.grpm.common.GrpmConstants;
import ext.module.grpm.model.GrpmRelation;
import ext.scf5.model.ZScfIntProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PsniPersonWrapper implements Serializable, Cloneable
{
	private static final long serialVersionUID = -3920592324683184337L;
	public PsniPersonBasic personBasic;
	public PsniPersonSummary personSummary;
	/**
	 * One slot per group class, in the order of GrpmConstants.groupClassIdArray; its size is set
	 * only by the constructors and clear.
	 */
	public List<GrpmRelation> groupRelationList;
	protected PsniAuthority authority;
	protected ZScfIntProperties intProps;
	
	public PsniPersonWrapper()
	{
		clear();
	}
	/**
	 * Unlike clear, keeps the given records as passed and leaves authority null until getAuthority
	 * creates one.
	 */
	public PsniPersonWrapper(PsniPersonBasic personBasic, PsniPersonSummary personGeneral)
	{
		this.personBasic = personBasic;
		this.personSummary = personGeneral;
		this.groupRelationList = new ArrayList<GrpmRelation>();
		for (int i = 0; i < GrpmConstants.groupClassIdArray.length; i++) {
			this.groupRelationList.add(new GrpmRelation());
		}
		this.intProps = new ZScfIntProperties();
	}
	
	public void clear()
	{
		this.personBasic = new PsniPersonBasic();
		this.personSummary = new PsniPersonSummary();
		this.groupRelationList = new ArrayList<GrpmRelation>();
		for (int i = 0; i < GrpmConstants.groupClassIdArray.length; i++) {
			this.groupRelationList.add(new GrpmRelation());
		}
		this.intProps = new ZScfIntProperties();
	}
	
	// authority
	public PsniAuthority getAuthority() {
		if(authority == null){
			authority = new PsniAuthority();
		}
		return authority;
	}
	public void setAuthority(PsniAuthority authority){
		this.authority = authority;
	}
	
	// groupRelation
	public GrpmRelation getGroupRelation(int groupClassId, boolean create)
	{
		// The create flag only has an effect once a slot holds null, for example after
		// setGroupRelation with null, because the constructors fill every slot.
		int index = GrpmConstants.getArrayIndexByGroupClassId(groupClassId);
		GrpmRelation groupRelation = groupRelationList.get(index);
		if (groupRelation == null && create) {
			groupRelation = new GrpmRelation();
			groupRelationList.set(index, groupRelation);
		}
		return groupRelation;
	}

	public GrpmRelation getGroupRelation(int groupClassId)
	{
		return getGroupRelation(groupClassId, false);
	}
	
	public void setGroupRelation(int groupClassId, GrpmRelation groupRelation)
	{
		int index = GrpmConstants.getArrayIndexByGroupClassId(groupClassId);
		groupRelationList.set(index, groupRelation);
	}

	// property
	public ZScfIntProperties getProperties() {
		return intProps;
	}
	public void setProperties(ZScfIntProperties intProps){
		this.intProps = intProps;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException{
		PsniPersonWrapper obj = (PsniPersonWrapper)super.clone();
		if(this.authority != null) obj.authority = (PsniAuthority)this.authority.clone();
		return obj;
	}

}
