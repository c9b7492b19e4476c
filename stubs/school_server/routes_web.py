"""Web endpoints of the school server stand-in: the version check, attendance (kaoqin) and the SOAP
web service ISWebService (isVipParent, sendZhifuState). Answers are computed from data_web.json
(req.data['web']); punches and VIP members are kept in memory."""
import xml.etree.ElementTree as ET
from xml.sax.saxutils import escape

PREFIX = '/isschool/data/phone/'
SOAP_NS = 'http://schemas.xmlsoap.org/soap/envelope/'


def _web(req):
    return req.data['web']


def _user(req, schoolid, userid):
    for u in req.data['users']:
        if u['schoolid'] == schoolid and u['userid'] == userid:
            return u
    return None


def version(req):
    """The released version code, as plain text."""
    return _web(req)['version']


def test_version(req):
    """The test version assigned to this school's user, else the released one."""
    for t in _web(req)['test_versions']:
        if t['schoolid'] == req.params.get('sl_id') and t['userid'] == req.params.get('userid'):
            return t['version']
    return _web(req)['version']


def kaoqin(req):
    p, web = req.params, _web(req)
    user = _user(req, p.get('sl_id', ''), p.get('userID', ''))
    if user is None:
        return {'success': 'false', 'describe': '用户不存在'}
    points = [k for k in web['kaoqin_points'] if k['schoolid'] == user['schoolid'] and k['id'] == p.get('id')]
    if not points:
        return {'success': 'false', 'describe': '考勤点不存在'}
    if not p.get('mac'):
        return {'success': 'false', 'describe': '未获取到手机标识，无法打卡'}
    kind = web['kaoqin_types'].get(p.get('setid'))
    if kind is None:
        return {'success': 'false', 'describe': '打卡类型错误'}
    web['kaoqin_records'].append({'schoolid': user['schoolid'], 'userid': user['userid'], 'type': p.get('setid'),
                                  'point': points[0]['id'], 'wifi': p.get('ip', ''), 'phoneid': p.get('mac', ''),
                                  'phone': p.get('phoneNum', ''), 'imsi': p.get('imsiNo', ''),
                                  'model': p.get('phoneType', '')})
    return {'success': 'true', 'describe': '%s%s打卡成功（%s）' % (user['username'], kind, points[0]['name'])}


def is_vip_parent(req, args):
    """"0" for a VIP member, "1" otherwise."""
    for v in _web(req)['vips']:
        if v['schoolid'] == args.get('in0') and v['userid'] == args.get('in1'):
            return '0'
    return '1'


def send_zhifu_state(req, args):
    """Records the paid VIP membership (in0 school, in1 user, in2 pay name, in3 pay type)."""
    if _user(req, args.get('in0', ''), args.get('in1', '')) is None or not args.get('in2') or not args.get('in3'):
        return 'false'
    vips = _web(req)['vips']
    vips[:] = [v for v in vips if not (v['schoolid'] == args['in0'] and v['userid'] == args['in1'])]
    vips.append({'schoolid': args['in0'], 'userid': args['in1'], 'payname': args['in2'], 'paytype': args['in3']})
    return 'true'


METHODS = {'isVipParent': is_vip_parent, 'sendZhifuState': send_zhifu_state}


def web_service(req):
    """SOAP 1.1: the Body's first element names the method, its children are in0, in1, ...;
    the answer is <methodResponse><out>..</out></methodResponse>."""
    try:
        call = ET.fromstring(req.body).find('{%s}Body' % SOAP_NS)[0]
        ns, method = call.tag[1:].split('}') if call.tag.startswith('{') else ('', call.tag)
        args = {c.tag.split('}')[-1]: c.text or '' for c in call}
        body = '<ns1:%sResponse xmlns:ns1="%s"><ns1:out>%s</ns1:out></ns1:%sResponse>' % (
            method, escape(ns), escape(METHODS[method](req, args)), method)
    except (ET.ParseError, TypeError, IndexError, KeyError) as e:
        body = '<soap:Fault><faultcode>soap:Client</faultcode><faultstring>%s</faultstring></soap:Fault>' % escape(
            repr(e))
    return ('text/xml; charset=utf-8',
            '<?xml version="1.0" encoding="UTF-8"?><soap:Envelope xmlns:soap="%s"><soap:Body>%s</soap:Body>'
            '</soap:Envelope>' % (SOAP_NS, body))


ROUTES = {
    PREFIX + 'version.json': version,
    PREFIX + 'testVersion.json': test_version,
    PREFIX + 'kaoqin.json': kaoqin,
    '/isschool/services/ISWebService': web_service,
}
