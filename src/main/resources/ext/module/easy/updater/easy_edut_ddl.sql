--
-- easy schema: edut tables and views
-- (run in the order listed in easy_ddl.txt)
--

--
-- Name: edut_lecture; Type: TABLE
--
CREATE TABLE edut_lecture (
    sy_oid integer NOT NULL,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    code character varying,
    name character varying,
    start_date integer,
    date_term character varying,
    time_term character varying,
    class_name character varying,
    place character varying,
    candidate character varying,
    license_id integer,
    import_id integer,
    import_data_no integer,
    note_ character varying,
    enterprise_ids character varying,
    enterprise_names character varying,
    enforcing_date integer
);

--
-- Name: edut_curriculum; Type: TABLE
--
CREATE TABLE edut_curriculum (
    lecture_id integer NOT NULL,
    seq integer NOT NULL,
    name character varying,
    time_ character varying,
    teaching_materials character varying,
    lecturer_name character varying,
    note_ character varying
);

--
-- Name: edut_curriculum_name; Type: TABLE
--
CREATE TABLE edut_curriculum_name (
    id integer NOT NULL,
    code character varying,
    name character varying
);

--
-- Name: edut_attendance; Type: TABLE
--
CREATE TABLE edut_attendance (
    sy_oid integer NOT NULL,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    person_id integer,
    lecture_id integer,
    start_time timestamp without time zone,
    end_time timestamp without time zone,
    ploof_code character varying,
    code_01 character varying,
    import_id integer,
    import_data_no integer,
    note_ character varying,
    person_id_bak integer
);

--
-- Name: edut_lecture_class; Type: TABLE
--
CREATE TABLE edut_lecture_class (
    id integer NOT NULL,
    name character varying
);

--
-- Name: edut_teaching_materials; Type: TABLE
--
-- EasyGeneralMasterDAO
CREATE TABLE edut_teaching_materials (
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
-- Name: edut_lecturer; Type: TABLE
--
-- EasyGeneralMasterDAO
CREATE TABLE edut_lecturer (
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
-- Name: edut_license; Type: TABLE
--
-- EasyGeneralMasterDAO
CREATE TABLE edut_license (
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
-- Name: edut_property; Type: TABLE
--
-- ScfAbstractIntPropertyDAO (ZScfPropertyDAOManager)
CREATE TABLE edut_property (
    key_ integer NOT NULL,
    index_ integer NOT NULL,
    value_ character varying
);

ALTER TABLE ONLY edut_lecture
    ADD CONSTRAINT edut_lecture_pkey PRIMARY KEY (sy_oid);

ALTER TABLE ONLY edut_curriculum
    ADD CONSTRAINT edut_curriculum_pkey PRIMARY KEY (lecture_id,seq);

ALTER TABLE ONLY edut_curriculum_name
    ADD CONSTRAINT edut_curriculum_name_pkey PRIMARY KEY (id);

ALTER TABLE ONLY edut_attendance
    ADD CONSTRAINT edut_attendance_pkey PRIMARY KEY (sy_oid);

ALTER TABLE ONLY edut_lecture_class
    ADD CONSTRAINT edut_lecture_class_pkey PRIMARY KEY (id);

ALTER TABLE ONLY edut_teaching_materials
    ADD CONSTRAINT edut_teaching_materials_pkey PRIMARY KEY (sy_oid);

ALTER TABLE ONLY edut_lecturer
    ADD CONSTRAINT edut_lecturer_pkey PRIMARY KEY (sy_oid);

ALTER TABLE ONLY edut_license
    ADD CONSTRAINT edut_license_pkey PRIMARY KEY (sy_oid);

ALTER TABLE ONLY edut_property
    ADD CONSTRAINT edut_property_pkey PRIMARY KEY (key_,index_);

--
-- Name: edut_lecture__vv; Type: VIEW
--
CREATE VIEW edut_lecture__vv AS
 SELECT edut_lecture.sy_oid,
    edut_lecture.sy_noid,
    edut_lecture.id,
    edut_lecture.sy_timestamp,
    edut_lecture.sy_user_id,
    edut_lecture.code,
    edut_lecture.name,
    edut_lecture.start_date,
    edut_lecture.date_term,
    edut_lecture.time_term,
    edut_lecture.class_name,
    edut_lecture.place,
    edut_lecture.candidate,
    edut_lecture.license_id,
    edut_lecture.import_id,
    edut_lecture.import_data_no,
    edut_lecture.note_,
    edut_lecture.enterprise_ids,
    edut_lecture.enterprise_names,
    edut_lecture.enforcing_date
   FROM edut_lecture
  WHERE (edut_lecture.sy_noid = -1);

--
-- Name: edut_attendance__vv; Type: VIEW
--
CREATE VIEW edut_attendance__vv AS
 SELECT edut_attendance.sy_oid,
    edut_attendance.sy_noid,
    edut_attendance.id,
    edut_attendance.sy_timestamp,
    edut_attendance.sy_user_id,
    edut_attendance.person_id,
    edut_attendance.lecture_id,
    edut_attendance.start_time,
    edut_attendance.end_time,
    edut_attendance.ploof_code,
    edut_attendance.code_01,
    edut_attendance.import_id,
    edut_attendance.import_data_no,
    edut_attendance.note_,
    edut_attendance.person_id_bak
   FROM edut_attendance
  WHERE (edut_attendance.sy_noid = -1);

--
-- Name: edut_teaching_materials__vv; Type: VIEW
--
CREATE VIEW edut_teaching_materials__vv AS
 SELECT edut_teaching_materials.sy_oid,
    edut_teaching_materials.sy_noid,
    edut_teaching_materials.id,
    edut_teaching_materials.sy_timestamp,
    edut_teaching_materials.sy_user_id,
    edut_teaching_materials.sy_apply_start,
    edut_teaching_materials.sy_apply_end,
    edut_teaching_materials.sy_domain_id,
    edut_teaching_materials.code,
    edut_teaching_materials.name,
    edut_teaching_materials.name_short,
    edut_teaching_materials.note_
   FROM edut_teaching_materials
  WHERE (edut_teaching_materials.sy_noid = -1);

--
-- Name: edut_lecturer__vv; Type: VIEW
--
CREATE VIEW edut_lecturer__vv AS
 SELECT edut_lecturer.sy_oid,
    edut_lecturer.sy_noid,
    edut_lecturer.id,
    edut_lecturer.sy_timestamp,
    edut_lecturer.sy_user_id,
    edut_lecturer.sy_apply_start,
    edut_lecturer.sy_apply_end,
    edut_lecturer.sy_domain_id,
    edut_lecturer.code,
    edut_lecturer.name,
    edut_lecturer.name_short,
    edut_lecturer.note_
   FROM edut_lecturer
  WHERE (edut_lecturer.sy_noid = -1);

--
-- Name: edut_license__vv; Type: VIEW
--
CREATE VIEW edut_license__vv AS
 SELECT edut_license.sy_oid,
    edut_license.sy_noid,
    edut_license.id,
    edut_license.sy_timestamp,
    edut_license.sy_user_id,
    edut_license.sy_apply_start,
    edut_license.sy_apply_end,
    edut_license.sy_domain_id,
    edut_license.code,
    edut_license.name,
    edut_license.name_short,
    edut_license.note_
   FROM edut_license
  WHERE (edut_license.sy_noid = -1);

