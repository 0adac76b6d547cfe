--
-- easy schema: rdwk tables and views
-- (run in the order listed in easy_ddl.txt)
--

--
-- Name: rdwk_worker; Type: TABLE
--
CREATE TABLE rdwk_worker (
    sy_oid integer NOT NULL,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    person_id integer,
    enterprise_id integer,
    start_date integer,
    end_date integer,
    registration_class_id smallint,
    registration_class_name character varying,
    pre_worker_id integer,
    x_ray_class_id integer,
    import_id integer,
    import_data_no integer,
    note_ character varying,
    person_id_bak integer,
    item_01_ids character varying,
    item_01_names character varying,
    item_02_ids character varying,
    item_02_names character varying,
    item_03_ids character varying,
    item_03_names character varying,
    item_04_ids character varying,
    item_04_names character varying,
    item_05_ids character varying,
    item_05_names character varying
);

--
-- Name: rdwk_worker_application; Type: TABLE
--
CREATE TABLE rdwk_worker_application (
    sy_oid integer NOT NULL,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    person_id integer,
    enterprise_id integer,
    application_date integer,
    application_time smallint,
    status_id integer,
    status_name character varying,
    worker_id integer,
    judgement_date integer,
    judgement_time smallint,
    judgement_reason character varying,
    judgement_person_id integer,
    import_id integer,
    import_data_no integer,
    note_ character varying,
    person_id_bak integer,
    item_01_ids character varying,
    item_01_names character varying,
    item_02_ids character varying,
    item_02_names character varying,
    item_03_ids character varying,
    item_03_names character varying,
    item_04_ids character varying,
    item_04_names character varying,
    item_05_ids character varying,
    item_05_names character varying
);

--
-- Name: rdwk_worker_summary; Type: TABLE
--
CREATE TABLE rdwk_worker_summary (
    person_id integer,
    enterprise_id integer,
    first_entry_time timestamp without time zone,
    person_id_bak integer
);

--
-- Name: rdwk_item_01; Type: TABLE
--
CREATE TABLE rdwk_item_01 (
    sy_oid integer NOT NULL,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    code character varying,
    name character varying,
    name_short character varying,
    enterprise_id integer,
    flag_01 smallint,
    flag_02 smallint
);

--
-- Name: rdwk_item_02; Type: TABLE
--
CREATE TABLE rdwk_item_02 (
    sy_oid integer NOT NULL,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    code character varying,
    name character varying,
    name_short character varying,
    enterprise_id integer,
    flag_01 smallint,
    flag_02 smallint
);

--
-- Name: rdwk_item_03; Type: TABLE
--
CREATE TABLE rdwk_item_03 (
    sy_oid integer NOT NULL,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    code character varying,
    name character varying,
    name_short character varying,
    enterprise_id integer,
    flag_01 smallint,
    flag_02 smallint
);

--
-- Name: rdwk_item_04; Type: TABLE
--
CREATE TABLE rdwk_item_04 (
    sy_oid integer NOT NULL,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    code character varying,
    name character varying,
    name_short character varying,
    enterprise_id integer,
    flag_01 smallint,
    flag_02 smallint
);

--
-- Name: rdwk_item_05; Type: TABLE
--
CREATE TABLE rdwk_item_05 (
    sy_oid integer NOT NULL,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    code character varying,
    name character varying,
    name_short character varying,
    enterprise_id integer,
    flag_01 smallint,
    flag_02 smallint
);

--
-- Name: rdwk_property; Type: TABLE
--
-- ScfAbstractIntPropertyDAO (ZScfPropertyDAOManager)
CREATE TABLE rdwk_property (
    key_ integer NOT NULL,
    index_ integer NOT NULL,
    value_ character varying
);

ALTER TABLE ONLY rdwk_worker
    ADD CONSTRAINT rdwk_worker_pkey PRIMARY KEY (sy_oid);

ALTER TABLE ONLY rdwk_worker_application
    ADD CONSTRAINT rdwk_worker_application_pkey PRIMARY KEY (sy_oid);

ALTER TABLE ONLY rdwk_item_01
    ADD CONSTRAINT rdwk_item_01_pkey PRIMARY KEY (sy_oid);

ALTER TABLE ONLY rdwk_item_02
    ADD CONSTRAINT rdwk_item_02_pkey PRIMARY KEY (sy_oid);

ALTER TABLE ONLY rdwk_item_03
    ADD CONSTRAINT rdwk_item_03_pkey PRIMARY KEY (sy_oid);

ALTER TABLE ONLY rdwk_item_04
    ADD CONSTRAINT rdwk_item_04_pkey PRIMARY KEY (sy_oid);

ALTER TABLE ONLY rdwk_item_05
    ADD CONSTRAINT rdwk_item_05_pkey PRIMARY KEY (sy_oid);

ALTER TABLE ONLY rdwk_property
    ADD CONSTRAINT rdwk_property_pkey PRIMARY KEY (key_,index_);

--
-- Name: rdwk_worker__v1; Type: VIEW
--
CREATE VIEW rdwk_worker__v1 AS
 SELECT rdwk_worker.sy_oid,
    rdwk_worker.sy_noid,
    rdwk_worker.id,
    rdwk_worker.sy_timestamp,
    rdwk_worker.sy_user_id,
    rdwk_worker.person_id,
    rdwk_worker.enterprise_id,
    rdwk_worker.start_date,
    rdwk_worker.end_date,
    rdwk_worker.registration_class_id,
    rdwk_worker.registration_class_name,
    rdwk_worker.pre_worker_id,
    rdwk_worker.x_ray_class_id,
    rdwk_worker.item_01_ids,
    rdwk_worker.item_01_names,
    rdwk_worker.item_02_ids,
    rdwk_worker.item_02_names,
    rdwk_worker.item_03_ids,
    rdwk_worker.item_03_names,
    rdwk_worker.item_04_ids,
    rdwk_worker.item_04_names,
    rdwk_worker.item_05_ids,
    rdwk_worker.item_05_names,
    rdwk_worker.import_id,
    rdwk_worker.import_data_no,
    rdwk_worker.note_,
    rdwk_worker.person_id_bak
   FROM rdwk_worker
  WHERE (rdwk_worker.sy_noid = -1);

--
-- Name: rdwk_worker_application__v1; Type: VIEW
--
CREATE VIEW rdwk_worker_application__v1 AS
 SELECT rdwk_worker_application.sy_oid,
    rdwk_worker_application.sy_noid,
    rdwk_worker_application.id,
    rdwk_worker_application.sy_timestamp,
    rdwk_worker_application.sy_user_id,
    rdwk_worker_application.person_id,
    rdwk_worker_application.enterprise_id,
    rdwk_worker_application.application_date,
    rdwk_worker_application.application_time,
    rdwk_worker_application.status_id,
    rdwk_worker_application.status_name,
    rdwk_worker_application.item_01_ids,
    rdwk_worker_application.item_01_names,
    rdwk_worker_application.item_02_ids,
    rdwk_worker_application.item_02_names,
    rdwk_worker_application.item_03_ids,
    rdwk_worker_application.item_03_names,
    rdwk_worker_application.item_04_ids,
    rdwk_worker_application.item_04_names,
    rdwk_worker_application.item_05_ids,
    rdwk_worker_application.item_05_names,
    rdwk_worker_application.worker_id,
    rdwk_worker_application.judgement_date,
    rdwk_worker_application.judgement_time,
    rdwk_worker_application.judgement_reason,
    rdwk_worker_application.judgement_person_id,
    rdwk_worker_application.import_id,
    rdwk_worker_application.import_data_no,
    rdwk_worker_application.note_,
    rdwk_worker_application.person_id_bak
   FROM rdwk_worker_application
  WHERE (rdwk_worker_application.sy_noid = -1);

--
-- Name: rdwk_item_01__v1; Type: VIEW
--
CREATE VIEW rdwk_item_01__v1 AS
 SELECT rdwk_item_01.sy_oid,
    rdwk_item_01.sy_noid,
    rdwk_item_01.id,
    rdwk_item_01.sy_timestamp,
    rdwk_item_01.sy_user_id,
    rdwk_item_01.code,
    rdwk_item_01.name,
    rdwk_item_01.name_short,
    rdwk_item_01.enterprise_id,
    rdwk_item_01.flag_01,
    rdwk_item_01.flag_02
   FROM rdwk_item_01
  WHERE (rdwk_item_01.sy_noid = -1);

--
-- Name: rdwk_item_02__v1; Type: VIEW
--
CREATE VIEW rdwk_item_02__v1 AS
 SELECT rdwk_item_02.sy_oid,
    rdwk_item_02.sy_noid,
    rdwk_item_02.id,
    rdwk_item_02.sy_timestamp,
    rdwk_item_02.sy_user_id,
    rdwk_item_02.code,
    rdwk_item_02.name,
    rdwk_item_02.name_short,
    rdwk_item_02.enterprise_id,
    rdwk_item_02.flag_01,
    rdwk_item_02.flag_02
   FROM rdwk_item_02
  WHERE (rdwk_item_02.sy_noid = -1);

--
-- Name: rdwk_item_03__v1; Type: VIEW
--
CREATE VIEW rdwk_item_03__v1 AS
 SELECT rdwk_item_03.sy_oid,
    rdwk_item_03.sy_noid,
    rdwk_item_03.id,
    rdwk_item_03.sy_timestamp,
    rdwk_item_03.sy_user_id,
    rdwk_item_03.code,
    rdwk_item_03.name,
    rdwk_item_03.name_short,
    rdwk_item_03.enterprise_id,
    rdwk_item_03.flag_01,
    rdwk_item_03.flag_02
   FROM rdwk_item_03
  WHERE (rdwk_item_03.sy_noid = -1);

--
-- Name: rdwk_item_04__v1; Type: VIEW
--
CREATE VIEW rdwk_item_04__v1 AS
 SELECT rdwk_item_04.sy_oid,
    rdwk_item_04.sy_noid,
    rdwk_item_04.id,
    rdwk_item_04.sy_timestamp,
    rdwk_item_04.sy_user_id,
    rdwk_item_04.code,
    rdwk_item_04.name,
    rdwk_item_04.name_short,
    rdwk_item_04.enterprise_id,
    rdwk_item_04.flag_01,
    rdwk_item_04.flag_02
   FROM rdwk_item_04
  WHERE (rdwk_item_04.sy_noid = -1);

--
-- Name: rdwk_item_05__v1; Type: VIEW
--
CREATE VIEW rdwk_item_05__v1 AS
 SELECT rdwk_item_05.sy_oid,
    rdwk_item_05.sy_noid,
    rdwk_item_05.id,
    rdwk_item_05.sy_timestamp,
    rdwk_item_05.sy_user_id,
    rdwk_item_05.code,
    rdwk_item_05.name,
    rdwk_item_05.name_short,
    rdwk_item_05.enterprise_id,
    rdwk_item_05.flag_01,
    rdwk_item_05.flag_02
   FROM rdwk_item_05
  WHERE (rdwk_item_05.sy_noid = -1);

