/*
 * Holds one track's descriptive fields, mostly strings, along with whatever Result supplies, and
 * is marked Serializable. Three constructors fill none, one or eight of the fields, and the rest
 * stay null except sheetId, which starts as an empty string; toString prints every field declared
 * here but none from Result.
 */
package com.ralreno.migurun.bean;

import java.io.Serializable;
import java.util.List;

public class MusicInfo extends Result implements Serializable {
    /**
     * isCollection and isCpAuth are strings, not booleans, so callers compare text rather than
     * test a flag.
     */
    private String musicId, musicName, singerName, picUrl, lrcUrl, bmp, listenUrl, isCollection, isCpAuth;
    private List<String> albumNames;
    private String songAuthorName, lyricAuthorName, length, language;
    /**
     * The only field with an initializer, so getSheetId returns a non-null value until setSheetId
     * is called with null.
     */
    private String sheetId = "";

    public MusicInfo() {

    }

    public MusicInfo(String musicId) {
        this.musicId = musicId;
    }

    /**
     * Sets eight of the fields. listenUrl, albumNames, songAuthorName, lyricAuthorName, length and
     * language stay null, and sheetId keeps its empty-string start.
     */
    public MusicInfo(String musicId, String musicName, String singerName, String picUrl, String lrcUrl, String bmp, String isCollection, String isCpAuth) {
        this.musicId = musicId;
        this.musicName = musicName;
        this.singerName = singerName;
        this.picUrl = picUrl;
        this.lrcUrl = lrcUrl;
        this.bmp = bmp;
        this.isCollection = isCollection;
        this.isCpAuth = isCpAuth;
    }

    public List<String> getAlbumNames() {
        return albumNames;
    }

    public String getBmp() {
        return bmp;
    }

    public String getIsCollection() {
        return isCollection;
    }

    public String getIsCpAuth() {
        return isCpAuth;
    }

    public String getLanguage() {
        return language;
    }

    public String getLength() {
        return length;
    }

    public String getListenUrl() {
        return listenUrl;
    }

    public String getLrcUrl() {
        return lrcUrl;
    }

    public String getLyricAuthorName() {
        return lyricAuthorName;
    }

    public String getMusicId() {
        return musicId;
    }

    public String getMusicName() {
        return musicName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getSheetId() {
        return sheetId;
    }

    public String getSingerName() {
        return singerName;
    }

    public String getSongAuthorName() {
        return songAuthorName;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show through
     * getAlbumNames.
     */
    public void setAlbumNames(List<String> albumNames) {
        this.albumNames = albumNames;
    }

    public void setBmp(String bmp) {
        this.bmp = bmp;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    public void setIsCpAuth(String isCpAuth) {
        this.isCpAuth = isCpAuth;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setListenUrl(String listenUrl) {
        this.listenUrl = listenUrl;
    }

    public void setLrcUrl(String lrcUrl) {
        this.lrcUrl = lrcUrl;
    }

    public void setLyricAuthorName(String lyricAuthorName) {
        this.lyricAuthorName = lyricAuthorName;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setSheetId(String sheetId) {
        this.sheetId = sheetId;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public void setSongAuthorName(String songAuthorName) {
        this.songAuthorName = songAuthorName;
    }

    /**
     * Builds the text by concatenation, so null fields print as "null" and the albumNames list
     * prints through its own toString. sheetId is printed after isCpAuth, not in declaration
     * order.
     */
    @Override
    public String toString() {
        return "MusicInfo{" +
                "musicId='" + musicId + '\'' +
                ", musicName='" + musicName + '\'' +
                ", singerName='" + singerName + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", lrcUrl='" + lrcUrl + '\'' +
                ", bmp='" + bmp + '\'' +
                ", listenUrl='" + listenUrl + '\'' +
                ", isCollection='" + isCollection + '\'' +
                ", isCpAuth='" + isCpAuth + '\'' +
                ", sheetId='" + sheetId + '\'' +
                ", albumNames=" + albumNames +
                ", songAuthorName='" + songAuthorName + '\'' +
                ", lyricAuthorName='" + lyricAuthorName + '\'' +
                ", length='" + length + '\'' +
                ", language='" + language + '\'' +
                '}';
    }
}
