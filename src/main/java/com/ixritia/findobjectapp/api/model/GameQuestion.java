/*
 * One puzzle: an id, image and thumbnail urls, four integer settings and a list of GameObject
 * entries, mapped from JSON by Gson field names. Parcelable writes the scalar fields in a fixed
 * order and then the objects as a typed list through GameObject's own parcel code, so each
 * object's answered flag is lost in transit.
 */
package com.ixritia.findobjectapp.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@Keep
public class GameQuestion implements Serializable, Parcelable {
    @SerializedName("id")
    public String id;
    @SerializedName("image_url")
    public String imageUrl;
    @SerializedName("image_thumb_url")
    public String imageThumbUrl;
    @SerializedName("difficulty")
    public int difficulty;
    @SerializedName("count")
    public int count;
    @SerializedName("level")
    public int level;
    @SerializedName("time")
    public int time;
    /**
     * May be null when the JSON omits it; Parcel writes a null typed list as -1, and
     * createTypedArrayList then returns null again.
     */
    @SerializedName("objects")
    public List<GameObject> objects;

    public GameQuestion() {

    }

    public int getCount() {
        return count;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public String getId() {
        return id;
    }

    public String getImageThumbUrl() {
        return imageThumbUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by callers affect this question.
     */
    public List<GameObject> getObjects() {
        return objects;
    }

    public int getTime() {
        return time;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageThumbUrl(String imageThumbUrl) {
        this.imageThumbUrl = imageThumbUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setObjects(List<GameObject> objects) {
        this.objects = objects;
    }

    public void setTime(int time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.imageUrl);
        dest.writeString(this.imageThumbUrl);
        dest.writeInt(this.difficulty);
        dest.writeInt(this.count);
        dest.writeInt(this.level);
        dest.writeInt(this.time);
        // Each object is written with GameObject.writeToParcel, so only its url and pos travel.
        dest.writeTypedList(this.objects);
    }

    /**
     * Reads three strings, four ints and the list in exactly the writeToParcel order; reordering
     * either side silently assigns values to the wrong fields.
     */
    public GameQuestion(Parcel in) {
        this.id = in.readString();
        this.imageUrl = in.readString();
        this.imageThumbUrl = in.readString();
        this.difficulty = in.readInt();
        this.count = in.readInt();
        this.level = in.readInt();
        this.time = in.readInt();
        this.objects = in.createTypedArrayList(GameObject.CREATOR);
    }

    /**
     * Parcelable requires this CREATOR to rebuild instances, for example when a question is placed
     * in a Bundle.
     */
    public static final Creator<GameQuestion> CREATOR = new Creator<GameQuestion>() {
        @Override
        public GameQuestion createFromParcel(Parcel source) {
            return new GameQuestion(source);
        }

        @Override
        public GameQuestion[] newArray(int size) {
            return new GameQuestion[size];
        }
    };
}
