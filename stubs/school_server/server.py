#!/usr/bin/env python3
"""Stand-in for the school servers (login portal, school data, the school's own web base).

Not the real service: a small replacement written for running and testing the app here.
It answers from data.json (and data_<area>.json beside it), kept in memory; a restart resets it.
Endpoints live in routes_<area>.py files next to this one; each defines ROUTES = {path: handler},
handler(req) -> dict/list (sent as JSON) or str. req.params holds the form/query fields,
req.files the multipart files {field: (filename, bytes)}, req.data the shared data, req.body the raw body.
Files that a route keeps in req.data['files'] ({path: bytes}) are served at that path.
Listens on SCHOOL_HOST (default 127.0.0.1), port SCHOOL_PORT (default 8084); the app's host names point here through stubs/hosts.
"""
import warnings
warnings.simplefilter('ignore', DeprecationWarning)
import cgi  # noqa: E402  (multipart parsing; Python 3.11 here)
import glob
import importlib.util
import io
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))


def load_data():
    with open(os.path.join(HERE, 'data.json'), encoding='utf-8') as f:
        data = json.load(f)
    for path in sorted(glob.glob(os.path.join(HERE, 'data_*.json'))):
        with open(path, encoding='utf-8') as f:
            data[os.path.basename(path)[5:-5]] = json.load(f)
    data['files'] = {}
    return data


def load_routes():
    routes = {}
    for path in sorted(glob.glob(os.path.join(HERE, 'routes_*.py'))):
        spec = importlib.util.spec_from_file_location(os.path.basename(path)[:-3], path)
        module = importlib.util.module_from_spec(spec)
        sys.path.insert(0, HERE)
        spec.loader.exec_module(module)
        routes.update(module.ROUTES)
    return routes


DATA = load_data()
ROUTES = load_routes()


class Request(object):
    def __init__(self, path, params, files, body, headers):
        self.path, self.params, self.files, self.body, self.headers = path, params, files, body, headers
        self.data = DATA


class Handler(BaseHTTPRequestHandler):
    def handle_any(self):
        url = urlparse(self.path)
        params = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        files = {}
        length = int(self.headers.get('Content-Length') or 0)
        body = self.rfile.read(length) if length else b''
        ctype = self.headers.get('Content-Type') or ''
        if ctype.startswith('multipart/form-data'):
            form = cgi.FieldStorage(fp=io.BytesIO(body), headers=self.headers,
                                    environ={'REQUEST_METHOD': 'POST', 'CONTENT_TYPE': ctype})
            for key in form.keys():
                for item in (form[key] if isinstance(form[key], list) else [form[key]]):
                    if item.filename:
                        files[key] = (item.filename, item.value)
                    else:
                        params[key] = item.value
        elif body and 'xml' not in ctype:
            params.update({k: v[0] for k, v in parse_qs(body.decode('utf-8'), keep_blank_values=True).items()})
        handler = ROUTES.get(url.path)
        if handler is None and url.path in DATA['files']:
            handler = lambda req: ('application/octet-stream', DATA['files'][url.path])
        if handler is None:
            self.send_error(404)
            return
        result = handler(Request(url.path, params, files, body, self.headers))
        if isinstance(result, tuple):
            ctype_out, payload = result
        elif isinstance(result, str):
            ctype_out, payload = 'text/plain; charset=utf-8', result
        else:
            ctype_out, payload = 'application/json; charset=utf-8', json.dumps(result, ensure_ascii=False)
        out = payload if isinstance(payload, bytes) else payload.encode('utf-8')
        self.send_response(200)
        self.send_header('Content-Type', ctype_out)
        self.send_header('Content-Length', str(len(out)))
        self.end_headers()
        self.wfile.write(out)

    do_GET = handle_any
    do_POST = handle_any

    def log_message(self, fmt, *args):
        if os.environ.get('SCHOOL_LOG'):
            sys.stderr.write('school_server: ' + (fmt % args) + '\n')


def main():
    port = int(os.environ.get('SCHOOL_PORT', '8084'))
    host = os.environ.get('SCHOOL_HOST', '127.0.0.1')
    server = ThreadingHTTPServer((host, port), Handler)
    print('school server on %s:%d' % (host, port), flush=True)
    server.serve_forever()


if __name__ == '__main__':
    main()
