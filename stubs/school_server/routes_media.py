"""ISLearn uploads: keeps each posted file in memory, by uuid, where the server serves it, and
answers the MediaJsonBean JSON (fileName, localUrl = the device path the app sent, url = where it is kept)."""
import os
import time

PREFIX = '/islearn/upload/'


def upload(req):
    name, content = req.files['file']
    name = os.path.basename(name)
    path = '%s%s/%d_%s' % (PREFIX, os.path.basename(req.params.get('uuid', '')), int(time.time() * 1000), name)
    req.data['files'][path] = content
    return {'fileName': name, 'localUrl': req.params.get('localUrl', ''),
            'url': 'http://app.campus-portal.example:8084' + path}


ROUTES = {'/islearn/data/phone/upload.json': upload}
