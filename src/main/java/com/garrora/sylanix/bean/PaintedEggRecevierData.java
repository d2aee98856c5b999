package com.garrora.sylanix.bean;

/**
 * data of the VIP experience card claim (/lmsvr_c/sylanix/app/vip/exp/set); handed to
 * IReportUserStudyView.receiveVideoSuccess as it is.
 */
public class PaintedEggRecevierData {
}
