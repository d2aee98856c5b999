/*
 * Plain data holder with a page string, an action code and a nested AttrBean of seven integer ids.
 * No logic runs beyond storing values, so the meaning of each id is left to the code that fills
 * and reads it.
 */
package com.garrora.sylanix.bean;

/**
 * Fields are boxed Integer, and so are the getters: a value never set reads as null.
 */
public class LoganBean {
    private String page;
    /**
     * The setter takes a primitive int while the field is boxed, so once set it can never be put
     * back to null through setAction. A caller that unboxes getAction() into an int before any set
     * gets a NullPointerException.
     */
    private Integer action;
    /**
     * attr stays null until setAttr runs, so getAttr().getSkuId() fails on a fresh bean.
     */
    private AttrBean attr;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public Integer getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public AttrBean getAttr() {
        return attr;
    }

    public void setAttr(AttrBean attr) {
        this.attr = attr;
    }

    /**
     * Same rule as the outer class: every getter here returns null until the matching setter has
     * run.
     */
    public static class AttrBean {
        /**
         * Every setter below takes int, so none of these ids can be cleared back to null once
         * written.
         */
        private Integer sessionId;
        private Integer hourId;
        private Integer skuId;
        private Integer ipsId;
        private Integer watchId;
        private Integer readId;
        private Integer level;

        public Integer getSessionId() {
            return sessionId;
        }

        public void setSessionId(int sessionId) {
            this.sessionId = sessionId;
        }

        public Integer getHourId() {
            return hourId;
        }

        public void setHourId(int hourId) {
            this.hourId = hourId;
        }

        public Integer getSkuId() {
            return skuId;
        }

        public void setSkuId(int skuId) {
            this.skuId = skuId;
        }

        public Integer getIpsId() {
            return ipsId;
        }

        public void setIpsId(int ipsId) {
            this.ipsId = ipsId;
        }

        public Integer getWatchId() {
            return watchId;
        }

        public void setWatchId(int watchId) {
            this.watchId = watchId;
        }

        public Integer getReadId() {
            return readId;
        }

        public void setReadId(int readId) {
            this.readId = readId;
        }

        public Integer getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }
}
