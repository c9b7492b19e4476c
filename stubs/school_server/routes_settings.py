"""Settings endpoints of the school server stand-in (see server.py): change password, the reset page."""


def change_psd(req):
    p = req.params
    for user in req.data['users']:
        if user['schoolid'] == p.get('sl_id') and user['userid'] == p.get('userID'):
            if user['password'] != p.get('oldpwd'):
                return {'flag': '0', 'msg': '原密码错误'}
            user['password'] = p.get('newpwd', '')
            return {'flag': '1', 'msg': '密码修改成功'}
    return {'flag': '0', 'msg': '帐号不存在'}


def forget_password(req):
    return ('text/html; charset=utf-8',
            '<html><head><meta charset="utf-8"><title>找回密码</title></head>'
            '<body><h3>找回密码</h3><p>请携带有效证件联系本校管理员重置密码。</p></body></html>')


ROUTES = {
    '/isschool/data/phone/changePsd.json': change_psd,
    '/isschool/phone/forgetPassword.html': forget_password,
}
