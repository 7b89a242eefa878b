/*
 * Loads self-promoted ads for one placement, either from a JSON file cached on disk (checkAndLoad)
 * or from freshly received data (onDataReceived, which also rewrites that file). Both paths meet
 * in processJsonData. It drops ads without images, checks and applies a per-placement blacklist
 * kept in shared preferences, and keeps only ads inside their display window or not yet started,
 * within per-placement quotas. The chosen list is saved under selfAdKey, then walked one ad at a
 * time: ads whose image is on disk go to onAdPrepared, and the rest go to the subclass's
 * downloadAd. The walk ends in onDataProcessed, which clears the working list and the isLoading
 * guard. init must run first because it builds every preference key; countShow counts displays,
 * and getAdJson merges the saved list with subclass extras.
 */
package com.jalnoren.plugin.googlead.selfad;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.bean.BaseDownloadInfo;
import com.jalnoren.bean.DefaultDataBean;
import com.jalnoren.bean.GoogleAdDetailBean;
import com.jalnoren.bean.GoogleDataBean;
import com.jalnoren.bean.JsonInfoBean;
import com.jalnoren.listeners.DownloadListener;
import com.jalnoren.plugin.googlead.bean.AdJsonBean;
import com.jalnoren.plugin.googlead.bean.BlackAppBean;
import com.jalnoren.plugin.googlead.core.AdManagerCore;
import com.jalnoren.plugins.pao.DownloadManagerPao;
import com.jalnoren.plugins.pao.LogPao;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.AssetsUtil;
import com.jalnoren.utils.BBFileUtil;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.IOUtil;
import com.jalnoren.utils.IntegerUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.PathUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.StringUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.downloadutils.InstallUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractSelfAdLoader {
	/**
	 * folderName forms part of both the data folder path and each ad's image folder path; placeId
	 * is set by init and is embedded in every preference key this class writes.
	 */
	String logTag, folderName, placeId;
	/**
	 * Upper bound on the number of ads getAdJson returns once extras are merged in.
	 */
	protected int adLimit = 1;
	/**
	 * Index in adList of the next ad to process; processAd advances it before doing any work, so
	 * it equals adList.size() while the last ad is handled.
	 */
	int showIndex;
	/**
	 * Fallback ads read by getDefaultAds; this class never fills it, so it stays null until
	 * something else assigns it.
	 */
	List<DefaultDataBean> defaultAds;
	private Gson gson = new Gson();
	/**
	 * Recreated on every getAdJson call, so isDuplicate removes repeats only within one result and
	 * needs getAdJson to have run before it.
	 */
	private List<String> seenIdents;
	/**
	 * Working list for one load: replaced in processJsonData, narrowed by filterAds, and cleared
	 * in place by onDataProcessed.
	 */
	private List<GoogleAdDetailBean> adList;
	/**
	 * Preference key "G_selfad_" + placeId that holds the serialized list chosen by the last load.
	 */
	private String selfAdKey;
	private String relativePath; //数据文件夹相对路径
	private String zipName; //文件名
	private JsonInfoBean jsonInfo; //接口回调的文件信息
	private String folderPath; //文件夹路径

	private String blackListSpKey;    //黑名单的SP key
	private String defaultBlackSpKey; //默认数据黑名单的SP key
	private boolean isLoading;        //标记是否正在加载数据

	private int pushLimit; //未开始展示的广告个数上限
	private int maxCount;  //展示时间内的广告个数上限
	private int addedCount;  //已经存入数组的展示时间内的数据个数
	private int pushedCount; //已经存入数组的未开始展示的数据个数

	String getDefaultImage(DefaultDataBean bean) {
		return bean.getImage();
	}

	/**
	 * 标记已出现且将要添加到内容中的对象
	 *
	 * @return true代表已出现过，false代表首次出现
	 */
	boolean isDuplicate(String ident) {
		// The first call for an ident records it and returns false; every later call with the same
		// ident returns true.
		if (seenIdents.contains(ident)) {
			return true;
		} else {
			seenIdents.add(ident);
			return false;
		}
	}

	private boolean isNotEmpty(List<GoogleAdDetailBean> list) {
		return list != null && !list.isEmpty();
	}

	/**
	 * 从黑名单中剔除已经在新的Json文件中重现的黑名单对象
	 */
	private void updateBlackList(List<BlackAppBean> blackList) {
		// An empty list returns without saving; callers pass a non-null list.
		if (blackList.size() == 0) {
			return;
		}
		// Without a current ad list nothing can show that an entry is outdated, so the list is
		// saved unchanged.
		if (isNotEmpty(adList)) {
			blackList = removeOutdatedBlack(blackList, adList);
		}
		saveBlackListJson(blackList);
	}

	/**
	 * Drops a blacklist entry when an ad with the same ident now has a different update time, so
	 * an updated ad can be shown again. Example: entry (A, 100) with ad (A, 200) is removed; with
	 * ad (A, 100) it stays. The list is changed in place and also returned.
	 */
	private List<BlackAppBean> removeOutdatedBlack(List<BlackAppBean> blackList, List<GoogleAdDetailBean> ads) {
		for (GoogleAdDetailBean bean : ads) {
			for (Iterator<BlackAppBean> iterator = blackList.iterator(); iterator.hasNext(); ) {
				BlackAppBean blackApp = iterator.next();
				if (TextUtils.equals(blackApp.getIdent(), bean.getIdent())
						&& !TextUtils.equals(blackApp.getUpdateTime(), bean.getUpdateTime())) {
					iterator.remove();
				}
			}
		}
		return blackList;
	}

	/**
	 * Only an existing local file whose path ends in ".png" counts as a valid image.
	 */
	boolean isImageValid(GoogleAdDetailBean bean) {
		return !TextUtils.isEmpty(bean.getLocalImagePath())
				&& bean.getLocalImagePath().endsWith(".png")
				&& BBFileUtil.checkFile(bean.getLocalImagePath());
	}

	/**
	 * @param key 广告key
	 * @return 该广告的展示次数
	 * 读取展示次数
	 */
	public String getSpStringOrZero(String key) {
		// A missing counter reads as "0", so a show count starts from zero.
		String data = SpUtil.getString(key, "");
		if (TextUtils.isEmpty(data)) {
			data = "0";
		}
		return data;
	}

	/**
	 * 记录广告展示次数
	 *
	 * @param keyString     key 广告applicationid
	 * @param updateTimeStr 更新时间
	 * @param showNumStr    该广告展示上限
	 */
	public void countShow(String keyString, final String updateTimeStr, String showNumStr) {
		// Counts one more display of an ad and, when the count reaches the limit, moves the ad to
		// a blacklist and deletes the counter.
		String currentNum = getSpStringOrZero(keyString);
		//通过key得到appkey
		final String appkey = keyString.split("_")[2];
		int maxNumb = IntegerUtil.str2Int(showNumStr);
		// curNum includes the current display. Example: stored "2" and limit "3" give 3, which
		// reaches the limit; stored "0" and limit "3" store "1".
		int curNum = IntegerUtil.str2Int(currentNum) + 1;

		LogUtil.e(logTag, "key = " + keyString);
		LogUtil.e(logTag, "updateTime = " + updateTimeStr);
		LogUtil.e(logTag, "showNumStr = " + showNumStr);
		LogUtil.e(logTag, "curNum = " + curNum);
		if (curNum >= maxNumb) {
			// An update time of "-1" marks default data, which goes to the separate default
			// blacklist; other ads are blacklisted together with their update time.
			if ("-1".equals(updateTimeStr)) {
				//默认数据,记录
				addDefaultBlack(appkey);
			} else {
				addBlackList(appkey, updateTimeStr);
			}
			// The counter is deleted so a later return of the ad from the blacklist starts
			// counting from zero.
			removeSpKey(keyString);
		} else {
			putSpString(keyString, curNum + "");
		}
	}

	private void putSpString(String key, String value) {
		SpUtil.putString(key, value);
	}

	/**
	 * @param ident 黑名单 key
	 * 设置黑名单
	 */
	private void addBlackList(String ident, String updataTime) {
		// Same "selfad_<placeId>_<ident>" shape as the counter keys that countShow receives.
		String key2Remove = "selfad_" + placeId + "_" + ident;
		List<BlackAppBean> blackList;
		LogUtil.e(logTag, "addBlackList appkey =" + ident);
		// With no stored blacklist a new one is started, and its creation time is recorded only at
		// this point.
		if (TextUtils.isEmpty(getBlackListJson())) {
			blackList = new ArrayList<>();
			blackList.add(new BlackAppBean(ident, updataTime));
			saveCreateTime();
			LogUtil.e(logTag, "blackList create");
		} else {
			// getBlackList returns null when the stored JSON holds no entries; the null list then
			// makes saveBlackListJson delete the key. contains relies on BlackAppBean's equals.
			blackList = getBlackList();
			if (blackList != null && blackList.size() > 0) {
				BlackAppBean bean = new BlackAppBean(ident, updataTime);
				if (!blackList.contains(bean)) {
					blackList.add(bean);
				}
			}
		}
		removeSpKey(key2Remove);
		saveBlackListJson(blackList);
	}

	/**
	 * 将黑名单的json串，保存，若黑名单为空，则将key删除掉
	 *
	 * @param blackList 黑名单
	 */
	private void saveBlackListJson(List<BlackAppBean> blackList) {
		// An empty or null list deletes the key instead of storing "[]", so an empty read from
		// getBlackListJson means no blacklist.
		if (blackList == null || blackList.size() == 0) {
			removeSpKey(blackListSpKey);
		} else {
			String json = new Gson().toJson(blackList);
			putSpString(blackListSpKey, json);
		}
	}

	/**
	 * Same rule as saveBlackListJson, applied to the default-data blacklist key.
	 */
	private void saveDefaultBlackList(List<String> blackList) {
		if (blackList == null || blackList.size() == 0) {
			removeSpKey(defaultBlackSpKey);
		} else {
			String json = new Gson().toJson(blackList);
			putSpString(defaultBlackSpKey, json);
		}
	}

	/**
	 * The value stored under zipName has the form "folderTime|fileUpdateTime". The file counts as
	 * outdated, and the data folder is deleted, when that value is missing or its second part
	 * differs from jsonInfo's update time. Example: "123|456" against "457" deletes the folder.
	 */
	private boolean isFileOutdated() {
		String time;
		String updataTime = SpUtil.getString(zipName, "");
		if (TextUtils.isEmpty(updataTime)) {
			BBFileUtil.removeFile(folderPath);
			return true;
		}
		String[] times = updataTime.split("\\|");
		// A value without "|" gives an empty time, which never equals a non-empty update time.
		time = times.length > 1 ? times[1] : "";
		String curFileUpdateTime = jsonInfo.getUpdatetime();
		LogUtil.e(logTag, "文件更新时间 = " + curFileUpdateTime);
		LogUtil.e(logTag, "本地文件更新时间 = " + time);
		if (!TextUtils.equals(curFileUpdateTime, time)) {
			BBFileUtil.removeFile(folderPath);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Compares the first part of the zipName value with the folder's last-modified time in whole
	 * seconds and deletes the folder when they differ or when no value is stored. A value without
	 * "|" gives an empty time as well.
	 */
	private boolean isFolderOutdated() {
		//判断文件夹是否需要删除 true代表已删除
		String time;
		String spString = SpUtil.getString(zipName, "");
		if (TextUtils.isEmpty(spString)) {
			BBFileUtil.removeFile(folderPath);
			return true;
		}
		String[] times = spString.split("\\|");
		String spTime = times.length > 1 ? times[0] : "";
		File file = new File(folderPath);
		// lastModified is in milliseconds; dividing by 1000 matches a value stored in seconds,
		// e.g. 123456 ms gives "123".
		String curFileTime = file.lastModified() / 1000L + "";
		LogUtil.e(logTag, "当前文件夹时间 = " + curFileTime);
		LogUtil.e(logTag, "本地文件夹时间 = " + spTime);
		if (!TextUtils.equals(curFileTime, spTime)) {
			BBFileUtil.removeFile(folderPath);
			return true;
		}
		return false;
	}

	/**
	 * 在startShowing()方法中使用，保存自家广告数据
	 */
	protected void saveIfSelfAd(String ruleType) {
		// Only the "selfad" rule type persists the list; any other value does nothing.
		switch (ruleType) {
			case "selfad":
				saveAds(adList, selfAdKey);
				break;
		}
	}

	/**
	 * Rebuilds media beans from the list saved under selfAdKey; an empty preference parses to
	 * null, and null is returned.
	 */
	public List<ADMediaBean> getCachedAds() {
		String jsonStr = SpUtil.getString(selfAdKey, "");
		List<GoogleAdDetailBean> googleAdInfoList = parseAdList(jsonStr);
		return googleAdInfoList == null ? null : buildAdMedia(googleAdInfoList);
	}

	public String getAdJson() {
		// Fresh tracker for this call, so default ads added through isDuplicate are unique within
		// one returned JSON.
		seenIdents = new ArrayList<>();
		List<ADMediaBean> cachedAds = new ArrayList<>();
		List<ADMediaBean> savedAds = getCachedAds();
		if (savedAds != null) {
			cachedAds.addAll(savedAds);
		}
		// Extra ads are only added while the cached ads number fewer than adLimit, and adding
		// stops as soon as adLimit is reached. Extra ads whose app key already appears in the
		// cached list are skipped.
		if (cachedAds.size() < adLimit) {
			// The base getExtraAds returns null, so without a subclass override only the saved ads
			// are returned.
			List<ADMediaBean> extraAds = getExtraAds();
			// Example with adLimit 3 and one saved ad: extras [X with the saved ad's key, Y, Z, W]
			// give saved + Y + Z, and W is never reached.
			if (savedAds != null) {
				if (extraAds != null) {
					for (ADMediaBean bean : extraAds) {
						boolean isSame = false;
						for (ADMediaBean savedBean : savedAds) {
							if (TextUtils.equals(bean.getAppKey(), savedBean.getAppKey())) {
								isSame = true;
								break;
							}
						}
						if (!isSame) {
							cachedAds.add(bean);
						}
						if (cachedAds.size() >= adLimit) {
							break;
						}
					}
				}
			} else {
				if (extraAds != null) {
					for (ADMediaBean bean : extraAds) {
						cachedAds.add(bean);
						if (cachedAds.size() >= adLimit) {
							break;
						}
					}
				}
			}
		}


		// An empty result serializes as "[]" rather than null.
		String adJson = gson.toJson(cachedAds);
		LogUtil.e(logTag, "获取的数据是" + adJson);
		return adJson;
	}

	/**
	 * Hook for subclasses to supply ads when the saved list falls short of adLimit.
	 */
	protected List<ADMediaBean> getExtraAds() {
		return null;
	}

	/**
	 * 比较新老广告位数据是否相同
	 * true代表不同，false代表相同
	 */
	protected boolean isChanged(String key, String data) {
		// A missing key reads as "", so any non-empty data counts as changed.
		String localData = SpUtil.getString(key, "");
		return !TextUtils.equals(localData, data);
	}

	/**
	 * Deletes the whole blacklist so every ad becomes eligible again; the stored creation time is
	 * kept.
	 */
	private void resetRotation() {
		LogUtil.e(logTag, "轮转时长");
		removeSpKey(blackListSpKey);
	}

	private void removeSpKey(String key) {
		SpUtil.remove(key);
	}

	private long startTime;

	/**
	 * End of a load: clears the loading guard so the next load can start, and empties adList.
	 */
	private void onDataProcessed() {
		isLoading = false;
		long endTime = System.currentTimeMillis();
		LogUtil.e(logTag, "数据处理结束" + "，开始时间：" + startTime + ",结束时间：" + endTime + ",总费时：" + (endTime - startTime));
		handleSelfAdType("selfad");
	}

	private void clearDefaultBlack() {
		removeSpKey(defaultBlackSpKey);
	}

	/**
	 * Builds every preference key from placeId and sets the quotas; it must run before any load or
	 * count call.
	 */
	void init(String placeId) {
		this.placeId = placeId;
		selfAdKey = "G_selfad_" + this.placeId;
		zipName = AdManagerCore.getInstance().buildKey(this.placeId);
		blackListSpKey = "g_bl_" + placeId;
		defaultBlackSpKey = "g_bl_def_" + placeId;
		LogUtil.e(logTag, "mJsonZipName =" + zipName);
		setPositionLimits(placeId);
		LogUtil.e(logTag, "初始化数据");
	}

	/**
	 * 判断广告当前是否处于展示时间内
	 */
	protected boolean isInTime(GoogleAdDetailBean bean) {
		return BusinessAdUtil.inTime(bean.getStartTime(), bean.getEndTime());
	}

	/**
	 * 遍历所有的应用，取小于读取限制的条数的应用出来，返回list，即可循环取出来使用
	 */
	private List<GoogleAdDetailBean> filterAds(List<GoogleAdDetailBean> data) {
		// Fills two quotas in list order, taking each app key at most once and skipping installed
		// apps unless the ad is a push ad. In-window ads, up to maxCount, are inserted at index
		// addedCount so they stay ahead of not-yet-started ads, which are appended up to
		// pushLimit. Example with maxCount 2 and pushLimit 1: [N1 not started, A, B, C] gives
		// [N1], then [A, N1], then [A, B, N1], and C is dropped.
		List<GoogleAdDetailBean> results = new ArrayList<>();
		List<String> appKeyList = new ArrayList<>();
		if (data == null || data.size() == 0) {
			return results;
		}
		for (GoogleAdDetailBean bean : data) {
			if (addedCount < maxCount && isInTime(bean)
					&& (isPush(bean) || !isInstalled(bean.getAppKey()))
					&& !appKeyList.contains(bean.getAppKey())) {
				// addedCount and pushedCount are fields, reset before each load (cached file or
				// received data).
				results.add(addedCount, bean);
				addedCount++;
				// Recording the key stops a later ad for the same app from taking a second slot in
				// either quota.
				appKeyList.add(bean.getAppKey());
			} else if (pushedCount < pushLimit && isNotStarted(bean)
					&& (isPush(bean) || !isInstalled(bean.getAppKey()))
					&& !appKeyList.contains(bean.getAppKey())) {
				pushedCount++;
				results.add(bean);
				appKeyList.add(bean.getAppKey());
			}
		}
		return results;
	}

	/**
	 * 获取数据前，检查黑名单
	 * 1、判断本地黑名单是否需要更新或重置：
	 * 2、判断仍未安装的应用是否都不在展示时间内：
	 */
	protected void checkBlackList() {
		// Before ads are filtered, the blacklist is either reset, when no eligible ad is left to
		// rotate to, or pruned of entries whose ad has changed.
		List<BlackAppBean> blackList = getBlackList();
		List<String> bIdentList = new ArrayList<>();

		if (blackList == null || blackList.size() == 0) {
			return;
		}
		for (BlackAppBean bean : blackList) {
			if (!TextUtils.isEmpty(bean.getIdent())) {
				bIdentList.add(bean.getIdent());
			}
		}
		List<String> identList = new ArrayList<>();
		// Copies idents without repeats; frequency below 1 means the ident is not yet in the list.
		for (String bIdent : bIdentList) {
			if (Collections.frequency(identList, bIdent) < 1) {
				identList.add(bIdent);
			}
		}

		boolean needReset = true;
		// One ad that is not blacklisted, not installed and inside its window is enough to keep
		// the blacklist. Example: with A blacklisted, B installed and C out of its window, the
		// blacklist is reset.
		for (GoogleAdDetailBean bean : adList) {
			if (!identList.contains(bean.getIdent()) && !isInstalled(bean.getAppKey()) && isInTime(bean)) {
				needReset = false;
				break;
			}
		}
		//检查是否有轮转完成的黑名单
		if (needReset) {
			resetRotation();
		} else {
			updateBlackList(blackList);
		}
	}

	/**
	 * Exact ident match against the list; a null or empty list matches nothing.
	 */
	private boolean containsIdent(List<String> defIdentList, String appKey) {
		if (defIdentList != null && defIdentList.size() > 0) {
			for (String defIdent : defIdentList) {
				if (TextUtils.equals(defIdent, appKey)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Clears the default blacklist once every default ad is blacklisted, installed, or is this
	 * app's own package, so the default ads can rotate again.
	 */
	private void verifyDefaultIdents() {
		List<String> defIdentList = getDefaultBlackIdents();
		List<String> tempList = new ArrayList<>();
		if (defIdentList == null || defIdentList.size() == 0) {
			return;
		}
		for (String defIdent : defIdentList) {
			if (!TextUtils.isEmpty(defIdent)) {
				tempList.add(defIdent);
			}
		}
		List<String> curIdentList = new ArrayList<>();
		for (String tIdent : tempList) {
			if (Collections.frequency(curIdentList, tIdent) < 1) {
				curIdentList.add(tIdent);
			}
		}

		boolean clear = true;
		for (DefaultDataBean bean : defaultAds) {
			if (!containsIdent(curIdentList, bean.getIdent())) {
				// This app's own package is never treated as a candidate that would keep the
				// default blacklist.
				if (!isInstalled(bean.getAppKey()) && !App.get().packName.equals(bean.getAppKey())) {
					clear = false;
					break;
				}
			}
		}
		if (clear) {
			clearDefaultBlack();
		}
	}

	/**
	 * Deletes the ad's image folder and both preference entries keyed by placement with type and
	 * ident, and by placement with app key.
	 */
	protected void removeAdCache(GoogleAdDetailBean bean) {
		if (!TextUtils.isEmpty(bean.getFolderPath())) {
			BBFileUtil.removeFile(bean.getFolderPath());
		}
		SpUtil.remove(placeId + "_" + bean.getAdType() + "_" + bean.getIdent());
		if (!TextUtils.isEmpty(bean.getAppKey())) {
			SpUtil.remove(placeId + "_" + bean.getAppKey());
		}
	}

	/**
	 * showIndex is advanced first so isAllShown is already true while the final ad is prepared.
	 */
	private void processAd(GoogleAdDetailBean bean) {
		showIndex++;
		if (BBFileUtil.checkFile(bean.getLocalImagePath())) {
			// The loading flag is cleared before onAdPrepared and showNextAd run.
			if (isAllShown()) {
				isLoading = false;
			}
			onAdPrepared(bean);
			showNextAd();
		} else {
			// When the image is not on disk, moving on to the next ad is left to downloadAd and
			// whatever calls onDownloadFinished afterwards.
			downloadAd(bean);
		}
	}

	/**
	 * 数据处理结束后，清空自家广告列表
	 */
	private void handleSelfAdType(String ruleType) {
		// "selfad" empties adList in place; clearLists skips the null second list.
		switch (ruleType) {
			case "selfad":
				clearLists(adList, null);
				break;
		}
	}

	/**
	 * Loads cached data only when the data folder exists: debug builds check the absolute path,
	 * and other builds ask BBFileUtil about the path relative to the app's files directory.
	 */
	public void checkAndLoad() {
		//判断是否需要预取数据
		initPaths();
		boolean exits;
		if (App.get().debug) {
			exits = new File(folderPath).exists();
		} else {
			exits = BBFileUtil.checkFileInFilesDir(relativePath);
		}
		LogUtil.e(logTag, "exits =" + exits);
		if (exits) {
			// 从本地读数据
			loadCachedJson();
		}
	}

	/**
	 * Paths are rebuilt first because writeJsonFile and the processing steps depend on folderPath.
	 */
	public void onDataReceived(GoogleDataBean bean) {
		initPaths();
		handleGoogleData(bean);
	}

	private void initPaths() {
		// The folder name joins folderName with the core's source tag, so each source keeps its
		// own cached file.
		relativePath = "/bb_data/" + folderName + AdManagerCore.getInstance().sourceTag + "/";
		folderPath = PathUtil.getSelfPath() + relativePath;
		LogUtil.e(logTag, "relativePath = " + relativePath);
		LogUtil.e(logTag, "folderPath = " + folderPath);
	}

	/**
	 * Quotas per placement: one not-yet-started ad, and in-window ads up to 5 for placement "4", 9
	 * for "19" and 2 for any other placement.
	 */
	private void setPositionLimits(String placeId) {
		pushLimit = 1;
		if (TextUtils.equals("4", placeId)) {
			maxCount = 5;
		} else if (TextUtils.equals("19", placeId)) {
			maxCount = 9;
		} else {
			maxCount = 2;//default
		}
	}

	private void handleGoogleData(GoogleDataBean googleData) {
		// A load already in progress makes this call return at once; the flag is set before the
		// null check, so the null branch has to clear it again.
		if (isLoading) {
			return;
		}
		isLoading = true;
		if (googleData == null) {
			isLoading = false;
			return;
		}
		// Counters are per load; filterAds adds to them, and isAllDone reads them.
		pushedCount = 0;
		addedCount = 0;
		AdJsonBean bean = new AdJsonBean();
		List<GoogleAdDetailBean> dataList = new ArrayList<>();
		// Media entries come before recommended ones, and filterAds fills quotas in list order, so
		// media ads win ties for an app key.
		if (googleData.getMedia() != null && googleData.getMedia().size()>0){
			dataList.addAll(googleData.getMedia());
		}
		if (googleData.getRecommend() != null && googleData.getRecommend().size()>0){
			dataList.addAll(googleData.getRecommend());
		}
		if (dataList.size() > 0){
			bean.setCommon(dataList);
			// The file is written before processing, so a later checkAndLoad reads the same list.
			writeJsonFile(bean);
			processJsonData(bean);
		} else{
			isLoading = false;
		}
	}

	@SuppressWarnings("ResultOfMethodCallIgnored")
	private void writeJsonFile(AdJsonBean adJsonBean) {
		StringBuilder stringBuilder = new StringBuilder();
		try {
			File file = new File(folderPath);
			if (!file.exists()) {
				// mkdirs creates any missing parent folders; its result is not checked.
				file.mkdirs();
			}
			stringBuilder.append(gson.toJson(adJsonBean));
			//写入文件
			// The file is written as folderPath + zipName + ".json", the same path
			// readJsonFromFile reads back.
			try (FileOutputStream fos = new FileOutputStream(folderPath + zipName + ".json")) {
				// UTF-8 matches the charset readJsonFromFile decodes with.
				fos.write(stringBuilder.toString().getBytes("UTF-8"));
			}
			LogUtil.e(logTag, "本地写入数据");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Delegates to BusinessAdUtil using only the start time; filterAds sends these ads to the push
	 * quota.
	 */
	protected boolean isNotStarted(GoogleAdDetailBean bean) {
		return BusinessAdUtil.notStarted(bean.getStartTime());
	}

	/**
	 * Only the exact string "1" marks a push ad; push ads pass the install checks in filterAds and
	 * shouldShow.
	 */
	private boolean isPush(GoogleAdDetailBean bean) {
		return TextUtils.equals("1", bean.getIsPush());
	}

	String getAdImage(GoogleAdDetailBean bean) {
		return bean.getImage();
	}

	protected void downloadImage(GoogleAdDetailBean bean, DownloadCallback callback) {
		// The image path from getAdImage is appended to the resource base URL.
		String url = UrlUtil.getUrl4ResourceUrl() + getAdImage(bean);
		LogUtil.e(logTag, "url ->" + url);
		LogUtil.e(logTag, "appkey ->" + bean.getAppKey());
		try {
			download(bean, url, bean.getFileName(), bean.getFolderPath(), callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reports the attempt, calls callback.onStart synchronously, then starts the download.
	 * Exceptions from onSuccess are caught and printed; onFailed is called without that guard,
	 * before the failure is reported with code and message.
	 */
	protected void download(final GoogleAdDetailBean bean, String url, String fileName, String folderPath, final DownloadCallback callback) {
		BusinessAdUtil.sendUmeng4DownloadImageCount(placeId);
		callback.onStart(bean);
		DownloadManagerPao.startSimpleDownload(url,
				DownloadManagerPao.getFilePath(url, null, fileName, folderPath), false, new DownloadListener() {
					@Override
					public void onStart(BaseDownloadInfo info) {

					}

					@Override
					public void onDownloading(BaseDownloadInfo info) {

					}

					@Override
					public void onCompleted(BaseDownloadInfo info) {
						BusinessAdUtil.sendUmeng4DownloadImageSuccess(placeId);
						try {
							callback.onSuccess(bean, info);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailed(BaseDownloadInfo info, int errorCode, String msg) {
						callback.onFailed(bean, info);
						BusinessAdUtil.sendUmeng4DownloadImageFauilt(placeId, errorCode + "_" + msg);
					}

					@Override
					public void onPause(BaseDownloadInfo info) {

					}
				});
	}

	/**
	 * Subclasses turn stored ad details into media beans for getCachedAds.
	 */
	protected abstract List<ADMediaBean> buildAdMedia(List<GoogleAdDetailBean> googleAdDetailBeanList);

	/**
	 * Hook called for each ad whose image is already on disk; the base does nothing.
	 */
	protected void onAdPrepared(@SuppressWarnings("unused") GoogleAdDetailBean bean) {

	}

	protected boolean isAllShown() {
		// True once processAd has advanced showIndex past the last ad.
		return showIndex == adList.size();
	}

	/**
	 * Only "selfad" ads continue the walk; for any other type the chain stops here unless
	 * something else calls showNextAd.
	 */
	protected void onDownloadFinished(GoogleAdDetailBean bean) {
		if (isAllShown()) {
			isLoading = false;
		}
		switch (bean.getAdType()) {
			case "selfad":
				showNextAd();
				break;
		}
	}

	/**
	 * Subclasses fetch the image and are expected to end in onDownloadFinished so the walk goes
	 * on.
	 */
	protected abstract void downloadAd(GoogleAdDetailBean ad);

	/**
	 * Each ad gets its own folder, folderName followed by its ident, under the app's self path.
	 * The local image path is that folder, "/", and the file name taken from the image path.
	 */
	private void fillPaths(GoogleAdDetailBean bean) {
		bean.setRelativePath("/bb_zmt/" + folderName + bean.getIdent());
		bean.setFolderPath(PathUtil.getSelfPath() + bean.getRelativePath());
		bean.setFileName(StringUtil.getFileName(getAdImage(bean)));
		bean.setLocalImagePath(bean.getFolderPath() + "/" + bean.getFileName());
	}

	/**
	 * Fills local paths on the beans themselves before serializing, so later readers of the saved
	 * JSON see where each image lives.
	 */
	protected String serializeAds(List<GoogleAdDetailBean> adList) {
		for (GoogleAdDetailBean bean : adList) {
			fillPaths(bean);
		}
		return gson.toJson(adList);
	}

	protected void removeAds(List<GoogleAdDetailBean> adList) {
		if (adList != null) {
			for (GoogleAdDetailBean bean : adList) {
				removeAdCache(bean);
			}
		}
	}

	/**
	 * Gson returns null for an empty string, so a missing preference yields null.
	 */
	protected List<GoogleAdDetailBean> parseAdList(String jsonStr) {
		Type type = new TypeToken<List<GoogleAdDetailBean>>() {
		}.getType();
		return gson.fromJson(jsonStr, type);
	}

	protected List<GoogleAdDetailBean> getAdsFromSp(String spKey) {
		String data = SpUtil.getString(spKey, "");
		return parseAdList(data);
	}

	/**
	 * An empty list, or JSON identical to the stored value, leaves the preference untouched; note
	 * that serializeAds has already filled paths on the beans.
	 */
	public void saveAds(List<GoogleAdDetailBean> data, String spKey) {
		if (data.size() == 0) {
			return;
		}
		String dataJson = serializeAds(data);
		if (!isChanged(spKey, dataJson)) {
			//广告配置信息未变化
			return;
		}
		LogUtil.e(logTag, "本地保存数据：" + dataJson);
		SpUtil.putString(spKey, dataJson);
	}

	/**
	 * Download events per ad, passed from download to the subclass.
	 */
	protected abstract class DownloadCallback {

		public abstract void onStart(GoogleAdDetailBean bean);

		public abstract void onFailed(GoogleAdDetailBean bean, BaseDownloadInfo info);

		public abstract void onSuccess(GoogleAdDetailBean bean, BaseDownloadInfo info);
	}

	/**
	 * Returns default ads whose asset image exists and whose app is neither installed,
	 * default-blacklisted nor already in this getAdJson result; otherwise it logs and returns
	 * null. verifyDefaultIdents runs first so a default blacklist covering every ad is cleared
	 * before filtering.
	 */
	protected List<ADMediaBean> getDefaultAds() {
		if (defaultAds != null && defaultAds.size() > 0) {
			verifyDefaultIdents();
			List<ADMediaBean> defaultMedian = new ArrayList<>();
			for (int i = 0; i < defaultAds.size(); i++) {
				DefaultDataBean defaultDataBean = defaultAds.get(i);
				String imagePath = getImagePath(defaultDataBean);
				// Bare names get the asset folder prefix, e.g. "a.png" becomes
				// "res/img/xx/g/recommend/a.png"; a path that already has it is left alone.
				if (!imagePath.startsWith("res/img/xx/g/recommend/")) {
					imagePath = "res/img/xx/g/recommend/" + imagePath;
				}
				if (AssetsUtil.checkFileExist(App.get(), imagePath)) {
					// 默认广告未安装或者黑名单中没有时，默认广告生效,是重复的就不加入
					if (!isInstalled(defaultDataBean.getAppKey()) && !isDefaultBlacked(defaultDataBean)
							&& !isDuplicate(defaultDataBean.getAppKey())) {
						// The prefixed path is written back into the default bean, and the
						// startsWith check above keeps a second call from adding the prefix twice.
						setImage(defaultDataBean, imagePath);
						defaultMedian.add(toDefaultAdMediaBean(defaultDataBean));
					}
				}
			}
			if (defaultMedian.size() > 0) {
				return defaultMedian;
			}
		}
		LogPao.addAdLog(logTag + "getDefault = null");
		return null;
	}

	protected String getImagePath(DefaultDataBean defaultDataBean) {
		return defaultDataBean.getImage();
	}

	protected void setImage(DefaultDataBean defaultDataBean, String imagePath) {
		defaultDataBean.setImage(imagePath);
	}

	/**
	 * Ads without an image name are removed in place before any blacklist check.
	 */
	private void removeEmptyImages(List<GoogleAdDetailBean> dataList) {
		if (dataList != null && dataList.size() > 0) {
			for (Iterator<GoogleAdDetailBean> it = dataList.iterator(); it.hasNext(); ) {
				GoogleAdDetailBean bean = it.next();
				if (TextUtils.isEmpty(bean.getImage())) {
					it.remove();
				}
			}
		}
	}

	/**
	 * Match on ident against the default blacklist.
	 */
	private boolean isDefaultBlacked(DefaultDataBean bean) {
		String ident = bean.getIdent();
		List<String> blackList = getDefaultBlackIdents();
		if (blackList != null && blackList.size() > 0) {
			for (String black : blackList) {
				if (TextUtils.equals(ident, black)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * An empty or missing list gives null rather than an empty list.
	 */
	private List<String> getDefaultBlackIdents() {
		String json = getDefaultBlackJson(defaultBlackSpKey);
		if (!TextUtils.isEmpty(json)) {
			List<String> blackList = new Gson().fromJson(json, new TypeToken<List<String>>() {
			}.getType());
			if (blackList != null && blackList.size() > 0) {
				return blackList;
			}
		}
		return null;
	}

	/**
	 * @return 将SP里的数据生成GoogleAdInfo的对象，返回类型为list
	 * 获取黑名单
	 */
	private List<BlackAppBean> getBlackList() {
		String json = getBlackListJson();
		if (!TextUtils.isEmpty(json)) {
			List<BlackAppBean> blackList = new Gson().fromJson(json, new TypeToken<List<BlackAppBean>>() {
			}.getType());
			if (blackList != null && blackList.size() > 0) {
				return blackList;
			}
		}
		return null;
	}

	/**
	 * 获取黑名单创建时间
	 */
	private String getCreateTime() {
		return SpUtil.getString(blackListSpKey + "_create", "");
	}

	/**
	 * Seconds since the epoch, stored only when no creation time exists yet, so the first value is
	 * kept.
	 */
	private void saveCreateTime() {
		String createKey = blackListSpKey + "_create";
		String createTime = "" + System.currentTimeMillis() / 1000L;
		if (TextUtils.isEmpty(getCreateTime())) {
			putSpString(createKey, createTime);
		}
	}

	private String getBlackListJson() {
		return SpUtil.getString(blackListSpKey, "");
	}

	private String getDefaultBlackJson(String defaultBlackSpKey) {
		return SpUtil.getString(defaultBlackSpKey, "");
	}

	/**
	 * @param ident appKey
	 *                设置默认数据黑名单
	 */
	private void addDefaultBlack(String ident) {
		List<String> defaultIdents;
		String key2Remove = "selfad_" + placeId + "_" + ident;
		LogUtil.e(logTag, "addDefBList ident =" + ident);
		if (TextUtils.isEmpty(getDefaultBlackJson(defaultBlackSpKey))) {
			defaultIdents = new ArrayList<>();
			defaultIdents.add(ident);
			LogUtil.e(logTag, "DefBList create");
		} else {
			defaultIdents = getDefaultBlackIdents();
			if (defaultIdents != null && defaultIdents.size() > 0) {
				if (!defaultIdents.contains(ident)) {
					defaultIdents.add(ident);
				}
			}
		}
		removeSpKey(key2Remove);
		saveDefaultBlackList(defaultIdents);
	}

	/**
	 * This app's own package always counts as installed; with an empty installed list or an empty
	 * package name the result is false.
	 */
	private boolean isInstalled(String appPackage) {
		if (App.get().packName.equals(appPackage)) {
			return true;
		}
		if (InstallUtil.get().getInstalledApps().size() > 0 && !TextUtils.isEmpty(appPackage)) {
			return InstallUtil.get().getInstalledApps().contains(appPackage);
		}
		return false;
	}

	/**
	 * Matches on ident only; the update time in the entry is not compared.
	 */
	boolean isBlackListed(GoogleAdDetailBean bean) {
		String ident = bean.getIdent();
		List<BlackAppBean> blackList = getBlackList();
		if (blackList != null && blackList.size() > 0) {
			for (BlackAppBean black : blackList) {
				if (TextUtils.equals(ident, black.getIdent())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Removes, in place, every ad whose ident appears in the blacklist.
	 */
	private void removeBlackListed(List<GoogleAdDetailBean> adList) {
		List<BlackAppBean> blackList = getBlackList();
		if (blackList == null || blackList.size() <= 0) {
			return;
		}
		for (BlackAppBean black : blackList) {
			if (adList != null && adList.size() > 0) {
				for (Iterator<GoogleAdDetailBean> it = adList.iterator(); it.hasNext(); ) {
					GoogleAdDetailBean bean = it.next();
					if (TextUtils.equals(bean.getIdent(), black.getIdent())) {
						it.remove();
					}
				}
			}
		}
	}

	/**
	 * Blacklisted ads never show; push ads always show otherwise; any other ad shows only when
	 * ApkUtil reports its app as not installed.
	 */
	boolean shouldShow(GoogleAdDetailBean bean) {
		if (isBlackListed(bean)) {
			return false;
		}
		if (isPush(bean)) {
			return true;
		}
		return !ApkUtil.isInstalled(bean.getAppKey());
	}

	protected ADMediaBean toAdMediaBean(GoogleAdDetailBean ad) {
		ADMediaBean bean = new ADMediaBean();
		bean.setAdType(ad.getAdType());
		bean.setAppKey(ad.getAppKey());
		bean.setAdID(ad.getId());
		bean.setMediaType("2");
		bean.setUpdateTime(ad.getUpdateTime());
		bean.setIdent(ad.getIdent());
		bean.setShowNum(ad.getShowNum());
		bean.setLocalImagePath(ad.getLocalImagePath());
		return bean;
	}

	/**
	 * Default beans use the app key as the ad id and "default" as the type, so counting them in
	 * countShow needs an update time of "-1".
	 */
	protected ADMediaBean toDefaultAdMediaBean(DefaultDataBean dataBean) {
		ADMediaBean adMediaBean = new ADMediaBean();
		adMediaBean.setAdID(dataBean.getAppKey());
		adMediaBean.setAdType("default");
		adMediaBean.setAppKey(dataBean.getAppKey());
		adMediaBean.setAppName(dataBean.getAppName());
		adMediaBean.setAppLink(dataBean.getOpenUrl());
		adMediaBean.setUpdateTime(dataBean.getUpdateTime());
		adMediaBean.setIdent(dataBean.getIdent());

		adMediaBean.setShowNum(dataBean.getShowNum());
		adMediaBean.setLocalImagePath(getDefaultImage(dataBean));
		return adMediaBean;
	}

	/**
	 * An empty list also deletes the saved list, so getCachedAds then returns null.
	 */
	private void processAdList() {
		if (adList == null || adList.size() == 0) {
			isLoading = false;
			SpUtil.remove(selfAdKey);
			return;
		}
		adList = filterAds(adList);
		startShowing();
	}

	/**
	 * Saves before walking, so the saved list matches the filtered list even while images are
	 * still downloading.
	 */
	protected void startShowing() {
		if (adList.size() == 0) {
			onDataProcessed();
		} else {
			saveIfSelfAd("selfad");
			showIndex = 0;
			showNextAd();
		}
	}

	/**
	 * Empty-image ads are removed before checkBlackList, so the reset check only counts ads that
	 * could be shown; the blacklist is reset or pruned before it is applied.
	 */
	private void processJsonData(AdJsonBean adJsonBean) {
		LogUtil.e(logTag, "开始处理数据");
		adList = adJsonBean.getCommon();
		removeEmptyImages(adList);
		checkBlackList();
		removeBlackListed(adList);
		processAdList();
	}

	/**
	 * Ads with images already on disk recurse straight back here through processAd, so the walk
	 * can run synchronously from start to end.
	 */
	private void showNextAd() {
		if (adList.size() != showIndex) {
			processAd(adList.get(showIndex));
		} else {
			onDataProcessed();
		}
	}

	private void clearLists(List<GoogleAdDetailBean> adList, List<GoogleAdDetailBean> customAdList) {
		if (adList != null) {
			adList.clear();
		}
		if (customAdList != null) {
			customAdList.clear();
		}
	}

	/**
	 * Same guard and counter reset as handleGoogleData, used for the file left by an earlier load.
	 */
	private void loadCachedJson() {
		if (isLoading) {
			return;
		}
		isLoading = true;
		String json = readJsonFromFile();
		LogUtil.e(logTag, "json数据: " + json);
		// A missing or unreadable file yields "", which ends the load at once.
		if (TextUtils.isEmpty(json)) {
			isLoading = false;
			return;
		}
		startTime = System.currentTimeMillis();
		AdJsonBean adJsonBean = new Gson().fromJson(json, AdJsonBean.class);
		// The quota counters are reset here, before a cached file is processed, as for received data.
		pushedCount = 0;
		addedCount = 0;
		if (adJsonBean != null) {
			processJsonData(adJsonBean);
		} else {
			isLoading = false;
		}
	}

	/**
	 * Reads the file written by writeJsonFile; lines are joined without separators, and any
	 * failure returns what was read so far, often "".
	 */
	protected String readJsonFromFile() {
		String expandPath = folderPath + zipName + ".json";
		String result = "";
		FileInputStream fis = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		try {
			fis = new FileInputStream(expandPath);
			isr = new InputStreamReader(fis, "UTF-8");
			br = new BufferedReader(isr);
			String readLine;
			while ((readLine = br.readLine()) != null) {
				result = result + readLine;
			}
			LogUtil.e(logTag, "fileData = " + result);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOUtil.close(br);
			IOUtil.close(isr);
			IOUtil.close(fis);
		}
		return result;
	}

	/**
	 * True only when both quotas are filled exactly. Example: placement "19" needs 9 in-window ads
	 * plus 1 not-started ad, so 10 in all.
	 */
	public boolean isAllDone() {
		int maxCount = this.maxCount + pushLimit;
		return addedCount + pushedCount == maxCount;
	}

}
