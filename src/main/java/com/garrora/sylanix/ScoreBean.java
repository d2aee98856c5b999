/*
 * Carries one topic's id, score and completed flag between processes as a Parcelable. The Parcel
 * constructor and writeToParcel must use the same field order, id, score, completed, or the fields
 * are read into the wrong places.
 */
package com.garrora.sylanix;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The stars gained so far in one IPS topic, sent from the IPS page to ScoreUpdateService.
 */
public class ScoreBean implements Parcelable {
    private int id;
    private int score;
    private boolean completed;

    public ScoreBean(int id, int score, boolean completed) {
        this.id = id;
        this.score = score;
        this.completed = completed;
    }

    protected ScoreBean(Parcel in) {
        id = in.readInt();
        score = in.readInt();
        // The boolean is sent as an int, 1 or 0 from writeToParcel; any nonzero value reads as
        // true.
        completed = in.readInt() != 0;
    }

    public int getId() {
        return id;
    }

    public int getScore() {
        return score;
    }

    public boolean isCompleted() {
        return completed;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(score);
        dest.writeInt(completed ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by its name to rebuild beans from a Parcel, as when
     * ScoreController's Stub reads one with readValue.
     */
    public static final Creator<ScoreBean> CREATOR = new Creator<ScoreBean>() {
        @Override
        public ScoreBean createFromParcel(Parcel in) {
            return new ScoreBean(in);
        }

        @Override
        public ScoreBean[] newArray(int size) {
            return new ScoreBean[size];
        }
    };

    @Override
    public String toString() {
        // Used when the bean is logged, as in ScoreUpdateService's addScoreBean.
        return "ScoreBean{id=" + id + ", score=" + score + ", completed=" + completed + '}';
    }
}
