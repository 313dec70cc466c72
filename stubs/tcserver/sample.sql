-- Sample data for the stand-in TC server. Dates are first written as days before today, then made dates.
create table users(name varchar(20) primary key, password varchar(20));
insert into users values ('tcuser', 'tcpass');

create table defectview(name varchar(20) primary key, compname varchar(40), severity int, state varchar(10),
  adddate varchar(19), lastUpdate varchar(19));
insert into defectview values
  ('32708', 'help_index',  2, 'verify',   '70', '20'),
  ('32711', 'help_index',  1, 'open',     '12', '12'),
  ('32715', 'help_index',  3, 'working',  '40', '33'),
  ('32720', 'help_index',  4, 'closed',   '80', '10'),
  ('32771', 'help_index',  3, 'open',     '3',  '3'),
  ('32722', 'help_viewer', 1, 'working',  '55', '44'),
  ('32730', 'help_viewer', 3, 'returned', '25', '18'),
  ('32731', 'help_viewer', 2, 'open',     '5',  '3'),
  ('32733', 'online_help', 4, 'open',     '63', '63'),
  ('32740', 'online_help', 2, 'canceled', '35', '30'),
  ('32741', 'online_help', 3, 'closed',   '48', '8'),
  ('32775', 'online_help', 1, 'working',  '18', '16'),
  ('32745', 'charts',      1, 'verify',   '30', '9'),
  ('32750', 'charts',      4, 'open',     '2',  '2'),
  ('32752', 'charts',      2, 'returned', '15', '6'),
  ('32760', 'servlet',     3, 'working',  '22', '13'),
  ('32761', 'servlet',     1, 'closed',   '85', '60'),
  ('32770', 'installer',   2, 'open',     '8',  '7');

create table historyview(defectName varchar(20), action varchar(10), adddate varchar(19));
insert into historyview values
  ('32708', 'open', '70'), ('32708', 'assign', '69'), ('32708', 'accept', '50'), ('32708', 'note', '45'),
  ('32708', 'modify', '30'), ('32708', 'verify', '20'),
  ('32711', 'open', '12'),
  ('32715', 'open', '40'), ('32715', 'accept', '33'),
  ('32720', 'open', '80'), ('32720', 'accept', '75'), ('32720', 'verify', '30'), ('32720', 'close', '10'),
  ('32771', 'open', '3'),
  ('32722', 'open', '55'), ('32722', 'assign', '50'), ('32722', 'accept', '44'),
  ('32730', 'open', '25'), ('32730', 'return', '18'),
  ('32731', 'open', '5'), ('32731', 'note', '3'),
  ('32733', 'open', '63'),
  ('32740', 'open', '35'), ('32740', 'modify', '30'),
  ('32741', 'open', '48'), ('32741', 'accept', '40'), ('32741', 'verify', '22'), ('32741', 'close', '8'),
  ('32775', 'open', '18'), ('32775', 'accept', '16'),
  ('32745', 'open', '30'), ('32745', 'accept', '20'), ('32745', 'verify', '9'),
  ('32750', 'open', '2'),
  ('32752', 'open', '15'), ('32752', 'return', '6'),
  ('32760', 'open', '22'), ('32760', 'accept', '14'), ('32760', 'note', '13'),
  ('32761', 'open', '85'), ('32761', 'accept', '84'), ('32761', 'verify', '70'), ('32761', 'close', '60'),
  ('32770', 'open', '8'), ('32770', 'assign', '7');

update defectview set
  adddate = formatdatetime(dateadd(day, -cast(adddate as int), current_date), 'yyyy/MM/dd HH:mm:ss'),
  lastUpdate = formatdatetime(dateadd(day, -cast(lastUpdate as int), current_date), 'yyyy/MM/dd HH:mm:ss');
update historyview set
  adddate = formatdatetime(dateadd(day, -cast(adddate as int), current_date), 'yyyy/MM/dd HH:mm:ss');
