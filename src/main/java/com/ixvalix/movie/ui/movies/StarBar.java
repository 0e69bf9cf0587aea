/*
 * A LinearLayout that draws a 0–10 score as five star images, where each point is half a star,
 * plus an optional score text. The star and score child views are bound only in onFinishInflate,
 * so the bar must be inflated with children carrying those ids before any setter runs. setScore
 * uses the 12-sized images and writes "N分", and setScoreWithSize picks the 32- or 16-sized set and
 * hides the text. getScoreHint returns a fixed hint phrase for each score.
 */
package com.ixvalix.movie.ui.movies;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;

public class StarBar extends LinearLayout {

    /**
     * star1 receives the first state argument of the setStarImages methods, and so on through
     * star5.
     */
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;

    /**
     * Shown by setScoreText and hidden by setScoreWithSize; setScore only sets its text and keeps
     * whatever visibility it had.
     */
    private TextView scoreText;

    /**
     * The constructors only call super; the child fields stay null until onFinishInflate.
     */
    public StarBar(Context context) {
        super(context);

    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public StarBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // These lookups search this bar's own children, so the layout must nest views with these
        // ids inside it.
        star1 = (ImageView) findViewById(R.id.star1);
        star2 = (ImageView) findViewById(R.id.star2);
        star3 = (ImageView) findViewById(R.id.star3);
        star4 = (ImageView) findViewById(R.id.star4);
        star5 = (ImageView) findViewById(R.id.star5);

        scoreText = (TextView) findViewById(R.id.score);
    }

    public void setStar(int score) {

        // Always hides the bar for scores below 1.
        setScore(score,true);
    }

    public void setScore(int score, boolean isGoneWhenZero) {
        // With the flag set, any score below 1, including negatives, hides the whole bar and skips
        // the rest; with it off, a score of 0 still shows five empty stars.
        if(isGoneWhenZero){
            if (score < 1) {
               this.setVisibility(View.GONE);
                return;
            }
        }

        this.setVisibility(View.VISIBLE);
        // Full stars equal score / 2, and an odd score adds one half star: 7 gives (2, 2, 2, 1,
        // 0). A score outside 0–10 matches no branch and leaves the star images as they were.
        if (0 == score) {
            setStarImages(0, 0, 0, 0, 0);
        } else if (1 == score) {
            setStarImages(1, 0, 0, 0, 0);
        } else if (2 == score) {
            setStarImages(2, 0, 0, 0, 0);
        } else if (3 == score) {
            setStarImages(2, 1, 0, 0, 0);
        } else if (4 == score) {
            setStarImages(2, 2, 0, 0, 0);
        } else if (5 == score) {
            setStarImages(2, 2, 1, 0, 0);
        } else if (6 == score) {
            setStarImages(2, 2, 2, 0, 0);
        } else if (7 == score) {
            setStarImages(2, 2, 2, 1, 0);
        } else if (8 == score) {
            setStarImages(2, 2, 2, 2, 0);
        } else if (9 == score) {
            setStarImages(2, 2, 2, 2, 1);
        } else if (10 == score) {
            setStarImages(2, 2, 2, 2, 2);
        }

        // Set for any score that reaches here, even one above 10 such as "12分".
        scoreText.setText(score + "分");
    }

    public void setScoreText(String s) {
        // Makes the text visible again after setScoreWithSize hid it, and leaves the stars as they
        // are.
        scoreText.setVisibility(View.VISIBLE);
        scoreText.setText(s);
    }

    // Each star state: 0 empty, 1 half, 2 full
    private void setStarImages(int star1State, int star2State, int star3State, int star4State, int star5State) {
        // Uses the 12-sized image set; a state outside 0–2 leaves that star's image unchanged.
        if (0 == star1State) {
            star1.setImageResource(R.drawable.ic_score_12_p);
        } else if (1 == star1State) {
            star1.setImageResource(R.drawable.ic_score_12_02_p);
        } else if (2 == star1State) {
            star1.setImageResource(R.drawable.ic_score_12_01_p);
        }

        if (0 == star2State) {
            star2.setImageResource(R.drawable.ic_score_12_p);
        } else if (1 == star2State) {
            star2.setImageResource(R.drawable.ic_score_12_02_p);
        } else if (2 == star2State) {
            star2.setImageResource(R.drawable.ic_score_12_01_p);
        }

        if (0 == star3State) {
            star3.setImageResource(R.drawable.ic_score_12_p);
        } else if (1 == star3State) {
            star3.setImageResource(R.drawable.ic_score_12_02_p);
        } else if (2 == star3State) {
            star3.setImageResource(R.drawable.ic_score_12_01_p);
        }

        if (0 == star4State) {
            star4.setImageResource(R.drawable.ic_score_12_p);
        } else if (1 == star4State) {
            star4.setImageResource(R.drawable.ic_score_12_02_p);
        } else if (2 == star4State) {
            star4.setImageResource(R.drawable.ic_score_12_01_p);
        }

        if (0 == star5State) {
            star5.setImageResource(R.drawable.ic_score_12_p);
        } else if (1 == star5State) {
            star5.setImageResource(R.drawable.ic_score_12_02_p);
        } else if (2 == star5State) {
            star5.setImageResource(R.drawable.ic_score_12_01_p);
        }
    }

    /**
     * Uses the same hiding rule and score-to-star mapping as setScore, but the image set depends
     * on starImageSize.
     */
    public void setScoreWithSize(int score, int starImageSize,boolean isGoneWhenZero) {

        if(isGoneWhenZero){
            if (score < 1) {
                this.setVisibility(View.GONE);
                return;
            }
        }

        this.setVisibility(View.VISIBLE);

        if (0 == score) {
            setStarImagesBySize(0, 0, 0, 0, 0, starImageSize);
        } else if (1 == score) {
            setStarImagesBySize(1, 0, 0, 0, 0, starImageSize);
        } else if (2 == score) {
            setStarImagesBySize(2, 0, 0, 0, 0, starImageSize);
        } else if (3 == score) {
            setStarImagesBySize(2, 1, 0, 0, 0, starImageSize);
        } else if (4 == score) {
            setStarImagesBySize(2, 2, 0, 0, 0, starImageSize);
        } else if (5 == score) {
            setStarImagesBySize(2, 2, 1, 0, 0, starImageSize);
        } else if (6 == score) {
            setStarImagesBySize(2, 2, 2, 0, 0, starImageSize);
        } else if (7 == score) {
            setStarImagesBySize(2, 2, 2, 1, 0, starImageSize);
        } else if (8 == score) {
            setStarImagesBySize(2, 2, 2, 2, 0, starImageSize);
        } else if (9 == score) {
            setStarImagesBySize(2, 2, 2, 2, 1, starImageSize);
        } else if (10 == score) {
            setStarImagesBySize(2, 2, 2, 2, 2, starImageSize);
        }

        // Always hides the score text, unlike setScore.
        scoreText.setVisibility(View.GONE);
    }

    private void setStarImagesBySize(int star1State, int star2State, int star3State, int star4State
            , int star5State, int starImageSize) {
        // Size 2 selects the 32-sized images and size 3 the 16-sized ones; any other size changes
        // no image, although the bar has already been made visible.
        if (2 == starImageSize) {
            //大星星
            if (0 == star1State) {
                star1.setImageResource(R.drawable.ic_score_32_p);
            } else if (1 == star1State) {
                star1.setImageResource(R.drawable.ic_score_32_02_p);
            } else if (2 == star1State) {
                star1.setImageResource(R.drawable.ic_score_32_01_p);
            }
            if (0 == star2State) {
                star2.setImageResource(R.drawable.ic_score_32_p);
            } else if (1 == star2State) {
                star2.setImageResource(R.drawable.ic_score_32_02_p);
            } else if (2 == star2State) {
                star2.setImageResource(R.drawable.ic_score_32_01_p);
            }
            if (0 == star3State) {
                star3.setImageResource(R.drawable.ic_score_32_p);
            } else if (1 == star3State) {
                star3.setImageResource(R.drawable.ic_score_32_02_p);
            } else if (2 == star3State) {
                star3.setImageResource(R.drawable.ic_score_32_01_p);
            }
            if (0 == star4State) {
                star4.setImageResource(R.drawable.ic_score_32_p);
            } else if (1 == star4State) {
                star4.setImageResource(R.drawable.ic_score_32_02_p);
            } else if (2 == star4State) {
                star4.setImageResource(R.drawable.ic_score_32_01_p);
            }
            if (0 == star5State) {
                star5.setImageResource(R.drawable.ic_score_32_p);
            } else if (1 == star5State) {
                star5.setImageResource(R.drawable.ic_score_32_02_p);
            } else if (2 == star5State) {
                star5.setImageResource(R.drawable.ic_score_32_01_p);
            }
        } else if (3 == starImageSize) {
            //小星星
            if (0 == star1State) {
                star1.setImageResource(R.drawable.ic_score_16_p);
            } else if (1 == star1State) {
                star1.setImageResource(R.drawable.ic_score_16_02_p);
            } else if (2 == star1State) {
                star1.setImageResource(R.drawable.ic_score_16_01_p);
            }
            if (0 == star2State) {
                star2.setImageResource(R.drawable.ic_score_16_p);
            } else if (1 == star2State) {
                star2.setImageResource(R.drawable.ic_score_16_02_p);
            } else if (2 == star2State) {
                star2.setImageResource(R.drawable.ic_score_16_01_p);
            }
            if (0 == star3State) {
                star3.setImageResource(R.drawable.ic_score_16_p);
            } else if (1 == star3State) {
                star3.setImageResource(R.drawable.ic_score_16_02_p);
            } else if (2 == star3State) {
                star3.setImageResource(R.drawable.ic_score_16_01_p);
            }
            if (0 == star4State) {
                star4.setImageResource(R.drawable.ic_score_16_p);
            } else if (1 == star4State) {
                star4.setImageResource(R.drawable.ic_score_16_02_p);
            } else if (2 == star4State) {
                star4.setImageResource(R.drawable.ic_score_16_01_p);
            }
            if (0 == star5State) {
                star5.setImageResource(R.drawable.ic_score_16_p);
            } else if (1 == star5State) {
                star5.setImageResource(R.drawable.ic_score_16_02_p);
            } else if (2 == star5State) {
                star5.setImageResource(R.drawable.ic_score_16_01_p);
            }
        }
    }

    public static String getScoreHint(int score) {
        // A score of 0 gets a prompt to rate; 1–2, 3–4, 7–8 and 9–10 each share one phrase, 5 and
        // 6 each have their own, and any other value gives an empty string.
        return score == 0 ? "为这部影片评个分吧" : score == 1 ? "五彩斑斓屎" : score == 2 ? "五彩斑斓屎" : score == 3 ? "毋庸置疑烂" :
                score == 4 ? "毋庸置疑烂" : score == 5 ? "平庸致死" : score == 6 ? "可以一试" : score == 7 ? "佳片推荐" : score == 8 ? "佳片推荐" :
                        score == 9 ? "毒饭必选" : score == 10 ? "毒饭必选" : "";
    }
}
