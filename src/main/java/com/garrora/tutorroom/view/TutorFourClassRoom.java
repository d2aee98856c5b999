package com.garrora.tutorroom.view;

import android.os.Bundle;
import android.view.View;

import com.garrora.abcutils.JsonUtils;
import com.garrora.tutorroom.R;
import com.garrora.tutorroom.bean.PainAndMuteBean;
import com.garrora.tutorroom.js.LessonJSApi;

import java.util.List;

/**
 * 1v4 live tutor class: the 1v1 room plus the lesson page's bridge (LessonJSApi). The teacher's
 * page mutes students and hands the painter to them; a cover keeps touches off the lesson page
 * unless this student holds the painter.
 */
public class TutorFourClassRoom extends TutorClassRoom {

    private View paintCover;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.addJavascriptObject(new LessonJSApi(this), null);
        paintCover = findViewById(R.id.lesson_cover);
        paintCover.setVisibility(View.VISIBLE);
    }

    /** The lesson page has loaded. */
    public void loadLessonSucc(int direction) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    /** info: JSON array of {uid, draw, muted}; muted 1 turns this student's microphone off. */
    public void muteStudents(Object info) {
        final PainAndMuteBean self = findSelf(info);
        if (self != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTRTCCloud.muteLocalAudio(self.getMuted() == 1);
                }
            });
        }
    }

    /** info: JSON array of {uid, draw, muted}; draw 1 gives this student the painter. */
    public void releasePainter(Object info) {
        final PainAndMuteBean self = findSelf(info);
        if (self != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    paintCover.setVisibility(self.getDraw() == 1 ? View.GONE : View.VISIBLE);
                }
            });
        }
    }

    private PainAndMuteBean findSelf(Object info) {
        List<PainAndMuteBean> list = JsonUtils.parseDataToList(String.valueOf(info), PainAndMuteBean.class);
        if (list != null) {
            for (PainAndMuteBean bean : list) {
                if (String.valueOf(bean.getUid()).equals(userId)) {
                    return bean;
                }
            }
        }
        return null;
    }
}
