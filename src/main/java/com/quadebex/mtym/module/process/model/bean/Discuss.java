/*
 * Serializable holder for the opening post of a flow discussion: author id, name, photo url and
 * step name, the text, a showType string, and lists of PDImage pictures and PDVoice clips. The
 * getters and setters pass the lists through as the same objects, so changes made to a returned
 * list show in this post.
 */
package com.quadebex.mtym.module.process.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The opening post of a flow discussion: its author (and the author's step), text, pictures and
 * voice clips, and who may see it (showType, e.g. "公开").
 */
public class Discuss implements Serializable {
    private String userid;
    private String username;
    private String userPhotoUrl;
    private String stepname;
    private String content;
    /**
     * A free string; nothing here limits it to a fixed set of values.
     */
    private String showType;
    /**
     * Both lists stay null until setImages or setVoices is called.
     */
    private List<PDImage> images;
    private List<PDVoice> voices;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserPhotoUrl() {
        return userPhotoUrl;
    }

    public void setUserPhotoUrl(String userPhotoUrl) {
        this.userPhotoUrl = userPhotoUrl;
    }

    public String getStepname() {
        return stepname;
    }

    public void setStepname(String stepname) {
        this.stepname = stepname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public List<PDImage> getImages() {
        return images;
    }

    public void setImages(List<PDImage> images) {
        this.images = images;
    }

    public List<PDVoice> getVoices() {
        return voices;
    }

    public void setVoices(List<PDVoice> voices) {
        this.voices = voices;
    }
}
