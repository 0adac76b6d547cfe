--
-- easy schema: mdcu tables and views
-- (run in the order listed in easy_ddl.txt)
--

--
-- Name: mdcu_interview; Type: TABLE
--
CREATE TABLE mdcu_interview (
    sy_oid integer NOT NULL,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    code character varying,
    name character varying,
    note_ character varying
);

--
-- Name: mdcu_interview_element; Type: TABLE
--
CREATE TABLE mdcu_interview_element (
    id integer NOT NULL,
    seq integer NOT NULL,
    parent_seq integer,
    code character varying,
    question character varying,
    answer_type character varying,
    answer_default character varying,
    note_ character varying
);

--
-- Name: mdcu_answer; Type: TABLE
--
CREATE TABLE mdcu_answer (
    sy_oid integer NOT NULL,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    person_id integer,
    interview_id integer,
    answer_date integer,
    judgement character varying,
    organ character varying,
    doctor character varying,
    note_ character varying,
    person_id_bak integer,
    medical_examination_interview_id integer
);

--
-- Name: mdcu_answer_element; Type: TABLE
--
CREATE TABLE mdcu_answer_element (
    id integer NOT NULL,
    seq integer NOT NULL,
    answer character varying
);

--
-- Name: mdcu_blood_test; Type: TABLE
--
CREATE TABLE mdcu_blood_test (
    sy_oid integer NOT NULL,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    person_id integer,
    code_01 character varying,
    test_date integer,
    execution_class_id smallint,
    execution_class_name character varying,
    leucocyte character varying,
    leucocyte_check character varying,
    red_corpucle character varying,
    red_corpucle_check character varying,
    hemoglobin character varying,
    hemoglobin_check character varying,
    hemato character varying,
    hemato_check character varying,
    platelet character varying,
    platelet_check character varying,
    specific_gravity character varying,
    specific_gravity_check character varying,
    mcv character varying,
    mcv_check character varying,
    mch character varying,
    mch_check character varying,
    mchc character varying,
    mchc_check character varying,
    lp_01 character varying,
    lp_02 character varying,
    lp_03 character varying,
    lp_04 character varying,
    lp_05 character varying,
    lp_06 character varying,
    lp_07 character varying,
    lp_08 character varying,
    lp_check character varying,
    item_20 character varying,
    item_20_check character varying,
    item_21 character varying,
    item_21_check character varying,
    item_22 character varying,
    item_22_check character varying,
    item_23 character varying,
    item_23_check character varying,
    item_24 character varying,
    item_24_check character varying,
    item_25 character varying,
    item_25_check character varying,
    item_26 character varying,
    item_26_check character varying,
    item_27 character varying,
    item_27_check character varying,
    item_28 character varying,
    item_28_check character varying,
    item_29 character varying,
    item_29_check character varying,
    another_01 character varying,
    another_01_check character varying,
    omission_reason character varying,
    omission_reason_id integer,
    judgement character varying,
    organ character varying,
    doctor character varying,
    note_ character varying,
    person_id_bak integer
);

--
-- Name: mdcu_eye_test; Type: TABLE
--
CREATE TABLE mdcu_eye_test (
    sy_oid integer NOT NULL,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    person_id integer,
    code_01 character varying,
    test_date integer,
    execution_class_id smallint,
    execution_class_name character varying,
    item_01 character varying,
    item_01_detail character varying,
    omission_reason character varying,
    omission_reason_id integer,
    judgement character varying,
    organ character varying,
    doctor character varying,
    note_ character varying,
    person_id_bak integer
);

--
-- Name: mdcu_skin_test; Type: TABLE
--
CREATE TABLE mdcu_skin_test (
    sy_oid integer NOT NULL,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    person_id integer,
    code_01 character varying,
    test_date integer,
    execution_class_id smallint,
    execution_class_name character varying,
    result_01 character varying,
    result_02 character varying,
    result_03 character varying,
    result_04 character varying,
    result_05 character varying,
    result_06 character varying,
    result_07 character varying,
    result_08 character varying,
    omission_reason character varying,
    omission_reason_id integer,
    judgement character varying,
    organ character varying,
    doctor character varying,
    note_ character varying,
    person_id_bak integer
);

--
-- Name: mdcu_overall_judgement; Type: TABLE
--
CREATE TABLE mdcu_overall_judgement (
    sy_oid integer NOT NULL,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    person_id integer,
    code_01 character varying,
    enterprise_id integer,
    interview_answer_id integer,
    blood_test_id integer,
    eye_test_id integer,
    skin_test_id integer,
    another_test character varying,
    appearance character varying,
    consciousness_appeal character varying,
    judgement_date integer,
    judgement character varying,
    doctor character varying,
    opinion character varying,
    opinion_doctor character varying,
    note_ character varying,
    person_id_bak integer,
    medical_examination_interview_answer_id integer
);

--
-- Name: mdcu_omission_reason; Type: TABLE
--
CREATE TABLE mdcu_omission_reason (
    id integer NOT NULL,
    code character varying,
    name character varying
);

--
-- Name: mdcu_supplement; Type: TABLE
--
-- MdcuSupplementDAO
CREATE TABLE mdcu_supplement (
    employment_date timestamp without time zone,
    dose_exists character varying,
    judgement character varying,
    person_id integer NOT NULL
);

--
-- Name: mdcu_property; Type: TABLE
--
-- ScfAbstractIntPropertyDAO (ZScfPropertyDAOManager)
CREATE TABLE mdcu_property (
    key_ integer NOT NULL,
    index_ integer NOT NULL,
    value_ character varying
);

ALTER TABLE ONLY mdcu_interview
    ADD CONSTRAINT mdcu_interview_pkey PRIMARY KEY (sy_oid);

ALTER TABLE ONLY mdcu_interview_element
    ADD CONSTRAINT mdcu_interview_element_pkey PRIMARY KEY (id,seq);

ALTER TABLE ONLY mdcu_answer
    ADD CONSTRAINT mdcu_answer_pkey PRIMARY KEY (sy_oid);

ALTER TABLE ONLY mdcu_answer_element
    ADD CONSTRAINT mdcu_answer_element_pkey PRIMARY KEY (id,seq);

ALTER TABLE ONLY mdcu_blood_test
    ADD CONSTRAINT mdcu_blood_test_pkey PRIMARY KEY (sy_oid);

ALTER TABLE ONLY mdcu_eye_test
    ADD CONSTRAINT mdcu_eye_test_pkey PRIMARY KEY (sy_oid);

ALTER TABLE ONLY mdcu_skin_test
    ADD CONSTRAINT mdcu_skin_test_pkey PRIMARY KEY (sy_oid);

ALTER TABLE ONLY mdcu_overall_judgement
    ADD CONSTRAINT mdcu_overall_judgement_pkey PRIMARY KEY (sy_oid);

ALTER TABLE ONLY mdcu_omission_reason
    ADD CONSTRAINT mdcu_omission_reason_pkey PRIMARY KEY (id);

ALTER TABLE ONLY mdcu_supplement
    ADD CONSTRAINT mdcu_supplement_pkey PRIMARY KEY (person_id);

ALTER TABLE ONLY mdcu_property
    ADD CONSTRAINT mdcu_property_pkey PRIMARY KEY (key_,index_);

--
-- Name: mdcu_interview__v1; Type: VIEW
--
CREATE VIEW mdcu_interview__v1 AS
 SELECT mdcu_interview.sy_oid,
    mdcu_interview.sy_noid,
    mdcu_interview.id,
    mdcu_interview.sy_timestamp,
    mdcu_interview.sy_user_id,
    mdcu_interview.code,
    mdcu_interview.name,
    mdcu_interview.note_
   FROM mdcu_interview
  WHERE (mdcu_interview.sy_noid = -1);

--
-- Name: mdcu_answer__v1; Type: VIEW
--
CREATE VIEW mdcu_answer__v1 AS
 SELECT mdcu_answer.sy_oid,
    mdcu_answer.sy_noid,
    mdcu_answer.id,
    mdcu_answer.sy_timestamp,
    mdcu_answer.sy_user_id,
    mdcu_answer.person_id,
    mdcu_answer.interview_id,
    mdcu_answer.answer_date,
    mdcu_answer.judgement,
    mdcu_answer.organ,
    mdcu_answer.doctor,
    mdcu_answer.note_,
    mdcu_answer.person_id_bak,
    mdcu_answer.medical_examination_interview_id
   FROM mdcu_answer
  WHERE (mdcu_answer.sy_noid = -1);

--
-- Name: mdcu_blood_test__v1; Type: VIEW
--
CREATE VIEW mdcu_blood_test__v1 AS
 SELECT mdcu_blood_test.sy_oid,
    mdcu_blood_test.sy_noid,
    mdcu_blood_test.id,
    mdcu_blood_test.sy_timestamp,
    mdcu_blood_test.sy_user_id,
    mdcu_blood_test.person_id,
    mdcu_blood_test.code_01,
    mdcu_blood_test.test_date,
    mdcu_blood_test.execution_class_id,
    mdcu_blood_test.execution_class_name,
    mdcu_blood_test.leucocyte,
    mdcu_blood_test.leucocyte_check,
    mdcu_blood_test.red_corpucle,
    mdcu_blood_test.red_corpucle_check,
    mdcu_blood_test.hemoglobin,
    mdcu_blood_test.hemoglobin_check,
    mdcu_blood_test.hemato,
    mdcu_blood_test.hemato_check,
    mdcu_blood_test.platelet,
    mdcu_blood_test.platelet_check,
    mdcu_blood_test.specific_gravity,
    mdcu_blood_test.specific_gravity_check,
    mdcu_blood_test.mcv,
    mdcu_blood_test.mcv_check,
    mdcu_blood_test.mch,
    mdcu_blood_test.mch_check,
    mdcu_blood_test.mchc,
    mdcu_blood_test.mchc_check,
    mdcu_blood_test.lp_01,
    mdcu_blood_test.lp_02,
    mdcu_blood_test.lp_03,
    mdcu_blood_test.lp_04,
    mdcu_blood_test.lp_05,
    mdcu_blood_test.lp_06,
    mdcu_blood_test.lp_07,
    mdcu_blood_test.lp_08,
    mdcu_blood_test.lp_check,
    mdcu_blood_test.item_20,
    mdcu_blood_test.item_20_check,
    mdcu_blood_test.item_21,
    mdcu_blood_test.item_21_check,
    mdcu_blood_test.item_22,
    mdcu_blood_test.item_22_check,
    mdcu_blood_test.item_23,
    mdcu_blood_test.item_23_check,
    mdcu_blood_test.item_24,
    mdcu_blood_test.item_24_check,
    mdcu_blood_test.item_25,
    mdcu_blood_test.item_25_check,
    mdcu_blood_test.item_26,
    mdcu_blood_test.item_26_check,
    mdcu_blood_test.item_27,
    mdcu_blood_test.item_27_check,
    mdcu_blood_test.item_28,
    mdcu_blood_test.item_28_check,
    mdcu_blood_test.item_29,
    mdcu_blood_test.item_29_check,
    mdcu_blood_test.another_01,
    mdcu_blood_test.another_01_check,
    mdcu_blood_test.omission_reason,
    mdcu_blood_test.omission_reason_id,
    mdcu_blood_test.judgement,
    mdcu_blood_test.organ,
    mdcu_blood_test.doctor,
    mdcu_blood_test.note_,
    mdcu_blood_test.person_id_bak
   FROM mdcu_blood_test
  WHERE (mdcu_blood_test.sy_noid = -1);

--
-- Name: mdcu_eye_test__v1; Type: VIEW
--
CREATE VIEW mdcu_eye_test__v1 AS
 SELECT mdcu_eye_test.sy_oid,
    mdcu_eye_test.sy_noid,
    mdcu_eye_test.id,
    mdcu_eye_test.sy_timestamp,
    mdcu_eye_test.sy_user_id,
    mdcu_eye_test.person_id,
    mdcu_eye_test.code_01,
    mdcu_eye_test.test_date,
    mdcu_eye_test.execution_class_id,
    mdcu_eye_test.execution_class_name,
    mdcu_eye_test.item_01,
    mdcu_eye_test.item_01_detail,
    mdcu_eye_test.omission_reason,
    mdcu_eye_test.omission_reason_id,
    mdcu_eye_test.judgement,
    mdcu_eye_test.organ,
    mdcu_eye_test.doctor,
    mdcu_eye_test.note_,
    mdcu_eye_test.person_id_bak
   FROM mdcu_eye_test
  WHERE (mdcu_eye_test.sy_noid = -1);

--
-- Name: mdcu_skin_test__v1; Type: VIEW
--
CREATE VIEW mdcu_skin_test__v1 AS
 SELECT mdcu_skin_test.sy_oid,
    mdcu_skin_test.sy_noid,
    mdcu_skin_test.id,
    mdcu_skin_test.sy_timestamp,
    mdcu_skin_test.sy_user_id,
    mdcu_skin_test.person_id,
    mdcu_skin_test.code_01,
    mdcu_skin_test.test_date,
    mdcu_skin_test.execution_class_id,
    mdcu_skin_test.execution_class_name,
    mdcu_skin_test.result_01,
    mdcu_skin_test.result_02,
    mdcu_skin_test.result_03,
    mdcu_skin_test.result_04,
    mdcu_skin_test.result_05,
    mdcu_skin_test.result_06,
    mdcu_skin_test.result_07,
    mdcu_skin_test.result_08,
    mdcu_skin_test.omission_reason,
    mdcu_skin_test.omission_reason_id,
    mdcu_skin_test.judgement,
    mdcu_skin_test.organ,
    mdcu_skin_test.doctor,
    mdcu_skin_test.note_,
    mdcu_skin_test.person_id_bak
   FROM mdcu_skin_test
  WHERE (mdcu_skin_test.sy_noid = -1);

--
-- Name: mdcu_overall_judgement__v1; Type: VIEW
--
CREATE VIEW mdcu_overall_judgement__v1 AS
 SELECT mdcu_overall_judgement.sy_oid,
    mdcu_overall_judgement.sy_noid,
    mdcu_overall_judgement.id,
    mdcu_overall_judgement.sy_timestamp,
    mdcu_overall_judgement.sy_user_id,
    mdcu_overall_judgement.person_id,
    mdcu_overall_judgement.code_01,
    mdcu_overall_judgement.enterprise_id,
    mdcu_overall_judgement.interview_answer_id,
    mdcu_overall_judgement.blood_test_id,
    mdcu_overall_judgement.eye_test_id,
    mdcu_overall_judgement.skin_test_id,
    mdcu_overall_judgement.another_test,
    mdcu_overall_judgement.appearance,
    mdcu_overall_judgement.consciousness_appeal,
    mdcu_overall_judgement.judgement_date,
    mdcu_overall_judgement.judgement,
    mdcu_overall_judgement.doctor,
    mdcu_overall_judgement.opinion,
    mdcu_overall_judgement.opinion_doctor,
    mdcu_overall_judgement.note_,
    mdcu_overall_judgement.person_id_bak,
    mdcu_overall_judgement.medical_examination_interview_answer_id
   FROM mdcu_overall_judgement
  WHERE (mdcu_overall_judgement.sy_noid = -1);

