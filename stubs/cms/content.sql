-- Stand-in for the conference CMS's content.sqlite: the venue map markers that
-- DataBaseHelperContent.getMaps() reads with
--   SELECT snippet, title, longitude, latitude FROM maps ORDER BY mapID;
CREATE TABLE maps (mapID INTEGER PRIMARY KEY, title TEXT, snippet TEXT, latitude REAL, longitude REAL);
INSERT INTO maps VALUES
 (1, 'Conference centre', 'Main entrance, Harbour Road', 51.5033, -0.1195),
 (2, 'Fennoria Central station', 'Trains every 10 minutes', 51.5079, -0.1236),
 (3, 'Conference hotel', 'Partner hotel, 5 minutes walk', 51.5010, -0.1160);
