/*
 * Mutable holder that pairs a BabyInfoModel in jb with its jbupdateTime string, and a list of
 * BactModel entries in yz with its yzdateTime string.
 */
package com.caltario.immunization.cloud.model;

import java.util.List;

/**
 * 宝宝
 */
public class BabyModel {
    private BabyInfoModel jb;
    private String jbupdateTime;
    /**
     * Stored and returned by reference: setYz keeps the caller's list and getYz hands it back, so
     * no copy is made.
     */
    private List<BactModel> yz;
    private String yzdateTime;


    public BabyInfoModel getJb() {
        return jb;
    }

    public void setJb(BabyInfoModel jb) {
        this.jb = jb;
    }

    public String getJbupdateTime() {
        return jbupdateTime;
    }

    public void setJbupdateTime(String jbupdateTime) {
        this.jbupdateTime = jbupdateTime;
    }

    public List<BactModel> getYz() {
        return yz;
    }

    public void setYz(List<BactModel> yz) {
        this.yz = yz;
    }

    public String getYzdateTime() {
        return yzdateTime;
    }

    public void setYzdateTime(String yzdateTime) {
        this.yzdateTime = yzdateTime;
    }


}
