/*
 * Registers, during module initialization, display column definitions through ScfMmdServerUtil for
 * questionnaire answer fields, test dates and judgement dates. Each column is keyed either by a
 * table.column name or by a plain key and paired with an HTML header label centered over one or
 * two lines. The date columns also pass Date.class and the yyyy/MM/dd format before their numeric
 * arguments.
 */
package ext.module.mdcu.server;

import ext.scf.server.ScfAbstractServerModule;
import ext.scf3.server.ScfMmdServerUtil;

import java.sql.Date;

public class MdcuServerModule
		extends 		ScfAbstractServerModule {

	public MdcuServerModule() {
	}

	/**
	 * Registration happens entirely inside init, so the definitions exist only after the
	 * surrounding framework has called this method.
	 */
	@Override
	public void init() throws Exception {
		// mdcu_answer の ID
		ScfMmdServerUtil.addColumnNameAndModel("mdcu_answer.id", 8, "<html><center>問診<br>回答ID</center></html>");

		// mdcu_answer の answer_date
		ScfMmdServerUtil.addColumnNameAndModel("mdcu_answer.answer_date",Date.class, "yyyy/MM/dd", 9, "<html><center>問診<br>回答日</center></html>", 0);

		// mdcu_answer の judgement
		ScfMmdServerUtil.addColumnNameAndModel("mdcu_answer.judgement", 12, "<html><center>問診判定</center></html>");

		// mdcu_answer の doctor
		ScfMmdServerUtil.addColumnNameAndModel("mdcu_answer.doctor", 12, "<html><center>問診回答<br>医師</center></html>");

		// mdcu_answer の organ
		ScfMmdServerUtil.addColumnNameAndModel("mdcu_answer.organ", 12, "<html><center>問診回答<br>機関</center></html>");

		// mdcu_answer の note_
		ScfMmdServerUtil.addColumnNameAndModel("mdcu_answer.note_", 12, "<html><center>問診回答<br>備考</center></html>");

		// mdcu_blood_test の test_date
		ScfMmdServerUtil.addColumnNameAndModel("mdcu_blood_test.test_date", Date.class, "yyyy/MM/dd", 8, "<html><center>血液<br>検査日</center></html>", 0);

		// mdcu_eye_test の test_date
		ScfMmdServerUtil.addColumnNameAndModel("mdcu_eye_test.test_date", Date.class, "yyyy/MM/dd", 8, "<html><center>眼<br>検査日</center></html>", 0);

		// mdcu_skin_test の test_date
		ScfMmdServerUtil.addColumnNameAndModel("mdcu_skin_test.test_date", Date.class, "yyyy/MM/dd", 8, "<html><center>皮膚<br>検査日</center></html>", 0);

		// mdcu_overall_judgement の judgement_date
		ScfMmdServerUtil.addColumnNameAndModel("mdcu_overall_judgement.judgement_date", Date.class, "yyyy/MM/dd", 8, "<html><center>総合<br>判定日</center></html>", 0);

		// These last three keys are not table-qualified. 直近受診日 uses the five-argument date form
		// without the trailing 0 that the other date columns pass.
		ScfMmdServerUtil.addColumnNameAndModel("直近受診日", Date.class, "yyyy/MM/dd", 10, "<html><center>直近受診日</center></html>");
		ScfMmdServerUtil.addColumnNameAndModel("judgement_date_1", Date.class, "yyyy/MM/dd", 9, "<html><center>健診<br>判定日１</center></html>", 0);
		ScfMmdServerUtil.addColumnNameAndModel("judgement_date_2", Date.class, "yyyy/MM/dd", 9, "<html><center>健診<br>判定日２</center></html>", 0);
	}
}
