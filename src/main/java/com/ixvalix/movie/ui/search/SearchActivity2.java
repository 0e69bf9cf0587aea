/*
 * Hosts a movie search screen: a text field whose keyword is handed to a SearchFragment, plus a
 * bottom drawer showing a MovieCategoryMoviesFragment for a chosen category. Keywords reach the
 * fragment from the Enter key, the search button, or an intent carrying an ActionTypeInfo, and
 * each path hides the keyboard afterwards. A guide image overlays the screen on first use, and
 * while it is visible, touching the input, the search button and Back only dismiss it. The
 * category list's scrolling flows through a ScrollTracker into onScrolled, which decides whether
 * the drawer may intercept touches.
 */
package com.ixvalix.movie.ui.search;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.activity.BaseFragmentActivity;
import com.ixvalix.common.component.ScrollTracker;
import com.ixvalix.common.component.drawerlayout.GenericDrawerLayout;
import com.ixvalix.common.utils.KeyboardUtils;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.ActionTypeInfo;
import com.ixvalix.movie.data.bean.MovieCategoryInfo;
import com.ixvalix.movie.data.prefs.PreferencesProvider;
import com.ixvalix.movie.ui.movies.MovieCategoryMoviesFragment;

public class SearchActivity2 extends BaseFragmentActivity implements AbsListView.OnScrollListener,
    ScrollTracker.OnScrollOffsetListener {

  /**
   * Holds the keyword; read by the Enter key and search button handlers, cleared by the cancel
   * button and filled by search().
   */
  private EditText searchInput;

  private View searchCancelButton;

  /**
   * Created once in onCreate; onResume and onPause call it without a null check, so it must exist
   * before the first resume.
   */
  private SearchFragment resultFragment;

  private ImageView guideImage;

  private GenericDrawerLayout drawerLayout;

  private TextView titleView;

  private ImageView drawerCoverImage;

  private MovieCategoryMoviesFragment categoryFragment;

  /**
   * Turns the category list's scroll callbacks into offsets reported to onScrolled; it is reset
   * when the drawer closes and when the list settles at its very top.
   */
  private ScrollTracker scrollListener;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_search2);
    ActivityHelper.setupStatusBar(this);
    guideImage = (ImageView) findViewById(R.id.guide_img);
    SharedPreferences preferences = PreferencesProvider.getPublicPreferences(this);
    // The flag defaults to true, so the first launch shows the guide; it is cleared immediately,
    // before the user dismisses it, so later launches skip it.
    boolean needShow = preferences.getBoolean("guide_search", true);
    if (needShow) {
      preferences.edit().putBoolean("guide_search", false).commit();
      guideImage.setVisibility(View.VISIBLE);
      guideImage.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          guideImage.setVisibility(View.GONE);
        }
      });
    } else {
      guideImage.setVisibility(View.GONE);
    }
    searchInput = (EditText) findViewById(R.id.search_input);
    searchInput.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;
        if (guideImage.getVisibility() == View.VISIBLE) {
          guideImage.setVisibility(View.GONE);
          result = true;
        }
        return result;
      }
    });
    searchInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = searchInput.getText().toString();
        if (TextUtils.isEmpty(text)) {
          searchCancelButton.setVisibility(View.GONE);
          if (resultFragment != null) {
            resultFragment.showLoading();
          }
        } else {
          searchCancelButton.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
    searchCancelButton = findViewById(R.id.search_input_cancel);
    searchCancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Setting empty text fires onTextChanged above, which hides this button and resets the
        // result fragment.
        searchInput.setText("");
        searchInput.setSelection(0);
      }
    });
    // Starts hidden because the field starts empty and no text change has fired yet.
    searchCancelButton.setVisibility(View.GONE);
    searchInput.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acting only on ACTION_UP keeps one Enter press from searching twice; an empty field
        // shows a tip instead.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
          String content = searchInput.getText().toString();
          if (TextUtils.isEmpty(content)) {
            Toast
                .makeText(SearchActivity2.this.getApplicationContext(),
                    R.string.movie_search_input_tip, Toast.LENGTH_SHORT).show();
          } else {
            if (resultFragment != null) {
              resultFragment.handleKeyword(content);
              KeyboardUtils.hideKeyboard(searchInput);
            }
          }
        }
        // Returns false even after searching, so the key event still reaches the field's default
        // handling.
        return false;
      }
    });
    // The isFinishing check skips showing the keyboard if the activity is already closing 500 ms
    // later.
    ThreadUtil.postToMainDelayed(new Runnable() {
      @Override
      public void run() {
        if (!isFinishing()) {
          KeyboardUtils.showKeyboard(searchInput);
        }
      }
    }, 500L);
    findViewById(R.id.search_act_back).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        KeyboardUtils.hideKeyboard(searchInput);
        SearchActivity2.this.onBackPressed();
      }
    });
    findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Same priority as Back: with the guide showing, a tap only hides it, and the next tap
        // searches.
        if (guideImage.getVisibility() == View.VISIBLE) {
          guideImage.setVisibility(View.GONE);
        } else {
          String text = searchInput.getText().toString();
          if (TextUtils.isEmpty(text)) {
            Toast.makeText(SearchActivity2.this.getApplicationContext(),
                R.string.movie_search_input_tip, Toast.LENGTH_SHORT).show();
          } else {
            if (resultFragment != null) {
              resultFragment.handleKeyword(text);
              KeyboardUtils.hideKeyboard(searchInput);
            }
          }
        }
      }
    });

    //category drawer
    drawerLayout = (GenericDrawerLayout) findViewById(R.id.drawer);
    View contentView = View.inflate(this, R.layout.activity_movie_category_drawer, null);
    drawerLayout.setContentLayout(contentView);
    drawerLayout.setDrawerGravity(Gravity.BOTTOM);
    drawerLayout.setOpaqueWhenTranslating(true);
    drawerLayout.setOpennable(false);
    drawerLayout.setDrawerEmptySize(0);
    drawerLayout.setMaxOpaque(0.6f);
    drawerLayout.setDrawerCallback(new GenericDrawerLayout.DrawerCallback() {

      @Override
      public void onDrawerOpened() {
        // Swipe-back stays off while the drawer is open and is turned back on in onDrawerClosed;
        // onPageEnter and onPageLeave bracket the category fragment's visible time.
        SearchActivity2.this.disableSwipeBack();
        categoryFragment.onPageEnter();
      }

      @Override
      public void onDrawerDragStarted() {

      }

      @Override
      public void onDrawerScrolled(final int drawerIndex, final float offset, final float offsetPixels) {

      }

      @Override
      public void onDrawerDragEnded() {

      }

      @Override
      public void onDrawerClosed() {
        SearchActivity2.this.enableSwipeBack();
        scrollListener.reset();
        categoryFragment.onPageLeave();
      }

      @Override
      public void onDrawerIdle() {

      }
    });
    findViewById(R.id.act_back).setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(final View v) {
        drawerLayout.toggleDrawer();
      }
    });
    titleView = (TextView) findViewById(R.id.act_title);
    drawerCoverImage = (ImageView) findViewById(R.id.drawer_cover);

    // The category fragment reports its list scrolls to this activity, which forwards them to
    // scrollListener, so both are set up before any category is shown.
    categoryFragment = new MovieCategoryMoviesFragment();
    categoryFragment.setScrollListener(this);
    getSupportFragmentManager().beginTransaction()
        .add(R.id.drawer_fragment_container, categoryFragment).commit();

    scrollListener = new ScrollTracker();
    scrollListener.setListener(this);

    resultFragment = new SearchFragment();
    resultFragment.setUseDefaultLayout(false);
    ViewGroup container = (ViewGroup) findViewById(R.id.fragment_container);
    container.removeAllViews();
    getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, resultFragment)
        .commit();
    // Runs last, after resultFragment exists, because search() hands the keyword to it.
    this.handleIntent(getIntent());
  }

  /**
   * Fills the drawer header and list for the given category, then calls openDrawer on the drawer.
   */
  public void showCategory(final MovieCategoryInfo categoryInfo) {
    titleView.setText(categoryInfo.getName());
    ImageLoadHelper.loadImage(this, drawerCoverImage, categoryInfo.getImgUrl());

    categoryFragment.setCategory(categoryInfo.getId(), categoryInfo.getName());
    drawerLayout.openDrawer();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    this.handleIntent(intent);
  }

  /**
   * Only an intent carrying a serializable ActionTypeInfo starts a search, using its title;
   * onNewIntent routes later intents here, so a running screen searches again.
   */
  private void handleIntent(Intent intent) {
    if (intent != null) {
      ActionTypeInfo actionTypeInfo = (ActionTypeInfo) intent.getSerializableExtra("ActionTypeInfo");
      if (actionTypeInfo != null) {
        this.search(actionTypeInfo.getTitle());
      }
    }
  }

  @Override
  public void onBackPressed() {
    // Back first dismisses the guide; default back handling runs only when it is already hidden.
    if (guideImage.getVisibility() == View.VISIBLE) {
      guideImage.setVisibility(View.GONE);
    } else {
      super.onBackPressed();
    }
  }

  /**
   * keyword must be non-null because its length is read; setting the text fires onTextChanged, so
   * a non-empty keyword shows the cancel button.
   */
  public void search(String keyword) {
    searchInput.setText(keyword);
    searchInput.setSelection(keyword.length());
    if (resultFragment != null) {
      resultFragment.handleKeyword(keyword);
      KeyboardUtils.hideKeyboard(searchInput);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    resultFragment.enterPage();
  }

  @Override
  protected void onPause() {
    super.onPause();
    resultFragment.leavePage();
    KeyboardUtils.hideKeyboard(searchInput);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    KeyboardUtils.hideKeyboard(searchInput);
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    scrollListener.onScrollStateChanged(view, scrollState);
    // When the list stops at position 0 with its first child's top exactly 0, the tracker is
    // reset; a first child at top -5 leaves it untouched.
    if (scrollState == SCROLL_STATE_IDLE && view.getFirstVisiblePosition() == 0) {
      View v = view.getChildAt(0);
      if (v != null && v.getTop() == 0) {
        scrollListener.reset();
      }
    }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {
    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
  }

  @Override
  public void onScrolled(int top, int distance) {
    // A distance of 0 lets the drawer intercept touches so it can be dragged; any other distance
    // leaves touches to the list.
    if (distance == 0) {
      drawerLayout.setInterceptTouchEvent(true);
    } else {
      drawerLayout.setInterceptTouchEvent(false);
    }
  }
}
