"""Device endpoints of the school server stand-in: teacher lookup and fingerprint collection,
the remote desktop host address, the WeChat unionid binding of ISLearn and the VIP price page.
Answers are computed from data_devices.json (req.data['devices']); collected fingers and
bindings are kept in memory."""
import html


def _dev(req):
    return req.data['devices']


def _teacher(req, schoolid, teno):
    """The teacher with this number: teno -> userid from data_devices.json, the name from data.json."""
    for t in _dev(req)['teachers']:
        if t['schoolid'] == schoolid and t['teno'] == teno:
            for u in req.data['users']:
                if u['schoolid'] == schoolid and u['userid'] == t['userid']:
                    return dict(t, name=u['username'])
    return None


def teinfo(req):
    t = _teacher(req, req.params.get('schoolid', ''), req.params.get('teno', ''))
    if t is None:
        return {'flag': '0', 'msg': '未找到该教师'}
    return {'flag': '1', 'userid': t['userid'], 'name': t['name'], 'teno': t['teno']}


def getcollect(req):
    p = req.params
    t = _teacher(req, p.get('schoolid', ''), p.get('teno', ''))
    finger = p.get('finger', '')
    fingerno = p.get('fingerno', '')
    if t is None or t['userid'] != p.get('userid'):
        return {'flag': '0', 'msg': '教师信息不符'}
    if not fingerno.isdigit() or not 1 <= int(fingerno) <= 10:
        return {'flag': '0', 'msg': '手指编号应为1-10'}
    try:
        bytes.fromhex(finger)
    except ValueError:
        finger = ''
    if not finger:
        return {'flag': '0', 'msg': '指纹模板无效'}
    fingers = _dev(req)['fingers']
    fingers[:] = [f for f in fingers if not (f['userid'] == t['userid'] and f['fingerno'] == fingerno
                                            and f['schoolid'] == t['schoolid'])]
    fingers.append({'schoolid': t['schoolid'], 'userid': t['userid'], 'fingerno': fingerno, 'finger': finger})
    count = len([f for f in fingers if f['userid'] == t['userid'] and f['schoolid'] == t['schoolid']])
    return {'flag': '1', 'msg': '%s第%s个手指采集成功，已采集%d个' % (t['name'], fingerno, count)}


def remote_address(req):
    for h in _dev(req)['remote_hosts']:
        if h['schoolid'] == req.params.get('sl_id') and h['userid'] == req.params.get('userID'):
            return {'url': h['url'], 'pwd': h['pwd']}
    return {'url': '', 'pwd': ''}


def binding_unionid(req):
    p = req.params
    unionid, user = p.get('unionid', ''), '%s_%s' % (p.get('schoolid', ''), p.get('userid', ''))
    bindings = _dev(req)['wx_bindings']
    if not unionid or not p.get('userid') or bindings.get(unionid, user) != user:
        return {'flag': 'false'}
    bindings[unionid] = user
    return {'flag': 'true'}


def vip_price(req):
    rows = ''.join(
        '<li>%s %s天 ￥%s <button onclick="isphone.payVIP(\'%s@ispt@%s@ispt@%s\')">开通</button></li>'
        % tuple(html.escape(v[k]) for k in ('name', 'days', 'price', 'name', 'days', 'price'))
        for v in _dev(req)['vip_prices'])
    return ('text/html; charset=utf-8',
            '<!DOCTYPE html><html><head><meta charset="utf-8"></head><body><ul>%s</ul></body></html>' % rows)


ROUTES = {
    '/isschool/data/phone/teinfo.json': teinfo,
    '/isschool/data/phone/getcollect.json': getcollect,
    '/isschool/data/phone/remoteAddress.json': remote_address,
    '/islearn/data/phone/bindingUnionid.json': binding_unionid,
    '/isschool/data/phone/vipPrice.html': vip_price,
}
