/*
 * Mutable school row of four strings, filled by the constructor and read by SchoolAdapter through
 * cs_name.
 */
package com.example.is.bean.login;

/**
 * 学校表实体
 */
public class DBSchool {
    private String cs_district;
    private String cs_name;
    /**
     * cs_show is kept as a string; nothing here turns it into a boolean.
     */
    private String cs_show;
    private String sl_id;

    /**
     * All four parameters are strings in the order district, name, show, sl_id. A swapped argument
     * still compiles and only shows up as wrong data.
     */
    public DBSchool(String cs_district, String cs_name, String cs_show, String sl_id) {
        this.cs_district = cs_district;
        this.cs_name = cs_name;
        this.cs_show = cs_show;
        this.sl_id = sl_id;
    }

    public String getCs_district() {
        return cs_district;
    }

    public void setCs_district(String cs_district) {
        this.cs_district = cs_district;
    }

    public String getCs_name() {
        return cs_name;
    }

    public void setCs_name(String cs_name) {
        this.cs_name = cs_name;
    }

    public String getCs_show() {
        return cs_show;
    }

    public void setCs_show(String cs_show) {
        this.cs_show = cs_show;
    }

    public String getSl_id() {
        return sl_id;
    }

    public void setSl_id(String sl_id) {
        this.sl_id = sl_id;
    }
}
