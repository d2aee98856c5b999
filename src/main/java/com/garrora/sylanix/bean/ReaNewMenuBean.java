/*
 * Holds a data object with a default_type and a list of ReadMenuMapBean entries. ReaNewMenuData is
 * a non-static inner class.
 */
package com.garrora.sylanix.bean;

import java.util.List;

public class ReaNewMenuBean {

    public ReaNewMenuData data;


    public class ReaNewMenuData {

        public int default_type;
        public List<ReadMenuMapBean> type_info_list;



    }

}
