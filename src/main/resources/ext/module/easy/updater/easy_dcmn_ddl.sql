--
-- easy schema: dcmn tables and views
-- (run in the order listed in easy_ddl.txt)
--

--
-- Name: dcmn_document_template; Type: TABLE
--
-- DcmnDocumentTemplateDAO / DcmnDocumentTemplate
CREATE TABLE dcmn_document_template (
    sy_oid integer,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    code character varying,
    name character varying,
    category_ids character varying,
    category_names character varying,
    note_ character varying,
    file_resource_id bigint
);

--
-- Name: dcmn_document_template__v1; Type: VIEW
--
CREATE VIEW dcmn_document_template__v1 AS
 SELECT dcmn_document_template.sy_oid,
    dcmn_document_template.sy_noid,
    dcmn_document_template.id,
    dcmn_document_template.sy_timestamp,
    dcmn_document_template.sy_user_id,
    dcmn_document_template.code,
    dcmn_document_template.name,
    dcmn_document_template.category_ids,
    dcmn_document_template.category_names,
    dcmn_document_template.note_,
    dcmn_document_template.file_resource_id
   FROM dcmn_document_template
  WHERE (dcmn_document_template.sy_noid = -1);

