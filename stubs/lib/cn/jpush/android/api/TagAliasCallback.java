// Stand-in for the JPush Android client's alias/tag callback (cn.jpush.android.api.TagAliasCallback).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    /** code 0 means success; alias and tags are what was set. */
    void gotResult(int code, String alias, Set<String> tags);
}
