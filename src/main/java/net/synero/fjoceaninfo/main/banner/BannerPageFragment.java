/*
 * Shows one area's forecast on a banner page: a time range, the water temperature, a description
 * and a stack of rotating wave icons. The area name and code come from the argument bundle in
 * onCreate, or from the setters the pager adapter calls. The views are looked up only in
 * onCreateView, so bindData must run after the view exists. bindData fills the text views and then
 * passes the same "LG" wave-height string to drawWaveIcons. That method turns the heights into a
 * range of level indexes and adds one icon per level. Tapping the weather view opens the voice
 * page, and repeat taps within one second are ignored.
 */
package net.synero.fjoceaninfo.main.banner;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.base.BaseFragment2;
import net.synero.fjoceaninfo.menu.ModuleConfig;
import net.synero.fjoceaninfo.util.BitmapLoader;
import net.synero.fjoceaninfo.voice.VoiceActivity;

import org.json.JSONObject;

/*
	ViewPager中显示的区域页面
 */
public class BannerPageFragment extends BaseFragment2 {

	/* 时间段 */
	private TextView timeView      = null;
	/* 水温 */
	private TextView waterTempView = null;
	/* 描述 */
	private TextView descView      = null;
	/* "水浪"图标容器 */
	private FrameLayout waveContainer = null;

	/* 行政区名称 */
	private String areaName = "";
	/* 行政区划代码 */
	private String areaCode = "";

	/**
	 * Fragments are recreated through a public no-argument constructor, so this must stay.
	 */
	public BannerPageFragment() { }

	/*
		打开语音播报页面
	 */
	private void openVoice() {
		Intent intent = new Intent(getActivity(), VoiceActivity.class);
		startActivity(intent);
	}

	/*绘制水浪图标*/
	public void drawWaveIcons(String lgStr, FrameLayout waveContainer){

		// An empty height string returns before the container is cleared, so any icons already
		// drawn stay in place.
		if(TextUtils.isEmpty(lgStr))    return;

		//替换掉转为"-"
		lgStr = lgStr.replace("转", "-");
		// For example, "0.5转1.5" becomes "0.5-1.5" and then splits into the heights 0.5 and 1.5.
		String[] waveStrs = lgStr.split("-");
		double maxH = Double.MIN_VALUE, minH = Double.MAX_VALUE;
		int startIndex = 0, endIndex = 0;        //绘制水浪的开始、终止索引

		//1、找出最大、最小波高
		for(int i = 0; i < waveStrs.length; i++){
			// Every part must be a number, or parseDouble throws NumberFormatException and no
			// icons are drawn.
			double wh = Double.parseDouble(waveStrs[i]);

			// maxH starts at the smallest positive double and minH at the largest, so a positive
			// height replaces both start values.
			if( wh >= maxH )    maxH = wh;
			if( wh <= minH )    minH = wh;
		}

		//2、找增长开始、终止的index，绘制水浪图标
		//2.1 清空容器的同时不进行布局的重新layout操作
		waveContainer.removeAllViewsInLayout();

		//2.2 根据level找到开始、终止index
		for(int i = 1; i < ModuleConfig.levelValues.length; i++){

			// levelValues must be ascending. startIndex is the last level not above minH; example:
			// levels 0,1,2,3 with minH 0.5 give 0. If no level is above minH, it is the last
			// index.
			if(ModuleConfig.levelValues[ModuleConfig.levelValues.length - 1] <= minH){
				startIndex = ModuleConfig.levelValues.length - 1;
			}
			else{
				if(ModuleConfig.levelValues[i] > minH){
					startIndex = i-1;
					break;
				}
			}
		}

		for(int i = 1; i < ModuleConfig.levelValues.length; i++){
			// endIndex is the first level above maxH; with levels 0,1,2,3 and maxH 1.5 it is 2, so
			// the loop draws icons 0 and 1. If no level is above maxH, it is the level count, so
			// the last level's icon is drawn too.
			if(ModuleConfig.levelValues[ModuleConfig.levelValues.length - 1] <= maxH){
				endIndex = ModuleConfig.levelValues.length;
			}
			else{
				if(ModuleConfig.levelValues[i] > maxH){
					endIndex = i;
					break;
				}
			}
		}

		//2.3 根据标识绘制水浪图标
		for(int i = startIndex; i < endIndex; i++){

			// One icon is added for each level in the range startIndex to endIndex - 1. All icons
			// sit stacked in the same FrameLayout.
			ImageView imageView = new ImageView(waveContainer.getContext());
			imageView.setImageBitmap(BitmapLoader.loadBitmap(getActivity(), R.mipmap.white_wave));
			imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			// Each level is turned 40 degrees more than the one before it, so levels 0, 1 and 2
			// sit at 0, 40 and 80 degrees.
			imageView.setRotation(40 * i);
			Animation animation = AnimationUtils.loadAnimation(waveContainer.getContext(), R.anim.rotate_refresh);
			imageView.startAnimation(animation);

			waveContainer.addView(imageView);
		}
	}
	
	/**
	 * 获取行政区划代码
	 */
	public String getAreaCode() {
		return areaCode;
	}
	
	/*
	 	获取区域名称
	 */
	public String getAreaName() {
		return this.areaName;
	}
	
	/*
		绑定由服务器返回的数据
	 */
	public void bindData(JSONObject areaInfo) {
		if (areaInfo == null || areaInfo.length() == 0)
			return;

		// optString gives "" for a missing key. Putting a line break after each "转" shows each
		// part of the wave description on its own line.
		this.descView.setText(areaInfo.optString("LG").replace("转", "转\n"));  //对局域部分短信息进行特殊处理
		// The start and end times are joined with "~", for example "08:00~20:00".
		this.timeView.setText(areaInfo.optString("KSSJ") + "~" + areaInfo.optString("JSSJ"));
		this.waterTempView.setText("水温：" + areaInfo.optString("SW"));

		//绘制水浪图标
		drawWaveIcons(areaInfo.optString("LG"), this.waveContainer);
	}
	
	/**
	 * 设置区域行政区划代码
	 */
	public void setAreaCode(String code) {
		this.areaCode = code; 
	}
	
	/*
		设置区域名称
	 */
	public void setAreaName(String name) {
		this.areaName = name;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle args = getArguments();			/* 接收 */
		if (args != null){
			
			// A missing key falls back to "", so the getters never return null from this path.
			this.areaName  = args.getString("SY_AREANAME", "");
			this.areaCode  = args.getString("SY_AREACODE",  "");
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_banner_page, null, false);

		this.timeView      = rootView.findViewById(R.id.lastTimeView);
		this.waterTempView = rootView.findViewById(R.id.WaterTempView);
		this.descView      = rootView.findViewById(R.id.descView);
		this.waveContainer = rootView.findViewById(R.id.waveContainer);

		//打开语音播报
		rootView.findViewById(R.id.weatherView).setOnClickListener(clickListener);
		//绘制sun图标
		((ImageView)rootView.findViewById(R.id.sun)).setImageBitmap(BitmapLoader.loadBitmap(inflater.getContext(), R.mipmap.banner_icon_sun));

		return rootView;
	}

	/***
	 * 限制多次点击
	 */
	private final DebouncedClickListener clickListener=new DebouncedClickListener() {
		@Override
		protected void onDebouncedClick(View v) {
			// The listener is debounced, so the voice page opens at most once per second however
			// often the view is tapped.
			if (v.getId() == R.id.weatherView) {
				openVoice();
			}
		}
	};

}
