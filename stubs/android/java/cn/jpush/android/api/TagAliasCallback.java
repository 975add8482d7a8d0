// Stand-in for the JPush Android client (cn.jpush.android.api), not the real SDK: hears the
// result of setAliasAndTags (0 = success).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
