#!/usr/bin/env python3
# Stand-in for the web services the app calls on the *.example hosts: the home page's nav cards
# (webSite.php), the weather (getWeatherInfo.php, tq_common_json/<cityid>.json), the quick-link grid
# update (grid.php), the image hosts and the stats host. Answers are built from the files in data/.
#
# start: python3 stubs/server/server.py [--port N] [--bind 127.0.0.X]  (127.0.0.1, port 80 by default)
# JVM:   -Djdk.net.hosts.file=stubs/server/hosts      (maps every *.example name to 127.0.0.1)
# try:   curl -H 'Host: tianqi.navportal.example' http://127.0.0.1:N/t/tq_common_json/101.json
# data:  data/nav.json (cards), data/weather.json (cities), data/grid.json (quick links), data/img/
# Hosts or paths not in ROUTES below get 404.

import argparse
import datetime
import json
import os
import re
import sys
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data")


def load(name):
    with open(os.path.join(DATA, name), encoding="utf-8") as f:
        return json.load(f)


NAV = load("nav.json")["cards"]
WEATHER = load("weather.json")
GRID = load("grid.json")
WEEK = "一二三四五六日"


def answer(obj, status=200):
    return status, "application/json; charset=utf-8", json.dumps(obj, ensure_ascii=False).encode("utf-8")


def not_found(req):
    return 404, "text/plain; charset=utf-8", ("no such resource: %s%s\n" % (req.host, req.path)).encode("utf-8")


def nav_sites(req):
    # ids: "all", or "id-v_id-v..." for the cards shown (v = the version the app holds);
    # avids: "id_id..." for the hidden cards. Reply: a JSON array of NavCommonBean in the order asked.
    # A card whose version is current comes back without "l", so the app keeps its cached copy;
    # unknown ids are left out, and nothing known gives [] (the app then keeps what it has).
    cards = dict((c["id"], c) for c in NAV)
    ids = req.param("ids")
    if ids == "all":
        return answer(NAV)
    beans = []
    for entry in filter(None, ids.split("_")):
        cid, _, version = entry.partition("-")
        card = cards.get(cid)
        if card is None:
            continue
        if version == card["v"]:
            beans.append({"id": cid, "tid": card["tid"], "position": card["position"]})
        else:
            beans.append(dict(card, l="1" if card["l"] == "1" else "0"))
    for cid in filter(None, req.param("avids").split("_")):
        if cid in cards:
            beans.append(dict(cards[cid], l="-1"))
    return answer(beans)


def weather_of(cityid):
    # model.Weather with day1..day7 counted from today; an unknown city is a 404 (the app's failure path)
    city = WEATHER["cities"].get(cityid)
    if city is None:
        return None
    w = dict((k, v) for k, v in city.items() if k != "days")
    w.update(id=int(cityid), area=city["city"], showDetail="yes", updateTime=int(time.time()))
    today = datetime.date.today()
    for i, (img, text, low, high, wind) in enumerate(city["days"]):
        d = today + datetime.timedelta(days=i)
        w["day%d" % (i + 1)] = {"year": d.year, "month": d.month, "day": d.day, "week": WEEK[d.weekday()],
                "img": img, "imgNight": img, "weather": text, "shortWea": text, "tempLow": low, "tempHigh": high, "wind": wind}
    return answer(w)


def weather_here(req):
    # no city asked: the city the server places the caller in (loopback: the default city)
    return weather_of(WEATHER["default"])


def weather_city(req):
    return weather_of(req.match.group(1)) or not_found(req)


def grid_update(req):
    # model.FastLinkUpdateResp: respCode 1 with the whole current grid when the server's grid is
    # newer than "version" (the app drops its defaults missing from the list), else respCode 0
    def number(s):
        return int(s) if s.isdigit() else 0
    if number(GRID["version"]) > number(req.param("version", "0")):
        return answer({"respCode": 1, "version": GRID["version"], "sites": GRID["sites"]})
    return answer({"respCode": 0, "version": GRID["version"]})


def image(req):
    path = os.path.normpath(os.path.join(DATA, "img", req.path.lstrip("/")))
    if not path.startswith(os.path.join(DATA, "img") + os.sep) or not os.path.isfile(path):
        return not_found(req)
    with open(path, "rb") as f:
        return 200, "image/png", f.read()


POSTS = {}


def stats(req):
    # action=session|log|md5, a form post with the (encrypted) field "data"; session also gets the
    # server's time "st" in seconds, which the app stores as its start time
    action = req.param("action")
    if req.command != "POST" or action not in ("session", "log", "md5"):
        return not_found(req)
    if not req.form("data"):
        return answer({"status": False})
    POSTS[action] = POSTS.get(action, 0) + 1
    sys.stderr.write("stats %s post #%d, %d bytes\n" % (action, POSTS[action], len(req.form("data"))))
    if action == "session":
        return answer({"status": True, "st": int(time.time())})
    return answer({"status": True})


def pullup(req):
    # helper pull-up report: form fields project, data, sign
    if req.command != "POST" or req.param("_a") != "pullup" or not req.form("data"):
        return not_found(req)
    return answer({"status": True})


IMAGE_HOSTS = ("img2.portal.example", "img3.portal.example", "img4.portal.example", "img6.portal.example")
ROUTES = [
    ("app.navportal.example", r"/browser/api/navigate/webSite\.php", nav_sites),
    ("app.navportal.example", r"/browser/zuoping\.navportal\.example/uploads/[\w.-]+\.png", image),
    ("tianqi.navportal.example", r"/api/getWeatherInfo\.php", weather_here),
    ("tianqi.navportal.example", r"/t/tq_common_json/(\w+)\.json", weather_city),
    ("app.portal.example", r"/addgrid/grid\.php", grid_update),
    ("app.stats.example", r"/index\.php", stats),
    ("app.stats.example", r"/tongji_module/", pullup),
] + [(host, r"/appimages/[\w/.-]+\.png", image) for host in IMAGE_HOSTS]


class Handler(BaseHTTPRequestHandler):
    def param(self, name, default=""):
        return self.query.get(name, [default])[0]

    def form(self, name):
        return self.body.get(name, [""])[0]

    def handle_any(self):
        url = urlsplit(self.path)
        self.host = (self.headers.get("Host") or "").split(":")[0].lower()
        self.path = url.path
        self.query = parse_qs(url.query)
        length = int(self.headers.get("Content-Length") or 0)
        self.body = parse_qs(self.rfile.read(length).decode("utf-8")) if length else {}
        result = None
        for host, pattern, handler in ROUTES:
            self.match = re.fullmatch(pattern, url.path)
            if host == self.host and self.match:
                result = handler(self)
                break
        status, ctype, data = result or not_found(self)
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(data)

    do_GET = do_POST = do_HEAD = handle_any


if __name__ == "__main__":
    parser = argparse.ArgumentParser(description="stand-in for the app's *.example servers")
    parser.add_argument("--port", type=int, default=80)
    parser.add_argument("--bind", default="127.0.0.1", help="a loopback address (the one the hosts file names)")
    args = parser.parse_args()
    server = ThreadingHTTPServer((args.bind, args.port), Handler)
    sys.stderr.write("serving the *.example hosts on %s:%d\n" % (args.bind, args.port))
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        server.server_close()
