-- Stand-in for the conference CMS's database.sqlite: every table and column DataBaseHelperNEW
-- reads, with a few sample rows that reach each row type the screens handle.
-- Rules the readers impose: times are 'yyyy-MM-dd HH:mm:ss'; a column name appears only once
-- across the tables a query joins (Android's getColumnIndex takes the last duplicate), except
-- pageID, which menuItems and pages share; itemSubTitle and AppButtonID are never NULL.

CREATE TABLE events (eventID INTEGER PRIMARY KEY, eventName TEXT, eventDescription TEXT,
  eventTwitter TEXT, eventTwitterMessage TEXT, eventFacebook TEXT, eventLinkedIn TEXT,
  eventYouTube TEXT, eventFlickr TEXT, FeedbackFormURL TEXT, welcomeMessage TEXT,
  eventWebsite TEXT, ActivationMessage TEXT, eventHoldingURL TEXT, eventShortDescription TEXT);

-- eventName is read by welcome as an "on"/"off" switch for the HTML greeting.
INSERT INTO events VALUES (1, 'on', 'Fennoria Conference 2016, one day of talks and workshops.',
  'fennoriaconf', 'At #fennoria2016', 'https://www.example.com/facebook', 'https://www.example.com/linkedin',
  'https://www.example.com/youtube', 'https://www.example.com/flickr', 'https://www.example.com/feedback',
  ', good to see you again.', 'https://www.example.com/conference',
  'Please enter the e-mail address you registered with to activate the app.',
  'https://www.example.com/holding', '<p>Fennoria Conference 2016 takes place on <b>21 November 2016</b>.</p>');

CREATE TABLE users (id INTEGER PRIMARY KEY, firstName TEXT, lastName TEXT, email TEXT,
  company TEXT, companyDescription TEXT, jobTitle TEXT, aboutMe TEXT, phoneNumber TEXT,
  workPhoneNumber TEXT, website TEXT, twitter TEXT, facebook TEXT, linkedIn TEXT,
  tweetHandle TEXT, pictureURL TEXT, pictureThumbnailURL TEXT, locationX REAL, locationY REAL,
  registrationStatus INTEGER, ChatDisplay INTEGER, userAPIKey TEXT);

-- 1-3, 10, 11 delegates (role 3); 4-6 speakers (role 4); 7-9 sponsors (role 5). A sponsor's
-- lastName is its company: the sponsor listing heads its groups with the last name.
INSERT INTO users VALUES
 (1, 'Lena', 'Berg', 'lena.berg@example.com', 'Berg Consulting', 'Advice on events.', 'Consultant', 'Lena plans events.', '+44 20 7946 0001', '+44 20 7946 1001', 'https://www.example.com/berg', 'lenaberg', 'lena.berg', 'lenaberg', '@lenaberg', '', '', 0, 0, 1, 1, 'tokenLena1'),
 (2, 'Omar', 'Castillo', 'omar.castillo@example.com', 'Castillo Ltd', 'Logistics.', 'Director', 'Omar runs logistics.', '+44 20 7946 0002', '+44 20 7946 1002', 'https://www.example.com/castillo', 'omarc', 'omar.castillo', 'omarcastillo', '@omarc', '', '', 0, 0, 1, 1, 'tokenOmar2'),
 (3, 'Anna', 'Delegate', 'anna.delegate@example.com', 'Fennoria Health', 'Health services.', 'Research Lead', 'Anna leads research.', '+44 7700 900003', '+44 20 7946 1003', 'https://www.example.com/anna', 'annadelegate', 'anna.delegate', 'annadelegate', '@annadelegate', '', '', 0, 0, 1, 1, 'tokenAnna3'),
 (4, 'Ben', 'Adams', 'ben.adams@example.com', 'Adams Institute', 'A research institute.', 'Professor', 'Ben Adams gives the opening keynote.', '', '', '', '', '', '', '', '', '', 0, 0, 1, 0, 'tokenBen4'),
 (5, 'Clara', 'Allen', 'clara.allen@example.com', 'Allen Labs', 'A laboratory.', 'Chief Scientist', 'Clara Allen chairs the morning panel.', '', '', '', '', '', '', '', '', '', 0, 0, 1, 0, 'tokenClara5'),
 (6, 'David', 'Brown', 'david.brown@example.com', 'Brown University', 'A university.', 'Lecturer', 'David Brown runs a workshop.', '', '', '', '', '', '', '', '', '', 0, 0, 1, 0, 'tokenDavid6'),
 (7, 'Eva', 'Northwind Media', 'eva@northwind.example', 'Northwind Media', 'Northwind Media films the conference.', 'Account Manager', '', '', '', 'https://www.example.com/northwind', '', '', '', '', '', '', 10.5, 20.5, 1, 0, 'tokenEva7'),
 (8, 'Finn', 'Northwind Media', 'finn@northwind.example', 'Northwind Media', 'Northwind Media films the conference.', 'Producer', '', '', '', 'https://www.example.com/northwind', '', '', '', '', '', '', 10.5, 20.5, 1, 0, 'tokenFinn8'),
 (9, 'Gina', 'Oakfield Bank', 'gina@oakfield.example', 'Oakfield Bank', 'Oakfield Bank supports the conference.', 'Sponsorship Lead', '', '', '', 'https://www.example.com/oakfield', '', '', '', '', '', '', 30.0, 40.0, 1, 0, 'tokenGina9'),
 (10, 'Hugo', 'Evans', 'hugo.evans@example.com', 'Evans & Co', 'Accountants.', 'Partner', 'Hugo has not activated the app.', '+44 20 7946 0010', '', '', '', '', '', '', '', '', 0, 0, 0, 1, 'tokenHugo10'),
 (11, 'Ivy', 'Fischer', 'ivy.fischer@example.com', 'Fischer GmbH', 'Engineering.', 'Engineer', 'Ivy hides from the chat list.', '+44 20 7946 0011', '', '', '', '', '', '', '', '', 0, 0, 0, 0, 'tokenIvy11');

CREATE TABLE role_user (user_id INTEGER, role_id INTEGER);
INSERT INTO role_user VALUES (1,3),(2,3),(3,3),(4,4),(5,4),(6,4),(7,5),(8,5),(9,5),(10,3),(11,3);

CREATE TABLE usersToEvents (userID INTEGER, eventID INTEGER);
INSERT INTO usersToEvents VALUES (1,1),(2,1),(3,1),(4,1),(5,1),(6,1),(7,1),(8,1),(9,1),(10,1),(11,1);

CREATE TABLE pages (pageID INTEGER PRIMARY KEY, pageTitle TEXT, pageSubTitle TEXT, pageType TEXT,
  pageContent TEXT, sessionTimeStart TEXT, sessionTimeFinish TEXT, enableNotes INTEGER,
  enableFeedback INTEGER, feedbackFormURL TEXT, enableVoting INTEGER, enableQuestion INTEGER,
  addWebsite INTEGER, addWebsiteURL TEXT, votingFormURL TEXT, pageMainImgURL TEXT);

INSERT INTO pages VALUES
 (20, 'Opening keynote', 'Main hall', 'session', '<p>Ben Adams opens the conference.</p>', '2016-11-21 09:00:00', '2016-11-21 09:45:00', 1, 0, '', 0, 1, 0, '', '', ''),
 (21, 'Conference dinner', 'Details to follow', 'info', NULL, NULL, NULL, 0, 0, '', 0, 0, 0, '', '', ''),
 (22, 'Morning panel', 'Room 1', 'session', '<p>Clara Allen chairs a panel on research.</p>', '2016-11-21 10:00:00', '2016-11-21 11:00:00', 1, 0, '', 0, 1, 0, '', '', ''),
 (23, 'Ask the speakers', 'Questions by e-mail', 'info', '<p>Send your question to the speakers.</p>', NULL, NULL, 0, 0, '', 0, 1, 0, '', '', ''),
 (24, 'Workshop A', 'Room 2', 'session', '<p>David Brown runs workshop A.</p>', '2016-11-21 11:30:00', '2016-11-21 12:30:00', 1, 0, '', 0, 0, 0, '', '', ''),
 (25, 'Workshop B', 'Room 3', 'session', '<p>Workshop B, hands on.</p>', '2016-11-21 13:30:00', '2016-11-21 14:30:00', 1, 0, '', 0, 0, 0, '', '', ''),
 (26, 'Workshop rooms guide', 'Where to go', 'info', '<p>Rooms 2 and 3 are on the first floor.</p>', NULL, NULL, 0, 0, '', 0, 0, 0, '', '', ''),
 (30, 'About the conference', 'Fennoria 2016', 'info', '<p>One day of talks and workshops.</p>', NULL, NULL, 0, 0, '', 0, 0, 0, '', '', ''),
 (31, 'Getting there', 'Travel', 'info', '<p>Take the train to Fennoria Central.</p>', NULL, NULL, 0, 0, '', 0, 0, 0, '', '', ''),
 (32, 'Main hall', 'Ground floor', 'info', '<p>The main hall seats 400.</p>', NULL, NULL, 0, 0, '', 0, 0, 0, '', '', ''),
 (33, 'Breakout rooms', 'First floor', 'info', '<p>Rooms 1 to 3.</p>', NULL, NULL, 0, 0, '', 0, 0, 0, '', '', '');

CREATE TABLE menuItems (menuItemID INTEGER PRIMARY KEY, parentID INTEGER, pageID INTEGER,
  itemTitle TEXT, itemSubTitle TEXT NOT NULL, menuItemType TEXT, itemOrder INTEGER, itemBG TEXT,
  AppButtonID TEXT NOT NULL, abstractID INTEGER, itemExternalLink TEXT, feedbackFormID INTEGER,
  userType INTEGER, itemImage TEXT, showOnApp INTEGER);

-- Roots: 1 Programme (left_L2), 2 Information (right_L2), 3 the network links, 77 Venue
-- Information (NavigationFull with search 0). A list-users row holds the role id in itemSubTitle.
INSERT INTO menuItems VALUES
 (1, 0, NULL, 'Programme', 'Sessions and speakers', 'parent', 1, '', '0', NULL, '', NULL, 0, '', 1),
 (2, 0, NULL, 'Information', 'About the event', 'parent', 2, '', '0', NULL, '', NULL, 0, '', 1),
 (3, 0, NULL, 'Network', 'Links', 'parent', 3, '', '0', NULL, '', NULL, 0, '', 0),
 (77, 0, NULL, 'Venue Information', 'The venue', 'parent', 4, '', '0', NULL, '', NULL, 0, '', 1),
 -- level 2 under Programme
 (40, 1, NULL, 'Monday 21 November', 'Sessions by time', 'parent', 1, '', '0', NULL, '', NULL, 0, '', 1),
 (41, 1, 20, 'Opening keynote', '', 'page', 2, '', '0', NULL, '', NULL, 0, '', 1),
 (42, 1, NULL, 'Speakers', '4', 'list-users', 3, '', '0', NULL, '', NULL, 0, '', 1),
 (43, 1, NULL, 'Keynote abstract', 'PDF', 'abstract', 4, '', '0', 1, '', NULL, 0, '', 1),
 (44, 1, NULL, 'Conference website', 'Opens the website', 'external', 5, '', '0', NULL, 'https://www.example.com/conference', NULL, 0, '', 1),
 (45, 1, 21, 'Conference dinner', '', 'page', 6, '', '0', NULL, '', NULL, 0, '', 1),
 -- level 3 (left_L3), level 4 (left_L4), level 5 (left_L5) and left_L5 again
 (50, 40, NULL, 'Morning', '09:00 to 12:30', 'parent', 1, '', '0', NULL, '', NULL, 0, '', 1),
 (51, 40, 22, 'Morning panel', '', 'page', 2, '', '0', NULL, '', NULL, 0, '', 1),
 (52, 50, NULL, 'Workshops', 'Hands on', 'parent', 1, '', '0', NULL, '', NULL, 0, '', 1),
 (53, 50, 24, 'Workshop A', '', 'page', 2, '', '0', NULL, '', NULL, 0, '', 1),
 (54, 52, NULL, 'Afternoon workshops', 'Rooms 2 and 3', 'parent', 1, '', '1', NULL, '', NULL, 0, '', 1),
 (55, 52, 25, 'Workshop B', '', 'page', 2, '', '2', NULL, '', NULL, 0, '', 1),
 (56, 54, 26, 'Workshop rooms guide', '', 'page', 1, '', '0', NULL, '', NULL, 0, '', 1),
 -- level 2 under Information
 (60, 2, NULL, 'Practical information', 'Rooms and travel', 'parent', 1, '', '0', NULL, '', NULL, 0, '', 1),
 (61, 2, 30, 'About the conference', '', 'page', 2, '', '0', NULL, '', NULL, 0, '', 1),
 (62, 2, NULL, 'Sponsors', '5', 'list-users', 3, '', '0', NULL, '', NULL, 0, '', 1),
 (63, 2, NULL, 'App help', 'Opens the help page', 'external', 4, '', '0', NULL, 'https://www.example.com/help', NULL, 0, '', 1),
 (64, 2, NULL, 'Panel abstract', 'PDF', 'abstract', 5, '', '0', 2, '', NULL, 0, '', 1),
 (65, 60, 31, 'Getting there', '', 'page', 1, '', '0', NULL, '', NULL, 0, '', 1),
 (66, 60, 32, 'Main hall', '', 'page', 2, '', '0', NULL, '', NULL, 0, '', 1),
 -- network's buttons
 (9, 3, NULL, 'Voting', '', 'external', 1, '', '0', NULL, 'https://www.example.com/voting', NULL, 0, '', 0),
 (13, 3, NULL, 'Feedback', '', 'external', 2, '', '0', NULL, 'https://www.example.com/feedback', NULL, 0, '', 0),
 (14, 3, NULL, 'Twitter', '', 'external', 3, '', '0', NULL, 'https://twitter.com/fennoriaconf', NULL, 0, '', 0),
 (15, 3, NULL, 'LinkedIn', '', 'external', 4, '', '0', NULL, 'https://www.linkedin.com/company/fennoriaconf', NULL, 0, '', 0),
 (16, 3, NULL, 'Facebook', '', 'external', 5, '', '0', NULL, 'https://www.facebook.com/fennoriaconf', NULL, 0, '', 0),
 -- under Venue Information (77), and under its parent row 79 (NavigationFull2)
 (78, 77, 31, 'Getting there', '', 'page', 1, '', '0', NULL, '', NULL, 0, '', 1),
 (79, 77, NULL, 'Rooms', 'Halls and breakout rooms', 'parent', 2, '', '0', NULL, '', NULL, 0, '', 1),
 (80, 77, NULL, 'Venue feedback', 'Tell us about the venue', 'internal-feedback', 3, '', '0', NULL, '', 1, 0, '', 1),
 (81, 77, NULL, 'Venue website', 'Opens the venue site', 'external', 4, '', '0', NULL, 'https://www.example.com/venue', NULL, 0, '', 1),
 (84, 77, NULL, 'Venue guide', 'PDF', 'abstract', 5, '', '0', 3, '', NULL, 0, '', 1),
 (82, 79, 32, 'Main hall', '', 'page', 1, '', '0', NULL, '', NULL, 0, '', 1),
 (83, 79, 33, 'Breakout rooms', '', 'page', 2, '', '0', NULL, '', NULL, 0, '', 1);

CREATE TABLE feedbackForm (feedbackFormID INTEGER PRIMARY KEY, itemExternalLink TEXT);
INSERT INTO feedbackForm VALUES (1, 'http://localhost:8765/feedback/view/1');

-- internalURL is empty, so the readers take externalURL: a PDF served by the stand-in.
CREATE TABLE abstracts (abstractID INTEGER PRIMARY KEY, abstractTitle TEXT, abstractAuthor TEXT,
  abstractContent TEXT, abstractType TEXT, abstractSearchOne TEXT, abstractSearchTwo TEXT,
  abstractPageOrder INTEGER, internalURL TEXT, externalURL TEXT, allowingSharing INTEGER);
INSERT INTO abstracts VALUES
 (1, 'Opening keynote: research that matters', 'Ben Adams', 'Why research matters.', 'abstract', 'Keynote', 'Research', 1, '', 'http://localhost:8765/files/keynote.pdf', 1),
 (2, 'Panel: open data', 'Clara Allen', 'Open data in practice.', 'abstract', 'Panel', 'Data', 2, '', 'http://localhost:8765/files/panel.pdf', 1),
 (3, 'Venue guide', 'Fennoria Conference', 'How to find your way.', 'poster', 'Venue', 'Guide', 3, '', 'http://localhost:8765/files/venue-guide.pdf', 0);

CREATE TABLE abstractsToPages (abstractID INTEGER, pageID INTEGER);
INSERT INTO abstractsToPages VALUES (1, 20), (2, 22);
CREATE TABLE abstractsToUsers (abstractID INTEGER, userID INTEGER);
INSERT INTO abstractsToUsers VALUES (1, 4), (2, 5);
CREATE TABLE speakersToPages (userID INTEGER, pageID INTEGER);
INSERT INTO speakersToPages VALUES (4, 20), (5, 22), (6, 24);

-- Anna Delegate (3) attends two sessions; Lena Berg (1) one.
CREATE TABLE attendiesToPages (userID INTEGER, pageID INTEGER);
INSERT INTO attendiesToPages VALUES (3, 20), (3, 22), (1, 24);

-- Anna (3) requested meeting 1 with Lena (1) and must confirm meeting 2 from Omar (2).
CREATE TABLE meetingBookings (mbID INTEGER PRIMARY KEY, requestedByUserID INTEGER,
  confirmedByUserID INTEGER, meetingStartTime TEXT, meetingFinishTime TEXT,
  requestMessageText TEXT, mbLocation TEXT, mbStatus TEXT);
INSERT INTO meetingBookings VALUES
 (1, 3, 1, '2016-11-21 12:30:00', '2016-11-21 13:00:00', 'Lunch meeting?', 'Meeting point A', 'confirmed'),
 (2, 2, 3, '2016-11-21 15:00:00', '2016-11-21 15:30:00', 'Coffee after the workshops?', 'Meeting point B', 'pending'),
 (3, 1, 2, '2016-11-21 16:00:00', '2016-11-21 16:30:00', 'Catch up', 'Meeting point A', 'pending');
