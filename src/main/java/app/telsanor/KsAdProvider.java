/*
 * Bridges the KS ad SDK to the app's AdAdapter interface, turning slot configuration into SDK
 * scenes and SDK listener events into the app's callbacks. init must run first: it stores the
 * context, unit config and debug flag, creates the handler and initialises the SDK. Most load
 * methods then call refreshInitIfChanged so the SDK is re-initialised when AppInfo reports a
 * different app id, and SDK load errors can trigger a re-init through reinitIfNeeded. Each load
 * parses the slot id as a long, builds a KsScene, asks KsAdSDK's load manager for the ad and wraps
 * the result in a handle whose show or render attaches the SDK's view. Ad types offered nowhere
 * here get an error posted on the handler, and content pages return fragments whose page and video
 * events are forwarded with types mapped by toAdType.
 */
package app.telsanor;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsEntryElement;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.SdkConfig;
import com.mob.adsdk.R;

import core.config.AdSlotConfig.AdSlot;
import core.config.AdSlotConfig.AdUnit;
import app.util.AppInfo;
import core.util.RequestIdGenerator;
import core.util.ActivityChecker;
import app.util.ReflectUtils;
import core.util.StringCodec;
import app.ads.AdManager;
import app.ads.AdManager.FeedAd;
import app.ads.AdManager.FeedAdListener;
import app.ads.AdManager.EntryItem;
import app.ads.AdManager.NativeAd;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class KsAdProvider implements AdAdapter {
	/**
	 * App id passed to the SDK by init; refreshInitIfChanged compares AppInfo's current id against
	 * it, and only init assigns it.
	 */
	public String appId;
	/**
	 * Set by disableSdkHook after its first attempt, whether or not the reflective call succeeded,
	 * so later calls return at once.
	 */
	public boolean sdkHooked;
	/**
	 * Context from init, reused by refreshInitIfChanged when it re-initialises the SDK.
	 */
	public Context context;
	public boolean debug;
	/**
	 * Created in init on the calling thread's Looper; the unsupported ad types post their errors
	 * through it, so those methods need init to have run.
	 */
	public Handler handler;
	/**
	 * Unit config from init, holding the app id, key and web key; reinitIfNeeded does nothing
	 * while it is null.
	 */
	public AdUnit config;

	// Maps a KS material type to the internal ad type
	private int toAdType(int ksType) {
		// Worked values: KS type 1 gives 1, types 2 and 3 give 2, type 4 gives 3, and any other
		// value, including 0 or a negative number, gives 0.
		switch (ksType) {
		case 1:
			return 1;
		case 2:
		case 3:
			return 2;
		case 4:
			return 3;

		}
		return 0;
	}

	@Override
	public void init(Context context, AdUnit config, AdapterRequest params, AdapterLoadCallback cb) {
		this.context = context;
		this.appId = config.getAppId();
		handler = new Handler();
		this.config = config;
		// debug is stored in the field before the SDK call so that later re-inits reuse it; this
		// first init passes allowLog false, so AppInfo.prepare is skipped, and a false result or
		// any throwable inside ends in onFailure with a null argument.
		if (initSdkWithLog(context, config, debug = params.isDebug(), false)) {
			cb.onSuccess();
		} else {
			cb.onFailure(null);
		}
	}

	public final boolean initSdk(Context context, AdUnit config, boolean debug) {
		return initSdkWithLog(context, config, debug, true);
	}

	public final boolean initSdkWithLog(Context context, AdUnit config, boolean debug, boolean allowLog) {
		// Only the initSdk path, used for re-inits, runs AppInfo.prepare before the SDK call.
		if (allowLog) {
			AppInfo.prepare();
		}
		try {
			// Any Throwable from building the config or from KsAdSDK.init, linkage errors
			// included, becomes false, so callers see a plain failure.
			return KsAdSDK.init(context, new SdkConfig.Builder().appId(config.getAppId()).appKey(config.getAppKey())
					.appWebKey(config.getAppWebKey()).showNotification(true).debug(debug).build());
		} catch (Throwable t) {
			return false;
		}
	}

	// Re-initialise the SDK when it reports one of these error codes
	private void reinitIfNeeded(final Context context, int errorCode) {
		// The application context is used so the re-initialised SDK is not tied to the activity
		// that made the failed request.
		if ((errorCode == 310004 || errorCode == 330004) && config != null) {
			initSdk(context.getApplicationContext(), config, debug);
		}
	}

	@Override
	public boolean isSplashSupported() {
		return false;
	}

	@Override
	public void loadSplash(final Activity activity, final AdSlot slot, boolean landscape, ViewGroup adContainer,
			View skipView, int type, final SplashCallback callback) {
		// Re-initialises first if the app id has changed, so the request below goes out under the
		// current id.
		refreshInitIfChanged();
		long positionId;
		try {
			// A slot id that is not a decimal long, such as "abc", ends the request with -50000
			// before anything reaches the SDK.
			positionId = Long.parseLong(slot.getSlotId());
		} catch (Exception e) {
			callback.onError(-50000, StringCodec.decode(""));
			return;
		}
		KsScene scene = new KsScene.Builder(positionId).build();
		KsLoadManager manager = KsAdSDK.getLoadManager();
		manager.loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
			@Override
			public void onError(int i, String s) {
				callback.onError(i, s);
				reinitIfNeeded(activity, i);
			}

			@Override
			public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
				if (ksSplashScreenAd == null) {
					callback.onError(-50005, StringCodec.decode(""));
					return;
				}
				// The splash view is built once at load time and its events are mapped to the
				// callback; both the normal end and a skip are reported as onAdDismiss.
				final View view = ksSplashScreenAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
					@Override
					public void onAdShowError(int i, String s) {
						callback.onError(i, s);
					}

					@Override
					public void onAdShowStart() {
						callback.onAdShow();
					}

					@Override
					public void onAdShowEnd() {
						callback.onAdDismiss();
					}

					@Override
					public void onAdClicked() {
						callback.onAdClick();
					}

					@Override
					public void onSkippedAd() {
						callback.onAdDismiss();
					}

					@Override
					public void onDownloadTipsDialogShow() {
					}

					@Override
					public void onDownloadTipsDialogDismiss() {
					}

					@Override
					public void onDownloadTipsDialogCancel() {
					}
				});
				// The handle carries no bid price: getECPM is -1, the slot priority serves as
				// default eCPM, and win or loss notices are ignored.
				callback.onAdLoad(new SplashAdHandle() {
					@Override
					public int getDefaultEcpm() {
						return slot.getPriority();
					}

					@Override
					public int getECPM() {
						return -1;
					}

					@Override
					public void show(Activity activity, ViewGroup container) {
						// The caller's skip view, when one was given, is hidden before the SDK
						// view fills the container.
						if (skipView != null) {
							skipView.setVisibility(View.GONE);
						}
						ViewGroup.LayoutParams par = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
						view.setLayoutParams(par);
						// Earlier children are cleared so the container holds only the splash
						// view, sized to fill it.
						container.removeAllViews();
						container.addView(view);
					}

					@Override
					public void sendLossNotification(int winEcpm, int adnEcpm, String reason) {

					}

					@Override
					public void sendWinNotification(int adnEcpm) {

					}
				});
			}

			@Override
			public void onRequestResult(int i) {
			}
		});
	}

	@Override
	public boolean isPreloadSupported() {
		return false;
	}

	/** Init is synchronous and needs no user id. */
	@Override
	public boolean isPrimary() {
		return true;
	}

	@Override
	public boolean requiresUserId() {
		return false;
	}

	@Override
	public boolean isContentSupported() {
		return true;
	}

	@Override
	public boolean isPageSupported() {
		return true;
	}

	// This platform has no ad of this kind: report the error
	@Override
	public void loadAd(Activity activity, AdSlot slot, final AdCallback callback) {
		// The error is posted rather than called directly, so the callback runs after loadAd
		// returns, on the handler's thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onError(-50001, StringCodec.decode(""));
			}
		});
	}

	@Override
	public void loadRewardVideo(final Activity activity, final AdSlot slot, boolean preload, final boolean[] timedOut,
			String requestId, String userId, final RewardedListener callback) {
		// Landscape is used only when the device is currently landscape and the slot allows it; a
		// portrait device or a slot that disallows it gives portrait.
		final boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				&& slot.isLandscapeAllowed();
		refreshInitIfChanged();
		long positionId;
		try {
			positionId = Long.parseLong(slot.getSlotId());
		} catch (Exception e) {
			callback.onError(-50000, StringCodec.decode(""));
			return;
		}
		// The user id and request id are handed to the SDK as reward callback extras.
		Map<String, String> extraMap = new HashMap<String, String>();
		extraMap.put("", userId);
		extraMap.put("", requestId);
		KsScene.Builder builder = new KsScene.Builder(positionId).rewardCallbackExtraData(extraMap);
		if (landscape) {
			// 2 is set as the scene orientation only in the landscape case; otherwise the SDK
			// default stays.
			builder.screenOrientation(2);
		}
		KsScene scene = builder.build();
		KsLoadManager manager = KsAdSDK.getLoadManager();
		manager.loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
			@Override
			public void onError(int i, String s) {
				callback.onError(i, s);
				reinitIfNeeded(activity, i);
			}

			@Override
			public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
				// The flag is shared with the caller; once it reports a timeout, a late result is
				// dropped without any callback.
				if (timedOut[0]) {
					return;
				}
				if (list == null || list.isEmpty()) {
					callback.onError(-50001, StringCodec.decode(""));
					return;
				}
				// If the activity is no longer alive the ad is dropped without reporting a load or
				// an error.
				if (!ActivityChecker.isAlive(activity)) {
					return;
				}
				// Only the first ad in the list is used; it gets the listener and is the one shown
				// later.
				list.get(0).setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
					@Override
					public void onRewardStepVerify(int i, int j) {
					}

					@Override
					public void onRewardVerify() {
						callback.onReward(null);
					}

					@Override
					public void onVideoSkipToEnd(long l) {
					}

					@Override
					public void onVideoPlayEnd() {
						callback.onVideoComplete();
					}

					@Override
					public void onPageDismiss() {
						callback.onAdClose();
					}

					@Override
					public void onVideoPlayStart() {
						callback.onAdShow();
					}

					@Override
					public void onAdClicked() {
						callback.onAdClick();
					}

					@Override
					public void onVideoPlayError(int i, int j) {
						// i becomes the error code, and the message joins a decoded prefix with
						// the extra code j.
						callback.onError(i, StringCodec.decode("") + j);
					}
				});
				callback.onAdLoad(new BiddableAd() {
					@Override
					public int getDefaultEcpm() {
						return slot.getPriority();
					}

					@Override
					public int getECPM() {
						return -1;
					}

					@Override
					public void show(Activity activity) {
						// A null config leaves the SDK's default play settings; in the landscape
						// case a config forcing landscape display is built.
						KsVideoPlayConfig config = null;
						if (landscape) {
							config = new KsVideoPlayConfig.Builder().showLandscape(true).build();
						}
						list.get(0).showRewardVideoAd(activity, config);
					}

					@Override
					public void sendLossNotification(int winEcpm, int adnEcpm, String reason) {

					}

					@Override
					public void sendWinNotification(int adnEcpm) {

					}
				});
				// Caching is reported right after the load handle, since the video is already
				// loaded at this point.
				callback.onVideoCached();
			}

			@Override
			public void onRequestResult(int i) {
			}
		});
	}

	// Switches off an SDK feature via reflection; runs only once
	public final void disableSdkHook() {
		if (sdkHooked) {
			return;
		}
		try {
			// The class and method names come from StringCodec; the method is static with one
			// boolean parameter and is called with false. Any exception, such as a missing class
			// or method, is ignored.
			Class<?> cls = Class.forName(StringCodec.decode(""));
			Method m = cls.getMethod(StringCodec.decode(""), boolean.class);
			m.setAccessible(true);
			m.invoke(null, false);
		} catch (Exception e) {
		}
		// Set even when the call failed, so a failure is not retried either.
		sdkHooked = true;
	}

	public final void refreshInitIfChanged() {
		String appId = AppInfo.getAppId();
		// Re-initialises only when AppInfo has a non-empty id that differs from the one stored at
		// init; an empty or matching id leaves the SDK as it is.
		if (!TextUtils.isEmpty(appId) && !appId.equals(this.appId)) {
			initSdk(context, config, debug);
		}
	}

	@Override
	public void loadBanner(final Activity activity, final AdSlot adSlot, ViewGroup bannerParent, float ratio,
			float height, final BannerListener callback) {
		// Same posted error as loadAd, so the listener runs after this call returns.
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onError(-50001, StringCodec.decode(""));
			}
		});
	}

	@Override
	public void loadNative(final Activity activity, final AdSlot slot, float adWidth, int times, final AdapterBatchCallback callback) {
		refreshInitIfChanged();
		long positionId;
		try {
			positionId = Long.parseLong(slot.getSlotId());
		} catch (Exception e) {
			callback.onError(null, -50000, StringCodec.decode(""));
			return;
		}
		// adNum asks the SDK for times ads in one request.
		KsScene scene = new KsScene.Builder(positionId).adNum(times).build();
		KsLoadManager manager = KsAdSDK.getLoadManager();
		manager.loadFeedAd(scene, new KsLoadManager.FeedAdListener() {
			@Override
			public void onError(int i, String s) {
				callback.onError(null, i, s);
				reinitIfNeeded(activity, i);
			}

			@Override
			public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
				if (list == null || list.isEmpty()) {
					callback.onError(null, -50001, StringCodec.decode(""));
					return;
				}
				List<NativeAd> items = new ArrayList<NativeAd>(list.size());
				for (KsFeedAd ad : list) {
					final View view = ad.getFeedView(activity);
					// Ads that give no feed view are skipped, so the list passed on may be shorter
					// than the SDK's, and is empty if none had a view.
					if (view == null) {
						continue;
					}
					// A fresh id per ad links its interaction events to the NativeAd that reports
					// the same id from getId.
					final String id = RequestIdGenerator.generate();
					ad.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
						@Override
						public void onAdClicked() {
							callback.onAdClick(id);
						}

						@Override
						public void onAdShow() {
							callback.onAdShow(id);
						}

						@Override
						public void onDislikeClicked() {
							// A dislike is reported to the caller as a close of that ad.
							callback.onAdClose(id);
						}

						@Override
						public void onDownloadTipsDialogShow() {
						}

						@Override
						public void onDownloadTipsDialogDismiss() {
						}
					});
					items.add(new NativeAd() {
						@Override
						public String getId() {
							return id;
						}

						@Override
						public void render(ViewGroup container) {
							// A View can have only one parent, so it is detached from any earlier
							// container first, which lets render be called again with another
							// container.
							if (view.getParent() != null) {
								((ViewGroup) view.getParent()).removeView(view);
							}
							container.removeAllViews();
							container.addView(view);
						}

						@Override
						public void destroy() {
						}
					});
				}
				// Called even when every ad was skipped, in which case the caller gets an empty
				// list rather than an error.
				callback.onAdLoad(items);
			}
		});
	}

	@Override
	public void loadInterstitial(final Activity activity, AdSlot slot, float ratio, final InterstitialListener callback) {
		refreshInitIfChanged();
		long positionId;
		try {
			positionId = Long.parseLong(slot.getSlotId());
		} catch (Exception e) {
			callback.onError(-50000, StringCodec.decode(""));
			return;
		}
		KsScene scene = new KsScene.Builder(positionId).build();
		KsLoadManager manager = KsAdSDK.getLoadManager();
		manager.loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
			@Override
			public void onError(int i, String s) {
				callback.onError(i, s);
				reinitIfNeeded(activity, i);
			}

			@Override
			public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
				if (list == null || list.isEmpty()) {
					callback.onError(-50001, StringCodec.decode(""));
					return;
				}
				// Load is reported before showing; the ad is shown at once and no handle reaches
				// the caller.
				callback.onAdLoad();
				// Sound is off, and landscape is chosen only when the activity's requested
				// orientation is exactly SCREEN_ORIENTATION_LANDSCAPE; variants such as sensor
				// landscape give false.
				KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().videoSoundEnable(false)
						.showLandscape(activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE).build();
				// Only the first ad in the list is shown.
				final KsInterstitialAd ad = list.get(0);
				ad.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
					@Override
					public void onVideoPlayStart() {
					}

					@Override
					public void onVideoPlayEnd() {
					}

					@Override
					public void onVideoPlayError(int i, int j) {
						// Playback errors reach the caller as -50003, and the SDK's two codes are
						// not passed on.
						callback.onError(-50003, StringCodec.decode(""));
					}

					@Override
					public void onAdClicked() {
						callback.onAdClick();
					}

					@Override
					public void onAdShow() {
						callback.onAdShow();
					}

					@Override
					public void onSkippedAd() {
					}

					@Override
					public void onPageDismiss() {
						callback.onAdClose();
					}

					@Override
					public void onAdClosed() {
					}
				});
				ad.showInterstitialAd(activity, config);
			}

			@Override
			public void onRequestResult(int i) {
			}
		});
	}

	@Override
	public void loadFullScreenVideo(Activity activity, AdSlot slot, final InterstitialListener callback) {
		// Full screen video is not offered here; as in loadAd, the error is posted so it arrives
		// after this call returns.
		this.handler.post(new Runnable() {

			@Override
			public void run() {
				callback.onError(-50001, StringCodec.decode(""));
			}
		});
	}

	@Override
	public void loadFeed(final Activity activity, final AdSlot slot, int adNum, final AdapterVideoCallback callback) {
		refreshInitIfChanged();
		long positionId;
		try {
			positionId = Long.parseLong(slot.getSlotId());
		} catch (Exception e) {
			callback.onError(null, -50000, StringCodec.decode(""));
			return;
		}
		KsScene scene = new KsScene.Builder(positionId).adNum(adNum).build();
		KsLoadManager manager = KsAdSDK.getLoadManager();
		// Feed requests are served with the SDK's draw ads, adNum per request, each wrapped as a
		// FeedAd.
		manager.loadDrawAd(scene, new KsLoadManager.DrawAdListener() {
			@Override
			public void onError(int i, String s) {
				callback.onError(null, i, s);
				reinitIfNeeded(activity, i);
			}

			@Override
			public void onDrawAdLoad(@Nullable List<KsDrawAd> list) {
				if (list == null || list.isEmpty()) {
					callback.onError(null, -50001, StringCodec.decode(""));
					return;
				}
				List<FeedAd> items = new ArrayList<AdManager.FeedAd>(list.size());
				for (KsDrawAd ad : list) {
					// As in loadNative, ads without a draw view are skipped, so the result can be
					// shorter or empty.
					final View view = ad.getDrawView(activity);
					if (view == null) {
						continue;
					}
					final String id = RequestIdGenerator.generate();
					ad.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
						@Override
						public void onAdClicked() {
							callback.onAdClick(id);
						}

						@Override
						public void onAdShow() {
							callback.onAdShow(id);
						}

						@Override
						public void onVideoPlayStart() {
							callback.onVideoStart(id);
						}

						@Override
						public void onVideoPlayEnd() {
							callback.onVideoComplete(id);
						}

						@Override
						public void onVideoPlayError() {
							// Playback errors carry the ad's id with -50003.
							callback.onError(id, -50003, StringCodec.decode(""));
						}

						@Override
						public void onVideoPlayPause() {
							callback.onVideoPause(id);
						}

						@Override
						public void onVideoPlayResume() {
							callback.onVideoResume(id);
						}
					});
					// One-element arrays let the anonymous FeedAd below read values assigned
					// inside the try block; they stay null and 0 if reading fails.
					final String[] imgUrl = new String[1];
					final int[] duration = new int[1];
					// Read cover image and duration from the ad's internal data; failures are ignored
					try {
						// Reads a field of the ad by reflection, then a string field of that
						// object, which holds JSON.
						String json = (String) ReflectUtils
								.getValue(ReflectUtils.getValue(ad, "", true), StringCodec.decode(""), true);
						// The path takes the first element of the top array, a nested object, then
						// the first element of its inner array, which supplies the image URL and
						// the duration as an int; a missing key, wrong type or parse error lands
						// in the catch.
						JSONObject info = new JSONObject(json).getJSONArray(StringCodec.decode("")).getJSONObject(0)
								.getJSONObject(StringCodec.decode("")).getJSONArray(StringCodec.decode(""))
								.getJSONObject(0);
						imgUrl[0] = info.getString(StringCodec.decode(""));
						duration[0] = info.getInt(StringCodec.decode(""));
					} catch (Throwable ignored) {
					}
					items.add(new FeedAd() {

						public void startVideo() {
						}

						public void stopVideo() {
						}

						@Override
						public void pauseVideo() {
						}

						@Override
						public void resumeVideo() {
						}

						public int getVideoDuration() {
							return duration[0];
						}

						public String getImgUrl() {
							return imgUrl[0];
						}

						public String getId() {
							return id;
						}

						@Override
						public void render(ViewGroup container) {
							if (view.getParent() != null) {
								((ViewGroup) view.getParent()).removeView(view);
							}
							container.removeAllViews();
							container.addView(view);
						}

						@Override
						public void destroy() {
						}
					});
				}
				callback.onAdLoad(items);
			}
		});
	}

	@Override
	public void loadEntry(final Activity activity, AdSlot slot, final EntryCallback callback) {
		refreshInitIfChanged();
		long positionId;
		try {
			positionId = Long.parseLong(slot.getSlotId());
		} catch (Exception e) {
			callback.onError(-50000, StringCodec.decode(""));
			return;
		}
		KsScene scene = new KsScene.Builder(positionId).build();
		KsLoadManager manager = KsAdSDK.getLoadManager();
		manager.loadEntryElement(scene, new KsLoadManager.EntryElementListener<KsEntryElement>() {
			@Override
			public void onError(int i, String s) {
				callback.onError(i, s);
				reinitIfNeeded(activity, i);
			}

			@Override
			public void onEntryLoad(@Nullable final KsEntryElement ksEntryElement) {
				if (ksEntryElement == null) {
					callback.onError(-50001, StringCodec.decode(""));
					return;
				}
				// The entry item has no id, and its view is created anew each time render is
				// called.
				callback.onLoaded(new EntryItem() {
					public String getId() {
						return null;
					}

					public void render(ViewGroup container) {
						View view = ksEntryElement.getEntryView(activity, new KsEntryElement.OnFeedClickListener() {
							@Override
							public void handleFeedClick(@KsEntryElement.EntranceType int i, int i1, View view) {
								// Only the second int of the SDK click, i1, is passed on; the
								// entrance type is not forwarded.
								callback.onEntryClick(i1);
							}
						});
						// A null entry view leaves the container unchanged.
						if (view != null) {
							if (view.getParent() != null) {
								((ViewGroup) view.getParent()).removeView(view);
							}
							container.removeAllViews();
							container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
						}
					}
				});
			}
		});
	}

	@Override
	public Fragment createContentPage(final Activity activity, final AdSlot slot, final ContentCallback callback) {
		refreshInitIfChanged();
		disableSdkHook();
		// Live slots get a separate page from createLiveFragment, after the re-init check and the
		// reflective switch above have already run.
		if (slot.isLive()) {
			return createLiveFragment(activity, slot, callback);
		}

		long positionId;
		try {
			positionId = Long.parseLong(slot.getSlotId());
		} catch (Exception e) {
			// A bad slot id here returns null without reporting to the callback.
			return null;
		}
		KsScene scene = new KsScene.Builder(positionId).build();
		KsLoadManager manager = KsAdSDK.getLoadManager();
		KsContentPage page = manager.loadContentPage(scene);
		// Sub pages for ads are enabled only when the slot has a non-empty sub-page URL, which is
		// also the slot passed to AdManager.loadFeed below.
		final boolean enableSub = !TextUtils.isEmpty(slot.getSubPageUrl());
		page.setAddSubEnable(enableSub);
		final List<ViewGroup> subPageViews = new ArrayList<>();
		final List<FeedAd> items = new ArrayList<FeedAd>();
		page.addPageLoadListener(new KsContentPage.OnPageLoadListener() {
			@Override
			public void onLoadError(KsContentPage ksContentPage, String s) {
				callback.onError(s);
			}

			@Override
			public void onLoadStart(KsContentPage ksContentPage, int i) {
				if (!enableSub) {
					return;
				}
				// Each sub page gets a placeholder RelativeLayout showing a loading view; its ad
				// is rendered into that layout once loaded.
				int subPageCount = page.getSubCountInPage();
				if (subPageCount > 0) {
					List<KsContentPage.SubShowItem> subItems = new ArrayList<KsContentPage.SubShowItem>(subPageCount);
					for (int j = 0; j < subPageCount; j++) {
						RelativeLayout layout = new RelativeLayout(activity);
						View.inflate(activity, R.layout.d2_view_loading, layout);
						// pos is this sub page's index in subPageViews, which also becomes the
						// index of its ad in items, since ads are appended in the same order.
						int pos = subPageViews.size();
						subPageViews.add(layout);
						subItems.add(new KsContentPage.SubShowItem() {
							@Override
							public View instantiateItem() {
								return layout;
							}

							@Override
							public int getItemViewType() {
								// Every sub page reports the same view type.
								return 1423;
							}

							@Override
							public void onPageVisibleChange(boolean b) {
								// Visibility changes resume or pause the ad at that index only
								// once it has loaded; before that they are ignored.
								if (items.size() > pos) {
									FeedAd item = items.get(pos);
									if (b) {
										item.resumeVideo();
									} else {
										item.pauseVideo();
									}
								}
							}
						});
					}
					page.addSubItem(subItems);
				}
				// Load one draw ad for every sub page that has none yet
				int required = subPageViews.size() - items.size();
				// Example: the first load start adds 3 sub pages and none has an ad, so 3 ads are
				// requested; if a later start adds 2 more after those 3 arrived, 5 - 3 = 2 are
				// requested.
				if (required > 0) {
					AdManager.getInstance().loadFeed(activity, slot.getSubPageUrl(), required, new FeedAdListener() {
						@Override
						public void onAdLoad(List<FeedAd> list) {
							// Each ad is rendered into the view at items.size() before being
							// appended, keeping items and subPageViews aligned by index.
							for (FeedAd item : list) {
								int pos = items.size();
								item.render(subPageViews.get(pos));
								items.add(item);
							}
						}

						@Override
						public void onAdClick(String spaceId) {

						}

						@Override
						public void onAdShow(String spaceId) {

						}

						@Override
						public void onError(String spaceId, int code, String msg) {

						}

						@Override
						public void onVideoStart(String spaceId) {
							// Video events of sub-page ads reach the content callback with type 2;
							// their clicks, shows and errors are not forwarded.
							callback.onVideoStart(spaceId, 2);
						}

						@Override
						public void onVideoComplete(String spaceId) {
							callback.onVideoComplete(spaceId, 2);
						}

						@Override
						public void onVideoPause(String spaceId) {
							callback.onVideoPause(spaceId, 2);
						}

						@Override
						public void onVideoResume(String spaceId) {
							callback.onVideoResume(spaceId, 2);
						}
					});
				}
			}

			@Override
			public void onLoadFinish(KsContentPage ksContentPage, int i) {
				callback.onLoaded();
			}

		});
		page.setPageListener(new KsContentPage.PageListener() {

			@Override
			public void onPagePause(KsContentPage.ContentItem contentItem) {
			}

			@Override
			public void onPageResume(KsContentPage.ContentItem contentItem) {
			}

			@Override
			public void onPageLeave(KsContentPage.ContentItem item) {
			}

			@Override
			public void onPageEnter(KsContentPage.ContentItem item) {
				// Material type 3 is reported with a null id and type 2; other types pass the item
				// id with the type from toAdType, so type 1 gives 1 and type 4 gives 3.
				if (3 == item.materialType) {
					callback.onVideoShow(null, 2);
				} else {
					callback.onVideoShow(item.id, toAdType(item.materialType));
				}
			}
		});
		page.setVideoListener(new KsContentPage.VideoListener() {
			@Override
			public void onVideoPlayStart(KsContentPage.ContentItem item) {
				callback.onVideoStart(item.id, toAdType(item.materialType));
			}

			@Override
			public void onVideoPlayPaused(KsContentPage.ContentItem item) {
				callback.onVideoPause(item.id, toAdType(item.materialType));
			}

			@Override
			public void onVideoPlayResume(KsContentPage.ContentItem item) {
				callback.onVideoResume(item.id, toAdType(item.materialType));
			}

			@Override
			public void onVideoPlayError(KsContentPage.ContentItem item, int code, int extra) {
				callback.onVideoError(item.id, toAdType(item.materialType), code);
			}

			@Override
			public void onVideoPlayCompleted(KsContentPage.ContentItem item) {
				callback.onVideoComplete(item.id, toAdType(item.materialType));
			}
		});
		// The fragment is returned at once; load results arrive later through the page load
		// listener.
		return page.getFragment();
	}

	public final Fragment createLiveFragment(final Activity activity, AdSlot slot, final ContentCallback callback) {
		long positionId;
		try {
			positionId = Long.parseLong(slot.getSlotId());
		} catch (Exception e) {
			return null;
		}
		// The back URL joins a decoded prefix with the app's package name, and the promote id
		// comes from the slot.
		KsScene scene = new KsScene.Builder(positionId).promoteId(slot.getPromoteId())
				.setBackUrl(StringCodec.decode("") + activity.getPackageName()).build();
		KsLoadManager manager = KsAdSDK.getLoadManager();
		// No page load listener is set here, so only video and page-enter events reach the
		// callback for live pages.
		KsContentPage contentPage = manager.loadLivePage(scene);
		contentPage.setVideoListener(new KsContentPage.VideoListener() {
			@Override
			public void onVideoPlayStart(KsContentPage.ContentItem item) {
				callback.onVideoStart(item.id, toAdType(item.materialType));
			}

			@Override
			public void onVideoPlayPaused(KsContentPage.ContentItem item) {
				callback.onVideoPause(item.id, toAdType(item.materialType));
			}

			@Override
			public void onVideoPlayResume(KsContentPage.ContentItem item) {
				callback.onVideoResume(item.id, toAdType(item.materialType));
			}

			@Override
			public void onVideoPlayError(KsContentPage.ContentItem item, int code, int extra) {
				callback.onVideoError(item.id, toAdType(item.materialType), code);
			}

			@Override
			public void onVideoPlayCompleted(KsContentPage.ContentItem item) {
				callback.onVideoComplete(item.id, toAdType(item.materialType));
			}
		});
		contentPage.setPageListener(new KsContentPage.PageListener() {

			@Override
			public void onPagePause(KsContentPage.ContentItem contentItem) {

			}

			@Override
			public void onPageResume(KsContentPage.ContentItem contentItem) {

			}

			@Override
			public void onPageLeave(KsContentPage.ContentItem contentItem) {

			}

			@Override
			public void onPageEnter(KsContentPage.ContentItem item) {
				// Same page-enter mapping as in createContentPage.
				if (3 == item.materialType) {
					callback.onVideoShow(null, 2);
				} else {
					callback.onVideoShow(item.id, toAdType(item.materialType));
				}
			}
		});
		return contentPage.getFragment();
	}

	@Override
	public Fragment createFeedPage(AdSlot slot, FeedPageCallback callback) {
		refreshInitIfChanged();
		long positionId;
		try {
			positionId = Long.parseLong(slot.getSlotId());
		} catch (Exception e) {
			// The callback is used only for an unparsable slot id; a successful build returns the
			// fragment without calling it.
			callback.onError(-50000, StringCodec.decode(""));
			return null;
		}
		KsScene scene = new KsScene.Builder(positionId).build();
		KsLoadManager manager = KsAdSDK.getLoadManager();
		return manager.loadFeedPage(scene).getFragment();
	}

	@Override
	public Fragment createHorizontalFeedPage(AdSlot slot, HorizontalFeedCallback callback) {
		refreshInitIfChanged();
		long positionId;
		try {
			positionId = Long.parseLong(slot.getSlotId());
		} catch (Exception e) {
			callback.onError(-50000, StringCodec.decode(""));
			return null;
		}
		KsScene scene = new KsScene.Builder(positionId).build();
		KsLoadManager manager = KsAdSDK.getLoadManager();
		// Same steps as createFeedPage, using the SDK's horizontal feed page.
		return manager.loadHorizontalFeedPage(scene).getFragment();
	}
}
