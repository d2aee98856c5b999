/*
 * Holds a server response decoded from JSON by Gson: a code, a msg and a service_id wrap a data
 * object, which holds route, is_pub, bought_url and one detail record, and that record holds a
 * list of question records. The nesting of the four static classes mirrors the nesting of the JSON
 * objects. The getters and setters store and return values as given, with no checks or
 * conversions. Boxed fields stay null when their key is missing, while primitive fields fall back
 * to 0 or false, so callers must tell these cases apart before unboxing.
 */
package com.pelmebex.modulebigqr.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top level of the response; a missing data key leaves data null, so getData() must be checked
 * before reading the detail.
 */
public class RouteBean {

    /**
     * Boxed like the other Integer fields here, so getCode() returns null rather than 0 when the
     * response omits the key, and comparing it to an int unboxes it and throws
     * NullPointerException in that case.
     */
    private Integer code;
    private String msg;
    /**
     * The underscored names are kept because, with Gson's default naming, the field name is the
     * JSON key; renaming a field without adding a SerializedName annotation would stop it from
     * being filled.
     */
    private Integer service_id;
    private DataBean data;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Integer getService_id() {
        return service_id;
    }

    public void setService_id(Integer service_id) {
        this.service_id = service_id;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Appends the data object's own toString, so one call prints the whole chain down to the
     * detail; null parts print as the text null instead of failing.
     */
    @Override
    public String toString() {
        return "RouteBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", service_id=" + service_id +
                ", data=" + data +
                '}';
    }

    /**
     * Static, so Gson can build it without a RouteBean instance; it holds the payload found under
     * the data key.
     */
    public static class DataBean {

        private Integer route;
        private Integer is_pub;
        private String bought_url;
        /**
         * A single object, not a list; it is null when the key is absent or its JSON value is
         * null.
         */
        private DetailBean detail;

        public Integer getRoute() {
            return route;
        }

        public void setRoute(Integer route) {
            this.route = route;
        }

        public Integer getIs_pub() {
            return is_pub;
        }

        public void setIs_pub(Integer is_pub) {
            this.is_pub = is_pub;
        }

        public DetailBean getDetail() {
            return detail;
        }

        public void setDetail(DetailBean detail) {
            this.detail = detail;
        }

        public String getBought_url() {
            return bought_url;
        }

        public void setBought_url(String bought_url) {
            this.bought_url = bought_url;
        }

        /**
         * Prints route, is_pub and detail only; bought_url does not appear in this output.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "route=" + route +
                    ", is_pub=" + is_pub +
                    ", detail=" + detail +
                    '}';
        }

        /**
         * One record with name, cover, media and count fields, plus star counts, the have_read,
         * if_last and completed flags, and the list of questions belonging to it.
         */
        public static class DetailBean {

            private Integer id;
            private String name;
            private Integer level;
            private String level_name;
            private Integer type;
            private String type_name;
            private String cover_url;
            private String cover_url_v;
            private Integer minute;
            private Integer status;
            private String aliyun_url;
            /**
             * Kept as text, not a number; Gson reads a JSON number here as its digits, so any
             * arithmetic on it needs a parse first.
             */
            private String size;
            private Integer read_count;
            private Integer report_type;
            private Integer word_count;
            private String cover_audio;
            private String stage;
            /**
             * Primitive, unlike the Integer fields above: a missing video_type reads as 0, which
             * cannot be told apart from a 0 the server sent.
             */
            private int video_type;
            private String video_url;
            private String description;
            private String tag;
            private String video_cover;
            private String cover;
            /**
             * Long rather than Integer, so ids beyond the int range still fit; both stay null when
             * absent.
             */
            private Long class_hour_id;
            private Long session_id;
            private String class_hour_name;
            /**
             * total_star, gain_star and question_num are plain ints that default to 0; nothing
             * here keeps gain_star within total_star or question_num equal to the size of
             * questions.
             */
            private int total_star;
            private int gain_star;
            private int question_num;
            /**
             * The three booleans default to false when their keys are absent, so a missing
             * completed reads the same as an explicit false.
             */
            private boolean if_last;
            private boolean have_read;
            private boolean completed;
            private int unit_id;
            /**
             * Null when absent; the getter returns and the setter stores this same list reference,
             * so a change made through either is seen by every holder of it.
             */
            private List<QuestionsBean> questions;

            public Long getClass_hour_id() {
                return class_hour_id;
            }

            public void setClass_hour_id(Long class_hour_id) {
                this.class_hour_id = class_hour_id;
            }

            public Long getSession_id() {
                return session_id;
            }

            public void setSession_id(Long session_id) {
                this.session_id = session_id;
            }

            public String getClass_hour_name() {
                return class_hour_name;
            }

            public void setClass_hour_name(String class_hour_name) {
                this.class_hour_name = class_hour_name;
            }

            /**
             * Shows only class_hour_id, session_id and class_hour_name, so logged output leaves
             * out the content and star fields.
             */
            @Override
            public String toString() {
                return "DetailBean{" +
                        "class_hour_id=" + class_hour_id +
                        ", session_id=" + session_id +
                        ", class_hour_name='" + class_hour_name + '\'' +
                        '}';
            }

            public Integer getId() {
                return id;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public Integer getLevel() {
                return level;
            }

            public void setLevel(Integer level) {
                this.level = level;
            }

            public String getLevel_name() {
                return level_name;
            }

            public void setLevel_name(String level_name) {
                this.level_name = level_name;
            }

            public Integer getType() {
                return type;
            }

            public void setType(Integer type) {
                this.type = type;
            }

            public String getType_name() {
                return type_name;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }

            public String getCover_url() {
                return cover_url;
            }

            public void setCover_url(String cover_url) {
                this.cover_url = cover_url;
            }

            public String getCover_url_v() {
                return cover_url_v;
            }

            public void setCover_url_v(String cover_url_v) {
                this.cover_url_v = cover_url_v;
            }

            public Integer getMinute() {
                return minute;
            }

            public void setMinute(Integer minute) {
                this.minute = minute;
            }

            public Integer getStatus() {
                return status;
            }

            public void setStatus(Integer status) {
                this.status = status;
            }

            public String getAliyun_url() {
                return aliyun_url;
            }

            public void setAliyun_url(String aliyun_url) {
                this.aliyun_url = aliyun_url;
            }

            public String getSize() {
                return size;
            }

            public void setSize(String size) {
                this.size = size;
            }

            public boolean isHave_read() {
                return have_read;
            }

            public void setHave_read(boolean have_read) {
                this.have_read = have_read;
            }

            public Integer getRead_count() {
                return read_count;
            }

            public void setRead_count(Integer read_count) {
                this.read_count = read_count;
            }

            public Integer getReport_type() {
                return report_type;
            }

            public void setReport_type(Integer report_type) {
                this.report_type = report_type;
            }

            public Integer getWord_count() {
                return word_count;
            }

            public void setWord_count(Integer word_count) {
                this.word_count = word_count;
            }

            public String getCover_audio() {
                return cover_audio;
            }

            public void setCover_audio(String cover_audio) {
                this.cover_audio = cover_audio;
            }

            public String getStage() {
                return stage;
            }

            public void setStage(String stage) {
                this.stage = stage;
            }

            public int getVideo_type() {
                return video_type;
            }

            public void setVideo_type(int video_type) {
                this.video_type = video_type;
            }

            public String getVideo_url() {
                return video_url;
            }

            public void setVideo_url(String video_url) {
                this.video_url = video_url;
            }

            public String getVideo_cover() {
                return video_cover;
            }

            public void setVideo_cover(String video_cover) {
                this.video_cover = video_cover;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public int getTotal_star() {
                return total_star;
            }

            public void setTotal_star(int total_star) {
                this.total_star = total_star;
            }

            public int getGain_star() {
                return gain_star;
            }

            public void setGain_star(int gain_star) {
                this.gain_star = gain_star;
            }

            public int getQuestion_num() {
                return question_num;
            }

            public void setQuestion_num(int question_num) {
                this.question_num = question_num;
            }

            public boolean isIf_last() {
                return if_last;
            }

            public void setIf_last(boolean if_last) {
                this.if_last = if_last;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public boolean isCompleted() {
                return completed;
            }

            public void setCompleted(boolean completed) {
                this.completed = completed;
            }

            public int getUnit_id() {
                return unit_id;
            }

            public void setUnit_id(int unit_id) {
                this.unit_id = unit_id;
            }

            public List<QuestionsBean> getQuestions() {
                return questions;
            }

            public void setQuestions(List<QuestionsBean> questions) {
                this.questions = questions;
            }

            /**
             * One entry of questions; its JSON keys id, type, status and level overlap
             * DetailBean's, so the fields carry an X suffix and SerializedName maps them back to
             * those keys.
             */
            public static class QuestionsBean {

                /**
                 * Gson reads the JSON key id into idX and writes it back out under id; code uses
                 * getIdX, as this class has no getId.
                 */
                @SerializedName("id")
                private int idX;
                private String title;
                private String cover;
                private String knowledge;
                @SerializedName("type")
                private int typeX;
                @SerializedName("status")
                private int statusX;
                /**
                 * Reads the key level as a String here, while DetailBean reads its level as an
                 * Integer, so comparing the two needs one side converted first.
                 */
                @SerializedName("level")
                private String levelX;
                /**
                 * Holds text: JSON sent as an encoded string needs its own parse, while a JSON
                 * object under this key cannot be read into a String field and fails the whole
                 * decode.
                 */
                private String json_data;
                /**
                 * Separate from DetailBean's gain_star: this one is per question, and nothing here
                 * adds these into the detail's count.
                 */
                private int gain_star;
                private boolean non_star;

                public int getIdX() {
                    return idX;
                }

                public void setIdX(int idX) {
                    this.idX = idX;
                }

                public String getLevelX() {
                    return levelX;
                }

                public void setLevelX(String levelX) {
                    this.levelX = levelX;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getCover() {
                    return cover;
                }

                public void setCover(String cover) {
                    this.cover = cover;
                }

                public String getKnowledge() {
                    return knowledge;
                }

                public void setKnowledge(String knowledge) {
                    this.knowledge = knowledge;
                }

                public int getTypeX() {
                    return typeX;
                }

                public void setTypeX(int typeX) {
                    this.typeX = typeX;
                }

                public int getStatusX() {
                    return statusX;
                }

                public void setStatusX(int statusX) {
                    this.statusX = statusX;
                }

                public String getJson_data() {
                    return json_data;
                }

                public void setJson_data(String json_data) {
                    this.json_data = json_data;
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

                public void setNon_star(boolean non_star) {
                    this.non_star = non_star;
                }
            }
        }
    }
}
