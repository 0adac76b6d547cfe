--
-- easy schema: tables that only the data wipe (EasyGeneralRMO.dataInitialize, EASY-15) names;
-- no other code reads or writes them, so they hold only an id
-- (run in the order listed in easy_ddl.txt)
--
CREATE TABLE psni_person_code11 (id integer);
CREATE TABLE psni_person_code12 (id integer);
CREATE TABLE psni_person_code13 (id integer);
CREATE TABLE psni_person_code21 (id integer);
CREATE TABLE psni_person_code22 (id integer);
CREATE TABLE psni_person_code23 (id integer);
CREATE TABLE psni_person_code24 (id integer);
CREATE TABLE psni_person_code31 (id integer);
CREATE TABLE psni_person_property (id integer);
CREATE TABLE rdex_export_time_stamp (id integer);
CREATE TABLE rdex_exposure_measurement_transfer (id integer);
CREATE TABLE rdex_ordinance_01 (id integer);
CREATE TABLE mdcu_eye_test_item_detail (id integer);
