"""Stand-in for the app's backend (/api/) and translation-tools host (/tools/).

For local runs and tests on loopback only: serves made-up data from data.json
kept in memory (changes are not written back). Python 3 standard library only.

    python3 stubs/server/server.py [PORT]    # default: $KPOP_PORT, else 8077
"""
import json
import os
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"), encoding="utf-8") as f:
    DB = json.load(f)
DB["requests"] = []
CAT = DB["catalogue"]
LOCK = threading.Lock()


class ApiError(Exception):
    def __init__(self, status, message):
        super().__init__(message)
        self.status, self.message = status, message


def num(p, key="id"):
    try:
        return int(p.get(key, ""))
    except ValueError:
        raise ApiError(400, f"Invalid {key}")


def need(p, *keys):
    for k in keys:
        if not p.get(k, "").strip():
            raise ApiError(400, f"Missing {k}")
    return [p[k] for k in keys]


def caller(uid):
    if not uid:
        raise ApiError(401, "Login required")
    return uid


def account(uid):
    for u in DB["users"]:
        if u["uid"] == uid:
            return u
    raise ApiError(404, "User not found")


def newest(posts):
    return sorted(posts, key=lambda x: x["id"], reverse=True)


def find_post(p):
    pid = num(p)
    for post in DB["posts"]:
        if post["id"] == pid:
            return post
    raise ApiError(404, "Post not found")


def own_post(p, uid):
    post = find_post(p)
    if post["uid"] != caller(uid):
        raise ApiError(403, "Not your post")
    return post


def matches(q, *fields):
    return not q or any(q.lower() in (f or "").lower() for f in fields)


def request(p, uid):
    artist, title = need(p, "artist", "title")
    DB["requests"].append({"artist": artist, "title": title, "uid": uid or None})
    return {"message": f"Request for {title} by {artist} received."}


def post_create(p, uid):
    me = account(caller(uid))
    pid = max([x["id"] for x in DB["posts"]], default=0) + 1
    post = {"id": pid, "uid": me["uid"], "artist": p.get("artist", ""), "title": p.get("title", ""),
            "language": p.get("language", ""), "content": p.get("content", ""), "username": me["username"],
            "image": me["image"] or "", "code": str(pid), "type": 0}
    DB["posts"].append(post)
    return post


def post_update(p, uid):
    post = own_post(p, caller(uid))
    post.update({k: p.get(k, post[k]) for k in ("artist", "title", "language", "content")})
    return post


def post_delete(p, uid):
    DB["posts"].remove(own_post(p, caller(uid)))
    return {"message": "Post deleted"}


def login(p, uid):
    (new_uid,) = need(p, "uid")
    try:
        return account(new_uid)
    except ApiError:
        image = p.get("image") or None
        user = {"uid": new_uid, "username": p.get("username", ""), "email": p.get("email", ""),
                "image": None if image == "null" else image, "description": "-", "via": p.get("via", ""),
                "verify": False, "banned": False}
        DB["users"].append(user)
        return user


def user_update(p, uid):
    me = account(caller(uid))
    me["username"] = need(p, "username")[0]
    me["description"] = p.get("description", me["description"])
    for post in DB["posts"]:
        if post["uid"] == me["uid"]:
            post["username"] = me["username"]
    return me


def batch(kind, size, what):
    def handler(p, uid):
        start = num(p)
        rows = sorted((r for r in CAT[kind] if r["id"] > start), key=lambda r: r["id"])
        if size and not rows:
            raise ApiError(404, f"No more {what}")
        return rows[:size] if size else rows
    return handler


ROUTES = {
    "api/request": request,
    "api/post/latest": lambda p, uid: newest(DB["posts"])[:20],
    "api/post/search": lambda p, uid: newest(x for x in DB["posts"] if matches(
        p.get("query", ""), x["title"], x["artist"], x["content"])),
    "api/post/detail": lambda p, uid: find_post(p),
    "api/post/mine": lambda p, uid: newest(x for x in DB["posts"] if x["uid"] == caller(uid)),
    "api/post/create": post_create,
    "api/post/update": post_update,
    "api/post/delete": post_delete,
    "api/user/search": lambda p, uid: [u for u in DB["users"] if matches(
        p.get("query", ""), u["username"], u["email"])],
    "api/auth/login": login,
    "api/user/detail": lambda p, uid: account(caller(uid)),
    "api/user/profile": lambda p, uid: account(p.get("uid", "")),
    "api/user/post": lambda p, uid: newest(x for x in DB["posts"] if x["uid"] == p.get("uid")),
    "api/user/update": user_update,
    "api/language": lambda p, uid: [{"language": "English", "code": "en"},
                                    {"language": "Indonesian", "code": "id"},
                                    {"language": "Japanese", "code": "ja"}],
    "tools/translate": lambda p, uid: {"text": f"[{p.get('language', '')}] {need(p, 'text')[0]}"},
    "api/update/initial": lambda p, uid: {"id": max(s["id"] for s in CAT["song"])},
    "api/update/artist": batch("artist", 2, "artist"),
    "api/update/song": batch("song", 3, "song"),
    "api/update/soundtrack": batch("soundtrack", 0, "soundtrack"),
    "api/update/linked": batch("linked", 0, "linked"),
}


class Handler(BaseHTTPRequestHandler):
    def handle_any(self):
        url = urlsplit(self.path)
        params = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        length = int(self.headers.get("Content-Length") or 0)
        if length:
            body = self.rfile.read(length).decode("utf-8", "replace")
            params.update({k: v[0] for k, v in parse_qs(body, keep_blank_values=True).items()})
        uid = (self.headers.get("X-Uid") or "").strip()
        status, result = 200, None
        try:
            route = ROUTES.get(url.path.strip("/"))
            if route is None:
                raise ApiError(404, "Not found")
            with LOCK:
                result = route(params, uid)
        except ApiError as e:
            status, result = e.status, {"message": e.message}
        data = json.dumps(result, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    do_GET = do_POST = handle_any

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else int(os.environ.get("KPOP_PORT", "8077"))
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print(f"listening on {port}", flush=True)
    server.serve_forever()
