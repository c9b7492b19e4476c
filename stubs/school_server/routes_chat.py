"""Chat endpoints of the school server stand-in (see server.py), and the account/group side of the
chat cloud stand-in (/chatcloud/..., asked by stubs/java/com/hyphenate/chat/EMClient).

The school creates a user's chat account (chat/init.json, id "<schoolid>_<userid>", answered as
"<id>@ispt@<password>") and puts the user into its chat rooms for the user's type
(chat/inintchatroom.json); the cloud side checks logins against those accounts and lists groups.
Chat account ids are case-insensitive (kept lower-case), as in the cloud.
"""
import secrets

PREFIX = '/isschool/data/phone/chat/'


def school_user(req, slid, userid):
    return next((u for u in req.data['users'] if u['schoolid'] == slid and u['userid'] == userid), None)


def find_group(req, gid):
    return next((g for g in req.data['chat']['groups'] if g['id'].lower() == (gid or '').lower()), None)


def init(req):
    p, accounts = req.params, req.data['chat']['accounts']
    slid, userid = p.get('slid', ''), p.get('username', '')
    if not school_user(req, slid, userid):
        return {'success': False, 'message': '用户不存在'}
    chat_id = '%s_%s' % (slid, userid)
    account = accounts.setdefault(chat_id.lower(), {'password': secrets.token_hex(4), 'nickname': p.get('nickname', '')})
    return {'success': True, 'message': chat_id + '@ispt@' + account['password']}


def init_chatroom(req):
    p = req.params
    slid = p.get('slid', '')
    user = school_user(req, slid, p.get('userid', ''))
    chat_id = '%s_%s' % (slid, p.get('userid', ''))
    account = req.data['chat']['accounts'].get(chat_id.lower())
    if not user or not account:
        return {'success': False, 'message': '聊天账号不存在'}
    account['nickname'] = p.get('nickname') or account['nickname']
    for group in req.data['chat']['groups']:
        if group['slid'] == slid and user['usertype'] in group['usertypes'] and chat_id not in group['members']:
            group['members'].append(chat_id)
    return {'success': True, 'message': ''}


def get_admin(req):
    p = req.params
    group = find_group(req, p.get('chatroomid'))
    if not group or group['slid'] != p.get('sl_id'):
        return {'result': ''}
    return {'result': '%s@%s' % ('true' if p.get('userID') in group['admins'] else 'false', group['mute'])}


def change_talk(req):
    p = req.params
    group = find_group(req, p.get('chatroomid'))
    if not group or group['slid'] != p.get('sl_id') or p.get('type') not in ('0', '1'):
        return {'result': 'false'}
    group['mute'] = p['type']
    return {'result': 'true'}


def cloud_login(req):
    account = req.data['chat']['accounts'].get(req.params.get('username', '').lower())
    if not account:
        return {'success': False, 'code': 204, 'error': 'User not found'}
    if account['password'] != req.params.get('password'):
        return {'success': False, 'code': 202, 'error': 'Invalid password'}
    return {'success': True}


def cloud_nickname(req):
    account = req.data['chat']['accounts'].get(req.params.get('username', '').lower())
    if account:
        account['nickname'] = req.params.get('nickname', '')
    return {'success': bool(account)}


def cloud_groups(req):
    accounts = req.data['chat']['accounts']
    user, gid = req.params.get('username', '').lower(), req.params.get('groupid', '').lower()
    return [{'id': g['id'], 'name': g['name'],
             'members': [{'id': m, 'nick': accounts.get(m.lower(), {}).get('nickname', m)} for m in g['members']]}
            for g in req.data['chat']['groups']
            if g['id'].lower() == gid or user in [m.lower() for m in g['members']]]


ROUTES = {
    PREFIX + 'init.json': init,
    PREFIX + 'inintchatroom.json': init_chatroom,
    PREFIX + 'getAdmin.json': get_admin,
    PREFIX + 'changeTalk.json': change_talk,
    '/chatcloud/login': cloud_login,
    '/chatcloud/nickname': cloud_nickname,
    '/chatcloud/groups': cloud_groups,
}
