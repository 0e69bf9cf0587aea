/*
 * Builds a shareable movie card off screen and turns it into a hosted image URL. generateMovieCard
 * inflates the card layout, fills it from the MovieInfo, the counts, the user's score and the
 * comment text, then preloads the movie's cover image. Once the cover loads, it is blurred into
 * the card's background and shown sharp in the header. The whole view is then converted to a
 * bitmap and saved as a JPEG. requestUploadToken fetches an upload token, uploadFile hands the
 * saved file to UploadManager, and the CardCallback receives either fileHost plus the uploaded key
 * or a failure Response. Text and layout setup finish before generateMovieCard returns; the image,
 * token and upload steps complete later through their callbacks.
 */
package com.ixvalix.movie.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.CodeMsgResponse;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppStorage;
import com.ixvalix.movie.baseservice.upload.UploadCallback;
import com.ixvalix.movie.baseservice.upload.UploadManager;
import com.ixvalix.movie.data.api.UploadTokenApi;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.UploadTokenInfo;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.movies.StarBar;
import com.ixvalix.utils.DensityUtil;
import com.ixvalix.utils.QrCodeUtils;
import com.ixvalix.utils.ViewBitmapUtil;

import java.util.Calendar;

import org.json.JSONObject;

public class MovieCardGenerator
{
    /**
     * Receives the final outcome of generateMovieCard: either the hosted URL of the uploaded card
     * image or the Response that ended the flow.
     */
    public interface CardCallback
    {
        //获取图片成功
        void onSuccess(String imgUrl);
        //获取图片失败
        void onFailure(Response response);
    }

    /**
     * isCurrentYear picks the headline wording, and myPoint is the user's score (below 1 hides the
     * star row). isGoodNum and allNum fill the movie_num and all_movie_num counters, comments is
     * the review text, and cardPosition goes into the temporary file name.
     */
    public static void generateMovieCard(final Context context, final MovieInfo movie, final boolean isCurrentYear, int myPoint, int isGoodNum, int allNum, String comments, final int cardPosition, final CardCallback callback)
    {
        // Inflated with a null parent, so the card is built detached from any window; every lookup
        // below assumes the layout contains these ids.
        final View root = LayoutInflater.from(context).inflate(R.layout.layout_movie_card_generate_container, null);
        View mask = root.findViewById(R.id.mask);
        View top_layout = root.findViewById(R.id.top_content_layout);
        View content_layout = root.findViewById(R.id.content_layout);
        TextView name = (TextView) root.findViewById(R.id.name);
        TextView movie_num = (TextView) root.findViewById(R.id.movie_num);
        TextView all_movie_num = (TextView) root.findViewById(R.id.all_movie_num);
        TextView movie_name = (TextView) root.findViewById(R.id.movie_name);
        TextView director = (TextView) root.findViewById(R.id.director);
        TextView player = (TextView) root.findViewById(R.id.player);
        TextView movie_rate = (TextView) root.findViewById(R.id.movie_rate);
        ImageView point_image = (ImageView) root.findViewById(R.id.point_image);
        StarBar starbar = (StarBar) root.findViewById(R.id.starbar);
        TextView my_points = (TextView) root.findViewById(R.id.mypoint);
        TextView point_intro = (TextView) root.findViewById(R.id.point_intro);
        TextView content = (TextView) root.findViewById(R.id.content);
        final ImageView head_background = (ImageView) root.findViewById(R.id.head_background);
        ImageView zxing = (ImageView) root.findViewById(R.id.zxing);
        final View card_layout = root.findViewById(R.id.card_layout);
        View rate_layout = root.findViewById(R.id.rate_layout);
        View movie_rate_layout = root.findViewById(R.id.movie_rate_layout);
        View starbar_layout = root.findViewById(R.id.starbar_layout);
        TextView desc = (TextView) root.findViewById(R.id.share_from_text);

        // With a null movie, the headline, cover, QR code and credits stay as the layout defines
        // them; only the counters, score and comment sections below are filled in.
        if (movie != null)
        {
            if (isCurrentYear)
            {
                // The first-person headline uses the current calendar year from Calendar, and the
                // other branch puts the user's nickname in place of "我" (I).
                name.setText("我在 " + Calendar.getInstance().get(Calendar.YEAR) + " 年看的第");
            } else
            {
                // Nicknames longer than 6 characters are cut to their first 6, so an 8-character
                // nickname keeps characters 0 through 5; shorter ones are used whole.
                if (MovieDataManager.getInstance().getAccountManager().currentUserInfo().getNickName().length() > 6)
                    name.setText(MovieDataManager.getInstance().getAccountManager().currentUserInfo().getNickName().substring(0,6) + "在 " + Calendar.getInstance().get(Calendar.YEAR) + " 年看的第");
                else
                    name.setText(MovieDataManager.getInstance().getAccountManager().currentUserInfo().getNickName() + "在 " + Calendar.getInstance().get(Calendar.YEAR) + " 年看的第");
            }

            if (movie.getMovieIntroInfo() != null)
            {
                // The image URL gets a "-w600h375" suffix. The same string is passed to the blur
                // below, so it also serves as the ImageCache key for the blurred background.
                ImageLoadHelper.preloadImage(context
                        , movie.getMovieIntroInfo().getImg() + "-w" + 600 + "h" + 375
                        , new ImageLoadHelper.ImageLoadCallback()
                        {
                            @Override
                            public void onStart()
                            {

                            }

                            @Override
                            public void onResourceReady(String url, final Drawable resource)
                            {
                                // The blur receives a new Drawable built from the constant state,
                                // because setBackgroundBlurredScaled calls setBounds on what it is
                                // given. The original resource keeps its own bounds for the header
                                // image set in onSuccess. The blur radius is 100.
                                BlurImageLoader.setBackgroundBlurred(card_layout
                                        , movie.getMovieIntroInfo().getImg() + "-w" + 600 + "h" + 375
                                        , resource.getConstantState().newDrawable(), 100, new BlurImageLoader.BlurCallback()
                                        {
                                            @Override
                                            public void onSuccess()
                                            {
                                                // The snapshot is taken only after the blurred
                                                // background has been applied, so the saved image
                                                // includes it.
                                                head_background.setImageDrawable(resource);
                                                Bitmap bitmap = ViewBitmapUtil.viewToBitmap(root);
                                                if (bitmap != null)
                                                {
                                                    // Saved to
                                                    // baseDir/movie_card/temp_<cardPosition>.jpg. The
                                                    // same path string is rebuilt for the upload, and a
                                                    // later card at the same position reuses the file
                                                    // name.
                                                    FileUtils.saveBitmap(bitmap, AppStorage.StoragePaths.baseDir + "/movie_card/temp_" + cardPosition + ".jpg");
                                                    // The value 99 is passed as bucketType to
                                                    // requestUploadToken along with the saved file's
                                                    // path.
                                                    requestUploadToken(context, 99, AppStorage.StoragePaths.baseDir + "/movie_card/temp_" + cardPosition + ".jpg",
                                                            callback);
                                                }
                                                else
                                                {
                                                    // When viewToBitmap returns null, the user sees a
                                                    // toast saying the phone cannot generate the card.
                                                    Toast.makeText(context.getApplicationContext(), "该手机不支持生成卡片", Toast.LENGTH_SHORT).show();
                                                }
                                            }

                                            @Override
                                            public void onFailure()
                                            {

                                            }
                                        });
                            }

                            @Override
                            public void onFailed()
                            {
                                // A failed cover load ends the flow with CodeMsgResponse(2), the
                                // same code that uploadFile uses for a failed upload.
                                if (callback != null)
                                {
                                    callback.onFailure(new CodeMsgResponse(2));
                                }
                            }
                        });

                // The QR code encodes the movie's share URL at 70 dp square, converted to pixels
                // for the current density. A null bitmap leaves the zxing view as the layout
                // defines it.
                Bitmap bitmap = QrCodeUtils.createQrCode(movie.getMovieIntroInfo().getShareUrl(), DensityUtil.dip2px(context, 70), DensityUtil.dip2px(context, 70));
                if (bitmap != null)
                    zxing.setImageBitmap(bitmap);

                movie_name.setText(movie.getMovieIntroInfo().getTitle());
                // The rating row is shown only when the heat rating string is non-empty; otherwise
                // it is removed from layout with GONE.
                if(!TextUtils.isEmpty(movie.getMovieIntroInfo().getHeatRatingStr()))
                {
                    movie_rate.setText(movie.getMovieIntroInfo().getHeatRatingStr());
                    movie_rate_layout.setVisibility(View.VISIBLE);
                }
                else
                {
                    movie_rate_layout.setVisibility(View.GONE);
                }
            }
            boolean hasDirector = false;
            if (movie.getDirectorInfoList() != null && movie.getDirectorInfoList().size() > 0)
            {
                String directorTxt = "";
                // Names are joined with "/" and no trailing separator; for example, directors A, B
                // and C give "导演：A/B/C".
                for (int j = 0; j < movie.getDirectorInfoList().size(); j++)
                {
                    if (movie.getDirectorInfoList().size() - 1 == j)
                    {
                        directorTxt += movie.getDirectorInfoList().get(j).getName();
                    } else
                    {
                        directorTxt += movie.getDirectorInfoList().get(j).getName() + "/";
                    }
                }
                director.setText("导演：" + directorTxt);
                hasDirector = true;
            }
            boolean hasActor = false;
            if (movie.getActorInfoList() != null && movie.getActorInfoList().size() > 0)
            {
                // Actor names are joined the same way as directors, with "/" between names and
                // none after the last.
                String actorTxt = "";
                for (int j = 0; j < movie.getActorInfoList().size(); j++)
                {
                    if (movie.getActorInfoList().size() - 1 == j)
                    {
                        actorTxt += movie.getActorInfoList().get(j).getName();
                    } else
                    {
                        actorTxt += movie.getActorInfoList().get(j).getName() + "/";
                    }
                }
                player.setText("演员：" + actorTxt);
                hasActor = true;
            }


            // With neither directors nor actors, rate_layout's BELOW rule is cleared, since an
            // anchor of 0 removes the rule. Both rate_layout and the title then get a 45 dp top
            // margin so they move up into the empty space.
            if (!hasDirector && !hasActor)
            {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rate_layout.getLayoutParams();
                lp.addRule(RelativeLayout.BELOW, 0);
                lp.setMargins(0, DensityUtil.dip2px(context, 45), 0, 0);
                rate_layout.setLayoutParams(lp);

                RelativeLayout.LayoutParams tilte = (RelativeLayout.LayoutParams) movie_name.getLayoutParams();
                tilte.setMargins(0, DensityUtil.dip2px(context, 45), DensityUtil.dip2px(context, 48), 0);
                movie_name.setLayoutParams(tilte);

            }

            // Users flagged as judge members get the second score-title image and a longer share
            // line; everyone else gets the first image and the plain share line.
            if (MovieDataManager.getInstance().getAccountManager().currentUserInfo().isJudgeMember())
            {
                point_image.setImageResource(R.drawable.bg_scoretitle2);
                desc.setText("分享自“好片时光”App平台的资深影迷联盟\n—— 鉴毒师");
            } else
            {
                point_image.setImageResource(R.drawable.bg_scroretitle1);
                desc.setText("分享自“好片时光”App平台");
            }
        }

        movie_num.setText(isGoodNum + "");
        all_movie_num.setText(allNum + "");
        // Scores below 1 hide the star row, although the star bar, score text and hint below are
        // still set.
        if (myPoint < 1)
            starbar_layout.setVisibility(View.GONE);
        else
            starbar_layout.setVisibility(View.VISIBLE);

        starbar.setVisibility(View.VISIBLE);
        starbar.setScoreWithSize(myPoint, 3, true);
        my_points.setText(myPoint + "分");
        point_intro.setText(StarBar.getScoreHint(myPoint));

        //计算字数大小和断行
        int lineWidth = DensityUtil.dip2px(context, 260);
        // With no line limit, the truncation helper measures the whole comment against a 260 dp
        // line width.
        int lineCount = Integer.MAX_VALUE;
        if (comments != null)
        {
            content.setText(comments);
        }
        // When the second value returned exceeds 176, the content layout is set to wrap its height
        // and is measured with unspecified specs. The header background and the mask are then
        // resized to that measured height.
        int[] trueScales = TextLayoutUtils.computeTruncateOffset(content, comments, lineWidth, lineCount);
        if (trueScales[1] > 176)
        {
            content_layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            content_layout.measure(View.MeasureSpec.makeMeasureSpec(0
                            , View.MeasureSpec.UNSPECIFIED)
                    , View.MeasureSpec.makeMeasureSpec(0
                            , View.MeasureSpec.UNSPECIFIED));
            int height = content_layout.getMeasuredHeight();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) head_background.getLayoutParams();
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.height = height;
            head_background.setLayoutParams(params);
            mask.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
        }

        // A card with no comment text and no positive score drops the mask and the top section
        // entirely.
        if (TextUtils.isEmpty(comments) && myPoint <= 0)
        {
            mask.setVisibility(View.GONE);
            top_layout.setVisibility(View.GONE);
        }
    }

    /**
     * The session and user ids come from MovieDataManager's account info, and only the first token
     * in the returned list is used. A missing or empty token list shows the upload-error toast and
     * passes the same response to the callback.
     */
    private static void requestUploadToken(final Context context, int bucketType, final String filePath, final CardCallback callback)
    {
        UploadTokenApi.batchGetUploadToken(0, new ResponseListener()
        {
            @Override
            public void onSuccess(Response response)
            {
                UploadTokenInfo uploadTokenInfo = (UploadTokenInfo) response.getData();
                if (uploadTokenInfo == null || uploadTokenInfo.getUploadTokenList() == null || uploadTokenInfo.getUploadTokenList().size() <= 0)
                {
                    Toast.makeText(context, R.string.error_uploadfile, Toast.LENGTH_SHORT).show();
                    if(callback != null)
                    {
                        callback.onFailure(response);
                    }
                }
                else
                {
                    String fileHost = uploadTokenInfo.getFileHost();
                    String token = uploadTokenInfo.getUploadTokenList().get(0);
                    uploadFile(filePath,token,context,callback,fileHost);
                }
            }

            @Override
            public void onFailure(Response response)
            {
                // On request failure, the server's message is shown when present; otherwise the
                // generic upload-error string is shown. The callback gets the original response
                // either way.
                String msg = response.getMessage();
                if (!TextUtils.isEmpty(msg)) {
                    Toast.makeText(context, msg,
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, R.string.error_uploadfile,
                            Toast.LENGTH_SHORT).show();
                }
                if(callback != null)
                {
                    callback.onFailure(response);
                }
            }
        }, MovieDataManager.getInstance().accountInfo.getSessionId()
                , MovieDataManager.getInstance().accountInfo.getUserId(), bucketType, 1);
    }

    /**
     * Queue and progress events are ignored. Success reports fileHost concatenated with the key
     * from UploadManager, with no separator added, so fileHost must already end in whatever the
     * URL needs before the key.
     */
    private static void uploadFile(final String filePath,String token, final Context context, final CardCallback callback, final String fileHost)
    {
        UploadManager.getInstance().upload(new UploadCallback()
        {

            @Override
            public void onQueued(String fileKey, String task)
            {

            }

            @Override
            public void onProgress(String fileKey, String taskId, float progress)
            {

            }

            @Override
            public void onSuccess(String name, String key, String taskId, JSONObject response)
            {
                if (callback != null)
                    callback.onSuccess(fileHost + key);
            }

            @Override
            public void onFailure(String fileKey, String taskId)
            {
                // A failed upload shows the generic error toast and reports CodeMsgResponse(2) to
                // the callback.
                Toast.makeText(context, R.string.error_uploadfile,
                        Toast.LENGTH_SHORT).show();
                if(callback != null)
                {
                    Response response = new CodeMsgResponse(2);
                    callback.onFailure(response);
                }
            }
        }, filePath, null, token);
    }

}
