--
-- easy schema: rdmd tables
-- (run in the order listed in easy_ddl.txt)
--

--
-- Name: rdmd_dosimeter; Type: TABLE
--
-- RdmdDosimeterDAO / RdmdDosimeter (addition, apply period, domain)
CREATE TABLE rdmd_dosimeter (
    sy_oid integer NOT NULL,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    sy_apply_start timestamp without time zone,
    sy_apply_end timestamp without time zone,
    sy_domain_id integer,
    type_id integer,
    code character varying,
    mode_id smallint,
    calculation_mode smallint,
    coefficient_01 double precision,
    coefficient_02 double precision,
    coefficient_03 double precision,
    coefficient_04 double precision,
    limit_01 double precision,
    limit_02 double precision,
    note_ character varying
);

--
-- Name: rdmd_dosimeter_mode; Type: TABLE
--
-- RdmdDosimeterListRMO (joined by rdmd_dosimeter.mode_id, shows name)
CREATE TABLE rdmd_dosimeter_mode (
    id integer NOT NULL,
    name character varying
);

--
-- Name: rdmd_dosimeter_use; Type: TABLE
--
-- RdmdDosimeterUseDAO / RdmdDosimeterUse (addition, apply period, domain); start_date and start_time are
-- listed and sorted by RdmdDosimeterUnderUseListRMO
CREATE TABLE rdmd_dosimeter_use (
    sy_oid integer NOT NULL,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    sy_apply_start timestamp without time zone,
    sy_apply_end timestamp without time zone,
    sy_domain_id integer,
    person_id integer,
    measurement_point_id integer,
    enterprise_id integer,
    start_date_time timestamp without time zone,
    end_date_time timestamp without time zone,
    dosimeter_id integer,
    dosimeter_type_id integer,
    wearing_position_id integer,
    area_id integer,
    purpose character varying,
    note_ character varying,
    datasource_01_id integer,
    datasource_02_id integer,
    start_date integer,
    start_time smallint
);

--
-- Name: rdmd_device_data; Type: TABLE
--
-- RdmdDeviceDataDAO / RdmdDeviceData
CREATE TABLE rdmd_device_data (
    id integer NOT NULL,
    device_type_id integer,
    byte_array bytea ,
    add_time timestamp without time zone
);

--
-- Name: rdmd_ud5120_cal; Type: TABLE
--
-- Ud5120CalDAO / Ud5120Cal
CREATE TABLE rdmd_ud5120_cal (
    id integer NOT NULL,
    reader_no smallint,
    message_no smallint,
    operation_mode character varying,
    reading_date_time timestamp without time zone,
    exposure_average character varying,
    exposure_average_unit character varying,
    exposure_average_usv double precision,
    bg_exposure_average character varying,
    bg_exposure_unit character varying,
    bg_exposure_usv double precision,
    sensitivity_coefficient double precision,
    hotomaru_voltage double precision,
    heater_temperature double precision,
    reading_count integer,
    note_ character varying
);

--
-- Name: rdmd_ud5120_reading; Type: TABLE
--
-- Ud5120ReadingDAO / Ud5120Reading
CREATE TABLE rdmd_ud5120_reading (
    id integer NOT NULL,
    reader_no smallint,
    message_no smallint,
    operation_mode character varying,
    management_no smallint,
    element_type_id smallint,
    reading_date_time timestamp without time zone,
    dosimeter_id integer,
    dosimeter_code character varying,
    exposure character varying,
    exposure_unit character varying,
    exposure_usv double precision,
    bg_exposure character varying,
    bg_exposure_unit character varying,
    bg_exposure_usv double precision,
    element_adjust_coeficient double precision,
    output_adjust_coeficient double precision,
    hotomaru_voltage double precision,
    heater_temperature double precision,
    sensitivity_coefficient double precision,
    ab_mode character varying,
    reader_function character varying,
    reading_seq smallint,
    cal_id integer,
    grow_flag smallint,
    note_ character varying
);

--
-- Name: rdmd_ud5120_grow; Type: TABLE
--
-- Ud5120GrowDAO / Ud5120Grow (key reading_id, element_no)
CREATE TABLE rdmd_ud5120_grow (
    reading_id integer NOT NULL,
    element_no integer NOT NULL,
    curve_source character varying,
    sampling_time integer,
    values_ character varying
);

--
-- Name: rdmd_ud5120_element_type; Type: TABLE
--
-- Ud5120ReadingRMO (joined by rdmd_ud5120_reading.element_type_id, shows name)
CREATE TABLE rdmd_ud5120_element_type (
    id integer NOT NULL,
    name character varying
);

--
-- Name: rdmd_ud716_cal; Type: TABLE
--
-- Ud716CalDAO / Ud716Cal
CREATE TABLE rdmd_ud716_cal (
    id integer NOT NULL,
    reader_no smallint,
    message_no smallint,
    operation_mode character varying,
    reading_date_time timestamp without time zone,
    exposure character varying,
    exposure_unit character varying,
    exposure_usv double precision,
    bg_exposure character varying,
    bg_exposure_unit character varying,
    bg_exposure_usv double precision,
    sensitivity_coefficient double precision,
    hotomaru_voltage double precision,
    lamp_voltage double precision,
    lamp_flash_count integer,
    reader_function character varying,
    mark character varying,
    p_counter_conversion character varying,
    f_counter_conversion character varying,
    error_code_1 character varying,
    error_code_2 character varying,
    error_code_3 character varying,
    error_code_4 character varying,
    note_ character varying
);

--
-- Name: rdmd_ud716_reading; Type: TABLE
--
-- Ud716ReadingDAO / Ud716Reading (doses of elements 1-4 in element_n_*)
CREATE TABLE rdmd_ud716_reading (
    id integer NOT NULL,
    reader_no smallint,
    message_no smallint,
    operation_mode character varying,
    slot_no smallint,
    dosimeter_type character varying,
    e_rank character varying,
    c_rank character varying,
    dosimeter_id integer,
    element_1_exposure character varying,
    element_1_exposure_unit character varying,
    element_1_exposure_usv double precision,
    element_2_exposure character varying,
    element_2_exposure_unit character varying,
    element_2_exposure_usv double precision,
    element_3_exposure character varying,
    element_3_exposure_unit character varying,
    element_3_exposure_usv double precision,
    element_4_exposure character varying,
    element_4_exposure_unit character varying,
    element_4_exposure_usv double precision,
    dark double precision,
    reference_element double precision,
    sensitivity_coefficient double precision,
    pf_flag character varying,
    mark character varying,
    reading_seq smallint,
    error_code_1 character varying,
    error_code_2 character varying,
    error_code_3 character varying,
    error_code_4 character varying,
    reading_date_time timestamp without time zone,
    cal_id integer,
    grow_flag smallint,
    note_ character varying
);

--
-- Name: rdmd_ud716_grow; Type: TABLE
--
-- Ud716GrowDAO / Ud5120Grow (key reading_id, element_no)
CREATE TABLE rdmd_ud716_grow (
    reading_id integer NOT NULL,
    element_no integer NOT NULL,
    curve_source character varying,
    sampling_time integer,
    values_ character varying
);

--
-- Name: rdmd_zp144_reading_data; Type: TABLE
--
-- Zp144ReadingDataDAO / Zp144ReadingData
CREATE TABLE rdmd_zp144_reading_data (
    id integer NOT NULL,
    read_date integer,
    read_time integer,
    dosimeter_number integer,
    usv integer,
    trened_interval integer,
    trened_values character varying,
    note_ character varying
);

ALTER TABLE ONLY rdmd_dosimeter
    ADD CONSTRAINT rdmd_dosimeter_pkey PRIMARY KEY (sy_oid);

ALTER TABLE ONLY rdmd_dosimeter_mode
    ADD CONSTRAINT rdmd_dosimeter_mode_pkey PRIMARY KEY (id);

ALTER TABLE ONLY rdmd_dosimeter_use
    ADD CONSTRAINT rdmd_dosimeter_use_pkey PRIMARY KEY (sy_oid);

ALTER TABLE ONLY rdmd_device_data
    ADD CONSTRAINT rdmd_device_data_pkey PRIMARY KEY (id);

ALTER TABLE ONLY rdmd_ud5120_cal
    ADD CONSTRAINT rdmd_ud5120_cal_pkey PRIMARY KEY (id);

ALTER TABLE ONLY rdmd_ud5120_reading
    ADD CONSTRAINT rdmd_ud5120_reading_pkey PRIMARY KEY (id);

ALTER TABLE ONLY rdmd_ud5120_grow
    ADD CONSTRAINT rdmd_ud5120_grow_pkey PRIMARY KEY (reading_id, element_no);

ALTER TABLE ONLY rdmd_ud5120_element_type
    ADD CONSTRAINT rdmd_ud5120_element_type_pkey PRIMARY KEY (id);

ALTER TABLE ONLY rdmd_ud716_cal
    ADD CONSTRAINT rdmd_ud716_cal_pkey PRIMARY KEY (id);

ALTER TABLE ONLY rdmd_ud716_reading
    ADD CONSTRAINT rdmd_ud716_reading_pkey PRIMARY KEY (id);

ALTER TABLE ONLY rdmd_ud716_grow
    ADD CONSTRAINT rdmd_ud716_grow_pkey PRIMARY KEY (reading_id, element_no);

ALTER TABLE ONLY rdmd_zp144_reading_data
    ADD CONSTRAINT rdmd_zp144_reading_data_pkey PRIMARY KEY (id);
