"""Login portal and school data endpoints of the school server stand-in (see server.py)."""

PREFIX = '/isschool/data/phone/'


def find_users(data, field, value, schoolid=None):
    return [u for u in data['users'] if u[field] == value and (not schoolid or u['schoolid'] == schoolid)]


def phone_login(req):
    p, data = req.params, req.data
    schoolid, password = p.get('sl_id'), p.get('pwd', '')
    phone = p.get('phone')
    by_phone = not p.get('userID') and not p.get('username')
    if p.get('userID'):
        users = find_users(data, 'userid', p['userID'], schoolid)
    elif p.get('username'):
        users = find_users(data, 'username', p['username'], schoolid)
    else:
        users = find_users(data, 'phone', phone, schoolid)
    users = [u for u in users if u['password'] == password]
    if not users:
        return {'flag': '0'}
    schools = sorted(set(u['schoolid'] for u in users))
    if len(schools) > 1:
        students = all(u['usertype'] == '学生' for u in users)
        return {'flag': '5' if students else '3', 'result': [{'schoolid': s} for s in schools]}
    if len(users) > 1:
        names = {s['sl_id']: s['cs_name'] for s in data['schools']}
        return {'flag': '2', 'result': [{'schoolid': u['schoolid'], 'userid': u['userid'], 'username': u['username'],
                                         'sl_name': names.get(u['schoolid'], '')} for u in users]}
    user = users[0]
    if user['usertype'] == '教师' and not user['phone']:
        if not phone or by_phone:
            return {'flag': '4'}
        user['phone'] = phone
    return {'flag': '1', 'result': [{'schoolid': user['schoolid'], 'userid': user['userid']}]}


def login_token(req):
    p = req.params
    users = find_users(req.data, 'userid', p.get('userID', ''), p.get('sl_id', ''))
    if not users:
        return {'flag': '0', 'token': '学校或帐号信息错误'}
    return {'flag': '1', 'token': users[0]['token']}


def login_config(req):
    users = [u for u in req.data['users'] if u['token'] == req.params.get('token')]
    if not users:
        return {'flag': '0', 'msg': '登录已失效，请重新登录'}
    u = users[0]
    school = [s for s in req.data['schools'] if s['sl_id'] == u['schoolid']][0]
    return {'flag': '1', 'sl_name': school['cs_name'], 'username': u['username'],
            'usertype': u['usertype'], 'rigthid': u['rigthid'], 'photo': u['photo'],
            'wxheadimgurl': u.get('wxheadimgurl', ''), 'yearColor': school.get('yearColor', ''),
            'webserverhttp': req.data['webserverhttp']}


def district_version(req):
    return {'version': req.data['version']}


def district_and_school(req):
    return {'District': req.data['districts'], 'School': req.data['schools']}


ROUTES = {
    PREFIX + 'phoneLogin.json': phone_login,
    PREFIX + 'getPhoneLoginToken.json': login_token,
    PREFIX + 'getInfoByToken.json': login_config,
    PREFIX + 'getDistrictVer.json': district_version,
    PREFIX + 'getDistrictAndSchool.json': district_and_school,
}
