/*
 * Mutable model of one post: ids, text, hit count, time, whether the current user liked it, the
 * sender, three image lists, likes and comments. Getters return the stored lists themselves, so
 * adding to one changes the item directly.
 */
package com.example.is.bean.quan;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 一条说说，列表默认为空列表，界面直接使用
 */
public class QuanItem {
    private String id;
    private String cl_id;
    /**
     * The hit count is a string, so callers must parse it before doing arithmetic.
     */
    private String hits;
    private String content;
    private Date time;
    private boolean iIsZan;
    private QuanUser sendUser;
    /**
     * A setter can replace any list with null, which undoes the empty default and makes list calls
     * throw; pass an empty list instead.
     */
    private List<ImageBean> imagePaths = new ArrayList<>();
    private List<ImageBean> rarImagePaths = new ArrayList<>();
    private List<ImageBean> iconImages = new ArrayList<>();
    /**
     * Declared as ArrayList rather than List, so its getter and setter require that concrete type.
     */
    private ArrayList<ZanEntity> prasses = new ArrayList<>();
    private List<QuanComment> comments = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCl_id() {
        return cl_id;
    }

    public void setCl_id(String cl_id) {
        this.cl_id = cl_id;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    /**
     * Accessor names follow the field iIsZan literally, giving isiIsZan and setiIsZan; renaming
     * the field means renaming these too.
     */
    public boolean isiIsZan() {
        return iIsZan;
    }

    public void setiIsZan(boolean iIsZan) {
        this.iIsZan = iIsZan;
    }

    public QuanUser getSendUser() {
        return sendUser;
    }

    public void setSendUser(QuanUser sendUser) {
        this.sendUser = sendUser;
    }

    public List<ImageBean> getImagePaths() {
        return imagePaths;
    }

    public void setImagePaths(List<ImageBean> imagePaths) {
        this.imagePaths = imagePaths;
    }

    public List<ImageBean> getRarImagePaths() {
        return rarImagePaths;
    }

    public void setRarImagePaths(List<ImageBean> rarImagePaths) {
        this.rarImagePaths = rarImagePaths;
    }

    public List<ImageBean> getIconImages() {
        return iconImages;
    }

    public void setIconImages(List<ImageBean> iconImages) {
        this.iconImages = iconImages;
    }

    public ArrayList<ZanEntity> getPrasses() {
        return prasses;
    }

    public void setPrasses(ArrayList<ZanEntity> prasses) {
        this.prasses = prasses;
    }

    public List<QuanComment> getComments() {
        return comments;
    }

    public void setComments(List<QuanComment> comments) {
        this.comments = comments;
    }
}
