-- The catalog database shipped as the asset belcatalog.db (app.sync2.DatabaseCopier copies it).
-- Every table and column the SQL of app.sync2.CatalogDao names. The sync fills the rows; only the
-- form tables, which no code writes, hold rows. Make the asset with:
--   python3 -c "import sqlite3;c=sqlite3.connect('src/main/assets/belcatalog.db');c.executescript(open('src/main/sql/belcatalog.sql').read());c.commit()"
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE changes (tableName TEXT PRIMARY KEY, version INTEGER, getInformation INTEGER DEFAULT 0, subscribers INTEGER DEFAULT 0);
CREATE TABLE update_table (table_name TEXT PRIMARY KEY, updated_at TEXT);
CREATE TABLE user (id INTEGER PRIMARY KEY, name TEXT, last_name TEXT, user_name TEXT, phone_number TEXT, avatar TEXT, access_token TEXT, expire_token TEXT);
CREATE TABLE package (id INTEGER PRIMARY KEY, appVersion TEXT, url TEXT, description TEXT);

CREATE TABLE about_us (id INTEGER PRIMARY KEY, title TEXT, content TEXT, image TEXT, packageId INTEGER, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE ad (id INTEGER PRIMARY KEY, packageId INTEGER, type INTEGER, image TEXT, content TEXT, link TEXT, startDate TEXT, endDate TEXT, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE agency (id INTEGER PRIMARY KEY, rank INTEGER, menuId INTEGER, cityId INTEGER, packageId INTEGER, agencyName TEXT, name TEXT, family TEXT, code TEXT, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT, addr TEXT, tels TEXT, site TEXT, telegram TEXT, instagram TEXT, email TEXT);
CREATE TABLE attachments (id INTEGER PRIMARY KEY, multimediaTypeId INTEGER, label TEXT, tableName TEXT, thumbnail TEXT, url TEXT, attachment_id INTEGER, attachment_type TEXT, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE banner (id INTEGER PRIMARY KEY, packageId INTEGER, title TEXT, contentId INTEGER, link TEXT, url TEXT, rank INTEGER, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE calendar (id INTEGER PRIMARY KEY, packageId INTEGER, name TEXT, file TEXT, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE city (id INTEGER PRIMARY KEY, fatherId INTEGER, name TEXT, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE comment_rank (id INTEGER PRIMARY KEY, commentSurveyId INTEGER, vote INTEGER, macAddress TEXT, voteType INTEGER, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE comment_survey (id INTEGER PRIMARY KEY, fatherId INTEGER, frameId INTEGER, packageId INTEGER, comment TEXT, name TEXT, family TEXT, title TEXT, likes INTEGER, dislikes INTEGER, publishFlag INTEGER, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE competition (id INTEGER PRIMARY KEY, cType INTEGER, menuId INTEGER, packageId INTEGER, name TEXT, startDate TEXT, endDate TEXT, startTime TEXT, endTime TEXT, status INTEGER, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE competition_question (id INTEGER PRIMARY KEY, competitionId INTEGER, question TEXT, image TEXT, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE competition_answer (id INTEGER PRIMARY KEY, competitionQuestionId INTEGER, correctId INTEGER, answer TEXT, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE competition_submit (competition_id INTEGER);
CREATE TABLE contact_us (id INTEGER PRIMARY KEY, rank INTEGER, menuId INTEGER, contactUsTypeId INTEGER, packageId INTEGER, value TEXT, formType TEXT, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE contact_us_type (id INTEGER PRIMARY KEY, name TEXT, type TEXT, itemKind TEXT, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE content (id INTEGER PRIMARY KEY, multimediaTypeId INTEGER, tableTypeId INTEGER, frameId INTEGER, packageId INTEGER, textually TEXT, name TEXT, title TEXT, fileLocation TEXT, summary TEXT, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT, comment_status INTEGER, rank_status INTEGER);
CREATE TABLE customer_content (id INTEGER PRIMARY KEY, contentId INTEGER, packageId INTEGER, title TEXT, type INTEGER, optional INTEGER, optionId INTEGER, hint TEXT, link TEXT, price TEXT, sort INTEGER, display INTEGER, status INTEGER, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE customer_content_option (id INTEGER PRIMARY KEY, customerContentId INTEGER, packageId INTEGER, title TEXT, price TEXT, status INTEGER, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE default_image (id INTEGER PRIMARY KEY, packageId INTEGER, record TEXT, type TEXT, image TEXT, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE events (id INTEGER PRIMARY KEY, packageId INTEGER, title TEXT, eventType TEXT, type TEXT, holiday TEXT, year INTEGER, month INTEGER, day INTEGER, subscriberGroupId INTEGER, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE events_productive (id INTEGER PRIMARY KEY, packageId INTEGER, title TEXT, type TEXT, holiday TEXT, year INTEGER, month INTEGER, day INTEGER, shiftId INTEGER, subscriberGroupId INTEGER, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE events_productive_shift (id INTEGER PRIMARY KEY, packageId INTEGER, title TEXT, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE events_productive_type (id INTEGER PRIMARY KEY, packageId INTEGER, title TEXT, color TEXT, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE frame (id INTEGER PRIMARY KEY, menuId INTEGER, packageId INTEGER, frameNumber INTEGER, rankAvg TEXT, rankCount INTEGER, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE frame_rank (id INTEGER PRIMARY KEY, frameId INTEGER, hardwareIdentity TEXT, rank INTEGER, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE gallery (id INTEGER PRIMARY KEY, rank INTEGER, menuId INTEGER, packageId INTEGER, galleryType TEXT, albumTitle TEXT, image TEXT, imageTitle TEXT, thumbnail TEXT, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE menu (id INTEGER PRIMARY KEY, fatherId INTEGER, packageId INTEGER, blockId INTEGER, tableTypeId INTEGER, containerId INTEGER, shortcutId INTEGER, translatrId INTEGER, name TEXT, textually TEXT, weight TEXT, partNumber INTEGER, icon TEXT, hasSummary INTEGER, subscriberGroupId INTEGER, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT, rank INTEGER, mdisplay INTEGER);
CREATE TABLE needful_link (id INTEGER PRIMARY KEY, rank INTEGER, menuId INTEGER, packageId INTEGER, title TEXT, link_title TEXT, link TEXT, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE news (id INTEGER PRIMARY KEY, cat_id INTEGER, title TEXT, summary TEXT, image TEXT, content TEXT, packageId INTEGER, source TEXT, link TEXT, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE news_cat (id INTEGER PRIMARY KEY, rank INTEGER, packageId INTEGER, title TEXT, des TEXT, icon TEXT, subscriberGroupId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE news_galleries (id INTEGER PRIMARY KEY, thumbnail TEXT, url TEXT, newsGallery_id INTEGER, newsGallery_type TEXT, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE notif_schedule (id INTEGER PRIMARY KEY, notificationId INTEGER, send_date TEXT, time TEXT, gdate TEXT, msg_id TEXT, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE notification (id INTEGER PRIMARY KEY, packageId INTEGER, title TEXT, description TEXT, image TEXT, startDate TEXT, endDate TEXT, sendType TEXT, notifType TEXT, subscriberGroupId INTEGER, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT, read INTEGER DEFAULT 0, submit INTEGER DEFAULT 0);
CREATE TABLE rss (id INTEGER PRIMARY KEY, cat_id INTEGER, packageId INTEGER, title TEXT, link TEXT, des TEXT, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE service (id INTEGER PRIMARY KEY, category_id INTEGER, title TEXT, summary TEXT, content TEXT, image TEXT, packageId INTEGER, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE services_category (id INTEGER PRIMARY KEY, rank INTEGER, packageId INTEGER, title TEXT, description TEXT, icon TEXT, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE settings (id INTEGER PRIMARY KEY, title TEXT, menuId INTEGER, packageId INTEGER, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE slogan (id INTEGER PRIMARY KEY, packageId INTEGER, title TEXT, content TEXT, startDate TEXT, endDate TEXT, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE splash (id INTEGER PRIMARY KEY, packageId INTEGER, name TEXT, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);

-- Dynamic forms: read by the form screen, written by no code, so they ship with their rows.
CREATE TABLE form (id INTEGER PRIMARY KEY, title TEXT, text TEXT, menuId INTEGER);
CREATE TABLE form_type (id INTEGER PRIMARY KEY, type TEXT, value TEXT);
CREATE TABLE form_structure (id INTEGER PRIMARY KEY, lable TEXT, formTypeId INTEGER, formId INTEGER, _size TEXT, _extention TEXT, _email TEXT, _minLength TEXT, _maxLength TEXT, _required TEXT);
INSERT INTO form_type VALUES (1, 'string', ''), (2, 'number', ''), (3, 'pdf', ''), (4, 'word', ''), (5, 'image', ''), (6, 'date', '');
INSERT INTO form VALUES (1, 'فرم درخواست', 'درخواست خود را بنویسید.', 5);
INSERT INTO form_structure VALUES
 (1, 'نام و نام خانوادگی', 1, 1, '', '', '0', '3', '50', '1'),
 (2, 'ایمیل', 1, 1, '', '', '1', '5', '60', '0'),
 (3, 'شماره تماس', 2, 1, '', '', '0', '10', '11', '1'),
 (4, 'تاریخ مراجعه', 6, 1, '', '', '0', '0', '0', '0'),
 (5, 'پیوست', 3, 1, '2', 'pdf', '0', '0', '0', '0');
