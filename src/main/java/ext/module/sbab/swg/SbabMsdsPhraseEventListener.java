/*
 * Callback interface that receives a selected phrase as XML.
 */
package ext.module.sbab.swg;

import java.util.EventListener;

/**
 *
 * <P>
 * フレーズイベントリスナー
 * </P>
 *
 */
public interface SbabMsdsPhraseEventListener extends EventListener
{
	public void msdsPhraseSelected(String xml);
}
