#!/usr/bin/env python3
"""Stand-in for the conference CMS the app talks to (plain HTTP on 127.0.0.1:8765).

On start it builds build/database.sqlite and build/content.sqlite afresh from database.sql and
content.sql beside this file, then serves:
  GET /db/database.sqlite, /db/content.sqlite        the current files
  GET /device/user/update/<id>/<token>/<field>/<value>
      field chatDisplay or registrationStatus; token must be that user's userAPIKey (else 403);
      updates the users row in the served database.sqlite
  GET /files/<name>    a tiny generated PDF for each abstract file the database names
Anything else is 404. Requests are logged briefly to stderr.
Usage: python3 cms.py [port]
"""
import os
import sqlite3
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
BUILD = os.path.join(HERE, "build")
DBS = ("database.sqlite", "content.sqlite")
FIELDS = {"chatDisplay": "ChatDisplay", "registrationStatus": "registrationStatus"}
LOCK = threading.Lock()  # one writer or reader of the served files at a time


def build():
    os.makedirs(BUILD, exist_ok=True)
    for name in DBS:
        path = os.path.join(BUILD, name)
        if os.path.exists(path):
            os.remove(path)
        with open(os.path.join(HERE, name.replace(".sqlite", ".sql")), encoding="utf-8") as f:
            sql = f.read()
        con = sqlite3.connect(path)
        con.executescript(sql)
        con.close()


def query(sql, args=(), write=False):
    con = sqlite3.connect(os.path.join(BUILD, "database.sqlite"))
    try:
        rows = con.execute(sql, args).fetchall()
        if write:
            con.commit()
        return rows
    finally:
        con.close()


def pdf(title):
    """A one-page PDF showing the title."""
    text = title.replace("\\", "").replace("(", "").replace(")", "")
    stream = "BT /F1 18 Tf 72 720 Td (%s) Tj ET" % text
    objs = ["<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] "
            "/Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
            "<< /Length %d >>\nstream\n%s\nendstream" % (len(stream), stream)]
    out = "%PDF-1.4\n"
    offsets = []
    for i, obj in enumerate(objs, 1):
        offsets.append(len(out))
        out += "%d 0 obj\n%s\nendobj\n" % (i, obj)
    xref = len(out)
    out += "xref\n0 %d\n0000000000 65535 f \n" % (len(objs) + 1)
    out += "".join("%010d 00000 n \n" % o for o in offsets)
    out += "trailer\n<< /Size %d /Root 1 0 R >>\nstartxref\n%d\n%%%%EOF\n" % (len(objs) + 1, xref)
    return out.encode("latin-1", "replace")


class Handler(BaseHTTPRequestHandler):
    def send(self, code, body, ctype="text/plain; charset=utf-8"):
        if isinstance(body, str):
            body = body.encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        parts = self.path.split("?")[0].strip("/").split("/")
        if len(parts) == 2 and parts[0] == "db" and parts[1] in DBS:
            with LOCK:
                with open(os.path.join(BUILD, parts[1]), "rb") as f:
                    data = f.read()
            return self.send(200, data, "application/octet-stream")
        if len(parts) == 7 and parts[:3] == ["device", "user", "update"]:
            return self.update(*parts[3:])
        if len(parts) == 2 and parts[0] == "files":
            with LOCK:
                rows = query("SELECT externalURL, abstractTitle FROM abstracts")
            titles = [t for url, t in rows if (url or "").endswith("/files/" + parts[1])]
            if titles:
                return self.send(200, pdf(titles[0]), "application/pdf")
        self.send(404, "not found\n")

    def update(self, uid, token, field, value):
        if field not in FIELDS or not uid.isdigit() or not value.lstrip("-").isdigit():
            return self.send(404, "not found\n")
        with LOCK:
            rows = query("SELECT userAPIKey FROM users WHERE id = ?", (int(uid),))
            if not rows or rows[0][0] != token:
                return self.send(403, "forbidden\n")
            query("UPDATE users SET %s = ? WHERE id = ?" % FIELDS[field], (int(value), int(uid)),
                  write=True)
        self.send(200, "updated %s of user %s to %s\n" % (field, uid, value))

    def log_message(self, fmt, *args):
        sys.stderr.write("cms: %s\n" % (fmt % args))


if __name__ == "__main__":
    build()
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    sys.stderr.write("cms: serving on 127.0.0.1:%d\n" % port)
    server.serve_forever()
