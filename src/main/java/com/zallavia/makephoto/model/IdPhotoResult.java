/*
 * Holds lists of file names for the cut photo and its watermarked copy, and for the clothed and
 * print versions with their watermarked copies. AppConst keeps one shared instance, created when
 * the app starts. The plain and watermarked lists have getters only, and the cloth lists have both
 * getters and setters. The print lists can only be replaced whole through setters.
 */
package com.zallavia.makephoto.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The cut photo's file names, and those of its clothed version once one is made.
 */
public class IdPhotoResult {
    /**
     * Every list starts empty, so a fresh instance returns empty lists instead of null.
     */
    private List<String> file_name = new ArrayList<>();
    private List<String> file_name_wm = new ArrayList<>();
    private List<String> file_name_cloth = new ArrayList<>();
    private List<String> file_name_cloth_wm = new ArrayList<>();
    private List<String> print_name_cloth = new ArrayList<>();
    private List<String> print_name_cloth_wm = new ArrayList<>();

    public List<String> getFile_name() {
        return file_name;
    }

    public List<String> getFile_name_wm() {
        return file_name_wm;
    }

    public List<String> getFile_name_cloth() {
        return file_name_cloth;
    }

    public void setFile_name_cloth(List<String> file_name_cloth) {
        this.file_name_cloth = file_name_cloth;
    }

    public List<String> getFile_name_cloth_wm() {
        return file_name_cloth_wm;
    }

    public void setFile_name_cloth_wm(List<String> file_name_cloth_wm) {
        this.file_name_cloth_wm = file_name_cloth_wm;
    }

    public void setPrint_name_cloth(List<String> print_name_cloth) {
        this.print_name_cloth = print_name_cloth;
    }

    public void setPrint_name_cloth_wm(List<String> print_name_cloth_wm) {
        this.print_name_cloth_wm = print_name_cloth_wm;
    }
}
