/*
 * Both classes are write-only, with setters and no getters, so instances are filled and then
 * serialized and never read back here.
 */
package com.garrora.sylanix.bean;

/**
 * Log upload body for POST /magicenglish/logging: name, and content holding a ContentBean as a
 * JSON string.
 */
public class ExceptionBean {

    private String name;
    private String content;

    public void setName(String name) {
        this.name = name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Every ContentBean field is a String, time and userid included, so the caller turns values
     * such as the user id or a timestamp into text before setting them.
     */
    public static class ContentBean {
        private String system;
        private String device;
        private String version;
        private String userid;
        private String time;
        private String exception;

        public void setSystem(String system) {
            this.system = system;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setException(String exception) {
            this.exception = exception;
        }
    }
}
