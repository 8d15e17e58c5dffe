package com.velneria.walloidpro.chirag.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.parcel.CategoryCreator;

/**
 * An album (Picasa) or folder (Cloudinary) named "<type>*<categoryName>_<displayName>[-<tag>]",
 * for example "S*Nature_Mountains-hot". The parsers and screens name the parts differently; each
 * part has one field here and every accessor of it reads or writes that field.
 */
public class Category implements Parcelable {

    public static final Creator<Category> CREATOR = new CategoryCreator();

    // album id, or the Cloudinary folder path
    public String id;
    // the whole album name
    public String name;
    // S, C, M or X
    public String type;
    // "Nature": the key that groups albums
    public String categoryName;
    // "Mountains": the album's own title
    public String displayName;
    // "hot": the badge or tag, null without a '-'
    public String tag;
    // a title looked up for the category name, null when none is known
    public String description;
    public String thumbnailUrl;
    public String previewUrl;
    public String header;
    // photos in the album feed, and the end index of the feed page loaded last
    public int count;
    public int limit;
    public int clicks;

    public Category() {
    }

    public Category(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.type = in.readString();
        this.categoryName = in.readString();
        this.displayName = in.readString();
        this.tag = in.readString();
        this.description = in.readString();
        this.thumbnailUrl = in.readString();
        this.previewUrl = in.readString();
        this.header = in.readString();
        this.count = in.readInt();
        this.limit = in.readInt();
        this.clicks = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads them.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeString(this.categoryName);
        dest.writeString(this.displayName);
        dest.writeString(this.tag);
        dest.writeString(this.description);
        dest.writeString(this.thumbnailUrl);
        dest.writeString(this.previewUrl);
        dest.writeString(this.header);
        dest.writeInt(this.count);
        dest.writeInt(this.limit);
        dest.writeInt(this.clicks);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAlbumId() {
        return id;
    }

    public void setAlbumId(String albumId) {
        this.id = albumId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAlbumStatus(String albumStatus) {
        this.type = albumStatus;
    }

    public void setSection(String section) {
        this.type = section;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getAlbumName() {
        return categoryName;
    }

    public void setAlbumName(String albumName) {
        this.categoryName = albumName;
    }

    public String getKey() {
        return categoryName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setArticleTag(String articleTag) {
        this.displayName = articleTag;
    }

    public String getTitle() {
        return displayName;
    }

    public void setTitle(String title) {
        this.displayName = title;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setNotificationMsg(String notificationMsg) {
        this.tag = notificationMsg;
    }

    public String getBadge() {
        return tag;
    }

    public String getBadgeName() {
        return tag;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getLabel() {
        return thumbnailUrl;
    }

    public String getImageUrl() {
        return thumbnailUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getHeader() {
        return header;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setEntryCount(int entryCount) {
        this.count = entryCount;
    }

    public int getMaxCount() {
        return count;
    }

    // " (12)" once the album feed has been read, else empty
    public String getCountText() {
        return count > 0 ? " (" + count + ")" : "";
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setEndIndex(int endIndex) {
        this.limit = endIndex;
    }

    public void recordClick() {
        clicks++;
    }

    @Override
    public String toString() {
        return "Category{id='" + id + "', name='" + name + "'}";
    }
}
