/*
 * Sends each movie request through MovieApi and routes its reply back to the caller's listener,
 * which putCallback holds under a string key until the call finishes. Every public request method
 * follows the same path: it registers the caller's listener under a key, sends the call with an
 * anonymous listener, and on completion takes the listener back out with removeCallback before
 * forwarding the Response. If putCallback does not accept the key, no request is sent and the
 * method returns false. Several methods first update the shared MovieDataManager held in manager:
 * the want-see, no-see and already-seen page caches with their totals, local mark state, comment
 * notifications, and the import info and token. Those updates always run before the caller's
 * onSuccess, so the caller reads the new state, and each request reads the session and user ids
 * from manager.accountInfo at the moment it is sent.
 */
package com.ixvalix.movie.data.manager;

import android.content.Context;
import android.text.TextUtils;

import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.data.api.MovieApi;
import com.ixvalix.movie.data.bean.CommentInfo;
import com.ixvalix.movie.data.bean.JudgeCommentInfo;
import com.ixvalix.movie.data.bean.MovieImportInfo;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieInfoGroup2;
import com.ixvalix.movie.data.bean.UserAlreadySeeMovieInfo;
import com.ixvalix.movie.data.bean.UserAlreadySeeMovieInfoGroup;
import com.ixvalix.movie.data.bean.UserOperateInfo;
import com.ixvalix.movie.ui2.UserOperateHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * The getters below hand back manager's own fields rather than copies made here, so a list a
 * caller keeps will change when a later page is appended or a first page clears it.
 */
public class MovieRequest extends RequestTracker {
    public MovieRequest(MovieDataManager manager) {
        super(manager);
    }

    /**
     * Becomes true only when getImportState succeeds; a later failure leaves both the flag and the
     * stored info as they were, and nothing in this class sets it back to false.
     */
    public boolean isImportStateLoaded() {
        return manager.importStateLoaded;
    }

    /**
     * Set to true by a successful requestDoubanAnalysisReg, in the same callback that stores the
     * value getDoubanAnalysisReg returns.
     */
    public boolean isDoubanAnalysisLoaded() {
        return manager.doubanAnalysisLoaded;
    }

    /**
     * Holds the data of the last successful getImportState response, cast to MovieImportInfo
     * there.
     */
    public MovieImportInfo getImportInfo() {
        return manager.movieImportInfo;
    }

    /**
     * Returns manager.token, which requestDoubanAnalysisReg fills from its response data cast to
     * String.
     */
    public String getDoubanAnalysisReg() {
        return manager.token;
    }

    /**
     * Backed by manager.movieList, which listUserWantSeeMovies clears on a request with start
     * index 0 and appends to on later pages.
     */
    public ArrayList<MovieInfo> getWantSeeMovies() {
        return manager.movieList;
    }

    /**
     * Backed by manager.movieListCopy, the list that listUserNoSeeMovies fills page by page.
     */
    public ArrayList<MovieInfo> getNoSeeMovies() {
        return manager.movieListCopy;
    }

    /**
     * Backed by manager.alreadySeeMovies, filled page by page by listUserAlreadySeeMovies.
     */
    public ArrayList<UserAlreadySeeMovieInfo> getAlreadySeeMovies() {
        return manager.alreadySeeMovies;
    }

    /**
     * Only clears the flag; no method in this class sets it to true.
     */
    public void resetRefreshFlag() {
        manager.refreshFlag = false;
    }

	/**
	 * The key includes the movie id, and getMovieDetailOther builds the same key, so for one movie
	 * the two methods share a single callback slot.
	 */
	public boolean getMovieDetail(int requestId, final ResponseListener callback, final int movieId) {
        if (!putCallback("get_movie_detail_info" + movieId, callback)) {
            return false;
        }

		// The anonymous listener changes no state here; it only passes the response or failure on
		// to whichever listener is still held under the key.
		MovieApi.getMovieDetailInfo(requestId, new ResponseListener() {
			@Override
			public void onSuccess(Response response) {
				// The key is removed before forwarding, so when the caller's code runs, that key
				// no longer holds this listener. A null result means nothing is held under the
				// key, and the response is then dropped.
				ResponseListener l = removeCallback("get_movie_detail_info" + movieId);
				if (l != null) {
					l.onSuccess(response);
				}
			}

			@Override
			public void onFailure(Response response) {
				ResponseListener l = removeCallback("get_movie_detail_info" + movieId);
				if (l != null) {
					l.onFailure(response);
				}
			}
		}, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), movieId);

        return true;
	}

    /**
     * Calls the simple detail endpoint, but under the same key string as getMovieDetail, so a
     * pending full-detail request for this movie and a simple one share the slot.
     */
    public boolean getMovieDetailOther(int requestId, final ResponseListener callback, final int movieId) {
        if (!putCallback("get_movie_detail_info" + movieId, callback)) {
            return false;
        }

        MovieApi.getMovieDetailInfoSimple(requestId, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                ResponseListener l = removeCallback("get_movie_detail_info" + movieId);
                if (l != null) {
                    l.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener l = removeCallback("get_movie_detail_info" + movieId);
                if (l != null) {
                    l.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), movieId);

        return true;
    }

    /**
     * The key is built from the image type alone, not the movie id. Type 2 for two different
     * movies gives "list_movie_image2" in both cases, so those requests share a slot, while types
     * 1 and 2 for one movie do not.
     */
    public boolean listMovieImages(int requestId, final ResponseListener callback, int movieId, final int type, int startIndex, int count) {
        if (!putCallback("list_movie_image" + type, callback)) {
            return false;
        }

        MovieApi.listMovieImages(requestId, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                ResponseListener l = removeCallback("list_movie_image" + type);
                if (l != null) {
                    l.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener l = removeCallback("list_movie_image" + type);
                if (l != null) {
                    l.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), movieId, type, startIndex, count);

        return true;
    }

	/**
	 * Uses a fixed key, so one video-list slot serves every movie; movieId, offset and pageSize
	 * only go into the request.
	 */
	public boolean listMovieVideos(int requestId, final ResponseListener callback, int movieId, int offset, int pageSize) {
        if (!putCallback("list_movie_video", callback)) {
            return false;
        }

		MovieApi.listMovieVideos(requestId, new ResponseListener() {
			@Override
			public void onSuccess(Response response) {
				ResponseListener l = removeCallback("list_movie_video");
				if (l != null) {
					l.onSuccess(response);
				}
			}

			@Override
			public void onFailure(Response response) {
                ResponseListener l = removeCallback("list_movie_video");
                if (l != null) {
                    l.onFailure(response);
                }
			}
		}, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), movieId, offset, pageSize);

        return true;
	}

    /**
     * Fixed key as with videos; the paging arguments are forwarded without checks.
     */
    public boolean listMovieActors(int requestId, final ResponseListener callback, int movieId, int offset, int pageSize) {
        if (!putCallback("list_movie_actors", callback)) {
            return false;
        }

        MovieApi.listMovieActors(requestId, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                ResponseListener l = removeCallback("list_movie_actors");
                if (l != null) {
                    l.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener l = removeCallback("list_movie_actors");
                if (l != null) {
                    l.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), movieId, offset, pageSize);

        return true;
    }

    /**
     * Fixed key, so detail requests for different people share one slot.
     */
    public boolean getMoviePersonDetail(int requestId, final ResponseListener callback, int personId) {
        if (!putCallback("get_movie_person_detail_info", callback)) {
            return false;
        }

        MovieApi.getMoviePersonDetailInfo(requestId, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                ResponseListener l = removeCallback("get_movie_person_detail_info");
                if (l != null) {
                    l.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener l = removeCallback("get_movie_person_detail_info");
                if (l != null) {
                    l.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), personId);

        return true;
    }

    /**
     * The person image, related-movie and award lists each use their own fixed key, so one of each
     * can be registered at the same time.
     */
    public boolean listMoviePersonImages(int requestId, final ResponseListener callback, int personId, int offset, int pageSize) {
        if (!putCallback("list_movie_person_image", callback)) {
            return false;
        }

        MovieApi.listMoviePersonImages(requestId, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                ResponseListener l = removeCallback("list_movie_person_image");
                if (l != null) {
                    l.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener l = removeCallback("list_movie_person_image");
                if (l != null) {
                    l.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), personId, offset, pageSize);

        return true;
    }

    public boolean listMoviePersonRelatedMovies(int requestId, final ResponseListener callback, int personId, int offset, int pageSize) {
        if (!putCallback("list_movie_person_relation_movie", callback)) {
            return false;
        }

        MovieApi.listMoviePersonRelationMovies(requestId, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                ResponseListener l = removeCallback("list_movie_person_relation_movie");
                if (l != null) {
                    l.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener l = removeCallback("list_movie_person_relation_movie");
                if (l != null) {
                    l.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), personId, offset, pageSize);

        return true;
    }

    public boolean listMoviePersonAwards(int requestId, final ResponseListener callback, int personId, int offset, int pageSize) {
        if (!putCallback("list_movie_person_awards", callback)) {
            return false;
        }

        MovieApi.listMoviePersonAwards(requestId, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                ResponseListener l = removeCallback("list_movie_person_awards");
                if (l != null) {
                    l.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener l = removeCallback("list_movie_person_awards");
                if (l != null) {
                    l.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), personId, offset, pageSize);

        return true;
    }

    public boolean listUserWantSeeMoviesPaged(int requestId, final ResponseListener callback,
                                     int targetUserId, int type, int startIndex, int count) {
        // Passes filterTypes 0 with no category id list; the other arguments are forwarded
        // unchanged.
        return listUserWantSeeMovies(requestId, callback, targetUserId, type, 0, null, startIndex, count);
    }

    /**
     * Unlike the plain relays, a success here rewrites the shared want-see cache and total before
     * the caller is told, so getWantSeeMovies already shows the new page inside the caller's
     * onSuccess.
     */
    public boolean listUserWantSeeMovies(int requestId, final ResponseListener callback,
                                         int targetUserId, int type, int filterTypes,
                                         JSONArray filterCategoryIdList, final int startIndex, int count) {
        if (!putCallback("list_user_want_see_movie", callback)) {
            return false;
        }

        MovieApi.listUserWantSeeMovies(requestId, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                // Start index 0 clears the cache so a refresh replaces the list; later pages append to
                // it. The cache is only changed on success.
                if (startIndex == 0) {
                    manager.movieList.clear();
                }
                // The response data must be a non-null MovieInfoGroup2; any other type fails the
                // cast with a ClassCastException, and null fails on the next call.
                MovieInfoGroup2 group = (MovieInfoGroup2) response.getData();
                // A null or empty page appends nothing. With start index 0 the cache was already
                // cleared, so it ends up empty: a first page with no movies leaves movieList at
                // size 0 while wantSeeTotal still takes the server's total.
                if (group.getMovieDataList() != null && group.getMovieDataList().size() > 0) {
                    manager.movieList.addAll(group.getMovieDataList());
                }
                // The total is overwritten on every successful page, not only the first, so it
                // always reflects the latest response.
                manager.wantSeeTotal = group.getTotal();

                // The caller is told only after the cache and total are updated; on failure
                // neither is touched.
                ResponseListener l = removeCallback("list_user_want_see_movie");
                if (l != null) {
                    l.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener l = removeCallback("list_user_want_see_movie");
                if (l != null) {
                    l.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), targetUserId,
                type, filterTypes, filterCategoryIdList, startIndex, count);

        return true;
    }

	/**
	 * Plain relay under a fixed key; nothing from the category response is cached.
	 */
	public boolean listUserMarkedMovieCategories(int requestId, final ResponseListener callback,
                                  int targetUserId, int type) {
        if (!putCallback("list_user_mark_movie_category", callback)) {
            return false;
        }

        MovieApi.listUserMarkMovieCategories(requestId, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                ResponseListener l = removeCallback("list_user_mark_movie_category");
                if (l != null) {
                    l.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener l = removeCallback("list_user_mark_movie_category");
                if (l != null) {
                    l.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), targetUserId, type);

        return true;
    }

	/**
	 * The filter arguments pass straight through to the server; only start index 0 changes local
	 * behaviour, by clearing the cache first.
	 */
	public boolean listUserNoSeeMovies(int requestId, final ResponseListener callback,
			                           int targetUserId, int type, int filterTypes,
			                           JSONArray filterCategoryIdList, final int startIndex, int count) {
        if (!putCallback("list_user_no_see_movie", callback)) {
            return false;
        }

		MovieApi.listUserNoSeeMovies(requestId, new ResponseListener() {
			@Override
			public void onSuccess(Response response) {
                // This uses the same reset-at-0 and append rule as the want-see list, but stores
                // into the copy list that getNoSeeMovies returns.
                if (startIndex == 0) {
                    manager.movieListCopy.clear();
                }
                // The same MovieInfoGroup2 cast as the want-see list, so the response data must be
                // of that type and not null.
                MovieInfoGroup2 group = (MovieInfoGroup2) response.getData();
	            if (group.getMovieDataList() != null && group.getMovieDataList().size() > 0) {
		            manager.movieListCopy.addAll(group.getMovieDataList());
	            }
                // noSeeTotal is replaced on each success, so it follows the most recent page.
                manager.noSeeTotal = group.getTotal();

                ResponseListener l = removeCallback("list_user_no_see_movie");
                if (l != null) {
                    l.onSuccess(response);
                }
			}

			@Override
			public void onFailure(Response response) {
                ResponseListener l = removeCallback("list_user_no_see_movie");
                if (l != null) {
                    l.onFailure(response);
                }
			}
		}, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), targetUserId,
				type, filterTypes, filterCategoryIdList, startIndex, count);

        return true;
	}

	/**
	 * Takes no type or filter arguments, unlike the want-see and no-see lists; only the target
	 * user and paging are sent.
	 */
	public boolean listUserAlreadySeeMovies(int requestId, final ResponseListener callback,
	                             int targetUserId, final int startIndex, int count) {
        if (!putCallback("list_user_already_see_movie", callback)) {
            return false;
        }

		MovieApi.listUserAlreadySeeMovies(requestId, new ResponseListener() {
			@Override
			public void onSuccess(Response response) {
				// Start index 0 resets the seen cache; later pages append. The total is replaced on every
				// success.
				if (startIndex == 0) {
					manager.alreadySeeMovies.clear();
				}
	            // The data must be a UserAlreadySeeMovieInfoGroup, a different group type from the
	            // one the other two lists use.
	            UserAlreadySeeMovieInfoGroup group = (UserAlreadySeeMovieInfoGroup) response.getData();
		        if (group.getMovieDataList() != null && group.getMovieDataList().size() > 0) {
			        manager.alreadySeeMovies.addAll(group.getMovieDataList());
		        }
	            manager.alreadySeeTotal = group.getTotal();

                ResponseListener l = removeCallback("list_user_already_see_movie");
                if (l != null) {
                    l.onSuccess(response);
                }
			}

			@Override
			public void onFailure(Response response) {
                ResponseListener l = removeCallback("list_user_already_see_movie");
                if (l != null) {
                    l.onFailure(response);
                }
			}
		}, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), targetUserId, startIndex, count);

        return true;
	}

    /**
     * A successful delete runs the same local update as markMovieWithOptions with mark -2: the
     * movie is cleared with -1 and a count change of -2 is announced, both before the caller is
     * told.
     */
    public boolean deleteAlreadySeeMark(int requestId, final ResponseListener callback, final int movieId) {
        if (!putCallback("delete_user_already_see_movie_mark", callback)) {
            return false;
        }

	    MovieApi.deleteUserAlreadySeeMovieMark(requestId, new ResponseListener() {
		    @Override
		    public void onSuccess(Response response) {
				manager.markMovie(movieId, -1);
			    manager.notifyCountChanged(movieId, -2);
			    ResponseListener l = removeCallback("delete_user_already_see_movie_mark");
			    if (l != null) {
				    l.onSuccess(response);
			    }
		    }

		    @Override
		    public void onFailure(Response response) {
			    ResponseListener l = removeCallback("delete_user_already_see_movie_mark");
			    if (l != null) {
				    l.onFailure(response);
			    }
		    }
	    }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), movieId);

        return true;
    }

	/**
	 * Shorthand for markMovieWithOptions with both showOperate and openPush set to true.
	 */
	public boolean markMovie(final Context context, int requestId, final ResponseListener callback,
			                 final int movieId, final int mark) {
        return markMovieWithOptions(context, requestId, callback, movieId, mark, true, true);
	}

	// mark: 1/-1 set or clear "want to see", 2/-2 set or clear "already seen"
	public boolean markMovieWithOptions(final Context context, int requestId, final ResponseListener callback,
					 final int movieId, final int mark, final boolean showOperate, final boolean openPush) {
        // The key includes the movie id, so marks on different movies each get their own slot.
        if (!putCallback("mark_movie" + movieId, callback)) {
            return false;
        }
        // For mark 1 a log entry is added through the recommend manager, with the movie id as
        // text. This happens before the request is sent, so it is logged even if the mark later
        // fails.
        if (1 == mark) {
            MovieDataManager.getInstance().getRecommendManager().addLog(59, 0, "" + movieId, 1, 0);
        }
		MovieApi.markMovie(requestId, new ResponseListener() {
			@Override
			public void onSuccess(Response response) {
				// Local state follows the mark. 1 and -1 go to manager.markMovie unchanged. 2
				// becomes 1 and -2 becomes -1, and only these two also call notifyCountChanged
				// with the original value. For example, -2 calls markMovie(movieId, -1) and then
				// notifyCountChanged(movieId, -2). Any other mark changes nothing locally but is
				// still forwarded.
				if (1 == mark || -1 == mark) {
					manager.markMovie(movieId, mark);
					if (1 == mark) {
						// The push prompt is opened only for mark 1 and only when openPush is set;
						// the other marks never reach this call.
						if(openPush) {
							AppNavigator.openPushIfEnabled(context, 3);
						}
					}
				} else if (2 == mark || -2 == mark) {
					if (2 == mark) {
						manager.markMovie(movieId, 1);
					} else if (-2 == mark) {
						manager.markMovie(movieId, -1);
					}
					manager.notifyCountChanged(movieId, mark);
				}

                // Everything after the lookup depends on a listener still being held; without one,
                // the operate handling below is skipped as well.
                ResponseListener l = removeCallback("mark_movie" + movieId);
                if (l != null) {
                    l.onSuccess(response);

                    // This runs after the caller's onSuccess and expects the data to be a
                    // JudgeCommentInfo. A code other than 1 ends the callback, and the
                    // user-operate info is passed to UserOperateHelper only when present and when
                    // showOperate is set.
                    JudgeCommentInfo info = (JudgeCommentInfo) response.getData();
                    if (info.getCode() != 1) {
                        return;
                    }
                    if (info.getUserOperate() != null && showOperate) {
                        UserOperateInfo operateInfo = info.getUserOperate();
                        UserOperateHelper.handleOperate(context, operateInfo);
                    }
                }
			}

			@Override
			public void onFailure(Response response) {
                // The failure toast is shown only when a listener is still held under the key;
                // otherwise the failure is dropped without a message.
                ResponseListener l = removeCallback("mark_movie" + movieId);
                if (l != null) {
	                String msg = response.getMessage();
	                if (TextUtils.isEmpty(msg)) {
		                // The fallback text depends only on whether mark is 1. Mark 1 gets the
		                // first message, and -1, 2 and -2 all get the second.
		                if (1 == mark) {
			                msg = "标记想看失败";
		                } else {
			                msg = "标记已看失败";
		                }
	                }
	                showToastText(msg);
                    l.onFailure(response);
                }
			}
		}, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), movieId, mark);

        return true;
	}

	/**
	 * One fixed key covers every batch, whatever ids it holds. The same mark mapping as single
	 * marks is applied to the whole array at once.
	 */
	public boolean batchMarkMovie(int requestId, final ResponseListener callback, final int[] movieIds,
			                      final int mark) {
        if (!putCallback("batch_mark_movie", callback)) {
            return false;
        }

        MovieApi.batchMarkMovie(requestId, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                if (1 == mark || -1 == mark) {
	                manager.markMovies(movieIds, mark);
                } else if (2 == mark || -2 == mark) {
	                if (2 == mark) {
		                manager.markMovies(movieIds, 1);
	                } else if (-2 == mark) {
		                manager.markMovies(movieIds, -1);
	                }
	                // Count changes are announced once per id, and only for marks 2 and -2. With
	                // an empty array, markMovies still receives it but no notification is sent.
	                for (int i = 0; i < movieIds.length; ++i) {
		                manager.notifyCountChanged(movieIds[i], mark);
	                }
                }

                ResponseListener l = removeCallback("batch_mark_movie");
                if (l != null) {
                    l.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener l = removeCallback("batch_mark_movie");
                if (l != null) {
	                String msg = response.getMessage();
	                if (TextUtils.isEmpty(msg)) {
		                // The same fallback rule as single marks: only mark 1 gets the first
		                // message, and every other mark gets the second.
		                if (1 == mark) {
			                msg = "标记想看失败";
		                } else {
			                msg = "标记已看失败";
		                }
	                }
	                showToastText(msg);
                    l.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), movieIds, mark);

        return true;
	}

	/**
	 * Shares the key "comment_movie" with commentMovieAndMark, so a plain comment and a
	 * comment-with-mark use one slot.
	 */
	public boolean commentMovie(final Context context, int requestId, final ResponseListener callback, final int movieId,
			                    final String content) {
        if (!putCallback("comment_movie", callback)) {
            return false;
        }

		MovieApi.commentMovie(requestId, new ResponseListener() {
			@Override
			public void onSuccess(Response response) {
                // The push prompt is opened on every success, before the listener check and before
                // the server code is read, so it appears even when the comment is not accepted.
                ResponseListener l = removeCallback("comment_movie");
				AppNavigator.openPushIfEnabled(context, 2);

                // The caller is only notified when the server code is 1. In any other case the
                // callback is removed but neither onSuccess nor onFailure is called.
                if (l != null) {
                    JudgeCommentInfo info = (JudgeCommentInfo) response.getData();
                    if (info.getCode() != 1) {
                        return;
                    }

                    UserOperateInfo operateInfo = info.getUserOperate();
					long commentId = info.getId();
					// A local CommentInfo is built from the server's new id, the text the caller
					// sent, and the current user's info. It then replaces the response data, so
					// the caller's onSuccess receives a CommentInfo rather than the
					// JudgeCommentInfo the server returned.
					CommentInfo commentInfo = new CommentInfo(commentId, content,
							manager.accountInfo.getUserInfo());
					response.setData(commentInfo);
					// Other observers hear about the new comment before the caller's onSuccess
					// runs.
					manager.notifyCommentAdded(movieId, commentInfo);
                    l.onSuccess(response);
                    // Operate handling comes after the caller is told, with whatever operate info
                    // the server returned.
                    UserOperateHelper.handleOperate(context, operateInfo);
                }
			}

			@Override
			public void onFailure(Response response) {
				ResponseListener l = removeCallback("comment_movie");
				if (l != null) {
					String msg = response.getMessage();
					if (TextUtils.isEmpty(msg)) {
						msg = "发送评论失败";
					}
					showToastText(msg);
					l.onFailure(response);
				}
			}
		}, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), movieId, content);

        return true;
	}

	/**
	 * Does the same as commentMovie, but also marks the movie as seen locally, and it shares
	 * commentMovie's key.
	 */
	public boolean commentMovieAndMark(final Context context, int requestId, final ResponseListener callback, final int movieId,
			                           final String content) {
        if (!putCallback("comment_movie", callback)) {
            return false;
        }

		MovieApi.commentMovieAndMark(requestId, new ResponseListener() {
			@Override
			public void onSuccess(Response response) {
				ResponseListener l = removeCallback("comment_movie");
				AppNavigator.openPushIfEnabled(context, 2);

				// The movie is marked as seen and a count change of 2 is announced on every
				// success, before the listener check and before the server code is read, so both
				// happen even when the code is not 1.
				manager.markMovie(movieId, 1);
				manager.notifyCountChanged(movieId, 2);
				if (l != null) {
					JudgeCommentInfo info = (JudgeCommentInfo) response.getData();
					if (info.getCode() != 1) {
						return;
					}

					UserOperateInfo operateInfo = info.getUserOperate();
					long commentId = info.getId();
					CommentInfo commentInfo = new CommentInfo(commentId, content,
							manager.accountInfo.getUserInfo());
					response.setData(commentInfo);
					manager.notifyCommentAdded(movieId, commentInfo);
					l.onSuccess(response);
					UserOperateHelper.handleOperate(context, operateInfo);
				}
			}

			@Override
			public void onFailure(Response response) {
				ResponseListener l = removeCallback("comment_movie");
				if (l != null) {
					String msg = response.getMessage();
					if (TextUtils.isEmpty(msg)) {
						msg = "发送评论失败";
					}
					showToastText(msg);
					l.onFailure(response);
				}
			}
		}, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), movieId, content);

		return true;
	}

	/**
	 * A reply is sent to a comment id rather than a movie id, and it has its own key, separate
	 * from the two comment methods.
	 */
	public boolean replyComment(final Context context, int requestId, final ResponseListener callback, final long commentId,
								final String content) {
		if (!putCallback("reply_comment", callback)) {
			return false;
		}

		MovieApi.replyComment(requestId, new ResponseListener() {
			@Override
			public void onSuccess(Response response) {
				ResponseListener l = removeCallback("reply_comment");
				AppNavigator.openPushIfEnabled(context, 2);

				if (l != null) {
					JudgeCommentInfo info = (JudgeCommentInfo) response.getData();
					if (info.getCode() != 1) {
						return;
					}

					UserOperateInfo operateInfo = info.getUserOperate();
					// The reply's id comes from the server, while the text and author are taken
					// locally, as in commentMovie.
					long replyCommentId = info.getId();
					CommentInfo commentInfo = new CommentInfo(replyCommentId, content,
							manager.accountInfo.getUserInfo());
					response.setData(commentInfo);
					// The three-argument notify is given movie id 0 and the parent comment id, so
					// the new reply is announced against the comment it answers.
					manager.notifyCommentAdded(0, commentId, commentInfo);
					l.onSuccess(response);
					UserOperateHelper.handleOperate(context, operateInfo);
				}
			}

			@Override
			public void onFailure(Response response) {
				ResponseListener l = removeCallback("reply_comment");
				if (l != null) {
					String msg = response.getMessage();
					if (TextUtils.isEmpty(msg)) {
						msg = "发送评论失败";
					}
					showToastText(msg);
					l.onFailure(response);
				}
			}
		}, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), commentId, content);

		return true;
	}

	/**
	 * The key includes the comment id, so votes on different comments can be registered together.
	 */
	public boolean judgeComment(final Context context, int requestId, final ResponseListener callback,
			                    final int authorId, final long commentId, final boolean flag) {
        if (!putCallback("judge_comment" + commentId, callback)) {
            return false;
        }

		MovieApi.judgeComment(requestId, new ResponseListener() {
			@Override
			public void onSuccess(Response response) {
				// The flag change is announced on every success, before the listener lookup, so
				// observers update even when no listener is held.
				manager.notifyFlagChanged(commentId, flag);
                ResponseListener l = removeCallback("judge_comment" + commentId);
                if (l != null) {
                    l.onSuccess(response);
                }

                // Unlike the mark and comment methods, the code check and operate handling here
                // run whether or not a listener was found. They come after the caller's onSuccess,
                // and they need the data to be a JudgeCommentInfo.
                JudgeCommentInfo info = (JudgeCommentInfo) response.getData();

                if (info.getCode() != 1) {
                    return;
                }

                if (info.getUserOperate() == null) {
                    return;
                }

                UserOperateInfo operateInfo = info.getUserOperate();
                UserOperateHelper.handleOperate(context, operateInfo);
			}

			@Override
			public void onFailure(Response response) {
                ResponseListener l = removeCallback("judge_comment" + commentId);
                if (l != null) {
                    l.onFailure(response);
                }
			}

		}, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), authorId, commentId, flag);

        return true;
	}

	/**
	 * Fixed key; commentId and count only go into the request.
	 */
	public boolean getMovieCommentDetail(int requestId, final ResponseListener callback, final long commentId, final int count) {
        if (!putCallback("get_movie_comment_detail_info", callback)) {
            return false;
        }

		MovieApi.getMovieCommentDetailInfo(requestId, new ResponseListener() {
			@Override
			public void onSuccess(Response response) {
                ResponseListener l = removeCallback("get_movie_comment_detail_info");
                if (l != null) {
                    l.onSuccess(response);
                }
			}

			@Override
			public void onFailure(Response response) {
                ResponseListener l = removeCallback("get_movie_comment_detail_info");
                if (l != null) {
                    l.onFailure(response);
                }
			}
		}, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), commentId, count);

        return true;
	}

	/**
	 * The key includes the comment id, so deletes of different comments get separate slots.
	 */
	public boolean deleteComment(int requestId, final ResponseListener callback, final long commentId) {
        if (!putCallback("delete_comment" + commentId, callback)) {
            return false;
        }

		MovieApi.deleteComment(requestId, new ResponseListener() {
			@Override
			public void onSuccess(Response response) {
				// On success the change is announced with movie id 0 and the deleted comment's id,
				// before the caller is told.
				manager.notifyCommentChanged(0, commentId);
                ResponseListener l = removeCallback("delete_comment" + commentId);
                if (l != null) {
                    l.onSuccess(response);
                }
			}

			@Override
			public void onFailure(Response response) {
                ResponseListener l = removeCallback("delete_comment" + commentId);
                if (l != null) {
	                // The server's message is shown when present; an empty or null message is
	                // replaced with the fixed delete-failure text.
	                String msg = response.getMessage();
	                if (TextUtils.isEmpty(msg)) {
		                msg = "删除评论失败";
	                }
	                showToastText(msg);
                    l.onFailure(response);
                }
			}
		}, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), commentId);

        return true;
	}

	/**
	 * Java string concatenation builds the key. With orderBy 1 and tag "hot" the key is
	 * "list_movie_comment1hot", and a null tag gives "list_movie_comment1null".
	 */
	public boolean listMovieComments(int requestId, final ResponseListener callback, int movieId,
			             int startIndex, int count, final int orderBy, final String tag) {
        // The key combines orderBy and tag, so lists that differ in either value are tracked
        // independently. The tag is never sent to the server.
        if (!putCallback("list_movie_comment" + orderBy + tag, callback)) {
            return false;
        }

		MovieApi.listMovieComments(requestId, new ResponseListener() {
			@Override
			public void onSuccess(Response response) {
				ResponseListener l = removeCallback("list_movie_comment" + orderBy + tag);
				if (l != null) {
					l.onSuccess(response);
				}
			}

			@Override
			public void onFailure(Response response) {
				ResponseListener l = removeCallback("list_movie_comment" + orderBy + tag);
				if (l != null) {
					l.onFailure(response);
				}
			}
		}, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), movieId, startIndex, count, orderBy);

        return true;
	}

	/**
	 * Plain relay under a fixed key; startIndex is final but only forwarded.
	 */
	public boolean listJudgeMovieComments(int requestId, final ResponseListener callback, int movieId, final int startIndex, int count) {
        if (!putCallback("list_judge_movie_comment", callback)) {
            return false;
        }

		MovieApi.listJudgeMovieComments(requestId, new ResponseListener() {
			@Override
			public void onSuccess(Response response) {
                ResponseListener l = removeCallback("list_judge_movie_comment");
                if (l != null) {
                    l.onSuccess(response);
                }
			}

			@Override
			public void onFailure(Response response) {
                ResponseListener l = removeCallback("list_judge_movie_comment");
                if (l != null) {
                    l.onFailure(response);
                }
			}
		}, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), movieId, startIndex, count);

        return true;
	}

	/**
	 * Plain relay under its own fixed key, so it can be pending at the same time as the judge list
	 * above.
	 */
	public boolean listSummaryMovieComments(int requestId, final ResponseListener callback, int movieId, final int startIndex, int count) {
        if (!putCallback("list_summary_movie_comment", callback)) {
            return false;
        }

		MovieApi.listSummaryMovieComments(requestId, new ResponseListener() {
			@Override
			public void onSuccess(Response response) {
                ResponseListener l = removeCallback("list_summary_movie_comment");
                if (l != null) {
                    l.onSuccess(response);
                }
			}

			@Override
			public void onFailure(Response response) {
                ResponseListener l = removeCallback("list_summary_movie_comment");
                if (l != null) {
                    l.onFailure(response);
                }
			}
		}, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), movieId, startIndex, count);

        return true;
	}

	/**
	 * Fixed key, so reply lists for different comments share one slot.
	 */
	public boolean listMovieCommentReplies(int requestId, final ResponseListener callback, final long commentId,
			             int startIndex, int count) {
        if (!putCallback("list_movie_comment_reply", callback)) {
            return false;
        }

		MovieApi.listMovieCommentReplies(requestId, new ResponseListener() {
			@Override
			public void onSuccess(Response response) {
                ResponseListener l = removeCallback("list_movie_comment_reply");
                if (l != null) {
                    l.onSuccess(response);
                }
			}

			@Override
			public void onFailure(Response response) {
                ResponseListener l = removeCallback("list_movie_comment_reply");
                if (l != null) {
                    l.onFailure(response);
                }
			}
		}, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), commentId,
				startIndex, count);

        return true;
	}

	public boolean listShowingMovies(int requestId, final ResponseListener callback, String province, String city) {
		// -1 is passed as count.
		return listShowingMovies(requestId, callback, -1, province, city);
	}

	/**
	 * count is forwarded as given, including the -1 the shorter overload supplies; province and
	 * city pass through unchanged.
	 */
	public boolean listShowingMovies(int requestId, final ResponseListener callback,
            int count, String province, String city) {
        if (!putCallback("list_showing_movie", callback)) {
            return false;
        }

		MovieApi.listShowingMovies(requestId, new ResponseListener() {
			@Override
			public void onSuccess(Response response) {
				ResponseListener l = removeCallback("list_showing_movie");
				if (l != null) {
					l.onSuccess(response);
				}
			}

			@Override
			public void onFailure(Response response) {
				ResponseListener l = removeCallback("list_showing_movie");
				if (l != null) {
					l.onFailure(response);
				}
			}
		}, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), count, province,
                city);

        return true;
	}

	public boolean listUpcomingMovies(int requestId, final ResponseListener callback, String province, String city) {
		// -1 is passed as count, the same value used for showing movies.
		return listUpcomingMovies(requestId, callback, -1, province, city);
	}

	/**
	 * Same pattern as the showing list, under a separate fixed key, so both lists can be pending
	 * together.
	 */
	public boolean listUpcomingMovies(int requestId, final ResponseListener callback,
            int count, String province, String city) {
        if (!putCallback("list_upcoming_movie", callback)) {
            return false;
        }

		MovieApi.listUpcomingMovies(requestId, new ResponseListener() {
			@Override
			public void onSuccess(Response response) {
				ResponseListener l = removeCallback("list_upcoming_movie");
				if (l != null) {
					l.onSuccess(response);
				}
			}

			@Override
			public void onFailure(Response response) {
				ResponseListener l = removeCallback("list_upcoming_movie");
				if (l != null) {
					l.onFailure(response);
				}
			}
		}, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), count, province,
                city);

        return true;
	}

	/**
	 * Takes no arguments beyond the session and user ids; the result is not cached.
	 */
	public boolean listCategories(int requestId, final ResponseListener callback) {
        if (!putCallback("list_category", callback)) {
            return false;
        }

		MovieApi.listCategories(requestId, new ResponseListener() {
			@Override
			public void onSuccess(Response response) {
                ResponseListener l = removeCallback("list_category");
                if (l != null) {
                    l.onSuccess(response);
                }
			}

			@Override
			public void onFailure(Response response) {
                ResponseListener l = removeCallback("list_category");
                if (l != null) {
                    l.onFailure(response);
                }
			}
		}, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId());

        return true;
	}

	/**
	 * orderBy is forwarded only and is not part of the key, so category lists in different orders
	 * share one slot.
	 */
	public boolean listCategoryMovies(int requestId, final ResponseListener callback, int categoryId, int startIndex, int count, final int orderBy) {
        if (!putCallback("list_category_movie", callback)) {
            return false;
        }

		MovieApi.listCategoryMovies(requestId, new ResponseListener() {
			@Override
			public void onSuccess(Response response) {
                ResponseListener l = removeCallback("list_category_movie");
                if (l != null) {
                    l.onSuccess(response);
                }
			}

			@Override
			public void onFailure(Response response) {
                ResponseListener l = removeCallback("list_category_movie");
                if (l != null) {
                    l.onFailure(response);
                }
			}
		}, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), categoryId, startIndex, count, orderBy);

        return true;
	}

	/**
	 * Movie sheets, recommendations and dynamic info below each relay with their own fixed keys
	 * and change no local state.
	 */
	public boolean listCustomMovieSheetsByMovie(int requestId, final ResponseListener callback, int movieId, int startIndex, int count) {
        if (!putCallback("list_custom_movie_sheet_by_movie", callback)) {
            return false;
        }

		MovieApi.listCustomMovieSheetsByMovie(requestId, new ResponseListener() {
			@Override
			public void onSuccess(Response response) {
                ResponseListener l = removeCallback("list_custom_movie_sheet_by_movie");
                if (l != null) {
                    l.onSuccess(response);
                }
			}

			@Override
			public void onFailure(Response response) {
                ResponseListener l = removeCallback("list_custom_movie_sheet_by_movie");
                if (l != null) {
                    l.onFailure(response);
                }
			}
		}, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), movieId, startIndex, count);

        return true;
	}

	public boolean listRecommendMovies(int requestId, final ResponseListener callback, int movieId, final int startIndex, int count) {
        if (!putCallback("list_recommend_movie", callback)) {
            return false;
        }

		MovieApi.listRecommendMovies(requestId, new ResponseListener() {
			@Override
			public void onSuccess(Response response) {
                ResponseListener l = removeCallback("list_recommend_movie");
                if (l != null) {
                    l.onSuccess(response);
                }
			}

			@Override
			public void onFailure(Response response) {
                ResponseListener l = removeCallback("list_recommend_movie");
                if (l != null) {
                    l.onFailure(response);
                }
			}
		}, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), movieId, startIndex, count);

        return true;
	}

	public boolean listMovieDynamicInfo(int requestId, final ResponseListener callback, int movieId, final int startIndex, int count) {
        if (!putCallback("list_movie_dynamic_info", callback)) {
            return false;
        }

		MovieApi.listMovieDynamicInfo(requestId, new ResponseListener() {
			@Override
			public void onSuccess(Response response) {
                ResponseListener l = removeCallback("list_movie_dynamic_info");
                if (l != null) {
                    l.onSuccess(response);
                }
			}

			@Override
			public void onFailure(Response response) {
                ResponseListener l = removeCallback("list_movie_dynamic_info");
                if (l != null) {
                    l.onFailure(response);
                }
			}
		}, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), movieId, startIndex, count);

        return true;
	}

	/**
	 * Concatenation puts orderBy right after the trailing 3, so orderBy 2 gives the key
	 * "list_daily_recmd_hot_comment32".
	 */
	public boolean listDailyRecmdHotComments(int requestId, final ResponseListener callback, int startIndex, final int count, final int orderBy) {
        // The key includes orderBy, so hot-comment requests in different orders do not share a
        // pending slot.
        if (!putCallback("list_daily_recmd_hot_comment3" + orderBy, callback)) {
            return false;
        }

		MovieApi.listDailyRecmdHotComments(requestId, new ResponseListener() {
			@Override
			public void onSuccess(Response response) {
                ResponseListener l = removeCallback("list_daily_recmd_hot_comment3" + orderBy);
                if (l != null) {
                    l.onSuccess(response);
                }
			}

			@Override
			public void onFailure(Response response) {
                ResponseListener l = removeCallback("list_daily_recmd_hot_comment3" + orderBy);
                if (l != null) {
                    l.onFailure(response);
                }
			}
		}, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), startIndex, count, orderBy);

        return true;
	}

	/**
	 * A success stores the import info and sets the loaded flag before the caller is told, so
	 * isImportStateLoaded and getImportInfo already reflect it inside onSuccess.
	 */
	public boolean getImportState(int requestId, final ResponseListener callback) {
        if (!putCallback("get_import_state", callback)) {
            return false;
        }

		MovieApi.getImportState(requestId, new ResponseListener() {
			@Override
			public void onSuccess(Response response) {
                // The data must be a MovieImportInfo. If it is null, null is stored, yet the
                // loaded flag is still set to true.
                manager.movieImportInfo = (MovieImportInfo) response.getData();
                manager.importStateLoaded = true;
                ResponseListener l = removeCallback("get_import_state");
                if (l != null) {
                    l.onSuccess(response);
                }
			}

			@Override
			public void onFailure(Response response) {
                ResponseListener l = removeCallback("get_import_state");
                if (l != null) {
                    l.onFailure(response);
                }
			}
		}, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId());

        return true;
	}

	/**
	 * The only request here that sends neither the session id nor the user id.
	 */
	public boolean requestDoubanAnalysisReg(int requestId, final ResponseListener callback) {
        if (!putCallback("get_douban_analysis_reg", callback)) {
            return false;
        }

		MovieApi.getDoubanAnalysisReg(requestId, new ResponseListener() {
			@Override
			public void onSuccess(Response response) {
                // The response data is cast to String and stored as manager.token, which
                // getDoubanAnalysisReg returns; a non-String value fails the cast.
                manager.token = (String) response.getData();
				manager.doubanAnalysisLoaded = true;
                ResponseListener l = removeCallback("get_douban_analysis_reg");
                if (l != null) {
                    l.onSuccess(response);
                }
			}

			@Override
			public void onFailure(Response response) {
                ResponseListener l = removeCallback("get_douban_analysis_reg");
                if (l != null) {
                    l.onFailure(response);
                }
			}
		});

        return true;
	}

	/**
	 * Plain relay under a fixed key; movieId and paging go only into the request.
	 */
	public boolean listFollowMovieComments(int requestId, final ResponseListener callback, int movieId, final int startIndex,
                     int count) {
        if (!putCallback("list_follow_movie_comment", callback)) {
            return false;
        }

		MovieApi.listFollowMovieComments(requestId, new ResponseListener() {
			@Override
			public void onSuccess(Response response) {
                ResponseListener l = removeCallback("list_follow_movie_comment");
                if (l != null) {
                    l.onSuccess(response);
                }
			}

			@Override
			public void onFailure(Response response) {
                ResponseListener l = removeCallback("list_follow_movie_comment");
                if (l != null) {
                    l.onFailure(response);
                }
			}
		}, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), movieId, startIndex, count);

        return true;
	}

	/**
	 * Fixed key; the result is passed through without being cached.
	 */
	public boolean listMovieRelationArticleInfos(int requestId, final ResponseListener callback, int movieId, final int startIndex, int count) {
        if (!putCallback("list_movie_relation_article_info", callback)) {
            return false;
        }

		MovieApi.listMovieRelationArticleInfos(requestId, new ResponseListener() {
			@Override
			public void onSuccess(Response response) {
                ResponseListener l = removeCallback("list_movie_relation_article_info");
                if (l != null) {
                    l.onSuccess(response);
                }
			}

			@Override
			public void onFailure(Response response) {
                ResponseListener l = removeCallback("list_movie_relation_article_info");
                if (l != null) {
                    l.onFailure(response);
                }
			}
		}, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), movieId, startIndex, count);

        return true;
	}

	/**
	 * Fixed key, so data requests for different movies share one slot.
	 */
	public boolean getMovieAlreadySeeData(int requestId, final ResponseListener callback, final int movieId) {
        if (!putCallback("get_movie_alreadysee_data", callback)) {
            return false;
        }

		MovieApi.getMovieAlreadySeeData(requestId, new ResponseListener() {
			@Override
			public void onSuccess(Response response) {
                ResponseListener l = removeCallback("get_movie_alreadysee_data");
                if (l != null) {
                    l.onSuccess(response);
                }
			}

			@Override
			public void onFailure(Response response) {
                ResponseListener l = removeCallback("get_movie_alreadysee_data");
                if (l != null) {
                    l.onFailure(response);
                }
			}
		}, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), movieId);

        return true;
	}

	/**
	 * Fixed key for all resource types and ids.
	 */
	public boolean getResCategories(int requestId, final ResponseListener callback, int resType, int resId) {
		if (!putCallback("get_res_categorys", callback)) {
			return false;
		}

		MovieApi.getResCategories(requestId, new ResponseListener() {
			@Override
			public void onSuccess(Response response) {
				ResponseListener l = removeCallback("get_res_categorys");
				if (l != null) {
					l.onSuccess(response);
				}
			}

			@Override
			public void onFailure(Response response) {
				ResponseListener l = removeCallback("get_res_categorys");
				if (l != null) {
					l.onFailure(response);
				}
			}
		}, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), resType, resId);

		return true;
	}

	/**
	 * Score, comment id, text, share flag, image ids and tags all go to the server unchanged;
	 * locally, a success always marks the movie as seen, whatever was written.
	 */
	public boolean writeMovieAlreadySeeData(final Context context, int requestId, final ResponseListener callback, final int movieId,
			             int score, final long commentId, final String content, boolean shareFlag,
			             List<String> imgIdList, List<String> tagList, final boolean operate) {
		if (!putCallback("write_movie_alreadysee_data", callback)) {
			return false;
		}

		MovieApi.writeMovieAlreadySeeData(requestId, new ResponseListener() {
			@Override
			public void onSuccess(Response response) {
				// The seen mark and the count change of 2 run on every success, before the
				// listener lookup, the same pair markMovieWithOptions uses for mark 2.
				manager.markMovie(movieId, 1);
				manager.notifyCountChanged(movieId, 2);
				ResponseListener l = removeCallback("write_movie_alreadysee_data");
				if (l != null) {
                    // Here operate handling runs before the caller's onSuccess, the reverse of the
                    // comment methods, and only when operate is set. The data must then be a
                    // JudgeCommentInfo with code 1 and operate info present.
                    if(operate){
                        JudgeCommentInfo info = (JudgeCommentInfo) response.getData();
                        if (info.getCode() == 1 && info.getUserOperate() != null) {
                            UserOperateInfo operateInfo = info.getUserOperate();
                            UserOperateHelper.handleOperate(context, operateInfo);
                        }
                    }

					l.onSuccess(response);
				}
			}

			@Override
			public void onFailure(Response response) {
				ResponseListener l = removeCallback("write_movie_alreadysee_data");
				if (l != null) {
					l.onFailure(response);
				}
			}
		}, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), movieId, score,
				commentId, content, shareFlag, imgIdList, tagList);

		return true;
	}

	/**
	 * point is forwarded together with the paging values; the result is not cached.
	 */
	public boolean listSamejudgeMovieComments(int requestId, final ResponseListener callback, int movieId, final int point,
			             int startIndex, final int count) {
		if (!putCallback("list_samejudge_movie_comment", callback)) {
			return false;
		}

		MovieApi.listSamejudgeMovieComments(requestId, new ResponseListener() {
			@Override
			public void onSuccess(Response response) {
				ResponseListener l = removeCallback("list_samejudge_movie_comment");
				if (l != null) {
					l.onSuccess(response);
				}
			}

			@Override
			public void onFailure(Response response) {
				ResponseListener l = removeCallback("list_samejudge_movie_comment");
				if (l != null) {
					l.onFailure(response);
				}
			}
		}, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), movieId, point,
				startIndex, count);

		return true;
	}

	/**
	 * Same arguments as the same-score comment list, but under its own key, so both can be pending
	 * together.
	 */
	public boolean listSamejudgeUserInfos(int requestId, final ResponseListener callback, int movieId, final int point,
			             int startIndex, final int count) {
		if (!putCallback("list_samejudge_user_info", callback)) {
			return false;
		}

		MovieApi.listSamejudgeUserInfos(requestId, new ResponseListener() {
			@Override
			public void onSuccess(Response response) {
				ResponseListener l = removeCallback("list_samejudge_user_info");
				if (l != null) {
					l.onSuccess(response);
				}
			}

			@Override
			public void onFailure(Response response) {
				ResponseListener l = removeCallback("list_samejudge_user_info");
				if (l != null) {
					l.onFailure(response);
				}
			}
		}, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), movieId, point,
				startIndex, count);

		return true;
	}

	/**
	 * count is forwarded as given; fixed key.
	 */
	public boolean listHotMovieCategories(int requestId, final ResponseListener callback, int count) {
		if (!putCallback("list_hot_movie_category", callback)) {
			return false;
		}

		MovieApi.listHotMovieCategories(requestId, new ResponseListener() {
			@Override
			public void onSuccess(Response response) {
				ResponseListener l = removeCallback("list_hot_movie_category");
				if (l != null) {
					l.onSuccess(response);
				}
			}

			@Override
			public void onFailure(Response response) {
				ResponseListener l = removeCallback("list_hot_movie_category");
				if (l != null) {
					l.onFailure(response);
				}
			}
		}, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), count);

		return true;
	}

	/**
	 * Fixed key "list_resource", so resource lists for different movies share one slot.
	 */
	public boolean listMovieResources(int requestId, final ResponseListener callback, int movieId) {
		if (!putCallback("list_resource", callback)) {
			return false;
		}

		MovieApi.listMovieResources(requestId, new ResponseListener() {
			@Override
			public void onSuccess(Response response) {
				ResponseListener l = removeCallback("list_resource");
				if (l != null) {
					l.onSuccess(response);
				}
			}

			@Override
			public void onFailure(Response response) {
				ResponseListener l = removeCallback("list_resource");
				if (l != null) {
					l.onFailure(response);
				}
			}
		}, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), movieId);

		return true;
	}

	/**
	 * The URL and password are forwarded as given; no local state changes on success or failure.
	 */
	public boolean uploadMovieResource(int requestId, final ResponseListener callback, int movieId, int typeId,
			             String resUrl, String password) {
		if (!putCallback("upload_resource", callback)) {
			return false;
		}

		MovieApi.uploadMovieResource(requestId, new ResponseListener() {
			@Override
			public void onSuccess(Response response) {
				ResponseListener l = removeCallback("upload_resource");
				if (l != null) {
					l.onSuccess(response);
				}
			}

			@Override
			public void onFailure(Response response) {
				ResponseListener l = removeCallback("upload_resource");
				if (l != null) {
					l.onFailure(response);
				}
			}
		}, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), movieId, typeId, resUrl, password);

		return true;
	}

	/**
	 * Fixed key "feedback", so only one feedback submission is held at a time regardless of
	 * resource id.
	 */
	public boolean submitResourceFeedback(int requestId, final ResponseListener callback, int resourceId, int actionType, String content) {
		if (!putCallback("feedback", callback)) {
			return false;
		}

		MovieApi.submitResourceFeedback(requestId, new ResponseListener() {
			@Override
			public void onSuccess(Response response) {
				ResponseListener l = removeCallback("feedback");
				if (l != null) {
					l.onSuccess(response);
				}
			}

			@Override
			public void onFailure(Response response) {
				ResponseListener l = removeCallback("feedback");
				if (l != null) {
					l.onFailure(response);
				}
			}
		}, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), resourceId, actionType, content);

		return true;
	}
}
