--
-- easy schema: grpm tables and views
-- (run in the order listed in easy_ddl.txt)
--

--
-- Name: grpm_group01; Type: TABLE
--
-- KscfAbstractTreeNodeDAO / GrpmGroup (KscfGeneralTreeNode)
CREATE TABLE grpm_group01 (
    sy_oid integer NOT NULL,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    sy_domain_id integer,
    parent_id integer,
    node_class_id integer,
    code character varying,
    name character varying,
    name_short character varying,
    code_path character varying,
    name_path character varying,
    import_id integer,
    import_data_no integer,
    note_ character varying
);

--
-- Name: grpm_group01_path; Type: TABLE
--
CREATE TABLE grpm_group01_path (
    start_id integer NOT NULL,
    end_id integer NOT NULL
);

--
-- Name: grpm_group02; Type: TABLE
--
-- KscfAbstractTreeNodeDAO / GrpmGroup (KscfGeneralTreeNode)
CREATE TABLE grpm_group02 (
    sy_oid integer NOT NULL,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    sy_domain_id integer,
    parent_id integer,
    node_class_id integer,
    code character varying,
    name character varying,
    name_short character varying,
    code_path character varying,
    name_path character varying,
    import_id integer,
    import_data_no integer,
    note_ character varying
);

--
-- Name: grpm_group02_path; Type: TABLE
--
CREATE TABLE grpm_group02_path (
    start_id integer NOT NULL,
    end_id integer NOT NULL
);

--
-- Name: grpm_group03; Type: TABLE
--
-- KscfAbstractTreeNodeDAO / GrpmGroup (KscfGeneralTreeNode)
CREATE TABLE grpm_group03 (
    sy_oid integer NOT NULL,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    sy_domain_id integer,
    parent_id integer,
    node_class_id integer,
    code character varying,
    name character varying,
    name_short character varying,
    code_path character varying,
    name_path character varying,
    import_id integer,
    import_data_no integer,
    note_ character varying
);

--
-- Name: grpm_group03_path; Type: TABLE
--
CREATE TABLE grpm_group03_path (
    start_id integer NOT NULL,
    end_id integer NOT NULL
);

--
-- Name: grpm_group04; Type: TABLE
--
-- KscfAbstractTreeNodeDAO / GrpmGroup (KscfGeneralTreeNode)
CREATE TABLE grpm_group04 (
    sy_oid integer NOT NULL,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    sy_domain_id integer,
    parent_id integer,
    node_class_id integer,
    code character varying,
    name character varying,
    name_short character varying,
    code_path character varying,
    name_path character varying,
    import_id integer,
    import_data_no integer,
    note_ character varying
);

--
-- Name: grpm_group04_path; Type: TABLE
--
CREATE TABLE grpm_group04_path (
    start_id integer NOT NULL,
    end_id integer NOT NULL
);

--
-- Name: grpm_group05; Type: TABLE
--
-- KscfAbstractTreeNodeDAO / GrpmGroup (KscfGeneralTreeNode)
CREATE TABLE grpm_group05 (
    sy_oid integer NOT NULL,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    sy_domain_id integer,
    parent_id integer,
    node_class_id integer,
    code character varying,
    name character varying,
    name_short character varying,
    code_path character varying,
    name_path character varying,
    import_id integer,
    import_data_no integer,
    note_ character varying
);

--
-- Name: grpm_group05_path; Type: TABLE
--
CREATE TABLE grpm_group05_path (
    start_id integer NOT NULL,
    end_id integer NOT NULL
);

--
-- Name: grpm_group06; Type: TABLE
--
-- KscfAbstractTreeNodeDAO / GrpmGroup (KscfGeneralTreeNode)
CREATE TABLE grpm_group06 (
    sy_oid integer NOT NULL,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    sy_domain_id integer,
    parent_id integer,
    node_class_id integer,
    code character varying,
    name character varying,
    name_short character varying,
    code_path character varying,
    name_path character varying,
    import_id integer,
    import_data_no integer,
    note_ character varying
);

--
-- Name: grpm_group06_path; Type: TABLE
--
CREATE TABLE grpm_group06_path (
    start_id integer NOT NULL,
    end_id integer NOT NULL
);

ALTER TABLE ONLY grpm_group01
    ADD CONSTRAINT grpm_group01_pkey PRIMARY KEY (sy_oid);

ALTER TABLE ONLY grpm_group01_path
    ADD CONSTRAINT grpm_group01_path_pkey PRIMARY KEY (start_id,end_id);

ALTER TABLE ONLY grpm_group02
    ADD CONSTRAINT grpm_group02_pkey PRIMARY KEY (sy_oid);

ALTER TABLE ONLY grpm_group02_path
    ADD CONSTRAINT grpm_group02_path_pkey PRIMARY KEY (start_id,end_id);

ALTER TABLE ONLY grpm_group03
    ADD CONSTRAINT grpm_group03_pkey PRIMARY KEY (sy_oid);

ALTER TABLE ONLY grpm_group03_path
    ADD CONSTRAINT grpm_group03_path_pkey PRIMARY KEY (start_id,end_id);

ALTER TABLE ONLY grpm_group04
    ADD CONSTRAINT grpm_group04_pkey PRIMARY KEY (sy_oid);

ALTER TABLE ONLY grpm_group04_path
    ADD CONSTRAINT grpm_group04_path_pkey PRIMARY KEY (start_id,end_id);

ALTER TABLE ONLY grpm_group05
    ADD CONSTRAINT grpm_group05_pkey PRIMARY KEY (sy_oid);

ALTER TABLE ONLY grpm_group05_path
    ADD CONSTRAINT grpm_group05_path_pkey PRIMARY KEY (start_id,end_id);

ALTER TABLE ONLY grpm_group06
    ADD CONSTRAINT grpm_group06_pkey PRIMARY KEY (sy_oid);

ALTER TABLE ONLY grpm_group06_path
    ADD CONSTRAINT grpm_group06_path_pkey PRIMARY KEY (start_id,end_id);

--
-- Name: grpm_group01__vv; Type: VIEW
--
CREATE VIEW grpm_group01__vv AS
 SELECT grpm_group01.sy_oid,
    grpm_group01.sy_noid,
    grpm_group01.id,
    grpm_group01.sy_timestamp,
    grpm_group01.sy_user_id,
    grpm_group01.sy_domain_id,
    grpm_group01.parent_id,
    grpm_group01.node_class_id,
    grpm_group01.code,
    grpm_group01.name,
    grpm_group01.name_short,
    grpm_group01.code_path,
    grpm_group01.name_path,
    grpm_group01.import_id,
    grpm_group01.import_data_no,
    grpm_group01.note_
   FROM grpm_group01
  WHERE (grpm_group01.sy_noid = -1);

--
-- Name: grpm_group02__vv; Type: VIEW
--
CREATE VIEW grpm_group02__vv AS
 SELECT grpm_group02.sy_oid,
    grpm_group02.sy_noid,
    grpm_group02.id,
    grpm_group02.sy_timestamp,
    grpm_group02.sy_user_id,
    grpm_group02.sy_domain_id,
    grpm_group02.parent_id,
    grpm_group02.node_class_id,
    grpm_group02.code,
    grpm_group02.name,
    grpm_group02.name_short,
    grpm_group02.code_path,
    grpm_group02.name_path,
    grpm_group02.import_id,
    grpm_group02.import_data_no,
    grpm_group02.note_
   FROM grpm_group02
  WHERE (grpm_group02.sy_noid = -1);

--
-- Name: grpm_group03__vv; Type: VIEW
--
CREATE VIEW grpm_group03__vv AS
 SELECT grpm_group03.sy_oid,
    grpm_group03.sy_noid,
    grpm_group03.id,
    grpm_group03.sy_timestamp,
    grpm_group03.sy_user_id,
    grpm_group03.sy_domain_id,
    grpm_group03.parent_id,
    grpm_group03.node_class_id,
    grpm_group03.code,
    grpm_group03.name,
    grpm_group03.name_short,
    grpm_group03.code_path,
    grpm_group03.name_path,
    grpm_group03.import_id,
    grpm_group03.import_data_no,
    grpm_group03.note_
   FROM grpm_group03
  WHERE (grpm_group03.sy_noid = -1);

--
-- Name: grpm_group04__vv; Type: VIEW
--
CREATE VIEW grpm_group04__vv AS
 SELECT grpm_group04.sy_oid,
    grpm_group04.sy_noid,
    grpm_group04.id,
    grpm_group04.sy_timestamp,
    grpm_group04.sy_user_id,
    grpm_group04.sy_domain_id,
    grpm_group04.parent_id,
    grpm_group04.node_class_id,
    grpm_group04.code,
    grpm_group04.name,
    grpm_group04.name_short,
    grpm_group04.code_path,
    grpm_group04.name_path,
    grpm_group04.import_id,
    grpm_group04.import_data_no,
    grpm_group04.note_
   FROM grpm_group04
  WHERE (grpm_group04.sy_noid = -1);

--
-- Name: grpm_group05__vv; Type: VIEW
--
CREATE VIEW grpm_group05__vv AS
 SELECT grpm_group05.sy_oid,
    grpm_group05.sy_noid,
    grpm_group05.id,
    grpm_group05.sy_timestamp,
    grpm_group05.sy_user_id,
    grpm_group05.sy_domain_id,
    grpm_group05.parent_id,
    grpm_group05.node_class_id,
    grpm_group05.code,
    grpm_group05.name,
    grpm_group05.name_short,
    grpm_group05.code_path,
    grpm_group05.name_path,
    grpm_group05.import_id,
    grpm_group05.import_data_no,
    grpm_group05.note_
   FROM grpm_group05
  WHERE (grpm_group05.sy_noid = -1);

--
-- Name: grpm_group06__vv; Type: VIEW
--
CREATE VIEW grpm_group06__vv AS
 SELECT grpm_group06.sy_oid,
    grpm_group06.sy_noid,
    grpm_group06.id,
    grpm_group06.sy_timestamp,
    grpm_group06.sy_user_id,
    grpm_group06.sy_domain_id,
    grpm_group06.parent_id,
    grpm_group06.node_class_id,
    grpm_group06.code,
    grpm_group06.name,
    grpm_group06.name_short,
    grpm_group06.code_path,
    grpm_group06.name_path,
    grpm_group06.import_id,
    grpm_group06.import_data_no,
    grpm_group06.note_
   FROM grpm_group06
  WHERE (grpm_group06.sy_noid = -1);

