--
-- easy schema: impt tables and views
-- (run in the order listed in easy_ddl.txt)
--

--
-- Name: impt_import_context; Type: TABLE
--
-- ImptImportContextDAO / ImptImportContext
CREATE TABLE impt_import_context (
    sy_oid integer,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    source_url character varying,
    sheet_name character varying,
    start_time timestamp without time zone,
    end_time timestamp without time zone,
    complete_row integer,
    note_ character varying
);

