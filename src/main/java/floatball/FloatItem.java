/*
 * Holds one display entry: a title, title and background colours, an icon bitmap and an optional
 * dot count string. Identity rests on the title alone, since equals and hashCode both use it, so
 * two items with the same title count as one entry in a hash set or map whatever their colours or
 * icon.
 */
package floatball;

import android.graphics.Bitmap;

public class FloatItem {


    /**
     * Key for equals and hashCode; it must be non-null before the item is hashed or compared as
     * the argument of equals.
     */
    public String title;

    /**
     * Changing the title changes the hash code, so an item already stored in a hash-based
     * collection stays filed under its old hash.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 图标
     */
    public Bitmap icon;

    /**
     * 小红点
     */
    public String dotNum;

    public int titleColor;

    /**
     * bg color
     */
    public int bgColor;


    /**
     * Leaves dotNum null; the five-argument form below is the one that sets it.
     */
    public FloatItem(String title, int titleColor, int bgColor, Bitmap icon) {
        this.dotNum = null;
        this.title = title;
        this.titleColor = titleColor;
        this.bgColor = bgColor;
        this.icon = icon;
    }
    public FloatItem(String title, int titleColor, int bgColor, Bitmap icon,String dotNum) {
        this.title = title;
        this.titleColor = titleColor;
        this.bgColor = bgColor;
        this.icon = icon;
        this.dotNum = dotNum;
    }

    public String getDotNum() {
        return dotNum;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }






    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        // Compares titles only, so colours, icon and dotNum play no part in equality.
        if (obj instanceof FloatItem) {
            return ((FloatItem) obj).title.equals(this.title);
        } else {
            return false;
        }
    }


    @Override
    public int hashCode() {
        return title.hashCode();
    }

    @Override
    public String toString() {
        return "FloatItem{" +
                "title='" + title + '\'' +
                ", titleColor=" + titleColor +
                ", bgColor=" + bgColor +
                ", icon=" + icon +
                ", dotNum='" + dotNum + '\'' +
                '}';
    }
}
