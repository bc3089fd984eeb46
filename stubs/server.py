#!/usr/bin/env python3
"""Stand-in for MelriRo's update server, which can't be had: it serves, on this machine, the XML
document with the database's timestamp and the SQLite database that the app's reload downloads. The database is built from the data the app ships
(src/main/assets/melriro.sql) and one item more in each list the tabs show. Address and file
names are those of db_xml_url and db_sql_url in the app's settings (src/main/res/values/strings.xml).

    python3 stubs/server.py [--dir target/stub-server] [--timestamp 201301011200]

It serves what is in --dir: remove the database there and the download fails."""
import argparse
import functools
import http.server
import os
import sqlite3
import urllib.parse
import xml.etree.ElementTree as ET

HERE = os.path.dirname(os.path.abspath(__file__))
SHIPPED = os.path.join(HERE, '..', 'src', 'main', 'assets', 'melriro.sql')
STRINGS = os.path.join(HERE, '..', 'src', 'main', 'res', 'values', 'strings.xml')

# The items the server's database has more than the shipped one; dates are epoch milliseconds.
MORE = [
    ("INSERT INTO sb VALUES (?, 1, 7, ?, ?, ?, ?, ?, ?, ?, ?, ?, 'halert.png', 'Y')",
     ('SB007', '1341100800000', 'http://www.example.org/melriro/en/sb/SB007', 'http://www.example.org/melriro/zh/sb/SB007',
      'Server software flaw', '伺服器軟件漏洞', '<h1>Server software flaw</h1>', '<h1>伺服器軟件漏洞</h1>',
      'Server software flaw', '伺服器軟件漏洞')),
    ("INSERT INTO news VALUES (?, 1, ?, ?, ?, ?, ?)",
     ('N004', '1341000000000', 'http://www.example.org/melriro/en/news/N004', 'http://www.example.org/melriro/zh/news/N004',
      'Data privacy week', '資料私隱週')),
    ("INSERT INTO events VALUES (?, 1, ?, ?, ?, ?, ?)",
     ('E003', '1342000000000', 'http://www.example.org/melriro/en/events/E003', 'http://www.example.org/melriro/zh/events/E003',
      'Cloud security forum', '雲端保安論壇')),
    ("INSERT INTO newsletter VALUES (?, 1, 9, ?, ?, ?, ?, ?, ?, ?, ?, ?, 'B')",
     ('NLB3', '1341000000000', 'http://www.example.org/melriro/en/newsletter/NLB3', 'http://www.example.org/melriro/zh/newsletter/NLB3',
      'Safe online shopping', '安全網上購物', '<h1>Safe online shopping</h1>', '<h1>安全網上購物</h1>',
      'Safe online shopping', '安全網上購物')),
]


def setting(name):
    """The URL of that name in the app's settings, split."""
    return urllib.parse.urlsplit(next(e.text for e in ET.parse(STRINGS).getroot() if e.get('name') == name))


def build(folder, timestamp):
    os.makedirs(folder, exist_ok=True)
    db = os.path.join(folder, os.path.basename(setting('db_sql_url').path))
    if os.path.exists(db):
        os.remove(db)
    con = sqlite3.connect(db)
    with open(SHIPPED, encoding='utf-8') as f:
        con.executescript(f.read())
    for sql, values in MORE:
        con.execute(sql, values)
    con.commit()
    con.close()
    with open(os.path.join(folder, os.path.basename(setting('db_xml_url').path)), 'w', encoding='utf-8') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<database><timestamp>%s</timestamp></database>\n' % timestamp)


def main():
    p = argparse.ArgumentParser()
    p.add_argument('--dir', default=os.path.join(HERE, '..', 'target', 'stub-server'))
    p.add_argument('--timestamp', default='201301011200')
    a = p.parse_args()
    build(a.dir, a.timestamp)
    handler = functools.partial(http.server.SimpleHTTPRequestHandler, directory=a.dir)
    url = setting('db_xml_url')
    http.server.ThreadingHTTPServer((url.hostname, url.port), handler).serve_forever()


if __name__ == '__main__':
    main()
