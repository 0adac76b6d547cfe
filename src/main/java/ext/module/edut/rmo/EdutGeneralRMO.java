/*
 * Serves four lookup lists: curricula, teaching materials, lecturers and licenses. Each method
 * builds a select of id, code and name from one table or view and passes it to
 * ScfSqlUtil.generalList together with the request argument. The methods share no state and can be
 * called in any order. They differ only in their source and in whether rows are sorted by code.
 */
package ext.module.edut.rmo;

import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.query.SqlSelectQuery;
import ext.scf3.rmo.ScfSqlUtil;

/**
 * 教育（その他）のRMOです。
 */
public class EdutGeneralRMO extends RmiAbstractRMO {

    /**
     * カリキュラム一覧を返します。
     */
    public void curriculumList(RmiRmoArgument rmoArg) throws Exception {
        SqlSelectQuery selectQuery = new SqlSelectQuery();
        // カリキュラム一覧
        selectQuery.addSelectColumn("edut_curriculum_name.id");
        selectQuery.addSelectColumn("edut_curriculum_name.code");
        selectQuery.addSelectColumn("edut_curriculum_name.name");
        selectQuery.setFromClause("edut_curriculum_name");
        // Sorting by code gives the client a stable order. Without an ORDER BY the database may
        // return rows in any order.
        selectQuery.getOrderByList().add("edut_curriculum_name.code");

        ScfSqlUtil.generalList(rmoArg, selectQuery);
    }

    /**
     * 教材一覧を返します。
     */
    public void teachingMaterialsList(RmiRmoArgument rmoArg) throws Exception {
        SqlSelectQuery selectQuery = new SqlSelectQuery();
        // 教材一覧
        selectQuery.addSelectColumn("edut_teaching_materials.id");
        selectQuery.addSelectColumn("edut_teaching_materials.code");
        selectQuery.addSelectColumn("edut_teaching_materials.name");
        // The view is aliased to the plain table name, so the edut_teaching_materials-qualified
        // columns above resolve against the view.
        selectQuery.setFromClause("edut_teaching_materials__vv AS edut_teaching_materials");
        selectQuery.getOrderByList().add("edut_teaching_materials.code");

        ScfSqlUtil.generalList(rmoArg, selectQuery);
    }

    /**
     * 講師一覧を返します。
     */
    public void lecturerList(RmiRmoArgument rmoArg) throws Exception {
        SqlSelectQuery selectQuery = new SqlSelectQuery();
        // 講師一覧
        selectQuery.addSelectColumn("edut_lecturer.id");
        selectQuery.addSelectColumn("edut_lecturer.code");
        selectQuery.addSelectColumn("edut_lecturer.name");
        selectQuery.setFromClause("edut_lecturer");
        selectQuery.getOrderByList().add("edut_lecturer.code");

        ScfSqlUtil.generalList(rmoArg, selectQuery);
    }

    /**
     * 免許一覧を返します。
     */
    public void licenseList(RmiRmoArgument rmoArg) throws Exception {
        SqlSelectQuery selectQuery = new SqlSelectQuery();
        // 免許一覧
        selectQuery.addSelectColumn("edut_license.id");
        selectQuery.addSelectColumn("edut_license.code");
        selectQuery.addSelectColumn("edut_license.name");
        // As with teaching materials, the view is aliased to the table name. This method adds no
        // ORDER BY, so row order is left to the database.
        selectQuery.setFromClause("edut_license__vv AS edut_license");

        ScfSqlUtil.generalList(rmoArg, selectQuery);
    }

}
