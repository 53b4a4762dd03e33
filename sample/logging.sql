-- Rows for the walk of campusall.log: 5 rows of 30 fixes, 4.4 m apart, one fix every 2 s from
-- 2026-08-01 10:00:00 (UTC), and 4 measurement reports around each fix. The levels fall with the
-- distance d (m) to the tower: 44 - 62*log10(d) dBm on the DL, 5 dB more on the UL.
USE logging;
TRUNCATE measurementResults; TRUNCATE usedBTS; TRUNCATE action; TRUNCATE arfcn;

INSERT INTO arfcn VALUES (1, 877, 'Tf. Geb. 101', 48.012708, 7.834994), (2, 880, 'Tf. Geb. 78', 48.0142, 7.8378),
	(3, 815, 'Tf. Geb. 52', 48.0150, 7.8340), (4, 806, 'Stadt Nord', 48.0300, 7.8500),
	(5, 817, 'Stadt Sued', 48.0000, 7.8400), (6, 823, 'Stadt West', 48.0100, 7.8100);

-- Action 2 is a measurement; action 1 rows are read but give no entries.
INSERT INTO action VALUES (1, 262026003662195, 2), (2, 262026003662195, 1), (3, 262032733192317, 2),
	(4, 262032733192317, 1), (5, 262230000000010, 2), (6, 262230000000010, 1), (7, 262012430041708, 2);

-- 877 serves the first half of the walk, 880 the second.
INSERT INTO usedBTS (cur_timestamp, bts, actionRefID) SELECT '2026-08-01 09:59:30', 1, ID FROM action WHERE actionID = 2;
INSERT INTO usedBTS (cur_timestamp, bts, actionRefID) SELECT '2026-08-01 10:02:29', 2, ID FROM action WHERE actionID = 2;

CREATE TEMPORARY TABLE walk AS SELECT n, k, a.ID AS actionRefID, n < 75 AS by877,
	TIMESTAMPADD(MICROSECOND, (2000 * n + 480 * k - 720) * 1000, '2026-08-01 10:00:00') AS t,
	(n * 7 + k * 3 + a.ID) % 5 - 2 + IF(n % 9 = 4 AND k = 3, -15, 0) AS noise,
	SQRT(POW((lat - 48.012708) * 111320, 2) + POW((lon - 7.834994) * 74490, 2)) AS d877,
	SQRT(POW((lat - 48.0142) * 111320, 2) + POW((lon - 7.8378) * 74490, 2)) AS d880,
	SQRT(POW((lat - 48.0150) * 111320, 2) + POW((lon - 7.8340) * 74490, 2)) AS d815
	FROM (SELECT CAST(seq AS SIGNED) AS n, 48.013 + (seq DIV 30) * 0.00016 AS lat,
		7.8355 + IF((seq DIV 30) % 2 = 0, seq % 30, 29 - seq % 30) * 0.00004 AS lon FROM seq_0_to_149) w
	JOIN (SELECT CAST(seq AS SIGNED) AS k FROM seq_0_to_3) r JOIN action a ON a.actionID = 2;

INSERT INTO measurementResults (cur_timestamp, actionRefID, RXL_FULL_ul, RXL_FULL_dl, RXQ_FULL_ul, RXQ_FULL_dl,
	RXQ_SUB_ul, RXQ_SUB_dl, BS_POWER, MS_TO, L1_MS_PWR, L1_TA, NUM_NEIGH, ARFCN_0, rxlev_0, ARFCN_1, rxlev_1, ARFCN_2, rxlev_2)
	SELECT t, actionRefID, ul, dl, q, 7 - q, q, q, 0, 0, 5, 0, IF(n % 25 = 0, 7, 3),
	IF(by877, 880, 877), ROUND(44 - 62 * LOG10(IF(by877, d880, d877))) + noise,
	815, ROUND(44 - 62 * LOG10(d815)) + noise, 870, IF(n % 10 = 0, -118, -95 + noise)
	FROM (SELECT *, ROUND(44 - 62 * LOG10(IF(by877, d877, d880))) + noise AS dl,
		ROUND(49 - 62 * LOG10(IF(by877, d877, d880))) + noise AS ul,
		LEAST(7, GREATEST(0, ROUND((62 * LOG10(IF(by877, d877, d880)) - 100) / 6))) AS q FROM walk) m;

INSERT INTO measurementResults (cur_timestamp, actionRefID, RXL_FULL_ul, RXL_FULL_dl, NUM_NEIGH)
	SELECT TIMESTAMPADD(SECOND, 2 * seq, '2026-08-01 10:00:00.100'), 2, -70, -70, 0 FROM seq_0_to_9;
