/*
 * Shows a slide-up sheet that plays a movie's first source after a three-second countdown and
 * lists the other sources for a manual choice. onCreate needs the movie and a non-empty source
 * list from the intent, and finishes at once without them. A 3000 ms progress animator calls
 * play(-1, currentSrc) when it ends, unless the user already picked a source or pressed back. play
 * saves the movie as played, then either hands the URL to an installed external video app or calls
 * startPlayer. onPause logs how long the screen was visible and finishes, so the picker never
 * stays open behind another screen.
 */
package com.ixvalix.movie.ui.movies;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.BaseNetActivity;
import com.ixvalix.common.component.RefreshListView;
import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.MovieIntroInfo;
import com.ixvalix.movie.data.bean.MovieSrcInfo;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.adapter.MovieSrcCardAdapter;
import com.ixvalix.movie.util.AppInstallChecker;

import java.util.ArrayList;

public class MovieSrcActivity2_bak extends BaseNetActivity {

	private View frameView;
	private View containerView;
	
	/**
	 * Set first thing in play; the countdown's end callback checks it so auto-play cannot start a
	 * second launch after a manual pick.
	 */
	private boolean playStarted = false;
	/**
	 * Set by onBackPressed so a countdown that ends while the sheet is closing does not start
	 * playback.
	 */
	private boolean backPressed = false;
	
	/**
	 * Shared by enterAnimation and exitAnimation, which animate its alpha to fade the dimmed
	 * backdrop in and out.
	 */
	private Drawable backgroundDrawable;
	
	private ProgressBar progressBar;
	
	private RefreshListView listView;
	private MovieSrcCardAdapter adapter;
	
	private MovieIntroInfo movie;
	private String action;
	
	/**
	 * Entry-point code from the "fr" extra, -1 when absent; it selects which close event is logged
	 * and whether onPause writes a recommend log.
	 */
	private int from;
	
	/**
	 * Source shown in the header card and auto-played; srcList holds the remaining sources, so
	 * list position p matches original index p+1.
	 */
	private MovieSrcInfo currentSrc;
	private ArrayList<MovieSrcInfo> srcList = new ArrayList<MovieSrcInfo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movie_src2);
		
		Intent i = getIntent();
		if(i==null) {
			MovieSrcActivity2_bak.this.finish();
			return;
		}
		reportOrigin(i);
		
		movie = (MovieIntroInfo) i.getSerializableExtra("movie");
		if(movie==null) {
			MovieSrcActivity2_bak.this.finish();
			return;
		}
		action = i.getStringExtra("action");
		from = i.getIntExtra("fr", -1);
		ArrayList<MovieSrcInfo> movieSrcs = (ArrayList<MovieSrcInfo>) i.getSerializableExtra("movieSrcs");
		if(movieSrcs==null || movieSrcs.size()<=0) {
			MovieSrcActivity2_bak.this.finish();
			return;			
		}
		// The first source becomes the featured one and is dropped from the copy, so an intent
		// list of two sources leaves one row in the list.
		currentSrc = movieSrcs.get(0);
		srcList.clear();
		srcList.addAll(movieSrcs);
		srcList.remove(0);
		
		frameView = findViewById(R.id.frame);
		containerView = findViewById(R.id.container);
		backgroundDrawable = new ColorDrawable(getResources().getColor(R.color.color_ori_black_60));
		frameView.setBackgroundDrawable(backgroundDrawable);
		// Height is only known after layout, so the slide-in starts on the first pre-draw, and the
		// listener removes itself so it runs once.
		frameView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				frameView.getViewTreeObserver().removeOnPreDrawListener(this);
				enterAnimation();
				return true;
			}
		});        
		findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MovieSrcActivity2_bak.this.onBackPressed();
				
				// Codes 12, 11 and 5 each log their own close event; any other code logs nothing.
				if (12==from) {
					EventLogger.logEvent(MovieSrcActivity2_bak.this, "transferclose_fromfeeds");
				}				
				else if (11==from) {
					EventLogger.logEvent(MovieSrcActivity2_bak.this, "transferclose_fromsubjectfilmlist");
				}				
				else if (5==from) {
					EventLogger.logEvent(MovieSrcActivity2_bak.this, "transferclose_fromfilmdetail");
				}
			}
		});
		
		((TextView)findViewById(R.id.movie_src_tip)).setText("正在安排"+currentSrc.getSiteName()+"为您服务...");
		ImageView siteLogoImgView = (ImageView)findViewById(R.id.movie_src_icon);
		TextView siteNameTextView = (TextView)findViewById(R.id.movie_src_name);
		if (!TextUtils.isEmpty(currentSrc.getSiteLogo())) {
			ImageLoadHelper.loadImage(MovieSrcActivity2_bak.this, siteLogoImgView, currentSrc.getSiteLogo());
		}
		siteNameTextView.setText(currentSrc.getSiteName());
		TextView siteTypeTextView = (TextView) findViewById(R.id.movie_src_type);
		if (currentSrc.isFree()) {
			siteTypeTextView.setText(R.string.movie_src_type_free);
		} else {
			siteTypeTextView.setText(R.string.movie_src_type_pay);
		}
		findViewById(R.id.movie_src).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    // Index 0 marks the featured source, which play logs as index 1.
			    play(0, currentSrc);
			}
		});

		
		((TextView) findViewById(R.id.movie_src_time)).setText("3秒后跳转...");
		// Rewrites the label each second, so it reads 3, 2, 1 and then 0, in step with the 3000 ms
		// progress animator.
		countdown(3);

		listView = (RefreshListView) findViewById(R.id.movie_src_list);
		adapter = new MovieSrcCardAdapter(MovieSrcActivity2_bak.this);
		adapter.setData(srcList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions count header rows; subtracting them maps to srcList, and the +1
				// restores the original index, so the first alternative logs as index 2.
				position -= listView.getHeaderViewsCount();
			    if (position < 0) {
			        return;
			    }
			    MovieSrcInfo src = (MovieSrcInfo) adapter.getItem(position);
			    play(position+1, src);
			}
		});
		
		// Empty when the intent held only one source; a placeholder view is shown instead.
		if(srcList.size()<=0) {
			findViewById(R.id.movie_src_none).setVisibility(View.VISIBLE);
		}
		
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Fills the progress bar from 0 to 100 over the same 3000 ms as the countdown text.
        ValueAnimator animator = ValueAnimator.ofInt(0, 100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                progressBar.setProgress(value);
            }
        });		
		animator.setDuration(3000);
		animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {             
            }
            @Override
            public void onAnimationEnd(Animator animation) {
            	if(!isFinishing() && !playStarted && !backPressed && !isFinishing()) {
            		// Index -1 marks auto-play, so play skips the channel event.
            		play(-1, currentSrc);
            	}
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }			
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
        });
        animator.start();
        
		EventLogger.logEventWithParam(MovieSrcActivity2_bak.this, "transfer", "movieId", ""+movie.getId());
	}
	
	/**
	 * Posts itself every 1000 ms, lowering the count and rewriting the label, and stops once
	 * seconds reaches 0; starting at 3 it posts three times.
	 */
	public void countdown(final int seconds) {
		if (seconds > 0) {
			ThreadUtil.postToMainDelayed(new Runnable() {
				@Override
				public void run() {
					((TextView) findViewById(R.id.movie_src_time)).setText((seconds-1)+"秒后跳转...");
					countdown(seconds-1);
				}
			}, 1000);
		}		
	}

	/**
	 * index is the source's position in the original intent list, or -1 for auto-play; only
	 * non-negative values produce the channel event.
	 */
	private void play(int index, final MovieSrcInfo src) {
		playStarted = true;
		
		// Captured on the main thread before posting, so the worker only performs the save.
		final int movieId = movie.getId();
		final String movieJson = movie.toJson();
		ThreadUtil.postToWorker(new Runnable() {
			@Override
			public void run() {
				MovieDataManager.getInstance().getDataStore().savePlayedMovie(movieId, movieJson);
			}
		});
		
		// A value of 2 clears openInBrowser, which sends non-external playback to the in-app player unless
		// the channel forces the browser.
		int type = MovieDataManager.getInstance().getSensitiveWordManager().getIntConfig("MOVIE_PLAY_TYPE");
		
		try {		
			boolean openInBrowser = true;
			if(2 == type) {
				openInBrowser = false;
			}
			// set once an external app or web lookup has taken over playback
			boolean launched = false;
			// The video id is the path segment after "/av" up to the next slash, so ".../av123/"
			// gives "123"; a URL without the marker throws, the catch leaves vid null, and nothing
			// is launched.
			if (AppInstallChecker.isBiliInstalled(this) && src.getPlayUrl().contains("bilibili.com")) {
				String vid = null;
				try {
					vid = src.getPlayUrl().split("/av")[1].split("/")[0];
				}
				catch (Exception e) {}
				if (vid != null) {
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction("android.intent.action.VIEW");
					intent.addCategory("android.intent.category.DEFAULT");
					intent.setData(Uri.parse("bilibili://video/"+vid));
					startActivity(intent);
					launched = true;
				}
			}
			// The page is loaded in an off-screen WebView so its navigations can be intercepted.
			// launched is set straight away, which makes the final startPlayer call do nothing, so
			// the fallback runs only from onPageFinished when no navigation was intercepted.
			if (AppInstallChecker.isQqLiveInstalled(this) && src.getPlayUrl().contains("qq.com")) {
				showState(0);
				WebView _webView = new WebView(this);
				WebSettings webSettings = _webView.getSettings();
				webSettings.setJavaScriptEnabled(true);
				webSettings.setDomStorageEnabled(true);
				final boolean finalOpenInBrowser = openInBrowser;
				_webView.setWebViewClient(new WebViewClient() {
					// Set once a navigation was redirected to the app, so onPageFinished does not
					// also start the fallback player.
					boolean handled = false;
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						if (url.contains("tenvideo2://")) {
							Intent intent = new Intent();
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setAction("android.intent.action.VIEW");
							intent.addCategory("android.intent.category.DEFAULT");
							intent.setData(Uri.parse(url));
							startActivity(intent);
							showState(3);
							handled = true;
							return true;
						}
						else {
							if (url.contains("qq.com")) {
								String vid = null;
								try {
									// Takes the vid query value, so "...&vid=abc&x=1" gives "abc".
									vid = url.split("&vid=")[1].split("&")[0];
								}
								catch (Exception e) {}
								if (vid != null) {
									showState(3);
									handled = true;
									Intent intent = new Intent();
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.setAction("android.intent.action.VIEW");
									intent.addCategory("android.intent.category.DEFAULT");
									intent.setData(Uri.parse("tenvideo2://?video_id="+vid+"&action=5&from=236_&from=&extend=MjM5MjMxNDA0MA=="));
									startActivity(intent);
									return true;
								}
							}
						}
						// Any other URL keeps loading inside the WebView.
						return super.shouldOverrideUrlLoading(view, url);
					}
					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
						if (!handled) {
							startPlayer(false, finalOpenInBrowser, src);
						}
					}
				});
				_webView.loadUrl(src.getPlayUrl());
				launched = true;
			}
			if (AppInstallChecker.isYoukuInstalled(this) && src.getPlayUrl().contains("youku.com")) {
				String vid = null;
				try {
					// The video id is the text between "/id_" and the next dot, so
					// ".../id_XYZ.html" gives "XYZ".
					vid = src.getPlayUrl().split("/id_")[1].split("\\.")[0];
				}
				catch (Exception e) {}
				if (vid != null) {
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction("android.intent.action.VIEW");
					intent.addCategory("android.intent.category.DEFAULT");
					intent.setData(Uri.parse("youku://play?vid="+vid+"&source=upload"));
					startActivity(intent);
					launched = true;
				}
			}
			// Loads the page off-screen; when it finishes, injected script reads data-tvid and
			// data-vid from the first element with class link-app and passes them to the bridge
			// object below.
			if (AppInstallChecker.isIqiyiInstalled(this) && src.getPlayUrl().contains("iqiyi.com")) {
				showState(0);
				WebView _webView = new WebView(this);
				WebSettings webSettings = _webView.getSettings();
				webSettings.setJavaScriptEnabled(true);
				webSettings.setDomStorageEnabled(true);
				final boolean finalOpenInBrowser = openInBrowser;
				class JsObject {
				    @JavascriptInterface
				    public void show(final String tvid, final String vid) {
				    	ThreadUtil.postToMain(new Runnable() {
							@Override
							public void run() {
								if (tvid!=null && tvid.length()>0 && vid!=null && vid.length()>0) {
						    		Intent intent = new Intent();
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.setAction("android.intent.action.VIEW");
									intent.addCategory("android.intent.category.DEFAULT");
									intent.setData(Uri.parse("iqiyi://mobile/player?vid="+vid+"&tvid="+tvid+"&cid=1&offset=0&down=0&video_type=1&subtype=144&ftype=27"));
									startActivity(intent);					    				
								}
								else {
									startPlayer(false, finalOpenInBrowser, src);
								}
								showState(3);
							}
				    	});
				    }
				}
				// Registered under the name that the script injected in onPageFinished calls.
				_webView.addJavascriptInterface(new JsObject(), "iqiyi");
				_webView.setWebViewClient(new WebViewClient() {
					@Override
					public void onPageFinished(WebView view, String url) {
						view.loadUrl("javascript:window.iqiyi.show(document.getElementsByClassName('link-app')[0].getAttribute('data-tvid'), document.getElementsByClassName('link-app')[0].getAttribute('data-vid'));");
						super.onPageFinished(view, url);
					}
				});
				_webView.loadUrl(src.getPlayUrl());
				launched = true;
			}
			// Does nothing when an external-app branch set launched; otherwise opens the URL in
			// the browser or in the in-app player.
			startPlayer(launched, openInBrowser, src);
		} catch (Exception e) {			
		}
		
		// Logged as index+1, so a tap on the featured card (index 0) logs 1, and auto-play (-1)
		// logs nothing.
		if(index>=0) {
			EventLogger.logEventWithParams(this, "transfer_channel", 
										    new String[]{"index", "name"},
										    new String[]{""+(index+1), src.getSiteName()});
		}		
	}

	/**
	 * handled suppresses any launch. openInBrowser, or certain distribution channels, sends the URL to an
	 * external VIEW handler, and everything else opens MoviePlayerActivity.
	 */
	private void startPlayer(boolean handled, boolean openInBrowser, MovieSrcInfo src) {
		if (!handled) {
			if (openInBrowser || "google".equals(DeviceInfo.channel) || "yidong".equals(DeviceInfo.channel) || "baidu".equals(DeviceInfo.channel)) {
				try {
					Uri uri = Uri.parse(src.getPlayUrl());
					// Failure to start a handler for the URL is ignored.
					startActivity(new Intent(Intent.ACTION_VIEW, uri));			
				} catch (Exception e) {
				}
			} else {
				Intent intent = new Intent(MovieSrcActivity2_bak.this, MoviePlayerActivity.class);
				intent.putExtra("url", src.getPlayUrl());
				intent.putExtra("movie_id", movie.getId());
				intent.putExtra("movie_title", movie.getTitle());
				intent.putExtra("site_title", src.getSiteName());
				startActivity(intent);
			}
		}
	}

	/**
	 * Time the screen became visible, read by onPause to compute how long it was shown.
	 */
	private long resumeTime;

	@Override
	protected void onResume() {
		super.onResume();
		resumeTime = System.currentTimeMillis();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Time visible in milliseconds, cast to int for both loggers.
		int duration = (int) (System.currentTimeMillis()-resumeTime);
        if (!TextUtils.isEmpty(action)) {
            EventLogger.logEventWithCount(MovieSrcActivity2_bak.this, action, duration);
        }        
		if (-1!=from) {
			// Written only when the intent supplied an entry-point code.
			MovieDataManager.getInstance().getRecommendManager().addLog(60, from, String.valueOf(movie.getId()), 1, duration);		    
		}
		// Finishing on every pause closes the picker once a player or any other activity covers
		// it, so going back does not show it again.
		MovieSrcActivity2_bak.this.finish();
	}

	@Override
	public void onBackPressed() {
		// Flagged before the 300 ms exit animation starts, so a countdown that ends during the
		// animation does not launch playback.
		backPressed = true;
		exitAnimation(new Runnable() {
			@Override
			public void run() {
				MovieSrcActivity2_bak.this.finish();
			}
		});
	}

	/**
	 * Starts the container one full height below its resting place and slides it up over 300 ms
	 * while the backdrop alpha rises from 0 to 255.
	 */
	private void enterAnimation() {
		containerView.setPivotX(0);
		containerView.setPivotY(0);
		int translationY = containerView.getHeight();
		containerView.setTranslationY(translationY);
		containerView.animate().translationY(0).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
		ObjectAnimator animator = ObjectAnimator.ofInt(backgroundDrawable, "alpha", 0, 255);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.setDuration(300);
		animator.start();
	}

	/**
	 * Runs enterAnimation in reverse; finishAction runs when the fade ends or is cancelled, so the
	 * activity still finishes if the fade is interrupted.
	 */
	private void exitAnimation(final Runnable finishAction) {
		containerView.setPivotX(0);
		containerView.setPivotY(0);
		containerView.setTranslationY(0);
		int translationY = containerView.getHeight();
		containerView.animate().translationY(translationY).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
		ObjectAnimator animator = ObjectAnimator.ofInt(backgroundDrawable, "alpha", 255, 0);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.setDuration(300);
		animator.start();
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				finishAction.run();
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				finishAction.run();
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
	}
	
	private void reportOrigin(Intent intent) {
		if (intent!=null) {
			Bundle bundle = intent.getExtras();
			// An absent extra defaults to -1, so only an explicit origin of 25 logs the
			// feed-origin event.
			if (bundle!=null && bundle.getInt("origin_statistic", -1)==25) {
		        EventLogger.logEvent(MovieSrcActivity2_bak.this, "transfer_fromfeeds");
			}
		}
	}
	
}
