/*
 * Stores one lesson and its questions as parsed values. Afterwards the only things that can change
 * are the lesson's and each question's gain_star, the question list and each question's
 * shouldBreath flag.
 */
package com.garrora.sylanix.bean;

import java.util.List;

/**
 * One IPS (speaking) lesson with its questions and star totals, as the IPS detail and VIP package
 * replies send it.
 */
public class IPSDetailBean {

    private int id;
    private int type;
    private String stage;
    private int unit_id;
    /**
     * The lesson's gain_star is separate from each question's gain_star; setting one never updates
     * the other, so a caller changing a question's stars must adjust the lesson value itself.
     */
    private int gain_star;
    private int total_star;
    private String video_bg_img;
    private String video_cover_img;
    private String album_img;
    /**
     * Stays null when nothing fills it; setQuestions replaces the list reference rather than
     * copying its elements.
     */
    private List<QuestionsBean> questions;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getStage() {
        return stage;
    }

    public int getUnit_id() {
        return unit_id;
    }

    public int getGain_star() {
        return gain_star;
    }

    public void setGain_star(int gain_star) {
        this.gain_star = gain_star;
    }

    public int getTotal_star() {
        return total_star;
    }

    public String getVideo_bg_img() {
        return video_bg_img;
    }

    public String getVideo_cover_img() {
        return video_cover_img;
    }

    public String getAlbum_img() {
        return album_img;
    }

    public List<QuestionsBean> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QuestionsBean> questions) {
        this.questions = questions;
    }

    /**
     * One question. vip and vip_status are public fields, read and written as such by the Kotlin
     * VIP pages.
     */
    public static class QuestionsBean {
        private int id;
        private String title;
        private String cover;
        private int gain_star;
        private boolean non_star;
        private int lock;
        public boolean vip;
        public String vip_status;
        /**
         * shouldBreath is a plain boolean and stays false until setShouldBreath is called or a
         * value is parsed in.
         */
        private boolean shouldBreath;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public int getGain_star() {
            return gain_star;
        }

        public void setGain_star(int gain_star) {
            this.gain_star = gain_star;
        }

        public boolean isNon_star() {
            return non_star;
        }

        public int getLock() {
            return lock;
        }

        public boolean isShouldBreath() {
            return shouldBreath;
        }

        public void setShouldBreath(boolean shouldBreath) {
            this.shouldBreath = shouldBreath;
        }
    }
}
