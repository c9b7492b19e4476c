/*
 * Stand-in for the chat cloud SDK's group manager (com.hyphenate.chat.EMGroupManager), which no
 * registry serves: asks the cloud stand-in (see EMClient) for groups and keeps the last answers.
 * The *FromServer calls block: call them off the main thread.
 */
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Groups are cached only in this map, so getGroup returns null for any group not fetched in the
 * current process, whereas the SDK's group manager also keeps groups in its local database.
 */
public class EMGroupManager {
    private final Map<String, EMGroup> groups = new ConcurrentHashMap<String, EMGroup>();

    public List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null) {
            throw new HyphenateException("not logged in");
        }
        return fetch("username=" + EMClient.encode(user));
    }

    public EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        List<EMGroup> result = fetch("groupid=" + EMClient.encode(groupId));
        if (result.isEmpty()) {
            throw new HyphenateException("group " + groupId + " not found");
        }
        return result.get(0);
    }

    /** 本地缓存的群, 没有取过时返回 null */
    public EMGroup getGroup(String groupId) {
        return groups.get(groupId.toLowerCase());
    }

    private List<EMGroup> fetch(String query) throws HyphenateException {
        List<EMGroup> result = new ArrayList<EMGroup>();
        try {
            JSONArray array = new JSONArray(EMClient.call("groups", query));
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                EMGroup group = new EMGroup(json.getString("id"), json.getString("name"));
                JSONArray members = json.getJSONArray("members");
                for (int j = 0; j < members.length(); j++) {
                    group.addMember(members.getJSONObject(j).getString("id"), members.getJSONObject(j).getString("nick"));
                }
                groups.put(group.getGroupId().toLowerCase(), group);
                result.add(group);
            }
        } catch (Exception e) {
            throw new HyphenateException(String.valueOf(e));
        }
        return result;
    }
}
