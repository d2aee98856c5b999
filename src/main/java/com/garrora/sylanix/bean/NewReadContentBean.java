/*
 * Holds the picture-book reply as groups, each carrying its display fields and its books as
 * ReadMainBean objects. After parsing, only the top-level list and each group's book list can be
 * replaced; all other group fields are read-only.
 */
package com.garrora.sylanix.bean;

import java.util.List;

/**
 * Picture-book list reply {code,msg,data:[group]}: each group has its header fields and its books.
 */
public class NewReadContentBean {

    /**
     * Null until parsed or set; setData swaps the whole list reference.
     */
    private List<NewReadContentData> data;

    public List<NewReadContentData> getData() {
        return data;
    }

    public void setData(List<NewReadContentData> data) {
        this.data = data;
    }

    public static class NewReadContentData {
        private int id;
        private int level;
        private String name;
        private String desc;
        private String video_url;
        private String cover_url;
        private String background_img;
        private int watermark;
        private String watermark_config;
        /**
         * Null when a group has no books key; setBooks swaps the reference, so the group then
         * shares that list with the caller.
         */
        private List<ReadMainBean> books;

        public int getId() {
            return id;
        }

        public int getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getVideo_url() {
            return video_url;
        }

        public String getCover_url() {
            return cover_url;
        }

        public String getBackground_img() {
            return background_img;
        }

        public int getWatermark() {
            return watermark;
        }

        public String getWatermark_config() {
            return watermark_config;
        }

        public List<ReadMainBean> getBooks() {
            return books;
        }

        public void setBooks(List<ReadMainBean> books) {
            this.books = books;
        }
    }
}
