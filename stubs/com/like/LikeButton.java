/* Stand-in: the like-button library's LikeButton (the library is not served here): a toggle that tells its listener when it is liked or unliked; its colour shows the state. */
package com.like;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LikeButton extends View {
    private static final int LIKED_COLOR = 0xFFE53935;
    private static final int UNLIKED_COLOR = 0xFFBDBDBD;

    private boolean liked;
    private OnLikeListener listener;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLiked(false);
        setOnClickListener(v -> {
            setLiked(!liked);
            if (listener != null) {
                if (liked) {
                    listener.liked(this);
                } else {
                    listener.unLiked(this);
                }
            }
        });
    }

    public void setOnLikeListener(OnLikeListener listener) {
        this.listener = listener;
    }

    public void setLiked(Boolean liked) {
        this.liked = liked;
        setBackgroundColor(liked ? LIKED_COLOR : UNLIKED_COLOR);
    }
}
