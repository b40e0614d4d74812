/*
 * Acts as the public entry point for music and playlist operations: each method forwards to
 * HttpRequest, adding the shared Constants.userId, and results come back asynchronously through
 * MiGuCallback. Several methods wrap the caller's callback so that AudioPlayService's current
 * playlist is initialised first; failures there are printed and the caller's callback still runs.
 * queryMusicByID answers from the MiGuRun.map cache when it holds the id. The collect and
 * uncollect methods write the sport and action values into static Constants fields, then record a
 * user action through UserActionLogService before sending the request.
 */
package com.ralreno.migurun.net;

import android.content.Context;

import com.ralreno.migurun.bean.ActData;
import com.ralreno.migurun.bean.AddSheetInfo;
import com.ralreno.migurun.bean.CollectionMusic;
import com.ralreno.migurun.bean.MultipleSearch;
import com.ralreno.migurun.bean.MusicInfo;
import com.ralreno.migurun.bean.QueryMusicSheetInfo;
import com.ralreno.migurun.bean.QuerySheetMusicInfo;
import com.ralreno.migurun.bean.QueryTagInfo;
import com.ralreno.migurun.bean.QueryTagMusicInfo;
import com.ralreno.migurun.bean.RecommendMusic;
import com.ralreno.migurun.bean.Result;
import com.ralreno.migurun.bean.SearchMusic;
import com.ralreno.migurun.bean.SheetList;
import com.ralreno.migurun.init.MiGuRun;
import com.ralreno.migurun.interfaces.MiGuCallback;
import com.ralreno.migurun.service.AudioPlayService;
import com.ralreno.migurun.service.UserActionLogService;
import com.ralreno.migurun.util.Constants;
import com.ralreno.migurun.util.Utils;

import net.sqlcipher.database.SQLiteDatabase;

/*
 * 此类是对外提供接口的入口，对内通过httpRequest发送请求获取数据内容
 * userActionLogService用户行为统计
 */

public class MusicInfoProvider {
	private String TAG = MusicInfoProvider.class.getSimpleName();
	/**
	 * Created per provider in the constructor; every request goes through it.
	 */
	HttpRequest httpRequest;
	private Context mContext;
	private SQLiteDatabase userActDB;
	/**
	 * Records user actions for addCollect and cancleCollect.
	 */
	private UserActionLogService userActionLogService;
	
	public MusicInfoProvider(Context context){
		userActionLogService = new UserActionLogService();
		this.httpRequest = new HttpRequest();
		this.mContext = context;
	}
	
	/**
	 * 使用歌曲ID查询对应歌曲信息，有缓存时直接返回缓存。
	 * @param musicId
	 * @return Object(MusicInfo)
	 */
	public void queryMusicByID(Context context,String musicId, final MiGuCallback<MusicInfo> callback){
		
		// Runs both for cache hits and for network results; the playlist is only reset when
		// AudioPlayService.isSpecifiedPlaylist is false, so a playlist chosen explicitly is left
		// in place.
		MiGuCallback<MusicInfo> maincallback = new MiGuCallback<MusicInfo>() {

			@Override
			public void operationResult(MusicInfo result) {
				// Wrapped in try so a playlist failure cannot stop the caller from receiving the
				// result.
				try {
					if (!AudioPlayService.isSpecifiedPlaylist) 
						AudioPlayService.initCurrentPlayList();
				} catch (Exception e) {
					e.printStackTrace();
				}
				callback.operationResult(result);
			}
			
			
		};
		
		
	
		// On a cache hit the callback runs synchronously on the calling thread, before this method
		// returns, and no request is sent; the cached value is cast to MusicInfo, so the map must
		// hold a MusicInfo under this id.
		if(MiGuRun.map.get(musicId)!=null){
			maincallback.operationResult((MusicInfo) MiGuRun.map.get(musicId));
		}else
			httpRequest.queryMusicByID(context, Constants.userId, musicId, maincallback);
		
	}
	
	
	/**
	 * 使用标签查询歌曲。
	 * @param tagId
	 * @param pageindex
	 * @param pageSize
	 * @return Object(QueryTagMusicInfo)
	 */
	public void queryMusicByTag(Context context,String tagId, int pageindex, int pageSize,final MiGuCallback<QueryTagMusicInfo> callback ){
		// Unlike queryMusicByID, this wrapper resets the current playlist unconditionally before
		// passing the result on.
		MiGuCallback<QueryTagMusicInfo> maincallback = new MiGuCallback<QueryTagMusicInfo>() {

			@Override
			public void operationResult(QueryTagMusicInfo result) {
				try {
					AudioPlayService.initCurrentPlayList();
				} catch (Exception e) {
					e.printStackTrace();
				}
				callback.operationResult(result);
			}
			
			
		};
		httpRequest.queryMusicByTag(context,Constants.userId,tagId,  pageindex,  pageSize,maincallback);
	}
	
	/**
	 *查询我的歌单。
	 * @param pageindex
	 * @param pageSize
	 * @return Object(SheetList)
	 */
	public void querySheet(Context context,int pageindex, int pageSize, MiGuCallback<SheetList> callback) {
		// Passed straight through: no playlist reset and no action logging.
		httpRequest.querySheet(context,Constants.userId, pageindex, pageSize, callback);
	}
	
	/*
	 * 创建用户歌单
	 * @param Context(上下文)
	 * @param sheetName(新建歌单名)
	 * @param songIdList(推荐的内容)
	 * @return Object(AddSheetInfo)
	 */
	public void addsheet(Context context,String sheetName, String []songIdList, final MiGuCallback<AddSheetInfo> callback) {
		httpRequest.addsheet(context,Constants.userId, sheetName, songIdList, callback);
	}
	
	
	/**
	 * 删除用户歌单
	 * @param Context(上下文)
	 * @param sheetId(歌单ID)
	 * @return Object(Result)
	 */
	public void delsheet(Context context,String sheetId, MiGuCallback<Result> callback) {
		httpRequest.delsheet(context,Constants.userId, sheetId,callback);
	}
	
	
	/**
	 * 修改歌单信息。
	 * @param sheetId
	 * @param sheetName
	 * @return Object(Result)
	 */
	public void modifysheet(Context context,String sheetId,String sheetName, MiGuCallback<Result> callback) {
		httpRequest.modifysheet(context,Constants.userId,sheetId, sheetName, callback);
	}
	
	
	/**
	 * 查询用户歌单信息。
	 * @param pageindex
	 * @param sheetType
	 * @param tagId
	 * @return Object(QueryMusicSheetInfo)
	 */
	public void queryMusicSheet(Context context,int pageindex, String sheetType,String tagId, MiGuCallback<QueryMusicSheetInfo> callback) {
		 httpRequest.queryMusicSheet(context,Constants.userId,pageindex, sheetType, tagId, callback);
	}
	
	
	/**
	 * 获取歌单的详细信息。
	 * @param sheetId
	 * @param pageindex
	 * @param pageSize
	 * @return Object(QuerySheetMusicInfo)
	 */
	public void querySheetMusic(Context context,String sheetId, int pageindex, int pageSize, final MiGuCallback<QuerySheetMusicInfo> callback) {
		
		// Same reset-then-forward wrapper as queryMusicByTag.
		MiGuCallback<QuerySheetMusicInfo> maincallback = new MiGuCallback<QuerySheetMusicInfo>() {

			@Override
			public void operationResult(QuerySheetMusicInfo result) {
				try {
					AudioPlayService.initCurrentPlayList();
				} catch (Exception e) {
					e.printStackTrace();
				}
				callback.operationResult(result);
			}
			
			
		};
		
		httpRequest.querySheetMusic(context,Constants.userId,sheetId, pageindex, pageSize, maincallback);
	}
	
	
	/**
	 * 获取歌单标签。
	 * @return Object(QueryTagInfo)
	 */
	public void queryTagList(Context context, MiGuCallback<QueryTagInfo> callback) {
		httpRequest.queryTagList(context, Constants.userId, callback);
	}
	
	
	/**
	 * 歌单收藏。
	 * @param sheetId
	 * @param musicId
	 * @param sportType
	 * @return Object(Result)
	 */
	public void postMusicSheetCount(Context context, String sheetId, String musicId, int sportType,
			MiGuCallback<Result> callback) {
		
		// The sportType is sent with the request but, unlike in addCollect, not stored in
		// Constants.
		httpRequest.postMusicSheetCount(context, Constants.userId, sheetId, 
				musicId, sportType, callback);

	}
	
	
	/**
	 * 收藏单首歌曲。
	 * @param musicId
	 * @param sportType
	 * @param speed
	 * @param freq
	 * @param powerStatus
	 * @return Object(Result)
	 */
	public void addCollect(Context context,String sheetId,String []musicId, int sportType, 
			double speed, double freq, int powerStatus, final MiGuCallback<Result> callback) {
		// These arguments overwrite static Constants fields, so every later reader of Constants
		// sees this request's values until another call changes them.
		Constants.sportType = sportType;
		Constants.speed = speed;
		Constants.freq = freq;
		Constants.powerStatus = powerStatus;
		// Action code 5 here and 6 in cancleCollect distinguish the two logged actions.
		Constants.actType = 5;
		Constants.sheetId = sheetId;
		
		// The ActData is built after the Constants writes above, and the logging call is made
		// before the request, so it does not depend on the request's result.
		ActData actData = Utils.getCurrentActData();
		userActionLogService.initUserAct(context, actData, musicId);
		
		httpRequest.addCollect(context, Constants.userId,sheetId, musicId, callback);
		
	}
	
	
	/**
	 * 删除单首歌曲收藏。
	 * @param musicId
	 * @param sportType
	 * @param speed
	 * @param freq
	 * @param powerStatus
	 * @return Object(Result)
	 */
	public void cancleCollect(Context context,String sheetId,String []musicId, int sportType,
			double speed, double freq, int powerStatus, final MiGuCallback<Result> callback) {
		// Mirrors addCollect with action code 6 instead of 5; the caller's callback goes to
		// HttpRequest unwrapped.
		Constants.sportType = sportType;
		Constants.speed = speed;
		Constants.freq = freq;
		Constants.powerStatus = powerStatus;
		Constants.actType = 6;
		Constants.sheetId = sheetId;
		
		ActData actData = Utils.getCurrentActData();
		userActionLogService.initUserAct(context, actData, musicId);
		
		httpRequest.cancelCollect(context,Constants.userId, sheetId, musicId, callback);
		
	}
	
	
	/**
	 * 获取单首歌曲的收藏信息。
	 * @param sheetId
	 * @param pageindex
	 * @param pageSize
	 * @return Object(CollectionMusic)
	 */
	public void queryCollect(Context context,int pageindex, int pageSize,String sheetId, final MiGuCallback<CollectionMusic> callback) {
		
		// Resets the playlist before forwarding, like the other list queries.
		MiGuCallback<CollectionMusic> maincallback = new MiGuCallback<CollectionMusic>() {

			@Override
			public void operationResult(CollectionMusic result) {
				try {
				
					AudioPlayService.initCurrentPlayList();
				} catch (Exception e) {
					e.printStackTrace();
				}
				callback.operationResult(result);
			}
		};
		httpRequest.queryCollect(context,Constants.userId, pageindex, pageSize, sheetId, maincallback);
	}
	
	
	/**
	 * 查询收藏的歌单。
	 * @param pageindex
	 * @param pageSize
	 * @return Object(QueryMusicSheetInfo)
	 */
	public void querycollectionSheet(Context context,int pageindex, int pageSize, MiGuCallback<QueryMusicSheetInfo> callback) {
		
		httpRequest.querycollectionSheet(context,Constants.userId,pageindex, pageSize, callback);
	}
	
	

	/**
	 * 添加歌单收藏。
	 * @param musicId
	 * @return Object(Result)
	 */
	public void addMusicSheetCollcetion(Context context,String [] musicId, MiGuCallback<Result> callback) {
		httpRequest.addMusicSheetCollcetion(context,Constants.userId,musicId, callback);
	}
	
	
	/**
	 * 查询音乐推荐。
	 * @param pageindex
	 * @param pageSize
	 * @param speedText
	 * @return Object(RecommendMusic)
	 */
	public void recommend(Context context,int pageindex, int pageSize, String speedText, final MiGuCallback<RecommendMusic> callback) {
		
		MiGuCallback<RecommendMusic> maincallback = new MiGuCallback<RecommendMusic>() {
			
			@Override
			public void operationResult(RecommendMusic result) {
				try {
				
					AudioPlayService.initCurrentPlayList();
				} catch (Exception e) {
					e.printStackTrace();
				}
				callback.operationResult(result);
			}
			
		};
		
		// Parsed before the request: for "3.5" Constants.speed becomes 3.5 and the text "3.5" is
		// still sent unchanged; non-numeric text throws NumberFormatException and null throws
		// NullPointerException, so in those cases no request goes out.
		Constants.speed = Double.parseDouble(speedText);
		httpRequest.recommend(context,Constants.userId, pageindex, pageSize, speedText, maincallback);
	}
	
	
	/**
	 * 多条件搜索音乐。
	 * @param pageindex
	 * @param pageSize
	 * @param searchType
	 * @param searchKey
	 * @param searchSource
	 * @param soundType
	 * @param resourceType
	 * @return Object(MultipleSearch)
	 */
	public void searchMusic(Context context,int pageindex, int pageSize, int searchType, String searchKey, 
			int searchSource, int soundType, int resourceType, final MiGuCallback<MultipleSearch> callback) {
		
		// This overload uses the V2 search and hands over the caller's callback directly, without
		// the playlist reset the keyword overload performs.
		httpRequest.searchMusicListbykeyV2(context,Constants.userId, pageindex, pageSize, searchType, searchKey, searchSource, 
				soundType, resourceType, callback);
	}
	
	
	/**
	 * 使用关键字进行关键字搜索。
	 * @param keyWord
	 * @param keyType
	 * @param pageindex
	 * @param pageSize
	 * @return Object(SearchMusic)
	 */
	public void searchMusic(Context context,String keyWord, String keyType, int pageindex, int pageSize, final MiGuCallback<SearchMusic> callback) {
		
		// Keyword search wraps the callback like the list queries, so the playlist is reset before
		// results are delivered.
		MiGuCallback<SearchMusic> maincallback = new MiGuCallback<SearchMusic>() {

			@Override
			public void operationResult(SearchMusic result) {
				try {
					
					AudioPlayService.initCurrentPlayList();
				} catch (Exception e) {
					e.printStackTrace();
				}
				callback.operationResult(result);
			}
			
		};
		
		httpRequest.searchMusicListbykey(context,Constants.userId, keyWord, keyType, pageindex, pageSize, maincallback);
	}
	
	
	/**
	 * 删除歌单收藏。
	 * @param contentId
	 * @return Object(Result)
	 */
	public void delMusicSheetCollcetion(Context context, String[] contentId, final MiGuCallback<Result> callback) {
		// Forwarded as is, with only the shared user id added.
		httpRequest.delMusicSheetCollcetion(context, Constants.userId, contentId, callback);
	}
}
