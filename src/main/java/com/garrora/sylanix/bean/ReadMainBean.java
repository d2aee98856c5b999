/*
 * Describes one reading item: ids, level, type, cover and media URLs, read, lock and vip state,
 * share and watermark settings, and a nested ReadParamBean. Most fields go through getter and
 * setter pairs. Some, such as score, album_img, the pkg_ images, vip_status and popup_url, are
 * public and set directly. The only derived value is isHave_read, which also treats a positive
 * score as read. The class never compares anything against TYPE_HEAD or TYPE_READ.
 */
package com.garrora.sylanix.bean;

public class ReadMainBean {

    public static final int TYPE_HEAD = 1;
    public static final int TYPE_READ = 2;

    /**
     * id : 200181101
     * name : 绘本1
     * level : 6
     * level_name : L0
     * type : 1
     * cover_url :
     * aliyun_url :
     * size : 14360
     * cover_url_v :
     * text_desc :
     * read_param : {"text_desc":""}
     * video_url :
     */

    private int id;
    private String name;
    private int level;
    private String level_name;
    private int type;
    private String type_name;
    private String cover_url;
    private int minute;
    private int status;
    private String aliyun_url;
    /**
     * size is held as a String, though the sample above shows a plain number.
     */
    private String size;
    private boolean have_read;
    private int read_count;
    private int report_type;
    /**
     * headerRes has no access modifier, so classes in this package can also set it directly. It
     * defaults to 0.
     */
    int headerRes;

    public String album_img;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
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

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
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

    /**
     * Returns true when the have_read flag is set or score is above zero. setHave_read(false)
     * still reads true when score is 0.5, while a score of 0.0 or below counts as not read.
     */
    public boolean isHave_read() {
        return have_read || score>0.00 ;
    }

    public void setHave_read(boolean have_read) {
        this.have_read = have_read;
    }

    /**
     * score defaults to 0.0, which isHave_read treats as not read.
     */
    public double score;
    public String pkg_top_img;
    public String pkg_bg_img;
    public String pkg_bg_color;

    public int getRead_count() {
        return read_count;
    }

    public void setRead_count(int read_count) {
        this.read_count = read_count;
    }

    public int getReport_type() {
        return report_type;
    }

    public void setReport_type(int report_type) {
        this.report_type = report_type;
    }

    public int getHeaderRes() {
        return headerRes;
    }

    public void setHeaderRes(int headerRes) {
        this.headerRes = headerRes;
    }

    private int word_count;
    private String cover_url_v;
    /**
     * viewType is separate from type; it defaults to 0 and is one of the two fields toString
     * prints.
     */
    private int viewType;
    private String cover_audio;

    public int getWord_count() {
        return word_count;
    }

    public void setWord_count(int word_count) {
        this.word_count = word_count;
    }

    public String getCover_url_v() {
        return cover_url_v;
    }

    public void setCover_url_v(String cover_url_v) {
        this.cover_url_v = cover_url_v;
    }

    public int getViewType() {
        return viewType;

    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getCover_audio() {
        return cover_audio;
    }

    public void setCover_audio(String cover_audio) {
        this.cover_audio = cover_audio;
    }


    /**
     * vip_status is a public String and vip is a private boolean. The class does not link them, so
     * setting one leaves the other unchanged.
     */
    public String vip_status;
    /**
     * lock is an int that reads 0 when unset.
     */
    private int lock;
    private boolean vip;
    private String buy_link;

    public int getLock() {
        return lock;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public String getBuy_link() {
        return buy_link;
    }

    public void setBuy_link(String buy_link) {
        this.buy_link = buy_link;
    }


    /**
     * text_desc :
     * read_param : {"text_desc":""}
     * video_url :
     */
    private String text_desc;
    /**
     * read_param stays null until set. Its own text_desc is a second copy, and the class never
     * keeps it in step with the outer text_desc.
     */
    private ReadParamBean read_param;

    public String getText_desc() {
        return text_desc;
    }

    public void setText_desc(String text_desc) {
        this.text_desc = text_desc;
    }

    public ReadParamBean getRead_param() {
        return read_param;
    }

    public void setRead_param(ReadParamBean read_param) {
        this.read_param = read_param;
    }


    /**
     * Because this class is static, it can be built without a ReadMainBean instance, using the
     * explicit no-argument constructor.
     */
    public static class ReadParamBean {
        /**
         * text_desc :
         */

        private String text_desc;

        public ReadParamBean() {
        }

        public String getText_desc() {
            return text_desc;
        }

        public void setText_desc(String text_desc) {
            this.text_desc = text_desc;
        }
    }

    /**
     * Prints only name and viewType, for example ReadMainBean{name='x', viewType=2}. All other
     * fields are left out.
     */
    @Override
    public String toString() {
        return "ReadMainBean{" +
                "name='" + name + '\'' +
                ", viewType=" + viewType +
                '}';
    }


    /**
     * The trailing comments on these fields show sample values, such as "#" or "url".
     */
    public String popup_url;//"#",

    private boolean share;//false,

    private String share_url;//"url",

    private String share_intro_url;//"#",

    private String title;//"title",

    private String sub_title;//"副标题",

    private String background_img;//"bg",

    private String video_url;//"视频地址",

    /**
     * highlight is an int that defaults to 0.
     */
    private int highlight;

    public String video_cover_img;//"开始封面",

    public String video_bg_img;//"暂停背景",

    /**
     * watermark_config is a String held apart from the int watermark below, so writing one does
     * not change the other.
     */
    private String watermark_config;

    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_intro_url() {
        return share_intro_url;
    }

    public void setShare_intro_url(String share_intro_url) {
        this.share_intro_url = share_intro_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getBackground_img() {
        return background_img;
    }

    public void setBackground_img(String background_img) {
        this.background_img = background_img;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public int getHighlight() {
        return highlight;
    }

    public void setHighlight(int highlight) {
        this.highlight = highlight;
    }

    public String getWatermark_config() {
        return watermark_config;
    }

    public void setWatermark_config(String watermark_config) {
        this.watermark_config = watermark_config;
    }

    private int watermark;

    public int getWatermark() {
        return watermark;
    }

    public void setWatermark(int watermark) {
        this.watermark = watermark;
    }
}
