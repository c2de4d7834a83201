/*
 * Stand-in for the JPush SDK's JPushInterface (cn.jpush.android.api): the extra under which a
 * push message's custom JSON travels.
 */
package cn.jpush.android.api;

public class JPushInterface {
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
}
