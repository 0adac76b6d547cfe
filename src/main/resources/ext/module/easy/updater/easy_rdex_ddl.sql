--
-- easy schema: rdex tables and views
-- (run in the order listed in easy_ddl.txt)
--

--
-- Name: rdex_evaluation; Type: TABLE
--
CREATE TABLE rdex_evaluation (
    sy_oid integer NOT NULL,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    person_id integer,
    enterprise_id integer,
    start_date integer,
    start_time smallint,
    end_date integer,
    end_time smallint,
    exposure_class_id integer,
    d1 integer,
    d1_min integer,
    d1_msv character varying,
    d2 integer,
    d2_min integer,
    d2_msv character varying,
    d3 integer,
    d3_min integer,
    d3_msv character varying,
    d4 integer,
    d4_min integer,
    d4_msv character varying,
    d5 integer,
    d5_min integer,
    d5_msv character varying,
    cell_organization character varying,
    tool character varying,
    method character varying,
    nuclear character varying,
    inhalation_class character varying,
    chemical_type character varying,
    intake_quantity character varying,
    intake_course character varying,
    pollution character varying,
    note_code character varying,
    evaluation_date integer,
    evaluation_by character varying,
    measurement_date integer,
    measurement_by character varying,
    group_id integer,
    import_id integer,
    import_data_no integer,
    note_ character varying,
    fiscal_year integer,
    exposure_class_name character varying,
    evaluation_id integer,
    d1_un integer,
    person_id_bak integer
);

--
-- Name: rdex_measurement; Type: TABLE
--
CREATE TABLE rdex_measurement (
    sy_oid integer NOT NULL,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    person_id integer,
    enterprise_id integer,
    start_date integer,
    end_date integer,
    dosimeter_type_id integer,
    wearing_position_id integer,
    h1_xg integer,
    h1_xg_min integer,
    h1_xg_msv character varying,
    h1_bt integer,
    h1_bt_min integer,
    h1_bt_msv character varying,
    h1_nt integer,
    h1_nt_min integer,
    h1_nt_msv character varying,
    h1_nf integer,
    h1_nf_min integer,
    h1_nf_msv character varying,
    h1_sum integer,
    h1_sum_min integer,
    h1_sum_msv character varying,
    h3_xg integer,
    h3_xg_min integer,
    h3_xg_msv character varying,
    h3_bt integer,
    h3_bt_min integer,
    h3_bt_msv character varying,
    h3_nt integer,
    h3_nt_min integer,
    h3_nt_msv character varying,
    h3_nf integer,
    h3_nf_min integer,
    h3_nf_msv character varying,
    h3_sum integer,
    h3_sum_min integer,
    h3_sum_msv character varying,
    h7_xg integer,
    h7_xg_min integer,
    h7_xg_msv character varying,
    h7_bt integer,
    h7_bt_min integer,
    h7_bt_msv character varying,
    h7_nt integer,
    h7_nt_min integer,
    h7_nt_msv character varying,
    h7_nf integer,
    h7_nf_min integer,
    h7_nf_msv character varying,
    h7_sum integer,
    h7_sum_min integer,
    h7_sum_msv character varying,
    energy_code character varying,
    note_code character varying,
    measurement_date integer,
    measurement_time smallint,
    measurement_by character varying,
    report_date integer,
    evaluation_id integer,
    dosimeter_id integer,
    group_id integer,
    area_id integer,
    purpose character varying,
    import_id integer,
    import_data_no integer,
    note_ character varying,
    fiscal_year integer,
    start_time timestamp without time zone,
    end_time timestamp without time zone,
    person_id_bak integer
);

--
-- Name: rdex_dosimeter_type; Type: TABLE
--
CREATE TABLE rdex_dosimeter_type (
    sy_oid integer NOT NULL,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    code_01 character varying,
    class_id integer,
    vendor_code character varying,
    name character varying,
    priority integer,
    note_ character varying
);

-- the dose terminal's dosimeter types (RdexConstants.DMTID_radosDis1 .. DMTID_matsushitaUd815) that its sessions give their dosimeters and RdmdDosimeterPanel edits
INSERT INTO rdex_dosimeter_type (sy_oid, sy_noid, id, sy_timestamp, sy_user_id, code_01, class_id, vendor_code, name, priority, note_) VALUES (101, -1, 101, null, -1, '0101', -1, 'DIS-1', 'RADOS DIS-1', 101, null);
INSERT INTO rdex_dosimeter_type (sy_oid, sy_noid, id, sy_timestamp, sy_user_id, code_01, class_id, vendor_code, name, priority, note_) VALUES (211, -1, 211, null, -1, '0211', -1, 'ZP-141P', 'Matsushita ZP-141P', 211, null);
INSERT INTO rdex_dosimeter_type (sy_oid, sy_noid, id, sy_timestamp, sy_user_id, code_01, class_id, vendor_code, name, priority, note_) VALUES (212, -1, 212, null, -1, '0212', -1, 'ZP-142P', 'Matsushita ZP-142P', 212, null);
INSERT INTO rdex_dosimeter_type (sy_oid, sy_noid, id, sy_timestamp, sy_user_id, code_01, class_id, vendor_code, name, priority, note_) VALUES (221, -1, 221, null, -1, '0221', -1, 'ZP-1460', 'Matsushita ZP-1460', 221, null);
INSERT INTO rdex_dosimeter_type (sy_oid, sy_noid, id, sy_timestamp, sy_user_id, code_01, class_id, vendor_code, name, priority, note_) VALUES (241, -1, 241, null, -1, '0241', -1, 'TLD', 'Matsushita TLD', 241, null);
INSERT INTO rdex_dosimeter_type (sy_oid, sy_noid, id, sy_timestamp, sy_user_id, code_01, class_id, vendor_code, name, priority, note_) VALUES (300, -1, 300, null, -1, '0300', -1, 'UD-800', 'Matsushita UD-800', 300, null);
INSERT INTO rdex_dosimeter_type (sy_oid, sy_noid, id, sy_timestamp, sy_user_id, code_01, class_id, vendor_code, name, priority, note_) VALUES (301, -1, 301, null, -1, '0301', -1, 'UD-801', 'Matsushita UD-801', 301, null);
INSERT INTO rdex_dosimeter_type (sy_oid, sy_noid, id, sy_timestamp, sy_user_id, code_01, class_id, vendor_code, name, priority, note_) VALUES (302, -1, 302, null, -1, '0302', -1, 'UD-802', 'Matsushita UD-802', 302, null);
INSERT INTO rdex_dosimeter_type (sy_oid, sy_noid, id, sy_timestamp, sy_user_id, code_01, class_id, vendor_code, name, priority, note_) VALUES (303, -1, 303, null, -1, '0303', -1, 'UD-803', 'Matsushita UD-803', 303, null);
INSERT INTO rdex_dosimeter_type (sy_oid, sy_noid, id, sy_timestamp, sy_user_id, code_01, class_id, vendor_code, name, priority, note_) VALUES (304, -1, 304, null, -1, '0304', -1, 'UD-804', 'Matsushita UD-804', 304, null);
INSERT INTO rdex_dosimeter_type (sy_oid, sy_noid, id, sy_timestamp, sy_user_id, code_01, class_id, vendor_code, name, priority, note_) VALUES (305, -1, 305, null, -1, '0305', -1, 'UD-805', 'Matsushita UD-805', 305, null);
INSERT INTO rdex_dosimeter_type (sy_oid, sy_noid, id, sy_timestamp, sy_user_id, code_01, class_id, vendor_code, name, priority, note_) VALUES (306, -1, 306, null, -1, '0306', -1, 'UD-806', 'Matsushita UD-806', 306, null);
INSERT INTO rdex_dosimeter_type (sy_oid, sy_noid, id, sy_timestamp, sy_user_id, code_01, class_id, vendor_code, name, priority, note_) VALUES (307, -1, 307, null, -1, '0307', -1, 'UD-807', 'Matsushita UD-807', 307, null);
INSERT INTO rdex_dosimeter_type (sy_oid, sy_noid, id, sy_timestamp, sy_user_id, code_01, class_id, vendor_code, name, priority, note_) VALUES (308, -1, 308, null, -1, '0308', -1, 'UD-808', 'Matsushita UD-808', 308, null);
INSERT INTO rdex_dosimeter_type (sy_oid, sy_noid, id, sy_timestamp, sy_user_id, code_01, class_id, vendor_code, name, priority, note_) VALUES (309, -1, 309, null, -1, '0309', -1, 'UD-809', 'Matsushita UD-809', 309, null);
INSERT INTO rdex_dosimeter_type (sy_oid, sy_noid, id, sy_timestamp, sy_user_id, code_01, class_id, vendor_code, name, priority, note_) VALUES (310, -1, 310, null, -1, '0310', -1, 'UD-810', 'Matsushita UD-810', 310, null);
INSERT INTO rdex_dosimeter_type (sy_oid, sy_noid, id, sy_timestamp, sy_user_id, code_01, class_id, vendor_code, name, priority, note_) VALUES (311, -1, 311, null, -1, '0311', -1, 'UD-811', 'Matsushita UD-811', 311, null);
INSERT INTO rdex_dosimeter_type (sy_oid, sy_noid, id, sy_timestamp, sy_user_id, code_01, class_id, vendor_code, name, priority, note_) VALUES (312, -1, 312, null, -1, '0312', -1, 'UD-812', 'Matsushita UD-812', 312, null);
INSERT INTO rdex_dosimeter_type (sy_oid, sy_noid, id, sy_timestamp, sy_user_id, code_01, class_id, vendor_code, name, priority, note_) VALUES (313, -1, 313, null, -1, '0313', -1, 'UD-813', 'Matsushita UD-813', 313, null);
INSERT INTO rdex_dosimeter_type (sy_oid, sy_noid, id, sy_timestamp, sy_user_id, code_01, class_id, vendor_code, name, priority, note_) VALUES (314, -1, 314, null, -1, '0314', -1, 'UD-814', 'Matsushita UD-814', 314, null);
INSERT INTO rdex_dosimeter_type (sy_oid, sy_noid, id, sy_timestamp, sy_user_id, code_01, class_id, vendor_code, name, priority, note_) VALUES (315, -1, 315, null, -1, '0315', -1, 'UD-815', 'Matsushita UD-815', 315, null);
-- the user-defined dosimeter types (RdexConstants.DMTID_userStart..DMTID_userEnd) that the dosimeter-type list opens
INSERT INTO rdex_dosimeter_type (sy_oid, sy_noid, id, sy_timestamp, sy_user_id, code_01, class_id, vendor_code, name, priority, note_) VALUES (9001, -1, 9001, null, -1, '9001', -1, '9001', 'ユーザー定義1', 9001, null);
INSERT INTO rdex_dosimeter_type (sy_oid, sy_noid, id, sy_timestamp, sy_user_id, code_01, class_id, vendor_code, name, priority, note_) VALUES (9002, -1, 9002, null, -1, '9002', -1, '9002', 'ユーザー定義2', 9002, null);
INSERT INTO rdex_dosimeter_type (sy_oid, sy_noid, id, sy_timestamp, sy_user_id, code_01, class_id, vendor_code, name, priority, note_) VALUES (9003, -1, 9003, null, -1, '9003', -1, '9003', 'ユーザー定義3', 9003, null);
INSERT INTO rdex_dosimeter_type (sy_oid, sy_noid, id, sy_timestamp, sy_user_id, code_01, class_id, vendor_code, name, priority, note_) VALUES (9004, -1, 9004, null, -1, '9004', -1, '9004', 'ユーザー定義4', 9004, null);

--
-- Name: rdex_dosimeter; Type: TABLE
--
CREATE TABLE rdex_dosimeter (
    sy_oid integer NOT NULL,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    sy_domain_id integer,
    code character varying,
    dosimeter_type_id integer,
    note_ character varying
);

--
-- Name: rdex_dosimeter_vendor; Type: TABLE
--
CREATE TABLE rdex_dosimeter_vendor (
    id integer NOT NULL,
    name character varying
);

--
-- Name: rdex_personal_dosimeter; Type: TABLE
--
CREATE TABLE rdex_personal_dosimeter (
    person_id integer,
    enterprise_id integer,
    class_id integer,
    code character varying,
    person_id_bak integer
);

--
-- Name: rdex_summary_dose; Type: TABLE
--
CREATE TABLE rdex_summary_dose (
    sy_oid integer NOT NULL,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    person_id integer,
    start_date integer,
    end_date integer,
    dose_usv integer,
    dose_min integer,
    note_ character varying
);

--
-- Name: rdex_wearing_position; Type: TABLE
--
CREATE TABLE rdex_wearing_position (
    id integer NOT NULL,
    code character varying,
    name character varying
);

--
-- Name: rdst_work; Type: TABLE
--
-- RdexPurposeRMO
CREATE TABLE rdst_work (
    id integer NOT NULL,
    code character varying,
    name character varying
);

--
-- Name: w1_confirm; Type: TABLE
--
-- RdexConfirmDAO
CREATE TABLE w1_confirm (
    person_id integer NOT NULL,
    class_id integer NOT NULL,
    year_ integer NOT NULL,
    month_ integer NOT NULL,
    confirm_time timestamp without time zone
);

--
-- Name: rdex_cell_organization; Type: TABLE
--
-- EasyGeneralMasterDAO
CREATE TABLE rdex_cell_organization (
    sy_oid integer NOT NULL,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    sy_apply_start timestamp without time zone,
    sy_apply_end timestamp without time zone,
    sy_domain_id integer,
    code character varying,
    name character varying,
    name_short character varying,
    note_ character varying
);

--
-- Name: rdex_intake_course; Type: TABLE
--
-- EasyGeneralMasterDAO
CREATE TABLE rdex_intake_course (
    sy_oid integer NOT NULL,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    sy_apply_start timestamp without time zone,
    sy_apply_end timestamp without time zone,
    sy_domain_id integer,
    code character varying,
    name character varying,
    name_short character varying,
    note_ character varying
);

--
-- Name: rdex_method; Type: TABLE
--
-- EasyGeneralMasterDAO
CREATE TABLE rdex_method (
    sy_oid integer NOT NULL,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    sy_apply_start timestamp without time zone,
    sy_apply_end timestamp without time zone,
    sy_domain_id integer,
    code character varying,
    name character varying,
    name_short character varying,
    note_ character varying
);

--
-- Name: rdex_tool; Type: TABLE
--
-- EasyGeneralMasterDAO
CREATE TABLE rdex_tool (
    sy_oid integer NOT NULL,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    sy_apply_start timestamp without time zone,
    sy_apply_end timestamp without time zone,
    sy_domain_id integer,
    code character varying,
    name character varying,
    name_short character varying,
    note_ character varying
);

ALTER TABLE ONLY rdex_evaluation
    ADD CONSTRAINT rdex_evaluation_pkey PRIMARY KEY (sy_oid);

ALTER TABLE ONLY rdex_measurement
    ADD CONSTRAINT rdex_measurement_pkey PRIMARY KEY (sy_oid);

ALTER TABLE ONLY rdex_dosimeter_type
    ADD CONSTRAINT rdex_dosimeter_type_pkey PRIMARY KEY (sy_oid);

ALTER TABLE ONLY rdex_dosimeter
    ADD CONSTRAINT rdex_dosimeter_pkey PRIMARY KEY (sy_oid);

ALTER TABLE ONLY rdex_dosimeter_vendor
    ADD CONSTRAINT rdex_dosimeter_vendor_pkey PRIMARY KEY (id);

ALTER TABLE ONLY rdex_summary_dose
    ADD CONSTRAINT rdex_summary_dose_pkey PRIMARY KEY (sy_oid);

ALTER TABLE ONLY rdex_wearing_position
    ADD CONSTRAINT rdex_wearing_position_pkey PRIMARY KEY (id);

ALTER TABLE ONLY rdst_work
    ADD CONSTRAINT rdst_work_pkey PRIMARY KEY (id);

ALTER TABLE ONLY w1_confirm
    ADD CONSTRAINT w1_confirm_pkey PRIMARY KEY (person_id,class_id,year_,month_);

ALTER TABLE ONLY rdex_cell_organization
    ADD CONSTRAINT rdex_cell_organization_pkey PRIMARY KEY (sy_oid);

ALTER TABLE ONLY rdex_intake_course
    ADD CONSTRAINT rdex_intake_course_pkey PRIMARY KEY (sy_oid);

ALTER TABLE ONLY rdex_method
    ADD CONSTRAINT rdex_method_pkey PRIMARY KEY (sy_oid);

ALTER TABLE ONLY rdex_tool
    ADD CONSTRAINT rdex_tool_pkey PRIMARY KEY (sy_oid);

--
-- Name: rdex_evaluation__vv; Type: VIEW
--
CREATE VIEW rdex_evaluation__vv AS
 SELECT rdex_evaluation.sy_oid,
    rdex_evaluation.sy_noid,
    rdex_evaluation.id,
    rdex_evaluation.sy_timestamp,
    rdex_evaluation.sy_user_id,
    rdex_evaluation.person_id,
    rdex_evaluation.enterprise_id,
    rdex_evaluation.start_date,
    rdex_evaluation.start_time,
    rdex_evaluation.end_date,
    rdex_evaluation.end_time,
    rdex_evaluation.exposure_class_id,
    rdex_evaluation.d1,
    rdex_evaluation.d1_min,
    rdex_evaluation.d1_msv,
    rdex_evaluation.d2,
    rdex_evaluation.d2_min,
    rdex_evaluation.d2_msv,
    rdex_evaluation.d3,
    rdex_evaluation.d3_min,
    rdex_evaluation.d3_msv,
    rdex_evaluation.d4,
    rdex_evaluation.d4_min,
    rdex_evaluation.d4_msv,
    rdex_evaluation.d5,
    rdex_evaluation.d5_min,
    rdex_evaluation.d5_msv,
    rdex_evaluation.cell_organization,
    rdex_evaluation.tool,
    rdex_evaluation.method,
    rdex_evaluation.nuclear,
    rdex_evaluation.inhalation_class,
    rdex_evaluation.chemical_type,
    rdex_evaluation.intake_quantity,
    rdex_evaluation.intake_course,
    rdex_evaluation.pollution,
    rdex_evaluation.note_code,
    rdex_evaluation.evaluation_date,
    rdex_evaluation.evaluation_by,
    rdex_evaluation.measurement_date,
    rdex_evaluation.measurement_by,
    rdex_evaluation.group_id,
    rdex_evaluation.import_id,
    rdex_evaluation.import_data_no,
    rdex_evaluation.note_,
    rdex_evaluation.fiscal_year,
    rdex_evaluation.exposure_class_name,
    rdex_evaluation.evaluation_id,
    rdex_evaluation.d1_un,
    rdex_evaluation.person_id_bak
   FROM rdex_evaluation
  WHERE (rdex_evaluation.sy_noid = -1);

--
-- Name: rdex_measurement__vv; Type: VIEW
--
CREATE VIEW rdex_measurement__vv AS
 SELECT rdex_measurement.sy_oid,
    rdex_measurement.sy_noid,
    rdex_measurement.id,
    rdex_measurement.sy_timestamp,
    rdex_measurement.sy_user_id,
    rdex_measurement.person_id,
    rdex_measurement.enterprise_id,
    rdex_measurement.start_date,
    rdex_measurement.end_date,
    rdex_measurement.dosimeter_type_id,
    rdex_measurement.wearing_position_id,
    rdex_measurement.h1_xg,
    rdex_measurement.h1_xg_min,
    rdex_measurement.h1_xg_msv,
    rdex_measurement.h1_bt,
    rdex_measurement.h1_bt_min,
    rdex_measurement.h1_bt_msv,
    rdex_measurement.h1_nt,
    rdex_measurement.h1_nt_min,
    rdex_measurement.h1_nt_msv,
    rdex_measurement.h1_nf,
    rdex_measurement.h1_nf_min,
    rdex_measurement.h1_nf_msv,
    rdex_measurement.h1_sum,
    rdex_measurement.h1_sum_min,
    rdex_measurement.h1_sum_msv,
    rdex_measurement.h3_xg,
    rdex_measurement.h3_xg_min,
    rdex_measurement.h3_xg_msv,
    rdex_measurement.h3_bt,
    rdex_measurement.h3_bt_min,
    rdex_measurement.h3_bt_msv,
    rdex_measurement.h3_nt,
    rdex_measurement.h3_nt_min,
    rdex_measurement.h3_nt_msv,
    rdex_measurement.h3_nf,
    rdex_measurement.h3_nf_min,
    rdex_measurement.h3_nf_msv,
    rdex_measurement.h3_sum,
    rdex_measurement.h3_sum_min,
    rdex_measurement.h3_sum_msv,
    rdex_measurement.h7_xg,
    rdex_measurement.h7_xg_min,
    rdex_measurement.h7_xg_msv,
    rdex_measurement.h7_bt,
    rdex_measurement.h7_bt_min,
    rdex_measurement.h7_bt_msv,
    rdex_measurement.h7_nt,
    rdex_measurement.h7_nt_min,
    rdex_measurement.h7_nt_msv,
    rdex_measurement.h7_nf,
    rdex_measurement.h7_nf_min,
    rdex_measurement.h7_nf_msv,
    rdex_measurement.h7_sum,
    rdex_measurement.h7_sum_min,
    rdex_measurement.h7_sum_msv,
    rdex_measurement.energy_code,
    rdex_measurement.note_code,
    rdex_measurement.measurement_date,
    rdex_measurement.measurement_time,
    rdex_measurement.measurement_by,
    rdex_measurement.report_date,
    rdex_measurement.evaluation_id,
    rdex_measurement.dosimeter_id,
    rdex_measurement.group_id,
    rdex_measurement.area_id,
    rdex_measurement.purpose,
    rdex_measurement.import_id,
    rdex_measurement.import_data_no,
    rdex_measurement.note_,
    rdex_measurement.fiscal_year,
    rdex_measurement.start_time,
    rdex_measurement.end_time,
    rdex_measurement.person_id_bak
   FROM rdex_measurement
  WHERE (rdex_measurement.sy_noid = -1);

--
-- Name: rdex_dosimeter_type__vv; Type: VIEW
--
CREATE VIEW rdex_dosimeter_type__vv AS
 SELECT rdex_dosimeter_type.sy_oid,
    rdex_dosimeter_type.sy_noid,
    rdex_dosimeter_type.id,
    rdex_dosimeter_type.sy_timestamp,
    rdex_dosimeter_type.sy_user_id,
    rdex_dosimeter_type.code_01,
    rdex_dosimeter_type.class_id,
    rdex_dosimeter_type.vendor_code,
    rdex_dosimeter_type.name,
    rdex_dosimeter_type.priority,
    rdex_dosimeter_type.note_
   FROM rdex_dosimeter_type
  WHERE (rdex_dosimeter_type.sy_noid = -1);

--
-- Name: rdex_dosimeter__vv; Type: VIEW
--
CREATE VIEW rdex_dosimeter__vv AS
 SELECT rdex_dosimeter.sy_oid,
    rdex_dosimeter.sy_noid,
    rdex_dosimeter.id,
    rdex_dosimeter.sy_timestamp,
    rdex_dosimeter.sy_user_id,
    rdex_dosimeter.sy_domain_id,
    rdex_dosimeter.code,
    rdex_dosimeter.dosimeter_type_id,
    rdex_dosimeter.note_
   FROM rdex_dosimeter
  WHERE (rdex_dosimeter.sy_noid = -1);

--
-- Name: rdex_summary_dose__v1; Type: VIEW
--
CREATE VIEW rdex_summary_dose__v1 AS
 SELECT rdex_summary_dose.sy_oid,
    rdex_summary_dose.sy_noid,
    rdex_summary_dose.id,
    rdex_summary_dose.sy_timestamp,
    rdex_summary_dose.sy_user_id,
    rdex_summary_dose.person_id,
    rdex_summary_dose.start_date,
    rdex_summary_dose.end_date,
    rdex_summary_dose.dose_usv,
    rdex_summary_dose.dose_min,
    rdex_summary_dose.note_
   FROM rdex_summary_dose
  WHERE (rdex_summary_dose.sy_noid = -1);

--
-- Name: rdex_wearing_position__vv; Type: VIEW
--
CREATE VIEW rdex_wearing_position__vv AS
 SELECT rdex_wearing_position.id,
    rdex_wearing_position.code,
    rdex_wearing_position.name
   FROM rdex_wearing_position;

--
-- Name: rdex_cell_organization__vv; Type: VIEW
--
CREATE VIEW rdex_cell_organization__vv AS
 SELECT rdex_cell_organization.sy_oid,
    rdex_cell_organization.sy_noid,
    rdex_cell_organization.id,
    rdex_cell_organization.sy_timestamp,
    rdex_cell_organization.sy_user_id,
    rdex_cell_organization.sy_apply_start,
    rdex_cell_organization.sy_apply_end,
    rdex_cell_organization.sy_domain_id,
    rdex_cell_organization.code,
    rdex_cell_organization.name,
    rdex_cell_organization.name_short,
    rdex_cell_organization.note_
   FROM rdex_cell_organization
  WHERE (rdex_cell_organization.sy_noid = -1);

--
-- Name: rdex_intake_course__vv; Type: VIEW
--
CREATE VIEW rdex_intake_course__vv AS
 SELECT rdex_intake_course.sy_oid,
    rdex_intake_course.sy_noid,
    rdex_intake_course.id,
    rdex_intake_course.sy_timestamp,
    rdex_intake_course.sy_user_id,
    rdex_intake_course.sy_apply_start,
    rdex_intake_course.sy_apply_end,
    rdex_intake_course.sy_domain_id,
    rdex_intake_course.code,
    rdex_intake_course.name,
    rdex_intake_course.name_short,
    rdex_intake_course.note_
   FROM rdex_intake_course
  WHERE (rdex_intake_course.sy_noid = -1);

--
-- Name: rdex_method__vv; Type: VIEW
--
CREATE VIEW rdex_method__vv AS
 SELECT rdex_method.sy_oid,
    rdex_method.sy_noid,
    rdex_method.id,
    rdex_method.sy_timestamp,
    rdex_method.sy_user_id,
    rdex_method.sy_apply_start,
    rdex_method.sy_apply_end,
    rdex_method.sy_domain_id,
    rdex_method.code,
    rdex_method.name,
    rdex_method.name_short,
    rdex_method.note_
   FROM rdex_method
  WHERE (rdex_method.sy_noid = -1);

--
-- Name: rdex_tool__vv; Type: VIEW
--
CREATE VIEW rdex_tool__vv AS
 SELECT rdex_tool.sy_oid,
    rdex_tool.sy_noid,
    rdex_tool.id,
    rdex_tool.sy_timestamp,
    rdex_tool.sy_user_id,
    rdex_tool.sy_apply_start,
    rdex_tool.sy_apply_end,
    rdex_tool.sy_domain_id,
    rdex_tool.code,
    rdex_tool.name,
    rdex_tool.name_short,
    rdex_tool.note_
   FROM rdex_tool
  WHERE (rdex_tool.sy_noid = -1);


--
-- 装着部位: the ids of RdexConstants.wearingPositions, their codes as the vendor files give them
-- (RdexConstants.toWearingPositionId adds one) and the names of RdexWords2.wearingPositionNames
--
INSERT INTO rdex_wearing_position (id, code, name) VALUES (1, '0', '環境又はコントロール');
INSERT INTO rdex_wearing_position (id, code, name) VALUES (2, '1', '胸部');
INSERT INTO rdex_wearing_position (id, code, name) VALUES (3, '2', '腹部');
INSERT INTO rdex_wearing_position (id, code, name) VALUES (4, '3', '頭頸部');
INSERT INTO rdex_wearing_position (id, code, name) VALUES (5, '4', '右手指');
INSERT INTO rdex_wearing_position (id, code, name) VALUES (6, '5', '左手指');
INSERT INTO rdex_wearing_position (id, code, name) VALUES (7, '6', '右手首');
INSERT INTO rdex_wearing_position (id, code, name) VALUES (8, '7', '左手首');
INSERT INTO rdex_wearing_position (id, code, name) VALUES (9, '8', 'その他体幹部');
INSERT INTO rdex_wearing_position (id, code, name) VALUES (10, '9', 'その他末端部');
