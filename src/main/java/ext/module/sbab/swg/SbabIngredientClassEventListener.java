/*
 * Listener that is called with the new class ID when an ingredient class changes.
 */
package ext.module.sbab.swg;

import java.util.EventListener;

public interface SbabIngredientClassEventListener extends EventListener {

	public void ingredientClassChenged(int classId);
}
