/*
 * Stand-in for the chat cloud SDK's group (com.hyphenate.chat.EMGroup), which no registry serves:
 * id, name and the members (chat id and nickname) as the cloud stand-in answers them.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMGroup {
    private final String groupId;
    private final String groupName;
    private final Map<String, String> members = new LinkedHashMap<String, String>();

    EMGroup(String groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    void addMember(String id, String nick) {
        members.put(id, nick);
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<String> getMembers() {
        return new ArrayList<String>(members.keySet());
    }

    public String getMemberNick(String id) {
        return members.get(id);
    }
}
