--
-- xsys system database, schema step 004: xmmd
--

--
-- Name: xmmd_index; Type: TABLE
--
-- XmmdIndexDAO / XmmdIndex
CREATE TABLE xmmd_index (
    schema_id integer,
    table_name character varying,
    index_name character varying,
    is_unique boolean,
    is_primary boolean
);

--
-- Name: xmmd_index_field; Type: TABLE
--
-- XmmdIndexFieldDAO / XmmdIndexField
CREATE TABLE xmmd_index_field (
    schema_id integer,
    table_name character varying,
    index_name character varying,
    order_number integer,
    column_name character varying,
    is_ascending boolean
);


--
-- Name: xmmd_screen; Type: TABLE
--
-- XmmdScreenDAO / XmmdScreen
CREATE TABLE xmmd_screen (
    schema_id integer,
    model_name character varying,
    title character varying,
    note_ character varying
);

--
-- Name: xmmd_screen_item; Type: TABLE
--
-- XmmdScreenItemDAO / XmmdScreenItem
CREATE TABLE xmmd_screen_item (
    schema_id integer,
    model_name character varying,
    column_name character varying,
    display_order integer,
    label character varying
);

--
-- Name: z901_qurey; Type: TABLE
--
-- XmmdQueryDAO / XmmdQuery
CREATE TABLE z901_qurey (
    id integer,
    name character varying,
    query_ character varying,
    note_ character varying
);
