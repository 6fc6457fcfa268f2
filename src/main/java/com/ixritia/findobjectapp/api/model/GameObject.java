/*
 * One object to find in a question: a url and a pos array mapped from JSON by Gson field names. It
 * is passed between components through Parcelable or Serializable. correctlyAnswered is transient
 * and is not parcelled, so it resets to false after either round trip. equals and hashCode use
 * only url and pos, so the answered state never affects equality or hash lookups.
 */
package com.ixritia.findobjectapp.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;

@Keep
public class GameObject implements Serializable, Parcelable {

    @SerializedName("url")
    public String url;
    @SerializedName("pos")
    public float[] pos;

    public transient boolean correctlyAnswered;

    /**
     * No-argument constructor used to create empty instances before fields are filled, for example
     * by Gson.
     */
    public GameObject() {

    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || GameObject.class != obj.getClass()) return false;
        GameObject that = (GameObject) obj;
        // Null-safe url comparison: two null urls count as equal, and a null url against a
        // non-null one does not.
        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        // Compares the arrays element by element, so distinct arrays with the same values still
        // match.
        return Arrays.equals(pos, that.pos);

    }

    public float[] getPos() {
        return pos;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int hashCode() {
        int result;
        result = (url != null ? url.hashCode() : 0);
        result = 31 * result + Arrays.hashCode(pos);
        return result;
    }

    public boolean isCorrectlyAnswered() {
        return correctlyAnswered;
    }

    public void setCorrectlyAnswered(boolean correctlyAnswered) {
        this.correctlyAnswered = correctlyAnswered;
    }

    public void setPos(float[] pos) {
        this.pos = pos;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeFloatArray(this.pos);
    }

    /**
     * Must read in the same order writeToParcel writes: url first, then pos.
     */
    public GameObject(Parcel in) {
        this.url = in.readString();
        this.pos = in.createFloatArray();
    }

    /**
     * Returns a new scaled copy and leaves pos unchanged; for example, pos {10, 20} with scale 1.5
     * gives {15, 30}, and a null pos gives null.
     */
    public float[] getPos(float scale) {
        if (pos == null) {
            return null;
        }

        float[] p = new float[pos.length];
        for (int i = 0; i < pos.length; i++) {
            p[i] = pos[i] * scale;
        }
        return p;
    }

    public static final Creator<GameObject> CREATOR = new Creator<GameObject>() {
        @Override
        public GameObject createFromParcel(Parcel source) {
            return new GameObject(source);
        }

        @Override
        public GameObject[] newArray(int size) {
            return new GameObject[size];
        }
    };
}
