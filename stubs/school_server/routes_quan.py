"""School circle (quanzi) endpoints of the school server stand-in (see server.py).

Posts, praises, comments and uploaded images live in data_quan.json / memory. Users are "schoolid_userid"
ids of data.json users; image sizes of uploads are read from the PNG/JPEG header.
"""
import base64
import struct
import time

PREFIX = '/isschool/data/phone/quanzi/'
PAGE = 10


def now():
    return int(time.time() * 1000)


def new_id(items):
    return str(max([int(x['id']) for x in items] + [0]) + 1)


def quan(req):
    return req.data['quan']


def find_post(req, pid):
    return next((p for p in quan(req)['posts'] if p['id'] == pid), None)


def user_json(req, uid):
    school, _, userid = (uid or '').partition('_')
    for u in req.data['users']:
        if u['schoolid'] == school and u['userid'] == userid:
            return {'userId': uid, 'userName': u['username'] + u['usertype'], 'headPath': u['photo']}
    return {'userId': uid, 'userName': '', 'headPath': ''}


def comment_json(req, pid, c):
    return {'id': c['id'], 'talkId': pid, 'content': c['content'], 'sendTime': c['time'],
            'sendUser': user_json(req, c['userid']),
            'toUser': user_json(req, c['touserid']) if c['touserid'] else None}


def post_json(req, p, me):
    base = 'http://%s/isschool' % req.headers['Host']

    def images(folder):
        return [{'path': base + folder + i['file'], 'width': i['width'], 'height': i['height']} for i in p['images']]
    return {'id': p['id'], 'cl_id': p['area'], 'hits': str(p['hits']), 'content': p['content'], 'time': p['time'],
            'iIsZan': any(z['userid'] == me for z in p['praises']), 'sendUser': user_json(req, p['userid']),
            'imagePaths': images('/upload/quanzi/'), 'rarImagePaths': images('/upload/quanzi/rar/'),
            'iconImages': [{'path': base + '/images/quanzi/icon/' + n, 'width': 18, 'height': 18} for n in p['icons']],
            'prasses': [{'msgid': p['id'], 'zanTime': z['time'], 'zanUser': user_json(req, z['userid'])}
                        for z in p['praises']],
            'comments': [comment_json(req, p['id'], c) for c in p['comments']]}


def page(req, posts):
    start = int(req.params.get('start') or 0)
    posts = sorted(posts, key=lambda p: -p['time'])[start:start + PAGE]
    return [post_json(req, p, req.params.get('userid')) for p in posts]


def detail(req):
    p = find_post(req, req.params.get('dongtaiid'))
    if not p:
        return {'flag': '0', 'msg': '说说不存在'}
    p['hits'] += 1
    return {'flag': '1', 'result': post_json(req, p, req.params.get('userid'))}


def delete(req):
    p = find_post(req, req.params.get('quanid'))
    if not p or p['userid'] != req.params.get('userid'):
        return {'flag': '0', 'msg': '只能删除自己的说说'}
    quan(req)['posts'].remove(p)
    return {'flag': '1'}


def add_zan(req):
    p, me = find_post(req, req.params.get('dongtaiid')), req.params.get('userid')
    if not p:
        return {'flag': '0'}
    p['praises'] = [z for z in p['praises'] if z['userid'] != me]
    if req.params.get('type') == '0':
        p['praises'].append({'userid': me, 'time': now()})
    return {'flag': '1'}


def add_comment(req):
    p = find_post(req, req.params.get('dongtaiid'))
    if not p:
        return {'flag': '0'}
    c = {'id': new_id([c for q in quan(req)['posts'] for c in q['comments']]), 'userid': req.params.get('userid'),
         'touserid': req.params.get('touserid', ''), 'content': req.params.get('content', ''), 'time': now()}
    p['comments'].append(c)
    return {'flag': '1', 'result': comment_json(req, p['id'], c)}


def delete_comment(req):
    for p in quan(req)['posts']:
        for c in p['comments']:
            if c['id'] == req.params.get('huifuid') and c['userid'] == req.params.get('userid'):
                p['comments'].remove(c)
                return {'flag': '1'}
    return {'flag': '0'}


def post_list(req):
    schoolid, word = req.params.get('schoolid'), req.params.get('str', '')
    return {'flag': '1', 'result': page(req, [p for p in quan(req)['posts'] if p['schoolid'] == schoolid and word in p['content']])}


def user_list(req):
    uid = req.params.get('userid')
    posts = [p for p in quan(req)['posts'] if p['userid'] == uid]
    user = user_json(req, uid)
    user['count'] = str(len(posts))
    return {'flag': '1', 'result': page(req, posts), 'user': user}


def area(req):
    return {'flag': '1', 'result': [{'id': a['id'], 'name': a['name']} for a in quan(req)['areas']
                                    if a['schoolid'] == req.params.get('schoolid')]}


def image_size(b):
    if b[:8] == b'\x89PNG\r\n\x1a\n':
        return struct.unpack('>II', b[16:24])
    i = 2
    while b[:2] == b'\xff\xd8' and i + 9 < len(b):
        if 0xc0 <= b[i + 1] <= 0xc3:
            h, w = struct.unpack('>HH', b[i + 5:i + 9])
            return w, h
        i += 2 + struct.unpack('>H', b[i + 2:i + 4])[0]
    return 0, 0


def upload(req):
    params, circle = req.params, quan(req)
    post = {'id': new_id(circle['posts']), 'schoolid': params.get('schoolid'), 'userid': params.get('userid'),
            'area': params.get('area', ''), 'hits': 0, 'time': now(), 'content': params.get('content', ''),
            'images': [], 'icons': [], 'praises': [], 'comments': []}
    n = 0
    while 'img%d' % n in params:
        data = base64.b64decode(params['img%d' % n])
        name = '%s-%d.%s' % (post['id'], n + 1, 'png' if data[:4] == b'\x89PNG' else 'jpg')
        for folder in ('/isschool/upload/quanzi/', '/isschool/upload/quanzi/rar/'):
            req.data['files'][folder + name] = data
        w, h = image_size(data)
        post['images'].append({'file': name, 'width': w, 'height': h})
        n += 1
    circle['posts'].append(post)
    return {'flag': '1', 'result': post['id']}


ROUTES = {PREFIX + name: handler for name, handler in {
    'detail.json': detail, 'delete.json': delete, 'addZan.json': add_zan, 'addComment.json': add_comment,
    'deleteComment.json': delete_comment, 'list.json': post_list, 'userList.json': user_list,
    'area.json': area, 'upload.json': upload}.items()}
