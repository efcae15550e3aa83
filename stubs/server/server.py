#!/usr/bin/env python3
# Stand-in for the web services the app calls on the *.example hosts: the home page's nav cards
# (webSite.php), the weather (getWeatherInfo.php, tq_common_json/<cityid>.json), the quick-link grid
# update (grid.php), the image hosts and the stats host. Answers are built from the files in data/.
#
# start: python3 stubs/server/server.py [--port N] [--bind 127.0.0.X]  (127.0.0.1, port 80 by default)
# JVM:   -Djdk.net.hosts.file=stubs/server/hosts      (maps every *.example name to 127.0.0.1)
# try:   curl -H 'Host: tianqi.navportal.example' http://127.0.0.1:N/t/tq_common_json/101.json
# data:  data/nav.json (cards), data/weather.json (cities), data/grid.json (quick links), data/img/
#        data/files/ (the files files.example serves for downloads)
# update.sample.example: the update check (data/update.json, APKs in data/apk/) and the ad-block rule
# files with their versions (data/adblock/).
# Sign-in (login.*, call.account-service.example status) and bookmark sync (sync.example): in memory, seeded
# from data/accounts.json; https on port 443 (data/tls/cert.pem, trusted by the tests) serves every host, and
# is the only way to sync.example.
# stand-in.example shows what a user would read elsewhere: /sms/<phone> (the code texted), /captcha/ (the code shown).
# Hosts or paths not in ROUTES below get 404.

import argparse
import base64
import datetime
import hashlib
import json
import mimetypes
import os
import random
import re
import ssl
import struct
import sys
import threading
import time
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, unquote_plus, urlsplit
from xml.sax.saxutils import escape

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data")


def load(name):
    with open(os.path.join(DATA, name), encoding="utf-8") as f:
        return json.load(f)


NAV = load("nav.json")["cards"]
WEATHER = load("weather.json")
GRID = load("grid.json")
UPDATE = load("update.json")
RULES = load("adblock/rules.json")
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


def file_bytes(req):
    # files.example/<path>: the bytes of data/files/<path>, typed by its extension (downloads)
    path = os.path.normpath(os.path.join(DATA, "files", req.path.lstrip("/")))
    if not path.startswith(os.path.join(DATA, "files") + os.sep) or not os.path.isfile(path):
        return not_found(req)
    with open(path, "rb") as f:
        return 200, mimetypes.guess_type(path)[0] or "application/octet-stream", f.read()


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


def stats_count(req):
    # stand-in/count?action=session|log|md5: how many reports of that kind it has taken
    return 200, "text/plain; charset=utf-8", str(POSTS.get(req.param("action"), 0)).encode("utf-8")


def pullup(req):
    # helper pull-up report: form fields project, data, sign
    if req.command != "POST" or req.param("_a") != "pullup" or not req.form("data"):
        return not_found(req)
    return answer({"status": True})


NEWS = load("news.json")
NEWS_PAGE = 20


def news(req):
    # get_app_news.php (form or query): type = channel id; no nt: the newest page; nt=0 with id: the items
    # newer than id; nt=1 with id: the page older than id. Reply NewsEntity: stat 1, data (newest first),
    # next 1 while older items remain. An unknown type is stat 0.
    def field(name):
        return req.form(name) or req.param(name)
    items = NEWS.get(field("type"))
    if items is None:
        return answer({"stat": 0, "next": 0, "data": []})
    nt, nid = field("nt"), field("id")
    if nt == "0" and nid.isdigit():
        page = [i for i in items if i["id"] > int(nid)][:NEWS_PAGE]
        rest = [i for i in items if page and i["id"] < page[-1]["id"]]
    else:
        older = [i for i in items if nt != "1" or not nid.isdigit() or i["id"] < int(nid)]
        page, rest = older[:NEWS_PAGE], older[NEWS_PAGE:]
    return answer({"stat": 1, "next": 1 if rest else 0, "data": page})


def update_check(req):
    # POST content=JSON {package, version_code, ...}: compares version_code with data/update.json and
    # answers UpdateInfo as XML (one element per field): respCode 0 latest, 1 forced (below force_below),
    # else "prompt" (2 optional with every_few_days, or 3 recommended) with the latest version's apk
    try:
        asked = json.loads(req.form("content"))
        code = int(asked.get("version_code") or 0)
    except ValueError:
        return 400, "text/plain; charset=utf-8", b"bad content\n"
    latest = UPDATE["latest"]
    if asked.get("package") != UPDATE["package"] or code >= latest["version_code"]:
        fields = {"respCode": 0, "respDesc": "latest"}
    else:
        apk = os.path.join(DATA, "apk", latest["apk"])
        fields = {"respCode": 1 if code < UPDATE["force_below"] else UPDATE["prompt"], "respDesc": "update",
                "path": "http://download.sample.example/apk/" + latest["apk"], "size": os.path.getsize(apk),
                "new_version": latest["new_version"], "version_code": latest["version_code"],
                "update_log": latest["update_log"], "every_few_days": UPDATE["every_few_days"]}
    body = "".join("<%s>%s</%s>" % (k, escape(str(v)), k) for k, v in fields.items())
    return 200, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><update>%s</update>" % body).encode("utf-8")


def data_file(folder, req):
    path = os.path.normpath(os.path.join(DATA, folder, os.path.basename(req.path)))
    if not os.path.isfile(path):
        return not_found(req)
    with open(path, "rb") as f:
        return 200, "application/octet-stream" if folder == "apk" else "text/plain; charset=utf-8", f.read()


def adblock_rules(req):
    # abp_ver, ex_ver, whitelist_ver: the versions the app holds; lists each rule file of
    # data/adblock/rules.json whose version differs, with its download url
    held = {"abp_rule": req.param("abp_ver"), "ex_rule": req.param("ex_ver"), "white_list": req.param("whitelist_ver")}
    rules = [{"name": name, "version": r["version"], "url": "http://update.sample.example/adblock/" + r["file"]}
            for name, r in sorted(RULES.items()) if held.get(name) != r["version"]]
    return answer({"rules": rules})


# --- sign-in service (login.nimbus.example over TLS, login.account-service.example, login.accounts.example,
# call.account-service.example): keeps the accounts registered with it (data/accounts.json seeds them);
# passwords arrive as PasswordUtils.encrypt gives them (MD5 hex), the old web form sends them plain.
ACCOUNTS = load("accounts.json")["accounts"]
FAILED = {}
CAPTCHA = {}
SMS = {}
PHONE = re.compile(r"1[34578]\d{9}")
DIGITS = ["111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
        "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"]


def png(code):
    # the captcha image: the code's digits in a 3x5 pixel font, scaled 4 times, black on white
    w, h = 16 * len(code) + 4, 28
    rows = []
    for y in range(h):
        row = bytearray([0])
        for x in range(w):
            i, cx, cy = (x - 2) // 16, ((x - 2) % 16) // 4, (y - 4) // 4
            on = 0 <= i < len(code) and cx < 3 and 0 <= cy < 5 and DIGITS[int(code[i])][cy * 3 + cx] == "1"
            row += b"\x00\x00\x00" if on else b"\xff\xff\xff"
        rows.append(bytes(row))
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xffffffff)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(b"".join(rows))) + chunk(b"IEND", b""))


def md5(text):
    return hashlib.md5(text.encode("utf-8")).hexdigest()


def secret():
    return "%x" % random.getrandbits(64)


def field(req, name):
    return req.form(name) or req.param(name)


def account_by(key, value):
    return next((a for a in ACCOUNTS if value and a.get(key) == value), None)


def new_account(username, password_md5, phone="", email=""):
    acct = {"username": username, "password": password_md5, "phone": phone, "email": email,
            "uid": str(1000 + len(ACCOUNTS) + 1), "passid": str(50000 + len(ACCOUNTS) + 1),
            "token": secret(), "sec": secret(), "total": 0, "save": 0.0}
    ACCOUNTS.append(acct)
    return acct


def session(acct, **more):
    return dict(uid=acct["uid"], passid=acct["passid"], token=acct["token"], sec=acct["sec"], **more)


def avatar(req):
    # member/avatar/<passid / 3000 + 1>/<passid>_big.jpg: a registered account's picture (data/img/avatar.png)
    folder, passid = req.match.groups()
    if account_by("passid", passid) is None or int(folder) != int(passid) // 3000 + 1:
        return not_found(req)
    with open(os.path.join(DATA, "img", "avatar.png"), "rb") as f:
        return 200, "image/png", f.read()


def captcha(req):
    # randCaptcha.php / check_code.php: a new 4-digit code for this caller, as a PNG
    code = "%04d" % random.randrange(10000)
    CAPTCHA[req.client_address[0]] = code
    return 200, "image/png", png(code)


def login(req):
    # login.php: sts 1 with the session, -1 wrong name or password; after 3 failures the caller must
    # send the code of the last captcha it fetched (check_code): missing or wrong is sts 3, display "captcha"
    name = field(req, "username")
    acct = account_by("username", name) or account_by("phone", name)
    if FAILED.get(name, 0) >= 3:
        if field(req, "check_code") != CAPTCHA.pop(req.client_address[0], None):
            return answer({"sts": "3", "display": "captcha"})
    if acct is None or acct["password"] != field(req, "password"):
        FAILED[name] = FAILED.get(name, 0) + 1
        return answer({"sts": "-1", "display": "none"})
    FAILED.pop(name, None)
    acct["sec"] = secret()
    return answer(dict(session(acct), sts="1", display="none"))


def auto_login(req):
    # auto_login.php: a new sec for a valid access token + passid, else sts 0 with a message
    acct = account_by("passid", field(req, "passid"))
    if acct is None or acct["token"] != field(req, "access"):
        return answer({"sts": "0", "msg": "登录已过期，请重新登录"})
    acct["sec"] = secret()
    return answer({"sts": "1", "sec": acct["sec"]})


def phone_check(req):
    # phone_check.php: "(0)" free, "(1)" bad format, "(2)" someone's user name, "(3)" already registered
    phone = field(req, "phone")
    code = 1 if not PHONE.fullmatch(phone) else 3 if account_by("phone", phone) else 2 if account_by("username", phone) else 0
    return 200, "text/plain; charset=utf-8", ("(%d)" % code).encode()


def send_code(req):
    # send_code.php: texts a 6-digit code to the phone (kept in SMS, readable at stand-in.example/sms/<phone>)
    phone = field(req, "phone")
    if not PHONE.fullmatch(phone):
        reply = "300.0"
    elif account_by("phone", phone):
        reply = "400.0"
    elif phone in SMS and time.time() - SMS[phone][1] < 60:
        reply = "400.1"
    else:
        SMS[phone] = ("%06d" % random.randrange(1000000), time.time())
        reply = "200.0"
    return 200, "text/plain; charset=utf-8", reply.encode()


def code_ok(req):
    sent = SMS.get(field(req, "phone"))
    return sent is not None and sent[0] == field(req, "code")


def verify_code(req):
    reply = "300.0" if not PHONE.fullmatch(field(req, "phone")) else "200.0" if code_ok(req) else "400.0"
    return 200, "text/plain; charset=utf-8", reply.encode()


def phone_reg(req):
    # phone_reg.php: registers the phone (its user name) with the password; sts 0 + session, 1 + msg
    phone = field(req, "phone")
    if not code_ok(req):
        return answer({"sts": "1", "msg": "验证码已失效"})
    if account_by("phone", phone) or account_by("username", phone):
        return answer({"sts": "1", "msg": "该手机号已注册"})
    SMS.pop(phone)
    acct = new_account(phone, field(req, "password"), phone=phone)
    return answer(dict(session(acct), sts="0", username=phone))


def web_check(req):
    # api/check: type username / email: "0" when free; type validate: "1" when val is the captcha shown
    kind = field(req, "type")
    if kind == "validate":
        reply = "1" if field(req, "val") == CAPTCHA.get(req.client_address[0]) else "0"
    else:
        reply = "1" if account_by(kind, field(req, kind)) else "0"
    return 200, "text/plain; charset=utf-8", reply.encode()


def web_reg(req):
    # reg.php (the web form, plain password): sts 0 + session, 1 refused
    name, email = field(req, "username"), field(req, "email")
    if (field(req, "validate") != CAPTCHA.pop(req.client_address[0], None) or not name
            or account_by("username", name) or account_by("email", email)):
        return answer({"sts": "1"})
    return answer(dict(session(new_account(name, md5(field(req, "password")), email=email)), sts="0"))


def account_status(req):
    # call.account-service.example status.php, act bindphone | callstats (com.normetix.api.AccountStatusClient)
    acct = account_by("passid", field(req, "passid"))
    if acct is None or acct["token"] != field(req, "mtoken"):
        return answer({"status": "LOGIN_INVALID"})
    if field(req, "act") == "bindphone":
        return answer({"status": "SUCCESS", "more": {"bindphone": 1 if acct["phone"] else 0, "number": acct["phone"]}})
    return answer({"status": "SUCCESS", "more": {"total": acct["total"], "save": acct["save"]}})


def stand_in_view(req):
    # what the user would read elsewhere: the last text sent to a phone, the last captcha shown here
    kind, key = req.match.group(1), req.match.group(2)
    text = SMS.get(key, ("",))[0] if kind == "sms" else CAPTCHA.get(req.client_address[0], "")
    return 200, "text/plain; charset=utf-8", text.encode()


# --- call-back service (call.account-service.example/mobile/*.php, FreeCallbacksClient): places no call.
# A request for an account's bound phone gets a call id; the call's result counts the minutes from the
# request to the query (at least 1) at data/call.json's rate against the account's free minutes this month.
CALL = load("call.json")
CALLS = {}
CALL_MONTHS = {}


def call_account(req):
    acct = account_by("passid", field(req, "passid"))
    return acct if acct is not None and acct["token"] == field(req, "mtoken") else None


def minutes_left(acct):
    return CALL["free_minutes"] - CALL_MONTHS.get((acct["passid"], time.strftime("%Y%m")), 0)


def call_report(acct, minutes, money):
    share = CALL["share"]
    return answer({"code": 0, "min": str(minutes), "mon": "%.2f" % money, "phone": acct["phone"],
            "url": share["url"], "title": share["title"], "content": share["content"] % ("%.2f" % money)})


def callback_request(req):
    # callback.php: code 0 + callid; else code, message and error (no_time_left when this month's time is used up)
    acct, number = call_account(req), field(req, "number")
    if acct is None:
        return answer({"code": 4, "message": "登录已过期，请重新登录", "error": "login_invalid"})
    if not PHONE.fullmatch(number):
        return answer({"code": 1, "message": "号码格式不正确", "error": "invalid_number"})
    if not acct["phone"]:
        return answer({"code": 3, "message": "请先绑定手机号", "error": "no_bound_phone"})
    if minutes_left(acct) <= 0:
        return answer({"code": 2, "message": "本月免费通话时长已用完", "error": "no_time_left"})
    callid = secret()
    CALLS[callid] = {"passid": acct["passid"], "number": number, "time": time.time()}
    return answer({"code": 0, "callid": callid})


def callback_result(req):
    # callback_result.php (callid): the call's minutes and money saved, counted once; unknown call id is code 1
    call = CALLS.get(field(req, "callid"))
    if call is None:
        return answer({"code": 1})
    acct = account_by("passid", call["passid"])
    if "min" not in call:
        call["min"] = max(1, int((time.time() - call["time"] + 59) // 60))
        call["mon"] = call["min"] * CALL["rate"]
        month = (acct["passid"], time.strftime("%Y%m", time.localtime(call["time"])))
        CALL_MONTHS[month] = CALL_MONTHS.get(month, 0) + call["min"]
        acct["total"] += call["min"]
        acct["save"] += call["mon"]
    return call_report(acct, call["min"], call["mon"])


def callback_stats(req):
    # callback_stats.php: the account's total minutes and money saved
    acct = call_account(req)
    return call_report(acct, acct["total"], acct["save"]) if acct else answer({"code": 4})


def free_time(req):
    # free_time.php: code 0 with the free minutes left this month
    acct = call_account(req)
    if acct is None:
        return answer({"code": 4})
    left = max(0, minutes_left(acct))
    return answer({"code": 0, "min": left, "msg": "本月您还有%d分钟免费通话" % left})


def bind_phone(req):
    # bind_phone.php: binds (or replaces) the account's phone; more.bindphone 1 with the number, else 0
    acct, phone = call_account(req), field(req, "phone")
    if acct is None or not PHONE.fullmatch(phone):
        return answer({"status": "FAIL", "more": {"bindphone": 0, "number": ""}})
    acct["phone"] = phone
    return answer({"status": "SUCCESS", "more": {"bindphone": 1, "number": phone}})


def splash_ad(req):
    # splash_ad.php (width): the address of the narrowest splash image at least that wide, else the widest
    width = int(field(req, "width")) if field(req, "width").isdigit() else 0
    ads = sorted(CALL["splash"], key=lambda a: a["width"])
    return answer({"imgurl": next((a for a in ads if a["width"] >= width), ads[-1])["img"]})


# --- bookmark sync (sync.example/mobilefav/browser/*.php): per uid a version and a tree of folders
# {type folder, cid, name, children} and links {type link, id, title, url, addtime, remark}. Each request's
# "postdata" is "k=v|\t|k=v..." XOR-ed with MD5("") (BookmarkUtils.encode), Base64, URL-encoded (once or twice).
SYNC = {}
SYNC_KEY = md5("").encode()


def sync_fields(req):
    raw = base64.b64decode(unquote(req.form("postdata")))
    text = bytes(b ^ SYNC_KEY[i % len(SYNC_KEY)] for i, b in enumerate(raw)).decode("utf-8")
    return dict(part.partition("=")[::2] for part in text.split("|\t|"))


def sync_user(req):
    # the account of uid + u_sec; (None, reply) when the login behind the request is not valid
    f = sync_fields(req)
    acct = account_by("uid", f.get("uid"))
    if req.form("passid") and (acct is None or acct["passid"] != req.form("passid") or acct["token"] != req.form("mtoken")):
        return None, f, answer({"status": "LOGIN_INVALID"})
    if acct is None or acct["sec"] != f.get("u_sec"):
        return None, f, answer({"status": "false", "msg": "u_sec"})
    return SYNC.setdefault(acct["uid"], {"version": 1, "fav": [], "next": 1}), f, None


def changed(store, **more):
    store["version"] += 1
    return answer(dict(status="true", version=str(store["version"]), **more))


def sync_node_id(store):
    store["next"] += 1
    return str(store["next"])


def sync_folder_of(store, fid):
    if fid in ("", "0"):
        return store["fav"]
    folder = next((n for n in store["fav"] if n["type"] == "folder" and n["cid"] == fid), None)
    return None if folder is None else folder["children"]


def sync_check(req):
    store, f, refused = sync_user(req)
    return refused or answer({"status": "true", "version": str(store["version"])})


def sync_folder(req):
    # folder.php act=add: the top-level folder of that name (made if new), its cid in "data"
    store, f, refused = sync_user(req)
    if refused:
        return refused
    name = unquote_plus(f.get("name", ""))
    folder = next((n for n in store["fav"] if n["type"] == "folder" and n["name"] == name), None)
    if folder is None:
        folder = {"type": "folder", "cid": sync_node_id(store), "name": name, "children": [], "addtime": str(int(time.time()))}
        store["fav"].append(folder)
    store["phone"] = folder["cid"]  # the app makes only its own folder here, where it sends its list's links
    return changed(store, data=folder["cid"])


def sync_upload(req):
    # upload.php: fav = folders with their links; links not yet in the folder (by url) are added
    store, f, refused = sync_user(req)
    if refused:
        return refused
    for node in json.loads(f.get("fav", "[]")):
        children = sync_folder_of(store, node.get("cid", ""))
        if children is None:
            store["fav"].append(dict(node, children=[]))
            children = store["fav"][-1]["children"]
        for link in node.get("children", []):
            if not any(c.get("url") == link.get("url") for c in children):
                children.append(dict(link, id=sync_node_id(store)))
    return changed(store)


def sync_link(req):
    # link.php act add / edit / del / move on the links of folder fid (0: top level)
    store, f, refused = sync_user(req)
    if refused:
        return refused
    act, children = f.get("act"), sync_folder_of(store, f.get("fid", ""))
    if children is None:
        return answer({"status": "false", "msg": "no folder " + f.get("fid", "")})
    def find(url, lid=None):
        # in folder fid by id or url, else by id anywhere: the app lists top-level links with its folder's links
        for owner in [children, store["fav"]] + [n["children"] for n in store["fav"] if n["type"] == "folder"]:
            for c in owner:
                if c["type"] == "link" and (c["id"] == lid or owner is children and c["url"] == url):
                    return c, owner
        return None, children
    if act == "add":
        link = {"type": "link", "id": sync_node_id(store), "title": f.get("title", ""), "url": f.get("url", ""),
                "addtime": str(int(time.time() * 1000)), "remark": ""}
        children.append(link)
        return changed(store, data=link["id"])
    link, children = find(f.get("oldurl") if act == "edit" and f.get("oldurl") not in (None, "", "null") else f.get("url"), f.get("id"))
    if link is None:
        return answer({"status": "false", "msg": "no such link"})
    if act == "edit":
        link.update(title=f.get("title", ""), url=f.get("url", ""))
    elif act == "del":
        children.remove(link)
    elif act == "move":
        children.remove(link)
        target = sync_folder_of(store, f.get("to_fid", "")) or children
        index = f.get("to_index", "")
        target.insert(int(index) if index.lstrip("-").isdigit() else len(target), link)
    else:
        return answer({"status": "false", "msg": "act"})
    return changed(store)


def sync_download(req):
    # the app's own folder comes nameless: the app lists a nameless folder's links as its own (parent 10000)
    store, f, refused = sync_user(req)
    if refused:
        return refused
    fav = [dict(n, name="") if n["type"] == "folder" and n["cid"] == store.get("phone") else n for n in store["fav"]]
    return answer({"status": "true", "version": str(store["version"]), "fav": json.dumps(fav, ensure_ascii=False)})


TLS_ONLY = ("sync.example",)
IMAGE_HOSTS = ("img2.portal.example", "img3.portal.example", "img4.portal.example", "img6.portal.example")
ROUTES = [
    ("app.navportal.example", r"/browser/api/navigate/webSite\.php", nav_sites),
    ("app.navportal.example", r"/browser/zuoping\.navportal\.example/uploads/[\w.-]+\.png", image),
    ("tianqi.navportal.example", r"/api/getWeatherInfo\.php", weather_here),
    ("tianqi.navportal.example", r"/t/tq_common_json/(\w+)\.json", weather_city),
    ("app.portal.example", r"/addgrid/grid\.php", grid_update),
    ("app.stats.example", r"/index\.php", stats),
    ("update.sample.example", r"/api/check_app_update\.php", update_check),
    ("update.sample.example", r"/api/check_adblock_rules\.php", adblock_rules),
    ("update.sample.example", r"/adblock/[\w.-]+\.txt", lambda req: data_file("adblock", req)),
    ("download.sample.example", r"/apk/[\w.-]+\.apk", lambda req: data_file("apk", req)),
    ("app.stats.example", r"/tongji_module/", pullup),
    ("app.stats.example", r"/stand-in/count", stats_count),
    ("so.portal.example", r"/app/get_app_news\.php", news),
    ("files.example", r"/[\w/.-]+", file_bytes),
    ("login.nimbus.example", r"/mobile/login\.php", login),
    ("login.accounts.example", r"/(randCaptcha|check_code)\.php", captcha),
    ("login.account-service.example", r"/mobile/auto_login\.php", auto_login),
    ("login.account-service.example", r"/mobile/phone_check\.php", phone_check),
    ("login.account-service.example", r"/mobile/send_code\.php", send_code),
    ("login.account-service.example", r"/mobile/verify_code\.php", verify_code),
    ("login.account-service.example", r"/mobile/phone_reg\.php", phone_reg),
    ("login.account-service.example", r"/mobile/reg\.php", web_reg),
    ("login.account-service.example", r"/api/check", web_check),
    ("call.account-service.example", r"/mobile/status\.php", account_status),
    ("call.account-service.example", r"/mobile/callback\.php", callback_request),
    ("call.account-service.example", r"/mobile/callback_result\.php", callback_result),
    ("call.account-service.example", r"/mobile/callback_stats\.php", callback_stats),
    ("call.account-service.example", r"/mobile/free_time\.php", free_time),
    ("call.account-service.example", r"/mobile/bind_phone\.php", bind_phone),
    ("call.account-service.example", r"/mobile/splash_ad\.php", splash_ad),
    ("stand-in.example", r"/(sms|captcha)/(\w*)", stand_in_view),
    ("sync.example", r"/mobilefav/browser/do\.php", sync_check),
    ("sync.example", r"/mobilefav/browser/folder\.php", sync_folder),
    ("sync.example", r"/mobilefav/browser/upload\.php", sync_upload),
    ("sync.example", r"/mobilefav/browser/link\.php", sync_link),
    ("sync.example", r"/mobilefav/browser/download\.php", sync_download),
    ("account.example", r"/member/avatar/(\d+)/(\d+)_big\.jpg", avatar),
    ("avatars.example", r"/member/avatar/(\d+)/(\d+)_big\.jpg", avatar),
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
            if host == self.host and self.match and (host not in TLS_ONLY or isinstance(self.connection, ssl.SSLSocket)):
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
    if args.port == 80:
        # https on 443 (login.nimbus.example, sync.example...), with data/tls/cert.pem, which the tests trust
        tls = ThreadingHTTPServer((args.bind, 443), Handler)
        context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        context.load_cert_chain(os.path.join(DATA, "tls", "cert.pem"), os.path.join(DATA, "tls", "key.pem"))
        tls.socket = context.wrap_socket(tls.socket, server_side=True)
        threading.Thread(target=tls.serve_forever, daemon=True).start()
    server = ThreadingHTTPServer((args.bind, args.port), Handler)
    sys.stderr.write("serving the *.example hosts on %s:%d\n" % (args.bind, args.port))
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        server.server_close()
