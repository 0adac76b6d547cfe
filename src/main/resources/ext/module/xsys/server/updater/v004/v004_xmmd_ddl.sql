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

