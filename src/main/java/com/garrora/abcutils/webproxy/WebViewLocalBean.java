package com.garrora.abcutils.webproxy;

import java.util.List;

/**
 * Reply of the local web module config: one entry per module with its zip url and version.
 */
public class WebViewLocalBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String modual_name;
        private String modual_url;
        private int modual_version;
        /**
         * 1 means the module is served from the local unzipped copy.
         */
        private int use_native;

        public String getModual_name() {
            return modual_name;
        }

        public String getModual_url() {
            return modual_url;
        }

        public int getModual_version() {
            return modual_version;
        }

        public int getUse_native() {
            return use_native;
        }
    }
}
