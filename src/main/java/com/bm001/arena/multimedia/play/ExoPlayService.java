/*
 * Plays one audio URL through MediaPlayer and reports readiness, completion and errors to a single
 * listener. Call init for the URL and autoplay flag, then initializePlayer to create the player
 * and prepare it asynchronously. setPlayPause may run before preparation finishes, because the
 * wanted state is kept in mPlayWhenReady and applied in onPrepared. releasePlayer frees the
 * player, after which initializePlayer can build a new one.
 */
package com.bm001.arena.multimedia.play;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * 音频播放，经 Android 的 MediaPlayer。状态经 PlayStateChangeListener 通知：
 * {@link #STATE_READY} 准备好可播放，{@link #STATE_ENDED} 播放结束；出错时 onPlayError 带 MediaPlayer 的错误码。
 */
public class ExoPlayService {
    public static final int STATE_READY = 2;
    public static final int STATE_ENDED = 4;

    public interface PlayStateChangeListener {
        void onPlayStateChange(int state);

        void onPlayError(int error);
    }

    private final Context mContext;
    private String mUrl;
    private boolean mPlayWhenReady;
    /**
     * Set only in onPrepared and cleared on initialize and release; it guards start and pause,
     * which MediaPlayer rejects before preparation.
     */
    private boolean mPrepared;
    private MediaPlayer mPlayer;
    private PlayStateChangeListener mListener;

    public ExoPlayService(Context context) {
        mContext = context;
    }

    /** @param playWhenReady 准备好后是否立即播放 */
    public void init(String url, boolean playWhenReady) {
        mUrl = url;
        mPlayWhenReady = playWhenReady;
    }

    public void setPlayStateChangeListener(PlayStateChangeListener listener) {
        mListener = listener;
    }

    /** 创建播放器并异步准备 init 给的地址。 */
    public void initializePlayer() {
        mPlayer = new MediaPlayer();
        mPrepared = false;
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                if (mListener != null) {
                    mListener.onPlayStateChange(STATE_READY);
                }
                if (mPlayWhenReady) {
                    mp.start();
                }
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mListener != null) {
                    mListener.onPlayStateChange(STATE_ENDED);
                }
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mListener != null) {
                    mListener.onPlayError(what);
                }
                // Returning true marks the error as handled, so MediaPlayer does not also fire the
                // completion listener.
                return true;
            }
        });
        try {
            mPlayer.setDataSource(mContext, Uri.parse(mUrl));
            mPlayer.prepareAsync();
        } catch (Exception e) {
            // A failing setDataSource or prepareAsync has no MediaPlayer error code, so it is
            // reported as MEDIA_ERROR_UNKNOWN.
            if (mListener != null) {
                mListener.onPlayError(MediaPlayer.MEDIA_ERROR_UNKNOWN);
            }
        }
    }

    public boolean initialized() {
        return mPlayer != null;
    }

    /** 播放或暂停；还没准备好时记下，准备好后照此执行。 */
    public void setPlayPause(boolean play) {
        mPlayWhenReady = play;
        if (!mPrepared) {
            return;
        }
        // A stored false also cancels autoplay while preparation is pending; pause is issued only
        // while actually playing.
        if (play) {
            mPlayer.start();
        } else if (mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    public void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
            mPrepared = false;
        }
    }
}
