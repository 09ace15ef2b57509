-- flota.db version 6, run after the model tables exist (on create and on upgrade to 6).
-- vPrzydzial and vZalacznik are views: drop the empty tables made for their models first.
DROP TABLE IF EXISTS vPrzydzial;
CREATE VIEW vPrzydzial AS SELECT _id AS _id, nazwisko AS nazwisko, imie AS imie, przy_rodzaj AS przy_rodzaj,
    pojazd_id AS pojazd_id, rejestr AS rejestr, marka AS marka, data_synch AS synch_date,
    CASE WHEN przy_rodzaj = 0 THEN wy_data ELSE zd_data END AS zadanie_data,
    NULL AS synch_uwagi
FROM tPrzydzial;

DROP TABLE IF EXISTS vZalacznik;
CREATE VIEW vZalacznik AS SELECT z._id AS _id, z.nazwa AS nazwa, z.rozszerzenie AS rozszerzenie, z.url AS url,
    z.typ AS typ, z.zrodlo AS zrodlo, z.zrodlo_id AS zrodlo_id, z.typ_dok_id AS typk_dok_id,
    t.dok_display_order AS dok_display_order, t.dok_typ_opis AS dok_typ_opis
FROM tZalacznik z LEFT JOIN tZalaczTypyDok t ON t.dok_typ_id = z.typ_dok_id;

-- Rows the code only reads or updates, never inserts.
INSERT INTO tConfig ("key", "value") VALUES ('app_user_name', '');
INSERT INTO tConfig ("key", "value") VALUES ('app_user_pwd', '');
INSERT INTO tConfig ("key", "value") VALUES ('app_user_alias', '');
INSERT INTO tConfig ("key", "value") VALUES ('app_car_list_sort_field_name', 'rejestr');
INSERT INTO tConfig ("key", "value") VALUES ('app_car_list_sort_dir', 'asc');
INSERT INTO tConfig ("key", "value") VALUES ('app_sign_orientation', 'VERTICAL');
INSERT INTO tConfig ("key", "value") VALUES ('auth_api_url', 'http://127.0.0.1:8090/auth');

-- Document types. getZalacznikTypes lists every row and vZalacznik joins on dok_typ_id alone, so the types serve
-- every attachment group (one shared dok_grupa) and each dok_typ_id occurs once.
INSERT INTO tZalaczTypyDok (dok_typ_id, dok_typ_opis, dok_grupa, dok_display_order) VALUES (0, 'Zdjęcie', 'WSZYSTKIE', 0);
INSERT INTO tZalaczTypyDok (dok_typ_id, dok_typ_opis, dok_grupa, dok_display_order) VALUES (1, 'Dokument', 'WSZYSTKIE', 1);
INSERT INTO tZalaczTypyDok (dok_typ_id, dok_typ_opis, dok_grupa, dok_display_order) VALUES (2, 'Dowód rejestracyjny', 'WSZYSTKIE', 2);
INSERT INTO tZalaczTypyDok (dok_typ_id, dok_typ_opis, dok_grupa, dok_display_order) VALUES (3, 'Polisa', 'WSZYSTKIE', 3);
INSERT INTO tZalaczTypyDok (dok_typ_id, dok_typ_opis, dok_grupa, dok_display_order) VALUES (4, 'Protokół', 'WSZYSTKIE', 4);
INSERT INTO tZalaczTypyDok (dok_typ_id, dok_typ_opis, dok_grupa, dok_display_order) VALUES (5, 'Uszkodzenie', 'WSZYSTKIE', 5);
