"""ISLearn uploads: stores each posted file under a temp dir, by uuid, and answers the
MediaJsonBean JSON (fileName, localUrl = the device path the app sent, url = where it is kept)."""
import os
import tempfile
import time

STORE = os.path.join(tempfile.gettempdir(), 'islearn_upload')
PREFIX = 'http://app.campus-portal.example:8084/islearn/upload/'


def upload(req):
    name, content = req.files['file']
    name = os.path.basename(name)
    uuid = os.path.basename(req.params.get('uuid', ''))
    stored = '%d_%s' % (int(time.time() * 1000), name)
    os.makedirs(os.path.join(STORE, uuid), exist_ok=True)
    with open(os.path.join(STORE, uuid, stored), 'wb') as f:
        f.write(content)
    return {'fileName': name, 'localUrl': req.params.get('localUrl', ''),
            'url': PREFIX + uuid + '/' + stored}


ROUTES = {'/islearn/data/phone/upload.json': upload}
