package com.quaralia.app.contact;

import com.quaralia.core.net.ResponseCallback;

import java.util.List;
import java.util.Map;

public interface ListSource {
    void deleteGroup(String groupGuid,ResponseCallback callback);
    void addGroup(String groupName, ResponseCallback callback);
    void loadMyGroups(ResponseCallback callback);
    /**
     * getMyGroupMembers and getPublicGroupMembers return the same nested shape: lists of
     * string-map lists.
     */
    List<List<Map<String, String>>> getMyGroupMembers();
    void renameGroup(String groupGuid,String groupName,ResponseCallback callback);
    /**
     * Takes two String arguments as renameGroup does; final on them does not bind
     * implementations.
     */
    void deleteMember(final String groupGuid,final String objectGuid,ResponseCallback callback);
    void addMember(String userGuids, ResponseCallback callback);
    List<Map<String, String>> getPublicGroups();
    void setTargetGroup(String groupGuid);
    List<List<Map<String, String>>> getPublicGroupMembers();
    void loadPublicGroups(ResponseCallback callback);
    List<Map<String, String>> getMyGroups();
}
