--
-- xsys system database, schema step 001: xsys
--

--
-- Name: xsys_user; Type: TABLE
--
-- XsysUserDAO / XsysUser
CREATE TABLE xsys_user (
    sy_oid integer,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    user_name character varying,
    name character varying,
    password_ character varying,
    password_expiration_date integer,
    permission_ids character varying
);

--
-- Name: xsys_user__v1; Type: VIEW
--
CREATE VIEW xsys_user__v1 AS
 SELECT xsys_user.sy_oid,
    xsys_user.sy_noid,
    xsys_user.id,
    xsys_user.sy_timestamp,
    xsys_user.sy_user_id,
    xsys_user.user_name,
    xsys_user.name,
    xsys_user.password_,
    xsys_user.password_expiration_date,
    xsys_user.permission_ids
   FROM xsys_user
  WHERE (xsys_user.sy_noid = -1);

