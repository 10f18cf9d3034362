/*
 * Asynchronous group source: loadGroups fetches the groups of an integer type, and loadGroupUsers
 * fetches the members of one group. Context must be non-null, but the callback is @Nullable, so an
 * implementation has to accept a caller that wants no answer.
 */
package com.quaralia.app.choose.contract;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaralia.app.widget.chooseperson.bean.GroupBean;
import com.quaralia.app.widget.chooseperson.bean.GroupUserBean;
import com.quaralia.core.net.ResponseCallback;

import java.util.List;

/**
 * 分组数据源
 */
public interface GroupDataSource {

    void loadGroups(@NonNull Context context, int groupType, @Nullable final ResponseCallback<List<GroupBean>> callback);

    void loadGroupUsers(@NonNull Context context, String groupId, int type,  @Nullable final ResponseCallback<List<GroupUserBean>> callback);
}
