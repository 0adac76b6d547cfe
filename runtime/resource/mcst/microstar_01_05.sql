-- A stand-in for the microStar reader database (schema version 01.05): the three tables that
-- mcst reads (McstDosimeterReadings1DAO, McstParticipantInfoDAO, McstVersionDAO), with rows made
-- for runs here. Run at each connection through the H2 URL's INIT=RUNSCRIPT, so it is idempotent.

CREATE TABLE IF NOT EXISTS MST_DatabaseVersion (
    Version character varying
);
MERGE INTO MST_DatabaseVersion (Version) KEY (Version) VALUES ('01.05');

CREATE TABLE IF NOT EXISTS MST_ParticipantInfo (
    ParticipantID integer NOT NULL PRIMARY KEY,
    AssignmentDateTime timestamp,
    FirstName character varying,
    LastName character varying,
    CaseSerialNumber character varying,
    UserDefinedField1 character varying,
    UserDefinedField2 character varying,
    UserDefinedField3 character varying,
    UserDefinedField4 character varying
);
MERGE INTO MST_ParticipantInfo KEY (ParticipantID) VALUES (1, TIMESTAMP '2026-04-01 09:00:00', '太郎', '山田', 'CS0001', 'P0001', NULL, NULL, NULL);
MERGE INTO MST_ParticipantInfo KEY (ParticipantID) VALUES (2, TIMESTAMP '2026-04-01 09:00:00', '花子', '佐藤', 'CS0002', 'P0002', NULL, NULL, NULL);

CREATE TABLE IF NOT EXISTS MST_DosimeterReadings (
    ReaderID integer,
    ReadID integer NOT NULL PRIMARY KEY,
    ProcessNumber character varying,
    ProcessType character varying,
    BadgeType character varying,
    CaseSerialNumber character varying,
    CaseType character varying,
    SlideSerialNumber character varying,
    SlideType character varying,
    Sensitivity double precision,
    HolderType character varying,
    ReaderNumber character varying,
    ReadDateTime timestamp without time zone,
    ReadUserName character varying,
    ReaderCalibrationID integer,
    NewCalibrationID integer,
    ExposedDose double precision,
    CalibLinearityIncludeFlag smallint,
    WeakStrongSeparatorCount integer,
    BeamUsed1 character varying,
    BeamUsed2 character varying,
    BeamUsed3 character varying,
    BeamUsed4 character varying,
    Element1ReadFlag smallint,
    Element1TestCounts integer,
    Element1Counts integer,
    Element1ConvValue double precision,
    Element2ReadFlag smallint,
    Element2TestCounts integer,
    Element2Counts integer,
    Element2ConvValue double precision,
    Element3ReadFlag smallint,
    Element3TestCounts integer,
    Element3Counts integer,
    Element3ConvValue double precision,
    Element4ReadFlag smallint,
    Element4TestCounts integer,
    Element4Counts integer,
    Element4ConvValue double precision,
    DeepDose double precision,
    LensDose double precision,
    ShallowDose double precision,
    BetaDose double precision,
    RadiationQuality character varying,
    DoseCalcErrorCode character varying,
    DoseCalcVersion character varying,
    DoseEquationUsed character varying,
    RadEnvironment character varying,
    DoseConvStd character varying,
    Energy integer,
    ExportFlag smallint,
    ControlDose double precision,
    Notes character varying
);
MERGE INTO MST_DosimeterReadings (ReaderID, ReadID, ProcessNumber, BadgeType, CaseSerialNumber, ReaderNumber, ReadDateTime, ReadUserName, DeepDose, LensDose, ShallowDose, Energy, ExportFlag) KEY (ReadID) VALUES (1, 1, 'PN0001', 'Std', 'CS0001', 'R01', TIMESTAMP '2026-04-01 08:00:00', 'operator', 0.01, 0.012, 0.012, 0, 0);
MERGE INTO MST_DosimeterReadings (ReaderID, ReadID, ProcessNumber, BadgeType, CaseSerialNumber, ReaderNumber, ReadDateTime, ReadUserName, DeepDose, LensDose, ShallowDose, Energy, ExportFlag) KEY (ReadID) VALUES (1, 2, 'PN0002', 'Std', 'CS0002', 'R01', TIMESTAMP '2026-04-01 08:05:00', 'operator', 0.011, 0.011, 0.011, 0, 0);
MERGE INTO MST_DosimeterReadings (ReaderID, ReadID, ProcessNumber, BadgeType, CaseSerialNumber, ReaderNumber, ReadDateTime, ReadUserName, DeepDose, LensDose, ShallowDose, Energy, ExportFlag) KEY (ReadID) VALUES (1, 3, 'PN0003', 'Std', 'CS0001', 'R01', TIMESTAMP '2026-05-01 08:00:00', 'operator', 0.15, 0.18, 0.18, 0, 0);
MERGE INTO MST_DosimeterReadings (ReaderID, ReadID, ProcessNumber, BadgeType, CaseSerialNumber, ReaderNumber, ReadDateTime, ReadUserName, DeepDose, LensDose, ShallowDose, Energy, ExportFlag) KEY (ReadID) VALUES (1, 4, 'PN0004', 'Std', 'CS0002', 'R01', TIMESTAMP '2026-05-01 08:05:00', 'operator', 0.09, 0.1, 0.1, 0, 0);
