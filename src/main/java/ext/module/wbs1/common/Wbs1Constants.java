/*
 * Constants of the web service module: the position ids of articles, in the order of
 * Wbs1Words.positionNames (none, top, bottom, left, right); -1 is the unset position.
 */
package ext.module.wbs1.common;

/**
 * wbs1 定数
 */
public final class Wbs1Constants
{
	/** 配置ID(Wbs1Words.positionNames と同じ順) */
	public static final int[] positionIds = { -1, 1, 2, 3, 4 };

	private Wbs1Constants()
	{
	}
}
