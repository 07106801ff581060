/*
 * A plain holder for one push row. PushMessageDao fills it from a cursor and reads its getters
 * when inserting, mapping each field to the column of the same name, except appId, which is stored
 * as app_id.
 */
package db;

/** A received push, kept in the push-message table. */
public class PushMessage {
    private String title;
    private String content;
    private long time;
    private String appId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
