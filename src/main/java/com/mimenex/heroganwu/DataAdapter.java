/*
 * A plain holder with one getter and one setter per field, and no checks. Each field stays null
 * until its setter runs, so anything that reads a row before it is filled gets null.
 */
package com.mimenex.heroganwu;

/**
 * One row of the video list: title (judul), thumbnail url, duration and YouTube video id.
 */
public class DataAdapter {

    private String judul;
    private String image;
    private String duration;
    private String idVideo;

    public String getJudul() {
        return judul;
    }

    public void setJudul(String judul) {
        this.judul = judul;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getIdVideo() {
        return idVideo;
    }

    public void setIdVideo(String idVideo) {
        this.idVideo = idVideo;
    }
}
