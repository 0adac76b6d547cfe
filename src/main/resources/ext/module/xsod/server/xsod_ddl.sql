--
-- xsod tables in the system database, created by XsodServerModule when xsod_order is missing
--

--
-- Name: xsod_category; Type: TABLE
--
-- XsodCategoryDAO / XsodCategory, XsodCategoryRMO
CREATE TABLE xsod_category (
    set_id integer,
    parent_code character varying,
    code character varying NOT NULL,
    name_01 character varying,
    name_02 character varying,
    merchandise_codes character varying,
    image_file_name character varying,
    priority integer,
    text_1 character varying,
    text_2 character varying
);

--
-- Name: xsod_merchandise; Type: TABLE
--
-- XsodMerchandiseDAO / XsodMerchandise, XsodMerchandiseListRMO
CREATE TABLE xsod_merchandise (
    id integer,
    code character varying NOT NULL,
    name_01 character varying,
    name_02 character varying,
    unit_amount integer,
    image_file_name character varying,
    description_01 character varying,
    description_02 character varying,
    text_1 character varying,
    text_2 character varying
);

--
-- Name: xsod_sales; Type: TABLE
--
-- XsodSalesListRMO
CREATE TABLE xsod_sales (
    id integer NOT NULL,
    amount integer,
    tax integer,
    text_1 character varying,
    text_2 character varying
);

--
-- Name: xsod_order_session; Type: TABLE
--
-- XsodOrderSessionDAO / XsodOrderSession
CREATE TABLE xsod_order_session (
    id integer NOT NULL,
    table_number character varying,
    start_date_time timestamp without time zone,
    end_date_time timestamp without time zone
);

--
-- Name: xsod_order; Type: TABLE
--
-- XsodOrderDAO / XsodOrder
CREATE TABLE xsod_order (
    id integer NOT NULL,
    session_id integer,
    merchandise_code character varying,
    quantity integer,
    unit_amount integer,
    order_date_time timestamp without time zone,
    status smallint
);

--
-- Name: xsod_calling; Type: TABLE
--
-- XsodCallingDAO / XsodCalling
CREATE TABLE xsod_calling (
    id integer NOT NULL,
    table_number character varying,
    calling_date_time timestamp without time zone,
    status smallint
);

ALTER TABLE ONLY xsod_category
    ADD CONSTRAINT xsod_category_pkey PRIMARY KEY (code);

ALTER TABLE ONLY xsod_merchandise
    ADD CONSTRAINT xsod_merchandise_pkey PRIMARY KEY (code);

ALTER TABLE ONLY xsod_sales
    ADD CONSTRAINT xsod_sales_pkey PRIMARY KEY (id);

ALTER TABLE ONLY xsod_order_session
    ADD CONSTRAINT xsod_order_session_pkey PRIMARY KEY (id);

ALTER TABLE ONLY xsod_order
    ADD CONSTRAINT xsod_order_pkey PRIMARY KEY (id);

ALTER TABLE ONLY xsod_calling
    ADD CONSTRAINT xsod_calling_pkey PRIMARY KEY (id);
