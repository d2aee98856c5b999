/*
 * Exposes a student list through getters only. Each entry keeps a 64-bit uid, a name and an int
 * star count, and getStudents returns null if the list was never filled.
 */
package com.garrora.faceroom.partnerclass.bean;

import java.util.List;

/**
 * 课件 setStarAndStudentName 传来的学生名字与星星数 {"students":[{"uid","name","starNum"}]}
 */
public class StudentsInfo {

    private List<StudentsBean> students;

    public List<StudentsBean> getStudents() {
        return students;
    }

    public static class StudentsBean {
        private long uid;
        private String name;
        private int starNum;

        public long getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public int getStarNum() {
            return starNum;
        }
    }
}
