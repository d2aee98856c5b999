package com.garrora.sylanix.bean;

/**
 * Fields are boxed Integer but the getters return int, so calling getAction or any AttrBean getter
 * before its setter unboxes null and throws NullPointerException.
 */
public class LoganBean {
    private String page;
    private Integer action;
    private AttrBean attr;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public int getAction() {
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
     * Same rule as the outer class: every getter here throws NullPointerException until the
     * matching setter has run, because each field starts as a null Integer.
     */
    public static class AttrBean {
        private Integer sessionId;
        private Integer hourId;
        private Integer skuId;
        private Integer ipsId;
        private Integer watchId;
        private Integer readId;
        private Integer level;

        public int getSessionId() {
            return sessionId;
        }

        public void setSessionId(int sessionId) {
            this.sessionId = sessionId;
        }

        public int getHourId() {
            return hourId;
        }

        public void setHourId(int hourId) {
            this.hourId = hourId;
        }

        public int getSkuId() {
            return skuId;
        }

        public void setSkuId(int skuId) {
            this.skuId = skuId;
        }

        public int getIpsId() {
            return ipsId;
        }

        public void setIpsId(int ipsId) {
            this.ipsId = ipsId;
        }

        public int getWatchId() {
            return watchId;
        }

        public void setWatchId(int watchId) {
            this.watchId = watchId;
        }

        public int getReadId() {
            return readId;
        }

        public void setReadId(int readId) {
            this.readId = readId;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }
}
