/*
 * Supplies the controls for narrowing the person list, a temp selector and a name keyword field,
 * and turns their current values into a PsniPersonCondition.
 */
package ext.module.zctm.z002.swg;

import ext.base.util.BcResult;
import ext.lib.swg.SwgComponentUnit;
import ext.lib.swg.SwgLabel;
import ext.lib.swg.SwgTextField;
import ext.module.easy.swg.EasyTempSelector;
import ext.module.psni.common.PsniWords;
import ext.module.psni.model.PsniPersonCondition;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

/**
 * [ZCTM] 対象個人絞り込みパネル
 *
 */
public class Z002PersonConditionSet {

    EasyTempSelector tempSelector = new EasyTempSelector(true);
    SwgTextField nameKeywordField = new SwgTextField();

    public Z002PersonConditionSet() throws Exception {

    }

    /**
     * New label units are built on each call, but the same two field instances are reused, so
     * getCondition reads whatever the user typed into the placed controls.
     */
    public List<SwgComponentUnit> getControlUnitList() throws Exception {
        List<SwgComponentUnit> controlUnitList = new ArrayList<>();

        // テンポラリの選択
        SwgComponentUnit controlUnit = new SwgComponentUnit(new SwgLabel(PsniWords.getInstance().PT4_name.toString()),
            tempSelector);
        controlUnitList.add(controlUnit);

        // 氏名キーワード
        nameKeywordField.setPreferredSize(new Dimension(200, 24));
        controlUnit = new SwgComponentUnit(new SwgLabel(PsniWords.getInstance().氏名キーワード),
            nameKeywordField);
        controlUnitList.add(controlUnit);

        return controlUnitList;
    }

    /**
     * Adds nothing to a fresh result, so no input is rejected here.
     */
    public BcResult validate() throws Exception {
        BcResult result = new BcResult();

        return result;
    }

    public PsniPersonCondition getCondition() throws Exception {
        PsniPersonCondition personCondition = new PsniPersonCondition();
        // The selected temp code is carried in text04, and the keyword is copied as typed.
        personCondition.text04 = tempSelector.getSelectedCode();
        personCondition.nameKeyword = nameKeywordField.getText();
        return personCondition;
    }

}
