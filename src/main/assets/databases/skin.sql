-- Source of the asset database "skin" (SQLiteAssetHelper, DATABASE_NAME "skin").
-- Build: rm -f skin && sqlite3 skin < skin.sql   (user_version stays 0; the helper sets it to 4)
CREATE TABLE account (
    id INTEGER PRIMARY KEY,
    coin INTEGER NOT NULL DEFAULT 0,
    uid TEXT,
    name TEXT
);
INSERT INTO account (id, coin) VALUES (1, 0);

CREATE TABLE skins (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    url TEXT,
    name TEXT,
    sex INTEGER,
    coin INTEGER
);

CREATE TABLE bookmarks (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    id_post INTEGER,
    name TEXT,
    url TEXT,
    coin INTEGER
);

CREATE TABLE myskin (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    id_post INTEGER,
    name TEXT,
    url TEXT
);

CREATE TABLE bookmarkvideos (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    name TEXT,
    youtube_id TEXT,
    views INTEGER
);

CREATE TABLE more_apps (
    id INTEGER PRIMARY KEY AUTOINCREMENT
);
