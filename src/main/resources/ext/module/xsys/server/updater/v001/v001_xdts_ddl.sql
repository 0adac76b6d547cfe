--
-- xsys system database, schema step 001: xdts
--

--
-- Name: xdts_profile; Type: TABLE
--
CREATE TABLE xdts_profile (
    sy_oid integer NOT NULL,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    name character varying,
    driver character varying,
    url_ character varying,
    user_ character varying,
    password_ character varying,
    parameters_ character varying,
    product_id integer,
    group_ character varying,
    note_ character varying,
    connection_timestamp timestamp without time zone,
    connection_count integer
);

--
-- Name: xdts_custom_query; Type: TABLE
--
CREATE TABLE xdts_custom_query (
    sy_oid integer NOT NULL,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    profile_id integer,
    name character varying,
    query_ character varying,
    note_ character varying
);

--
-- Name: xdts_search; Type: TABLE
--
-- XdtsSearchDAO: the XdtsQueryContext is kept serialized in binary_data
CREATE TABLE xdts_search (
    id integer NOT NULL,
    name character varying,
    note_ character varying,
    binary_data bytea
);

--
-- Name: xdts_word; Type: TABLE
--
-- XdtsWordDAO / EtcWord
CREATE TABLE xdts_word (
    profile_id integer NOT NULL,
    code character varying NOT NULL,
    lang character varying NOT NULL,
    value_ character varying,
    note_ character varying
);

--
-- Name: xdts_timer; Type: TABLE
--
-- XdtsTimerDAO / XdtsTimer
CREATE TABLE xdts_timer (
    sy_oid integer,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    name character varying,
    start_time timestamp without time zone,
    trigger_id integer,
    value_1 character varying,
    value_2 character varying
);

--
-- Name: xdts_task; Type: TABLE
--
-- XdtsTaskDAO / XdtsTask
CREATE TABLE xdts_task (
    sy_oid integer,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    timer_id integer,
    profile_id integer,
    execute_order integer,
    name character varying,
    query_ character varying
);

--
-- Name: xdts_property; Type: TABLE
--
-- ScfPropertyStub group xdts_property (ScfAbstractIntPropertyDAO)
CREATE TABLE xdts_property (
    key_ integer NOT NULL,
    index_ integer NOT NULL,
    value_ character varying
);

ALTER TABLE ONLY xdts_profile
    ADD CONSTRAINT xdts_profile_pkey PRIMARY KEY (sy_oid);

ALTER TABLE ONLY xdts_custom_query
    ADD CONSTRAINT xdts_custom_query_pkey PRIMARY KEY (sy_oid);

ALTER TABLE ONLY xdts_search
    ADD CONSTRAINT xdts_search_pkey PRIMARY KEY (id);

ALTER TABLE ONLY xdts_word
    ADD CONSTRAINT xdts_word_pkey PRIMARY KEY (profile_id,code,lang);

ALTER TABLE ONLY xdts_property
    ADD CONSTRAINT xdts_property_pkey PRIMARY KEY (key_,index_);

--
-- Name: xdts_profile__v1; Type: VIEW
--
CREATE VIEW xdts_profile__v1 AS
 SELECT xdts_profile.sy_oid,
    xdts_profile.sy_noid,
    xdts_profile.id,
    xdts_profile.sy_timestamp,
    xdts_profile.sy_user_id,
    xdts_profile.name,
    xdts_profile.driver,
    xdts_profile.url_,
    xdts_profile.user_,
    xdts_profile.password_,
    xdts_profile.parameters_,
    xdts_profile.product_id,
    xdts_profile.group_,
    xdts_profile.note_,
    xdts_profile.connection_timestamp,
    xdts_profile.connection_count
   FROM xdts_profile
  WHERE (xdts_profile.sy_noid = -1);

--
-- Name: xdts_custom_query__v1; Type: VIEW
--
CREATE VIEW xdts_custom_query__v1 AS
 SELECT xdts_custom_query.sy_oid,
    xdts_custom_query.sy_noid,
    xdts_custom_query.id,
    xdts_custom_query.sy_timestamp,
    xdts_custom_query.sy_user_id,
    xdts_custom_query.profile_id,
    xdts_custom_query.name,
    xdts_custom_query.query_,
    xdts_custom_query.note_
   FROM xdts_custom_query
  WHERE (xdts_custom_query.sy_noid = -1);

--
-- Name: xdts_timer__v1; Type: VIEW
--
CREATE VIEW xdts_timer__v1 AS
 SELECT xdts_timer.sy_oid,
    xdts_timer.sy_noid,
    xdts_timer.id,
    xdts_timer.sy_timestamp,
    xdts_timer.sy_user_id,
    xdts_timer.name,
    xdts_timer.start_time,
    xdts_timer.trigger_id,
    xdts_timer.value_1,
    xdts_timer.value_2
   FROM xdts_timer
  WHERE (xdts_timer.sy_noid = -1);

--
-- Name: xdts_task__v1; Type: VIEW
--
CREATE VIEW xdts_task__v1 AS
 SELECT xdts_task.sy_oid,
    xdts_task.sy_noid,
    xdts_task.id,
    xdts_task.sy_timestamp,
    xdts_task.sy_user_id,
    xdts_task.timer_id,
    xdts_task.profile_id,
    xdts_task.execute_order,
    xdts_task.name,
    xdts_task.query_
   FROM xdts_task
  WHERE (xdts_task.sy_noid = -1);

