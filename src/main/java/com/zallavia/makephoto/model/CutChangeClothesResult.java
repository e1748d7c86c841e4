/*
 * Read-only holder of the change-clothes reply: lists of final and print picture names, their
 * watermarked URLs, and the original picture's name. The lists start empty, so a new instance
 * returns empty lists rather than null. There are no setters.
 */
package com.zallavia.makephoto.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The change-clothes service's answer.
 */
public class CutChangeClothesResult {
    private List<String> final_pic_name = new ArrayList<>();
    private String origin_pic_name;
    private List<String> wm_pic_url = new ArrayList<>();
    private List<String> print_pic_name = new ArrayList<>();
    private List<String> print_wm_pic_url = new ArrayList<>();

    public List<String> getFinal_pic_name() {
        return final_pic_name;
    }

    public String getOrigin_pic_name() {
        return origin_pic_name;
    }

    public List<String> getWm_pic_url() {
        return wm_pic_url;
    }

    public List<String> getPrint_pic_name() {
        return print_pic_name;
    }

    public List<String> getPrint_wm_pic_url() {
        return print_wm_pic_url;
    }
}
