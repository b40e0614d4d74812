/*
 * Models a combined music-search response as a tree of plain data holders with getter and setter
 * pairs and no logic of their own. MultipleSearch extends Result and holds eight response
 * envelopes. Each envelope pairs an error string and an int rc with a data object, and the song,
 * album, singer and lyric envelopes also carry correct and semantic lists. The data objects hold
 * result lists and totals built from the shared leaf types SingerNew, AlbumNew, ToneNew and
 * SongNew. Data is reached by going from a slot to getData() and then to the result list; every
 * reference field stays null and every int stays 0 until its setter is called.
 */
package com.ralreno.migurun.bean;

import java.util.List;

/**
 * Adds eight independent response slots to whatever Result carries. Each slot has its own error
 * and rc, so one slot can hold data while another is null or reports its own error. Nothing here
 * links the slots or checks that they agree with each other.
 */
public class MultipleSearch extends Result {

    /**
     * A search-result slot whose data is a SearchAlbumNewData, that is, a list of AlbumNew plus a
     * total.
     */
    private SearchAlbumNewRsp searchAlbum;
    /**
     * The only slot whose data nests further envelopes (album, best-show, singer, song and
     * tag-song) rather than holding a result list directly.
     */
    private SearchAllNewRsp searchAll;
    private SearchLyricNewRsp searchLyric;
    private SearchSingerNewRsp searchSinger;
    /**
     * Its data holds a SearchAlbumNewRsp and a SearchSongNewRsp. Each of those has its own rc and
     * error, so a caller checks two levels of envelopes to reach albums or songs.
     */
    private SearchSingerSAMNewRsp searchSingerSAM;
    private SearchSongNewRsp searchSong;
    private SearchSuggestNewRsp searchSuggest;
    /**
     * Typed as SearchSongNewRsp, the same as searchSong, so tag results are read through the same
     * SearchSongNewData and SongNew shape.
     */
    private SearchSongNewRsp searchTag;

    /**
     * Getters in this class hand back the stored reference itself, and setters store the argument
     * as given with no null or consistency check.
     */
    public SearchAlbumNewRsp getSearchAlbum() {
        return searchAlbum;
    }

    public SearchAllNewRsp getSearchAll() {
        return searchAll;
    }

    public SearchLyricNewRsp getSearchLyric() {
        return searchLyric;
    }

    public SearchSingerNewRsp getSearchSinger() {
        return searchSinger;
    }

    public SearchSingerSAMNewRsp getSearchSingerSAM() {
        return searchSingerSAM;
    }

    public SearchSongNewRsp getSearchSong() {
        return searchSong;
    }

    public SearchSuggestNewRsp getSearchSuggest() {
        return searchSuggest;
    }

    public SearchSongNewRsp getSearchTag() {
        return searchTag;
    }

    public void setSearchAlbum(SearchAlbumNewRsp searchAlbum) {
        this.searchAlbum = searchAlbum;
    }

    public void setSearchAll(SearchAllNewRsp searchAll) {
        this.searchAll = searchAll;
    }

    public void setSearchLyric(SearchLyricNewRsp searchLyric) {
        this.searchLyric = searchLyric;
    }

    public void setSearchSinger(SearchSingerNewRsp searchSinger) {
        this.searchSinger = searchSinger;
    }

    public void setSearchSingerSAM(SearchSingerSAMNewRsp searchSingerSAM) {
        this.searchSingerSAM = searchSingerSAM;
    }

    public void setSearchSong(SearchSongNewRsp searchSong) {
        this.searchSong = searchSong;
    }

    public void setSearchSuggest(SearchSuggestNewRsp searchSuggest) {
        this.searchSuggest = searchSuggest;
    }

    public void setSearchTag(SearchSongNewRsp searchTag) {
        this.searchTag = searchTag;
    }

    /**
     * Leaf record reused by SearchSingerNewData, AlbumNew, SongNew, BestShow and
     * SearchSuggestNewData, so a change to its fields affects all five places.
     */
    public static class SingerNew {

        /**
         * The int fields read 0 when never set, so a value of 0 cannot be told apart from an
         * absent one.
         */
        private int albumNum;
        private int fullSongTotal;
        /**
         * Both id and name are declared on one line and share the String type; they are not parsed
         * or validated here.
         */
        private String id, name;

        public int getAlbumNum() {
            return albumNum;
        }

        public int getFullSongTotal() {
            return fullSongTotal;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setAlbumNum(int albumNum) {
            this.albumNum = albumNum;
        }

        public void setFullSongTotal(int fullSongTotal) {
            this.fullSongTotal = fullSongTotal;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

    }

    /**
     * Pairs a page of singers with a count. total is stored separately from result, and nothing
     * keeps it equal to result.size(); for example, total can be 120 while result holds 20
     * entries.
     */
    public static class SearchSingerNewData {

        private List<SingerNew> result;
        private int total;

        public List<SingerNew> getResult() {
            return result;
        }

        public int getTotal() {
            return total;
        }

        public void setResult(List<SingerNew> result) {
            this.result = result;
        }

        public void setTotal(int total) {
            this.total = total;
        }

    }

    /**
     * Album record nested inside songs, best shows, suggestions and SearchAlbumNewData. Besides
     * its own fields it embeds a list of SingerNew, so one album carries its singers inline.
     */
    public static class AlbumNew {

        private String albumPic;
        /**
         * List fields such as this one stay null when unset rather than empty, so callers
         * iterating them must handle null.
         */
        private List<String> aliasNames;
        private String copyrightID;
        /**
         * Held alongside id as a separate string; nothing in this class relates the two values.
         */
        private String dalbumID;
        /**
         * An int like SingerNew.fullSongTotal, and it defaults to 0 when unset.
         */
        private int fullSongTotal;
        private String id;
        private String matchSongName;
        private List<String> movieNames;
        private String name;
        private String programName;
        /**
         * Kept as a raw string; no date parsing or format check happens here.
         */
        private String publishDate;
        private List<SingerNew> singers;
        /**
         * An int that is only stored and returned; no set of allowed values is enforced.
         */
        private int type;

        public String getAlbumPic() {
            return albumPic;
        }

        public List<String> getAliasNames() {
            return aliasNames;
        }

        public String getCopyrightID() {
            return copyrightID;
        }

        public String getDalbumID() {
            return dalbumID;
        }

        public int getFullSongTotal() {
            return fullSongTotal;
        }

        public String getId() {
            return id;
        }

        public String getMatchSongName() {
            return matchSongName;
        }

        public List<String> getMovieNames() {
            return movieNames;
        }

        public String getName() {
            return name;
        }

        public String getProgramName() {
            return programName;
        }

        public String getPublishDate() {
            return publishDate;
        }

        public List<SingerNew> getSingers() {
            return singers;
        }

        public int getType() {
            return type;
        }

        public void setAlbumPic(String albumPic) {
            this.albumPic = albumPic;
        }

        public void setAliasNames(List<String> aliasNames) {
            this.aliasNames = aliasNames;
        }

        public void setCopyrightID(String copyrightID) {
            this.copyrightID = copyrightID;
        }

        public void setDalbumID(String dalbumID) {
            this.dalbumID = dalbumID;
        }

        public void setFullSongTotal(int fullSongTotal) {
            this.fullSongTotal = fullSongTotal;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMatchSongName(String matchSongName) {
            this.matchSongName = matchSongName;
        }

        public void setMovieNames(List<String> movieNames) {
            this.movieNames = movieNames;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProgramName(String programName) {
            this.programName = programName;
        }

        public void setPublishDate(String publishDate) {
            this.publishDate = publishDate;
        }

        public void setSingers(List<SingerNew> singers) {
            this.singers = singers;
        }

        public void setType(int type) {
            this.type = type;
        }

    }

    /**
     * Same result-plus-total shape as SearchSingerNewData, but it holds AlbumNew entries; total is
     * likewise independent of the list size.
     */
    public static class SearchAlbumNewData {

        private List<AlbumNew> result;
        private int total;

        public List<AlbumNew> getResult() {
            return result;
        }

        public int getTotal() {
            return total;
        }

        public void setResult(List<AlbumNew> result) {
            this.result = result;
        }

        public void setTotal(int total) {
            this.total = total;
        }

    }

    /**
     * Entry type of SongNew.fullSongs. price and expireDate are plain strings, so any numeric or
     * date handling is left to the code that reads them.
     */
    public static class ToneNew {
        private String copyrightId;
        private String expireDate;
        private String id;
        private String price;

        public String getCopyrightId() {
            return copyrightId;
        }

        public String getExpireDate() {
            return expireDate;
        }

        public String getId() {
            return id;
        }

        public String getPrice() {
            return price;
        }

        public void setCopyrightId(String copyrightId) {
            this.copyrightId = copyrightId;
        }

        public void setExpireDate(String expireDate) {
            this.expireDate = expireDate;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPrice(String price) {
            this.price = price;
        }

    }

    /**
     * Song record used by song, tag, lyric, suggestion and best-show results. It nests AlbumNew
     * (which in turn nests SingerNew), ToneNew entries and its own SingerNew list, so singer data
     * can appear both directly under a song and again under each of its albums.
     */
    public static class SongNew {

        private List<AlbumNew> albums;
        private List<ToneNew> fullSongs;
        /**
         * Three string fields share one declaration; lcsscore is a String, so any numeric use
         * requires parsing by the caller.
         */
        private String highlightLyricStr, id, lcsscore;
        private List<String> movieNames;
        /**
         * singerName is a single string kept next to the singers list; nothing keeps the two in
         * step.
         */
        private String multiLyricStr, name, singerName;
        private List<SingerNew> singers;
        /**
         * Lyric text is held in three separate string fields (highlightLyricStr, multiLyricStr and
         * strlyric), each set and read independently.
         */
        private String strlyric;
        private List<String> televisionNames;

        public List<AlbumNew> getAlbums() {
            return albums;
        }

        public List<ToneNew> getFullSongs() {
            return fullSongs;
        }

        public String getHighlightLyricStr() {
            return highlightLyricStr;
        }

        public String getId() {
            return id;
        }

        public String getLcsscore() {
            return lcsscore;
        }

        public List<String> getMovieNames() {
            return movieNames;
        }

        public String getMultiLyricStr() {
            return multiLyricStr;
        }

        public String getName() {
            return name;
        }

        public String getSingerName() {
            return singerName;
        }

        public List<SingerNew> getSingers() {
            return singers;
        }

        public String getStrlyric() {
            return strlyric;
        }

        public List<String> getTelevisionNames() {
            return televisionNames;
        }

        public void setAlbums(List<AlbumNew> albums) {
            this.albums = albums;
        }

        public void setFullSongs(List<ToneNew> fullSongs) {
            this.fullSongs = fullSongs;
        }

        public void setHighlightLyricStr(String highlightLyricStr) {
            this.highlightLyricStr = highlightLyricStr;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLcsscore(String lcsscore) {
            this.lcsscore = lcsscore;
        }

        public void setMovieNames(List<String> movieNames) {
            this.movieNames = movieNames;
        }

        public void setMultiLyricStr(String multiLyricStr) {
            this.multiLyricStr = multiLyricStr;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSingerName(String singerName) {
            this.singerName = singerName;
        }

        public void setSingers(List<SingerNew> singers) {
            this.singers = singers;
        }

        public void setStrlyric(String strlyric) {
            this.strlyric = strlyric;
        }

        public void setTelevisionNames(List<String> televisionNames) {
            this.televisionNames = televisionNames;
        }

    }

    /**
     * Data object behind every SearchSongNewRsp. Besides result and total it carries fullSongTotal
     * and resultType; all three ints default to 0 and are not checked against the list.
     */
    public static class SearchSongNewData {

        private int fullSongTotal;
        private List<SongNew> result;
        private int resultType;
        private int total;

        public int getFullSongTotal() {
            return fullSongTotal;
        }

        public List<SongNew> getResult() {
            return result;
        }

        public int getResultType() {
            return resultType;
        }

        public int getTotal() {
            return total;
        }

        public void setFullSongTotal(int fullSongTotal) {
            this.fullSongTotal = fullSongTotal;
        }

        public void setResult(List<SongNew> result) {
            this.result = result;
        }

        public void setResultType(int resultType) {
            this.resultType = resultType;
        }

        public void setTotal(int total) {
            this.total = total;
        }

    }

    /**
     * Combines singer-style fields (singername, singerPic, singerArea, alias names) with
     * album-style fields (albumname, albumPic, albumCount), plus hotAlbum and hotSong lists that
     * reuse AlbumNew and SongNew. Which fields are filled is not enforced here.
     */
    public static class BestShow {

        private int albumCount;
        private String albumPic, albumname;
        private int fullSongTotal;
        private List<AlbumNew> hotAlbum;
        private List<SongNew> hotSong;
        /**
         * Three string fields in one declaration; mod is only stored and returned, with no
         * interpretation here.
         */
        private String id, intro, mod;
        private String singerArea, singerPic;
        /**
         * An array rather than a List, unlike every other multi-valued field here. Its getter
         * returns the same array, so writing into it changes this object.
         */
        private String[] singeraliasnames;
        private String singername;
        private List<SingerNew> singers;
        /**
         * songCount and type share one int declaration and both default to 0.
         */
        private int songCount, type;

        public int getAlbumCount() {
            return albumCount;
        }

        public String getAlbumPic() {
            return albumPic;
        }

        public String getAlbumname() {
            return albumname;
        }

        public int getFullSongTotal() {
            return fullSongTotal;
        }

        public List<AlbumNew> getHotAlbum() {
            return hotAlbum;
        }

        public List<SongNew> getHotSong() {
            return hotSong;
        }

        public String getId() {
            return id;
        }

        public String getIntro() {
            return intro;
        }

        public String getMod() {
            return mod;
        }

        public String getSingerArea() {
            return singerArea;
        }

        public String getSingerPic() {
            return singerPic;
        }

        public String[] getSingeraliasnames() {
            return singeraliasnames;
        }

        public String getSingername() {
            return singername;
        }

        public List<SingerNew> getSingers() {
            return singers;
        }

        public int getSongCount() {
            return songCount;
        }

        public int getType() {
            return type;
        }

        public void setAlbumCount(int albumCount) {
            this.albumCount = albumCount;
        }

        public void setAlbumPic(String albumPic) {
            this.albumPic = albumPic;
        }

        public void setAlbumname(String albumname) {
            this.albumname = albumname;
        }

        public void setFullSongTotal(int fullSongTotal) {
            this.fullSongTotal = fullSongTotal;
        }

        public void setHotAlbum(List<AlbumNew> hotAlbum) {
            this.hotAlbum = hotAlbum;
        }

        public void setHotSong(List<SongNew> hotSong) {
            this.hotSong = hotSong;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public void setMod(String mod) {
            this.mod = mod;
        }

        public void setSingerArea(String singerArea) {
            this.singerArea = singerArea;
        }

        public void setSingerPic(String singerPic) {
            this.singerPic = singerPic;
        }

        public void setSingeraliasnames(String[] singeraliasnames) {
            this.singeraliasnames = singeraliasnames;
        }

        public void setSingername(String singername) {
            this.singername = singername;
        }

        public void setSingers(List<SingerNew> singers) {
            this.singers = singers;
        }

        public void setSongCount(int songCount) {
            this.songCount = songCount;
        }

        public void setType(int type) {
            this.type = type;
        }

    }

    /**
     * Result-plus-total pair for BestShow entries, with the same independent total as the other
     * data classes.
     */
    public static class BestShowResultData {

        private List<BestShow> result;
        private int total;

        public List<BestShow> getResult() {
            return result;
        }

        public int getTotal() {
            return total;
        }

        public void setResult(List<BestShow> result) {
            this.result = result;
        }

        public void setTotal(int total) {
            this.total = total;
        }

    }

    /**
     * A three-field envelope (data, error, rc) used only by SearchAllNewData.bestShowResult.
     * Unlike the song, album, singer and lyric envelopes, it has no correct or semantic list.
     */
    public static class BestShowResult {

        private BestShowResultData data;
        private String error;
        private int rc;

        public BestShowResultData getData() {
            return data;
        }

        public String getError() {
            return error;
        }

        public int getRc() {
            return rc;
        }

        public void setData(BestShowResultData data) {
            this.data = data;
        }

        public void setError(String error) {
            this.error = error;
        }

        public void setRc(int rc) {
            this.rc = rc;
        }

    }

    /**
     * Groups five full envelopes, so each sub-result carries its own rc and error. A caller
     * reading all five checks each one's data for null separately.
     */
    public static class SearchAllNewData {

        private SearchAlbumNewRsp albumResult;
        private BestShowResult bestShowResult;
        private SearchSingerNewRsp singerResult;
        /**
         * songResult and tagSongResult share the SearchSongNewRsp type, matching searchSong and
         * searchTag in the outer class.
         */
        private SearchSongNewRsp songResult;
        private SearchSongNewRsp tagSongResult;

        public SearchAlbumNewRsp getAlbumResult() {
            return albumResult;
        }

        public BestShowResult getBestShowResult() {
            return bestShowResult;
        }

        public SearchSingerNewRsp getSingerResult() {
            return singerResult;
        }

        public SearchSongNewRsp getSongResult() {
            return songResult;
        }

        public SearchSongNewRsp getTagSongResult() {
            return tagSongResult;
        }

        public void setAlbumResult(SearchAlbumNewRsp albumResult) {
            this.albumResult = albumResult;
        }

        public void setBestShowResult(BestShowResult bestShowResult) {
            this.bestShowResult = bestShowResult;
        }

        public void setSingerResult(SearchSingerNewRsp singerResult) {
            this.singerResult = singerResult;
        }

        public void setSongResult(SearchSongNewRsp songResult) {
            this.songResult = songResult;
        }

        public void setTagSongResult(SearchSongNewRsp tagSongResult) {
            this.tagSongResult = tagSongResult;
        }

    }

    /**
     * Five plain string fields, with album and film declared together. Lists of this type appear
     * only in the four five-field envelopes.
     */
    public static class SemanticResult {

        private String album, film;
        private String singer;
        private String song;
        private String variety;

        public String getAlbum() {
            return album;
        }

        public String getFilm() {
            return film;
        }

        public String getSinger() {
            return singer;
        }

        public String getSong() {
            return song;
        }

        public String getVariety() {
            return variety;
        }

        public void setAlbum(String album) {
            this.album = album;
        }

        public void setFilm(String film) {
            this.film = film;
        }

        public void setSinger(String singer) {
            this.singer = singer;
        }

        public void setSong(String song) {
            this.song = song;
        }

        public void setVariety(String variety) {
            this.variety = variety;
        }

    }

    /**
     * Like SearchSongNewData without fullSongTotal. Its entries are SongNew, so the lyric string
     * fields of SongNew are where lyric matches are held.
     */
    public static class SearchLyricNewData {

        private List<SongNew> result;
        private int resultType;
        private int total;

        public List<SongNew> getResult() {
            return result;
        }

        public int getResultType() {
            return resultType;
        }

        public int getTotal() {
            return total;
        }

        public void setResult(List<SongNew> result) {
            this.result = result;
        }

        public void setResultType(int resultType) {
            this.resultType = resultType;
        }

        public void setTotal(int total) {
            this.total = total;
        }

    }

    /**
     * Holds two nested envelopes instead of a list; each has its own data, rc and error.
     */
    public static class SearchSingerSAMNewData {

        private SearchAlbumNewRsp albumResult;
        private SearchSongNewRsp songResult;

        public SearchAlbumNewRsp getAlbumResult() {
            return albumResult;
        }

        public SearchSongNewRsp getSongResult() {
            return songResult;
        }

        public void setAlbumResult(SearchAlbumNewRsp albumResult) {
            this.albumResult = albumResult;
        }

        public void setSongResult(SearchSongNewRsp songResult) {
            this.songResult = songResult;
        }

    }

    /**
     * Holds three parallel lists (albums, singers and songs) with no total field, unlike the other
     * data classes. Each list may be null independently.
     */
    public static class SearchSuggestNewData {

        private List<AlbumNew> albumList;
        private List<SingerNew> singerList;
        private List<SongNew> songList;

        public List<AlbumNew> getAlbumList() {
            return albumList;
        }

        public List<SingerNew> getSingerList() {
            return singerList;
        }

        public List<SongNew> getSongList() {
            return songList;
        }

        public void setAlbumList(List<AlbumNew> albumList) {
            this.albumList = albumList;
        }

        public void setSingerList(List<SingerNew> singerList) {
            this.singerList = singerList;
        }

        public void setSongList(List<SongNew> songList) {
            this.songList = songList;
        }

    }

    /**
     * Five-field envelope: data plus error and rc, and the correct and semantic lists. The singer,
     * album and song envelopes have the same layout and differ only in the type of data.
     */
    public static class SearchLyricNewRsp {

        /**
         * A list of strings stored as given; it is null when unset.
         */
        private List<String> correct;
        private SearchLyricNewData data;
        private String error;
        /**
         * A plain int, so an unset value reads 0.
         */
        private int rc;
        private List<SemanticResult> semantic;

        public List<String> getCorrect() {
            return correct;
        }

        public SearchLyricNewData getData() {
            return data;
        }

        public String getError() {
            return error;
        }

        public int getRc() {
            return rc;
        }

        public List<SemanticResult> getSemantic() {
            return semantic;
        }

        public void setCorrect(List<String> correct) {
            this.correct = correct;
        }

        public void setData(SearchLyricNewData data) {
            this.data = data;
        }

        public void setError(String error) {
            this.error = error;
        }

        public void setRc(int rc) {
            this.rc = rc;
        }

        public void setSemantic(List<SemanticResult> semantic) {
            this.semantic = semantic;
        }

    }

    /**
     * Three-field envelope wrapping SearchSingerSAMNewData, whose contents are themselves
     * envelopes.
     */
    public static class SearchSingerSAMNewRsp {

        private SearchSingerSAMNewData data;
        private String error;
        private int rc;

        public SearchSingerSAMNewData getData() {
            return data;
        }

        public String getError() {
            return error;
        }

        public int getRc() {
            return rc;
        }

        public void setData(SearchSingerSAMNewData data) {
            this.data = data;
        }

        public void setError(String error) {
            this.error = error;
        }

        public void setRc(int rc) {
            this.rc = rc;
        }

    }

    /**
     * Three-field envelope around the suggestion lists; there are no correct or semantic lists at
     * this level.
     */
    public static class SearchSuggestNewRsp {

        private SearchSuggestNewData data;
        private String error;
        private int rc;

        public SearchSuggestNewData getData() {
            return data;
        }

        public String getError() {
            return error;
        }

        public int getRc() {
            return rc;
        }

        public void setData(SearchSuggestNewData data) {
            this.data = data;
        }

        public void setError(String error) {
            this.error = error;
        }

        public void setRc(int rc) {
            this.rc = rc;
        }

    }

    /**
     * Three-field envelope around SearchAllNewData, so reaching songs through it means passing
     * through two envelopes: this one and SearchAllNewData.songResult.
     */
    public static class SearchAllNewRsp {

        private SearchAllNewData data;
        private String error;
        private int rc;

        public SearchAllNewData getData() {
            return data;
        }

        public String getError() {
            return error;
        }

        public int getRc() {
            return rc;
        }

        public void setData(SearchAllNewData data) {
            this.data = data;
        }

        public void setError(String error) {
            this.error = error;
        }

        public void setRc(int rc) {
            this.rc = rc;
        }

    }

    /**
     * Five-field envelope whose data is SearchSingerNewData.
     */
    public static class SearchSingerNewRsp {

        private List<String> correct;
        private SearchSingerNewData data;
        private String error;
        private int rc;
        private List<SemanticResult> semantic;

        public List<String> getCorrect() {
            return correct;
        }

        public SearchSingerNewData getData() {
            return data;
        }

        public String getError() {
            return error;
        }

        public int getRc() {
            return rc;
        }

        public List<SemanticResult> getSemantic() {
            return semantic;
        }

        public void setCorrect(List<String> correct) {
            this.correct = correct;
        }

        public void setData(SearchSingerNewData data) {
            this.data = data;
        }

        public void setError(String error) {
            this.error = error;
        }

        public void setRc(int rc) {
            this.rc = rc;
        }

        public void setSemantic(List<SemanticResult> semantic) {
            this.semantic = semantic;
        }

    }

    /**
     * Five-field envelope whose data is SearchAlbumNewData. It is referenced by three fields:
     * searchAlbum, SearchAllNewData.albumResult and SearchSingerSAMNewData.albumResult.
     */
    public static class SearchAlbumNewRsp {

        private List<String> correct;
        private SearchAlbumNewData data;
        private String error;
        private int rc;
        private List<SemanticResult> semantic;

        public List<String> getCorrect() {
            return correct;
        }

        public SearchAlbumNewData getData() {
            return data;
        }

        public String getError() {
            return error;
        }

        public int getRc() {
            return rc;
        }

        public List<SemanticResult> getSemantic() {
            return semantic;
        }

        public void setCorrect(List<String> correct) {
            this.correct = correct;
        }

        public void setData(SearchAlbumNewData data) {
            this.data = data;
        }

        public void setError(String error) {
            this.error = error;
        }

        public void setRc(int rc) {
            this.rc = rc;
        }

        public void setSemantic(List<SemanticResult> semantic) {
            this.semantic = semantic;
        }

    }

    /**
     * Five-field envelope whose data is SearchSongNewData. Five fields reference it: searchSong,
     * searchTag, SearchAllNewData.songResult and tagSongResult, and
     * SearchSingerSAMNewData.songResult, so a change here reaches all of them.
     */
    public static class SearchSongNewRsp {

        private List<String> correct;
        private SearchSongNewData data;
        private String error;
        private int rc;
        private List<SemanticResult> semantic;

        public List<String> getCorrect() {
            return correct;
        }

        public SearchSongNewData getData() {
            return data;
        }

        public String getError() {
            return error;
        }

        public int getRc() {
            return rc;
        }

        public List<SemanticResult> getSemantic() {
            return semantic;
        }

        public void setCorrect(List<String> correct) {
            this.correct = correct;
        }

        public void setData(SearchSongNewData data) {
            this.data = data;
        }

        public void setError(String error) {
            this.error = error;
        }

        public void setRc(int rc) {
            this.rc = rc;
        }

        public void setSemantic(List<SemanticResult> semantic) {
            this.semantic = semantic;
        }

    }

}
