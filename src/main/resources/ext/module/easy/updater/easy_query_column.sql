--
-- easy schema: the columns of the person lists (frwk_query_column), which 保守 › 個人リストカラム設定１/２
-- (KswgQueryColumnListPanel) show and reorder and PsniPersonListFactory selects (view_index > 0):
-- query 1000010 = PsniConstants.COLSTID_personList01 (個人リスト), 1000020 = COLSTID_personListMin
-- (run in the order listed in easy_ddl.txt)
--
INSERT INTO frwk_query_column (query_id, column_name, view_index) VALUES (1000010, 'psni_person_summary.person_id', 1);
INSERT INTO frwk_query_column (query_id, column_name, view_index) VALUES (1000010, 'psni_person_summary.char_key_01', 2);
INSERT INTO frwk_query_column (query_id, column_name, view_index) VALUES (1000010, 'psni_person_summary.name', 3);
INSERT INTO frwk_query_column (query_id, column_name, view_index) VALUES (1000010, 'psni_person_summary.name_kana', 4);
INSERT INTO frwk_query_column (query_id, column_name, view_index) VALUES (1000010, 'psni_person_summary.birthday', 5);
INSERT INTO frwk_query_column (query_id, column_name, view_index) VALUES (1000010, 'psni_person_summary.sex', 6);
INSERT INTO frwk_query_column (query_id, column_name, view_index) VALUES (1000020, 'psni_person_summary.person_id', 1);
INSERT INTO frwk_query_column (query_id, column_name, view_index) VALUES (1000020, 'psni_person_summary.name', 2);
