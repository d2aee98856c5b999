/*
 * Adds session and book-pack ids to ReadMainBean. app_id starts as "10000" and app_platform as 0,
 * and neither has accessors.
 */
package com.garrora.sylanix.bean;

public class ReadMainSessionBean extends ReadMainBean {

    public long session_id;
    private String app_id = "10000";
    private int app_platform = 0;
    public long book_pack_id;
    public long session_type;
}
