/*
 * A tbl_notification_saved row as an object. It has public fields plus getters for the package,
 * title, text and post time; isRead maps to the is_read integer column.
 */
package com.apps.appusage.utils.data;

/**
 * One posted notification, as NLService stores it.
 */
public class NotificationEntry {
    public String packageName;
    public String ntContentTitle;
    public String ntContentText;
    public long ntTimePost;
    public int isRead;

    public String getPackageName() {
        return packageName;
    }

    public String getNtContentTitle() {
        return ntContentTitle;
    }

    public String getNtContentText() {
        return ntContentText;
    }

    public long getNtTimePost() {
        return ntTimePost;
    }
}
