--
-- easy schema: ncim nuclide master (NcimNuclideDAO, NcimNuclideRMO) and its seed rows
--
CREATE TABLE ncim_nuclide (
    id integer NOT NULL,
    atomic_no smallint,
    element character varying,
    mass smallint,
    reiki character varying,
    half_life_n real,
    half_life_e integer,
    half_life_unit character varying,
    group_no smallint,
    group_coefficient real,
    priority_no smallint
);

ALTER TABLE ONLY ncim_nuclide
    ADD CONSTRAINT ncim_nuclide_pkey PRIMARY KEY (id);

INSERT INTO ncim_nuclide (id, atomic_no, element, mass, reiki, half_life_n, half_life_e, half_life_unit, group_no, group_coefficient, priority_no) VALUES (1, 1, 'H', 3, NULL, 1.232, 1, 'Y', 4, 0.01, 1);
INSERT INTO ncim_nuclide (id, atomic_no, element, mass, reiki, half_life_n, half_life_e, half_life_unit, group_no, group_coefficient, priority_no) VALUES (2, 6, 'C', 14, NULL, 5.73, 3, 'Y', 3, 0.1, 2);
INSERT INTO ncim_nuclide (id, atomic_no, element, mass, reiki, half_life_n, half_life_e, half_life_unit, group_no, group_coefficient, priority_no) VALUES (3, 9, 'F', 18, NULL, 1.83, 0, 'H', 4, 0.01, 3);
INSERT INTO ncim_nuclide (id, atomic_no, element, mass, reiki, half_life_n, half_life_e, half_life_unit, group_no, group_coefficient, priority_no) VALUES (4, 11, 'Na', 22, NULL, 2.602, 0, 'Y', 2, 1, 4);
INSERT INTO ncim_nuclide (id, atomic_no, element, mass, reiki, half_life_n, half_life_e, half_life_unit, group_no, group_coefficient, priority_no) VALUES (5, 15, 'P', 32, NULL, 1.43, 1, 'D', 3, 0.1, 5);
INSERT INTO ncim_nuclide (id, atomic_no, element, mass, reiki, half_life_n, half_life_e, half_life_unit, group_no, group_coefficient, priority_no) VALUES (6, 15, 'P', 33, NULL, 2.54, 1, 'D', 3, 0.1, 6);
INSERT INTO ncim_nuclide (id, atomic_no, element, mass, reiki, half_life_n, half_life_e, half_life_unit, group_no, group_coefficient, priority_no) VALUES (7, 16, 'S', 35, NULL, 8.74, 1, 'D', 3, 0.1, 7);
INSERT INTO ncim_nuclide (id, atomic_no, element, mass, reiki, half_life_n, half_life_e, half_life_unit, group_no, group_coefficient, priority_no) VALUES (8, 20, 'Ca', 45, NULL, 1.63, 2, 'D', 2, 1, 8);
INSERT INTO ncim_nuclide (id, atomic_no, element, mass, reiki, half_life_n, half_life_e, half_life_unit, group_no, group_coefficient, priority_no) VALUES (9, 24, 'Cr', 51, NULL, 2.77, 1, 'D', 4, 0.01, 9);
INSERT INTO ncim_nuclide (id, atomic_no, element, mass, reiki, half_life_n, half_life_e, half_life_unit, group_no, group_coefficient, priority_no) VALUES (10, 27, 'Co', 57, NULL, 2.72, 2, 'D', 3, 0.1, 10);
INSERT INTO ncim_nuclide (id, atomic_no, element, mass, reiki, half_life_n, half_life_e, half_life_unit, group_no, group_coefficient, priority_no) VALUES (11, 27, 'Co', 60, NULL, 5.271, 0, 'Y', 2, 1, 11);
INSERT INTO ncim_nuclide (id, atomic_no, element, mass, reiki, half_life_n, half_life_e, half_life_unit, group_no, group_coefficient, priority_no) VALUES (12, 38, 'Sr', 90, NULL, 2.88, 1, 'Y', 1, 10, 12);
INSERT INTO ncim_nuclide (id, atomic_no, element, mass, reiki, half_life_n, half_life_e, half_life_unit, group_no, group_coefficient, priority_no) VALUES (13, 43, 'Tc', 99, 'm', 6.01, 0, 'H', 4, 0.01, 13);
INSERT INTO ncim_nuclide (id, atomic_no, element, mass, reiki, half_life_n, half_life_e, half_life_unit, group_no, group_coefficient, priority_no) VALUES (14, 53, 'I', 125, NULL, 5.94, 1, 'D', 2, 1, 14);
INSERT INTO ncim_nuclide (id, atomic_no, element, mass, reiki, half_life_n, half_life_e, half_life_unit, group_no, group_coefficient, priority_no) VALUES (15, 53, 'I', 131, NULL, 8.02, 0, 'D', 2, 1, 15);
INSERT INTO ncim_nuclide (id, atomic_no, element, mass, reiki, half_life_n, half_life_e, half_life_unit, group_no, group_coefficient, priority_no) VALUES (16, 55, 'Cs', 137, NULL, 3.01, 1, 'Y', 2, 1, 16);
INSERT INTO ncim_nuclide (id, atomic_no, element, mass, reiki, half_life_n, half_life_e, half_life_unit, group_no, group_coefficient, priority_no) VALUES (17, 77, 'Ir', 192, NULL, 7.38, 1, 'D', 2, 1, 17);
INSERT INTO ncim_nuclide (id, atomic_no, element, mass, reiki, half_life_n, half_life_e, half_life_unit, group_no, group_coefficient, priority_no) VALUES (18, 32, 'Ge', 68, NULL, 2.71, 2, 'D', 2, 1, 0);
INSERT INTO ncim_nuclide (id, atomic_no, element, mass, reiki, half_life_n, half_life_e, half_life_unit, group_no, group_coefficient, priority_no) VALUES (19, 88, 'Ra', 226, NULL, 1.6, 3, 'Y', 1, 10, 0);
INSERT INTO ncim_nuclide (id, atomic_no, element, mass, reiki, half_life_n, half_life_e, half_life_unit, group_no, group_coefficient, priority_no) VALUES (20, 95, 'Am', 241, NULL, 4.322, 2, 'Y', 1, 10, 18);
