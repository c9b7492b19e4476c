/*
 * Mutable district row with id, name, order and dt_pid, filled by the all-argument constructor;
 * DistrictAdapter shows only dt_name.
 */
package com.example.is.bean.login;

/**
 * 地区表实体（省、市、区县）
 */
public class DBDistrict {
    private String dt_id;
    private String dt_name;
    /**
     * Boxed Long, so it may be null; unboxing it to long without a check throws
     * NullPointerException.
     */
    private Long dt_order;
    private String dt_pid;

    /**
     * Arguments are positional and three of them are strings, so swapping them still compiles.
     */
    public DBDistrict(String dt_id, String dt_name, Long dt_order, String dt_pid) {
        this.dt_id = dt_id;
        this.dt_name = dt_name;
        this.dt_order = dt_order;
        this.dt_pid = dt_pid;
    }

    public String getDt_id() {
        return dt_id;
    }

    public void setDt_id(String dt_id) {
        this.dt_id = dt_id;
    }

    public String getDt_name() {
        return dt_name;
    }

    public void setDt_name(String dt_name) {
        this.dt_name = dt_name;
    }

    public Long getDt_order() {
        return dt_order;
    }

    public void setDt_order(Long dt_order) {
        this.dt_order = dt_order;
    }

    public String getDt_pid() {
        return dt_pid;
    }

    public void setDt_pid(String dt_pid) {
        this.dt_pid = dt_pid;
    }
}
